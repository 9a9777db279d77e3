/*
 * Lets the user enter a new prospect and writes it to the local database as one tiers row, one
 * contact row and one address row inside a single transaction. onCreate binds the form, fills the
 * spinners through ListContentSpinner, and chains the three geographic spinners so that each level
 * reloads the one below it. It also wires dialogs for the main contact, the delivery address and
 * the notes. Values picked in those dialogs, and the address and coordinates returned by
 * Pos_Prospect, are kept in fields of the activity until Validate_Add reads them. Validate_Add
 * checks the required inputs in a fixed order, stops at the first failure, and otherwise derives
 * the new ids from the current table maxima before inserting.
 */
package io.SelveNor.Mobile.Tiers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

import io.SelveNor.Mobile.ContentSpinner.ListContentSpinner;
import io.SelveNor.Mobile.ContentSpinner.SpinAdapter;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps every form widget as a field so that the listeners, Validate_Add and onActivityResult all
 * reach the same views. The string fields further down carry state between the dialogs, the map
 * screen and the save step, so their values last as long as this activity instance.
 */
public class Add_New_Prospect extends AppCompatActivity {
    private EditText new_prospect_nom;
    private EditText tiers_notes;
    private Spinner tiers_spinner_classification, new_prospect_categorie;
    private Spinner tiers_spinner_region,tiers_spinner_gouvernorat,tiers_spinner_delegation,tiers_spinner_secteur;
    /**
     * Invisible TextViews that serve only as anchors for setError. Validate_Add sets an error on
     * one of them when a geographic level is missing, and the matching spinner listener clears it
     * once a real entry is chosen.
     */
    private TextView tv_error_gouvernorat,tv_error_delegation,tv_error_secteur;
    /**
     * Intent for Pos_Prospect, built once in onCreate. It is started for a result with request
     * code 2, and onActivityResult acts only on that code.
     */
    Intent pos_Tiers;
    TextView repartition_geo_tiers, financier_tiers, divers_tiers;
    LinearLayout linear_repartition_geographique, linear_finance, linear_diver;
    /**
     * Opened in onCreate and closed in onDestroy. Every query and insert in this class, and the
     * ListContentSpinner built on it, go through this one connection, so it must be open before
     * any of them run.
     */
    DBAdapter db;
    ListContentSpinner content_spinner;
    private EditText new_prospect_code;
    private EditText nouveau_prospect_secteur;
    private EditText new_prospect_cat_comptable;
    private Spinner new_client_devise;
    private Spinner New_prospect_categorie_comtable;
    private Spinner new_prospect_cat_tarif, new_prospect_mode_reglement;
    private EditText new_prospect_gsm;
    private EditText new_prospect_siteweb;
    private Spinner new_prospect_activite, new_prospect_secteur_geo;
    private EditText new_prospect_adr_fact;
    private TextView new_prospect_prin_contact;
    private EditText new_prospect_ville;
    private TextView new_prospect_adr_liv;
    private EditText new_prospect_codepostal;
    private EditText new_prospect_pays;
    private TextView prospect_longitude;
    private TextView prospect_laltitude;
    private EditText new_prospect_note;
    private EditText new_prospect_escompte;
    private EditText new_prospect_encours_auto;
    private EditText new_prospect_remise;
    private EditText new_prospect_mail;
    private EditText new_prospect_commercial;
    private EditText new_prospect_tel;
    private ImageView voir_pos_Tiers;
    ScrollView scroll_view;
    String str;
    private CheckBox TIRISDIMANCHE, TIRISLUNDI, TIRISMARDI, TIRISMERCREDI, TIRISJEUDI, TIRISVENDREDI, TIRISSAMEDI;
    private TextInputLayout nouveau_tiers_input_id_matricule_fiscal, nouveau_tiers_input_id_cin , nouveau_tiers_input_tir_taux_remise , nouveau_tiers_input_remise_prix_unitaire;
    private EditText nouveau_tiers_id_matricule_fiscal, nouveau_tiers_id_cin , nouveau_tiers_taux_remise,nouveau_tiers_remise_prix_unitaire;
    private RadioGroup radiogroup, radiogroup_is_facture,radiogroup_remise_tiers;
    private RadioButton radioButton_non_patente, radioButtonpatente,radioButton_non_facture,radioButton_facture ,radioButton_taux_remise,radioButton_remise_pu;
    private TextView tvInvisibleErrorCategorie;
    /**
     * Billing (_fa) and delivery (_lv) address parts. onActivityResult fills both sets from the
     * map result and the delivery dialog edits the _lv set. Validate_Add overwrites the _fa set
     * from the form fields just before saving, so whatever the form shows at that moment is what
     * gets stored.
     */
    String ville_fa, ville_lv;
    String code_tiers;
    String codepostal_fa, codepostal_lv;
    String rue_lv, rue_fa;
    String pays_fa, pays_lv;
    /**
     * Raw coordinate strings from the map result. They are shown in the two coordinate text views,
     * and the save step reads those views rather than these fields.
     */
    private String lal;
    private String lng;
    /**
     * Main contact name confirmed in the contact dialog. It starts as a single space, so the
     * dialog opens showing that space. Validate_Add trims this value, so when the dialog was never
     * confirmed the trimmed name is empty and the prospect's own name is used for the contact
     * instead.
     */
    String nom_tiers = new String(" ");
    /**
     * Stays null until the contact dialog is confirmed with a non-blank first name. A blank entry
     * also stores null, and that null is passed straight to the contact insert.
     */
    String prenom_tiers = null;
    String fonction_tiers = null;
    ImageView img_view_valid_prospect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nouveau_prospect);
        pos_Tiers = new Intent(this, Pos_Prospect.class);
        // The adapter must be open before ListContentSpinner is built on it, because every spinner
        // list below is read through this connection.
        db=new DBAdapter(this);
        db.open();
        content_spinner=new ListContentSpinner(db);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_add_prospect);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        img_view_valid_prospect = (ImageView)findViewById(R.id.img_view_valid_prospect);
        TIRISDIMANCHE = (CheckBox) findViewById(R.id.checkbox_dimanche);
        TIRISLUNDI = (CheckBox) findViewById(R.id.checkbox_lundi);
        TIRISMARDI = (CheckBox) findViewById(R.id.checkbox_mardi);
        TIRISMERCREDI = (CheckBox) findViewById(R.id.checkbox_mercredi);
        TIRISJEUDI = (CheckBox) findViewById(R.id.checkbox_jeudi);
        TIRISVENDREDI = (CheckBox) findViewById(R.id.checkbox_vendredi);
        TIRISSAMEDI = (CheckBox) findViewById(R.id.checkbox_samedi);
        nouveau_tiers_input_id_matricule_fiscal = (TextInputLayout) findViewById(R.id.nouveau_tiers_input_id_matricule_fiscal);
        nouveau_tiers_input_id_cin = (TextInputLayout) findViewById(R.id.nouveau_tiers_input_id_cin);
        nouveau_tiers_input_tir_taux_remise = (TextInputLayout)findViewById(R.id.nouveau_tiers_input_tir_taux_remise);
        nouveau_tiers_input_remise_prix_unitaire = (TextInputLayout)findViewById(R.id.nouveau_tiers_input_remise_prix_unitaire);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        radiogroup_remise_tiers = (RadioGroup)findViewById(R.id.radiogroup_remise_tiers);
        radiogroup_is_facture = (RadioGroup) findViewById(R.id.radiogroup_is_facture);
        radioButton_non_patente = (RadioButton) findViewById(R.id.radioButton_non_patente);
        radioButtonpatente = (RadioButton) findViewById(R.id.radioButtonpatente);
        radioButton_non_facture = (RadioButton) findViewById(R.id.radioButton_non_facture);
        radioButton_facture = (RadioButton) findViewById(R.id.radioButton_facture);
        radioButton_taux_remise = (RadioButton) findViewById(R.id.radioButton_taux_remise);
        radioButton_remise_pu = (RadioButton) findViewById(R.id.radioButton_remise_pu);
        // Sets the starting identity field from whichever radio the layout checks, because the
        // listener added below only fires on later changes. If neither radio is checked, both
        // inputs keep the visibility given in the layout.
        if(radioButton_non_patente.isChecked()){
            nouveau_tiers_input_id_matricule_fiscal.setVisibility(View.INVISIBLE);
            nouveau_tiers_input_id_cin.setVisibility(View.VISIBLE);
        }
        else if(radioButtonpatente.isChecked()){
            nouveau_tiers_input_id_matricule_fiscal.setVisibility(View.VISIBLE);
            nouveau_tiers_input_id_cin.setVisibility(View.INVISIBLE);
        }
        // Shows only the input that matches the chosen discount kind. No starting state is set for
        // this group, so until the user picks an option both inputs keep the visibility given in
        // the layout.
        radiogroup_remise_tiers.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton_taux_remise:
                        nouveau_tiers_input_remise_prix_unitaire.setVisibility(View.INVISIBLE);
                        nouveau_tiers_input_tir_taux_remise.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radioButton_remise_pu:
                        nouveau_tiers_input_remise_prix_unitaire.setVisibility(View.VISIBLE);
                        nouveau_tiers_input_tir_taux_remise.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
        // Performs the same swap as the starting check above, but on every change. The non-patente
        // choice shows the CIN input and the patente choice shows the fiscal number input.
        // INVISIBLE keeps the hidden field's space, so the layout does not shift when the user
        // switches.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                System.out.println("Test cheked");
                switch (checkedId) {
                    case R.id.radioButton_non_patente:
                        nouveau_tiers_input_id_matricule_fiscal.setVisibility(View.INVISIBLE);
                        nouveau_tiers_input_id_cin.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radioButtonpatente:
                        nouveau_tiers_input_id_matricule_fiscal.setVisibility(View.VISIBLE);
                        nouveau_tiers_input_id_cin.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
        tvInvisibleErrorCategorie=(TextView)findViewById(R.id.tvInvisibleErrorCategorie);
        tv_error_gouvernorat=(TextView)findViewById(R.id.tvInvisibleErrorGouvernorat);
        tv_error_delegation=(TextView)findViewById(R.id.tvInvisibleErrorDelegation);
        tv_error_secteur=(TextView)findViewById(R.id.tvInvisibleErrorSecteur);
        // The notes field opens AlertNote when clicked instead of being edited in place. The
        // dialog writes the confirmed text back into this field, and Validate_Add later reads it
        // from here.
        tiers_notes = (EditText) findViewById(R.id.tiers_notes);
        tiers_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertNote();
            }
        });
        tiers_spinner_region = (Spinner) findViewById(R.id.tiers_spinner_region);
        tiers_spinner_gouvernorat=(Spinner)findViewById(R.id.tiers_spinner_gouvernorat);
        tiers_spinner_delegation = (Spinner) findViewById(R.id.tiers_spinner_delegation);
        tiers_spinner_secteur=(Spinner)findViewById(R.id.tiers_spinner_secteur);
        tiers_spinner_classification = (Spinner) findViewById(R.id.tiers_spinner_classification);
        new_prospect_categorie=(Spinner)findViewById(R.id.tiers_spinner_categorie);

        // Spinners backed by SpinAdapter hold IDLibelle items. This lets the listeners and
        // Validate_Add cast getSelectedItem and read both the id and the label.
        List<ListContentSpinner.IDLibelle> list = content_spinner.ListClassification();
        SpinAdapter L_classfication = new SpinAdapter(this, -1,list);

        List<ListContentSpinner.IDLibelle> list1 = content_spinner.ListCategorie();
        SpinAdapter L_CATTIERS = new SpinAdapter(this, -1,list1);

        new_prospect_categorie.setAdapter(L_CATTIERS);
        tiers_spinner_classification.setAdapter(L_classfication);

        // Level 1 of the geographic split. Its selection listener decides what the delegation and
        // sector spinners contain.
        List<ListContentSpinner.IDLibelle> list2 = content_spinner.ListLOCN1();
        SpinAdapter L_LOCN1 = new SpinAdapter(this, -1,list2);

        tiers_spinner_classification.setAdapter(L_classfication);
        tiers_spinner_gouvernorat.setAdapter(L_LOCN1);

        // Delegation and sector start with their placeholder lists. The gouvernorat listener
        // replaces them once a real level-1 entry is picked.
        List<ListContentSpinner.IDLibelle> list3 = content_spinner.ListDelegationVide();
        SpinAdapter L_Delegation_Vide = new SpinAdapter(this, R.layout.content_spinner, list3);
        tiers_spinner_delegation.setAdapter(L_Delegation_Vide);

        List<ListContentSpinner.IDLibelle> list4 = content_spinner.ListSecteurVide();
        SpinAdapter L_SectVide = new SpinAdapter(this, R.layout.content_spinner, list4);
        tiers_spinner_secteur.setAdapter(L_SectVide);
        // Clears the category error once anything other than the placeholder is selected. The
        // comparison uses the exact placeholder text after trim, which is the same text that
        // Validate_Add rejects.
        new_prospect_categorie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(!new_prospect_categorie.getSelectedItem().toString().trim().equals("Selectionnez Catégorie")){
                    tvInvisibleErrorCategorie.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Runs the first step of the cascade. A real gouvernorat loads its delegations through
        // ListLOCN2 using its id, and the sector list is reset because a sector from the old
        // delegation would no longer belong. Choosing the placeholder resets both lower levels to
        // their placeholder lists.
        tiers_spinner_gouvernorat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ListContentSpinner.IDLibelle gouvernorat= (ListContentSpinner.IDLibelle) tiers_spinner_gouvernorat.getSelectedItem();
                if(!gouvernorat.getLibelle().equals("Selectionnez gouvernorat")){
                    SpinAdapter L_LOCN2 = new SpinAdapter(Add_New_Prospect.this, -1, content_spinner.ListLOCN2(gouvernorat.getId()));
                    tiers_spinner_delegation.setAdapter(L_LOCN2);
                    SpinAdapter L_SectVide = new SpinAdapter(Add_New_Prospect.this, R.layout.content_spinner, content_spinner.ListSecteurVide());
                    tiers_spinner_secteur.setAdapter(L_SectVide);
                    tv_error_gouvernorat.setError(null);
                }
                else{
                    SpinAdapter L_Delegation_Vide = new SpinAdapter(Add_New_Prospect.this, R.layout.content_spinner, content_spinner.ListDelegationVide());
                    tiers_spinner_delegation.setAdapter(L_Delegation_Vide);
                    SpinAdapter L_SectVide = new SpinAdapter(Add_New_Prospect.this, R.layout.content_spinner, content_spinner.ListSecteurVide());
                    tiers_spinner_secteur.setAdapter(L_SectVide);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Runs the second step of the cascade. A real delegation loads its sectors through
        // ListLOCN3 using its id and clears the delegation error, while the placeholder puts the
        // sector placeholder list back.
        tiers_spinner_delegation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ListContentSpinner.IDLibelle delegations= (ListContentSpinner.IDLibelle) tiers_spinner_delegation.getSelectedItem();
                if(!delegations.getLibelle().equals("Selectionnez délégation")) {
                    SpinAdapter L_LOCN3 = new SpinAdapter(Add_New_Prospect.this, -1, content_spinner.ListLOCN3(delegations.getId()));
                    tiers_spinner_secteur.setAdapter(L_LOCN3);
                    tv_error_delegation.setError(null);
                }
                else{
                    SpinAdapter L_SectVide = new SpinAdapter(Add_New_Prospect.this, R.layout.content_spinner, content_spinner.ListSecteurVide());
                    tiers_spinner_secteur.setAdapter(L_SectVide);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Only clears the sector error. Validate_Add does not require a sector, so a placeholder
        // choice here still allows saving, with the placeholder's id becoming IDN3.
        tiers_spinner_secteur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ListContentSpinner.IDLibelle secteurs=(ListContentSpinner.IDLibelle) tiers_spinner_secteur.getSelectedItem();
                if(!secteurs.getLibelle().equals("Selectionnez secteur")){
                    tv_error_secteur.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        linear_repartition_geographique = (LinearLayout) findViewById(R.id.linear_repartition_geographique);
        linear_finance = (LinearLayout) findViewById(R.id.linear_finance);
        linear_diver = (LinearLayout) findViewById(R.id.linear_diver);
        repartition_geo_tiers = (TextView) findViewById(R.id.repartition_geo_tiers);
        financier_tiers = (TextView) findViewById(R.id.financier_tiers);
        divers_tiers = (TextView) findViewById(R.id.divers_tiers);
        // The three section headers act as an accordion. Opening one section closes the other two
        // and sets their arrows to down, and tapping the open header closes its section. The up
        // arrow marks only the section that is open.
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
                    // Scrolling is posted so that it runs after the visibility change has been
                    // laid out. Run directly, fullScroll would work from the old content height.
                    scroll_view.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else {
                    if (linear_repartition_geographique.getVisibility() == View.VISIBLE) {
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
            }
        });
        // Applies the same accordion rule with the finance section as the one being toggled.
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
                } else {
                    if (linear_finance.getVisibility() == View.VISIBLE) {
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
            }
        });
        // Applies the same accordion rule with the miscellaneous section as the one being toggled.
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
                } else {
                    if (linear_diver.getVisibility() == View.VISIBLE) {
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
            }
        });
        voir_pos_Tiers = (ImageView) findViewById(R.id.voir_pos_Tiers);
        new_prospect_code = (EditText) findViewById(R.id.tiers_code);
        new_prospect_nom = (EditText) findViewById(R.id.tiers_nom);
        nouveau_prospect_secteur = (EditText) findViewById(R.id.nouveau_tiers_secteur);
        new_prospect_tel = (EditText) findViewById(R.id.nouveau_tiers_tel);
        new_prospect_gsm = (EditText) findViewById(R.id.nouveau_tiers_gsm);
        new_prospect_mail = (EditText) findViewById(R.id.nouveau_tiers_mail);
        new_prospect_siteweb = (EditText) findViewById(R.id.nouveau_tiers_site_web);
        new_prospect_activite = (Spinner) findViewById(R.id.tiers_spinner_activite);
        new_prospect_commercial = (EditText) findViewById(R.id.tiers_commercial);
        new_prospect_prin_contact = (TextView) findViewById(R.id.edit_tiers_nom_principal_contact);
        new_prospect_adr_fact = (EditText) findViewById(R.id.edit_tiers_adresse_facturation);
        new_prospect_ville = (EditText) findViewById(R.id.edit_tiers_ville);
        new_prospect_codepostal = (EditText) findViewById(R.id.edit_tiers_codepostal);
        new_prospect_pays = (EditText) findViewById(R.id.edit_tiers_pays);
        new_prospect_adr_liv = (TextView) findViewById(R.id.edit_tiers_adresse_livraison);
        prospect_longitude = (TextView) findViewById(R.id.tiers_longitude);
        prospect_laltitude = (TextView) findViewById(R.id.tiers_laltitude);
        new_prospect_cat_tarif = (Spinner) findViewById(R.id.tiers_spinner_categorie_tarif);
        new_prospect_mode_reglement = (Spinner) findViewById(R.id.tiers_spinner_mode_reglement);
        New_prospect_categorie_comtable = (Spinner) findViewById(R.id.tiers_spinner_categorie_comptable);
        new_client_devise = (Spinner) findViewById(R.id.tiers_spinner_devise);
        new_prospect_escompte = (EditText) findViewById(R.id.tiers_escompte);
        new_prospect_encours_auto = (EditText) findViewById(R.id.tiers_encours_auto);
        new_prospect_remise = (EditText) findViewById(R.id.tiers_remise);
        new_prospect_secteur_geo = (Spinner) findViewById(R.id.tiers_spinner_secteur_geo);
        new_prospect_note = (EditText) findViewById(R.id.tiers_note);
        nouveau_tiers_id_matricule_fiscal = (EditText)findViewById(R.id.nouveau_tiers_id_matricule_fiscal);
        nouveau_tiers_id_cin = (EditText)findViewById(R.id.nouveau_tiers_id_cin);
        nouveau_tiers_taux_remise = (EditText)findViewById(R.id.nouveau_tiers_taux_remise);
        nouveau_tiers_remise_prix_unitaire =(EditText)findViewById(R.id.nouveau_tiers_remise_prix_unitaire);
        // Attaches the click handlers to the text fields. It depends on the findViewById calls
        // just above, so it must stay after them.
        InitEditText();
        // The lists are all built before any adapter is set. If one query throws, none of these
        // six spinners receives an adapter, and the error dialog shows the exception message.
        try{
            List<ListContentSpinner.IDLibelle> list5 = content_spinner.ListModeReglement();
            SpinAdapter L_mode_reg = new SpinAdapter(this, -1, list5);
            List<String> list6 = content_spinner.ListActivite();
            // Activity, geographic sector and tariff use plain string items. Validate_Add splits
            // the activity and tariff strings on "_" to get their parts.
            ArrayAdapter<String> L_activite = new ArrayAdapter<String>(this, R.layout.content_spinner, list6);
            List<String> list7 = content_spinner.ListSecteurGeog();
            ArrayAdapter<String> L_secteur_geo = new ArrayAdapter<String>(this, R.layout.content_spinner, list7);
            List<String> list8 = content_spinner.ListTarif();
            ArrayAdapter<String> L_Tarif = new ArrayAdapter<String>(this, R.layout.content_spinner, list8);
            List<ListContentSpinner.IDLibelle> list9 = content_spinner.ListCatComptabilite();
            SpinAdapter L_Compta = new SpinAdapter(this, -1, list9);

            List<ListContentSpinner.IDLibelle> list10 = content_spinner.ListDevise();
            SpinAdapter L_Devise = new SpinAdapter(this, -1, list10);


            new_prospect_mode_reglement.setAdapter(L_mode_reg);
            new_prospect_activite.setAdapter(L_activite);
            new_prospect_secteur_geo.setAdapter(L_secteur_geo);
            new_prospect_cat_tarif.setAdapter(L_Tarif);
            New_prospect_categorie_comtable.setAdapter(L_Compta);
            new_client_devise.setAdapter(L_Devise);

        }
        catch (Exception e){
            Alert_Error(e.getMessage());
        }

        // Opens a dialog to edit the main contact, prefilled from nom_tiers, prenom_tiers and
        // fonction_tiers. It cannot be dismissed from outside, so only its two buttons close it.
        // Cancel keeps the previous values.
        new_prospect_prin_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(Add_New_Prospect.this);
                LayoutInflater layoutinflater1 = getLayoutInflater();
                View view = layoutinflater1.inflate(R.layout.alert_cont_prin_add_client, null);
                final EditText nom = (EditText) view.findViewById(R.id.nom_contact_liv_client);
                final EditText prenom = (EditText) view.findViewById(R.id.prenom_contact_liv_client);
                final EditText fonction = (EditText) view.findViewById(R.id.fonction_contact_liv_client);
                TextView title_dialog = (TextView) view.findViewById(R.id.title_message);
                title_dialog.setText(R.string.client_principal_contact);
                final Button btn_valid_cont_principal = (Button) view.findViewById(R.id.btn_valid_cont_principal);
                Button btn_annuler_cont_principal = (Button) view.findViewById(R.id.btn_annuler_cont_principal);
                nom.setText(nom_tiers);
                prenom.setText(prenom_tiers);
                fonction.setText(fonction_tiers);
                dialog.setView(view);
                final AlertDialog ad = dialog.create();
                ad.setCancelable(false);
                ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                btn_valid_cont_principal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The contact name is the only required field in this dialog. When it is
                        // blank after trim, the dialog stays open and marks that field. Otherwise
                        // the three values are stored, with blank ones stored as null.
                        if (nom.getText().toString().trim().length() != 0) {
                            nom_tiers = nom.getText().toString().trim();
                            if (prenom.getText().toString().trim().length() == 0) {
                                prenom_tiers = null;
                            } else {
                                prenom_tiers = prenom.getText().toString().trim();
                            }
                            if (fonction.getText().toString().trim().length() == 0) {
                                fonction_tiers = null;
                            } else {
                                fonction_tiers = fonction.getText().toString().trim();
                            }
                            // The text view only displays the name and first name. The values that
                            // get saved come from the fields set just above.
                            new_prospect_prin_contact.setText(nom_tiers + " " + prenom_tiers);
                            ad.dismiss();
                        } else {
                            nom.requestFocus();
                            nom.setError("Le Nom du contact est vide");
                        }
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
        });
        // Edits the delivery address held in the _lv fields. The dialog is prefilled from them,
        // and only OK writes the trimmed values back and refreshes the displayed address, while
        // Annuler leaves the fields unchanged.
        new_prospect_adr_liv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(Add_New_Prospect.this);
                dialog.setTitle(R.string.client_adresse_livraison);
                LayoutInflater layoutinflater = getLayoutInflater();
                View view = layoutinflater.inflate(R.layout.alert_adr_liv_add_client, null);
                final EditText rue_liv = (EditText) view.findViewById(R.id.edit_rue_new_adr_liv);
                final EditText ville_liv = (EditText) view.findViewById(R.id.edit_ville_new_adr_liv);
                final EditText codepostal_liv = (EditText) view.findViewById(R.id.edit_codepostal_new_adr_liv);
                final EditText pays_liv = (EditText) view.findViewById(R.id.edit_pays_new_adr_liv);
                rue_liv.setText(rue_lv);
                ville_liv.setText(ville_lv);
                codepostal_liv.setText(codepostal_lv);
                pays_liv.setText(pays_lv);
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        rue_lv = rue_liv.getText().toString().trim();
                        ville_lv = ville_liv.getText().toString().trim();
                        codepostal_lv = codepostal_liv.getText().toString().trim();
                        pays_lv = pays_liv.getText().toString().trim();
                        new_prospect_adr_liv.setText(rue_lv + " " + ville_lv + " " + codepostal_lv + " " + pays_lv);
                    }
                });
                dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                dialog.setView(view);
                dialog.show();

            }
        });
        // Two save controls share Validate_Add. The tablet check below hides one of them, so only
        // one is visible on a given device.
        Button fab = (Button) findViewById(R.id.valid_prospect);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Validate_Add();
            }
        });
        img_view_valid_prospect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Validate_Add();
            }
        });
        new_prospect_code.setText(code_tiers);
        voir_pos_Tiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 is the one that onActivityResult checks before it reads the
                // address and coordinates.
                Add_New_Prospect.this.startActivityForResult(pos_Tiers, 2);
            }
        });
        // Default billing country. A non-blank country returned by the map screen replaces it.
        new_prospect_pays.setText("Tunisie");
        // Tablets are locked to landscape and keep the button, while other devices keep only the
        // image in the toolbar area.
        if(isTablet(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            img_view_valid_prospect.setVisibility(View.GONE);
        }
        else{
            fab.setVisibility(View.GONE);
        }

    }
    /**
     * Checks the required inputs in this order: name, category, fiscal number when patente is
     * chosen, GSM, gouvernorat, delegation. Only the first failure is reported, so fixing it and
     * saving again reveals the next one. When every check passes, it builds and inserts the tiers,
     * contact and address rows in one transaction and then reopens the Prospects list.
     */
    public void Validate_Add(){
        // The three geographic selections are read before the checks. The gouvernorat and
        // delegation checks compare their labels with the placeholder texts.
        ListContentSpinner.IDLibelle gouv = (ListContentSpinner.IDLibelle) tiers_spinner_gouvernorat.getSelectedItem();
        ListContentSpinner.IDLibelle deleg = (ListContentSpinner.IDLibelle) tiers_spinner_delegation.getSelectedItem();
        ListContentSpinner.IDLibelle selectedItem = (ListContentSpinner.IDLibelle) tiers_spinner_secteur.getSelectedItem();
        int selected_radio = radiogroup.getCheckedRadioButtonId();
        int selected_is_facture = radiogroup_is_facture.getCheckedRadioButtonId();
        if (new_prospect_nom.getText().toString().trim().length() == 0) {
            // The keyboard is hidden before the error is shown so that it does not cover the field
            // being marked.
            View v = getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            new_prospect_nom.requestFocus();
            new_prospect_nom.setError("le nom est obligatoire");
        }
        else if(new_prospect_categorie.getSelectedItem().toString().trim().equals("Selectionnez Catégorie")){
            View v = getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            tvInvisibleErrorCategorie.requestFocus();
            tvInvisibleErrorCategorie.setError("La catégorie est obligatoire ");
        }
        else if(selected_radio == R.id.radioButtonpatente && nouveau_tiers_id_matricule_fiscal.getText().toString().trim().length()==0){
            View v = getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            nouveau_tiers_id_matricule_fiscal.requestFocus();
            nouveau_tiers_id_matricule_fiscal.setError("Le matricule fiscal est obligatoire");

        }
        else if(new_prospect_gsm.getText().toString().trim().length()==0 ){
            new_prospect_gsm.requestFocus();
            new_prospect_gsm.setError("le téléphone est obligatoire");
        }
        else if(gouv.getLibelle().equals("Selectionnez gouvernorat")){
            View v = getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // Opens the geographic section so that the spinner needing a value can be seen. Only
            // this section is set visible here; the other sections and all the header arrows are
            // left as they were.
            linear_repartition_geographique.setVisibility(View.VISIBLE);
            scroll_view.post(new Runnable() {
                @Override
                public void run() {
                    scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
            showToast("Le niveau 1 de la répartition géographique est obligatoire");
            // An empty error string still shows the error icon on the invisible marker, which is
            // enough to flag the spinner next to it.
            tv_error_gouvernorat.setError("");
            tiers_spinner_gouvernorat.requestFocus();
        }
        else if(deleg.getLibelle().equals("Selectionnez délégation")){
            View v = getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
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
            showToast("Le niveau 2 de la répartition géographique est obligatoire");
        }
        else{
            // All three inserts happen between beginTransaction and the endTransaction in the
            // finally block, so the transaction is closed on both the success path and the failure
            // path.
            db.beginTransaction();
            try {
                // The quoted space is a literal separator between the date and the time, and
                // milliseconds are included. datecreate is the timestamp passed to all three
                // inserts.
                DateFormat df =new SimpleDateFormat("dd-MM-yyyy' 'HH:mm:ss.SSS");
                String datecreate = df.format(Calendar.getInstance().getTime());
                String last_maj = df.format(Calendar.getInstance().getTime());
                int nextmaxidtire = 0;
                //Liste tiers
                int maxtirid = db.getMaxTirIdTiers();
                String identifiant = null;
                // Both tax flags default to "1" and keep that value when the TVAT or TPFT lookup
                // below finds no row.
                String isassujettitva = "1";
                String isassujettitpf = "1";
                String patente = null;
                String is_facture = null;
                String IDN1 = null;
                String IDN2 = null;
                String IDN3 = null;
                String IDN4 = null;
                String activite_client = null;
                // The nature category is fixed at "5". The recorded category starts at "10" and is
                // replaced below unless the selected category sits at position 0.
                String nat_categorie_client = "5";
                String rec_categorie_client = "10";
                String rgmcode = null;
                String devid = null;
                String devsymbole = null;
                String tpftid = null;
                String tpftcode = null;
                String tirtaux = null;
                String remise_pu = null;
                String encour_escompte = null;
                // Index 0 is taken as the activity code. An item with no "_" gives a one-element
                // array, so the whole label becomes the code.
                String[] actv = new_prospect_activite.getSelectedItem().toString().split("_");
                activite_client = actv[0];
                String[] tarif_client = new_prospect_cat_tarif.getSelectedItem().toString().split("_");
                ListContentSpinner.IDLibelle mode_reg =(ListContentSpinner.IDLibelle) new_prospect_mode_reglement.getSelectedItem();

                ListContentSpinner.IDLibelle id_libelle_dv =(ListContentSpinner.IDLibelle) new_client_devise.getSelectedItem();
                ListContentSpinner.IDLibelle id_libelle_compta =(ListContentSpinner.IDLibelle) New_prospect_categorie_comtable.getSelectedItem();

                ListContentSpinner.IDLibelle gouvernorat = (ListContentSpinner.IDLibelle)tiers_spinner_gouvernorat.getSelectedItem();
                ListContentSpinner.IDLibelle delegation = (ListContentSpinner.IDLibelle)tiers_spinner_delegation.getSelectedItem();
                ListContentSpinner.IDLibelle secteur = (ListContentSpinner.IDLibelle)tiers_spinner_secteur.getSelectedItem();
                // Level 4 is never set on this screen, so IDN4 stays null in the address row.
                if(gouvernorat.getId()!= null){
                    IDN1 = gouvernorat.getId();
                }
                if(delegation.getId()!= null){
                    IDN2 = delegation.getId();
                }
                if(secteur.getId()!= null){
                    IDN3 = secteur.getId();
                }
                String libelle_delegation = delegation.getLibelle();
                ListContentSpinner.IDLibelle categ =(ListContentSpinner.IDLibelle) new_prospect_categorie.getSelectedItem();
                // Position 0 maps to the default "10". Any other position uses the selected item's
                // id as the category.
                if(categ.getPosition() == 0){
                    rec_categorie_client = "10";
                }
                else{
                    rec_categorie_client = categ.getId();
                }

                // Index 0, the tariff's id, goes to rgtcode and TRFID; index 1, its label, to tarif
                // and TRFINTITULE. A tariff item with no "_" throws
                // here; the catch reports the message and the transaction is left unmarked.
                String tarif = tarif_client[1];
                String rgtcode = tarif_client[0];
                String rgmid = mode_reg.getId();
                String rgmintitule = mode_reg.getLibelle();

                // The currency comes from the first dossier row's DEVID. devid and devsymbole are
                // set only when a devise row exists for that id, and otherwise both stay null.
                Cursor infoDossier = db.infoDossier();
                infoDossier.moveToFirst();
                if (infoDossier.getCount() != 0) {
                    Cursor infoDevise = db.recupererDeviseByID(infoDossier.getInt(infoDossier.getColumnIndex("DEVID")));
                    infoDevise.moveToFirst();
                    if (infoDevise.getCount() != 0) {
                        devid = String.valueOf(infoDossier.getInt(infoDossier.getColumnIndex("DEVID"))) ;
                        devsymbole = infoDevise.getString(infoDevise.getColumnIndex("DEVSYMBOLE"));
                    }
                    infoDevise.close();
                }
                infoDossier.close();

                // The accounting category's id selects both the TVA row and the TPFT row.
                // Integer.valueOf throws NumberFormatException for a non-numeric id, and that
                // exception reaches the catch below.
                String tvatid = id_libelle_compta.getId() ;
                String tvatcode = null;
                if(id_libelle_compta.getId() != null){
                    Cursor infoTVAT = db.recupererListTVATByID(Integer.valueOf(tvatid));
                    infoTVAT.moveToFirst();
                    if (infoTVAT.getCount() != 0) {
                        tvatcode = infoTVAT.getString(infoTVAT.getColumnIndex("TVATCODE")) ;
                        isassujettitva = infoTVAT.getString(infoTVAT.getColumnIndex("TVATISASSUJETTI")) ;
                    }
                    infoTVAT.close();
                    Cursor infoTPFT = db.recupererListTPFT(Integer.valueOf(tvatid));
                    infoTPFT.moveToFirst();
                    if (infoTPFT.getCount() != 0) {
                        tpftid = infoTPFT.getString(infoTPFT.getColumnIndex("TPFTID")) ;
                        tpftcode = infoTPFT.getString(infoTPFT.getColumnIndex("TPFTCODE")) ;
                        isassujettitpf = infoTPFT.getString(infoTPFT.getColumnIndex("TPFTISASSUJETTI")) ;
                    }
                    infoTPFT.close();

                }
                // Sets patente and takes the identifier from whichever input matches the radio.
                // When neither radio is checked, both patente and identifiant stay null.
                if(selected_radio == R.id.radioButton_non_patente){
                    patente = "0";
                    if(nouveau_tiers_id_cin.getText().toString().trim().length()==0){
                        identifiant = null;
                    }
                    else {
                        identifiant = nouveau_tiers_id_cin.getText().toString().trim();
                    }
                }
                else if(selected_radio == R.id.radioButtonpatente){
                    patente = "1";
                    if(nouveau_tiers_id_matricule_fiscal.getText().toString().trim().length()==0){
                        identifiant = null;
                    }
                    else {
                        identifiant = nouveau_tiers_id_matricule_fiscal.getText().toString().trim();
                    }
                }
                // The invoiced flag becomes "0" or "1" from the radio, and stays null when neither
                // option is checked.
                if(selected_is_facture == R.id.radioButton_non_facture){
                    is_facture = "0";
                } else if(selected_is_facture == R.id.radioButton_facture){
                    is_facture = "1";
                }
                ListContentSpinner.IDLibelle classification = (ListContentSpinner.IDLibelle)tiers_spinner_classification.getSelectedItem();
                // The classification's label, not its id, is what gets stored as the rate.
                String rate = classification.getLibelle();
                Cursor c = db.recupererTousCodeTiers();
                c.moveToFirst();
                int taillec = c.getCount();
                ArrayList<String> l = new ArrayList<String>();
                for (int i = 0; i < taillec; i++) {
                    l.add(c.getString(1));
                    c.moveToNext();
                }
                c.close();

                if(new_prospect_remise.getText().toString().trim().length() != 0){
                    String tirremise = new_prospect_remise.getText().toString().trim();
                }
                // Blank numeric fields fall back to zero strings: "0.0" for discount and
                // outstanding amount, "0.000" for the two discount kinds.
                String tirescompte = "0.0";
                if(new_prospect_escompte.getText().toString().trim().length() != 0){
                    tirescompte = new_prospect_escompte.getText().toString().trim();
                }
                tirtaux = "0.000";
                // Both the rate and unit-price discount fields are read no matter which discount
                // radio is chosen. A blank field becomes 0.000, while a hidden field that still
                // holds text keeps that text.
                if(nouveau_tiers_taux_remise.getText().toString().trim().length()!= 0){
                    tirtaux = nouveau_tiers_taux_remise.getText().toString().trim();
                }
                remise_pu = "0.000";
                if(nouveau_tiers_remise_prix_unitaire.getText().toString().trim().length()!=0){
                    remise_pu = nouveau_tiers_remise_prix_unitaire.getText().toString().trim();
                }
                encour_escompte = "0.0";
                if(new_prospect_encours_auto.getText().toString().trim().length()!=0){
                    encour_escompte = new_prospect_encours_auto.getText().toString().trim();
                }
                String cptcode = null;
                //Liste contact
                int maxcontactid = db.getMaxContactIdTiers();

                //Liste Adresse de livraison
                int maxadrlivid = db.getMaxAdrlivIdTiers();

                // These assignments replace whatever onActivityResult put in the _fa fields, so
                // the form's current contents are what get saved. Blank parts are stored as null.
                if (new_prospect_adr_fact.getText().toString().trim().length() == 0) {
                    rue_fa = null;
                } else {
                    rue_fa = new_prospect_adr_fact.getText().toString().trim();
                }
                if (new_prospect_codepostal.getText().toString().trim().length() == 0) {
                    codepostal_fa = null;
                } else {
                    codepostal_fa = new_prospect_codepostal.getText().toString().trim();
                }
                if (new_prospect_ville.getText().toString().trim().length() == 0) {
                    ville_fa = null;
                } else {
                    ville_fa = new_prospect_ville.getText().toString().trim();
                }

                if (new_prospect_pays.getText().toString().trim().length() == 0) {
                    pays_fa = null;
                } else {
                    pays_fa = new_prospect_pays.getText().toString().trim();
                }
                // The same three values, "1" each, are written for every new address row.
                String adx = "1";
                String aduniqueid = "1";
                String juliandate = "1";

                String is_dimanche = null;
                // Each visit-day checkbox becomes "1" or "0"; none of them is left null.
                if (TIRISDIMANCHE.isChecked()) {
                    is_dimanche = "1";
                } else {
                    is_dimanche = "0";
                }
                String is_lundi = null;
                if (TIRISLUNDI.isChecked()) {
                    is_lundi = "1";
                } else {
                    is_lundi = "0";
                }
                String is_mardi = null;
                if (TIRISMARDI.isChecked()) {
                    is_mardi = "1";
                } else {
                    is_mardi = "0";
                }
                String is_mercredi = null;
                if (TIRISMERCREDI.isChecked()) {
                    is_mercredi = "1";
                } else {
                    is_mercredi = "0";
                }
                String is_jeudi = null;
                if (TIRISJEUDI.isChecked()) {
                    is_jeudi = "1";
                } else {
                    is_jeudi = "0";
                }
                String is_vendredi = null;
                if (TIRISVENDREDI.isChecked()) {
                    is_vendredi = "1";
                } else {
                    is_vendredi = "0";
                }
                String is_samedi = null;
                if (TIRISSAMEDI.isChecked()) {
                    is_samedi = "1";
                } else {
                    is_samedi = "0";
                }
                Cursor infoTournee = db.reccupererInfoTournee();
                infoTournee.moveToFirst();
                String DOSID = null;
                if (infoTournee.getCount() > 0) {
                    DOSID = infoTournee.getString(infoTournee.getColumnIndex("DOSID"));
                }
                infoTournee.close();

                // A blank note is stored as null, otherwise the trimmed text from the notes field
                // is used.
                String tirnotes = null;
                if (tiers_notes.getText().toString().trim().length() == 0) {
                    tirnotes = null;
                } else {
                    tirnotes = tiers_notes.getText().toString().trim();
                }
                // The new prospect takes the next id after the current maximum. For example, a
                // maxtirid of 41 gives id 42 and code P42.
                nextmaxidtire = maxtirid + 1;
                String line_num_to_send = "P000" + nextmaxidtire;

                int newprospectid = nextmaxidtire;
                // Passes maxadrlivid + 1 and maxcontactid + 1 as the tiers' references to the
                // address and contact rows inserted after it. All maxima were read before any
                // insert, so these references match the ids those rows receive. For example, a
                // maxcontactid of 7 and a maxadrlivid of 12 give contact CT8 and address A13. The
                // prospect name fills two name columns, and the row records the current Login as
                // its creator.
                db.insererUnClient(1, newprospectid, "P" + newprospectid, "P", null, new_prospect_nom.getText().toString().trim(),
                        new_prospect_nom.getText().toString().trim(), "0", cptcode, null, String.valueOf(maxadrlivid + 1), String.valueOf(maxadrlivid + 1),
                        String.valueOf(maxcontactid + 1), "0", datecreate,
                        identifiant, rate, patente, nat_categorie_client, rec_categorie_client,
                        activite_client, null, devid, devsymbole, rgmid,
                        rgmcode, rgmintitule, rgtcode, null, tarif, tvatid, tvatcode, tpftid, tpftcode,
                        tirescompte, isassujettitva, isassujettitpf, tirtaux, remise_pu, encour_escompte, "0", "0", "0.000", "0.000", is_facture,
                        tirnotes, null, null, null,
                        null,null, null, null, null, null, null, String.valueOf(maxtirid + 1), null,
                        null, CreationMenuNavigationDrawer.Login, datecreate, null);
                // The first contact type row supplies COTYPEID. When the table is empty, the
                // contact is inserted with a null type.
                Cursor c_list_contacttype = db.recupererContactType();
                c_list_contacttype.moveToFirst();
                String COTYPEID = null;
                if (c_list_contacttype.getCount() == 0) {
                    COTYPEID = null;
                } else {
                    COTYPEID = c_list_contacttype.getString(c_list_contacttype.getColumnIndex("COTYPEID"));
                }
                c_list_contacttype.close();
                String name_cont = null;
                String societe_cont = null;
                // The name was validated as non-blank, so in practice this branch sets both the
                // contact's name and company to the prospect name.
                if (new_prospect_nom.getText().toString().trim().length() == 0) {
                    name_cont = null;
                    societe_cont = null;
                } else {
                    name_cont = new_prospect_nom.getText().toString().trim();
                    societe_cont = new_prospect_nom.getText().toString().trim();
                }
                String tel_cont = null;
                if (new_prospect_tel.getText().toString().trim().length() == 0) {
                    tel_cont = null;
                } else {
                    tel_cont = new_prospect_tel.getText().toString().trim();
                }
                String gsm_cont = null;
                if (new_prospect_gsm.getText().toString().trim().length() == 0) {
                    gsm_cont = null;
                } else {
                    gsm_cont = new_prospect_gsm.getText().toString().trim();
                }
                String mail_cont = null;
                if (new_prospect_mail.getText().toString().trim().length() == 0) {
                    mail_cont = null;
                } else {
                    mail_cont = new_prospect_mail.getText().toString().trim();
                }
                int newcotid = maxcontactid + 1;
                // Uses the prospect name when the contact dialog was never confirmed, because the
                // initial single space trims to an empty string. Otherwise it uses the confirmed
                // contact name. Both branches link the contact to tiers maxtirid + 1.
                if(nom_tiers.toString().trim().length() == 0){
                    db.insertcontactTiers(1, maxcontactid + 1, "CT" + newcotid, String.valueOf(maxtirid + 1), "2", societe_cont, COTYPEID, name_cont, prenom_tiers, fonction_tiers, tel_cont,
                            null, null, gsm_cont, mail_cont, null, null, null
                            , CreationMenuNavigationDrawer.Login, datecreate, null);
                }
                else{
                    db.insertcontactTiers(1, maxcontactid + 1, "CT" + newcotid, String.valueOf(maxtirid + 1), "2", societe_cont, COTYPEID, nom_tiers, prenom_tiers, fonction_tiers, tel_cont,
                            null, null, gsm_cont, mail_cont, null, null, null
                            , CreationMenuNavigationDrawer.Login, datecreate, null);
                }
                String ademail = null;
                String adtel = null;
                String adgsm = null;

                if (new_prospect_tel.getText().toString().trim().length() == 0) {
                    adtel = null;
                } else {
                    adtel = new_prospect_tel.getText().toString().trim();
                }
                if (new_prospect_gsm.getText().toString().trim().length() == 0) {
                    adgsm = null;
                } else {
                    adgsm = new_prospect_gsm.getText().toString().trim();
                }
                if (new_prospect_mail.getText().toString().trim().length() == 0) {
                    ademail = null;
                } else {
                    ademail = new_prospect_mail.getText().toString().trim();
                }
                // The first row returned by reccupererInfoCamion supplies the DEPID stored on the
                // address. When there is no row, that value stays null.
                Cursor infoCamion = db.reccupererInfoCamion();
                infoCamion.moveToFirst();
                String DEPIDREC = null;
                if (infoCamion.getCount() > 0) {
                    DEPIDREC = infoCamion.getString(infoCamion.getColumnIndex("DEPID"));
                }
                infoCamion.close();
                int newadrid = maxadrlivid + 1;
                // Links the address to the same tiers id and stores the billing parts, phone
                // numbers and e-mail. The coordinates are read from the two text views, which
                // onActivityResult fills, so they are empty strings unless a map result came back.
                // The geographic level ids come from the cascade.
                db.insertAdrLivTiers(1, newadrid, "A" + newadrid, String.valueOf(maxtirid + 1), "2", rue_fa, null, null, codepostal_fa,
                        ville_fa, pays_fa, adtel, null, adgsm, ademail, prospect_laltitude.getText().toString().trim(), prospect_longitude.getText().toString().trim(), adx, aduniqueid,
                        juliandate, IDN1, IDN2, IDN3, IDN4, is_dimanche, is_lundi, is_mardi,
                        is_mercredi, is_jeudi, is_vendredi, is_samedi, DEPIDREC,
                        null, null, CreationMenuNavigationDrawer.Login, datecreate, null);
                // finish only schedules the activity to close, so the lines after it still run,
                // including the success mark on the transaction.
                Toast.makeText(this,"Vos données sont ajoutées", Toast.LENGTH_SHORT).show();
                finish();
                Intent intent = new Intent(Add_New_Prospect.this, Prospects.class);
                startActivity(intent);
                // The success mark is reached only when every query and insert above finished
                // without throwing. Any exception skips it and goes to the error dialog.
                db.setTransactionSuccessful();

            } catch (Exception e) {
                Alert_Error(e.getMessage());
            } finally {
                db.endTransaction();
            }
        }
    }
    /**
     * Shows the given message in a framework dialog with an error icon. The Ok button does nothing
     * beyond the default dismissal.
     */
    public void Alert_Error(String error) {
        final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
        dialog.setTitle("Error");
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage(error);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        // Acts only on a successful result for request code 2, which is the code used by the map
        // button. Any other result leaves the form unchanged.
        if (resultcode == RESULT_OK && requestcode == 2) {
            Bundle b = getIntent().getExtras();
            // Coordinates arrive as strings under these keys and are shown as text below. The save
            // step then reads them back from the text views.
            lal = data.getExtras().getString("laltitude_prospect");
            lng = data.getExtras().getString("longitude_prospect");
            // Each billing part is trimmed only for the blank test. A blank part becomes null, and
            // a non-blank part is kept as received, untrimmed.
            if (data.getExtras().getString("Rue").toString().trim().length() == 0) {
                rue_fa = null;

            } else {
                rue_fa = data.getExtras().getString("Rue");
            }
            if (data.getExtras().getString("city").toString().trim().length() == 0) {
                ville_fa = null;
            } else {
                ville_fa = data.getExtras().getString("city");
            }
            if (data.getExtras().getString("codepostal").toString().trim().length() == 0) {
                codepostal_fa = null;
            } else {
                codepostal_fa = data.getExtras().getString("codepostal");
            }
            if (data.getExtras().getString("country").toString().trim().length() == 0) {
                pays_fa = null;
            } else {
                pays_fa = data.getExtras().getString("country");
            }
            new_prospect_adr_fact.setText(rue_fa);
            new_prospect_ville.setText(ville_fa);
            new_prospect_codepostal.setText(codepostal_fa);
            new_prospect_pays.setText(pays_fa);
            // The delivery parts copy the raw extras without the blank-to-null step. The delivery
            // label therefore joins them exactly as received, separated by spaces.
            rue_lv = data.getExtras().getString("Rue");
            ville_lv = data.getExtras().getString("city");
            codepostal_lv = data.getExtras().getString("codepostal");
            pays_lv = data.getExtras().getString("country");
            new_prospect_adr_liv.setText(rue_lv + " " + ville_lv + " " + codepostal_lv + " " + pays_lv);
            prospect_longitude.setText(String.valueOf(lng));
            prospect_laltitude.setText(String.valueOf(lal));

        }

    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened in onCreate. The database is closed before the superclass
        // is destroyed.
        db.close();
        super.onDestroy();
    }
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The toolbar's up arrow opens the same leave confirmation as the back key. Any other item
        // goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                alertExitAddTiers();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    /**
     * Back never leaves this screen directly. Leaving goes through the confirmation, which
     * finishes this activity and opens Prospects.
     */
    @Override
    public void onBackPressed() {
        alertExitAddTiers();
    }
    /**
     * Shows the message in a custom toast layout at the bottom centre, 60 pixels above the edge,
     * for the long duration. It uses the application context for the Toast itself.
     */
    public void  showToast(String msg){
        Context context = getApplicationContext();
        LayoutInflater inflater = getLayoutInflater();
        View customToastroot = inflater.inflate(R.layout.layout_customer_toast, null);

        TextView title_toast = (TextView) customToastroot.findViewById(R.id.textViewToast);
        title_toast.setText(msg);
        Toast customtoast = new Toast(context);

        customtoast.setView(customToastroot);
        customtoast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 60);
        customtoast.setDuration(Toast.LENGTH_LONG);
        customtoast.show();
    }
    /**
     * Asks whether to abandon the new prospect. Confirming finishes this activity and opens
     * Prospects, while cancelling only closes the dialog, leaving the form as it was.
     */
    public void alertExitAddTiers(){
        LayoutInflater layoutinflater = getLayoutInflater();
        View view = layoutinflater.inflate(R.layout.layout_exist_document_vente, null);
        final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(Add_New_Prospect.this);
        ImageView valider = (ImageView)view.findViewById(R.id.btn_valider_paiement);
        ImageView annuler = (ImageView)view.findViewById(R.id.btn_annuler_paiement);
        TextView textInfo = (TextView)view.findViewById(R.id.tv_info_solde_credit);
        textInfo.setText("Voulez-vous abondonner l'ajout de prospect ?");
        dialog.setView(view);
        final android.app.AlertDialog ad = dialog.create();
        // Not cancelable, so touching outside the dialog or pressing back does not close it; only
        // its two image buttons do.
        ad.setCancelable(false);
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        valider.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ad.dismiss();
                finish();
                Intent intent = new Intent(Add_New_Prospect.this, Prospects.class);
                startActivity(intent);
            }
        });
        annuler.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad.show();
    }

    /**
     * Makes every text field that has a click handler focusable in touch mode again, so that the
     * requestFocus call that follows can put the cursor in it.
     */
    public void setFocusableInTouchModeTrue(){
        new_prospect_nom.setFocusableInTouchMode(true);
        nouveau_prospect_secteur.setFocusableInTouchMode(true);
        new_prospect_gsm.setFocusableInTouchMode(true);
        new_prospect_adr_fact.setFocusableInTouchMode(true);
        new_prospect_codepostal.setFocusableInTouchMode(true);
        new_prospect_ville.setFocusableInTouchMode(true);
        new_prospect_pays.setFocusableInTouchMode(true);
        new_prospect_remise.setFocusableInTouchMode(true);
        new_prospect_encours_auto.setFocusableInTouchMode(true);
        new_prospect_escompte.setFocusableInTouchMode(true);
        new_prospect_commercial.setFocusableInTouchMode(true);
        new_prospect_note.setFocusableInTouchMode(true);
        nouveau_tiers_id_matricule_fiscal.setFocusableInTouchMode(true);
        nouveau_tiers_id_cin.setFocusableInTouchMode(true);
        nouveau_tiers_taux_remise.setFocusableInTouchMode(true);
        nouveau_tiers_remise_prix_unitaire.setFocusableInTouchMode(true);
    }

    /**
     * Undoes the method above for the same fields. It removes their focus, sets the Done action on
     * the keyboard, and hides the soft keyboard if any view still holds focus.
     */
    public void setFocusableInTouchModeFalse(){
        new_prospect_nom.setFocusableInTouchMode(false);
        new_prospect_nom.clearFocus();
        new_prospect_nom.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nouveau_prospect_secteur.setFocusableInTouchMode(false);
        nouveau_prospect_secteur.clearFocus();
        nouveau_prospect_secteur.setImeOptions(EditorInfo.IME_ACTION_DONE);
        new_prospect_gsm.setFocusableInTouchMode(false);
        new_prospect_gsm.clearFocus();
        new_prospect_gsm.setImeOptions(EditorInfo.IME_ACTION_DONE);
        new_prospect_adr_fact.setFocusableInTouchMode(false);
        new_prospect_adr_fact.clearFocus();
        new_prospect_adr_fact.setImeOptions(EditorInfo.IME_ACTION_DONE);
        new_prospect_codepostal.setFocusableInTouchMode(false);
        new_prospect_codepostal.clearFocus();
        new_prospect_codepostal.setImeOptions(EditorInfo.IME_ACTION_DONE);
        new_prospect_ville.setFocusableInTouchMode(false);
        new_prospect_ville.clearFocus();
        new_prospect_ville.setImeOptions(EditorInfo.IME_ACTION_DONE);
        new_prospect_pays.setFocusableInTouchMode(false);
        new_prospect_pays.clearFocus();
        new_prospect_pays.setImeOptions(EditorInfo.IME_ACTION_DONE);
        new_prospect_remise.setFocusableInTouchMode(false);
        new_prospect_remise.clearFocus();
        new_prospect_remise.setImeOptions(EditorInfo.IME_ACTION_DONE);
        new_prospect_encours_auto.setFocusableInTouchMode(false);
        new_prospect_encours_auto.clearFocus();
        new_prospect_encours_auto.setImeOptions(EditorInfo.IME_ACTION_DONE);
        new_prospect_escompte.setFocusableInTouchMode(false);
        new_prospect_escompte.clearFocus();
        new_prospect_escompte.setImeOptions(EditorInfo.IME_ACTION_DONE);
        new_prospect_commercial.setFocusableInTouchMode(false);
        new_prospect_commercial.clearFocus();
        new_prospect_commercial.setImeOptions(EditorInfo.IME_ACTION_DONE);
        new_prospect_note.setFocusableInTouchMode(false);
        new_prospect_note.clearFocus();
        new_prospect_note.setImeOptions(EditorInfo.IME_ACTION_DONE);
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
        View view= this.getCurrentFocus();
        if (view!=null){
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * While a field is not focusable in touch mode, a tap reaches its click listener instead of
     * focusing it. Each handler then restores focusability on all fields and focuses the field
     * that was tapped.
     */
    public void InitEditText(){
        new_prospect_nom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_prospect_nom.requestFocus();
            }
        });
        nouveau_prospect_secteur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                nouveau_prospect_secteur.requestFocus();
            }
        });
        new_prospect_gsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_prospect_gsm.requestFocus();
            }
        });
        new_prospect_adr_fact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_prospect_adr_fact.requestFocus();
            }
        });
        new_prospect_codepostal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_prospect_codepostal.requestFocus();
            }
        });
        new_prospect_ville.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_prospect_ville.requestFocus();
            }
        });
        new_prospect_pays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_prospect_pays.requestFocus();
            }
        });
        new_prospect_remise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_prospect_remise.requestFocus();
            }
        });
        new_prospect_encours_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_prospect_encours_auto.requestFocus();
            }
        });
        new_prospect_escompte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_prospect_escompte.requestFocus();
            }
        });
        new_prospect_commercial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_prospect_commercial.requestFocus();
            }
        });
        new_prospect_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusableInTouchModeTrue();
                new_prospect_note.requestFocus();
            }
        });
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
    /**
     * Edits the notes in a dialog prefilled with the current trimmed text, with the cursor placed
     * at its end. Validation writes the trimmed result back to the notes field, cancelling keeps
     * the old text, and tapping outside does not close the dialog.
     */
    public void AlertNote(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater layoutinflater = getLayoutInflater();
        View view = layoutinflater.inflate(R.layout.layout_alert_note, null);
        final EditText note = (EditText) view.findViewById(R.id.client_note);
        TextView title_note = (TextView) view.findViewById(R.id.title_note);
        title_note.setText(R.string.client_note);
        final Button btn_valid_cont_principal = (Button) view.findViewById(R.id.btn_valid);
        Button btn_annuler_cont_principal = (Button) view.findViewById(R.id.btn_annuler);
        note.setText(tiers_notes.getText().toString().trim());
        note.setSelection(tiers_notes.getText().toString().trim().length());
        dialog.setView(view);
        final AlertDialog ad = dialog.create();
        ad.setCancelable(false);
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
    /**
     * Treats large and extra-large screen layouts as tablets.
     */
    public static boolean isTablet(Context context) {
        // screenLayout packs several attributes into one int. Masking with SCREENLAYOUT_SIZE_MASK
        // keeps only the size bits so they can be compared with the size constants.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
}
