/*
 * Holds one year in the older data format: its text label and number, counts of work, vacation and
 * sick days, totals for hours, pause and sum, and the MonthOldItem records for that year. The
 * counts and totals are stored as given and are not worked out from the month list.
 */
package de.evrania.stundenrechner.backup.old.item;

import java.util.ArrayList;

public class YearOldItem {
    private boolean active;
    private int nr;
    private int workCount;
    private int vacationCount;
    private int sickCount;
    /**
     * Kept as a String next to the int nr; the two are set separately and never checked against
     * each other.
     */
    private String year;
    private float hours;
    private float pause;
    private float summe;
    /**
     * Starts empty and non-null, so getMonth can be iterated before setMonth is called.
     */
    private ArrayList<MonthOldItem> monthList = new ArrayList<>();


    public int getWorkCount() {
        return workCount;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setVacationCount(int vacationCount) {
        this.vacationCount = vacationCount;
    }

    public void setSickCount(int sickCount) {
        this.sickCount = sickCount;
    }

    public int getVacationCount() {
        return vacationCount;
    }

    public int getSickCount() {
        return sickCount;
    }

    public int getNr() {
        return nr;
    }

    public void setNr(int nr) {
        this.nr = nr;
    }

    public float getSumme() {
        return summe;
    }

    public void setSumme(float summe) {
        this.summe = summe;
    }

    public float getPause() {
        return pause;
    }

    public void setPause(float pause) {
        this.pause = pause;
    }

    public float getHours() {
        return hours;
    }

    public void setHours(float hours) {
        this.hours = hours;
    }

    /**
     * Returns the list object itself, so adding months through it changes this year.
     */
    public ArrayList<MonthOldItem> getMonth() {
        return monthList;
    }

    /**
     * Keeps the given reference; passing null makes getMonth return null afterwards.
     */
    public void setMonth(ArrayList<MonthOldItem> monthList) {
        this.monthList = monthList;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
