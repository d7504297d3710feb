/*
 * Shows one page of a tutorial pager, and only page 0 builds a list, filled from JSON that
 * DBAction hands to a listener. The page number and title travel from newInstance to onCreate
 * through the arguments bundle. The rows live in the shared AppConst.TUTORIALS_ITEM_LIST, which
 * onCreateView replaces and the adapter reads, so the listener only appends to it and notifies the
 * adapter. Long clicks start a contextual action mode whose title follows the selection count, and
 * ending the mode clears the selection.
 */
package de.evrania.stundenrechner.fragment;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.evrania.stundenrechner.DBAction;
import de.evrania.stundenrechner.R;
import de.evrania.stundenrechner.adapter.TutorialsAdapter;
import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.listener.OnGetAllData;
import de.evrania.stundenrechner.rowitem.TutorialsItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TutorialsListFragment extends Fragment implements TutorialsAdapter.ViewHolder.ClickListener {
    private RecyclerView recyclerView;
    private TutorialsAdapter adapter;
    private ActionMode actionMode;
    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    public TextView textViewEmpty;
    private int page;
    private String title;

    // newInstance constructor for creating fragment with arguments
    public static TutorialsListFragment newInstance(int page, String title) {
        // Arguments survive fragment re-creation by the system, unlike constructor parameters, and
        // onCreate reads them back under the same keys.
        TutorialsListFragment fragmentFirst = new TutorialsListFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was given arguments, as newInstance
        // does, and a missing someInt falls back to page 0.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorials_list, container, false);
        // Only the first page shows the tutorials list
        if (page == 0) {
            textViewEmpty = (TextView) view.findViewById(R.id.textViewEmpty);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // A fresh list is assigned before the adapter is built, so the adapter and the
            // listener both use this same instance, and rows from an earlier view are dropped.
            AppConst.TUTORIALS_ITEM_LIST = new ArrayList<>();
            adapter = new TutorialsAdapter(this, AppConst.TUTORIALS_ITEM_LIST, getActivity());
            recyclerView.setAdapter(adapter);
            // Update TextView empty
            updateTextView();

            // Listener
            DBAction.getInstance().setOnGetAllDataListener(new OnGetAllData() {
                @Override
                public void onFinish(String data) {
                    // An answer that comes after the page was left has no screen to go to.
                    if (!isAdded())
                        return;
                    System.out.println("HTML: " + data);
                    try {
                        // Expects an object with a tutorialItems array whose entries each hold
                        // string title and notes, e.g.
                        // {"tutorialItems":[{"title":"A","notes":"B"}]} adds one row and hides the
                        // empty text.
                        JSONObject jObject = new JSONObject(data);
                        JSONArray jArray = jObject.getJSONArray("tutorialItems");
                        for (int i=0; i < jArray.length(); i++) {
                            JSONObject obj = jArray.getJSONObject(i);
                            String title = obj.getString("title");
                            String notes = obj.getString("notes");
                            // Create Object
                            TutorialsItem item = new TutorialsItem();
                            item.setTitle(title);
                            item.setNotes(notes);
                            AppConst.TUTORIALS_ITEM_LIST.add(item);
                        }
                        adapter.notifyDataSetChanged();
                        // Update TextView empty
                        updateTextView();
                    } catch (JSONException e) {
                        // A missing key or malformed JSON ends the loop early, and rows added
                        // before the bad entry stay in the list without the adapter being notified
                        // here.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    if (!isAdded())
                        return;
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    System.out.println("HTML: " + errorMessage);
                }
            });

            DBAction.getInstance().getAllData();
        }

        return view;
    }

    public void updateTextViewEmpty() {
        // Hides the empty hint once the shared list holds at least one row, and shows it when the
        // list is empty.
        if (AppConst.TUTORIALS_ITEM_LIST.size() > 0)
            textViewEmpty.setVisibility(View.GONE);
        else
            textViewEmpty.setVisibility(View.VISIBLE);
    }

    public void updateTextView() {
        updateTextViewEmpty();
    }

    public void updateList() {
        updateTextView();
        adapter.notifyDataSetChanged();
    }

    /**
     * The caller must already have put the new row at pos in the list, and the hint is refreshed
     * afterwards since the list may have gone from empty to one row.
     */
    public void updateInsertedItem(int pos){
        adapter.notifyItemInserted(pos);
        updateTextView();
    }

    public void updateItem(int pos){
        adapter.notifyItemChanged(pos);
    }

    /**
     * On recycler view item click
     */
    @Override
    public void onItemClicked(int position) {
        // A tutorial row shows its title and notes in place; a tap opens no year.
        if (actionMode != null) {
            toggleSelection(position);
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        // Only the first long click starts a mode; later ones join the running mode and just
        // toggle their row, and returning true consumes the click.
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }

        toggleSelection(position);

        return true;
    }

    private void toggleSelection(int position) {
        adapter.toggleSelection(position);
        int count = adapter.getSelectedItemCount();

        // Unselecting the last row ends the mode, which runs onDestroyActionMode to clear the
        // selection and null actionMode; otherwise the title shows the count, e.g. "2" after two
        // rows are picked.
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    private class ActionModeCallback implements ActionMode.Callback {
        private final String TAG = ActionModeCallback.class.getSimpleName();

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.year_select_context, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {
                // Share only ends the mode here, and any other item returns false as unhandled.
                case R.id.action_share:
                    mode.finish();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            adapter.clearSelection();
            // Reset so the next long click starts a new mode and plain clicks stop toggling
            // selection.
            actionMode = null;
        }
    }
}
