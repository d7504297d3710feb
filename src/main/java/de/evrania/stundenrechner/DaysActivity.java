/*
 * Lists the day entries of the chosen month from DAYS_TABLE in a RecyclerView, marks today's
 * entry, and shows the month's overtime, pause, hours and sum read from MONTH_ITEM_LIST at
 * MONTH_SELECT_ID. The global DAYS_ITEM_LIST is both the adapter's data and the list that every
 * action edits, so each change writes DAYS_TABLE, edits the list and notifies the adapter;
 * deletes, pastes, clears and updateDay then run updateMonthMemos and updateYearMemos before
 * updateTextView redraws the totals. Taps open UpdateDaysActivity, long taps start a selection
 * action mode for copy, paste, edit, clear and delete, drags swap sort ids, and swipes ask before
 * deleting. Views, adapter and interstitial sit in static fields so the public static
 * updateInsertedItem and updateDay can refresh the screen without an instance, and both show a
 * loaded interstitial only while BANNER_CLICK_FULLSCREEN is false, then set it true.
 */
package de.evrania.stundenrechner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import de.evrania.stundenrechner.adapter.DaysAdapter;
import de.evrania.stundenrechner.controls.Controls;
import de.evrania.stundenrechner.helper.ItemTouchHelperAdapter;
import de.evrania.stundenrechner.helper.OnStartDragListener;
import de.evrania.stundenrechner.helper.SimpleItemTouchHelperCallback;
import de.evrania.stundenrechner.messagebox.MyYesNoMessageBox;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;

import static de.evrania.stundenrechner.MainActivity.start;
import static de.evrania.stundenrechner.app.AppConst.*;

public class DaysActivity extends AppCompatActivity implements DaysAdapter.MainViewHolder.ClickListener, OnStartDragListener, ItemTouchHelperAdapter {

    /**
     * Static so the static update methods can notify it; it wraps the same DAYS_ITEM_LIST object
     * that the actions below mutate, so every list change must be followed by a matching notify
     * call.
     */
    private static DaysAdapter daysAdapter;

    private RecyclerView recyclerView;
    /**
     * Static reference to the current instance, set in onCreate and passed to the adapter.
     */
    private static Activity activity;

    /**
     * Non-null only while the selection action mode is open; onItemClicked and onItemLongClicked
     * use this to tell selection mode from normal mode, and onDestroyActionMode sets it back to
     * null.
     */
    private ActionMode actionMode;
    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    /**
     * The action mode's menu, stored by onCreateActionMode so toggleSelection can hide copy and
     * edit when more than one entry is selected.
     */
    Menu selectMenu;

    private static LinearLayout linearLayoutOvertime;
    /**
     * Static so updateTextView, which is static, can write the totals; they are assigned only in
     * onCreate, so the static updates must not run before an instance has been created.
     */
    private static TextView textViewEmpty, textViewGesamtSumme, textViewGesamtHours, textViewOvertime, textViewGesamtPause;

    /**
     * Month name from the starting intent, used only for the action bar title.
     */
    private String sMonth;

    /**
     * Static so updateInsertedItem and updateDay can show it; it is loaded once in onCreate and
     * reloaded after closing only while BANNER_CLICK_FULLSCREEN is false.
     */
    private static InterstitialAd mInterstitialAd;

    /**
     * Created in onCreate before any drag can start; onStartDrag depends on it.
     */
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When MainActivity's start flag is false, nothing is set up and the activity finishes at
        // once, so none of the static views or the adapter are assigned by this instance.
        if(start){
            setContentView(R.layout.activity_days);

            // The interstitial is requested right away so it may already be loaded when an insert
            // or update calls isLoaded later.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            AdRequest interstitialAdRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(interstitialAdRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    System.out.println("onAdLoaded: ");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    System.out.println("onAdFailedToLoad: " + errorCode);
                }

                @Override
                public void onAdOpened() {
                    System.out.println("onAdOpened: ");
                }

                @Override
                public void onAdLeftApplication() {
                    System.out.println("onAdLeftApplication: ");
                }

