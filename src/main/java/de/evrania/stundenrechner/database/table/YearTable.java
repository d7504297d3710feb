package de.evrania.stundenrechner.database.table;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.DatePicker;

import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.database.manager.DatabaseManager;
import de.evrania.stundenrechner.rowitem.YearItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the year_list table. Every public method opens the shared database through
 * DatabaseManager and closes it again before returning, so each open is paired with exactly one
 * close.
 */
public class YearTable {

    // Debugging-Tag für Logcat-Ausgaben
    private static final String LOG_TAG = YearTable.class.getSimpleName();

    public YearTable() {
    }

    /*
        Einen Eintrag für die Datenbank erstellen:
     */
    public boolean insert(YearItem yearItem) {

        // Schreibzugriff auf die Datenbank holen
        SQLiteDatabase writableDb = DatabaseManager.getInstance().openDatabase();

        // Daten für neuen Eintrag speichern, Format: "Spalte" "Wert"
        ContentValues cv = new ContentValues();
        cv.put( "sort_id", yearItem.getSortId() );
        cv.put( "title", yearItem.getTitle() );
        cv.put( "personal_number", yearItem.getPersonalNumber() );
        cv.put( "notes", yearItem.getNotes() );
        cv.put( "year", yearItem.getYear() );
        cv.put( "hours", yearItem.getHours() );
        cv.put( "pause", yearItem.getPause() );
        cv.put( "summe", yearItem.getSumme() );
        cv.put( "work_count", yearItem.getWorkCount() );
        cv.put( "vacation_count", yearItem.getVacationCount() );
        cv.put( "sick_count", yearItem.getSickCount() );

        // Neue Datenbankzeile für Daten einfügen (Datenbank, NULL, Daten für Zeile)
        long newId = writableDb.insert( "year_list", null, cv );

        // SQLiteDatabase.insert returns -1 when the row could not be written; in that case the
        // item is left unchanged and is not added to the in-memory list.
        if (newId != -1) {
            // Der Tabelle die auch die gleiche ID als Sortier-ID setzen.
            cv.clear();
            // A new row gets its own generated id as sort_id, so the newest entry sorts last. For
            // example, id 7 gets sort_id 7, whatever sort_id the item carried before.
            cv.put( "sort_id", newId );
            writableDb.update( "year_list", cv, "id=" + newId, null );

            // The item is updated only after the write, so AppConst.YEAR_ITEM_LIST holds the same
            // id and sort_id as the database.
            yearItem.setId( newId );
            yearItem.setSortId( newId );
            // Add new item to app const so we can show this item
            AppConst.YEAR_ITEM_LIST.add( yearItem );

            DatabaseManager.getInstance().closeDatabase();
            return true;
        } else {
            DatabaseManager.getInstance().closeDatabase();
            return false;
        }
    }

    /*
        Alle Einträge der Datenbank löschen:
    */
    public void delete() {
        // Schreibzugriff auf die Datenbank holen
        SQLiteDatabase writableDb = DatabaseManager.getInstance().openDatabase();
        // Alle Einträge der Tabelle "year" löschen
        writableDb.delete("year_list", null, null);
        DatabaseManager.getInstance().closeDatabase();
    }

    /*
        Einen Eintrag für die Datenbank löschen:
    */
    public void deleteMemo( YearItem yearItem) {
        // Schreibzugriff auf die Datenbank holen
        SQLiteDatabase writableDb = DatabaseManager.getInstance().openDatabase();
        long id = yearItem.getId();
        // This removes only the year row. Month and day rows that point at this year stay in
        // place; deleteYearMemos removes those as well.
        writableDb.delete("year_list", "id=" + id, null);
        Log.d( LOG_TAG, "Eintrag gelöscht! ID: " + id + " Inhalt: " + yearItem.toString() );
        DatabaseManager.getInstance().closeDatabase();
    }

