/*
 * Configures and launches a table export. Form options for the sheet (width, placeholder text,
 * headline, header fields and signature fields) are loaded from the "ExportTableData" preferences
 * into static AppConst fields and shown in check boxes and text fields. The exportable columns
 * from AppConst.EXPORT_TABLE_ITEM_LIST appear in a RecyclerView, where rows can be dragged, ticked
 * or opened for editing; reordering and ticking change both the in-memory list and
 * AppConst.EXPORT_TABLE_TABLE. The preview and send menu actions first copy the form back into
 * AppConst and the preferences, then checkTableBeforePreviewOrSend demands at least three active
 * columns, records the chosen format and hour style, and starts a TableToExcelTask or
 * TableToPdfTask. Each task's onFinish dismisses the shared spinner, stores the produced file URIs
 * and names in AppConst, and opens a preview screen or a send dialog.
 */
package de.evrania.stundenrechner.tableexport;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.evrania.stundenrechner.ExcelPreviewActivity;
import de.evrania.stundenrechner.MainActivity;
import de.evrania.stundenrechner.PDFPreviewActivity;
import de.evrania.stundenrechner.R;
import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.controls.Controls;
import de.evrania.stundenrechner.helper.ItemTouchHelperAdapter;
import de.evrania.stundenrechner.helper.OnStartDragListener;
import de.evrania.stundenrechner.helper.SimpleItemTouchHelperCallback;
import de.evrania.stundenrechner.messagebox.MyOKMessageBox;
import de.evrania.stundenrechner.tableexport.adapter.ExportTableAdapter;
import de.evrania.stundenrechner.tableexport.task.TableToExcelTask;
import de.evrania.stundenrechner.tableexport.task.TableToPdfTask;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The activity serves as its own row click, row check and drag-start listener for
 * ExportTableAdapter. It is also the ItemTouchHelperAdapter that SimpleItemTouchHelperCallback
 * reports moves and dismissals to.
 */
public class ExportTableActivity extends AppCompatActivity implements ExportTableAdapter.ViewHolder.ClickListener, ExportTableAdapter.ViewHolder.CheckedChangedListener, OnStartDragListener, ItemTouchHelperAdapter {

    /**
     * Static so that updateItem, itself static, can refresh a row from outside. It is replaced by
     * a new adapter in onCreate and again on every onResume, so a reference held across those
     * calls goes stale.
     */
    public static ExportTableAdapter exportTableAdapter;

    /**
     * Both point at the "ExportTableData" file; the editor is created once in onCreate and reused
     * by each saveExportTableData call.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private RecyclerView recyclerView;
    /**
     * Attached to recyclerView in onCreate; onStartDrag hands it the row the adapter wants to
     * drag.
     */
    private ItemTouchHelper mItemTouchHelper;
    private EditText editTextTableWidthPercentage, editTextEmptyFieldText, editTextHeadline, editTextEmployeesFieldText, editTextPersonalNumberFieldText, editTextBillingPeriodFieldText, editTextEmployeesSignatureFieldText, editTextJobSiteSignatureFieldText;
    private CheckBox checkBoxEmptyFieldTextActivated, checkBoxShortenTheDayOfTheWeekActivated, checkBoxHeadlineActivated, checkBoxMonthDisplayActivated, checkBoxEmployeesFieldActivated, checkBoxPersonalNumberFieldActivated, checkBoxBillingPeriodFieldActivated, checkBoxEmployeesSignatureFieldActivated, checkBoxJobSiteSignatureFieldActivated;
    private RadioButton radioButtonExportToExcel, radioButtonExportToPdf, radioButtonHoursInDecimal, radioButtonHoursInTime;
    private ImageView imageViewExcelInfo;
    /**
     * Created fresh for each export in checkTableBeforePreviewOrSend, handed to the export task,
     * and dismissed in that task's onFinish through this field.
     */
    private ProgressDialog progress;

    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When MainActivity.start is false, the screen closes straight away without a layout, so
        // none of the view fields are set in that case.
        if (MainActivity.start) {

            // setStatusBarColor and the system-bar-background flag exist from API 21 onward, hence
            // the version check; older devices keep the theme's status bar.
            if(Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.BLACK);
            }

            setContentView(R.layout.activity_export_table);

