/*
 * Reads and writes the day_list table, where each row is one day entry linked to a year and a
 * month by id, and keeps the shared AppConst lists and the month_list and year_list totals in step
 * with it. Methods that use the database borrow the shared connection from DatabaseManager and
 * release it before returning, except getDaysMemoList, which uses the connection its caller
 * passes. Many methods pick their rows through the AppConst selection indexes, which are positions
 * in the lists and not database ids, so those indexes must be valid when the methods are called.
 * Totals flow upward: updateMonthMemos sums the in-memory day list into the selected month, and
 * updateYearMemos sums the in-memory month list into the selected year.
 */
package de.evrania.stundenrechner.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.database.manager.DatabaseManager;
import de.evrania.stundenrechner.rowitem.DaysItem;

import java.util.ArrayList;
import java.util.List;

public class DaysTable
{
   private static final String LOG_TAG = "DaysTable";

   /**
    * Stores the item as a new row and, on success, gives it its id and appends it to
    * AppConst.DAYS_ITEM_LIST. Returns false and leaves the list unchanged when the insert fails.
    */
   public boolean insert(DaysItem item)
   {
      SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

      ContentValues values = new ContentValues();
      values.put("year_id", item.getYearId());
      values.put("month_id", item.getMonthId());
      values.put("day", item.getDay());
      values.put("type", item.getType());
      values.put("nr", item.getNr());
      values.put("pause", item.getPause());
      values.put("hours", item.getHours());
      values.put("begin_time", item.getBeginTime());
      values.put("end_time", item.getEndTime());
      values.put("pause_time", item.getPauseTime());
      // The boolean is stored as 1 or 0, which cursorToDaysMemo turns back into true only for 1.
      values.put("checked_time", item.isCheckedTime());
      values.put("surcharge", item.getSurcharge());
      values.put("netto_per_hours", item.getNettoPerHours());
      values.put("summe", item.getSumme());
      values.put("sick_hours", item.getSickHours());
      values.put("vacation_hours", item.getVacationHours());
      values.put("place", item.getPlace());
      values.put("activity", item.getActivity());
      values.put("notes", item.getNotes());

      // insert item in database and update sort_id witch id
      long id = db.insert("day_list", null, values);
      // SQLiteDatabase.insert returns -1 on failure; any other value is the new row id.
      if (id != -1)
      {
         values.clear();
         // sort_id is set to the row's own id, so a new entry sorts after all earlier ones until
         // updateSwapTwoItems changes the order. Example: the row inserted as id 42 gets sort_id
         // 42.
         values.put("sort_id", id);
         db.update("day_list", values, "id=" + id, null);
         item.setId(id);
         item.setSortId(id);

         // Add item to list
         AppConst.DAYS_ITEM_LIST.add(item);
         DatabaseManager.getInstance().closeDatabase();
         return true;
      }

      DatabaseManager.getInstance().closeDatabase();
      return false;
   }

   public void delete()
   {
      SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
      db.delete("day_list", null, null);

      DatabaseManager.getInstance().closeDatabase();
   }

