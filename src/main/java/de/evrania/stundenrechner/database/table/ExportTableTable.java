/*
 * Keeps the SQLite table of export columns in step with a fixed set of eleven default columns, and
 * mirrors its rows into the shared AppConst.EXPORT_TABLE_ITEM_LIST. getAllExcelTable seeds that
 * list with the defaults, inserts missing rows, patches missing widths and deletes rows whose id
 * was not matched. It then rebuilds the list from the table, ordered by sort_id, using
 * cursorToYear to turn each cursor row into an item. update and updateSwapTwoItems write user
 * changes back by row id. getAllExcelTable, update and updateSwapTwoItems each open the database
 * through DatabaseManager and close it again before returning.
 */
package de.evrania.stundenrechner.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.database.manager.DatabaseManager;
import de.evrania.stundenrechner.tableexport.rowitem.ExportTableItem;

public class ExportTableTable {
    public static final String TABLE = "excel_table_list";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_SORT_ID = "sort_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_MY_TITLE = "my_title";
    public static final String COLUMN_WIDTH_IN_CHARS = "width_in_chars";
    public static final String COLUMN_WIDTH_IN_FLOATS = "width_in_floats";
    public static final String COLUMN_ALIGNMENT = "alignment";
    public static final String COLUMN_VERTICAL_ALIGNMENT = "vertical_alignment";
    public static final String COLUMN_ACTIVATED = "activated";

    //Tabelle erzeugen
    public static String createTable() {
        // sort_id defaults to 0, so a freshly inserted row sorts first until getAllExcelTable sets
        // it. Title and both alignments are NOT NULL, so every insert must supply them. activated
        // holds 0 or 1.
        return "CREATE TABLE " + TABLE + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_SORT_ID + " INT(10) DEFAULT 0, " +
                COLUMN_TITLE + " TEXT NOT NULL, " +
                COLUMN_MY_TITLE + " TEXT, " +
                COLUMN_WIDTH_IN_CHARS + " INT(10) DEFAULT 0, " +
                COLUMN_WIDTH_IN_FLOATS + " FLOAT DEFAULT 0, " +
                COLUMN_ALIGNMENT + " TEXT NOT NULL, " +
                COLUMN_VERTICAL_ALIGNMENT + " TEXT NOT NULL, " +
                COLUMN_ACTIVATED + " INT(1) DEFAULT 0);";
    }

