/*
 * Shows export-table columns from a caller-supplied list in a RecyclerView, one row per entry, all
 * rows inflated from the same layout. Binding copies the title, the optional own title, both
 * widths, the alignment label and the activation switch into the row, and disables the row's texts
 * when the entry is not activated. Row clicks and switch toggles are forwarded with the row
 * position to the listeners given to the constructor. Touching the swap handle asks the
 * OnStartDragListener to start dragging that row. The list is kept by reference, so the caller's
 * changes appear once it notifies the adapter.
 */
package de.evrania.stundenrechner.tableexport.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.evrania.stundenrechner.R;
import de.evrania.stundenrechner.helper.OnStartDragListener;
import de.evrania.stundenrechner.tableexport.rowitem.ExportTableItem;

import java.util.Collections;
import java.util.List;

public class ExportTableAdapter extends RecyclerView.Adapter<ExportTableAdapter.ViewHolder> {

    private static final String TAG = "ExportTableAdapter";

    /**
     * The two types differ only by the entry's isActive flag; onCreateViewHolder ignores viewType,
     * so both get the same layout, but RecyclerView keeps a separate recycle pool for each.
     */
    private static final int TYPE_INACTIVE = 0;
    private static final int TYPE_ACTIVE = 1;

    /**
     * Holds the holder bound most recently; onBindViewHolder sets it before calling updateUi,
     * which works on this field rather than on a parameter, so that order must be kept.
     */
    private ViewHolder holder;
    private Activity activity;

    private RecyclerView recyclerView;
    private ViewHolder.ClickListener clickListener;
    private ViewHolder.CheckedChangedListener checkedChangedListener;

    private List<ExportTableItem> items = Collections.emptyList();
    private final OnStartDragListener mDragStartListener;

