/*
 * Shows a list of day records in a RecyclerView, giving each day one of five row layouts (normal
 * work day, vacation, sick, school, holiday) chosen from the item's type code. RecyclerView calls
 * getItemViewType to map an item's type to a layout key, then onCreateViewHolder to inflate that
 * layout into the matching holder, then onBindViewHolder to fill it in. Binding colours weekend
 * rows, computes overtime from the globally selected month in AppConst, and hooks the drag handle
 * to the OnStartDragListener. Selection state comes from the inherited SelectableAdapter, and
 * MainViewHolder passes row clicks and long clicks to the ClickListener given to the constructor.
 */
package de.evrania.stundenrechner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.evrania.stundenrechner.R;
import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.controls.Controls;
import de.evrania.stundenrechner.helper.OnStartDragListener;
import de.evrania.stundenrechner.rowitem.DaysItem;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Every holder it creates is a MainViewHolder subclass, so onBindViewHolder casts to the concrete
 * holder after checking holder.getItemViewType().
 */
public class DaysAdapter extends SelectableAdapter<DaysAdapter.MainViewHolder> {

    /**
     * Starts as an empty list so getItemCount works before assignment; the constructor then
     * replaces it with the caller's list reference, so changes the caller makes to that list are
     * what the adapter shows.
     */
    List<DaysItem> items = Collections.emptyList();
    Context context;
    /**
     * Type codes shared by DaysItem.getType(), getItemViewType and onCreateViewHolder;
     * TYPE_INACTIVE shares 0 with TYPE_NORMAL and TYPE_ACTIVE shares 1 with TYPE_VACATION, so only
     * the values 0 to 4 tell the row kinds apart.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_INACTIVE = 0;
    private static final int TYPE_ACTIVE = 1;
    private static final int TYPE_VACATION = 1;
    private static final int TYPE_SICK = 2;
    private static final int TYPE_SCHOOL = 3;
    private static final int TYPE_HOLIDAY = 4;
    private int selectedPos = TYPE_INACTIVE;
    /**
     * Told to start a drag when the handle of a row is pressed and nothing is selected; set once
     * in the constructor.
     */
    private final OnStartDragListener mDragStartListener;
    /**
     * Read by the inner holder constructors in their super calls, so it must be assigned before
     * any holder is created, which the adapter constructor does.
     */
    private MainViewHolder.ClickListener clickListener;

    /**
     * Inner (non-static) class so its constructor can pass the adapter's clickListener to
     * MainViewHolder; all views are looked up once here so binding does no findViewById calls.
     */
    public class NormalViewHolder extends MainViewHolder {

        private final ImageView imageViewSwap;
        private final TextView textViewDayName;
        private final TextView textViewDayNr;
        private final TextView textViewPause;
        private final TextView textViewHours;
        private final TextView textViewTempPause;
        private final TextView textViewTempHours;
        private final TextView textViewBeginEndTime;
        private final LinearLayout layoutSumme;
        private final TextView textViewSumme;
        private final LinearLayout layoutTimes;
        private final LinearLayout linearLayoutPlaceAndActivity;
        private final TextView textViewPlace;
        private final TextView textViewActivity;
        private final LinearLayout linearLayoutNotes;
        private final TextView textViewNotes;
        private final TextView textViewHoursOverTime;

        /**
         * Each cast assumes item_day_list_layout contains a view of that type under that id; a
         * missing id leaves the field null and binding would then throw.
         */
        public NormalViewHolder(View itemView) {
            super(itemView, clickListener);
            imageViewSwap = (ImageView) itemView.findViewById(R.id.imageViewSwap);
            textViewDayName = (TextView) itemView.findViewById(R.id.textViewDayName);
            textViewDayNr = (TextView) itemView.findViewById(R.id.textViewDayNr);
            textViewPause = (TextView) itemView.findViewById(R.id.textViewPause);
            textViewHours = (TextView) itemView.findViewById(R.id.textViewHours);
            textViewTempPause = (TextView) itemView.findViewById(R.id.textViewTempPause);
            textViewTempHours = (TextView) itemView.findViewById(R.id.textViewTempHours);
            textViewBeginEndTime = (TextView) itemView.findViewById(R.id.textViewBeginEndTime);
            layoutSumme = (LinearLayout) itemView.findViewById(R.id.layoutSumme);
            textViewSumme = (TextView) itemView.findViewById(R.id.textViewSumme);
            layoutTimes = (LinearLayout) itemView.findViewById(R.id.layoutTimes);
            linearLayoutPlaceAndActivity = (LinearLayout) itemView.findViewById(R.id.linearLayoutPlaceAndActivity);
            textViewPlace = (TextView) itemView.findViewById(R.id.textViewPlace);
            textViewActivity = (TextView) itemView.findViewById(R.id.textViewActivity);
            linearLayoutNotes = (LinearLayout) itemView.findViewById(R.id.linearLayoutNotes);
            textViewNotes = (TextView) itemView.findViewById(R.id.textViewNotes);
            textViewHoursOverTime = (TextView) itemView.findViewById(R.id.textViewHoursOverTime);
        }
    }

