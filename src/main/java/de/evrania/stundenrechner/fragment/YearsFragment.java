/*
 * Shows the stored years in a RecyclerView backed by the shared list AppConst.YEAR_ITEM_LIST, with
 * swipe-to-delete, drag reordering and a contextual action mode for deleting, editing or sharing
 * several years at once. Every change goes to the database through AppConst.YEAR_TABLE and to the
 * shared list, then the adapter is notified and the totals in MainActivity's static TextViews are
 * recomputed. A non-null actionMode means selection mode, in which taps toggle selection instead
 * of opening MonthActivity. Sharing records the selected list positions in sendArray, and
 * GetSendDataTask then builds AppConst.SEND_EXCEL_ARRAY with each year's months and days before
 * opening ExportTableActivity.
 */
package de.evrania.stundenrechner.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.evrania.stundenrechner.MainActivity;
import de.evrania.stundenrechner.MonthActivity;
import de.evrania.stundenrechner.R;
import de.evrania.stundenrechner.UpdateYearActivity;
import de.evrania.stundenrechner.adapter.YearAdapter;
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
 * Acts as the adapter's click listener, as the drag starter and as the ItemTouchHelperAdapter that
 * receives swipe and move events from the touch helper.
 */
public class YearsFragment extends Fragment implements YearAdapter.ViewHolder.ClickListener, OnStartDragListener, ItemTouchHelperAdapter {

    public static final String LOG_TAG = MainActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private Activity activity;
    private YearAdapter yearAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Visible only while YEAR_ITEM_LIST is empty, as decided in updateTextViewEmpty.
     */
    public TextView textViewEmpty;

    private ActionMode actionMode;
    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    private Menu selectMenu;
    /**
     * Kept after the first onCreateView so later calls return the same view, adapter and touch
     * helper instead of building new ones.
     */
    public View view;

    /**
     * Holds positions in YEAR_ITEM_LIST, not database ids; it is filled in descending order by the
     * share action and read by GetSendDataTask.
     */
    private ArrayList<Integer> sendArray = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only once, so on a later call the shared list is not reloaded from the
        // database.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_years, container, false);
            activity = getActivity();

            textViewEmpty = view.findViewById(R.id.textViewEmpty);
            recyclerView = view.findViewById(R.id.recyclerView);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            // Liest alle Jahre aus der Datenbank Tabelle
            AppConst.YEAR_ITEM_LIST = AppConst.YEAR_TABLE.getAllYearMemos();

            // The adapter is given the shared list itself, so every change to YEAR_ITEM_LIST must
            // be followed by a matching notify call.
            yearAdapter = new YearAdapter(this, AppConst.YEAR_ITEM_LIST, activity, this);
            recyclerView.setAdapter(yearAdapter);

