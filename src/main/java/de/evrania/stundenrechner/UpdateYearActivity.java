/*
 * Lets the user add a new year entry or edit an existing one, chosen by the int extra "t": 1 adds,
 * and 2 edits the entry at AppConst.YEAR_SELECT_ID in AppConst.YEAR_ITEM_LIST. onCreate fills a
 * year spinner and three text fields, preselecting the current year when adding or loading the
 * stored entry when editing. The save action in onOptionsItemSelected rejects input whose year,
 * title and notes match an existing entry (ignoring case). Otherwise it writes through
 * AppConst.YEAR_TABLE, refreshes MainActivity.yearsFragment and closes the screen. When
 * MainActivity.start is false the screen closes at once without building its layout.
 */
package de.evrania.stundenrechner;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.controls.Controls;
import de.evrania.stundenrechner.rowitem.YearItem;

public class UpdateYearActivity extends AppCompatActivity {
	
	public static final String LOG_TAG = "UpdateYearActivity";

	/**
	 * 1 means add and 2 means edit; any other value leaves the save action doing nothing except
	 * returning true.
	 */
	private int mode;
	
	/**
	 * Title and notes as loaded in edit mode; saving compares the fields against them to tell
	 * whether either was changed, so they are only set when mode is 2.
	 */
	private String tempTitle;
	private String tempNotes;

	private Spinner spinnerYear;
	
	private EditText editTextTitle;
	private EditText editTextPersonalNumber;
	private EditText editTextNotes;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
		if(MainActivity.start){
		
			setContentView(R.layout.activity_update_year);
			
			Bundle extras = this.getIntent().getExtras();
			// Falls back to add mode when the extra "t" is absent.
			mode = extras.getInt("t", 1);
			
			//Title
			if(mode == 1){
				this.getSupportActionBar().setTitle("Jahr" +" hinzufügen");
			}
			if(mode == 2){
				this.getSupportActionBar().setTitle("Jahr" +" bearbeiten");
			}	
			
			//Zurück Button
			this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			this.getSupportActionBar().setHomeButtonEnabled(true);
			
			this.spinnerYear = (Spinner) this.findViewById(R.id.spinner);
			
			// The index of a year is year minus 2013, so 2016 sits at index 3; years outside 2013
			// to 2034 cannot be chosen, and no preselection happens for them.
			final String[] items = new String[] {"2013", "2014", "2015", "2016", "2017", "2018", "2019",
					"2020", "2021", "2022", "2023", "2024", "2025", "2026", "2027", "2028",
					"2029", "2030", "2031", "2032", "2033", "2034"};
			
			// The overridden getView returns the superclass view unchanged, so rows look the same
			// as with a plain ArrayAdapter.
			ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(this, R.layout.item_spinner, items){
				
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    View v = super.getView(position, convertView, parent);

                    return(v);
                }
            };
            
			adapterSpinner.setDropDownViewResource(R.layout.item_spinner);
			spinnerYear.setAdapter(adapterSpinner);
			
			this.editTextTitle = (EditText)findViewById(R.id.editTextTitle);
			this.editTextPersonalNumber = (EditText)findViewById(R.id.editTextPersonalNumber);
			this.editTextNotes = (EditText)findViewById(R.id.editTextNotes);			
			
			if(mode == 1){
				// get the current date
				DatePicker date = new DatePicker(this);

				// A new DatePicker starts at today's date, and its year picks the spinner entry;
				// the loop stops at the first entry containing that year, and when none matches
				// the spinner stays on its first entry.
				for (int i = 0; i < items.length; i++) {
					if(items[i].indexOf(date.getYear() + "") >= 0){						
						spinnerYear.setSelection(i);
						System.out.println("items[i]: " + items[i]);
						break;
					}
				}
			}			
			