                @Override
                public void onAdClosed() {
                    System.out.println("onAdClosed: ");
                    // After a show, BANNER_CLICK_FULLSCREEN is already true, so closing the ad
                    // does not request a new one; a reload happens here only if the flag is still
                    // false.
                    if(!BANNER_CLICK_FULLSCREEN){
                        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(interstitialAdRequest);
                    }
                }
            });

            Bundle bundleActivity = getIntent().getExtras();
            // Throws if the intent carries no extras, so callers must always put "sMonth".
            sMonth = bundleActivity.getString("sMonth");

            // The subtitle is set only when the selected year item has a non-empty title; the
            // title is the same in both branches.
            if (YEAR_ITEM_LIST.get(YEAR_SELECT_ID).getTitle().length() > 0) {
                getSupportActionBar().setTitle(sMonth + " " + String.valueOf(YEAR));
                getSupportActionBar().setSubtitle("" + YEAR_ITEM_LIST.get(YEAR_SELECT_ID).getTitle());
            } else {
                getSupportActionBar().setTitle(sMonth + " " + String.valueOf(YEAR));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            activity = this;

            linearLayoutOvertime = (LinearLayout) findViewById(R.id.linearLayoutOvertime);
            textViewOvertime = (TextView) findViewById(R.id.textViewOvertime);
            textViewGesamtSumme = (TextView) findViewById(R.id.textViewGesamtSumme);
            textViewGesamtPause = (TextView) findViewById(R.id.textViewGesamtPause);
            textViewGesamtHours = (TextView) findViewById(R.id.textViewGesamtHours);
            textViewEmpty = (TextView) findViewById(R.id.textViewEmpty);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Reloads the shared global list from the table on every create, replacing whatever
            // list was held before, and the adapter is then built on this same list object.
            DAYS_ITEM_LIST = DAYS_TABLE.getAllDaysMemos();
            daysAdapter = new DaysAdapter(this, DAYS_ITEM_LIST, activity, this);
            recyclerView.setAdapter(daysAdapter);

            // This activity is given to the callback as its ItemTouchHelperAdapter; its onItemMove
            // and onItemDismiss below apply the drags and swipes.
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(this);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);

            Calendar c = Calendar.getInstance();
            // The pattern has no zero padding, so today is formatted like the entries' number text
            // and found with equals. For the 5th day of the 3rd month, the text is "5.3.yyyy".
            SimpleDateFormat df = new SimpleDateFormat("d.M.yyyy");
            String formattedDate = df.format(c.getTime());

            // Mark and scroll to today's entry
            for (int i = 0; i < DAYS_ITEM_LIST.size(); i++) {
                if (DAYS_ITEM_LIST.get(i).getNr().equals(formattedDate)) {
                    // Only the first match is marked and scrolled to; if today is not among the
                    // entries, nothing is marked and the list stays at the top.
                    DAYS_ITEM_LIST.get(i).setActive(true);
                    daysAdapter.notifyItemChanged(i);
                    recyclerView.scrollToPosition(i);
                    break;
                }
            }
            // Fills the totals and the empty hint once the list is in place.
            updateTextView();

            final AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The banner stays hidden until an ad has loaded.
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // The banner is hidden once it has been opened and does not come back while
                    // this activity lives.
                    mAdView.setVisibility(View.GONE);
                }
            });


        } else {
            finish();
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Hands a row chosen by the adapter, for example from a drag handle, to the
        // ItemTouchHelper so it drags without a long press.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onItemDismiss(final int position) {
        new MyYesNoMessageBox(this, "Hinweis!", "Bist du sicher, das du den Eintrag löschen möchtest?", "Nein", "Ja") {
            @Override
            public void onButtonNegativClicked() {
                daysAdapter.notifyItemChanged(position);
            }

            @Override
            public void onButtonPositivClicked() {
                // The database row is deleted by the entry's id before the list item at position
                // is removed, since the id can't be read after removal.
                DAYS_TABLE.deleteDaysMemos(DAYS_ITEM_LIST.get(position).getId());
                DAYS_ITEM_LIST.remove(position);
                daysAdapter.notifyItemRemoved(position);
                DAYS_TABLE.updateMonthMemos();
                DAYS_TABLE.updateYearMemos();
                updateTextView();
                // Closes selection mode, if open, because the selection positions no longer match
                // the list after the removal.
                if (actionMode != null)
                    actionMode.finish();
            }
        };
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The old sort id is kept in a local because the first setter overwrites it.
        long sortId = DAYS_ITEM_LIST.get(fromPosition).getSortId();
        DAYS_ITEM_LIST.get(fromPosition).setSortId(DAYS_ITEM_LIST.get(toPosition).getSortId());
        DAYS_ITEM_LIST.get(toPosition).setSortId(sortId);
        DAYS_TABLE.updateSwapTwoItems(DAYS_ITEM_LIST.get(fromPosition).getId(), DAYS_ITEM_LIST.get(toPosition).getId(), DAYS_ITEM_LIST.get(fromPosition).getSortId(), DAYS_ITEM_LIST.get(toPosition).getSortId());
        // The list swap comes after the database update so the ids read above still belong to
        // fromPosition and toPosition.
        Collections.swap(DAYS_ITEM_LIST, fromPosition, toPosition);
        daysAdapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }
    
    /**
     * Shows the empty hint only when DAYS_ITEM_LIST has no entries.
     */
    private static void updateTextViewEmpty() {
        if (DAYS_ITEM_LIST.size() > 0) {
            textViewEmpty.setVisibility(View.GONE);
        } else {
            textViewEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the month totals from the selected MONTH_ITEM_LIST entry; it does not compute them,
     * so callers that change entries run updateMonthMemos and updateYearMemos first. Overtime,
     * pause and hours use one decimal when SETTINGS_HOURS_IN_DECIMAL2 is set and
     * Controls.decimalToTime otherwise, and a value of zero or below shows a dash instead.
     */
    private static void updateTextView() {
        if (MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getHoursOverTime() > 0) {
            if(SETTINGS_HOURS_IN_DECIMAL2){
                textViewOvertime.setText(Controls.setDecimalFloat(MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getHoursOverTime(), 1));
            } else {
                textViewOvertime.setText(Controls.decimalToTime(MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getHoursOverTime()));
            }
        } else {
            textViewOvertime.setText("-");
        }

        // The sum always shows two decimals behind a euro sign, even when it is zero.
        textViewGesamtSumme.setText("€ " + Controls.setDecimalFloat(MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getSumme(), 2));

        if (MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getPause() > 0) {
            if(SETTINGS_HOURS_IN_DECIMAL2){
                textViewGesamtPause.setText(Controls.setDecimalFloat(MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getPause(), 1));
            } else {
                textViewGesamtPause.setText(Controls.decimalToTime(MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getPause()));
            }
        } else {
            textViewGesamtPause.setText("--");
        }
        if (MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getHours() > 0) {
            if(SETTINGS_HOURS_IN_DECIMAL2){
                textViewGesamtHours.setText(Controls.setDecimalFloat(MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getHours(), 1));
            } else {
                textViewGesamtHours.setText(Controls.decimalToTime(MONTH_ITEM_LIST.get(MONTH_SELECT_ID).getHours()));
            }
        } else {
            textViewGesamtHours.setText("--");
        }

        updateTextViewEmpty();
    }

    /**
     * For callers that have already added an entry to DAYS_ITEM_LIST at pos; it only notifies and
     * redraws and does not recompute month or year values.
     */
    public static void updateInsertedItem(int pos) {
        daysAdapter.notifyItemInserted(pos);
        updateTextView();
        // Shows the interstitial only if it has finished loading; if it hasn't, the flag stays
        // false and the next insert or update tries again.
        if(!BANNER_CLICK_FULLSCREEN) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                BANNER_CLICK_FULLSCREEN = true;
            }
        }
    }

    /**
     * Writes the entry at pos, already changed in DAYS_ITEM_LIST, to DAYS_TABLE, recomputes month
     * and year, then rebinds the row and the totals, in that order so the totals read the new
     * values.
     */
    public static void updateDay(int pos) {
        DAYS_TABLE.updateDaysMemos(DAYS_ITEM_LIST.get(pos));
        DAYS_TABLE.updateMonthMemos();
        DAYS_TABLE.updateYearMemos();
        daysAdapter.notifyItemChanged(pos);
        updateTextView();
        if(!BANNER_CLICK_FULLSCREEN) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                BANNER_CLICK_FULLSCREEN = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_days_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Finishing does not return here, so the id is still checked against action_add and then
        // passed to the super method.
        if (id == android.R.id.home) {
            this.finish();
        }

        if (id == R.id.action_add) {
            Intent intent = new Intent(DaysActivity.this, UpdateDaysActivity.class);
            // The extra t is 1 for adding; the edit paths send 2 together with the day number.
            intent.putExtra("t", 1);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onItemClicked(int position) {
        // In selection mode a tap only toggles the row; otherwise DAYS_SELECT_ID is set before the
        // editor starts, so the editor and updateDay can find the row.
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            DAYS_SELECT_ID = position;
            Intent intent = new Intent(DaysActivity.this, UpdateDaysActivity.class);
            intent.putExtra("t", 2);
            intent.putExtra("sDayNr", DAYS_ITEM_LIST.get(position).getNr());
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        // Starts the action mode only once; later long clicks just add or remove rows. The mode is
        // started before toggling so onCreateActionMode has stored selectMenu by the time
        // toggleSelection uses it.
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
        return true;
    }

    private void toggleSelection(int pos) {
        daysAdapter.toggleSelection(pos);
        int count = daysAdapter.getSelectedItemCount();
        // Finishing the mode runs onDestroyActionMode, which clears the selection and sets
        // actionMode back to null.
        if (count == 0) { // Keine Einträge ausgewählt
            actionMode.finish();
        } else { // Es sind Einträge ausgewählt
            if (count > 1) { // Mehr als ein Eintrag ausgewählt
                // Copy and edit work on a single entry, so they are hidden when two or more are
                // selected and shown again when the count drops back to one.
                selectMenu.findItem(R.id.action_copy).setVisible(false);
                selectMenu.findItem(R.id.action_edit).setVisible(false);
            } else { // Ein Eintrag ausgewählt
                selectMenu.findItem(R.id.action_copy).setVisible(true);
                selectMenu.findItem(R.id.action_edit).setVisible(true);
            }
            // The mode's title is the number of selected entries.
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    private class ActionModeCallback implements ActionMode.Callback {
        private final String TAG = ActionModeCallback.class.getSimpleName();

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The menu is kept in selectMenu before inflating it, so toggleSelection can change
            // item visibility later.
            selectMenu = menu;
            mode.getMenuInflater().inflate(R.menu.days_select_context, menu);
            menu.findItem(R.id.action_copy).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.action_paste).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.action_edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.action_clear).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns false because the menu isn't changed here; visibility is set directly
            // through selectMenu in toggleSelection.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_copy:
                    // The loop stops at the first selected entry from the end; copy is only
                    // visible with one selection, so that is the one entry chosen.
                    for (int i = DAYS_ITEM_LIST.size() - 1; i >= 0; i--) {
                        if (daysAdapter.isSelected(i)) {
                            // All fields are copied into the global CLIPBOARD_ values, but the id,
                            // day number and sort id are not, so a paste never moves or renames
                            // its target.
                            CLIPBOARD_TYPE = DAYS_ITEM_LIST.get(i).getType();
                            CLIPBOARD_PAUSE = DAYS_ITEM_LIST.get(i).getPause();
                            CLIPBOARD_HOURS = DAYS_ITEM_LIST.get(i).getHours();

                            CLIPBOARD_BEGIN_TIME = DAYS_ITEM_LIST.get(i).getBeginTime();
                            CLIPBOARD_END_TIME = DAYS_ITEM_LIST.get(i).getEndTime();
                            CLIPBOARD_PAUSE_TIME = DAYS_ITEM_LIST.get(i).getPauseTime();
                            CLIPBOARD_CHECKED_TIME = DAYS_ITEM_LIST.get(i).isCheckedTime();

                            CLIPBOARD_SURCHARGE = DAYS_ITEM_LIST.get(i).getSurcharge();
                            CLIPBOARD_SUMME = DAYS_ITEM_LIST.get(i).getSumme();
                            CLIPBOARD_VACATION_HOURS = DAYS_ITEM_LIST.get(i).getVacationHours();
                            CLIPBOARD_SICK_HOURS = DAYS_ITEM_LIST.get(i).getSickHours();

                            CLIPBOARD_PLACE = DAYS_ITEM_LIST.get(i).getPlace();
                            CLIPBOARD_ACTIVITY = DAYS_ITEM_LIST.get(i).getActivity();

                            CLIPBOARD_NOTES = DAYS_ITEM_LIST.get(i).getNotes();

                            CLIPBOARD_NETTO_PER_HOURS = DAYS_ITEM_LIST.get(i).getNettoPerHours();

                            // The settings file is saved right after the CLIPBOARD_ values are
                            // set, and the loop then stops.
                            Controls.saveSettings(DaysActivity.this, "settings.json");
                            break;
                        }
                    }
                    Toast.makeText(DaysActivity.this, "Eintrag wurde kopiert", Toast.LENGTH_LONG).show();
                    mode.finish();
                    return true;
                case R.id.action_paste:
                    // The count is read before the dialog, and the message uses singular or plural
                    // based on it; the final local is also used by the dialog's callbacks.
                    final int countPaste = daysAdapter.getSelectedItemCount();
                    String strMsgPaste = "Bist du sicher, das du den einen Eintrag überschreiben möchtest?";
                    if (countPaste > 1)
                        strMsgPaste = "Bist du sicher, das du die " + countPaste + " Einträge überschreiben möchtest?";
                    new MyYesNoMessageBox(DaysActivity.this, "Hinweis!", strMsgPaste, "Nein", "Ja") {
                        @Override
                        public void onButtonNegativClicked() {
                            // Either answer ends the mode, which clears the selection through
                            // onDestroyActionMode.
                            mode.finish();
                        }

                        @Override
                        public void onButtonPositivClicked() {
                            // Every selected entry gets the same clipboard fields and is written
                            // with updateDaysPasteMemo before its row is rebound; month and year
                            // are recomputed once after the loop.
                            for (int i = DAYS_ITEM_LIST.size() - 1; i >= 0; i--) {
                                if (daysAdapter.isSelected(i)) {

                                    DAYS_ITEM_LIST.get(i).setType(CLIPBOARD_TYPE);
                                    DAYS_ITEM_LIST.get(i).setPause(CLIPBOARD_PAUSE);
                                    DAYS_ITEM_LIST.get(i).setHours(CLIPBOARD_HOURS);

                                    DAYS_ITEM_LIST.get(i).setBeginTime(CLIPBOARD_BEGIN_TIME);
                                    DAYS_ITEM_LIST.get(i).setEndTime(CLIPBOARD_END_TIME);
                                    DAYS_ITEM_LIST.get(i).setPauseTime(CLIPBOARD_PAUSE_TIME);
                                    DAYS_ITEM_LIST.get(i).setCheckedTime(CLIPBOARD_CHECKED_TIME);

                                    DAYS_ITEM_LIST.get(i).setSurcharge(CLIPBOARD_SURCHARGE);
                                    DAYS_ITEM_LIST.get(i).setSumme(CLIPBOARD_SUMME);
                                    DAYS_ITEM_LIST.get(i).setVacationHours(CLIPBOARD_VACATION_HOURS);
                                    DAYS_ITEM_LIST.get(i).setSickHours(CLIPBOARD_SICK_HOURS);

                                    DAYS_ITEM_LIST.get(i).setPlace(CLIPBOARD_PLACE);
                                    DAYS_ITEM_LIST.get(i).setActivity(CLIPBOARD_ACTIVITY);

                                    DAYS_ITEM_LIST.get(i).setNotes(CLIPBOARD_NOTES);

                                    DAYS_ITEM_LIST.get(i).setNettoPerHours(CLIPBOARD_NETTO_PER_HOURS);

                                    DAYS_TABLE.updateDaysPasteMemo(DAYS_ITEM_LIST.get(i));
                                    daysAdapter.notifyItemChanged(i);
                                }
                            }
                            if (countPaste > 1) {
                                Toast.makeText(DaysActivity.this, String.valueOf(countPaste) + " Einträge wurden überschrieben", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(DaysActivity.this, "Eintrag wurde überschrieben", Toast.LENGTH_LONG).show();
                            }
                            DAYS_TABLE.updateMonthMemos();
                            DAYS_TABLE.updateYearMemos();
                            updateTextView();
                            mode.finish();
                        }
                    };
                    return true;
                case R.id.action_edit:
                    // startActivity runs for every selected entry, but edit is only visible with
                    // one selection, so one editor opens with DAYS_SELECT_ID set to that entry.
                    for (int i = DAYS_ITEM_LIST.size() - 1; i >= 0; i--) {
                        if (daysAdapter.isSelected(i)) {
                            DAYS_SELECT_ID = i;
                            Intent intent = new Intent(DaysActivity.this, UpdateDaysActivity.class);
                            intent.putExtra("t", 2);
                            intent.putExtra("sDayNr", DAYS_ITEM_LIST.get(i).getNr());
                            startActivity(intent);
                        }
                    }
                    mode.finish();
                    return true;
                case R.id.action_clear:
                    final int countClear = daysAdapter.getSelectedItemCount();
                    String strMsgClear = "Bist du sicher, das du den einen Eintrag leeren möchtest?";
                    if (countClear > 1)
                        strMsgClear = "Bist du sicher, das du die " + countClear + " Einträge leeren möchtest?";
                    new MyYesNoMessageBox(DaysActivity.this, "Hinweis!", strMsgClear, "Nein", "Ja") {
                        @Override
                        public void onButtonNegativClicked() {
                            mode.finish();
                        }

                        @Override
                        public void onButtonPositivClicked() {
                            // Each selected entry is cleared in DAYS_TABLE by id, and the list
                            // item gets the same empty values in memory so the row shows them
                            // without reloading: type 0, zero amounts, "00:00" times, checked time
                            // true and empty texts.
                            for (int i = DAYS_ITEM_LIST.size() - 1; i >= 0; i--) {
                                if (daysAdapter.isSelected(i)) {

                                    DAYS_TABLE.clearDaysMemos(DAYS_ITEM_LIST.get(i).getId());

                                    DAYS_ITEM_LIST.get(i).setType(0);
                                    DAYS_ITEM_LIST.get(i).setPause(0.00f);
                                    DAYS_ITEM_LIST.get(i).setHours(0.00f);

                                    DAYS_ITEM_LIST.get(i).setBeginTime("00:00");
                                    DAYS_ITEM_LIST.get(i).setEndTime("00:00");
                                    DAYS_ITEM_LIST.get(i).setPauseTime("00:00");
                                    DAYS_ITEM_LIST.get(i).setCheckedTime(true);

                                    DAYS_ITEM_LIST.get(i).setSurcharge(0.00f);
                                    DAYS_ITEM_LIST.get(i).setSumme(0.00f);
                                    DAYS_ITEM_LIST.get(i).setSickHours(0.00f);
                                    DAYS_ITEM_LIST.get(i).setVacationHours(0.00f);

                                    DAYS_ITEM_LIST.get(i).setPlace("");
                                    DAYS_ITEM_LIST.get(i).setActivity("");

                                    DAYS_ITEM_LIST.get(i).setNotes("");
                                    daysAdapter.notifyItemChanged(i);
                                }
                            }
                            // Totals are recomputed once after all clears instead of once per
                            // entry.
                            DAYS_TABLE.updateMonthMemos();
                            DAYS_TABLE.updateYearMemos();
                            updateTextView();
                            mode.finish();
                        }
                    };
                    return true;
                case R.id.action_delete:
                    final int countDelete = daysAdapter.getSelectedItemCount();
                    String strMsgDelete = "Bist du sicher, das du den einen Eintrag löschen möchtest?";
                    if (countDelete > 1)
                        strMsgDelete = "Bist du sicher, das du die " + countDelete + " Einträge löschen möchtest?";
                    new MyYesNoMessageBox(DaysActivity.this, "Hinweis!", strMsgDelete, "Nein", "Ja") {
                        @Override
                        public void onButtonNegativClicked() {
                            mode.finish();
                        }

                        @Override
                        public void onButtonPositivClicked() {

                            // Runs from the end because removing index i shifts only the entries
                            // after it; indexes below i, which are still to be checked, keep
                            // pointing at the same entries. Example: with 2 and 5 selected, 5 is
                            // removed first and 2 is still index 2.
                            for (int i = DAYS_ITEM_LIST.size() - 1; i >= 0; i--) {
                                if (daysAdapter.isSelected(i)) {
                                    // The database row is deleted by id before the list item is
                                    // removed.
                                    DAYS_TABLE.deleteDaysMemos(DAYS_ITEM_LIST.get(i).getId());
                                    DAYS_ITEM_LIST.remove(i);
                                    daysAdapter.notifyItemRemoved(i);
                                }
                            }
                            DAYS_TABLE.updateMonthMemos();
                            DAYS_TABLE.updateYearMemos();
                            updateTextView();
                            // Ending the mode after the removals clears the selection that still
                            // holds their old positions.
                            mode.finish();
                        }
                    };
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the selection and nulling actionMode lets the next long click start a new
            // mode and makes taps open the editor again.
            daysAdapter.clearSelection();
            actionMode = null;
        }
    }
}
