/*
 * Shares one SQLiteDatabase among callers by counting opens. The first openDatabase opens it
 * through the helper stored by initializeInstance, and the close that brings the count back to
 * zero closes it, so each open needs exactly one matching close.
 */
package de.evrania.stundenrechner.database.manager;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager
{
   private Integer    mOpenCounter = 0;
   private static DatabaseManager instance;
   private static SQLiteOpenHelper mDatabaseHelper;
   private static SQLiteDatabase    mDatabase;

   public static synchronized void initializeInstance(SQLiteOpenHelper helper)
   {
      if (instance == null)
      {
         instance = new DatabaseManager();
         // Only the first call stores a helper; later calls leave the existing one in place.
         mDatabaseHelper = helper;
      }
   }

   public static synchronized DatabaseManager getInstance()
   {
      if (instance == null)
      {
         throw new IllegalStateException(DatabaseManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
      }
      return instance;
   }

   public synchronized SQLiteDatabase  openDatabase()
   {
      mOpenCounter += 1;

      // Example: opens by A and B return the same handle, A's close leaves the count at 1, and B's
      // close reaches 0 and closes it.
      if (mOpenCounter == 1)
         mDatabase = mDatabaseHelper.getWritableDatabase();

      return mDatabase;
   }

   public synchronized void  closeDatabase()
   {
      mOpenCounter -= 1;

      if(mOpenCounter == 0)
         mDatabase.close();
   }
}
