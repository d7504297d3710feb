/*
 * Reads a saved JSON file of years, months and days on a background thread and rebuilds it as a
 * list of YearOldItem objects for the caller. onPreExecute shows a blocking spinner and calls
 * onStart on the UI thread. doInBackground parses the file's first line and recomputes each
 * month's and year's totals from its day entries. onPostExecute closes the spinner and hands the
 * list to onFinish. The list lives in the yearOldItem field, which doInBackground fills and which
 * is read only after it ends.
 */
package de.evrania.stundenrechner.backup.old.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.evrania.stundenrechner.backup.old.item.DayOldItem;
import de.evrania.stundenrechner.backup.old.item.MonthOldItem;
import de.evrania.stundenrechner.backup.old.item.YearOldItem;
import de.evrania.stundenrechner.controls.Controls;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass it and call execute(); the params are ignored, since the file name comes from the
 * constructor.
 */
public abstract class LoadArrayTask
        extends AsyncTask<String, Void, String> {

    private ProgressDialog progress;

    private Activity activity;
    private String filename;
    /**
     * Result list, with one entry per element of the file's top-level data array, in file order.
     * It stays empty when the file can't be read, and it keeps any years built before a JSON
     * error.
     */
    ArrayList<YearOldItem> yearOldItem;

    public LoadArrayTask(Activity activity, String filename) {
        this.activity      = activity;
        this.filename      = filename;
        this.yearOldItem   = new ArrayList<YearOldItem>();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Created on the UI thread before the background work starts. It is not cancelable, so the
        // user waits until onPostExecute dismisses it.
        progress = new ProgressDialog(activity);
        progress.setMessage("Wird geladen...");
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();

        onStart();
    }

    @Override
    protected String doInBackground(String... params) {

        FileInputStream fis;
        BufferedReader in;
        String read = null;

        try {
            // Opens the app's private file. If the file is missing, the IOException is caught,
            // read stays null and the whole parse is skipped, so onFinish gets an empty list.
            fis = activity.openFileInput(filename);
            in  = new BufferedReader(new InputStreamReader(fis));
            // Only the first line is read, so the JSON must sit on a single line, as SaveArrayTask
            // writes it.
            read = in.readLine();
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.setPrettyPrinting().create();
            gson.toJson(read);

            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        /** ------------------------------------------------
         *
         *  Auslesen
         *
         *  ------------------------------------------------ */

        if(read != null) {

            try {
                // Expected shape is {"data":[year...]}, where each year holds "data":[month...]
                // and each month holds "data":[day...]. A missing key or a wrong type throws
                // JSONException, which ends parsing of all remaining years.
                JSONObject inputArray = new JSONObject(read);
                JSONArray data      = inputArray.getJSONArray("data");

                for(int y = 0; y < data.length(); y++) {
                    JSONObject oYear = data.getJSONObject(y);

                    YearOldItem yearOldEntry = new YearOldItem();

                    // Year numbers are 1-based positions, so the first element gets 1.
                    yearOldEntry.setNr(y + 1);
                    yearOldEntry.setYear(oYear.getString("year"));
                    yearOldEntry.setPause(Controls.setFloat(oYear.getString("pause")));
                    yearOldEntry.setHours(Controls.setFloat(oYear.getString("hours")));
                    yearOldEntry.setSumme(Controls.setFloat(oYear.getString("summe")));

                    // The counts read here are replaced after the month loop by values counted
                    // from the days.
                    if(!oYear.isNull("workCount"))       yearOldEntry.setWorkCount(Integer.parseInt(oYear.getString("workCount")));
                    if(!oYear.isNull("vacationCount"))   yearOldEntry.setVacationCount(Integer.parseInt(oYear.getString("vacationCount")));
                    if(!oYear.isNull("sickCount"))       yearOldEntry.setSickCount(Integer.parseInt(oYear.getString("sickCount")));

                    // The entry is added before its months are parsed, so yearOldItem.size()-1
                    // below always points at this entry during this iteration.
                    yearOldItem.add(yearOldEntry);

                    JSONArray oData  = oYear.getJSONArray("data");

                        // Running year totals across every day of every month; they are written
                        // onto the year entry once its months are done.
                        float totalSum = 0f;
                        float totalSurcharge = 0f;

                    int workCount     = 0;
                    int vacationCount = 0;
                    int sickCount     = 0;
                    float yearHours   = 0;

                    for(int i = 0; i < oData.length(); i++) {
                        JSONObject oMonth = oData.getJSONObject(i);

                        MonthOldItem monthOldItem = new MonthOldItem();
                        monthOldItem.setMonthName(oMonth.getString("name"));
                        monthOldItem.setPause(Controls.setFloat(oMonth.getString("pause")));
                        monthOldItem.setHours(Controls.setFloat(oMonth.getString("hours")));
                        monthOldItem.setNettoPerHours(Controls.setFloat(oMonth.getString("netto")));
                        monthOldItem.setSumme(Controls.setFloat(oMonth.getString("summe")));
                        // The month's file values for summe, hours and the counts are overwritten
                        // at the end of its day loop. Pause and netto stay as read, and netto
                        // drives the money sums below.
                        monthOldItem.setMonthNr(Integer.parseInt(oMonth.getString("nr")));

                        if(!oMonth.isNull("workCount"))       monthOldItem.setWorkCount(Integer.parseInt(oMonth.getString("workCount")));
                        if(!oMonth.isNull("vacationCount"))   monthOldItem.setVacationCount(Integer.parseInt(oMonth.getString("vacationCount")));
                        if(!oMonth.isNull("sickCount"))       monthOldItem.setSickCount(Integer.parseInt(oMonth.getString("sickCount")));

                        yearOldItem.get(yearOldItem.size()-1).getMonth().add(monthOldItem);

                        JSONArray oMonthData  = oMonth.getJSONArray("data");

                        // Same totals as the year ones, reset for each month.
                        float monthSum = 0f;
                        float monthSurcharge = 0f;

                        int monthWorkCount     = 0;
                        int monthVacationCount = 0;
                        int monthSickCount     = 0;
                        float monthHours         = 0;

                        for(int ii = 0; ii < oMonthData.length(); ii++) {
                            JSONObject oDay = oMonthData.getJSONObject(ii);
                            DayOldItem dayOldItem = new DayOldItem();

                            // Missing fields get defaults: type 0, times "00:00", checkedTime
                            // true, numbers 0 and empty text. Name and date are left unset when
                            // absent.
                            if(!oDay.isNull("type"))     dayOldItem.setType(oDay.getInt("type"));       else dayOldItem.setType(0);
                            if(!oDay.isNull("name"))     dayOldItem.setDayName(oDay.getString("name"));
                            if(!oDay.isNull("date"))     dayOldItem.setDayNr(oDay.getString("date"));

                            if(!oDay.isNull("pauseTime"))   dayOldItem.setPauseTime(oDay.getString("pauseTime"));    else dayOldItem.setPauseTime("00:00");
                            if(!oDay.isNull("beginTime"))   dayOldItem.setBeginTime(oDay.getString("beginTime"));    else dayOldItem.setBeginTime("00:00");
                            if(!oDay.isNull("endTime"))     dayOldItem.setEndTime(oDay.getString("endTime"));        else dayOldItem.setEndTime("00:00");
                            if(!oDay.isNull("checkedTime")) dayOldItem.setCheckedTime(oDay.getBoolean("checkedTime"));               else dayOldItem.setCheckedTime(true);

                            if(!oDay.isNull("pause"))    dayOldItem.setPause(Controls.setFloat(oDay.getString("pause")));                           else dayOldItem.setPause(0f);
                            if(!oDay.isNull("hours"))    dayOldItem.setHours(Controls.setFloat(oDay.getString("hours")));                           else dayOldItem.setHours(0f);
                            if(!oDay.isNull("surcharge"))dayOldItem.setSurcharge(Controls.setFloat(oDay.getString("surcharge")));        else dayOldItem.setSurcharge(0f);

                            if(!oDay.isNull("vacationHours")) dayOldItem.setVacationHours(Controls.setFloat(oDay.getString("vacationHours")));       else dayOldItem.setVacationHours(0f);
                            if(!oDay.isNull("sickHours"))     dayOldItem.setSickHours(Controls.setFloat(oDay.getString("sickHours")));                   else dayOldItem.setSickHours(0f);

                            if(!oDay.isNull("place"))    dayOldItem.setPlace(oDay.getString("place"));        else dayOldItem.setPlace("");
                            if(!oDay.isNull("activity")) dayOldItem.setActivity(oDay.getString("activity"));  else dayOldItem.setActivity("");
                            if(!oDay.isNull("notes"))    dayOldItem.setNotes(oDay.getString("notes"));        else dayOldItem.setNotes("");

                            // This uses the hours read from the file, before the checked-time
                            // branch below may replace them. So a type 0 day stored with 0 hours
                            // isn't counted as a work day, even if its times give a positive span.
                            if(dayOldItem.getType() == 0 && dayOldItem.getHours() > 0) {
                                monthWorkCount++;
                                workCount++;
                            }

                            if(dayOldItem.getType() == 1) {
                                monthVacationCount++;
                                vacationCount++;

                                // Vacation and sick hours are added here only; the hours
                                // branch below is for work days.
                                monthHours += dayOldItem.getHours();
                                yearHours += dayOldItem.getHours();
                            }

                            if(dayOldItem.getType() == 2) {
                                monthSickCount++;
                                sickCount++;

                                monthHours += dayOldItem.getHours();
                                yearHours += dayOldItem.getHours();
                            }

                            // For type 0 days with checkedTime, hours are recomputed from the
                            // times; otherwise the stored hours are used as they are.
                            if(dayOldItem.getType() == 0 && dayOldItem.isCheckedTime()) {
                                // Only beginTime is checked for a colon. All three times must
                                // still be in HH:MM form with two-digit parts, because characters
                                // 0-1 are taken as hours and characters 3-4 as minutes.
                                if(dayOldItem.getBeginTime().indexOf(":") >= 0) {
                                    // The pause is turned into hours, and begin and end into
                                    // minutes since midnight. For example, pause "00:30" gives
                                    // 0.5, begin "08:00" gives 480 and end "16:30" gives 990.
                                    float pause      = (Controls.setFloat(dayOldItem.getPauseTime().substring(0, 2)) * 60 + Controls.setFloat(dayOldItem.getPauseTime().substring(3, 5))) / 60;
                                    float beginTime  = Controls.setFloat(dayOldItem.getBeginTime().substring(0, 2)) * 60 + Controls.setFloat(dayOldItem.getBeginTime().substring(3, 5));
                                    float endTime    = Controls.setFloat(dayOldItem.getEndTime().substring(0, 2)) * 60 + Controls.setFloat(dayOldItem.getEndTime().substring(3, 5));

                                    // Adds a full day of 1440 minutes. Begin 22:00 (1320) and end
                                    // 06:00 (360) give (1440 - 960) / 60 = 8 hours, minus the
                                    // pause.
                                    if (endTime < beginTime) {
                                        // shift runs past midnight
                                        float bad = Controls.setFloat(String.valueOf((1440 - (beginTime - endTime)) / 60)) - pause;

                                        monthHours += bad;
                                        yearHours  += bad;

                                        dayOldItem.setHours(bad);
                                    } else {
                                        // Same-day span: 990 - 480 = 510 minutes, / 60 = 8.5,
                                        // minus the 0.5 pause = 8.0 hours, which also replaces the
                                        // day's stored hours.
                                        float day = Controls.setFloat(String.valueOf((endTime - beginTime) / 60)) - pause;

                                        monthHours += day;
                                        yearHours  += day;

                                        dayOldItem.setHours(day);
                                    }

                                }
                            } else if(dayOldItem.getType() == 0) {
                                monthHours += dayOldItem.getHours();
                                yearHours += dayOldItem.getHours();
                            }

                            // The surcharge is a percentage of the day's pay. For example, 8 hours
                            // at netto 12 gives 96, and a surcharge of 25 adds 24.
                            if(dayOldItem.getSurcharge() > 0) {
                                float surcharge = (dayOldItem.getHours()*monthOldItem.getNettoPerHours());
                                monthSurcharge += ((dayOldItem.getSurcharge()*surcharge)/100);
                                totalSurcharge += ((surcharge*dayOldItem.getSurcharge())/100);
                            }

                            // Base pay uses the hours after any recomputation above, so for
                            // checked work days both totals follow the times rather than the
                            // stored hours.
                            monthSum += (dayOldItem.getHours()*monthOldItem.getNettoPerHours());
                            totalSum += (dayOldItem.getHours()*monthOldItem.getNettoPerHours());

                            // Index i is the month appended above, as long as the new year entry
                            // started with no months, because exactly one month is added per
                            // iteration, in order.
                            yearOldItem.get(yearOldItem.size()-1).getMonth().get(i).getDays().add(dayOldItem);
                        }

                        // The month's summe becomes base pay plus surcharges, for example 96 + 24
                        // = 120 for the day above, replacing the value from the file.
                        yearOldItem.get(yearOldItem.size()-1).getMonth().get(yearOldItem.get(yearOldItem.size()-1).getMonth().size()-1).setSumme((monthSum + monthSurcharge));

                        yearOldItem.get(yearOldItem.size()-1).getMonth().get(yearOldItem.get(yearOldItem.size()-1).getMonth().size()-1).setWorkCount(monthWorkCount);
                        yearOldItem.get(yearOldItem.size()-1).getMonth().get(yearOldItem.get(yearOldItem.size()-1).getMonth().size()-1).setVacationCount(monthVacationCount);
                        yearOldItem.get(yearOldItem.size()-1).getMonth().get(yearOldItem.get(yearOldItem.size()-1).getMonth().size()-1).setSickCount(monthSickCount);
                        yearOldItem.get(yearOldItem.size()-1).getMonth().get(yearOldItem.get(yearOldItem.size()-1).getMonth().size()-1).setHours(monthHours);
                    }

                    // The year totals replace the file's summe, hours and counts; the year's pause
                    // keeps its file value.
                    yearOldItem.get(yearOldItem.size()-1).setSumme((totalSum + totalSurcharge));

                    yearOldItem.get(yearOldItem.size()-1).setWorkCount(workCount);
                    yearOldItem.get(yearOldItem.size()-1).setVacationCount(vacationCount);
                    yearOldItem.get(yearOldItem.size()-1).setSickCount(sickCount);
                    yearOldItem.get(yearOldItem.size()-1).setHours(yearHours);
                }
            } catch (JSONException e) {
                // The error is only printed. Years completed before it, and the partly built year
                // in progress, remain in the list.
                e.printStackTrace();
            }
        }

        // The result travels through the yearOldItem field, not through the return value.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // Runs on the UI thread after doInBackground, so the list is as complete as parsing got
        // when onFinish receives it.
        progress.dismiss();
        onFinish(this.yearOldItem);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Called on the UI thread just after the spinner appears, before any file access.
     */
    public abstract void onStart();
    public abstract void onFinish(ArrayList<YearOldItem> item);
}
