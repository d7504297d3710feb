/*
 * Builds one PDF per year of the prepared export data on a background thread, with one page per
 * month holding a head block, the day table with a totals row, and a signature block fixed at the
 * page bottom. onPreExecute sets the progress message and calls the subclass hook onStart,
 * doInBackground reads the shared state in AppConst and writes the files, and onPostExecute passes
 * the collected Uris and file names to onFinish. The export columns, the year, month and day data
 * and every layout switch come from static AppConst fields, and the column list is trimmed in
 * place. Small helpers build the iText cells, and a set of static jxl helpers formats spreadsheet
 * cells.
 */
package de.evrania.stundenrechner.tableexport.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.controls.Controls;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

/******************************************************************************
 *	Stundenrechner Klasse: TableToPdfTask                                         *
 *-----------------------------------------------------------------------------*
 *	Der Task für das Erstellen der Jahres-Tabelle als PDF-Datei.			  *
 ******************************************************************************/
public abstract class TableToPdfTask extends AsyncTask<String, Void, String>{
	/**
	 * Only read for getFilesDir(), which gives the private directory the pdf folder is created in.
	 */
	private Activity activity;
	/**
	 * Only its message is set here, in onPreExecute.
	 */
	private ProgressDialog progress;
	/**
	 * Uris of the PDFs that were closed without an exception, in processing order, which runs from
	 * the last year index to the first.
	 */
	private ArrayList<Uri> files;
	/**
	 * File names in the same year order, added as each year starts, before its file is opened.
	 */
	private ArrayList<String> filenameList;

	/**
	 * Both lists start empty and are never cleared, and AsyncTask allows one execute per instance,
	 * so every export needs a new task.
	 */
	public TableToPdfTask(Activity activity, ProgressDialog progress) {
		this.activity = activity;
		this.progress = progress;
		this.files = new ArrayList<Uri>();
		this.filenameList = new ArrayList<String>();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Vorbereitung des Tasks
		progress.setMessage("Wird erstellt...");
		// onPreExecute runs on the UI thread before doInBackground starts, so the subclass can
		// update views in onStart.
		TableToPdfTask.this.onStart();
	}

