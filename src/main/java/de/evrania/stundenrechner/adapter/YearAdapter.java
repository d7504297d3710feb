/*
 * Turns a list of YearItem records into RecyclerView rows, each row showing the year's title
 * details, the year, the sum, hours, pause and the work, vacation and sick day counts. The adapter
 * keeps the list it is given and reads it by position when it reports view types, binds rows and
 * reports the count. Each ViewHolder looks up its child views once and passes taps and long
 * presses, by adapter position, to the shared ClickListener. Pressing the swap handle asks the
 * drag listener to start a drag, but only while the SelectableAdapter base reports no selected
 * rows. That base's selection state also decides which rows are highlighted.
 */
package de.evrania.stundenrechner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.evrania.stundenrechner.R;
import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.controls.Controls;
import de.evrania.stundenrechner.helper.OnStartDragListener;
import de.evrania.stundenrechner.rowitem.YearItem;

import java.util.Collections;
import java.util.List;

public class YearAdapter extends SelectableAdapter<YearAdapter.ViewHolder> {

    //Debug
    private static final String TAG = "YearAdapter";

    /**
     * The view type comes from YearItem.isActive(): an active item gives 1 and an inactive one
     * gives 0.
     */
    private static final int TYPE_INACTIVE = 0;
    private static final int TYPE_ACTIVE = 1;

    private float density;

    List<YearItem> items = Collections.emptyList();

    /**
     * Drag&Drop
     */
    private final OnStartDragListener mDragStartListener;

    private ViewHolder.ClickListener clickListener;
    Context context;

    ViewHolder holder;

    /**
     * Stores the caller's list reference rather than a copy, so later changes the caller makes to
     * that list are what getItemCount and onBindViewHolder see.
     */
    public YearAdapter(ViewHolder.ClickListener clickListener, List<YearItem> yearItems, Context initCt, OnStartDragListener mDragStartListener) {

        this.clickListener = clickListener;
        this.items = yearItems;
        this.context = initCt;

        this.mDragStartListener = mDragStartListener;
    }

    /**
     * The same item layout is inflated for both view types. attachToRoot is false because the
     * RecyclerView attaches the row itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_year_list_layout, parent, false);

        return new ViewHolder(view,clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isActive() ? TYPE_ACTIVE : TYPE_INACTIVE;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Items are read by the position RecyclerView passes in, so the list must not shrink
        // between a notify call and the bind it triggers.
        final YearItem item = items.get(position);

        this.holder = holder;

        // Set Title, Notes, PersonalNumber
        if(item.getTitle().length() <= 0 && item.getNotes().length() <= 0 && item.getPersonalNumber().length() <= 0) {

            // Hide Title, because if Title, Notes and PersonalNumber are empty, is important for layout
            holder.linearLayoutTitle.setVisibility(View.GONE);
        }
        else {

            // Set Title
            if (item.getTitle().length() > 0) {
                // Every visibility is set in both directions because a recycled holder still
                // carries whatever the previous item set. The title container is hidden only when
                // title, notes and personal number are all empty, and it is made visible again in
                // the else branch.
                holder.textViewTitle.setVisibility(View.VISIBLE);
                holder.textViewTitle.setText(String.valueOf(item.getTitle()));
            } else {
                holder.textViewTitle.setVisibility(View.GONE);
            }

            // Set Notes
            if (item.getNotes().length() > 0) {
                holder.textViewNotes.setVisibility(View.VISIBLE);
                holder.textViewNotes.setText(String.valueOf(item.getNotes()));
            } else {
                holder.textViewNotes.setVisibility(View.GONE);
            }

            // Set PersonalNumber
            if (item.getPersonalNumber().length() > 0) {
                holder.textViewPersonalNumber.setVisibility(View.VISIBLE);
                holder.textViewPersonalNumber.setText(String.valueOf(item.getPersonalNumber()));
            } else {
                holder.textViewPersonalNumber.setVisibility(View.GONE);
            }

            // Set linearLayoutTitle
            holder.linearLayoutTitle.setVisibility(View.VISIBLE);
        }

        holder.textViewYear.setText(String.valueOf(item.getYear()));

        // The text starts with the euro sign and a space, followed by Controls.setDecimalFloat
        // applied to the sum with 2 passed as its digit argument.
        holder.textViewSumme.setText("\u20ac" + " " + Controls.setDecimalFloat(item.getSumme(), 2));

        // Drag&Drop
        holder.imageViewSwap.setOnTouchListener(new View.OnTouchListener() {
            // A new touch listener is set on every bind and replaces the one from this holder's
            // earlier binding, so the captured holder is always the one being bound.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press (ACTION_DOWN) counts, so a drag can start as soon as the handle
                // is touched. While any row is selected no drag is started. Returning false leaves
                // the event for other handlers.
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {

                    if(getSelectedItemCount() <= 0) {
                        mDragStartListener.onStartDrag(holder);
                    }
                }
                return false;
            }
        });

        // Set Pause
        if(item.getPause() > 0) {

            // AppConst.SETTINGS_HOURS_IN_DECIMAL2 is read each time a row is bound, so changing it
            // only affects rows bound afterwards. True formats with setDecimalFloat and digit
            // argument 1, and false uses decimalToTime.
            if (AppConst.SETTINGS_HOURS_IN_DECIMAL2) {

                holder.textViewPause.setText(Controls.setDecimalFloat(item.getPause(), 1));
            }
            else {

                holder.textViewPause.setText(Controls.decimalToTime(item.getPause()));
            }
        }
        else {
            // A pause of zero or less shows "--" instead of a formatted value.
            holder.textViewPause.setText("--");
        }

        // Set Hours
        if(item.getHours() > 0) {

            if (AppConst.SETTINGS_HOURS_IN_DECIMAL2) {

                holder.textViewHours.setText(Controls.setDecimalFloat(item.getHours(), 1));
            }
            else {

                holder.textViewHours.setText(Controls.decimalToTime(item.getHours()));
            }
        }
        else {
            holder.textViewHours.setText("--");
        }

        // Set WorkCount
        if(item.getWorkCount() > 0) {

            // Each count block is hidden when its count is zero or less. Its text is still reset
            // to "--" so no stale number from a recycled row stays behind.
            holder.layoutWork.setVisibility(View.VISIBLE);
            holder.textViewWorkCount.setText(String.valueOf(item.getWorkCount()));
        }
        else {

            holder.layoutWork.setVisibility(View.GONE);
            holder.textViewWorkCount.setText("--");
        }

        // Set VacationCount
        if(item.getVacationCount() > 0) {

            holder.layoutVacation.setVisibility(View.VISIBLE);
            holder.textViewVacationCount.setText(String.valueOf(item.getVacationCount()));
        }
        else {

            holder.layoutVacation.setVisibility(View.GONE);
            holder.textViewVacationCount.setText("--");
        }

        // Set SickCount
        if(item.getSickCount() > 0) {

            holder.layoutSick.setVisibility(View.VISIBLE);
            holder.textViewSickCount.setText(String.valueOf(item.getSickCount()));
        }
        else {

            holder.layoutSick.setVisibility(View.GONE);
            holder.textViewSickCount.setText("--");
        }

        // Highlight the item if it's selected
        if(isSelected(position)) {
            // Both branches are needed because a recycled holder may still be marked selected from
            // another position.
            holder.itemLayout.setSelected(true);
        } else {
            holder.itemLayout.setSelected(false);
        }

        System.out.println("Update!!!!!!!!!!!!!!!!!");
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the views of one inflated row, found once in the constructor so binding does not
     * search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

        //Debug
        private static final String TAG = "ViewHolder";

        final LinearLayout itemLayout;
        View selectedOverlay;

        /**
         * Drag&Drop
         */
        private ImageView imageViewSwap;

