/*
 * Static helpers for an hour-tracking app: lenient parsing of numbers and "HH:MM" strings into int
 * and float with 0 as the fallback, formatting of hours, keyboard and share UI helpers, and
 * discovery of storage roots to offer as backup folders. Settings are kept in public static fields
 * of AppConst. saveSettings writes them as one single-line JSON object to an app-private file, and
 * loadSettings reads the first line of that file back and assigns each key that is present.
 * Reading and writing therefore depend on the file keeping the whole object on one line.
 */
package de.evrania.stundenrechner.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.rowitem.StorageDirItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Controls {
	
	/**
	 * Returns 0 for any input that Integer.parseInt rejects, including null, which parseInt also
	 * reports as a NumberFormatException.
	 */
	public static int checkInt(String intValue) {
			int ret = 0;

			try {
				ret = Integer.parseInt(intValue);
			} catch (NumberFormatException nfe) {
				return 0;
			}
			
			return ret;
	}
	
	// aktuelle Tastatur schließen
	public static void hideKeyboard(Activity activity) {
		// Soft input is closed for the focused view's window.
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// check if no view has focus:
		View v;
		v = activity.getCurrentFocus();
		// With no focused view, a new detached View stands in so the token call has an object to
		// work on.
		if (v == null)
			v = new View(activity);

		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    
    public static void showSendDialog(Activity activity, ArrayList<Uri> uris, String intentType) {
    	
		// The action given here is replaced at once by ACTION_SEND_MULTIPLE, which is what lets
		// EXTRA_STREAM carry a list.
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		// The grant flags let the receiving app open the content URIs created below.
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		shareIntent.setType(intentType);

        // From Android N on, each file URI in the caller's list is replaced in place by a
        // FileProvider content URI, so the caller's list is changed too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for(int i = 0; i < uris.size(); i++) {
                uris.set(i, FileProvider.getUriForFile(
                        activity,
                        "de.evrania.stundenrechner.provider",
                        new File(uris.get(i).getPath())));
            }
        }
		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		activity.startActivity(Intent.createChooser(shareIntent,"Teilen"));
    }

    public static ArrayList<StorageDirItem> getStorageDirectories(Context context) {
        // Final set of paths
        final Set<String> availableDirsS = new LinkedHashSet<>();
        // Primary physical SD-CARD (not emulated)
        final String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        // All Secondary SD-CARDs (all exclude primary) separated by ":"
        final String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
        // Primary emulated SD-CARD
        final String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        // With no emulated target set, the roots come from the platform API on M and newer, and
        // from environment variables or fixed guesses on older versions.
        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
            // Device has physical external storage; use plain paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Null entries, which stand for unavailable volumes, are skipped. Each app folder
                // is cut back to its volume root, e.g.
                // "/storage/emulated/0/Android/data/pkg/files" becomes "/storage/emulated/0/".
                for(File f: context.getExternalFilesDirs(null)) {
                    if (f != null) {
                        String absPath = f.getAbsolutePath();
                        String path = absPath.substring(0, absPath.indexOf("Android/data"));
                        availableDirsS.add(path);
                        System.out.println("Test Path: " + path);
                    }
                }
            } else {
                // The fixed candidate paths are added without checking whether they exist.
                if (TextUtils.isEmpty(rawExternalStorage)) {
                    // EXTERNAL_STORAGE undefined; falling back to default.
                    availableDirsS.addAll(Arrays.asList(getPhysicalPaths()));

                } else {
                    availableDirsS.add(rawExternalStorage);
                }
            }
        } else {
            // Device has emulated storage; external storage paths should have
            // userId burned into them.
            final String rawUserId;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rawUserId = "";
            } else {
                // The user id is taken from the last segment of the external storage path only
                // when that segment is numeric, e.g. "/storage/emulated/0" gives "0".
                final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                final String[] folders = DIR_SEPARATOR.split(path);
                final String lastFolder = folders[folders.length - 1];
                boolean isDigit = false;
                try {
                    Integer.valueOf(lastFolder);
                    isDigit = true;
                } catch (NumberFormatException ignored) {
                }
                rawUserId = isDigit ? lastFolder : "";
            }
            // /storage/emulated/0[1,2,...]
            if (TextUtils.isEmpty(rawUserId)) {
                availableDirsS.add(rawEmulatedStorageTarget);
            } else {
                availableDirsS.add(rawEmulatedStorageTarget + File.separator + rawUserId);
            }
        }
        // Add all secondary storages
        if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
            // All Secondary SD-CARDs split into array
            final String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(File.pathSeparator);
            // SECONDARY_STORAGE lists paths separated by File.pathSeparator (":").
            Collections.addAll(availableDirsS, rawSecondaryStorages);
        }
        // The LinkedHashSet has already dropped duplicates while keeping insertion order, so each
        // root appears once, in the order it was found.
        ArrayList<StorageDirItem> availableDirsA = new ArrayList<>();
        Iterator<String> e = availableDirsS.iterator();

        while(e.hasNext()) {
            String key = e.next();
            // Ensures a trailing slash; appending the Pattern adds its source text "/", so
            // "/storage/emulated/0" becomes "/storage/emulated/0/".
            String dir = key.substring(key.length() - 1, key.length()).equals("/") ?  key : key + DIR_SEPARATOR;
            availableDirsA.add(new StorageDirItem(dir, dir, true));
        }
        // If nothing was found, a single entry for the primary external storage is returned, so
        // the list is never empty.
        if(availableDirsA.size() <= 0) {
            availableDirsA.add(new StorageDirItem("Interner Speicher", Environment.getExternalStorageDirectory().getAbsolutePath() + "/", true));
        }
        return availableDirsA;
    }

    private static String[] getPhysicalPaths() {
        return new String[] {
                "/storage/sdcard0",
                "/storage/sdcard1",
                "/storage/extsdcard",
                "/storage/sdcard0/external_sdcard",
                "/mnt/extsdcard",
                "/mnt/sdcard/external_sd",
                "/mnt/external_sd",
                "/mnt/media_rw/sdcard1",
                "/removable/microsd",
                "/mnt/emmc",
                "/storage/external_SD",
                "/storage/ext_sd",
                "/storage/removable/sdcard1",
                "/data/sdext",
                "/data/sdext2",
                "/data/sdext3",
                "/data/sdext4",
                "/sdcard1",
                "/sdcard2",
                "/storage/microsd"
        };
    }

    /**
     * Used for splitting paths and, via its "/" text, as the appended separator.
     */
    private static final Pattern DIR_SEPARATOR = Pattern.compile("/");
    public static final String SD_CARD = "sdCard";
    public static final String EXTERNAL_SD_CARD = "externalSdCard";
	
	// wandelt einen String in einen int, bei Null wird 0 angegeben
	public static int setInt(String intValue) {
		int ret = 0;

		if(intValue == null)
			intValue = "0";
		if(intValue.equals("null"))
			intValue = "0";
		
		try {
			ret = Integer.parseInt(intValue);
		} catch (NumberFormatException nfe) {
			ret = 0;
		}
		
		return ret;
	}
	
	/**
	 * Null and the text "null" become 0.0 before parsing, because Float.parseFloat throws a
	 * NullPointerException on null instead of a NumberFormatException. Any other text that does
	 * not parse also gives 0.
	 */
	public static float setFloat(String zahlWert) {
		float ret = 0;
		
		if(zahlWert == null)
			zahlWert = "0.0";
		if(zahlWert.equals("null"))
			zahlWert = "0.0";
		DecimalFormat df = new DecimalFormat("#0.00");
		
		// Bei null Fehler passiert nichts mehr
		if(zahlWert == null)
			zahlWert = "0.0";

		try {
			ret = Float.parseFloat(zahlWert);
		} catch (NumberFormatException nfe) {
			ret = 0;
		}
		
		return ret;
	}

	public static String decimalToTime(float zahlWert) {
		String ret = "";
		int mystunde = (int) zahlWert;
		// The fraction of an hour is turned into minutes, e.g. 7.75 gives 7 and round(45.0) = 45,
		// so "7:45". If the fraction rounds to 60 (e.g. 7.999), it carries over to "8:00".
		int mymin = Math.round(60 * (zahlWert - mystunde));
		if(mymin == 60) {
			mystunde += 1;
			mymin = 0;
		}

		String hstunden = "";
		
		hstunden = "" + mystunde;
		
		// Minutes are padded to two digits, so 7.083 gives round(4.98) = 5 and the result "7:05".
		if(mymin < 10) 
			hstunden += ":0" +  mymin;
		else 
			hstunden += ":" +  mymin;
		
		return hstunden;
	}
	
	/**
	 * Only 1 and 2 decimal places have patterns. Grouping and decimal symbols follow the default
	 * locale, e.g. 1234.5 with 2 places gives "1.234,50" under German symbols.
	 */
	public static String setDecimalFloat(float zahlWert, int anzNachkomma) {
		String decimalPattern = "";
		if(anzNachkomma ==  2)   
			decimalPattern = "#,##0.00";
		else if(anzNachkomma ==  1)   
			decimalPattern = "#,##0.0";

		DecimalFormat df = new DecimalFormat(decimalPattern);
		String s = df.format(zahlWert);

			int pos = s.indexOf(",00");
			if(anzNachkomma ==  1) {
			}
		return s;
	}
	
	/**
	 * Returns the input unchanged if it contains a colon; otherwise, and for null, "null" or empty
	 * input, it returns "00:00". The text is not checked any further, e.g. "830" becomes "00:00"
	 * but "a:b" is kept.
	 */
	public static String checkTimeString(String timeString)
	{
		String ret = "00:00";
		
		if(timeString == null)
			timeString = "00:00";
		if(timeString.equals("null"))
			timeString = "00:00";
		if(timeString.length() <= 0)
			timeString = "00:00";
		
		int pos = timeString.indexOf(":");
		if(pos >= 0)
			ret = timeString;
		
		return ret;
	}

	public static String checkString(String timeString)
	{
		String ret = "";
		
		if(timeString != null)
			ret = timeString;

		return ret;
	}
	
	/**
	 * month is zero-based as in Calendar (0 to 11), and anything else gives 0. Day 1 is set
	 * because it exists in every month, so the date cannot roll into the next month; month 1 of a
	 * leap year gives 29.
	 */
	public static int getDaysInMonth(int month, int year) {
	    if (month < 0 || month >= 12) {
	        return 0;
	    }
	    try
	    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	    }
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    }
    
    return 0;
	}
	
	// getStunde aus String
	public static int checkAndCopyHour(String val)
	{
		int ret = 0;
		if(val == null)
			val = "00:00";
		if(val.equals("null"))
			val = "00:00";
		
		int pos = val.indexOf(":");
		if(pos >= 0)
		{
			String newString = val.substring(0, 2);
			int newVal = Integer.parseInt(newString);
			ret = newVal;
		}
		
		return ret;
	}
	
	// getMinute aus String
	public static int checkAndCopyMinute(String val)
	{
		int ret = 0;
		if(val == null)
			val = "00:00";
		if(val.equals("null"))
			val = "00:00";
		int pos = val.indexOf(":");
		if(pos >= 0)
		{
			String newString = val.substring(3);
			int newVal = Integer.parseInt(newString);
			ret = newVal;
		}
		
		return ret;
	}


    public static String convertDecimal(String valueStr)
    {
    	if(valueStr == null)
    		valueStr = "0.00";
        if(valueStr.equals("null"))
        	valueStr = "0.00";
    	
        // The separator is forced to '.', so the result is the same in every locale, e.g. "7,5"
        // fails to parse and gives "0.00", while "7.5" gives "7.50".
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        symbols.setDecimalSeparator('.');
        DecimalFormat df = new DecimalFormat("0.00", symbols);
        
        try {
        	float value = Float.parseFloat(valueStr);
        	return df.format(value);
        } catch (NumberFormatException nfe)
        {
        	return df.format(0.00);
        }
    }
    
    public static void loadSettings(Activity activity, String fileIn)
    {
    	String fromFile = null;

        try {
        	FileInputStream fis = activity.openFileInput(fileIn);
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            String line = null;
            // Only the first line is read, which matches saveSettings writing the whole object on
            // a single line. A missing file raises an IOException, leaving fromFile null so that
            // no setting changes.
            line = reader.readLine();
            
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
			String prettyJson = gson.toJson(line);
            fromFile = line;
            reader.close();
  
        } catch (IOException e) {
        	
        	e.printStackTrace();
        }
        
        
        if(fromFile != null)
        {
   		 JSONObject json;
			try {
				json = new JSONObject(fromFile);
			
		        // A key that is missing or JSON null keeps the current AppConst value. Floats come
		        // in through getString and setFloat, so numeric JSON values and numbers stored as
		        // text both parse.
		        if(!json.isNull("checked_week_days_fill"))
		        	AppConst.SETTINGS_CHECKED_WEEK_DAYS_FILL = json.getBoolean("checked_week_days_fill");
		        if(!json.isNull("netto_per_hours"))
		        	AppConst.SETTINGS_NETTO_PER_HOURS = setFloat(json.getString("netto_per_hours"));
		        if(!json.isNull("checked_time"))
		        	AppConst.SETTINGS_CHECKED_TIME = json.getBoolean("checked_time");
		        if(!json.isNull("place"))
		        	AppConst.SETTINGS_PLACE = json.getString("place");
		        if(!json.isNull("activity"))
		        	AppConst.SETTINGS_ACTIVITY = json.getString("activity");
		        if(!json.isNull("notes"))
		        	AppConst.SETTINGS_NOTES = json.getString("notes");

		        if(!json.isNull("clip_type"))
		        	AppConst.CLIPBOARD_TYPE = Integer.parseInt(json.getString("clip_type"));
		        if(!json.isNull("clip_pause"))
		        	AppConst.CLIPBOARD_PAUSE = setFloat(json.getString("clip_pause"));
		        if(!json.isNull("clip_hours"))
		        	AppConst.CLIPBOARD_HOURS = setFloat(json.getString("clip_hours"));
		        if(!json.isNull("clip_beginTime"))
		        	AppConst.CLIPBOARD_BEGIN_TIME = json.getString("clip_beginTime");
		        if(!json.isNull("clip_endTime"))
		        	AppConst.CLIPBOARD_END_TIME = json.getString("clip_endTime");
		        if(!json.isNull("clip_pauseTime"))
		        	AppConst.CLIPBOARD_PAUSE_TIME = json.getString("clip_pauseTime");
		        if(!json.isNull("clip_checkedTime"))
		        	AppConst.CLIPBOARD_CHECKED_TIME = json.getBoolean("clip_checkedTime");
		        if(!json.isNull("clip_surcharge"))
		        	AppConst.CLIPBOARD_SURCHARGE = setFloat(json.getString("clip_surcharge"));
		        if(!json.isNull("clip_summe"))
		        	AppConst.CLIPBOARD_SUMME = setFloat(json.getString("clip_summe"));
		        if(!json.isNull("clip_vacationHours"))
		        	AppConst.CLIPBOARD_VACATION_HOURS = setFloat(json.getString("clip_vacationHours"));
		        if(!json.isNull("clip_sickHours"))
		        	AppConst.CLIPBOARD_SICK_HOURS = setFloat(json.getString("clip_sickHours"));
		        if(!json.isNull("clip_place"))
		        	AppConst.CLIPBOARD_PLACE = json.getString("clip_place");
		        if(!json.isNull("clip_activity"))
		        	AppConst.CLIPBOARD_ACTIVITY = json.getString("clip_activity");
		        if(!json.isNull("clip_notes"))
		        	AppConst.CLIPBOARD_NOTES = json.getString("clip_notes");
		        if(!json.isNull("export_table_type"))
		        	AppConst.SETTINGS_EXPORT_TABLE_TYPE = json.getInt("export_table_type");
		        if(!json.isNull("hours_in_decimal"))
		        	AppConst.SETTINGS_HOURS_IN_DECIMAL = json.getBoolean("hours_in_decimal");
		        if(!json.isNull("hours_in_decimal2"))
		        	AppConst.SETTINGS_HOURS_IN_DECIMAL2 = json.getBoolean("hours_in_decimal2");

		        
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        
	        
        }
    }
    
    public static void saveSettings(Activity activity, String fileOut)
    {
        // Holds every persisted setting. The key names must match those read in loadSettings.
        JSONObject json = new JSONObject();
        try {
        	
        	json.put("checked_week_days_fill", AppConst.SETTINGS_CHECKED_WEEK_DAYS_FILL);
        	json.put("netto_per_hours", AppConst.SETTINGS_NETTO_PER_HOURS);
        	json.put("checked_time", AppConst.SETTINGS_CHECKED_TIME);
        	json.put("place", AppConst.SETTINGS_PLACE);
        	json.put("activity", AppConst.SETTINGS_ACTIVITY);
        	json.put("notes", AppConst.SETTINGS_NOTES);
        	
        	json.put("clip_type", AppConst.CLIPBOARD_TYPE);
        	json.put("clip_pause", AppConst.CLIPBOARD_PAUSE);
        	json.put("clip_hours", AppConst.CLIPBOARD_HOURS);
        	json.put("clip_beginTime", AppConst.CLIPBOARD_BEGIN_TIME);
        	json.put("clip_endTime", AppConst.CLIPBOARD_END_TIME);
        	json.put("clip_pauseTime", AppConst.CLIPBOARD_PAUSE_TIME);
        	json.put("clip_checkedTime", AppConst.CLIPBOARD_CHECKED_TIME);
        	json.put("clip_surcharge", AppConst.CLIPBOARD_SURCHARGE);
        	json.put("clip_summe", AppConst.CLIPBOARD_SUMME);
        	json.put("clip_vacationHours", AppConst.CLIPBOARD_VACATION_HOURS);
        	json.put("clip_sickHours", AppConst.CLIPBOARD_SICK_HOURS);
        	json.put("clip_place", AppConst.CLIPBOARD_PLACE);
        	json.put("clip_activity", AppConst.CLIPBOARD_ACTIVITY);
        	json.put("clip_notes", AppConst.CLIPBOARD_NOTES);
        	json.put("export_table_type", AppConst.SETTINGS_EXPORT_TABLE_TYPE);
        	json.put("hours_in_decimal", AppConst.SETTINGS_HOURS_IN_DECIMAL);
        	json.put("hours_in_decimal2", AppConst.SETTINGS_HOURS_IN_DECIMAL2);

			// The indented JSON is only printed to standard output. The file gets the compact
			// single-line form that loadSettings expects.
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			JsonElement je = new JsonParser().parse(json.toString());
			String prettyJson = gson.toJson(je);
			System.out.println(prettyJson);
			
	      FileOutputStream outputStream;
	
	      try {
	          // MODE_PRIVATE replaces any existing file of this name in the app's private storage.
	          outputStream = activity.openFileOutput(fileOut, Context.MODE_PRIVATE);
	          OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
	          outputStreamWriter.write(json.toString());
	          outputStreamWriter.close();
	       } catch (IOException e) {
	          e.printStackTrace();
	       }
	
        } catch (JSONException e) {
			e.printStackTrace();
		}
        
    }
}
