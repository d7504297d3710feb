/*
 * Process-wide state shared through public static fields: the settings file name, lists for shared
 * file Uris and names, table helper instances, the selected year, month and day ids, cached item
 * lists, settings values, clipboard values and Excel/PDF layout options. Only SETTINGS_FILE is
 * final, so any class can read or overwrite the others. The class itself neither synchronizes nor
 * persists anything, so a value's meaning at a given moment depends on which code last assigned
 * it.
 */
package de.evrania.stundenrechner.app;

import android.net.Uri;

import de.evrania.stundenrechner.database.table.DaysTable;
import de.evrania.stundenrechner.database.table.ExportTableTable;
import de.evrania.stundenrechner.database.table.MonthTable;
import de.evrania.stundenrechner.database.table.YearTable;
import de.evrania.stundenrechner.rowitem.DaysItem;
import de.evrania.stundenrechner.rowitem.MonthItem;
import de.evrania.stundenrechner.rowitem.SendExcelArray;
import de.evrania.stundenrechner.rowitem.StorageDirItem;
import de.evrania.stundenrechner.rowitem.TutorialsItem;
import de.evrania.stundenrechner.rowitem.YearItem;
import de.evrania.stundenrechner.tableexport.rowitem.ExportTableItem;

import java.util.ArrayList;
import java.util.List;

public class AppConst {

    // Json File Name
    public static final String SETTINGS_FILE = "settings.json";

    // Banner Click
    public static boolean BANNER_CLICK_FULLSCREEN;

    // SendExcel
    public static SendExcelArray SEND_EXCEL_ARRAY;

    // File Share
    public static ArrayList<Uri> URI_EXCEL_FILE_LIST;
    /**
     * These share and storage lists have no initializer and stay null until some code assigns a
     * list. Adding to them before that throws NullPointerException.
     */
    public static ArrayList<String> EXCEL_FILENAME_LIST;

    public static ArrayList<Uri> URI_PDF_FILE_LIST;
    public static ArrayList<String> PDF_FILENAME_LIST;

    /**
     * StorageDir
     */
    public static ArrayList<StorageDirItem> STORAGE_DIR_LIST;

    /**
     * Tabellen
     */
    public static YearTable YEAR_TABLE = new YearTable();
    /**
     * The table helpers are created once when the class loads and the same instances are shared by
     * every caller.
     */
    public static MonthTable MONTH_TABLE = new MonthTable();
    public static DaysTable DAYS_TABLE = new DaysTable();

    /**
     * Each selection id starts at -1 until code assigns a real id.
     */
    public static int YEAR_SELECT_ID = -1;

    public static int MONTH_SELECT_ID = -1;

    public static int DAYS_SELECT_ID = -1;

    /**
     * The cached item lists start as null, unlike EXPORT_TABLE_ITEM_LIST, which starts as an empty
     * list. Readers must handle null before the first assignment.
     */
    public static List<YearItem> YEAR_ITEM_LIST = null;

    public static List<MonthItem> MONTH_ITEM_LIST = null;

    public static List<DaysItem> DAYS_ITEM_LIST = null;

    /**
     * Export Tabelle
     */
    public static List<ExportTableItem> EXPORT_TABLE_ITEM_LIST = new ArrayList<ExportTableItem>();
    public static int SELECT_EXPORT_TABLE_ITEM = 0;
    public static ExportTableTable EXPORT_TABLE_TABLE = new ExportTableTable();

    /**
     * Tutorial List
     */
    public static List<TutorialsItem> TUTORIALS_ITEM_LIST = null;

    /**
     * Settings
     */
    public static float SETTINGS_NETTO_PER_HOURS = 0f;

    public static boolean SETTINGS_CHECKED_WEEK_DAYS_FILL = true;

    public static boolean SETTINGS_CHECKED_TIME = true;

    public static String SETTINGS_PLACE = "";

    public static String SETTINGS_ACTIVITY = "";

    public static String SETTINGS_NOTES = "";

    public static int SETTINGS_EXPORT_TABLE_TYPE = 0;

    public static boolean SETTINGS_HOURS_IN_DECIMAL = true;

    /**
     * YearAdapter reads this flag each time a row is bound. True formats the hours and pause with
     * setDecimalFloat, and false uses Controls.decimalToTime.
     */
    public static boolean SETTINGS_HOURS_IN_DECIMAL2 = true;

    /**
     * Clipboard
     */
    public static int CLIPBOARD_TYPE = 0;

    /**
     * Clipboard numbers start at 0, texts start empty and the three time strings start as "00:00".
     */
    public static float CLIPBOARD_PAUSE = 0f;

    public static float CLIPBOARD_HOURS = 0f;

    public static String CLIPBOARD_BEGIN_TIME = "00:00";

    public static String CLIPBOARD_END_TIME = "00:00";

    public static String CLIPBOARD_PAUSE_TIME = "00:00";

    public static boolean CLIPBOARD_CHECKED_TIME = true;

    public static float CLIPBOARD_SURCHARGE = 0f;

    public static float CLIPBOARD_SUMME = 0f;

    public static float CLIPBOARD_VACATION_HOURS = 0f;

    public static float CLIPBOARD_SICK_HOURS = 0f;

    public static String CLIPBOARD_PLACE = "";

    public static String CLIPBOARD_ACTIVITY = "";

    public static String CLIPBOARD_NOTES = "";

    public static float CLIPBOARD_NETTO_PER_HOURS = 0f;

    /**
     * Excel/PDF
     */
    public static int MONTH_OF_YEAR = 0;
    /**
     * Export options start with month and year at 0 and the table width at 100. Every IS_ flag
     * starts false and every paired text starts empty.
     */
    public static int YEAR = 0;
    public static int TABLE_WIDTH_PERCENTAGE = 100;
    public static boolean IS_SHORTEN_THE_DAY_OF_THE_WEEK_ACTIVATED = false;
    public static boolean IS_HEADLINE_ACTIVATED = false;
    public static String HEADLINE_TEXT = "";
    public static String EMPTY_FIELD_TEXT = "";
    public static boolean IS_EMPTY_FIELD_TEXT_ACTIVATED = false;
    public static boolean IS_MONTH_DISPLAY_ACTIVATED = false;
    public static boolean IS_EMPLOYEES_FIELD_ACTIVATED = false;
    public static String EMPLOYEES_FIELD_TEXT = "";
    public static boolean IS_PERSONAL_NUMBER_FIELD_ACTIVATED = false;
    public static String PERSONAL_NUMBER_FIELD_TEXT = "";
    public static boolean IS_BILLING_PERIOD_FIELD_ACTIVATED = false;
    public static String BILLING_PERIOD_FIELD_TEXT = "";
    public static boolean IS_EMPLOYEES_SIGNATURE_FIELD_ACTIVATED = false;
    public static String EMPLOYEES_SIGNATURE_FIELD_TEXT = "";
    public static boolean IS_JOB_SITE_SIGNATURE_FIELD_ACTIVATED = false;
    public static String JOB_SITE_SIGNATURE_FIELD_TEXT = "";
}