			if(mode == 2){
				
				tempTitle = Controls.checkString(AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getTitle());
				tempNotes = Controls.checkString(AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getNotes());
				
				editTextTitle.setText(Controls.checkString(AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getTitle()));
				editTextPersonalNumber.setText(Controls.checkString(AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getPersonalNumber()));
				editTextNotes.setText(Controls.checkString(AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getNotes()));
				
				// The year is locked while editing, so the update below never changes the year and
				// the duplicate search runs against the stored year.
				spinnerYear.setEnabled(false);
				
				for (int i = 0; i < items.length; i++) {
					if(items[i].indexOf(AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID).getYear() + "") >= 0){	
						spinnerYear.setSelection(i);
						System.out.println("items[i]: " + items[i]);
						break;
					}
				}				
			}			
			
		}else{
			finish();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		// Back closes the screen without saving anything.
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.activity_update_year_actions, menu);
	    return true;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		// Home closes the screen, but since there is no return here, control still falls through
		// to the superclass call at the end.
		if (id == android.R.id.home) {
			
			finish();
			
		}
		
		if(id == R.id.action_add)
        {
			
			//Jahr hinzufügen
			if(mode == 1){
				boolean insert = true;			
				
				// An entry counts as a duplicate when year, title and notes all match, ignoring
				// case; e.g. an existing 2016/"Firma"/"" blocks an input of 2016/"firma"/"".
				for(int i = 0; i < AppConst.YEAR_ITEM_LIST.size(); i++){

					if(AppConst.YEAR_ITEM_LIST.get(i).getYear() == Integer.parseInt(spinnerYear.getSelectedItem().toString()) 
							&& AppConst.YEAR_ITEM_LIST.get(i).getTitle().equalsIgnoreCase(Controls.checkString(editTextTitle.getText().toString())) 
							&& AppConst.YEAR_ITEM_LIST.get(i).getNotes().equalsIgnoreCase(Controls.checkString(editTextNotes.getText().toString()))){

						insert = false;

						break;
					}
				}
				
				//Jahr hinzufügen
				if(insert){
					YearItem yearItem = new YearItem();
					yearItem.setTitle(Controls.checkString(editTextTitle.getText().toString()));
					yearItem.setPersonalNumber(Controls.checkString(editTextPersonalNumber.getText().toString()));
					yearItem.setNotes(Controls.checkString(editTextNotes.getText().toString()));
					yearItem.setYear(Integer.parseInt(spinnerYear.getSelectedItem().toString()));
					
					// The screen closes after the success toast or the failure toast, so a failed
					// insert is not retried from here.
					if(AppConst.YEAR_TABLE.insert(yearItem)){
						
						//UI
						MainActivity.yearsFragment.updateInsertedItem(AppConst.YEAR_ITEM_LIST.size() - 1);
						
						Toast.makeText(this, "Das Jahr " + Integer.parseInt(spinnerYear.getSelectedItem().toString()) + " wurde hinzugefügt.", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(this, "Das Jahr " + Integer.parseInt(spinnerYear.getSelectedItem().toString()) + " konnte nicht hinzugefügt werden!", Toast.LENGTH_LONG).show();
					}
					
					finish();
				}else{
					
					// The message is chosen by which of title and notes are empty after
					// checkString; e.g. title "Firma" with empty notes takes the second branch.
					if(Controls.checkString(editTextTitle.getText().toString()).length() > 0 && Controls.checkString(editTextNotes.getText().toString()).length() > 0){			
						Toast.makeText(this, "Das Jahr " + Integer.parseInt(spinnerYear.getSelectedItem().toString()) + " mit dem selben Namen und den Notiz ist bereits vorhanden!", Toast.LENGTH_LONG).show();
					}else if(Controls.checkString(editTextTitle.getText().toString()).length() > 0 && Controls.checkString(editTextNotes.getText().toString()).length() <= 0){				
						Toast.makeText(this, "Das Jahr " + Integer.parseInt(spinnerYear.getSelectedItem().toString()) + " mit dem selben Namen und den leeren Notiz ist bereits vorhanden!", Toast.LENGTH_LONG).show();
					}else if(Controls.checkString(editTextTitle.getText().toString()).length() <= 0 && Controls.checkString(editTextNotes.getText().toString()).length() > 0){				
						Toast.makeText(this, "Das Jahr " + Integer.parseInt(spinnerYear.getSelectedItem().toString()) + " mit dem leeren Namen und den Notiz ist bereits vorhanden!", Toast.LENGTH_LONG).show();
					}else{				
						Toast.makeText(this, "Das Jahr " + Integer.parseInt(spinnerYear.getSelectedItem().toString()) + " mit dem leeren Namen und den leeren Notiz ist bereits vorhanden!", Toast.LENGTH_LONG).show();
					}
				}
			}
	
			//Jahr bearbeiten
			if(mode == 2){
				boolean update = false;
				
				// If title and notes are unchanged (ignoring case) the duplicate search is
				// skipped, because the edited entry itself would match and block a save that only
				// changes the personal number.
				if(tempTitle.equalsIgnoreCase(editTextTitle.getText().toString())
						&& tempNotes.equalsIgnoreCase(editTextNotes.getText().toString())){
					
					update = true;
				}else{
				
					update = true;
					
					for(int i = 0; i < AppConst.YEAR_ITEM_LIST.size(); i++){
						
						if(AppConst.YEAR_ITEM_LIST.get(i).getYear() == Integer.parseInt(spinnerYear.getSelectedItem().toString()) 
								&& AppConst.YEAR_ITEM_LIST.get(i).getTitle().equalsIgnoreCase(Controls.checkString(editTextTitle.getText().toString())) 
								&& AppConst.YEAR_ITEM_LIST.get(i).getNotes().equalsIgnoreCase(Controls.checkString(editTextNotes.getText().toString()))){
	
							update = false;
							break;
						}
					}
				}
				
				if(update){
					//Aktualisiere Item
					YearItem yearItem = AppConst.YEAR_ITEM_LIST.get(AppConst.YEAR_SELECT_ID);
					yearItem.setTitle(Controls.checkString(editTextTitle.getText().toString()));
					yearItem.setPersonalNumber(Controls.checkString(editTextPersonalNumber.getText().toString()));
					yearItem.setNotes(Controls.checkString(editTextNotes.getText().toString()));
					
					AppConst.YEAR_TABLE.updateItem(yearItem);
					
					//UI
					MainActivity.yearsFragment.updateItem(AppConst.YEAR_SELECT_ID);
					
					Toast.makeText(this, "Das Jahr " + Integer.parseInt(spinnerYear.getSelectedItem().toString()) + " wurde aktualisiert.", Toast.LENGTH_LONG).show();
					
					finish();
				}else{
					if(Controls.checkString(editTextTitle.getText().toString()).length() > 0 && Controls.checkString(editTextNotes.getText().toString()).length() > 0){			
						Toast.makeText(this, "Das Jahr " + Integer.parseInt(spinnerYear.getSelectedItem().toString()) + " mit dem selben Namen und den Notiz ist bereits vorhanden!", Toast.LENGTH_LONG).show();
					}else if(Controls.checkString(editTextTitle.getText().toString()).length() > 0 && Controls.checkString(editTextNotes.getText().toString()).length() <= 0){				
						Toast.makeText(this, "Das Jahr " + Integer.parseInt(spinnerYear.getSelectedItem().toString()) + " mit dem selben Namen und den leeren Notiz ist bereits vorhanden!", Toast.LENGTH_LONG).show();
					}else if(Controls.checkString(editTextTitle.getText().toString()).length() <= 0 && Controls.checkString(editTextNotes.getText().toString()).length() > 0){				
						Toast.makeText(this, "Das Jahr " + Integer.parseInt(spinnerYear.getSelectedItem().toString()) + " mit dem leeren Namen und den Notiz ist bereits vorhanden!", Toast.LENGTH_LONG).show();
					}else{				
						Toast.makeText(this, "Das Jahr " + Integer.parseInt(spinnerYear.getSelectedItem().toString()) + " mit dem leeren Namen und den leeren Notiz ist bereits vorhanden!", Toast.LENGTH_LONG).show();
					}
				}
			}		
			
			// Returns true whether the entry was saved or rejected; after a rejection the screen
			// stays open so the input can be corrected.
			return true;
	    }
		
		return super.onOptionsItemSelected(item);
	}
	

}
