/*
 * Restores time-tracking data from a JSON backup file, data.txt in the app's private storage, into
 * the year_list, month_list and day_list tables. doInBackground reads the single-line JSON into a
 * tree of YearOldItem, MonthOldItem and DayOldItem objects. While reading, it recomputes the day
 * hours and the month and year totals. It then empties the three tables and inserts the tree
 * inside one transaction, linking child rows to parents through the row ids the inserts return. A
 * progress dialog created in onPreExecute is driven by coded publishProgress calls, and
 * onPostExecute reports the outcome; on success it also deletes the file and restarts the app.
 */
package de.evrania.stundenrechner.backup.old.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.evrania.stundenrechner.backup.old.item.DayOldItem;
import de.evrania.stundenrechner.backup.old.item.MonthOldItem;
import de.evrania.stundenrechner.backup.old.item.YearOldItem;
import de.evrania.stundenrechner.controls.Controls;
import de.evrania.stundenrechner.database.manager.DatabaseManager;
import de.evrania.stundenrechner.messagebox.MyOKMessageBox;
import de.evrania.stundenrechner.rowitem.DaysItem;
import de.evrania.stundenrechner.rowitem.MonthItem;
import de.evrania.stundenrechner.rowitem.YearItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String params are never read, the result is always null, and success or failure is signalled
 * only through errorMessage; progress values travel as strings that onProgressUpdate decodes.
 */
public class RestoreTask extends AsyncTask<String, String, String>
{
    // Klassenvariablen
    private Activity activity;
    /**
     * Created in onPreExecute and used in every later callback, so those callbacks rely on
     * AsyncTask having run onPreExecute first.
     */
    private ProgressDialog progressDialog;
    /**
     * Counts every year, month and day entry parsed, for example 1 year with 2 months of 30 days
     * each gives 63; after parsing it becomes the dialog maximum for the write phase.
     */
    private int zaehler;
    /**
     * Bar position: advanced once per year while parsing, then, without being reset, once per
     * year, month and day while writing.
     */
    private int progressZaehler;
    private int error;
    /**
     * Empty means no failure so far; it is set from the exception message when reading or parsing
     * fails and is checked both before the tables are touched and in onPostExecute. onPreExecute
     * resets it to empty, and doInBackground relies on that.
     */
    private String errorMessage;
    /**
     * The parsed tree: one entry per JSON year, each holding its months and their days; filled
     * while parsing and read back in the same order while writing.
     */
    private ArrayList<YearOldItem> yearOldItem;
    /**
     * Shared by doInBackground and the three insert helpers; it is released through
     * DatabaseManager.closeDatabase in onPostExecute.
     */
    private SQLiteDatabase db;

    // Konstruktor
    public RestoreTask(Activity activity)
    {
        // Übernahme der Parameter
        this.activity = activity;
        // Construction already opens the database on the calling thread, before execute is called.
        this.yearOldItem = new ArrayList<YearOldItem>();
        // Datenbank öffnen
        db = DatabaseManager.getInstance().openDatabase();
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // ProgressDialog ertstellen une anzeigen
        progressDialog = new ProgressDialog(this.activity);
        progressDialog.setMessage("Einträge werden gelesen...");
        // The horizontal bar gets its maximum later through publishProgress code 3; a null number
        // format hides the numeric text, and the user cannot cancel the dialog while the task
        // runs.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setProgressNumberFormat(null);
        progressDialog.show();

        // Kontroll Variablen
        errorMessage = "";
        progressZaehler = 0;
        zaehler = 0;
    }

