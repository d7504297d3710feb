/*
 * Holds one month in the older data format: its name and number, day counts for work, vacation and
 * sickness, totals for hours, pause, sum and a per-hour figure, and the list of its DayOldItem
 * records. The counts and totals are stored as given and are not worked out from dayList, so the
 * caller must keep them consistent.
 */
package de.evrania.stundenrechner.backup.old.item;

import java.util.ArrayList;

public class MonthOldItem {
    private boolean active;
    private int workCount;
    private int vacationCount;
    private int sickCount;
    private String monthName;
    private int monthNr;
    private float hours;
    private float pause;
    private float nettoPerHours;
    private float summe;
    /**
     * Starts as an empty, non-null list; because the field is public and getDays returns the same
     * object, callers can edit it directly.
     */
    public ArrayList<DayOldItem> dayList = new ArrayList<>();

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

    public float getSumme() {
        return summe;
    }

    public void setSumme(float summe) {
        this.summe = summe;
    }

    public float getNettoPerHours() {
        return nettoPerHours;
    }

    public void setNettoPerHours(float nettoPerHours) {
        this.nettoPerHours = nettoPerHours;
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
     * Returns the list itself, not a copy, so changes by the caller show up in this item.
     */
    public ArrayList<DayOldItem> getDays() {
        return dayList;
    }

    /**
     * Keeps the caller's list object; passing null makes later getDays calls return null.
     */
    public void setDays(ArrayList<DayOldItem> dayList) {
        this.dayList = dayList;
    }

    public int getMonthNr() {
        return monthNr;
    }

    public void setMonthNr(int monthNr) {
        this.monthNr = monthNr;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }


}