    public ExportTableAdapter(ViewHolder.ClickListener clickListener, ViewHolder.CheckedChangedListener checkedChangedListener, List<ExportTableItem> items, Activity activity, OnStartDragListener dragStartListener, RecyclerView recyclerView) {

        this.clickListener = clickListener;
        this.checkedChangedListener = checkedChangedListener;
        this.items = items;
        this.activity = activity;
        this.mDragStartListener = dragStartListener;
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_export_table_list_layout, parent, false);
        return new ViewHolder(view, clickListener, checkedChangedListener);
    }

    @Override
    public int getItemViewType(int position) {

        // The type comes from isActive, a separate accessor from the isActivated flag that drives
        // the switch and the enabled state.
        return items.get(position).isActive() ? TYPE_ACTIVE : TYPE_INACTIVE;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final ExportTableItem item = items.get(position);

        this.holder = holder;
        holder.textViewTitle.setText(item.getTitle());

        // The own-title line is shown only for a non-null, non-empty value and is otherwise GONE
        // so it takes no space; both branches set visibility because a recycled row may still
        // carry the previous entry's state.
        if (item.getMyTitle() != null) {

            if (item.getMyTitle().length() > 0) {

                holder.textViewMyTitle.setVisibility(View.VISIBLE);
                holder.textViewMyTitle.setText(item.getMyTitle());
            } else {

                holder.textViewMyTitle.setVisibility(View.GONE);
            }
        } else {

            holder.textViewMyTitle.setVisibility(View.GONE);
        }

        // Each width is padded with one space on both sides, so a width of 2.5 is shown as " 2.5
        // ".
        holder.textViewWidthInFloats.setText(" " + String.valueOf(item.getWidthInFloats()) + " ");
        holder.textViewWidthInChars.setText(" " + String.valueOf(item.getWidthInChars()) + " ");
        // When the new state differs, setChecked fires the holder's onCheckedChanged, so binding a
        // recycled row can call the CheckedChangedListener for this position.
        holder.switchActivated.setChecked(item.isActivated());

        // Three independent checks; an alignment containing none of the three words leaves the
        // label text unchanged.
        if (item.getAlignment().contains("left")) holder.textViewAlignment.setText("Links");
        if (item.getAlignment().contains("centre")) holder.textViewAlignment.setText("Mittig");
        if (item.getAlignment().contains("right")) holder.textViewAlignment.setText("Rechts");

        // A new touch listener replaces the old one on each bind and captures this bind's holder;
        // dragging starts on ACTION_DOWN with no long press, and returning false leaves the touch
        // unconsumed.
        holder.imageViewSwap.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) mDragStartListener.onStartDrag(holder);

                return false;
            }
        });

        // The layout's activated state can drive state-list backgrounds, while updateUi enables or
        // disables the texts and the handle.
        if (item.isActivated()) {

            holder.itemLayout.setActivated(true);
            updateUi(true);
        } else {

            holder.itemLayout.setActivated(false);
            updateUi(false);
        }

        System.out.println("Update!!!!!!!!!!!!!!!!!");
    }

    /**
     * Changes the enabled state of the texts and the swap handle on the holder field, but not of
     * the switch, so a deactivated row can still be switched back on.
     */
    private void updateUi(boolean visible) {

        holder.textViewTitle.setEnabled(visible);
        holder.textViewMyTitle.setEnabled(visible);
        holder.textViewAlignment.setEnabled(visible);
        holder.textViewWidthInFloats.setEnabled(visible);
        holder.textViewWidthInChars.setEnabled(visible);
        holder.textViewTempWidthInFloats.setEnabled(visible);
        holder.textViewTempWidthInChars.setEnabled(visible);
        holder.imageViewSwap.setEnabled(visible);
        holder.textViewTempAlignment.setEnabled(visible);
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        private static final String TAG = "ViewHolder";

        final LinearLayout itemLayout;
        private final SwitchCompat switchActivated;
        private final ImageView imageViewSwap;
        private final TextView textViewTitle;
        private final TextView textViewMyTitle;
        private final TextView textViewAlignment;
        private final TextView textViewTempAlignment;
        private final TextView textViewWidthInFloats;
        private final TextView textViewWidthInChars;
        private final TextView textViewTempWidthInFloats;
        private final TextView textViewTempWidthInChars;

        View selectedOverlay;
        private ClickListener listener;
        private CheckedChangedListener checkedChangedListener;

        /**
         * Views are looked up once per holder, and the holder itself listens for row clicks and
         * switch changes, forwarding them to the listeners passed in here.
         */
        public ViewHolder(View itemView, ClickListener clickListener, CheckedChangedListener checkedChangedListener) {
            super(itemView);

            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
            imageViewSwap = (ImageView) itemView.findViewById(R.id.imageViewSwap);
            textViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
            textViewMyTitle = (TextView) itemView.findViewById(R.id.textViewMyTitle);
            textViewWidthInChars = (TextView) itemView.findViewById(R.id.textViewWidthInChars);
            textViewWidthInFloats = (TextView) itemView.findViewById(R.id.textViewWidthInFloats);
            textViewTempWidthInChars = (TextView) itemView.findViewById(R.id.textViewTempWidthInChars);
            textViewTempWidthInFloats = (TextView) itemView.findViewById(R.id.textViewTempWidthInFloats);
            textViewTempAlignment = (TextView) itemView.findViewById(R.id.textViewTempAlignment);
            textViewAlignment = (TextView) itemView.findViewById(R.id.textViewAlignment);
            switchActivated = (SwitchCompat) itemView.findViewById(R.id.switchActivated);

            listener = clickListener;
            this.checkedChangedListener = checkedChangedListener;
            itemView.setOnClickListener(this);
            switchActivated.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position is read when the click happens rather than stored at bind time.
            if (listener != null) {

                listener.onItemClicked(getPosition());
            }
        }

        public interface ClickListener {

            void onItemClicked(int position);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // This also runs for setChecked calls made during binding, not only for user toggles.
            if (this.checkedChangedListener != null) {

                this.checkedChangedListener.onItemCheckedChanged(this.getPosition(), isChecked);
            }
        }

        public interface CheckedChangedListener {

            void onItemCheckedChanged(int position, boolean isChecked);
        }
    }
}