   /**
    * Builds a DaysItem from the cursor's current row without moving the cursor. Column names must
    * match those in createTable, and rows must come from a SELECT over all day_list columns.
    */
   private DaysItem cursorToDaysMemo(Cursor c)
   {
      int idIndex = c.getColumnIndex("id");
      int sortIdIndex = c.getColumnIndex("sort_id");
      int yearIdIndex = c.getColumnIndex("year_id");
      int monthIdIndex = c.getColumnIndex("month_id");
      int dayIndex = c.getColumnIndex("day");
      int typeIndex = c.getColumnIndex("type");
      int nrIndex = c.getColumnIndex("nr");
      int pauseIndex = c.getColumnIndex("pause");
      int hoursIndex = c.getColumnIndex("hours");
      int beginTimeIndex = c.getColumnIndex("begin_time");
      int endTimeIndex = c.getColumnIndex("end_time");
      int pauseTimeIndex = c.getColumnIndex("pause_time");
      int checkedTimeIndex = c.getColumnIndex("checked_time");
      int surchargeIndex = c.getColumnIndex("surcharge");
      int nettoPerHoursIndex = c.getColumnIndex("netto_per_hours");
      int summeIndex = c.getColumnIndex("summe");
      int sickHoursIndex = c.getColumnIndex("sick_hours");
      int vacationHoursIndex = c.getColumnIndex("vacation_hours");
      int placeIndex = c.getColumnIndex("place");
      int activityIndex = c.getColumnIndex("activity");
      int notesIndex = c.getColumnIndex("notes");

      long id = c.getLong(idIndex);
      long sortId = c.getLong(sortIdIndex);
      long yearId = c.getLong(yearIdIndex);
      long monthId = c.getLong(monthIdIndex);
      String day = c.getString(dayIndex);
      int type = c.getInt(typeIndex);
      String nr = c.getString(nrIndex);
      float pause = c.getFloat(pauseIndex);
      float hours = c.getFloat(hoursIndex);
      String beginTime = c.getString(beginTimeIndex);
      String endTime = c.getString(endTimeIndex);
      String pauseTime = c.getString(pauseTimeIndex);
      // Only a stored 1 means checked; 0 or any other value reads as false.
      boolean checkedTime = c.getInt(checkedTimeIndex) == 1;
      float surcharge = c.getFloat(surchargeIndex);
      float nettoPerHours = c.getFloat(nettoPerHoursIndex);
      float summe = c.getFloat(summeIndex);
      float sickHours = c.getFloat(sickHoursIndex);
      float vacationHours = c.getFloat(vacationHoursIndex);
      String place = c.getString(placeIndex);
      String activity = c.getString(activityIndex);
      String notes = c.getString(notesIndex);

      DaysItem daysMemo = new DaysItem();
      daysMemo.setId(id);
      daysMemo.setSortId(sortId);
      daysMemo.setYearId(yearId);
      daysMemo.setMonthId(monthId);
      daysMemo.setDay(day);
      daysMemo.setType(type);
      daysMemo.setNr(nr);
      daysMemo.setPause(pause);
      daysMemo.setHours(hours);
      daysMemo.setBeginTime(beginTime);
      daysMemo.setEndTime(endTime);
      daysMemo.setPauseTime(pauseTime);
      daysMemo.setCheckedTime(checkedTime);
      daysMemo.setSurcharge(surcharge);
      daysMemo.setNettoPerHours(nettoPerHours);
      daysMemo.setSumme(summe);
      daysMemo.setSickHours(sickHours);
      daysMemo.setVacationHours(vacationHours);
      daysMemo.setPlace(place);
      daysMemo.setActivity(activity);
      daysMemo.setNotes(notes);

      return daysMemo;
   }

   /**
    * Returns the rows of the selected year and month ordered by sort_id. The ids come from the
    * entries at YEAR_SELECT_ID and MONTH_SELECT_ID in the AppConst lists.
    */
   public List<DaysItem> getAllDaysMemos()
   {
      List<DaysItem> daysMemos = new ArrayList<>();
      SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
      Cursor c = db.rawQuery("SELECT * FROM day_list WHERE year_id=" + AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getId() +
                             " AND month_id=" + AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getId() + " ORDER BY sort_id ASC", null);

      c.moveToFirst();


      // On an empty result moveToFirst finds no row and isAfterLast is already true, so the loop
      // is skipped and an empty list is returned.
      while (!c.isAfterLast())
      {
         // create new DaysMemo and add the selected database data
         DaysItem daysMemo = cursorToDaysMemo(c);

         // add the data to list
         daysMemos.add(daysMemo);

         // show log entries
         Log.d(LOG_TAG, "ID: " + daysMemo.getId() + ", Inhalt: " + daysMemo.toString());

         c.moveToNext();
      }

      // closed at end cursor
      c.close();
      DatabaseManager.getInstance().closeDatabase();

      return daysMemos;
   }

