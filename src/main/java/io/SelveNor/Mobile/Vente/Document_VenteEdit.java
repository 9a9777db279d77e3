/*
 * Shows one sale document for one customer and records cash or cheque payments against it. The
 * screen shows the document's number, date, total, remaining amount and lines, plus the customer's
 * balance. onCreate binds the views and takes the customer and document ids from the launching
 * intent, or else from preferences that onStop writes; onStart reloads every displayed value from
 * DBAdapter each time the screen becomes visible. Each payment button opens alertPaiement, which
 * checks the typed amount and starts InsetReglement. That task reads the dialog values on the UI
 * thread, then writes the payment and updates the document and balance inside one database
 * transaction, as the case requires.
 */
package io.SelveNor.Mobile.Vente;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Document_VenteEdit extends AppCompatActivity {


    /**
     * Opened in onCreate. onStart, the payment dialog, the helper queries and the background task
     * all use this one adapter.
     */
    DBAdapter db;
    TextView title_no_document, title_date_document, mnt_tot_document, title_tiers_doc, reste_mnt_document, value_solde_profil;
    ListView list_articles_profil_his_vente;
    /**
     * Both ids stay as text and are parsed with Integer.valueOf at each use, so a null or
     * non-numeric id fails at the first query in onStart.
     */
    String tirid;
    String docid;
    ListArticleHisDocumentVente articleHisDocumentVente;
    Button reg_espece, reg_cheque;


    /**
     * Shared by every display and by the task; InsetReglement.onPreExecute calls applyPattern on
     * it, so all formatting done afterwards uses "#0.000".
     */
    DecimalFormat format = (DecimalFormat) Format.nf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document__vente_edit);
        //Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //database
        db = new DBAdapter(this);
        db.open();

        title_no_document = (TextView) findViewById(R.id.title_no_document);
        title_date_document = (TextView) findViewById(R.id.title_date_document);
        mnt_tot_document = (TextView) findViewById(R.id.mnt_tot_document);
        title_tiers_doc=(TextView)findViewById(R.id.title_tiers_doc);
        value_solde_profil=(TextView)findViewById(R.id.value_solde_profil);
        reste_mnt_document=(TextView)findViewById(R.id.reste_mnt_document);
        list_articles_profil_his_vente=(ListView)findViewById(R.id.list_articles_profil_his_vente);
        reg_cheque=(Button)findViewById(R.id.reg_cheque);
        reg_espece=(Button)findViewById(R.id.reg_espece);
        // An intent with extras supplies both ids; otherwise the values saved by onStop are
        // restored.
        Bundle extra = getIntent().getExtras();
        if(extra != null)
        {
            tirid = extra.getString("TIRID");
            docid = extra.getString("DOCID");
        }
        else
        {
            final SharedPreferences settings = getSharedPreferences("SHARED", Context.MODE_PRIVATE);
            // The fallback is the field's current value, which is null on a fresh instance, so a
            // missing saved key leaves the id null.
            tirid = settings.getString("SHARED_TIRID",tirid);
            docid = settings.getString("SHARED_DOCID", docid);
        }

        // The third argument of alertPaiement becomes the task's mode_reg_id: 1 for cash, 2 for
        // cheque.
        reg_espece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View layout = getLayoutInflater().inflate(R.layout.test_layout_paiement_espece, null);
                alertPaiement("Paiement "+reg_espece.getText().toString().trim(), layout,1);
            }
        });
        reg_cheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View layout = getLayoutInflater().inflate(R.layout.test_layout_paiement_cheque, null);
                alertPaiement("Paiement "+reg_cheque.getText().toString().trim(), layout, 2);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each of these cursors is read right after moveToFirst with no row check, so an empty
        // result makes the following getString or getDouble throw.
        Cursor InfoTiers =db.recupererInfoTiers(Integer.valueOf(tirid));
        InfoTiers.moveToFirst();
        Cursor doc_info = db.recupererInfoDocVenteEntProfil(Integer.valueOf(docid));
        doc_info.moveToFirst();

        Cursor C_solde_cli = db.recupererSoldeTiers(Integer.valueOf(tirid));
        C_solde_cli.moveToFirst();

        Cursor list_art = db.recupererListArticleHisVente(Integer.valueOf(docid));
        list_art.moveToFirst();

        title_no_document.setText("BL No "+doc_info.getString(doc_info.getColumnIndex("DOCNUM")));
        // The input pattern is the one InsetReglement uses to write datecreate, so timestamps
        // written by this screen parse back here.
        SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
        SimpleDateFormat format_date_out  = new SimpleDateFormat("dd-MM-yyyy  HH:mm");

        Date date_doc = null;
        // A parse failure is only logged, and date_doc is then still null when it reaches format.
        try {
            date_doc = format_date.parse(doc_info.getString(doc_info.getColumnIndex("DATECREATE")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        title_date_document.setText(format_date_out.format(date_doc));
        mnt_tot_document.setText(format.format(doc_info.getDouble(doc_info.getColumnIndex("DOCMNTTTC")))+" TND");
        title_tiers_doc.setText(InfoTiers.getString(InfoTiers.getColumnIndex("TIRSOCIETE")));
        //test mnt
        if(C_solde_cli.getDouble(1)>0){
            value_solde_profil.setTextColor(getResources().getColor(R.color.bg_alert_valid_credit));
            value_solde_profil.setText(format.format(C_solde_cli.getDouble(1)) + " TND");
        }else{
            value_solde_profil.setTextColor(getResources().getColor(R.color.green));
            value_solde_profil.setText(format.format(C_solde_cli.getDouble(1)) + " TND");
        }

        // DOCMNTAREGLER is the amount still to be settled on this document, while mnt_tot_document
        // shows the full DOCMNTTTC total.
        reste_mnt_document.setText(format.format(doc_info.getDouble(doc_info.getColumnIndex("DOCMNTAREGLER")))+" TND");

        // The adapter is rebuilt over a fresh cursor on every onStart, so the line list reflects
        // the database each time the screen returns.
        articleHisDocumentVente= new ListArticleHisDocumentVente(Document_VenteEdit.this, list_art);
        list_articles_profil_his_vente.setAdapter(articleHisDocumentVente);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Saving both ids lets a later onCreate without extras rebuild the same screen.
        final SharedPreferences settings = getSharedPreferences("SHARED", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("SHARED_TIRID", tirid);
        editor.putString("SHARED_DOCID", docid);
        editor.commit();
    }

    /**
     * Builds and shows the payment dialog from an inflated layout. id_reg picks the mode label and
     * is passed on unchanged to the task.
     */
    public void alertPaiement(String title, View v,final int id_reg) {

        // The figure shown as the current document amount is the sales total minus the returns
        // total. For example, sales 200 and returns 50 give 150.
        double max_total_vente = db.getTotalVente();
        double max_total_retour = db.getTotalRetour();
        final double max_total_final = max_total_vente - max_total_retour;
        final String tot_final = format.format(max_total_final);

        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        ImageView btn_valider_paiement = (ImageView) v.findViewById(R.id.btn_valider_paiement);
        ImageView btn_annuler_paiement = (ImageView) v.findViewById(R.id.btn_annuler_paiement);
        TextView title_paiement = (TextView) v.findViewById(R.id.title_paiement);
        final TextView solde_paiement = (TextView) v.findViewById(R.id.solde_paiement);
        TextView plafond_autorise = (TextView) v.findViewById(R.id.sous_title_plafond_autorise);
        final TextView tv_reference_cheque = (TextView) v.findViewById(R.id.tv_reference_cheque);
        TextView reg_no_chq = (TextView) v.findViewById(R.id.reg_no_chq);
        final TextView mnt_doc_courant = (TextView) v.findViewById(R.id.mnt_total_vente);
        final EditText mnt_reglement = (EditText) v.findViewById(R.id.mnt_reglement);
        final TextView mnt_solde_current = (TextView) v.findViewById(R.id.tv_mnt_reg_credit);
        final TextView mnt_reglement_current = (TextView) v.findViewById(R.id.tv_mnt_reg_vente);
        final TextView tv_reg_reliquat = (TextView) v.findViewById(R.id.tv_reg_reliquat);
        final TextView title_total_paiement = (TextView) v.findViewById(R.id.title_total_paiement);
        // The balance is queried again here rather than reused from onStart, so a payment recorded
        // since then is included.
        Cursor C_solde_cli = db.recupererSoldeTiers(Integer.valueOf(tirid));
        C_solde_cli.moveToFirst();
        title_paiement.setText(title);
        solde_paiement.setText(String.valueOf(format.format(C_solde_cli.getDouble(1))));
        // tot_final is formatted text that is parsed back here and in totclient, so both values
        // carry the format's rounding.
        mnt_doc_courant.setText(format.format(Double.valueOf(tot_final)));
        // totclient is the balance plus the sales-minus-returns figure and sets the upper bound
        // for the typed amount. For example, balance 40 and figure 150 give 190.
        final double totclient = C_solde_cli.getDouble(1) + Double.valueOf(tot_final);
        title_total_paiement.setText(String.valueOf("Total Solde : " + format.format(totclient)));

        dialog.setView(v);
        final AlertDialog ad = dialog.create();
        // Because the dialog is not cancelable, only the two image buttons can close it.
        ad.setCancelable(false);
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_valider_paiement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a plain decimal number, such as "12", "12.5" or ".5", is read; a lone
                // separator or any other text gets the amount error.
                if(mnt_reglement.getText().toString().trim().matches("\\d+\\.?\\d*|\\.\\d+")) {
                    // Accepted range is 0 <= amount < totclient + 0.5. E.g. with totclient 150 the
                    // largest accepted entry is just under 150.5.
                    if (Double.valueOf(mnt_reglement.getText().toString().trim()) >= totclient + 0.5 || Double.valueOf(mnt_reglement.getText().toString().trim()) < 0) {
                        Alert_test_Mnt_Reglement();

                    } else {
                        // The text of the chosen button becomes mode_reglement. The dialog's own
                        // views are handed over, and the task reads their text before it runs.
                        InsetReglement insetReglement = new InsetReglement((id_reg == 1 ? reg_espece : reg_cheque).getText().toString().trim(),mnt_solde_current, mnt_reglement_current, mnt_reglement, mnt_doc_courant, solde_paiement, tv_reference_cheque, id_reg);
                        // doInBackground never reads its parameters, so the empty string only
                        // satisfies the signature.
                        insetReglement.execute("");

                        // Dismissing is only safe at this point because execute runs onPreExecute
                        // synchronously on this thread, so the dialog values have already been
                        // copied.
                        ad.dismiss();
                    }
                }else {
                    Alert_test_Mnt_Reglement();
                }
            }
        });
        btn_annuler_paiement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ad.dismiss();
            }
        });
        ad.show();
    }
    /**
     * Shows the amount-out-of-range message. Its OK button only closes the alert.
     */
    public void Alert_test_Mnt_Reglement(){
        final AlertDialog.Builder dialog=new AlertDialog.Builder(Document_VenteEdit.this);
        dialog.setTitle("Error");
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage(getResources().getString(R.string.test_mnt_reglement));
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();
    }
    /**
     * Builds a long toast from a custom layout, placed near the bottom and centred horizontally.
     */
    public void showToast(String msg){
        Context context = getApplicationContext();
        View customToastroot =  getLayoutInflater().inflate(R.layout.layout_customer_toast, null);
        TextView title_toast = (TextView) customToastroot.findViewById(R.id.textViewToast);
        title_toast.setText(msg);
        Toast customtoast = new Toast(context);
        customtoast.setView(customToastroot);
        customtoast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0 , 60);
        customtoast.setDuration(Toast.LENGTH_LONG);
        customtoast.show();
    }
    /**
     * Shows the given text in an error alert with a single OK button.
     */
    public void Alert_Error(String error){
        final AlertDialog.Builder dialog=new AlertDialog.Builder(Document_VenteEdit.this);
        dialog.setTitle("Error");
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage(error);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }
    /**
     * Writes the customer's current balance into the remaining-amount view, using the same colour
     * rule as onStart but without the currency suffix; onPostExecute calls it after a payment is
     * recorded.
     */
    public void setSoldeClient()
    {
        Cursor C_solde_cli = db.recupererSoldeTiers(Integer.valueOf(tirid));
        C_solde_cli.moveToFirst();
        if(C_solde_cli.getDouble(1)>0){
            reste_mnt_document.setTextColor(getResources().getColor(R.color.bg_alert_valid_credit));
            reste_mnt_document.setText(format.format(C_solde_cli.getDouble(1)));
        }else{
            reste_mnt_document.setTextColor(getResources().getColor(R.color.green));
            reste_mnt_document.setText(format.format(C_solde_cli.getDouble(1)));
        }

    }
    // Recuperer infos tournee
    public  int TRNID() {
        // Each call runs its own query and returns the column from the first row, or 0 when the
        // query returns no rows. The task calls the four helpers once per payment insert.
        Cursor infoTournee = db.reccupererInfoTournee();
        infoTournee.moveToFirst();
        return infoTournee.getCount() > 0 ? infoTournee.getInt(infoTournee.getColumnIndex("TRNId")):0;
    }

    public int DOSID() {
        // Same lookup as TRNID, reading DOSID instead.
        Cursor infoTournee = db.reccupererInfoTournee();
        infoTournee.moveToFirst();
        return infoTournee.getCount() > 0 ? infoTournee.getInt(infoTournee.getColumnIndex("DOSID")):0;
    }

    public int TTRNID() {
        // Same lookup as TRNID, reading TTRNID instead.
        Cursor infoTournee = db.reccupererInfoTournee();
        infoTournee.moveToFirst();
        return infoTournee.getCount() > 0 ? infoTournee.getInt(infoTournee.getColumnIndex("TTRNID")):0;
    }

    public int TIRCAM() {
        // Same lookup as TRNID, reading TIRCAM instead.
        Cursor infoTournee = db.reccupererInfoTournee();
        infoTournee.moveToFirst();
        return infoTournee.getCount() > 0 ? infoTournee.getInt(infoTournee.getColumnIndex("TIRCAM")):0;
    }

    /**
     * Records one payment. onPreExecute reads the dialog and database state on the UI thread.
     * doInBackground chooses one of six write cases and returns "1" or "0". The result then goes
     * to onPostExecute, or to onCancelled after an exception.
     */
    public class InsetReglement extends AsyncTask<String, String, String> {

        Cursor infoTiers, infoDevise, solde_tir, info_adr_facturation, info_adr_Livraison;
        String docnum, remisepieds = null, dateupdate, datecreate, new_mnt, parametre, ref_cheque, error;
        /**
         * d_mnt_solde_current and d_mnt_reglement_current select the branch: the first when
         * positive pays the document, otherwise the second when positive pays against the balance.
         */
        double d_mnt_solde_current, d_mnt_reglement_current, mnt_solde_tir, montant_doc_courant;
        TextView mnt_solde_current, mnt_reglement_current, mnt_reglement, mnt_doc_courant, solde_paiement, reference_reg;
        /**
         * docid here is the document id taken from the due-date row, and it hides the activity's
         * string docid inside this class.
         */
        int echid, docid, mode_reg_id;
        String mode_reglement;
        AlertDialog.Builder dialog_mnt_solde;

        public InsetReglement(String mode_reglement,TextView mnt_solde_current, TextView mnt_reglement_current, TextView mnt_reglement, TextView mnt_doc_courant, TextView solde_paiement, TextView reference_reg, int mode_reg_id) {
            this.mnt_solde_current = mnt_solde_current;
            this.mnt_reglement_current = mnt_reglement_current;
            this.mnt_reglement = mnt_reglement;
            this.mnt_doc_courant = mnt_doc_courant;
            this.solde_paiement = solde_paiement;
            this.reference_reg = reference_reg;
            this.mode_reglement=mode_reglement;
            this.mode_reg_id = mode_reg_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This changes the shared activity format, so every later number on the screen is also
            // shown with three decimals.
            format.applyPattern("#0.000");
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
            // Both timestamps use the pattern that onStart parses, and are taken from two separate
            // clock reads.
            datecreate = df.format(Calendar.getInstance().getTime());
            dateupdate = df.format(Calendar.getInstance().getTime());

            infoTiers = db.recupererInfoTiers(Integer.valueOf(tirid));
            infoTiers.moveToFirst();

            infoDevise = db.recupererDeviseByID(infoTiers.getInt(infoTiers.getColumnIndex("DEVID")));
            infoDevise.moveToFirst();

            solde_tir = db.recupererSoldeTiers(Integer.valueOf(tirid));
            solde_tir.moveToFirst();
            // The balance is read by column name here, while the activity's screens read index 1
            // of the same query.
            mnt_solde_tir = solde_tir.getDouble(solde_tir.getColumnIndex("TIRSOLDER"));

            info_adr_facturation = db.recupererAdresseFacturation(infoTiers.getInt(infoTiers.getColumnIndex("TIRID")), "1","1");
            info_adr_facturation.moveToFirst();
            info_adr_Livraison = db.recupererAdresseLivraison(infoTiers.getInt(infoTiers.getColumnIndex("TIRID")), "1","1");
            info_adr_Livraison.moveToFirst();
            // Document de l'activite (le champ docid de la tache n'est pas encore renseigne)
            Cursor doc_info_echeance = db.recupererInfoDocVenteEcheance(Integer.valueOf(Document_VenteEdit.this.docid));
            doc_info_echeance.moveToFirst();
            echid = doc_info_echeance.getInt(doc_info_echeance.getColumnIndex("ECHID"));
            docid = doc_info_echeance.getInt(doc_info_echeance.getColumnIndex("DOCID"));

            // An empty discount rate is stored as "0"; any other text is kept as is.
            if (infoTiers.getString(infoTiers.getColumnIndex("TIRTAUXESCOMPTE")).equals("")) {
                remisepieds = "0";
            } else {
                remisepieds = infoTiers.getString(infoTiers.getColumnIndex("TIRTAUXESCOMPTE"));
            }

            // Each value is parsed, formatted with the three-decimal pattern and parsed again,
            // which rounds it, for example 12.3456 to 12.346.
            d_mnt_solde_current = Double.valueOf(format.format(Double.valueOf(mnt_solde_current.getText().toString().trim())));
            d_mnt_reglement_current = Double.valueOf(format.format(Double.valueOf(mnt_reglement_current.getText().toString().trim())));
            new_mnt = mnt_reglement.getText().toString().trim();
            ref_cheque = reference_reg.getText().toString().trim();
            dialog_mnt_solde=new AlertDialog.Builder(Document_VenteEdit.this);
            // This text is the sales-minus-returns figure that alertPaiement wrote, and it feeds
            // the new balance in the balance branch.
            montant_doc_courant = Double.valueOf(mnt_doc_courant.getText().toString().trim());
        }


        @Override
        protected String doInBackground(String... params) {

            // The same total is recomputed here; the two cases where the payment does not exceed
            // the document store it as the due-date amount.
            double max_total_vente = db.getTotalVente();
            double max_total_retour = db.getTotalRetour();
            final double max_total_final = max_total_vente - max_total_retour;
            final String tot_final = format.format(max_total_final);

            // Every write below is rolled back by endTransaction in the finally block unless
            // setTransactionSuccessful is reached.
            db.beginTransaction();
            try {

                Cursor doc_info = db.recupererInfoDocVenteEntProfil(Integer.valueOf(docid));
                doc_info.moveToFirst();
                docnum = doc_info.getString(doc_info.getColumnIndex("DOCNUM"));

                // The invoice row is found by document number and supplies the amount due, the
                // due-date id and the amount already settled.
                Cursor info_doc = db.recupererListFactureByDOCNUMReg(docnum);
                info_doc.moveToFirst();

                if (d_mnt_solde_current > 0) {
                    // This return happens before any write and skips setTransactionSuccessful;
                    // onPostExecute then takes the "0" path.
                    if (!(montant_doc_courant > 0)) {
                        return "0";
                    }
                    double nouveau_montant = Double.valueOf(format.format(Double.valueOf(new_mnt)));
                    // The new payment id is the current maximum plus one, and the payment code
                    // adds the prefix "RG000" to it.
                    int regID = db.getMaxReglementID();
                    int newregID = (regID + 1);

                    // The amount due is rounded like the typed amount, so the three comparisons
                    // below are made at three decimals.
                    double mnt_doc = Double.valueOf(format.format(info_doc.getDouble(info_doc.getColumnIndex("DOCMNTAREGLER"))));
                    System.out.println("Mnt A regler Doc   : " + mnt_doc);
                    System.out.println("New Mnt A regler Doc   : " + nouveau_montant);

                    // Exact payment: the remainder stored is 0, the document is marked "O" with
                    // the paid amount, and the customer balance is not touched.
                    if (mnt_doc == nouveau_montant) {
                        //Insert Reglement
                        db.insertReglement(1, regID + 1, "RG000" + newregID, TRNID(), TTRNID(), TIRCAM(), DOSID(), infoTiers.getInt(infoTiers.getColumnIndex("TIRPAYEUR")), infoTiers.getInt(infoTiers.getColumnIndex("TIRID")), infoTiers.getString(infoTiers.getColumnIndex("TIRCODE")), infoTiers.getString(infoTiers.getColumnIndex("TIRSOCIETE")), datecreate, ref_cheque, null,nouveau_montant, mnt_doc, mnt_doc - nouveau_montant, infoTiers.getInt(infoTiers.getColumnIndex("DEVID")), infoDevise.getString(infoDevise.getColumnIndex("DEVCOURS")), 1, mode_reg_id, null, mode_reglement, datecreate, null, "Complet", null, CreationMenuNavigationDrawer.Login, datecreate,null);

                        // The due-date link id is also the maximum plus one. It is read after the
                        // payment insert, inside the same transaction.
                        int regechid = db.getMaxReglementEcheance();

                        //insert reglement echeance
                        db.insertReglementEch(1, regechid + 1, regID + 1, docid, echid, docnum, "N", datecreate, Double.valueOf(tot_final), mnt_doc, mnt_doc - nouveau_montant, null, null,datecreate,null);
                        db.updateMntReglementEntReg(docnum, mnt_doc - nouveau_montant);

                        //Update echenace facture
                        System.out.println("ID echeance Doc : " + echid);
                        db.updateReglementFacture("O", info_doc.getInt(info_doc.getColumnIndex("ECHID")), nouveau_montant);
                        parametre = "1";
                    } else if (mnt_doc > nouveau_montant) {
                        //Insert Reglement
                        db.insertReglement(1, regID + 1, "RG000" + newregID, TRNID(), TTRNID(), TIRCAM(), DOSID(), infoTiers.getInt(infoTiers.getColumnIndex("TIRPAYEUR")), infoTiers.getInt(infoTiers.getColumnIndex("TIRID")), infoTiers.getString(infoTiers.getColumnIndex("TIRCODE")), infoTiers.getString(infoTiers.getColumnIndex("TIRSOCIETE")), datecreate, ref_cheque, null,nouveau_montant, nouveau_montant, nouveau_montant - nouveau_montant, infoTiers.getInt(infoTiers.getColumnIndex("DEVID")), infoDevise.getString(infoDevise.getColumnIndex("DEVCOURS")), 1, mode_reg_id, null, mode_reglement, datecreate, null, "Complet", null, CreationMenuNavigationDrawer.Login, datecreate,null);

                        int regechid = db.getMaxReglementEcheance();

                        //Insert Reglement echenace
                        db.insertReglementEch(1, regechid + 1, regID + 1, docid, echid, docnum, "N", datecreate, Double.valueOf(tot_final), nouveau_montant, nouveau_montant - nouveau_montant, null, null,datecreate,null);
                        // Partial payment leaves the difference due. For example, 100 due and 60
                        // paid leaves 40.
                        db.updateMntReglementEntReg(docnum, mnt_doc - nouveau_montant);

                        //update Facture
                        System.out.println("ID echeance Doc : " + echid);
                        // The invoice stays "N", and its settled amount grows by this payment: an
                        // earlier 10 becomes 70 after paying 60.
                        db.updateReglementFacture("N", info_doc.getInt(info_doc.getColumnIndex("ECHID")), info_doc.getDouble(info_doc.getColumnIndex("ECHMNTREGLE")) + nouveau_montant);

                        // Only logs the new balance; the balance is written just below.
                        System.out.println("Nouveau Solde est   : " + (mnt_solde_tir + mnt_doc - nouveau_montant));
                        // FLAG on the customer row picks the second argument of the balance
                        // update: 1 when FLAG is 1, otherwise 2.
                        if (infoTiers.getInt(infoTiers.getColumnIndex("FLAG")) == 1) {
                            // The unpaid part is added to the balance. For example, balance 30
                            // with 40 left unpaid becomes 70.
                            db.updateSoldeTiersByTiersID(Integer.valueOf(tirid), 1, Double.valueOf(format.format(mnt_solde_tir + (mnt_doc - nouveau_montant))));
                        } else {
                            db.updateSoldeTiersByTiersID(Integer.valueOf(tirid), 2, Double.valueOf(format.format(mnt_solde_tir + (mnt_doc - nouveau_montant))));
                        }
                        parametre = "1";
                    } else if (mnt_doc < nouveau_montant) {
                        //Insert Reglement
                        db.insertReglement(1, regID + 1, "RG000" + newregID, TRNID(), TTRNID(), TIRCAM(), DOSID(), infoTiers.getInt(infoTiers.getColumnIndex("TIRPAYEUR")), infoTiers.getInt(infoTiers.getColumnIndex("TIRID")), infoTiers.getString(infoTiers.getColumnIndex("TIRCODE")), infoTiers.getString(infoTiers.getColumnIndex("TIRSOCIETE")), datecreate, ref_cheque, null,nouveau_montant, mnt_doc, nouveau_montant - mnt_doc, infoTiers.getInt(infoTiers.getColumnIndex("DEVID")), infoDevise.getString(infoDevise.getColumnIndex("DEVCOURS")), 0, mode_reg_id, null, mode_reglement, datecreate, null, "Complet", null, CreationMenuNavigationDrawer.Login, datecreate,null);

                        // Overpayment case: the payment row carries the excess and uses 0 where
                        // the other cases pass 1.
                        int regechid = db.getMaxReglementEcheance();

                        //insert reglement echeance
                        db.insertReglementEch(1, regechid + 1, regID + 1, docid, echid, docnum, "N", datecreate, Double.valueOf(new_mnt), mnt_doc, Double.valueOf(new_mnt) - mnt_doc, null, null,datecreate,null);
                        // The expression reduces to mnt_doc minus mnt_doc. For example, 100 due
                        // and 120 paid gives 120 - 20 = 100, and 100 - 100 = 0.
                        db.updateMntReglementEntReg(docnum, mnt_doc - (nouveau_montant - (nouveau_montant - mnt_doc)));

                        //Update echeance facture
                        System.out.println("ID echeance Doc : " + echid);
                        // The invoice is marked settled at the amount due, not at the larger
                        // amount paid.
                        db.updateReglementFacture("O", info_doc.getInt(info_doc.getColumnIndex("ECHID")), mnt_doc);

                        if (infoTiers.getInt(infoTiers.getColumnIndex("FLAG")) == 1) {
                            // The excess is taken off the balance. For example, balance 30 with 20
                            // overpaid becomes 10.
                            db.updateSoldeTiersByTiersID(Integer.valueOf(tirid), 1, Double.valueOf(format.format(mnt_solde_tir - (nouveau_montant - mnt_doc))));
                        } else {
                            db.updateSoldeTiersByTiersID(Integer.valueOf(tirid), 2, Double.valueOf(format.format(mnt_solde_tir - (nouveau_montant - mnt_doc))));
                        }
                        parametre = "1";
                    }
                } else if (d_mnt_reglement_current > 0) {
                    // Balance branch: the typed amount is compared with the balance read in
                    // onPreExecute, not with an invoice, and no due-date link is written.
                    double nouveau_montant = Double.valueOf(format.format(Double.valueOf(new_mnt)));
                    int regID = db.getMaxReglementID();
                    int newregID = (regID + 1);
                    System.out.println("New Mnt A regler Doc   : " + nouveau_montant);

                    // Paying exactly the balance stores the balance as the amount and a remainder
                    // of 0.
                    if (mnt_solde_tir == nouveau_montant) {
                        //Insert Reglement
                        db.insertReglement(1, regID + 1, "RG000" + newregID, TRNID(), TTRNID(), TIRCAM(), DOSID(), infoTiers.getInt(infoTiers.getColumnIndex("TIRPAYEUR")), infoTiers.getInt(infoTiers.getColumnIndex("TIRID")), infoTiers.getString(infoTiers.getColumnIndex("TIRCODE")), infoTiers.getString(infoTiers.getColumnIndex("TIRSOCIETE")), datecreate, ref_cheque, null,mnt_solde_tir, mnt_solde_tir, nouveau_montant - nouveau_montant, infoTiers.getInt(infoTiers.getColumnIndex("DEVID")), infoDevise.getString(infoDevise.getColumnIndex("DEVCOURS")), 1, mode_reg_id, null, mode_reglement, datecreate, null, "Complet", null, CreationMenuNavigationDrawer.Login, datecreate,null);

                        if (infoTiers.getInt(infoTiers.getColumnIndex("FLAG")) == 1) {
                            // The balance cancels out, leaving only the current figure. For
                            // example, balance 50, payment 50 and figure 30 give 30.
                            db.updateSoldeTiersByTiersID(Integer.valueOf(tirid), 1, Double.valueOf(format.format(mnt_solde_tir - mnt_solde_tir + montant_doc_courant)));
                        } else {
                            db.updateSoldeTiersByTiersID(Integer.valueOf(tirid), 2, Double.valueOf(format.format(mnt_solde_tir - mnt_solde_tir + montant_doc_courant)));
                        }
                        parametre = "1";
                    } else if (mnt_solde_tir > nouveau_montant) {
                        //Insert Reglement
                        db.insertReglement(1, regID + 1, "RG000" + newregID, TRNID(), TTRNID(), TIRCAM(), DOSID(), infoTiers.getInt(infoTiers.getColumnIndex("TIRPAYEUR")), infoTiers.getInt(infoTiers.getColumnIndex("TIRID")), infoTiers.getString(infoTiers.getColumnIndex("TIRCODE")), infoTiers.getString(infoTiers.getColumnIndex("TIRSOCIETE")), datecreate, ref_cheque, null,nouveau_montant, nouveau_montant, nouveau_montant - nouveau_montant, infoTiers.getInt(infoTiers.getColumnIndex("DEVID")), infoDevise.getString(infoDevise.getColumnIndex("DEVCOURS")), 1, mode_reg_id, null, mode_reglement, datecreate, null, "Complet", null, CreationMenuNavigationDrawer.Login, datecreate,null);

                        if (infoTiers.getInt(infoTiers.getColumnIndex("FLAG")) == 1) {
                            // For example, balance 50, payment 20 and figure 30 give 60.
                            db.updateSoldeTiersByTiersID(Integer.valueOf(tirid), 1, Double.valueOf(format.format(mnt_solde_tir - nouveau_montant + montant_doc_courant)));
                        } else {
                            db.updateSoldeTiersByTiersID(Integer.valueOf(tirid), 2, Double.valueOf(format.format(mnt_solde_tir - nouveau_montant + montant_doc_courant)));
                        }
                        parametre = "1";
                    } else if (mnt_solde_tir < nouveau_montant) {
                        //Insert Reglement
                        db.insertReglement(1, regID + 1, "RG000" + newregID, TRNID(), TTRNID(), TIRCAM(), DOSID(), infoTiers.getInt(infoTiers.getColumnIndex("TIRPAYEUR")), infoTiers.getInt(infoTiers.getColumnIndex("TIRID")), infoTiers.getString(infoTiers.getColumnIndex("TIRCODE")), infoTiers.getString(infoTiers.getColumnIndex("TIRSOCIETE")), datecreate, ref_cheque, null,nouveau_montant, nouveau_montant, nouveau_montant - mnt_solde_tir, infoTiers.getInt(infoTiers.getColumnIndex("DEVID")), infoDevise.getString(infoDevise.getColumnIndex("DEVCOURS")), 0, mode_reg_id, null, mode_reglement, datecreate, null, "Complet", null, CreationMenuNavigationDrawer.Login, datecreate,null);

                        // The new balance uses the same formula as the partial case. For example,
                        // balance 50, payment 80 and figure 30 give 0, while the payment row
                        // stores the excess of 30.
                        if (infoTiers.getInt(infoTiers.getColumnIndex("FLAG")) == 1) {
                            db.updateSoldeTiersByTiersID(Integer.valueOf(tirid), 1, Double.valueOf(format.format(mnt_solde_tir - nouveau_montant + montant_doc_courant)));
                        } else {
                            db.updateSoldeTiersByTiersID(Integer.valueOf(tirid), 2, Double.valueOf(format.format(mnt_solde_tir - nouveau_montant + montant_doc_courant)));
                        }
                        parametre = "1";
                    }

                } else {
                    // Reached when neither dialog amount is positive; nothing is written, yet the
                    // result still reports "1".
                    showToast("Veuillez cocker un type de montant");
                    parametre = "1";
                }

                // Commit is marked only on this normal path; endTransaction in finally then
                // applies the writes.
                db.setTransactionSuccessful();
                return parametre;
            } catch (final Exception ex) {
                // Once the task is cancelled, AsyncTask calls onCancelled instead of
                // onPostExecute, so the returned "0" only reaches onCancelled.
                cancel(true);
                ex.printStackTrace();
                error = ex.getMessage();
                return "0";
            } finally {
                // Runs on every path, including the early "0" return, and ends the transaction
                // begun above.
                db.endTransaction();
            }
        }

        /** A failed payment cancels the task, so its error is shown from here. */
        @Override
        protected void onCancelled(String s) {
            Alert_Error(error);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // "1" refreshes the displayed balance. "0" shows the stored error text.
            if(s.equals("1"))
            {
                setSoldeClient();
            }
            else  if (s.equals("Check_Mnt_Solde"))
            {
                // The builder was created in onPreExecute on the UI thread and shows the same
                // amount message as Alert_test_Mnt_Reglement.
                dialog_mnt_solde.setTitle("Error");
                dialog_mnt_solde.setIcon(R.drawable.ic_error_black);
                dialog_mnt_solde.setMessage(getResources().getString(R.string.test_mnt_reglement));
                dialog_mnt_solde.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                dialog_mnt_solde.show();

            }
            else if (s.equals("0")) {
                // error is only set in the exception path, so after the early return it still
                // holds whatever value it had before.
                Alert_Error(error);
            }
        }

    }
}
