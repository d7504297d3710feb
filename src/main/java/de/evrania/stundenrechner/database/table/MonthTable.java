package de.evrania.stundenrechner.database.table;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.database.manager.DatabaseManager;
import de.evrania.stundenrechner.rowitem.MonthItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

//***********************************************************************************					
/**
 * Klasse für die Datenbanktabelle "month_list"
 */
//***********************************************************************************

public class MonthTable
{

	//------------------------------------------------------------------------------------	
	// Attribute
	//------------------------------------------------------------------------------------

	private static final String LOG_TAG = MonthTable.class.getSimpleName();

	//------------------------------------------------------------------------------------	
	// Methoden
	//------------------------------------------------------------------------------------

	//------------------------------------------------------------------------------------
	// Einen Monat einfügen
	//------------------------------------------------------------------------------------

	public boolean insert(Activity activity, boolean addDays, MonthItem monthItem)
	{
		// Datenbank öffnen
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		// Objekt Values erstellen
		ContentValues values = new ContentValues();

		// id wird automatisch vergeben

		// Werte zuweisen
		values.put("sort_id", monthItem.getSortId());
		values.put("year_id", monthItem.getYearId());
		values.put("title", monthItem.getTitle());
		values.put("notes", monthItem.getNotes());
		values.put("month", monthItem.getMonth());
		values.put("hours_per_day", monthItem.getHoursPerDay());
		values.put("hours_over_time", monthItem.getHoursOverTime());
		values.put("hours", monthItem.getHours());
		values.put("pause", monthItem.getPause());
		values.put("summe", monthItem.getSumme());
		values.put("nr", monthItem.getNr());
		values.put("work_count", monthItem.getWorkCount());
		values.put("vacation_count", monthItem.getVacationCount());
		values.put("sick_count", monthItem.getSickCount());
		values.put("period_define", monthItem.isPeriodDefine());
		values.put("period_from_day_of_month", monthItem.getPeriodFromDayOfMonth());
		values.put("period_from_month_of_year", monthItem.getPeriodFromMonthOfYear());
		values.put("period_from_year", monthItem.getPeriodFromYear());
		values.put("period_to_day_of_month", monthItem.getPeriodToDayOfMonth());
		values.put("period_to_month_of_year", monthItem.getPeriodToMonthOfYear());
		values.put("period_to_year", monthItem.getPeriodToYear());

		// Satz in die Tabelle einfügen
		final long rowId = db.insert("month_list", null, values);

		// Wurde der Satz richtig eingefuegt?
		if (rowId != -1)
		{
			// Objekt Values erstellen
			values = new ContentValues();

			// sort_id auf den Wert von id setzen
			values.put("sort_id", rowId);

			// Den Satz aktualisieren
			db.update("month_list", values, "id" + "=" + rowId, null);

			// Die Id im Objekt monthItem setzen
			monthItem.setId(rowId);

			// Die Sortier Id im Objekt monthItem setzen.
			// Die Sortier Id  ist die gleiche wie die id,
			// da der Monat an das Ende der Liste gesetzt wird.
			monthItem.setSortId(rowId);

			// Den Monat in die ArrayList hinzufügen
			AppConst.MONTH_ITEM_LIST.add(monthItem);

			// The activity is finished in exactly one place. Without day rows it finishes here;
			// with day rows it finishes in onPostExecute after the background task ends.
			if (addDays)
			{
				// Die Tage des Monats in der Tabelle "day_list" einfügen
				new AddDaysTask(activity, monthItem).execute();
			}
			else
			{
				// Die Activity beenden
				activity.finish();
			}

			// Every openDatabase call in this method is matched by one closeDatabase on each
			// return path. AddDaysTask opens the database again in its constructor before this
			// line, and only closes it in onPostExecute.
			DatabaseManager.getInstance().closeDatabase();
			// Wert true zurück geben
			return true;
		}
		else
		{
			// This is the failure path: db.insert returned -1, so nothing was added to
			// MONTH_ITEM_LIST and the activity stays open.
			DatabaseManager.getInstance().closeDatabase();
			// Wert false zurück geben
			return false;
		}
	}

	//------------------------------------------------------------------------------------
	// Die Tage des Monats in der Tabelle "day_list" einfügen
	//------------------------------------------------------------------------------------

