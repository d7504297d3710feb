/*
 * Holds one row of the day_list table. The TABLE and COLUMN_ constants name the table and its
 * columns for queries, and each private field carries one column's value through a getter and a
 * setter. No setter validates or converts anything, so whatever the caller stores is read back
 * unchanged. SendExcelArray wraps DaysItem objects in its Days entries, which sit under a Month
 * and a Year.
 */
package de.evrania.stundenrechner.rowitem;

public class DaysItem
{
    /**
     * Several column strings are the same as in MonthItem and YearItem, for example "id", "hours"
     * and "notes", so query code must pair each constant with its own TABLE.
     */
    public final static String TABLE = "day_list";

    //table columns
    public final static String COLUMN_ID = "id";
    public final static String COLUMN_SORT_ID = "sort_id";
    public final static String COLUMN_MONTH_ID = "month_id";
    public final static String COLUMN_YEAR_ID = "year_id";
    public final static String COLUMN_DAY = "day";
    public final static String COLUMN_NR = "nr";
    public final static String COLUMN_TYPE = "type";
    public final static String COLUMN_HOURS = "hours";
    public final static String COLUMN_BEGIN_TIME = "begin_time";
    public final static String COLUMN_END_TIME = "end_time";
    public final static String COLUMN_PAUSE_TIME = "pause_time";
    public final static String COLUMN_CHECKED_TIME = "checked_time";
    public final static String COLUMN_PAUSE = "pause";
    public final static String COLUMN_SUMME = "summe";
    public final static String COLUMN_NETTO_PER_HOURS = "netto_per_hours";
    public final static String COLUMN_SURCHARGE = "surcharge";
    public final static String COLUMN_SICK_HOURS = "sick_hours";
    public final static String COLUMN_VACATION_HOURS = "vacation_hours";
    public final static String COLUMN_PLACE = "place";
    public final static String COLUMN_NOTES = "notes";
    public final static String COLUMN_ACTIVITY = "activity";

    /**
     * Until a setter runs, numeric fields are 0, booleans are false and String fields are null, so
     * a fresh item reads as a day with zero hours and no text.
     */
    private long id;
    private long sortId;
    private long monthId;
    private long yearId;
    private String day;
    /**
     * nr is text here, while MonthItem keeps its nr as an int, so moving a value between them
     * needs parsing or formatting.
     */
    private String nr;
    /**
     * type is a bare int code that no setter checks against any range.
     */
    private int type;
    private float hours;
    /**
     * Begin, end and pause times are kept as text, separate from the numeric hours, pause and
     * summe fields. Nothing in this class derives one from the other, so a caller that changes a
     * time must also update the numbers itself.
     */
    private String beginTime;
    private String endTime;
    private String pauseTime;
    private boolean checkedTime;
    private float pause;
    private float summe;
    private float nettoPerHours;
    private float surcharge;
    private float sickHours;
    private float vacationHours;
    private String place;
    private String notes;
    private String activity;

    /**
     * active has no matching COLUMN_ constant, so it lives only in the object and does not map to
     * a day_list column by name.
     */
    private boolean active;

    public long getSortId() {
        return sortId;
    }

    public void setSortId(long sortId) {
        this.sortId = sortId;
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

    public float getHours() {
        return hours;
    }

    public float getPause() {
        return pause;
    }

    public float getSumme() {
        return summe;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getYearId() {
        return yearId;
    }

    public void setYearId(long yearId) {
        this.yearId = yearId;
    }

    public void setMonthId(long monthId) {
        this.monthId = monthId;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPauseTime(String pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setCheckedTime(boolean checkedTime) {
        this.checkedTime = checkedTime;
    }

    public void setSurcharge(float surcharge) {
        this.surcharge = surcharge;
    }

    public void setSickHours(float sickHours) {
        this.sickHours = sickHours;
    }

    public void setVacationHours(float vacationHours) {
        this.vacationHours = vacationHours;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public long getMonthId() {
        return monthId;
    }

    public String getDay() {
        return day;
    }

    public int getType() {
        return type;
    }

    public String getNr() {
        return nr;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPauseTime() {
        return pauseTime;
    }

    public boolean isCheckedTime() {
        return checkedTime;
    }

    public float getSurcharge() {
        return surcharge;
    }

    public float getSickHours() {
        return sickHours;
    }

    public float getVacationHours() {
        return vacationHours;
    }

    public String getPlace() {
        return place;
    }

    public String getNotes() {
        return notes;
    }

    public String getActivity() {
        return activity;
    }

    public float getNettoPerHours() {
        return nettoPerHours;
    }

    public void setNettoPerHours(float nettoPerHours) {
        this.nettoPerHours = nettoPerHours;
    }

    /**
     * Returns day, so anything that lists items through toString shows the day text, and this
     * returns null while day has not been set.
     */
    public String toString()
    {
        return day;
    }
}