    /**
     * The field initializers use the inherited itemView, which is safe to read because Java runs
     * field initializers only after super(itemView, clickListener) has set it.
     */
    public class VacationViewHolder extends MainViewHolder {
        private final ImageView imageViewSwap = (ImageView) itemView.findViewById(R.id.imageViewSwap);
        private final TextView textViewType = (TextView) itemView.findViewById(R.id.textViewType);
        private final TextView textViewDayName = (TextView) itemView.findViewById(R.id.textViewDayName);
        private final TextView textViewDayNr = (TextView) itemView.findViewById(R.id.textViewDayNr);
        private final TextView textViewSumme = (TextView) itemView.findViewById(R.id.textViewSumme);
        private final LinearLayout linearLayoutPlaceAndActivity = (LinearLayout) itemView.findViewById(R.id.linearLayoutPlaceAndActivity);
        private final TextView textViewPlace = (TextView) itemView.findViewById(R.id.textViewPlace);
        private final TextView textViewActivity = (TextView) itemView.findViewById(R.id.textViewActivity);
        private final LinearLayout linearLayoutNotes = (LinearLayout) itemView.findViewById(R.id.linearLayoutNotes);
        private final TextView textViewNotes = (TextView) itemView.findViewById(R.id.textViewNotes);

        /**
         * All view lookups happen in the field initializers above, so the constructor only
         * forwards the view and the adapter's click listener.
         */
        public VacationViewHolder(View itemView) {
            super(itemView, clickListener);
        }
    }

    /**
     * Same shape as VacationViewHolder, bound against item_day_sick_list_layout.
     */
    public class SickViewHolder extends MainViewHolder {
        private final ImageView imageViewSwap = (ImageView) itemView.findViewById(R.id.imageViewSwap);
        private final TextView textViewType = (TextView) itemView.findViewById(R.id.textViewType);
        private final TextView textViewDayName = (TextView) itemView.findViewById(R.id.textViewDayName);
        private final TextView textViewDayNr = (TextView) itemView.findViewById(R.id.textViewDayNr);
        private final TextView textViewSumme = (TextView) itemView.findViewById(R.id.textViewSumme);
        private final LinearLayout linearLayoutPlaceAndActivity = (LinearLayout) itemView.findViewById(R.id.linearLayoutPlaceAndActivity);
        private final TextView textViewPlace = (TextView) itemView.findViewById(R.id.textViewPlace);
        private final TextView textViewActivity = (TextView) itemView.findViewById(R.id.textViewActivity);
        private final LinearLayout linearLayoutNotes = (LinearLayout) itemView.findViewById(R.id.linearLayoutNotes);
        private final TextView textViewNotes = (TextView) itemView.findViewById(R.id.textViewNotes);

        public SickViewHolder(View itemView) {
            super(itemView, clickListener);
        }
    }

    /**
     * Unlike the vacation and sick holders it has no sum field, so the holiday branch of
     * onBindViewHolder sets no amount.
     */
    public class HolidayViewHolder extends MainViewHolder {
        private final ImageView imageViewSwap = (ImageView) itemView.findViewById(R.id.imageViewSwap);
        private final TextView textViewType = (TextView) itemView.findViewById(R.id.textViewType);
        private final TextView textViewDayName = (TextView) itemView.findViewById(R.id.textViewDayName);
        private final TextView textViewDayNr = (TextView) itemView.findViewById(R.id.textViewDayNr);
        private final LinearLayout linearLayoutPlaceAndActivity = (LinearLayout) itemView.findViewById(R.id.linearLayoutPlaceAndActivity);
        private final TextView textViewPlace = (TextView) itemView.findViewById(R.id.textViewPlace);
        private final TextView textViewActivity = (TextView) itemView.findViewById(R.id.textViewActivity);
        private final LinearLayout linearLayoutNotes = (LinearLayout) itemView.findViewById(R.id.linearLayoutNotes);
        private final TextView textViewNotes = (TextView) itemView.findViewById(R.id.textViewNotes);