            // The file name here and the key names below must match those written in
            // saveExportTableData, otherwise saved choices come back as their defaults.
            pref = getSharedPreferences("ExportTableData", 0); // 0 - for private mode
            editor = pref.edit();

            editTextTableWidthPercentage = (EditText) findViewById(R.id.editTextTableWidthPercentage);
            editTextEmptyFieldText = (EditText) findViewById(R.id.editTextEmptyFieldText);
            checkBoxEmptyFieldTextActivated = (CheckBox) findViewById(R.id.checkBoxEmptyFieldTextActivated);
            checkBoxShortenTheDayOfTheWeekActivated = (CheckBox) findViewById(R.id.checkBoxShortenTheDayOfTheWeekActivated);
            checkBoxHeadlineActivated = (CheckBox) findViewById(R.id.checkBoxHeadlineActivated);
            editTextHeadline = (EditText) findViewById(R.id.editTextHeadline);
            checkBoxMonthDisplayActivated = (CheckBox) findViewById(R.id.checkBoxMonthDisplayActivated);
            checkBoxEmployeesFieldActivated = (CheckBox) findViewById(R.id.checkBoxEmployeesFieldActivated);
            editTextEmployeesFieldText = (EditText) findViewById(R.id.editTextEmployeesFieldText);
            checkBoxPersonalNumberFieldActivated = (CheckBox) findViewById(R.id.checkBoxPersonalNumberFieldActivated);
            editTextPersonalNumberFieldText = (EditText) findViewById(R.id.editTextPersonalNumberFieldText);
            checkBoxBillingPeriodFieldActivated = (CheckBox) findViewById(R.id.checkBoxBillingPeriodFieldActivated);
            editTextBillingPeriodFieldText = (EditText) findViewById(R.id.editTextBillingPeriodFieldText);
            checkBoxEmployeesSignatureFieldActivated = (CheckBox) findViewById(R.id.checkBoxEmployeesSignatureFieldActivated);
            editTextEmployeesSignatureFieldText = (EditText) findViewById(R.id.editTextEmployeesSignatureFieldText);
            checkBoxJobSiteSignatureFieldActivated = (CheckBox) findViewById(R.id.checkBoxJobSiteSignatureFieldActivated);
            editTextJobSiteSignatureFieldText = (EditText) findViewById(R.id.editTextJobSiteSignatureFieldText);
            imageViewExcelInfo = (ImageView) findViewById(R.id.imageViewExcelInfo);

            // Tapping the info icon builds a MyOKMessageBox with an empty title and an empty OK
            // handler, so nothing follows its OK button.
            imageViewExcelInfo.setOnClickListener(v -> {
                MyOKMessageBox myOKMessageBox = new MyOKMessageBox(ExportTableActivity.this, "", "Der obere Teil der Tabelle \"in der Vorschau\" wird derzeit nicht richtig dargestellt.\nDas betrifft nur die Vorschaufunktion dieser App. Sobald Sie die Datei mit dem Excel Tool öffnen, sollte es richtig dargestellt sein.", "OK") {

                    @Override
                    public void onButtonOKClicked() {

                    }
                };

            });

