/*
 * Shows the months of the selected year as a two-column grid, backed by the shared list
 * AppConst.MONTH_ITEM_LIST and an adapter kept in a static field so that the static update methods
 * can refresh this screen from elsewhere. Swipe and drag gestures pass through an ItemTouchHelper
 * into onItemDismiss and onItemMove, which change the list and the month table together. A
 * contextual action mode lets the user select months to share, edit or delete. Sharing collects
 * the selected month ids, then a background task fills AppConst.SEND_EXCEL_ARRAY from the database
 * and opens the export screen. The screen is built only when MainActivity.start is set; otherwise
 * the activity finishes at once.
 */
package de.evrania.stundenrechner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.evrania.stundenrechner.adapter.MonthAdapter;
import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.controls.Controls;
import de.evrania.stundenrechner.database.manager.DatabaseManager;
import de.evrania.stundenrechner.database.table.DaysTable;
import de.evrania.stundenrechner.database.table.MonthTable;
import de.evrania.stundenrechner.helper.ItemTouchHelperAdapter;
import de.evrania.stundenrechner.helper.OnStartDragListener;
import de.evrania.stundenrechner.helper.SimpleItemTouchHelperCallback;
import de.evrania.stundenrechner.messagebox.MyYesNoMessageBox;
import de.evrania.stundenrechner.rowitem.DaysItem;
import de.evrania.stundenrechner.rowitem.MonthItem;
import de.evrania.stundenrechner.rowitem.SendExcelArray;
import de.evrania.stundenrechner.tableexport.ExportTableActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the adapter's click callbacks and the drag and touch interfaces, so this activity
 * handles taps and long presses and also receives swipes and moves from
 * SimpleItemTouchHelperCallback.
 */
