package de.evrania.stundenrechner.helper;

/**
 * Receives the moves and swipes that SimpleItemTouchHelperCallback detects on a list.
 */
public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