	public class AddDaysTask extends AsyncTask<String, Void, String>
	{
		// Variablen anlegen
		private Activity activity;
		private MonthItem monthItem;
		/**
		 * The database is opened on the calling thread in the constructor. It stays open across
		 * doInBackground and is closed in onPostExecute.
		 */
		private SQLiteDatabase db;
		private ProgressDialog progress;
		private int iYear;
		private int iMonth;
		/**
		 * The month's row id. It is already set by insert through setId(rowId) before the task is
		 * built, and every day row points to it as month_id.
		 */
		private long monthId;

		// Konstruktor
		public AddDaysTask(Activity activity, MonthItem monthItem)
		{
			// Die übergebenen Parameter setzen
			this.activity = activity;
			this.monthItem = monthItem;

			// Die Variablen setzen
			iYear = AppConst.YEAR;
			// nr is a 0-based month index (updateMonthNr writes 0 to 11), matching the month field
			// of GregorianCalendar.
			iMonth = monthItem.getNr();
			monthId = monthItem.getId();

			// Öffnet die Datenbank
			db = DatabaseManager.getInstance().openDatabase();

			// Den ProgressDialog erzeugen und setzen
			progress = new ProgressDialog(activity);
			progress.setMessage(monthItem.getMonth() + " wird gefüllt...");
			// The dialog cannot be dismissed by the user. It only closes in onPostExecute, once
			// all day rows are written.
			progress.setCancelable(false);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			if (progress != null)
			{
				// Den ProgressDialog anzeigen
				progress.show();
			}
		}

		/**
		 * Runs off the UI thread. It inserts one day_list row per day, either for the calendar
		 * month or for the defined period, and always returns null.
		 */
		@Override
		protected String doInBackground(String... params)
		{
			// Deklaration und Initialisierung der Variablen
			int anzahlTage;
			String wochentag;
			int iMonth;
			int iYear;
			// Holds the candidate next month index before the rollover from December to January is
			// checked.
			int SelectMonth = 0;
			int countDay = 0;

			// Anzahl Tage im angegebenen Monat ermitteln
			anzahlTage = getDaysInMonth(this.iMonth, this.iYear);
			// These locals shadow the fields so the period branch can move across months and years
			// without changing the task's own values.
			iMonth = this.iMonth;
			iYear = this.iYear;

			// Hat der Monat einen definierten Abrechnungszeitraum?
			if (monthItem.isPeriodDefine())
			{
				// Der Startwert des Tages ist "Tag minus 1"
				// weil am Anfang der do-Schleife die Variable hochgezählt wird
				countDay = monthItem.getPeriodFromDayOfMonth() - 1;

				// Monat zuweisen
				iMonth = monthItem.getPeriodFromMonthOfYear();

				// Jahr zuweisen
				iYear = monthItem.getPeriodFromYear();

				// Anzahl Tage im angegebenen Monat ermitteln
				anzahlTage = getDaysInMonth(iMonth, iYear);
			}

			// do-Schleife
			do
			{
				// Tag hochzählen
				countDay++;

				// Datum für den aktuellen Tag erzeugen
				Date CurrentDate = new GregorianCalendar(iYear, iMonth, countDay).getTime();

				// Wochentag ermitteln
				SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE"); // EEEE gib den Tag vollständig aus
				// SimpleDateFormat without a locale uses the device's default locale, so the
				// stored weekday name follows the device language.
				wochentag = dayFormat.format(CurrentDate);

				// Objekt Values erstellen
				ContentValues values = new ContentValues();

				// id wird automatisch vergeben

				// Werte zuweisen
				values.put("year_id", AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getId());
				// The same year id as the month row. getAllMonthMemos and deleteMonthMemos filter
				// by the year at AppConst.YEAR_SELECT_ID.
				values.put("month_id", monthId);
				values.put("day", wochentag);
				values.put("type", 0);
				// Builds the display date as day.month.year with a 1-based month. For example
				// countDay 5, iMonth 0, iYear 2024 gives "5.1.2024".
				values.put("nr", Integer.toString(countDay) + "." + Integer.toString(iMonth + 1) + "." + Integer.toString(iYear));
				values.put("pause", 0);
				values.put("hours", 0);
				values.put("begin_time", "00:00");
				values.put("end_time", "00:00");
				values.put("pause_time", "00:00");
				// Each new day starts as type 0 (work day) with zero hours. deleteMonthMemos does
				// not count such days as work days until their hours are above 0.
				values.put("checked_time", 1);
				values.put("surcharge", 0);
				values.put("netto_per_hours", 0);
				values.put("summe", 0);
				values.put("sick_hours", 0);
				values.put("vacation_hours", 0);
				values.put("place", "");
				values.put("activity", "");
				values.put("notes", "");

				// Satz in die Tabelle einfügen
				final long rowId = db.insert("day_list", null, values);

				// Objekt Values erstellen
				values = new ContentValues();

				// sort_id auf den Wert von id setzen
				values.put("sort_id", rowId);

				// Den Satz aktualisieren
				db.update("day_list", values, "id" + "=" + rowId, null);

				// Hat der Monat einen definierten Abrechnungszeitraum?
				if (monthItem.isPeriodDefine())
				{
					// Wurde der letzte Tag des definierten Abrechnungszeitraums erreicht?
					if (countDay == monthItem.getPeriodToDayOfMonth() && iMonth == monthItem.getPeriodToMonthOfYear() && iYear == monthItem.getPeriodToYear())
					{
						// Ends the period exactly on its "to" date, even in the middle of a month.
						// The "to" month is compared as a 0-based index, just like iMonth.
						break;
					}
					else
					// Wurde das Monatsende erreicht?
					if (countDay >= anzahlTage)
					{
						// Monat hochzählen
						SelectMonth = iMonth + 1;

						// Wurde der Dezember überschritten?
						if (SelectMonth >= 12)
						{
							// Monat auf Januar setzen
							iMonth = 0;

							// Eins zum Jahr hinzuzählen
							iYear += 1;
						}
						else
						{
							// After December (index 11) the month wraps to 0 and the year goes up.
							// For example, a period from 20.12.2024 runs on to 1.1.2025.
							iMonth = SelectMonth;
						}

						// Tageszähler zurücksetzen
						countDay = 0;

						// Anzahl Tage im angegebenen Monat ermitteln
						anzahlTage = getDaysInMonth(iMonth, iYear);
					}
				}
			} while (countDay < anzahlTage);

			return null;
		}

