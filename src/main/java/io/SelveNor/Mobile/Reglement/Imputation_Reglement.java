/*
 * Lets a user allocate a client's recorded payments (règlements) to that client's instalments
 * (échéances) in the local database reached through DBAdapter. onCreate takes the client's name,
 * code, id and balance from the launching intent, or from the preferences written in onStop.
 * onStart then builds a radio-button table of payments (BindReglement) and a checkbox list of
 * instalment rows (BindData). Checking a radio button sets ID_REGLEMENT and STATE_RADIOBUTTON. The
 * validate control runs validateImputation, and only when all its checks pass does alertValidation
 * let InsertImputation write one allocation per checked row and rebind both views. A second dialog
 * records a new payment inside a transaction and rebuilds the payment table.
 */
package io.SelveNor.Mobile.Reglement;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import io.SelveNor.Mobile.ContentSpinner.ListContentSpinner;
import io.SelveNor.Mobile.ContentSpinner.SpinAdapter;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Imputation_Reglement extends AppCompatActivity {

	/**
	 * Opened in onCreate and closed in onDestroy; both list adapters receive this same instance,
	 * so they must not outlive the activity.
	 */
	DBAdapter db;


	TextView name_tiers_impute_reglement;
	TextView solde_client;
	Button new_reglement,valid_imputation ;
	Cursor C_ListEch , C_ListReg ;
	ListView list_doc_reglement , list_reglement_non_imputer;
	FrameLayout framelayout_not_doc_found, framelayout_not_reg_found;
	TableLayout tablelayout;
	ImageView img_view_valid_imputation;
	/**
	 * Client data kept as strings. ID_CLIENT is converted with Integer.valueOf before each query,
	 * so a null or non-numeric value throws NumberFormatException at the first bind in onStart.
	 */
	String SOLDE_CLIENT, CODE_CLIENT, NAME_CLIENT,ID_CLIENT;
	/**
	 * REGID of the payment whose radio button is checked, because each radio button's view id is
	 * set to its REGID. It keeps the last selection until another button is checked.
	 */
	int ID_REGLEMENT;
	/**
	 * The cast keeps the shared Format.nf object, so the pattern applied in onCreate affects it
	 * wherever it is used. Amounts are rounded by formatting and parsing back, e.g. 12.34567
	 * becomes "12.346" and then 12.346.
	 */
	DecimalFormat format = (DecimalFormat) Format.nf;
	/**
	 * STATE_RADIOBUTTON is cleared by BindReglement and set by the radio group listener.
	 * STATE_CHEKBOX is recomputed by DOCISSELECTED on each call.
	 */
	boolean STATE_RADIOBUTTON=false, STATE_CHEKBOX=false;
	/**
	 * Document number of the first checked row rejected by VerificationMntEchImputation, shown in
	 * validateImputation's error message.
	 */
	String NUM_ECHEANCE_REG;

	/**
	 * Target used when the user leaves; the activity finishes and then starts Reglement.
	 */
	Intent reglement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imputation_reglement);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if( actionBar != null ) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// The connection stays open for the binds in onStart and for every dialog callback until
		// onDestroy closes it.
		db = new DBAdapter(this);
		db.open();

		// Three decimals for every amount shown or compared on this screen.
		format.applyPattern("#0.000");



		Bundle extra = getIntent().getExtras();
		// Same file and keys that onStop writes, so a restart without extras shows the last client
		// again.
		SharedPreferences settings = getSharedPreferences("Impute_Reglement" , Context.MODE_PRIVATE);

		// A caller's extras take precedence; a key missing from them leaves that field null.
		if (extra != null){
			NAME_CLIENT = extra.getString("name_tiers_reglement");
			CODE_CLIENT = extra.getString("code_client_reglement");
			ID_CLIENT = extra.getString("id_client_reglement");
			SOLDE_CLIENT = extra.getString("solde_client_reglement");
		}else{
			// No extras: restore the values saved in onStop
			NAME_CLIENT = settings.getString("shared_name_tiers_reglement", NAME_CLIENT);
			// The default passed in is the field itself, still null at this point, so a key that
			// was never saved gives null.
			CODE_CLIENT = settings.getString("shared_code_client_reglement", CODE_CLIENT);
			ID_CLIENT = settings.getString("shared_id_client_reglement", ID_CLIENT);
			SOLDE_CLIENT = settings.getString("shared_solde_client_reglement", SOLDE_CLIENT);
		}



		name_tiers_impute_reglement = (TextView) findViewById(R.id.name_tiers_impute_reglement);
        solde_client = (TextView) findViewById(R.id.solde_client);

        new_reglement = (Button) findViewById(R.id.new_reglement);

		list_doc_reglement = (ListView) findViewById(R.id.list_doc_reglement);
		list_reglement_non_imputer = (ListView) findViewById(R.id.list_reglement_non_imputer);


        framelayout_not_doc_found = (FrameLayout) findViewById(R.id.framelayout_not_doc_found);
        framelayout_not_reg_found = (FrameLayout) findViewById(R.id.framelayout_not_reg_found);

		tablelayout = (TableLayout) findViewById(R.id.tablelayout);

		img_view_valid_imputation = (ImageView) findViewById(R.id.img_view_valid_imputation);
        valid_imputation = (Button) findViewById(R.id.valid_imputation);


		// Opens the dialog that records a new payment for this client.
		new_reglement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertNouveauReglement();
			}
		});

		reglement = new Intent(this,Reglement.class);

		// Large and extra-large screens are locked to landscape and use the button; other screens
		// use the image view. Both controls call validateImputation.
		if (isTablet(this)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			img_view_valid_imputation.setVisibility(View.GONE);
		}else{
			valid_imputation.setVisibility(View.GONE);
		}


        img_view_valid_imputation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validateImputation();
			}
		});


		valid_imputation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validateImputation();
			}
		});



	}
	/**
	 * Runs the checks in a fixed order and shows the message of the first one that fails; the
	 * confirmation dialog opens only after all of them pass. The order is needed:
	 * VerificationSumMntImputer reads the payment selected by ID_REGLEMENT, so it comes after the
	 * radio check. VerificationMntEchImputation fills NUM_ECHEANCE_REG only once at least one row
	 * is checked.
	 */
	public void validateImputation(){
		// Both cursors serve only to count rows; they are closed after the checks.
		Cursor C_ListReg = db.getListeRegNonImpute(Integer.valueOf(ID_CLIENT));
		C_ListReg.moveToFirst();

		Cursor C_ListEch = db.recupererListFactureByTirID(Integer.valueOf(ID_CLIENT));
		C_ListEch.moveToFirst();

		if(C_ListReg.getCount() == 0){
			Alert_Error("Aucun règlement existe pour ce client \n veuillez ajouter un nouveau réglement");
		}else if(C_ListEch.getCount() == 0){
			Alert_Error("Aucune écheance existe pour ce client.");
		}else if(!STATE_RADIOBUTTON){
			Alert_Error("Veuillez sélectionner un réglement");
		}else if(!DOCISSELECTED()){
			Alert_Error("Veuillez cocher les écheances à imputer");
		}else if(!VerificationMntEchImputation()){
			Alert_Error("Veuillez vérifier le montant saisie de document n° : "+NUM_ECHEANCE_REG);
		}else if(!VerificationSumMntImputer()){
			Alert_Error("Veuillez vérifier la somme de montant des écheances à imputer");
		}else{
			alertValidation();
        }
		C_ListReg.close();
		C_ListEch.close();
	}
	/**
	 * Writes the allocation for each checked instalment row and updates the selected payment. The
	 * two totals are the payment's REGMONTANT and REGMONTANTIMPUTE, read in alertValidation just
	 * before the call. For each checked row, the typed amount is taken off the instalment's
	 * current balance from getSoldeEchByID, and that remainder goes both into the new row and into
	 * the instalment updates.
	 */
	public void InsertImputation(double TOT_MNT_REGLEMENT, double TOT_MNT_REGLEMENT_IMPUTER){
		double SUM_MNT_IMPUTER =0;
		for (int i =0 ;i < list_doc_reglement.getCount(); i++){
			// Each row is read from its own view, on screen or not.
			CheckBox checkBox = (CheckBox) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.checkbox_doc_reglement);
			TextView echid = (TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.echid);
			TextView docid = (TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.docid);
			TextView docnum = (TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.numero_document_vente);
			TextView view = (TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.date_document_vente);
			TextView dateecheance = (TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.dateecheance);
			TextView total_mnt = (TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.montant_net_doc_vente);
			TextView view1 = (TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.montant_payer_document_vente);
			EditText reste_reglement = (EditText) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.montant_document_vente);
			TextView view2 = (TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.doc_type);

			if (checkBox.isChecked() == true){
				// Running total of the checked amounts, each rounded to three decimals before it
				// is added.
				SUM_MNT_IMPUTER +=Double.parseDouble(format.format(Double.valueOf((reste_reglement.getText().toString().trim()))));
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS" );
				double ANCIEN_SOLDE = Double.parseDouble(format.format(Double.valueOf(db.getSoldeEchByID(Integer.valueOf(echid.getText().toString().trim())))));
				double TOT_MNT = Double.parseDouble(format.format(Double.valueOf(total_mnt.getText().toString().trim())));
				double MNT_PAYER= Double.parseDouble(format.format(Double.valueOf(reste_reglement.getText().toString().trim())));

				// The new row id is one more than the value returned by getMaxReglementEcheance,
				// read again for each checked row.
				int regechid = db.getMaxReglementEcheance();

				// Arguments in order: 1, new id, selected payment, document id, instalment id,
				// document number, current timestamp, due date, document total, amount paid,
				// rounded remaining balance, login, null, timestamp again, null.
				db.insertReglementEch(1,
						regechid+1,
						ID_REGLEMENT,
						Integer.valueOf(docid.getText().toString().trim()),
						Integer.valueOf(echid.getText().toString().trim()),
						docnum.getText().toString().trim(),
						df.format(Calendar.getInstance().getTime()),
						dateecheance.getText().toString().trim(),
						TOT_MNT,
						MNT_PAYER,
						Double.parseDouble(format.format(ANCIEN_SOLDE - MNT_PAYER)),
						CreationMenuNavigationDrawer.Login ,
						null,
						df.format(Calendar.getInstance().getTime()),
						null);


				// Both operands were parsed from the same three-decimal text, so paying exactly
				// the shown balance gives exactly 0 here. Example: balance 100.000 and paid 40
				// leave 60; the document gets 60, and the instalment gets "0" with TOT_MNT − 60.
				if ((ANCIEN_SOLDE - MNT_PAYER) == 0){
					db.updateMntReglementEntReg(docnum.getText().toString().trim(), 0.0);
					db.updateReglementFacture("1", Integer.valueOf(echid.getText().toString().trim()), TOT_MNT);
				}else{
					// A remainder below zero matches neither branch; VerificationMntEchImputation
					// rejects amounts above the balance before confirmation is offered.
					if ((ANCIEN_SOLDE - MNT_PAYER) > 0){
						db.updateMntReglementEntReg(docnum.getText().toString().trim(), (ANCIEN_SOLDE - MNT_PAYER));
						db.updateReglementFacture("0", Integer.valueOf(echid.getText().toString().trim()), (TOT_MNT - ((ANCIEN_SOLDE - MNT_PAYER))));
				    }
				}
			}
			// Runs on each loop pass with the running sum, so the last call carries the total of
			// all checked rows. Example: REGMONTANT 500, REGMONTANTIMPUTE 100 and checked rows of
			// 40 and 60 end with "300.000" and "200.000".
			db.updateSoldeReglement(ID_REGLEMENT, format.format((TOT_MNT_REGLEMENT - (TOT_MNT_REGLEMENT_IMPUTER+SUM_MNT_IMPUTER))), format.format((TOT_MNT_REGLEMENT_IMPUTER+SUM_MNT_IMPUTER)));
		}
	}
	/**
	 * Returns false when the checked amounts add up to more than the selected payment's
	 * REGMONTANTSOLDE. Each amount is rounded first, so with a balance of 250.000, rows of 100 and
	 * 150.0004 sum to 250.000 and pass. It needs ID_REGLEMENT to match an existing payment row.
	 */
	public boolean VerificationSumMntImputer(){
		boolean TEST_SUM_MNT_IMPUTER;
		double SUM_MNT_IMPUTER=0;
		Cursor c_reglement  = db.recupererReglementByREGID(ID_REGLEMENT);
		c_reglement.moveToFirst();
		double MNT_REGLEMENT = c_reglement.getDouble(c_reglement.getColumnIndex("REGMONTANTSOLDE"));
		c_reglement.close();

		for (int i =0 ;i < list_doc_reglement.getCount(); i++){
			CheckBox checkBox = (CheckBox) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.checkbox_doc_reglement);
			EditText reste_reglement = (EditText) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.montant_document_vente);

			if (checkBox.isChecked()){
				SUM_MNT_IMPUTER +=Double.parseDouble(format.format(Double.valueOf((reste_reglement.getText().toString().trim()))));
			}
		}

		if (SUM_MNT_IMPUTER > MNT_REGLEMENT){
			TEST_SUM_MNT_IMPUTER = false;
		}else{
			TEST_SUM_MNT_IMPUTER = true;
		}
		return TEST_SUM_MNT_IMPUTER;
	}
	/**
	 * Checks each checked row's typed amount against that instalment's current database balance. A
	 * row fails when the amount is zero or above the balance; the loop stops there and stores the
	 * row's document number. The balance lookup and the parse run before the checkbox test, so
	 * each row's amount field must hold a number, checked or not. Example: with a balance of
	 * 80.000, 80.0004 rounds to 80.000 and passes, while 80.001 fails.
	 */
	public boolean VerificationMntEchImputation(){
		double NEW_MNT_SOLDE,ANCIEN_SOLDE;
		boolean TEST_MNT = false;
		for (int i =0 ;i < list_doc_reglement.getCount(); i++){
			CheckBox checkBox = (CheckBox) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.checkbox_doc_reglement);
			TextView echid = (TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.echid);
			EditText reste_reglement = (EditText) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.montant_document_vente);
			TextView docnum = (TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.numero_document_vente);
			ANCIEN_SOLDE = Double.parseDouble(format.format(Double.valueOf(db.getSoldeEchByID(Integer.valueOf(echid.getText().toString().trim())))));
			NEW_MNT_SOLDE = Double.parseDouble(format.format(Double.valueOf(reste_reglement.getText().toString().trim())));
			if (checkBox.isChecked()){
				if (NEW_MNT_SOLDE > ANCIEN_SOLDE || NEW_MNT_SOLDE == 0 ){
					TEST_MNT = false;
					NUM_ECHEANCE_REG = docnum.getText().toString().trim();
					break;
				}else{
					TEST_MNT = true;
				}
			}
		}
		return TEST_MNT;
	}
	/**
	 * True as soon as any row is checked. It reads the cached row views from AdapterListDoc, so it
	 * sees checks on rows scrolled out of view.
	 */
	public boolean DOCISSELECTED(){
        STATE_CHEKBOX = false;
		for (int i =0 ;i < list_doc_reglement.getCount(); i++){
			CheckBox checkBox = (CheckBox) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.checkbox_doc_reglement);
			if (checkBox.isChecked() == true){
                STATE_CHEKBOX = true;
			}
		}
		return STATE_CHEKBOX;
	}

	/**
	 * Rebuilds both views each time the activity becomes visible. This refreshes data changed by
	 * other screens, and it also drops any radio selection, checks or typed amounts.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		name_tiers_impute_reglement.setText(NAME_CLIENT);
		BindReglement();
		BindData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Saves the client data so that a later onCreate without extras can restore it. commit writes
	 * synchronously before returning.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		SharedPreferences settings = getSharedPreferences("Impute_Reglement" , Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("shared_name_tiers_reglement", NAME_CLIENT);
		editor.putString("shared_code_client_reglement", CODE_CLIENT);
		editor.putString("shared_id_client_reglement", ID_CLIENT);
		editor.putString("shared_solde_client_reglement", SOLDE_CLIENT);
		editor.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	/**
	 * Back goes through the same confirmation as the Up arrow instead of closing at once.
	 */
	@Override
	public void onBackPressed() {
		alertExit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retour = true;
		// Up is consumed here (true is returned) so that the parent navigation does not run;
		// alertExit decides whether to leave.
		if (item.getItemId() == android.R.id.home) {
			alertExit();
		}else {
			retour = super.onOptionsItemSelected(item);
		}
		return retour;
	}

	/**
	 * Shows the client balance, then fills the instalment list. The colour follows the sign of
	 * recupererTotSoldeTiers alone. The text is that total minus getAvanceReglement, e.g. 1200 −
	 * 200 shows "1000.000".
	 */
	public void BindData(){

		if(db.recupererTotSoldeTiers(Integer.valueOf(ID_CLIENT)) > 0){
			solde_client.setTextColor(getResources().getColor(R.color.bg_alert_valid_credit));
			solde_client.setText(format.format(db.recupererTotSoldeTiers(Integer.valueOf(ID_CLIENT).intValue()) - db.getAvanceReglement(Integer.valueOf(ID_CLIENT).intValue())));
		}else {
			solde_client.setTextColor(getResources().getColor(R.color.green));
			solde_client.setText(format.format(db.recupererTotSoldeTiers(Integer.valueOf(ID_CLIENT).intValue())- db.getAvanceReglement(Integer.valueOf(ID_CLIENT).intValue())));

		}

		// Bind LIST ECHEANCE by ID_CLIENT
		Cursor c =db.recupererListFactureByTirID(Integer.valueOf(ID_CLIENT));
		// An empty result closes the cursor at once and shows the empty-state frame instead of the
		// list.
		if (c.getCount() == 0) {
			c.close();
			list_doc_reglement.setVisibility(View.GONE);
			framelayout_not_doc_found.setVisibility(View.VISIBLE);
		}  else {
            // changeCursor(null) closes the previous adapter's cursor before it is replaced.
            if (list_doc_reglement.getAdapter() instanceof CursorAdapter) {
                ((CursorAdapter) list_doc_reglement.getAdapter()).changeCursor(null);
            }
            // A new adapter comes with an empty view cache, so checks and typed amounts from the
            // previous bind do not carry over.
            AdapterListDoc adapterListDoc = new AdapterListDoc(this, c, db);
			list_doc_reglement.setAdapter(adapterListDoc);
            list_doc_reglement.setVisibility(View.VISIBLE);
            framelayout_not_doc_found.setVisibility(View.GONE);
        }

	}
    /**
     * Shows payments through AdapterListRegNonImpute, or the empty-state frame when the query
     * returns no row.
     */
    public void BindDataRegNonImpute(){

		Cursor c = db.getListeRegNonImpute(Integer.valueOf(ID_CLIENT));
        if (c.getCount() == 0) {
            list_reglement_non_imputer.setVisibility(View.GONE);
            framelayout_not_reg_found.setVisibility(View.VISIBLE);
        } else {
            AdapterListRegNonImpute adapterListReg = new AdapterListRegNonImpute(this, c, db);
            list_reglement_non_imputer.setAdapter(adapterListReg);
            framelayout_not_reg_found.setVisibility(View.GONE);
        }
    }
	/**
	 * Asks for confirmation before writing. Confirm re-reads the selected payment's totals, calls
	 * InsertImputation and rebinds both views, which also clears the radio selection. Cancel
	 * closes this activity and opens Reglement.
	 */
	public void alertValidation(){

		final View view = getLayoutInflater().inflate(R.layout.layout_exist_imputation_reg, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		ImageView valider = (ImageView) view.findViewById(R.id.btn_valider_paiement);
		ImageView annuler = (ImageView) view.findViewById(R.id.btn_annuler_paiement);
		TextView tv_info_solde_credit =  (TextView) view.findViewById(R.id.tv_info_solde_credit);
		TextView title_paiement = (TextView) view.findViewById(R.id.title_paiement);
		title_paiement.setText(getResources().getString(R.string.validation));

		tv_info_solde_credit.setText(getResources().getString(R.string.validation_imputation));

		dialog.setView(view);
		final AlertDialog ad = dialog.create();
		// Not cancelable, so the dialog closes only through its two image buttons.
		ad.setCancelable(false);
		ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		valider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Cursor c_reglement  = db.recupererReglementByREGID(ID_REGLEMENT);
				c_reglement.moveToFirst();
				// Read at confirm time rather than during validation, so InsertImputation works
				// from the payment's current totals.
				double TOT_MNT_REGLEMENT = c_reglement.getDouble(c_reglement.getColumnIndex("REGMONTANT"));
				double TOT_MNT_REGLEMENT_IMPUTER = c_reglement.getDouble(c_reglement.getColumnIndex("REGMONTANTIMPUTE"));
				c_reglement.close();
				InsertImputation( TOT_MNT_REGLEMENT,  TOT_MNT_REGLEMENT_IMPUTER);
				BindReglement();
				BindData();
				ad.dismiss();
			}
		});

		annuler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
				finish();
				startActivity(reglement);
			}
		});
		ad.show();
	}
	/**
	 * Leave confirmation: confirm finishes and opens Reglement, cancel only closes the dialog. The
	 * title view is left as the layout defines it.
	 */
	public void alertExit(){

		final View view = getLayoutInflater().inflate(R.layout.layout_exist_imputation_reg, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		ImageView valider = (ImageView) view.findViewById(R.id.btn_valider_paiement);
		ImageView annuler = (ImageView) view.findViewById(R.id.btn_annuler_paiement);
		TextView tv_info_solde_credit =  (TextView) view.findViewById(R.id.tv_info_solde_credit);
		TextView title_paiement = (TextView) view.findViewById(R.id.title_paiement);

		tv_info_solde_credit.setText("Voulez-vous quitter ?");

		dialog.setView(view);
		final AlertDialog ad = dialog.create();
		ad.setCancelable(false);
		ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		valider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
				finish();
				startActivity(reglement);
			}
		});

		annuler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		ad.show();
	}
	/**
	 * Rebuilds the payment table from scratch: a header row, then one value row with five columns.
	 * The first column holds a RadioGroup, and the other four are vertical LinearLayouts that each
	 * get one cell per payment. As a result, the group's radio buttons and the cells line up by
	 * order, not by table row.
	 */
	public void BindReglement(){

		Cursor c = db.getListeRegNonImpute(Integer.valueOf(ID_CLIENT));
		c.moveToFirst();
		// Cleared before rebuilding because the old RadioGroup and its checked state are
		// discarded.
		STATE_RADIOBUTTON = false;
		if(c.getCount()>0){
			framelayout_not_reg_found.setVisibility(View.GONE);
			// Without this, each onStart or new payment would add another header and value row
			// below the old ones.
			tablelayout.removeAllViews();

			TableRow trT = new TableRow(this);
			TableRow.LayoutParams lpT = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
			trT.setLayoutParams(lpT);
			trT.setMinimumHeight(40);
			trT.setGravity(Gravity.CENTER);
			trT.setBackgroundResource(R.drawable.bg_table_rapport_vente);

			TextView noRegT = new TextView(this);
			TextView referenceT = new TextView(this);
			TextView MontantT = new TextView(this);
			TextView soldeT = new TextView(this);
			TextView radioButtonT = new TextView(this);


			final TableRow.LayoutParams layoutParamsT = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
			// Data columns take weight 0.2 each and the radio column 0.1.
			layoutParamsT.weight = (float) 0.2;

			final TableRow.LayoutParams layoutPara = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
			layoutPara.weight = (float) 0.1;


			final TableRow.LayoutParams layoutPararadioGroup = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			layoutPararadioGroup.gravity = Gravity.CENTER;

			final TableRow.LayoutParams layoutPararadioButton = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
			layoutPararadioButton.gravity = Gravity.CENTER;


			noRegT.setLayoutParams(layoutParamsT);
			noRegT.setGravity(Gravity.CENTER);
			noRegT.setText(getResources().getString(R.string.no_reg_imputation__reglement));
			noRegT.setTextColor(getResources().getColor(R.color.bg_ent_table_white));
			noRegT.setTypeface(Typeface.DEFAULT_BOLD);

			referenceT.setLayoutParams(layoutParamsT);
			referenceT.setGravity(Gravity.CENTER);
			referenceT.setText(getResources().getString(R.string.title_reference));
			referenceT.setTextColor(getResources().getColor(R.color.bg_ent_table_white));
			referenceT.setTypeface(Typeface.DEFAULT_BOLD);

			MontantT.setLayoutParams(layoutParamsT);
			MontantT.setGravity(Gravity.CENTER);
			MontantT.setText(getResources().getString(R.string.title_montant_reglement));
			MontantT.setTextColor(getResources().getColor(R.color.bg_ent_table_white));
			MontantT.setTypeface(Typeface.DEFAULT_BOLD);

			soldeT.setLayoutParams(layoutParamsT);
			soldeT.setGravity(Gravity.CENTER);
			soldeT.setText(getResources().getString(R.string.solde_reg_imputation__reglement));
			soldeT.setTextColor(getResources().getColor(R.color.bg_ent_table_white));
			soldeT.setTypeface(Typeface.DEFAULT_BOLD);



			radioButtonT.setLayoutParams(layoutPara);
			radioButtonT.setGravity(Gravity.CENTER);
			radioButtonT.setText("");
			radioButtonT.setTextColor(getResources().getColor(R.color.bg_ent_table_white));
			radioButtonT.setTypeface(Typeface.DEFAULT_BOLD);



			trT.addView(radioButtonT);
			trT.addView(noRegT);
			trT.addView(referenceT);
			trT.addView(MontantT);
			trT.addView(soldeT);

			tablelayout.addView(trT);


			// Row for values
			TableRow tr = new TableRow(this);
			TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
			tr.setLayoutParams(lp);
			tr.setMinimumHeight(70);
			tr.setGravity(Gravity.CENTER);

			LinearLayout noReg = new LinearLayout(this);
			LinearLayout reference = new LinearLayout(this);
			LinearLayout Montant = new LinearLayout(this);
			LinearLayout solde = new LinearLayout(this);

			LinearLayout L_radioGroup = new LinearLayout(this);
			RadioGroup radiogroup = new RadioGroup(this);


			noReg.setLayoutParams(layoutParamsT);
			noReg.setGravity(Gravity.CENTER);
			noReg.setOrientation(LinearLayout.VERTICAL);

			reference.setLayoutParams(layoutParamsT);
			reference.setGravity(Gravity.CENTER);
			reference.setOrientation(LinearLayout.VERTICAL);

			Montant.setLayoutParams(layoutParamsT);
			Montant.setGravity(Gravity.CENTER);
			Montant.setOrientation(LinearLayout.VERTICAL);

			solde.setLayoutParams(layoutParamsT);
			solde.setGravity(Gravity.CENTER);
			solde.setOrientation(LinearLayout.VERTICAL);


			L_radioGroup.setLayoutParams(layoutPara);
			L_radioGroup.setGravity(Gravity.CENTER);
			L_radioGroup.setOrientation(LinearLayout.VERTICAL);


			radiogroup.setLayoutParams(layoutPararadioGroup);
			radiogroup.setGravity(Gravity.CENTER);
			radiogroup.setOrientation(LinearLayout.VERTICAL);





			// The cursor was moved to the first row above and is advanced once per pass, so each
			// pass adds the cells and radio button for one payment.
			for (int i = 0; i < c.getCount(); i++){

				TextView no_Reg = new TextView(this);
				TextView reg_reference = new TextView(this);
				TextView reg_Montant = new TextView(this);
				TextView reg_solde = new TextView(this);



				RadioButton radioButton = new RadioButton(this);
				radioButton.setLayoutParams(layoutPararadioButton);
				radioButton.setGravity(Gravity.CENTER);
				// The button's view id is the REGID, which the group listener copies into
				// ID_REGLEMENT.
				radioButton.setId(c.getInt(c.getColumnIndex("REGID")));





				no_Reg.setLayoutParams(layoutParamsT);
				no_Reg.setGravity(Gravity.CENTER);
				no_Reg.setText(c.getString(c.getColumnIndex("REGNUM")));
				no_Reg.setTextColor(getResources().getColor(R.color.colortextSpinner));
				no_Reg.setTypeface(Typeface.DEFAULT_BOLD);


				reg_reference.setLayoutParams(layoutParamsT);
				reg_reference.setGravity(Gravity.CENTER);
				reg_reference.setText(c.getString(c.getColumnIndex("REGREF")));
				reg_reference.setTextColor(getResources().getColor(R.color.colortextSpinner));
				reg_reference.setTypeface(Typeface.DEFAULT_BOLD);

				reg_Montant.setLayoutParams(layoutParamsT);
				reg_Montant.setGravity(Gravity.CENTER);
				// Stored text is parsed and reformatted to three decimals, e.g. "1500" is shown as
				// "1500.000".
				reg_Montant.setText(format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANT")))));
				reg_Montant.setTextColor(getResources().getColor(R.color.colortextSpinner));
				reg_Montant.setTypeface(Typeface.DEFAULT_BOLD);

				reg_solde.setLayoutParams(layoutParamsT);
				reg_solde.setGravity(Gravity.CENTER);
				reg_solde.setText(format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANTSOLDE")))));
				reg_solde.setTextColor(getResources().getColor(R.color.colortextSpinner));
				reg_solde.setTypeface(Typeface.DEFAULT_BOLD);


				noReg.addView(no_Reg);
				reference.addView(reg_reference);
				Montant.addView(reg_Montant);
				solde.addView(reg_solde);

				radiogroup.addView(radioButton);

				c.moveToNext();

			}

			radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// ID_REGLEMENT is written only by this listener. STATE_RADIOBUTTON is set here
					// and cleared when the table is rebuilt.
					ID_REGLEMENT = checkedId;
					STATE_RADIOBUTTON = true;
				}
			});

			L_radioGroup.addView(radiogroup);


			tr.addView(L_radioGroup);
			tr.addView(noReg);
			tr.addView(reference);
			tr.addView(Montant);
			tr.addView(solde);



			tablelayout.addView(tr);
		}else {
			framelayout_not_reg_found.setVisibility(View.VISIBLE);
			tablelayout.removeAllViews();
		}
		c.close();

	}
	/**
	 * Dialog that records a new payment for this client. It is pre-filled with the client code and
	 * name and the current time for both dates, and it offers a payment-mode spinner. Validate
	 * inserts the payment in a transaction and rebuilds the table; cancel calls
	 * TruncateMemoireRegEch and closes.
	 */
	public void alertNouveauReglement(){

		final ArrayList<String> selecteddocuments = new ArrayList<>();

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		View v = getLayoutInflater().inflate(R.layout.layout_nouveau_reg_imputation, null);
		dialog.setView(v);
		dialog.create();
		final AlertDialog ad = dialog.create();
		ad.setCancelable(false);
		ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		final TextView code_client = (TextView) v.findViewById(R.id.code_client);
		final TextView societe = (TextView) v.findViewById(R.id.societe_client);
		final  TextView  date_cheque = (TextView) v.findViewById(R.id.edit_date_cheque);

		final  TextView  date_versement = (TextView) v.findViewById(R.id.edit_date_echeance);
		final EditText reference = (EditText) v.findViewById(R.id.edit_reference);
		final EditText montant = (EditText) v.findViewById(R.id.edit_montant_reg);
		final EditText note = (EditText) v.findViewById(R.id.edit_note_reglement);
		final  Button annuler = (Button) v.findViewById(R.id.btn_annuler);
		final  Button valider = (Button) v.findViewById(R.id.btn_modifier);
		final Spinner mode_reg = (Spinner) v.findViewById(R.id.client_spinner_mode_reglement);

		TextView title_message = (TextView) v.findViewById(R.id.title_message);
		title_message.setText(getResources().getString(R.string.title_btn_new_reg));

		final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

		// Both dates start as the current time in the same text format that is passed to
		// insertReglement.
		date_cheque.setText(df.format(Calendar.getInstance().getTime()));
		date_versement.setText(df.format(Calendar.getInstance().getTime()));

		code_client.setText(CODE_CLIENT);
		societe.setText(NAME_CLIENT);


		// The note is edited in a separate dialog that copies its trimmed text back into this
		// field.
		note.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertNote(note);
			}
		});
		// The picker starts on today. Only year, month and day are replaced on the calendar, so
		// the stored text keeps the time of day at which the picker opened.
		date_cheque.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Calendar c = Calendar.getInstance();
				final int mYear = c.get(Calendar.YEAR); // current year
				final int mMonth = c.get(Calendar.MONTH); // current month
				final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
				final int mHour = c.get(Calendar.HOUR_OF_DAY);
				final int mMinute = c.get(Calendar.MINUTE);
				final int mSecond = c.get(Calendar.SECOND);
				final int mMillsecond = c.get(Calendar.MILLISECOND);
				// date picker dialog
				DatePickerDialog dpd =new DatePickerDialog(
						Imputation_Reglement.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
												  int monthOfYear, int dayOfMonth) {
								// set day of month , month and year value in the edit text

								c.set(year, monthOfYear, dayOfMonth);
								// DatePicker and Calendar both count months from 0, so monthOfYear
								// is passed through unchanged.
								date_cheque.setText(df.format(c.getTime()));

							}
						}, mYear, mMonth, mDay);
				dpd.show();
			}
		});
		// Same picker logic as the cheque date, writing to the second date field.
		date_versement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Calendar c = Calendar.getInstance();
				final int mYear = c.get(Calendar.YEAR); // current year
				final int mMonth = c.get(Calendar.MONTH); // current month
				final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
				final int mHour = c.get(Calendar.HOUR_OF_DAY);
				final int mMinute = c.get(Calendar.MINUTE);
				final int mSecond = c.get(Calendar.SECOND);
				final int mMillsecond = c.get(Calendar.MILLISECOND);
				// date picker dialog
				DatePickerDialog dpd =new DatePickerDialog(
						Imputation_Reglement.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
												  int monthOfYear, int dayOfMonth) {
								// set day of month , month and year value in the edit text
								c.set(year, monthOfYear, dayOfMonth);
								date_versement.setText(df.format(c.getTime()));

							}
						}, mYear, mMonth, mDay);
				dpd.show();
			}
		});

		// Spinner items are ListContentSpinner.IDLibelle objects; the validate handler reads an id
		// and a label from the selected one.
		ListContentSpinner content_spinner = new ListContentSpinner(db);

		SpinAdapter L_mode_reg = new SpinAdapter(this, -1, content_spinner.ListModeReglement());
		mode_reg.setAdapter(L_mode_reg);


		// Everything runs inside one transaction. An empty or non-numeric amount makes
		// Double.valueOf throw; the catch shows the message and skips setTransactionSuccessful.
		// The finally block ends the transaction without marking it successful, and the dialog
		// stays open.
		valider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				db.beginTransaction();
				try {

					DateFormat df=new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS") ;
					String datereglement = df.format(Calendar.getInstance().getTime());


					int regID = db.getMaxReglementID();

					// Example: a current maximum of 41 gives id 42 and the payment number
					// "RG00042".
					int newregID = regID+1;
					// Get Mode id and Libelle from spinner
					ListContentSpinner.IDLibelle parts = (ListContentSpinner.IDLibelle) mode_reg.getSelectedItem();
					int rgmid = Integer.valueOf(parts.getId());
					String reg_intitule = parts.getLibelle();

					// The client id fills two arguments, and the typed amount is passed twice with
					// 0.0 between the two. The four tour values come from TRNID, TTRNID, TIRCAM
					// and DOSID, which give 0 when no tour row exists.
					db.insertReglement(1,
							regID+1,
							"RG000"+newregID,
							TRNID(),
							TTRNID(),
							TIRCAM(),
							DOSID(),
							Integer.valueOf(ID_CLIENT),
							Integer.valueOf(ID_CLIENT),
							code_client.getText().toString().trim(),
							societe.getText().toString(),
							date_cheque.getText().toString(),
							reference.getText().toString(),
							null,
							Double.valueOf(montant.getText().toString()),
							0.0,
							Double.valueOf(montant.getText().toString()),
							1,
							"2",
							0,
							rgmid,
							null,
							reg_intitule,
							date_versement.getText().toString(),
							null,
							"Complet",
							null,
							CreationMenuNavigationDrawer.Login,
							datereglement ,
							null);

					db.setTransactionSuccessful();

					// Rebuilding adds the new payment to the table and clears the current radio
					// selection.
					BindReglement();

					ad.dismiss();

				} catch (Exception ex) {
					Alert_Error(ex.getMessage());

				}finally {
					db.endTransaction();
				}

			}
		});
		annuler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				db.TruncateMemoireRegEch();
				ad.dismiss();
			}
		});

		ad.show();

	}
	/**
	 * Adapter for payment rows. Each bind fills the number and date, plus the amount and REGSOLDE
	 * formatted to three decimals.
	 */
	public class AdapterListRegNonImpute extends CursorAdapter {

		Context context;
		DBAdapter db;

		public AdapterListRegNonImpute(Context context, Cursor c, DBAdapter db) {
			super(context, c);
			this.context=context;
			this.db = db;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if(v==null){
				LayoutInflater l = LayoutInflater.from(context);
				v= l.inflate(R.layout.adapter_list_reglement_non_impute, parent, false);
			}
			return super.getView(position, convertView, parent);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater l = LayoutInflater.from(context);
			View v = l.inflate(R.layout.adapter_list_reglement_non_impute, parent, false);
			return v;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			RadioGroup radiogroup_reglement_non_imputer = (RadioGroup) view.findViewById(R.id.radiogroup_reglement_non_imputer);

			TextView numero_reglement_non_impute = (TextView) view.findViewById(R.id.numero_reglement_non_impute);
			TextView date_reglement_non_impute = (TextView) view.findViewById(R.id.date_reglement_non_impute);
			TextView montant_tot_reg = (TextView) view.findViewById(R.id.montant_tot_reg);
			TextView solde_reg = (TextView) view.findViewById(R.id.solde_reg);


			TextView value_montant_tot_reg = (TextView) view.findViewById(R.id.value_montant_tot_reg);
			TextView value_solde_reg = (TextView) view.findViewById(R.id.value_solde_reg);

			RadioButton radioButton = new RadioButton(context);
			radiogroup_reglement_non_imputer.addView(radioButton);

			numero_reglement_non_impute.setText( cursor.getString(cursor.getColumnIndex("REGNUM")));
			date_reglement_non_impute.setText(cursor.getString(cursor.getColumnIndex("REGDATE")));
			// Commas are turned into dots before parsing, so "12,5" is shown as "12.500".
			value_montant_tot_reg.setText(format.format(Double.valueOf(cursor.getString(cursor.getColumnIndex("REGMONTANT")).replaceAll(",", "."))));
			value_solde_reg.setText(format.format(Double.valueOf(cursor.getString(cursor.getColumnIndex("REGSOLDE")).replaceAll(",", "."))));

		}

	}
	/**
	 * Adapter for instalment rows. The views it returns are also the data source for validation
	 * and InsertImputation, which read the checkbox, the hidden ids and the typed amount back from
	 * each row.
	 */
	public class AdapterListDoc extends CursorAdapter {

		Context context;
		DBAdapter db;

		public AdapterListDoc(Context context, Cursor c , DBAdapter db) {
			super(context, c);
			this.context=context;
			this.db = db;
		}

		/**
		 * Rows are not recycled: each position keeps its own view, so a check or amount stays with
		 * its row when it scrolls away, and the validation reads every row through getView.
		 */
		SparseArray<View> lignes = new SparseArray<View>();

		/**
		 * IGNORE_ITEM_VIEW_TYPE keeps these views out of the ListView's recycler, so a view cached
		 * for one position is not handed back as convertView for another.
		 */
		@Override
		public int getItemViewType(int position) {
			return IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The first request for a position builds and binds a new view from the cursor and
			// caches it. Later requests return that same view with whatever the user changed in
			// it.
			View v = lignes.get(position);
			if(v==null){
				v = super.getView(position, null, parent);
				lignes.put(position, v);
			}
			return v;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater l = LayoutInflater.from(context);
			View v = l.inflate(R.layout.adapter_list_document_reglement, parent, false);
			return v;
		}

		/**
		 * The editable amount starts at DOCMNTAREGLER, so checking a row without typing allocates
		 * that full amount. echid, docid, dateecheance and doc_type are filled for
		 * InsertImputation to read back.
		 */
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView numero_document_vente = (TextView) view.findViewById(R .id.numero_document_vente);
			TextView date_document_vente = (TextView) view.findViewById(R .id.date_document_vente);
			TextView montant_net_doc_vente = (TextView) view.findViewById(R .id.montant_net_doc_vente);
			TextView montant_payer_document_vente = (TextView) view.findViewById(R .id.montant_payer_document_vente);
			TextView montant_document_vente = (TextView) view.findViewById(R .id.montant_document_vente);
			TextView echid = (TextView) view.findViewById(R .id.echid);
			TextView docid = (TextView) view.findViewById(R .id.docid);
			TextView dateecheance = (TextView) view.findViewById(R .id.dateecheance);
			TextView doc_type = (TextView) view.findViewById(R .id.doc_type);




			numero_document_vente.setText(cursor.getString(cursor.getColumnIndex("DOCNUM")));
			docid.setText(cursor.getString(cursor.getColumnIndex("DOCID")));
			date_document_vente.setText(cursor.getString(cursor.getColumnIndex("DATECREATE")));
			// Commas are replaced by dots before Double.valueOf, so "250,75" is shown as
			// "250.750".
			montant_net_doc_vente.setText(format.format(Double.valueOf(cursor.getString(cursor.getColumnIndex("DOCMNTTTC")).replaceAll(",", "."))));
			montant_payer_document_vente.setText(format.format(Double.valueOf(cursor.getString(cursor.getColumnIndex("ECHMNTREGLE")).replaceAll(",", "."))));
			montant_document_vente.setText(format.format(Double.valueOf(cursor.getString(cursor.getColumnIndex("DOCMNTAREGLER")).replaceAll(",", "."))));
			echid.setText(cursor.getString(cursor.getColumnIndex("ECHID")));
			dateecheance.setText(cursor.getString(cursor.getColumnIndex("ECHDATE")));
			doc_type.setText(cursor.getString(cursor.getColumnIndex("TYPDOCID")));
		}

	}
	/**
	 * Shows msg in a non-cancelable dialog with a single OK button; the cancel button is hidden.
	 */
	public void Alert_Error(String msg){
		View v = getLayoutInflater().inflate(R.layout.layout_alert_exception, null);

		TextView title= (TextView) v.findViewById(R.id.title_message);
		TextView message = (TextView) v.findViewById(R.id.message);
		Button ok = (Button) v.findViewById(R.id.btn_valid);
		Button annuler = (Button) v.findViewById(R.id.btn_annuler);

		annuler.setVisibility(View.GONE);
		title.setText(getResources().getString(R.string.Information));

		message.setText(msg);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setCancelable(false);
		dialog.setView(v);

		final AlertDialog ad = dialog.create();
		ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		annuler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});

		ad.show();
	}
	/**
	 * Edits a note in a larger dialog, starting from note_cli's trimmed text with the cursor at
	 * its end. Validate writes the trimmed result back to note_cli; cancel leaves it unchanged.
	 */
	public void AlertNote(final EditText note_cli){

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		View view = getLayoutInflater().inflate(R.layout.layout_alert_note, null);

		final EditText note = (EditText) view.findViewById(R.id.client_note);
		TextView title_note = (TextView) view.findViewById(R.id.title_note);
		title_note.setText(R.string.client_note);
		Button btn_valid_cont_principal = (Button) view.findViewById(R.id.btn_valid);
		Button btn_annuler_cont_principal = (Button) view.findViewById(R.id.btn_annuler);

		note.setText(note_cli.getText().toString().trim());
        note.setSelection(note_cli.getText().toString().trim().length());

		dialog.setView(view);

		final AlertDialog ad = dialog.create();
		ad.setCancelable(false);
		ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		btn_valid_cont_principal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				note_cli.setText(note.getText().toString().trim());
				ad.dismiss();
			}
		});

		btn_annuler_cont_principal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		ad.show();
	}
	/**
	 * TRNID, TTRNID, TIRCAM and DOSID each run reccupererInfoTournee again and read one column
	 * from its first row, giving 0 when the query returns no row.
	 */
	public int TRNID(){
		Cursor c;
		int TRNID;
		c= db.reccupererInfoTournee();
		c.moveToFirst();
		if(c.getCount()>0){
			TRNID = c.getInt(c.getColumnIndex("TRNId"));
		}else{
			TRNID = 0;
		}
		c.close();
		return TRNID;
	}
	public int TTRNID(){
		Cursor c;
		int ID;
		c= db.reccupererInfoTournee();
		c.moveToFirst();
		if(c.getCount()>0){
			ID = c.getInt(c.getColumnIndex("TTRNID"));
		}else{
			ID = 0;
		}
		c.close();
		return ID;
	}
	public int TIRCAM(){
		Cursor c;
		int CAM ;
		c= db.reccupererInfoTournee();
		c.moveToFirst();
		if(c.getCount()>0){
			CAM = c.getInt(c.getColumnIndex("TIRCAM"));
		}else{
			CAM = 0;
		}
		c.close();
		return CAM;
	}
	public int DOSID(){
		Cursor c;
		int ID;
		c= db.reccupererInfoTournee();
		c.moveToFirst();
		if(c.getCount()>0){
			ID = c.getInt(c.getColumnIndex("DOSID"));
		}else{
			ID = 0;
		}
		c.close();
		return ID;
	}
	/**
	 * Reads the size bits of screenLayout; onCreate uses the result to choose orientation and
	 * which validate control stays visible.
	 */
	public boolean isTablet(Context context) {
		boolean xlarge;
		boolean test =false;
		// Both large and extra-large screens count as tablets.
		xlarge = ((context.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

		if((context.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_LARGE){
			test = true;
		}
		if (xlarge  || test) {
			return true;
		}else {
			return false;
		}
	}
}