    /*
       Liest den Cursor aus und erzeugt ein YearItem Objekt
       Der Cursor muss direkt vorher über eine Query erzeugt worden sein
    */
    private YearItem cursorToYearMemo(Cursor cursor) {
        // Finde den Index einer Spalte, d.h. die Position der Spalte in der Ergebnismenge
        // Den Wert der Spalte holen wir uns abhängig vom Typ der erwarteten Daten
        int indexId                 = cursor.getColumnIndex( "id" );
        int indexSortId             = cursor.getColumnIndex( "sort_id" );
        int indexTitle              = cursor.getColumnIndex( "title" );
        int indexPersonalNumber     = cursor.getColumnIndex( "personal_number" );
        int indexNotes              = cursor.getColumnIndex( "notes" );
        int indexYear               = cursor.getColumnIndex( "year" );
        int indexHours              = cursor.getColumnIndex( "hours" );
        int indexPause              = cursor.getColumnIndex( "pause" );
        int indexSumme              = cursor.getColumnIndex( "summe" );
        int indexWorkCount          = cursor.getColumnIndex( "work_count" );
        int indexVacationCount      = cursor.getColumnIndex( "vacation_count" );
        int indexSickCount          = cursor.getColumnIndex( "sick_count" );

        // The column types must match createTable: id and sort_id are read as long, the counts and
        // year as int, and hours, pause and summe as float.
        long id                     = cursor.getLong(   indexId );
        long sort_id                = cursor.getLong(   indexSortId );
        String title                = cursor.getString( indexTitle );
        String personal_number      = cursor.getString( indexPersonalNumber );
        String notes                = cursor.getString( indexNotes );
        int year                    = cursor.getInt(    indexYear );
        float hours                 = cursor.getFloat(  indexHours );
        float pause                 = cursor.getFloat(  indexPause );
        float summe                 = cursor.getFloat(  indexSumme );
        int work_count              = cursor.getInt(    indexWorkCount );
        int vacation_count          = cursor.getInt(    indexVacationCount );
        int sick_count              = cursor.getInt(    indexSickCount );

        YearItem yearItem = new YearItem();
        yearItem.setId(             id );
        yearItem.setSortId(         sort_id );
        yearItem.setTitle(          title );
        yearItem.setPersonalNumber(    personal_number );
        yearItem.setNotes(          notes );
        yearItem.setYear(           year );
        yearItem.setHours(          hours );
        yearItem.setPause(          pause );
        yearItem.setSumme(          summe );
        yearItem.setWorkCount(      work_count );
        yearItem.setVacationCount(  vacation_count );
        yearItem.setSickCount(      sick_count );

        return yearItem;
    }

    /*
        Alle Einträge der Datenbank auslesen
    */
    public List<YearItem> getAllYearMemos() {
        // Erstelle eine neue ArrayList
        List<YearItem> list = new ArrayList<YearItem>();

        // Eine komfortable Möglichkeit Daten aus der Datenbank zu lesen bietet die Klasse Cursor
        // Im Cursor werden die Ergbnisse einer Abfrage an die Datenbank gespeichert
        SQLiteDatabase readableDb = DatabaseManager.getInstance().openDatabase();
        // Rows come back in sort_id order, which is the order updateSwapTwoItems changes.
        Cursor cursor = readableDb.rawQuery("SELECT * FROM year_list ORDER BY sort_id ASC", null);

        // Die Datensätze können durchlaufen werden (bei einer leeren Ergebnismenge ist direkt isAfterLast() == true)
        // cursor.moveToFirst springt an den Anfang der Ergebnismenge bzw. cursor.moveToNext() weiter zum nächsten Datensatz
        // Mit cursor.isAfterLast() kann abgefragt werden ob der Cursor hinter den letzten Datensatz gefahren wurde
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            YearItem yearItem = cursorToYearMemo( cursor );
            list.add( yearItem );

            Log.d( LOG_TAG, "ID: " + yearItem.getId() + ", Inhalt: " + yearItem.toString() );
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return list;
    }

    /*
        Titel, Personalnummer und Notizen eines Eintrags der Datenbank bearbeiten
    */
    public void updateItem( YearItem yearItem ) {
        // Schreibzugriff auf die Datenbank holen
        SQLiteDatabase writableDb = DatabaseManager.getInstance().openDatabase();
        // Cursor einrichten, die Texte werden als Parameter gebunden
        Cursor cursor = writableDb.rawQuery("UPDATE year_list SET title=?, personal_number=?, notes=?" +
                " WHERE id=" + yearItem.getId(),
                new String[]{ String.valueOf(yearItem.getTitle()),
                              String.valueOf(yearItem.getPersonalNumber()),
                              String.valueOf(yearItem.getNotes()) });
        // rawQuery only compiles the statement. The UPDATE runs when the cursor is first moved, so
        // moveToFirst must stay in place.
        cursor.moveToFirst();
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
    }