        public HolidayViewHolder(View itemView) {
            super(itemView, clickListener);
        }
    }

    /**
     * Like HolidayViewHolder it has no sum field; the school branch only sets day, place,
     * activity, notes and the type label.
     */
    public class SchoolViewHolder extends MainViewHolder {
        private final ImageView imageViewSwap = (ImageView) itemView.findViewById(R.id.imageViewSwap);
        private final TextView textViewType = (TextView) itemView.findViewById(R.id.textViewType);
        private final TextView textViewDayName = (TextView) itemView.findViewById(R.id.textViewDayName);
        private final TextView textViewDayNr = (TextView) itemView.findViewById(R.id.textViewDayNr);
        private final LinearLayout linearLayoutPlaceAndActivity = (LinearLayout) itemView.findViewById(R.id.linearLayoutPlaceAndActivity);
        private final TextView textViewPlace = (TextView) itemView.findViewById(R.id.textViewPlace);
        private final TextView textViewActivity = (TextView) itemView.findViewById(R.id.textViewActivity);
        private final LinearLayout linearLayoutNotes = (LinearLayout) itemView.findViewById(R.id.linearLayoutNotes);
        private final TextView textViewNotes = (TextView) itemView.findViewById(R.id.textViewNotes);

        public SchoolViewHolder(View itemView) {
            super(itemView, clickListener);
        }
    }

    /**
     * The list is stored by reference, not copied; context is kept for LayoutInflater in
     * onCreateViewHolder.
     */
    public DaysAdapter(MainViewHolder.ClickListener clickListener, List<DaysItem> items, Context context, OnStartDragListener dragListener) {
        this.clickListener = clickListener;
        this.items = items;
        this.context = context;
        this.mDragStartListener = dragListener;
    }

