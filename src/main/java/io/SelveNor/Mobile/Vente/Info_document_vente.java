/*
 * Shows one sales document from the local database in four tabs (header, lines, logistics,
 * accounting) and offers menu actions to record a payment, cancel the document while putting stock
 * back, or print it to a PDF. onCreate takes the document number and client id from the launching
 * intent or, when there are no extras, from the preferences onStop saved, then opens the cursors
 * the tabs read. Those cursors, the line adapter and the formatter sit in static fields so the
 * static fragment classes can reach them, so onCreate must finish before a tab builds its view.
 * The payment dialog writes inside one database transaction, then reloads the balance cursors and
 * rebuilds the menu.
 */
package io.SelveNor.Mobile.Vente;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import io.SelveNor.Mobile.Articles.ProfilArticles;
import io.SelveNor.Mobile.ContentSpinner.ListContentSpinner;
import io.SelveNor.Mobile.ContentSpinner.SpinAdapter;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.Info_contacts_client;
import io.SelveNor.Mobile.Layout_file_pdf.FrenchNumberToWords;
import io.SelveNor.Mobile.Layout_file_pdf.Layout_Doc_Vente;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Setting.Setting;
import io.SelveNor.Mobile.Tiers.Fiche_Client;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Activity holding the document's shared state; the nested fragments read it through the static
 * fields below rather than through arguments.
 */
public class Info_document_vente extends AppCompatActivity {

    /**
     * Tab strip bound to viewPager by setupWithViewPager in onCreate, so its titles come from the
     * adapter's page titles.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the four tab fragments in the order they are added in setupViewPager; that order is
     * the tab order.
     */
    private ViewPagerAdapter adapter;

    //intenet pour get info tiers
    private static Intent tiers_info_devis ;
    /**
     * Reused intent: the header tab's contact label fills its extras and starts it on each click.
     */
    private static Intent contact_info_devis;
    private static Intent  info_article ;
    /**
     * Client id as text; it is parsed with Integer.valueOf for the client lookup and the payment
     * rows, so it must hold digits or those calls throw.
     */
    static String tiers_id ;
    //Format Number
    static DecimalFormat format = (DecimalFormat) Format.nf;
    //Recuperer info devis format
    String num_devis_entetes = null ;
    /**
     * Header row of the document, positioned on its first row in onCreate; most screen and PDF
     * values are read from it by column index.
     */
    static Cursor getInfoDocVenteEnt ;
    String type_document ;
    String name_document ;
    //Info Contact devis vente pied page.
    static Cursor getInfoContactDocVente ;
    /**
     * Currency label appended to every amount in the header tab, chosen from the client's currency
     * code in onCreate.
     */
    static String dev_pieds ;
    /**
     * Delivery-address rows for the document; the logistics tab uses its first row only when the
     * count is above zero.
     */
    static Cursor adr_liv_doc ;
    /**
     * Document id (column 1 of the header), used as the key for the payment lookups and for
     * reloading balances after a payment.
     */
    int pcv_id ;
    /**
     * Payment-status row for the document; column 1 becomes IsRegler, which decides whether the
     * pay action is shown.
     */
    static Cursor reglement_facture ;
    TextView societe , no_piece, code_client, id_client;
    TextView date_cheque , date_versement ;
    EditText reference ;
    Spinner mode_reg ;
    EditText montant ;
    EditText note ;
    ListContentSpinner content_spinner ;
    private DateFormat f_date_create ;
    private DateFormat df ;
    /**
     * Single database adapter opened in onCreate and shared by the activity, the view binder and
     * the payment and cancel flows.
     */
    private static DBAdapter db ;
    /**
     * Due-date row of the document: column 4 is the amount due, column 10 the amount already paid,
     * column 9 the status shown in the header tab, column 3 is copied into new payment rows.
     */
    static Cursor getStatusBl ;
    /**
     * Read from column 62 of the header; a value of 0 hides the treat and cancel menu items.
     */
    int Tag ;
    /**
     * Amount due and amount already paid; their difference is the amount proposed in the payment
     * dialog, and both are refreshed after each payment.
     */
    static double mnt_echeance ;
    static double mnt_echeance_regler ;
    /**
     * Text "1" hides the pay action in onPrepareOptionsMenu.
     */
    static String  IsRegler ;
    private static String  info_reg_montant ;
    private static String  info_reg_mode_reg ;
    /**
     * Client company name and code, filled only by the header tab's onStart and then shown
     * read-only in the payment dialog, so that tab must have started before the dialog opens.
     */
    private static String info_reg_tiers ;
    private static String info_id_tiers ;