public class MonthActivity extends AppCompatActivity implements MonthAdapter.ViewHolder.ClickListener,
        OnStartDragListener, ItemTouchHelperAdapter {

    // MonthAdapter
    public static MonthAdapter monthAdapter;

    /**
     * Set in onCreate; startActionMode casts it to AppCompatActivity to open the contextual action
     * mode.
     */
    private static Activity activity;
    private static RecyclerView recyclerView;
    /**
     * Created in onCreate and used by onStartDrag, so drags work only after onCreate has attached
     * it to the RecyclerView.
     */
    private ItemTouchHelper mItemTouchHelper;

    // Gesamtwerte des Jahres
    public static TextView textViewGesamtSumme;
    /**
     * These static year-total views are written by the static updateTextView, which therefore
     * needs onCreate to have assigned them first.
     */
    public static TextView textViewGesamtPause;
    public static TextView textViewGesamtHours;
    // Es ist noch kein Monat erfasst
    public static TextView textViewEmpty;

    // ActionMode:
    private ActionMode actionMode;
    /**
     * A single callback instance is reused every time a selection mode is started from this
     * activity.
     */
    private ActionModeCallback actionModeCallback = new ActionModeCallback();

    // ArrayList von Long, mit den IDs der ausgewählten Monate die gesendet werden sollen
    private ArrayList<Long> sendArray = new ArrayList<>();

    // Context Actionbar MenuItems
    private Menu selectMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When MainActivity.start is false, no layout, views or adapter are created and the
        // activity closes right away.
        if (MainActivity.start) {
            setContentView(R.layout.activity_month);

            // The year's title is shown as the subtitle only when it is non-empty; otherwise the
            // bar shows just the year number.
            if (AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getTitle().length() > 0) {
                getSupportActionBar().setTitle("" + AppConst.YEAR + "");
                getSupportActionBar().setSubtitle(
                        "" + AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getTitle());
            } else {
                getSupportActionBar().setTitle("" + AppConst.YEAR + "");
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            // Assigned before the adapter is built, because the adapter receives it as a
            // constructor argument.
            activity = this;

            textViewEmpty = findViewById(R.id.textViewEmpty);
            textViewGesamtSumme = findViewById(R.id.textViewGesamtSumme);
            textViewGesamtPause = findViewById(R.id.textViewGesamtPause);
            textViewGesamtHours = findViewById(R.id.textViewGesamtHours);
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView = findViewById(R.id.recyclerView);

            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            // Reloads the months from the month table into the shared list and renumbers them
            // before the adapter wraps that same list, so adapter positions and list indexes refer
            // to the same items.
            AppConst.MONTH_ITEM_LIST = AppConst.MONTH_TABLE.getAllMonthMemos();
            MonthTable.updateMonthNr();
            monthAdapter = new MonthAdapter(this, AppConst.MONTH_ITEM_LIST, activity, this);
            recyclerView.setAdapter(monthAdapter);

            // The callback receives this activity as its ItemTouchHelperAdapter, so swipes arrive
            // in onItemDismiss and moves arrive in onItemMove.
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(this);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);


            // Admob
            final AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);

            // The banner becomes visible once an ad has loaded and is hidden again after the user
            // opens the ad.
            mAdView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }

                public void onAdOpened() {
                    super.onAdOpened();
                    mAdView.setVisibility(View.GONE);
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onItemDismiss(final int position) {
        // A swiped row is removed only after confirmation. Choosing "Nein" calls
        // notifyItemChanged, which redraws the swiped row back in its place.
        new MyYesNoMessageBox(this, "Hinweis!",
                "Bist du sicher, das du den Eintrag mit " +
                        "komplette Inhalte löschen möchtest?", "Nein", "Ja") {
            @Override
            public void onButtonNegativClicked() {
                monthAdapter.notifyItemChanged(position);
            }

            @Override
            public void onButtonPositivClicked() {
                // The id is read before the list entry is removed. The database row is deleted
                // first, then the list entry, and only then is the adapter notified, so the list
                // and the adapter stay in step.
                long id = AppConst.MONTH_ITEM_LIST.get(position).getId();
                AppConst.MONTH_TABLE.deleteMonthMemos(id);
                AppConst.MONTH_ITEM_LIST.remove(position);
                monthAdapter.notifyItemRemoved(position);
                updateTextView();
                // Any open selection mode is closed, because the positions it tracked have shifted
                // after the removal.
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        };
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The first swap followed by the loop turns the move into a shift of the items in between.
        // For example, with A B C D, from 3 to 1: swap gives A D C B, then i=2 gives A D B C, and
        // i=3 swaps an item with itself. From 1 to 3: swap gives A D C B, then i=2 gives A C D B.
        Collections.swap(AppConst.MONTH_ITEM_LIST, fromPosition, toPosition);
        monthAdapter.notifyItemMoved(fromPosition, toPosition);
        if (fromPosition > toPosition) {
            for (int i = (toPosition + 1); i <= fromPosition; i++) {
                Collections.swap(AppConst.MONTH_ITEM_LIST, fromPosition, i);
            }
        }

        if (toPosition > fromPosition) {
            for (int i = (toPosition - 1); i > fromPosition; i--) {
                Collections.swap(AppConst.MONTH_ITEM_LIST, fromPosition, i);
            }
        }

        // Stores the new order through the month table once the list already reflects the move.
        AppConst.MONTH_TABLE.updateSwapTwoItems();

        // Prints the resulting month order and the move positions to standard output.
        for (int i = 0; i < AppConst.MONTH_ITEM_LIST.size(); i++) {
            System.out.println("Monat: " + AppConst.MONTH_ITEM_LIST.get(i).getMonth());
        }
        System.out.println("fromPosition: " + fromPosition + " toPosition: " + toPosition);

        return true;
    }

    /**
     * The placeholder text is visible only while the shared month list is empty.
     */
    private static void updateTextViewEmpty() {
        if (AppConst.MONTH_ITEM_LIST.size() > 0) {
            textViewEmpty.setVisibility(View.GONE);
        } else {
            textViewEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the totals from the selected year item, not from the month list. The sum always gets a
     * euro sign and two decimals. Pause and hours show "--" when zero or below; otherwise they use
     * one decimal or Controls.decimalToTime, depending on SETTINGS_HOURS_IN_DECIMAL2.
     */
    public static void updateTextView() {
        textViewGesamtSumme.setText("€ " + Controls.setDecimalFloat(
                AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getSumme(), 2));

        if (AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getPause() > 0) {
            if (AppConst.SETTINGS_HOURS_IN_DECIMAL2) {
                textViewGesamtPause.setText(Controls.setDecimalFloat(
                        AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getPause(), 1));
            } else {
                textViewGesamtPause.setText(Controls.decimalToTime(AppConst.YEAR_ITEM_LIST.get(
                        AppConst.YEAR_SELECT_ID).getPause()));
            }
        } else {
            textViewGesamtPause.setText("--");
        }

        if (AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getHours() > 0) {
            if (AppConst.SETTINGS_HOURS_IN_DECIMAL2) {
                textViewGesamtHours.setText(Controls.setDecimalFloat(
                        AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getHours(), 1));
            } else {
                textViewGesamtHours.setText(Controls.decimalToTime(AppConst.YEAR_ITEM_LIST.get(
                        AppConst.YEAR_SELECT_ID).getHours()));
            }
        } else {
            textViewGesamtHours.setText("--");
        }
        updateTextViewEmpty();
    }

    /**
     * Expects the caller to have already added the item to the shared list at this position. It
     * notifies the adapter and then refreshes the year totals.
     */
    public static void updateInsertedItem(int position) {
        monthAdapter.notifyItemInserted(position);
        updateTextView();
    }

    /**
     * Writes the month at MONTH_SELECT_ID back to the table and redraws that row, so
     * MONTH_SELECT_ID must be a valid index into the shared list.
     */
    public static void updateMonth() {
        AppConst.MONTH_TABLE.updateMonthMemos(AppConst.MONTH_ITEM_LIST.get(
                AppConst.MONTH_SELECT_ID));
        monthAdapter.notifyItemChanged(AppConst.MONTH_SELECT_ID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws every row and the totals when the screen returns to the front, so it picks up
        // changes that other screens made to the shared list or the year values.
        monthAdapter.notifyDataSetChanged();
        updateTextView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_month_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Pressing Up finishes the activity, but the method does not return here. Because home
        // matches none of the later ids, it falls through to super.
        if (id == android.R.id.home) {
            finish();
        }

        if (id == R.id.action_share) {
            startActionMode();
            return true;
        }

        // Opens UpdateMonthActivity with "t" set to 1. The edit action opens the same screen with
        // 2.
        if (id == R.id.action_add) {
            Intent intent = new Intent(this, UpdateMonthActivity.class);
            intent.putExtra("t", 1);
            this.startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }



    /**
     * While selection mode is active, a tap only toggles the item. Otherwise the position and the
     * month number are stored in AppConst before DaysActivity starts, and the month name is passed
     * as the "sMonth" extra.
     */
    @Override
    public void onItemClicked(int position) {
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            AppConst.MONTH_SELECT_ID = position;
            Intent intent = new Intent(MonthActivity.this, DaysActivity.class);
            AppConst.MONTH_OF_YEAR = AppConst.MONTH_ITEM_LIST.get(position).getNr();
            intent.putExtra("sMonth", AppConst.MONTH_ITEM_LIST.get(position).getMonth());
            startActivity(intent);
        }
    }

    /**
     * Opens selection mode from the share menu with nothing selected yet. The context items stay
     * hidden until toggleSelection makes them visible again.
     */
    public void startActionMode() {
        actionMode = ((AppCompatActivity) activity).startSupportActionMode(actionModeCallback);
        actionMode.setTitle("Auswählen...");
        if (selectMenu != null) {
            selectMenu.findItem(R.id.action_share).setVisible(false);
            selectMenu.findItem(R.id.action_edit).setVisible(false);
            selectMenu.findItem(R.id.action_delete).setVisible(false);
        }
    }

    /**
     * Starts selection mode if it is not active, then toggles the pressed item, so the first long
     * press both opens the mode and selects that item.
     */
    @Override
    public boolean onItemLongClicked(int position) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
        return true;
    }

    /**
     * Toggle the selection state of an item.
     * <p>
     * If the item was the last one in the selection and is unselected, the selection is stopped.
     * Note that the selection must already be started (actionMode must not be null).
     *
     * @param position Position of the item to toggle the selection state
     */
    private void toggleSelection(int position) {
        monthAdapter.toggleSelection(position);
        int count = monthAdapter.getSelectedItemCount();

        // Deselecting the last item closes the mode, and onDestroyActionMode then clears the
        // selection. Otherwise share and delete are shown, and edit is shown only for exactly one
        // item. With two items selected, for example, edit is hidden and the title reads "2".
        if (count == 0) {
            actionMode.finish();
        } else {
            selectMenu.findItem(R.id.action_share).setVisible(true);
            selectMenu.findItem(R.id.action_delete).setVisible(true);
            if (count > 1) {
                selectMenu.findItem(R.id.action_edit).setVisible(false);
            } else {
                selectMenu.findItem(R.id.action_edit).setVisible(true);
            }
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * Reads sendArray, which the share action fills just before calling this.
     */
    private void startGetSendData() {
        new GetSendDataTask(this).execute();
    }


    // ####################################################################################
    public class GetSendDataTask extends AsyncTask<String, Void, String> {

        private Activity activity;
        private ProgressDialog progress;

        /**
         * Opened in the constructor and closed in onPostExecute through DatabaseManager, so each
         * task pairs one open with one close.
         */
        private SQLiteDatabase db;

        public GetSendDataTask(Activity activity) {
            this.activity = activity;
            this.db = DatabaseManager.getInstance().openDatabase();
            // The progress dialog cannot be cancelled, so it stays on screen until onPostExecute
            // dismisses it.
            progress = new ProgressDialog(activity);
            progress.setMessage("Wird erstellt...");
            progress.setCancelable(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        protected void onPreExecute() {
            super.onPreExecute();

            if (progress != null) {
                progress.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The task returns no value; its output goes into AppConst.SEND_EXCEL_ARRAY instead.
            String result = null;

            MonthTable monthTable = new MonthTable();
            DaysTable daysTable = new DaysTable();
            // Adds one Year entry for the selected year to the export structure. The share action
            // has just replaced that structure with a new one, so this entry sits at index 0,
            // which is where onPostExecute reads it.
            SendExcelArray.Year year = new SendExcelArray.Year();
            year.setYearItem(AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID));
            AppConst.SEND_EXCEL_ARRAY.getYear().add(year);
            List<MonthItem> monthItemList = monthTable.getMonthMemoList(db,
                    year.getYearItem().getId());
            // The outer loop walks the selected ids in list order. The inner loop finds the month
            // with the same id among the year's months loaded from the database, adds it, and then
            // loads and attaches that month's days.
            for (int i = 0; i < sendArray.size(); i++) {
                for (int z = 0; z < monthItemList.size(); z++) {
                    if (monthItemList.get(z).getId() == sendArray.get(i)) {
                        SendExcelArray.Month month = new SendExcelArray.Month();
                        month.setMonthItem(monthItemList.get(z));
                        year.getMonth().add(month);

                        // Daten auslesen, dies für jeden Monat ausführen
                        List<DaysItem> daysItemList = daysTable.getDaysMemoList(db,
                                month.getMonthItem().getYearId(), month.getMonthItem().getId());
                        for (int x = 0; x < daysItemList.size(); x++) {
                            SendExcelArray.Days days = new SendExcelArray.Days();
                            days.setDaysItem(daysItemList.get(x));
                            year.getMonth().get(i).getDays().add(days);
                        }
                    }
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The database is closed on the UI thread after the background work ends, and then the
            // dialog is hidden.
            DatabaseManager.getInstance().closeDatabase();
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }

            // Monate ohne Tage entfernen
            for (int i = AppConst.SEND_EXCEL_ARRAY.getYear().get(0).getMonth().size() - 1; i >= 0;
                 i--) {
                // Walks the months backwards, so removing a month without days does not shift the
                // entries still to be checked.
                if (AppConst.SEND_EXCEL_ARRAY.getYear().get(0).getMonth().get(i).getDays().size()
                        == 0) {
                    AppConst.SEND_EXCEL_ARRAY.getYear().get(0).getMonth().remove(i);
                }
            }

            // The export screen opens only if at least one month with days remains; otherwise a
            // toast says there is nothing to share.
            if (AppConst.SEND_EXCEL_ARRAY.getYear().get(0).getMonth().size() > 0) {
                Intent intent = new Intent(MonthActivity.this, ExportTableActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(MonthActivity.this, "Kein Inhalt verfügbar, dieser geteilt werden soll!",
                        Toast.LENGTH_LONG).show();
            }
        }
    }


    // ################# ActionModeCallback ###################################################
    private class ActionModeCallback implements ActionMode.Callback {

        private final String TAG = ActionModeCallback.class.getSimpleName();

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
            // Keeps a reference to the context menu so that startActionMode and toggleSelection
            // can show and hide its items.
            selectMenu = menu;

            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.month_select_context, menu);

            menu.findItem(R.id.action_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode,
        // but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_share:
                    // Sendedaten neu anlegen
                    AppConst.SEND_EXCEL_ARRAY = new SendExcelArray();

                    sendArray.clear();
                    // Ausgewählte auslesen
                    for (int i = AppConst.MONTH_ITEM_LIST.size() - 1; i >= 0; i--) {
                        if (monthAdapter.isSelected(i)) {
                            sendArray.add(0, AppConst.MONTH_ITEM_LIST.get(i).getId());
                        }
                    }

                    startGetSendData();
                    // Closing the mode clears the adapter selection, which is why the selected ids
                    // were copied into sendArray first.
                    mode.finish(); // Action picked, so close the CAB
                    return true;

                case R.id.action_edit:

                    // Opens UpdateMonthActivity with "t" set to 2 for each selected item, setting
                    // MONTH_SELECT_ID to that item's index. Edit is visible only while one item is
                    // selected.
                    for (int i = AppConst.MONTH_ITEM_LIST.size() - 1; i >= 0; i--) {
                        if (monthAdapter.isSelected(i)) {
                            AppConst.MONTH_SELECT_ID = i;
                            Intent intent = new Intent(MonthActivity.this, UpdateMonthActivity.class);
                            intent.putExtra("t", 2);
                            startActivity(intent);
                        }
                    }

                    mode.finish(); // Action picked, so close the CAB
                    return true;

                case R.id.action_delete:
                    String message = null;

                    // The confirmation text names the count when more than one month is selected.
                    if (monthAdapter.getSelectedItemCount() > 1) {
                        message = "Bist du sicher, das du die " + monthAdapter.getSelectedItemCount() +
                                " Einträge mit " +
                                "komplette Inhalte löschen möchtest?";
                    } else {
                        message = "Bist du sicher, das du den einen Eintrag mit " +
                                "komplette Inhalte löschen möchtest?";
                    }
                    new MyYesNoMessageBox(MonthActivity.this, "Hinweis!",
                            message, "Nein", "Ja") {
                        @Override
                        public void onButtonNegativClicked() {
                            // Cancelling the deletion closes the mode, which clears the selection.
                            mode.finish();
                        }

                        @Override
                        public void onButtonPositivClicked() {
                            // Ausgewählte löschen
                            for (int i = AppConst.MONTH_ITEM_LIST.size() - 1; i >= 0; i--) {
                                // id herausfinden
                                if (monthAdapter.isSelected(i)) {
                                    // Deleting from the highest index down keeps the lower indexes
                                    // valid, both for the list and for the adapter's selection
                                    // checks.
                                    long id = AppConst.MONTH_ITEM_LIST.get(i).getId();
                                    AppConst.MONTH_TABLE.deleteMonthMemos(id);
                                    AppConst.MONTH_ITEM_LIST.remove(i);
                                    monthAdapter.notifyItemRemoved(i);
                                }
                            }
                            updateTextView();
                            mode.finish(); // Action picked, so close the CAB
                        }
                    };
                    return true;

                default:
                    return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the selection and sets actionMode to null. onItemClicked and
            // onItemLongClicked check actionMode to tell whether selection mode is active.
            monthAdapter.clearSelection();
            actionMode = null;
        }
    }
}
