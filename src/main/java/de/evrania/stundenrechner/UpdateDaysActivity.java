/*
 * Shows a form for adding (t == 1) or editing (t == 2) one day entry of the selected month. It
 * prefills the form from the saved SETTINGS_ defaults or from the selected DAYS_ITEM_LIST entry,
 * and the save menu action turns the form into hours, pause and a pay sum. A work day gets its
 * hours either from begin, end and pause pickers (timeChecked true) or from typed numbers, while a
 * vacation or sick day uses one hours field chosen by the type spinner. onCreate wires listeners
 * that keep the visible fields, the picked date and the minute counters in step, and
 * onOptionsItemSelected reads them back. State is shared through AppConst statics: selected
 * indices, the day list, the day table and the defaults, which saving writes to settings.json.
 */
package de.evrania.stundenrechner;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.controls.Controls;
import de.evrania.stundenrechner.messagebox.MyOKMessageBox;
import de.evrania.stundenrechner.rowitem.DaysItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import static de.evrania.stundenrechner.app.AppConst.*;
import static de.evrania.stundenrechner.controls.Controls.convertDecimal;
import static de.evrania.stundenrechner.controls.Controls.saveSettings;
import static de.evrania.stundenrechner.controls.Controls.setFloat;

public class UpdateDaysActivity extends AppCompatActivity {

    /**
     * Prints "d.M.yyyy" without leading zeros, so a picked date gives the same text shape as the
     * hand-built "day.month.year" text, which the edit-mode comparison in onDateSet depends on.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;

    /**
     * Weekday name, in the default locale, of the date shown on buttonDay; saved into the entry as
     * its day.
     */
    private String dayName;

    /**
     * Parallel arrays indexed by spinner position and by the stored type (0 work, 1 vacation, 2
     * sick, going by the icons); both must keep the same length and order.
     */
    String[] SpinnerTypes = { "Arbeit","Urlaub","Krank" };
    int[] SpinnerIcon = { R.drawable.ic_work, R.drawable.ic_vacation, R.drawable.ic_sick };

    /**
     * Holds the entry's original date text in edit mode; linearLayoutTempDay is shown only while
     * the picked date differs from it.
     */
    private TextView tempTextViewDay;
    private TextView textViewNettoPerHoursFill;

    private EditText editTextPlace;
    private EditText editTextActivity;
    private EditText editTextSurcharge;
    private EditText editTextNotes;
    private EditText editTextNettoPerHours;

    private LinearLayout linearLayoutTempDay;

    /**
     * Currently chosen date with a zero-based month as Calendar uses it; set from the selected
     * month or the edited entry, then updated by the date picker.
     */
    private int mYear;
    private int mMonthOfYear;
    private int mDayOfMonth;

    /**
     * 1 builds the screen for a new day, 2 for the entry at DAYS_SELECT_ID; read from the
     * launching intent with 1 as default.
     */
    private int t;

    /**
     * Spinner position of the entry when the screen opens; 0 for a new day.
     */
    private int type;

    /**
     * True means work time comes from the begin, end and pause buttons, false means from the typed
     * hours and pause fields; the checkbox always shows the inverse.
     */
    private boolean timeChecked;

    /**
     * Minutes since midnight of the picked times, e.g. 07:05 gives 425; set by the time pickers
     * and updateTimeButtons, read when saving.
     */
    private int iPauseTime = 0;
    private int iBeginTime = 0;
    private int iEndTime = 0;

    /**
     * "HH:mm" texts of the same times; loaded from the edited entry and used as the pickers'
     * starting values.
     */
    private String  sPauseTime;
    private String  sBeginTime;
    private String  sEndTime;


    private Button buttonDay;

    private Button buttonPauseTime;
    private Button buttonBeginTime;
    private Button buttonEndTime;

    private Spinner spinnerType;

    private LinearLayout layoutHoursAngabe;
    private LinearLayout layoutTimeAngabe;
    private EditText editTextPause;
    private EditText editTextHours;
    private TimePicker dateBeginTime;
    private TimePicker dateEndTime;
    private CheckBox checkBoxHoursChecked;
    private LinearLayout layoutVacationHours;
    private EditText editTextVacationHours;
    private LinearLayout layoutSickHours;
    private EditText editTextSickHours;

    /**
     * Hours and pause of the edited entry; they stay 0 in add mode, so their fields start empty.
     */
    private float fPause;
    private float fHours;

    /**
     * Loaded from the edited entry, then on save replaced by the field of the selected type, or 0
     * for the other types.
     */
    private float fVacationHours;
    private float fSickHours;

    /**
     * This activity, kept for use as the context inside anonymous listeners.
     */
    private Activity ac;

