/*
 * Shows a form for adding a month entry (mode 1) or editing the selected one (mode 2), working on
 * the shared lists and settings held in AppConst. onCreate builds a month spinner, two checkboxes
 * and two date buttons; the spinner and the period checkbox keep the buttons showing either the
 * whole selected month or a custom period, which is kept in the periodFrom/periodTo fields. Each
 * date button opens a DatePickerDialog whose limit comes from the other end of the period, so the
 * start cannot pass the end. Saving in onOptionsItemSelected stores the settings, then either
 * inserts a new MonthItem through AppConst.MONTH_TABLE or writes the hours and period back into
 * the selected item, and tells MonthActivity. The UI is only built when MainActivity.start is set;
 * otherwise the screen closes at once.
 */
package de.evrania.stundenrechner;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.controls.Controls;
import de.evrania.stundenrechner.rowitem.MonthItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class UpdateMonthActivity extends AppCompatActivity
{
    /**
     * Holds this activity so the anonymous listeners below can pass it as the dialog context,
     * since inside them this is the listener.
     */
    private Activity activity;

    private EditText editTextHoursPerDay;

    /**
     * 1 means add and 2 means edit, read from the intent extra "t" with 1 as default; for any
     * other value neither the title nor a save branch applies.
     */
    private int mode;

    private CheckBox checkBoxPeriodDefine;
    private CheckBox checkBoxFillAllDays;

    private TextView textViewTo;
    private Button buttonDateFrom;
    private Button buttonDateTo;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;
    /**
     * Zero-based month (Calendar style) and day shown while no custom period is set; the day is
     * always set to 1.
     */
    private int mMonthOfYear;
    private int mDayOfMonth;

    /**
     * Custom period, with zero-based months as DatePicker and Calendar use them; all six stay 0
     * while no period is defined, and are saved into the MonthItem as they are.
     */
    private int periodFromDayOfMonth = 0;
    private int periodFromMonthOfYear = 0;
    private int periodFromYear = 0;

    private int periodToDayOfMonth = 0;
    private int periodToMonthOfYear = 0;
    private int periodToYear = 0;

    private Spinner spinnerMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without MainActivity.start the layout is never inflated and the activity finishes right
        // away.
        if(MainActivity.start)
        {
            setContentView(R.layout.activity_update_month);

            activity = this;

            mode = getIntent().getExtras().getInt("t", 1);
            // The titles are "add month" and "edit month", chosen by mode.
            if(mode == 1) getSupportActionBar().setTitle("Monat hinzufügen");
            if(mode == 2) getSupportActionBar().setTitle("Monat bearbeiten");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            spinnerMonth = (Spinner) findViewById(R.id.spinner);
            String[] items = {"Januar", "Februar", "März", "April", "Mai", "Juni", "Juli", "August", "September", "Oktober", "November", "Dezember"};
            // The getView override only delegates to the default, so each row is rendered from
            // R.layout.item_spinner.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner, items)
            {
                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
                    return super.getView(position, convertView, parent);
                }
            };
            adapter.setDropDownViewResource(R.layout.item_spinner);
            spinnerMonth.setAdapter(adapter);
            spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // The buttons follow the spinner only while no custom period is set, so a
                    // chosen period is not overwritten by a spinner change; for position 3 they
                    // show "1.4.YEAR" and "30.4.YEAR", where YEAR is AppConst.YEAR.
                    if(!checkBoxPeriodDefine.isChecked())
                    {
                        // Show the whole selected month
                        mDayOfMonth = 1;
                        mMonthOfYear = spinnerMonth.getSelectedItemPosition();
                        buttonDateFrom.setText(String.valueOf(mDayOfMonth) + "." + String.valueOf(mMonthOfYear + 1) + "." + String.valueOf(AppConst.YEAR));
                        buttonDateTo.setText(getDaysInMonth(mMonthOfYear, AppConst.YEAR) +  "." + String.valueOf(mMonthOfYear + 1) + "." + String.valueOf(AppConst.YEAR));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });

            // The DatePicker is only created to read today's month; since no month name contains
            // another, the loop selects the spinner position equal to that month index.
            DatePicker datePicker = new DatePicker(this);
            for(int i = 0; i < 12; i++)
            {
                if(items[i].indexOf("" + items[datePicker.getMonth()]) >= 0)
                {
                    spinnerMonth.setSelection(i);
                    System.out.println("items[i]: " + items[i]);
                    break;
                }
            }

            // "d.M.yyyy" gives unpadded day and month, matching the strings built by hand
            // elsewhere, so picker results look the same as the defaults.
            dateFormatter = new SimpleDateFormat("d.M.yyyy", Locale.US);
            editTextHoursPerDay = (EditText) findViewById(R.id.editTextHoursPerDay);
            textViewTo = (TextView) findViewById(R.id.textViewTo);
            checkBoxFillAllDays = (CheckBox) findViewById(R.id.checkBoxFillAllDays);
            // Restores the last saved choice for filling all days, which is written back on save.
            checkBoxFillAllDays.setChecked(AppConst.SETTINGS_CHECKED_WEEK_DAYS_FILL);
            checkBoxPeriodDefine = (CheckBox) findViewById(R.id.checkBoxPeriodDefine);
            buttonDateFrom = (Button) findViewById(R.id.buttonDateFrom);
            buttonDateTo = (Button) findViewById(R.id.buttonDateTo);

            /*** Aktuelles Datum ( Monat / Jahr) .. wird angezeigt ***/
            Calendar mcurrentDate = Calendar.getInstance();
            // The month comes from today's date, but the year shown is AppConst.YEAR, not the
            // current calendar year.
            mDayOfMonth = 1;
            mMonthOfYear = mcurrentDate.get(Calendar.MONTH);
            buttonDateFrom.setText(String.valueOf(mDayOfMonth) + "." + String.valueOf(mMonthOfYear + 1) + "." + String.valueOf(AppConst.YEAR));
            buttonDateTo.setText(getDaysInMonth(mMonthOfYear, AppConst.YEAR) +  "." + String.valueOf(mMonthOfYear + 1) + "." + String.valueOf(AppConst.YEAR));

            // The date buttons stay disabled until the period checkbox is ticked.
            buttonDateFrom.setEnabled(false);
            buttonDateTo.setEnabled(false);
            textViewTo.setEnabled(false);

            checkBoxPeriodDefine.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Ticking starts the period as the whole selected month, so both pickers open
                    // on real dates and have valid min and max limits; unticking resets the period
                    // to zeros and shows the whole month again.
                    boolean checked = ((CheckBox) v).isChecked();

                    if(checked)
                    {
                        buttonDateFrom.setEnabled(true);
                        buttonDateTo.setEnabled(true);
                        textViewTo.setEnabled(true);

                        // Start with the whole selected month as period
                        mDayOfMonth = 1;
                        mMonthOfYear = spinnerMonth.getSelectedItemPosition();

                        periodFromDayOfMonth =  mDayOfMonth;
                        periodFromMonthOfYear = mMonthOfYear;
                        periodFromYear = AppConst.YEAR;

                        // Last day of the month, e.g. 30 for month index 3 (April).
                        periodToDayOfMonth = getDaysInMonth(mMonthOfYear, AppConst.YEAR);
                        periodToMonthOfYear = mMonthOfYear;
                        periodToYear = AppConst.YEAR;

                        buttonDateFrom.setText(String.valueOf(periodFromDayOfMonth) + "." + String.valueOf(periodFromMonthOfYear + 1) + "." + String.valueOf(periodFromYear));
                        buttonDateTo.setText(String.valueOf(periodToDayOfMonth) + "." + String.valueOf(periodToMonthOfYear + 1) + "." + String.valueOf(periodToYear));
                    }
                    else
                    {
                        buttonDateFrom.setEnabled(false);
                        buttonDateTo.setEnabled(false);
                        textViewTo.setEnabled(false);

                        periodFromDayOfMonth = 0;
                        periodFromMonthOfYear = 0;
                        periodFromYear = 0;

                        periodToDayOfMonth = 0;
                        periodToMonthOfYear = 0;
                        periodToYear = 0;

                        // Show the whole selected month
                        mDayOfMonth = 1;
                        mMonthOfYear = spinnerMonth.getSelectedItemPosition();
                        buttonDateFrom.setText(String.valueOf(mDayOfMonth) + "." + String.valueOf(mMonthOfYear + 1) + "." + String.valueOf(AppConst.YEAR));
                        buttonDateTo.setText(getDaysInMonth(mMonthOfYear, AppConst.YEAR) +  "." + String.valueOf(mMonthOfYear + 1) + "." + String.valueOf(AppConst.YEAR));
                    }
                }
            });

            // Edit mode prefills the form from the selected item; the hours field stays empty when
            // the stored value is 0 or less.
            if(mode == 2)
            {
                if(AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getHoursPerDay() > 0)
                {
                    editTextHoursPerDay.setText(String.valueOf(AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getHoursPerDay()));
                }

                // getNr holds the spinner position stored when the item was inserted, so it
                // selects the same month again.
                spinnerMonth.setSelection(AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getNr());
                // setChecked does not fire the click listener, so the period fields and buttons
                // are loaded here by hand.
                checkBoxPeriodDefine.setChecked(AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).isPeriodDefine());
                if(checkBoxPeriodDefine.isChecked())
                {
                    periodFromDayOfMonth = AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getPeriodFromDayOfMonth();
                    periodFromMonthOfYear = AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getPeriodFromMonthOfYear();
                    periodFromYear = AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getPeriodFromYear();

                    periodToDayOfMonth = AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getPeriodToDayOfMonth();
                    periodToMonthOfYear = AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getPeriodToMonthOfYear();
                    periodToYear = AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getPeriodToYear();

                    buttonDateFrom.setEnabled(true);
                    buttonDateTo.setEnabled(true);

                    // Builds "day.month.year" with the stored zero-based month plus one, the same
                    // format as dateFormatter.
                    buttonDateFrom.setText(String.valueOf(AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getPeriodFromDayOfMonth()) + "." + String.valueOf(AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getPeriodFromMonthOfYear() + 1) + "." + String.valueOf(AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getPeriodFromYear()));
                    buttonDateTo.setText(String.valueOf(AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getPeriodToDayOfMonth()) + "." + String.valueOf(AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getPeriodToMonthOfYear() + 1) + "." + String.valueOf(AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getPeriodToYear()));
                }
            }

            buttonDateFrom.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    // The start-date dialog opens on the current start date; its result updates
                    // only the start fields and the button text.
                    datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener()
                    {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                        {
                        /*** Nutzer wählt berechnetes Datum aus, diese wird hier erkannt ***/
                            Calendar newDate = Calendar.getInstance();
                            // newDate is only used to format the chosen date for the button.
                            newDate.set(year, monthOfYear, dayOfMonth);

                            periodFromDayOfMonth = dayOfMonth;
                            periodFromMonthOfYear = monthOfYear;
                            periodFromYear = year;

                            buttonDateFrom.setText(dateFormatter.format(newDate.getTime()));
                        }
                    }, periodFromYear, periodFromMonthOfYear, periodFromDayOfMonth);

                    // The end date becomes the picker's maximum so the start cannot be set after
                    // it; the time of day is left at the current time.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.DAY_OF_MONTH, periodToDayOfMonth);
                    calendar.set(Calendar.MONTH, periodToMonthOfYear);
                    calendar.set(Calendar.YEAR, periodToYear);
                    datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

                    datePickerDialog.show();
                }
            });

            buttonDateTo.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    // The end-date dialog opens on the current end date and updates only the end
                    // fields.
                    datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener()
                    {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                        {
                        /*** Nutzer wählt berechnetes Datum aus, diese wird hier erkannt ***/
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);

                            periodToDayOfMonth = dayOfMonth;
                            periodToMonthOfYear = monthOfYear;
                            periodToYear = year;

                            buttonDateTo.setText(dateFormatter.format(newDate.getTime()));
                        }
                    }, periodToYear, periodToMonthOfYear, periodToDayOfMonth);

                    // The start date becomes the picker's minimum so the end cannot be set before
                    // it.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.DAY_OF_MONTH, periodFromDayOfMonth);
                    calendar.set(Calendar.MONTH, periodFromMonthOfYear);
                    calendar.set(Calendar.YEAR, periodFromYear);
                    datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());

                    datePickerDialog.show();
                }
            });

            // When editing, the month cannot be changed and the fill-all-days option is hidden, as
            // that option is only passed to the insert call.
            if(mode == 2)
            {
                spinnerMonth.setEnabled(false);
                checkBoxFillAllDays.setVisibility(View.GONE);
            }
        }
        else
        {
            finish();
        }
    }

    /**
     * Back closes the screen without saving.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_update_month_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Home closes the screen, then falls through to the superclass call at the end, since the
        // id cannot also be action_add.
        if(id == android.R.id.home)
        {
            finish();
        }

        // Add a new item or save the edited one.
        if(id == R.id.action_add)
        {
            // The fill-all-days choice is stored in the settings and written to settings.json
            // before either mode saves.
            AppConst.SETTINGS_CHECKED_WEEK_DAYS_FILL = checkBoxFillAllDays.isChecked();
            Controls.saveSettings(this, "settings.json");

            if(mode == 1)
            {
                boolean exist = false;

                // Duplicate check: a month counts as existing if an item's month text contains the
                // selected month name.
                for(MonthItem item2 : AppConst.MONTH_ITEM_LIST)
                {
                    if(String.valueOf(item2.getMonth()).contains(spinnerMonth.getSelectedItem().toString()))
                    {
                        exist = true;
                        break;
                    }
                }

                if(!exist)
                {
                    // New item with all counters and sums at zero; nr stores the spinner position
                    // so edit mode can reselect it.
                    MonthItem item2 = new MonthItem();
                    item2.setMonth(spinnerMonth.getSelectedItem().toString());
                    item2.setYearId(AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getId());
                    item2.setTitle("");
                    item2.setNotes("");
                    item2.setHoursPerDay(Controls.setFloat(editTextHoursPerDay.getText().toString()));
                    item2.setHours(0);
                    item2.setPause(0);
                    item2.setSumme(0);
                    item2.setNr(spinnerMonth.getSelectedItemPosition());
                    item2.setWorkCount(0);
                    item2.setVacationCount(0);
                    item2.setSickCount(0);
                    item2.setPeriodDefine(checkBoxPeriodDefine.isChecked());
                    item2.setPeriodFromDayOfMonth(periodFromDayOfMonth);
                    item2.setPeriodFromMonthOfYear(periodFromMonthOfYear);
                    item2.setPeriodFromYear(periodFromYear);
                    item2.setPeriodToDayOfMonth(periodToDayOfMonth);
                    item2.setPeriodToMonthOfYear(periodToMonthOfYear);
                    item2.setPeriodToYear(periodToYear);

                    // The insert result only chooses the success or failure toast.
                    if(AppConst.MONTH_TABLE.insert(activity, checkBoxFillAllDays.isChecked(), item2))
                    {
                        Toast.makeText(this, "Der Monat \"" + spinnerMonth.getSelectedItem().toString() + "\" wurde hinzugefügt.", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(this, "Der Monat \"" + spinnerMonth.getSelectedItem().toString() + "\" konnte nicht hinzugefügt werden!", Toast.LENGTH_LONG).show();
                    }

                    // Passes the index of the last list entry; this happens after both a
                    // successful and a failed insert, and the screen stays open afterwards.
                    MonthActivity.updateInsertedItem(AppConst.MONTH_ITEM_LIST.size() - 1);
                }
                else
                {
                    Toast.makeText(this, "Der Monat \"" + spinnerMonth.getSelectedItem().toString() + "\" ist bereits vorhanden!", Toast.LENGTH_LONG).show();
                }
            }
            // Edit mode changes only the hours per day and the period fields of the selected item
            // in memory, then refreshes MonthActivity and closes.
            if(mode == 2)
            {
                AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).setHoursPerDay(Controls.setFloat(editTextHoursPerDay.getText().toString()));
                AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).setPeriodDefine(checkBoxPeriodDefine.isChecked());
                AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).setPeriodFromDayOfMonth(periodFromDayOfMonth);
                AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).setPeriodFromMonthOfYear(periodFromMonthOfYear);
                AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).setPeriodFromYear(periodFromYear);
                AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).setPeriodToDayOfMonth(periodToDayOfMonth);
                AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).setPeriodToMonthOfYear(periodToMonthOfYear);
                AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).setPeriodToYear(periodToYear);

                MonthActivity.updateMonth();

                finish();
            }

            // The add action is reported as handled in every mode, including when the month
            // already existed.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the number of days in a zero-based month, or 0 when the month is outside 0 to 11;
     * e.g. month 1 gives 29 in a leap year and 28 otherwise. The day is set to 1 so a lenient
     * Calendar does not roll into the next month when today's day is past the month's end.
     */
    public static int getDaysInMonth(int month, int year)
    {
        int days = 0;

        if( !( (month < 0) || (month >= 12) ) )
        {
            try
            {
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, 1);
                days = cal.getActualMaximum(Calendar.DATE);
            }
            catch(Exception ex)
            {
                // On an exception the trace is printed and 0 is returned.
                ex.printStackTrace();
            }
        }

        return days;
    }
}