   /**
    * Same query as getAllDaysMemos, but for explicit ids on a connection the caller owns. Opening
    * and closing that connection stays with the caller, since this method neither opens nor closes
    * it.
    */
   public List<DaysItem> getDaysMemoList(SQLiteDatabase db, long year_id, long month_id)
   {
      List<DaysItem> daysMemos = new ArrayList<>();
      Cursor c = db.rawQuery("SELECT * FROM day_list WHERE year_id=" + year_id + " AND month_id=" + month_id + " ORDER BY sort_id ASC", null);
      c.moveToFirst();

      while (!c.isAfterLast())
      {
         // create new DaysMemo and add the selected database data
         DaysItem daysMemo = cursorToDaysMemo(c);

         // add the data to list
         daysMemos.add(daysMemo);
         c.moveToNext();
      }

      // closed at end cursor
      c.close();
      return daysMemos;
   }

   /**
    * Overwrites the row of the list entry at DAYS_SELECT_ID with the item's values; item.getId()
    * is not used to pick the row.
    */
   public void updateDaysMemos(DaysItem item)
   {
      SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
      int checked_time;

      if (item.isCheckedTime())
         checked_time = 1;
      else
         checked_time = 0;

      // Text fields are bound through the eight ? placeholders in the order nr, day, begin_time,
      // end_time, pause_time, place, activity, notes, so the argument array must keep that order.
      // Numbers are written into the SQL text, and surcharge and netto_per_hours are quoted, which
      // SQLite's FLOAT affinity turns back into numbers.
      Cursor c = db.rawQuery("UPDATE day_list SET nr=?, day=?, pause=" + item.getPause() +
                             ", hours=" + item.getHours() + ", begin_time=?, end_time=?" +
                             ", pause_time=?, surcharge='" + item.getSurcharge() +
                             "', netto_per_hours='" + item.getNettoPerHours() + "', place=?" +
                             ", activity=?, notes=?" +
                             ", summe=" + item.getSumme() + ", checked_time=" + checked_time + ", type=" + item.getType() +
                             ", vacation_hours=" + item.getVacationHours() + ", sick_hours=" + item.getSickHours() +
                             " WHERE id=" + AppConst.DAYS_ITEM_LIST.get(AppConst.DAYS_SELECT_ID).getId(),
                             new String[] { String.valueOf(item.getNr()), String.valueOf(item.getDay()),
                                            String.valueOf(item.getBeginTime()), String.valueOf(item.getEndTime()),
                                            String.valueOf(item.getPauseTime()), String.valueOf(item.getPlace()),
                                            String.valueOf(item.getActivity()), String.valueOf(item.getNotes()) });
      // A rawQuery statement only runs when the cursor is first moved, so this call is what
      // carries out the UPDATE.
      c.moveToFirst();
      c.close();

      DatabaseManager.getInstance().closeDatabase();
   }

   /**
    * Copies the item's times, amounts and texts into the row with the item's own id while keeping
    * that row's nr and day, so only six values are bound here.
    */
   public void updateDaysPasteMemo(DaysItem item)
   {
      SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
      int checked_time;

      if (item.isCheckedTime())
         checked_time = 1;
      else
         checked_time = 0;

      Cursor c = db.rawQuery("UPDATE day_list SET pause=" + item.getPause() + ", hours=" + item.getHours() +
                             ", begin_time=?, end_time=?, pause_time=?" +
                             ", surcharge='" + item.getSurcharge() + "', netto_per_hours='" + item.getNettoPerHours() +
                             "', place=?, activity=?, notes=?" +
                             ", summe=" + item.getSumme() + ", checked_time=" + checked_time + ", type=" + item.getType() +
                             ", vacation_hours=" + item.getVacationHours() + ", sick_hours=" + item.getSickHours() +
                             " WHERE id=" + item.getId(),
                             new String[] { String.valueOf(item.getBeginTime()), String.valueOf(item.getEndTime()),
                                            String.valueOf(item.getPauseTime()), String.valueOf(item.getPlace()),
                                            String.valueOf(item.getActivity()), String.valueOf(item.getNotes()) });
      c.moveToFirst();
      c.close();

      DatabaseManager.getInstance().closeDatabase();
   }

