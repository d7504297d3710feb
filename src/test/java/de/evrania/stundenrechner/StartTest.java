/*
 * Puts one saved year (2024) in place before the main screen starts, then checks that the list
 * holds exactly that one row and that all three totals show their empty values. It then walks the
 * whole window to print its texts and renders the window into a bitmap.
 */
package de.evrania.stundenrechner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the app through its manifest, prints the texts of the main
 * screen and draws it into target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void startShowsSavedYearsWithTotals() throws Exception {
        // The year is saved before startMain, so it is already there when the main screen first
        // shows.
        addYear(2024);
        startMain();

        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(MainActivity.start);
        // With no hours recorded, the hours total reads "--" and both sums read zero euros,
        // written with a decimal comma.
        assertEquals("--", text(main, R.id.textViewGesamtHours));
        assertEquals("\u20ac 0,00", text(main, R.id.textViewGesamtSumme));
        assertEquals("\u20ac 0,00", text(main, R.id.textViewSummeThisMonth));

        View screen = main.getWindow().getDecorView();
        printTexts(screen);
        // The decor view spans the whole window, so its laid-out size sets the bitmap size;
        // createBitmap throws if either size is zero. The NATIVE graphics mode on the class makes
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first walk in child index order that prints each shown TextView with non-empty text,
     * including subclasses such as buttons.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
