package de.evrania.stundenrechner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowPausedAsyncTask;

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
    protected ActivityController<MainActivity> mainController;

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
        // Android's own classes read the host's clock, as on a device
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // background tasks run at once; their results still arrive through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected MainActivity startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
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

    /** A month of the year with one work day, as the app stores them. */
    protected static void addMonthWithDay(YearItem year, String month, int nr, String dayNr, float hours, float summe) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.execSQL("INSERT INTO month_list (year_id, month, nr, hours, summe, work_count) VALUES (?, ?, ?, ?, ?, 1)",
                new Object[]{year.getId(), month, nr, hours, summe});
        long monthId = DatabaseUtils.longForQuery(db, "SELECT max(id) FROM month_list", null);
        db.execSQL("INSERT INTO day_list (year_id, month_id, day, nr, hours, begin_time, end_time, pause_time, checked_time, netto_per_hours, summe, place, activity, notes)"
                + " VALUES (?, ?, 'Dienstag', ?, ?, '08:00', '16:00', '00:30', 1, 20, ?, 'Büro', 'Planung', '')",
                new Object[]{year.getId(), monthId, dayNr, hours, summe});
        db.execSQL("UPDATE year_list SET hours = hours + ?, summe = summe + ? WHERE id = ?", new Object[]{hours, summe, year.getId()});
        DatabaseManager.getInstance().closeDatabase();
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

    /** Clicks an item of the action mode that owner (a screen) keeps in its field actionMode. */
    protected static void actionItem(Object owner, int id) throws Exception {
        Field field = owner.getClass().getDeclaredField("actionMode");
        field.setAccessible(true);
        ((androidx.appcompat.view.ActionMode) field.get(owner)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    protected static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    protected static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
