/*
 * Runs the screen that creates a new prospect client during a tour and saves it to the local
 * database. On start it takes the sales rep, coordinates and street address either from the
 * launching Intent's extras or, when there are none, from the "nouveau_prospection"
 * SharedPreferences that onStop writes. onCreate binds every view and fills the spinners from
 * ListContentSpinner. The gouvernorat, délégation and secteur spinners are chained so that each
 * choice reloads the list below it. Dialogs edit the main contact, the delivery address and the
 * note, and a map screen returns coordinates through onActivityResult. The save button checks the
 * required fields in a fixed order, then inserts a client row, a contact row and a
 * delivery-address row inside one database transaction, all linked by ids computed as the current
 * maximum plus one.
 */
package io.SelveNor.Mobile.Tour_nee;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import com.google.android.gms.common.api.GoogleApiClient;

import io.SelveNor.Mobile.ContentSpinner.ListContentSpinner;
import io.SelveNor.Mobile.ContentSpinner.ListContentSpinner.IDLibelle;
import io.SelveNor.Mobile.ContentSpinner.SpinAdapter;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Tiers.Pos_Prospect;
import io.SelveNor.Mobile.Tiers.Tiers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One DBAdapter stays open from onCreate to onDestroy. Every listener set up in onCreate reads the
 * view fields and the address and contact strings declared here, so these fields are the state
 * that the dialogs, the spinners and the save button share.
 */
