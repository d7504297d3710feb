/*
 * Works the years list on the main screen: adding and editing years through UpdateYearActivity,
 * deleting them by swipe and by action mode, dragging them, and opening the about screen. Years
 * are created either through the screens or with addYear before startMain. Most checks read back
 * from YEAR_TABLE, YEAR_ITEM_LIST or the list adapter.
 */
package de.evrania.stundenrechner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.fragment.AboutFragment;
import de.evrania.stundenrechner.helper.SimpleItemTouchHelperCallback;
import de.evrania.stundenrechner.database.manager.DatabaseManager;
import de.evrania.stundenrechner.rowitem.YearItem;

import org.junit.Test;

/** The years on the main screen. */
public class MainActivityTest extends AppTest {

    private RecyclerView years() {
        return main.findViewById(R.id.recyclerView);
    }

    @Test
    public void addYear() {
        startMain();
        shadowOf(main).clickMenuItem(R.id.action_add);
        UpdateYearActivity update = this.<UpdateYearActivity>next(main).get();
        ((Spinner) update.findViewById(R.id.spinner)).setSelection(12);
        ((EditText) update.findViewById(R.id.editTextTitle)).setText("Firma A");
        // On this screen the add menu item saves the year and closes the screen.
        shadowOf(update).clickMenuItem(R.id.action_add);

        assertTrue(update.isFinishing());
        assertEquals(1, years().getAdapter().getItemCount());
        YearItem stored = AppConst.YEAR_TABLE.getAllYearMemos().get(0);
        assertEquals(2025, stored.getYear());
        assertEquals("Firma A", stored.getTitle());
    }

    @Test
    public void editYearThroughActionMode() throws Exception {
        addYear(2024);
        startMain();
        // The long click must report that it was handled, and it starts the action mode used
        // below.
        assertTrue(row(years(), 0).itemView.performLongClick());
        actionItem(MainActivity.yearsFragment, R.id.action_edit);

        UpdateYearActivity update = this.<UpdateYearActivity>next(main).get();
        // The title tells the edit screen apart from the add screen.
        assertEquals("Jahr bearbeiten", update.getSupportActionBar().getTitle());
        ((EditText) update.findViewById(R.id.editTextNotes)).setText("Teilzeit");
        shadowOf(update).clickMenuItem(R.id.action_add);

        assertEquals("Teilzeit", AppConst.YEAR_TABLE.getAllYearMemos().get(0).getNotes());
    }

    @Test
    public void deleteYears() throws Exception {
        YearItem year = addYear(2024);
        addYear(2025);
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Raw rows under 2024, which is row 0: one month and one day, so the delete below can be
        // checked to remove them along with the year.
        db.execSQL("INSERT INTO month_list (year_id, month) VALUES (?, 'Januar')", new Object[]{year.getId()});
        db.execSQL("INSERT INTO day_list (year_id, month_id, day, nr, begin_time, end_time, pause_time, place, activity, notes)"
                + " VALUES (?, 1, 'MO', '1', '', '', '', '', '', '')", new Object[]{year.getId()});
        startMain();

        // a swipe asks first, and "Nein" keeps the row
        new SimpleItemTouchHelperCallback(MainActivity.yearsFragment).onSwiped(row(years(), 0), ItemTouchHelper.END);
        answer(false);
        assertEquals(2, years().getAdapter().getItemCount());

        // Deleting 2024 through action mode and answering yes removes the year, its month and its
        // day.
        row(years(), 0).itemView.performLongClick();
        actionItem(MainActivity.yearsFragment, R.id.action_delete);
        answer(true);

        assertEquals(1, years().getAdapter().getItemCount());
        assertEquals(2025, AppConst.YEAR_TABLE.getAllYearMemos().get(0).getYear());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "month_list"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "day_list"));
        // Closes the connection opened above.
        DatabaseManager.getInstance().closeDatabase();
    }

    @Test
    public void dragReordersYearsAndTheOrderIsKept() throws Exception {
        addYear(2024);
        addYear(2025);
        startMain();
        // Moves 2024 below 2025. After startClean and a fresh start the list still has that order,
        // so the order comes from storage.
        new SimpleItemTouchHelperCallback(MainActivity.yearsFragment).onMove(years(), row(years(), 0), row(years(), 1));

        startClean();
        startMain();
        assertEquals(2025, AppConst.YEAR_ITEM_LIST.get(0).getYear());
        assertEquals(2024, AppConst.YEAR_ITEM_LIST.get(1).getYear());
    }

    @Test
    public void aboutOpensFromTheMenu() {
        startMain();
        shadowOf(main).clickMenuItem(R.id.action_about);
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof AboutFragment);
        // Back leaves the about fragment, and the years list is shown again.
        main.onBackPressed();
        idle();
        assertNotNull(years());
    }
}