		@Override
		protected void onPostExecute(String strings)
		{
			super.onPostExecute(strings);

			// Datenbank schließen
			DatabaseManager.getInstance().closeDatabase();

			if (progress != null && progress.isShowing())
			{
				// Den ProgressDialog schließen
				progress.dismiss();
			}

			// Die Activity beenden
			activity.finish();
		}
	}

	//------------------------------------------------------------------------------------
	// Anzahl der Tage in einem bestimmten Monat bestimmen
	//------------------------------------------------------------------------------------

	public static int getDaysInMonth(int month, int year)
	{
		// Returns 0 for a month index outside 0 to 11. In the day loop the do-while still writes
		// one row before "countDay < 0" stops it. Example: month 1, year 2024 gives 29.
		try
		{
			// Ungültiger Monat
			if (month < 0 || month >= 12)
				return 0;

			// Ein Kalender Objekt erstellen
			Calendar gc = Calendar.getInstance();

			// Den ersten Tag des Monats setzen
			gc.set(year, month, 1);

			// Gibt die Anzahl der Tage im Monat an
			return gc.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		catch (Exception e)
		{
			// Fehler abfangen und Stackdaten ausgeben
			e.printStackTrace();
		}

		// Wert 0 zurückgeben
		return 0;
	}

	//------------------------------------------------------------------------------------
	// Tabelle löschen
	//------------------------------------------------------------------------------------

	public void delete()
	{
		// Datenbank öffnen
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		// Tabelle löschen
		db.delete("month_list", null, null);

		// Datenbank schließen
		DatabaseManager.getInstance().closeDatabase();
	}

	//------------------------------------------------------------------------------------
	// Methode cursorToMonthMemo muss später geändert werden, wenn weitere Felder hinzukommen
	//------------------------------------------------------------------------------------

	private MonthItem cursorToMonthMemo(final Cursor cursor)
	{
		// Spaltenindex des Cursor ermitteln
		final int idIndex = cursor.getColumnIndex("id");
		// The column indexes are looked up by name, so column order in the table does not matter.
		// Every column listed here must exist in createTable.
		final int sortIdIndex = cursor.getColumnIndex("sort_id");
		final int yearIdIndex = cursor.getColumnIndex("year_id");
		final int titleIndex = cursor.getColumnIndex("title");
		final int notesIndex = cursor.getColumnIndex("notes");
		final int monthIndex = cursor.getColumnIndex("month");
		final int hoursPerDayIndex = cursor.getColumnIndex("hours_per_day");
		final int hoursOverTimeIndex = cursor.getColumnIndex("hours_over_time");
		final int hoursIndex = cursor.getColumnIndex("hours");
		final int pauseIndex = cursor.getColumnIndex("pause");
		final int summeIndex = cursor.getColumnIndex("summe");
		final int nrIndex = cursor.getColumnIndex("nr");
		final int workCountIndex = cursor.getColumnIndex("work_count");
		final int vacationCountIndex = cursor.getColumnIndex("vacation_count");
		final int sickCountIndex = cursor.getColumnIndex("sick_count");
		final int periodDefineIndex = cursor.getColumnIndex("period_define");
		final int periodFromDayOfMonthIndex = cursor.getColumnIndex("period_from_day_of_month");
		final int periodFromMonthOfYearIndex = cursor.getColumnIndex("period_from_month_of_year");
		final int periodFromYearIndex = cursor.getColumnIndex("period_from_year");
		final int periodToDayOfMonthIndex = cursor.getColumnIndex("period_to_day_of_month");
		final int periodToMonthOfYearIndex = cursor.getColumnIndex("period_to_month_of_year");
		final int periodToYearIndex = cursor.getColumnIndex("period_to_year");

		// Werte auslesen
		final long _id = cursor.getLong(idIndex);
		final long _sort_id = cursor.getLong(sortIdIndex);
		final long _year_id = cursor.getLong(yearIdIndex);
		final String _title = cursor.getString(titleIndex);
		final String _notes = cursor.getString(notesIndex);
		final String _month = cursor.getString(monthIndex);
		final float _hoursPerDay = cursor.getFloat(hoursPerDayIndex);
		final float _hoursOverTime = cursor.getFloat(hoursOverTimeIndex);
		final float _hours = cursor.getFloat(hoursIndex);
		final float _pause = cursor.getFloat(pauseIndex);
		final float _summe = cursor.getFloat(summeIndex);
		final int _workCount = cursor.getInt(workCountIndex);
		final int _nr = cursor.getInt(nrIndex);
		final int _vacationCount = cursor.getInt(vacationCountIndex);
		final int _sickCount = cursor.getInt(sickCountIndex);
		// period_define is stored as an integer. Only 1 counts as true; any other value reads as
		// false.
		final int _periodDefine = cursor.getInt(periodDefineIndex);
		final int _periodFromDayOfMonth = cursor.getInt(periodFromDayOfMonthIndex);
		final int _periodFromMonthOfYear = cursor.getInt(periodFromMonthOfYearIndex);
		final int _periodFromYear = cursor.getInt(periodFromYearIndex);
		final int _periodToDayOfMonth = cursor.getInt(periodToDayOfMonthIndex);
		final int _periodToMonthOfYear = cursor.getInt(periodToMonthOfYearIndex);
		final int _periodToYear = cursor.getInt(periodToYearIndex);

		// Boolsche Werte setzen
		final boolean periodDefine = (_periodDefine == 1 ? true : false);

		// Objekt MonthItem erstellen
		final MonthItem monthItem = new MonthItem();

		// Werte zuweisen
		monthItem.setId(_id);
		// The fields are copied one by one. A column added to the table also needs a line here, in
		// insert and in createTable.
		monthItem.setSortId(_sort_id);
		monthItem.setYearId(_year_id);
		monthItem.setTitle(_title);
		monthItem.setNotes(_notes);
		monthItem.setMonth(_month);
		monthItem.setHoursPerDay(_hoursPerDay);
		monthItem.setHoursOverTime(_hoursOverTime);
		monthItem.setHours(_hours);
		monthItem.setPause(_pause);
		monthItem.setSumme(_summe);
		monthItem.setNr(_nr);
		monthItem.setWorkCount(_workCount);
		monthItem.setVacationCount(_vacationCount);
		monthItem.setSickCount(_sickCount);
		monthItem.setPeriodDefine(periodDefine);
		monthItem.setPeriodFromDayOfMonth(_periodFromDayOfMonth);
		monthItem.setPeriodFromMonthOfYear(_periodFromMonthOfYear);
		monthItem.setPeriodFromYear(_periodFromYear);
		monthItem.setPeriodToDayOfMonth(_periodToDayOfMonth);
		monthItem.setPeriodToMonthOfYear(_periodToMonthOfYear);
		monthItem.setPeriodToYear(_periodToYear);

		// Wert MonthItem zurückgeben
		return monthItem;
	}

	//------------------------------------------------------------------------------------
	// Liste aller Einträge anzeigen
	//------------------------------------------------------------------------------------

	public List<MonthItem> getAllMonthMemos()
	{
		// Eine List-Datenstruktur für MonthItem erzeugen
		final List<MonthItem> monthMemos = new ArrayList<>();

		// Alle Monate einer Tabelle auslesen
		final String selectQuery = "SELECT * FROM " + "month_list" + " WHERE " + "year_id" + "=" + AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getId() + " ORDER BY " + "sort_id" + " ASC";

		// Datenbank öffnen
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		// Cursor zum Datenbankobjekt erzeugen und abfrage ausführen
		final Cursor cursor = db.rawQuery(selectQuery, null);

		// über den Cursor loopen
		if (cursor.moveToFirst())
		{
			do
			{
				final MonthItem tmp = cursorToMonthMemo(cursor);

				monthMemos.add(tmp);

				// Logs every loaded month at debug level with its toString text.
				Log.d(LOG_TAG, "ID: " + tmp.getId() + ", Inhalt: " + tmp.toString());
			} while (cursor.moveToNext());
		}

		// Den Cursor schließen
		cursor.close();

		// Datenbank schließen
		DatabaseManager.getInstance().closeDatabase();

		// Die MonthItem - Liste zurückgeben
		return monthMemos;
	}

	//------------------------------------------------------------------------------------
	// Monat aktualisieren
	//------------------------------------------------------------------------------------

	public void updateMonthMemos(MonthItem monthItem)
	{
		// Ruft rawQuery() auf und übergibt eine Update-Query und gibt einen Cursor
		// zurück. Das ist, wie es funktioniert, da wir einen Cursor zurückgeben, wenn
		// wir eine DB-Aktion aufrufen

		// Deklaration und Initialisierung der Variablen
		int _periodDefine;

		// Datenbank öffnen
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		// Ist der Abrechnungszeitraum definiert?
		if (monthItem.isPeriodDefine())
		{
			// The boolean is written as 1 or 0 because it is concatenated into the SQL text. The
			// WHERE clause targets the month at AppConst.MONTH_SELECT_ID, not monthItem's own id.
			_periodDefine = 1;
		}
		else
		{
			_periodDefine = 0;
		}

		// Query erzeugen
		final String query = "UPDATE " + "month_list" + " SET " + "hours_per_day" + "=" + monthItem.getHoursPerDay() + ", " + "period_define" + "=" + _periodDefine + ", " + "period_from_day_of_month" + "=" + monthItem.getPeriodFromDayOfMonth() + ", " + "period_from_month_of_year" + "=" + monthItem.getPeriodFromMonthOfYear() + ", " + "period_from_year" + "=" + monthItem.getPeriodFromYear() + ", " + "period_to_day_of_month" + "=" + monthItem.getPeriodToDayOfMonth() + ", " + "period_to_month_of_year" + "=" + monthItem.getPeriodToMonthOfYear() + ", " + "period_to_year" + "=" + monthItem.getPeriodToYear() + " WHERE " + "id" + "=" + AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getId();

		// Cursor zum Datenbankobjekt erzeugen und abfrage ausführen
		final Cursor cursor = db.rawQuery(query, null);

		// über den Cursor loopen
		if (cursor.moveToFirst())
		{
			// rawQuery only prepares the statement; moveToFirst is what runs the UPDATE. The empty
			// loop body is there because an UPDATE returns no rows.
			do
			{
				// Satz lesen
			} while (cursor.moveToNext());
		}

		// Den Cursor schließen
		cursor.close();

		// Datenbank schließen
		DatabaseManager.getInstance().closeDatabase();
	}

	//------------------------------------------------------------------------------------
	// MonthMemoList anzeigen
	//------------------------------------------------------------------------------------

	public List<MonthItem> getMonthMemoList(SQLiteDatabase db, long yearItemId)
	{
		// Eine List-Datenstruktur für MonthItem erzeugen
		final List<MonthItem> monthMemos = new ArrayList<>();

		// Ruft rawQuery() auf und übergibt eine Select-Query und gibt einen Cursor
		// zurück. Das ist, wie es funktioniert, da wir einen Cursor zurückgeben, wenn
		// wir eine DB-Aktion aufrufen
		final String selectQuery = "SELECT * FROM " + "month_list" + " WHERE " + "year_id" + "=" + yearItemId + " ORDER BY " + "sort_id" + " ASC";

		// Cursor zum Datenbankobjekt erzeugen und abfrage ausführen
		final Cursor cursor = db.rawQuery(selectQuery, null);

		// über den Cursor loopen
		if (cursor.moveToFirst())
		{
			// Unlike getAllMonthMemos, this uses the caller's database handle and does not close
			// it. The caller keeps ownership of db.
			do
			{
				final MonthItem tmp = cursorToMonthMemo(cursor);

				monthMemos.add(tmp);

				Log.d(LOG_TAG, "ID: " + tmp.getId() + ", Inhalt: " + tmp.toString());
			} while (cursor.moveToNext());
		}

		// Den Cursor schließen
		cursor.close();

		// Die MonthItem - Liste zurückgeben
		return monthMemos;
	}

	//------------------------------------------------------------------------------------
	// Monat löschen
	//------------------------------------------------------------------------------------

	public void deleteMonthMemos(long monthno)
	{
		// Ruft rawQuery() auf und übergibt eine Delete-Query und gibt einen Cursor
		// zurück. Das ist, wie es funktioniert, da wir einen Cursor zurückgeben, wenn
		// wir eine DB-Aktion aufrufen

		// Deklaration und Initialisierung der Variablen
		int select_mon = 0;
		// These counters and sums are rebuilt from scratch, so the year's totals are replaced, not
		// adjusted by a difference.
		int select_abs = 0;
		int select_kra = 0;
		float tmp_pause = 0.0f;
		float tmp_stunden = 0.0f;
		float tmp_summe = 0.0f;

		// Datenbank öffnen
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		// Monat löschen
		final String query = "DELETE FROM " + "month_list" + " WHERE " + "id" + "=" + monthno;

		// Cursor zum Datenbankobjekt erzeugen und abfrage ausführen
		Cursor cursor = db.rawQuery(query, null);

		// über den Cursor loopen
		if (cursor.moveToFirst())
		{
			// Stepping the cursor is what runs the DELETE. The month row and its day rows are
			// deleted in two separate statements with no transaction around them.
			do
			{
				// Satz lesen
			} while (cursor.moveToNext());
		}

		// Den Cursor schließen
		cursor.close();

		// Tage löschen
		final String query_day = "DELETE FROM " + "day_list" + " WHERE " + "month_id" + "=" + monthno;

		//**** Cursor zum Datenbankobjekt für Tage erzeugen und abfrage ausführen ****//
		Cursor cursor_day = db.rawQuery(query_day, null);

		// über den Cursor loopen
		if (cursor_day.moveToFirst())
		{
			// All days whose month_id equals monthno are removed. Days of other months in the same
			// year remain and are counted below.
			do
			{
				// Satz lesen
			} while (cursor_day.moveToNext());
		}

		// Den Cursor schließen
		cursor_day.close();

		// Pause, Stunden und Summe aller zur aktiven Tabelle gehörigen Monate auslesen; der
		// gelöschte Monat steht noch in der Liste und zählt nicht mit
		for(int i = 0; i < AppConst.MONTH_ITEM_LIST.size(); i++)
		{
			if (AppConst.MONTH_ITEM_LIST.get(i).getId() == monthno)
				continue;

			// Pausen addieren
			tmp_pause += AppConst.MONTH_ITEM_LIST.get(i).getPause();

			// Monatsstunden addieren
			tmp_stunden += AppConst.MONTH_ITEM_LIST.get(i).getHours();

			// Monatssumme addieren
			tmp_summe += AppConst.MONTH_ITEM_LIST.get(i).getSumme();
		}

		//**** Tage des aktiven Jahres auslesen ****//
		final String querYear = "SELECT * FROM " + "day_list" + " WHERE " + "year_id" + "=" + AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getId();

		// Cursor zum Datenbankobjekt für Tage erzeugen und abfrage ausführen
		Cursor cursorYear = db.rawQuery(querYear, null);

		// über den Cursor loopen
		if (cursorYear.moveToFirst())
		{
			// über den Cursor loopen
			do
			{
				// Spaltenindex des Cursor ermitteln
				final int typeDayIndex = cursorYear.getColumnIndex("type");
				// The type codes follow the day rows: 0 is a work day, 1 is vacation, 2 is sick.
				final int hoursIndex = cursorYear.getColumnIndex("hours");

				// Werte auslesen
				final int _typeDay = cursorYear.getInt(typeDayIndex);
				// A type 0 day only counts as a work day when its hours are above 0, so freshly
				// generated empty days are not counted.
				final float _hours = cursorYear.getFloat(hoursIndex);

				// Wurde als Tag "Urlaub" ausgewählt?
				if(_typeDay == 1)
				{
					// Urlaub hochzählen
					select_abs++;
				}

				// Wurde als Tag "Krank" ausgewählt?
				if(_typeDay == 2)
				{
					// Krankentage hochzählen
					select_kra++;
				}

				// Wurde als Tag ein Arbeitstag ausgewählt und Stundenzahl > 0?
				if(_typeDay == 0 && _hours > 0)
				{
					// Arbeitstage hochzählen
					select_mon++;
				}

			} while (cursorYear.moveToNext());
		}

		// Den Cursor schließen
		cursorYear.close();

		// Gesamtanzahl der Arbeitstage zum aktiven Jahr anpassen
		AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).setWorkCount(select_mon);

		// Gesamtanzahl der Urlaubstage zum aktiven Jahr anpassen
		AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).setVacationCount(select_abs);

