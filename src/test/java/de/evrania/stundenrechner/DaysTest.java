/*
 * Drives the month and day screens through Robolectric as a user would, then checks the stored
 * rows, the list items and the totals shown on screen. The fields months and days hold the screen
 * currently on top, so the helpers must run in order: openYear or openFirstYear sets months,
 * newMonth and save add months to it, openMonth sets days, and editDay opens a day from that list.
 * Expected sums are worked out from hours times rate, with surcharges, paid hours per day and the
 * clipboard. Each test builds its own year for the current calendar year.
 */
package de.evrania.stundenrechner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.helper.SimpleItemTouchHelperCallback;
import de.evrania.stundenrechner.rowitem.DaysItem;
import de.evrania.stundenrechner.rowitem.MonthItem;
import de.evrania.stundenrechner.rowitem.YearItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Months of a year, days of a month, the day clipboard; and the rules they rest on. */
public class DaysTest extends AppTest {

    /**
     * Taken once when the class loads, so every test works in the current calendar year, and day
     * labels such as "20.3." + YEAR depend on it.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Zero-based, as Calendar counts months, and passed straight to the month spinner, whose
     * position 0 the tests treat as Januar.
     */
    private static final int MONTH = Calendar.getInstance().get(Calendar.MONTH);

    /**
     * Set by openFirstYear and read by newMonth, openMonth and the month tests, so a year must be
     * opened before any of them runs.
     */
    private MonthActivity months;
    /**
     * Set by openMonth, and dayList and editDay read it, so they need a month opened first.
     */
    private DaysActivity days;

    /**
     * Stores a year for YEAR before the main screen starts, because openFirstYear clicks row 0 and
     * that row has to exist.
     */
    private void openYear() {
        addYear(YEAR);
        openFirstYear();
    }

    private void openFirstYear() {
        startMain();
        // Clicking the first year starts MonthActivity, and next(main) yields a controller whose
        // get() returns that started screen.
        row(main.findViewById(R.id.recyclerView), 0).itemView.performClick();
        months = this.<MonthActivity>next(main).get();
    }

    /**
     * Opens the add screen from the month list and fills it without saving, so a caller can set
     * more fields, such as the billing period, before calling save.
     */
    private UpdateMonthActivity newMonth(int month, boolean fillAllDays) {
        shadowOf(months).clickMenuItem(R.id.action_add);
        UpdateMonthActivity update = this.<UpdateMonthActivity>next(months).get();
        ((Spinner) update.findViewById(R.id.spinner)).setSelection(month);
        // Lets the spinner's new selection reach any listener before the checkbox is set.
        idle();
        ((CheckBox) update.findViewById(R.id.checkBoxFillAllDays)).setChecked(fillAllDays);
        return update;
    }