    @Override
    protected String doInBackground(String... params)
    {
        // Stays null when the file cannot be opened or has no first line, and in that case the
        // JSON parsing below is skipped.
        String jsonString = null;

        // Opens data.txt from the app's private files directory; try-with-resources closes the
        // reader even when reading throws.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(activity.openFileInput("data.txt"))))
        {
            // Only the first line is read, so the whole backup JSON must be stored on a single
            // line.
            jsonString = bufferedReader.readLine();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            gson.toJson(jsonString);
        }
        catch (IOException e)
        {
            // A missing or unreadable file ends up here; the message later stops the database
            // rewrite and is shown to the user.
            errorMessage = e.getMessage();
            e.printStackTrace();
        }

        if (jsonString != null)
        {
            // Daten aus der Datei auslesen
            try
            {
                // Daten im JSONArray abspeichern
                JSONObject obj = new JSONObject(jsonString);
                // The expected shape is a top-level object whose data array holds years, each year
                // with a data array of months, each month with a data array of days. A missing
                // required key throws JSONException and stops the whole parse.
                JSONArray jsonArray = obj.getJSONArray("data");

                // progressDialog max setzen
                publishProgress("" + this.progressZaehler, "" + this.zaehler, "3",
                        "" + jsonArray.length());

                // Schleife über alle Jahre
                for (int y = 0; y < jsonArray.length(); y++)
                {
                    // Zähler für den progressDialog
                    this.zaehler++;
                    // During parsing only years advance the bar, which matches the maximum of
                    // jsonArray.length() sent just before the loop with code 3.
                    this.progressZaehler++;
                    publishProgress("" + this.progressZaehler, "" + this.zaehler, "1");
                    // Zurücksetzen der Jahresstatistikwerte
                    int workCntYear = 0;
                    int vacationCntYear = 0;
                    int sickCntYear = 0;
                    // These year accumulators collect over every month of this year; after the
                    // month loop they overwrite the summe, counts and hours that were read from
                    // the file.
                    float totalYear = 0;
                    float surchargeYear = 0;
                    float timeYear = 0;
                    // ein Jahreset einlesen
                    JSONObject yearObj = jsonArray.getJSONObject(y);
                    // neuer Jahrgang
                    YearOldItem yearOldEntry = new YearOldItem();
                    // Nr. des Jahres
                    yearOldEntry.setNr(y+1);
                    // Jahreszahl dieses Jahres
                    yearOldEntry.setYear(yearObj.getString("year"));
                    // Pausenzeit für das Jahr
                    yearOldEntry.setPause(Controls.setFloat(yearObj.getString("pause")));
                    // Summe der Stunden für das Jahr
                    yearOldEntry.setHours(Controls.setFloat(yearObj.getString("hours")));
                    // Endsumme der gearbeiteten Stunden für das Jahr
                    yearOldEntry.setSumme(Controls.setFloat(yearObj.getString("summe")));
                    // Anzahl der Arbeitstage im Jahr
                    if (!yearObj.isNull("workCount"))
                    {
                        // The counts from the file are stored now but are replaced after the month
                        // loop by counts recomputed from the days; a non-numeric value throws
                        // NumberFormatException and aborts parsing.
                        yearOldEntry.setWorkCount(Integer.parseInt(yearObj.getString("workCount")));
                    }
                    // Anzahl der Urlaubstage im Jahr
                    if (!yearObj.isNull("vacationCount"))
                    {
                        yearOldEntry.setVacationCount(Integer.parseInt(yearObj.getString("vacationCount")));
                    }
                    // Anzahl der Krankheitstage im Jahr
                    if (!yearObj.isNull("sickCount"))
                    {
                        yearOldEntry.setSickCount(Integer.parseInt(yearObj.getString("sickCount")));
                    }

                    // The year is added before its months are parsed, so the inner loops reach it
                    // as the last element of yearOldItem.
                    this.yearOldItem.add(yearOldEntry);

                    // alle Monatssets einlesen
                    JSONArray monthsObj = yearObj.getJSONArray("data");
                    // Schleife über alle Monate
                    for (int m = 0; m < monthsObj.length(); m++)
                    {
                        // Zähler für den Progress
                        this.zaehler++;
                        // Zurücksetzen der Monatsstatistikwerte
                        int workCntMonth = 0;
                        // These per-month accumulators become the month's summe, counts and hours
                        // after its day loop, replacing the values just read from the file.
                        int vacationCntMonth = 0;
                        int sickCntMonth = 0;
                        // Summe der gearbeiteten Stunden im Monat
                        float timeMonth = 0;
                        // Endsumme des Monats
                        float totalMonth = 0;
                        // Beträge für Überstundenzuschläge
                        float surchargeMonth = 0;
                        // Daten des aktuellen Moantssets einlesen
                        JSONObject monthObj = monthsObj.getJSONObject(m);
                        // neuer Monat
                        MonthOldItem monthOldItem = new MonthOldItem();
                        // Name des Monats
                        monthOldItem.setMonthName(monthObj.getString("name"));
                        // Pausenzeit für den Monat
                        monthOldItem.setPause(Controls.setFloat(monthObj.getString("pause")));
                        // Summe der Stunden für den Monat
                        monthOldItem.setHours(Controls.setFloat(monthObj.getString("hours")));
                        // Stundentlohn für den aktuellen Monat
                        monthOldItem.setNettoPerHours(Controls.setFloat(monthObj.getString("netto")));
                        // Endsumme der gearbeiteten Stunden für den Monat
                        monthOldItem.setSumme(Controls.setFloat(monthObj.getString("summe")));
                        // Rangnummer des Monats im Jahr
                        monthOldItem.setMonthNr(Integer.parseInt(monthObj.getString("nr")));
                        // Anzahl der Arbeitstage im Monat
                        if (!monthObj.isNull("workCount"))
                        {
                            monthOldItem.setWorkCount(Integer.parseInt(monthObj.getString("workCount")));
                        }
                        // Anzahl der Urlaubstage im Monat
                        if (!monthObj.isNull("vacationCount"))
                        {
                            monthOldItem.setVacationCount(Integer.parseInt(monthObj.getString("vacationCount")));
                        }
                        // Anzahl der Krankheitstage im Monat
                        if (!monthObj.isNull("sickCount"))
                        {
                            monthOldItem.setSickCount(Integer.parseInt(monthObj.getString("sickCount")));
                        }
                        // The month is appended before its days, so the day loop and the closing
                        // setters can address it as the last month of the last year.
                        yearOldItem.get(yearOldItem.size()-1).getMonth().add(monthOldItem);
                        JSONArray daysObj = monthObj.getJSONArray("data");
                        // Schleife über alle Tage
                        for (int d = 0; d < daysObj.length(); d++)
                        {
                            // Zähler für den Progress
                            this.zaehler++;
                            // Daten des aktuellen Tages einlesen
                            JSONObject dayObj = daysObj.getJSONObject(d);
                            // neuer Tag
                            DayOldItem dayOldItem = new DayOldItem();
                            // ArbeitstypID des Tages
                            if (!dayObj.isNull("type"))
                            {
                                // In the statistics below, type 0 counts as a work day, 1 as
                                // vacation and 2 as sick; a missing type defaults to 0.
                                dayOldItem.setType(dayObj.getInt("type"));
                            }
                            else
                            {
                                dayOldItem.setType(0);
                            }
                            // Tagname des Tages
                            if (!dayObj.isNull("name")) dayOldItem.setDayName(dayObj.getString("name"));
                            // Tag des Datums des Tages
                            if (!dayObj.isNull("date")) dayOldItem.setDayNr(dayObj.getString("date"));
                            // Pausenzeit des Tages
                            if (!dayObj.isNull("pauseTime"))
                            {
                                dayOldItem.setPauseTime(dayObj.getString("pauseTime"));
                            }
                            else
                            {
                                // Missing times default to 00:00, which fits the fixed-position
                                // HH:MM parsing below.
                                dayOldItem.setPauseTime("00:00");
                            }
                            // Anfangszeit des Tages
                            if (!dayObj.isNull("beginTime"))
                            {
                                dayOldItem.setBeginTime(dayObj.getString("beginTime"));
                            }
                            else
                            {
                                dayOldItem.setBeginTime("00:00");
                            }
                            // Endzeit des Tages
                            if (!dayObj.isNull("endTime"))
                            {
                                dayOldItem.setEndTime(dayObj.getString("endTime"));
                            }
                            else
                            {
                                dayOldItem.setEndTime("00:00");
                            }
                            // Checkbox Stundnerechnen anhaken?
                            if (!dayObj.isNull("checkedTime"))
                            {
                                dayOldItem.setCheckedTime(dayObj.getBoolean("checkedTime"));
                            }
                            else
                            {
                                // A missing flag defaults to true, so a type-0 day without it has
                                // its hours recomputed from its times instead of taken from hours.
                                dayOldItem.setCheckedTime(true);
                            }
                            // Pausen Stundenzahl des Tages
                            if (!dayObj.isNull("pause"))
                            {
                                dayOldItem.setPause(Controls.setFloat(dayObj.getString("pause")));
                            }
                            else
                            {
                                // Numeric day fields are read as strings and converted with
                                // Controls.setFloat; missing ones count as zero.
                                dayOldItem.setPause(0);
                            }
                            // Anzahl Stunden des Tages
                            if (!dayObj.isNull("hours"))
                            {
                                dayOldItem.setHours(Controls.setFloat(dayObj.getString("hours")));
                            }
                            else
                            {
                                dayOldItem.setHours(0);
                            }
                            // Überstundenzuschlag des Tages
                            if (!dayObj.isNull("surcharge"))
                            {
                                dayOldItem.setSurcharge(Controls.setFloat(dayObj.getString("surcharge")));
                            }
                            else
                            {
                                dayOldItem.setSurcharge(0);
                            }
                            // Urlaubsstunden
                            if (!dayObj.isNull("vacationHours"))
                            {
                                dayOldItem.setVacationHours(Controls.setFloat(dayObj.getString("vacationHours")));
                            }
                            else
                            {
                                dayOldItem.setVacationHours(0);
                            }
                            // Kranhheitsstunden
                            if (!dayObj.isNull("sickHours"))
                            {
                                dayOldItem.setSickHours(Controls.setFloat(dayObj.getString("sickHours")));
                            }
                            else
                            {
                                dayOldItem.setSickHours(0);
                            }
                            // Veranstaltungsort
                            if (!dayObj.isNull("place"))
                            {
                                dayOldItem.setPlace(dayObj.getString("place"));
                            }
                            else
                            {
                                // Text fields default to an empty string, never null, before they
                                // are written to the table.
                                dayOldItem.setPlace("");
                            }
                            // Tätigkeit
                            if (!dayObj.isNull("activity"))
                            {
                                dayOldItem.setActivity(dayObj.getString("activity"));
                            }
                            else
                            {
                                dayOldItem.setActivity("");
                            }

                            if (!dayObj.isNull("notes"))
                            {
                                dayOldItem.setNotes(dayObj.getString("notes"));
                            }
                            else
                            {
                                dayOldItem.setNotes("");
                            }

                            // Zähler für Monats- und Jahresstatistik
                            // Arbeitstage
                            if (dayOldItem.getType() == 0 && dayOldItem.getHours() > 0)
                            {
                                // A day counts as a work day only when its hours as read from the
                                // file are positive. This check runs before the recalculation
                                // below, so a checked day whose file hours are 0 is not counted
                                // even if its times would give hours.
                                workCntMonth++;
                                workCntYear++;
                            }
                            // Urlaubstage
                            if (dayOldItem.getType() == 1)
                            {
                                // Vacation and sick days count toward both tallies and add their
                                // file hours to the hour totals; only type-0 days ever have their
                                // hours recomputed from times.
                                vacationCntMonth++;
                                vacationCntYear++;
                                timeMonth += dayOldItem.getHours();
                                timeYear += dayOldItem.getHours();
                            }
                            // Krankentage
                            if (dayOldItem.getType() == 2)
                            {
                                sickCntMonth++;
                                sickCntYear++;
                                timeMonth += dayOldItem.getHours();
                                timeYear += dayOldItem.getHours();
                            }
                            // Arbeitszeitfeld auf dem Tag auf "gecheckt" ?
                            if (dayOldItem.getType() == 0 && dayOldItem.isCheckedTime())
                            {
                                // neue Stundenzahl ausrechnen
                                if (dayOldItem.getBeginTime().indexOf(":") >= 0) // muss zwingend Stunden und Minuten enthalten - also geteilt
                                {
                                    // Pausenzeit in Stunden in die Rechung einbeziehen
                                    float pause = ((Controls.setFloat(dayOldItem.getPauseTime().substring(0, 2)) * 60) +
                                            Controls.setFloat(dayOldItem.getPauseTime().substring(3, 5))) / 60;

                                    // Times are parsed by fixed position as HH:MM, with characters
                                    // 0-1 as hours and 3-4 as minutes. Begin and end become
                                    // minutes since midnight, while the pause above was converted
                                    // straight to hours.
                                    float beginTime = (Controls.setFloat(dayOldItem.getBeginTime().substring(0, 2)) * 60);
                                    beginTime = (beginTime + Controls.setFloat(dayOldItem.getBeginTime().substring(3, 5)));

                                    float endTime = (Controls.setFloat(dayOldItem.getEndTime().substring(0, 2)) * 60);
                                    endTime = (endTime + Controls.setFloat(dayOldItem.getEndTime().substring(3, 5)));

                                    // An end before the begin is taken to fall on the next day, so
                                    // the span is 1440 minutes minus the backwards difference.
                                    if (endTime < beginTime)
                                    {
                                        // Ende am Folgetag: 24 Stunden einrechnen
                                        float endTimeBefore23Hours = 1440 - (beginTime - endTime);
                                        // Example: begin 22:00 = 1320 and end 06:00 = 360 give
                                        // 1440 - (1320 - 360) = 480 minutes = 8.0 hours; a pause
                                        // of 00:30 = 0.5 then leaves 7.5 hours.
                                        endTimeBefore23Hours = (endTimeBefore23Hours / 60);
                                        // The hours go to a string and back through
                                        // Controls.setFloat before the pause is subtracted; the
                                        // result replaces the day's hours and feeds the month and
                                        // year hour totals.
                                        float timeDiff = Controls.setFloat(String.valueOf(endTimeBefore23Hours)) - pause;

                                        timeMonth += timeDiff;
                                        timeYear += timeDiff;

                                        dayOldItem.setHours(timeDiff);
                                    }
                                    else
                                    {
                                        // Same-day case. Example: 08:00 = 480 and 16:30 = 990 give
                                        // 510 minutes = 8.5 hours; minus a 00:45 pause = 0.75, the
                                        // day stores 7.75 hours.
                                        float endTimeBefore23Hours = (endTime - beginTime);
                                        endTimeBefore23Hours = (endTimeBefore23Hours / 60);
                                        float timeDiff = Controls.setFloat(String.valueOf(endTimeBefore23Hours)) - pause;

                                        timeMonth += timeDiff;
                                        timeYear += timeDiff;

                                        dayOldItem.setHours(timeDiff);
                                    }
                                }
                            }
                            else if (dayOldItem.getType() == 0)
                            {
                                // Unchecked work days keep their file hours. A checked work day
                                // whose begin time has no colon matches neither branch, so its
                                // hours stay as read but add nothing to the hour totals, though
                                // they still count toward pay below.
                                timeMonth += dayOldItem.getHours();
                                timeYear += dayOldItem.getHours();
                            }

                            // moneyPerHour holds the day's hours times the month's netto rate, and
                            // surcharge is a percentage of it. Example: 8 hours at 12.5 gives 100,
                            // and a surcharge of 25 adds 25 to both surcharge sums.
                            if (dayOldItem.getSurcharge() > 0)
                            {
                                float moneyPerHour = dayOldItem.getHours() * monthOldItem.getNettoPerHours();
                                surchargeMonth += (moneyPerHour * dayOldItem.getSurcharge()) / 100;
                                surchargeYear += (moneyPerHour * dayOldItem.getSurcharge()) / 100;
                            }

                            // Pay uses the hours left after any recalculation above and the
                            // month's rate; vacation and sick days are paid the same way as work
                            // days.
                            totalMonth += dayOldItem.getHours() * monthOldItem.getNettoPerHours();
                            totalYear += dayOldItem.getHours() * monthOldItem.getNettoPerHours();

                            // The day is added to the month appended above in this pass of m, so
                            // its position in that list matches d.
                            yearOldItem.get(yearOldItem.size() - 1).getMonth().get(m).getDays().add(dayOldItem);
                        }
                        // Überstunden und Betrag
                        yearOldItem.get(yearOldItem.size() - 1).getMonth().get(yearOldItem.get(yearOldItem.size() - 1).getMonth().size() - 1).setSumme(totalMonth + surchargeMonth);
                        // die Anzahl der Arbeitstage
                        yearOldItem.get(yearOldItem.size() - 1).getMonth().get(yearOldItem.get(yearOldItem.size() - 1).getMonth().size() - 1).setWorkCount(workCntMonth);
                        // die Anzahl der Urlaubstage
                        yearOldItem.get(yearOldItem.size() - 1).getMonth().get(yearOldItem.get(yearOldItem.size() - 1).getMonth().size() - 1).setVacationCount(vacationCntMonth);
                        // die Anzahl der Krankentage
                        yearOldItem.get(yearOldItem.size() - 1).getMonth().get(yearOldItem.get(yearOldItem.size() - 1).getMonth().size() - 1).setSickCount(sickCntMonth);
                        // Stundenzahl
                        yearOldItem.get(yearOldItem.size() - 1).getMonth().get(yearOldItem.get(yearOldItem.size() - 1).getMonth().size() - 1).setHours(timeMonth);
                    }
                    // Überstunden und Betrag
                    yearOldItem.get(yearOldItem.size() - 1).setSumme(totalYear + surchargeYear);
                    // Anzahl Arbeitstage
                    yearOldItem.get(yearOldItem.size() - 1).setWorkCount(workCntYear);
                    // Anzahl Urlaubstage
                    yearOldItem.get(yearOldItem.size() - 1).setVacationCount(vacationCntYear);
                    // Anzahl Ktrankentage
                    yearOldItem.get(yearOldItem.size() - 1).setSickCount(sickCntYear);
                    // Stundenzahl
                    yearOldItem.get(yearOldItem.size() - 1).setHours(timeYear);
                }

            }
            catch (JSONException | NumberFormatException e)
            {
                // Any JSON or number error stops parsing at that point; the non-empty message then
                // keeps the partly built tree from being written.
                errorMessage = e.getMessage();
                e.printStackTrace();
            }
        }

        // A file that could not be read or parsed leaves the stored data as it is.
        if (errorMessage.length() > 0)
            return null;

        // Datenbank löschen; the old rows go only together with the new rows written
        db.beginTransaction();
        // All year, month and day rows are cleared, not only those covered by the backup.
        db.delete("year_list", null, null);
        db.delete("month_list", null, null);
        db.delete("day_list", null, null);

        // progressDialog max setzen
        publishProgress("" + this.progressZaehler, "" + this.zaehler, "2");

        // Neue Daten in die Datenbank schreiben
        long sortId = 0;
        // sortId numbers the years 1, 2, 3 in file order; months and days use their own counters,
        // which restart at 1 inside each parent.
        int yearId;
        for (int y = 0; y < yearOldItem.size();y++)
        {
            sortId++;
            // Zähler für den progressDialog
            this.progressZaehler++;
            // The write phase advances the bar once per year, month and day, continuing from the
            // count left by the parsing loop, against the maximum zaehler that code 2 set just
            // before.
            this.publishProgress("" + this.progressZaehler, "" + this.zaehler, "1");

            YearItem yearItem = new YearItem();
            yearItem.setSortId(sortId);
            // The year string must hold an integer. Integer.parseInt throws NumberFormatException,
            // which is not caught here; the transaction then leaves the old rows in place.
            yearItem.setYear(Integer.parseInt(yearOldItem.get(y).getYear()));
            yearItem.setPause(yearOldItem.get(y).getPause());
            yearItem.setHours(yearOldItem.get(y).getHours());
            yearItem.setSumme(yearOldItem.get(y).getSumme());
            yearItem.setWorkCount(yearOldItem.get(y).getWorkCount());
            yearItem.setVacationCount(yearOldItem.get(y).getVacationCount());
            yearItem.setSickCount(yearOldItem.get(y).getSickCount());
            // The returned row id becomes the year_id of every month and day below; it comes from
            // SQLiteDatabase.insert narrowed to int.
            yearId = yearInsert(yearItem);
            int monthId;
            long monthSortId = 0;
            for (int m = 0; m < yearOldItem.get(y).getMonth().size(); m++)
            {
                monthSortId++;
                // Zähler für den progressDialog
                this.progressZaehler++;
                this.publishProgress("" + this.progressZaehler, "" + this.zaehler, "1");

                MonthItem monthItem = new MonthItem();
                monthItem.setSortId(monthSortId);
                monthItem.setYearId(yearId);
                monthItem.setNr(yearOldItem.get(y).getMonth().get(m).getMonthNr());
                monthItem.setMonth(yearOldItem.get(y).getMonth().get(m).getMonthName());
                monthItem.setHours(yearOldItem.get(y).getMonth().get(m).getHours());
                monthItem.setPause(yearOldItem.get(y).getMonth().get(m).getPause());
                monthItem.setSumme(yearOldItem.get(y).getMonth().get(m).getSumme());
                monthItem.setWorkCount(yearOldItem.get(y).getMonth().get(m).getWorkCount());
                monthItem.setVacationCount(yearOldItem.get(y).getMonth().get(m).getVacationCount());
                monthItem.setSickCount(yearOldItem.get(y).getMonth().get(m).getSickCount());
                // monthId likewise ties each day row to its month row.
                monthId = monthInsert(monthItem);
                long daysSortId = 0;
                for (int d = 0; d < yearOldItem.get(y).getMonth().get(m).getDays().size(); d++)
                {
                    daysSortId++;
                    // Zähler für den progressDialog
                    this.progressZaehler++;
                    this.publishProgress("" + this.progressZaehler, "" + this.zaehler, "1");

                    DaysItem daysItem = new DaysItem();
                    daysItem.setSortId(daysSortId);
                    daysItem.setYearId(yearId);
                    daysItem.setMonthId(monthId);
                    daysItem.setDay(yearOldItem.get(y).getMonth().get(m).getDays().get(d).getDayName());
                    daysItem.setType(yearOldItem.get(y).getMonth().get(m).getDays().get(d).getType());
                    daysItem.setNr(yearOldItem.get(y).getMonth().get(m).getDays().get(d).getDayNr());
                    daysItem.setPause(yearOldItem.get(y).getMonth().get(m).getDays().get(d).getPause());
                    daysItem.setHours(yearOldItem.get(y).getMonth().get(m).getDays().get(d).getHours());
                    daysItem.setBeginTime(yearOldItem.get(y).getMonth().get(m).getDays().get(d).getBeginTime());
                    daysItem.setEndTime(yearOldItem.get(y).getMonth().get(m).getDays().get(d).getEndTime());
                    daysItem.setPauseTime(yearOldItem.get(y).getMonth().get(m).getDays().get(d).getPauseTime());
                    daysItem.setCheckedTime(yearOldItem.get(y).getMonth().get(m).getDays().get(d).isCheckedTime());
                    daysItem.setSurcharge(yearOldItem.get(y).getMonth().get(m).getDays().get(d).getSurcharge());
                    // Each day carries its month's netto rate, because the parsed day object holds
                    // no rate of its own.
                    daysItem.setNettoPerHours(yearOldItem.get(y).getMonth().get(m).getNettoPerHours());
                    // The day summe is rate times hours without the surcharge, while the month and
                    // year summe computed during parsing include it.
                    daysItem.setSumme(yearOldItem.get(y).getMonth().get(m).getNettoPerHours() * yearOldItem.get(y).getMonth().get(m).getDays().get(d).getHours());
                    daysItem.setSickHours(yearOldItem.get(y).getMonth().get(m).getDays().get(d).getSickHours());
                    daysItem.setVacationHours(yearOldItem.get(y).getMonth().get(m).getDays().get(d).getVacationHours());
                    daysItem.setPlace(yearOldItem.get(y).getMonth().get(m).getDays().get(d).getPlace());
                    daysItem.setActivity(yearOldItem.get(y).getMonth().get(m).getDays().get(d).getActivity());
                    daysItem.setNotes(yearOldItem.get(y).getMonth().get(m).getDays().get(d).getNotes());
                    daysInsert(daysItem);
                }
            }
        }
        // This is reached only when every insert ran without throwing; endTransaction then commits
        // the deletes and inserts together.
        db.setTransactionSuccessful();
        db.endTransaction();

        return null;
    }

