package de.evrania.stundenrechner.adapter;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps which positions of a list are selected; the subclasses draw the selection in onBind.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public boolean isSelected(int position) {
        return selectedItems.get(position, false);
    }

    public void toggleSelection(int position) {
        if (selectedItems.get(position, false))
            selectedItems.delete(position);
        else
            selectedItems.put(position, true);
        notifyItemChanged(position);
    }

    public void clearSelection() {
        for (int i = 0; i < selectedItems.size(); i++)
            notifyItemChanged(selectedItems.keyAt(i));
        selectedItems.clear();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }
}
