/*
 * Restores the app's year, month and day tables from a JSON backup file on a background thread.
 * onPreExecute shows a progress dialog and opens the database. doInBackground reads the file and
 * parses it into a tree of old-format year, month and day items, recomputing hours, counts and
 * money sums on the way; it then empties the three tables and inserts the tree inside one
 * transaction. Progress reaches onProgressUpdate as string arrays whose third element selects the
 * action. errorMessage, the two counters and db are reset in onPreExecute and read by the later
 * phases, and onPostExecute closes the database and either shows the error or restarts the app.
 */
package de.evrania.stundenrechner.backup.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;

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
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String arguments given to execute are never read. Progress values are numbers sent as
 * strings and parsed back in onProgressUpdate, and doInBackground's only return gives null.
 */
public class BackupOldLoadTask extends AsyncTask<String, String, String> {
    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * An empty string means success. It holds the message of the last caught read, parse or write
     * exception, and onPostExecute checks its length to pick the message box.
     */
    private String errorMessage;
    /**
     * The parsed backup as a tree: each YearOldItem holds its months and each month its days. It
     * is fully built before anything is deleted or inserted.
     */
    private ArrayList<YearOldItem> yearOldItem;
    /**
     * Value handed to setProgress: one step per year while parsing, then one per year, month and
     * day while writing. It is not reset between the two phases.
     */
    private int progressZaehler;
    /**
     * Counts every year, month and day entry seen while parsing, and becomes the dialog's maximum
     * for the write phase.
     */
    private int zaehler;

    /**
     * Joined with fileName using File.separator in doInBackground.
     */
    private String path;
    private String fileName;
    /**
     * Obtained in onPreExecute and given back through DatabaseManager.closeDatabase in
     * onPostExecute. Every delete and insert in this task goes through it.
     */
    private SQLiteDatabase db;

