/*
 * Binds a list of backup card items to RecyclerView rows, each showing a name, an image and an
 * optional data line, and forwards taps and long presses to a listener supplied by the caller. The
 * adapter keeps the caller's list as it is, so the caller must send the adapter's notify calls
 * after changing it. ViewHolder looks up its child views once when it is created and passes the
 * row's adapter position to the listener on each click.
 */
package de.evrania.stundenrechner.backup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.evrania.stundenrechner.R;
import de.evrania.stundenrechner.backup.item.BackupCardListItem;

import java.util.Collections;
import java.util.List;

public class BackupCardListAdapter extends RecyclerView.Adapter<BackupCardListAdapter.ViewHolder> {
    private static final String TAG = TempDirAdapter.class.getSimpleName();

    /**
     * Returned by getItemViewType, but onCreateViewHolder inflates the same layout for both
     * values, so the split does not change how a row looks.
     */
    private static final int TYPE_INACTIVE = 0;
    private static final int TYPE_ACTIVE = 1;
    private float density;

    /**
     * Replaced on every bind, so it holds whichever row was bound last rather than the row at any
     * fixed position.
     */
    ViewHolder holder;
    Context context;

    /**
     * The constructor replaces this default with its argument, so passing null there makes
     * getItemCount throw a NullPointerException.
     */
    List<BackupCardListItem> items = Collections.emptyList();

    private ViewHolder.ClickListener clickListener;

    // Constructor receiving the click listener instance.
    public BackupCardListAdapter(Context context, List<BackupCardListItem> items, ViewHolder.ClickListener clickListener) {
        this.clickListener = clickListener;
        // Only the reference is stored, so adding to or removing from this list later shows up
        // only after the caller notifies the adapter.
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backup_card_list_layout, parent, false);
        return new ViewHolder(view, clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, if the item at position 2 reports isActive() true, this returns TYPE_ACTIVE
        // (1).
        return items.get(position).isActive() ? TYPE_ACTIVE : TYPE_INACTIVE;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Holders are recycled, so every visible field is set again here to clear values left over
        // from an earlier item.
        final BackupCardListItem item = items.get(position);
        this.holder = holder;
        holder.textViewName.setText(item.getName());
        holder.imageView1.setImageResource(item.getImage());
        holder.textViewData.setText(item.getData());
        // The date is always set to empty, so the check below always hides it.
        holder.textViewDate.setText("");
        // An empty data string hides the view with GONE so the row collapses instead of leaving a
        // blank gap; for example, "" gives GONE and "12 MB" gives VISIBLE.
        if (holder.textViewData.length() > 0)
            holder.textViewData.setVisibility(View.VISIBLE);
        else
            holder.textViewData.setVisibility(View.GONE);
        if (holder.textViewDate.length() > 0)
            holder.textViewDate.setVisibility(View.VISIBLE);
        else
            holder.textViewDate.setVisibility(View.GONE);

        // This must run after the visibility checks: it forces the data line visible with a fixed
        // notice even when the item's data text was empty and had just been hidden.
        if (item.isMediaMounted() == false) {
            holder.textViewData.setVisibility(View.VISIBLE);
            holder.textViewData.setText("Nicht eingelegt!");
        }

        System.out.println("Update!!!!!!!!!!!!!!!!!");
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    // View holder, responsible for holding view layout's elements and attaching listeners
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private static final String TAG = "ViewHolder";

        final ImageView imageView1;
        final TextView textViewName;
        final TextView textViewData;
        final TextView textViewDate;
        View selectedOverlay;

        private ClickListener listener;

        /**
         * Looking up the child views once here saves onBindViewHolder from searching the view tree
         * on each bind.
         */
        public ViewHolder(View itemView, ClickListener listener) {
            super(itemView);

            imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);
            textViewName = (TextView) itemView.findViewById(R.id.textViewName);
            textViewData = (TextView) itemView.findViewById(R.id.textViewData);
            textViewDate = (TextView) itemView.findViewById(R.id.textViewDate);

            this.listener = listener;
            // The whole row takes both click kinds, so a tap anywhere on the card counts.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reports the holder's position at the moment of the tap; when there is no
                // listener, the tap is ignored.
                listener.onItemClicked(getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                // The listener's result tells the framework whether the long press was consumed;
                // without a listener, false leaves it unconsumed.
                return listener.onItemLongClicked(getPosition());
            }
            return false;
        }

        /**
         * Implemented by the screen that owns the list; positions index into the adapter's items
         * list.
         */
        public interface ClickListener {
            void onItemClicked(int position);

            boolean onItemLongClicked(int position);
        }
    }
}
