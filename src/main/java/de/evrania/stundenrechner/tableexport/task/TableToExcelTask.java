/*
 * Builds one .xls workbook per year from the shared export data and passes the workbook URIs and
 * file names to a subclass. The constructor takes two things: the activity, whose private files
 * directory receives the workbooks, and a progress dialog that only gets its message set. On the
 * background thread, doInBackground first drops deactivated columns from the shared column list.
 * It then creates, for each year, a workbook with one sheet per month: optional headline, a header
 * block, a title row, one row per day and a totals row. The private addCell helpers format and
 * place single cells or merged blocks, and subclasses get onStart before the work and onFinish
 * after it, both on the UI thread.
 */
package de.evrania.stundenrechner.tableexport.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;

import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.controls.Controls;
import de.evrania.stundenrechner.rowitem.SendExcelArray;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Runs as an AsyncTask whose String parameters and result are not used: doInBackground ignores
 * params and returns null, so subclasses learn the outcome only through onFinish.
 */
public abstract class TableToExcelTask extends AsyncTask<String, Void, String> {
    /**
     * Used only to find the app's private files directory for the xls output folder.
     */
    private Activity activity;
    /**
     * Only its message text is set here; this class never shows or dismisses it.
     */
    private ProgressDialog progress;

    /**
     * URIs of the workbooks, one per year, added after all sheets of that year are built and
     * before the workbook is written.
     */
    ArrayList<Uri> files;
    /**
     * File names, one per year, added before the workbook is created, so an IOException from
     * createWorkbook leaves this list one entry longer than files.
     */
    private ArrayList<String> filenameList;

    public TableToExcelTask(Activity activity, ProgressDialog progress) {
        this.activity = activity;
        this.progress = progress;

        // Both lists start empty, and an AsyncTask instance executes only once, so they collect
        // the output of exactly one export.
        files = new ArrayList<>();
        filenameList = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the message is in place before any work
        // starts.
        progress.setMessage("Wird erstellt...");

        // Subclass hook, called after the message is set and still on the UI thread.
        onStart();
    }