    /*
        Delete year entry with given id together with its months and days
    */
    public void deleteYearMemos(long  yearItemId) {
        // Schreibzugriff auf die Datenbank holen
        SQLiteDatabase writableDb = DatabaseManager.getInstance().openDatabase();
        // Cursor einrichten
        Cursor cursor = writableDb.rawQuery("DELETE FROM year_list WHERE id=" + yearItemId, null);
        // The DELETE runs only when the cursor is moved. The year row is deleted first, then
        // months and days by year_id.
        cursor.moveToFirst();
        cursor.close();

        // Cursor einrichten
        Cursor cursorMonth = writableDb.rawQuery("DELETE FROM month_list WHERE year_id=" + yearItemId, null);
        cursorMonth.moveToFirst();
        cursorMonth.close();

        // Cursor einrichten
        Cursor cursorDay = writableDb.rawQuery("DELETE FROM day_list WHERE year_id=" + yearItemId, null);
        cursorDay.moveToFirst();
        cursorDay.close();

        // Close Database
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Returns the stored summe of the current calendar month for the current year, or 0 when
     * either the year row or the month row is missing.
     */
    public float getSummeThisMonth(Activity activity) {
        SQLiteDatabase writableDb;
        Cursor cursor;
        float summe = 0;
        long year_id;
        String[] MONTHS = {"Januar", "Februar", "März", "April", "Mai", "Juni", "Juli", "August", "September", "Oktober", "November", "Dezember"};

        // check if year is created
        DatePicker datePickerStartDate = new DatePicker( activity );
        writableDb = DatabaseManager.getInstance().openDatabase();
        cursor = writableDb.rawQuery("SELECT * FROM year_list WHERE year=" + datePickerStartDate.getYear(),
                null);
        cursor.moveToFirst();
        if( cursor.getCount() > 0 ) {
            // Only the first row with this year is used if several exist.
            year_id             = cursor.getInt(cursor.getColumnIndex("id"));
            // month
            Cursor cursorMonth = writableDb.rawQuery("SELECT * FROM month_list WHERE year_id=" + year_id +
                            " AND month='" + MONTHS[datePickerStartDate.getMonth()] + "'",
                    null);
            cursorMonth.moveToFirst();
            if (cursorMonth.getCount() > 0) {
                summe = cursorMonth.getFloat(cursorMonth.getColumnIndex("summe"));
            }
            cursorMonth.close();
        } // END get id year

        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        return summe;
    }

    /**
     * Stores each item's sort_id. The caller has already exchanged them, so ids 3 and 5 that had
     * sort_ids 30 and 50 are passed, and stored, as 3→50 and 5→30.
     */
    public void updateSwapTwoItems(long id_one, long id_two, long sort_id_one, long sort_id_two) {
        // Schreibzugriff auf die Datenbank holen
        SQLiteDatabase writableDb = DatabaseManager.getInstance().openDatabase();
        // First Swipe Item - ID-TWO
        ContentValues cv = new ContentValues();
        cv.put( "sort_id", sort_id_two );
        writableDb.update( "year_list", cv, "id=" + id_two, null );
        // Second Swipe Item - ID_ONE
        cv.clear();
        cv.put( "sort_id", sort_id_one );
        writableDb.update( "year_list", cv, "id=" + id_one, null );
        DatabaseManager.getInstance().closeDatabase();
    }

    /*
        SQL-Anweisung zum Erzeugen der Jahres-Tabelle
    */
    public static String createTable(){
        // Text columns default to the empty string and are NOT NULL; the numeric columns default
        // to 0.
        return "CREATE TABLE year_list(" +
            "id"              + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "sort_id"         + " INT(10) DEFAULT 0, " +
            "title"           + " TEXT NOT NULL DEFAULT '', " +
            "personal_number" + " TEXT NOT NULL DEFAULT '', " +
            "notes"           + " TEXT NOT NULL DEFAULT '', " +
            "year"            + " INT(10) DEFAULT 0, " +
            "hours"           + " FLOAT DEFAULT 0, " +
            "pause"           + " FLOAT DEFAULT 0, " +
            "summe"           + " FLOAT DEFAULT 0, " +
            "work_count"      + " INT(10) DEFAULT 0, " +
            "vacation_count"  + " INT(10) DEFAULT 0, " +
            "sick_count"      + " INT(10) DEFAULT 0" +
        ");";
    }
}