   /**
    * Recomputes the selected year's totals. Pause, hours and sum are added up from the in-memory
    * month list, so those months must already be current, while the day counts come from every day
    * row of the year in the table. Both the in-memory year entry and its year_list row receive the
    * results.
    */
   public void updateYearMemos()
   {
      SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

      int work_count = 0;
      int vacation_count = 0;
      int sick_count = 0;
      float summe_pause = 0.0F;
      float summe_hours = 0.0F;
      float summe_summe = 0.0F;

      for (int i = 0; i < AppConst.MONTH_ITEM_LIST.size(); i++)
      {
         summe_pause += AppConst.MONTH_ITEM_LIST.get(i).getPause();
         summe_hours += AppConst.MONTH_ITEM_LIST.get(i).getHours();
         summe_summe += AppConst.MONTH_ITEM_LIST.get(i).getSumme();
      }

      // Summe aller Arbeitstage
      Cursor c2 = db.rawQuery("SELECT * FROM day_list WHERE year_id=" + AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getId(), null);
      c2.moveToFirst();

      while (!c2.isAfterLast())
      {
         int type = c2.getInt(c2.getColumnIndex("type"));
         float hours = c2.getFloat(c2.getColumnIndex("hours"));

         // Type 0 counts as a work day only when hours are positive. Example: rows (type 0, 8.0),
         // (0, 0.0), (1, 0.0), (2, 0.0) give one work, one vacation and one sick day.
         if (type == 0 && hours > 0.0F)
            work_count += 1;

         if (type == 1)
            vacation_count += 1;

         if (type == 2)
            sick_count += 1;

         c2.moveToNext();
      }
      c2.close();

      AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).setWorkCount(work_count);
      AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).setVacationCount(vacation_count);
      AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).setSickCount(sick_count);
      AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).setPause(summe_pause);
      AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).setHours(summe_hours);
      AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).setSumme(summe_summe);

      // Run through rawQuery, so the moveToFirst below is what executes the update.
      Cursor c = db.rawQuery("UPDATE year_list SET pause=" + summe_pause + ", hours=" + summe_hours +
                             ", summe=" + summe_summe + ", work_count=" + work_count + ", vacation_count=" + vacation_count +
                             ", sick_count=" + sick_count + " WHERE id=" + AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getId(), null);
      c.moveToFirst();
      c.close();

      DatabaseManager.getInstance().closeDatabase();
   }

   /**
    * Recomputes the selected month's totals the same way: sums come from AppConst.DAYS_ITEM_LIST,
    * and counts and overtime come from that month's rows in the table. Both the in-memory month
    * entry and its month_list row are updated.
    */
   public void updateMonthMemos()
   {
      SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

      int work_count = 0;
      int vacation_count = 0;
      int sick_count = 0;
      float summe_pause = 0.0F;
      float summe_hours = 0.0F;
      float summe_summe = 0.0F;
      float hours_over_time = 0.0F;

      for (int i = 0; i < AppConst.DAYS_ITEM_LIST.size(); i++)
      {
         summe_pause += AppConst.DAYS_ITEM_LIST.get(i).getPause();
         summe_hours += AppConst.DAYS_ITEM_LIST.get(i).getHours();
         summe_summe += AppConst.DAYS_ITEM_LIST.get(i).getSumme();
      }

      // Summe aller Arbeitstage
      Cursor c2 = db.rawQuery("SELECT * FROM day_list WHERE year_id=" + AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getId() +
                              " AND month_id=" + AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getId(), null);

      c2.moveToFirst();

      while (!c2.isAfterLast())
      {
         int type = c2.getInt(c2.getColumnIndex("type"));
         float hours = c2.getFloat(c2.getColumnIndex("hours"));

         if (type == 0 && hours > 0.0F)
            work_count += 1;

         if (type == 1)
            vacation_count += 1;

         if (type == 2)
            sick_count += 1;

         // Overtime is only counted when the month has a positive daily target, and then for every
         // row of any type above it. Example: with 8 hours per day, rows of 9.5 and 7 add 1.5 and
         // 0.
         if ((AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getHoursPerDay() > 0.0F) &&
             (hours > AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getHoursPerDay()))
            hours_over_time += (hours - AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getHoursPerDay());

         c2.moveToNext();
      }
      c2.close();

      AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).setHoursOverTime(hours_over_time);
      AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).setWorkCount(work_count);
      AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).setVacationCount(vacation_count);
      AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).setSickCount(sick_count);
      AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).setPause(summe_pause);
      AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).setHours(summe_hours);
      AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).setSumme(summe_summe);

      Cursor c = db.rawQuery("UPDATE month_list SET hours_over_time=" + hours_over_time + ", pause=" + summe_pause + ", hours=" + summe_hours +
                             ", summe=" + summe_summe + ", work_count=" + work_count + ", vacation_count=" + vacation_count +
                             ", sick_count=" + sick_count + " WHERE id=" + AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getId(), null);
      c.moveToFirst();
      c.close();

      DatabaseManager.getInstance().closeDatabase();
   }


   /**
    * Removes the row with this id; AppConst.DAYS_ITEM_LIST is not changed here, so the caller
    * keeps it in step.
    */
   public void deleteDaysMemos(long id)
   {
      SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

      // updated die Datenbanktabelle
      Cursor c = db.rawQuery("DELETE FROM day_list WHERE id=" + id, null);
      c.moveToFirst();
      c.close();

      DatabaseManager.getInstance().closeDatabase();
   }

   /**
    * Resets the row to an empty work day with zero times and cleared texts while keeping its id,
    * sort_id, year, month, day and nr. checked_time becomes 1, and netto_per_hours keeps its
    * value.
    */
   public void clearDaysMemos(long id)
   {
      SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

      Cursor c = db.rawQuery("UPDATE day_list SET type=0, pause=0, hours=0, begin_time='00:00', end_time='00:00', pause_time='00:00'" +
                             ", checked_time=1, surcharge=0, summe=0, sick_hours=0, vacation_hours=0, place='', activity='', notes='' WHERE id=" + id, null);
      c.moveToFirst();
      c.close();

      DatabaseManager.getInstance().closeDatabase();
   }

   /**
    * Writes new_sort_id into the row new_id and old_sort_id into the row old_id. To exchange two
    * entries, the caller passes each row the sort id it should end up with.
    */
   public void updateSwapTwoItems(long old_id, long new_id, long old_sort_id, long new_sort_id)
   {
      SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
      ContentValues values = new ContentValues();
      values.put("sort_id", new_sort_id);
      db.update("day_list", values, "id=" + new_id, null);
      values.clear();
      values.put("sort_id", old_sort_id);
      db.update("day_list", values, "id=" + old_id, null);
      DatabaseManager.getInstance().closeDatabase();
   }

   /**
    * Returns the day_list DDL that DBHelper runs on a fresh install. Its column names are the ones
    * insert and cursorToDaysMemo rely on, and every NOT NULL text column has no default, so insert
    * supplies them all.
    */
   public static String createTable()
   {
      return "CREATE TABLE day_list(" +
             "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
             "sort_id INT(10) DEFAULT 0, " +
             "year_id INT(10) DEFAULT 0, " +
             "month_id INT(10) DEFAULT 0, " +
             "day TEXT NOT NULL, " +           // Wochentag MO, DI, ...
             "type INT(10) DEFAULT 0, " +      // 0=Work Day / 1=Vacation / 2=Sick
             "nr TEXT NOT NULL, " +            // Tagesnummer 1, 2,...
             "pause FLOAT DEFAULT 0, " +
             "hours FLOAT DEFAULT 0, " +
             "begin_time TEXT NOT NULL, " +
             "end_time TEXT NOT NULL, " +
             "pause_time TEXT NOT NULL, " +
             "checked_time INTEGER DEFAULT 0, " +
             "surcharge FLOAT DEFAULT 0, " +
             "netto_per_hours FLOAT DEFAULT 0, " +
             "summe FLOAT DEFAULT 0, " +
             "sick_hours FLOAT DEFAULT 0, " +
             "vacation_hours FLOAT DEFAULT 0, " +
             "place TEXT NOT NULL, " +
             "activity TEXT NOT NULL, " +
             "notes TEXT NOT NULL" +
             ");";
   }
}