    /**
     * Loads all document data before the tabs are built, because the fragments read the static
     * cursors as soon as their views are created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info_bon_livraison);

        // Sets the shared formatter to three decimals for the tabs and the PDF; other methods
        // reapply their own patterns on the same shared instance, so each sets it before
        // formatting.
        format.applyPattern("#0.000");

        // Extras win when present; without them (a relaunch with no intent data) the four values
        // come from what onStop last saved, and the current field value is the fallback default.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            num_devis_entetes = extras.getString("num_devis_entetes");
            tiers_id = extras.getString("Id_tiers");
            type_document= extras.getString("TYPE_DOCMENT");
            name_document= extras.getString("NAME_DOCUMENT");
        }else{
            SharedPreferences settings = getSharedPreferences("fiche_devis_vente", Context.MODE_PRIVATE);
            num_devis_entetes = settings.getString("shared_num_devis_entetes", num_devis_entetes);
            tiers_id = settings.getString("shared_Id_tiers", tiers_id);
            type_document= settings.getString("shared_TYPE_DOCMENT", type_document);
            name_document= settings.getString("shared_NAME_DOCUMENT", name_document);
        }

        // Built once here and reused by the tab click handlers, which only add extras before
        // starting them.
        tiers_info_devis  = new Intent(this ,Fiche_Client.class);
        contact_info_devis = new Intent(this , Info_contacts_client.class);
        info_article = new Intent(this, ProfilArticles.class);
        //Recuperer info tiers devis
        db = new DBAdapter(this);
        // The database must be open before the queries below; each cursor is moved to its first
        // row right away because later code reads columns without moving it again.
        db.open();
        getInfoDocVenteEnt = db.recupererInfoDocVenteEnt(num_devis_entetes);
        getInfoDocVenteEnt.moveToFirst();
        // Read before type_document may be replaced, since both come from the same header row.
        Tag = getInfoDocVenteEnt.getInt(62);
        // Solde_client sends no TYPE_DOCMENT: the header's TYPDOCID (col 6) stands in.
        if (type_document == null) type_document = getInfoDocVenteEnt.getString(6);
        pcv_id = getInfoDocVenteEnt.getInt(1);
        // Payment and due-date data are looked up by the document id, while the delivery address
        // uses the id in header column 11.
        getStatusBl = db.recupererInfoDocVenteEcheance(getInfoDocVenteEnt.getInt(1));
        getStatusBl.moveToFirst();
        adr_liv_doc = db.recupererAdresseLivDocumentVente(getInfoDocVenteEnt.getInt(11));
        adr_liv_doc.moveToFirst();
        reglement_facture = db.getReglementFactureVente(pcv_id);
        reglement_facture.moveToFirst();
        // Reading column 1 needs at least one payment-status row; an empty cursor makes this call
        // throw.
        IsRegler = reglement_facture.getString(1);
        // Client row, looked up by the numeric client id; it supplies the currency and the names
        // shown in the header tab and payment dialog.
        getInfoContactDocVente = db.recupererInfoTiers(Integer.valueOf(tiers_id));
        getInfoContactDocVente.moveToFirst();
        String devise = getInfoContactDocVente.getString(getInfoContactDocVente.getColumnIndex("DEVSYMBOLE"));
        // Line rows of the document; the same cursor feeds the list adapter, the cancel loop and
        // the PDF rows, and each of those moves it back to the first row before walking it.
        c = db.recupererInfoDocVenteMouv(getInfoDocVenteEnt.getInt(1));
        // Maps each line column to a text view in the row layout; the view binder below replaces
        // the default text for all of them.
        adapter_cursor = new SimpleCursorAdapter(
                this,
                R.layout.adapter_contenu_devis_vente ,
                c ,
                new String[]{
                        "DLDESIGNATION" ,
                        "ARTCODE" ,
                        "DLQTE" ,
                        "DLPUBRUT" ,
                        "DLREMISE_F" ,
                        "DLMNTNETHT" ,
                        "DL_Taxe1",
                        "ARTID"
                },
                new int[]{
                        R.id.contenu_name_article ,
                        R.id.contenu_code_article ,
                        R.id.contenu_qte ,
                        R.id.contenu_prix_unitaire ,
                        R.id.contenu_prix_remise ,
                        R.id.contenu_total ,
                        R.id.contenu_prix_tva,
                        R.id.contenu_id_article
                });

        // Binds a row by reading from c directly; this works because the adapter was built on c,
        // so the cursor passed in and c are positioned on the same row.
        adapter_cursor.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                DecimalFormat format = (DecimalFormat) Format.nf;
                format.applyPattern("#0.000");
                // Looks up the article of the row being bound; the call runs once per bound view,
                // so a row with eight views queries it eight times.
                Cursor info_art = db.recupererInfoArticles(Integer.valueOf(c.getString(c.getColumnIndex("ARTID"))));
                info_art.moveToFirst();
                if(view.getId() == R.id.contenu_name_article){
                    ((TextView) view).setText(c.getString(c.getColumnIndex("DLDESIGNATION")));
                }
                if(view.getId() == R.id.contenu_code_article){
                    ((TextView) view).setText(c.getString(c.getColumnIndex("ARTCODE")));

                }
                if(view.getId() == R.id.contenu_qte){
                    ((TextView) view).setText(c.getString(c.getColumnIndex("DLQTE")));

                }
                if(view.getId() == R.id.contenu_prix_unitaire){
                    ((TextView) view).setText(format.format(c.getDouble(c.getColumnIndex("DLPUBRUT"))));
                }
                if(view.getId() == R.id.contenu_prix_remise){
                    ((TextView) view).setText(format.format(c.getDouble(c.getColumnIndex("DLREMISE_F"))));
                }
                if(view.getId() == R.id.contenu_total){
                    ((TextView) view).setText(format.format(c.getDouble(c.getColumnIndex("DLMNTNETHT"))));
                }
                if(view.getId() == R.id.contenu_prix_tva){
                    ((TextView) view).setText(format.format(c.getDouble(c.getColumnIndex("DL_Taxe1"))));
                }
                if(view.getId() == R.id.contenu_id_article){
                    ((TextView) view).setText(c.getString(c.getColumnIndex("ARTID")));
                }
                // Returning true tells the adapter the view is already filled, so its default
                // binding does not overwrite the formatted values.
                return true;
            }
        });


        // Example: a client with currency code "EUR" gets the euro sign, "USD" gets "$", and any
        // other code, including an unknown one, is shown as "TND".
        if(devise.equals("EUR")){
            dev_pieds = "\u20ac";
        }else if(devise.equals("USD")){
            dev_pieds = "$";
        }else{
            dev_pieds = "TND";
        }
        //Entete Devis

        mnt_echeance = getStatusBl.getDouble(4);
        // Both balances are kept as doubles; the payment dialog proposes mnt_echeance minus
        // mnt_echeance_regler as the amount to pay.
        mnt_echeance_regler = getStatusBl.getDouble(10);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_info_bon_livraivon);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }



        tabLayout = (TabLayout) findViewById(R.id.info_bon_livraison_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.info_bon_livraison_view_pager);
        // The adapter must be set on the pager before setupWithViewPager, since the tab strip
        // builds its tabs from the adapter's titles.
        setupViewPager(viewPager);
        tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.selecteur));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.indicator));
        tabLayout.setupWithViewPager(viewPager);
        // Spinner content source built on the open database; the payment dialog asks it for the
        // list of payment modes.
        content_spinner = new ListContentSpinner(db);


    }
    // Ajouter les fragments au viewPager
    private void setupViewPager(ViewPager viewPager) {
        // FragmentPagerAdapter keeps the fragments it creates, so each tab's view reads the static
        // cursors once the fragment is attached.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new En_Tete(), "En-T\u00eate");
        adapter.addFragment(new Contenu(), "Contenus");
        adapter.addFragment(new Logistique(), "Logistique");
        adapter.addFragment(new Comptabil(), "Comptabil");

        viewPager.setAdapter(adapter);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Saves the four values onCreate needs, so a later launch without extras reopens the same
        // document; commit writes synchronously before onStop returns.
        SharedPreferences settings = getSharedPreferences("fiche_devis_vente", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_num_devis_entetes", num_devis_entetes);
        editor.putString("shared_Id_tiers", tiers_id);
        editor.putString("shared_TYPE_DOCMENT", type_document);
        editor.putString("shared_NAME_DOCUMENT", name_document);
        editor.commit();

    }

    /**
     * MENU
     * **/
    // create an action bar button
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bon_livraison_vente, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The three items are looked up each time the menu is prepared, so invalidateOptionsMenu
        // after a payment re-runs these visibility rules.
        final MenuItem modifier = menu.findItem(R.id.info_bon_livraison_traiter_devis);
        final MenuItem suppr = menu.findItem(R.id.info_bon_livraison_annuler_devis);
        final MenuItem regler = menu.findItem(R.id.info_bl_regler);

        // Only hides; nothing here sets an item back to visible, so visibility depends on the menu
        // resource defaults for each new build.
        if(Tag == 0){

            modifier.setVisible(false);
            suppr.setVisible(false);
        }

