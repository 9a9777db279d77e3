/*
 * Runs a form screen that gathers a new client's identity, contact, address, finance and visit-day
 * data and saves it as several linked database rows. onCreate opens the DBAdapter, fills the
 * spinners through ListContentSpinner, wires a three-level geographic cascade, and opens dialogs
 * for the principal contact, delivery address and note, keeping what they return in activity
 * fields. A map screen (request code 1) and the camera (request code 2) report back through
 * onActivityResult, which fills the address fields, the coordinates and the round photo.
 * Validate_add checks the required fields in a fixed order and, when all pass, inserts the client,
 * contact, address and visit rows inside one transaction before opening the Tiers list. The nested
 * location task keeps coordinates from Play services location callbacks and can turn coordinates
 * into address strings with the platform Geocoder.
 */
package io.SelveNor.Mobile.Tiers;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import io.SelveNor.Mobile.ContentSpinner.ListContentSpinner;
import io.SelveNor.Mobile.ContentSpinner.SpinAdapter;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds view references looked up in onCreate, plus form state that the dialogs and activity
 * results fill in before Validate_add reads it; the view fields are null until onCreate has run
 * setContentView and the findViewById calls.
 */
public class Add_New_Client extends AppCompatActivity  {

    //TOOLBAR
    private ImageView img_view_valid_client;
    private Spinner new_tiers_categorie;
    //
    TextView financier_tiers,divers_tiers,repartition_geo_tiers,tv_error_secteur,tv_error_delegation,tv_error_gouvernorat;
    /**
     * The three collapsible sections that the header TextViews toggle; a header click opens its
     * own section and sets the other two to GONE.
     */
    LinearLayout linear_repartition_geographique,linear_finance,linear_diver;
    private EditText nouveau_tiers_secteur;
    //
    private RadioButton radioButton_facture,radioButton_non_facture,radioButton_remise_pu,radioButton_taux_remise,radioButtonpatente,radioButton_non_patente;
    private AutoCompleteTextView new_tiers_nom;
    private EditText new_tiers_code,new_tiers_gsm,new_tiers_tel,new_tiers_mail,new_tiers_siteweb,new_tiers_remise,new_tiers_encours_auto,new_tiers_escompte,new_tiers_commercial;
    private EditText new_tiers_note,nouveau_tiers_taux_remise,nouveau_tiers_remise_prix_unitaire;
    private Spinner tiers_spinner_gouvernorat,tiers_spinner_delegation,tiers_spinner_secteur,tiers_spinner_classification;
    private TextInputLayout nouveau_tiers_input_tir_taux_remise,nouveau_tiers_input_remise_prix_unitaire;
    ScrollView scroll_view;
    private RadioGroup radiogroup_is_facture;
    /**
     * This view and the three tv_error_* views are anchors for setError beside spinners, which
     * cannot show an error themselves; Validate_add marks them and the spinner listeners clear
     * them once a real item is chosen.
     */
    TextView tvInvisibleErrorCategorie;
    // LOCALISATION VAR
    private TextView new_tiers_adr_liv;
    private Spinner new_tiers_mode_reglement, new_tiers_activite, new_tiers_secteur_geo, tiers_spinner_pattente,
            new_tiers_cat_tarif, new_tiers_devise, new_categorie_comptable_tiers, tiers_spinner_region;
    private EditText new_tiers_adr_fact, new_tiers_ville, new_tiers_codepostal, new_tiers_pays, nouveau_tiers_id_cin;
    private TextView tiers_laltitude, tiers_longitude, tiers_notes;
    private ImageView voir_pos_Tiers, img_getphotos;
    // NEW CONTACT VARIABLES
    private EditText new_tiers_prin_contact, nouveau_tiers_id_matricule_fiscal;
    ListContentSpinner content_spinner;
    DBAdapter db;
    Intent pos_Tiers;
    /**
     * Set in onCreate to the highest client id plus one, and used to name the photo file that the
     * camera writes and onActivityResult reads back. Validate_add declares a local with the same
     * name, read fresh from the database, so the saved ids come from that local and not from this
     * field.
     */
    int maxtirid;
    /**
     * Latitude and longitude as strings from the map screen's result extras; they are copied into
     * tiers_laltitude and tiers_longitude, which Validate_add reads when it builds the address and
     * visit rows.
     */
    private String lal, lng;
    private RadioGroup radiogroup, radiogroup_remise_tiers;
    private CheckBox TIRISDIMANCHE, TIRISLUNDI, TIRISMARDI, TIRISMERCREDI, TIRISJEUDI, TIRISVENDREDI, TIRISSAMEDI;
    private TextInputLayout nouveau_tiers_input_id_cin, nouveau_tiers_input_id_matricule_fiscal;
    /**
     * Set by the patente radio listener to match which identifier field is visible; Validate_add
     * only prints them and decides on the checked radio id instead.
     */
    boolean tiers_input_id_matricule_fiscal = false;
    boolean tiers_input_id_cin = false;
    /**
     * Principal contact parts set by the contact dialog; prenom and fonction become null when left
     * blank and go into the contact row as they are.
     */
    String prenom_contact = null;
    String fonction_contact = null;
    /**
     * Billing address parts; onActivityResult sets them from the map result, and Validate_add
     * overwrites them from the edit texts, turning blank parts into null.
     */
    String rue_fa = null;
    String ville_fa = null;
    String codepostal_fa = null;
    String pays_fa = null;
    /**
     * Starts as an empty string, not null, because Validate_add calls nom_contact.length() to
     * choose between the dialog name and the client name.
     */
    String nom_contact = new String("");
    List<String> List_mode_reg = new ArrayList<>();
    List<String> L_nom_mode_reg = new ArrayList<>();
    /**
     * Delivery address parts from the delivery dialog or the map result; the dialog stores trimmed
     * strings that may be empty and shows them again when it is reopened.
     */
    String rue_lv;
    String ville_lv;
    String codepostal_lv;
    String pays_lv;
    String str;
    private GoogleApiClient client;
    String code_tiers;
    /**
     * Order matters here: the database is opened first because ListContentSpinner and maxtirid
     * both need it, the views are looked up before InitEditText and the listeners touch them, and
     * the tablet check runs last because it hides one of the two validate buttons wired above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nouveau_client);
        pos_Tiers = new Intent(this, Pos_Clients.class);
        // DB
        db = new DBAdapter(this);
        // The adapter stays open for the life of the screen and is closed in onDestroy; every
        // spinner list and every insert below goes through it.
        db.open();
        // With 41 as the current highest id, maxtirid becomes 42 and the photo is saved as
        // CLI_42.png.
        maxtirid = db.getMaxTirIdTiers() + 1;

        // Spinner Content
        content_spinner = new ListContentSpinner(db);
        //******** TOOLBAR ******
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_add_client);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow, whose click onOptionsItemSelected routes to the exit confirmation.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        //******** IMAGE VALID CLIENT ****
        img_view_valid_client = (ImageView) findViewById(R.id.img_view_valid_client);

        TIRISDIMANCHE = (CheckBox) findViewById(R.id.checkbox_dimanche);
        TIRISLUNDI = (CheckBox) findViewById(R.id.checkbox_lundi);
        TIRISMARDI = (CheckBox) findViewById(R.id.checkbox_mardi);
        TIRISMERCREDI = (CheckBox) findViewById(R.id.checkbox_mercredi);
        TIRISJEUDI = (CheckBox) findViewById(R.id.checkbox_jeudi);
        TIRISVENDREDI = (CheckBox) findViewById(R.id.checkbox_vendredi);
        TIRISSAMEDI = (CheckBox) findViewById(R.id.checkbox_samedi);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        // INIT RADIO GROUP -- id_patente-cin
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        //INIT RADIO GROUP IS FACTURE
        radiogroup_is_facture = (RadioGroup) findViewById(R.id.radiogroup_is_facture);
        //INIT RADIO GROUP REMISE
        radiogroup_remise_tiers = (RadioGroup) findViewById(R.id.radiogroup_remise_tiers);
        // init raddio button
        radioButton_non_patente = (RadioButton) findViewById(R.id.radioButton_non_patente);
        radioButtonpatente = (RadioButton) findViewById(R.id.radioButtonpatente);
        // init radiio button is facture
        radioButton_non_facture = (RadioButton) findViewById(R.id.radioButton_non_facture);
        radioButton_facture = (RadioButton) findViewById(R.id.radioButton_facture);
        // init radio button remise
        radioButton_taux_remise = (RadioButton) findViewById(R.id.radioButton_taux_remise);
        radioButton_remise_pu = (RadioButton) findViewById(R.id.radioButton_remise_pu);


        nouveau_tiers_input_id_matricule_fiscal = (TextInputLayout) findViewById(R.id.nouveau_tiers_input_id_matricule_fiscal);
        nouveau_tiers_input_id_cin = (TextInputLayout) findViewById(R.id.nouveau_tiers_input_id_cin);
        nouveau_tiers_input_tir_taux_remise = (TextInputLayout) findViewById(R.id.nouveau_tiers_input_tir_taux_remise);
        nouveau_tiers_input_remise_prix_unitaire = (TextInputLayout) findViewById(R.id.nouveau_tiers_input_remise_prix_unitaire);
        // The radio listener runs only when the choice changes, so the starting visibility of the
        // CIN and matricule fields is set here from whichever button the layout checks; with
        // neither checked, both keep their layout visibility.
        if(radioButton_non_patente.isChecked())
        {
            nouveau_tiers_input_id_matricule_fiscal.setVisibility(View.INVISIBLE);
            nouveau_tiers_input_id_cin.setVisibility(View.VISIBLE);
        }else if (radioButtonpatente.isChecked())
        {
            nouveau_tiers_input_id_matricule_fiscal.setVisibility(View.VISIBLE);
            nouveau_tiers_input_id_cin.setVisibility(View.INVISIBLE);
        }
        // Listener RadioGroup
        radiogroup_remise_tiers.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int isChecked) {

                // Shows either the discount rate field or the unit price discount field; INVISIBLE
                // keeps the hidden field's space so the form does not jump. Validate_add reads
                // both fields whatever is shown, so a value typed before switching is still saved.
                if (isChecked == R.id.radioButton_taux_remise) {
                    nouveau_tiers_input_remise_prix_unitaire.setVisibility(View.INVISIBLE);
                    nouveau_tiers_input_tir_taux_remise.setVisibility(View.VISIBLE);

                } else if (isChecked == R.id.radioButton_remise_pu) {
                    nouveau_tiers_input_remise_prix_unitaire.setVisibility(View.VISIBLE);
                    nouveau_tiers_input_tir_taux_remise.setVisibility(View.INVISIBLE);

                }
            }
        });
        // Listener RadioGroup
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int isChecked) {
                System.out.println("Test cheked");
                // Switches between the CIN field (non patente) and the matricule fiscal field
                // (patente) and records the choice in the two boolean flags; Validate_add requires
                // the matricule only when the patente button is checked.
                if (isChecked == R.id.radioButton_non_patente) {
                    nouveau_tiers_input_id_matricule_fiscal.setVisibility(View.INVISIBLE);
                    nouveau_tiers_input_id_cin.setVisibility(View.VISIBLE);
                    tiers_input_id_matricule_fiscal = false;
                    tiers_input_id_cin = true;
                } else if (isChecked == R.id.radioButtonpatente) {

                    nouveau_tiers_input_id_matricule_fiscal.setVisibility(View.VISIBLE);
                    nouveau_tiers_input_id_cin.setVisibility(View.INVISIBLE);
                    tiers_input_id_matricule_fiscal = true;
                    tiers_input_id_cin = false;
                }
            }
        });

        //SCROLLVIEW INIT
        linear_repartition_geographique = (LinearLayout) findViewById(R.id.linear_repartition_geographique);
        linear_finance = (LinearLayout) findViewById(R.id.linear_finance);
        linear_diver = (LinearLayout) findViewById(R.id.linear_diver);
        repartition_geo_tiers = (TextView) findViewById(R.id.repartition_geo_tiers);
        financier_tiers = (TextView) findViewById(R.id.financier_tiers);
        divers_tiers = (TextView) findViewById(R.id.divers_tiers);
        tvInvisibleErrorCategorie = (TextView) findViewById(R.id.tvInvisibleErrorCategorie);
        tv_error_gouvernorat = (TextView) findViewById(R.id.tvInvisibleErrorGouvernorat);
        tv_error_delegation = (TextView)findViewById(R.id.tvInvisibleErrorDelegation);
        tv_error_secteur = (TextView) findViewById(R.id.tvInvisibleErrorSecteur);
        // LISTENER REPARTITION GEOGRAPHIQUE
        repartition_geo_tiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accordion behaviour: opening this section hides the finance and divers sections
                // and resets their arrows, while a second click only closes this one.
                if (linear_repartition_geographique.getVisibility() == View.GONE) {
                    linear_repartition_geographique.setVisibility(View.VISIBLE);
                    linear_finance.setVisibility(View.GONE);
                    financier_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    linear_diver.setVisibility(View.GONE);
                    divers_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    repartition_geo_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_up, 0);
                    // Posting defers fullScroll until the visibility change has been laid out, so
                    // the scroll uses the new content height.
                    scroll_view.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else if (linear_repartition_geographique.getVisibility() == View.VISIBLE) {
                    linear_repartition_geographique.setVisibility(View.GONE);
                    repartition_geo_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    scroll_view.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        });

        // Finance header, with the same accordion rules: opening it closes the geographic and
        // divers sections and points their arrows down.
        financier_tiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linear_finance.getVisibility() == View.GONE) {
                    linear_finance.setVisibility(View.VISIBLE);
                    financier_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_up, 0);
                    linear_diver.setVisibility(View.GONE);
                    divers_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    linear_repartition_geographique.setVisibility(View.GONE);
                    repartition_geo_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    scroll_view.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else if (linear_finance.getVisibility() == View.VISIBLE) {
                    linear_finance.setVisibility(View.GONE);
                    financier_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    scroll_view.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
        // Divers header, with the same accordion rules: opening it closes the geographic and
        // finance sections.
        divers_tiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linear_diver.getVisibility() == View.GONE) {
                    linear_diver.setVisibility(View.VISIBLE);
                    divers_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_up, 0);
                    linear_repartition_geographique.setVisibility(View.GONE);
                    repartition_geo_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    linear_finance.setVisibility(View.GONE);
                    financier_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    scroll_view.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else if (linear_diver.getVisibility() == View.VISIBLE) {
                    linear_diver.setVisibility(View.GONE);
                    divers_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    scroll_view.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        });

        // Recupere View

        new_tiers_code = (EditText) findViewById(R.id.tiers_code);
        new_tiers_nom = (AutoCompleteTextView) findViewById(R.id.tiers_nom);
        new_tiers_gsm = (EditText) findViewById(R.id.nouveau_tiers_gsm);
        new_tiers_tel = (EditText) findViewById(R.id.nouveau_tiers_tel);
        new_tiers_mail = (EditText) findViewById(R.id.nouveau_tiers_mail);
        new_tiers_siteweb = (EditText) findViewById(R.id.nouveau_tiers_site_web);
        new_tiers_categorie = (Spinner) findViewById(R.id.tiers_spinner_categorie); // Spinner Categorie TIERS
        tiers_spinner_pattente = (Spinner) findViewById(R.id.tiers_spinner_pattente);
        new_tiers_activite = (Spinner) findViewById(R.id.tiers_spinner_activite); // Spinner ACTIVITE TIERS
        new_tiers_commercial = (EditText) findViewById(R.id.tiers_commercial);
        new_tiers_prin_contact = (EditText) findViewById(R.id.edit_tiers_nom_principal_contact);
        new_tiers_adr_fact = (EditText) findViewById(R.id.edit_tiers_adresse_facturation);

        // tiers location
        new_tiers_ville = (EditText) findViewById(R.id.edit_tiers_ville);
        new_tiers_codepostal = (EditText) findViewById(R.id.edit_tiers_codepostal);
        new_tiers_pays = (EditText) findViewById(R.id.edit_tiers_pays);
        new_tiers_adr_liv = (TextView) findViewById(R.id.edit_tiers_adresse_livraison);
        tiers_longitude = (TextView) findViewById(R.id.tiers_longitude);
        tiers_laltitude = (TextView) findViewById(R.id.tiers_laltitude);
        tiers_notes = (TextView) findViewById(R.id.tiers_notes);
        // The note is edited in the AlertNote dialog rather than inline; this TextView only shows
        // the saved text, which Validate_add stores as composant8.
        tiers_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertNote();
            }
        });

        // END TIERS LOCATION
        // FINANCE
        new_tiers_cat_tarif = (Spinner) findViewById(R.id.tiers_spinner_categorie_tarif);
        new_categorie_comptable_tiers = (Spinner) findViewById(R.id.tiers_spinner_categorie_comptable);
        new_tiers_mode_reglement = (Spinner) findViewById(R.id.tiers_spinner_mode_reglement);
        new_tiers_devise = (Spinner) findViewById(R.id.tiers_spinner_devise);
        new_tiers_remise = (EditText) findViewById(R.id.tiers_remise);
        new_tiers_escompte = (EditText) findViewById(R.id.tiers_escompte);
        new_tiers_encours_auto = (EditText) findViewById(R.id.tiers_encours_auto);
        new_tiers_note = (EditText) findViewById(R.id.tiers_note);
        // END FINANCE
        // NOUVEAU TIERS DATA
        nouveau_tiers_secteur = (EditText) findViewById(R.id.nouveau_tiers_secteur);

        voir_pos_Tiers = (ImageView) findViewById(R.id.voir_pos_Tiers);
        img_getphotos = (ImageView) findViewById(R.id.img_getphotos);
        nouveau_tiers_id_matricule_fiscal = (EditText) findViewById(R.id.nouveau_tiers_id_matricule_fiscal);
        nouveau_tiers_id_cin = (EditText) findViewById(R.id.nouveau_tiers_id_cin);
        nouveau_tiers_taux_remise = (EditText) findViewById(R.id.nouveau_tiers_taux_remise);
        nouveau_tiers_remise_prix_unitaire = (EditText) findViewById(R.id.nouveau_tiers_remise_prix_unitaire);
        tiers_spinner_region = (Spinner) findViewById(R.id.tiers_spinner_region);
        tiers_spinner_gouvernorat = (Spinner) findViewById(R.id.tiers_spinner_gouvernorat);
        tiers_spinner_delegation = (Spinner) findViewById(R.id.tiers_spinner_delegation);
        tiers_spinner_secteur = (Spinner) findViewById(R.id.tiers_spinner_secteur);
        tiers_spinner_classification = (Spinner) findViewById(R.id.tiers_spinner_classification);

        // END NOUVEAU TIERS
        // init edittext
        InitEditText();

// affectation des sources

        List<ListContentSpinner.IDLibelle> list = content_spinner.ListClassification();
        // Two kinds of spinner source are used: SpinAdapter over IDLibelle items, whose id and
        // label Validate_add reads directly, and ArrayAdapter over plain strings, which
        // Validate_add splits on an underscore to take out their parts.
        SpinAdapter L_classfication = new SpinAdapter(this,-1, list);
        List<String> l=content_spinner.ListActivite();
        // Activity items are strings, and only the part before the first underscore is saved, so
        // an item such as 12_Label stores 12.
        ArrayAdapter<String> L_activite= new ArrayAdapter<String>(this, R.layout.content_spinner, l);
        List<String> l1=content_spinner.ListSecteurGeog();
        ArrayAdapter<String> L_secteur_geo= new ArrayAdapter<String>(this, R.layout.content_spinner, l1);
        List<String> l2=content_spinner.ListTarif();
        // Tariff items must have at least two underscore-separated parts, because Validate_add
        // stores part 0 and part 1 in separate columns.
        ArrayAdapter<String> L_Tarif=new ArrayAdapter<String>(this,R.layout.content_spinner,l2);

        List<ListContentSpinner.IDLibelle> listModereg = content_spinner.ListModeReglement();
        SpinAdapter L_mode_reg = new SpinAdapter(this, -1, listModereg);

        List<ListContentSpinner.IDLibelle> l_compte = content_spinner.ListCatComptabilite();
        SpinAdapter L_Compta = new SpinAdapter(this, -1, l_compte);

        List<ListContentSpinner.IDLibelle> ldevise = content_spinner.ListDevise();
        SpinAdapter L_Devise = new SpinAdapter(this, -1, ldevise);


        List<ListContentSpinner.IDLibelle> l_locn1 = content_spinner.ListLOCN1();
        SpinAdapter L_LOCN1 = new SpinAdapter(this, -1, l_locn1);
        List<ListContentSpinner.IDLibelle> lCategorie = content_spinner.ListCategorie();
        SpinAdapter L_CATTIERS = new SpinAdapter(this, -1, lCategorie);
        new_tiers_categorie.setAdapter(L_CATTIERS);
        tiers_spinner_classification.setAdapter(L_classfication);
        tiers_spinner_gouvernorat.setAdapter(L_LOCN1);
        // Delegation and secteur start with their empty lists and receive real entries only after
        // a gouvernorat, then a delegation, has been chosen.
        List<ListContentSpinner.IDLibelle> l_locn2_vide = content_spinner.ListDelegationVide();
        SpinAdapter L_Delegation_Vide = new SpinAdapter(this, R.layout.content_spinner, l_locn2_vide);
        tiers_spinner_delegation.setAdapter(L_Delegation_Vide);
        List<ListContentSpinner.IDLibelle> l_locn3_vid = content_spinner.ListSecteurVide();
        SpinAdapter L_SectVide = new SpinAdapter(this, R.layout.content_spinner, l_locn3_vid);
        tiers_spinner_secteur.setAdapter(L_SectVide);

        // Clears the category error once an item other than the placeholder is selected; the check
        // compares the item's text with the placeholder label, so the two must match exactly.
        new_tiers_categorie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!new_tiers_categorie.getSelectedItem().toString().trim().equals("Selectionnez Catégorie"))
                    tvInvisibleErrorCategorie.setError(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // First level of the geographic cascade: a real gouvernorat loads its delegations through
        // ListLOCN2 with its id and resets secteur to the empty list, while the placeholder resets
        // both lower levels. Because the lower adapters are replaced, a delegation or secteur
        // choice does not survive a change of gouvernorat.
        tiers_spinner_gouvernorat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ListContentSpinner.IDLibelle gouvernorat = (ListContentSpinner.IDLibelle) tiers_spinner_gouvernorat.getSelectedItem();
                if (!gouvernorat.getLibelle().equals("Selectionnez gouvernorat")) {
                    SpinAdapter L_LOCN2 = new SpinAdapter(Add_New_Client.this, -1,content_spinner.ListLOCN2(gouvernorat.getId()));
                    tiers_spinner_delegation.setAdapter(L_LOCN2);
                    SpinAdapter L_SectVide = new SpinAdapter(Add_New_Client.this, R.layout.content_spinner, content_spinner.ListSecteurVide());
                    tiers_spinner_secteur.setAdapter(L_SectVide);
                    tv_error_gouvernorat.setError(null);
                } else {
                    SpinAdapter L_Delegation_Vide = new SpinAdapter(Add_New_Client.this, R.layout.content_spinner, content_spinner.ListDelegationVide());
                    tiers_spinner_delegation.setAdapter(L_Delegation_Vide);
                    SpinAdapter L_SectVide = new SpinAdapter(Add_New_Client.this, R.layout.content_spinner, content_spinner.ListSecteurVide());
                    tiers_spinner_secteur.setAdapter(L_SectVide);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Second level: a real delegation loads its secteurs through ListLOCN3 with its id and
        // clears the delegation error; the placeholder puts the empty secteur list back.
        tiers_spinner_delegation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ListContentSpinner.IDLibelle delegations = (ListContentSpinner.IDLibelle) tiers_spinner_delegation.getSelectedItem();
                if (!delegations.getLibelle().equals("Selectionnez délégation")) {
                    SpinAdapter L_LOCN3 = new SpinAdapter(Add_New_Client.this, -1, content_spinner.ListLOCN3(delegations.getId()));
                    tiers_spinner_secteur.setAdapter(L_LOCN3);
                    tv_error_delegation.setError(null);
                } else {
                    SpinAdapter L_SectVide = new SpinAdapter(Add_New_Client.this, R.layout.content_spinner, content_spinner.ListSecteurVide());
                    tiers_spinner_secteur.setAdapter(L_SectVide);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Third level only clears its error; Validate_add does not check the secteur choice.
        tiers_spinner_secteur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ListContentSpinner.IDLibelle secteurs = (ListContentSpinner.IDLibelle) tiers_spinner_secteur.getSelectedItem();
                if (!secteurs.getLibelle().equals("Selectionnez secteur"))
                    tv_error_secteur.setError(null);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // ***************
        new_tiers_mode_reglement.setAdapter(L_mode_reg);
        new_tiers_activite.setAdapter(L_activite);
        // The geographic sector spinner is looked up here rather than with the other views, just
        // before it gets its adapter.
        new_tiers_secteur_geo = (Spinner) findViewById(R.id.tiers_spinner_secteur_geo);
        new_tiers_secteur_geo.setAdapter(L_secteur_geo);
        new_tiers_cat_tarif.setAdapter(L_Tarif);
        new_categorie_comptable_tiers.setAdapter(L_Compta);
        new_tiers_devise.setAdapter(L_Devise);
        //*****************************************LISTENERS****************************///
        new_tiers_prin_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the principal contact dialog prefilled with the last saved values, so
                // reopening it edits the entry rather than starting over.
                AlertDialog.Builder dialog = new AlertDialog.Builder(Add_New_Client.this);
                final View view1 = getLayoutInflater().inflate(R.layout.alert_cont_prin_add_client, null);
                final EditText nom = (EditText) view1.findViewById(R.id.nom_contact_liv_client);
                final EditText prenom = (EditText) view1.findViewById(R.id.prenom_contact_liv_client);
                final EditText fonction = (EditText) view1.findViewById(R.id.fonction_contact_liv_client);