            // The callback gets this fragment as its ItemTouchHelperAdapter, so onItemMove and
            // onItemDismiss here receive the gestures.
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(this);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);

            // Fills the totals and the empty hint as soon as the list is shown.
            updateTextView();
        }
        return view;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * The row is already swiped away when the dialog appears; choosing "Nein" rebinds that
     * position so the row comes back.
     */
    @Override
    public void onItemDismiss(final int position) {
        new MyYesNoMessageBox(getActivity(), "Hinweis!", "Bist du sicher, das du den Eintrag mit komplette Inhalte löschen möchtest?", "Nein", "Ja") {
            @Override
            public void onButtonNegativClicked() {
                yearAdapter.notifyItemChanged(position);
            }
            @Override
            public void onButtonPositivClicked() {
                // The database id is read before the entry is removed from the list, because
                // removing it first would make the index point to a different year.
                AppConst.YEAR_TABLE.deleteYearMemos(AppConst.YEAR_ITEM_LIST.get(position).getId());
                AppConst.YEAR_ITEM_LIST.remove(position);
                yearAdapter.notifyItemRemoved(position);

                MainActivity.updateSummeThisMonth();

                updateTextView();

                // Ends any open selection mode, whose onDestroyActionMode clears the adapter
                // selection, so positions chosen before the removal are dropped.
                if (actionMode != null) actionMode.finish();
            }
        };
    }

    /**
     * Swaps the sortIds of the two entries, stores both, then swaps them in the list, so the list
     * order follows ascending sortId. Example: A at 2 with sortId 5 and B at 3 with sortId 7
     * become A=7 and B=5, and after the swap B sits at 2 and A at 3.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        long from = AppConst.YEAR_ITEM_LIST.get(fromPosition).getSortId();
        AppConst.YEAR_ITEM_LIST.get(fromPosition).setSortId(AppConst.YEAR_ITEM_LIST.get(toPosition).getSortId());
        AppConst.YEAR_ITEM_LIST.get(toPosition).setSortId(from);

        // Runs before Collections.swap, so each id is still paired with its newly assigned sortId.
        AppConst.YEAR_TABLE.updateSwapTwoItems(
            AppConst.YEAR_ITEM_LIST.get(fromPosition).getId(), AppConst.YEAR_ITEM_LIST.get(toPosition).getId(),
            AppConst.YEAR_ITEM_LIST.get(fromPosition).getSortId(), AppConst.YEAR_ITEM_LIST.get(toPosition).getSortId()
        );

        Collections.swap(AppConst.YEAR_ITEM_LIST, fromPosition, toPosition);
        yearAdapter.notifyItemMoved(fromPosition, toPosition);
        // Returning true tells the touch helper the move was accepted, so the drag keeps going.
        return true;
    }

    // Verstecke View, wenn die Datenbank Tabelle leer ist.
    public void updateTextViewEmpty() {
        if (AppConst.YEAR_ITEM_LIST.size() > 0) { textViewEmpty.setVisibility(View.GONE); }
        else { textViewEmpty.setVisibility(View.VISIBLE); }
    }

    // Aktualisiert die TextViews in der MainActivity und updateTextViewEmpty-Methode
    public void updateTextView() {
        // Only positive values are added, so zero or negative pause, hours or sums per year leave
        // the totals unchanged; results go into MainActivity's static TextViews, which must
        // already be set.
        float gesamtSumme = 0.0f;
        float gesamtPause = 0.0f;
        float gesamtHours = 0.0f;

        for (int i=0; i<AppConst.YEAR_ITEM_LIST.size(); i++) {
            if (AppConst.YEAR_ITEM_LIST.get(i).getPause() > 0.0f) {
                gesamtPause += AppConst.YEAR_ITEM_LIST.get(i).getPause();
            }
            if (AppConst.YEAR_ITEM_LIST.get(i).getHours() > 0.0f) {
                gesamtHours += AppConst.YEAR_ITEM_LIST.get(i).getHours();
            }
            if (AppConst.YEAR_ITEM_LIST.get(i).getSumme() > 0.0f) {
                gesamtSumme += AppConst.YEAR_ITEM_LIST.get(i).getSumme();
            }
        }

        // The money total is shown in every case, with two decimals, even when it is 0.
        MainActivity.textViewGesamtSumme.setText("\u20ac " + Controls.setDecimalFloat(gesamtSumme, 2));
        // With no positive pause, "--" is shown; otherwise SETTINGS_HOURS_IN_DECIMAL2 chooses
        // between one decimal place and the time format from decimalToTime.
        if (gesamtPause > 0.0f) {
            if (AppConst.SETTINGS_HOURS_IN_DECIMAL2)
                MainActivity.textViewGesamtPause.setText(Controls.setDecimalFloat(gesamtPause, 1));
            else
                MainActivity.textViewGesamtPause.setText(Controls.decimalToTime(gesamtPause));
        }
        else
            MainActivity.textViewGesamtPause.setText("--");

        // Same choice as for the pause: "--" when there are no positive hours, otherwise decimal
        // or time format.
        if (gesamtHours > 0.0f) {
            if (AppConst.SETTINGS_HOURS_IN_DECIMAL2)
                MainActivity.textViewGesamtHours.setText(Controls.setDecimalFloat(gesamtHours, 1));
            else
                MainActivity.textViewGesamtHours.setText(Controls.decimalToTime(gesamtHours));
        }
        else
            MainActivity.textViewGesamtHours.setText("--");

        updateTextViewEmpty();
    }

    // Aktualisiert die RecyclerView und Textview
    public void updateList() {
        // Use this after the whole list has changed; it refreshes totals and then every row.
        updateTextView();
        yearAdapter.notifyDataSetChanged();
    }

    // Nachdem ein neuer Eintrag hinzugefügt wurde
    public void updateInsertedItem(int position) {
        // The caller must already have inserted the entry into YEAR_ITEM_LIST at this position.
        yearAdapter.notifyItemInserted(position);
        updateTextView();
    }

    // Nachdem ein Eintrag bearbeitet wurde
    public void updateItem(int position) {
        // Only redraws the row and leaves the totals as they are.
        yearAdapter.notifyItemChanged(position);
    }

    // Öffnet Activity nachdem ein Eintrag ausgewählt wurde
    @Override
    public void onItemClicked(int position) {
        // In selection mode a tap only changes the selection.
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            Intent intent = new Intent(getActivity(), MonthActivity.class);

            // MonthActivity gets the year through these static fields; YEAR_SELECT_ID is the list
            // position, not the database id.
            AppConst.YEAR_SELECT_ID = position;
            AppConst.YEAR = AppConst.YEAR_ITEM_LIST.get(position).getYear();

            getActivity().startActivity(intent);
        }
    }

    // Action Mode starten
    public void startActionMode() {
        // Hides share, edit and delete until something is selected; selectMenu is null only if no
        // action mode has created the menu yet.
        actionMode = ((AppCompatActivity)activity).startSupportActionMode(actionModeCallback);
        actionMode.setTitle("Auswählen...");

        if (selectMenu != null) {
            selectMenu.findItem(R.id.action_share).setVisible(false);
            selectMenu.findItem(R.id.action_edit).setVisible(false);
            selectMenu.findItem(R.id.action_delete).setVisible(false);
        }
    }

    // Methode, wenn der einzelnen Eintrag länge geklickt wurde
    @Override
    public boolean onItemLongClicked(int position) {
        // A long press enters selection mode if it is not active and always toggles the pressed
        // row.
        if (actionMode == null) {
            actionMode = ((AppCompatActivity)activity).startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);

        return true;
    }

    // Verwaltet den Zustand der RecyclerView-Items und passt die Symbole in der Action Mode an (Anzeigen/Verstecken)
    private void toggleSelection(int position) {
        // When the count drops to 0 the mode ends; otherwise share and delete are shown, and edit
        // only when exactly one year is selected.
        yearAdapter.toggleSelection(position);
        int count = yearAdapter.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
        } else {
            selectMenu.findItem(R.id.action_share).setVisible(true);
            selectMenu.findItem(R.id.action_delete).setVisible(true);
            if (count > 1)
                selectMenu.findItem(R.id.action_edit).setVisible(false);
            else
                selectMenu.findItem(R.id.action_edit).setVisible(true);

            actionMode.setTitle(String.valueOf(count));
            // invalidate calls onPrepareActionMode, which returns false and leaves the menu as set
            // here.
            actionMode.invalidate();
        }
    }

    //----------------------------------------------------------------------------------------------
    //-------------------- EXPORT DATA CLASS

    // Startet die ASync-Klasse
    public void startGetSendData() {
        // A new task is created each time because an AsyncTask instance can only be executed once.
        new YearsFragment.GetSendDataTask(getActivity()).execute();
    }

    // ASync-Klasse, die die ausgewählten Jahre mit Monaten und Tagen für den Tabellen-Export sammelt.
    public class GetSendDataTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progress;
        private Activity activity;
        private SQLiteDatabase db;

        public GetSendDataTask(Activity activity) {
            super();
            this.activity = activity;

            // The database is opened here and closed in onPostExecute, so every task opens and
            // closes exactly once.
            db = DatabaseManager.getInstance().openDatabase();

            progress = new ProgressDialog(activity);
            progress.setMessage("Wird erstellt...");
            progress.setCancelable(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (progress != null)
                progress.show();                                       // Startet die Progressdialog Anzeige
        }

        @Override
        protected String doInBackground(String... params) {
            MonthTable monthTable = new MonthTable();
            DaysTable daysTable = new DaysTable();

            for (int a=0; a<sendArray.size(); a++) {
                SendExcelArray.Year sendYearItem = new SendExcelArray.Year();                   // Jahrtabelle
                sendYearItem.setYearItem(AppConst.YEAR_ITEM_LIST.get(sendArray.get(a)));        // Verwendet erhaltene ID aus der Array, um Jahr Eintrag auszuwählen
                AppConst.SEND_EXCEL_ARRAY.getYear().add(sendYearItem);                          // Fügt Jahr Eintrag der Array hinzu

                List<MonthItem> monthList = monthTable.getMonthMemoList(db, sendYearItem.getYearItem().getId());      // Liest alle Monate von einem Jahr aus
                for (int i=0; i<monthList.size(); i++) {
                    SendExcelArray.Month sendMonthItem = new SendExcelArray.Month();            // Monatstabelle
                    sendMonthItem.setMonthItem(monthList.get(i));                               // Liest den Monat Eintrag
                    sendYearItem.getMonth().add(sendMonthItem);                                 // Fügt ausgelesen Monate der array hinzu

                    // Days are looked up by both the year id and the month id stored in the month
                    // entry.
                    List<DaysItem> daysList = daysTable.getDaysMemoList(db, sendMonthItem.getMonthItem().getYearId(), sendMonthItem.getMonthItem().getId());        // Liest Tage von einem Monat aus
                    for (int ii=0; ii<daysList.size(); ii++) {
                        SendExcelArray.Days sendDaysItem = new SendExcelArray.Days();           // Tagestabelle

                        sendDaysItem.setDaysItem(daysList.get(ii));                             // Liest Tage Eintrag ein
                        // The month at index i is the one just added as sendMonthItem, since
                        // months are appended in the same order as monthList.
                        sendYearItem.getMonth().get(i).getDays().add(sendDaysItem);
                    }
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            DatabaseManager.getInstance().closeDatabase();

            if (progress != null && progress.isShowing())
                progress.dismiss();                                 // Schließe Progress-Dialog

            // Walks backwards so removals don't skip entries: months without days are dropped,
            // then years left with no months. Example: a year with two months, one holding 0 days,
            // keeps one month; if both are empty the year itself is removed.
            for (int a=AppConst.SEND_EXCEL_ARRAY.getYear().size()-1; a>=0; a--) {
                for (int i=AppConst.SEND_EXCEL_ARRAY.getYear().get(a).getMonth().size()-1; i>=0; i--) {
                    if (AppConst.SEND_EXCEL_ARRAY.getYear().get(a).getMonth().get(i).getDays().size() == 0) {
                        AppConst.SEND_EXCEL_ARRAY.getYear().get(a).getMonth().remove(i);
                    }
                }
                if (AppConst.SEND_EXCEL_ARRAY.getYear().get(a).getMonth().size() == 0) {
                    AppConst.SEND_EXCEL_ARRAY.getYear().remove(a);
                }
            }

            // The export screen opens only when at least one year with days remains; otherwise a
            // toast is shown.
            if (AppConst.SEND_EXCEL_ARRAY.getYear().size() > 0) {
                Intent intent = new Intent(getActivity(), ExportTableActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "Kein Inhalt verfügbar, dieser geteilt werden soll!", Toast.LENGTH_LONG).show();
            }
        }
    }

    private class ActionModeCallback implements ActionMode.Callback {
        private final String TAG = ActionModeCallback.class.getSimpleName();

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // toggleSelection and startActionMode use this stored menu to show or hide the
            // actions.
            selectMenu = menu;                                                          // Set Menu zu einem Globalen Objekt
            mode.getMenuInflater().inflate(R.menu.year_select_context, menu);
            menu.findItem(R.id.action_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed here.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                // Löscht ausgewählten einträge aus der Datenbank
                case R.id.action_delete:
                    int countDelete = yearAdapter.getSelectedItemCount();
                    String message = (countDelete > 1) ? "Bist du sicher, das du die "+ countDelete +" Einträge mit komplette Inhalte löschen möchtest?" : "Bist du sicher, das du den einen Eintrag mit komplette Inhalte löschen möchtest?";

                    new MyYesNoMessageBox(getActivity(), "Hinweis!", message, "Nein", "Ja") {
                        @Override
                        public void onButtonNegativClicked() {
                            mode.finish();
                        }
                        @Override
                        public void onButtonPositivClicked() {
                            // Löscht alle Einträge aus der Datenbank und der Adapter list
                            for (int i = AppConst.YEAR_ITEM_LIST.size() - 1; i >= 0; i--) {
                                if (yearAdapter.isSelected(i)) {
                                    AppConst.YEAR_TABLE.deleteYearMemos(AppConst.YEAR_ITEM_LIST.get(i).getId());
                                    AppConst.YEAR_ITEM_LIST.remove(i);
                                    yearAdapter.notifyItemRemoved(i);
                                }
                            }

                            MainActivity.updateSummeThisMonth();

                            updateTextView();

                            mode.finish();
                        }
                    };
                    return true;
                case R.id.action_share:
                    // A fresh SendExcelArray and an empty sendArray make sure data from an earlier
                    // share is not exported again.
                    AppConst.SEND_EXCEL_ARRAY = new SendExcelArray();
                    sendArray.clear();

                    for (int i = AppConst.YEAR_ITEM_LIST.size() - 1; i >= 0; i--) {
                        if (yearAdapter.isSelected(i)) {
                            sendArray.add(i);
                        }
                    }
                    startGetSendData();
                    // Ending the mode clears the adapter selection, which is fine because the
                    // positions are already in sendArray.
                    mode.finish();
                    return true;
                case R.id.action_edit:
                    // Edit is only visible with exactly one selection, so this loop stores that
                    // single position and opens UpdateYearActivity for it.
                    for (int i = AppConst.YEAR_ITEM_LIST.size() - 1; i >= 0; i--) {
                        if (yearAdapter.isSelected(i)) {
                            AppConst.YEAR_SELECT_ID = i;

                            Intent intent = new Intent(getActivity(), UpdateYearActivity.class);
                            intent.putExtra("t", 2);
                            startActivity(intent);
                        }
                    }

                    mode.finish();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the selection and resetting actionMode makes taps open MonthActivity again.
            yearAdapter.clearSelection();
            actionMode = null;
        }
    }
}