    /**
     * The same menu id that opens an add screen on a list saves on an update screen. idle runs the
     * pending main-thread work, so the results of saving are in place for the next line.
     */
    private static void save(android.app.Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_add);
        idle();
    }

    /**
     * Clicking a month row opens DaysActivity for that month. Positions follow the list order,
     * which is the order months were saved in.
     */
    private void openMonth(int position) {
        row(months.findViewById(R.id.recyclerView), position).itemView.performClick();
        days = this.<DaysActivity>next(months).get();
    }

    private RecyclerView dayList() {
        return days.findViewById(R.id.recyclerView);
    }

    /**
     * Opens the day at this position in UpdateDaysActivity. Nothing is stored until save is called
     * on the returned screen.
     */
    private UpdateDaysActivity editDay(int position) {
        row(dayList(), position).itemView.performClick();
        return this.<UpdateDaysActivity>next(days).get();
    }

    /**
     * Clicks the button, takes the dialog it just showed, sets the time and confirms. This must
     * come right after the click, because getLatestDialog returns whichever dialog was shown last.
     */
    private static void pickTime(android.app.Activity activity, int button, int hour, int minute) {
        activity.findViewById(button).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Works as pickTime does, for dates. The month is zero-based as in DatePickerDialog, so 2 is
     * March and 3 is April.
     */
    private static void pickDate(android.app.Activity activity, int button, int year, int month, int day) {
        activity.findViewById(button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Counts the stored day rows of a month by its year id and month id. It reads the database
     * rather than DAYS_ITEM_LIST, so it works for months that were never opened.
     */
    private static int daysOf(MonthItem month) {
        return AppConst.DAYS_TABLE.getDaysMemoList(
                de.evrania.stundenrechner.database.manager.DatabaseManager.getInstance().openDatabase(),
                month.getYearId(), month.getId()).size();
    }

    @Test
    public void addMonthsWithTheirDays() {
        openYear();
        save(newMonth(1, true));                       // Februar, every day
        save(newMonth(0, false));                      // Januar, no days
        UpdateMonthActivity march = newMonth(2, true); // März, billing period 20.3. to 19.4.
        ((CheckBox) march.findViewById(R.id.checkBoxPeriodDefine)).performClick();
        // March 20 to 31 is 12 days and April 1 to 19 is 19 more, which gives the 31 days asserted
        // for this month below.
        pickDate(march, R.id.buttonDateFrom, YEAR, 2, 20);
        pickDate(march, R.id.buttonDateTo, YEAR, 3, 19);
        save(march);

        // Months keep the order they were saved in, not calendar order: index 0 is Februar, 1 is
        // Januar and 2 is März.
        assertEquals(3, AppConst.MONTH_ITEM_LIST.size());
        // Compares against the app's own day count for spinner position 1 in YEAR, so the
        // expectation follows the year rather than a fixed number.
        assertEquals(Controls_daysInMonth(1), daysOf(AppConst.MONTH_ITEM_LIST.get(0)));
        assertEquals(0, daysOf(AppConst.MONTH_ITEM_LIST.get(1)));
        assertEquals(31, daysOf(AppConst.MONTH_ITEM_LIST.get(2)));

        // With the period set, the first row is the period's start, and row 30, the 31st, is its
        // end.
        openMonth(2);
        assertEquals("20.3." + YEAR, AppConst.DAYS_ITEM_LIST.get(0).getNr());
        assertEquals("19.4." + YEAR, AppConst.DAYS_ITEM_LIST.get(30).getNr());
    }

    private static int Controls_daysInMonth(int month) {
        return de.evrania.stundenrechner.controls.Controls.getDaysInMonth(month, YEAR);
    }

    @Test
    public void editDeleteAndReorderMonths() throws Exception {
        openYear();
        // Januar gets all its days and Februar none, which the last assertion of this test relies
        // on.
        save(newMonth(0, true));
        save(newMonth(1, false));
        RecyclerView grid = months.findViewById(R.id.recyclerView);

        // A long click starts the action mode whose edit item opens the month in
        // UpdateMonthActivity.
        row(grid, 0).itemView.performLongClick();
        actionItem(months, R.id.action_edit);
        UpdateMonthActivity edit = this.<UpdateMonthActivity>next(months).get();
        type(edit, R.id.editTextHoursPerDay, "8");
        save(edit);
        idle();
        assertEquals(8f, AppConst.MONTH_TABLE.getAllMonthMemos().get(0).getHoursPerDay(), 0f);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Calls the drag callback directly to move row 0 onto row 1. The stored order changes with
        // it, so Februar becomes the first memo.
        new SimpleItemTouchHelperCallback(months).onMove(grid, row(grid, 0), row(grid, 1));
        assertEquals("Februar", AppConst.MONTH_TABLE.getAllMonthMemos().get(0).getMonth());

        // After the move, row 1 is Januar, so deleting it leaves only Februar, which was saved
        // without days.
        row(grid, 1).itemView.performLongClick();
        actionItem(months, R.id.action_delete);
        answer(true);
        assertEquals(1, AppConst.MONTH_TABLE.getAllMonthMemos().size());
        assertEquals("Februar", AppConst.MONTH_TABLE.getAllMonthMemos().get(0).getMonth());
        assertEquals(0, daysOf(AppConst.MONTH_ITEM_LIST.get(0)));
    }

    @Test
    public void aDeletedMonthLeavesTheYearTotals() {
        YearItem year = addYear(YEAR);
        // Two months with one day each: Januar has 7.5 h for 150 and Februar has 6 h for 120.
        addMonthWithDay(year, "Januar", 0, "2.1." + YEAR, 7.5f, 150f);
        addMonthWithDay(year, "Februar", 1, "6.2." + YEAR, 6f, 120f);
        openFirstYear();
        RecyclerView grid = months.findViewById(R.id.recyclerView);
        // A swipe to END on row 0 asks first, and answer(true) confirms. The year is then expected
        // to lose Januar's 7.5 h and 150, so only Februar's 6 h, 120 and single work day remain.
        new SimpleItemTouchHelperCallback(months).onSwiped(row(grid, 0), androidx.recyclerview.widget.ItemTouchHelper.END);
        answer(true);

        YearItem stored = AppConst.YEAR_TABLE.getAllYearMemos().get(0);
        assertEquals(6f, stored.getHours(), 0f);
        assertEquals(120f, stored.getSumme(), 0f);
        assertEquals(1, stored.getWorkCount());
        // The total is shown with the euro sign and a comma as decimal separator.
        assertEquals("\u20ac 120,00", text(months, R.id.textViewGesamtSumme));
    }

    @Test
    public void daysOfEachKindRollUpToMonthYearAndMainScreen() {
        openYear();
        // Uses the current month with all its days and 8 paid hours per day, which caps what day 1
        // pays below.
        UpdateMonthActivity month = newMonth(MONTH, true);
        type(month, R.id.editTextHoursPerDay, "8");
        save(month);
        openMonth(0);

        // work by begin, end and pause, past midnight: 22:00 to 06:00 less 0:30 = 7.5 h, plus 25 %
        UpdateDaysActivity day = editDay(0);
        pickTime(day, R.id.buttonBeginTime, 22, 0);
        pickTime(day, R.id.buttonEndTime, 6, 0);
        pickTime(day, R.id.buttonPauseTime, 0, 30);
        type(day, R.id.editTextNettoPerHours, "20");
        type(day, R.id.editTextSurcharge, "25");
        save(day);
        // 7.5 h at 20 is 150, and the 25 % surcharge adds 37.5, for 187.5.
        assertEquals(7.5f, AppConst.DAYS_ITEM_LIST.get(0).getHours(), 0f);
        assertEquals(187.5f, AppConst.DAYS_ITEM_LIST.get(0).getSumme(), 0f);

        // work by hours: 10 h, of which the month's 8 h per day are paid
        day = editDay(1);
        ((CheckBox) day.findViewById(R.id.checkBoxHoursChecked)).setChecked(true);
        type(day, R.id.editTextHours, "10");
        type(day, R.id.editTextNettoPerHours, "20");
        save(day);
        // Only 8 of the 10 h are paid, so 8 times 20 gives 160. The other 2 h show up as overtime
        // in the month totals.
        assertEquals(160f, AppConst.DAYS_ITEM_LIST.get(1).getSumme(), 0f);

        day = editDay(2);
        ((Spinner) day.findViewById(R.id.spinnerType)).setSelection(1);
        type(day, R.id.editTextVacationHours, "8");
        type(day, R.id.editTextNettoPerHours, "20");
        save(day);

        day = editDay(3);
        ((Spinner) day.findViewById(R.id.spinnerType)).setSelection(2);
        type(day, R.id.editTextSickHours, "6");   // the rate of 20 is kept from the last day
        save(day);

        MonthItem totals = AppConst.MONTH_ITEM_LIST.get(0);
        // Hours are 7.5 + 10 + 8 + 6 = 31.5, with all 10 h of day 1 counted. The sum is 187.5 +
        // 160 + 160 + 120 = 627.5. Only the two work days count as work, while vacation and sick
        // days are counted separately.
        assertEquals(31.5f, totals.getHours(), 0.001f);
        assertEquals(627.5f, totals.getSumme(), 0.001f);
        assertEquals(2f, totals.getHoursOverTime(), 0.001f);
        assertEquals(2, totals.getWorkCount());
        assertEquals(1, totals.getVacationCount());
        assertEquals(1, totals.getSickCount());
        assertEquals("\u20ac 627,50", text(days, R.id.textViewGesamtSumme));
        // Overtime is shown with one decimal and a comma, so 2 becomes "2,0".
        assertEquals("2,0", text(days, R.id.textViewOvertime));

        // The single year row carries the same totals as its only month.
        YearItem year = AppConst.YEAR_TABLE.getAllYearMemos().get(0);
        assertEquals(31.5f, year.getHours(), 0.001f);
        assertEquals(627.5f, year.getSumme(), 0.001f);
        assertEquals(2, year.getWorkCount());

        // Closing both screens and pausing and resuming main makes it show the totals again. The
        // pause total of 0,5 is day 0's half hour, the only pause entered.
        days.finish();
        months.finish();
        mainController.pause().resume();
        assertEquals("\u20ac 627,50", text(main, R.id.textViewGesamtSumme));
        assertEquals("31,5", text(main, R.id.textViewGesamtHours));
        assertEquals("0,5", text(main, R.id.textViewGesamtPause));
        // The month was created as MONTH, the current one, so this month's sum equals the whole
        // total.
        assertEquals("\u20ac 627,50", text(main, R.id.textViewSummeThisMonth));
    }

    @Test
    public void addADayAndRefuseAPauseLargerThanTheHours() {
        openYear();
        save(newMonth(MONTH, false));
        openMonth(0);

        // The day is added through the menu rather than by editing a prefilled one. The month has
        // no days, so it becomes the only row.
        shadowOf(days).clickMenuItem(R.id.action_add);
        UpdateDaysActivity day = this.<UpdateDaysActivity>next(days).get();
        ((CheckBox) day.findViewById(R.id.checkBoxHoursChecked)).setChecked(true);
        type(day, R.id.editTextHours, "2");
        type(day, R.id.editTextPause, "3");
        // 2 h with a 3 h pause is refused: the screen stays open and a toast gives the reason.
        save(day);
        assertFalse(day.isFinishing());
        assertEquals("Die Pausenzeit darf nicht größer als die Stundenzeit sein!", ShadowToast.getTextOfLatestToast());

        // The pause is typed with a dot and stored as 0.5.
        type(day, R.id.editTextPause, "0.5");
        type(day, R.id.editTextPlace, "Büro");
        save(day);
        assertEquals(1, dayList().getAdapter().getItemCount());
        DaysItem stored = AppConst.DAYS_ITEM_LIST.get(0);
        assertEquals(2f, stored.getHours(), 0f);
        assertEquals(0.5f, stored.getPause(), 0f);
        assertEquals("Büro", stored.getPlace());
    }

    /** Opens this month with all its days and edits the first one: hours and rate, unsaved. */
    private UpdateDaysActivity firstDayOfThisMonth(String hours, String rate) {
        openYear();
        save(newMonth(MONTH, true));
        openMonth(0);
        UpdateDaysActivity day = editDay(0);
        ((CheckBox) day.findViewById(R.id.checkBoxHoursChecked)).setChecked(true);
        type(day, R.id.editTextHours, hours);
        type(day, R.id.editTextNettoPerHours, rate);
        return day;
    }

    @Test
    public void clipboardCopiesPastesClearsAndDeletes() throws Exception {
        // Day 0 gets 8 h at 10, which is 80.
        save(firstDayOfThisMonth("8", "10"));

        row(dayList(), 0).itemView.performLongClick();
        actionItem(days, R.id.action_copy);
        row(dayList(), 1).itemView.performLongClick();
        // The month sum of 240 expected after pasting is three days of 80, so this click adds row
        // 2 to the selection started on row 1.
        row(dayList(), 2).itemView.performClick();
        actionItem(days, R.id.action_paste);
        answer(true);
        assertEquals(80f, AppConst.DAYS_ITEM_LIST.get(2).getSumme(), 0f);
        assertEquals(240f, AppConst.MONTH_ITEM_LIST.get(0).getSumme(), 0f);

        // Clearing day 0 zeroes its hours, and 240 less 80 leaves 160.
        row(dayList(), 0).itemView.performLongClick();
        actionItem(days, R.id.action_clear);
        answer(true);
        assertEquals(0f, AppConst.DAYS_ITEM_LIST.get(0).getHours(), 0f);
        assertEquals(160f, AppConst.MONTH_ITEM_LIST.get(0).getSumme(), 0f);

        int count = AppConst.DAYS_ITEM_LIST.size();
        row(dayList(), 1).itemView.performLongClick();
        actionItem(days, R.id.action_delete);
        // Answering no keeps every row, and the second try with yes removes day 1 from the
        // database.
        answer(false);
        assertEquals(count, AppConst.DAYS_ITEM_LIST.size());
        row(dayList(), 1).itemView.performLongClick();
        actionItem(days, R.id.action_delete);
        answer(true);
        assertEquals(count - 1, AppConst.DAYS_TABLE.getAllDaysMemos().size());
        // Only day 2 still holds 80, after day 0 was cleared and day 1 deleted, and the year sum
        // follows it.
        assertEquals(80f, AppConst.YEAR_TABLE.getAllYearMemos().get(0).getSumme(), 0f);
    }

    @Test
    public void defaultsAndClipboardAreKeptAfterARestart() throws Exception {
        // 8 h at 15 with place Baustelle, then copied, so the clipboard is expected to hold 8 h
        // and 8 times 15 = 120 after the restart.
        UpdateDaysActivity day = firstDayOfThisMonth("8", "15");
        type(day, R.id.editTextPlace, "Baustelle");
        save(day);
        row(dayList(), 0).itemView.performLongClick();
        actionItem(days, R.id.action_copy);

        startClean();   // a restart: the app's statics are gone, its files stay
        startMain();
        // Reopens the stored year by hand, because openYear would add a second one.
        row(main.findViewById(R.id.recyclerView), 0).itemView.performClick();
        months = this.<MonthActivity>next(main).get();
        openMonth(0);
        // A new day's form is expected to start from the last saved place, rate and hours
        // checkbox.
        shadowOf(days).clickMenuItem(R.id.action_add);
        day = this.<UpdateDaysActivity>next(days).get();

        assertEquals("Baustelle", ((EditText) day.findViewById(R.id.editTextPlace)).getText().toString());
        // The rate comes back as float text, "15.0", not as it was typed.
        assertEquals("15.0", ((EditText) day.findViewById(R.id.editTextNettoPerHours)).getText().toString());
        assertTrue(((CheckBox) day.findViewById(R.id.checkBoxHoursChecked)).isChecked());
        assertEquals(8f, AppConst.CLIPBOARD_HOURS, 0f);
        assertEquals(120f, AppConst.CLIPBOARD_SUMME, 0f);
    }
}
