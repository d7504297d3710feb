/*
 * Holds one day's record in the older data format: text fields for day number and name, begin, end
 * and pause times, place, activity and notes, float totals for hours, pause, surcharge, sum,
 * vacation and sick hours, plus a type code and two flags. Each setter stores its value and each
 * getter returns it, with no checks or calculation. Unset fields keep Java defaults: null strings,
 * zero numbers and false flags.
 */
package de.evrania.stundenrechner.backup.old.item;

public class DayOldItem {
    private boolean active;
    /**
     * Kept as a String, so it is never parsed or range checked here.
     */
    private String dayNr;
    private String dayName;
    private String beginTime;
    private String endTime;
    /**
     * Stored apart from the float pause field and never converted to or from it, so the caller
     * must keep the two in step.
     */
    private String pauseTime;
    private String place;
    private String activity;
    private String notes;
    /**
     * Stored as given, not worked out from the other hour fields.
     */
    private float surcharge;
    /**
     * Stored as given; nothing here adds up hours, surcharge or pause to produce it.
     */
    private float summe;
    private float pause;
    private float hours;
    private float vacationHours;
    private float sickHours;

    /**
     * A plain int code with no allowed range set in this class.
     */
    private int type;
    private boolean checkedTime;

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public float getSumme() {
        return summe;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getVacationHours() {
        return vacationHours;
    }

    public void setVacationHours(float vacationHours) {
        this.vacationHours = vacationHours;
    }

    public float getSickHours() {
        return sickHours;
    }

    public void setSickHours(float sickHours) {
        this.sickHours = sickHours;
    }

    public void setSumme(float summe) {
        this.summe = summe;
    }

    /**
     * Stores the flag unchanged; isCheckedTime returns it.
     */
    public void setCheckedTime(boolean b) {
        this.checkedTime = b;
    }

    public boolean isCheckedTime() {
        return checkedTime;
    }

    public String getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(String pauseTime) {
        this.pauseTime = pauseTime;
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

    public String getDayNr() {
        return dayNr;
    }

    public void setDayNr(String dayNr) {
        this.dayNr = dayNr;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public void setSurcharge(float surcharge) {
        this.surcharge = surcharge;
    }

    public float getSurcharge() {
        return surcharge;
    }

    public String getPlace() {
        return place;
    }

    public String getNotes() {
        return notes;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }




}