            // Load saved data
            AppConst.TABLE_WIDTH_PERCENTAGE = pref.getInt("tableWidthPercentage", 95);
            // The second argument of each getter is the value used when the key has never been
            // saved. A first visit therefore shows a 95 percent width, the placeholder enabled,
            // and every header and signature field switched on with its stock label.
            AppConst.EMPTY_FIELD_TEXT = pref.getString("emptyFieldText", "--");
            AppConst.IS_EMPTY_FIELD_TEXT_ACTIVATED = pref.getBoolean("isEmptyFieldTextActivated", true);
            AppConst.IS_SHORTEN_THE_DAY_OF_THE_WEEK_ACTIVATED = pref.getBoolean("isShortenTheDayOfTheWeekActivated", true);
            AppConst.IS_SHORTEN_THE_DAY_OF_THE_WEEK_ACTIVATED = pref.getBoolean("isShortenTheDayOfTheWeekActivated", true);
            AppConst.IS_HEADLINE_ACTIVATED = pref.getBoolean("isHeadlineActivated", true);
            AppConst.HEADLINE_TEXT = pref.getString("headlineText", "Stundenerfassung");
            AppConst.IS_MONTH_DISPLAY_ACTIVATED = pref.getBoolean("isMonthDisplayActivated", true);
            AppConst.IS_EMPLOYEES_FIELD_ACTIVATED = pref.getBoolean("isEmployeesFieldActivated", true);
            AppConst.EMPLOYEES_FIELD_TEXT = pref.getString("employeesFieldText", "Mitarbeiter/in");
            AppConst.IS_PERSONAL_NUMBER_FIELD_ACTIVATED = pref.getBoolean("isPersonalNumberFieldActivated", true);
            AppConst.PERSONAL_NUMBER_FIELD_TEXT = pref.getString("personalNumberFieldText", "Personalnummer");
            AppConst.IS_BILLING_PERIOD_FIELD_ACTIVATED = pref.getBoolean("isBillingPeriodFieldActivated", true);
            AppConst.BILLING_PERIOD_FIELD_TEXT = pref.getString("billingPeriodFieldText", "Abrechnungszeitraum");
            AppConst.IS_EMPLOYEES_SIGNATURE_FIELD_ACTIVATED = pref.getBoolean("isEmployeesSignatureFieldActivated", true);
            AppConst.EMPLOYEES_SIGNATURE_FIELD_TEXT = pref.getString("employeesSignatureFieldText", "Unterschrift Mitarbeiter/in");
            AppConst.IS_JOB_SITE_SIGNATURE_FIELD_ACTIVATED = pref.getBoolean("isJobSiteSignatureFieldActivated", true);
            AppConst.JOB_SITE_SIGNATURE_FIELD_TEXT = pref.getString("jobSiteSignatureFieldText", "Unterschrift Einsatzstelle");

            // The widgets are filled from the AppConst copies just loaded, so screen and AppConst
            // agree before any edit; String.valueOf turns the stored int, e.g. 95, into the text
            // "95".
            editTextTableWidthPercentage.setText(String.valueOf(AppConst.TABLE_WIDTH_PERCENTAGE));
            editTextEmptyFieldText.setText(String.valueOf(AppConst.EMPTY_FIELD_TEXT));
            checkBoxEmptyFieldTextActivated.setChecked(AppConst.IS_EMPTY_FIELD_TEXT_ACTIVATED);
            checkBoxHeadlineActivated.setChecked(AppConst.IS_HEADLINE_ACTIVATED);
            checkBoxShortenTheDayOfTheWeekActivated.setChecked(AppConst.IS_SHORTEN_THE_DAY_OF_THE_WEEK_ACTIVATED);
            editTextHeadline.setText(AppConst.HEADLINE_TEXT);
            checkBoxMonthDisplayActivated.setChecked(AppConst.IS_MONTH_DISPLAY_ACTIVATED);
            checkBoxEmployeesFieldActivated.setChecked(AppConst.IS_EMPLOYEES_FIELD_ACTIVATED);
            editTextEmployeesFieldText.setText(AppConst.EMPLOYEES_FIELD_TEXT);
            checkBoxPersonalNumberFieldActivated.setChecked(AppConst.IS_PERSONAL_NUMBER_FIELD_ACTIVATED);
            editTextPersonalNumberFieldText.setText(AppConst.PERSONAL_NUMBER_FIELD_TEXT);
            checkBoxBillingPeriodFieldActivated.setChecked(AppConst.IS_BILLING_PERIOD_FIELD_ACTIVATED);
            editTextBillingPeriodFieldText.setText(AppConst.BILLING_PERIOD_FIELD_TEXT);
            checkBoxEmployeesSignatureFieldActivated.setChecked(AppConst.IS_EMPLOYEES_SIGNATURE_FIELD_ACTIVATED);
            editTextEmployeesSignatureFieldText.setText(AppConst.EMPLOYEES_SIGNATURE_FIELD_TEXT);
            checkBoxJobSiteSignatureFieldActivated.setChecked(AppConst.IS_JOB_SITE_SIGNATURE_FIELD_ACTIVATED);
            editTextJobSiteSignatureFieldText.setText(AppConst.JOB_SITE_SIGNATURE_FIELD_TEXT);

