/*
 * Holds one row of the month_list table. The row has totals for hours, pause and summe, counts of
 * work, vacation and sick entries, and an optional period given as separate day, month and year
 * ints. Setters store values as given and nothing recomputes the totals, so summe is not derived
 * from hours and pause here. Whoever fills the item must keep these values consistent. In
 * SendExcelArray, each Month entry pairs one MonthItem with its list of day entries.
 */
package de.evrania.stundenrechner.rowitem;

public class MonthItem
{
    public final static String TABLE = "month_list";

    //table columns
    public final static String COLUMN_ID = "id";
    public final static String COLUMN_YEAR_ID = "year_id";
    public final static String COLUMN_SORT_ID = "sort_id";
    public final static String COLUMN_MONTH = "month";
    public final static String COLUMN_TITLE = "title";
    public final static String COLUMN_NR = "nr";
    public final static String COLUMN_HOURS = "hours";
    public final static String COLUMN_PAUSE = "pause";
    public final static String COLUMN_SUMME = "summe";
    public final static String COLUMN_PERIOD_DEFINE = "period_define";
    public final static String COLUMN_PERIOD_FROM_DAY_OF_MONTH = "period_from_day_of_month";
    public final static String COLUMN_PERIOD_FROM_MONTH_OF_YEAR = "period_from_month_of_year";
    public final static String COLUMN_PERIOD_FROM_YEAR = "period_from_year";
    public final static String COLUMN_PERIOD_TO_DAY_OF_MONTH = "period_to_day_of_month";
    public final static String COLUMN_PERIOD_TO_MONTH_OF_YEAR = "period_to_month_of_year";
    public final static String COLUMN_PERIOD_TO_YEAR = "period_to_year";
    public final static String COLUMN_WORK_COUNT = "work_count";
    public final static String COLUMN_VACATION_COUNT = "vacation_count";
    public final static String COLUMN_SICK_COUNT = "sick_count";
    public final static String COLUMN_HOURS_PER_DAY = "hours_per_day";
    public final static String COLUMN_HOURS_OVER_TIME = "hours_over_time";
    public final static String COLUMN_NOTES = "notes";

    private long id;
    private long yearId;
    private long sortId;
    private String month;
    private String title;
    /**
     * Unlike in DaysItem, nr is an int here, so it defaults to 0 rather than null.
     */
    private int nr;
    private float hours;
    private float pause;
    private float summe;
    /**
     * periodDefine is a flag kept next to the six period ints. The class neither clears those ints
     * nor checks them against the flag, so period values stay stored even while the flag is false.
     */
    private boolean periodDefine;
    /**
     * The start and end of the period are each split into day-of-month, month-of-year and year
     * ints with no range checks. For example, setPeriodFromMonthOfYear(13) is accepted as is, and
     * parts that are never set stay 0.
     */
    private int periodFromDayOfMonth;
    private int periodFromMonthOfYear;
    private int periodFromYear;
    private int periodToDayOfMonth;
    private int periodToMonthOfYear;
    private int periodToYear;
    /**
     * The three counts are whole numbers, while the hour totals are floats.
     */
    private int workCount;
    private int vacationCount;
    private int sickCount;
    /**
     * hoursPerDay and hoursOverTime are stored values only, and no method here computes overtime
     * from hoursPerDay, the counts or the hour totals.
     */
    private float hoursPerDay;
    private float hoursOverTime;
    private String notes;

    /**
     * active has no COLUMN_ constant, so it is kept only in memory and has no month_list column.
     */
    private boolean active;

    /**
     * title and month are separate strings, and toString returns month, not title.
     */
    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getNotes() {
        return notes;
    }

    public float getHoursOverTime() {
        return hoursOverTime;
    }

    public void setHoursOverTime(float hoursOverTime) {
        this.hoursOverTime = hoursOverTime;
    }

    public float getHoursPerDay() {
        return hoursPerDay;
    }

    public void setHoursPerDay(float hoursPerDay) {
        this.hoursPerDay = hoursPerDay;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public long getSortId() {
        return sortId;
    }

    public void setSortId(long sortId) {
        this.sortId = sortId;
    }

    public String getMonth()
    {
        return month;
    }
    public void setMonth(String month)
    {
        this.month = month;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setHours(float hours) {
        this.hours = hours;
    }

    public void setPause(float pause) {
        this.pause = pause;
    }

    public void setSumme(float summe) {
        this.summe = summe;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }

    public void setVacationCount(int vacationCount) {
        this.vacationCount = vacationCount;
    }

    public void setSickCount(int sickCount) {
        this.sickCount = sickCount;
    }

    public float getHours() {
        return hours;
    }

    public float getPause() {
        return pause;
    }

    public float getSumme() {
        return summe;
    }

    public int getWorkCount() {
        return workCount;
    }

    public int getVacationCount() {
        return vacationCount;
    }

    public int getSickCount() {
        return sickCount;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getNr() {
        return nr;
    }

    public void setNr(int nr) {
        this.nr = nr;
    }

    public long getYearId() {
        return yearId;
    }

    public void setYearId(long yearId) {
        this.yearId = yearId;
    }

    public boolean isPeriodDefine() {
        return periodDefine;
    }

    public void setPeriodDefine(boolean periodDefine) {
        this.periodDefine = periodDefine;
    }

    public int getPeriodFromDayOfMonth() {
        return periodFromDayOfMonth;
    }

    public void setPeriodFromDayOfMonth(int periodFromDayOfMonth) {
        this.periodFromDayOfMonth = periodFromDayOfMonth;
    }

    public int getPeriodFromMonthOfYear() {
        return periodFromMonthOfYear;
    }

    public void setPeriodFromMonthOfYear(int periodFromMonthOfYear) {
        this.periodFromMonthOfYear = periodFromMonthOfYear;
    }

    public int getPeriodFromYear() {
        return periodFromYear;
    }

    public void setPeriodFromYear(int periodFromYear) {
        this.periodFromYear = periodFromYear;
    }

    public int getPeriodToDayOfMonth() {
        return periodToDayOfMonth;
    }

    public void setPeriodToDayOfMonth(int periodToDayOfMonth) {
        this.periodToDayOfMonth = periodToDayOfMonth;
    }

    public int getPeriodToMonthOfYear() {
        return periodToMonthOfYear;
    }

    public void setPeriodToMonthOfYear(int periodToMonthOfYear) {
        this.periodToMonthOfYear = periodToMonthOfYear;
    }

    public int getPeriodToYear() {
        return periodToYear;
    }

    public void setPeriodToYear(int periodToYear) {
        this.periodToYear = periodToYear;
    }

    /**
     * Returns month, which is null until setMonth is called.
     */
    public String toString()
    {
        return month;
    }
}
