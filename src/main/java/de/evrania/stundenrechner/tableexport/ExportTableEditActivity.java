/*
 * Edits one export-table column, the entry at the shared index AppConst.SELECT_EXPORT_TABLE_ITEM
 * in the shared list AppConst.EXPORT_TABLE_ITEM_LIST. onCreate copies that entry's fields into the
 * form. The save action writes the form back into the same list entry, asks ExportTableActivity to
 * refresh that position and persists the entry through AppConst.EXPORT_TABLE_TABLE, keyed by its
 * id. The index must already be set and valid before this activity starts, because the code here
 * only reads it.
 */
package de.evrania.stundenrechner.tableexport;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import de.evrania.stundenrechner.MainActivity;
import de.evrania.stundenrechner.R;
import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.controls.Controls;

public class ExportTableEditActivity extends AppCompatActivity {

    private Spinner spinnerAlignment;
    private SwitchCompat switchActivated;

    private EditText editTextTitle;
    private EditText editTextMyTitle;
    private EditText editTextWidthInFloats;
    private EditText editTextWidthInChars;

    private int t;

    /**
     * Called when Activity first loaded
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When MainActivity.start is false the activity finishes at once without inflating its
        // layout, so all view fields stay null.
        if (MainActivity.start) {

            // setStatusBarColor only takes effect when the window draws system bar backgrounds and
            // is not translucent, hence the flag changes before setting black.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0xFF000000);
            }

            getSupportActionBar().setTitle("Spalte bearbeiten");
            setContentView(R.layout.activity_export_table_edit);

            editTextTitle = (EditText) findViewById(R.id.editTextTitle);
            editTextMyTitle = (EditText) findViewById(R.id.editTextMyTitle);
            editTextWidthInFloats = (EditText) findViewById(R.id.editTextWidthInFloats);
            editTextWidthInChars = (EditText) findViewById(R.id.editTextWidthInChars);
            spinnerAlignment = (Spinner) findViewById(R.id.spinnerAlignment);
            switchActivated = (SwitchCompat) findViewById(R.id.switchActivated);

            // The order of these labels fixes the spinner positions used both when loading and
            // when saving (0 left, 1 centre, 2 right); reordering them would swap the stored
            // alignments.
            String[] items = {"Links", "Mittig", "Rechts"};

            // The override only delegates, so the closed spinner uses
            // item_spinner_export_table_edit while the opened list uses item_spinner from
            // setDropDownViewResource.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    R.layout.item_spinner_export_table_edit, items) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    View v = super.getView(position, convertView, parent);

                    return v;
                }
            };
            dataAdapter.setDropDownViewResource(R.layout.item_spinner);
            spinnerAlignment.setAdapter(dataAdapter);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            // The title is shown here, but save writes back only myTitle, the two widths, the
            // alignment and the activation flag.
            editTextTitle.setText(AppConst.EXPORT_TABLE_ITEM_LIST.get(AppConst.SELECT_EXPORT_TABLE_ITEM).getTitle());
            editTextMyTitle.setText(AppConst.EXPORT_TABLE_ITEM_LIST.get(AppConst.SELECT_EXPORT_TABLE_ITEM).getMyTitle());
            editTextWidthInFloats.setText(String.valueOf(AppConst.EXPORT_TABLE_ITEM_LIST.get(AppConst.SELECT_EXPORT_TABLE_ITEM).getWidthInFloats()));
            editTextWidthInChars.setText(String.valueOf(AppConst.EXPORT_TABLE_ITEM_LIST.get(AppConst.SELECT_EXPORT_TABLE_ITEM).getWidthInChars()));
            switchActivated.setChecked(AppConst.EXPORT_TABLE_ITEM_LIST.get(AppConst.SELECT_EXPORT_TABLE_ITEM).isActivated());

            // Alignment is matched with contains, checked in the order left, centre, right; a
            // value matching none leaves the spinner at its default first position, "Links".
            if (AppConst.EXPORT_TABLE_ITEM_LIST.get(AppConst.SELECT_EXPORT_TABLE_ITEM).getAlignment().contains("left")) {

                spinnerAlignment.setSelection(0);
            } else if (AppConst.EXPORT_TABLE_ITEM_LIST.get(AppConst.SELECT_EXPORT_TABLE_ITEM).getAlignment().contains("centre")) {

                spinnerAlignment.setSelection(1);
            } else if (AppConst.EXPORT_TABLE_ITEM_LIST.get(AppConst.SELECT_EXPORT_TABLE_ITEM).getAlignment().contains("right")) {

                spinnerAlignment.setSelection(2);
            }
        } else {
            finish();
        }
    }

    /**
     * Called for creating menu settings
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_export_table_edit_actions, menu);
        return true;
    }

    /**
     * Called when click menu buttons
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Up navigation finishes without saving and does not return, so the item id is still
        // tested against action_save and then passed to super.
        if (id == android.R.id.home) {

            finish();
        }

        if (id == R.id.action_save) {

            // The form values are written into the shared list entry in place, so the list already
            // holds the edit before the screen refresh and database update below.
            AppConst.EXPORT_TABLE_ITEM_LIST.get(AppConst.SELECT_EXPORT_TABLE_ITEM).setWidthInFloats(Controls.setFloat(editTextWidthInFloats.getText().toString()));
            AppConst.EXPORT_TABLE_ITEM_LIST.get(AppConst.SELECT_EXPORT_TABLE_ITEM).setWidthInChars(Controls.setInt(editTextWidthInChars.getText().toString()));
            AppConst.EXPORT_TABLE_ITEM_LIST.get(AppConst.SELECT_EXPORT_TABLE_ITEM).setMyTitle("" + editTextMyTitle.getText().toString());

            // Same position-to-word mapping as in onCreate; any other position, such as no
            // selection, leaves the stored alignment unchanged.
            if (spinnerAlignment.getSelectedItemPosition() == 0) AppConst.EXPORT_TABLE_ITEM_LIST.get(AppConst.SELECT_EXPORT_TABLE_ITEM).setAlignment("left");
            else if (spinnerAlignment.getSelectedItemPosition() == 1) AppConst.EXPORT_TABLE_ITEM_LIST.get(AppConst.SELECT_EXPORT_TABLE_ITEM).setAlignment("centre");
            else if (spinnerAlignment.getSelectedItemPosition() == 2) AppConst.EXPORT_TABLE_ITEM_LIST.get(AppConst.SELECT_EXPORT_TABLE_ITEM).setAlignment("right");

            AppConst.EXPORT_TABLE_ITEM_LIST.get(AppConst.SELECT_EXPORT_TABLE_ITEM).setActivated(switchActivated.isChecked());

            // The list screen is refreshed first and the entry is then persisted by its id; both
            // steps rely on SELECT_EXPORT_TABLE_ITEM still pointing at the entry loaded in
            // onCreate.
            ExportTableActivity.updateItem(AppConst.SELECT_EXPORT_TABLE_ITEM);
            AppConst.EXPORT_TABLE_TABLE.update(AppConst.EXPORT_TABLE_ITEM_LIST.get(AppConst.SELECT_EXPORT_TABLE_ITEM), AppConst.EXPORT_TABLE_ITEM_LIST.get(AppConst.SELECT_EXPORT_TABLE_ITEM).getId());

            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when back button pressed
     */
    @Override
    public void onBackPressed() {

        // Back also closes without saving, the same as Up.
        finish();
    }

}
