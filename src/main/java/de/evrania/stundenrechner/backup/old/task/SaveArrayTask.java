/*
 * Writes a list of YearOldItem objects to an app-private file as one JSON document, on a
 * background thread, in the shape LoadArrayTask reads back. onPreExecute calls onStart.
 * doInBackground walks years, months and days, builds nested JSONObjects under "data" keys and
 * writes them. onPostExecute then calls onFinish. Errors are only printed, so onFinish runs
 * whether or not the write succeeded.
 */
package de.evrania.stundenrechner.backup.old.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.evrania.stundenrechner.backup.old.item.MonthOldItem;
import de.evrania.stundenrechner.backup.old.item.YearOldItem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass it and call execute(); the params are ignored.
 */
public abstract class SaveArrayTask extends AsyncTask<String, Void, String> {

    private ProgressDialog progress;

    private Activity activity;
    private String filename;
    /**
     * This is the same list the caller passed, not a copy, and it is read on the background thread
     * during serialization.
     */
    private ArrayList<YearOldItem> yearOldItem;

    public SaveArrayTask(Activity activity, String filename, ArrayList<YearOldItem> yearOldItem) {
        this.activity    = activity;
        this.filename    = filename;
        this.yearOldItem = yearOldItem;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground starts.
        onStart();
    }