    /**
     * Maps the item's type code to a layout key; RecyclerView only reuses holders with an equal
     * key, so this is what keeps a vacation row from being bound into a normal-row holder.
     */
    @Override
    public int getItemViewType(int nPosition) {
        // Codes 0 to 4 map to themselves; any other code, for example 7, falls through to
        // TYPE_NORMAL so the item still gets the full work-day layout.
        DaysItem item = items.get(nPosition);
        if (item.getType() == TYPE_NORMAL) {
            return TYPE_NORMAL;
        } else if (item.getType() == TYPE_VACATION) {
            return TYPE_VACATION;
        } else if (item.getType() == TYPE_SICK) {
            return TYPE_SICK;
        } else if (item.getType() == TYPE_SCHOOL) {
            return TYPE_SCHOOL;
        } else if (item.getType() == TYPE_HOLIDAY) {
            return TYPE_HOLIDAY;
        }else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself;
     * getItemViewType only yields 0 to 4, and each of those has a case here.
     */
    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_NORMAL:
                return new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.item_day_list_layout, parent, false));
            case TYPE_VACATION:
                return new VacationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_day_vacation_list_layout, parent, false));
            case TYPE_SICK:
                return new SickViewHolder(LayoutInflater.from(context).inflate(R.layout.item_day_sick_list_layout, parent, false));
            case TYPE_SCHOOL:
                return new SchoolViewHolder(LayoutInflater.from(context).inflate(R.layout.item_day_school_list_layout, parent, false));
            case TYPE_HOLIDAY:
                return new HolidayViewHolder(LayoutInflater.from(context).inflate(R.layout.item_day_holiday_list_layout, parent, false));
        }
        // Reached only for a view type outside 0 to 4, which getItemViewType never returns.
        return null;
    }

    /**
     * Runs for every row as it comes on screen, on holders that may still show an earlier day, so
     * every view whose text, colour or visibility depends on the item is set in both branches of
     * each condition.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final MainViewHolder holder, int position) {
        // getNr() must hold at least three dot-separated parts in day.month.year order, else
        // indexing separated[2] throws ArrayIndexOutOfBoundsException.
        DaysItem item = items.get(position);

        // WOCHENENDE
        String[] separated = item.getNr().split("\\.");

        // Month is lowered by one because Calendar months start at zero; the current time of day
        // stays in the instance but does not affect DAY_OF_WEEK.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Controls.setInt(separated[2]), Controls.setInt(separated[1]) - 1, Controls.setInt(separated[0]));
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        // Each branch below casts to the holder class created for the same key in
        // onCreateViewHolder, so the cast matches.
        if (holder.getItemViewType() == TYPE_NORMAL) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;

            // Weekend rows get every text view in red; weekdays get the fixed RGB (89, 86, 72),
            // which also resets a recycled weekend holder.
            if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
                normalViewHolder.textViewDayName.setTextColor(Color.RED);
                normalViewHolder.textViewDayNr.setTextColor(Color.RED);
                normalViewHolder.textViewPause.setTextColor(Color.RED);
                normalViewHolder.textViewHours.setTextColor(Color.RED);
                normalViewHolder.textViewTempPause.setTextColor(Color.RED);
                normalViewHolder.textViewTempHours.setTextColor(Color.RED);
                normalViewHolder.textViewBeginEndTime.setTextColor(Color.RED);
                normalViewHolder.textViewSumme.setTextColor(Color.RED);
                normalViewHolder.textViewPlace.setTextColor(Color.RED);
                normalViewHolder.textViewActivity.setTextColor(Color.RED);
                normalViewHolder.textViewNotes.setTextColor(Color.RED);
            } else {
                normalViewHolder.textViewDayName.setTextColor(Color.rgb(89, 86, 72));
                normalViewHolder.textViewDayNr.setTextColor(Color.rgb(89, 86, 72));
                normalViewHolder.textViewPause.setTextColor(Color.rgb(89, 86, 72));
                normalViewHolder.textViewHours.setTextColor(Color.rgb(89, 86, 72));
                normalViewHolder.textViewTempPause.setTextColor(Color.rgb(89, 86, 72));
                normalViewHolder.textViewTempHours.setTextColor(Color.rgb(89, 86, 72));
                normalViewHolder.textViewBeginEndTime.setTextColor(Color.rgb(89, 86, 72));
                normalViewHolder.textViewSumme.setTextColor(Color.rgb(89, 86, 72));
                normalViewHolder.textViewPlace.setTextColor(Color.rgb(89, 86, 72));
                normalViewHolder.textViewActivity.setTextColor(Color.rgb(89, 86, 72));
                normalViewHolder.textViewNotes.setTextColor(Color.rgb(89, 86, 72));

            }

            normalViewHolder.textViewDayName.setText(item.getDay());

            // Overtime: hours beyond the month's configured hours per day
            float fCalc = 0;
            // Overtime uses the hours-per-day of the month at AppConst.MONTH_SELECT_ID in the
            // shared AppConst.MONTH_ITEM_LIST, so that index must be valid whenever the list
            // binds; a month with 0 hours per day never shows overtime.
            if (AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getHoursPerDay() > 0) {
                // Only the part above the daily target counts, e.g. 9.5 hours against a target of
                // 8 gives fCalc 1.5, while 7 hours gives 0 and hides the line.
                if (item.getHours() > AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getHoursPerDay()) {
                    fCalc += item.getHours() - AppConst.MONTH_ITEM_LIST.get(AppConst.MONTH_SELECT_ID).getHoursPerDay();
                }
            }

            if (fCalc > 0) {
                normalViewHolder.textViewHoursOverTime.setVisibility(View.VISIBLE);
                // AppConst.SETTINGS_HOURS_IN_DECIMAL2 picks the display style for every hour value
                // in this row: a decimal through Controls.setDecimalFloat, otherwise
                // Controls.decimalToTime.
                if (AppConst.SETTINGS_HOURS_IN_DECIMAL2) {
                    normalViewHolder.textViewHoursOverTime.setText("Überstunden: +" + Controls.setDecimalFloat(fCalc, 1));
                } else {
                    normalViewHolder.textViewHoursOverTime.setText("Überstunden: +" + Controls.decimalToTime(fCalc));
                }
            } else {
                normalViewHolder.textViewHoursOverTime.setVisibility(View.GONE);
            }

            // An active item gets the activated state on its item layout and " - heute" after its
            // date in bold; the else branch undoes all three for recycled holders.
            if (item.isActive()) {
                normalViewHolder.itemLayout.setActivated(true);
                normalViewHolder.textViewDayNr.setText(item.getNr() + " - heute");
                normalViewHolder.textViewDayNr.setTypeface(null, Typeface.BOLD);
            } else {
                normalViewHolder.textViewDayNr.setText(item.getNr());
                normalViewHolder.itemLayout.setActivated(false);
                normalViewHolder.textViewDayNr.setTypeface(null, Typeface.NORMAL);
            }

            normalViewHolder.textViewPlace.setText(item.getPlace());
            normalViewHolder.textViewActivity.setText(item.getActivity());
            normalViewHolder.textViewNotes.setText(item.getNotes());

            // The listener is set again on each bind, replacing the one from the holder's previous
            // item; it captures the final holder, not the position, so a drag always starts on the
            // row currently shown.
            normalViewHolder.imageViewSwap.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Dragging starts only on ACTION_DOWN and only while no row is selected, so
                    // reordering is off during multi-selection; returning false leaves the touch
                    // unconsumed for other handlers.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                            && getSelectedItemCount() <= 0) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            });

            // Controls.checkString wraps each value before length() is read; the place/activity
            // block shows if either of the two is non-empty.
            if (Controls.checkString(item.getPlace()).length() > 0 || Controls.checkString(item.getActivity()).length() > 0) {
                normalViewHolder.linearLayoutPlaceAndActivity.setVisibility(View.VISIBLE);
            } else {
                normalViewHolder.linearLayoutPlaceAndActivity.setVisibility(View.GONE);
            }

            if (Controls.checkString(item.getNotes()).length() > 0) {
                normalViewHolder.linearLayoutNotes.setVisibility(View.VISIBLE);
            } else {
                normalViewHolder.linearLayoutNotes.setVisibility(View.GONE);
            }


            // Pause and hours of 0 or less show "--" instead of a formatted zero.
            if(item.getPause() > 0) {
                if(AppConst.SETTINGS_HOURS_IN_DECIMAL2) {
                    normalViewHolder.textViewPause.setText(Controls.setDecimalFloat(item.getPause(), 1) );
                }else{
                    normalViewHolder.textViewPause.setText(Controls.decimalToTime(item.getPause()));
                }
            }else{
                normalViewHolder.textViewPause.setText("--");
            }

            if(item.getHours() > 0) {
                if(AppConst.SETTINGS_HOURS_IN_DECIMAL2) {
                    normalViewHolder.textViewHours.setText(Controls.setDecimalFloat(item.getHours(), 1) );
                }else{
                    normalViewHolder.textViewHours.setText(Controls.decimalToTime(item.getHours()));
                }
            }else{
                normalViewHolder.textViewHours.setText("--");
            }

            // MIT ZUSCHLAG
            if(item.getSurcharge() > 0){
                normalViewHolder.textViewSumme.setText(Html.fromHtml(Controls.setDecimalFloat(item.getSumme(), 2) + "€"));
            }else{
                normalViewHolder.textViewSumme.setText(Controls.setDecimalFloat(item.getSumme(), 2) + "€");
            }

            // The text is always set, even when the branch below hides it, so showing it later
            // needs no rebind.
            normalViewHolder.textViewBeginEndTime.setText(item.getBeginTime() + " - " + item.getEndTime());

            System.out.println("TEESfffffffffffT:"+item.isCheckedTime());


            // isCheckedTime selects between begin/end-time mode and plain hours mode for which
            // time blocks are visible.
            if(item.isCheckedTime()){

                // In begin/end-time mode a row whose begin and end (as returned by
                // Controls.checkTimeString) both contain "00:00" is treated as having no times, so
                // the times block, the begin/end line and the sum are hidden.
                if(Controls.checkTimeString(item.getBeginTime()).contains("00:00") && Controls.checkTimeString(item.getEndTime()).contains("00:00")){
                    normalViewHolder.layoutTimes.setVisibility(View.GONE);
                    normalViewHolder.textViewBeginEndTime.setVisibility(View.GONE);
                    normalViewHolder.layoutSumme.setVisibility(View.GONE);
                }else{

                    normalViewHolder.layoutTimes.setVisibility(View.VISIBLE);
                    normalViewHolder.textViewBeginEndTime.setVisibility(View.VISIBLE);
                    normalViewHolder.layoutSumme.setVisibility(View.VISIBLE);
                }


            }else{
                // In plain hours mode the times block and sum show when pause or hours is above
                // zero; the begin/end line is hidden on both paths, once inside and once after
                // this check.
                if(item.getPause() > 0 || item.getHours() > 0){
                    normalViewHolder.textViewBeginEndTime.setVisibility(View.GONE);
                    normalViewHolder.textViewPause.setVisibility(View.VISIBLE);
                    normalViewHolder.textViewHours.setVisibility(View.VISIBLE);
                    normalViewHolder.layoutTimes.setVisibility(View.VISIBLE);

                    normalViewHolder.layoutSumme.setVisibility(View.VISIBLE);
                }else{
                    normalViewHolder.layoutTimes.setVisibility(View.GONE);
                    normalViewHolder.layoutSumme.setVisibility(View.GONE);
                }
                normalViewHolder.textViewBeginEndTime.setVisibility(View.GONE);
            }

        } else if (holder.getItemViewType() == TYPE_VACATION) {
            // Vacation rows have no pause, hours or time views, so only the texts this holder owns
            // are coloured.
            VacationViewHolder vacationViewHolder = (VacationViewHolder) holder;
            if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
                vacationViewHolder.textViewDayName.setTextColor(Color.RED);
                vacationViewHolder.textViewDayNr.setTextColor(Color.RED);
                vacationViewHolder.textViewSumme.setTextColor(Color.RED);
                vacationViewHolder.textViewPlace.setTextColor(Color.RED);
                vacationViewHolder.textViewActivity.setTextColor(Color.RED);
                vacationViewHolder.textViewNotes.setTextColor(Color.RED);
            } else {
                vacationViewHolder.textViewDayName.setTextColor(Color.rgb(89, 86, 72));
                vacationViewHolder.textViewDayNr.setTextColor(Color.rgb(89, 86, 72));
                vacationViewHolder.textViewSumme.setTextColor(Color.rgb(89, 86, 72));
                vacationViewHolder.textViewPlace.setTextColor(Color.rgb(89, 86, 72));
                vacationViewHolder.textViewActivity.setTextColor(Color.rgb(89, 86, 72));
                vacationViewHolder.textViewNotes.setTextColor(Color.rgb(89, 86, 72));
            }

            vacationViewHolder.textViewDayName.setText(item.getDay());
            vacationViewHolder.textViewDayNr.setText(item.getNr());

            vacationViewHolder.textViewPlace.setText(item.getPlace());
            vacationViewHolder.textViewActivity.setText(item.getActivity());
            vacationViewHolder.textViewNotes.setText(item.getNotes());

            // Same drag-start rule as the normal row: ACTION_DOWN with nothing selected starts a
            // drag of this holder, and the touch is not consumed.
            vacationViewHolder.imageViewSwap.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                            && getSelectedItemCount() <= 0) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            });

            // Unlike the normal branch, place, activity and notes are read without
            // Controls.checkString.
            if (item.getPlace().length() > 0 || item.getActivity().length() > 0) {
                vacationViewHolder.linearLayoutPlaceAndActivity.setVisibility(View.VISIBLE);
            } else {
                vacationViewHolder.linearLayoutPlaceAndActivity.setVisibility(View.GONE);
            }

            if (item.getNotes().length() > 0) {
                vacationViewHolder.linearLayoutNotes.setVisibility(View.VISIBLE);
            } else {
                vacationViewHolder.linearLayoutNotes.setVisibility(View.GONE);
            }

            // The type label gets a fixed RGB colour that stays the same on weekends, unlike the
            // other texts.
            vacationViewHolder.textViewType.setTextColor(Color.rgb(64, 140, 71));

            // MIT ZUSCHLAG
            if(item.getSurcharge() > 0){
                vacationViewHolder.textViewSumme.setText(Html.fromHtml(Controls.setDecimalFloat(item.getSumme(), 2) + "€"));
            }else{
                vacationViewHolder.textViewSumme.setText(Controls.setDecimalFloat(item.getSumme(), 2) + "€ (" + item.getHours() + " Stunden)");
            }

            vacationViewHolder.textViewType.setText("Urlaub");
        } else if (holder.getItemViewType() == TYPE_SICK) {
            // Mirrors the vacation branch, differing only in the type label's colour and text.
            SickViewHolder sickViewHolder = (SickViewHolder) holder;
            if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
                sickViewHolder.textViewDayName.setTextColor(Color.RED);
                sickViewHolder.textViewDayNr.setTextColor(Color.RED);
                sickViewHolder.textViewSumme.setTextColor(Color.RED);
                sickViewHolder.textViewPlace.setTextColor(Color.RED);
                sickViewHolder.textViewActivity.setTextColor(Color.RED);
                sickViewHolder.textViewNotes.setTextColor(Color.RED);
            } else {
                sickViewHolder.textViewDayName.setTextColor(Color.rgb(89, 86, 72));
                sickViewHolder.textViewDayNr.setTextColor(Color.rgb(89, 86, 72));
                sickViewHolder.textViewSumme.setTextColor(Color.rgb(89, 86, 72));
                sickViewHolder.textViewPlace.setTextColor(Color.rgb(89, 86, 72));
                sickViewHolder.textViewActivity.setTextColor(Color.rgb(89, 86, 72));
                sickViewHolder.textViewNotes.setTextColor(Color.rgb(89, 86, 72));
            }

            sickViewHolder.textViewDayName.setText(item.getDay());
            sickViewHolder.textViewDayNr.setText(item.getNr());

            sickViewHolder.textViewPlace.setText(item.getPlace());
            sickViewHolder.textViewActivity.setText(item.getActivity());
            sickViewHolder.textViewNotes.setText(item.getNotes());

            // Same drag-start rule as the other rows.
            sickViewHolder.imageViewSwap.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                            && getSelectedItemCount() <= 0) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            });

            if (item.getPlace().length() > 0 || item.getActivity().length() > 0) {
                sickViewHolder.linearLayoutPlaceAndActivity.setVisibility(View.VISIBLE);
            } else {
                sickViewHolder.linearLayoutPlaceAndActivity.setVisibility(View.GONE);
            }

            if (item.getNotes().length() > 0) {
                sickViewHolder.linearLayoutNotes.setVisibility(View.VISIBLE);
            } else {
                sickViewHolder.linearLayoutNotes.setVisibility(View.GONE);
            }

            // Fixed RGB colour for the sick label, independent of the weekend colouring.
            sickViewHolder.textViewType.setTextColor(Color.rgb(206, 115, 48));

            // MIT ZUSCHLAG
            if(item.getSurcharge() > 0){
                sickViewHolder.textViewSumme.setText(Html.fromHtml(Controls.setDecimalFloat(item.getSumme(), 2) + "€"));
            }else{
                sickViewHolder.textViewSumme.setText(Controls.setDecimalFloat(item.getSumme(), 2) + "€ (" + item.getHours() + " Stunden)");
            }

            sickViewHolder.textViewType.setText("Krank");
        } else if (holder.getItemViewType() == TYPE_SCHOOL) {
            // School rows have no sum view, so only day, place, activity and notes are coloured
            // and filled.
            SchoolViewHolder schoolViewHolder = (SchoolViewHolder) holder;
            if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
                schoolViewHolder.textViewDayName.setTextColor(Color.RED);
                schoolViewHolder.textViewDayNr.setTextColor(Color.RED);
                schoolViewHolder.textViewPlace.setTextColor(Color.RED);
                schoolViewHolder.textViewActivity.setTextColor(Color.RED);
                schoolViewHolder.textViewNotes.setTextColor(Color.RED);
            } else {
                schoolViewHolder.textViewDayName.setTextColor(Color.rgb(89, 86, 72));
                schoolViewHolder.textViewDayNr.setTextColor(Color.rgb(89, 86, 72));
                schoolViewHolder.textViewPlace.setTextColor(Color.rgb(89, 86, 72));
                schoolViewHolder.textViewActivity.setTextColor(Color.rgb(89, 86, 72));
                schoolViewHolder.textViewNotes.setTextColor(Color.rgb(89, 86, 72));
            }

            schoolViewHolder.textViewDayName.setText(item.getDay());
            schoolViewHolder.textViewDayNr.setText(item.getNr());

            schoolViewHolder.textViewPlace.setText(item.getPlace());
            schoolViewHolder.textViewActivity.setText(item.getActivity());
            schoolViewHolder.textViewNotes.setText(item.getNotes());

            // Same drag-start rule as the other rows.
            schoolViewHolder.imageViewSwap.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                            && getSelectedItemCount() <= 0) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            });

            if (item.getPlace().length() > 0 || item.getActivity().length() > 0) {
                schoolViewHolder.linearLayoutPlaceAndActivity.setVisibility(View.VISIBLE);
            } else {
                schoolViewHolder.linearLayoutPlaceAndActivity.setVisibility(View.GONE);
            }

            if (item.getNotes().length() > 0) {
                schoolViewHolder.linearLayoutNotes.setVisibility(View.VISIBLE);
            } else {
                schoolViewHolder.linearLayoutNotes.setVisibility(View.GONE);
            }

            // Fixed RGB colour for the school label; the text is set after the colour, and both
            // are set on every bind.
            schoolViewHolder.textViewType.setTextColor(Color.rgb(50, 50, 50));

            schoolViewHolder.textViewType.setText("Schule");
        } else if (holder.getItemViewType() == TYPE_HOLIDAY) {
            // Holiday rows also have no sum view; the branch otherwise matches the school branch
            // with its own label colour and text.
            HolidayViewHolder holidayViewHolder = (HolidayViewHolder) holder;
            if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
                holidayViewHolder.textViewDayName.setTextColor(Color.RED);
                holidayViewHolder.textViewDayNr.setTextColor(Color.RED);
                holidayViewHolder.textViewPlace.setTextColor(Color.RED);
                holidayViewHolder.textViewActivity.setTextColor(Color.RED);
                holidayViewHolder.textViewNotes.setTextColor(Color.RED);
            } else {
                holidayViewHolder.textViewDayName.setTextColor(Color.rgb(89, 86, 72));
                holidayViewHolder.textViewDayNr.setTextColor(Color.rgb(89, 86, 72));
                holidayViewHolder.textViewPlace.setTextColor(Color.rgb(89, 86, 72));
                holidayViewHolder.textViewActivity.setTextColor(Color.rgb(89, 86, 72));
                holidayViewHolder.textViewNotes.setTextColor(Color.rgb(89, 86, 72));
            }

            holidayViewHolder.textViewDayName.setText(item.getDay());
            holidayViewHolder.textViewDayNr.setText(item.getNr());

            holidayViewHolder.textViewPlace.setText(item.getPlace());
            holidayViewHolder.textViewActivity.setText(item.getActivity());
            holidayViewHolder.textViewNotes.setText(item.getNotes());

            // Same drag-start rule as the other rows.
            holidayViewHolder.imageViewSwap.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                            && getSelectedItemCount() <= 0) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            });

            if (item.getPlace().length() > 0 || item.getActivity().length() > 0) {
                holidayViewHolder.linearLayoutPlaceAndActivity.setVisibility(View.VISIBLE);
            } else {
                holidayViewHolder.linearLayoutPlaceAndActivity.setVisibility(View.GONE);
            }

            if (item.getNotes().length() > 0) {
                holidayViewHolder.linearLayoutNotes.setVisibility(View.VISIBLE);
            } else {
                holidayViewHolder.linearLayoutNotes.setVisibility(View.GONE);
            }

            holidayViewHolder.textViewType.setTextColor(Color.rgb(206, 20, 20));

            holidayViewHolder.textViewType.setText("Feiertag");
        }

        // Applied after every type branch so selection highlighting works the same for all five
        // layouts; it relies on each layout having a LinearLayout with id itemLayout, found in
        // MainViewHolder.
        if(isSelected(position)){
            holder.itemLayout.setSelected(true);
        }else{
            holder.itemLayout.setSelected(false);
        }
    }

    /**
     * Returns the size of the list reference given to the constructor, so the caller must notify
     * the adapter after changing that list.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Static nested base for all row holders: it finds the shared itemLayout and sends clicks on
     * the whole row to the listener given at construction.
     */
    public static class MainViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        private ClickListener listener;
        /**
         * Package-visible so onBindViewHolder can set its activated and selected state for any
         * holder type.
         */
        LinearLayout itemLayout;

        /**
         * Registers this holder as both click and long-click handler of the row root, so taps
         * anywhere on the row reach the listener.
         */
        public MainViewHolder(View itemView, ClickListener listener) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
            this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClicked(getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                return listener.onItemLongClicked(getPosition());
            }
            return false;
        }

        /**
         * Implemented by the owner of the list; onItemLongClicked returns whether the long click
         * was handled.
         */
        public interface ClickListener {
            void onItemClicked(int position);

            boolean onItemLongClicked(int position);
        }
    }

    /**
     * Writes text to the debug log with title as the log tag.
     */
    public void trace(String title, String text) {
        Log.d(title, text);
    }


}