    //Alle Excel Export Tabelle Daten selektieren & speichern
    public void getAllExcelTable() {
        //Standardwerte
        AppConst.EXPORT_TABLE_ITEM_LIST.clear();
        // These eleven items only serve as templates. Their ids 1 to 11 are what the row lookups
        // below search for, and the whole list is cleared and rebuilt from the table at the end.
        AppConst.EXPORT_TABLE_ITEM_LIST.add(new ExportTableItem(1, 1, "Datum", "", 11, 1.f, "centre", "centre", true)); //Default Datum Tabelle
        AppConst.EXPORT_TABLE_ITEM_LIST.add(new ExportTableItem(2, 2, "Tag", "", 6, 0.6f, "centre", "centre", true));
        AppConst.EXPORT_TABLE_ITEM_LIST.add(new ExportTableItem(3, 3, "Beginn", "", 9, 1.f, "centre", "centre", true));
        AppConst.EXPORT_TABLE_ITEM_LIST.add(new ExportTableItem(4, 4, "Ende", "", 9, 1.f, "centre", "centre", true));
        AppConst.EXPORT_TABLE_ITEM_LIST.add(new ExportTableItem(5, 5, "Pause", "", 9, 1.f, "centre", "centre", true));
        AppConst.EXPORT_TABLE_ITEM_LIST.add(new ExportTableItem(6, 6, "Stunden", "", 9, 1.f, "centre", "centre", true));
        AppConst.EXPORT_TABLE_ITEM_LIST.add(new ExportTableItem(7, 7, "A.U.K.", "", 8, 1.f, "centre", "centre", true));
        AppConst.EXPORT_TABLE_ITEM_LIST.add(new ExportTableItem(8, 8, "Arbeitsort", "", 8, 1.f, "centre", "centre", false));
        AppConst.EXPORT_TABLE_ITEM_LIST.add(new ExportTableItem(9, 9, "Tätigkeit", "", 8, 1.f, "centre", "centre", false));
        AppConst.EXPORT_TABLE_ITEM_LIST.add(new ExportTableItem(10, 10, "Notiz", "", 8, 1.f, "centre", "centre", false));
        AppConst.EXPORT_TABLE_ITEM_LIST.add(new ExportTableItem(11, 11, "Verdienst", "", 18, 1.f, "centre", "centre", true)); //Extra Spalte for Verdienst

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Collects the comma-separated ids of every row matched or inserted. The DELETE below
        // keeps only these rows.
        String ids = ""; // For deleting removed items

        //Schaue nach ob Eintrag vorhanden oder nicht
        for (int i = 0; i < AppConst.EXPORT_TABLE_ITEM_LIST.size(); i++) {
            // id is the primary key, so this returns at most one row and the ORDER BY has no
            // effect.
            String selectQuery = "SELECT * FROM " + ExportTableTable.TABLE + " WHERE " + ExportTableTable.COLUMN_ID + "=" + AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getId() + " ORDER BY " + ExportTableTable.COLUMN_SORT_ID + " ASC";
            Cursor cursor = db.rawQuery(selectQuery, null);
            cursor.moveToFirst();

            // my_title is not put here, so a new row keeps NULL there, and sort_id starts at the
            // default 0.
            if(cursor.getCount() == 0) { //Datensatz noch nicht vorhanden, Füge es also hinzu
                ContentValues values = new ContentValues();
                values.put(ExportTableTable.COLUMN_TITLE, AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle());
                values.put(ExportTableTable.COLUMN_WIDTH_IN_CHARS, AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getWidthInChars());
                values.put(ExportTableTable.COLUMN_WIDTH_IN_FLOATS, AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getWidthInFloats());
                values.put(ExportTableTable.COLUMN_ALIGNMENT, AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getAlignment());
                values.put(ExportTableTable.COLUMN_VERTICAL_ALIGNMENT, AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getVerticalAlignment());
                values.put(ExportTableTable.COLUMN_ACTIVATED, AppConst.EXPORT_TABLE_ITEM_LIST.get(i).isActivated());

                // The id comes from AUTOINCREMENT and need not equal the template's id. It is
                // written back into the list item below. insert returns -1 if it fails.
                int id = (int)db.insert(ExportTableTable.TABLE, null, values);

                //Aktualisiere mit aktueller ID
                values.clear();
                // Makes a new row's position equal its id, for example inserted id 12 gets sort_id
                // 12, instead of the default 0.
                values.put(ExportTableTable.COLUMN_SORT_ID, id);
                db.update(ExportTableTable.TABLE, values, ExportTableTable.COLUMN_ID + "=" + id, null);

                AppConst.EXPORT_TABLE_ITEM_LIST.get(i).setId(id);
                AppConst.EXPORT_TABLE_ITEM_LIST.get(i).setSortId(id);

                ids += id + ",";
            } else {
                //Fülle ExportTableItem
                ExportTableItem exportTableItem = cursorToYear(cursor);

                //Wenn keine Breite in der Tabelle vorhanden ist, Default-Breite übernehmen
                if(exportTableItem.getWidthInFloats() <= 0) {
                    // The row was found by the id of item i, so this search stops at item i
                    // itself. Only the table row gets the default width; the in-memory item is
                    // refreshed by the reload at the end.
                    for(int j = 0; j < AppConst.EXPORT_TABLE_ITEM_LIST.size(); j++) {
                        if(AppConst.EXPORT_TABLE_ITEM_LIST.get(j).getId() == exportTableItem.getId()) {
                            ContentValues values = new ContentValues();
                            values.put(ExportTableTable.COLUMN_WIDTH_IN_FLOATS, AppConst.EXPORT_TABLE_ITEM_LIST.get(j).getWidthInFloats());
                            db.update(ExportTableTable.TABLE, values, ExportTableTable.COLUMN_ID + "=" + exportTableItem.getId(), null);
                            break;
                        }
                    }
                }

                // Copies the stored id and sort id into the template so its id goes into ids.
                AppConst.EXPORT_TABLE_ITEM_LIST.get(i).setId(exportTableItem.getId());
                AppConst.EXPORT_TABLE_ITEM_LIST.get(i).setSortId(exportTableItem.getSortId());

                ids += exportTableItem.getId() + "," ;
            }
            cursor.close();
        }
        //Lösche alle Einträge die nicht in AppConst.EXPORT_TABLE_ITEM_LIST enthalten sind
        if(ids.length() > 0) {
            // Strips the trailing comma, for example "1,2,…,11," becomes "1,2,…,11", so the list
            // is valid inside NOT IN (…). With eleven templates ids is never empty here.
            ids = ids.substring(0,ids.length()-1); // Remove last comma;
            {
                // Removes every row whose id was neither matched nor inserted in the loop. The
                // DELETE is issued through rawQuery, and moveToFirst makes the cursor actually run
                // the statement before it is closed.
                String selectQuery = "DELETE FROM " + ExportTableTable.TABLE + " WHERE " + ExportTableTable.COLUMN_ID + " not in (" + ids + ")";
                Cursor c = db.rawQuery(selectQuery, null);
                c.moveToFirst();
                c.close();
            }


        System.out.println("IDS: " + ids);
        }

        // Rebuilds the list from the table, so it reflects the stored titles, widths, activation
        // and order rather than the template values.
        AppConst.EXPORT_TABLE_ITEM_LIST.clear();

        // The list order follows sort_id, which updateSwapTwoItems changes.
        String selectQuery = "SELECT * FROM " + ExportTableTable.TABLE + " ORDER BY " + ExportTableTable.COLUMN_SORT_ID + " ASC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and the list stays empty.
        while(!cursor.isAfterLast()) {
            //Fülle ExportTableItem
            ExportTableItem exportTableItem = cursorToYear(cursor);

            //Füge ExportTableItem zu Liste hinzu
            AppConst.EXPORT_TABLE_ITEM_LIST.add(exportTableItem);
            cursor.moveToNext();
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
    }

    //ExportTableItem holen
    private ExportTableItem cursorToYear(Cursor cursor) {
        // Indices are looked up by name, so the mapping does not depend on column order.
        // getColumnIndex returns -1 for a column the query did not select; SELECT * includes all
        // of them.
        int idIndex = cursor.getColumnIndex(ExportTableTable.COLUMN_ID);
        int sortIdIndex = cursor.getColumnIndex(ExportTableTable.COLUMN_SORT_ID);
        int titleIndex = cursor.getColumnIndex(ExportTableTable.COLUMN_TITLE);
        int myTitleIndex = cursor.getColumnIndex(ExportTableTable.COLUMN_MY_TITLE);
        int widthInCharsIndex = cursor.getColumnIndex(ExportTableTable.COLUMN_WIDTH_IN_CHARS);
        int widthInFloatsIndex = cursor.getColumnIndex(ExportTableTable.COLUMN_WIDTH_IN_FLOATS);
        int alignmentIndex = cursor.getColumnIndex(ExportTableTable.COLUMN_ALIGNMENT);
        int verticalAlignmentIndex = cursor.getColumnIndex(ExportTableTable.COLUMN_VERTICAL_ALIGNMENT);
        int activatedIndex = cursor.getColumnIndex(ExportTableTable.COLUMN_ACTIVATED);

        long id = cursor.getLong(idIndex);
        long sortId = cursor.getLong(sortIdIndex);
        String title = cursor.getString(titleIndex);
        // Can be null for rows inserted by getAllExcelTable, which never sets my_title.
        String myTitle = cursor.getString(myTitleIndex);
        int widthInChars = cursor.getInt(widthInCharsIndex);
        float widthInFloats = cursor.getFloat(widthInFloatsIndex);
        String alignment = cursor.getString(alignmentIndex);
        String verticalAlignment = cursor.getString(verticalAlignmentIndex);
        // Only a stored 1 counts as activated; any other integer reads as false.
        boolean activated = cursor.getInt(activatedIndex) == 1;

        //Fülle ExportTableItem
        ExportTableItem exportTableItem = new ExportTableItem();
        exportTableItem.setId(id);
        exportTableItem.setSortId(sortId);
        exportTableItem.setTitle(title);
        exportTableItem.setMyTitle(myTitle);
        exportTableItem.setWidthInChars(widthInChars);
        exportTableItem.setWidthInFloats(widthInFloats);
        exportTableItem.setAlignment(alignment);
        exportTableItem.setVerticalAlignment(verticalAlignment);
        exportTableItem.setActivated(activated);
        return exportTableItem;
    }

    //Aktualisiere ExportTableItem in Datenbank
    public void update(ExportTableItem item, long id) {
        // update stores activated as 0 or 1, matching the == 1 test in cursorToYear.
        int activated = item.isActivated() ? 1 : 0; //true/false -> 1/0

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put(ExportTableTable.COLUMN_TITLE, item.getTitle());

        // A null and an empty custom title are both stored as "", while a non-empty one is stored
        // unchanged. sort_id is never touched by update.
        if(item.getMyTitle() != null) {
            if(item.getMyTitle().length() > 0) {
                values.put(ExportTableTable.COLUMN_MY_TITLE, item.getMyTitle());
            } else {
                values.put(ExportTableTable.COLUMN_MY_TITLE, "");
            }
        } else {
            values.put(ExportTableTable.COLUMN_MY_TITLE, "");
        }
        values.put(ExportTableTable.COLUMN_WIDTH_IN_CHARS, item.getWidthInChars());
        values.put(ExportTableTable.COLUMN_WIDTH_IN_FLOATS, item.getWidthInFloats());
        values.put(ExportTableTable.COLUMN_ALIGNMENT, item.getAlignment());
        values.put(ExportTableTable.COLUMN_VERTICAL_ALIGNMENT, item.getVerticalAlignment());
        // Passed as the string "1" or "0". The column's INT affinity makes SQLite store it as an
        // integer, so cursorToYear's == 1 check still applies.
        values.put(ExportTableTable.COLUMN_ACTIVATED, String.valueOf(activated));
        // The row is chosen by the id parameter, not by item.getId().
        db.update(ExportTableTable.TABLE, values, ExportTableTable.COLUMN_ID + "=" + id, null);
        DatabaseManager.getInstance().closeDatabase();
    }

    //Änder sortId von zwei ExportTableItem
    public void updateSwapTwoItems(long leftId, long rightId, long leftSortId, long rightSortId) {
        // Each row simply receives the sort id passed for it, so the exchange happens only if the
        // caller passes the two sort ids already swapped. For example, rows 3 and 4 with sort ids
        // 3 and 4 change places when called with leftSortId 4 and rightSortId 3.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put(ExportTableTable.COLUMN_SORT_ID, rightSortId);
        db.update(ExportTableTable.TABLE, values, ExportTableTable.COLUMN_ID + "=" + rightId, null);

        values.clear();
        values.put(ExportTableTable.COLUMN_SORT_ID, leftSortId);
        db.update(ExportTableTable.TABLE, values, ExportTableTable.COLUMN_ID + "=" + leftId, null);
        DatabaseManager.getInstance().closeDatabase();
    }
}