    /**
     * Only stores the arguments. The dialog, counters and database handle are set up in
     * onPreExecute, which runs on the UI thread before doInBackground.
     */
    public BackupOldLoadTask(Activity activity, String path, String fileName) {
        this.activity = activity;
        this.yearOldItem = new ArrayList<>();
        this.path = path;
        this.fileName = fileName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(this.activity);
        progressDialog.setMessage("Einträge werden gelesen...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // A null format hides the "current/max" number text, leaving only the bar and the
        // percentage.
        progressDialog.setProgressNumberFormat(null);
        progressDialog.show();
        this.errorMessage = "";
        this.progressZaehler = 0;
        this.zaehler = 0;
        // Taken here, before doInBackground starts, so the background code has a handle to use.
        this.db = DatabaseManager.getInstance().openDatabase();
    }

    @Override
    protected String doInBackground(String... strings) {
        File sd = Environment.getExternalStorageDirectory();
        // The file is addressed only by the path and file name passed to the constructor.
        File appFile = new File(this.path + File.separator + this.fileName);
        StringBuilder text = new StringBuilder();
        // try-with-resources closes the reader even when a read fails. The lines are joined back
        // with '\n' so the JSON text keeps its line breaks.
        try (BufferedReader br = new BufferedReader(new FileReader(appFile))) {
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        }
        catch (IOException e) {
            // After a read failure, parsing still runs on whatever text was gathered. For an empty
            // text the JSONObject constructor throws, and that message replaces this one.
            this.errorMessage = e.getMessage();
        }

        try {
            System.out.println("Path: " + this.path);
            System.out.println("Response: " + text.toString());
            // Expected shape: a root object whose "data" array holds years, each year's "data"
            // array holds months, and each month's "data" array holds days. getJSONArray,
            // getJSONObject and getString throw JSONException when a key is missing, which ends
            // the parse.
            JSONObject jsonObject = new JSONObject(text.toString());
            JSONArray jsonYear = jsonObject.getJSONArray("data");
            // Mode 3 sets the dialog maximum to the number of years, so the parse phase shows one
            // bar step per year.
            this.publishProgress(""+this.progressZaehler, ""+this.zaehler, "3", ""+jsonYear.length());
            for (int i = 0; i < jsonYear.length(); i++) {
                this.zaehler++;
                this.progressZaehler++;
                this.publishProgress(""+this.progressZaehler, ""+this.zaehler, "1");
                JSONObject jsonYearData = jsonYear.getJSONObject(i);
                YearOldItem year = new YearOldItem();
                // Nr is the 1-based position of the year in the file.
                year.setNr((i + 1));
                year.setYear(jsonYearData.getString("year"));
                // pause, hours and summe are required here. hours and summe are replaced by
                // recomputed totals at the end of this year's loop, while pause keeps the file
                // value.
                year.setPause(Controls.setFloat(jsonYearData.getString("pause")));
                year.setHours(Controls.setFloat(jsonYearData.getString("hours")));
                year.setSumme(Controls.setFloat(jsonYearData.getString("summe")));
                // The counts are optional and read as strings. Non-numeric text throws
                // NumberFormatException, which is caught below and reported. Any value read is
                // overwritten by the recomputed counts later.
                if (!jsonYearData.isNull("workCount")) {
                    year.setWorkCount(Integer.parseInt(jsonYearData.getString("workCount")));
                }
                if (!jsonYearData.isNull("vacationCount")) {
                    year.setVacationCount(Integer.parseInt(jsonYearData.getString("vacationCount")));
                }
                if (!jsonYearData.isNull("sickCount")) {
                    year.setSickCount(Integer.parseInt(jsonYearData.getString("sickCount")));
                }
                this.yearOldItem.add(year);

                // Year accumulators, filled from every day of every month of this year.
                float yearHoursSum = 0;
                float yearSummeSum = 0;
                float yearSupplementSum = 0;
                int yearWorkCountSum = 0;
                int yearVacationCountSum = 0;
                int yearSickCountSum = 0;
                JSONArray jsonMonth = jsonYearData.getJSONArray("data");
                for (int m = 0; m < jsonMonth.length(); m++) {
                    this.zaehler++;
                    JSONObject jsonMonthData = jsonMonth.getJSONObject(m);
                    MonthOldItem month = new MonthOldItem();
                    month.setMonthName(jsonMonthData.getString("name"));
                    month.setPause(Controls.setFloat(jsonMonthData.getString("pause")));
                    month.setHours(Controls.setFloat(jsonMonthData.getString("hours")));
                    month.setNettoPerHours(Controls.setFloat(jsonMonthData.getString("netto")));
                    month.setSumme(Controls.setFloat(jsonMonthData.getString("summe")));
                    // nr is required and must be an integer string.
                    month.setMonthNr(Integer.parseInt(jsonMonthData.getString("nr")));
                    if (!jsonMonthData.isNull("workCount")) {
                        month.setWorkCount(Integer.parseInt(jsonMonthData.getString("workCount")));
                    }
                    if (!jsonMonthData.isNull("vacationCount")) {
                        month.setVacationCount(Integer.parseInt(jsonMonthData.getString("vacationCount")));
                    }
                    if (!jsonMonthData.isNull("sickCount")) {
                        month.setSickCount(Integer.parseInt(jsonMonthData.getString("sickCount")));
                    }
                    // The last list entry is the year added just above, so the month joins the
                    // current year at index m.
                    this.yearOldItem.get(this.yearOldItem.size()-1).getMonth().add(month);

                    JSONArray jsonDay = jsonMonthData.getJSONArray("data");
                    // Month accumulators, reset for each month.
                    int monthWorkCountSum = 0;
                    int monthHolidayCountSum = 0;
                    float monthHoursSum = 0;
                    int monthSickCountSum = 0;
                    float monthNettoSum = 0;
                    float monthAccountSum = 0;
                    for (int d = 0; d < jsonDay.length(); d++) {
                        this.zaehler++;
                        JSONObject jsonDayData = jsonDay.getJSONObject(d);
                        DayOldItem day = new DayOldItem();
                        // Missing day fields get defaults: type 0 counts as a work day, times
                        // become "00:00" so the substring parsing below still works, checkedTime
                        // becomes true, numbers become 0 and texts become "".
                        if (!jsonDayData.isNull("type")) {
                            day.setType(jsonDayData.getInt("type"));
                        }
                        else {
                            day.setType(0);
                        }
                        // Name and date have no default; when absent they stay as DayOldItem was
                        // constructed.
                        if (!jsonDayData.isNull("name")) {
                            day.setDayName(jsonDayData.getString("name"));
                        }
                        if (!jsonDayData.isNull("date")) {
                            day.setDayNr(jsonDayData.getString("date"));
                        }
                        if (!jsonDayData.isNull("pauseTime")) {
                            day.setPauseTime(jsonDayData.getString("pauseTime"));
                        }
                        else {
                            day.setPauseTime("00:00");
                        }
                        if (!jsonDayData.isNull("beginTime")) {
                            day.setBeginTime(jsonDayData.getString("beginTime"));
                        }
                        else {
                            day.setBeginTime("00:00");
                        }
                        if (!jsonDayData.isNull("endTime")) {
                            day.setEndTime(jsonDayData.getString("endTime"));
                        }
                        else {
                            day.setEndTime("00:00");
                        }
                        if (!jsonDayData.isNull("checkedTime")) {
                            day.setCheckedTime(jsonDayData.getBoolean("checkedTime"));
                        }
                        else {
                            day.setCheckedTime(true);
                        }
                        if (!jsonDayData.isNull("pause")) {
                            day.setPause(Controls.setFloat(jsonDayData.getString("pause")));
                        }
                        else {
                            day.setPause(0.0f);
                        }
                        if (!jsonDayData.isNull("hours")) {
                            day.setHours(Controls.setFloat(jsonDayData.getString("hours")));
                        }
                        else {
                            day.setHours(0.0f);
                        }
                        if (!jsonDayData.isNull("surcharge")) {
                            day.setSurcharge(Controls.setFloat(jsonDayData.getString("surcharge")));
                        }
                        else {
                            day.setSurcharge(0.0f);
                        }
                        if (!jsonDayData.isNull("vacationHours")) {
                            day.setVacationHours(Controls.setFloat(jsonDayData.getString("vacationHours")));
                        }
                        else {
                            day.setVacationHours(0.0f);
                        }
                        if (!jsonDayData.isNull("sickHours")) {
                            day.setSickHours(Controls.setFloat(jsonDayData.getString("sickHours")));
                        }
                        else {
                            day.setSickHours(0.0f);
                        }
                        if (!jsonDayData.isNull("place")) {
                            day.setPlace(jsonDayData.getString("place"));
                        }
                        else {
                            day.setPlace("");
                        }
                        if (!jsonDayData.isNull("activity")) {
                            day.setActivity(jsonDayData.getString("activity"));
                        }
                        else {
                            day.setActivity("");
                        }
                        if (!jsonDayData.isNull("notes")) {
                            day.setNotes(jsonDayData.getString("notes"));
                        }
                        else {
                            day.setNotes("");
                        }

                        // The work count uses the hours from the file, read before the
                        // recomputation below. A checked work day stored with 0 hours is therefore
                        // not counted, even when its times give positive hours.
                        if (day.getType() == 0 && day.getHours() > 0) {
                            monthWorkCountSum++;
                            yearWorkCountSum++;
                        }
                        // Type 1 days count as vacation and type 2 days as sick. Their hours from
                        // the file go into the sums at this point only; the hours branch below is
                        // for work days.
                        if (day.getType() == 1) {
                            monthHolidayCountSum++;
                            yearVacationCountSum++;
                            monthHoursSum = monthHoursSum + day.getHours();
                            yearHoursSum = yearHoursSum + day.getHours();
                        }
                        if (day.getType() == 2) {
                            monthSickCountSum++;
                            yearSickCountSum++;
                            monthHoursSum = monthHoursSum + day.getHours();
                            yearHoursSum = yearHoursSum + day.getHours();
                        }
                        // Checked work days get their hours recomputed from begin, end and pause
                        // time, and the result overwrites the file value. Unchecked work days keep
                        // the file hours in the else branch.
                        if (day.getType() == 0 && day.isCheckedTime()) {
                            // Only beginTime is tested for a colon, but all three times are cut
                            // with substring(0, 2) and substring(3, 5), so they must be in HH:MM
                            // form. A checked work day whose begin time has no colon keeps its
                            // file hours and adds nothing to the hour sums, though those hours
                            // still enter the money sums below.
                            if (day.getBeginTime().indexOf(":") >= 0) {
                                float millisFactor = 1440; // Ein Tag in Minuten

                                // The pause is converted to hours at once, while begin and end
                                // stay in minutes until the difference is taken. Each two-digit
                                // field is read as its number; for example, "00:30" gives (0 * 60
                                // + 30) / 60 = 0.5 hours.
                                float hoursPause = (Controls.setFloat(day.getPauseTime().substring(0, 2)) * 60 +
                                        Controls.setFloat(day.getPauseTime().substring(3, 5))) / 60;
                                float hoursBegin = (Controls.setFloat(day.getBeginTime().substring(0, 2)) * 60 +
                                        Controls.setFloat(day.getBeginTime().substring(3, 5)));
                                float hoursEnd = (Controls.setFloat(day.getEndTime().substring(0, 2)) * 60 +
                                        Controls.setFloat(day.getEndTime().substring(3, 5)));
                                // An end earlier than the begin means the shift crosses midnight.
                                // For example, 22:00 to 06:00 gives 1320 and 360 minutes, a = 960,
                                // 1440 - 960 = 480 minutes or 8 hours, and with a 00:30 pause the
                                // day gets 7.5 hours.
                                if (hoursEnd < hoursBegin) {
                                    float a = (hoursBegin - hoursEnd);
                                    hoursEnd = millisFactor - a;
                                    hoursEnd = hoursEnd / 60;
                                    hoursEnd = Controls.setFloat(String.valueOf(hoursEnd));
                                    hoursEnd = hoursEnd - hoursPause;
                                    monthHoursSum = monthHoursSum + hoursEnd;
                                    yearHoursSum = yearHoursSum + hoursEnd;
                                    day.setHours(hoursEnd);
                                }
                                else {
                                    // Same-day shift. For example, 08:00 to 16:30 is 990 - 480 =
                                    // 510 minutes or 8.5 hours, and with a 00:45 pause the day
                                    // gets 7.75 hours.
                                    hoursEnd = hoursEnd - hoursBegin;
                                    hoursEnd = hoursEnd / 60;
                                    hoursEnd = Controls.setFloat(String.valueOf(hoursEnd));
                                    hoursEnd = hoursEnd - hoursPause;
                                    monthHoursSum = monthHoursSum + hoursEnd;
                                    yearHoursSum = yearHoursSum + hoursEnd;
                                    day.setHours(hoursEnd);
                                }
                            }
                        }
                        else if (day.getType() == 0) {
                            // Unchecked work days, and any type other than 0, 1 or 2, add hours
                            // only here or not at all. Types 1 and 2 were already summed above.
                            monthHoursSum = monthHoursSum + day.getHours();
                            yearHoursSum = yearHoursSum + day.getHours();
                        }
                        // The surcharge is a percentage of the day's base pay. For example, 8
                        // hours at 12.5 per hour is t = 100, and a surcharge of 25 adds 25 to both
                        // the month and year supplement.
                        if (day.getSurcharge() > 0) {
                            float t = day.getHours() * month.getNettoPerHours();
                            monthAccountSum = monthAccountSum + (t * day.getSurcharge() / 100);
                            yearSupplementSum = yearSupplementSum + (t * day.getSurcharge() / 100);
                        }
                        // Base pay is added for every day type, using the hours as they stand
                        // after any recomputation.
                        monthNettoSum = monthNettoSum + (day.getHours() * month.getNettoPerHours());
                        yearSummeSum = yearSummeSum + (day.getHours() * month.getNettoPerHours());
                        // The month's index in the current year's list equals m, because the
                        // months were appended in loop order.
                        this.yearOldItem.get(this.yearOldItem.size()-1).getMonth().get(m).getDays().add(day);
                    }

                    // The month's summe (base pay plus surcharges), counts and hours are replaced
                    // by the values summed from its days. Name, nr, pause and netto keep the file
                    // values.
                    this.yearOldItem.get(this.yearOldItem.size()-1).getMonth().get(this.yearOldItem.get(this.yearOldItem.size()-1).getMonth().size()-1).setSumme(monthNettoSum + monthAccountSum);
                    this.yearOldItem.get(this.yearOldItem.size()-1).getMonth().get(this.yearOldItem.get(this.yearOldItem.size()-1).getMonth().size()-1).setWorkCount(monthWorkCountSum);
                    this.yearOldItem.get(this.yearOldItem.size()-1).getMonth().get(this.yearOldItem.get(this.yearOldItem.size()-1).getMonth().size()-1).setVacationCount(monthHolidayCountSum);
                    this.yearOldItem.get(this.yearOldItem.size()-1).getMonth().get(this.yearOldItem.get(this.yearOldItem.size()-1).getMonth().size()-1).setSickCount(monthSickCountSum);
                    this.yearOldItem.get(this.yearOldItem.size()-1).getMonth().get(this.yearOldItem.get(this.yearOldItem.size()-1).getMonth().size()-1).setHours(monthHoursSum);
                }
                // The year's summe, counts and hours are likewise replaced by the sums over all
                // its days; the year's pause keeps the file value.
                this.yearOldItem.get(this.yearOldItem.size()-1).setSumme(yearSummeSum + yearSupplementSum);
                this.yearOldItem.get(this.yearOldItem.size()-1).setWorkCount(yearWorkCountSum);
                this.yearOldItem.get(this.yearOldItem.size()-1).setVacationCount(yearVacationCountSum);
                this.yearOldItem.get(this.yearOldItem.size()-1).setSickCount(yearSickCountSum);
                this.yearOldItem.get(this.yearOldItem.size()-1).setHours(yearHoursSum);
            }
            // All three tables are cleared only after the whole file has been parsed. A
            // JSONException while reading therefore leaves the existing data in place. From this
            // point on, the stored data is replaced entirely by the backup, in one transaction.
            this.db.beginTransaction();
            this.db.delete("year_list", null, null);
            this.db.delete("month_list", null, null);
            this.db.delete("day_list", null, null);
            // Mode 2 switches the dialog text and sets its maximum to the total entry count for
            // the write phase.
            this.publishProgress(""+this.progressZaehler, ""+this.zaehler, "2");
            // Sort ids are 1-based and follow file order. Month ids restart at 1 for each year,
            // and day ids restart at 1 for each month.
            long yearSort = 0;
            for(int y = 0; y < this.yearOldItem.size(); y++) {
                yearSort++;
                this.progressZaehler++;
                this.publishProgress(""+this.progressZaehler, ""+this.zaehler, "1");
                YearItem item = new YearItem();
                item.setSortId(yearSort);
                // The year string is only converted to a number here. A NumberFormatException at
                // this point happens inside the transaction, so the deletes above are undone.
                item.setYear(Integer.parseInt(this.yearOldItem.get(y).getYear()));
                item.setPause(this.yearOldItem.get(y).getPause());
                item.setHours(this.yearOldItem.get(y).getHours());
                item.setSumme(this.yearOldItem.get(y).getSumme());
                item.setWorkCount(this.yearOldItem.get(y).getWorkCount());
                item.setVacationCount(this.yearOldItem.get(y).getVacationCount());
                item.setSickCount(this.yearOldItem.get(y).getSickCount());

                // The new row id becomes year_id for this year's month and day rows.
                long yearId = this.yearInsert(item);
                item.setId(yearId);

                long monthSort = 0;
                for (int j = 0; j < this.yearOldItem.get(y).getMonth().size(); j++) {
                    monthSort++;
                    this.progressZaehler++;
                    this.publishProgress(""+this.progressZaehler, ""+this.zaehler, "1");
                    MonthItem mItem = new MonthItem();
                    mItem.setSortId(monthSort);
                    mItem.setYearId(yearId);
                    mItem.setNr(this.yearOldItem.get(y).getMonth().get(j).getMonthNr());
                    mItem.setMonth(this.yearOldItem.get(y).getMonth().get(j).getMonthName());
                    mItem.setHours(this.yearOldItem.get(y).getMonth().get(j).getHours());
                    mItem.setPause(this.yearOldItem.get(y).getMonth().get(j).getPause());
                    mItem.setSumme(this.yearOldItem.get(y).getMonth().get(j).getSumme());
                    mItem.setWorkCount(this.yearOldItem.get(y).getMonth().get(j).getWorkCount());
                    mItem.setVacationCount(this.yearOldItem.get(y).getMonth().get(j).getVacationCount());
                    mItem.setSickCount(this.yearOldItem.get(y).getMonth().get(j).getSickCount());

                    // The new row id becomes month_id for this month's day rows.
                    long monthId = this.monthInsert(mItem);
                    mItem.setId(monthId);

                    long daySort = 0;
                    for (int k = 0; k < this.yearOldItem.get(y).getMonth().get(j).getDays().size(); k++) {
                        daySort++;
                        this.progressZaehler++;
                        this.publishProgress(""+this.progressZaehler, ""+this.zaehler, "1");
                        DaysItem dItem = new DaysItem();
                        dItem.setSortId(daySort);
                        dItem.setYearId(yearId);
                        dItem.setMonthId(monthId);
                        dItem.setDay(this.yearOldItem.get(y).getMonth().get(j).getDays().get(k).getDayName());
                        dItem.setType(this.yearOldItem.get(y).getMonth().get(j).getDays().get(k).getType());
                        dItem.setNr(this.yearOldItem.get(y).getMonth().get(j).getDays().get(k).getDayNr());
                        dItem.setPause(this.yearOldItem.get(y).getMonth().get(j).getDays().get(k).getPause());
                        dItem.setHours(this.yearOldItem.get(y).getMonth().get(j).getDays().get(k).getHours());
                        dItem.setBeginTime(this.yearOldItem.get(y).getMonth().get(j).getDays().get(k).getBeginTime());
                        dItem.setEndTime(this.yearOldItem.get(y).getMonth().get(j).getDays().get(k).getEndTime());
                        dItem.setPauseTime(this.yearOldItem.get(y).getMonth().get(j).getDays().get(k).getPauseTime());
                        dItem.setCheckedTime(this.yearOldItem.get(y).getMonth().get(j).getDays().get(k).isCheckedTime());
                        dItem.setSurcharge(this.yearOldItem.get(y).getMonth().get(j).getDays().get(k).getSurcharge());
                        // A day row takes the hourly rate of its month. Its summe is rate times
                        // hours without the surcharge, unlike the month summe; for example, 8
                        // hours at 12.5 gives 100.
                        dItem.setNettoPerHours(this.yearOldItem.get(y).getMonth().get(j).getNettoPerHours());
                        dItem.setSumme(this.yearOldItem.get(y).getMonth().get(j).getNettoPerHours() * this.yearOldItem.get(y).getMonth().get(j).getDays().get(k).getHours());
                        dItem.setSickHours(this.yearOldItem.get(y).getMonth().get(j).getDays().get(k).getSickHours());
                        dItem.setVacationHours(this.yearOldItem.get(y).getMonth().get(j).getDays().get(k).getVacationHours());
                        dItem.setPlace(this.yearOldItem.get(y).getMonth().get(j).getDays().get(k).getPlace());
                        dItem.setActivity(this.yearOldItem.get(y).getMonth().get(j).getDays().get(k).getActivity());
                        dItem.setNotes(this.yearOldItem.get(y).getMonth().get(j).getDays().get(k).getNotes());

                        long daysId = this.daysInsert(dItem);
                        dItem.setId(daysId);
                    }
                }
            }
            // Only reached when every parse and insert succeeded, so only then does endTransaction
            // commit.
            this.db.setTransactionSuccessful();
        }
        catch (JSONException | NumberFormatException e) {
            // A failure while parsing leaves the tables untouched. A failure while writing reaches
            // the finally block with the transaction not marked successful, so endTransaction
            // rolls back the deletes and inserts.
            this.errorMessage = e.getMessage();
            e.printStackTrace();
        }
        finally {
            // The check is needed because a parse failure happens before beginTransaction, and
            // then there is no transaction to end.
            if (this.db.inTransaction())
                this.db.endTransaction();
        }

        // The result is not used; onPostExecute decides success from errorMessage.
        return null;
    }

    @Override
    protected void onProgressUpdate(String... s) {
        // Runs on the UI thread. s[2] selects the action: 1 sets progress from s[0], 2 changes the
        // text and sets the maximum from s[1], and 3 sets the maximum from s[3]. Only the mode-3
        // call passes a fourth element.
        if (Integer.parseInt(s[2]) == 1) {
            progressDialog.setProgress(Integer.parseInt(s[0]));
        }
        if (Integer.parseInt(s[2]) == 2) {
            progressDialog.setMessage("Einträge werden in die Datenbank geschrieben...");
            progressDialog.setMax(Integer.parseInt(s[1]));
        }
        if (Integer.parseInt(s[2]) == 3) {
            progressDialog.setMax(Integer.parseInt(s[3]));
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        this.progressDialog.dismiss();
        // Pairs with the openDatabase call in onPreExecute; it runs on both the success and the
        // error path.
        DatabaseManager.getInstance().closeDatabase();
        // A non-empty message means a caught exception. The tables then hold their old contents,
        // either untouched or rolled back.
        if (this.errorMessage.length() > 0) {
            // Pressing OK only closes the box; the app keeps running with its previous data.
            new MyOKMessageBox(this.activity, "Fehler", this.errorMessage, "OK") {
                @Override
                public void onButtonOKClicked() {
                }
            };
        }
        else {
            new MyOKMessageBox(this.activity, "Backup geladen", "Das Backup wurde erfolgreich geladen.\nDie App wird jetzt neu gestartet!", "OK") {
                @Override
                public void onButtonOKClicked() {
                    // Builds a task-restarting intent for the app's own launch activity, taken
                    // from the package manager.
                    Intent i = Intent.makeRestartActivityTask(BackupOldLoadTask.this.activity.getPackageManager().getLaunchIntentForPackage(BackupOldLoadTask.this.activity.getPackageName()).getComponent());
                    BackupOldLoadTask.this.activity.startActivity(i);
                    // The process ends right after the restart is requested, so the app comes back
                    // up in a new process that reads the restored tables.
                    System.exit(0);
                }
            };
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // After a cancel, onPostExecute is not called, so this is the only place the dialog is
        // closed in that case.
        this.progressDialog.dismiss();
    }

    /**
     * Writes one year_list row from the item's fields and returns the row id, narrowed from long
     * to int. SQLiteDatabase.insert reports a failed insert as -1.
     */
    public int yearInsert(YearItem item) {
        int id;
        ContentValues content = new ContentValues();
        content.put("sort_id", item.getSortId());
        content.put("year", item.getYear());
        content.put("hours", item.getHours());
        content.put("pause", item.getPause());
        content.put("summe", item.getSumme());
        content.put("work_count", item.getWorkCount());
        content.put("vacation_count", item.getVacationCount());
        content.put("sick_count", item.getSickCount());

        id = (int) this.db.insert("year_list", null, content);
        return id;
    }

    /**
     * Writes one month_list row linked by year_id and returns its row id as an int, or -1 when the
     * insert fails.
     */
    public int monthInsert(MonthItem item) {
        int id;
        ContentValues content = new ContentValues();
        content.put("sort_id", item.getSortId());
        content.put("year_id", item.getYearId());
        content.put("month", item.getMonth());
        content.put("hours", item.getHours());
        content.put("pause", item.getPause());
        content.put("summe", item.getSumme());
        content.put("nr", item.getNr());
        content.put("work_count", item.getWorkCount());
        content.put("vacation_count", item.getVacationCount());
        content.put("sick_count", item.getSickCount());

        id = (int) this.db.insert("month_list", null, content);
        return id;
    }

    /**
     * Writes one day_list row linked by year_id and month_id, with all time, money and text
     * fields, and returns its row id as an int, or -1 when the insert fails.
     */
    public int daysInsert(DaysItem item) {
        int id;
        ContentValues content = new ContentValues();
        content.put("sort_id", item.getSortId());
        content.put("year_id", item.getYearId());
        content.put("month_id", item.getMonthId());
        content.put("day", item.getDay());
        content.put("type", item.getType());
        content.put("nr", item.getNr());
        content.put("pause", item.getPause());
        content.put("hours", item.getHours());
        content.put("begin_time", item.getBeginTime());
        content.put("end_time", item.getEndTime());
        content.put("pause_time", item.getPauseTime());
        content.put("checked_time", item.isCheckedTime());
        content.put("surcharge", item.getSurcharge());
        content.put("netto_per_hours", item.getNettoPerHours());
        content.put("summe", item.getSumme());
        content.put("sick_hours", item.getSickHours());
        content.put("vacation_hours", item.getVacationHours());
        content.put("place", item.getPlace());
        content.put("activity", item.getActivity());
        content.put("notes", item.getNotes());

        id = (int) this.db.insert("day_list", null, content);
        return id;
    }
}