    /**
     * values[0] carries the bar position, values[1] the parsed entry count, values[2] a code
     * choosing the action, and values[3] is sent only with code 3.
     */
    @Override
    protected void onProgressUpdate(String... values)
    {
        // Fortschritt setzen
        if (Integer.parseInt(values[2]) == 1)
        {
            // Code 1 moves the bar to values[0].
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        // Text anpassen
        if (Integer.parseInt(values[2]) == 2)
        {
            // Code 2 marks the switch to writing: the message changes and the maximum becomes the
            // number of parsed entries in values[1].
            progressDialog.setMessage("Einträge werden in die Datenbank geschrieben...");
            progressDialog.setMax(Integer.parseInt(values[1]));
        }

        // max Wert setzen
        if (Integer.parseInt(values[2]) == 3)
        {
            // Code 3 is sent once before the year loop, with the year count as the parsing
            // maximum.
            progressDialog.setMax(Integer.parseInt(values[3]));
        }
    }

    @Override
    protected void onPostExecute(String s)
    {
        super.onPostExecute(s);

        // Datenbank schließen
        progressDialog.dismiss();
        // This runs after doInBackground returns for both outcomes, so the database is released
        // whether or not data was written.
        DatabaseManager.getInstance().closeDatabase();

        // errorMessage stays empty only when the file was read and parsed without an exception.
        if (errorMessage.length() > 0)
        {
            // The OK handler does nothing, so the user stays in the app; the error path returns
            // before the tables are cleared, so the stored data is unchanged.
            new MyOKMessageBox(activity, "Fehler", errorMessage, "OK")
            {
                @Override
                public void onButtonOKClicked()
                {
                }
            };
        }
        else
        {
            // The backup file is deleted only after a successful restore, so it remains in place
            // after a failed attempt.
            activity.deleteFile("data.txt");
            new MyOKMessageBox(activity, "Aktualisiert", "Daten wurden erfolgreich aktualisiert.\nDie App wird jetzt neu gestartet!", "OK")
            {
                @Override
                public void onButtonOKClicked()
                {
                    // The intent restarts the task at the app's launch component, so the app
                    // starts again on the rewritten tables.
                    Intent i = Intent.makeRestartActivityTask(RestoreTask.this.activity.getPackageManager().getLaunchIntentForPackage(RestoreTask.this.activity.getPackageName()).getComponent());
                    RestoreTask.this.activity.startActivity(i);
                    // The current process ends right after the restart intent is started, so no
                    // in-memory state from before the restore carries over.
                    System.exit(0);
                }
            };
        }
    }

    @Override
    protected void onCancelled()
    {
        // AsyncTask calls this instead of onPostExecute after a cancel, so neither message box is
        // shown and the file is kept.
        super.onCancelled();

        // Progressdialog schließen
        progressDialog.dismiss();
    }

    // Daten in die Jahrestabelle schreiben
    public int yearInsert(YearItem yearItem)
    {
        // Maps the YearItem onto year_list columns; the keys must match that table's column names.
        ContentValues values = new ContentValues();
        values.put("sort_id", yearItem.getSortId());
        values.put("year", yearItem.getYear());
        values.put("hours", yearItem.getHours());
        values.put("pause", yearItem.getPause());
        values.put("summe", yearItem.getSumme());
        values.put("work_count", yearItem.getWorkCount());
        values.put("vacation_count", yearItem.getVacationCount());
        values.put("sick_count", yearItem.getSickCount());

        // SQLiteDatabase.insert returns the new row id as a long, or -1 on failure, and here it is
        // narrowed to int.
        int result = (int)db.insert("year_list", null, values);

        return result;
    }

    // Daten in die Monatstabelle schreiben
    public int monthInsert(MonthItem monthItem)
    {
        // year_id links the month to its year row, and nr keeps the month's rank from the backup.
        ContentValues values = new ContentValues();
        values.put("sort_id", monthItem.getSortId());
        values.put("year_id", monthItem.getYearId());
        values.put("month", monthItem.getMonth());
        values.put("hours", monthItem.getHours());
        values.put("pause", monthItem.getPause());
        values.put("summe", monthItem.getSumme());
        values.put("nr", monthItem.getNr());
        values.put("work_count", monthItem.getWorkCount());
        values.put("vacation_count", monthItem.getVacationCount());
        values.put("sick_count", monthItem.getSickCount());

        int result = (int)db.insert("month_list", null, values);

        return result;
    }

    // Daten in die Tagestabelle schreiben
    public int daysInsert(DaysItem daysItem)
    {
        // Maps the DaysItem onto day_list; year_id and month_id point to the rows inserted just
        // before.
        ContentValues values = new ContentValues();
        values.put("sort_id", daysItem.getSortId());
        values.put("year_id", daysItem.getYearId());
        values.put("month_id", daysItem.getMonthId());
        values.put("day", daysItem.getDay());
        values.put("type", daysItem.getType());
        values.put("nr", daysItem.getNr());
        values.put("pause", daysItem.getPause());
        values.put("hours", daysItem.getHours());
        values.put("begin_time", daysItem.getBeginTime());
        values.put("end_time", daysItem.getEndTime());
        values.put("pause_time", daysItem.getPauseTime());
        // checked_time is put as a Boolean, unlike the numeric and text fields around it.
        values.put("checked_time", daysItem.isCheckedTime());
        values.put("surcharge", daysItem.getSurcharge());
        values.put("netto_per_hours", daysItem.getNettoPerHours());
        values.put("summe", daysItem.getSumme());
        values.put("sick_hours", daysItem.getSickHours());
        values.put("vacation_hours", daysItem.getVacationHours());
        values.put("place", daysItem.getPlace());
        values.put("activity", daysItem.getActivity());
        values.put("notes", daysItem.getNotes());

        int result = (int)db.insert("day_list", null, values);

        return result;
    }

}
