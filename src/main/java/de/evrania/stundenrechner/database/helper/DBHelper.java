/*
 * Opens the app's SQLite database file through SQLiteOpenHelper. On a fresh install it builds the
 * whole schema, and on older installs it migrates the stored schema step by step up to version 13.
 * The platform decides which hook runs by comparing the stored version with DATABASE_VERSION when
 * the database is first opened.
 */
package de.evrania.stundenrechner.database.helper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.evrania.stundenrechner.app.AppController;
import de.evrania.stundenrechner.database.table.DaysTable;
import de.evrania.stundenrechner.database.table.ExportTableTable;
import de.evrania.stundenrechner.database.table.MonthTable;
import de.evrania.stundenrechner.database.table.YearTable;

public class DBHelper extends SQLiteOpenHelper
{
   private static final String TAG = DBHelper.class.getSimpleName().toString();

   public static final String DATABASE_NAME = "data.db";
   /**
    * Raising this makes the platform call onUpgrade with the stored version as oldVersion. The
    * step for the new schema then belongs in a new case for the current value, so existing
    * installs receive it.
    */
   private static final int DATABASE_VERSION = 13;

   public DBHelper()
   {
      // The context comes from AppController, so this constructor only works once that context
      // exists; the null factory selects default cursors.
      super(AppController.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
   }

   @Override
   public void onCreate(SQLiteDatabase db)
   {
      // exectute all scripts in order creation
      db.execSQL(YearTable.createTable());
      db.execSQL(MonthTable.createTable());
      db.execSQL(DaysTable.createTable());
      // The export table is created here as well, so a fresh install ends with the same tables as
      // a database upgraded through case 9.
      db.execSQL(ExportTableTable.createTable());
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
   {
      Log.d(TAG, String.format("SQLiteDatabase.onUpgrade(%d -> %d)", oldVersion, newVersion));

      // cases fall through so that every later upgrade step is applied as well
      switch (oldVersion)
      {
         // Example: a database stored at version 10 enters at case 10 and runs the steps for 10,
         // 11 and 12 but skips 8 and 9. An oldVersion below 8 matches no case, so nothing is
         // altered.
         case 8:
            // Each added column gets DEFAULT 0, so rows that already exist receive a value without
            // being rewritten.
            db.execSQL("ALTER TABLE month_list ADD COLUMN period_define INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE month_list ADD COLUMN period_from_day_of_month INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE month_list ADD COLUMN period_from_month_of_year INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE month_list ADD COLUMN period_from_year INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE month_list ADD COLUMN period_to_day_of_month INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE month_list ADD COLUMN period_to_month_of_year INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE month_list ADD COLUMN period_to_year INTEGER DEFAULT 0");

         case 9:
            db.execSQL(ExportTableTable.createTable());

         case 10:
            // SQLite only accepts ADD COLUMN with NOT NULL when a non-null default is given, so
            // existing rows get an empty string.
            db.execSQL("ALTER TABLE year_list ADD COLUMN title TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE year_list ADD COLUMN notes TEXT NOT NULL DEFAULT ''");

            db.execSQL("ALTER TABLE month_list ADD COLUMN title TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE month_list ADD COLUMN notes TEXT NOT NULL DEFAULT ''");

         case 11:
            db.execSQL("ALTER TABLE month_list ADD COLUMN hours_per_day FLOAT DEFAULT 0");
            db.execSQL("ALTER TABLE month_list ADD COLUMN hours_over_time FLOAT DEFAULT 0");

         case 12:
            db.execSQL("ALTER TABLE year_list ADD COLUMN personal_number TEXT NOT NULL DEFAULT ''");

            db.execSQL("ALTER TABLE excel_table_list ADD COLUMN width_in_floats FLOAT DEFAULT 0");
      }
   }

}