		// Gesamtanzahl der Krankentage zum aktiven Jahr anpassen
		AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).setSickCount(select_kra);

		// Pause zum aktiven Jahr anpassen
		AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).setPause(tmp_pause);

		// Arbeitsstunden zum aktiven Jahr anpassen
		AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).setHours(tmp_stunden);

		// Summe zum aktiven Jahr anpassen
		AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).setSumme(tmp_summe);

		// Ruft rawQuery() auf und übergibt eine Update-Query und gibt einen Cursor
		// zurück. Das ist, wie es funktioniert, da wir einen Cursor zurückgeben, wenn
		// wir eine DB-Aktion aufrufen

		// Query erzeugen
		final String queryYear = "UPDATE " + "year_list" + " SET " + "pause" + "=" + tmp_pause + ", " + "hours" + "=" + tmp_stunden + ", " + "summe" + "=" + tmp_summe + ", " + "work_count" + "=" + select_mon + ", " + "vacation_count" + "=" + select_abs + ", " + "sick_count" + "=" + select_kra + " WHERE " + "id" + "=" + AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getId();

		// Cursor zum Datenbankobjekt für Jahr erzeugen und abfrage ausführen
		Cursor cursorYear2 = db.rawQuery(queryYear, null);

		// über den Cursor loopen
		if (cursorYear2.moveToFirst())
		{
			// Stepping the cursor runs the UPDATE on year_list. The in-memory year item above was
			// already set to the same values.
			do
			{
				// Satz lesen
			} while (cursorYear2.moveToNext());
		}

		// Den Cursor schließen
		cursorYear2.close();

		// Datenbank schließen
		DatabaseManager.getInstance().closeDatabase();
	}

	//------------------------------------------------------------------------------------
	// Die Sortier Ids aller Objekte der Liste AppConst.MONTH_ITEM_LIST aktualisieren
	//------------------------------------------------------------------------------------

	public void updateSwapTwoItems()
	{
		// Datenbank öffnen
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		// New sort ids are 1 to n in the current order of MONTH_ITEM_LIST. For example, three
		// months get 1, 2 and 3, whatever their old values were.
		long tmp = 0;

		// Die for-Schleife durchsucht
		// alle Elemente der Liste AppConst.MONTH_ITEM_LIST
		for(int i = 0; i < AppConst.MONTH_ITEM_LIST.size(); i++)
		{
			// Sortier Id um 1 erhöhen, die Zählung beginnt bei 1
			tmp += 1;

			// Der Wert "tmp" ist die neue Sortier Id
			AppConst.MONTH_ITEM_LIST.get(i).setSortId(tmp);

			// Objekt Values erstellen
			ContentValues values = new ContentValues();

			// Neu Sortier id ist tmp
			values.put("sort_id", tmp);

			// Den Satz aktualisieren
			// Der Wert "AppConst.MONTH_ITEM_LIST.get(i).getId()" ist die Id des Monats
			db.update("month_list", values, "id" + "=" + AppConst.MONTH_ITEM_LIST.get(i).getId(), null);
		}

		// Datenbank schließen
		DatabaseManager.getInstance().closeDatabase();
	}

	//------------------------------------------------------------------------------------
	// Abgleich des Monatsnamens mit der Monatsnummer (0 - 11)
	//------------------------------------------------------------------------------------

	public static void updateMonthNr()
	{
		// Datenbank öffnen
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		// Deklaration und Initialisierung der Variablen
		String[] AppMonthArray = {"Januar", "Februar", "März", "April", "Mai", "Juni", "Juli", "August", "September", "Oktober", "November", "Dezember"};

		// Die for-Schleife durchsucht
		// alle Elemente der Liste AppConst.MONTH_ITEM_LIST
		for(int i = 0; i < AppConst.MONTH_ITEM_LIST.size(); i++)
		{
			// Die for-Schleife durchsucht
			// alle Elemente von "AppMonthArray"
			for(int j = 0; j < 12; j++)
			{
				// Entspricht das Wort in MONTH_ITEM_LIST.get(i).getMonth()
				// dem Wort per Index aus "AppMonthArray[j]"?
				if(AppMonthArray[j].equals(AppConst.MONTH_ITEM_LIST.get(i).getMonth()))
				{
					// Wert in nr setzen
					AppConst.MONTH_ITEM_LIST.get(i).setNr(j);

					// Ruft rawQuery() auf und übergibt eine Update-Query und gibt einen Cursor
					// zurück. Das ist, wie es funktioniert, da wir einen Cursor zurückgeben, wenn
					// wir eine DB-Aktion aufrufen

					// Query erzeugen
					final String queryYear = "UPDATE " + "month_list" + " SET " + "nr" + "=" + j + " " + " WHERE " + "id" + "=" + AppConst.MONTH_ITEM_LIST.get(i).getId();

					// Cursor zum Datenbankobjekt erzeugen und abfrage ausführen
					Cursor cursorYear2 = db.rawQuery(queryYear, null);

					// über den Cursor loopen
					if (cursorYear2.moveToFirst())
					{
						// Stepping the cursor runs the UPDATE. A month whose name is not one of
						// the twelve German names keeps its old nr.
						do
						{
							// Satz lesen
						} while (cursorYear2.moveToNext());
					}

					// Den Cursor schließen
					cursorYear2.close();

					// Stops after the first matching name, so each month gets at most one UPDATE.
					break;
				}
			}
		}

		// Datenbank schließen
		DatabaseManager.getInstance().closeDatabase();
	}

	//------------------------------------------------------------------------------------
	// SQL-Query zum erzeugen der Tabelle "month_list"
	//------------------------------------------------------------------------------------

	public static String createTable()
	{
		// Query erzeugen
		final StringBuilder sb = new StringBuilder();
		// Returns only the CREATE statement and runs nothing itself. The sort_id and year_id
		// defaults of 0 are replaced after insert, where sort_id is set to the new row id.
		return sb.append("CREATE TABLE ")
				.append("month_list")
				.append("(")
				.append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append("sort_id").append(" INT(10) DEFAULT 0, ")
				.append("year_id").append(" INT(10) DEFAULT 0, ")
				.append("title").append(" TEXT NOT NULL DEFAULT '', ")
				.append("notes").append(" TEXT NOT NULL DEFAULT '', ")
				.append("month").append(" TEXT NOT NULL, ")
				.append("hours_per_day").append(" FLOAT DEFAULT 0, ")
				.append("hours_over_time").append(" FLOAT DEFAULT 0, ")
				.append("hours").append(" FLOAT DEFAULT 0, ")
				.append("pause").append(" FLOAT DEFAULT 0, ")
				.append("summe").append(" FLOAT DEFAULT 0, ")
				.append("nr").append(" INT(10) DEFAULT 0, ")
				.append("work_count").append(" INT(10) DEFAULT 0, ")
				.append("vacation_count").append(" INT(10) DEFAULT 0, ")
				.append("sick_count").append(" INT(10) DEFAULT 0, ")
				.append("period_define").append(" INT(10) DEFAULT 0, ")
				.append("period_from_day_of_month").append(" INT(10) DEFAULT 0, ")
				.append("period_from_month_of_year").append(" INT(10) DEFAULT 0, ")
				.append("period_from_year").append(" INT(10) DEFAULT 0, ")
				.append("period_to_day_of_month").append(" INT(10) DEFAULT 0, ")
				.append("period_to_month_of_year").append(" INT(10) DEFAULT 0, ")
				.append("period_to_year").append(" INT(10) DEFAULT 0")
				.append(");").toString();
	}
}
//***********************************************************************************