    @Override
    protected String doInBackground(String... params) {
        // Removes deactivated columns from the shared list itself, so the change stays for every
        // later reader of AppConst.EXPORT_TABLE_ITEM_LIST. Walking from the end keeps each removal
        // from shifting indexes not yet visited; a forward loop with remove(i) would skip the item
        // after each removed one. Afterwards list index i is sheet column i.
        for (int i = AppConst.EXPORT_TABLE_ITEM_LIST.size()-1; i >= 0; i--) {
            if (!AppConst.EXPORT_TABLE_ITEM_LIST.get(i).isActivated()) {
                AppConst.EXPORT_TABLE_ITEM_LIST.remove(i);
            }
        }

        try {
            // White fill for the title row; the day rows and the totals row also get white fill
            // below.
            Colour colorTitleBackground = Colour.WHITE;

            jxl.format.Alignment tmpAlignmentCenter = jxl.format.Alignment.CENTRE;
            jxl.format.Alignment tmpAlignmentLeft = jxl.format.Alignment.LEFT;
            VerticalAlignment tmpVerticalAlignmentCenter = VerticalAlignment.CENTRE;

            String tmpFileName;

            // Years are processed from last to first; each year becomes its own workbook and adds
            // one entry to each output list, so both lists end in reverse year order.
            for(int k = AppConst.SEND_EXCEL_ARRAY.getYear().size()-1; k >= 0; k--) {
                // getTitle and getNotes are used without a null check, so the year item must
                // supply non-null strings here.
                String tmpTitle = AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getYearItem().getTitle().replace(" ", "_").replace("/", "_");
                String tmpNotes = AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getYearItem().getNotes().replace(" ", "_").replace("/", "_");
                if(tmpTitle.length()>0){
                    tmpTitle = "_" + tmpTitle;
                }
                if(tmpNotes.length()>0){
                    tmpNotes = "_" + tmpNotes;
                }

                // Spaces and "/" in title and notes become underscores, and each non-empty part is
                // prefixed with "_". Title "A B" with empty notes gives
                // "Stunden_Rechner_<year>_A_B.xls". Two years with the same year number, title and
                // notes map to the same file name.
                tmpFileName = "Stunden_Rechner_" + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getYearItem().getYear() + tmpTitle + tmpNotes + ".xls";

                filenameList.add(tmpFileName);

                // Output goes to an xls folder inside the app's private files directory; directory
                // is the same path built a second time.
                File sdCard = new File(activity.getFilesDir().getAbsolutePath() + "/xls");
                File directory = new File(sdCard.getAbsolutePath() + "");
                File file = new File(directory, tmpFileName);
                // The folder has to exist before createWorkbook opens the file; the boolean result
                // is not checked, and an already existing folder also returns false.
                directory.mkdirs();
                // The existence check only logs; the workbook is created either way.
                if (file.exists()) {
                    System.out.println("Files: exists");
                } else {
                    System.out.println("Files: not exists");
                }

                // Nothing reaches the file until write() below; an IOException here ends the
                // export for all remaining years at the catch block.
                WritableWorkbook workbook = Workbook.createWorkbook(file);

                System.out.println("---------------------------------------------");

                // Fixed height of the sheet header once the month box is shown; 0 while not set
                int row = 0;

                // Months are walked from last to first, and createSheet with index 0 puts each new
                // sheet in front. With months [Jan, Feb], Feb is created first, then Jan is
                // inserted before it, so the sheets end in list order Jan, Feb. Each sheet is
                // named month, a space and the year.
                for (int n = AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().size()-1; n >= 0; n--) {
                    WritableSheet sheet = workbook.createSheet(AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getMonthItem().getMonth() + " " + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getYearItem().getYear(), 0);

                    // Header layout: the headline, if on, spans row 0 across all columns. When any
                    // of the employee, personal number or billing period fields is on, those
                    // fields fill the left half from row 2 down. In that case the month box, if
                    // on, fills rows 2 to 4 of the right half. Without those fields, an active
                    // month display is joined to the headline text instead, at the smaller font
                    // size 20.
                    if (AppConst.IS_HEADLINE_ACTIVATED) {
                        if (AppConst.IS_EMPLOYEES_FIELD_ACTIVATED || AppConst.IS_PERSONAL_NUMBER_FIELD_ACTIVATED || AppConst.IS_BILLING_PERIOD_FIELD_ACTIVATED) {
                            addCellHead(sheet, 0, 0, AppConst.HEADLINE_TEXT, tmpAlignmentCenter, tmpVerticalAlignmentCenter, 34);
                            if (AppConst.IS_MONTH_DISPLAY_ACTIVATED) {
                                addCellTopRightText(sheet, 0, 2, AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getMonthItem().getMonth() + " " + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getYearItem().getYear(), tmpAlignmentCenter, tmpVerticalAlignmentCenter);
                                row = 5;
                            }
                        } else if (AppConst.IS_MONTH_DISPLAY_ACTIVATED) {
                            addCellHead(sheet, 0, 0, AppConst.HEADLINE_TEXT + " - " + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getMonthItem().getMonth() + " " + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getYearItem().getYear(), tmpAlignmentCenter, tmpVerticalAlignmentCenter, 20);
                        } else {
                            addCellHead(sheet, 0, 0, AppConst.HEADLINE_TEXT, tmpAlignmentCenter, tmpVerticalAlignmentCenter, 34);
                        }
                    } else {
                        // Without a headline the month box is still placed at rows 2 to 4; with no
                        // headline and none of the three fields, nothing is written above the
                        // table, not even the month.
                        if (AppConst.IS_EMPLOYEES_FIELD_ACTIVATED || AppConst.IS_PERSONAL_NUMBER_FIELD_ACTIVATED || AppConst.IS_BILLING_PERIOD_FIELD_ACTIVATED) {
                            if (AppConst.IS_MONTH_DISPLAY_ACTIVATED) {
                                addCellTopRightText(sheet, 0, 2, AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getMonthItem().getMonth() + " " + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getYearItem().getYear(), tmpAlignmentCenter, tmpVerticalAlignmentCenter);
                                row = 5;
                            }
                        }
                    }

                    // Next free header row; each active field takes one row, so with all three
                    // fields on they fill rows 2, 3 and 4.
                    int rowEmployee = 2;
                    if (AppConst.IS_EMPLOYEES_FIELD_ACTIVATED) {
                        // The year's title is what appears as the employee value.
                        String tmpEmployee = AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getYearItem().getTitle();
                        addCellTopLeftText(sheet, 0, rowEmployee, "" + AppConst.EMPLOYEES_FIELD_TEXT, "" + tmpEmployee, tmpAlignmentLeft, tmpVerticalAlignmentCenter);
                        rowEmployee++;
                    }

                    if (AppConst.IS_PERSONAL_NUMBER_FIELD_ACTIVATED) {
                        String tmpPerson = AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getYearItem().getPersonalNumber();
                        addCellTopLeftText(sheet, 0, rowEmployee, "" + AppConst.PERSONAL_NUMBER_FIELD_TEXT, "" + tmpPerson, tmpAlignmentLeft, tmpVerticalAlignmentCenter);
                        rowEmployee++;
                    }

                    String tmpBillingPeriodText;
                    if (AppConst.IS_BILLING_PERIOD_FIELD_ACTIVATED) {
                        // Billing period as day.month.year, a dash, then day.month.year; the month
                        // getters are zero-based, hence the +1, so a stored month of 0 is shown as
                        // 1.
                        if (AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getMonthItem().isPeriodDefine()) {
                            tmpBillingPeriodText = AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getMonthItem().getPeriodFromDayOfMonth() + "." + (AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getMonthItem().getPeriodFromMonthOfYear() + 1) + "." + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getMonthItem().getPeriodFromYear() + " - " +
                                    AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getMonthItem().getPeriodToDayOfMonth() + "." + (AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getMonthItem().getPeriodToMonthOfYear() + 1) + "." + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getMonthItem().getPeriodToYear();
                        } else {
                            // An undefined period still writes its label row, with nothing after
                            // the colon.
                            tmpBillingPeriodText = "";
                        }

                        addCellTopLeftText(sheet, 0, rowEmployee, "" + AppConst.BILLING_PERIOD_FIELD_TEXT, "" + tmpBillingPeriodText, tmpAlignmentLeft, tmpVerticalAlignmentCenter);
                        rowEmployee++;
                    }

                    // When the month box was placed, the title row goes to a fixed position below
                    // it, however many fields were written. Example: with the box, rowEmployee
                    // becomes 5 and the title row 6; without the box and with two fields,
                    // rowEmployee is 4 and the title row 5.
                    if (row > 0) {
                        rowEmployee = row;
                    }

                    // One blank row separates the header from the title row; day m then goes to
                    // row positionRowTitle + 1 + m.
                    int positionRowTitle = rowEmployee + 1;

                    // Carried from column to column: if a column's alignment string contains none
                    // of left, centre or right, that column keeps the previous column's alignment.
                    Alignment tmpAlignment = Alignment.LEFT;

                    // Column indexes of the three summed columns, -1 while not found; a -1 skips
                    // that totals cell, and if several columns match, the last one wins.
                    int positionSummaryColumnPause = -1;
                    int positionSummaryColumnStunden = -1;
                    int positionSummaryColumnVerdienst = -1;

                    for (int i = 0; i < AppConst.EXPORT_TABLE_ITEM_LIST.size(); i++) {
                        // The three checks run in order, so a string that contains more than one
                        // word ends with the last match: right beats centre, centre beats left.
                        if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getAlignment().contains("left")) {
                            tmpAlignment = jxl.format.Alignment.LEFT;
                        }
                        if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getAlignment().contains("centre")) {
                            tmpAlignment = jxl.format.Alignment.CENTRE;
                        }
                        if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getAlignment().contains("right")) {
                            tmpAlignment = jxl.format.Alignment.RIGHT;
                        }

                        // A non-empty custom title replaces the default one in the header cell,
                        // but the column matching below always uses getTitle.
                        if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getMyTitle() != null) {
                            if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getMyTitle().length() > 0) {
                                addCellTitle(sheet, i, positionRowTitle, AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getWidthInChars(), AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getMyTitle(), colorTitleBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                            } else {
                                addCellTitle(sheet, i, positionRowTitle, AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getWidthInChars(), AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle(), colorTitleBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                            }
                        } else {
                            addCellTitle(sheet, i, positionRowTitle, AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getWidthInChars(), AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle(), colorTitleBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                        }

                        // contains plus the exact length amounts to an equality test: "Pause"
                        // matches, while "Pausen" or "Pause 2" do not.
                        if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Pause") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 5) {
                            positionSummaryColumnPause = i;
                        }
                        if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Stunden") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 7) {
                            positionSummaryColumnStunden = i;
                        }
                        if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Verdienst") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 9) {
                            positionSummaryColumnVerdienst = i;
                        }
                    }

                    // Cells without a value get this text, or stay blank while the option is off.
                    String tmpEmptyFieldText = "";
                    if (AppConst.IS_EMPTY_FIELD_TEXT_ACTIVATED) {
                        tmpEmptyFieldText = AppConst.EMPTY_FIELD_TEXT;
                    }

                    // Running totals for one month sheet; they start at zero for every month
                    // because they are declared inside the month loop.
                    float tmpSumPause = 0;
                    float tmpSumHours = 0;
                    float tmpSumGesamtSumme = 0;

                    // Fills the day rows one day at a time, then column by column. The exact-title
                    // tests below exclude each other, so each column writes at most one cell per
                    // day, and a column whose title matches none of them leaves its cell empty.
                    for (int m = 0; m < AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().size(); m++) {
                        for (int i = 0; i < AppConst.EXPORT_TABLE_ITEM_LIST.size(); i++) {
                            if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getAlignment().contains("left")) {
                                tmpAlignment = jxl.format.Alignment.LEFT;
                            }
                            if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getAlignment().contains("centre")) {
                                tmpAlignment = jxl.format.Alignment.CENTRE;
                            }
                            if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getAlignment().contains("right")) {
                                tmpAlignment = jxl.format.Alignment.RIGHT;
                            }

                            // The day number must have three dot-separated parts, day, month and
                            // year; fewer parts throw ArrayIndexOutOfBoundsException, which
                            // neither catch block handles.
                            String[] tmpDate = AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getNr().split("\\.");
                            System.out.println("Day: " + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getNr() + " : " + tmpDate.length);
                            Calendar cal = Calendar.getInstance();
                            // Calendar months are zero-based, hence the -1; the date only serves
                            // the weekday check and is parsed again for every column of the same
                            // day.
                            cal.set(Controls.setInt(tmpDate[2]), Controls.setInt(tmpDate[1]) - 1, Controls.setInt(tmpDate[0]));

                            Colour colorSunSat = Colour.BLACK;
                            Colour colorBackground = Colour.WHITE;

                            final int day = cal.get(Calendar.DAY_OF_WEEK);
                            // Saturdays and Sundays get red text in every cell of their row.
                            if (day == Calendar.SUNDAY || day == Calendar.SATURDAY) {
                                colorSunSat = Colour.RED;
                            }

                            if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Datum") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 5) {
                                addCellText(sheet, i, positionRowTitle + 1 + m, "" + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getNr(), colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                            }
                            if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Tag") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 3) {
                                // The short form is the first two characters of the weekday name,
                                // so the name must have at least two characters.
                                if (AppConst.IS_SHORTEN_THE_DAY_OF_THE_WEEK_ACTIVATED) {
                                    addCellText(sheet, i, positionRowTitle + 1 + m, "" + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getDay().substring(0, 2), colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                } else {
                                    addCellText(sheet, i, positionRowTitle + 1 + m, "" + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getDay(), colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                }
                            }
                            if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Beginn") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 6) {
                                String tmpXlsBeginTime = "" + Controls.checkTimeString(AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getBeginTime());
                                // Begin and end times are blanked whenever the day has no positive
                                // hours, for instance leave or sick days recorded without hours.
                                if (AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getHours() <= 0) {
                                    addCellText(sheet, i, positionRowTitle + 1 + m, tmpEmptyFieldText, colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                } else {
                                    addCellText(sheet, i, positionRowTitle + 1 + m, "" + tmpXlsBeginTime, colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                }
                            }
                            if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Ende") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 4) {
                                String tmpXlsEndTime = "" + Controls.checkTimeString(AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getEndTime());
                                if (AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getHours() <= 0) {
                                    addCellText(sheet, i, positionRowTitle + 1 + m, tmpEmptyFieldText, colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                } else {
                                    addCellText(sheet, i, positionRowTitle + 1 + m, "" + tmpXlsEndTime, colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                }
                            }
                            if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Pause") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 5) {
                                // The pause is added before the display check, so a zero or
                                // negative value still enters the total while its cell shows the
                                // empty text.
                                tmpSumPause += AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getPause();
                                if (AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getPause() <= 0) {
                                    addCellText(sheet, i, positionRowTitle + 1 + m, tmpEmptyFieldText, colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                } else {
                                    // Decimal mode shows one decimal place; otherwise
                                    // Controls.decimalToTime turns the decimal hours into a time
                                    // string.
                                    if (AppConst.SETTINGS_HOURS_IN_DECIMAL) {
                                        addCellText(sheet, i, positionRowTitle + 1 + m, "" + Controls.setDecimalFloat(AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getPause(), 1), colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                    } else {
                                        addCellText(sheet, i, positionRowTitle + 1 + m, "" + Controls.decimalToTime(AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getPause()), colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                    }
                                }
                            }
                            if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Stunden") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 7) {
                                // Added to the monthly total before the display check, like the
                                // pause above.
                                tmpSumHours += AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getHours();
                                if (AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getHours() <= 0) {
                                    addCellText(sheet, i, positionRowTitle + 1 + m, tmpEmptyFieldText, colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                } else {
                                    if (AppConst.SETTINGS_HOURS_IN_DECIMAL) {
                                        addCellText(sheet, i, positionRowTitle + 1 + m, "" + Controls.setDecimalFloat(AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getHours(), 1), colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                    } else {
                                        addCellText(sheet, i, positionRowTitle + 1 + m, "" + Controls.decimalToTime(AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getHours()), colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                    }
                                }
                            }
                            if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("A.U.K.") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 6) {
                                // Type 0 is work and is shown only when the day has hours; types 1
                                // and 2 always show leave or sick; any other type writes no cell.
                                if (AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getType() == 0) {
                                    if (AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getHours() <= 0) {
                                        addCellText(sheet, i, positionRowTitle + 1 + m, tmpEmptyFieldText, colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                    } else {
                                        addCellText(sheet, i, positionRowTitle + 1 + m, "Arbeit", colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                    }
                                }
                                if (AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getType() == 1) {
                                    addCellText(sheet, i, positionRowTitle + 1 + m, "Urlaub", colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                }
                                if (AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getType() == 2) {
                                    addCellText(sheet, i, positionRowTitle + 1 + m, "Krank", colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                }
                            }
                            if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Arbeitsort") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 10) {
                                // Controls.checkString is applied before the length test; a
                                // non-empty place goes into a wrapping cell.
                                if (Controls.checkString(AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getPlace()).length() <= 0) {
                                    addCellText(sheet, i, positionRowTitle + 1 + m, "" + tmpEmptyFieldText, colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                } else {
                                    addCellMultiLineText(sheet, i, positionRowTitle + 1 + m, "" + Controls.checkString(AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getPlace()), colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                }
                            }
                            if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Tätigkeit") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 9) {
                                if (Controls.checkString(AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getActivity()).length() <= 0) {
                                    addCellText(sheet, i, positionRowTitle + 1 + m, "" + tmpEmptyFieldText, colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                } else {
                                    addCellMultiLineText(sheet, i, positionRowTitle + 1 + m, "" + Controls.checkString(AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getActivity()), colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                }
                            }
                            if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Notiz") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 5) {
                                if (Controls.checkString(AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getNotes()).length() <= 0) {
                                    addCellText(sheet, i, positionRowTitle + 1+ m, "" + tmpEmptyFieldText, colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                } else {
                                    addCellMultiLineText(sheet, i, positionRowTitle + 1 + m, "" + Controls.checkString(AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getNotes()), colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                }
                            }
                            if (AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().contains("Verdienst") && AppConst.EXPORT_TABLE_ITEM_LIST.get(i).getTitle().length() == 9) {
                                // Earnings per day are hours times the hourly rate, rounded to two
                                // places before summing. Example: 7.5 hours at 12.4 gives 93.0.
                                // With a surcharge of 25 the extra is 25 * 93.0 / 100 = 23.25, and
                                // the cell shows the percentage and the sum 116.25. Both 93.0 and
                                // 23.25 go into the monthly total.
                                float tmpGesamtSummePerDay = (float) round(AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getHours() * AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getNettoPerHours(), 2);
                                System.out.println("tmpGesamtSumme1: " + tmpGesamtSummePerDay);
                                tmpSumGesamtSumme += tmpGesamtSummePerDay;
                                // The test uses the rounded amount, so a day earning less than
                                // half a cent counts as empty.
                                if (tmpGesamtSummePerDay <= 0) {
                                    addCellNumber(sheet, i, positionRowTitle + 1 + m, tmpEmptyFieldText, colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);
                                } else {
                                    String tmpXlsEndTime = "" + Controls.setDecimalFloat(tmpGesamtSummePerDay, 2) + " €";
                                    if(AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getSurcharge() > 0) {
                                        // The surcharge amount is not rounded before it enters the
                                        // total.
                                        float tmpSurchargePrize = AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getSurcharge() * tmpGesamtSummePerDay / 100;
                                        tmpXlsEndTime = "+" + Controls.setDecimalFloat(AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().get(m).getDaysItem().getSurcharge(), 1) + "% = " + Controls.setDecimalFloat(tmpGesamtSummePerDay + tmpSurchargePrize, 2) + " €";
                                        tmpSumGesamtSumme += tmpSurchargePrize;
                                    }
                                    addCellNumber(sheet, i, positionRowTitle + 1 + m, "" + tmpXlsEndTime, colorSunSat, colorBackground, tmpAlignment, tmpVerticalAlignmentCenter);

                                }
                            }
                        }
                    }


                    // Totals go into the row right after the last day, centred in black. Example:
                    // title row 5 and 31 days put the days in rows 6 to 36 and the totals in row
                    // 37.
                    Colour colorSummaryBackground = Colour.WHITE;
                    // Only columns found in the title scan get a totals cell; a total of zero or
                    // less shows the empty-field text.
                    if (positionSummaryColumnPause >= 0) {
                        if (tmpSumPause > 0) {
                            if (AppConst.SETTINGS_HOURS_IN_DECIMAL) {
                                addCellText(sheet, positionSummaryColumnPause, positionRowTitle + 1 + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().size(), "" + Controls.setDecimalFloat(tmpSumPause, 1), Colour.BLACK, colorSummaryBackground, jxl.format.Alignment.CENTRE, tmpVerticalAlignmentCenter);
                            } else {
                                addCellText(sheet, positionSummaryColumnPause, positionRowTitle + 1 + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().size(), "" + Controls.decimalToTime(tmpSumPause), Colour.BLACK, colorSummaryBackground, jxl.format.Alignment.CENTRE, tmpVerticalAlignmentCenter);
                            }
                        } else {
                            addCellText(sheet, positionSummaryColumnPause, positionRowTitle + 1 + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().size(), tmpEmptyFieldText, Colour.BLACK, colorSummaryBackground, jxl.format.Alignment.CENTRE, tmpVerticalAlignmentCenter);
                        }
                    }
                    if (positionSummaryColumnStunden >= 0) {
                        if (tmpSumHours > 0) {
                            if (AppConst.SETTINGS_HOURS_IN_DECIMAL) {
                                addCellText(sheet, positionSummaryColumnStunden, positionRowTitle + 1 + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().size(), "" + Controls.setDecimalFloat(tmpSumHours, 1), Colour.BLACK, colorSummaryBackground, jxl.format.Alignment.CENTRE, tmpVerticalAlignmentCenter);
                            } else {
                                addCellText(sheet, positionSummaryColumnStunden, positionRowTitle + 1 + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().size(), "" + Controls.decimalToTime(tmpSumHours), Colour.BLACK, colorSummaryBackground, jxl.format.Alignment.CENTRE, tmpVerticalAlignmentCenter);
                            }
                        } else {
                            addCellText(sheet, positionSummaryColumnStunden, positionRowTitle + 1 + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().size(), tmpEmptyFieldText, Colour.BLACK, colorSummaryBackground, jxl.format.Alignment.CENTRE, tmpVerticalAlignmentCenter);
                        }
                    }
                    if (positionSummaryColumnVerdienst >= 0) {
                        // This total includes the surcharge amounts added in the day loop.
                        System.out.println("tmpGesamtSumme: " + tmpSumGesamtSumme);
                        if (tmpSumGesamtSumme > 0) {
                            addCellText(sheet, positionSummaryColumnVerdienst, positionRowTitle + 1 + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().size(), "" + Controls.setDecimalFloat(tmpSumGesamtSumme, 2) + " €", Colour.BLACK, colorSummaryBackground, jxl.format.Alignment.CENTRE, tmpVerticalAlignmentCenter);
                        } else {
                            addCellText(sheet, positionSummaryColumnVerdienst, positionRowTitle + 1 + AppConst.SEND_EXCEL_ARRAY.getYear().get(k).getMonth().get(n).getDays().size(), tmpEmptyFieldText, Colour.BLACK, colorSummaryBackground, jxl.format.Alignment.CENTRE, tmpVerticalAlignmentCenter);
                        }
                    }

                }

                // The URI is recorded before write(), so an exception during writing still leaves
                // it in files.
                Uri uri = Uri.fromFile(file);
                files.add(uri);

                // write() puts all sheets into the file and close() finishes it; close must come
                // after write, and an exception from write skips close.
                workbook.write();
                workbook.close();
            }

        } catch (IOException e) {
            // Either exception stops the remaining years; the task still ends normally, and
            // onFinish receives whatever was collected up to that point.
            e.printStackTrace();
            System.out.println("Error2: " + e.getStackTrace().toString());
            System.out.println("Error2: " + e.getMessage());
        } catch (WriteException e) {
            System.out.println("Error22: " + e.getStackTrace().toString());
            System.out.println("Error22: " + e.getMessage());
        }

        // The result is always null, and onPostExecute passes it to super only.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Runs on the UI thread after doInBackground returns, including after a caught exception.
        onFinish(files, filenameList);
    }

    @Override
    protected void onCancelled() {
        // If the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
        // onFinish is not called then.
        super.onCancelled();
    }

    /**
     * Rounds half up to the given number of decimal places: it scales by 10^places, rounds to a
     * long and scales back. Example: 2.456 with 2 places becomes 245.6, rounds to 246 and returns
     * 2.46. Negative places throw IllegalArgumentException, and the double result can carry the
     * usual binary rounding error.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }


    private static void addCellTitle(WritableSheet sheet, int column, int row, int width, String s, Colour colorBackground, jxl.format.Alignment myAlignment, VerticalAlignment verticalAlignment) throws WriteException {
        // Bold 10-point Arial with a thin black border on every side; the column width set below
        // applies to the whole column, including the day rows under the title.
        WritableFont arialBold = new WritableFont(WritableFont.ARIAL, 10);
        arialBold.setBoldStyle(WritableFont.BOLD);
        WritableCellFormat arial = new WritableCellFormat(arialBold);

        arial.setAlignment(myAlignment);
        arial.setVerticalAlignment(verticalAlignment);
        arial.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK); // Border
        sheet.setColumnView(column, width);
        arial.setBackground(colorBackground);

        // jxl row heights are in twentieths of a point, so 4 * 80 makes the title row 16 points
        // high.
        sheet.setRowView(row, 4 * 80);

        Label label;
        label = new Label(column, row, s, arial);
        sheet.addCell(label);
    }

    private static void addCellHead(WritableSheet sheet, int column, int row, String s, jxl.format.Alignment myAlignment, VerticalAlignment verticalAlignment, int size) throws WriteException {
        WritableFont HeaderFontBold = new WritableFont(WritableFont.ARIAL, size);
        HeaderFontBold.setBoldStyle(WritableFont.BOLD);
        WritableCellFormat HeaderFormat = new WritableCellFormat(HeaderFontBold);
        HeaderFormat.setAlignment(myAlignment);
        HeaderFormat.setVerticalAlignment(verticalAlignment);

        // Merges row 0 from the first to the last column whatever row and column are passed, so
        // the headline always spans the table width.
        sheet.mergeCells(0, 0, AppConst.EXPORT_TABLE_ITEM_LIST.size()-1, 0);
        // 50 points high (50 * 20 twentieths).
        sheet.setRowView(row, 50 * 20);

        Label label = new Label(column, row, s, HeaderFormat);
        sheet.addCell(label);
    }

    private static void addCellTopLeftText(WritableSheet sheet, int column, int row, String title, String value, jxl.format.Alignment myAlignment, VerticalAlignment verticalAlignment) throws WriteException {
        WritableFont HeaderFontBold = new WritableFont(WritableFont.ARIAL, 10);
        HeaderFontBold.setBoldStyle(WritableFont.BOLD);
        WritableCellFormat HeaderFormat = new WritableCellFormat(HeaderFontBold);
        HeaderFormat.setAlignment(myAlignment);
        HeaderFormat.setVerticalAlignment(verticalAlignment);

        // Merges the left half of the columns: with 8 columns, (8 - 1) / 2 is 3, so the merge
        // covers columns 0 to 3; with one column it covers column 0 only.
        sheet.mergeCells(0, row, (AppConst.EXPORT_TABLE_ITEM_LIST.size() - 1 ) / 2, row);
        HeaderFormat.setBorder(Border.BOTTOM, BorderLineStyle.THIN, Colour.BLACK); // Border

        sheet.setRowView(row, 17 * 20);

        // Label and value share one cell, separated by a colon and four spaces.
        Label label = new Label(column, row, title + ":    " + value, HeaderFormat);
        sheet.addCell(label);
    }

    private static void addCellTopRightText(WritableSheet sheet, int column, int row, String s, jxl.format.Alignment myAlignment, VerticalAlignment verticalAlignment) throws WriteException {
        WritableFont HeaderFontBold = new WritableFont(WritableFont.ARIAL, 28);
        HeaderFontBold.setBoldStyle(WritableFont.BOLD);
        WritableCellFormat HeaderFormat = new WritableCellFormat(HeaderFontBold);
        HeaderFormat.setAlignment(myAlignment);
        HeaderFormat.setVerticalAlignment(verticalAlignment);

        // Spans the right half that the left-side fields leave free. With 8 columns, columnStart =
        // 7 / 2 + 1 = 4 and columnNumber = 7 - 3 = 4, so the merge covers columns 4 to 7 and rows
        // row to row + 2. The column argument is not used; the label goes to columnStart.
        int columnNumber = (AppConst.EXPORT_TABLE_ITEM_LIST.size() - 1) - (AppConst.EXPORT_TABLE_ITEM_LIST.size() - 1) / 2;
        int columnStart = ((AppConst.EXPORT_TABLE_ITEM_LIST.size() - 1) / 2) + 1;
        sheet.mergeCells(columnStart, row, columnStart + columnNumber - 1, row + 2);
        HeaderFormat.setBorder(Border.NONE, BorderLineStyle.THIN, Colour.BLACK); // Border

        // Only the first of the three merged rows gets the 17-point height here.
        sheet.setRowView(row, 17 * 20);

        Label label = new Label(columnStart, row, s, HeaderFormat);
        sheet.addCell(label);
    }


    /**
     * The first Colour parameter sets the font colour and the second the cell fill; the callers
     * pass red or black text on white fill.
     */
    private static void addCellText(WritableSheet sheet, int column, int row, String s, Colour colorBackground, Colour colorBackgressground, jxl.format.Alignment myAlignment, VerticalAlignment verticalAlignment) throws WriteException {
        WritableFont normalFont = new WritableFont(WritableFont.ARIAL, 10);
        normalFont.setColour(colorBackground);
        WritableCellFormat format = new WritableCellFormat(normalFont);
        format.setAlignment(myAlignment);
        format.setVerticalAlignment(verticalAlignment);
        format.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK); // Border
        format.setBackground(colorBackgressground);

        // Each day row and the totals row is 17 points high, set again by every cell written into
        // that row.
        sheet.setRowView(row, 17 * 20);

        Label label = new Label(column, row, s, format);
        sheet.addCell(label);
    }

    private static void addCellMultiLineText(WritableSheet sheet, int column, int row, String s, Colour colorBackground, Colour colorBackgressground, jxl.format.Alignment myAlignment, VerticalAlignment verticalAlignment) throws WriteException {
        WritableFont normalFont = new WritableFont(WritableFont.ARIAL, 10);
        normalFont.setColour(colorBackground);
        WritableCellFormat format = new WritableCellFormat(normalFont);
        format.setAlignment(myAlignment);
        format.setVerticalAlignment(verticalAlignment);
        format.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK); // Border
        // Same as addCellText except that the text wraps inside the cell.
        format.setWrap(true);
        format.setBackground(colorBackgressground);

        sheet.setRowView(row, 17 * 20);

        Label label = new Label(column, row, s, format);
        sheet.addCell(label);
    }

    /**
     * Writes a text label, like addCellText, but leaves the row height alone; the other cells of
     * the same day row set it.
     */
    private static void addCellNumber(WritableSheet sheet, int column, int row, String s, Colour colorBackground, Colour colorBackgressground, jxl.format.Alignment myAlignment, VerticalAlignment verticalAlignment) throws WriteException {
        WritableFont normalFont = new WritableFont(WritableFont.ARIAL, 10);
        normalFont.setColour(colorBackground);
        WritableCellFormat format = new WritableCellFormat(normalFont);
        format.setAlignment(myAlignment);
        format.setVerticalAlignment(verticalAlignment);
        format.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK); // Border
        format.setBackground(colorBackgressground);

        Label label = new Label(column, row, s, format);
        sheet.addCell(label);
    }


    /**
     * Called on the UI thread from onPreExecute, before the background work starts.
     */
    public abstract void onStart();
    /**
     * Called on the UI thread with the workbook URIs and file names, both in year order from last
     * to first; they can differ in length if an exception cut the export short.
     */
    public abstract void onFinish(ArrayList<Uri> tmpUri, ArrayList<String> filenameList);

}
