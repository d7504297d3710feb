package de.evrania.stundenrechner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.database.helper.DBHelper;
import de.evrania.stundenrechner.database.manager.DatabaseManager;
import de.evrania.stundenrechner.rowitem.YearItem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the tests: each starts clean, as a new install would, although Robolectric keeps the
 * app's statics between tests of one JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static Map<Field, Object> appConstDefaults;

    protected MainActivity main;

    @Before
    public void startClean() throws Exception {
        if (appConstDefaults == null) {
            appConstDefaults = new HashMap<>();
            for (Field field : AppConst.class.getFields())
                if (!Modifier.isFinal(field.getModifiers()))
                    appConstDefaults.put(field, field.get(null));
        }
        for (Map.Entry<Field, Object> entry : appConstDefaults.entrySet())
            entry.getKey().set(null, entry.getValue() instanceof List ? new ArrayList<>() : entry.getValue());
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DatabaseManager.initializeInstance(new DBHelper());
        MainActivity.start = false;
    }

    protected MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    protected YearItem addYear(int year) {
        YearItem item = new YearItem();
        item.setYear(year);
        item.setTitle("");
        item.setPersonalNumber("");
        item.setNotes("");
        AppConst.YEAR_ITEM_LIST = new ArrayList<>();
        AppConst.YEAR_TABLE.insert(item);
        return item;
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Answers the latest dialog with its positive (true) or negative button. */
    protected static void answer(boolean yes) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    protected static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