    /**
     * Shows icon and label for each type in both the closed spinner and its drop-down list by
     * sending both calls to getCustomView.
     */
    public class SpinnerTypeAdapter extends ArrayAdapter<String> {
        public SpinnerTypeAdapter(Context ctx, int txtViewResourceId, String[] objects) {
            super(ctx, txtViewResourceId, objects);
        }// constructor

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        } // getDropDownView()

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }// getView()

        /**
         * Inflates a new row on every call without reusing convertView; position indexes both
         * SpinnerIcon and SpinnerTypes, so it must stay below their length.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater =getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.item_type_spinner, parent,
                    false);

            ImageView imageViewIcon = (ImageView) mySpinner
                    .findViewById(R.id.imageViewIcon);

            TextView textViewType = (TextView) mySpinner
                    .findViewById(R.id.textViewType);

            imageViewIcon.setImageResource(SpinnerIcon[position]);
            textViewType.setText(SpinnerTypes[position]);

            return mySpinner;
        }//getCustomView()
    }

    /**
     * Rounds half up to the given decimal places by scaling by 10^places, rounding to a long and
     * scaling back; e.g. round(7.456, 2): 745.6 rounds to 746, which gives 7.46. Negative places
     * throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Returns the day count of a zero-based month, e.g. month 1 of a leap year gives 29; a month
     * outside 0 to 11, or an exception from Calendar, gives 0.
     */
    public static int getDaysInMonth(int mon, int year) {
        int days=0;
        // Month is zero-based (0 to 11)
        if (mon >= 0 && mon < 12) {
            try {
                Calendar calendar = Calendar.getInstance();
                // Using day 1 keeps the calendar inside the requested month, so today's day number
                // cannot push it into the next month before the maximum is read.
                calendar.set(year, mon, 1);
                days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return days;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The form is built only while MainActivity.start is set; otherwise the activity closes at
        // once.
        if(MainActivity.start)
        {
            setContentView(R.layout.activity_update_days);

            Intent intent = super.getIntent();
            Bundle extras = intent.getExtras();
            // extras is used without a null check, so the launching intent must carry extras.
            t = extras.getInt("t", 1);

            if(t==1) getSupportActionBar().setTitle("Arbeitstag hinzufügen");
            if(t==2) getSupportActionBar().setTitle("Arbeitstag bearbeiten");

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            textViewNettoPerHoursFill = (TextView) findViewById(R.id.textViewNettoPerHoursFill);

            editTextPlace = (EditText)findViewById(R.id.editTextPlace);
            editTextActivity = (EditText)findViewById(R.id.editTextActivity);
            editTextNotes = (EditText)findViewById(R.id.editTextNotes);
            editTextSurcharge = (EditText)findViewById(R.id.editTextSurcharge);
            editTextNettoPerHours = (EditText)findViewById(R.id.editTextNettoPerHours);

            // Place, activity and notes accept multi-line text with sentence capitals.
            editTextPlace.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editTextActivity.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editTextNotes.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

            linearLayoutTempDay = (LinearLayout) findViewById(R.id.linearLayoutTempDay);
            tempTextViewDay = (TextView) findViewById(R.id.tempTextViewDay);

            // Tapping the hint only opens an information dialog whose OK handler does nothing.
            textViewNettoPerHoursFill.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MyOKMessageBox myOKMessageBox = new MyOKMessageBox(UpdateDaysActivity.this, "Hinweis!", "Dieser Text erscheint nur, wenn für diesen Tag noch kein Netto Stundenlohn angegeben wurde.", "OK") {

                        @Override
                        public void onButtonOKClicked() {

                        }

                    };
                }
            });

            ac = this;



            buttonDay = (Button) findViewById(R.id.buttonDay);
            // The US locale fixes the digits of the date text; weekday names below come from
            // SimpleDateFormat in the default locale.
            dateFormatter = new SimpleDateFormat("d.M.yyyy", Locale.US);


            // A new day uses today's day of month (at most the month's last day) but the selected
            // YEAR and MONTH_OF_YEAR, and pre-fills the last saved text and rate defaults.
            if(t==1)
            {
                type = 0;
                timeChecked = SETTINGS_CHECKED_TIME;

                final Calendar c = Calendar.getInstance();

                // E.g. today being the 31st while a 30-day month is selected gives day 30.
                mDayOfMonth = Math.min(c.get(Calendar.DAY_OF_MONTH), getDaysInMonth(MONTH_OF_YEAR, YEAR));
                mYear = YEAR;
                mMonthOfYear = MONTH_OF_YEAR;


                Calendar calendar = new GregorianCalendar(mYear, mMonthOfYear, mDayOfMonth);
                Date date = calendar.getTime();
                dayName = new SimpleDateFormat("EEEE").format(date);


                buttonDay.setText(dayName+ ", den "+mDayOfMonth+"."+(mMonthOfYear+1)+"."+mYear);


                editTextPlace.setText(SETTINGS_PLACE);
                editTextActivity.setText(SETTINGS_ACTIVITY);
                editTextNotes.setText(SETTINGS_NOTES);

                // A positive saved rate prefills the field and shows the hint; otherwise the field
                // stays empty and the hint is hidden.
                if(SETTINGS_NETTO_PER_HOURS > 0) {
                    textViewNettoPerHoursFill.setVisibility(View.VISIBLE);
                    editTextNettoPerHours.setText(String.valueOf(SETTINGS_NETTO_PER_HOURS));
                } else {
                    textViewNettoPerHoursFill.setVisibility(View.GONE);
                }



                linearLayoutTempDay.setVisibility(View.GONE);

            }

            if(t==2)
            {
                // Every prefilled value comes from the entry at DAYS_SELECT_ID, which must be a
                // valid index into DAYS_ITEM_LIST.
                fPause = DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getPause();
                fHours = DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getHours();
                timeChecked = DAYS_ITEM_LIST.get(DAYS_SELECT_ID).isCheckedTime();
                sPauseTime = DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getPauseTime();
                sBeginTime = DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getBeginTime();
                sEndTime = DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getEndTime();

                type = DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getType();

                fVacationHours = DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getVacationHours();
                fSickHours = DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getSickHours();

                // sDayNr must be "day.month.year" with a one-based month; index 0 is the day, 1
                // the month (decremented for Calendar) and 2 the year.
                String dayNr = extras.getString("sDayNr");

                String[] array = dayNr.split("\\.");

                mYear = Integer.parseInt(array[2]);
                mMonthOfYear = Integer.parseInt(array[1])-1;
                mDayOfMonth = Integer.parseInt(array[0]);

                Calendar calendar = new GregorianCalendar(mYear, mMonthOfYear, mDayOfMonth);
                Date date = calendar.getTime();
                dayName = new SimpleDateFormat("EEEE").format(date);

                buttonDay.setText(dayName+ ", den "+mDayOfMonth+"."+(mMonthOfYear+1)+"."+mYear);


                editTextPlace.setText(DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getPlace());
                editTextActivity.setText(DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getActivity());
                editTextNotes.setText(DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getNotes());

                // Surcharge is prefilled only when positive, so zero leaves the field empty.
                if(DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getSurcharge() > 0) {
                    editTextSurcharge.setText(String.valueOf(DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getSurcharge()));
                }

                // An entry without its own rate is offered the saved default, with the hint shown;
                // otherwise the entry's own rate is shown only when positive.
                if((DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getNettoPerHours() <= 0) && (SETTINGS_NETTO_PER_HOURS > 0)) {
                    textViewNettoPerHoursFill.setVisibility(View.VISIBLE);
                    editTextNettoPerHours.setText(String.valueOf(SETTINGS_NETTO_PER_HOURS));
                } else {
                    textViewNettoPerHoursFill.setVisibility(View.GONE);
                    if(DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getNettoPerHours()>0) {
                        editTextNettoPerHours.setText(String.valueOf(DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getNettoPerHours()));
                    }
                }


                linearLayoutTempDay.setVisibility(View.GONE);
                // Same text as buttonDay, kept as the reference for detecting a changed date.
                tempTextViewDay.setText(dayName+ ", den "+mDayOfMonth+"."+(mMonthOfYear+1)+"."+mYear);
            }






            buttonDay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Calendar newCalendar = Calendar.getInstance();

                    // The dialog opens on the currently chosen date rather than on today.
                    datePickerDialog = new DatePickerDialog(ac, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Stores the picked date and weekday and relabels buttonDay; in edit
                            // mode the changed-date notice appears when the new text differs from
                            // the original and hides again when the original date is picked back.
                            Calendar newDate = Calendar.getInstance();

                            newDate.set(year,monthOfYear,dayOfMonth);

                            mDayOfMonth = dayOfMonth;
                            mMonthOfYear  = monthOfYear;
                            mYear   = year;

                            Calendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                            Date date = calendar.getTime();
                            dayName = new SimpleDateFormat("EEEE").format(date);

                            buttonDay.setText(dayName + ", den " + dateFormatter.format(newDate.getTime()));

                            if(t==2)
                            {
                                if(tempTextViewDay.getText().toString().equalsIgnoreCase(buttonDay.getText().toString()))
                                {
                                    linearLayoutTempDay.setVisibility(View.GONE);
                                } else {
                                    linearLayoutTempDay.setVisibility(View.VISIBLE);
                                }
                            }



                        }
                    }, mYear, mMonthOfYear, mDayOfMonth);

                    // Without a defined period the picker is limited to the first through last day
                    // of MONTH_OF_YEAR in YEAR; with one, to the period's from and to dates. The
                    // bounds keep the current time of day from Calendar.getInstance.
                    if(!MONTH_ITEM_LIST.get(MONTH_SELECT_ID).isPeriodDefine())
                    {
                        Calendar calendarMin= Calendar.getInstance();

                        calendarMin.set(Calendar.DAY_OF_MONTH, 1);
                        calendarMin.set(Calendar.MONTH, MONTH_OF_YEAR);
                        calendarMin.set(Calendar.YEAR, YEAR);
                        datePickerDialog.getDatePicker().setMinDate(calendarMin.getTimeInMillis());

                        Calendar calendarMax = Calendar.getInstance();
                        calendarMax.set(Calendar.DAY_OF_MONTH, getDaysInMonth(MONTH_OF_YEAR, YEAR));
                        calendarMax.set(Calendar.MONTH, MONTH_OF_YEAR);
                        calendarMax.set(Calendar.YEAR, YEAR);
                        datePickerDialog.getDatePicker().setMaxDate(calendarMax.getTimeInMillis());
                    } else {
                        Calendar calendarMin = Calendar.getInstance();
                        calendarMin.set(Calendar.DAY_OF_MONTH, MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getPeriodFromDayOfMonth());
                        calendarMin.set(Calendar.MONTH, MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getPeriodFromMonthOfYear());
                        calendarMin.set(Calendar.YEAR, MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getPeriodFromYear());
                        datePickerDialog.getDatePicker().setMinDate(calendarMin.getTimeInMillis());

                        Calendar calendarMax = Calendar.getInstance();
                        calendarMax.set(Calendar.DAY_OF_MONTH, MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getPeriodToDayOfMonth());
                        calendarMax.set(Calendar.MONTH, MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getPeriodToMonthOfYear());
                        calendarMax.set(Calendar.YEAR, MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getPeriodToYear());
                        datePickerDialog.getDatePicker().setMaxDate(calendarMax.getTimeInMillis());
                    }


                    datePickerDialog.show();
                }
            });






            // These widgets are looked up after the mode branches, which only load values; fPause
            // and fHours are nonzero only in edit mode.
            buttonPauseTime = (Button) findViewById(R.id.buttonPauseTime);
            buttonBeginTime = (Button) findViewById(R.id.buttonBeginTime);
            buttonEndTime = (Button) findViewById(R.id.buttonEndTime);

            layoutVacationHours = (LinearLayout) findViewById(R.id.layoutVacationHours);
            editTextVacationHours = (EditText) findViewById(R.id.editTextVacationHours);
            layoutSickHours = (LinearLayout) findViewById(R.id.layoutSickHours);
            editTextSickHours = (EditText) findViewById(R.id.editTextSickHours);

            checkBoxHoursChecked = (CheckBox) findViewById(R.id.checkBoxHoursChecked);
            layoutTimeAngabe = (LinearLayout) findViewById(R.id.layoutTimeAngabe);
            layoutHoursAngabe = (LinearLayout) findViewById(R.id.layoutHoursAngabe);
            editTextPause = (EditText)findViewById(R.id.editTextPause);
            editTextHours = (EditText)findViewById(R.id.editTextHours);

            if(fPause > 0)
            {
                editTextPause.setText(String.valueOf(fPause));
            }

            if(fHours > 0)
            {
                editTextHours.setText(String.valueOf(fHours));
            }

            // Puts the cursor after any prefilled pause.
            editTextPause.setSelection(editTextPause.getText().length());

            spinnerType = (Spinner) findViewById(R.id.spinnerType);
            spinnerType.setAdapter(new SpinnerTypeAdapter(ac, R.layout.item_type_spinner, SpinnerTypes));
            // Opens on the loaded type.
            spinnerType.setSelection(type);
            // Position 0 shows the checkbox plus either the time pickers or the hours fields by
            // timeChecked; 1 shows only vacation hours; 2 shows only sick hours.
            spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String selectedItemText = parent.getItemAtPosition(position).toString();

                    if(position == 0) {
                        layoutSickHours.setVisibility(View.GONE);
                        layoutVacationHours.setVisibility(View.GONE);
                        checkBoxHoursChecked.setVisibility(View.VISIBLE);

                        if(timeChecked)
                        {
                            layoutTimeAngabe.setVisibility(View.VISIBLE);
                            layoutHoursAngabe.setVisibility(View.GONE);
                        } else {
                            layoutTimeAngabe.setVisibility(View.GONE);
                            layoutHoursAngabe.setVisibility(View.VISIBLE);
                        }

                    }

                    if(position == 1) {
                        layoutSickHours.setVisibility(View.GONE);
                        layoutVacationHours.setVisibility(View.VISIBLE);
                        checkBoxHoursChecked.setVisibility(View.GONE);
                        layoutTimeAngabe.setVisibility(View.GONE);
                        layoutHoursAngabe.setVisibility(View.GONE);

                    }

                    if(position == 2) {
                        layoutSickHours.setVisibility(View.VISIBLE);
                        layoutVacationHours.setVisibility(View.GONE);
                        checkBoxHoursChecked.setVisibility(View.GONE);
                        layoutTimeAngabe.setVisibility(View.GONE);
                        layoutHoursAngabe.setVisibility(View.GONE);

                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });

            // Applies the same visibility rules once for the loaded type; types 1 and 2 only occur
            // in edit mode, so their hours prefill from the entry.
            if(type == 0)
            {
                layoutSickHours.setVisibility(View.GONE);
                layoutVacationHours.setVisibility(View.GONE);
                checkBoxHoursChecked.setVisibility(View.VISIBLE);

                if(timeChecked)
                {
                    layoutTimeAngabe.setVisibility(View.VISIBLE);
                    layoutHoursAngabe.setVisibility(View.GONE);
                } else {
                    layoutTimeAngabe.setVisibility(View.GONE);
                    layoutHoursAngabe.setVisibility(View.VISIBLE);
                }

            }

            if(type == 1) {
                editTextVacationHours.setText(String.valueOf(fVacationHours));
                layoutSickHours.setVisibility(View.GONE);
                layoutVacationHours.setVisibility(View.VISIBLE);
                checkBoxHoursChecked.setVisibility(View.GONE);
                layoutHoursAngabe.setVisibility(View.GONE);
                layoutTimeAngabe.setVisibility(View.GONE);
            }

            if(type == 2) {
                editTextSickHours.setText(String.valueOf(fSickHours));
                layoutSickHours.setVisibility(View.VISIBLE);
                layoutVacationHours.setVisibility(View.GONE);
                checkBoxHoursChecked.setVisibility(View.GONE);
                layoutHoursAngabe.setVisibility(View.GONE);
                layoutTimeAngabe.setVisibility(View.GONE);
            }

            // The checkbox stands for typed hours, so it starts checked when timeChecked is false.
            checkBoxHoursChecked.setChecked(!timeChecked);
            if(timeChecked)
            {
                layoutTimeAngabe.setVisibility(View.VISIBLE);
                layoutHoursAngabe.setVisibility(View.GONE);
            } else {
                layoutTimeAngabe.setVisibility(View.GONE);
                layoutHoursAngabe.setVisibility(View.VISIBLE);
            }


            // Unchecking switches to the time pickers and hides the keyboard; checking switches to
            // typed hours and asks for the keyboard. Both write SETTINGS_CHECKED_TIME, which new
            // days start from, and the listener also fires when saving calls setChecked(false) on
            // a checked box.
            checkBoxHoursChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(!isChecked)
                    {
                        timeChecked = true;
                        SETTINGS_CHECKED_TIME = true;
                        layoutTimeAngabe.setVisibility(View.VISIBLE);
                        layoutHoursAngabe.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editTextPause.getWindowToken(), 0);

                    } else {
                        timeChecked = false;
                        SETTINGS_CHECKED_TIME = false;
                        layoutTimeAngabe.setVisibility(View.GONE);
                        layoutHoursAngabe.setVisibility(View.VISIBLE);
                        editTextPause.setFocusable(true);
                        editTextPause.setSelection(editTextPause.length());
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    }
                }
            });


            // Fills the three buttons and the minute counters from the loaded strings.
            updateTimeButtons(sPauseTime, sBeginTime, sEndTime);


            buttonPauseTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Calendar mcurrentTime = Calendar.getInstance();
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(ac, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            // Zero-pads both parts, e.g. 0 hours and 45 minutes give "00:45" and
                            // 45 minutes, which is treated as a duration.
                            String sh = String.valueOf(selectedHour);
                            String sm = String.valueOf(selectedMinute);
                            if (selectedHour < 10) {
                                sh = "0" + sh;
                            }
                            if (selectedMinute < 10) {
                                sm = "0" + sm;
                            }
                            buttonPauseTime.setText(sh + ":" + sm);
                            sPauseTime = sh + ":" + sm;

                            iPauseTime = selectedHour*60+selectedMinute;
                        }
                    }, Controls.checkAndCopyHour(sPauseTime), Controls.checkAndCopyMinute(sPauseTime), true);//true for 24 hour time
                    mTimePicker.setTitle("Gesamt Pause");
                    mTimePicker.show();
                }
            });

            buttonBeginTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Calendar mcurrentTime = Calendar.getInstance();
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(ac, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            dateBeginTime = timePicker;

                            // E.g. hour 7 and minute 5 give "07:05" and 425 minutes.
                            String sh = String.valueOf(selectedHour);
                            String sm = String.valueOf(selectedMinute);
                            if(selectedHour<10) sh = "0"+sh;
                            if(selectedMinute<10) sm = "0"+sm;
                            buttonBeginTime.setText( sh + ":" + sm);
                            sBeginTime = sh + ":" + sm;

                            iBeginTime = selectedHour*60+selectedMinute;


                        }
                    }, Controls.checkAndCopyHour(sBeginTime), Controls.checkAndCopyMinute(sBeginTime), true);//true for 24 hour time
                    mTimePicker.setTitle("Arbeitsbeginn");
                    mTimePicker.show();
                }
            });

            buttonEndTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(ac, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            dateEndTime = timePicker;
                            String sh = String.valueOf(selectedHour);
                            String sm = String.valueOf(selectedMinute);
                            if(selectedHour<10) sh = "0"+sh;
                            if(selectedMinute<10) sm = "0"+sm;
                            buttonEndTime.setText( sh + ":" + sm);
                            sEndTime = sh + ":" + sm;

                            // An end earlier than the begin is kept as is; saving treats it as
                            // passing midnight.
                            iEndTime = selectedHour*60+selectedMinute;
                        }
                    }, Controls.checkAndCopyHour(sEndTime), Controls.checkAndCopyMinute(sEndTime), true);//true for 24 hour time
                    mTimePicker.setTitle("Arbeitsende");
                    mTimePicker.show();
                }
            });



        } else {
            finish();
        }
    }



    /**
     * For each of pause, begin and end: if Controls.checkTimeString's result contains ':', the
     * button shows that result and the minute counter is recomputed as hour × 60 + minute;
     * otherwise the button shows "00:00" and the counter keeps its value.
     */
    public void updateTimeButtons(String pauseTimeButton, String beginTimeButton, String endTimeButton) {

        if(Controls.checkTimeString(pauseTimeButton).indexOf(":")>= 0) {
            buttonPauseTime.setText(Controls.checkTimeString(pauseTimeButton));
            iPauseTime = Controls.checkAndCopyHour(pauseTimeButton)*60+Controls.checkAndCopyMinute(pauseTimeButton);
        } else {
            buttonPauseTime.setText("00:00");
        }

        if(Controls.checkTimeString(beginTimeButton).indexOf(":")>= 0) {
            buttonBeginTime.setText(Controls.checkTimeString(beginTimeButton));
            iBeginTime = Controls.checkAndCopyHour(beginTimeButton)*60+Controls.checkAndCopyMinute(beginTimeButton);
        } else {
            buttonBeginTime.setText("00:00");
        }

        if(Controls.checkTimeString(endTimeButton).indexOf(":")>= 0) {
            buttonEndTime.setText(Controls.checkTimeString(endTimeButton));
            iEndTime = Controls.checkAndCopyHour(endTimeButton)*60+Controls.checkAndCopyMinute(endTimeButton);
        } else {
            buttonEndTime.setText("00:00");
        }

    }

    @Override
    public void onBackPressed() {

        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_update_days_actions, menu);
        return true;
    }

    /**
     * The home action closes the screen; action_add validates the form, builds or updates the
     * entry and closes on success.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // finish() does not return early, so the action_add check still runs, though it cannot
        // match the home id.
        if(id==android.R.id.home){
            finish();
        }


        if (id == R.id.action_add) {

            // Defaults are written to settings.json on every save tap, before any validation, so
            // even a rejected entry updates them.
            SETTINGS_NETTO_PER_HOURS = setFloat(editTextNettoPerHours.getText().toString());
            SETTINGS_PLACE = editTextPlace.getText().toString();
            SETTINGS_ACTIVITY = editTextActivity.getText().toString();
            SETTINGS_NOTES = editTextNotes.getText().toString();
            saveSettings(this, "settings.json");

            // In typed-hours mode these stay the raw field texts; in time mode they are replaced
            // from the minute counters.
            String sPause = editTextPause.getText().toString();
            String sHours = editTextHours.getText().toString();

            String s1 = "";
            String s2 = "";
            String sEnd = "";
            String sPauseButton = "";


            // The pause in minutes becomes decimal hours, e.g. 45 gives 0.75. An end before the
            // begin counts as passing midnight: begin 22:00 (1320) and end 06:00 (360) give (1440
            // − 960) / 60 = 8.0; equal times give 0.
            if(timeChecked)
            {
                sPause = convertDecimal(String.valueOf((float)iPauseTime/(float)60));
                if(iEndTime<iBeginTime)
                {
                    sHours = convertDecimal(String.valueOf(((float)(1440-(iBeginTime-iEndTime)))/(float)60));
                } else {
                    sHours = convertDecimal(String.valueOf(((float)(iEndTime-iBeginTime))/(float)60));
                }


                // Begin and end texts are taken only in time mode, so typed-hours entries keep
                // empty begin and end times.
                sPauseButton = buttonPauseTime.getText().toString();
                s2 = buttonBeginTime.getText().toString();
                sEnd = buttonEndTime.getText().toString();

            }

            // Rejects a pause larger than the hours in both modes; e.g. hours 6 and pause 7 shows
            // the toast and keeps the screen open.
            if((setFloat(sHours)- setFloat(sPause))>=0)
            {
                // Vacation and sick days drop the times and set pause and hours to 0; if the box
                // was checked, its listener then sets timeChecked and SETTINGS_CHECKED_TIME to
                // true before the entry is built. Only work days keep the pause button text.
                if(spinnerType.getSelectedItemPosition()>0)
                {
                    checkBoxHoursChecked.setChecked(false);
                    s2 = "";
                    sEnd = "";
                    sPause = "0";
                    sHours = "0";
                } else {
                    s1 = sPauseButton;
                }

                // Only the field of the selected type counts and the other becomes 0, so at most
                // one of them can replace the hours below.
                if(spinnerType.getSelectedItemPosition()==1)
                {
                    fVacationHours = setFloat(editTextVacationHours.getText().toString());
                } else {
                    fVacationHours = 0;
                }

                if(spinnerType.getSelectedItemPosition()==2)
                {
                    fSickHours = setFloat(editTextSickHours.getText().toString());
                } else {
                    fSickHours = 0;
                }

                if(t==1) {

                    // An apostrophe in place, activity or notes blocks saving with a toast, in add
                    // and edit alike.
                    if(!((editTextPlace.getText().toString().contains("'")) || (editTextActivity.getText().toString().contains("'")) || (editTextNotes.getText().toString().contains("'")))) {
                        DaysItem daysItem = new DaysItem();

                        daysItem.setType(spinnerType.getSelectedItemPosition());

                        daysItem.setNr(mDayOfMonth + "." + (mMonthOfYear + 1) + "." + mYear);
                        daysItem.setDay(dayName);
                        daysItem.setPause((float) round(setFloat(sPause), 2));
                        // In time mode the stored hours are net of the pause; typed hours are
                        // stored as entered, with the pause kept separately.
                        if(timeChecked)
                        {
                            daysItem.setHours((float) round((setFloat(sHours) - setFloat(sPause)), 2));
                        } else {
                            daysItem.setHours((float) round((setFloat(sHours)), 2));
                        }

                        // A positive sick or vacation value replaces the hours just computed.
                        if(fSickHours > 0)
                        {
                            daysItem.setHours((float) round((fSickHours), 2));
                        }

                        if(fVacationHours > 0)
                        {
                            daysItem.setHours((float) round((fVacationHours), 2));
                        }

                        daysItem.setBeginTime(s2);
                        daysItem.setEndTime(sEnd);
                        daysItem.setPauseTime(s1);
                        daysItem.setCheckedTime(timeChecked);
                        daysItem.setSurcharge(setFloat(editTextSurcharge.getText().toString()));
                        daysItem.setNettoPerHours(setFloat(editTextNettoPerHours.getText().toString()));
                        daysItem.setSickHours((float) round((fSickHours), 2));
                        daysItem.setVacationHours((float) round((fVacationHours), 2));

                        daysItem.setPlace(editTextPlace.getText().toString());
                        daysItem.setActivity(editTextActivity.getText().toString());
                        daysItem.setNotes(editTextNotes.getText().toString());

                        daysItem.setYearId(YEAR_ITEM_LIST.get(YEAR_SELECT_ID).getId());
                        daysItem.setMonthId(MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getId());

                        // Hours above the month's positive hoursPerDay are left out of the pay.
                        // E.g. 9.5 h with 8 per day and rate 12: excess 1.5, 8 × 12 = 96, and a
                        // surcharge of 25 gives 96 + 25 × 96 / 100 = 120.
                        float excessHours = 0;

                        if ((MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getHoursPerDay() > 0) && (daysItem.getHours() > MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getHoursPerDay())) {
                            excessHours = excessHours + (daysItem.getHours() - MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getHoursPerDay());
                        }

                        float totalSum = (daysItem.getHours() - excessHours) * daysItem.getNettoPerHours();
                        // The surcharge is a percentage added on top of the capped sum.
                        if (setFloat(editTextSurcharge.getText().toString()) > 0) {
                            daysItem.setSumme((float) round((totalSum + (daysItem.getSurcharge() * totalSum / 100)), 2));
                        } else {
                            daysItem.setSumme((float) round((totalSum), 2));
                        }

                        // After the insert, month and year memos are refreshed and DaysActivity
                        // gets the last index of DAYS_ITEM_LIST as the new item.
                        AppConst.DAYS_TABLE.insert(daysItem);
                        AppConst.DAYS_TABLE.updateMonthMemos();
                        AppConst.DAYS_TABLE.updateYearMemos();



                        DaysActivity.updateInsertedItem(AppConst.DAYS_ITEM_LIST.size()-1);
                        finish();
                    } else {
                        Toast.makeText(ac, "Eins der Textfelder enthält ein ' Zeichen das nicht gespeichert werden kann.", Toast.LENGTH_LONG).show();
                    }
                }

                if(t==2)
                {

                    if(!((editTextPlace.getText().toString().contains("'")) || (editTextActivity.getText().toString().contains("'")) || (editTextNotes.getText().toString().contains("'")))) {

                        // Edit changes the shared list entry in place and then tells DaysActivity
                        // which index changed; it recomputes the sum with the same cap and
                        // surcharge rules as adding.
                        DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setNr(mDayOfMonth + "." + (mMonthOfYear + 1) + "." + mYear);
                        DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setDay(dayName);
                        DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setType(spinnerType.getSelectedItemPosition());

                        DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setVacationHours((float) round(fVacationHours, 2));
                        DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setSickHours((float) round(fSickHours, 2));

                        DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setCheckedTime(timeChecked);
                        DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setPause((float) round(setFloat(sPause), 2));
                        DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setSurcharge(setFloat(editTextSurcharge.getText().toString()));
                        DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setNettoPerHours(setFloat(editTextNettoPerHours.getText().toString()));
                        if(timeChecked)
                        {
                            DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setHours((float) round((setFloat(sHours) - setFloat(sPause)), 2));
                        } else {
                            DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setHours((float) round((setFloat(sHours)), 2));
                        }

                        if(fSickHours > 0)
                        {
                            DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setHours((float) round((fSickHours), 2));
                        }

                        if(fVacationHours > 0)
                        {
                            DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setHours((float) round((fVacationHours), 2));
                        }

                        DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setPlace(editTextPlace.getText().toString());
                        DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setActivity(editTextActivity.getText().toString());
                        DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setNotes(editTextNotes.getText().toString());
                        DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setPauseTime(s1);
                        DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setBeginTime(s2);
                        DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setEndTime(sEnd);

                        float excessHours = 0;

                        // Hours here are the values just set above, including any sick or vacation
                        // replacement.
                        if((MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getHoursPerDay()>0) && (DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getHours()>MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getHoursPerDay())) {
                            excessHours = excessHours + (DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getHours() - MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getHoursPerDay());
                        }

                        float totalSum = (DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getHours() - excessHours) * DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getNettoPerHours();

                        float endSum = 0;
                        if(setFloat(editTextSurcharge.getText().toString())>0)
                        {
                            endSum = totalSum + (DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getSurcharge() * totalSum / 100);
                        } else {
                            endSum = totalSum;
                        }
                        DAYS_ITEM_LIST.get(DAYS_SELECT_ID).setSumme((float) round((endSum), 2));
                        DaysActivity.updateDay(DAYS_SELECT_ID);

                        // Writes the saved hours to standard output.
                        System.out.println("NN: "+DAYS_ITEM_LIST.get(DAYS_SELECT_ID).getHours());
                        finish();
                    } else {
                        Toast.makeText(ac, "Eins der Textfelder enthält ein ' Zeichen das nicht gespeichert werden kann.", Toast.LENGTH_LONG).show();
                    }

                }
            } else {
                Toast.makeText(this, "Die Pausenzeit darf nicht größer als die Stundenzeit sein!", Toast.LENGTH_LONG).show();
            }

            // The save action counts as handled whether the entry was saved or rejected.
            return true;
        }

        // Other menu items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