            // Each listener below ties one text field's enabled state to its box, so unticking the
            // headline box greys out the headline text. The shorten-weekday and month-display
            // boxes have no text of their own and get no listener.
            checkBoxHeadlineActivated.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    editTextHeadline.setEnabled(true);
                } else {
                    editTextHeadline.setEnabled(false);
                }

            });

            checkBoxEmptyFieldTextActivated.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    editTextEmptyFieldText.setEnabled(true);
                } else {
                    editTextEmptyFieldText.setEnabled(false);
                }

            });

            checkBoxEmployeesFieldActivated.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    editTextEmployeesFieldText.setEnabled(true);
                } else {
                    editTextEmployeesFieldText.setEnabled(false);
                }

            });

            checkBoxPersonalNumberFieldActivated.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    editTextPersonalNumberFieldText.setEnabled(true);
                } else {
                    editTextPersonalNumberFieldText.setEnabled(false);
                }

            });

            checkBoxBillingPeriodFieldActivated.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    editTextBillingPeriodFieldText.setEnabled(true);
                } else {
                    editTextBillingPeriodFieldText.setEnabled(false);
                }

            });

            checkBoxEmployeesSignatureFieldActivated.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    editTextEmployeesSignatureFieldText.setEnabled(true);
                } else {
                    editTextEmployeesSignatureFieldText.setEnabled(false);
                }

            });

            checkBoxJobSiteSignatureFieldActivated.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    editTextJobSiteSignatureFieldText.setEnabled(true);
                } else {
                    editTextJobSiteSignatureFieldText.setEnabled(false);
                }

            });

            // The saved states were set before the listeners above, so each field follows its box here.
            editTextHeadline.setEnabled(checkBoxHeadlineActivated.isChecked());
            editTextEmptyFieldText.setEnabled(checkBoxEmptyFieldTextActivated.isChecked());
            editTextEmployeesFieldText.setEnabled(checkBoxEmployeesFieldActivated.isChecked());
            editTextPersonalNumberFieldText.setEnabled(checkBoxPersonalNumberFieldActivated.isChecked());
            editTextBillingPeriodFieldText.setEnabled(checkBoxBillingPeriodFieldActivated.isChecked());
            editTextEmployeesSignatureFieldText.setEnabled(checkBoxEmployeesSignatureFieldActivated.isChecked());
            editTextJobSiteSignatureFieldText.setEnabled(checkBoxJobSiteSignatureFieldActivated.isChecked());

            // The up arrow enabled here reports android.R.id.home, which onOptionsItemSelected
            // answers by finishing the screen.
            getSupportActionBar().setTitle("Tabelle");

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            radioButtonExportToExcel = (RadioButton) findViewById(R.id.radioButtonExportToExcel);
            radioButtonExportToPdf = (RadioButton) findViewById(R.id.radioButtonExportToPdf);
            radioButtonHoursInDecimal = (RadioButton) findViewById(R.id.radioButtonHoursInDecimal);
            radioButtonHoursInTime = (RadioButton) findViewById(R.id.radioButtonHoursInTime);

            // Type 1 selects Excel and type 2 selects PDF; any other stored value falls back to
            // Excel. Each branch sets both buttons so that exactly one of the pair is checked.
            if (AppConst.SETTINGS_EXPORT_TABLE_TYPE == 1) {
                radioButtonExportToExcel.setChecked(true);
                radioButtonExportToPdf.setChecked(false);
            } else if (AppConst.SETTINGS_EXPORT_TABLE_TYPE == 2) {
                radioButtonExportToPdf.setChecked(true);
                radioButtonExportToExcel.setChecked(false);
            } else {
                radioButtonExportToExcel.setChecked(true);
                radioButtonExportToPdf.setChecked(false);
            }

            // Only the matching button is ticked here; checkTableBeforePreviewOrSend later reads
            // just the decimal button and treats anything else as time format.
            if (AppConst.SETTINGS_HOURS_IN_DECIMAL) {
                radioButtonHoursInDecimal.setChecked(true);
            } else {
                radioButtonHoursInTime.setChecked(true);
            }

            // These two handlers untick the other button by hand, keeping the Excel/PDF pair
            // mutually exclusive in the same way the branches above set them up.
            radioButtonExportToExcel.setOnClickListener(view -> {
                radioButtonExportToExcel.setChecked(true);
                radioButtonExportToPdf.setChecked(false);

            });

            radioButtonExportToPdf.setOnClickListener(view -> {
                radioButtonExportToExcel.setChecked(false);
                radioButtonExportToPdf.setChecked(true);

            });

            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Runs ahead of building the adapter over AppConst.EXPORT_TABLE_ITEM_LIST; onResume
            // repeats this same pair of steps.
            AppConst.EXPORT_TABLE_TABLE.getAllExcelTable();

            // The callback receives this activity as its ItemTouchHelperAdapter, so drag moves
            // come back through onItemMove.
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(this);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);

            // The activity is passed in several places because it implements the adapter's click,
            // check-change and drag-start listener interfaces. The list handed over is the shared
            // AppConst one that onItemMove and onItemCheckedChanged also change.
            exportTableAdapter = new ExportTableAdapter(this, ExportTableActivity.this, AppConst.EXPORT_TABLE_ITEM_LIST, ExportTableActivity.this, this, recyclerView);
            recyclerView.setAdapter(exportTableAdapter);

        } else {
            finish();
        }
    }

    /**
     * Copies every text field and check box into AppConst, then writes those same values under the
     * keys read in onCreate. Texts are stored even when their box is unticked, so a label typed
     * earlier comes back when the box is ticked again. This runs only from the preview and send
     * menu actions, so leaving by back or up discards edits made since the last save.
     */
    private void saveExportTableData() {

        AppConst.TABLE_WIDTH_PERCENTAGE = Controls.checkInt(editTextTableWidthPercentage.getText().toString());
        AppConst.EMPTY_FIELD_TEXT = editTextEmptyFieldText.getText().toString();
        AppConst.IS_EMPTY_FIELD_TEXT_ACTIVATED = checkBoxEmptyFieldTextActivated.isChecked();
        AppConst.IS_SHORTEN_THE_DAY_OF_THE_WEEK_ACTIVATED = checkBoxShortenTheDayOfTheWeekActivated.isChecked();
        AppConst.IS_HEADLINE_ACTIVATED = checkBoxHeadlineActivated.isChecked();
        AppConst.HEADLINE_TEXT = editTextHeadline.getText().toString();
        AppConst.IS_MONTH_DISPLAY_ACTIVATED = checkBoxMonthDisplayActivated.isChecked();
        AppConst.IS_EMPLOYEES_FIELD_ACTIVATED = checkBoxEmployeesFieldActivated.isChecked();
        AppConst.EMPLOYEES_FIELD_TEXT = editTextEmployeesFieldText.getText().toString();
        AppConst.IS_PERSONAL_NUMBER_FIELD_ACTIVATED = checkBoxPersonalNumberFieldActivated.isChecked();
        AppConst.PERSONAL_NUMBER_FIELD_TEXT = editTextPersonalNumberFieldText.getText().toString();
        AppConst.IS_BILLING_PERIOD_FIELD_ACTIVATED = checkBoxBillingPeriodFieldActivated.isChecked();
        AppConst.BILLING_PERIOD_FIELD_TEXT = editTextBillingPeriodFieldText.getText().toString();
        AppConst.IS_EMPLOYEES_SIGNATURE_FIELD_ACTIVATED = checkBoxEmployeesSignatureFieldActivated.isChecked();
        AppConst.EMPLOYEES_SIGNATURE_FIELD_TEXT = editTextEmployeesSignatureFieldText.getText().toString();
        AppConst.IS_JOB_SITE_SIGNATURE_FIELD_ACTIVATED = checkBoxJobSiteSignatureFieldActivated.isChecked();
        AppConst.JOB_SITE_SIGNATURE_FIELD_TEXT = editTextJobSiteSignatureFieldText.getText().toString();

        // Save data
        editor.putInt("tableWidthPercentage", AppConst.TABLE_WIDTH_PERCENTAGE);
        editor.putString("emptyFieldText", AppConst.EMPTY_FIELD_TEXT);
        editor.putBoolean("isEmptyFieldTextActivated", AppConst.IS_EMPTY_FIELD_TEXT_ACTIVATED);
        editor.putBoolean("isShortenTheDayOfTheWeekActivated", AppConst.IS_SHORTEN_THE_DAY_OF_THE_WEEK_ACTIVATED);
        editor.putBoolean("isHeadlineActivated", AppConst.IS_HEADLINE_ACTIVATED);
        editor.putString("headlineText", AppConst.HEADLINE_TEXT);
        editor.putBoolean("isMonthDisplayActivated", AppConst.IS_MONTH_DISPLAY_ACTIVATED);
        editor.putBoolean("isEmployeesFieldActivated", AppConst.IS_EMPLOYEES_FIELD_ACTIVATED);
        editor.putString("employeesFieldText", AppConst.EMPLOYEES_FIELD_TEXT);
        editor.putBoolean("isPersonalNumberFieldActivated", AppConst.IS_PERSONAL_NUMBER_FIELD_ACTIVATED);
        editor.putString("personalNumberFieldText", AppConst.PERSONAL_NUMBER_FIELD_TEXT);
        editor.putBoolean("isBillingPeriodFieldActivated", AppConst.IS_BILLING_PERIOD_FIELD_ACTIVATED);
        editor.putString("billingPeriodFieldText", AppConst.BILLING_PERIOD_FIELD_TEXT);
        editor.putBoolean("isEmployeesSignatureFieldActivated", AppConst.IS_EMPLOYEES_SIGNATURE_FIELD_ACTIVATED);
        editor.putString("employeesSignatureFieldText", AppConst.EMPLOYEES_SIGNATURE_FIELD_TEXT);
        editor.putBoolean("isJobSiteSignatureFieldActivated", AppConst.IS_JOB_SITE_SIGNATURE_FIELD_ACTIVATED);
        editor.putString("jobSiteSignatureFieldText", AppConst.JOB_SITE_SIGNATURE_FIELD_TEXT);

        // commit writes synchronously, so the preferences are stored before
        // checkTableBeforePreviewOrSend starts an export.
        editor.commit();
    }

    /**
     * Reports whether some column title equals the given text exactly: indexOf finds it as a
     * substring and the length test rules out longer titles. For example, "Datum" against "Datum
     * Ende" matches at index 0, but 5 differs from 10, so the search goes on. Rows with a null
     * title are skipped, an empty list gives false, and a null argument makes indexOf throw.
     */
    private boolean excelTableExists(String title) {
        boolean exists = false;

        for (int count = 0; count < AppConst.EXPORT_TABLE_ITEM_LIST.size(); count++) {
            if (AppConst.EXPORT_TABLE_ITEM_LIST.get(count).getTitle() != null) {
                if (AppConst.EXPORT_TABLE_ITEM_LIST.get(count).getTitle().indexOf(title) >= 0) {
                    if (AppConst.EXPORT_TABLE_ITEM_LIST.get(count).getTitle().length() == title.length()) {
                        exists = true;

                        break;
                    }
                }
            }
        }

        return exists;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts a drag of the given row through the helper attached in onCreate.
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Swaps the sort ids of the two rows, stores both in the table, then swaps the rows in the
     * list, so list order and sort order agree. For example, when moving from 2 (sort id 7) to 3
     * (sort id 9), the row from 2 gets 9 and the one at 3 gets 7, then the swap puts the 9 at
     * index 3. The ids must change before Collections.swap, because fromPosition and toPosition
     * name the original rows only until then.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        long tmpSortId = AppConst.EXPORT_TABLE_ITEM_LIST.get(fromPosition).getSortId();

        AppConst.EXPORT_TABLE_ITEM_LIST.get(fromPosition).setSortId(AppConst.EXPORT_TABLE_ITEM_LIST.get(toPosition).getSortId());
        AppConst.EXPORT_TABLE_ITEM_LIST.get(toPosition).setSortId(tmpSortId);

        AppConst.EXPORT_TABLE_TABLE.updateSwapTwoItems(AppConst.EXPORT_TABLE_ITEM_LIST.get(fromPosition).getId(), AppConst.EXPORT_TABLE_ITEM_LIST.get(toPosition).getId(), AppConst.EXPORT_TABLE_ITEM_LIST.get(fromPosition).getSortId(), AppConst.EXPORT_TABLE_ITEM_LIST.get(toPosition).getSortId());

        Collections.swap(AppConst.EXPORT_TABLE_ITEM_LIST, fromPosition, toPosition);

        //noinspection ConstantConditions
        exportTableAdapter.notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    /**
     * A dismiss request leaves both the list and the table unchanged.
     */
    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Nothing is saved on pause; form values reach the preferences only through
     * saveExportTableData.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_export_table_activity_actions, menu);

        return true;
    }

    /**
     * Home finishes the screen; preview and send first save the form and then call
     * checkTableBeforePreviewOrSend with 1 or 2. Only the send branch returns true directly; home
     * and preview go on to the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            ExportTableActivity.this.finish();

        }

        if (id == R.id.action_preview) {
            saveExportTableData();

            // 1 chooses the preview path; any other value, here 2, chooses sending.
            checkTableBeforePreviewOrSend(1);
        }

        if (id == R.id.action_send) {
            saveExportTableData();

            checkTableBeforePreviewOrSend(2);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets other code refresh one row by position through the static adapter; it needs onCreate to
     * have run, since the field is null before that.
     */
    public static void updateItem(int position) {
        exportTableAdapter.notifyItemChanged(position);
    }

    /**
     * Runs after onCreate and again whenever the screen comes back, for example from the editor
     * opened by onItemClicked. It reads the table again and builds a new adapter, so rows are
     * bound afresh from AppConst.EXPORT_TABLE_ITEM_LIST.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AppConst.EXPORT_TABLE_TABLE.getAllExcelTable();

        exportTableAdapter = new ExportTableAdapter(this, ExportTableActivity.this, AppConst.EXPORT_TABLE_ITEM_LIST, ExportTableActivity.this, this, recyclerView);
        recyclerView.setAdapter(exportTableAdapter);
    }

    /**
     * Back closes the screen directly without saving the form.
     */
    @Override
    public void onBackPressed() {
        ExportTableActivity.this.finish();

    }

    /**
     * The editor gets the row through AppConst.SELECT_EXPORT_TABLE_ITEM rather than intent extras,
     * so this must be set before startActivity.
     */
    @Override
    public void onItemClicked(int position) {
        AppConst.SELECT_EXPORT_TABLE_ITEM = position;

        Intent intent = new Intent(ExportTableActivity.this, ExportTableEditActivity.class);
        startActivity(intent);
    }

    /**
     * Counts ticked columns and needs at least three. For example, five rows with two ticked only
     * shows the notice and exports nothing, though the caller has already saved the form. With
     * enough columns, it shows a spinner, resolves and persists the format choices, and dispatches
     * on previewOrSend and the export type.
     */
    private void checkTableBeforePreviewOrSend(int previewOrSend) {
        int itemsActive = 0;

        for (int count = 0; count < AppConst.EXPORT_TABLE_ITEM_LIST.size(); count++) {
            if (AppConst.EXPORT_TABLE_ITEM_LIST.get(count).isActivated()) {
                itemsActive++;
            }
        }

        if (itemsActive >= 3) {
            progress = new ProgressDialog(ExportTableActivity.this);
            progress.setMessage("Wird erstellt...");
            // Not cancelable, so back cannot close the spinner while a task runs; only the task's
            // onFinish dismisses it.
            progress.setCancelable(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.show();

            // Excel gives 1, PDF gives 2, and neither ticked also falls back to 1, so the dispatch
            // below always finds 1 or 2.
            if (radioButtonExportToExcel.isChecked()) {
                AppConst.SETTINGS_EXPORT_TABLE_TYPE = 1;
            } else {
                if (radioButtonExportToPdf.isChecked()) {
                    AppConst.SETTINGS_EXPORT_TABLE_TYPE = 2;
                } else {
                    AppConst.SETTINGS_EXPORT_TABLE_TYPE = 1;
                }
            }

            if (radioButtonHoursInDecimal.isChecked()) {
                AppConst.SETTINGS_HOURS_IN_DECIMAL = true;
            } else {
                AppConst.SETTINGS_HOURS_IN_DECIMAL = false;
            }

            // Runs after the two AppConst settings above are updated and before any export task
            // starts.
            Controls.saveSettings(ExportTableActivity.this, "settings.json");

            if (previewOrSend == 1) {
                if (AppConst.SETTINGS_EXPORT_TABLE_TYPE == 1) {
                    showExcelPreview();

                } else if (AppConst.SETTINGS_EXPORT_TABLE_TYPE == 2) {
                    showPdfPreview();
                }

            } else {
                if (AppConst.SETTINGS_EXPORT_TABLE_TYPE == 1) {
                    sendExcel();

                } else if (AppConst.SETTINGS_EXPORT_TABLE_TYPE == 2) {
                    sendPdf();
                }
            }

        } else {
            MyOKMessageBox myOKMessageBox = new MyOKMessageBox(ExportTableActivity.this, "Hinweis!", "Es müssen mindestens 3 Spalten aktiviert sein!", "OK") {

                @Override
                public void onButtonOKClicked() {

                }
            };

        }
    }

    /**
     * Builds PDFs in a TableToPdfTask that receives the spinner; onStart does nothing extra.
     * onFinish dismisses the spinner, publishes the file URIs and names through AppConst, and
     * opens PDFPreviewActivity with no extras, so the lists reach it only through AppConst.
     */
    private void showPdfPreview() {
        new TableToPdfTask(ExportTableActivity.this, progress) {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ArrayList<Uri> uriPdfFileList, ArrayList<String> pdfFilenameList) {
                ExportTableActivity.this.progress.dismiss();

                AppConst.URI_PDF_FILE_LIST = uriPdfFileList;
                AppConst.PDF_FILENAME_LIST = pdfFilenameList;

                Intent intent = new Intent(ExportTableActivity.this, PDFPreviewActivity.class);
                startActivity(intent);
            }

        }.execute();
    }

    /**
     * Excel counterpart of showPdfPreview: the same steps, with TableToExcelTask, the Excel lists
     * in AppConst, and ExcelPreviewActivity.
     */
    private void showExcelPreview() {
        new TableToExcelTask(ExportTableActivity.this, progress) {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ArrayList<Uri> uriExcelFileList, ArrayList<String> excelFilenameList) {
                ExportTableActivity.this.progress.dismiss();

                AppConst.URI_EXCEL_FILE_LIST = uriExcelFileList;
                AppConst.EXCEL_FILENAME_LIST = excelFilenameList;

                Intent intent = new Intent(ExportTableActivity.this, ExcelPreviewActivity.class);
                startActivity(intent);
            }

        }.execute();
    }

    /**
     * Runs the same task as showPdfPreview, but onFinish offers the PDF URIs through
     * Controls.showSendDialog with the "application/pdf" type and then closes this screen.
     */
    private void sendPdf() {
        new TableToPdfTask(ExportTableActivity.this, progress) {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ArrayList<Uri> uriPdfFileList, ArrayList<String> pdfFilenameList) {
                ExportTableActivity.this.progress.dismiss();

                AppConst.URI_PDF_FILE_LIST = uriPdfFileList;
                AppConst.PDF_FILENAME_LIST = pdfFilenameList;

                Controls.showSendDialog(ExportTableActivity.this, uriPdfFileList, "application/pdf");
                finish();
            }

        }.execute();
    }

    /**
     * Excel version of sendPdf, using the "application/excel" type for the send dialog before
     * closing this screen.
     */
    private void sendExcel() {
        new TableToExcelTask(ExportTableActivity.this, progress) {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ArrayList<Uri> uriExcelFileList, ArrayList<String> excelFilenameList) {
                ExportTableActivity.this.progress.dismiss();

                AppConst.URI_EXCEL_FILE_LIST = uriExcelFileList;
                AppConst.EXCEL_FILENAME_LIST = excelFilenameList;

                Controls.showSendDialog(ExportTableActivity.this, uriExcelFileList, "application/excel");
                finish();
            }

        }.execute();
    }

    /**
     * Applies a row's tick on a later pass through post, because the change can arrive while the
     * RecyclerView is binding or laying out, when calling notifyItemChanged makes RecyclerView
     * throw. The size test skips positions past the end, e.g. with four rows position 4 fails 4 >=
     * 5. Otherwise the list entry, the row view and its table record are updated in that order.
     */
    @Override
    public void onItemCheckedChanged(int position, boolean isChecked) {
        recyclerView.post(() -> {
            if (AppConst.EXPORT_TABLE_ITEM_LIST.size() >= position + 1) {
                AppConst.EXPORT_TABLE_ITEM_LIST.get(position).setActivated(isChecked);
                exportTableAdapter.notifyItemChanged(position);

                AppConst.EXPORT_TABLE_TABLE.update(AppConst.EXPORT_TABLE_ITEM_LIST.get(position), AppConst.EXPORT_TABLE_ITEM_LIST.get(position).getId());
            }
        });
    }

    /**
     * Copies text to the clipboard under the label "Copied Text". Below API 11 only the older
     * text-only ClipboardManager exists, so it is used there; the NewApi suppression covers the
     * ClipData branch, which is reached only on newer devices.
     */
    @SuppressLint("NewApi")
    private void setClipboard(Context context, String text) {
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);

        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

}
