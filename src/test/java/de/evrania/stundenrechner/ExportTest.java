/*
 * Builds a year with two months of one day each, selects it on the main screen and opens
 * ExportTableActivity, then checks what the preview and the send action produce. openExport must
 * run first: it sets exportController and export, and the controller is kept so a test can pause
 * and resume the export screen. Preview text is read from the preview screen, the PDF from its
 * file, and the sent files from the chooser intent.
 */
package de.evrania.stundenrechner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.rowitem.YearItem;
import de.evrania.stundenrechner.tableexport.ExportTableActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

/** Years selected on the main screen are exported to Excel or PDF, previewed or sent. */
public class ExportTest extends AppTest {

    private ActivityController<ExportTableActivity> exportController;
    private ExportTableActivity export;

    /**
     * The days hold 7.5 h and 6.25 h, which the tests look for as 7,5 and 6,2 or as 7:30 and 6:15.
     * The main menu's share item is clicked before the row, and the years fragment's share action
     * then starts the export screen.
     */
    private void openExport() throws Exception {
        YearItem year = addYear(2024);
        addMonthWithDay(year, "Januar", 0, "2.1.2024", 7.5f, 150f);
        addMonthWithDay(year, "Februar", 1, "6.2.2024", 6.25f, 125f);
        startMain();
        shadowOf(main).clickMenuItem(R.id.action_share);
        row(main.findViewById(R.id.recyclerView), 0).itemView.performClick();
        actionItem(MainActivity.yearsFragment, R.id.action_share);
        exportController = next(main);
        export = exportController.get();
    }

    /**
     * Opens the preview screen for the current settings and returns the text it shows.
     */
    private String preview() {
        shadowOf(export).clickMenuItem(R.id.action_preview);
        idle();
        android.app.Activity preview = next(export).get();
        return text(preview, R.id.textViewPreview);
    }

    @Test
    public void excelPreviewShowsTheDays() throws Exception {
        openExport();
        ((RadioButton) export.findViewById(R.id.radioButtonExportToExcel)).performClick();
        ((android.widget.EditText) export.findViewById(R.id.editTextHeadline)).setText("Meine Stunden");
        idle();
        ((RecyclerView) export.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        exportController.pause();
        android.app.Activity edit = next(export).get();
        ((android.widget.EditText) edit.findViewById(R.id.editTextMyTitle)).setText("Arbeitstag");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        exportController.resume();
        String shown = preview();
        assertTrue(shown, shown.contains("Meine Stunden"));
        // Columns are separated by tabs, so the renamed first column sits just before Tag in the
        // header.
        assertTrue(shown, shown.contains("Arbeitstag\tTag"));
        assertTrue(shown, shown.contains("7,5"));
        // 6.25 h appears with one decimal and a comma, between two tabs.
        assertTrue(shown, shown.contains("\t6,2\t"));
    }

    @Test
    public void pdfPreviewShowsTheDaysInTime() throws Exception {
        openExport();
        ((RadioButton) export.findViewById(R.id.radioButtonExportToPdf)).performClick();
        ((RadioButton) export.findViewById(R.id.radioButtonHoursInTime)).performClick();
        String shown = preview();
        // In time format, 7.5 h is 7:30 and 6.25 h is 6:15.
        assertTrue(shown, shown.contains("7:30"));
        assertTrue(shown, shown.contains("6:15"));
        // Choosing PDF is expected to store 2 as the export table type.
        assertEquals(2, AppConst.SETTINGS_EXPORT_TABLE_TYPE);
        // the font that the task loads from assets/font/arial.ttf is embedded
        String pdf = new String(java.nio.file.Files.readAllBytes(new File(AppConst.URI_PDF_FILE_LIST.get(0).getPath()).toPath()), "ISO-8859-1");
        assertTrue(pdf.contains("DejaVuSans"));
    }

    @Test
    public void sendHandsProviderUrisToTheChooser() throws Exception {
        openExport();
        shadowOf(export).clickMenuItem(R.id.action_send);
        idle();
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's EXTRA_STREAM holds
        // the files.
        Intent chooser = shadowOf(export).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertFalse(uris.isEmpty());
        for (Uri uri : uris) {
            // Every file must be offered as a content Uri under the app's provider authority, not
            // as a file path.
            assertEquals("content", uri.getScheme());
            assertEquals("de.evrania.stundenrechner.provider", uri.getAuthority());
        }
    }

    @Test
    public void fewerThanThreeColumnsWriteNothing() throws Exception {
        openExport();
        RecyclerView columns = export.findViewById(R.id.recyclerView);
        idle();
        // Switches off every checked column from index 2 on, leaving at most two. Only rows the
        // RecyclerView has laid out are visited.
        for (int i = 0; i < columns.getChildCount(); i++) {
            SwitchCompat activated = columns.getChildAt(i).findViewById(R.id.switchActivated);
            if (i >= 2 && activated.isChecked())
                activated.performClick();
        }
        idle();
        shadowOf(export).clickMenuItem(R.id.action_preview);
        idle();
        // The preview is refused with an alert: no screen starts, and the xls folder is either
        // absent or empty.
        assertEquals("Es müssen mindestens 3 Spalten aktiviert sein!", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(export).getNextStartedActivity());
        assertFalse(new File(context().getFilesDir(), "xls").exists() && new File(context().getFilesDir(), "xls").list().length > 0);
    }
}