public class Add_prospect_tournee extends AppCompatActivity {
    /**
     * Opened in onCreate before any spinner list is loaded and closed in onDestroy; every list
     * query and every insert goes through it.
     */
    DBAdapter db;
    /**
     * Built over db, so it can only be created after db.open(); it supplies the IDLibelle and
     * String lists behind the spinners.
     */
    ListContentSpinner content_spinner;
    private Spinner new_prospect_activite, new_prospect_categorie, new_prospect_cat_tarif,
            new_prospect_devise, New_prospect_categorie_comtable, new_prospect_mode_reglement,
            tiers_spinner_classification, tiers_spinner_delegation, tiers_spinner_gouvernorat,
            tiers_spinner_secteur, tiers_spinner_region;
    /**
     * The three collapsible sections of the form; a click on a header opens its own section and
     * closes the other two.
     */
    LinearLayout linear_diver, linear_finance, linear_repartition_geographique;
    /**
     * The patente pair chooses which identifier input is shown, the discount pair chooses between
     * the rate and unit-price inputs, and the facture pair sets the is_facture flag at save time.
     */
    private RadioButton radioButtonpatente, radioButton_non_patente, radioButton_taux_remise, radioButton_remise_pu, radioButton_facture, radioButton_non_facture;
    private RadioGroup radiogroup, radiogroup_remise_tiers, radiogroup_is_facture;
    private EditText new_prospect_code, new_prospect_nom, new_prospect_tel, new_prospect_gsm, new_prospect_mail,
            new_prospect_siteweb, new_prospect_commercial, new_prospect_adr_fact, new_prospect_adr_ville, new_prospect_adr_codepostal,
            new_prospect_adr_pays, nouveau_prospect_secteur, new_prospect_remise, prospect_encours_auto, prospect_escompte,
            new_prospect_note, nouveau_tiers_id_matricule_fiscal, nouveau_tiers_id_cin, nouveau_tiers_taux_remise, nouveau_tiers_remise_prix_unitaire;
    private TextView new_prospect_adr_liv, new_prospect_prin_contact, tvInvisibleErrorCategorie, tv_error_gouvernorat, tv_error_delegation,
            tv_error_secteur, prospect_laltitude, prospect_longitude,
            tiers_notes;
    TextView repartition_geo_tiers, financier_tiers, divers_tiers;
    private CheckBox TIRISDIMANCHE, TIRISLUNDI, TIRISMARDI, TIRISMERCREDI, TIRISJEUDI, TIRISVENDREDI, TIRISSAMEDI;
    private Spinner new_prospect_secteur_geo;
    private GoogleApiClient prospect;
    ScrollView scroll_view;
    /**
     * Starting coordinates, shown in the latitude and longitude TextViews; they are saved in
     * onStop and restored when no extras arrive.
     */
    double lat_tour, lng_tour;
    /**
     * The raw address values from the extras, saved unchanged in onStop, where a null is written
     * as the text "null".
     */
    String nom_commercial, rue_tour, ville_tour, pays_tour, code_tiers, codepostal_tour, zone_geog;
    int id_comm;
    /**
     * Map screen launched with request code 2; its answer is read in onActivityResult.
     */
    Intent pos_Tiers;
    private ImageView voir_pos_Tiers;
    /**
     * Set only by onActivityResult, from the coordinates the map screen returns.
     */
    private Double lng, lal;
    /**
     * The _fa strings hold the billing copy of the address and the _lv strings the delivery copy;
     * only the _lv values reach the saved address row. The contact dialog edits nom_tiers,
     * prenom_tiers and fonction_tiers. fonction_tiers starts as one space, so the dialog first
     * shows " " and OK stores the trimmed "".
     */
    String nom_tiers = "", prenom_tiers = "", fonction_tiers = " ", rue_fa = "", ville_fa = "", codepostal_fa = "", pays_fa = "", rue_lv = "", ville_lv = "", codepostal_lv = "", pays_lv = "";
    /**
     * Wrappers whose visibility the two radio groups toggle; INVISIBLE keeps their space in the
     * layout, so the form does not shift.
     */
    private TextInputLayout nouveau_tiers_input_id_matricule_fiscal, nouveau_tiers_input_id_cin, nouveau_tiers_input_tir_taux_remise, nouveau_tiers_input_remise_prix_unitaire;
    String str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_prospect_tournee);

        // create the intent once
        pos_Tiers = new Intent(this, Pos_Prospect.class);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_add_prospect);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // With extras, each address part is copied to both the billing and delivery strings, and a
        // missing part becomes a single space. For example, a null "country" gives pays_fa =
        // pays_lv = " ", and the delivery summary then ends in a trailing space.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            lat_tour = extras.getDouble("Laltitude");
            lng_tour = extras.getDouble("Longitude");
            id_comm = extras.getInt("ID_commercial");
            nom_commercial = extras.getString("Nom_commercial");
            rue_tour = extras.getString("Rue");
            ville_tour = extras.getString("city");
            pays_tour = extras.getString("country");
            codepostal_tour = extras.getString("codepostal");
            if (rue_tour != null) {
                rue_fa = rue_tour;
                rue_lv = rue_tour;
            } else {
                rue_fa = " ";
                rue_lv = " ";
            }
            if (ville_tour != null) {
                ville_fa = ville_tour;
                ville_lv = ville_tour;
            } else {
                ville_fa = " ";
                ville_lv = " ";
            }
            if (pays_tour != null) {
                pays_fa = pays_tour;
                pays_lv = pays_tour;
            } else {
                pays_fa = " ";
                pays_lv = " ";
            }
            if (codepostal_tour != null) {
                codepostal_fa = codepostal_tour;
                codepostal_lv = codepostal_tour;
            } else {
                codepostal_fa = " ";
                codepostal_lv = " ";
            }

            // zone_geog is only carried along so that onStop can save it.
            zone_geog = extras.getString("zonegeog");
        } else {
            // On this path rue_fa, ville_fa and the other address copies are filled from the
            // restored address values below.
            SharedPreferences settings = getSharedPreferences("nouveau_prospection", Context.MODE_PRIVATE);
            // Each default is the current field value turned into text, so with nothing stored
            // lat_tour gives "0.0", which parses back to 0.0. A stored text that is not a number
            // would make Double.valueOf throw NumberFormatException here.
            lat_tour = Double.valueOf(settings.getString("shared_lat", String.valueOf(lat_tour)));
            lng_tour = Double.valueOf(settings.getString("shared_lng", String.valueOf(lng_tour)));
            id_comm = Integer.valueOf(settings.getString("shared_id_comm", String.valueOf(id_comm)));
            // String.valueOf on a null String yields the four-letter text "null", so when nothing
            // was saved the name field shows "null".
            nom_commercial = settings.getString("shared_nom_comm", String.valueOf(nom_commercial));
            rue_tour = settings.getString("shared_rue_tour", String.valueOf(rue_tour));
            ville_tour = settings.getString("shared_ville_tour", String.valueOf(ville_tour));
            pays_tour = settings.getString("shared_pays_tour", String.valueOf(pays_tour));
            codepostal_tour = settings.getString("shared_codepostal_tour", String.valueOf(codepostal_tour));
            zone_geog = settings.getString("shared_zonegeog_tour", String.valueOf(zone_geog));
            // Every restored value is a String because each default came from String.valueOf, so
            // unlike the extras path there is no single-space substitution.
            rue_fa = rue_lv = rue_tour;
            ville_fa = ville_lv = ville_tour;
            pays_fa = pays_lv = pays_tour;
            codepostal_fa = codepostal_lv = codepostal_tour;
        }

        // The database has to be open before ListContentSpinner is built and before any list below
        // is queried.
        db = new DBAdapter(this);
        db.open();
        content_spinner = new ListContentSpinner(db);

        // The seven day check boxes are read only at save time, where each becomes "1" when
        // checked and "0" otherwise.
        TIRISDIMANCHE = findViewById(R.id.checkbox_dimanche);
        TIRISLUNDI = findViewById(R.id.checkbox_lundi);
        TIRISMARDI = findViewById(R.id.checkbox_mardi);
        TIRISMERCREDI = findViewById(R.id.checkbox_mercredi);
        TIRISJEUDI = findViewById(R.id.checkbox_jeudi);
        TIRISVENDREDI = findViewById(R.id.checkbox_vendredi);
        TIRISSAMEDI = findViewById(R.id.checkbox_samedi);

        nouveau_tiers_input_id_matricule_fiscal = (TextInputLayout) findViewById(R.id.nouveau_tiers_input_id_matricule_fiscal);
        nouveau_tiers_input_id_cin = (TextInputLayout) findViewById(R.id.nouveau_tiers_input_id_cin);
        nouveau_tiers_input_tir_taux_remise = (TextInputLayout) findViewById(R.id.nouveau_tiers_input_tir_taux_remise);
        nouveau_tiers_input_remise_prix_unitaire = (TextInputLayout) findViewById(R.id.nouveau_tiers_input_remise_prix_unitaire);
        scroll_view = findViewById(R.id.scroll_view);
        radiogroup = findViewById(R.id.radiogroup);
        radiogroup_remise_tiers = findViewById(R.id.radiogroup_remise_tiers);
        radiogroup_is_facture = findViewById(R.id.radiogroup_is_facture);
        radioButton_non_patente = (RadioButton) findViewById(R.id.radioButton_non_patente);
        radioButtonpatente = findViewById(R.id.radioButtonpatente);
        radioButton_non_facture = findViewById(R.id.radioButton_non_facture);
        radioButton_facture = findViewById(R.id.radioButton_facture);

        radioButton_taux_remise = (RadioButton) findViewById(R.id.radioButton_taux_remise);
        radioButton_remise_pu = (RadioButton) findViewById(R.id.radioButton_remise_pu);

        // Matches the identifier inputs once to whichever patente button the layout checks at
        // start; later changes go through the radiogroup listener below. If neither button is
        // checked, both inputs keep their layout visibility.
        if (radioButton_non_patente.isChecked()) {
            nouveau_tiers_input_id_matricule_fiscal.setVisibility(View.INVISIBLE);
            nouveau_tiers_input_id_cin.setVisibility(View.VISIBLE);
        } else if (radioButtonpatente.isChecked()) {
            nouveau_tiers_input_id_matricule_fiscal.setVisibility(View.VISIBLE);
            nouveau_tiers_input_id_cin.setVisibility(View.INVISIBLE);
        }
        // Shows either the rate input or the unit-price input. The discount group gets no startup
        // pass like the one above, so both inputs keep their layout visibility until the first
        // change.
        radiogroup_remise_tiers.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int isChecked) {
                // Despite its name, isChecked holds the id of the newly checked button, not a
                // boolean.
                if (isChecked == R.id.radioButton_taux_remise) {
                    nouveau_tiers_input_remise_prix_unitaire.setVisibility(View.INVISIBLE);
                    nouveau_tiers_input_tir_taux_remise.setVisibility(View.VISIBLE);
                } else if (isChecked == R.id.radioButton_remise_pu) {
                    nouveau_tiers_input_remise_prix_unitaire.setVisibility(View.VISIBLE);
                    nouveau_tiers_input_tir_taux_remise.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Patente shows the tax-number input and non-patente shows the CIN input. The save button
        // requires the tax number only while patente is checked.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int isChecked) {
                System.out.println("Test cheked");
                // find which radio button is selected

                if (isChecked == R.id.radioButton_non_patente) {
                    nouveau_tiers_input_id_matricule_fiscal.setVisibility(View.INVISIBLE);
                    nouveau_tiers_input_id_cin.setVisibility(View.VISIBLE);
                } else if (isChecked == R.id.radioButtonpatente) {
                    nouveau_tiers_input_id_matricule_fiscal.setVisibility(View.VISIBLE);
                    nouveau_tiers_input_id_cin.setVisibility(View.INVISIBLE);
                }
            }
        });

        // spinner region
        tiers_spinner_region = (Spinner) findViewById(R.id.tiers_spinner_region);
        tiers_spinner_gouvernorat = (Spinner) findViewById(R.id.tiers_spinner_gouvernorat);
        tiers_spinner_delegation = (Spinner) findViewById(R.id.tiers_spinner_delegation);
        tiers_spinner_secteur = (Spinner) findViewById(R.id.tiers_spinner_secteur);
        tiers_spinner_classification = (Spinner) findViewById(R.id.tiers_spinner_classification);
        new_prospect_categorie = (Spinner) findViewById(R.id.tiers_spinner_categorie);
        tvInvisibleErrorCategorie = (TextView) findViewById(R.id.tvInvisibleErrorCategorie);
        tv_error_gouvernorat = (TextView) findViewById(R.id.tvInvisibleErrorGouvernorat);
        tv_error_delegation = (TextView) findViewById(R.id.tvInvisibleErrorDelegation);
        tv_error_secteur = (TextView) findViewById(R.id.tvInvisibleErrorSecteur);
        tiers_notes = (TextView) findViewById(R.id.tiers_notes);

        // Tapping the note label opens AlertNote, which writes the edited text back into
        // tiers_notes; the save reads it from there.
        tiers_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertNote();
            }
        });

        // Classification labels; at save time the selected label is stored as the client's rate
        // value.
        List<IDLibelle> list = content_spinner.ListClassification();
        SpinAdapter L_classfication = new SpinAdapter(this, -1, list);
        tiers_spinner_classification.setAdapter(L_classfication);


        // Top level of the location chain (gouvernorat). Délégation and secteur only get real
        // lists once a choice is made above them.
        List<IDLibelle> list1 = content_spinner.ListLOCN1();

        SpinAdapter L_LOCN1 = new SpinAdapter(this, -1, list1);
        List<IDLibelle> list2 = content_spinner.ListCATEGTIERS();
        SpinAdapter L_CATEGTIERS = new SpinAdapter(this, -1, list2);
        new_prospect_categorie.setAdapter(L_CATEGTIERS);

        tiers_spinner_classification.setAdapter(L_classfication);
        tiers_spinner_gouvernorat.setAdapter(L_LOCN1);

        // Délégation and secteur start with the empty lists, so they show only their placeholder
        // until a gouvernorat is chosen.
        List<IDLibelle> list3 = content_spinner.ListDelegationVide();

        SpinAdapter L_Delegation_Vide = new SpinAdapter(this, R.layout.content_spinner, list3);
        tiers_spinner_delegation.setAdapter(L_Delegation_Vide);

        List<IDLibelle> list4 = content_spinner.ListSecteurVide();
        SpinAdapter L_SectVide = new SpinAdapter(this, R.layout.content_spinner, list4);
        tiers_spinner_secteur.setAdapter(L_SectVide);

        // Only clears the category error. The placeholder text must match exactly the one the save
        // button checks, or the error is never cleared.
        new_prospect_categorie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (!new_prospect_categorie.getSelectedItem().toString().trim().equals("Selectionnez Catégorie")) {
                    tvInvisibleErrorCategorie.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Choosing a real gouvernorat loads its délégations with ListLOCN2(id) and resets secteur
        // to empty, because a sector from the previous gouvernorat would no longer belong to the
        // chain. Choosing the placeholder empties both lower spinners.
        tiers_spinner_gouvernorat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                IDLibelle gouvernorat = (IDLibelle) tiers_spinner_gouvernorat.getSelectedItem();
                if (!gouvernorat.getLibelle().equals("Selectionnez gouvernorat")) {
                    SpinAdapter L_LOCN2 = new SpinAdapter(Add_prospect_tournee.this, -1, content_spinner.ListLOCN2(gouvernorat.getId()));
                    tiers_spinner_delegation.setAdapter(L_LOCN2);
                    SpinAdapter L_SectVide = new SpinAdapter(Add_prospect_tournee.this, R.layout.content_spinner, content_spinner.ListSecteurVide());
                    tiers_spinner_secteur.setAdapter(L_SectVide);
                    tv_error_gouvernorat.setError(null);
                } else {
                    SpinAdapter L_Delegation_Vide = new SpinAdapter(Add_prospect_tournee.this, R.layout.content_spinner, content_spinner.ListDelegationVide());
                    tiers_spinner_delegation.setAdapter(L_Delegation_Vide);
                    SpinAdapter L_SectVide = new SpinAdapter(Add_prospect_tournee.this, R.layout.content_spinner, content_spinner.ListSecteurVide());
                    tiers_spinner_secteur.setAdapter(L_SectVide);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Choosing a real délégation loads its sectors with ListLOCN3(id); going back to the
        // placeholder empties the sector list again.
        tiers_spinner_delegation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                IDLibelle delegations = (IDLibelle) tiers_spinner_delegation.getSelectedItem();
                if (!delegations.getLibelle().equals("Selectionnez délégation")) {
                    SpinAdapter L_LOCN3 = new SpinAdapter(Add_prospect_tournee.this, -1, content_spinner.ListLOCN3(delegations.getId()));
                    tiers_spinner_secteur.setAdapter(L_LOCN3);
                    tv_error_delegation.setError(null);
                } else {
                    SpinAdapter L_SectVide = new SpinAdapter(Add_prospect_tournee.this, R.layout.content_spinner, content_spinner.ListSecteurVide());
                    tiers_spinner_secteur.setAdapter(L_SectVide);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only clears the sector error; no save check depends on the sector choice.
        tiers_spinner_secteur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                IDLibelle secteurs = (IDLibelle) tiers_spinner_secteur.getSelectedItem();
                if (!secteurs.getLibelle().equals("Selectionnez secteur")) {
                    tv_error_secteur.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        linear_repartition_geographique = (LinearLayout) findViewById(R.id.linear_repartition_geographique);
        linear_finance = (LinearLayout) findViewById(R.id.linear_finance);
        linear_diver = (LinearLayout) findViewById(R.id.linear_diver);
        repartition_geo_tiers = (TextView) findViewById(R.id.repartition_geo_tiers);
        financier_tiers = (TextView) findViewById(R.id.financier_tiers);
        divers_tiers = (TextView) findViewById(R.id.divers_tiers);

        // Acts as an accordion: opening the geography section collapses finance and divers and
        // turns their arrows down. A second click collapses only this section.
        repartition_geo_tiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linear_repartition_geographique.getVisibility() == View.GONE) {
                    linear_repartition_geographique.setVisibility(View.VISIBLE);
                    linear_finance.setVisibility(View.GONE);
                    financier_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    linear_diver.setVisibility(View.GONE);
                    divers_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);

                    repartition_geo_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_up, 0);
                    // Posting defers the scroll until after the layout pass, so fullScroll sees
                    // the height of the section that has just been opened.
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

        // Same accordion rule for the finance section: opening it closes the other two and flips
        // the arrow icons.
        financier_tiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Test Finance");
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
        // Same accordion rule for the divers section.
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

        voir_pos_Tiers = (ImageView) findViewById(R.id.voir_pos_Tiers);

        new_prospect_code = (EditText) findViewById(R.id.tiers_code);
        new_prospect_nom = (EditText) findViewById(R.id.tiers_nom);
        new_prospect_tel = (EditText) findViewById(R.id.nouveau_tiers_tel);
        new_prospect_gsm = (EditText) findViewById(R.id.nouveau_tiers_gsm);
        new_prospect_mail = (EditText) findViewById(R.id.nouveau_tiers_mail);
        new_prospect_siteweb = (EditText) findViewById(R.id.nouveau_tiers_site_web);
        new_prospect_activite = (Spinner) findViewById(R.id.tiers_spinner_activite);
        new_prospect_commercial = (EditText) findViewById(R.id.tiers_commercial);
        new_prospect_prin_contact = (TextView) findViewById(R.id.edit_tiers_nom_principal_contact);

        new_prospect_adr_fact = (EditText) findViewById(R.id.edit_tiers_adresse_facturation);
        new_prospect_adr_ville = (EditText) findViewById(R.id.edit_tiers_ville);
        new_prospect_adr_codepostal = (EditText) findViewById(R.id.edit_tiers_codepostal);
        new_prospect_adr_pays = (EditText) findViewById(R.id.edit_tiers_pays);
        nouveau_prospect_secteur = (EditText) findViewById(R.id.nouveau_tiers_secteur);
        new_prospect_adr_liv = (TextView) findViewById(R.id.edit_tiers_adresse_livraison);

        prospect_longitude = (TextView) findViewById(R.id.tiers_longitude);
        prospect_laltitude = (TextView) findViewById(R.id.tiers_laltitude);

        new_prospect_cat_tarif = (Spinner) findViewById(R.id.tiers_spinner_categorie_tarif);
        New_prospect_categorie_comtable = (Spinner) findViewById(R.id.tiers_spinner_categorie_comptable);
        new_prospect_devise = (Spinner) findViewById(R.id.tiers_spinner_devise);

        prospect_encours_auto = (EditText) findViewById(R.id.tiers_encours_auto);
        prospect_escompte = (EditText) findViewById(R.id.tiers_escompte);
        new_prospect_mode_reglement = (Spinner) findViewById(R.id.tiers_spinner_mode_reglement);

        new_prospect_remise = (EditText) findViewById(R.id.tiers_remise);
        new_prospect_note = (EditText) findViewById(R.id.tiers_note);

        nouveau_tiers_id_matricule_fiscal = (EditText) findViewById(R.id.nouveau_tiers_id_matricule_fiscal);
        nouveau_tiers_id_cin = (EditText) findViewById(R.id.nouveau_tiers_id_cin);
        nouveau_tiers_taux_remise = (EditText) findViewById(R.id.nouveau_tiers_taux_remise);
        nouveau_tiers_remise_prix_unitaire = (EditText) findViewById(R.id.nouveau_tiers_remise_prix_unitaire);

        // Tapping the name field turns on touch focus for the name and each other listed input,
        // including the two coordinate TextViews.
        new_prospect_nom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_prospect_nom.setFocusableInTouchMode(true);
                nouveau_prospect_secteur.setFocusableInTouchMode(true);
                new_prospect_tel.setFocusableInTouchMode(true);
                new_prospect_adr_fact.setFocusableInTouchMode(true);
                new_prospect_adr_codepostal.setFocusableInTouchMode(true);
                new_prospect_adr_ville.setFocusableInTouchMode(true);
                new_prospect_adr_pays.setFocusableInTouchMode(true);
                prospect_longitude.setFocusableInTouchMode(true);
                prospect_laltitude.setFocusableInTouchMode(true);
                new_prospect_remise.setFocusableInTouchMode(true);
                prospect_encours_auto.setFocusableInTouchMode(true);
                prospect_escompte.setFocusableInTouchMode(true);
                new_prospect_commercial.setFocusableInTouchMode(true);
                new_prospect_note.setFocusableInTouchMode(true);
                nouveau_tiers_id_matricule_fiscal.setFocusableInTouchMode(true);
                nouveau_tiers_id_cin.setFocusableInTouchMode(true);
                nouveau_tiers_taux_remise.setFocusableInTouchMode(true);
                nouveau_tiers_remise_prix_unitaire.setFocusableInTouchMode(true);
            }
        });


        // If any of these lookups throws, Alert_Error shows its message and the adapters from the
        // failing step on are not set, so those spinners stay empty.
        try {
            List<IDLibelle> list5 = content_spinner.ListModeReglement();
            SpinAdapter L_mode_reg = new SpinAdapter(this, -1, list5);

            // Activity, geographic sector and tariff come as plain strings from static methods.
            // Activity and tariff are later split on "_", so their items are expected to hold an
            // id, an underscore and a label.
            List<String> actvite = ListContentSpinner.ListActivite();
            ArrayAdapter<String> L_activite = new ArrayAdapter<String>(this, R.layout.content_spinner, actvite);

            List<String> secteurgeog = ListContentSpinner.ListSecteurGeog();
            ArrayAdapter<String> L_secteur_geo = new ArrayAdapter<String>(this, R.layout.content_spinner, secteurgeog);

            List<String> tarif = ListContentSpinner.ListTarif();
            ArrayAdapter<String> L_Tarif = new ArrayAdapter<String>(this, R.layout.content_spinner, tarif);

            List<IDLibelle> list6 = content_spinner.ListCatComptabilite();
            SpinAdapter L_Compta = new SpinAdapter(this, -1, list6);

            List<IDLibelle> list7 = content_spinner.ListDevise();
            SpinAdapter L_Devise = new SpinAdapter(this, -1, list7);

            new_prospect_mode_reglement.setAdapter(L_mode_reg);

            new_prospect_activite.setAdapter(L_activite);

            new_prospect_secteur_geo = (Spinner) findViewById(R.id.tiers_spinner_secteur_geo);
            new_prospect_secteur_geo.setAdapter(L_secteur_geo);

            new_prospect_cat_tarif.setAdapter(L_Tarif);

            New_prospect_categorie_comtable.setAdapter(L_Compta);

            new_prospect_devise.setAdapter(L_Devise);

        } catch (Exception e) {
            Alert_Error(e.getMessage());
        }

        // Fills the form from the start values. With nothing known, the coordinate fields show
        // "0.0".
        new_prospect_commercial.setText(nom_commercial);
        prospect_laltitude.setText(String.valueOf(lat_tour));
        prospect_longitude.setText(String.valueOf(lng_tour));
        new_prospect_adr_fact.setText(rue_fa);
        new_prospect_adr_ville.setText(ville_fa);
        new_prospect_adr_codepostal.setText(codepostal_fa);
        new_prospect_adr_pays.setText(pays_fa);
        // The delivery summary joins rue, ville, code postal and pays with single spaces, and the
        // delivery dialog rebuilds it the same way.
        new_prospect_adr_liv.setText(rue_lv + " " + ville_lv + " " + codepostal_lv + " " + pays_lv);


        // A new dialog is built on each tap, prefilled with the current contact strings. OK stores
        // the trimmed inputs and Annuler leaves them unchanged.
        new_prospect_prin_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(Add_prospect_tournee.this);
                dialog.setTitle(R.string.client_principal_contact);

                View view = getLayoutInflater().inflate(R.layout.alert_cont_prin_add_client, null);

                final EditText nom = (EditText) view.findViewById(R.id.nom_contact_liv_client);
                final EditText prenom = (EditText) view.findViewById(R.id.prenom_contact_liv_client);
                final EditText fonction = (EditText) view.findViewById(R.id.fonction_contact_liv_client);
                nom.setText(nom_tiers);
                prenom.setText(prenom_tiers);
                fonction.setText(fonction_tiers);

                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        nom_tiers = nom.getText().toString().trim();
                        prenom_tiers = prenom.getText().toString().trim();
                        fonction_tiers = fonction.getText().toString().trim();
                        // The label shows name and first name; the function is kept only in
                        // fonction_tiers.
                        new_prospect_prin_contact.setText(nom_tiers + " " + prenom_tiers);
                    }
                });

                dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                dialog.setView(view);
                dialog.show();
            }
        });

        // Edits only the _lv delivery strings; the billing EditTexts filled from the _fa strings
        // are not touched.
        new_prospect_adr_liv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(Add_prospect_tournee.this);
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
                        new_prospect_adr_liv.setText(rue_lv + " " + ville_lv + " " + codepostal_lv + " " + pays_lv);
                    }
                });

                dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.setView(view);
                dialog.show();
            }
        });


        // Validates, then saves the client, its contact and its delivery address.
        Button fab = (Button) findViewById(R.id.fab_prospect_tournee);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read before the checks because the gouvernorat and délégation rules compare
                // their labels with the placeholders.
                IDLibelle gouv = (IDLibelle) tiers_spinner_gouvernorat.getSelectedItem();
                IDLibelle dele = (IDLibelle) tiers_spinner_delegation.getSelectedItem();
                IDLibelle secteur_1 = (IDLibelle) tiers_spinner_secteur.getSelectedItem();

                int selected_radio = radiogroup.getCheckedRadioButtonId();

                int selected_is_facture = radiogroup_is_facture.getCheckedRadioButtonId();


                // Rules are checked in order and only the first failure is reported, with focus,
                // an error mark and a toast; nothing is written. For example, with a name filled
                // in and the category still on its placeholder, only the category error appears
                // and the phone is not checked yet.
                if (new_prospect_nom.getText().toString().trim().length() == 0) {
                    new_prospect_nom.requestFocus();
                    new_prospect_nom.setError("Le nom est obligatoire");
                    showToast("le nom est obligatoire");
                } else if (new_prospect_categorie.getSelectedItem().toString().trim().equals("Selectionnez Catégorie")) {
                    tvInvisibleErrorCategorie.requestFocus();
                    tvInvisibleErrorCategorie.setError("La catégorie est obligatoire ");
                    showToast("La catégorie est obligatoire ");
                } else if (selected_radio == R.id.radioButtonpatente && nouveau_tiers_id_matricule_fiscal.getText().toString().trim().length() == 0) {
                    nouveau_tiers_id_matricule_fiscal.requestFocus();
                    nouveau_tiers_id_matricule_fiscal.setError("Le matricule fiscal est obligatoire");
                    showToast("Le matricule fiscal est obligatoire");

                } else if (new_prospect_tel.getText().toString().trim().length() == 0) {
                    new_prospect_tel.requestFocus();
                    new_prospect_tel.setError("le téléphone est obligatoire");
                    showToast("le téléphone est obligatoire");
                } else if (gouv.getLibelle().equals("Selectionnez gouvernorat")) {
                    System.out.println("Test Dele");
                    linear_repartition_geographique.setVisibility(View.VISIBLE);
                    scroll_view.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    tv_error_gouvernorat.setError("Le gouvernorat est obligatoire ");
                    showToast("Le gouvernorat est obligatoire ");
                } else if (dele.getLibelle().equals("Selectionnez délégation")) {
                    System.out.println("Test Dele");
                    linear_repartition_geographique.setVisibility(View.VISIBLE);
                    scroll_view.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    tv_error_delegation.setError("La délégation est obligatoire ");
                    showToast("La délégation est obligatoire");
                } else {
                    // The three inserts below run between beginTransaction and the endTransaction
                    // in finally; setTransactionSuccessful is reached only if every step before it
                    // returns without throwing.
                    db.beginTransaction();
                    try {
                        // Creation time as date, a space, then time with milliseconds. The same
                        // value is used for every created-date column of the three rows.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
                        String datecreate = df.format(Calendar.getInstance().getTime());

                        String date_username = df.format(Calendar.getInstance().getTime());
                        // The new client id is this maximum plus one; the contact and address ids
                        // below follow the same rule.
                        int maxtirid = db.getMaxTirIdTiers();

                        // The accounting category sent with the client is fixed at "1", while the
                        // spinner's choice goes in as tynid.
                        String cat_comptable = "1";
                        String patente = null;
                        String is_facture = null;
                        Cursor c = db.recupererTousCodeTiers();
                        c.moveToFirst();

                        String rgmcode = null;

                        // Index 1 of each split is the label and index 0 the id. For "A_B",
                        // activite_client is "B". An item with no "_" throws
                        // ArrayIndexOutOfBoundsException, which the catch below shows.
                        String[] parts_activite = new_prospect_activite.getSelectedItem().toString().split("_");
                        String[] parts_categorie_cl = new_prospect_categorie.getSelectedItem().toString().split("_");
                        String[] parts_tarif = new_prospect_cat_tarif.getSelectedItem().toString().split("_");

                        IDLibelle parts_mode_reg = (IDLibelle) new_prospect_mode_reglement.getSelectedItem();
                        IDLibelle parts_devise = (IDLibelle) new_prospect_devise.getSelectedItem();
                        IDLibelle parts_compta = (IDLibelle) New_prospect_categorie_comtable.getSelectedItem();

                        IDLibelle view_info_gouvernorat = (IDLibelle) tiers_spinner_gouvernorat.getSelectedItem();
                        IDLibelle delegation = (IDLibelle) tiers_spinner_delegation.getSelectedItem();
                        IDLibelle secteur = (IDLibelle) tiers_spinner_secteur.getSelectedItem();

                        // Location ids are passed to the address row as text.
                        String IDN1 = String.valueOf(view_info_gouvernorat.getId());
                        String IDN2 = String.valueOf(delegation.getId());
                        String IDN3 = String.valueOf(secteur.getId());
                        String LBN3 = delegation.getLibelle();

                        String identifiant = null;



                        String activite_client = parts_activite[1];
                        // The category id comes from the selected IDLibelle itself, not from the
                        // split text.
                        String categorie_client = ((IDLibelle) new_prospect_categorie.getSelectedItem()).getId();
                        String cat_tarif = parts_tarif[1];
                        String cat_tarif_id = parts_tarif[0];
                        String rgmid = String.valueOf(parts_mode_reg.getId());
                        String rgmintitule = parts_mode_reg.getLibelle();
                        String devid = String.valueOf(parts_devise.getId());
                        String devsymbole = parts_devise.getLibelle();
                        String tynid = String.valueOf(parts_compta.getId());

                        // When the CIN is empty the tax number is taken, even if it is empty too.
                        // When only the tax number is empty the CIN is taken. When both are
                        // filled, identifiant stays null.
                        if (nouveau_tiers_id_cin.getText().toString().trim().length() == 0) {
                            identifiant = nouveau_tiers_id_matricule_fiscal.getText().toString().trim();
                        } else if (nouveau_tiers_id_matricule_fiscal.getText().toString().trim().length() == 0) {
                            identifiant = nouveau_tiers_id_cin.getText().toString().trim();
                        }

                        // Patente becomes "0" or "1"; if no button in the group is checked it
                        // stays null.
                        if (selected_radio == R.id.radioButton_non_patente) {
                            patente = "0";
                        } else if (selected_radio == R.id.radioButtonpatente) {
                            patente = "1";
                        }

                        // Same mapping for the facture flag: "0", "1", or null when nothing is
                        // checked.
                        if (selected_is_facture == R.id.radioButton_non_facture) {
                            is_facture = "0";
                        } else if (selected_is_facture == R.id.radioButton_facture) {
                            is_facture = "1";
                        }

                        String rate = "";

                        // The rate column holds the classification label, not its id.
                        rate = ((IDLibelle) tiers_spinner_classification.getSelectedItem()).getLibelle();

                        String remise_prix_tiers;
                        String remise_dft_tiers;
                        String escompte;

                        if (new_prospect_remise.getText().toString().trim().length() != 0) {
                            new_prospect_remise.getText().toString().trim();
                        }
                        // An empty field falls back to a zero text: "0.0" for escompte and
                        // encours, and "0.000" for both discount values.
                        if (prospect_escompte.getText().toString().trim().length() != 0) {
                            escompte = prospect_escompte.getText().toString().trim();
                        } else {
                            escompte = "0.0";
                        }
                        if (nouveau_tiers_taux_remise.getText().toString().trim().length() != 0) {
                            remise_dft_tiers = nouveau_tiers_taux_remise.getText().toString().trim();

                        } else {
                            remise_dft_tiers = "0.000";
                        }
                        if (nouveau_tiers_remise_prix_unitaire.getText().toString().trim().length() != 0) {
                            remise_prix_tiers = nouveau_tiers_remise_prix_unitaire.getText().toString().trim();

                        } else {
                            remise_prix_tiers = "0.000";
                        }
                        String encours = "0.0";
                        if (prospect_encours_auto.getText().toString().trim().length() != 0) {
                            encours = prospect_encours_auto.getText().toString().trim();
                        }

                        ArrayList<String> l = new ArrayList<String>();

                        for (int i = 0; i < c.getCount(); i++) {
                            l.add(c.getString(1));
                            c.moveToNext();

                        }
                        c.close();
                        String cptcode = null;

                        String is_dimanche;
                        String is_lundi;
                        String is_mardi;
                        String is_mercredi;
                        String is_jeudi;
                        String is_vendredi;
                        String is_samedi;

                        // Visit days are saved as "1" or "0" per day in the delivery-address row.
                        if (TIRISDIMANCHE.isChecked())
                            is_dimanche = "1";
                        else
                            is_dimanche = "0";
                        if (TIRISLUNDI.isChecked())
                            is_lundi = "1";
                        else
                            is_lundi = "0";
                        if (TIRISMARDI.isChecked())
                            is_mardi = "1";
                        else
                            is_mardi = "0";
                        if (TIRISMERCREDI.isChecked())
                            is_mercredi = "1";
                        else
                            is_mercredi = "0";
                        if (TIRISJEUDI.isChecked())
                            is_jeudi = "1";
                        else
                            is_jeudi = "0";
                        if (TIRISVENDREDI.isChecked())
                            is_vendredi = "1";
                        else
                            is_vendredi = "0";
                        if (TIRISSAMEDI.isChecked())
                            is_samedi = "1";
                        else
                            is_samedi = "0";

                        int maxcontactid = db.getMaxContactIdTiers();
                        int maxadrlivid = db.getMaxAdrlivIdTiers();

                        // The client code is "P000" followed by the new id with no padding, so a
                        // maximum id of 41 gives "P00042" and 41 then becomes 42.
                        String codeclient = "P000";

                        // Takes DOSID from the first tour row, or null when there is none.
                        Cursor infoTournee = db.reccupererInfoTournee();
                        infoTournee.moveToFirst();

                        String iddos;

                        if (infoTournee.getCount() > 0) {
                            iddos = infoTournee.getString(infoTournee.getColumnIndex("DOSID"));
                        } else iddos = null;
                        infoTournee.close();

                        String notes;


                        // An empty note is stored as null rather than as an empty string.
                        if(tiers_notes.getText().toString().trim().length()==0){
                            notes = null;

                        }else {
                            notes = tiers_notes.getText().toString().trim();
                        }


                        // Takes TIRCATTIERSID from the first row, or null when the table is empty.
                        Cursor c_cattiers = db.recupererCATTIERS();
                        c_cattiers.moveToFirst();

                        String nat_categorie_client;


                        if (c_cattiers.getCount() == 0) {
                            nat_categorie_client = null;
                        } else nat_categorie_client = c_cattiers.getString(c_cattiers.getColumnIndex("TIRCATTIERSID"));
                        c_cattiers.close();

                        int num_client = maxtirid + 1;

                        // The client row names the new delivery-address id twice and the new
                        // contact id. The inserts below reuse exactly these numbers, which ties
                        // the three rows together. The current login is recorded as creator.
                        db.insererUnClient(1, maxtirid + 1, codeclient + num_client, "C", iddos,
                                new_prospect_nom.getText().toString().trim(), new_prospect_nom.getText().toString().trim(), "0",
                                cptcode, null, String.valueOf(maxadrlivid + 1), String.valueOf(maxadrlivid + 1),
                                String.valueOf(maxcontactid + 1), "1", datecreate, identifiant, rate, patente,
                                categorie_client, nat_categorie_client, activite_client, null, devid, devsymbole,
                                rgmid, rgmcode, rgmintitule, cat_tarif_id, null, cat_tarif, tynid, null, null, null,
                                escompte, cat_comptable, "1", remise_dft_tiers, remise_prix_tiers, encours, "0", "0", "0.000", "0.000",
                                is_facture, notes, null, null, null, null, null, null, null, null, null, null, null,
                                null, null, CreationMenuNavigationDrawer.Login, datecreate, null);

                        // Takes COTYPEID from the first contact type, or the empty string when
                        // there is none.
                        Cursor c_list_contacttype = db.recupererContactType();
                        c_list_contacttype.moveToFirst();
                        String COTYPEID;
                        if (c_list_contacttype.getCount() == 0) {
                            COTYPEID = "";
                        } else COTYPEID = c_list_contacttype.getString(c_list_contacttype.getColumnIndex("COTYPEID"));
                        c_list_contacttype.close();


                        // Fixed prefix plus the contact id without padding: 7 gives "CO00008" and
                        // 12 gives "CO000012".
                        String cocode = "CO0000" + (maxcontactid + 1);
                        // The contact's name comes from nom_tiers from the contact dialog, or from
                        // new_prospect_nom when that is empty. prenom_tiers and fonction_tiers
                        // are saved as well.
                        db.insertcontactTiers(1, maxcontactid + 1, cocode, String.valueOf(maxtirid + 1),
                                "2", new_prospect_nom.getText().toString().trim(), COTYPEID,
                                nom_tiers.length() != 0 ? nom_tiers : new_prospect_nom.getText().toString().trim(),
                                prenom_tiers, fonction_tiers, new_prospect_tel.getText().toString().trim(),
                                "", "", new_prospect_gsm.getText().toString().trim(), new_prospect_mail.getText().toString().trim(),
                                "", "", "", CreationMenuNavigationDrawer.Login,
                                datecreate, null);
                        // Takes DEPID from the first truck row, or null when there is none.
                        Cursor infoCamion = db.reccupererInfoCamion();
                        infoCamion.moveToFirst();

                        String DEPIDREC;
                        if (infoCamion.getCount() > 0) {
                            DEPIDREC = infoCamion.getString(infoCamion.getColumnIndex("DEPID"));
                        } else DEPIDREC = null;
                        infoCamion.close();

                        // The address row uses the delivery _lv strings, the text currently in the
                        // coordinate fields (possibly set by the map screen), the three location
                        // ids, the seven day flags and DEPIDREC, and points to the client through
                        // maxtirid + 1.
                        db.insertAdrLivTiers(1, maxadrlivid + 1, "", String.valueOf(maxtirid + 1), "2",
                                rue_lv, "", "",
                                codepostal_lv, ville_lv, pays_lv,
                                new_prospect_tel.getText().toString().trim(), "", new_prospect_gsm.getText().toString().trim(),
                                new_prospect_mail.getText().toString().trim(), prospect_laltitude.getText().toString().trim(),
                                prospect_longitude.getText().toString().trim(),
                                "1", "1",
                                "1", IDN1,
                                IDN2, IDN3,
                                "", is_dimanche,
                                is_lundi, is_mardi,
                                is_mercredi, is_jeudi,
                                is_vendredi, is_samedi,
                                DEPIDREC, "", "", CreationMenuNavigationDrawer.Login,
                                datecreate, null);
                        // finish() only asks for the screen to close. The rest of this block,
                        // setTransactionSuccessful, and the finally block still run in this same
                        // call.
                        Toast.makeText(Add_prospect_tournee.this, "Votre données a ajoutées", Toast.LENGTH_SHORT).show();
                        // go to previous activity
                        Add_prospect_tournee.this.finish();
                        db.setTransactionSuccessful();
                    } catch (Exception ex) {
                        Alert_Error(ex.getMessage());
                    } finally {
                        db.endTransaction();
                    }
                }

            }
        });
        new_prospect_code.setText(code_tiers);

        // Opens the map screen; request code 2 must match the check in onActivityResult.
        voir_pos_Tiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(pos_Tiers, 2);
            }
        });


    }

    /**
     * Saves the nine start values so that a later launch without extras can restore them in
     * onCreate. commit() writes synchronously before onStop returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences settings = getSharedPreferences("nouveau_prospection", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_lat", String.valueOf(lat_tour));
        editor.putString("shared_lng", String.valueOf(lng_tour));
        editor.putString("shared_id_comm", String.valueOf(id_comm));
        editor.putString("shared_nom_comm", String.valueOf(nom_commercial));
        editor.putString("shared_rue_tour", String.valueOf(rue_tour));
        editor.putString("shared_ville_tour", String.valueOf(ville_tour));
        editor.putString("shared_pays_tour", String.valueOf(pays_tour));
        editor.putString("shared_codepostal_tour", String.valueOf(codepostal_tour));
        editor.putString("shared_zonegeog_tour", String.valueOf(zone_geog));
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode,
                                    Intent data) {
        // Both the OK result and request code 2 must match, so other results leave the coordinates
        // alone.
        if (resultcode == RESULT_OK && requestcode == 2) {
            Bundle extras = getIntent().getExtras();
            // The returned coordinates arrive as text and must parse as numbers, or Double.valueOf
            // throws. Only the TextViews are updated, and the save reads its coordinates from
            // them.
            lal = Double.valueOf(data.getExtras().getString("laltitude_prospect"));
            lng = Double.valueOf(data.getExtras().getString(
                    "longitude_prospect"));
            prospect_longitude.setText(String.valueOf(lng));
            prospect_laltitude.setText(String.valueOf(lal));
        }

    }

    /**
     * Uses the framework AlertDialog rather than the support one; its only button closes the
     * dialog with no other action.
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
     * Closes the adapter that onCreate opened, before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }


    /**
     * navigateUpTo needs API level 16; the home arrow goes to the Tiers screen.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            navigateUpTo(new Intent(this, Tiers.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back asks for confirmation instead of closing right away.
     */
    @Override
    public void onBackPressed() {
        alertExitDocumentVente();
    }

    /**
     * Shows msg in a custom layout for the long duration, centred at the bottom and raised 60
     * pixels. The application context is used, so the toast does not depend on this activity.
     */
    public void showToast(String msg) {
        // Set the toast and duration
        Context context = getApplicationContext();
        View customToastroot = getLayoutInflater().inflate(R.layout.layout_customer_toast, null);

        TextView title_toast = (TextView) customToastroot.findViewById(R.id.textViewToast);
        title_toast.setText(msg);

        Toast customtoast = new Toast(context);
        customtoast.setView(customToastroot);
        customtoast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 60);
        customtoast.setDuration(Toast.LENGTH_LONG);
        customtoast.show();
    }

    /**
     * Confirms leaving the screen. The dialog cannot be cancelled, so only the two images close
     * it: valider closes the screen and annuler only dismisses the dialog.
     */
    public void alertExitDocumentVente() {
        View view = getLayoutInflater().inflate(R.layout.layout_exist_document_vente, null);
        final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
        ImageView valider = (ImageView) view.findViewById(R.id.btn_valider_paiement);
        ImageView annuler = (ImageView) view.findViewById(R.id.btn_annuler_paiement);
        TextView tv_info_solde_credit = (TextView) view.findViewById(R.id.tv_info_solde_credit);
        tv_info_solde_credit.setText("Voulez-vous abondonner l'ajout de prospect ?");
        dialog.setView(view);
        final android.app.AlertDialog ad = dialog.create();
        ad.setCancelable(false);

        valider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                Add_prospect_tournee.this.finish();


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
     * Edits the note in a dialog prefilled with the current text, with the cursor placed at its
     * end. Valider writes the trimmed text back to tiers_notes; the save later turns an empty note
     * into null.
     */
    public void AlertNote() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.client_note);

        View view = getLayoutInflater().inflate(R.layout.layout_alert_note, null);

        final EditText note = (EditText) view.findViewById(R.id.client_note);
        Button btn_valid_cont_principal = (Button) view.findViewById(R.id.btn_valid);
        Button btn_annuler_cont_principal = (Button) view.findViewById(R.id.btn_annuler);

        note.setText(tiers_notes.getText().toString().trim());
        note.setSelection(tiers_notes.getText().toString().trim().length());

        dialog.setView(view);
        final AlertDialog ad = dialog.create();

        btn_valid_cont_principal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tiers_notes.setText(note.getText().toString().trim());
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
}