        // IsRegler must not be null here; it is read from the payment-status cursor in onCreate
        // and again after each payment.
        if (IsRegler.equals("1")) {
            regler.setVisible(false);
        }

       // Quotes and orders never show the pay action, whatever their payment status.
       if(type_document.equals(Setting.DEVIS) || type_document.equals(Setting.BONCOMMANDE) ){

           regler.setVisible(false);
       }

        return true;
    }

    //Alert Reglement
    public void alertReglement() {
        // Builds the payment dialog: fills client and document fields, proposes the remaining
        // amount, and on OK writes one payment and one payment-due row in a transaction.
        ArrayList<String> data_article = new ArrayList<String>();
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(R.drawable.ic_swap_horiz_black);
        dialog.setTitle(getResources().getString(R.string.title_activity_reglement_immediat));
        View v = this.getLayoutInflater().inflate(R.layout.layout_alert_reglement_complet, null);

        //TextView

        no_piece = (TextView) v.findViewById(R.id.no_piece_client);
        code_client = (TextView) v.findViewById(R.id.code_client);
        id_client = (TextView) v.findViewById(R.id.id_client);
        societe = (TextView) v.findViewById(R.id.societe_client);
        date_cheque = (TextView) v.findViewById(R.id.edit_date_cheque);
        date_versement = (TextView) v.findViewById(R.id.edit_date_echeance);
        reference = (EditText) v.findViewById(R.id.edit_reference);
        Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
        Button btn_annuler = (Button) v.findViewById(R.id.btn_annuler);
        mode_reg = (Spinner) v.findViewById(R.id.client_spinner_mode_reglement);
        // Payment modes come from the spinner content source; each item is an IDLibelle whose id
        // and label are stored with the payment.
        SpinAdapter L_mode_reg = new SpinAdapter(this, -1, content_spinner.ListModeReglement());
        mode_reg.setAdapter(L_mode_reg);
        montant = (EditText) v.findViewById(R.id.edit_montant_reg);
        note = (EditText) v.findViewById(R.id.edit_note_reglement);

        // Document number and client id are shown as text; the client code and company come from
        // values the header tab's onStart stored.
        no_piece.setText(num_devis_entetes);
        code_client.setText(info_id_tiers);
        id_client.setText(tiers_id);
        societe.setText(info_reg_tiers);

        DecimalFormat format = (DecimalFormat) Format.nf;
        // Pattern "#.###" drops trailing zeros, so a remaining amount of 74.500 is shown as
        // "74.5".
        format.applyPattern("#.###");


        // Example: due 120.000 with 45.500 already paid proposes 74.5; both balances are reloaded
        // after each payment, so a second dialog starts from the new remainder.
        double montant_reg = mnt_echeance - mnt_echeance_regler;

        System.out.println("montant cheque est : "+ montant_reg);
        System.out.println("montant ech est : "+ mnt_echeance);
        System.out.println("montant ech_regler est : "+ mnt_echeance_regler);


        montant.setText(format.format(montant_reg));
        // Both date fields start at today in day-month-year form; f_date_create is kept as a field
        // for the full timestamp format.
        df = new SimpleDateFormat("dd-MM-yyyy");
        f_date_create = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        date_cheque.setText(df.format(Calendar.getInstance().getTime()));
        date_versement.setText(df.format(Calendar.getInstance().getTime()));
        // Tapping a date field opens a picker starting at today and writes the chosen date back
        // into the field.
        date_cheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Process to get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(Info_document_vente.this,
                        new DatePickerDialog.OnDateSetListener() {

                            // The picker's month is zero-based, hence the +1; parts are not
                            // zero-padded, so day 5 of month index 2 becomes "5-3-" followed by
                            // the year, unlike the "dd-MM-yyyy" start value.
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Display Selected date in textbox
                                date_cheque.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            }
        });

        date_versement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Process to get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(Info_document_vente.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Display Selected date in textbox
                                date_versement.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            }
        });


        // The AlertDialog built from this builder is kept in ad so the OK and cancel buttons can
        // dismiss it.
        dialog.setView(v);
        dialog.create();
        final AlertDialog ad = dialog.create();
        //Bouton de validation du reglement
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All writes for one payment run in one transaction; setTransactionSuccessful is
                // reached only when no exception is thrown, and endTransaction always runs in
                // finally.
                db.beginTransaction();

                try {

                    // New payment id is the current maximum plus one; the same value gives the
                    // reference text, so id 7 yields "RG0007".
                    int regID = db.getMaxReglementID();
                    int newregID = regID + 1;
                    // Parsing the typed amount throws on text that is not a plain number, which
                    // lands in the catch and shows the error dialog with nothing marked
                    // successful.
                    double nouveau_montant = Double.valueOf(montant.getText().toString());
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
                    String datereglement = df.format(Calendar.getInstance().getTime());
                    // The selected spinner item carries the payment mode id and label stored in
                    // the payment row.
                    ListContentSpinner.IDLibelle parts = (ListContentSpinner.IDLibelle) mode_reg.getSelectedItem();
                    int rgmid = Integer.valueOf(parts.getId());
                    String reg_intitule = parts.getLibelle();
                    //Info Cursor
                    Cursor c_mnt_enta_regler = db.recupererMntEntaRegler(pcv_id);
                    // Moved to its first row right after the query, as every cursor here is read
                    // at its first row.
                    c_mnt_enta_regler.moveToFirst();
                    // Mnt ttc regler
                    double mnt_ttc_regler = c_mnt_enta_regler.getDouble(1);
                    // Invoice row for this document number; DOCMNTAREGLER is the amount still
                    // owed, ECHID the due-date id, ECHMNTREGLE the amount already paid on it.
                    Cursor info_doc = db.recupererListFactureByDOCNUMReg(num_devis_entetes);
                    info_doc.moveToFirst();

                    //Mnt régler quand >  mnt entetes reste
                    if (nouveau_montant > (info_doc.getDouble(info_doc.getColumnIndex("DOCMNTAREGLER")))) {

                        // An amount above what is still owed writes nothing and leaves the dialog
                        // open so the user can correct it; the transaction still ends as
                        // successful with no changes.
                        Alert_test_mnt_ech();

                    } else if (info_doc.getDouble(info_doc.getColumnIndex("DOCMNTAREGLER")) == nouveau_montant) {

                        //Si montant reste == montant regler (Insersion et passage a l'écriture
                        db.insertReglement(1, regID + 1, "RG000" + newregID,
                                TRNID(),
                                TTRNID(),
                                TIRCAM(),
                                DOSID(),
                                Integer.valueOf(tiers_id),
                                Integer.valueOf(tiers_id),
                                code_client.getText().toString().trim(),
                                societe.getText().toString(),
                                date_cheque.getText().toString(),
                                reference.getText().toString(),
                                null,
                                Double.valueOf(montant.getText().toString()),
                                0.00,
                                Double.valueOf(montant.getText().toString()),
                                1,
                                "2",
                                1,
                                rgmid,
                                null,
                                reg_intitule,
                                date_versement.getText().toString(),
                                null,
                                "Complet",
                                null,
                                CreationMenuNavigationDrawer.Login,
                                datereglement,
                                null);


                        // Payment-due id is also max plus one; the row links the new payment id to
                        // the document and records the amount paid and what remains.
                        int regechid = db.getMaxReglementEcheance();
                        db.insertReglementEch(
                                1,
                                regechid + 1,
                                regID + 1,
                                pcv_id,
                                info_doc.getInt(info_doc.getColumnIndex("ECHID")),
                                num_devis_entetes,
                                getStatusBl.getString(3),
                                getStatusBl.getString(3),
                                getStatusBl.getDouble(4),
                                nouveau_montant,
                                info_doc.getDouble(info_doc.getColumnIndex("DOCMNTAREGLER")) - nouveau_montant,
                                null,
                                null,
                                datereglement,
                                null);

                        //Mise a jour Mnt Reglement Entete
                        db.updateMntReglementEntReg(num_devis_entetes, info_doc.getDouble(info_doc.getColumnIndex("DOCMNTAREGLER")) - nouveau_montant);
                        //Mise a jour reglement écheance
                        db.updateReglementFacture("O", info_doc.getInt(info_doc.getColumnIndex("ECHID")), info_doc.getDouble(info_doc.getColumnIndex("ECHMNTREGLE")) + nouveau_montant);
                        // Equal branch: the payment clears the balance, so the due date is marked
                        // "O" and the payment flag passed above is 1; example 200.000 owed and
                        // 200.000 paid leaves 0 on the header.
                        ad.dismiss();
                    } else {

                        // Partial payment: same rows as the full case, but the flag passed is 0
                        // and the due date is marked "N".
                        db.insertReglement(1, regID + 1, "RG000" + newregID,
                                TRNID(),
                                TTRNID(),
                                TIRCAM(),
                                DOSID(),
                                Integer.valueOf(tiers_id),
                                Integer.valueOf(tiers_id),
                                code_client.getText().toString().trim(),
                                societe.getText().toString(),
                                date_cheque.getText().toString(),
                                reference.getText().toString(),
                                null,
                                Double.valueOf(montant.getText().toString()),
                                0.00,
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
                                datereglement,
                                null);


                        // Example: 200.000 owed and 50.000 paid stores a remainder of 150.000 here
                        // and on the header, and adds 50.000 to the amount paid on the due date.
                        int regechid = db.getMaxReglementEcheance();
                        db.insertReglementEch(
                                1,
                                regechid + 1,
                                regID + 1,
                                pcv_id,
                                info_doc.getInt(info_doc.getColumnIndex("ECHID")),
                                num_devis_entetes,
                                getStatusBl.getString(3),
                                getStatusBl.getString(3),
                                getStatusBl.getDouble(4),
                                nouveau_montant,
                                info_doc.getDouble(info_doc.getColumnIndex("DOCMNTAREGLER")) - nouveau_montant,
                                null,
                                null,
                                datereglement,
                                null);

                        //Mise a jour Mnt Reglement Entete
                        db.updateMntReglementEntReg(num_devis_entetes, info_doc.getDouble(info_doc.getColumnIndex("DOCMNTAREGLER")) - nouveau_montant);
                        //Mise a jour reglement échéance
                        db.updateReglementFacture("N", info_doc.getInt(info_doc.getColumnIndex("ECHID")), (info_doc.getDouble(info_doc.getColumnIndex("ECHMNTREGLE"))) + (nouveau_montant));
                        ad.dismiss();
                    }
                    // Reached only if every write above completed without throwing, including the
                    // over-amount branch that writes nothing.
                    db.setTransactionSuccessful();
                } catch (Exception ex) {
                    // Any failure in the block, such as an unparsable amount or a missing cursor
                    // row, shows its message and leaves the dialog open.
                    Alert_Error(ex.getMessage());
                } finally {
                    // Ends the transaction whether or not it was marked successful.
                    db.endTransaction();
                }
                // The balances and the pay action are read again, so the next payment dialog
                // starts from what this one left.
                getStatusBl.close();
                // Reloads the due-date row by document id so mnt_echeance and mnt_echeance_regler
                // match what was just written.
                getStatusBl = db.recupererInfoDocVenteEcheance(pcv_id);
                getStatusBl.moveToFirst();
                mnt_echeance = getStatusBl.getDouble(4);
                mnt_echeance_regler = getStatusBl.getDouble(10);
                reglement_facture.close();
                reglement_facture = db.getReglementFactureVente(pcv_id);
                reglement_facture.moveToFirst();
                IsRegler = reglement_facture.getString(1);
                // Rebuilds the menu so onPrepareOptionsMenu can hide the pay action once IsRegler
                // reads "1".
                invalidateOptionsMenu();
            }
        });

        //Bouton d'annulation
        btn_annuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });

        ad.show();


    }


    /**
     * Shows a message with an OK button that only closes it; used for any exception raised while
     * saving a payment.
     */
    public void Alert_Error(String error){

        android.app.AlertDialog.Builder dialog =  new android.app.AlertDialog.Builder(this);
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
     * Shown when the typed payment exceeds the amount still owed; the message text comes from
     * resources.
     */
    public void Alert_test_mnt_ech(){

        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
        dialog.setTitle("Error");
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage(getResources().getString(R.string.test_mnt_ech));
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        dialog.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The treat item is consumed but performs no action.
        if (id == R.id.info_bon_livraison_traiter_devis) {




            return true;

        }else if (id == R.id.info_bl_regler) {

            // Opens the payment dialog; it is only reachable when onPrepareOptionsMenu left the
            // pay item visible.
            alertReglement();
            return true;

        }else if (id == R.id.info_bon_livraison_annuler_devis) {
            //Annule Devis Enregistrement
            int docid = getInfoDocVenteEnt.getInt(1);
            // Document type read as a number from the same header column that stock_pris compares
            // as text below.
            int typedoc = getInfoDocVenteEnt.getInt(6);
            // Only a delivery note's or an invoice's save took stock (InsertLignesDocumentVente): a quote's or
            // an order's movements are deleted without giving any back.
            boolean stock_pris = getInfoDocVenteEnt.getString(6).equals(Setting.BONLIVRAISON)
                    || getInfoDocVenteEnt.getString(6).equals(Setting.FACTURE);
            // Suppression des échéances relatives au Documents
            db.supprimerUnPieceVenteEcheance(docid, typedoc);
            // Walks every line of the document; for each line it restores or deletes the stock of
            // its movements, deletes the movements, then deletes the line, and finally the header.
            c.moveToFirst();
            //Boucle sur les lignes du Documents
            int count = c.getCount();
            for(int i = 0 ;i < count ;i++){
                // Column 15 of the line row is the article id; it keys the article lookup, the
                // movement query and the deletes.
                int id_article = c.getInt(15);
                Cursor info_art = db.recupererInfoArticles(id_article);
                info_art.moveToFirst();
                //Verifier qu'il sagit d'un lots
                if(info_art.getInt(11) == 5){


                    // Lot path, taken when the article's column 11 holds 5: each movement's stock
                    // row is looked up by its ASTIN with the lot-quantity query.
                    Cursor info_mvtl = db.recupererInfoDocVenteMvtl(docid, id_article, typedoc);
                    info_mvtl.moveToFirst();
                    System.out.println("count mvtl est : "+info_mvtl.getCount());
                    int count_mvtl =info_mvtl.getCount() ;
                    for(int j = 0; j < count_mvtl ; j++){

                        // Column 21 is the movement's operation code and column 14 its stock-row
                        // key; both decide how stock is handled below.
                        String codeop = info_mvtl.getString(21);
                        int astin = info_mvtl.getInt(14);
                        if (!stock_pris) {
                            db.supprimerUnPieceVenteMvtl(docid, typedoc, c.getInt(15), astin);
                            info_mvtl.moveToNext();
                            continue;
                        }
                        System.out.println("valeur ASTIN est : "+astin);
                        // Quantity of the movement, added back to the current stock row quantity.
                        double qte_mvtl = info_mvtl.getDouble(10);
                        Cursor cursor_qte_en_stock_reel = db.recupererQteLotsreel(astin);
                        cursor_qte_en_stock_reel.moveToFirst();


                        // Current stock is read with getInt, so a fractional stock quantity loses
                        // its decimals before the movement is added back.
                        double qte_en_stock = cursor_qte_en_stock_reel.getInt(1);
                        System.out.println("qte en Stock  est : "+ qte_mvtl);
                        // Example: 8 in stock and a movement of 3 gives 11 written back to the
                        // stock row.
                        double qte_final_en_stock = (qte_en_stock) + (qte_mvtl);

                        // Return movements for expiry or breakage delete their stock row outright
                        // instead of adding quantity back; the lot path trims the code first.
                        if(codeop.trim().equals(Setting.OPCODE_RETOUR_DLC)) {
                            db.supprimerUnArtStockByASTIN(astin);
                            db.supprimerUnPieceVenteMvtl(docid, typedoc, c.getInt(15), astin);
                        }else if(codeop.trim().equals(Setting.OPCODE_RETOUR_CASSE)){
                            db.supprimerUnArtStockByASTIN(astin);
                            db.supprimerUnPieceVenteMvtl(docid, typedoc, c.getInt(15), astin);
                        }else {
                            db.updateQteStock(astin, (qte_final_en_stock), 0);
                            db.supprimerUnPieceVenteMvtl(docid, typedoc, c.getInt(15), astin);
                        }
                        info_mvtl.moveToNext();

                    }
                    // Line is deleted by document id in column 2 of the line row after all its
                    // movements are gone.
                    db.supprimerUnPieceVenteLingne(c.getInt(2), typedoc, c.getInt(15));
                }else{
                    // Non-lot path: the same walk over movements, using the stock-quantity query
                    // instead of the lot query.
                    Cursor info_mvtl = db.recupererInfoDocVenteMvtl(docid, id_article, typedoc);
                    info_mvtl.moveToFirst();
                    int count_mvtl =info_mvtl.getCount() ;
                    for(int j = 0; j < count_mvtl ; j++) {

                        int astin = info_mvtl.getInt(14);
                        String codeop = info_mvtl.getString(21);
                        if (!stock_pris) {
                            db.supprimerUnPieceVenteMvtl(docid, typedoc, c.getInt(15), astin);
                            info_mvtl.moveToNext();
                            continue;
                        }
                        System.out.println("valeur ASTIN est : "+astin);
                        double qte_mvtl = info_mvtl.getDouble(10);
                        Cursor cursor_qte_en_stock_reel = db.recupererQteStockreel(astin);
                        cursor_qte_en_stock_reel.moveToFirst();
                        // Same getInt read as the lot path, so only the whole part of the current
                        // stock is used.
                        double qte_en_stock = cursor_qte_en_stock_reel.getInt(1);


                        // Codes are compared without trimming here, unlike the lot path.
                        double qte_final_en_stock = (qte_en_stock) + (qte_mvtl);
                        if (codeop.equals(Setting.OPCODE_RETOUR_DLC)) {
                            db.supprimerUnArtStockByASTIN(astin);
                            db.supprimerUnPieceVenteMvtl(docid, typedoc, c.getInt(15), astin);
                        }else if(codeop.equals(Setting.OPCODE_RETOUR_CASSE)){
                            db.supprimerUnArtStockByASTIN(astin);
                            db.supprimerUnPieceVenteMvtl(docid, typedoc, c.getInt(15), astin);
                        }else{
                            // The last argument passed is 0 when the restored quantity is positive
                            // and 1 when it is zero or below; example 0 in stock plus a movement
                            // of 0 passes 1.
                            if (qte_final_en_stock > 0) {
                                db.updateQteStockNonGererLot(c.getInt(15), qte_final_en_stock, astin, 0);

                            }else{

                                db.updateQteStockNonGererLot(c.getInt(15), qte_final_en_stock, astin, 1);
                            }

                            db.supprimerUnPieceVenteMvtl(docid, typedoc, c.getInt(15), astin);
                        }
                        info_mvtl.moveToNext();
                    }
                    // The article's line goes once all of its movements have been handled.
                    db.supprimerUnPieceVenteLingne(c.getInt(2), typedoc, c.getInt(15));
                }
                c.moveToNext();
            }
            //Suppression entete
            db.supprimerUnPieceVenteEntete(docid, typedoc);
            // Closes the screen once the header is deleted, since the document it shows no longer
            // exists.
            finish();
            return true;

        }else if (id == R.id.info_bon_livraison_imprimer_devis) {

            // Printing writes the document to a PDF in external storage, then asks another app to
            // display it.
            c.moveToFirst();
            // A4 page with 136-point margins on all sides; text is placed at absolute coordinates
            // through the content byte, not through the margins.
            Document doc = new Document(PageSize.A4 , 136 , 136 , 136 , 136);
            Layout_Doc_Vente.initializeFonts();
            // Fixed file name, so each print overwrites the previous PDF.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/example.pdf";

            try {
                // The writer must be attached before doc.open, and the direct content is only
                // available after it is attached.
                PdfWriter docWriter = PdfWriter.getInstance(doc, new FileOutputStream(path));
                doc.addAuthor("ExampleCorp");
                doc.addCreationDate();
                doc.addProducer();
                doc.addCreator("company.example");
                doc.addTitle("Devis");
                doc.open();


                // Absolute-position layer on which the layout, header, rows and totals are drawn.
                PdfContentByte cb = docWriter.getDirectContent();
                // --------------------------lignes au milieu page Haute--------------------------

                Layout_Doc_Vente.generateLayout(doc, cb , name_document);

                // Header block gets the client row and document header, both still on their first
                // rows.
                Layout_Doc_Vente.generateHeader(doc , cb , getInfoContactDocVente , getInfoDocVenteEnt , num_devis_entetes);
                c.moveToFirst();

                boolean beginPage = true ;

                int y = 0 ;

                // One PDF row per line; y is reset to the top of the table at the start of each
                // page.
                for(int i = 0 ; i < c.getCount() ; i++){
                    if (beginPage) {
                        beginPage = false;
                        // Each page's rows start at y = 615 and step down 15 points. A new page
                        // starts once y falls below 300, the bottom of the item table above the
                        // footer, so a page holds 22 rows: 615 down to 300.
                        y = 615 ;
                    }

                    // Line columns by index: 16 and 10 are text, 17 the quantity read as an
                    // integer, 21 and 22 amounts, 25 the discount text.
                    Layout_Doc_Vente.createContent(cb , 28f , y , c.getString(16) ,Element.ALIGN_LEFT);
                    Layout_Doc_Vente.createContent(cb , 85f , y , c.getString(10) ,Element.ALIGN_LEFT);
                    Layout_Doc_Vente.createContent(cb , 335f , y , String.valueOf(c.getInt(17)) ,Element.ALIGN_LEFT);
                    Layout_Doc_Vente.createContent(cb , 365f , y , format.format(c.getDouble(21)) ,Element.ALIGN_LEFT);
                    Layout_Doc_Vente.createContent(cb , 415f , y , c.getString(25) +" %" ,Element.ALIGN_LEFT);
                    Layout_Doc_Vente.createContent(cb , 465f , y , format.format(c.getDouble(22)) ,Element.ALIGN_LEFT);
                    Layout_Doc_Vente.createContent(cb , 545f , y , "18 %" ,Element.ALIGN_LEFT);
                    c.moveToNext();
                    y -= 15 ;

                    // Starts a new page only when more lines remain, so the page number of the
                    // last page is printed once after the loop instead.
                    if (y < 300 && !c.isAfterLast()) {
                        Layout_Doc_Vente.printPageNumber(cb);
                        doc.newPage();
                        beginPage = true;
                    }
                }
                // Tax summary block drawn at fixed positions below the line table, with header
                // columns 29 and 33 as the amounts.
                Layout_Doc_Vente.createContent(cb , 40f ,250f ,"18 %" , Element.ALIGN_LEFT);
                Layout_Doc_Vente.createContent(cb , 100f ,260f ,"0.000" , Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb , 145f ,250f ,"18 %" , Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb , 100f ,250f , format.format(getInfoDocVenteEnt.getDouble(29)) , Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb , 195f ,260f ,"0.500" , Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb , 195f ,250f , format.format(getInfoDocVenteEnt.getDouble(33)) , Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb , 100f ,195f , format.format(getInfoDocVenteEnt.getDouble(29)) , Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb , 195f ,195f , format.format(getInfoDocVenteEnt.getDouble(33) + 0.5) , Element.ALIGN_RIGHT);

                //Total H.T
                double total_ht = 0 ;
                // Both totals are recomputed from the lines rather than read from the header; the
                // cursor is rewound before each pass.
                double total_remise = 0 ;
                c.moveToFirst();
                for(int i = 0 ; i < c.getCount() ; i++){
                    // Net before discount sums quantity times unit amount per line; example 10 ×
                    // 12.500 adds 125.000.
                    total_ht = total_ht + (c.getInt(17)*c.getDouble(21));
                    c.moveToNext();
                }
                c.moveToFirst();
                // Discount per line comes from the text in column 25, which may hold two rates
                // joined by "+".
                for(int y1 = 0 ; y1 < c.getCount() ; y1++){
                    if(c.getString(25).contains("+")){

                        // Example: "5+2" adds to 7 %, so a 125.000 line adds 8.750; a plain "5"
                        // goes through the other branch as 5 %.
                        String[] str = (c.getString(25)).split("\\+");
                        double rem = Double.valueOf(str[0])+Double.valueOf(str[1]);
                        total_remise = total_remise+((c.getInt(17)*c.getDouble(21))*(rem / 100));
                        // Cuts the running discount to four decimals by truncation, not rounding:
                        // 8.75678 becomes 8.7567.
                        total_remise = (int) (total_remise * 10000) / 10000.0;
                        c.moveToNext();
                    }else{
                        total_remise = total_remise+((c.getInt(17)*c.getDouble(21))*(c.getDouble(25) / 100));
                        total_remise = (int) (total_remise * 10000) / 10000.0;
                        c.moveToNext();
                    }
                }
                // Footer totals row: computed net and discount, then header columns 29, 33 and 30
                // as printed amounts.
                Layout_Doc_Vente.createContent(cb , 290f ,258f , format.format(total_ht), Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb , 355f ,258f ,  format.format(total_remise), Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb , 420f ,258f , format.format(getInfoDocVenteEnt.getDouble(29)), Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb , 485f ,258f , format.format(getInfoDocVenteEnt.getDouble(33) + 0.5), Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb , 565f ,258f ,  format.format(getInfoDocVenteEnt.getDouble(30)+0.5), Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb , 195f ,168f ,  format.format(getInfoDocVenteEnt.getDouble(30)+0.5), Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb , 255f ,168f ,  String.valueOf(getInfoDocVenteEnt.getString(9)), Element.ALIGN_LEFT);
                DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String date = df.format(Calendar.getInstance().getTime());
                Layout_Doc_Vente.createContent(cb , 410f ,168f ,  date, Element.ALIGN_LEFT);


                // Forces three decimals so the amount in words always has a millimes part; example
                // 1234.5 formats with a ",500" or ".500" ending.
                format.setMinimumFractionDigits(3);

                // The decimal separator that the shared format produces decides which of the two
                // branches below splits the amount.
                String s = format.format(getInfoDocVenteEnt.getDouble(30)+0.5);
                System.out.println(s);

                String tot_ttc = String.valueOf(s);
                // Dot branch: the part before the dot is converted as dinars and the part after as
                // millimes.
                if(tot_ttc.contains(".")){

                    String[]str = (tot_ttc).split("\\.");

                    String part1 =FrenchNumberToWords.convert(Long.valueOf(str[0]));
                    String part2 = FrenchNumberToWords.convert(Long.valueOf(str[1]));
                    Layout_Doc_Vente.createHeadings(cb , 233f,220f,part1+" Dinars, "+part2+" Millimes");
                }
                // Comma branch: used when the format writes a comma as the decimal separator.
                if(tot_ttc.contains(",")){

                    String[]str = (tot_ttc).split(",");
                    // Spaces from digit grouping are removed so Long.valueOf can parse each part;
                    // example "1 234,500" gives 1234 and 500.
                    String str1 =str[0].replaceAll("\\s+","");
                    String str2 = str[1].replaceAll("\\s+","");

                    String part1 =FrenchNumberToWords.convert(Long.valueOf(str1));
                    String part2 = FrenchNumberToWords.convert(Long.valueOf(str2));
                    Layout_Doc_Vente.createHeadings(cb , 233f,220f,part1+" Dinars, "+part2+" Millimes");
                }

                // Logo société

                Drawable d = getResources().getDrawable(R.drawable.ic_scsi);
                // Logo resource drawn as a bitmap, compressed to PNG bytes and handed to the PDF
                // library as an image.
                BitmapDrawable bitDw = ((BitmapDrawable) d);
                Bitmap bmp = bitDw.getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                try {
                    Image companyLogo = Image.getInstance(stream.toByteArray());
                    // Scaled to fit within a sixth of the page width and a quarter of its height,
                    // then placed near the top of the first page.
                    companyLogo.scaleToFit(PageSize.A4.getWidth() / 6, PageSize.A4.getHeight() / 4);
                    companyLogo.setAbsolutePosition(225f, 760f);
                    doc.add(companyLogo);
                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }



                PdfPTable table = new PdfPTable(7);
                Layout_Doc_Vente.printPageNumber(cb);
                // Closing the document flushes and finishes the file; a DocumentException or
                // FileNotFoundException skips to the viewer intent with whatever file exists.
                doc.close();
            } catch (DocumentException e) {

                e.printStackTrace();
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            }


            // Opens the PDF with any app that handles application/pdf; NO_HISTORY keeps that
            // viewer out of the back stack once the user leaves it.
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);





            return true;
        }

        // Unhandled items, such as the home arrow, go to the default handling.
        return super.onOptionsItemSelected(item);
    }


    //ListView et  Cursor
    static Cursor c ;
    /**
     * Line cursor and its adapter, static so the lines tab can set the adapter on its list.
     */
    static SimpleCursorAdapter adapter_cursor;


    //Classe Viewpager Adapter

    public class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments and titles are kept in parallel lists; addFragment appends to both so an index
         * maps a page to its title.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position is an index into the list filled in setupViewPager, 0 to 3 here.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends in call order, which is the tab order on screen.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Title at the same index as the fragment, used by the tab strip for its labels.
            return mFragmentTitleList.get(position);
        }

    }

    //En-Tête Devis

    public static class En_Tete extends Fragment {

        private static Context context;
        private TextView date_enregistrement;
        private TextView fin_validite;
        private TextView date_document;
        private TextView remarque;
        private TextView statut;
        private TextView tiers;
        private TextView contact;
        private TextView devise ;
        private TextView total_remise_ligne ;
        private TextView remise_poucen ;
        private TextView remise ;
        private TextView taxe ;
        private TextView total ;
        private TextView total_regler;
        private TextView commercial ;
        private TextView piece_jointe ;
        private TextView activity ;

        /**
         * Factory returning a fragment with no arguments; it reads all its data from the
         * activity's static fields.
         */
        public static En_Tete newInstance() {

            En_Tete f = new En_Tete();

            return f;
        }

        /**
         * Fragments need a public no-argument constructor so the system can recreate them.
         */
        public En_Tete() {

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

            // Inflates the header layout and keeps references to its text views; values are set
            // later in onStart.
            View view = inflater.inflate(R.layout.layout_tab_info_devis_vente_entete, container, false);
            tiers = (TextView) view.findViewById(R.id.info_devis_tiers);
            contact = (TextView) view.findViewById(R.id.info_devis_contact);
            devise = (TextView) view.findViewById(R.id.info_devis_devise);
            commercial = (TextView) view.findViewById(R.id.info_devis_commercial);
            statut = (TextView) view.findViewById(R.id.info_devis_statut);
            date_enregistrement = (TextView) view.findViewById(R.id.info_devis_date_enregistrement);
            fin_validite = (TextView) view.findViewById(R.id.info_devis_fin_validite);
            date_document = (TextView) view.findViewById(R.id.info_devis_date_doc);
            remarque = (TextView) view.findViewById(R.id.info_devis_remarque);
            total_remise_ligne = (TextView) view.findViewById(R.id.info_devis_total_avant_remise);
            remise_poucen = (TextView) view.findViewById(R.id.info_devis_remise_pourcent);
            remise = (TextView) view.findViewById(R.id.info_devis_remise);
            taxe = (TextView) view.findViewById(R.id.info_devis_taxe);
            total = (TextView) view.findViewById(R.id.info_devis_total);
            total_regler = (TextView) view.findViewById(R.id.info_devis_total_regler);
            activity = (TextView) view.findViewById(R.id.info_devis_activite);



            // Tapping the company name opens the client sheet with the client's name, code and id
            // taken from the client row.
            tiers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Extras are put on the shared intent each click, so values from the previous
                    // click are replaced.
                    tiers_info_devis.putExtra("name_clients" , tiers.getText().toString());
                    tiers_info_devis.putExtra("code_clients" , getInfoContactDocVente.getString(getInfoContactDocVente.getColumnIndex("TIRCODE")));
                    tiers_info_devis.putExtra("id_clients" ,   getInfoContactDocVente.getString(getInfoContactDocVente.getColumnIndex("TIRID")));
                    tiers_info_devis.putExtra("adr_id_clients" ,  " ");
                    startActivity(tiers_info_devis);
                }
            });


            // Tapping the contact label opens the client's contacts with the client name and id.
            contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    contact_info_devis.putExtra("name_tiers" , tiers.getText().toString());
                    contact_info_devis.putExtra("id_client" , getInfoContactDocVente.getString(getInfoContactDocVente.getColumnIndex("TIRID")));
                    startActivity(contact_info_devis);
                }
            });




            return view;

        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        /**
         * Fills the header values each time the tab starts and stores the company name and code
         * the payment dialog shows.
         */
        @Override
        public void onStart() {
            super.onStart();

            // These two statics are read by alertReglement; they stay null until this tab has
            // started at least once.
            info_reg_tiers = getInfoContactDocVente.getString(getInfoContactDocVente.getColumnIndex("TIRSOCIETE"));
            info_id_tiers =  getInfoContactDocVente.getString(getInfoContactDocVente.getColumnIndex("TIRCODE"));
            tiers.setText( getInfoContactDocVente.getString(getInfoContactDocVente.getColumnIndex("TIRSOCIETE")));
            contact.setText("Contact");
            // Status column 9 equal to "0" shows the in-progress text; any other value shows the
            // validated text.
            if(getStatusBl.getString(9).equals("0")){
                statut.setText(getResources().getString(R.string.info_status_encours));
            }else{

                statut.setText(getResources().getString(R.string.info_status_valider));
            }
            devise.setText(dev_pieds);
            // Header amounts by column: 38 before discount, 37 both as percent text and as an
            // amount, 33 tax, 30 total, 31 paid, each followed by the currency label.
            total_remise_ligne.setText(format.format(getInfoDocVenteEnt.getDouble(38))+" "+dev_pieds);
            remise_poucen.setText(getInfoDocVenteEnt.getString(37)+" %");
            remise.setText(format.format(getInfoDocVenteEnt.getDouble(37))+" "+dev_pieds);
            taxe.setText(format.format(getInfoDocVenteEnt.getDouble(33))+" "+dev_pieds);
            total.setText(format.format(getInfoDocVenteEnt.getDouble(30))+" "+dev_pieds);
            total_regler.setText(format.format(getInfoDocVenteEnt.getDouble(31))+" "+dev_pieds);
            // Both the record date and the validity end are taken from header column 60; the
            // document date comes from column 28.
            date_enregistrement.setText(getInfoDocVenteEnt.getString(60));
            fin_validite.setText(getInfoDocVenteEnt.getString(60));
            date_document.setText(getInfoDocVenteEnt.getString(28));

        }
    }



    // Contenu Devis Ventes

    public static class Contenu extends Fragment {
        private ListView list;
        private static Context context;
        /**
         * Factory with no arguments; the list reads the static adapter set up in onCreate.
         */
        public static Contenu newInstance(){

            Contenu f = new Contenu();

            return f;
        }


        public Contenu() {


        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

            View view = inflater.inflate(R.layout.layout_tab_info_devis_contenu, container, false);
            // The list shows document lines through the shared adapter, so this tab depends on
            // onCreate having built it.
            list = (ListView) view.findViewById(R.id.list_contenu_info_devis);
            list.setAdapter(adapter_cursor);; //Add Adapter.

            //Detaille Article
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
                    // The clicked row's view is found by subtracting the first visible position,
                    // since the list only holds views for visible rows; its hidden id field gives
                    // the article id.
                    TextView id_articles = (TextView) list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(R.id.contenu_id_article);
                    info_article.putExtra("code_article" , id_articles.getText().toString());
                    startActivity(info_article);
                }
            });


            return view;
        }


        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }




    }


    //Logistique BC

    public static class Logistique extends Fragment {
        private Intent dest_facturation ;
        private Intent dest_livraison ;
        private TextView adr_facturation ;
        private TextView adr_livraison ;
        public static Logistique newInstance(){

            Logistique f = new Logistique();

            return f;
        }


        public Logistique() {


        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.layout_tab_info_devis_logistique, container, false);

            adr_facturation = (TextView) view.findViewById(R.id.info_devis_adresse_facturation);
            adr_livraison = (TextView) view.findViewById(R.id.info_devis_adresse_livraison);

            // Billing address joins header columns 15, 19, 18 and 20 with spaces; a null column
            // appears as the text "null".
            adr_facturation.setText(getInfoDocVenteEnt.getString(15)+" "+getInfoDocVenteEnt.getString(19)+" "+getInfoDocVenteEnt.getString(18)+" "+getInfoDocVenteEnt.getString(20));

            // With no delivery-address row the billing address is shown in its place.
            if(adr_liv_doc.getCount() > 0){

                adr_livraison.setText(adr_liv_doc.getString(6)+" "+adr_liv_doc.getString(10)+" "+adr_liv_doc.getString(9)+" "+adr_liv_doc.getString(11));
            }else{

                adr_livraison.setText(getInfoDocVenteEnt.getString(15)+" "+getInfoDocVenteEnt.getString(19)+" "+getInfoDocVenteEnt.getString(18)+" "+getInfoDocVenteEnt.getString(20));
            }

            // Tapping an address starts a navigation intent with the shown address as the
            // destination query.
            adr_facturation.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Address text is put into the URI as is, without encoding.
                    dest_facturation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+adr_facturation.getText().toString()));
                    startActivity(dest_facturation);
                }

            });

            adr_livraison.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    dest_livraison = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+adr_livraison.getText().toString()));
                    startActivity(dest_livraison);

                }

            });

            return view;
        }
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }





    }

    // Comptabiliter
    public static class Comptabil extends Fragment {
        /**
         * Payment condition and payment method views; only the condition is filled, in onStart,
         * from header column 36.
         */
        TextView condition_paiement ;
        TextView moyenne_paiement ;

        public static Comptabil newInstance(){

            Comptabil f = new Comptabil();

            return f;
        }


        public Comptabil() {


        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.layout_tab_info_devis_vente_comptabil, container, false);

            condition_paiement = (TextView) view.findViewById(R.id.info_devis_condition_paiement);
            moyenne_paiement = (TextView) view.findViewById(R.id.info_devis_moyen_paiement);


            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();

            // Set on each start from the shared header cursor, which must still be on its first
            // row.
            condition_paiement.setText(getInfoDocVenteEnt.getString(36));
        }

    }
    //TRNID = ID de tournée
    public int TRNID(){
        // Returns the tour id from the first tour row, or 0 when there is no tour row; used as a
        // payment-row field.
        Cursor infoTournee = db.reccupererInfoTournee();
        infoTournee.moveToFirst();
        int idtournee = 0 ;
        // Guard for an empty result, since moveToFirst on an empty cursor leaves no row to read.
        if(infoTournee.getCount() > 0){

            idtournee = infoTournee.getInt(infoTournee.getColumnIndex("TRNId"));
        }
        return idtournee;
    }
    //TTRNID = ID de Type tournée
    public int TTRNID(){
        // Same tour query as TRNID, returning the tour type id or 0.
        Cursor infoTournee = db.reccupererInfoTournee();
        infoTournee.moveToFirst();
        int idtournee = 0 ;
        if(infoTournee.getCount() > 0){

            idtournee = infoTournee.getInt(infoTournee.getColumnIndex("TTRNID"));
        }
        return idtournee;
    }
    //Recuperer Tircam
    public int TIRCAM(){
        // Same tour query, returning the TIRCAM column or 0 when there is no tour row.
        Cursor infoTournee = db.reccupererInfoTournee();
        infoTournee.moveToFirst();
        int TIRCAM = 0 ;
        if(infoTournee.getCount() > 0){

            TIRCAM = infoTournee.getInt(infoTournee.getColumnIndex("TIRCAM"));
        }
        return TIRCAM;
    }
    //Recuperer DOSID
    public int DOSID(){
        // Same tour query, returning the DOSID column or 0; each of these four helpers runs its
        // own query per payment.
        Cursor infoTournee = db.reccupererInfoTournee();
        infoTournee.moveToFirst();
        int	DOSID = 0 ;
        if(infoTournee.getCount() > 0){

            DOSID = infoTournee.getInt(infoTournee.getColumnIndex("DOSID"));
        }
        return DOSID;
    }

}