                TextView title = (TextView) view1.findViewById(R.id.title_message);
                title.setText(R.string.client_principal_contact);
                Button btn_valid_cont_principal = (Button) view1.findViewById(R.id.btn_valid_cont_principal);
                Button btn_annuler_cont_principal = (Button) view1.findViewById(R.id.btn_annuler_cont_principal);
                nom.setText(nom_contact);
                prenom.setText(prenom_contact);
                fonction.setText(fonction_contact);
                dialog.setView(view1);
                final AlertDialog ad = dialog.create();
                // Not cancelable, so the dialog closes only through its two buttons; cancel leaves
                // the earlier values untouched.
                ad.setCancelable(false);
                ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                btn_valid_cont_principal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A contact name is required; prenom and fonction are optional and become
                        // null when blank.
                        if (nom.getText().toString().trim().length() != 0) {
                            nom_contact = nom.getText().toString().trim();
                            if (prenom.getText().toString().trim().length() == 0)
                                prenom_contact = null;
                            else
                                prenom_contact = prenom.getText().toString().trim();
                            if (fonction.getText().toString().trim().length() == 0)
                                fonction_contact = null;
                            else
                                fonction_contact = fonction.getText().toString().trim();
                            // The field shows the name, a space and the prenom, so a name A with
                            // no prenom displays as A followed by a space.
                            new_tiers_prin_contact.setText(nom_contact + " " + (prenom_contact != null ? prenom_contact : ""));
                            ad.dismiss();
                        } else {
                            nom.requestFocus();
                            nom.setError("Le Nom du contact est vide");
                        }

                    }
                });

                btn_annuler_cont_principal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad.dismiss();
                    }
                });

                ad.show();


            }
        });


        // Delivery address dialog: the four parts are prefilled from the stored fields, saved
        // trimmed on OK, with blank parts kept as empty strings rather than null, and joined with
        // single spaces into the label.
        new_tiers_adr_liv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(Add_New_Client.this);
                dialog.setTitle(R.string.client_adresse_livraison);
                View view = getLayoutInflater().inflate(R.layout.alert_adr_liv_add_client, null);
                final EditText rue_liv = (EditText) view.findViewById(R.id.edit_rue_new_adr_liv);
                final EditText ville_liv = (EditText) view.findViewById(R.id.edit_ville_new_adr_liv);
                final EditText codepostal_liv = (EditText) view.findViewById(R.id.edit_codepostal_new_adr_liv);
                final EditText pays_liv = (EditText) view.findViewById(R.id.edit_pays_new_adr_liv);
                rue_liv.setText(rue_lv);
                ville_liv.setText(ville_lv);
                codepostal_liv.setText(codepostal_lv);
                pays_liv.setText(pays_lv);
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rue_lv = rue_liv.getText().toString().trim();
                        ville_lv = ville_liv.getText().toString().trim();
                        codepostal_lv = codepostal_liv.getText().toString().trim();
                        pays_lv = pays_liv.getText().toString().trim();
                        // With an empty street and the other three parts filled, the label begins
                        // with a space.
                        new_tiers_adr_liv.setText(rue_lv + " " + ville_lv + " " + codepostal_lv + " " + pays_lv);
                    }
                });

                // Cancel does nothing, so the stored parts and the label keep their previous
                // values.
                dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.setView(view);
                dialog.show();

            }
        });
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // Both this button and the toolbar image run Validate_add; the tablet check at the end of
        // onCreate hides one of them.
        Button fab = (Button) findViewById(R.id.valid_client);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Validate_add();
            }
        });
        img_view_valid_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Validate_add();

            }
        });
        //****************************code client
        new_tiers_code.setText(code_tiers);

        // ***************END code client*************

        // open the map to pick the client's position and address
        voir_pos_Tiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 tells onActivityResult to read the coordinates and the address
                // extras returned by Pos_Clients.
                startActivityForResult(pos_Tiers, 1);


            }
        });

        // Default country; a map result or a user edit replaces it, and Validate_add saves
        // whatever the field holds.
        new_tiers_pays.setText("Tunisie");
        img_getphotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the camera app to write the full image to MyImages/CLI_ plus maxtirid plus
                // .png on external storage; onActivityResult rebuilds the same path for request
                // code 2, so the two names must stay in step.
                Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                //Create a Folder where Image will be stored
                final File imagesFolder = new File(Environment.getExternalStorageDirectory(), "MyImages");
                // Creates the folder if it is absent, before the camera writes into it.
                imagesFolder.mkdirs();

                File image = new File(imagesFolder, "CLI_" + maxtirid + ".png");
                Uri uriSavedImage = Uri.fromFile(image);
                imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);

                startActivityForResult(imageIntent, 2);
            }
        });
        // TEST IS TABLET
        if (isTablet(this)) {
            // Tablets are locked to landscape and use the validate button; phones hide that button
            // and use the toolbar image instead.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            img_view_valid_client.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.GONE);
        }

    }

    /**
     * Checks required input in this order: name, category, matricule fiscal when patente is
     * chosen, GSM, gouvernorat and delegation. It stops at the first failure with a focused error
     * or a toast. When every check passes, it derives all column values from the views and stored
     * fields and inserts the client, contact, delivery address and visit rows inside one database
     * transaction.
     */
    public void Validate_add() {
        // Read before the checks so that the geographic placeholders can be compared by label.
        ListContentSpinner.IDLibelle gouv = (ListContentSpinner.IDLibelle) tiers_spinner_gouvernorat.getSelectedItem();
        ListContentSpinner.IDLibelle dele = (ListContentSpinner.IDLibelle) tiers_spinner_delegation.getSelectedItem();
        ListContentSpinner.IDLibelle secteur = (ListContentSpinner.IDLibelle) tiers_spinner_secteur.getSelectedItem();
        int selected_radio = radiogroup.getCheckedRadioButtonId();
        int selected_is_facture = radiogroup_is_facture.getCheckedRadioButtonId();
        System.out.println("Cin : " + tiers_input_id_cin);
        System.out.println("Fis : " + tiers_input_id_matricule_fiscal);
        // Each failing branch first hides the soft keyboard so that the error marker or the toast
        // is not covered.
        if (new_tiers_nom.getText().toString().trim().length() == 0) {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            new_tiers_nom.requestFocus();
            new_tiers_nom.setError("le nom est obligatoire");
            return;
        } else if (new_tiers_categorie.getSelectedItem().toString().trim().equals("Selectionnez Catégorie")) {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // The category check compares the selected item's toString with the placeholder label;
            // the hidden TextView takes the error because the spinner cannot show one.
            tvInvisibleErrorCategorie.requestFocus();
            tvInvisibleErrorCategorie.setError("La catégorie est obligatoire ");
            return;
        } else if (selected_radio == R.id.radioButtonpatente && nouveau_tiers_id_matricule_fiscal.getText().toString().trim().length() == 0) {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // The matricule is required only with patente checked; the CIN field is never
            // required.
            nouveau_tiers_id_matricule_fiscal.requestFocus();
            nouveau_tiers_id_matricule_fiscal.setError("Le matricule fiscal est obligatoire");
            return;
        } else if (new_tiers_gsm.getText().toString().trim().length() == 0) {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // GSM is required; being part of the else-if chain, this branch ends the method
            // without saving.
            new_tiers_gsm.requestFocus();
            new_tiers_gsm.setError("le téléphone est obligatoire");
        }
        else if (gouv.getLibelle().equals("Selectionnez gouvernorat")) {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // Geographic failures open the geographic section and scroll to the bottom so the
            // spinner is in view, mark the hidden anchor and show a toast naming the level.
            linear_repartition_geographique.setVisibility(View.VISIBLE);
            scroll_view.post(new Runnable() {
                @Override
                public void run() {
                    scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
            tv_error_gouvernorat.setError("");
            tiers_spinner_gouvernorat.requestFocus();

            showToast("Le niveau 1 de la répartition géographique est obligatoire");
        } else if (dele.getLibelle().equals("Selectionnez délégation")) {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            linear_repartition_geographique.setVisibility(View.VISIBLE);
            scroll_view.post(new Runnable() {
                @Override
                public void run() {
                    scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
            tv_error_delegation.setError("");
            tiers_spinner_delegation.requestFocus();

            // The third level, secteur, is not checked, so a client can be saved with only
            // gouvernorat and delegation chosen.
            showToast("Le niveau 2 de la répartition géographique est obligatoire");
        }
        else {
            System.out.println("Test add");
            // All four inserts share this transaction: if any step throws, the catch shows the
            // message, and endTransaction in the finally block discards the writes because
            // setTransactionSuccessful was not reached.
            db.beginTransaction();
            try {
                // df gives the full timestamp used for the creation columns; df_visite gives a
                // day-only value used as the visit date.
                DateFormat df = new SimpleDateFormat("dd-MM-yyyy' 'HH:mm:ss.SSS");
                DateFormat df_visite = new SimpleDateFormat("dd/MM/yyyy");
                String dateString_visite = df_visite.format(Calendar.getInstance().getTime());
                String dateString = df.format(Calendar.getInstance().getTime());
                df.format(Calendar.getInstance().getTime());
                // Read again inside the transaction, and every new row refers to this value plus
                // one. With 41 stored, the client gets id 42 and code C42, and the contact,
                // address and visit rows all point to 42.
                int maxtirid = db.getMaxTirIdTiers();

                // Tax, currency and identity values start as null, and the two assujetti flags as
                // "1", until the lookups below replace them.
                String tpftcode = null;
                String devid = null;
                String devsymbole = null;
                String tpftid = null;

                String tvatcode;
                String tvatisassujetti = "1";
                String cptcode = null ;
                String isassujettitpf = "1";
                String identifiant = null;
                String patente = null;
                String is_facture = null;
                String TIRFACTURE = null;
                String IDN4 = null;
                String activite_client = null;
                String nat_categorie_client = "5";
                String rgmcode = null;

                activite_client = new_tiers_activite.getSelectedItem().toString().split("_")[0];
                // Item text without an underscore leaves parts_tarif with one element, so reading
                // index 1 below throws; the catch then shows the error and the transaction is
                // rolled back.
                String[] parts_tarif = new_tiers_cat_tarif.getSelectedItem().toString().split("_");
                ListContentSpinner.IDLibelle parts_mode_reg = (ListContentSpinner.IDLibelle) new_tiers_mode_reglement.getSelectedItem();
                ListContentSpinner.IDLibelle parts_devise = (ListContentSpinner.IDLibelle) new_tiers_devise.getSelectedItem();
                ListContentSpinner.IDLibelle parts_compta = (ListContentSpinner.IDLibelle) new_categorie_comptable_tiers.getSelectedItem();
                ListContentSpinner.IDLibelle gouvernorat = (ListContentSpinner.IDLibelle) tiers_spinner_gouvernorat.getSelectedItem();
                ListContentSpinner.IDLibelle delegation = (ListContentSpinner.IDLibelle) tiers_spinner_delegation.getSelectedItem();
                ListContentSpinner.IDLibelle _secteur = (ListContentSpinner.IDLibelle) tiers_spinner_secteur.getSelectedItem();

                // Geographic ids are copied as they are, and an item without an id gives null;
                // IDN4 is never set and goes into the address row as null.
                String IDN1 = null;
                if (gouvernorat.getId() != null)
                    IDN1 = gouvernorat.getId();

                String IDN2;
                if (delegation.getId() != null)
                    IDN2 = delegation.getId();
                else
                    IDN2 = null;
                String IDN3;
                if (_secteur.getId() != null)
                    IDN3 = _secteur.getId();
                else
                    IDN3 = null;
                ListContentSpinner.IDLibelle categ = (ListContentSpinner.IDLibelle) new_tiers_categorie.getSelectedItem();
                String categorie_client;
                // A category at position 0 is saved as the fixed value "10"; any other position
                // saves the item's id.
                if (categ.getPosition() == 0)
                    categorie_client = "10";
                else
                    categorie_client = categ.getId();

                // s3 (part 0) and s2 (part 1) of the tariff item are passed to insererUnClient in
                // that order.
                String s2 = parts_tarif[1];
                String s3 = parts_tarif[0];
                String rgmid = parts_mode_reg.getId();
                String rgmintitule = parts_mode_reg.getLibelle();

                // DEV ID & DEV SYMBOLE
                Cursor infoDossier = db.infoDossier();
                // Currency id and symbol come from the dossier row's DEVID, looked up in the
                // currency table; if either cursor is empty, both values stay null.
                infoDossier.moveToFirst();

                if (infoDossier.getCount() != 0) {
                    Cursor infoDevise = db.recupererDeviseByID(infoDossier.getInt(infoDossier.getColumnIndex("DEVID")));
                    infoDevise.moveToFirst();
                    if (infoDevise.getCount() != 0) {
                        devid = String.valueOf( infoDossier.getInt(infoDossier.getColumnIndex("DEVID")));
                        devsymbole = infoDevise.getString(infoDevise.getColumnIndex("DEVSYMBOLE"));

                    } else {
                        devid = null;
                        devsymbole = null;
                    }
                    infoDevise.close();
                }
                infoDossier.close();
                /*****TVA*******/
// Categorie comptable
                String tvatid = parts_compta.getId();
                // The accounting category id drives both tax lookups: TVAT gives tvatcode and its
                // assujetti flag, and TPFT gives tpftid, tpftcode and its flag. Empty results fall
                // back to null codes and "1" flags, and a null id leaves tvatcode null with the
                // TPF values at their defaults. Integer.valueOf throws on a non-numeric id, which
                // rolls the transaction back.
                if (parts_compta.getId() != null) {
                    Cursor infoTVAT = db.recupererListTVATByID(Integer.valueOf(tvatid));
                    infoTVAT.moveToFirst();
                    if (infoTVAT.getCount() != 0) {
                        tvatcode = infoTVAT.getString(infoTVAT.getColumnIndex("TVATCODE"));
                        tvatisassujetti = infoTVAT.getString(infoTVAT.getColumnIndex("TVATISASSUJETTI"));
                    } else {
                        tvatcode = null;
                        tvatisassujetti = "1";
                    }
                    infoTVAT.close();

                    Cursor infoTPFT = db.recupererListTPFT(Integer.valueOf(tvatid));
                    infoTPFT.moveToFirst();
                    if (infoTPFT.getCount() != 0) {
                        tpftid = infoTPFT.getString(infoTPFT.getColumnIndex("TPFTID"));
                        tpftcode = infoTPFT.getString(infoTPFT.getColumnIndex("TPFTCODE"));
                        isassujettitpf = infoTPFT.getString(infoTPFT.getColumnIndex("TPFTISASSUJETTI"));
                    } else {
                        tpftid = null;
                        tpftcode = null;
                        isassujettitpf = "1";
                    }
                    infoTPFT.close();
                }
                else
                    tvatcode = null;
                //*******************/FIN TVA
                //***********************CHOIX PATTENT************
                if (selected_radio == R.id.radioButton_non_patente) {
                    // patente is "0" with the CIN as identifier, or "1" with the matricule fiscal;
                    // a blank identifier is saved as null, and with neither button checked both
                    // stay null.
                    patente = "0";
                    if (nouveau_tiers_id_cin.getText().toString().trim().length() == 0)
                        identifiant = null;
                    else
                        identifiant = nouveau_tiers_id_cin.getText().toString().trim();
                } else if (selected_radio == R.id.radioButtonpatente) {
                    patente = "1";
                    if (nouveau_tiers_id_matricule_fiscal.getText().toString().trim().length() == 0)
                        identifiant = null;
                    else
                        identifiant = nouveau_tiers_id_matricule_fiscal.getText().toString().trim();
                }
                // The classification is saved by its label, not by its id.
                String classification = ((ListContentSpinner.IDLibelle) tiers_spinner_classification.getSelectedItem()).getLibelle();
                Cursor c = db.recupererTousCodeTiers();
                c.moveToFirst();
                ArrayList<String> l = new ArrayList<String>();
                for (int i = 0; i < c.getCount(); i++) {
                    l.add(c.getString(1));
                    c.moveToNext();
                }
                c.close();

                if (new_tiers_remise.getText().toString().trim().length() != 0)
                    new_tiers_remise.getText().toString().trim();

                // Blank numeric fields get zero defaults, "0.0" for escompte and encours and
                // "0.000" for the two discounts; non-blank text is saved as typed, without
                // parsing.
                String composant4;
                if (new_tiers_escompte.getText().toString().trim().length() != 0)
                    composant4 = new_tiers_escompte.getText().toString().trim();
                else
                    composant4 = "0.0";

                String composant21;
                if (nouveau_tiers_taux_remise.getText().toString().trim().length() != 0)
                    composant21 = nouveau_tiers_taux_remise.getText().toString().trim();
                else
                    composant21 = "0.000";
                String composant22;
                if (nouveau_tiers_remise_prix_unitaire.getText().toString().trim().length() != 0)
                    composant22 = nouveau_tiers_remise_prix_unitaire.getText().toString().trim();
                else
                    composant22 = "0.000";
                String composant5;
                if (new_tiers_encours_auto.getText().toString().trim().length() != 0)
                    composant5 = new_tiers_encours_auto.getText().toString().trim();
                else
                    composant5 = "0.0";
                //*******Verification adresse facturation *********/
                if (new_tiers_adr_fact.getText().toString().trim().length() == 0) {
                    // The billing address is re-read from the edit texts here, so edits made after
                    // a map pick win over the picked values; blank parts become null.
                    rue_fa = null;
                } else {
                    rue_fa = new_tiers_adr_fact.getText().toString().trim();
                }
                if (new_tiers_codepostal.getText().toString().trim().length() == 0) {
                    codepostal_fa = null;
                } else {
                    codepostal_fa = new_tiers_codepostal.getText().toString().trim();
                }
                if (new_tiers_ville.getText().toString().trim().length() == 0) {
                    ville_fa = null;
                } else {
                    ville_fa = new_tiers_ville.getText().toString().trim();
                }
                if (new_tiers_pays.getText().toString().trim().length() == 0) {
                    pays_fa = null;
                } else {
                    pays_fa = new_tiers_pays.getText().toString().trim();
                }
                // visit days
                String composant13, composant14, composant15, composant18, composant19, composant24, composant25;
                // Each visit-day checkbox becomes "1" or "0"; the seven flags go to
                // insertAdrLivTiers in order from dimanche to samedi as composant13, 14, 15, 18,
                // 19, 24 and 25.
                if (TIRISDIMANCHE.isChecked())
                    composant13 = "1";
                else
                    composant13 = "0";
                if (TIRISLUNDI.isChecked())
                    composant14 = "1";
                else
                    composant14 = "0";
                if (TIRISMARDI.isChecked())
                    composant15 = "1";
                else
                    composant15 = "0";
                if (TIRISMERCREDI.isChecked())
                    composant18 = "1";
                else
                    composant18 = "0";
                if (TIRISJEUDI.isChecked())
                    composant19 = "1";
                else
                    composant19 = "0";
                if (TIRISVENDREDI.isChecked())
                    composant24 = "1";
                else
                    composant24 = "0";
                if (TIRISSAMEDI.isChecked())
                    composant25 = "1";
                else
                    composant25 = "0";
                // This cursor stays open until after the visit block because its first row also
                // supplies TIRCAM, TRNId and TTRNID; it is closed once those are read.
                Cursor infoTournee = db.reccupererInfoTournee();
                infoTournee.moveToFirst();
                if (infoTournee.getCount() > 0)
                    infoTournee.getString(infoTournee.getColumnIndex("DOSID"));
                // An empty note is saved as null.
                String composant8;
                if (tiers_notes.getText().toString().trim().length() == 0)
                    composant8 = null;
                else
                    composant8 = tiers_notes.getText().toString().trim();

                //-----------------------------------
                int maxcontactid = db.getMaxContactIdTiers();
                // Contact and address ids are each the current maximum plus one; they are written
                // into the client row before those rows exist, which works because all inserts
                // commit together.
                int maxadrlivid = db.getMaxAdrlivIdTiers();

                int newtirid = maxtirid + 1;
                String tircode = "C000" + newtirid;
                int newclientid = maxtirid + 1;

                // Non facture takes the invoicing client from the tournee row's TIRCAM, while
                // facture uses the new client's own id; with neither button checked, both values
                // stay null.
                if (selected_is_facture == R.id.radioButton_non_facture)
                {
                    is_facture = "0";
                    TIRFACTURE = infoTournee.getString(infoTournee.getColumnIndex("TIRCAM"));

                }
                else if (selected_is_facture == R.id.radioButton_facture)
                {
                    is_facture = "1";
                    TIRFACTURE = String.valueOf(newtirid);

                }
                // Arguments are positional and must follow insererUnClient's parameter order: the
                // code C plus the id, the name twice, the same new address id twice, the new
                // contact id, the creation timestamp, the identity, category, tax and discount
                // values, and the logged-in user from CreationMenuNavigationDrawer.Login.
                db.insererUnClient(1, newclientid, "C" + newclientid, "C", null, new_tiers_nom.getText().toString().trim(),
                        new_tiers_nom.getText().toString().trim(), "0", cptcode, null, String.valueOf(maxadrlivid + 1),
                        String.valueOf(maxadrlivid + 1), String.valueOf(maxcontactid + 1), "0", dateString, identifiant,
                        classification, patente, nat_categorie_client, categorie_client, activite_client, null, devid,
                        devsymbole, rgmid, rgmcode, rgmintitule, s3, null, s2, tvatid, tvatcode, tpftid, tpftcode,
                        composant4, tvatisassujetti, isassujettitpf, composant21, composant22, composant5, "0", "0",
                        "0.000", "0.000", is_facture, composant8, null, null, null, null, null, null, null, null, null,
                        null, String.valueOf(newclientid), TIRFACTURE, null, CreationMenuNavigationDrawer.Login,
                        dateString, null);

                // ***********************CONTACT
                Cursor c_list_contacttype = db.recupererContactType();
                // The first contact type row supplies COTYPEID; with no rows it is null.
                c_list_contacttype.moveToFirst();
                String COTYPEID;
                if (c_list_contacttype.getCount() == 0)
                    COTYPEID = null;
                else
                    COTYPEID = c_list_contacttype.getString(c_list_contacttype.getColumnIndex("COTYPEID"));
                c_list_contacttype.close();
                String CONOM;
                String CONS;
                // The name check at the top of the method returns on an empty name, so here the
                // else branch is the one taken and both values are the trimmed name.
                if (new_tiers_nom.getText().toString().trim().length() == 0) {
                    CONOM = null;
                    CONS = null;
                } else {
                    CONOM = new_tiers_nom.getText().toString().trim();
                    CONS = new_tiers_nom.getText().toString().trim();
                }
                // Phone, GSM and mail are stored as null when blank; the same three fields are
                // read again for the address row below.
                String COTEL;
                if (new_tiers_tel.getText().toString().trim().length() == 0)
                    COTEL = null;
                else
                    COTEL = new_tiers_tel.getText().toString().trim();
                String COPORTABLE;
                if (new_tiers_gsm.getText().toString().trim().length() == 0)
                    COPORTABLE = null;
                else
                    COPORTABLE = new_tiers_gsm.getText().toString().trim();

                String COMAIL;
                if (new_tiers_mail.getText().toString().trim().length() == 0)
                    COMAIL = null;
                else
                    COMAIL = new_tiers_mail.getText().toString().trim();
                //***------------------------
                int newcotid = maxcontactid + 1;
                // Without a principal contact from the dialog, the contact's name is the client
                // name; otherwise the dialog name is used. prenom and fonction come from the
                // dialog in both cases and may be null.
                if (nom_contact.length() == 0)
                    db.insertcontactTiers(1, maxcontactid + 1, "CT" + newcotid, String.valueOf(maxtirid + 1), "2", CONS,
                            COTYPEID, CONOM, prenom_contact, fonction_contact, COTEL, null, null, COPORTABLE, COMAIL, null, null, null, CreationMenuNavigationDrawer.Login, dateString, null);
                else
                    db.insertcontactTiers(1, maxcontactid + 1, "CT" + newcotid, String.valueOf(maxtirid + 1), "2", CONS,
                            COTYPEID, nom_contact, prenom_contact, fonction_contact, COTEL, null, null, COPORTABLE, COMAIL, null, null, null, CreationMenuNavigationDrawer.Login, dateString, null);
                //******************************************************************************
                String ADRLIVTEL;
                if (new_tiers_tel.getText().toString().trim().length() == 0)
                    ADRLIVTEL = null;
                else
                    ADRLIVTEL = new_tiers_tel.getText().toString().trim();
                String ADRLIVGSM;
                if (new_tiers_gsm.getText().toString().trim().length() == 0)
                    ADRLIVGSM = null;
                else
                    ADRLIVGSM = new_tiers_gsm.getText().toString().trim();
                String ADRLIVMAIL;
                if (new_tiers_mail.getText().toString().trim().length() == 0)
                    ADRLIVMAIL = null;
                else
                    ADRLIVMAIL = new_tiers_mail.getText().toString().trim();
// recuperer code depo et id
                Cursor infoCamion = db.reccupererInfoCamion();
                // The depot id comes from the first camion row, or is null when there is none.
                infoCamion.moveToFirst();
                String DEPID;
                if (infoCamion.getCount() > 0)
                    DEPID = infoCamion.getString(infoCamion.getColumnIndex("DEPID"));
                else
                    DEPID = null;
                infoCamion.close();

                // The address row takes the billing parts, the phone, GSM and mail, the
                // coordinates as shown in the two TextViews, the geographic ids, the seven
                // visit-day flags and the depot id, with the same new address id the client row
                // already references.
                db.insertAdrLivTiers(1, maxadrlivid + 1, null, String.valueOf(maxtirid + 1), "2",
                        rue_fa, null, null, codepostal_fa, ville_fa, pays_fa, ADRLIVTEL,
                        null, ADRLIVGSM, ADRLIVMAIL, tiers_laltitude.getText().toString().trim(), tiers_longitude.getText().toString().trim(), "1", "1", "1", IDN1, IDN2, IDN3, IDN4
                     , composant13, composant14, composant15, composant18, composant19, composant24, composant25, DEPID, null, null, CreationMenuNavigationDrawer.Login, dateString, null
                );
                //********************************trid**************
                String TRNId;
                // The tournee ids are null when the tournee cursor has no rows.
                if (infoTournee.getCount() != 0)
                    TRNId = infoTournee.getString(infoTournee.getColumnIndex("TRNId"));
                else
                    TRNId = null;
                //// ***********************TTRNID************************
                String TTRNID;
                if (infoTournee.getCount() != 0)
                    TTRNID = infoTournee.getString(infoTournee.getColumnIndex("TTRNID"));
                else
                    TTRNID = null;
                infoTournee.close();
                // ***********************VISITE
                //**RECUPERER IDVISITE MAX**
                int max_id_visite = db.getMaxVisitID();
                // **RECUPERER ORDRE**
                int ordre_visite = db.getMaxVisitOrdre();
                // Visit id and order are each the current maximum plus one: with maxima 9 and 3,
                // the visit gets id 10, code VST10 and order 4, linked to the new client and its
                // address.
                int newcodevst = max_id_visite + 1;

                db.insertNewVisite(1, max_id_visite + 1, "VST" + newcodevst, TRNId, TTRNID, maxtirid + 1, "2",
                        (maxadrlivid + 1) + "", (maxadrlivid + 1) + "", tiers_laltitude.getText().toString().trim(),
                        tiers_longitude.getText().toString().trim(), ordre_visite + 1, null, dateString_visite,
                        null, "0", null, CreationMenuNavigationDrawer.Login, dateString, null, null, null);
                // finish and startActivity do not interrupt the method, so the transaction is
                // still marked successful and then committed by the finally block.
                Toast.makeText(this, "Vos données sont ajoutées", Toast.LENGTH_SHORT).show();
                finish();
                startActivity(new Intent(this, Tiers.class));
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // The exception message goes to the error dialog and the screen stays open with
                // the entered data.
                Alert_Error(e.getMessage());
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Request code 1 carries the map pick and expects the string extras laltitude_client,
     * longitude_client, Rue, city, codepostal and country; request code 2 is the camera capture,
     * whose file path is rebuilt from maxtirid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1) {
            getIntent().getExtras();
            lal = data.getExtras().getString("laltitude_client");
            lng = data.getExtras().getString("longitude_client");
            // Blank billing parts are stored as null, while the delivery parts below take the
            // extras as they are, so a blank street still leaves its space in the delivery label.
            if (data.getExtras().getString("Rue").toString().trim().isEmpty()) {
                rue_fa = null;
            } else
                rue_fa = data.getExtras().getString("Rue");

            if (data.getExtras().getString("city").toString().trim().isEmpty()) {
                ville_fa = null;
            } else
                ville_fa = data.getExtras().getString("city");

            if (data.getExtras().getString("codepostal").toString().trim().isEmpty()) {
                codepostal_fa = null;
            } else
                codepostal_fa = data.getExtras().getString("codepostal");
            if (data.getExtras().getString("country").toString().trim().isEmpty()) {
                pays_fa = null;
            } else
                pays_fa = data.getExtras().getString("country");
            // Validate_add reads these edit texts, so the user can still correct the picked
            // address before saving.
            new_tiers_adr_fact.setText(rue_fa);
            new_tiers_ville.setText(ville_fa);
            new_tiers_codepostal.setText(codepostal_fa);
            new_tiers_pays.setText(pays_fa);
            rue_lv = data.getExtras().getString("Rue");
            ville_lv = data.getExtras().getString("city");
            codepostal_lv = data.getExtras().getString("codepostal");
            pays_lv = data.getExtras().getString("country");

            new_tiers_adr_liv.setText(rue_lv + " " + ville_lv + " " + codepostal_lv + " " + pays_lv);
            tiers_longitude.setText(lng);
            tiers_laltitude.setText(lal);
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            String mCurrentPhotoPath;
            Bitmap bitmap;
            // The same path the camera intent wrote to in onCreate.
            mCurrentPhotoPath = Environment.getExternalStorageDirectory() + "/MyImages/CLI_" + maxtirid + ".png";

            int targetW = img_getphotos.getWidth();
            int targetH = img_getphotos.getHeight();
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // The first decode reads only the image size, without allocating pixels.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;
            // The downsampling factor comes from the smaller of the two ratios: a 4000x3000 photo
            // into a 200x150 view gives min(20, 20) = 20, and the decoder rounds inSampleSize down
            // to a power of two, 16.
            int scaleFactor = Math.min(photoW/targetW, photoH/targetH);
            bmOptions.inJustDecodeBounds = false;
            bmOptions.inSampleSize = scaleFactor;
            bmOptions.inPurgeable = true;
            bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
            // The decoded bitmap is replaced by a round copy; getCircleBitmap recycles the bitmap
            // passed in.
            img_getphotos.setImageBitmap(getCircleBitmap(bitmap));
            img_getphotos.setBackgroundResource(R.drawable.ripple_effect);

        }

    }

    /**
     * Masks the bitmap to the oval inscribed in its bounds: the oval is drawn first, then the
     * image with SRC_IN, so only pixels inside the oval keep their colour. A non-square input
     * gives an ellipse. The input is recycled, so callers must not use it afterwards.
     */
    private Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        // Only the oval's coverage matters here; with SRC_IN the red never shows in the result.
        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        bitmap.recycle();

        return output;
    }

    /**
     * Closes the database opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }
     /**
      * Shows the message in a platform dialog titled Error; the Ok button only closes it.
      */
     public void Alert_Error(String error) {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
        dialog.setTitle("Error");
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage(error);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });


        dialog.show();
    }

    /**
     * The toolbar up arrow asks for confirmation instead of leaving at once.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            alertExitAddTiers();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Back also goes through the confirmation dialog; super is not called, so leaving happens only
     * through the dialog's confirm button.
     */
    @Override
    public void onBackPressed() {
        alertExitAddTiers();
    }


    /**
     * TOAST MESSAGE CUSTOM
     * @param msg
     */
    public void showToast(String msg) {
        // Long custom toast near the bottom centre, lifted by 60 pixels, showing msg in the custom
        // layout's text view.
        Context context = getApplicationContext();
        View customToastroot = getLayoutInflater().inflate(R.layout.layout_customer_toast, null);
        TextView title_toast = (TextView) customToastroot.findViewById(R.id.textViewToast);
        title_toast.setText(msg);

        final Toast customtoast = new Toast(context);
        customtoast.setView(customToastroot);
        customtoast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 60);
        customtoast.setDuration(Toast.LENGTH_LONG);
        customtoast.show();



    }

    /**
     * ALERT DIALOG TOOLBAR
     */
    public void alertExitAddTiers() {
        // Confirmation before leaving without saving: confirm closes this screen and opens the
        // Tiers list, and cancel just closes the dialog. Being not cancelable, the dialog ignores
        // back presses and taps outside it.
        View view = getLayoutInflater().inflate(R.layout.layout_exist_document_vente, null);
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(Add_New_Client.this);
        ImageView valider = (ImageView) view.findViewById(R.id.btn_valider_paiement);
        ImageView annuler = (ImageView) view.findViewById(R.id.btn_annuler_paiement);
        TextView tv = (TextView) view.findViewById(R.id.tv_info_solde_credit);
        tv.setText("Voulez-vous abondonner l'ajout de client ?");

        dialog.setView(view);
        final android.app.AlertDialog ad = dialog.create();
        ad.setCancelable(false);
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        valider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                finish();
                startActivity(new Intent(Add_New_Client.this, Tiers.class));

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
     * Init EditText
     */

    public void InitEditText() {
        //******tiers data
        new_tiers_nom.setOnClickListener(new View.OnClickListener() {
            // Each field wired here gets the same click handling: all sixteen fields are made
            // focusable in touch mode, then the clicked one takes focus.
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_tiers_nom.requestFocus();
            }
        });
        nouveau_tiers_secteur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                nouveau_tiers_secteur.requestFocus();
            }
        });

        new_tiers_gsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_tiers_gsm.requestFocus();
            }
        });
        //location
        new_tiers_adr_fact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_tiers_adr_fact.requestFocus();
            }
        });
        new_tiers_codepostal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_tiers_codepostal.requestFocus();
            }
        });
        //ville
        new_tiers_ville.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_tiers_ville.requestFocus();
            }
        });
        new_tiers_pays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_tiers_pays.requestFocus();
            }
        });
        //finance data
        new_tiers_remise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_tiers_remise.requestFocus();
            }
        });
        new_tiers_encours_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_tiers_encours_auto.requestFocus();
            }
        });
        new_tiers_escompte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_tiers_escompte.requestFocus();
            }
        });
        new_tiers_commercial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_tiers_commercial.requestFocus();
            }
        });
        //note
        new_tiers_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_tiers_note.requestFocus();
            }
        });
        //
        nouveau_tiers_id_matricule_fiscal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                nouveau_tiers_id_matricule_fiscal.requestFocus();
            }
        });
        nouveau_tiers_id_cin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                nouveau_tiers_id_cin.requestFocus();
            }
        });
        nouveau_tiers_taux_remise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                nouveau_tiers_taux_remise.requestFocus();
            }
        });
        nouveau_tiers_remise_prix_unitaire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                nouveau_tiers_remise_prix_unitaire.requestFocus();
            }
        });

    }

    /*
     * GET CLICK FOCUS ON EDITTEXT
     */
    public void setFocusableInTouchModeTrue() {
        // Turns touch-mode focus on for the sixteen fields that InitEditText wires.
        new_tiers_nom.setFocusableInTouchMode(true);
        nouveau_tiers_secteur.setFocusableInTouchMode(true);
        new_tiers_gsm.setFocusableInTouchMode(true);
        new_tiers_adr_fact.setFocusableInTouchMode(true);
        new_tiers_codepostal.setFocusableInTouchMode(true);
        new_tiers_ville.setFocusableInTouchMode(true);
        new_tiers_pays.setFocusableInTouchMode(true);
        new_tiers_remise.setFocusableInTouchMode(true);
        new_tiers_encours_auto.setFocusableInTouchMode(true);
        new_tiers_escompte.setFocusableInTouchMode(true);
        new_tiers_commercial.setFocusableInTouchMode(true);
        new_tiers_note.setFocusableInTouchMode(true);
        nouveau_tiers_id_matricule_fiscal.setFocusableInTouchMode(true);
        nouveau_tiers_id_cin.setFocusableInTouchMode(true);
        nouveau_tiers_taux_remise.setFocusableInTouchMode(true);
        nouveau_tiers_remise_prix_unitaire.setFocusableInTouchMode(true);

    }

    /**
     * Reverses setFocusableInTouchModeTrue: each field loses touch-mode focusability and its
     * focus, gets a done action on the keyboard, and finally the keyboard is hidden.
     */
    public void setFocusableInTouchModeFalse() {
        new_tiers_nom.setFocusableInTouchMode(false);
        new_tiers_nom.clearFocus();
        new_tiers_nom.setImeOptions(EditorInfo.IME_ACTION_DONE);

        nouveau_tiers_secteur.setFocusableInTouchMode(false);
        nouveau_tiers_secteur.clearFocus();
        nouveau_tiers_secteur.setImeOptions(EditorInfo.IME_ACTION_DONE);

        new_tiers_gsm.setFocusableInTouchMode(false);
        new_tiers_gsm.clearFocus();
        new_tiers_gsm.setImeOptions(EditorInfo.IME_ACTION_DONE);

        new_tiers_adr_fact.setFocusableInTouchMode(false);
        new_tiers_adr_fact.clearFocus();
        new_tiers_adr_fact.setImeOptions(EditorInfo.IME_ACTION_DONE);

        new_tiers_codepostal.setFocusableInTouchMode(false);
        new_tiers_codepostal.clearFocus();
        new_tiers_codepostal.setImeOptions(EditorInfo.IME_ACTION_DONE);

        new_tiers_ville.setFocusableInTouchMode(false);
        new_tiers_ville.clearFocus();
        new_tiers_ville.setImeOptions(EditorInfo.IME_ACTION_DONE);

        new_tiers_pays.setFocusableInTouchMode(false);
        new_tiers_pays.clearFocus();
        new_tiers_pays.setImeOptions(EditorInfo.IME_ACTION_DONE);

        new_tiers_remise.setFocusableInTouchMode(false);
        new_tiers_remise.clearFocus();
        new_tiers_remise.setImeOptions(EditorInfo.IME_ACTION_DONE);

        new_tiers_encours_auto.setFocusableInTouchMode(false);
        new_tiers_encours_auto.clearFocus();
        new_tiers_encours_auto.setImeOptions(EditorInfo.IME_ACTION_DONE);

        new_tiers_escompte.setFocusableInTouchMode(false);
        new_tiers_escompte.clearFocus();
        new_tiers_escompte.setImeOptions(EditorInfo.IME_ACTION_DONE);

        new_tiers_commercial.setFocusableInTouchMode(false);
        new_tiers_commercial.clearFocus();
        new_tiers_commercial.setImeOptions(EditorInfo.IME_ACTION_DONE);

        new_tiers_note.setFocusableInTouchMode(false);
        new_tiers_note.clearFocus();
        new_tiers_note.setImeOptions(EditorInfo.IME_ACTION_DONE);

        nouveau_tiers_id_matricule_fiscal.setFocusableInTouchMode(false);
        nouveau_tiers_id_matricule_fiscal.clearFocus();
        nouveau_tiers_id_matricule_fiscal.setImeOptions(EditorInfo.IME_ACTION_DONE);

        nouveau_tiers_id_cin.setFocusableInTouchMode(false);
        nouveau_tiers_id_cin.clearFocus();
        nouveau_tiers_id_cin.setImeOptions(EditorInfo.IME_ACTION_DONE);

        nouveau_tiers_taux_remise.setFocusableInTouchMode(false);
        nouveau_tiers_taux_remise.clearFocus();
        nouveau_tiers_taux_remise.setImeOptions(EditorInfo.IME_ACTION_DONE);

        nouveau_tiers_remise_prix_unitaire.setFocusableInTouchMode(false);
        nouveau_tiers_remise_prix_unitaire.clearFocus();
        nouveau_tiers_remise_prix_unitaire.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Uses the view that had focus, if any, to get the window token needed to hide the
        // keyboard.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Note dialog prefilled with the current note; only its two buttons close it, and cancel
     * leaves the note unchanged.
     */
    public void AlertNote() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.layout_alert_note, null);
        final EditText note = (EditText) view.findViewById(R.id.client_note);
        TextView title = (TextView) view.findViewById(R.id.title_note);
        title.setText(R.string.client_note);
        Button btn_valid_cont_principal = (Button) view.findViewById(R.id.btn_valid);
        Button btn_annuler_cont_principal = (Button) view.findViewById(R.id.btn_annuler);

        note.setText(tiers_notes.getText().toString().trim());
        // Places the cursor after the existing text so typing continues at the end.
        note.setSelection(tiers_notes.getText().toString().trim().length());
        dialog.setView(view);
        final AlertDialog ad = dialog.create();
        ad.setCancelable(false);
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_valid_cont_principal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text goes back into tiers_notes, which is what Validate_add saves.
                tiers_notes.setText(note.getText().toString().trim());
                ad.dismiss();

            }
        });

        btn_annuler_cont_principal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });
        ad.show();
    }

    /**
     * TEST IF DEVICE IS TABLET OR MOBILE
     */
    public static boolean isTablet(Context context) {
        // SCREENLAYOUT_SIZE_MASK extracts the size class.
        // Large and xlarge screens count as tablets; normal and small screens do not.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        // A device reporting NORMAL or SMALL gets false, which makes onCreate hide the validate
        // button and keep the toolbar image.
        return (xlarge || large);
    }

    /**
     * Masks text by wrapping the source rather than copying it, so the shown length follows the
     * source as it changes.
     */
    public class MyPasswordTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        // shows every character of the source as 'p'
        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source;
            }

            @Override
            public char charAt(int index) {
                return 'p';
            }

            @Override
            public int length() {
                return mSource.length();
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end);
            }
        }
    }


    /**
     * Wraps a Play services location client: onPreExecute builds and connects it and starts a
     * settings check, and a satisfied check requests fused location updates that land in this
     * task's own lal and lng fields through onLocationChanged. getListAddress turns a coordinate
     * pair into address strings with the platform Geocoder.
     */
    public class AsyncTaskLocalisation extends AsyncTask<String, String, String> implements ResultCallback<LocationSettingsResult>,LocationListener ,
            GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
        ArrayList<String> L_adresse;
        Location location;
        double lal,lng;

        GoogleApiClient mGoogleApiClient;
        LocationRequest mLocationRequest;
        protected LocationSettingsRequest mLocationSettingsRequest;
        protected final static int REQUEST_CHECK_SETTINGS = 1;
        /**
         * Location updates are requested every 10 seconds, and at most every 5 seconds.
         */
        public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
        public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
                UPDATE_INTERVAL_IN_MILLISECONDS / 2;
        protected Boolean mRequestingLocationUpdates;

        /**
         * Runs on the main thread before doInBackground: connects the client, builds the
         * high-accuracy request and its settings request, and starts the settings check.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mGoogleApiClient = new GoogleApiClient.Builder(Add_New_Client.this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            mGoogleApiClient.connect();
            createLocationRequest();
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);
            mLocationSettingsRequest = builder.build();
            checkLocationSettings();
            L_adresse = new ArrayList<String>();
        }

        /**
         * Does no background work and returns null.
         */
        @Override
        protected String doInBackground(String... params) {



            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (ActivityCompat.checkSelfPermission(Add_New_Client.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(Add_New_Client.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, (android.location.LocationListener) this);
                L_adresse = getListAddress(Add_New_Client.this, lal, lng);
                tiers_longitude.setText(String.valueOf(lng));
                tiers_laltitude.setText(String.valueOf(lal));

            }
        }

        /**
         * Builds the update request from the interval constants with high-accuracy priority; the
         * settings request in onPreExecute depends on it being built first.
         */
        protected void createLocationRequest() {
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
            mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
        protected void checkLocationSettings(){
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(
                            mGoogleApiClient,
                            mLocationSettingsRequest
                    );
            result.setResultCallback(this);
        }
        /**
         * SUCCESS starts updates; RESOLUTION_REQUIRED shows the system dialog for changing
         * location settings; SETTINGS_CHANGE_UNAVAILABLE only logs.
         */
        @Override
        public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
            final com.google.android.gms.common.api.Status status = locationSettingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    Log.i("TAG", "All location settings are satisfied.");
                    startLocationUpdates();
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    Log.i("TAG", "Location settings are not satisfied. Show the user a dialog toupgrade location settings ");
                    try {
                        // Show the dialog by calling startResolutionForResult(), and checkthe result
                        // in onActivityResult().
                        status.startResolutionForResult(Add_New_Client.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        Log.i("TAG", "PendingIntent unable to execute request.");
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    Log.i("TAG", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                    break;
            }
        }
        /**
         * Requests fused updates only when fine or coarse location permission is granted; without
         * either, nothing is requested.
         */
        protected void startLocationUpdates() {
            if (ActivityCompat.checkSelfPermission(Add_New_Client.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(Add_New_Client.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        mGoogleApiClient,
                        mLocationRequest,
                        this).setResultCallback(new ResultCallback<com.google.android.gms.common.api.Status>() {
                    @Override
                    public void onResult(@NonNull com.google.android.gms.common.api.Status status) {
                        // Set when the request result arrives, whatever its status.
                        mRequestingLocationUpdates = true;
                    }
                });

            }

        }

        /**
         * Keeps the latest fix; lal and lng here are doubles of this task and separate from the
         * activity's string fields of the same names.
         */
        @Override
        public void onLocationChanged(Location location) {
            this.location=location;

            lal=location.getLatitude();
            lng=location.getLongitude();


        }


        /**
         * Stores the last known location when permission is granted; lal and lng change only in
         * onLocationChanged.
         */
        @Override
        public void onConnected(Bundle bundle) {
            if (ActivityCompat.checkSelfPermission(Add_New_Client.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(Add_New_Client.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }
        }

        @Override
        public void onConnectionSuspended(int i) {

        }

        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        }
        /**
         * Returns up to four entries in this order: address line, locality, country name, postal
         * code, with a single space standing in for a missing part.
         */
        public ArrayList<String> getListAddress(Context context, double latitude, double longitude) {
            ArrayList<String> adrs = new ArrayList<>();
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());

            // A coordinate equal to 0.0 counts as absent: nothing is looked up, a toast is shown
            // and the list comes back empty.
            if (latitude!=0.0 && longitude!=0.0) {

                try {
                    // Only the first result is used; an empty result list makes get(0) throw,
                    // which the catch below reports.
                    List<Address> addresses = geocoder.getFromLocation(latitude,longitude,1);

                    if (addresses.get(0).getAddressLine(0)!=null)
                        adrs.add(addresses.get(0).getAddressLine(0));
                    else
                        adrs.add(" ");
                    if (addresses.get(0).getLocality()!=null)
                        adrs.add(addresses.get(0).getLocality());
                    else
                        adrs.add(" ");
                    if (addresses.get(0).getCountryName()!=null)
                        adrs.add(addresses.get(0).getCountryName());
                    else
                        adrs.add(" ");
                    if (addresses.get(0).getPostalCode()!=null)
                        adrs.add(addresses.get(0).getPostalCode());
                    else
                        adrs.add(" ");
                    System.out.println("le code postal est : "+addresses.get(0).getPostalCode());
                } catch (Exception e) {
                    // Any failure is printed and the list is returned with whatever entries were
                    // already added.
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(context, "latitude and longitude are null", Toast.LENGTH_LONG).show();
            }
            return adrs;
        }
    }


}
