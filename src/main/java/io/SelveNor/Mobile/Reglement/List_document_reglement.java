/*
 * Lets the user split a customer payment across that customer's open documents. Picking a customer
 * opens List_tiers_reglement with request code 1. Its result fills the header and makes BindData
 * load the customer's documents into a non-recycling list. There the user ticks rows and edits the
 * amount of each. validateImputationReg reads every row back from its view, checks each ticked
 * line against its document record, and writes the lines to a memory table inside one database
 * transaction. If all lines pass, it returns the net amount with result code 2. onStart clears
 * that memory table, and onStop saves the customer id and typed amount to the "fiche_client"
 * preferences.
 */
package io.SelveNor.Mobile.Reglement;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import io.SelveNor.Mobile.ContentSpinner.ListContentSpinner;
import io.SelveNor.Mobile.ContentSpinner.SpinAdapter;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The activity's shared state is the open DBAdapter, id_client (set from the picker result) and
 * montant_cli (set at validation); onStop persists both of them.
 */
public class List_document_reglement extends AppCompatActivity {

    Button valid_calcul_reg ;
    private Intent nouveau_reglement ;
    private Intent list_tiers_reglement ;
    ImageView cherche_client ;
    ImageView calcul_montant ;
    TextView code_client ;
    TextView id_reglement ;
    TextView societe ;
    TextView solde_client ;
    TextView plafond_credit_client ;
    TextView ecart_client ;
    TextView date_cheque ;
    TextView date_versement ;
    Switch switch_ena_dis_iputation ;
    FrameLayout framelayout_activate ;
    FrameLayout framelayout_not_doc_found ;
    EditText  montant ;
    EditText reference ;
    EditText note_cli;
    LinearLayout switch_ena_disab_imputation ;
    LinearLayout layout_imputation ;
    private DateFormat f_date_create;
    private DateFormat f_date_update;
    private DateFormat datef;
    private DecimalFormat df;
    Spinner mode_reg ;
    ListView list_doc_reglement ;
    /**
     * Holds the customer id as text from the picker result, and is null until a customer is
     * chosen. BindData parses it with Integer.valueOf, so it must hold digits by then.
     */
    String id_client ;
    String credit_client ;
    /**
     * The amount typed in montant at the last validation, or "0" when the field was empty. It
     * stays null if validation never ran, and onStop stores whatever it holds.
     */
    String montant_cli ;
    /**
     * Cloned from the shared Format.nf so that applying "#0.000" here leaves the shared formatter
     * unchanged. Row amounts are shown with exactly three decimals, so 12.5 appears as 12.500 when
     * the separator is a point.
     */
    DecimalFormat format = (DecimalFormat) Format.nf.clone();
    LinearLayout global_layout_imputation;
    ImageView img_view_valid_calcul_reg ;
    ListContentSpinner content_spinner;
    DBAdapter db ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_document_reglement);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The database stays open for the whole life of the activity, because every handler and
        // the list adapter use it; onDestroy closes it.
        db = new DBAdapter(this);
        db.open() ;
        // Sets the fixed three-decimal display pattern that bindView applies to every amount in
        // the list.
        format.applyPattern("#0.000");

        content_spinner = new ListContentSpinner(db) ;

        img_view_valid_calcul_reg =(ImageView) findViewById(R.id.img_view_valid_calcul_reg) ;

        valid_calcul_reg = (Button) findViewById(R.id.valid_calcul_reg);

        list_doc_reglement =(ListView) findViewById(R.id.list_doc_reglement) ;

        nouveau_reglement = new Intent(List_document_reglement.this, Reglement.class);

        list_tiers_reglement = new Intent(List_document_reglement.this, List_tiers_reglement.class);

        code_client = (TextView) findViewById(R.id.code_client);

        societe = (TextView) findViewById(R.id.societe_client);

        id_reglement = (TextView) findViewById(R.id.id_reglement);

        date_cheque =  (TextView) findViewById(R.id.edit_date_cheque);

        date_versement =  (TextView) findViewById(R.id.edit_date_echeance);

        solde_client =(TextView) findViewById(R.id.solde_client) ;

        plafond_credit_client =(TextView) findViewById(R.id.plafond_credit_client) ;

        ecart_client =(TextView) findViewById(R.id.ecart_client) ;

        reference =(EditText) findViewById(R.id.edit_reference) ;

        montant =(EditText) findViewById(R.id.edit_montant_reg) ;

        note_cli =(EditText) findViewById(R.id.edit_note_reglement) ;

        cherche_client = (ImageView) findViewById(R.id.img_edit_client_tel);

        calcul_montant = (ImageView) findViewById(R.id.img_calcul_montant);

        mode_reg = (Spinner) findViewById(R.id.client_spinner_mode_reglement);

        global_layout_imputation =(LinearLayout) findViewById(R.id.global_layout_imputation) ;

        layout_imputation =(LinearLayout) findViewById(R.id.layout_imputation) ;

        switch_ena_disab_imputation =(LinearLayout) findViewById(R.id.switch_ena_disab_imputation) ;

        framelayout_activate =(FrameLayout) findViewById(R.id.framelayout_activate) ;

        framelayout_not_doc_found =(FrameLayout) findViewById(R.id.framelayout_not_doc_found);

        switch_ena_dis_iputation =(Switch) findViewById(R.id.switch_ena_dis_iputation) ;

        // Tablets are locked to landscape and use the Button, while phones are locked to portrait
        // and use the ImageView. Each hides the other control, and both controls run the same
        // validation.
        if(isTablet(List_document_reglement.this)){

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            img_view_valid_calcul_reg.setVisibility(View.GONE);

        }else{

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            valid_calcul_reg.setVisibility(View.GONE); ;
        }

        // "#.###" keeps at most three decimals and drops trailing zeros. Validation uses it to
        // round each amount before comparing it with the database cap.
        df = (DecimalFormat) Format.nf.clone();
        df.applyPattern("#.###");

        img_view_valid_calcul_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateImputationReg();
            }
        });

        valid_calcul_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateImputationReg();
            }
        });
        System.out.println("Montant client est : "+montant_cli);

        cherche_client.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Request code 1 is matched in onActivityResult, which also requires result code 1
                // before it reads the returned customer.
                startActivityForResult(list_tiers_reglement, 1);

            }
        });

        // Both date fields start at today in dd-MM-yyyy form, with zero-padded day and month.
        datef = new SimpleDateFormat("dd-MM-yyyy");
        f_date_create = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        date_cheque.setText(datef.format(Calendar.getInstance().getTime())) ;

        date_versement.setText(datef.format(Calendar.getInstance().getTime())) ;


        date_cheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker always opens on today's date, not on the date already shown in the
                // field.
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpd = new DatePickerDialog(
                        List_document_reglement.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based, hence the +1. Day 5 of month index 2
                                // gives "5-3-" followed by the year, with no zero padding, unlike
                                // the initial text written by datef.
                                date_cheque.setText(dayOfMonth + "-" + (monthOfYear + 1)+ "-" + year);
                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            }
        });


        date_versement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpd = new DatePickerDialog(
                        List_document_reglement.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                date_versement.setText(dayOfMonth + "-" + (monthOfYear + 1)+ "-" + year);
                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            }
        });

        // The payment-mode choices come from the database through ListContentSpinner.
        SpinAdapter L_mode_reg =new SpinAdapter(List_document_reglement.this, -1, content_spinner.ListModeReglement());

        mode_reg.setAdapter(L_mode_reg);

        layout_imputation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The note field is edited through the AlertNote dialog rather than typed into directly.
        note_cli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertNote();
            }
        });

        // Checked hides the per-document section and clears the frame background; unchecked shows
        // the section again with its background colour.
        switch_ena_dis_iputation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked == true){

                    layout_imputation.setVisibility(View.GONE);

                    framelayout_activate.setBackgroundResource(0);

                }else if (isChecked == false){
                    layout_imputation.setVisibility(View.VISIBLE);

                    framelayout_activate.setBackgroundResource(R.color.bg_frame_imputation);

                }

            }
        });

        // The whole imputation area stays hidden until a customer is returned by the picker, which
        // makes it visible.
        global_layout_imputation.setVisibility(View.GONE);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, including when it returns from the customer
        // picker. Lines stored by an earlier validation are therefore removed before new ones can
        // be inserted.
        db.TruncateMemoireRegEch();
    }

    /**
     * Copies the current note, trimmed, into the dialog and places the cursor at its end. OK
     * writes the trimmed text back to note_cli, and Cancel discards the edit. The dialog cannot be
     * cancelled by Back or an outside tap, so one of the two buttons must close it.
     */
    public void AlertNote(){

        AlertDialog.Builder dialog = new AlertDialog.Builder(List_document_reglement.this);
        final View view = getLayoutInflater().inflate(R.layout.layout_alert_note, null);
        final EditText note =(EditText) view. findViewById(R.id.client_note);

        TextView title_note =(TextView) view. findViewById(R.id.title_note);

        title_note.setText(R.string.client_note);
        Button btn_valid_cont_principal = (Button)view. findViewById(R.id.btn_valid);
        Button btn_annuler_cont_principal = (Button) view.findViewById(R.id.btn_annuler);

        note.setText(note_cli.getText().toString().trim());

        note.setSelection(note_cli.getText().toString().trim().length());

        dialog.setView(view);
        final AlertDialog ad = dialog.create();
        ad.setCancelable(false);
        // A transparent window background means only the inflated layout's own background is
        // drawn.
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
     * Reacts only to the customer picker (request 1) returning result 1. It reads the code,
     * company name, id and balance extras from data, fills the header, then calls BindData, which
     * needs id_client to be set first.
     */
    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {

        if (resultcode==1 && requestcode==1){

            global_layout_imputation.setVisibility(View.VISIBLE);

            String code_cli ="" ;
            String nom_societe ="";
            code_cli = data.getExtras().getString("code_client_reglement");
            nom_societe = data.getExtras().getString("name_tiers_reglement");
            id_client =data.getExtras().getString("id_client_reglement");
            credit_client =data.getExtras().getString("solde_client_reglement");

            code_client.setText(code_cli);
            societe.setText(nom_societe);
            plafond_credit_client.setText("300.000 DT");
            ecart_client.setText("0.000 DT");
            // The balance text is shown as returned, with " DT" appended; it is not reformatted.
            solde_client.setText(credit_client+" DT");

            BindData();


        }}

    /**
     * Validates the ticked document lines and returns their net total to the caller. Inserts from
     * earlier lines are committed only when no line was rejected. Any exception, such as
     * unparsable text or a missing document record, is shown by Alert_Error and rolls back the
     * whole transaction. A zero amount accepts any net total. A non-zero amount must be at least
     * the net total: with 100 typed and ticked lines of 80 and 40 plus a type-4 line of 30, the
     * net is 90, so the screen returns "90.0".
     */
    public void validateImputationReg() {

        db.beginTransaction();

        int ligne_rejetee=0 ;
        try {

            double mnt_vente = 0, mnt_retour = 0;
            // An empty field counts as zero. Text that Double.valueOf cannot parse throws and
            // lands in the catch.
            montant_cli = montant.getText().toString().trim().length() == 0 ? "0" : montant.getText().toString().trim();

            // A zero amount means there is no target to check against, so the net of the ticked
            // lines becomes the payment amount.
            if(Double.valueOf(montant_cli)==0){

                for(int i = 0; i < list_doc_reglement.getCount(); i++) {

                    // Rows are read back from their views rather than from the cursor, so the
                    // checks use what the user sees or has edited in each row, on screen or not.
                    CheckBox checkBox =(CheckBox) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.checkbox_doc_reglement)   ;
                    TextView echid =(TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.echid)   ;
                    TextView docnum =(TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.numero_document_vente)   ;
                    TextView docdate =(TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.date_document_vente)   ;
                    TextView dateecheance =(TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.dateecheance)   ;
                    TextView total_mnt =(TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.montant_net_doc_vente)   ;
                    TextView mnt_payer =(TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.montant_payer_document_vente)   ;
                    EditText reste_reglement =(EditText) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.montant_document_vente)   ;
                    TextView tv_doc_type =(TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.doc_type)   ;

                    // Every row's amount is parsed before the tick is tested, so a row that is not
                    // ticked still throws if its text is not a number.
                    double tot_mnt =Double.valueOf(reste_reglement.getText().toString().trim()) ;

                    if (checkBox.isChecked()){

                        // document type 4 counts as a return
                        if (Integer.valueOf(tv_doc_type.getText().toString().trim())==4){

                            mnt_retour = mnt_retour +tot_mnt ;

                        }else{
                            mnt_vente = mnt_vente +tot_mnt ;

                        }

                        // Looks up the document by its number. With no matching row, the first
                        // getDouble throws and the catch rolls the transaction back.
                        Cursor info_doc =db.recupererListFactureByDOCNUM(docnum.getText().toString().trim());
                        info_doc.moveToFirst();

                        System.out.println("Test Mnt est : "+info_doc.getDouble(5));

                        double mnt_tot =Double.valueOf(df.format(Double.valueOf(total_mnt.getText().toString().trim()))) ;
                        double mnt_paye =Double.valueOf(df.format(Double.valueOf(mnt_payer.getText().toString().trim()))) ;
                        // Rounding before the comparison keeps sub-thousandth noise from tripping
                        // the cap: 12.3456 becomes 12.346.
                        double mnt_regle =Double.valueOf(df.format(Double.valueOf(reste_reglement.getText().toString().trim()))) ;


                        // Column 5 of the first matching document row caps the amount entered on
                        // this line. The first row over its cap stops the loop, and ligne_rejetee = 1
                        // keeps the screen open.
                        if (mnt_regle > info_doc.getDouble(5)){

                            ligne_rejetee=1 ;
                            info_doc.close();
                            Alert_Test_Montant_ligne(docnum.getText().toString());
                            break ;
                        }

                        // Stores the line in the memory table. The last computed value is the
                        // amount still due after this payment: column 4 minus column 10 minus the
                        // amount entered, so 500 − 200 − 120 gives 180.
                        db.insertReglementEchMem(1, 0,Integer.valueOf(echid.getText().toString().trim()), docnum.getText().toString(),
                                docdate.getText().toString(), dateecheance.getText().toString(),
                                Double.valueOf(total_mnt.getText().toString().trim()), Double.valueOf(reste_reglement.getText().toString().trim()),
                                info_doc.getDouble(4)-info_doc.getDouble(10)-Double.valueOf(reste_reglement.getText().toString().trim()), null, null, null, null, null ,null, null);
                        info_doc.close();


                    }

                }

                // Returns the net of sales minus returns as text with result code 2;
                // nouveau_reglement serves only as the result carrier. Sales of 150 and returns of
                // 30 give "120.0".
                if (ligne_rejetee==0 ){

                    nouveau_reglement.putExtra("montant_reglement", String.valueOf(mnt_vente-mnt_retour));
                    setResult(2, nouveau_reglement);
                    finish();
                }

            }else{

                // Same per-line checks and inserts as the zero-amount branch; only the final
                // comparison with the typed amount differs.
                for(int i = 0; i < list_doc_reglement.getCount(); i++) {

                    CheckBox checkBox =(CheckBox) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.checkbox_doc_reglement)   ;
                    TextView echid =(TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.echid)   ;
                    TextView docnum =(TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.numero_document_vente)   ;
                    TextView docdate =(TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.date_document_vente)   ;
                    TextView dateecheance =(TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.dateecheance)   ;
                    TextView total_mnt =(TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.montant_net_doc_vente)   ;
                    TextView mnt_payer =(TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.montant_payer_document_vente)   ;
                    EditText reste_reglement =(EditText) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.montant_document_vente)   ;
                    TextView tv_doc_type =(TextView) list_doc_reglement.getAdapter().getView(i, null, list_doc_reglement).findViewById(R.id.doc_type)   ;

                    double tot_mnt =Double.valueOf(reste_reglement.getText().toString().trim());

                    if (checkBox.isChecked()){

                        // document type 4 counts as a return
                        if (Integer.valueOf(tv_doc_type.getText().toString().trim())==4){

                            mnt_retour = mnt_retour +tot_mnt ;

                        }else{
                            mnt_vente = mnt_vente +tot_mnt ;

                        }

                        Cursor info_doc =db.recupererListFactureByDOCNUM(docnum.getText().toString().trim());
                        info_doc.moveToFirst();

                        System.out.println("Test Mnt est : "+info_doc.getDouble(5));

                        double mnt_tot =Double.valueOf(df.format(Double.valueOf(total_mnt.getText().toString().trim()))) ;
                        double mnt_paye =Double.valueOf(df.format(Double.valueOf(mnt_payer.getText().toString().trim()))) ;
                        double mnt_regle =Double.valueOf(df.format(Double.valueOf(reste_reglement.getText().toString().trim()))) ;

                        if (mnt_regle > info_doc.getDouble(5)){

                            ligne_rejetee=1 ;
                            info_doc.close();
                            Alert_Test_Montant_ligne(docnum.getText().toString());
                            break ;
                        }

                        db.insertReglementEchMem(1, 0,Integer.valueOf(echid.getText().toString().trim()), docnum.getText().toString(),
                                docdate.getText().toString(), dateecheance.getText().toString(),
                                Double.valueOf(total_mnt.getText().toString().trim()), Double.valueOf(reste_reglement.getText().toString().trim()),
                                info_doc.getDouble(4)-info_doc.getDouble(10)-Double.valueOf(reste_reglement.getText().toString().trim()), null, null, null, null, null ,null, null);
                        info_doc.close();


                    }


                }

                if (ligne_rejetee==0 ){

                    // When the net of the ticked lines exceeds the typed amount, the stored lines
                    // are cleared and the screen stays open with a warning. The transaction is
                    // still marked successful, so the table ends up empty.
                    if ((mnt_vente-mnt_retour)>Double.valueOf(montant_cli)){

                        db.TruncateMemoireRegEch();

                        Alert_Test_Montant();

                    }else{

                        nouveau_reglement.putExtra("montant_reglement", String.valueOf(mnt_vente-mnt_retour));
                        setResult(2, nouveau_reglement);
                        finish();
                    }



                }


            }

            // This is reached both after finish() and after a rejected line, but the inserts made
            // up to that point are committed only when no line was rejected.
            if (ligne_rejetee==0 ){
                db.setTransactionSuccessful();
            }

        } catch (Exception ex) {
            // Only the exception message is shown, and the user stays on the screen.
            Alert_Error(ex.getMessage());
        }finally{
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise every
            // insert made in this call is undone.
            db.endTransaction();
        }
    }


    /**
     * Reads the size bits of screenLayout through SCREENLAYOUT_SIZE_MASK. Normal and small screens
     * return false.
     */
    public static boolean isTablet(Context context) {

        // Large and extra-large screens both count as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Informational dialog whose single OK button only closes it.
     */
    public void Alert_Error(String error) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(List_document_reglement.this);
        dialog.setTitle(getResources().getString(R.string.Information));
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage(error);
        dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }


    /**
     * Loads the documents of id_client. An empty result closes the cursor and shows the "no
     * document" panel in place of the list, the switch and the frame. Otherwise the new adapter
     * takes ownership of the cursor.
     */
    public void BindData (){

        Cursor c = db
                .recupererListFactureByTirID(Integer.valueOf(id_client));

        if(c.getCount()==0){

            c.close();
            framelayout_not_doc_found.setVisibility(View.VISIBLE);
            framelayout_activate.setVisibility(View.GONE);
            list_doc_reglement.setVisibility(View.GONE);
            switch_ena_disab_imputation.setVisibility(View.GONE);

        }else{

            framelayout_not_doc_found.setVisibility(View.GONE);
            framelayout_activate.setVisibility(View.VISIBLE);
            list_doc_reglement.setVisibility(View.VISIBLE);
            switch_ena_disab_imputation.setVisibility(View.VISIBLE);

            // changeCursor(null) closes the previous adapter's cursor before it is replaced, so an
            // earlier customer's cursor does not stay open.
            if (list_doc_reglement.getAdapter() != null) {
                ((CursorAdapter) list_doc_reglement.getAdapter()).changeCursor(null);
            }
            // A fresh adapter also starts a fresh row-view cache, so views built for the previous
            // customer are never reused.
            AdapterListDoc adapterListDoc = new AdapterListDoc(List_document_reglement.this,c,db);
            list_doc_reglement.setAdapter(adapterListDoc);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the db.open() in onCreate; nothing may touch db after this.
        db.close();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Writes the customer id and last amount with commit, which is synchronous, so both values
        // are stored before the activity stops. Either value may still be null at this point.
        SharedPreferences settings = getSharedPreferences("fiche_client", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_tir_id",id_client);
        editor.putString("shared_montant",montant_cli);
        editor.commit();

    }

    /**
     * Shown when the net of the ticked lines exceeds the amount typed by the user.
     */
    public void Alert_Test_Montant (){

        AlertDialog.Builder dialog = new AlertDialog.Builder(List_document_reglement.this);
        dialog.setTitle(getResources().getString(R.string.Information));
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage(getResources().getString(R.string.test_mnt_a_regler));
        dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    /**
     * Shown for the first line whose amount exceeds its document cap; the document number is
     * appended to the message.
     */
    public void Alert_Test_Montant_ligne (String doc){

        AlertDialog.Builder dialog = new AlertDialog.Builder(List_document_reglement.this);
        dialog.setTitle(getResources().getString(R.string.Information));
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage(getResources().getString(R.string.test_mnt_a_regler_ligne)+" "+doc+" !!!");
        dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    /**
     * Binds one document row per cursor record. Besides the visible values, it fills hidden fields
     * (ECHID, ECHDATE, TYPDOCID) that validation reads back from the views.
     */
    public class AdapterListDoc extends CursorAdapter {
        Context context ;
        DBAdapter db ;

        public AdapterListDoc(Context context, Cursor c, DBAdapter db) {
            super(context, c);
            this.context=context ;
            this.db=db ;
        }

        /**
         * Rows are not recycled: each position keeps its own view, so a check or amount stays with
         * its row when it scrolls away, and the validation reads every row through getView.
         */
        SparseArray<View> lignes = new SparseArray<View>();

        /**
         * IGNORE_ITEM_VIEW_TYPE tells ListView not to recycle these views, so each cached row view
         * stays with its own position.
         */
        @Override
        public int getItemViewType(int position) {
            return IGNORE_ITEM_VIEW_TYPE;
        }

        /**
         * The first request for a position builds the row via super.getView, which calls newView
         * and bindView, and caches it. Later requests return the same view, so ticks and edited
         * amounts are kept, and convertView is ignored.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v=lignes.get(position) ;

            if(v==null){
                v = super.getView(position, null, parent);
                lignes.put(position, v);
            }
            return v;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {

            // Inflates against the parent for layout parameters without attaching the view;
            // ListView attaches it itself.
            return LayoutInflater.from(context).inflate(R.layout.adapter_list_document_reglement, parent, false);

        }

        @Override
        public void bindView(final View view, final Context context, final Cursor cursor) {

            TextView numero_document_vente =(TextView) view.findViewById(R.id.numero_document_vente) ;

            TextView date_document_vente =(TextView) view.findViewById(R.id.date_document_vente) ;

            TextView montant_net_doc_vente =(TextView) view .findViewById(R.id.montant_net_doc_vente);

            TextView montant_payer_document_vente =(TextView) view.findViewById(R.id.montant_payer_document_vente) ;

            TextView montant_document_vente =(TextView) view.findViewById(R.id.montant_document_vente) ;

            TextView echid =(TextView) view.findViewById(R.id.echid) ;

            TextView dateecheance =(TextView) view.findViewById(R.id.dateecheance) ;

            TextView doc_type =(TextView) view.findViewById(R.id.doc_type);

            numero_document_vente.setText(cursor.getString(cursor
                    .getColumnIndex("DOCNUM")));

            date_document_vente.setText(cursor.getString(cursor
                    .getColumnIndex("DATECREATE")));

            // Stored amounts may use a comma as the decimal separator, so it is replaced by a
            // point before parsing. "12,5" becomes 12.5, then appears with three decimals.
            montant_net_doc_vente.setText(format.format(Double.valueOf(cursor.getString(cursor
                    .getColumnIndex("DOCMNTTTC")).replaceAll(",", "."))));

            montant_payer_document_vente.setText(format.format(Double.valueOf(cursor.getString(cursor
                    .getColumnIndex("ECHMNTREGLE")).replaceAll(",", "."))));

            // This editable amount starts at the document's amount to pay, and validation reads
            // whatever the user leaves in it.
            montant_document_vente.setText(format.format(Double.valueOf(cursor.getString(cursor
                    .getColumnIndex("DOCMNTAREGLER")).replaceAll(",", "."))));

            echid.setText(cursor.getString(cursor
                    .getColumnIndex("ECHID")));

            dateecheance.setText(cursor.getString(cursor
                    .getColumnIndex("ECHDATE")));

            // The document type is kept as text in the row; validation parses it and counts type 4
            // as a return.
            doc_type.setText(cursor.getString(cursor
                    .getColumnIndex("TYPDOCID")));

        }
    }

    public class Calcul_Montant_Reglement extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
}
