package de.evrania.stundenrechner.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told by an adapter when a row's drag handle is touched, so that the screen starts the drag.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
