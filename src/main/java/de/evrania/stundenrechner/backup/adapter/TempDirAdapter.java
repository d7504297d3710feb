/*
 * Shows temporary-directory items as RecyclerView rows, each with a name whose style and
 * background come from its item, and forwards taps and long presses by position to a listener from
 * the caller. The adapter keeps the caller's list as it is, so after changing it the caller must
 * notify the adapter. Each ViewHolder looks up its views once and routes clicks from the whole
 * row.
 */
package de.evrania.stundenrechner.backup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.evrania.stundenrechner.R;
import de.evrania.stundenrechner.backup.item.TempDirListItem;

import java.util.Collections;
import java.util.List;

public class TempDirAdapter extends RecyclerView.Adapter<TempDirAdapter.ViewHolder> {
    private static final String TAG = "TempDirAdapter";

    private static final int TYPE_INACTIVE = 0;
    private static final int TYPE_ACTIVE = 1;
    private float density;

    ViewHolder holder;
    Context context;

    List<TempDirListItem> items = Collections.emptyList();

    private ViewHolder.ClickListener clickListener;

    // Constructor receiving the click listener instance.
    public TempDirAdapter(Context context, List<TempDirListItem> items, ViewHolder.ClickListener clickListener) {
        this.clickListener = clickListener;
        // The list is held by reference, not copied, so changes to it are shown only after a
        // notify call.
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_temp_dir_layout, parent, false);
        return new ViewHolder(view, clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Both view types share one layout, so active and inactive rows differ only through the
        // values set in onBindViewHolder.
        return items.get(position).isActive() ? TYPE_ACTIVE : TYPE_INACTIVE;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Style and background are set on every bind, so a recycled row does not keep an earlier
        // item's look.
        final TempDirListItem item = items.get(position);
        this.holder = holder;
        holder.textViewName.setText(item.getName());
        // A null family with a style value keeps the default font family and applies only the
        // item's style, such as bold.
        holder.textViewName.setTypeface(null, item.getTypeface());
        // The item supplies a drawable resource id, so every row can carry its own background, for
        // example to mark one entry.
        holder.itemLayout.setBackgroundResource(item.getBackround());

        System.out.println("Update!!!!!!!!!!!!!!!!!");
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    // View holder, responsible for holding view layout's elements and attaching listeners
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private static final String TAG = "ViewHolder";

        final LinearLayout itemLayout;
        final TextView textViewName;
        View selectedOverlay;

        private ClickListener listener;

        public ViewHolder(View itemView, ClickListener listener) {
            super(itemView);

            // Looked up once per holder so binding only assigns values.
            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
            textViewName = (TextView) itemView.findViewById(R.id.textViewName);

            this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Sends the position at tap time; taps are dropped when no listener was given.
                listener.onItemClicked(getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                // Returning the listener's result lets it decide whether the long press is
                // consumed; with no listener it is not.
                return listener.onItemLongClicked(getPosition());
            }
            return false;
        }

        public interface ClickListener {
            void onItemClicked(int position);

            boolean onItemLongClicked(int position);
        }
    }
}
