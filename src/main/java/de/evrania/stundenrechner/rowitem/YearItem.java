/*
 * Holds one row of the year_list table. The row has yearly totals of hours, pause and summe,
 * counts of work, vacation and sick entries, and text for the title, a personal number and notes.
 * Setters store values unchecked and nothing here sums the months, so the totals match the months
 * only if the caller fills them that way. SendExcelArray places one YearItem at the head of each
 * Year entry.
 */
package de.evrania.stundenrechner.rowitem;

public class YearItem
{
    public final static String TABLE = "year_list";

    //table columns
    public final static String COLUMN_ID = "id";
    public final static String COLUMN_SORT_ID = "sort_id";
    public final static String COLUMN_YEAR = "year";
    public final static String COLUMN_TITLE = "title";
    public final static String COLUMN_PERSONAL_NUMBER = "personal_number";
    public final static String COLUMN_HOURS = "hours";
    public final static String COLUMN_PAUSE = "pause";
    public final static String COLUMN_SUMME = "summe";
    public final static String COLUMN_WORK_COUNT = "work_count";
    public final static String COLUMN_VACATION_COUNT = "vacation_count";
    public final static String COLUMN_SICK_COUNT = "sick_count";
    public final static String COLUMN_NOTES = "notes";



    private long id;
    private long sortId;
    /**
     * The year is an int that defaults to 0, while personalNumber is text, so any leading zeros in
     * it are kept.
     */
    private int year;
    private String title;
    private String personalNumber;
    private float hours;
    private float pause;
    private float summe;
    private String notes;
    private int workCount;
    private int vacationCount;
    private int sickCount;

    /**
     * active has no COLUMN_ constant, so it is held only in the object and is not stored in a
     * year_list column by name.
     */
    private boolean active;


    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getPersonalNumber() {
        return personalNumber;
    }

    public void setPersonalNumber(String personalNumber) {
        this.personalNumber = personalNumber;
    }

    public String getNotes() {
        return notes;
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

    public int getYear()
    {
        return  year;
    }
    public void setYear(int year) {
        this.year = year;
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

    /**
     * Converts the int to decimal text, so an item whose year was never set shows "0" rather than
     * null.
     */
    public String toString()
    {
        return String.valueOf(year);
    }
}
