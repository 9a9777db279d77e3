/*
 * Lets the user view and edit an existing tiers record held in the local database behind
 * DBAdapter. The record's identifying strings come from the launching intent's extras, or from the
 * "edit_client" preferences when there are no extras. onCreate binds the views, fills the spinners
 * and attaches the click handlers. onStart then reloads the contact, billing and delivery address,
 * patente and invoicing state from the database every time the screen starts. Saving runs
 * Validate_Edit, then the Alert_validation confirmation, whose OK button writes the changes in one
 * transaction and replaces this screen with Fiche_prospect; child screens report back through
 * onActivityResult with request codes 3, 4 and 5.
 */
package io.SelveNor.Mobile.Tiers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import io.SelveNor.Mobile.Adresse_Livraison_Clients;
import io.SelveNor.Mobile.Ajout_Nouveau_Contact_Clients;
import io.SelveNor.Mobile.ContentSpinner.ListContentSpinner;
import io.SelveNor.Mobile.ContentSpinner.ListContentSpinner.IDLibelle;
import io.SelveNor.Mobile.ContentSpinner.SpinAdapter;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Edit_prospect extends AppCompatActivity {
    /**
     * Save button for large screens. On other screens onCreate hides it and
     * img_view_fab_edit_prospect is shown instead, and both call Validate_Edit.
     */
    Button fab;
    private TextView principal_contact;
    /**
     * Created once and reused on every tap of the contact label. Its extras are overwritten each
     * time before it is started with request code 5.
     */
    private  Intent edit_contact_prin;
    private ImageView voir_pos_Tiers;
    private ImageView tel , mail , site_web , img_view_fab_edit_prospect;
    private TextView  edit_prospect_type, edit_prospect_adresse_suite,
             edit_prospect_longitude , edit_prospect_laltitude;
    private EditText edit_prospect_nom , edit_prospect_adresse , edit_prospect_ville, edit_prospect_codepostal,
            edit_prospect_pays,  edit_prospect_gsm,   edit_prospect_mail,
             edit_prospect_site_web ,edit_prospect_commercial, edit_prospect_encours_auto, edit_prospect_categorie_comptabil,
    edit_prospect_ca, edit_prospect_escompte, edit_prospect_solde, edit_prospect_categorie_tarif, edit_prospect_remise;
    /**
     * adr_livraison is started with request code 3 and pos_Tiers with request code 4.
     * onActivityResult tells the returning screens apart by these codes.
     */
    private Intent adr_livraison, pos_Tiers;
    /**
     * id_client holds an integer as text and is parsed with Integer.valueOf in onStart, in
     * InitSpinnerRepartionGeographique and on save. A null or non-numeric value throws
     * NumberFormatException there.
     */
    private String id_client, adr_id_client, name_client, code_client, tel_client, mail_client, siteweb_client;
    private Intent call_tel, envoi_mail, visit_site_web;
    /**
     * Filled in onStart from the contact row, or set to " " when the tiers has no contact. It is
     * forwarded to the contact screen as "id_contact_prin".
     */
    private String id_contact_principal;
    private String id_adr_fact;
    private String id_adr_liv;
    ScrollView scroll_view;
    LinearLayout linear_repartition_geographique , linear_finance , linear_diver ;
    TextView repartition_geo_tiers , financier_tiers , divers_tiers ;
    private TextInputLayout nouveau_tiers_input_id_matricule_fiscal  , nouveau_tiers_input_id_cin ;
    private EditText nouveau_tiers_id_matricule_fiscal , nouveau_tiers_id_cin ;
    private RadioGroup radiogroup  , radiogroup_is_facture;
    private RadioButton radioButton_non_patente , radioButtonpatente  , radioButton_non_facture , radioButton_facture;
    /**
     * Set by the radiogroup listener to mirror which identifier input, matricule fiscal or CIN, is
     * currently visible.
     */
    boolean tiers_input_id_matricule_fiscal = false  , tiers_input_id_cin = false ;
    private Spinner  new_tiers_categorie, tiers_spinner_categorie_tarif , tiers_spinner_categorie_comptable ,tiers_spinner_mode_reglement,
            tiers_spinner_devise;
    private Spinner  tiers_spinner_region , tiers_spinner_gouvernorat , tiers_spinner_delegation  , tiers_spinner_secteur , tiers_spinner_classification;
    private TextView   tvInvisibleErrorCategorie  , tv_error_gouvernorat  , tv_error_delegation  , tv_error_secteur;
    /**
     * Built from db in onCreate and the source of every spinner list. It must exist before
     * InitSpinnerRepartionGeographique runs.
     */
    ListContentSpinner content_spinner ;
    /**
     * Billing coordinates, read from the ALTITUDE and LONGITUDE columns in onStart or returned by
     * the position screen (code 4). They are 0.0 when there is no billing address.
     */
    private  Double lal;
    private  Double  lng ;
    /**
     * Name parts returned by the contact screen, used only to rebuild the principal_contact label.
     */
    String new_name_contact ;
    String new_prenom_contact  ;
    private EditText edit_tiers_notes;
    /**
     * Opened in onCreate and closed in onDestroy. Every query, spinner list and the save
     * transaction go through this adapter.
     */
    static DBAdapter db;
    /**
     * Read from the tiers row in InitSpinnerRepartionGeographique. IDN1 selects the gouvernorat
     * and filters the delegation list, IDN2 selects the delegation and filters the secteur list,
     * and IDN3 selects the secteur.
     */
    String IDN1, IDN2 , IDN3 , IDN4  ;
    String LIBCATEGORIE ;
    /**
     * Spinner positions found by matching the stored values. As int fields they start at 0, so the
     * first item stays selected when nothing matches.
     */
    int POSIDN1 ,POSIDN2 , POSIDN3 , POSIDN4 , POSCATEG;
    /**
     * Main contact values loaded in onStart, with " " for each when no contact row exists, and
     * passed unchanged to the contact screen.
     */
    String tel_contact_prin  , name_contact_prin, prenom_contact_prin, fonction_contact_prin ,gsm_contact_prin, fax_contact_prin , email_contact_prin   ;
    /**
     * Address parts: billing (_fact) from the database or the position screen, delivery (_liv)
     * from the database, then forwarded to the delivery address screen.
     */
    String rue_fact  , rue_liv ;
    String pays_fact , ville_fact , ville_liv , pays_liv;
    String codepostal_fact , codepostal_liv ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first so the activity is initialised before setContentView and any view
        // lookup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_prospect);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_edit_prospect);
        setSupportActionBar(toolbar);
        // The database must be open before ListContentSpinner is built and before onStart queries
        // it.
        db = new  DBAdapter(this);
        db.open();

        Bundle extra = getIntent().getExtras();
        // Extras exist when another screen launches this one with client data. Without them, the
        // values saved by onStop are used instead.
        if(extra !=null)
        {
            id_client = extra.getString("id_client");
            adr_id_client = extra.getString("adr_id_clients");
            name_client = extra.getString("name_client");
            code_client = extra.getString("code_client");
            tel_client = extra.getString("tel_client");
            mail_client = extra.getString("mail_client");
            siteweb_client = extra.getString("siteweb");
        }
        else
        {
            // This reads the same "edit_client" file that onStop writes.
            SharedPreferences settings = getSharedPreferences("edit_client", Context.MODE_PRIVATE);
            // The default is the field's current value, which is still null here, so a missing key
            // leaves the field null.
            id_client = settings.getString("shared_id_client", id_client);
            adr_id_client = settings.getString("shared_adr_id_client", adr_id_client);
            name_client = settings.getString("shared_name_client", name_client);
            code_client = settings.getString("shared_code_client", code_client);
            tel_client = settings.getString("shared_tel_client", tel_client);
            mail_client = settings.getString("shared_mail_client", mail_client);
            siteweb_client = settings.getString("shared_siteweb_client", siteweb_client);

        }

        // The list source depends on db, which is why it is created only after db.open.
        content_spinner = new ListContentSpinner(db);
        adr_livraison = new Intent(this, Adresse_Livraison_Clients.class);
        pos_Tiers  = new Intent(this, Pos_Prospect.class);
        edit_contact_prin  = new Intent(this, Ajout_Nouveau_Contact_Clients.class);

        voir_pos_Tiers = (ImageView)findViewById(R.id.voir_pos_Tiers);
        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow. onOptionsItemSelected turns a tap on it into the exit confirmation,
        // not an immediate close.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        fab = (Button)findViewById(R.id.fab_edit_prospect);
        principal_contact = (TextView) findViewById(R.id.edit_tiers_principal_contact);
        voir_pos_Tiers = (ImageView) findViewById(R.id.voir_pos_Tiers);
        tel = (ImageView) findViewById(R.id.img_edit_tiers_tel);
        mail = (ImageView) findViewById(R.id.img_edit_tiers_mail);
        site_web = (ImageView) findViewById(R.id.img_edit_tiers_site_web);
        img_view_fab_edit_prospect = (ImageView) findViewById(R.id.img_view_fab_edit_prospect);
        edit_prospect_type = (TextView) findViewById(R.id.edit_tiers_spinner_type);
        edit_prospect_nom = (EditText) findViewById(R.id.edit_tiers_nom);
        edit_prospect_adresse = (EditText) findViewById(R.id.edit_tiers_adresse_facturation);
        edit_prospect_ville = (EditText) findViewById(R.id.edit_tiers_ville);
        edit_prospect_codepostal = (EditText) findViewById(R.id.edit_tiers_codepostal);
        edit_prospect_pays = (EditText) findViewById(R.id.edit_tiers_pays);
        nouveau_tiers_id_cin    = (EditText) findViewById(R.id.nouveau_tiers_id_cin);
        nouveau_tiers_id_matricule_fiscal    = (EditText) findViewById(R.id.nouveau_tiers_id_matricule_fiscal);
        edit_prospect_adresse_suite = (TextView) findViewById(R.id.edit_tiers_adresse_livraison);
        edit_prospect_gsm = (EditText) findViewById(R.id.nouveau_edit_tiers_gsm);
        edit_prospect_mail = (EditText) findViewById(R.id.nouveau_edit_tiers_mail);
        edit_prospect_site_web=(EditText) findViewById(R.id.nouveau_edit_tiers_site_web);
        edit_prospect_longitude = (TextView) findViewById(R.id.edit_tiers_longitude);
        edit_prospect_laltitude = (TextView) findViewById(R.id.edit_tiers_laltitude);
        edit_prospect_commercial = (EditText) findViewById(R.id.edit_tiers_note);
        edit_tiers_notes = (EditText) findViewById(R.id.edit_tiers_notes);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);

        linear_repartition_geographique = (LinearLayout) findViewById(R.id.linear_repartition_geographique);
        linear_finance    = (LinearLayout) findViewById(R.id.linear_finance);
        linear_diver    = (LinearLayout) findViewById(R.id.linear_diver);

        repartition_geo_tiers = (TextView) findViewById(R.id.repartition_geo_tiers);
        financier_tiers = (TextView) findViewById(R.id.financier_tiers);
        divers_tiers = (TextView) findViewById(R.id.divers_tiers);

        nouveau_tiers_input_id_matricule_fiscal  = (TextInputLayout) findViewById(R.id.nouveau_tiers_input_id_matricule_fiscal);
        nouveau_tiers_input_id_cin  = (TextInputLayout) findViewById(R.id.nouveau_tiers_input_id_cin);
        radiogroup =(RadioGroup) findViewById(R.id.radiogroup);
        radiogroup_is_facture =(RadioGroup)findViewById(R.id.radiogroup_is_facture);
        radioButton_non_patente = (RadioButton) findViewById(R.id.radioButton_non_patente);
        radioButtonpatente = (RadioButton) findViewById(R.id.radioButtonpatente);
        radioButton_non_facture = (RadioButton) findViewById(R.id.radioButton_non_facture);
        radioButton_facture = (RadioButton) findViewById(R.id.radioButton_facture);
        tvInvisibleErrorCategorie = (TextView) findViewById(R.id.tvInvisibleErrorCategorie);
        tv_error_gouvernorat = (TextView) findViewById(R.id.tvInvisibleErrorGouvernorat);
        tv_error_delegation = (TextView) findViewById(R.id.tvInvisibleErrorDelegation);
        tv_error_secteur = (TextView) findViewById(R.id.tvInvisibleErrorSecteur);
        // Switches between the matricule fiscal and CIN inputs. The listener also fires when
        // onStart checks a radio button from code, so the visibility follows the loaded record as
        // well as user taps.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                System.out.println("Test cheked");

                if (checkedId == R.id.radioButton_non_patente) {
                    // INVISIBLE rather than GONE keeps the hidden input's space, so the form
                    // layout does not shift when switching.
                    nouveau_tiers_input_id_matricule_fiscal.setVisibility( View.INVISIBLE);
                    nouveau_tiers_input_id_cin.setVisibility( View.VISIBLE);
                    tiers_input_id_matricule_fiscal = false   ;
                    tiers_input_id_cin= true ;
                }

                else if (checkedId == R.id.radioButtonpatente) {
                    nouveau_tiers_input_id_matricule_fiscal.setVisibility( View.VISIBLE);
                    nouveau_tiers_input_id_cin.setVisibility( View.INVISIBLE);
                    tiers_input_id_matricule_fiscal = true ;
                    tiers_input_id_cin = false   ;
                }
            }
        });

        // The geographic, finance and miscellaneous sections behave as an accordion. Opening one
        // closes the other two and resets their arrows to down; closing one touches only itself.
        repartition_geo_tiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(linear_repartition_geographique.getVisibility()==View.GONE)
                {
                    linear_repartition_geographique.setVisibility(View.VISIBLE);
                    linear_finance.setVisibility(View.GONE);
                    financier_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    linear_diver.setVisibility(View.GONE);
                    divers_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    repartition_geo_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_up, 0);
                    // Posted so the scroll runs after the next layout pass has measured the newly
                    // visible section. Scrolling at once would use the old content height.
                    scroll_view.post(new Runnable(){
                        public void run() {
                            scroll_view.fullScroll(View.FOCUS_DOWN);
                        }});

                }
                else
                if (linear_repartition_geographique.getVisibility()==View.VISIBLE)
                {
                    linear_repartition_geographique.setVisibility(View.GONE);
                    repartition_geo_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    scroll_view.post(new Runnable(){
                        public void run() {
                            scroll_view.fullScroll(View.FOCUS_DOWN);
                        }});
                }
            }
        });

        // Same accordion rule as the geographic header, applied to the finance section.
        financier_tiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(linear_finance.getVisibility()==View.GONE)
                {
                    linear_finance.setVisibility(View.VISIBLE);
                    financier_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_up, 0);
                    linear_diver.setVisibility(View.GONE);
                    divers_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    linear_repartition_geographique.setVisibility(View.GONE);
                    repartition_geo_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    scroll_view.post(new Runnable(){
                        public void run() {
                            scroll_view.fullScroll(View.FOCUS_DOWN);
                        }});

                }
                else
                if (linear_finance.getVisibility()==View.VISIBLE)
                {
                    linear_finance.setVisibility(View.GONE);
                    financier_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    scroll_view.post(new Runnable(){
                        public void run() {
                            scroll_view.fullScroll(View.FOCUS_DOWN);
                        }});
                }
            }
        });

        // Same accordion rule again, for the miscellaneous section.
        divers_tiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(linear_diver.getVisibility()==View.GONE)
                {
                    linear_diver.setVisibility(View.VISIBLE);
                    divers_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_up, 0);

                    linear_repartition_geographique.setVisibility(View.GONE);
                    repartition_geo_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    linear_finance.setVisibility(View.GONE);
                    financier_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    scroll_view.post(new Runnable(){
                        public void run() {
                            scroll_view.fullScroll(View.FOCUS_DOWN);
                        }});

                }
                else
                if (linear_diver.getVisibility()==View.VISIBLE)
                {
                    linear_diver.setVisibility(View.GONE);
                    divers_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    scroll_view.post(new Runnable(){
                        public void run() {
                            scroll_view.fullScroll(View.FOCUS_DOWN);
                        }});
                }
            }
        });

        tiers_spinner_region = (Spinner)findViewById(R.id.tiers_spinner_region);
        tiers_spinner_gouvernorat = (Spinner)findViewById(R.id.tiers_spinner_gouvernorat);
        tiers_spinner_delegation = (Spinner)findViewById(R.id.tiers_spinner_delegation);
        tiers_spinner_secteur = (Spinner)findViewById(R.id.tiers_spinner_secteur);
        tiers_spinner_classification = (Spinner)findViewById(R.id.tiers_spinner_classification);
        tiers_spinner_categorie_tarif = (Spinner)findViewById(R.id.tiers_spinner_categorie_tarif);
        tiers_spinner_categorie_comptable = (Spinner)findViewById(R.id.tiers_spinner_categorie_comptable);
        tiers_spinner_mode_reglement = (Spinner)findViewById(R.id.tiers_spinner_mode_reglement);
        tiers_spinner_devise = (Spinner)findViewById(R.id.tiers_spinner_devise);
        new_tiers_categorie              = (Spinner)findViewById(R.id.tiers_spinner_categorie);
        // Most lists here are IDLibelle items shown through SpinAdapter, so the selected item
        // carries both an id and a label.
        List<ListContentSpinner.IDLibelle> list = content_spinner.ListClassification();
        SpinAdapter L_classfication = new SpinAdapter(this, -1, list);
        tiers_spinner_classification.setAdapter(L_classfication);
        // The tarif list is plain strings, so it uses a standard ArrayAdapter with the
        // content_spinner row layout instead of SpinAdapter.
        List<String> list_tarif =content_spinner.ListTarif();
        ArrayAdapter<String> L_Tarif = new ArrayAdapter<String>(this,R.layout.content_spinner , list_tarif);
        List<ListContentSpinner.IDLibelle> list_mode_reg = content_spinner.ListModeReglement();
        SpinAdapter L_mode_reg = new SpinAdapter(this, -1, list_mode_reg);
        List<ListContentSpinner.IDLibelle> list_compta = content_spinner.ListCatComptabilite();
        SpinAdapter L_Compta = new SpinAdapter(this, -1, list_compta);
        List<ListContentSpinner.IDLibelle> list_devise = content_spinner.ListDevise();
        SpinAdapter L_Devise = new SpinAdapter(this, -1, list_devise);
        tiers_spinner_categorie_tarif.setAdapter(L_Tarif);
        tiers_spinner_categorie_comptable.setAdapter(L_Compta);
        tiers_spinner_mode_reglement.setAdapter(L_mode_reg);
        tiers_spinner_devise.setAdapter(L_Devise);


        // Fills and preselects the category, gouvernorat, delegation and secteur spinners from the
        // stored record. It needs id_client and content_spinner, both set above.
        InitSpinnerRepartionGeographique();

        new_tiers_categorie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Clears the category error as soon as an item other than the placeholder is
                // chosen. The placeholder text must match the string tested in Validate_Edit
                // exactly.
                if(!new_tiers_categorie.getSelectedItem().toString().trim().equals("Selectionnez Catégorie"))
                    tvInvisibleErrorCategorie.setError(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // These four fields come from the extras or preferences, not from the database. onStart
        // does not reload them.
        edit_prospect_nom.setText(name_client);
        edit_prospect_gsm.setText(tel_client);
        edit_prospect_mail.setText(mail_client);
        edit_prospect_site_web.setText(siteweb_client);

        // Sends the current main contact values to the contact screen so it opens prefilled. Its
        // result with code 5 updates the label.
        principal_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_contact_prin.putExtra("name_client", name_client);
                edit_contact_prin.putExtra("id_client", id_client);
                edit_contact_prin.putExtra("id_contact_prin", id_contact_principal);
                edit_contact_prin.putExtra("name_contact_prin", name_contact_prin);
                edit_contact_prin.putExtra("prenom_contact_prin", prenom_contact_prin);
                edit_contact_prin.putExtra("fonction_contact_prin", fonction_contact_prin);
                edit_contact_prin.putExtra("tel_contact_prin", tel_contact_prin);
                edit_contact_prin.putExtra("gsm_contact_prin", gsm_contact_prin);
                edit_contact_prin.putExtra("fax_contact_prin", fax_contact_prin);
                edit_contact_prin.putExtra("email_contact_prin", email_contact_prin);
                startActivityForResult(edit_contact_prin, 5);
            }
        });

        //Adresse livraison
        edit_prospect_adresse_suite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delivery address values loaded by onStart are forwarded so the screen opens
                // prefilled. Its result comes back with code 3.
                adr_livraison.putExtra("name_client", name_client);
                adr_livraison.putExtra("id_client", id_client);
                adr_livraison.putExtra("id_adr_liv", id_adr_liv);
                adr_livraison.putExtra("rue", rue_liv);
                adr_livraison.putExtra("ville", ville_liv);
                adr_livraison.putExtra("codepostal", codepostal_liv);
                adr_livraison.putExtra("pays", pays_liv);
                startActivityForResult(adr_livraison, 3);
            }
        });

        voir_pos_Tiers.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Started with no extras. The result (code 4) carries coordinates and a billing
                // address.
                startActivityForResult(pos_Tiers, 4);
            }
        });

        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly and needs the CALL_PHONE permission. The
                // number is read from the field at tap time, so it uses what is typed even if it
                // is not saved.
                call_tel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + edit_prospect_gsm.getText().toString().trim()));
                startActivity(call_tel);
            }
        });

        // Built once, with only EXTRA_EMAIL replaced on each tap. The message/rfc822 type makes
        // the chooser offer apps that handle email.
        envoi_mail = new Intent(Intent.ACTION_SEND);
        envoi_mail.setType("message/rfc822");
        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                envoi_mail.putExtra(Intent.EXTRA_EMAIL, new String[]{edit_prospect_mail.getText().toString().trim()});
                startActivity(Intent.createChooser(envoi_mail, "Choose an Email client :"));
            }
        });


        visit_site_web = new Intent(Intent.ACTION_VIEW);
        site_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = edit_prospect_site_web.getText().toString().trim();
                if (!url.startsWith("https://") && !url.startsWith("http://")){
                    url = "http://" + url;
                }
                visit_site_web.setData(Uri.parse(url));
                startActivity(visit_site_web);
            }
        });


        // Both save controls go through the same validation, so the required field rules are the
        // same on every screen size.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 Validate_Edit();
            }
        });

        img_view_fab_edit_prospect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Validate_Edit();
            }
        });
        // On large screens the activity is locked to landscape and keeps fab. Elsewhere fab is
        // hidden and the image button is the save control.
        if (isTablet(this)) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            img_view_fab_edit_prospect.setVisibility(View.GONE);
        } else {

            fab.setVisibility(View.GONE);
        }



    }
    /**
     * Checks the required fields in a fixed order: name, category, matricule fiscal when patente
     * is chosen, then GSM. The first failure focuses that field, sets its error, shows a toast and
     * stops; only when every check passes does the confirmation dialog open.
     */
    public void Validate_Edit() {
        // Read once so the patente test below uses the state at the moment of the tap.
        int selected_radio = radiogroup.getCheckedRadioButtonId();
        if (edit_prospect_nom.getText().toString().trim().length() == 0){
            edit_prospect_nom.requestFocus();
            edit_prospect_nom.setError("le nom est obligatoire");

            showToast("le nom est obligatoire");
        }

        else if (new_tiers_categorie.getSelectedItem().toString().trim().equals("Selectionnez Catégorie"))
        {

            tvInvisibleErrorCategorie.requestFocus();
            tvInvisibleErrorCategorie.setError("La catégorie est obligatoire ");

            showToast("La catégorie est obligatoire ");
        }
        else if((selected_radio == R.id.radioButtonpatente) && (nouveau_tiers_id_matricule_fiscal.getText().toString().trim().length() == 0)){
            nouveau_tiers_id_matricule_fiscal.requestFocus();
            nouveau_tiers_id_matricule_fiscal.setError("Le matricule fiscal est obligatoire");

            showToast("Le matricule fiscal est obligatoire");
        }

        else if(edit_prospect_gsm.getText().toString().trim().length() == 0){
            edit_prospect_gsm.requestFocus();
            edit_prospect_gsm.setError("le téléphone est obligatoire");
            showToast("le téléphone est obligatoire");
        }


        else
        {
           Alert_validation();
        }
    }
    protected void onStart() {
        super.onStart();
        // Integer.valueOf fails on a null or non-numeric id_client, so this method expects the id
        // restored in onCreate. It runs on every start, including a return from a child screen,
        // and onStart comes before onActivityResult, so returned values are applied on top of
        // these reloaded ones.
        Cursor info_client = db.recupererInfoTiers(Integer.valueOf(id_client));
        info_client.moveToFirst();

         // Every read below depends on the tiers row existing. With no row, the form keeps
         // whatever it already shows.
         if(info_client.getCount()>0)
         {
             //adresse de factruration
             Cursor info_adr_facturation = db.recupererAdresseFacturation(info_client.getInt(info_client.getColumnIndex("TIRID")), "1", "1");
             info_adr_facturation.moveToFirst();
             //adresse de livraison
             Cursor info_adr_Livraison = db.recupererAdresseLivraison(info_client.getInt(info_client.getColumnIndex("TIRID")), "1", "1");
             info_adr_Livraison.moveToFirst();
             //contact principal
             Cursor infoContact = db.recupererInfoContactsByContID(info_client.getInt(info_client.getColumnIndex("CONTACTID")));
             infoContact.moveToFirst();

             if(infoContact.getCount() >0)
             {
                id_contact_principal =  infoContact.getString(infoContact.getColumnIndex("CONTACTID"));
                name_contact_prin = infoContact.getString(infoContact.getColumnIndex("CONTACTNOM"));
                prenom_contact_prin = infoContact.getString(infoContact.getColumnIndex("CONTACTPRENOM"));
                fonction_contact_prin = infoContact.getString(infoContact.getColumnIndex("CONTACTFONCTION"));
                tel_contact_prin = infoContact.getString(infoContact.getColumnIndex("CONTACTTEL"));
                gsm_contact_prin = infoContact.getString(infoContact .getColumnIndex("CONTACTPORTABLE"));
                fax_contact_prin = infoContact.getString(infoContact.getColumnIndex("CONTACTFAX"));
                email_contact_prin = infoContact.getString(infoContact.getColumnIndex("CONTACTMAIL"));
             }
             else
             {
                 // A single space instead of null keeps the label built from these values from
                 // showing the word "null".
                 id_contact_principal = " ";
                 name_contact_prin = " ";
                 prenom_contact_prin = " ";
                 fonction_contact_prin = " ";
                 tel_contact_prin = " ";
                 gsm_contact_prin = " ";
                 fax_contact_prin = " ";
                 email_contact_prin = " ";
             }



             // A billing row supplies the address parts and the coordinates. Without one, the
             // parts become " " and both coordinates become 0.0.
             if(info_adr_facturation.getCount() >0)
             {
                 id_adr_fact = info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRID"));
                 rue_fact = info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADR1"));
                 ville_fact =info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRVILLE"));
                 codepostal_fact =info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRCODEPOSTAL"));
                 pays_fact =info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRPAYS"));
                 lal = info_adr_facturation.getDouble(info_adr_facturation.getColumnIndex("ALTITUDE"));
                 lng = info_adr_facturation.getDouble(info_adr_facturation.getColumnIndex("LONGITUDE"));
             }
             else
             {
                 id_adr_liv = " ";
                 rue_fact = " ";
                 ville_fact = " ";
                 codepostal_fact = " ";
                 pays_fact = " ";
                 lal = 0.0;
                 lng = 0.0;
             }

             // Only a delivery row changes the delivery fields. Without one, the four address
             // parts become " ", so the delivery label shows only spaces.
             if(info_adr_Livraison.getCount() >0)
             {
                 id_adr_liv   = info_adr_Livraison.getString(info_adr_facturation.getColumnIndex("ADRID"));
                 rue_liv = info_adr_Livraison.getString(info_adr_Livraison.getColumnIndex("ADR1"));
                 ville_liv =info_adr_Livraison.getString(info_adr_Livraison.getColumnIndex("ADRVILLE"));
                 codepostal_liv =info_adr_Livraison.getString(info_adr_Livraison.getColumnIndex("ADRCODEPOSTAL"));
                 pays_liv =info_adr_Livraison.getString(info_adr_Livraison.getColumnIndex("ADRPAYS"));
             }
             else
             {
                 rue_liv = " ";
                 ville_liv = " ";
                 codepostal_liv = " ";
                 pays_liv = " ";
             }


             String str = new String();
             // TIRPATENTE "0" selects non-patente and puts TIRIDENTIFIANT in the CIN input. Any
             // other non-null value selects patente and puts it in the matricule fiscal input.
             // Null selects non-patente and fills neither input.
             str=  info_client.getString(info_client.getColumnIndex("TIRPATENTE"));
             if(str  != null )
             {
                 if(str.equals("0"))
                 {
                     radioButton_non_patente.setChecked(true);
                     radioButtonpatente.setChecked(false);
                     nouveau_tiers_input_id_matricule_fiscal.setVisibility(View.INVISIBLE);
                     nouveau_tiers_input_id_cin.setVisibility(View.VISIBLE);
                     nouveau_tiers_id_cin.setText(info_client.getString(info_client.getColumnIndex("TIRIDENTIFIANT")));

                 }
                 else
                 {

                     radioButton_non_patente.setChecked(false);
                     radioButtonpatente.setChecked(true);
                     nouveau_tiers_input_id_matricule_fiscal.setVisibility(View.VISIBLE);
                     nouveau_tiers_input_id_cin.setVisibility(View.INVISIBLE);
                     nouveau_tiers_id_matricule_fiscal.setText(info_client.getString(info_client.getColumnIndex("TIRIDENTIFIANT")))  ;

                 }
             }
             else
             {
                 radioButton_non_patente.setChecked(true);
                 radioButtonpatente.setChecked(false);
                 nouveau_tiers_input_id_matricule_fiscal.setVisibility(View.INVISIBLE);
                 nouveau_tiers_input_id_cin.setVisibility(View.VISIBLE);
             }


             System.out.println("IS facture est : "+info_client.getString(info_client.getColumnIndex("TIRISFACTURE")));
             // "1".equals(str) is false for null, so a missing TIRISFACTURE value selects the
             // non-facture button.
             str=  info_client.getString(info_client.getColumnIndex("TIRISFACTURE"));
             if("1".equals(str))
             {
                 radioButton_non_facture.setChecked(false);
                 radioButton_facture.setChecked(true);

             }
             else
             {
                 radioButton_non_facture.setChecked(true);
                 radioButton_facture.setChecked(false);
             }

             // String.valueOf on the Double gives text such as "0.0" when no billing address
             // exists.
             edit_prospect_longitude.setText(String.valueOf(lng));
             edit_prospect_laltitude.setText(String.valueOf(lal));

             principal_contact.setText(name_contact_prin + " " +prenom_contact_prin);
             edit_prospect_adresse.setText(rue_fact);
             edit_prospect_ville.setText(ville_fact);
             edit_prospect_codepostal.setText(codepostal_fact);
             edit_prospect_pays.setText(pays_fact);
             // The delivery label joins the four parts with spaces, for example rue, ville, code
             // postal and pays in that order.
             edit_prospect_adresse_suite.setText(rue_liv + " " + ville_liv + " " + codepostal_liv + " "+ pays_liv);
             edit_tiers_notes.setText(info_client.getString(info_client.getColumnIndex("TIRNOTE")));
             // These three cursors are opened only inside this branch, so they are closed here;
             // the tiers cursor is closed after the branch on every path.
             info_adr_facturation.close();
             info_adr_Livraison.close();
             infoContact.close();


         }
         info_client.close();


    }
    /**
     * Asks for confirmation before saving. Only the OK button writes to the database.
     */
    public void Alert_validation()
    {
        android.app.AlertDialog.Builder dialog = new  android.app.AlertDialog.Builder(this);
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setTitle("Modification");
        dialog.setMessage(R.string.alert_validation_contact_liv_client);
        dialog.setPositiveButton("OK", new
                DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        // The three updates below belong to one transaction. endTransaction in the
                        // finally block commits them only if setTransactionSuccessful was reached,
                        // so an exception in any step leaves none of them applied.
                        db.beginTransaction();
                        try {

                            // The quoted space is a literal separator between the day-month-year
                            // date and the time with milliseconds. The three formatted values come
                            // from separate clock reads, so they may differ by a few milliseconds.
                            DateFormat df = new SimpleDateFormat("dd-MM-yyyy' 'HH:mm:ss.SSS");
                            String date_time = df.format(Calendar.getInstance().getTime());
                            String dateupdate = df.format(Calendar.getInstance().getTime());
                            String date = df.format(Calendar.getInstance().getTime());

                            String name_societe = edit_prospect_nom.getText().toString().trim();
                            String gsm = edit_prospect_gsm.getText().toString().trim();
                            String mail = edit_prospect_mail.getText().toString().trim();


                             String categorie_client = null;
                             // The category spinner holds IDLibelle items, as set by
                             // InitSpinnerRepartionGeographique. The item at position 0 is the
                             // placeholder and is saved as a null category.
                             IDLibelle categ = (IDLibelle) new_tiers_categorie.getSelectedItem();
                             if(categ.getPosition() ==0)
                             {
                                 categorie_client = null;
                             }
                             else
                             {
                                 categorie_client = categ.getId();
                             }
                             System.out.println("Categ Client est : "+categorie_client);
                             // These defaults are kept only when neither patente button is
                             // checked. Otherwise the identifier comes from the CIN or matricule
                             // fiscal input that matches the choice.
                             String identifiant = "0000";
                             String patente = "1";
                             // Stays null when no invoicing button is checked.
                             String is_facture = null;
                             int selected_radio = radiogroup.getCheckedRadioButtonId();
                             int selected_radio_facture = radiogroup_is_facture.getCheckedRadioButtonId();
                             if (selected_radio == R.id.radioButton_non_patente) {
                                 patente = "0";
                                 identifiant = nouveau_tiers_id_cin.getText().toString().trim();
                             } else if (selected_radio == R.id.radioButtonpatente) {
                                 patente = "1";
                                 identifiant = nouveau_tiers_id_matricule_fiscal.getText().toString().trim();
                             }


                             if (selected_radio_facture == R.id.radioButton_non_facture) {
                                 is_facture = "0";
                             } else if (selected_radio_facture == R.id.radioButton_facture) {
                                 is_facture = "1";

                             }
                             String notes = null;
                             // Notes that are empty after trimming are stored as null, not as an
                             // empty string.
                             if (edit_tiers_notes.getText().toString().trim().length() == 0)
                                 notes = null;
                             else
                                 notes = edit_tiers_notes.getText().toString().trim();



                             // The tiers row is read again to get FLAG and ADRFID. The cursor is
                             // closed in the finally block even when an update throws, and the
                             // exception then reaches the outer catch.
                             Cursor infoTiers = db.recupererInfoTiers(Integer.valueOf(id_client));
                             try {
                             infoTiers.moveToFirst();

                             int FLAG = infoTiers.getInt(infoTiers.getColumnIndex("FLAG"));

                             // FLAG 1 passes 1 as the first argument of all three update calls;
                             // any other FLAG value passes 2, and the contact update gets "2".
                             if (FLAG == 1) {

                                 // The trimmed name is passed in two argument slots and date in
                                 // two more, together with the login held by
                                 // CreationMenuNavigationDrawer.
                                 db.updateEditClient(1, id_client, name_societe, name_societe, categorie_client, identifiant, patente, is_facture, "1", date, notes, CreationMenuNavigationDrawer.Login, date);
                                 db.updateContactSociete(Integer.valueOf(id_client), "1", name_societe);
                                 // GSM and email are written through the address identified by the
                                 // tiers row's ADRFID column, not through the tiers update.
                                 db.updateInfogeneraleAdrLivTiers(1, infoTiers.getInt(infoTiers.getColumnIndex("ADRFID")), null, null, gsm, mail, CreationMenuNavigationDrawer.Login, dateupdate);
                             }
                             else {

                                 db.updateEditClient(2, id_client, name_societe, name_societe, categorie_client, identifiant, patente, is_facture, "1", date, notes, CreationMenuNavigationDrawer.Login, date);
                                 db.updateContactSociete(Integer.valueOf(id_client), "2", name_societe);
                                 db.updateInfogeneraleAdrLivTiers(2, infoTiers.getInt(infoTiers.getColumnIndex("ADRFID")), null, null, gsm, mail, CreationMenuNavigationDrawer.Login, dateupdate);

                             }
                             } finally {
                                 infoTiers.close();
                             }


                             // Reached only if all updates succeeded. finish removes this screen
                             // from the back stack and Fiche_prospect is then started without
                             // extras.
                             db.setTransactionSuccessful();
                             finish();
                             startActivity(new Intent(Edit_prospect.this , Fiche_prospect.class));

                        }
                        catch (Exception ex)
                        {
                            // Any failure in the block above ends here. Its message is shown, the
                            // transaction is not marked successful, and the screen stays open with
                            // the user's edits.
                            Alert_Error(ex.getMessage());
                        }
                        finally
                        {
                            db.endTransaction();

                        }

                    }
                });
        // Cancel only closes the dialog and leaves the form as edited.
        dialog.setNegativeButton(
                "Annuler",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                });


        dialog.show();
    }
    /**
     * Shows a database or save error text in a dialog whose Ok button only closes it.
     */
    public void Alert_Error(String error)
    {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
        dialog.setTitle("Error");
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage(error);

        dialog.setPositiveButton("Ok", new
                DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {



                    }
                });



        dialog.show();
    }
    /**
     * Saves the identifying strings each time the screen stops, so a later launch without extras
     * can restore the same record.
     */
    protected void onStop() {
        super.onStop();
        SharedPreferences settings = getSharedPreferences("edit_client", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_id_client", id_client);
        editor.putString("shared_adr_id_client", adr_id_client);
        editor.putString("shared_name_client", name_client);
        editor.putString("shared_code_client", code_client);
        editor.putString("shared_tel_client", tel_client);
        editor.putString("shared_mail_client", mail_client);
        editor.putString("shared_siteweb_client", siteweb_client);
        // commit writes synchronously, so the values are on disk before onStop returns.
        editor.commit();
    }
    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data)
    {
        // Only RESULT_OK is handled, so a cancelled child screen changes nothing. The delivery
        // screen's result updates no field here; the label is refreshed by the onStart reload that
        // runs on return.
        if(resultcode == RESULT_OK && requestcode == 3)
        {
            Bundle extra = getIntent().getExtras();

        }

        if(resultcode == RESULT_OK && requestcode == 4)
        {
            Bundle extra = getIntent().getExtras();
             // The coordinates arrive as strings. Double.valueOf throws NullPointerException if an
             // extra is missing and NumberFormatException if it is not numeric.
             lal = Double.valueOf(data.getExtras().getString("laltitude_prospect"));
             lng = Double.valueOf(data.getExtras().getString("longitude_prospect"));
            // The returned billing address and coordinates update only the screen.
            // Alert_validation passes none of these address values to the database.
            rue_fact  = data.getExtras().getString("Rue");
            ville_fact = data.getExtras().getString("city");
            codepostal_fact = data.getExtras().getString("codepostal");
            pays_fact = data.getExtras().getString("country");
            edit_prospect_adresse.setText(rue_fact);
            edit_prospect_ville.setText(ville_fact);
            edit_prospect_codepostal.setText(codepostal_fact);
            edit_prospect_pays.setText(pays_fact);

            edit_prospect_longitude.setText(String.valueOf(lng));
            edit_prospect_laltitude.setText(String.valueOf(lal));


        }

        if(resultcode == RESULT_OK && requestcode == 5)
        {
            Bundle extra = getIntent().getExtras();
             // Only the label is rebuilt from the returned name parts; the other contact fields
             // keep the values loaded in onStart.
             new_name_contact = data.getExtras().getString("new_name_contact_prin");
             new_prenom_contact = data.getExtras().getString("new_prenom_contact_prin");
            principal_contact.setText(new_name_contact + " " +new_prenom_contact);

        }
    }
    /**
     * Opens a dialog prefilled with the current billing address parts. OK copies the edited text
     * back into the fields and the form, and Annuler discards it.
     */
    public void Alert_adr_facturation()
    {
        android.app.AlertDialog.Builder dialog = new  AlertDialog.Builder(this);
        dialog.setTitle(R.string.title_alert_edit_adr_liv);
        View v  = getLayoutInflater().inflate(R.layout.conteneur_alert_edit_adr_liv , null);
        final TextView txtrue  = (TextView) v.findViewById(R.id.edit_rue_new_adr_liv);
        final TextView tville  = (TextView) v.findViewById(R.id.edit_ville_new_adr_liv);
        final TextView tcodepostal  = (TextView) v.findViewById(R.id.edit_codepostal_new_adr_liv);
        final TextView tpays  = (TextView) v.findViewById(R.id.edit_pays_new_adr_liv);



        txtrue.setText(rue_fact);
        tville.setText(ville_fact);
        tcodepostal.setText(codepostal_fact);
        tpays.setText(pays_fact);

        dialog.setView(v);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                rue_fact = txtrue.getText().toString();
                ville_fact = tville.getText().toString();
                codepostal_fact = tcodepostal.getText().toString();
                pays_fact = tpays.getText().toString();
                edit_prospect_adresse.setText(rue_fact);
                edit_prospect_ville.setText(ville_fact);
                edit_prospect_codepostal.setText(codepostal_fact);
                edit_prospect_pays.setText(pays_fact);

            }
        });
        dialog.setNegativeButton("Annuler", new
                DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {



                    }
                });
        dialog.show();



    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the adapter opened in onCreate. No query may run on db after this.
        db.close();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        int id = item.getItemId();
        // The up arrow leads to the same exit confirmation as the back key. Every other menu item
        // uses the default handling.
        if (id == android.R.id.home) {

            alertExitAddTiers();
            result = true;
        }
        else {

            result = super.onOptionsItemSelected(item);
        }


        return result;
    }
    public void showToast(String msg) {
        // The application context is used for the Toast, while the layout is inflated with this
        // activity's inflater.
        Context context = getApplicationContext();
        LayoutInflater inflater = getLayoutInflater();
        View customToastroot = inflater.inflate(R.layout.layout_customer_toast, null);
        TextView title_toast = (TextView) customToastroot
                .findViewById(R.id.textViewToast);
        title_toast.setText(msg);
        Toast customtoast = new Toast(context);
        customtoast.setView(customToastroot);
        // Anchored bottom-centre and raised by 60 pixels, since the offset passed to setGravity is
        // in pixels.
        customtoast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 60);
        customtoast.setDuration(Toast.LENGTH_LONG);
        customtoast.show();
    }
    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so the back key never closes the screen directly; the
        // user must confirm in alertExitAddTiers.
        alertExitAddTiers();
    }
    /**
     * Builds a confirmation from a custom layout with two image buttons. Confirming finishes this
     * screen without saving and opens Fiche_prospect; cancelling only closes the dialog.
     */
    public void  alertExitAddTiers()
    {
        View view = getLayoutInflater().inflate(
                R.layout.layout_exist_document_vente, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final ImageView valider = (ImageView) view
                .findViewById(R.id.btn_valider_paiement);
        final ImageView annuler = (ImageView) view
                .findViewById(R.id.btn_annuler_paiement);

        TextView text = (TextView) view
                .findViewById(R.id.tv_info_solde_credit);
        text.setText("Voulez-vous abondonnerla modification de prospect ?");



        dialog.setView(view);
        // create() is needed to get the dialog object that the image button listeners dismiss,
        // since those buttons are views in the layout, not dialog buttons.
        final AlertDialog ad = dialog.create();
        // Non-cancelable, so a tap outside the dialog or the back key does not dismiss it; only
        // the two image buttons do.
        ad.setCancelable(false);

        // A transparent window background leaves only the inflated layout's own drawing visible.
        ad.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        valider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ad.dismiss();

                finish();
                startActivity(new Intent(Edit_prospect.this , Fiche_prospect.class ));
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
     * Loads the stored IDN values and category label for id_client, then fills the category,
     * gouvernorat, delegation and secteur spinners and selects the stored value in each. The
     * category is matched by label and the geographic levels by id; when several items match, the
     * last one wins.
     */
    public void InitSpinnerRepartionGeographique()
    {

        SpinAdapter L_LOCN1 = new SpinAdapter(this,-1,content_spinner.ListLOCN1());

        Cursor info_client = db.recupererInfoTiers(Integer.valueOf(id_client));
        // A tiers row must exist for id_client, because its columns are read right after
        // moveToFirst.
        info_client.moveToFirst();

        IDN1 = info_client.getString(info_client.getColumnIndex("IDN1"));
        IDN2 = info_client.getString(info_client.getColumnIndex("IDN2"));
        IDN3 = info_client.getString(info_client.getColumnIndex("IDN3"));
        IDN4 = info_client.getString(info_client.getColumnIndex("IDN4"));

        Cursor c_categtiers = db.recupererCATTIERSByID(info_client.getInt(info_client.getColumnIndex("TIRCATTIERSID")));
        c_categtiers.moveToFirst();
        // With no category row LIBCATEGORIE is null, so the matching loop below finds nothing and
        // POSCATEG keeps its previous value, 0 at first.
        if(c_categtiers.getCount() !=0)
            LIBCATEGORIE =c_categtiers.getString(c_categtiers.getColumnIndex("TIRCATTIERSLIB"));
        else
            LIBCATEGORIE = null;
        c_categtiers.close();
        info_client.close();

        SpinAdapter L_CATTIERS = new SpinAdapter(this,-1,content_spinner.ListCategorie());
        new_tiers_categorie.setAdapter(L_CATTIERS);
        // The stored position is the item's own getPosition value, not the loop index. Items with
        // a null label are skipped, so they cannot match.
        for(int i=0; i< new_tiers_categorie.getAdapter().getCount(); i++)
        {
            IDLibelle idLibelle= (IDLibelle) new_tiers_categorie.getAdapter().getItem(i);
            if (idLibelle.getLibelle() != null) {
                if (idLibelle.getLibelle().equals(LIBCATEGORIE))
                    POSCATEG = idLibelle.getPosition();
            }


        }
        new_tiers_categorie.setSelection(POSCATEG);
        // The gouvernorat spinner uses ListLOCN1 and is matched on IDN1.
        tiers_spinner_gouvernorat.setAdapter(L_LOCN1);
        for(int i=0; i< tiers_spinner_gouvernorat.getAdapter().getCount(); i++)
        {
            IDLibelle idLibelle= (IDLibelle) tiers_spinner_gouvernorat.getAdapter().getItem(i);
            if (idLibelle.getId() != null) {
                if (idLibelle.getId().equals(IDN1))
                    POSIDN1 = idLibelle.getPosition();
            }


        }
        tiers_spinner_gouvernorat.setSelection(POSIDN1);

        //init Delegation
        SpinAdapter L_LOCN2 = new SpinAdapter(this,-1,content_spinner.ListLOCN2(IDN1));
        tiers_spinner_delegation.setAdapter(L_LOCN2);
        for(int i=0; i< tiers_spinner_delegation.getAdapter().getCount(); i++)
        {
            IDLibelle idLibelle= (IDLibelle) tiers_spinner_delegation.getAdapter().getItem(i);
            if(idLibelle.getId() != null) {
                if (idLibelle.getId().equals(IDN2))
                    POSIDN2 = idLibelle.getPosition();
            }


        }
        tiers_spinner_delegation.setSelection(POSIDN2);

        //init  Secteur

        SpinAdapter L_LOCN3 = new SpinAdapter(this,-1, content_spinner.ListLOCN3(IDN2));
        tiers_spinner_secteur.setAdapter(L_LOCN3);
        for(int i=0; i< tiers_spinner_secteur.getAdapter().getCount(); i++)
        {
            IDLibelle idLibelle= (IDLibelle) tiers_spinner_secteur.getAdapter().getItem(i);
            if (idLibelle.getId() != null) {
                if (idLibelle.getId().equals(IDN3))
                    POSIDN3 = idLibelle.getPosition();
            }


        }
        tiers_spinner_secteur.setSelection(POSIDN3);

    }
    /**
     * Called once from onCreate to choose landscape orientation and which of the two save controls
     * stays visible.
     */
    public boolean isTablet(Context context) {
        // The mask keeps only the screen size bits of screenLayout. Large or xlarge counts as a
        // tablet.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
}