	/**
	 * Runs off the UI thread and always returns null, so onPostExecute gets null and works only
	 * from the two list fields.
	 */
	@Override
	protected String doInBackground(String... params) {

		// Walks backwards so removing index i never shifts an entry not yet visited. With [A on, B
		// off, C off], i=2 removes C, i=1 removes B and i=0 keeps A; a forward walk would skip C
		// after removing B. The removal changes the shared AppConst list itself, so later readers
		// only see active columns.
		for(int i=AppConst.EXPORT_TABLE_ITEM_LIST.size()-1; i>=0; i--){
			if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).isActivated() == false){
				AppConst.EXPORT_TABLE_ITEM_LIST.remove(i);
			}
		}

		// Years go from the last index down to index 0, which sets the order of both result lists.
		for(int years=AppConst.SEND_EXCEL_ARRAY.getYear().size()-1; years>=0; years--){
			String title = AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getYearItem().getTitle();
			String notes = AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getYearItem().getNotes();

			// Leerzeichen und "/" im Titel durch "_" ersetzen, so the file stays in the pdf folder
			title = title.replace(" ", "_").replace("/", "_");
			// Leerzeichen und "/" im Hinweis durch "_" ersetzen
			notes = notes.replace(" ", "_").replace("/", "_");
			// "_" davor setzen
			if(title.length() > 0){
				// The underscore is only added to a non-empty part, so an empty title or note adds
				// nothing to the name. For example, the title "Team A/B" becomes "Team_A_B" and
				// then "_Team_A_B".
				title = "_" + title;
			}
			// "_" davor setzen
			if(notes.length() > 0){
				notes = "_" + notes;
			}

			// The pdf folder sits under the app's internal files directory.
			File root = new File(activity.getFilesDir().getAbsolutePath() + "/pdf");
			// mkdirs is repeated for each year; once the folder exists it returns false, and that
			// result is not checked.
			root.mkdirs();

			try {
				// A new A4 document for each year, so each year gets its own file.
				Document document = new Document(PageSize.A4);

				// The name is "Stundenrechner_" plus the year value plus the prepared title and
				// notes. Two years with the same year, title and notes get the same name, and
				// FileOutputStream truncates, so the later one replaces the earlier one.
				String filename = "Stundenrechner_" + AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getYearItem().getYear() + title + notes + ".pdf";
				filenameList.add(filename);

				String excelPath = root.getAbsolutePath() + "/" + filename;
				// A path that cannot be opened throws FileNotFoundException, which the catch below
				// reports before moving on to the next year.
				PdfWriter docWriter = PdfWriter.getInstance(document, new FileOutputStream(excelPath));
				// The document has to be opened before anything is added to it.
				document.open();

				// Ausrichtung wird über alle Monate beibehalten und gilt für die Inhaltszellen
				int align = Element.ALIGN_CENTER;

				// Months are processed from the last index down. Each pass builds its page and
				// ends it with newPage.
				for(int k=AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().size()-1; k>=0; k--) {
					//============================================================================================================================
					// MITTE: TABELLE MIT DEN INHALTEN
					//============================================================================================================================

					float[] setWidth = new float[AppConst.EXPORT_TABLE_ITEM_LIST.size()];
					// Each active column contributes its own float as a relative weight. The
					// PdfPTable takes its column count from the length of this array.
					for(int i = 0; i<AppConst.EXPORT_TABLE_ITEM_LIST.size(); i++){
						setWidth[i] = AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getWidthInFloats();
					}

					// PdfPTable places cells left to right and starts a new row after the last
					// column. Every row below must therefore add exactly one cell per column, or
					// later cells slide into the wrong columns.
					PdfPTable table = new PdfPTable(setWidth);
					table.setHorizontalAlignment(Element.ALIGN_CENTER);
					// The percentage is taken of the width between the page margins.
					table.setWidthPercentage(AppConst.TABLE_WIDTH_PERCENTAGE);
					// Identity-H is the Unicode encoding, so the font is not limited to one
					// single-byte code page for texts such as the € amounts.
					Font font = FontFactory.getFont("assets/font/arial.ttf", "Identity-H", 10, Font.NORMAL);
					Font fontBold = FontFactory.getFont("assets/font/arial.ttf", "Identity-H", 10, Font.BOLD);

					// -1 means the column is not active. Otherwise these hold the column positions
					// that get sums in the totals row.
					int iPause = -1;
					int iHours = -1;
					int iEarnings = -1;

					// Header row, one bold cell on a light grey background per column. It also
					// sets align, which is then used for the day cells of this month.
					for(int i=0; i<AppConst.EXPORT_TABLE_ITEM_LIST.size(); i++){
						// If a column's alignment contains none of the three words, align keeps
						// the value from the previous column or previous month. If it contains
						// several, the last check wins, so a value containing both "left" and
						// "right" aligns right.
						if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getAlignment().contains("left")){
							align = Element.ALIGN_LEFT;
						}
						if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getAlignment().contains("centre")){
							align = Element.ALIGN_CENTER;
						}
						if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getAlignment().contains("right")){
							align = Element.ALIGN_RIGHT;
						}

						// The user's own title is shown when it is non-null and non-empty,
						// otherwise the built-in title. Column matching below always uses
						// getTitle, never the user's title.
						if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getMyTitle() != null){
							if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getMyTitle().length() > 0){
								addCell(table, AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getMyTitle(), fontBold, Rectangle.ALIGN_MIDDLE, align, BaseColor.BLACK, new BaseColor(221,221,221));
							}else{
								addCell(table, AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle(), fontBold, Rectangle.ALIGN_MIDDLE, align, BaseColor.BLACK, new BaseColor(221,221,221));
							}
						}else{
							addCell(table, AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle(), fontBold, Rectangle.ALIGN_MIDDLE, align, BaseColor.BLACK, new BaseColor(221,221,221));
						}
						// contains together with the exact length only matches the exact text.
						// Only a five-character string can contain "Pause" at length 5, and that
						// string is "Pause" itself. The same holds for every title check below.
						if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Pause") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 5){
							iPause = i;
						}
						if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Stunden") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 7){
							iHours = i;
						}
						if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Verdienst") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 9){
							iEarnings = i;
						}
					}

					table.getRow(0).getCells();

					// The text for blank cells is a single space unless the option is on and its
					// text is non-empty.
					String setString=" ";
					if(AppConst.IS_EMPTY_FIELD_TEXT_ACTIVATED){
						if(AppConst.EMPTY_FIELD_TEXT.length() > 0){
							setString=AppConst.EMPTY_FIELD_TEXT;
						}
					}

					// The sums are reset for each month and are only written in the totals row.
					float pause = 0, hours = 0, earnings = 0;

					// One table row per day. The inner loop adds one cell per column, and which
					// cell it adds depends on which known title that column has.
					for(int j=0; j<AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().size(); j++){
						for(int i=0; i<AppConst.EXPORT_TABLE_ITEM_LIST.size(); i++){
							// The day number is split at dots as day.month.year. words[2] is the
							// year, words[1] the month (reduced by 1 because Calendar months start
							// at 0) and words[0] the day. A string with fewer than three parts
							// throws ArrayIndexOutOfBoundsException.
							String dateStr = AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getNr();
							String[] words = dateStr.split("\\.");
							System.out.println("Day: " + dateStr + " : " + words.length);

							java.util.Calendar calendar = java.util.Calendar.getInstance();
							// Calendar.getInstance starts from the current time, and set only
							// replaces year, month and day. Only the day of the week is read
							// afterwards.
							calendar.set(Controls.setInt(words[2]), Controls.setInt(words[1])-1, Controls.setInt(words[0]));

							int dayOfWeek = calendar.get(java.util.Calendar.DAY_OF_WEEK);

							BaseColor color = BaseColor.BLACK;
							BaseColor colorBG = BaseColor.WHITE;
							// Saturday and Sunday rows get red text on a light yellow background.
							// All other days get black on white.
							if(dayOfWeek == java.util.Calendar.SUNDAY || dayOfWeek == java.util.Calendar.SATURDAY){
								color = BaseColor.RED;
								colorBG = new BaseColor(255,242,204);
							}

							if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Datum") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 5){
								addCell(table, AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getNr(), font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
							}
							if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Tag") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 3){
								// Cuts the day name to its first two characters. A name shorter
								// than two characters would throw StringIndexOutOfBoundsException.
								if(AppConst.IS_SHORTEN_THE_DAY_OF_THE_WEEK_ACTIVATED) {
									addCell(table, AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getDay().substring(0, 2), font, Rectangle.ALIGN_MIDDLE, align, color, colorBG);
								}else{
									addCell(table, AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getDay(), font, Rectangle.ALIGN_MIDDLE, align, color, colorBG);
								}
							}
							if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Beginn") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 6){
								String beginString = "" + Controls.checkTimeString(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getBeginTime());
								// Begin and end are blank when the day has no positive hours, even
								// if times are stored for it.
								if(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getHours() <= 0){
									addCell(table, setString, font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}else{
									addCell(table, beginString, font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}
							}
							if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Ende") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 4){
								String endString = "" + Controls.checkTimeString(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getEndTime());
								if(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getHours() <= 0){
									addCell(table, setString, font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}else{
									addCell(table, endString, font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}
							}
							if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Pause") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 5){
								float pauseX = AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getPause();
								// The pause is added to the sum before the blank check, so every
								// day's value goes into the monthly total.
								pause = pause + pauseX;
								if(pauseX <= 0){
									addCell(table, setString, font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}else{
									// With decimal hours on, the value is formatted through
									// Controls.setDecimalFloat with one place, otherwise through
									// Controls.decimalToTime. The hours column and the totals row
									// use the same switch.
									if(AppConst.SETTINGS_HOURS_IN_DECIMAL){
										addCell(table, Controls.setDecimalFloat(pauseX,1), font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
									}else{
										addCell(table, Controls.decimalToTime(pauseX), font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
									}
								}
							}
							if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Stunden") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 7){
								float hoursX = AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getHours();
								// Hours are summed the same way as the pause, including days that
								// show a blank cell.
								hours = hours + hoursX;
								if(hoursX <= 0){
									addCell(table, setString, font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}else{
									if(AppConst.SETTINGS_HOURS_IN_DECIMAL){
										addCell(table, Controls.setDecimalFloat(hoursX,1), font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
									}else{
										addCell(table, Controls.decimalToTime(hoursX), font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
									}
								}
							}
							if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("A.U.K.") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 6){
								// Type 0 is shown as "Arbeit" only when the day has positive
								// hours. Types 1 to 4 show their fixed words regardless of hours,
								// and any other type shows the blank text.
								if(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getType() == 0){
									if(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getHours() <= 0){
										addCell(table, setString, font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
									}else{
										addCell(table, "Arbeit", font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
									}
								}else if(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getType() == 1){
									addCell(table, "Urlaub", font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}else if(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getType() == 2){
									addCell(table, "Krank", font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}else if(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getType() == 3){
									addCell(table, "Schule", font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}else if(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getType() == 4){
									addCell(table, "Feiertag", font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}else{
									addCell(table, setString, font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}
							}
							if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Arbeitsort") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 10){
								// The Controls.checkString result decides between the blank text
								// and the value. The place, activity and notes columns all follow
								// this pattern.
								if(Controls.checkString(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getPlace()).length() <= 0){
									addCell(table, setString, font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}else{
									addCell(table, Controls.checkString(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getPlace()), font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}
							}
							if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Tätigkeit") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 9){
								if(Controls.checkString(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getActivity()).length() <= 0){
									addCell(table, setString, font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}else{
									addCell(table, Controls.checkString(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getActivity()), font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}
							}
							if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Notiz") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 5){
								if(Controls.checkString(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getNotes()).length() <= 0){
									addCell(table, setString, font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}else{
									addCell(table, Controls.checkString(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getNotes()), font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}
							}
							if(AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Verdienst") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 9){
								// Pay for the day is hours times the net rate, rounded to cents.
								// For example, 7.5 h at 12.40 gives 93.0.
								float earningsX = (float)round(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getHours() * AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getNettoPerHours(), 2);
								// The monthly sum uses the value before any surcharge.
								earnings = earnings + earningsX;

								if(earningsX <= 0){
									addCell(table, setString, font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}else{
									String earningsS = "" + Controls.setDecimalFloat(earningsX,2) + " €";
									// With a positive surcharge the cell shows the rate and the
									// raised amount. For example, 25 on 93.0 gives plusX = 25 ×
									// 93.0 / 100 = 23.25, so the cell reads "+25.0% = 116.25 €"
									// (exact digits depend on Controls.setDecimalFloat).
									if(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getSurcharge() > 0){
										float plusX = (AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getSurcharge() * earningsX) / 100;
										earningsS = "" + "+" + Controls.setDecimalFloat(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getDays().get(j).getDaysItem().getSurcharge(),1) + "% = " + Controls.setDecimalFloat((earningsX + plusX), 2) + " €"; // %-Satz einsetzen
									}
									addCell(table, earningsS, font, Rectangle.ALIGN_MIDDLE, align, color ,colorBG);
								}
							}
						}
					}

					// Two equal halves: the field block on the left and the month title on the
					// right. The default cell border is set to zero because the nested tables are
					// added through the default cell.
					PdfPTable parentTable = new PdfPTable(2);
					parentTable.setWidthPercentage(AppConst.TABLE_WIDTH_PERCENTAGE);
					parentTable.setWidths(new int[]{1, 1});
					parentTable.setSpacingAfter(20);
					parentTable.getDefaultCell().setBorderWidth(0);

					// Label and value pairs. Each of the three fields always adds two cells, which
					// keeps rows aligned; when a field is off, two borderless empty cells fill its
					// row.
					PdfPTable headTable = new PdfPTable(2);
					Font fontHead = FontFactory.getFont("assets/font/arial.ttf", "Identity-H", 10, Font.BOLD);
					Font fontHeadVal = FontFactory.getFont("assets/font/arial.ttf", "Identity-H", 10, Font.NORMAL);
					headTable.setWidthPercentage(AppConst.TABLE_WIDTH_PERCENTAGE / 3.0f);
					headTable.setWidths(new int[]{1,1});
					headTable.setHorizontalAlignment(Element.ALIGN_LEFT);

					if(AppConst.IS_EMPLOYEES_FIELD_ACTIVATED){
						addHeaderLeftCell(headTable, AppConst.EMPLOYEES_FIELD_TEXT, fontHead, Rectangle.ALIGN_MIDDLE, Element.ALIGN_LEFT, Rectangle.BOTTOM, BaseColor.BLACK, BaseColor.WHITE);
						addHeaderLeftCell(headTable, AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getYearItem().getTitle(), fontHeadVal, Rectangle.ALIGN_MIDDLE, Element.ALIGN_RIGHT, Rectangle.BOTTOM, BaseColor.BLACK, BaseColor.WHITE);
					}else{
						addHeaderLeftCell(headTable, "", fontHead, Rectangle.ALIGN_MIDDLE, Element.ALIGN_LEFT, Rectangle.NO_BORDER, BaseColor.BLACK, BaseColor.WHITE);
						addHeaderLeftCell(headTable, "", fontHead, Rectangle.ALIGN_MIDDLE, Element.ALIGN_RIGHT, Rectangle.NO_BORDER, BaseColor.BLACK, BaseColor.WHITE);
					}

					if(AppConst.IS_PERSONAL_NUMBER_FIELD_ACTIVATED){
						addHeaderLeftCell(headTable, AppConst.PERSONAL_NUMBER_FIELD_TEXT, fontHead, Rectangle.ALIGN_MIDDLE, Element.ALIGN_LEFT, Rectangle.BOTTOM, BaseColor.BLACK, BaseColor.WHITE);
						addHeaderLeftCell(headTable, AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getYearItem().getPersonalNumber(), fontHeadVal, Rectangle.ALIGN_MIDDLE, Element.ALIGN_RIGHT, Rectangle.BOTTOM, BaseColor.BLACK, BaseColor.WHITE);
					}else{
						addHeaderLeftCell(headTable, "", fontHead, Rectangle.ALIGN_MIDDLE, Element.ALIGN_LEFT, Rectangle.NO_BORDER, BaseColor.BLACK, BaseColor.WHITE);
						addHeaderLeftCell(headTable, "", fontHead, Rectangle.ALIGN_MIDDLE, Element.ALIGN_RIGHT, Rectangle.NO_BORDER, BaseColor.BLACK, BaseColor.WHITE);
					}

					if(AppConst.IS_BILLING_PERIOD_FIELD_ACTIVATED){
						addHeaderLeftCell(headTable, AppConst.BILLING_PERIOD_FIELD_TEXT, fontHead, Rectangle.ALIGN_MIDDLE, Element.ALIGN_LEFT, Rectangle.BOTTOM, BaseColor.BLACK, BaseColor.WHITE);
						// The stored months are zero-based, so one is added for display. For
						// example, from day 1, month index 0 of year Y gives "1.1.Y" for the
						// start.
						if(AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getMonthItem().isPeriodDefine()){
							int from = AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getMonthItem().getPeriodFromDayOfMonth();
							int from2 = AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getMonthItem().getPeriodFromMonthOfYear();
							int from3 = AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getMonthItem().getPeriodFromYear();
							int to = AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getMonthItem().getPeriodToDayOfMonth();
							int to2 = AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getMonthItem().getPeriodToMonthOfYear();
							int to3 = AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getMonthItem().getPeriodToYear();
							addHeaderLeftCell(headTable, "" + from + "." + (from2+1) + "." + from3 + " - " + to + "." + (to2+1) + "." + to3, fontHeadVal, Rectangle.ALIGN_MIDDLE, Element.ALIGN_RIGHT, Rectangle.BOTTOM, BaseColor.BLACK, BaseColor.WHITE);
						}else{
							// With no period defined the label stays and the value cell is empty
							// but still underlined.
							addHeaderLeftCell(headTable, "", fontHead, Rectangle.ALIGN_MIDDLE, Element.ALIGN_RIGHT, Rectangle.BOTTOM, BaseColor.BLACK, BaseColor.WHITE);
						}
					}else{
						addHeaderLeftCell(headTable, "", fontHead, Rectangle.ALIGN_MIDDLE, Element.ALIGN_LEFT, Rectangle.NO_BORDER, BaseColor.BLACK, BaseColor.WHITE);
						addHeaderLeftCell(headTable, "", fontHead, Rectangle.ALIGN_MIDDLE, Element.ALIGN_RIGHT, Rectangle.NO_BORDER, BaseColor.BLACK, BaseColor.WHITE);
					}

					parentTable.addCell(headTable);

					// One-column table for the month and year title. It is added to parentTable
					// even when the title is switched off and the table has no cells.
					PdfPTable monthTable = new PdfPTable(1);
					monthTable.setWidthPercentage(AppConst.TABLE_WIDTH_PERCENTAGE / 2.0f);
					monthTable.setWidths(new int[]{1});

					Font fontTitle = FontFactory.getFont("assets/font/arial.ttf", "Identity-H", 28, Font.BOLD);
					if(AppConst.IS_MONTH_DISPLAY_ACTIVATED){
						addHeaderRightCell(monthTable, AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getMonth().get(k).getMonthItem().getMonth() + " " + AppConst.SEND_EXCEL_ARRAY.getYear().get(years).getYearItem().getYear(), fontTitle, Element.ALIGN_CENTER, Element.ALIGN_CENTER, BaseColor.BLACK, BaseColor.WHITE);
					}

					parentTable.addCell(monthTable);


					//============================================================================================================================
					// UNTEN: TABELLE MIT DER UNTERSCHRIFT
					//============================================================================================================================

					PdfPTable bottomTable = new PdfPTable(2);
					// Full content width, split into a left and a right signature area.
					bottomTable.setWidthPercentage(100);
					bottomTable.setWidths(new int[]{1, 1});
					bottomTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

					PdfPTable tableLeft = new PdfPTable(1);
					tableLeft.setWidthPercentage(50);
					tableLeft.setWidths(new int[]{1});
					tableLeft.getDefaultCell().setBorder(Rectangle.NO_BORDER);
					// The inner padding on each side (right here, left on tableRight) leaves a
					// 40-point gap between the two signature lines.
					tableLeft.getDefaultCell().setPaddingRight(20);

					PdfPTable tableRight = new PdfPTable(1);
					tableRight.setWidthPercentage(50);
					tableRight.setWidths(new int[]{1});
					tableRight.getDefaultCell().setBorder(Rectangle.NO_BORDER);
					tableRight.getDefaultCell().setPaddingLeft(20);

					if(AppConst.IS_EMPLOYEES_SIGNATURE_FIELD_ACTIVATED){
						PdfPTable table1 = new PdfPTable(1);
						table1.setWidthPercentage(40);
						table1.setWidths(new int[]{1});
						table1.getDefaultCell().setBorder(Rectangle.NO_BORDER);
						// The caption sits above a bottom border that forms the signature line.
						addBottomCell(table1, AppConst.EMPLOYEES_SIGNATURE_FIELD_TEXT, font, Element.ALIGN_CENTER, Element.ALIGN_LEFT, BaseColor.BLACK ,BaseColor.WHITE);
						tableLeft.addCell(table1);
					}
					if(AppConst.IS_JOB_SITE_SIGNATURE_FIELD_ACTIVATED){
						PdfPTable table2 = new PdfPTable(1);
						table2.setWidthPercentage(40);
						table2.setWidths(new int[]{1});
						table2.getDefaultCell().setBorder(Rectangle.NO_BORDER);
						addBottomTwoCell(table2, AppConst.JOB_SITE_SIGNATURE_FIELD_TEXT, font, Element.ALIGN_CENTER, Element.ALIGN_LEFT, BaseColor.BLACK ,BaseColor.WHITE);
						tableRight.addCell(table2);
					}
					// When a signature field is off, its side stays an empty borderless table.
					bottomTable.addCell(tableLeft);
					bottomTable.addCell(tableRight);

					// The headline is added first so it appears above the head block on each month
					// page.
					if(AppConst.IS_HEADLINE_ACTIVATED){
						Font fontheadLine = FontFactory.getFont("assets/font/arial.ttf", "Identity-H", 36, Font.BOLD);
						Paragraph para = new Paragraph(AppConst.HEADLINE_TEXT, fontheadLine);
						para.setAlignment(Element.ALIGN_CENTER);
						para.setSpacingAfter(20);
						document.add(para);
					}

					document.add(parentTable);

					// Written at a fixed position on the current page, before the day table is
					// added. If the day table runs onto further pages, the signature block appears
					// only on the month's first page.
					writeFooterTable(docWriter, document, bottomTable);

					Font fontFooter = FontFactory.getFont("assets/font/arial.ttf", "Identity-H", 10, Font.BOLD);
					// Totals row, one cell per column so the grid is completed. Only the pause,
					// hours and earnings columns get sums; every other column gets a borderless
					// white cell.
					for(int i=0; i<AppConst.EXPORT_TABLE_ITEM_LIST.size(); i++){
						if(i == iPause){
							// A total of zero or less shows the blank text in the normal font.
							// Positive totals use the bold footer font on light grey.
							if(pause <= 0){
								addCell(table, setString, font, Element.ALIGN_CENTER, Element.ALIGN_CENTER, BaseColor.BLACK ,new BaseColor(240,240,240));
							}else{
								if(AppConst.SETTINGS_HOURS_IN_DECIMAL){
									addCell(table, "" + Controls.setDecimalFloat(pause,1), fontFooter, Element.ALIGN_CENTER, Element.ALIGN_CENTER, BaseColor.BLACK ,new BaseColor(240,240,240));
								}else{
									addCell(table, "" + Controls.decimalToTime(pause), fontFooter, Element.ALIGN_CENTER, Element.ALIGN_CENTER, BaseColor.BLACK ,new BaseColor(240,240,240));
								}
							}
						}else if(i == iHours){
							if(hours <= 0){
								addCell(table, setString, font, Element.ALIGN_CENTER, Element.ALIGN_CENTER, BaseColor.BLACK ,new BaseColor(240,240,240));
							}else{
								if(AppConst.SETTINGS_HOURS_IN_DECIMAL){
									addCell(table, "" + Controls.setDecimalFloat(hours,1), fontFooter, Element.ALIGN_CENTER, Element.ALIGN_CENTER, BaseColor.BLACK ,new BaseColor(240,240,240));
								}else{
									addCell(table, "" + Controls.decimalToTime(hours), fontFooter, Element.ALIGN_CENTER, Element.ALIGN_CENTER, BaseColor.BLACK ,new BaseColor(240,240,240));
								}
							}
						}else if(i == iEarnings){
							if(earnings <= 0){
								addCell(table, setString, font, Element.ALIGN_CENTER, Element.ALIGN_CENTER, BaseColor.BLACK ,new BaseColor(240,240,240));
							}else{
								addCell(table, "" + Controls.setDecimalFloat(earnings,2) + " €", fontFooter, Element.ALIGN_CENTER, Element.ALIGN_CENTER, BaseColor.BLACK ,new BaseColor(240,240,240));
							}
						}else{
							addEmptyCell(table, BaseColor.WHITE);
						}
					}

					// The day table is added only now, after the totals row has been appended to
					// it.
					document.add(table);

					// Starts a new page so the next month begins at the top.
					document.newPage();
				}
				// Finishes the PDF and writes it to the file.
				document.close();

				// Uri.parse on a plain path gives a Uri that holds only the absolute path, with no
				// scheme.
				Uri uri = Uri.parse(excelPath);
				files.add(uri);

			} catch(DocumentException de) {
				// The failure is printed and the loop continues with the next year. No Uri is
				// added for this year.
				de.printStackTrace();
			} catch(FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		// The result is not used by onPostExecute, which reads the fields instead.
		return null;
	}

	/**
	 * Scales by 10^places, rounds to the nearest long (halves go up) and scales back. For example,
	 * round(93.456, 2) gives 9345.6, then 9346, then 93.46. Negative places throw
	 * IllegalArgumentException.
	 */
	public static double round(double value, int places) {
		if (places < 0) throw new IllegalArgumentException();

		long factor = (long) Math.pow(10, places);
		value = value * factor;
		long tmp = Math.round(value);
		return (double) tmp / factor;
	}

	/**
	 * writeSelectedRows needs an absolute width. If none is set, it is taken from the width
	 * between the margins times the table's percentage; on A4 with margins of 36 that is (559 -
	 * 36) × 100 / 100 = 523 points. The width must be set before getTotalHeight, because the
	 * height depends on it. Rows 0 to -1 means all rows. The top edge is placed one table height
	 * above the bottom margin, so the block rests on that margin.
	 */
	private void writeFooterTable(final PdfWriter writer, final Document document, final PdfPTable table){
		if(table.getTotalWidth() == 0.0f){
			table.setTotalWidth((document.right() - document.left()) * table.getWidthPercentage() / 100.0f);
		}
		table.writeSelectedRows(0, -1, document.left(), document.bottom() + table.getTotalHeight(), writer.getDirectContent());
	}

	/**
	 * Day, header and totals cell: borders on all four sides, vertically centred, with 3 points of
	 * extra paragraph space and the given background colour.
	 */
	private void addCell(PdfPTable table, String text, Font font, int vertical, int horizontal, BaseColor color, BaseColor colorBG) {
		// A copy takes the text colour, so the shared font stays as it is.
		Font colorFont = new Font(font);
		colorFont.setColor(color);
		Phrase phrase = new Phrase(horizontal, text, colorFont);
		PdfPCell cell = new PdfPCell(phrase);
		cell.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
		cell.setHorizontalAlignment(horizontal);
		cell.setExtraParagraphSpace(3);
		cell.setBorder(Rectangle.LEFT | Rectangle.TOP | Rectangle.BOTTOM | Rectangle.RIGHT);
		cell.setBackgroundColor(colorBG);
		table.addCell(cell);
	}

	/**
	 * Borderless cell that fills the non-total columns in the totals row.
	 */
	private void addEmptyCell(PdfPTable table, BaseColor colorBG) {
		Phrase phrase = new Phrase();
		PdfPCell cell = new PdfPCell(phrase);
		cell.setExtraParagraphSpace(3);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setBackgroundColor(colorBG);
		table.addCell(cell);
	}

	/**
	 * The caller picks the border: BOTTOM underlines an active field, NO_BORDER leaves a blank
	 * slot invisible.
	 */
	private void addHeaderLeftCell(PdfPTable table, String text, Font font, int verticalAlignment, int alignment, int border, BaseColor color, BaseColor colorBG){
		Phrase phrase = new Phrase(alignment, text, font);
		PdfPCell cell = new PdfPCell(phrase);
		cell.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
		cell.setHorizontalAlignment(alignment);
		cell.setExtraParagraphSpace(3);
		cell.setBorder(border);
		cell.setBackgroundColor(colorBG);
		table.addCell(cell);
	}

	/**
	 * Same layout as addHeaderLeftCell with a fixed bottom border, and the font is used without a
	 * colour change.
	 */
	private void addHeaderLeftTwoCell(PdfPTable table, String text, Font font, int vertical, int horizontal, BaseColor color, BaseColor colorBG){
		Phrase phrase = new Phrase(horizontal, text, font);
		PdfPCell cell = new PdfPCell(phrase);
		cell.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
		cell.setHorizontalAlignment(horizontal);
		cell.setExtraParagraphSpace(3);
		cell.setBorder(Rectangle.BOTTOM);
		cell.setBackgroundColor(colorBG);
		table.addCell(cell);
	}

	/**
	 * Same as addHeaderLeftTwoCell but with no border.
	 */
	private void addHeaderLeftThreeCell(PdfPTable table, String text, Font font, int vertical, int horizontal, BaseColor color, BaseColor colorBG){
		Phrase phrase = new Phrase(horizontal, text, font);
		PdfPCell cell = new PdfPCell(phrase);
		cell.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
		cell.setHorizontalAlignment(horizontal);
		cell.setExtraParagraphSpace(3);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setBackgroundColor(colorBG);
		table.addCell(cell);
	}

	/**
	 * Borderless, vertically centred cell; it holds the month title.
	 */
	private void addHeaderRightCell(PdfPTable table, String text, Font font, int vertical, int horizontal, BaseColor color, BaseColor colorBG){
		Phrase phrase = new Phrase(horizontal, text, font);
		PdfPCell cell = new PdfPCell(phrase);
		cell.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
		cell.setHorizontalAlignment(horizontal);
		cell.setExtraParagraphSpace(3);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setBackgroundColor(colorBG);
		table.addCell(cell);
	}

	/**
	 * Caption cell with a bottom border that forms the signature line; addBottomTwoCell builds the
	 * same cell.
	 */
	private void addBottomCell(PdfPTable table, String text, Font font, int vertical, int horizontal, BaseColor color, BaseColor colorBG){
		Phrase phrase = new Phrase(horizontal, text, font);
		PdfPCell cell = new PdfPCell(phrase);
		cell.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
		cell.setHorizontalAlignment(horizontal);
		cell.setExtraParagraphSpace(3);
		cell.setBorder(Rectangle.BOTTOM);
		cell.setBackgroundColor(colorBG);
		table.addCell(cell);
	}

	/**
	 * Used for the right-hand signature, with a body identical to addBottomCell.
	 */
	private void addBottomTwoCell(PdfPTable table, String text, Font font, int vertical, int horizontal, BaseColor color, BaseColor colorBG){
		Phrase phrase = new Phrase(horizontal, text, font);
		PdfPCell cell = new PdfPCell(phrase);
		cell.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
		cell.setHorizontalAlignment(horizontal);
		cell.setExtraParagraphSpace(3);
		cell.setBorder(Rectangle.BOTTOM);
		cell.setBackgroundColor(colorBG);
		table.addCell(cell);
	}


	/**
	 * Like addCell but with 2 points of extra paragraph space, and the font is used as given
	 * without a colour change.
	 */
	private void addCell2(PdfPTable table, String text, Font font, int vertical, int horizontal, BaseColor color, BaseColor colorBG) {
		Phrase phrase = new Phrase(horizontal, text, font);
		PdfPCell cell = new PdfPCell(phrase);
		cell.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
		cell.setHorizontalAlignment(horizontal);
		cell.setExtraParagraphSpace(2);
		cell.setBorder(Rectangle.LEFT | Rectangle.TOP | Rectangle.BOTTOM | Rectangle.RIGHT);
		cell.setBackgroundColor(colorBG);
		table.addCell(cell);
	}

	@Override
	protected void onPostExecute(String results) {
		super.onPostExecute(results);

		// Runs on the UI thread and passes the field lists themselves to onFinish.
		TableToPdfTask.this.onFinish(files, filenameList);
	}

	/**
	 * AsyncTask calls onCancelled instead of onPostExecute after a cancel, so onFinish is not
	 * called then.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * jxl title cell: bold Arial 10 with a thin black border on all sides. It sets column width w,
	 * measured in characters, and row height 320 in twentieths of a point, which is 16 pt.
	 */
	private static void addCellTitle(WritableSheet sheet, int column, int row, int w, String s, jxl.format.Alignment a, jxl.format.VerticalAlignment va) throws WriteException {
		WritableFont timesBoldUnderline = new WritableFont(WritableFont.ARIAL, 10);
		timesBoldUnderline.setBoldStyle(WritableFont.BOLD);
		WritableCellFormat cellFormatBoldUnderline = new WritableCellFormat(timesBoldUnderline);
		cellFormatBoldUnderline.setAlignment(a);
		cellFormatBoldUnderline.setVerticalAlignment(va);
		cellFormatBoldUnderline.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);

		sheet.setColumnView(column, w);
		sheet.setRowView(row, 320);

		Label label;
		label = new Label(column, row, s, cellFormatBoldUnderline);
		sheet.addCell(label);
	}

	/**
	 * Bold Arial 20 head cell. It always merges row 0 from column 0 to the last active column,
	 * whatever row is passed, and sets the passed row to 1000 twentieths, which is 50 pt.
	 */
	private static void addCellHead(WritableSheet sheet, int column, int row, String s, jxl.format.Alignment a, jxl.format.VerticalAlignment va) throws WriteException {
		WritableFont timesBoldUnderline = new WritableFont(WritableFont.ARIAL, 20);
		timesBoldUnderline.setBoldStyle(WritableFont.BOLD);
		WritableCellFormat cellFormatBoldUnderline = new WritableCellFormat(timesBoldUnderline);
		cellFormatBoldUnderline.setAlignment(a);
		cellFormatBoldUnderline.setVerticalAlignment(va);

		// Merge the first row across all columns and set the row height.
		sheet.mergeCells(0, 0, AppConst.EXPORT_TABLE_ITEM_LIST.size()-1, 0);
		sheet.setRowView(row, 1000);

		// Adding Label
		Label label;
		label = new Label(column, row, s, cellFormatBoldUnderline);
		sheet.addCell(label);
	}

	/**
	 * Plain text cell in colour c with a thin black border. Row height is set to 380 twentieths,
	 * 19 pt.
	 */
	private static void addCellText(WritableSheet sheet, int column, int row, String s, Colour c, jxl.format.Alignment a, jxl.format.VerticalAlignment va) throws WriteException {
		WritableFont wf = new WritableFont(WritableFont.ARIAL, 10);
		wf.setColour(c);
		WritableCellFormat wcf = new WritableCellFormat(wf);
		wcf.setAlignment(a);
		wcf.setVerticalAlignment(va);
		wcf.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);

		sheet.setRowView(row, 380);

		// Adding Label
		Label label;
		label = new Label(column, row, s, wcf);
		sheet.addCell(label);
	}

	/**
	 * Same as addCellText but with wrapping on, so long text breaks inside the cell.
	 */
	private static void addCellMultiLineText(WritableSheet sheet, int column, int row, String s, Colour c, jxl.format.Alignment a, jxl.format.VerticalAlignment va) throws WriteException {
		WritableFont wf = new WritableFont(WritableFont.ARIAL, 10);
		wf.setColour(c);
		WritableCellFormat wcf = new WritableCellFormat(wf);
		wcf.setAlignment(a);
		wcf.setVerticalAlignment(va);
		wcf.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
		wcf.setWrap(true);

		sheet.setRowView(row, 380);

		// Adding Label
		Label label;
		label = new Label(column, row, s, wcf);
		sheet.addCell(label);
	}

	/**
	 * Formatted like addCellText, but the row height is left as it is. The value is still written
	 * as a text Label.
	 */
	private static void addCellNumber(WritableSheet sheet, int column, int row, String s, Colour c, jxl.format.Alignment a, jxl.format.VerticalAlignment va) throws WriteException {
		WritableFont wf = new WritableFont(WritableFont.ARIAL, 10);
		wf.setColour(c);
		WritableCellFormat wcf = new WritableCellFormat(wf);
		wcf.setAlignment(a);
		wcf.setVerticalAlignment(va);
		wcf.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);

		// Adding Label
		Label label;
		label = new Label(column, row, s, wcf);
		sheet.addCell(label);
	}

	/**
	 * Called on the UI thread from onPreExecute, before any file is written.
	 */
	public abstract void onStart();

	/**
	 * Gets the Uris of the finished PDFs and the list of file names, both in the reverse year
	 * order used by doInBackground.
	 */
	public abstract void onFinish(ArrayList<Uri> files, ArrayList<String> titles);
}