        final LinearLayout linearLayoutTitle;
        final TextView textViewTitle;
        final TextView textViewPersonalNumber;
        final TextView textViewNotes;

        final TextView textViewYear;

        final TextView textViewHours;
        final TextView textViewPause;
        final TextView textViewSumme;

        final TextView textViewWorkCount;
        final TextView textViewVacationCount;
        final TextView textViewSickCount;

        final LinearLayout layoutWork;
        final LinearLayout layoutVacation;
        final LinearLayout layoutSick;

        private ClickListener listener;

        public ViewHolder(View itemView, ClickListener listener) {
            super(itemView);

            // Each cast expects the view with that id in item_year_list_layout to have the named
            // type. Otherwise the constructor throws ClassCastException.
            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);

            /**
             * Drag&Drop
             */
            imageViewSwap = (ImageView) itemView.findViewById(R.id.imageViewSwap);

            linearLayoutTitle = (LinearLayout) itemView.findViewById(R.id.linearLayoutTitle);
            textViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
            textViewPersonalNumber = (TextView) itemView.findViewById(R.id.textViewPersonalNumber);
            textViewNotes = (TextView) itemView.findViewById(R.id.textViewNotes);

            textViewYear = (TextView) itemView.findViewById(R.id.textViewYear);

            textViewHours = (TextView) itemView.findViewById(R.id.textViewHours);
            textViewPause = (TextView) itemView.findViewById(R.id.textViewPause);
            textViewSumme = (TextView) itemView.findViewById(R.id.textViewSumme);

            textViewWorkCount = (TextView) itemView.findViewById(R.id.textViewWorkCount);
            textViewVacationCount = (TextView) itemView.findViewById(R.id.textViewVacationCount);
            textViewSickCount = (TextView) itemView.findViewById(R.id.textViewSickCount);

            layoutWork = (LinearLayout) itemView.findViewById(R.id.layoutWork);
            layoutVacation = (LinearLayout) itemView.findViewById(R.id.layoutVacation);
            layoutSick = (LinearLayout) itemView.findViewById(R.id.layoutSick);

            this.listener = listener;

            // The whole row is the target for both taps and long presses, not just a single child
            // view.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (listener != null) {
                // The position is read at click time, so it reflects where the holder is now. A
                // null listener makes the tap do nothing.
                listener.onItemClicked(getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                // The listener's result tells Android whether the long press was consumed. Without
                // a listener, false is returned and the press is not consumed.
                return listener.onItemLongClicked(getPosition());
            }
            return false;
        }

        /**
         * Implemented by the owner of the list to react to taps and long presses by adapter
         * position.
         */
        public interface ClickListener {
            void onItemClicked(int position);

            boolean onItemLongClicked(int position);
        }
    }
}