    protected String doInBackground(String... params) {

        /** ------------------------------------------------
         *
         *  Einlesen der Arrays
         *
         *  ------------------------------------------------ */

        try {
            JSONArray data = new JSONArray();

            for(int y = 0; y < this.yearOldItem.size(); y++) {

                JSONObject oYear = new JSONObject();
                // A JSONException in one year is caught here, and that year is still appended to
                // data below with whatever fields were put before the error.
                try {
                    // Year values go in as their own numeric types, while month and day values
                    // below are stored as strings. LoadArrayTask reads both with getString, which
                    // in Android's org.json turns numbers into text.
                    oYear.put("year", this.yearOldItem.get(y).getYear());
                    oYear.put("pause", this.yearOldItem.get(y).getPause());
                    oYear.put("hours", this.yearOldItem.get(y).getHours());
                    oYear.put("summe", this.yearOldItem.get(y).getSumme());

                    oYear.put("workCount", this.yearOldItem.get(y).getWorkCount());
                    oYear.put("vacationCount", this.yearOldItem.get(y).getVacationCount());
                    oYear.put("sickCount", this.yearOldItem.get(y).getSickCount());

                    /**
                     *  Monate auslesen
                     */
                    JSONArray oMonths = new JSONArray();
                    for(int m = 0; m < this.yearOldItem.get(y).getMonth().size(); m++) {

                        JSONObject oMonth = new JSONObject();

                        // Concatenating with "" stores every month field as a string; the loader
                        // parses them back with Controls.setFloat and Integer.parseInt.
                        oMonth.put("name",  "" + this.yearOldItem.get(y).getMonth().get(m).getMonthName());
                        oMonth.put("pause",  "" + this.yearOldItem.get(y).getMonth().get(m).getPause());
                        oMonth.put("hours",  "" + this.yearOldItem.get(y).getMonth().get(m).getHours());
                        oMonth.put("netto", "" + this.yearOldItem.get(y).getMonth().get(m).getNettoPerHours());
                        oMonth.put("summe",  "" + this.yearOldItem.get(y).getMonth().get(m).getSumme());
                        oMonth.put("nr",  "" + this.yearOldItem.get(y).getMonth().get(m).getMonthNr());

                        oMonth.put("workCount",  "" + this.yearOldItem.get(y).getMonth().get(m).getWorkCount());
                        oMonth.put("vacationCount",  "" + this.yearOldItem.get(y).getMonth().get(m).getVacationCount());
                        oMonth.put("sickCount",  "" + this.yearOldItem.get(y).getMonth().get(m).getSickCount());

                        /**
                         *  Tage auslesen
                         */
                        JSONArray oDays = new JSONArray();
                        for(int d = 0; d < this.yearOldItem.get(y).getMonth().get(m).dayList.size(); d++) {

                            JSONObject oDay = new JSONObject();

                            // Type and checkedTime are saved as strings too. The loader reads them
                            // with getInt and getBoolean, which in Android's org.json accept
                            // numeric and "true"/"false" text.
                            oDay.put("type", ""+this.yearOldItem.get(y).getMonth().get(m).dayList.get(d).getType());
                            oDay.put("name", "" + this.yearOldItem.get(y).getMonth().get(m).dayList.get(d).getDayName());
                            oDay.put("date", "" + this.yearOldItem.get(y).getMonth().get(m).dayList.get(d).getDayNr());

                            oDay.put("pauseTime", "" + this.yearOldItem.get(y).getMonth().get(m).dayList.get(d).getPauseTime());
                            oDay.put("beginTime", "" + this.yearOldItem.get(y).getMonth().get(m).dayList.get(d).getBeginTime());
                            oDay.put("endTime", "" + this.yearOldItem.get(y).getMonth().get(m).dayList.get(d).getEndTime());
                            oDay.put("checkedTime", "" + this.yearOldItem.get(y).getMonth().get(m).dayList.get(d).isCheckedTime());

                            oDay.put("pause", "" + this.yearOldItem.get(y).getMonth().get(m).dayList.get(d).getPause());
                            oDay.put("hours", "" + this.yearOldItem.get(y).getMonth().get(m).dayList.get(d).getHours());
                            oDay.put("surcharge", "" + this.yearOldItem.get(y).getMonth().get(m).dayList.get(d).getSurcharge());

                            oDay.put("vacationHours", "" + this.yearOldItem.get(y).getMonth().get(m).dayList.get(d).getVacationHours());
                            oDay.put("sickHours", "" + this.yearOldItem.get(y).getMonth().get(m).dayList.get(d).getSickHours());

                            oDay.put("place", "" + this.yearOldItem.get(y).getMonth().get(m).dayList.get(d).getPlace());
                            oDay.put("activity", "" + this.yearOldItem.get(y).getMonth().get(m).dayList.get(d).getActivity());
                            oDay.put("notes", "" + this.yearOldItem.get(y).getMonth().get(m).dayList.get(d).getNotes());

                            // Console output only; it doesn't affect the file.
                            System.out.println("Day: "+this.yearOldItem.get(y).getMonth().get(m).dayList.get(d).getDayNr());

                            oDays.put(oDay);
                        }

                        // Each level nests its children under the key "data", matching the keys
                        // LoadArrayTask walks.
                        oMonth.put("data", oDays);
                        oMonths.put(oMonth);
                    }

                    oYear.put("data", oMonths);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                data.put(oYear);
            }

            /** ------------------------------------------------
             *
             *  Speichern
             *
             *  ------------------------------------------------ */

            JSONObject main = new JSONObject();
            main.put("data", data);

            // The pretty-printed copy only goes to standard output; the file gets the compact
            // form.
            Gson cGson = new GsonBuilder().setPrettyPrinting().create();
            JsonParser cJsonParser = new JsonParser();
            JsonElement oNewJson = cJsonParser.parse(main.toString());
            System.out.println(cGson.toJson(oNewJson));

            try {
                // MODE_PRIVATE replaces any existing file of that name in the app's private
                // storage.
                FileOutputStream fos = activity.openFileOutput(filename, Context.MODE_PRIVATE);
                OutputStreamWriter wrt = new OutputStreamWriter(fos);
                // main.toString() has no line breaks, which LoadArrayTask needs because it reads
                // only the first line.
                wrt.write(main.toString());
                wrt.close();
            } catch (IOException e){
                // A failed write is only printed, and onFinish still runs.
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Called on the UI thread after the write attempt, with no result passed.
        onFinish();
    }

    public abstract void onStart();
    public abstract void onFinish();

}
