/*
 * Edits one stored address row: it loads the row by id into four text fields, two coordinate
 * labels, seven weekday checkboxes and three chained spinners, then writes it back through
 * DBAdapter after validation and a confirmation dialog. The address id, the owner id and the two
 * navigation keys come from the launch extras, or, when there are none, from the SharedPreferences
 * values that onStop saved. InitSpinnerRepartionGeographique fills the spinner chain once from the
 * stored ids; after that, the two item listeners rebuild the lower lists whenever a higher level
 * changes. The database is opened in onCreate and closed in onDestroy, so every query runs between
 * those two calls.
 */
package io.SelveNor.Mobile.Tiers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import io.SelveNor.Mobile.Adresse_Livraison_Clients;
import io.SelveNor.Mobile.Adresse_Livraison_Prospect;
import io.SelveNor.Mobile.ContentSpinner.ListContentSpinner;
import io.SelveNor.Mobile.ContentSpinner.SpinAdapter;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Edit_Adresse extends AppCompatActivity{

	/**
	 * Opened in onCreate and used by onStart, the spinner setup and the save dialog; onDestroy
	 * closes it.
	 */
	DBAdapter db;
	/**
	 * Id of the address row being edited, kept as a string; the save step parses it with
	 * Integer.valueOf, so it must hold digits.
	 */
	String adrid;
	EditText edit_tiers_adresse_facturation,edit_tiers_ville,edit_tiers_codepostal,edit_tiers_pays;
	TextView tiers_laltitude,tiers_longitude;
	Button fab_adresse_livraison;
	ImageView img_view_fab_adresse_livraison,voir_pos_Tiers;
	private CheckBox TIRISLUNDI,TIRISMARDI,TIRISMERCREDI,TIRISJEUDI,TIRISVENDREDI,TIRISDIMANCHE,TIRISSAMEDI;
	TextView tvInvisibleErrorGouvernorat,tvInvisibleErrorDelegation,tvInvisibleErrorSecteur;
	/**
	 * index names the screen to go back to and is compared by exact text when leaving; indexini
	 * and id_client are only carried along with it.
	 */
	String id_client,indexini,index;
	ScrollView scroll_view;
	/**
	 * Adapter positions of the stored ids at each spinner level, taken from the item's own
	 * getPosition(). A search that finds no match leaves the previous value, which starts at 0.
	 */
	int POSIDN1,POSIDN2,POSIDN3;
	/**
	 * Stored location ids read from the address row; IDN4 is read with the others.
	 */
	String IDN1,IDN2,IDN3,IDN4;
	ListContentSpinner content_spinner;
	Spinner tiers_spinner_gouvernorat,tiers_spinner_delegation,tiers_spinner_secteur;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit__adresse);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

		// Extras take priority. Without them, each value falls back to what onStop saved under the
		// SHARED_ keys, and when nothing was saved the default is the field itself, which is still
		// null at this point.
		Bundle extra = getIntent().getExtras();
		if(extra != null){
		adrid = extra.getString("ADRID");
		id_client = extra.getString("TIRID");
		indexini=extra.getString("INDEXINI");
		index = extra.getString("INDEX");

		}else{
			final SharedPreferences settings = getSharedPreferences("SHARED", Context.MODE_PRIVATE);
			adrid = settings.getString("SHARED_ADRID", adrid);
			id_client = settings.getString("SHARED_TIRID", id_client);
			indexini = settings.getString("SHARED_INDEXINI", indexini);
			index = settings.getString("SHARED_INDEX",index);
		}

	    // The database must be open before ListContentSpinner is built and before
	    // InitSpinnerRepartionGeographique runs its queries.
	    db = new DBAdapter(this);
		db.open();

		content_spinner = new ListContentSpinner(db);

		img_view_fab_adresse_livraison = findViewById(R.id.img_view_fab_adresse_livraison);

		TIRISDIMANCHE = findViewById(R.id.checkbox_dimanche);
		TIRISLUNDI = findViewById(R.id.checkbox_lundi);
		TIRISMARDI = findViewById(R.id.checkbox_mardi);
		TIRISMERCREDI = findViewById(R.id.checkbox_mercredi);
		TIRISJEUDI = findViewById(R.id.checkbox_jeudi);
		TIRISVENDREDI = findViewById(R.id.checkbox_vendredi);
		TIRISSAMEDI = findViewById(R.id.checkbox_samedi);
		scroll_view=(ScrollView)findViewById(R.id.scroll_view);

		voir_pos_Tiers = findViewById(R.id.voir_pos_Tiers);
		fab_adresse_livraison = findViewById(R.id.fab_adresse_livraison);
		edit_tiers_adresse_facturation = findViewById(R.id.edit_tiers_adresse_facturation);
		edit_tiers_ville = findViewById(R.id.edit_tiers_ville);
		edit_tiers_codepostal = findViewById(R.id.edit_tiers_codepostal);
		edit_tiers_pays = findViewById(R.id.edit_tiers_pays);
		tiers_laltitude = findViewById(R.id.tiers_laltitude);
		tiers_longitude =findViewById(R.id.tiers_longitude);
		tvInvisibleErrorGouvernorat = findViewById(R.id.tvInvisibleErrorGouvernorat);
		tvInvisibleErrorDelegation = findViewById(R.id.tvInvisibleErrorDelegation);
		tvInvisibleErrorSecteur = findViewById(R.id.tvInvisibleErrorSecteur);
		tiers_spinner_gouvernorat =findViewById(R.id.tiers_spinner_gouvernorat);
		tiers_spinner_delegation =findViewById(R.id.tiers_spinner_delegation);
		tiers_spinner_secteur = findViewById(R.id.tiers_spinner_secteur);
		
		
		// The spinners are filled and set to the stored positions before the listeners below are
		// attached.
		InitEditText();
		InitSpinnerRepartionGeographique();
		
		// When the selected position equals POSIDN1, the stored choice is restored down the chain.
		// Any other position rebuilds the délégation list for the new id, or puts in the empty
		// lists when the placeholder label is chosen; in both cases the sector list is reset to
		// empty.
		tiers_spinner_gouvernorat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// The first callback after setup normally reports POSIDN1, so it goes to the
				// restoring branch rather than clearing the saved délégation and sector.
				if(position != POSIDN1){
					ListContentSpinner.IDLibelle gouvernorat = (ListContentSpinner.IDLibelle) tiers_spinner_gouvernorat.getSelectedItem();

					// The placeholder is recognised only by its exact label text. If that text is
					// changed, a real choice would be treated as no choice, or the reverse.
					if (!gouvernorat.getLibelle().equals("Selectionnez gouvernorat")) {
						SpinAdapter L_LOCN2 = new SpinAdapter(Edit_Adresse.this, -1, content_spinner.ListLOCN2(gouvernorat.getId()));
						tiers_spinner_delegation.setAdapter(L_LOCN2);

						SpinAdapter L_SectVide = new SpinAdapter(Edit_Adresse.this, R.layout.content_spinner, content_spinner.ListSecteurVide());
						tiers_spinner_secteur.setAdapter(L_SectVide);
						// Clears the error marker that Validate_Edit_Adresse sets when no
						// gouvernorat was chosen.
						tvInvisibleErrorGouvernorat.setError(null);
					}
					else{
						SpinAdapter L_Delegation_Vide = new SpinAdapter(Edit_Adresse.this,R.layout.content_spinner,content_spinner.ListDelegationVide());
						tiers_spinner_delegation.setAdapter(L_Delegation_Vide);

						SpinAdapter L_SectVide = new SpinAdapter(Edit_Adresse.this, R.layout.content_spinner, content_spinner.ListSecteurVide());
						tiers_spinner_secteur.setAdapter(L_SectVide);
					}

				} else{

					// This branch rebuilds from the stored IDN1, IDN2 and IDN3, not from whatever
					// the user picked before, so going back to the stored gouvernorat also brings
					// back the stored délégation and sector.
					SpinAdapter L_LOCN2 = new SpinAdapter(Edit_Adresse.this,-1,content_spinner.ListLOCN2(IDN1));
					tiers_spinner_delegation.setAdapter(L_LOCN2);

					// The loop matches on item id and keeps the item's own position. For example,
					// if the item at index 3 has an id equal to IDN2 and reports position 3,
					// POSIDN2 becomes 3. The last matching item wins.
					for (int i=0;i<tiers_spinner_delegation.getAdapter().getCount();i++) {
						ListContentSpinner.IDLibelle idLibelle = (ListContentSpinner.IDLibelle) tiers_spinner_delegation.getAdapter().getItem(i);
						if ((idLibelle.getId() != null) && (idLibelle.getId().equals(IDN2))) {

							POSIDN2 = idLibelle.getPosition();
						}
					}

					// Setting a new adapter and selection here can fire the délégation listener in
					// turn, and that listener may replace the sector list again.
					tiers_spinner_delegation.setSelection(POSIDN2);
					SpinAdapter L_LOCN3 = new SpinAdapter(Edit_Adresse.this,-1,content_spinner.ListLOCN3(IDN2));
					tiers_spinner_secteur.setAdapter(L_LOCN3);

					for (int i=0;i<tiers_spinner_secteur.getAdapter().getCount();i++) {
						ListContentSpinner.IDLibelle idLibelle = (ListContentSpinner.IDLibelle) tiers_spinner_secteur.getAdapter().getItem(i);
						if ((idLibelle.getId() != null) && (idLibelle.getId().equals(IDN3))) {

							POSIDN3 = idLibelle.getPosition();
						}
					}

					tiers_spinner_secteur.setSelection(POSIDN3);

				}
				
			}


			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		tiers_spinner_delegation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {

				// Same scheme as the gouvernorat listener: a position other than POSIDN2, or an item
				// there that is not the saved délégation, reloads the sectors for the chosen
				// délégation, while the stored délégation restores the saved sector.
				ListContentSpinner.IDLibelle delegations = (ListContentSpinner.IDLibelle) tiers_spinner_delegation.getSelectedItem();
				if(position != POSIDN2 || (IDN2 != null && !IDN2.equals(delegations.getId()))){

					if (!delegations.getLibelle().equals("Selectionnez délégation")) {
						SpinAdapter L_LOCN3 = new SpinAdapter(Edit_Adresse.this, -1, content_spinner.ListLOCN3(delegations.getId()));
						tiers_spinner_secteur.setAdapter(L_LOCN3);
						// Clears the délégation error marker once a real délégation is chosen.
						tvInvisibleErrorDelegation.setError(null);
					}else{
						SpinAdapter L_SectVide = new SpinAdapter(Edit_Adresse.this,R.layout.content_spinner,content_spinner.ListSecteurVide());
						tiers_spinner_secteur.setAdapter(L_SectVide);
					}

				} else if(position == POSIDN2){

					// Reached when the stored délégation is selected again, so the sector list is
					// rebuilt from IDN2 and the stored sector IDN3 is reselected.
					SpinAdapter L_LOCN3 = new SpinAdapter(Edit_Adresse.this,-1,content_spinner.ListLOCN3(IDN2));
					tiers_spinner_secteur.setAdapter(L_LOCN3);

					for (int i=0;i<tiers_spinner_secteur.getAdapter().getCount();i++) {
						ListContentSpinner.IDLibelle idLibelle = (ListContentSpinner.IDLibelle) tiers_spinner_secteur.getAdapter().getItem(i);
						if ((idLibelle.getId() != null) && (idLibelle.getId().equals(IDN3))) {

							POSIDN3 = idLibelle.getPosition();
						}
					}

					tiers_spinner_secteur.setSelection(POSIDN3);

				}
				
			}


			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// Both save buttons run the same validation. onCreate hides one of them depending on the
		// screen size.
		fab_adresse_livraison.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Validate_Edit_Adresse();

			}
		});
		
		img_view_fab_adresse_livraison.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Validate_Edit_Adresse();

			}
		});
		
		voir_pos_Tiers.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 1 is the code onActivityResult checks before taking the returned
				// address and coordinates.
				Intent pos_adresse = new Intent(Edit_Adresse.this,Pos_nouveau_adresse.class) ;
				startActivityForResult(pos_adresse, 1);
				
			}
		});
		// Large and extra-large screens are locked to landscape and keep the text button. Other
		// screens keep only the image button.
		if (isTablet(Edit_Adresse.this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			img_view_fab_adresse_livraison.setVisibility(View.GONE);
		}
		else{
			fab_adresse_livraison.setVisibility(View.GONE);
		}

	}
	
	
	/**
	 * The checks run in order and stop at the first failure: a non-blank address line, then a real
	 * gouvernorat, then a real délégation. The sector is not checked. Only when all three pass
	 * does the confirmation dialog open.
	 */
	public void Validate_Edit_Adresse() {

		 ListContentSpinner.IDLibelle gouvernorat = (ListContentSpinner.IDLibelle) tiers_spinner_gouvernorat.getSelectedItem();
		 ListContentSpinner.IDLibelle delegation = (ListContentSpinner.IDLibelle) tiers_spinner_delegation.getSelectedItem();
		 ListContentSpinner.IDLibelle selectedItem = (ListContentSpinner.IDLibelle) tiers_spinner_secteur.getSelectedItem();

// Trimming means a line of only spaces counts as empty.
if (edit_tiers_adresse_facturation.getText().toString().trim().length() == 0) {

	// The keyboard is hidden first so the error on the field or the toast can be seen.
	View view = this.getCurrentFocus();
	if (view != null) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	edit_tiers_adresse_facturation.requestFocus();
	// The field may have lost touch focusability through setFocusableInTouchModeFalse, so it is
	// enabled again for the error popup to show.
	edit_tiers_adresse_facturation.setFocusableInTouchMode(true);
	edit_tiers_adresse_facturation.setError("Ce champ est obligatoire");
} else {
if (gouvernorat.getLibelle().equals("Selectionnez gouvernorat")) {

	View view = this.getCurrentFocus();
	if (view != null) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	// The scroll is posted so that it runs after the pending layout pass, bringing the spinners at
	// the bottom of the form into view.
	scroll_view.post(new Runnable() {
		@Override
		public void run() {
			scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
		}
	});

	// The spinner has no error popup of its own, so the marker is set on the hidden TextView
	// beside it; the spinner listener clears it again.
	tvInvisibleErrorGouvernorat.setError("");
	showToast("Le niveau 1 de la répartition géographique est obligatoire");

} else {
if (delegation.getLibelle().equals("Selectionnez délégation")) {

	View view = this.getCurrentFocus();
	if (view != null) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	scroll_view.post(new Runnable() {
		@Override
		public void run() {
			scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
		}
	});

	tvInvisibleErrorDelegation.setError("");
	showToast("Le niveau 2 de la répartition géographique est obligatoire");

} else {
	Alert_validation();
		}
	}
	}

}

	
	@Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {

        // Any other result code or request code is ignored. When the result is RESULT_OK, the
        // returned data is expected to carry all six extras.
        if (resultcode == Activity.RESULT_OK && requestcode == 1) {    

        	String lal = data.getExtras().getString("laltitude_client");
        	String lng = data.getExtras().getString("longitude_client");
        	
        	String rue_fa = data.getExtras().getString("Rue");
        	String ville_fa = data.getExtras().getString("city");
        	String codepostal_fa = data.getExtras().getString("codepostal");
        	String pays_fa = data.getExtras().getString("country");
        	
        	// These values replace the fields. This callback comes just before onResume, after
        	// onStart has reloaded the stored row, so the picked values are the ones shown.
        	edit_tiers_adresse_facturation.setText(rue_fa);
        	edit_tiers_ville.setText(ville_fa);
        	edit_tiers_codepostal.setText(codepostal_fa);
        	edit_tiers_pays.setText(pays_fa);
        	tiers_longitude.setText(lng);
        	tiers_laltitude.setText(lal);
        
        
            
        } 
    }
	
	/**
	 * Runs on every start, including a return from the map screen, and resets the text fields,
	 * coordinates and weekday boxes from the stored row. Text typed before leaving the screen is
	 * therefore replaced by the stored values.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		Cursor infoAdr = db.getInfoAdresse(adrid);
		infoAdr.moveToFirst();
		edit_tiers_adresse_facturation.setText(infoAdr.getString(infoAdr.getColumnIndex("ADR1")));
		edit_tiers_ville.setText(infoAdr.getString(infoAdr.getColumnIndex("ADRVILLE")));
		edit_tiers_codepostal.setText(infoAdr.getString(infoAdr.getColumnIndex("ADRCODEPOSTAL")));
		edit_tiers_pays.setText(infoAdr.getString(infoAdr.getColumnIndex("ADRPAYS")));
		// The coordinates are read as doubles and shown in their String.valueOf form, so a stored
		// 36.8 appears as "36.8". These label texts are what gets saved later.
		tiers_laltitude.setText(String.valueOf(infoAdr.getDouble(infoAdr.getColumnIndex("ALTITUDE"))));
		tiers_longitude.setText(String.valueOf(infoAdr.getDouble(infoAdr.getColumnIndex("LONGITUDE"))));
		
		// Only the exact text "1" checks a box; any other stored value leaves it unchecked.
		if(infoAdr.getString(infoAdr.getColumnIndex("TIRISDIMANCHE")).equals("1")){
			TIRISDIMANCHE.setChecked(true);
		}else{
			TIRISDIMANCHE.setChecked(false);
		}
		
		if(infoAdr.getString(infoAdr.getColumnIndex("TIRISLUNDI")).equals("1")){
			TIRISLUNDI.setChecked(true);
		}else{
			TIRISLUNDI.setChecked(false);
		}
		
		if(infoAdr.getString(infoAdr.getColumnIndex("TIRISMARDI")).equals("1")){
			TIRISMARDI.setChecked(true);
		}else{
			TIRISMARDI.setChecked(false);
		}

		if(infoAdr.getString(infoAdr.getColumnIndex("TIRISMERCREDI")).equals("1")){
			TIRISMERCREDI.setChecked(true);
		}else{
			TIRISMERCREDI.setChecked(false);
		}
		
		if(infoAdr.getString(infoAdr.getColumnIndex("TIRISJEUDI")).equals("1")){
			TIRISJEUDI.setChecked(true);
		}else{
			TIRISJEUDI.setChecked(false);
		}

		if(infoAdr.getString(infoAdr.getColumnIndex("TIRISVENDREDI")).equals("1")){
			TIRISVENDREDI.setChecked(true);
		}else{
			TIRISVENDREDI.setChecked(false);
		}
		
		if(infoAdr.getString(infoAdr.getColumnIndex("TIRISSAMEDI")).equals("1")){
			TIRISSAMEDI.setChecked(true);
		}else{
			TIRISSAMEDI.setChecked(false);
		}
		infoAdr.close();
		
	}
	
	/**
	 * Builds a confirmation dialog. Only OK saves; Annuler leaves the form as it is.
	 */
	public void Alert_validation(){
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setIcon(R.drawable.ic_error_black);
		dialog.setTitle("Modification");
		dialog.setMessage(R.string.alert_validation_contact_liv_client);
		
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The selections are read again when OK is pressed, not at validation time.
				ListContentSpinner.IDLibelle gouvernorat = (ListContentSpinner.IDLibelle) tiers_spinner_gouvernorat.getSelectedItem();
				ListContentSpinner.IDLibelle delegation = (ListContentSpinner.IDLibelle) tiers_spinner_delegation.getSelectedItem();
				ListContentSpinner.IDLibelle secteur = (ListContentSpinner.IDLibelle) tiers_spinner_secteur.getSelectedItem();
							
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
				df.format(Calendar.getInstance().getTime());

				// Timestamp with date, a space, then time to the millisecond. It is sent as the
				// update date.
				String dateupdate = df.format(Calendar.getInstance().getTime());

				// These locals hide the fields of the same names: the save uses the current
				// selections, not the ids loaded at start.
				String IDN1 = gouvernorat.getId();
				String IDN2 = delegation.getId();
				String IDN3 = secteur.getId();

				String is_dimanche,is_lundi,is_mardi,is_mercredi,is_jeudi,is_vendredi,is_samedi;

				// Each checkbox becomes "1" or "0", the same encoding onStart reads back.
				if(TIRISDIMANCHE.isChecked()) {
					is_dimanche = "1";
				}else{
					is_dimanche = "0";
				}

				if(TIRISLUNDI.isChecked()) {
					is_lundi = "1";
				}else{
					is_lundi = "0";
				}

				if(TIRISMARDI.isChecked()) {
					is_mardi = "1";
				}else{
					is_mardi = "0";
				}

				if(TIRISMERCREDI.isChecked()) {
					is_mercredi = "1";
				}else{
					is_mercredi = "0";
				}

				if(TIRISJEUDI.isChecked()) {
					is_jeudi = "1";
				}else{
					is_jeudi = "0";
				}

				if(TIRISVENDREDI.isChecked()) {
					is_vendredi = "1";
				}else{
					is_vendredi = "0";
				}

			if(TIRISSAMEDI.isChecked()) {
				is_samedi = "1";
			}else{
				is_samedi = "0";
			}

			String ligne1;
			// A blank field is saved as null rather than as an empty string; other values are
			// saved trimmed.
			if (edit_tiers_adresse_facturation.getText().toString().trim().length() == 0) {
				ligne1 = null;
			} else {
				ligne1 = edit_tiers_adresse_facturation.getText().toString().trim();
			}

			String codepostal;
			if (edit_tiers_codepostal.getText().toString().trim().length() == 0) {
				codepostal = null;
			} else {
				codepostal = edit_tiers_codepostal.getText().toString().trim();
			}

			String ville;
			if (edit_tiers_ville.getText().toString().trim().length() == 0) {
				ville = null;
			} else {
				ville = edit_tiers_ville.getText().toString().trim();
			}

			String pays;
			if (edit_tiers_pays.getText().toString().trim().length() == 0) {
				pays = null;
			} else {
				pays = edit_tiers_pays.getText().toString().trim();
			}

							Cursor infoAdr = db.getInfoAdresse(adrid);
							infoAdr.moveToFirst();

							// The row's FLAG chooses the first argument of updateAdrLivTiers: 1
							// when FLAG is 1, otherwise 2. All other arguments are the same in
							// both calls.
							int FLAG =infoAdr.getInt(infoAdr.getColumnIndex("FLAG"));
							infoAdr.close();

							if(FLAG == 1) {

								// The second, third and twelfth arguments are always null here.
								// The current login and the timestamp are passed last.
								db.updateAdrLivTiers(1, Integer.valueOf(adrid),
										ligne1,
										null,
										null,
										codepostal,
										ville,
										pays,
										tiers_laltitude.getText().toString().trim(),
										tiers_longitude.getText().toString().trim(),
										IDN1,
										IDN2,
										IDN3,
										null,
										is_dimanche,
										is_lundi,
										is_mardi,
										is_mercredi,
										is_jeudi,
										is_vendredi,
										is_samedi,
										CreationMenuNavigationDrawer.Login,
										dateupdate);
							}else {
								db.updateAdrLivTiers(2, Integer.valueOf(adrid),
										ligne1,
										null,
										null,
										codepostal,
										ville,
										pays,
										tiers_laltitude.getText().toString().trim(),
										tiers_longitude.getText().toString().trim(),
										IDN1,
										IDN2,
										IDN3,
										null,
										is_dimanche,
										is_lundi,
										is_mardi,
										is_mercredi,
										is_jeudi,
										is_vendredi,
										is_samedi,
										CreationMenuNavigationDrawer.Login,
										dateupdate);
							}

							// Every branch ends by finishing this activity, which leaves the
							// screen below it in the back stack showing.
							if (index.equals("Adresse_Livraison_Clients")) {
								Intent i = new Intent(Edit_Adresse.this, Adresse_Livraison_Clients.class);
								i.putExtra("id_client", id_client);
								i.putExtra("INDEX", indexini);
								Edit_Adresse.this.finish();
							}else if(index.equals("Adresse_Livraison_Prospect")){
								Intent i = new Intent(Edit_Adresse.this,Adresse_Livraison_Prospect.class);
								i.putExtra("id_client", id_client);
								i.putExtra("INDEX", indexini);
								Edit_Adresse.this.finish();
							}else{
								Edit_Adresse.this.finish();
							}

			}
		});
		
		// Empty handler: the dialog closes and nothing is saved.
		dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		dialog.show();
		
	}
	
	/**
	 * Saves the four launch values so that a later launch without extras, handled in onCreate,
	 * edits the same address and goes back to the same screen. commit writes them synchronously.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		final SharedPreferences settings = getSharedPreferences("SHARED", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		editor.putString("SHARED_ADRID", adrid);
		editor.putString("SHARED_TIRID", id_client);
		editor.putString("SHARED_INDEXINI", indexini);
		editor.putString("SHARED_INDEX",index);
		editor.commit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	/**
	 * Same exit logic as the save path and the toolbar up button; each branch finishes the
	 * activity.
	 */
	@Override
	public void onBackPressed() {

		if (index.equals("Adresse_Livraison_Clients")) {
			Intent i = new Intent(this, Adresse_Livraison_Clients.class);
			i.putExtra("id_client", id_client);
			i.putExtra("INDEX", indexini);
			Edit_Adresse.this.finish();
		}else if(index.equals("Adresse_Livraison_Prospect")){
			Intent i = new Intent(this,Adresse_Livraison_Prospect.class);
			i.putExtra("id_client", id_client);
			i.putExtra("INDEX", indexini);
			Edit_Adresse.this.finish();
		}else{
			Edit_Adresse.this.finish();
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

	// Only the toolbar up button is handled here and consumed by returning true; other items go to
	// the superclass.
	if (id == android.R.id.home) {

		if (index.equals("Adresse_Livraison_Clients")) {
			Intent i = new Intent(this, Adresse_Livraison_Clients.class);
			i.putExtra("id_client", id_client);
			i.putExtra("INDEX", indexini);
			Edit_Adresse.this.finish();
		} else if (index.equals("Adresse_Livraison_Prospect")) {
			Intent i = new Intent(this, Adresse_Livraison_Prospect.class);
			i.putExtra("id_client", id_client);
			i.putExtra("INDEX", indexini);
			Edit_Adresse.this.finish();
		} else {
			Edit_Adresse.this.finish();
		}

		return true;
	}
	return super.onOptionsItemSelected(item);
}
	
	/**
	 * A tap on any of the four address fields makes all four focusable in touch mode again and
	 * focuses the tapped one, undoing setFocusableInTouchModeFalse.
	 */
	public void InitEditText(){
		edit_tiers_adresse_facturation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setFocusableInTouchModeTrue();
				edit_tiers_adresse_facturation.requestFocus();
			}
		});
		
		edit_tiers_ville.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setFocusableInTouchModeTrue();
				edit_tiers_ville.requestFocus();
			}
		});
		
		edit_tiers_codepostal.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setFocusableInTouchModeTrue();
				edit_tiers_codepostal.requestFocus();
			}
		});
		
		edit_tiers_pays.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setFocusableInTouchModeTrue();
				edit_tiers_pays.requestFocus();
			}
		});
	}
	
	public void setFocusableInTouchModeTrue(){
		edit_tiers_adresse_facturation.setFocusableInTouchMode(true);
		edit_tiers_ville.setFocusableInTouchMode(true);
		edit_tiers_codepostal.setFocusableInTouchMode(true);
		edit_tiers_pays.setFocusableInTouchMode(true);
	}
	
	/**
	 * Makes the four fields unfocusable in touch mode, clears their focus, sets their keyboard
	 * action to Done and hides the keyboard. A tap then needs InitEditText's listeners to make
	 * them editable again.
	 */
	public void setFocusableInTouchModeFalse(){
		
		edit_tiers_adresse_facturation.setFocusableInTouchMode(false);
		edit_tiers_adresse_facturation.clearFocus();
		edit_tiers_adresse_facturation.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		edit_tiers_ville.setFocusableInTouchMode(false);
		edit_tiers_ville.clearFocus();
		edit_tiers_ville.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		edit_tiers_codepostal.setFocusableInTouchMode(false);
		edit_tiers_codepostal.clearFocus();
		edit_tiers_codepostal.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		edit_tiers_pays.setFocusableInTouchMode(false);
		edit_tiers_pays.clearFocus();
		edit_tiers_pays.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		View view = this.getCurrentFocus();
		if (view != null) {  
		    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * Reads the stored ids from the row, then fills each level in order: gouvernorat from
	 * ListLOCN1, délégation from IDN1, sector from IDN2. Each level is set to the position of its
	 * stored id. A level's list depends on the id above it, so the order matters.
	 */
	public void InitSpinnerRepartionGeographique(){
    	
    	SpinAdapter L_LOCN1 = new SpinAdapter(Edit_Adresse.this,-1,content_spinner.ListLOCN1());
    	
    	Cursor infoAdr = db.getInfoAdresse(adrid);
		infoAdr.moveToFirst();

		IDN1 = infoAdr.getString(infoAdr.getColumnIndex("ADRIDLOCN1"));
		IDN2 = infoAdr.getString(infoAdr.getColumnIndex("ADRIDLOCN2"));
		IDN3 = infoAdr.getString(infoAdr.getColumnIndex("ADRIDLOCN3"));
		IDN4 = infoAdr.getString(infoAdr.getColumnIndex("ADRIDLOCN4"));
		infoAdr.close();
    	
    	tiers_spinner_gouvernorat.setAdapter(L_LOCN1);
		
		// If no item has an id equal to IDN1, POSIDN1 stays at 0 and the first item is selected.
		for (int i=0;i<tiers_spinner_gouvernorat.getAdapter().getCount();i++) {
			ListContentSpinner.IDLibelle idLibelle = (ListContentSpinner.IDLibelle) tiers_spinner_gouvernorat.getAdapter().getItem(i);
			if ((idLibelle.getId() != null) && (idLibelle.getId().equals(IDN1))) {

				POSIDN1 = idLibelle.getPosition();
			}
		}

		tiers_spinner_gouvernorat.setSelection(POSIDN1);

		SpinAdapter L_LOCN2 = new SpinAdapter(Edit_Adresse.this,-1,content_spinner.ListLOCN2(IDN1));
		tiers_spinner_delegation.setAdapter(L_LOCN2);
    	
       	for (int i=0;i<tiers_spinner_delegation.getAdapter().getCount();i++) {
       		ListContentSpinner.IDLibelle idLibelle = (ListContentSpinner.IDLibelle) tiers_spinner_delegation.getAdapter().getItem(i);
			if ((idLibelle.getId() != null) && (idLibelle.getId().equals(IDN2))) {

				POSIDN2 = idLibelle.getPosition();
			}
		}

		tiers_spinner_delegation.setSelection(POSIDN2);

		SpinAdapter L_LOCN3 = new SpinAdapter(Edit_Adresse.this,-1,content_spinner.ListLOCN3(IDN2));
		tiers_spinner_secteur.setAdapter(L_LOCN3);

		for (int i=0;i<tiers_spinner_secteur.getAdapter().getCount();i++) {
			ListContentSpinner.IDLibelle idLibelle = (ListContentSpinner.IDLibelle) tiers_spinner_secteur.getAdapter().getItem(i);
			if ((idLibelle.getId() != null) && (idLibelle.getId().equals(IDN3))) {

				POSIDN3 = idLibelle.getPosition();
			}
		}

		tiers_spinner_secteur.setSelection(POSIDN3);
    	
    }

	/**
	 * Shows msg in the custom toast layout, centered at the bottom and offset 60 pixels upward,
	 * for the long duration. It uses the application context.
	 */
	public void showToast(String msg) {

		Context context = getApplicationContext();

		//CustomToast
		LayoutInflater inflater = getLayoutInflater();
		View customToastroot = inflater.inflate(R.layout.layout_customer_toast, null);
		TextView title_toast = (TextView) customToastroot.findViewById(R.id.textViewToast);
		title_toast.setText(msg);
		Toast customtoast = new Toast(context);
		customtoast.setView(customToastroot);
		customtoast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 60);
		customtoast.setDuration(Toast.LENGTH_LONG);
		customtoast.show();
	}
	
	/**
	 * Masks the size bits out of screenLayout and counts large or extra-large as a tablet. Normal
	 * and small screens return false.
	 */
	public boolean isTablet(Context context) {
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		boolean xlarge = size == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		boolean large = size == Configuration.SCREENLAYOUT_SIZE_LARGE;
		return xlarge || large;
	}
	
	
}
