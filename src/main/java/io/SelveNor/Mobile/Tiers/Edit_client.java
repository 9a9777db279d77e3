/*
 * Edits an existing customer record held in the local database and saves the changes back to it.
 * The customer's id, name, code, phone, mail and website come from the launching intent's extras.
 * When there are no extras, they come from the private "edit_client" preferences, which onStop
 * writes. onCreate binds the views, wires the listeners, fills the spinners and preselects the
 * stored category and geographic levels. onStart then reloads the notes, addresses, principal
 * contact, patente and invoicing state from the database each time the screen starts. Sub-screens
 * for position, delivery address, contact and camera report back through onActivityResult by
 * request codes 2 to 5. Saving runs Validate_Edit, then the Alert_validation confirmation, then a
 * database transaction, and finally opens Fiche_Client.
 */
package io.SelveNor.Mobile.Tiers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import io.SelveNor.Mobile.ContentSpinner.SpinAdapter;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Edit_client extends AppCompatActivity {
    /**
     * Coordinate labels are filled in onStart and after the position screen returns (request 3);
     * edit_client_type is looked up but never written here.
     */
    private TextView edit_client_longitude, edit_client_laltitude, edit_client_type;
    /**
     * Clickable icons: img_getphotos launches the camera and then shows the circular thumbnail,
     * while tel, mail and site_web launch outside apps.
     */
    private ImageView img_getphotos, tel, mail, site_web, voir_pos_Tiers, gsm;
    /**
     * Save icon used on phones; isTablet hides it on tablets, where the fab button is used
     * instead.
     */
    ImageView img_view_fab_edit_client;
    private TextView edit_client_adresse_suite;
    private Spinner categorie, edit_client_secteur_geo, edit_client_mode_reglement, activite, new_tiers_categorie;
    private EditText edit_client_nom, edit_client_adresse, edit_client_ville, edit_client_codepostal, edit_client_pays, edit_client_gsm, edit_client_mail, edit_client_site_web, edit_client_contact_fax;
    private EditText edit_client_code, edit_client_famille, edit_client_ss_famille, edit_client_categorie_comptabil, edit_client_categorie_tarif, edit_client_commercial, edit_client_escompte;
    private EditText edit_client_remise, edit_client_ca, edit_client_solde, edit_client_encours_auto, edit_tiers_notes, tiers_remise, nouveau_tiers_id_cin, nouveau_tiers_id_matricule_fiscal;
    private Spinner tiers_spinner_gouvernorat, tiers_spinner_devise, tiers_spinner_region, tiers_spinner_delegation, tiers_spinner_secteur, tiers_spinner_classification, tiers_spinner_categorie_tarif, tiers_spinner_categorie_comptable, tiers_spinner_mode_reglement;
    private TextInputLayout nouveau_tiers_input_id_cin, nouveau_tiers_input_id_matricule_fiscal, nouveau_tiers_input_tir_taux_remise, nouveau_tiers_input_remise_prix_unitaire;
    private TextView principal_contact;
    /**
     * Static handle that every instance shares; it is replaced and opened in each onCreate and
     * closed in onDestroy, so another instance's onDestroy closes the handle this one is using.
     */
    static DBAdapter db;
    private RadioGroup radiogroup_is_facture, radiogroup_remise_tiers, radiogroup;
    private RadioButton radioButton_facture, radioButton_non_facture;
    private RadioButton radioButton_non_patente, radioButtonpatente;
    private TextInputLayout Layoutspinner;
    /**
     * Billing coordinates: lal is read from the ALTITUDE column and lng from LONGITUDE, or both
     * become 0.0 when there is no billing address; request 3 replaces them with parsed strings.
     */
    private Double lal, lng;
    /**
     * Billing address parts; onStart loads them, and request 3 or the Alert_adr_facturation dialog
     * overwrites them.
     */
    String rue_fact, ville_fact, pays_fact, codepostal_fact;
    /**
     * Delivery address parts loaded in onStart, forwarded to the delivery-address screen and
     * replaced by its request-4 result.
     */
    String rue_liv, ville_liv, pays_liv, codepostal_liv;
    /**
     * Principal contact fields loaded in onStart and forwarded as extras when the contact label is
     * tapped; a single space stands in for each when no contact row exists.
     */
    String prenom_contact_prin, name_contact_prin, fonction_contact_prin, tel_contact_prin, gsm_contact_prin, email_contact_prin, fax_contact_prin;
    /**
     * These two flags mirror which identifier input the patente radio listener is showing.
     */
    boolean tiers_input_id_matricule_fiscal = false;
    boolean tiers_input_id_cin = false;
    /**
     * Intents built once in onCreate and reused, so extras put on a later click overwrite the
     * earlier ones.
     */
    private Intent adr_livraison, pos_Tiers, edit_contact_prin, envoi_mail, visit_site_web;
    ListContentSpinner content_spinner;
    /**
     * Customer identity taken from extras or preferences; id_client must be a numeric string
     * because onStart and InitSpinnerRepartionGeographique pass it to Integer.valueOf. id_adr_liv
     * is set from the delivery row in onStart.
     */
    private String code_client, id_client, id_adr_liv, name_client, tel_client, mail_client, siteweb_client, adr_id_client, id_contact_principal;
    /**
     * Name parts returned by the contact screen (request 5); they are used only to relabel
     * principal_contact.
     */
    String new_name_contact, new_prenom_contact;
    /**
     * Three collapsible sections that the header TextViews below toggle as an accordion.
     */
    LinearLayout linear_repartition_geographique, linear_finance, linear_diver;
    TextView repartition_geo_tiers, financier_tiers, divers_tiers;
    private Intent call_gsm, call_tel;
    ScrollView scroll_view;
    private TextView tvInvisibleErrorCategorie, tv_error_gouvernorat, tv_error_delegation, tv_error_secteur;
    /**
     * Geographic level ids read from the customer row in InitSpinnerRepartionGeographique; IDN1
     * and IDN2 also filter the lists for the next level down.
     */
    String IDN1, IDN2, IDN3, IDN4;
    String LIBCATEGORIE;
    /**
     * Spinner positions found by matching stored ids or labels; as int fields they start at 0, so
     * when no entry matches, the first entry (position 0) stays selected.
     */
    int POSIDN1, POSIDN2, POSIDN3, POSIDN4, POSCATEG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_client);
        db = new DBAdapter(this);
        db.open();

        // Extras win over the saved preferences; the fallback lets the activity reopen on the same
        // customer when it is started without extras.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            id_client = extra.getString("id_client");
            adr_id_client = extra.getString("adr_id_clients");
            name_client = extra.getString("name_client");
            code_client = extra.getString("code_client");
            tel_client = extra.getString("tel_client");
            mail_client = extra.getString("mail_client");
            siteweb_client = extra.getString("siteweb");
        } else {
            SharedPreferences settings = getSharedPreferences("edit_client", Context.MODE_PRIVATE);
            // The default argument is the current field value, which is still null here, so a
            // missing key yields null.
            id_client = settings.getString("shared_id_client", id_client);
            adr_id_client = settings.getString("shared_adr_id_client", adr_id_client);
            name_client = settings.getString("shared_name_client", name_client);
            code_client = settings.getString("shared_code_client", code_client);
            tel_client = settings.getString("shared_tel_client", tel_client);
            mail_client = settings.getString("shared_mail_client", mail_client);
            siteweb_client = settings.getString("shared_siteweb_client", siteweb_client);
        }

        // Holds the open db; the instance list methods below query through it.
        content_spinner = new ListContentSpinner(db);
        adr_livraison = new Intent(this, Adresse_Livraison_Clients.class);
        pos_Tiers = new Intent(this, Pos_Clients.class);
        edit_contact_prin = new Intent(this, Ajout_Nouveau_Contact_Clients.class);
        principal_contact = (TextView) findViewById(R.id.edit_tiers_principal_contact);
        voir_pos_Tiers = (ImageView) findViewById(R.id.voir_pos_Tiers);
        img_getphotos = (ImageView) findViewById(R.id.img_getphotos);
        img_view_fab_edit_client = (ImageView) findViewById(R.id.img_view_fab_edit_client);
        tel = (ImageView) findViewById(R.id.img_edit_tiers_tel);
        mail = (ImageView) findViewById(R.id.img_edit_tiers_mail);
        site_web = (ImageView) findViewById(R.id.img_edit_tiers_site_web);
        edit_client_type = (TextView) findViewById(R.id.edit_tiers_spinner_type);
        edit_client_nom = (EditText) findViewById(R.id.edit_tiers_nom);
        edit_client_adresse = (EditText) findViewById(R.id.edit_tiers_adresse_facturation);
        edit_client_ville = (EditText) findViewById(R.id.edit_tiers_ville);
        edit_client_codepostal = (EditText) findViewById(R.id.edit_tiers_codepostal);
        edit_client_pays = (EditText) findViewById(R.id.edit_tiers_pays);
        nouveau_tiers_id_cin = (EditText) findViewById(R.id.nouveau_tiers_id_cin);
        nouveau_tiers_id_matricule_fiscal = (EditText) findViewById(R.id.nouveau_tiers_id_matricule_fiscal);
        edit_client_longitude = (TextView) findViewById(R.id.edit_tiers_longitude);
        edit_client_laltitude = (TextView) findViewById(R.id.edit_tiers_laltitude);
        edit_client_adresse_suite = (TextView) findViewById(R.id.edit_tiers_adresse_livraison);

        edit_client_gsm = (EditText) findViewById(R.id.nouveau_edit_tiers_gsm);
        edit_client_mail = (EditText) findViewById(R.id.nouveau_edit_tiers_mail);
        edit_client_site_web = (EditText) findViewById(R.id.nouveau_edit_tiers_site_web);
        edit_tiers_notes = (EditText) findViewById(R.id.edit_tiers_notes);

        edit_client_commercial = (EditText) findViewById(R.id.edit_tiers_note);
        tiers_remise = (EditText) findViewById(R.id.tiers_remise);

        scroll_view = (ScrollView) findViewById(R.id.scroll_view);

        linear_repartition_geographique = (LinearLayout) findViewById(R.id.linear_repartition_geographique);
        linear_finance = (LinearLayout) findViewById(R.id.linear_finance);
        linear_diver = (LinearLayout) findViewById(R.id.linear_diver);

        repartition_geo_tiers = (TextView) findViewById(R.id.repartition_geo_tiers);
        financier_tiers = (TextView) findViewById(R.id.financier_tiers);
        divers_tiers = (TextView) findViewById(R.id.divers_tiers);

        nouveau_tiers_input_id_matricule_fiscal = (TextInputLayout) findViewById(R.id.nouveau_tiers_input_id_matricule_fiscal);
        nouveau_tiers_input_id_cin = (TextInputLayout) findViewById(R.id.nouveau_tiers_input_id_cin);
        nouveau_tiers_input_tir_taux_remise = (TextInputLayout) findViewById(R.id.nouveau_tiers_input_tir_taux_remise);
        nouveau_tiers_input_remise_prix_unitaire = (TextInputLayout) findViewById(R.id.nouveau_tiers_input_remise_prix_unitaire);

        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        radiogroup_is_facture = (RadioGroup) findViewById(R.id.radiogroup_is_facture);
        radiogroup_remise_tiers = (RadioGroup) findViewById(R.id.radiogroup_remise_tiers);
        radioButton_non_patente = (RadioButton) findViewById(R.id.radioButton_non_patente);
        radioButtonpatente = (RadioButton) findViewById(R.id.radioButtonpatente);
        radioButton_non_facture = (RadioButton) findViewById(R.id.radioButton_non_facture);
        radioButton_facture = (RadioButton) findViewById(R.id.radioButton_facture);
        tvInvisibleErrorCategorie = (TextView) findViewById(R.id.tvInvisibleErrorCategorie);
        tv_error_gouvernorat = (TextView) findViewById(R.id.tvInvisibleErrorGouvernorat);
        tv_error_delegation = (TextView) findViewById(R.id.tvInvisibleErrorDelegation);
        tv_error_secteur = (TextView) findViewById(R.id.tvInvisibleErrorSecteur);

        // Switches between the rate and unit-price discount inputs; INVISIBLE keeps the hidden
        // input's space, so the layout does not jump.
        radiogroup_remise_tiers.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int isChecked) {
                if (isChecked == R.id.radioButton_taux_remise) {
                    nouveau_tiers_input_remise_prix_unitaire.setVisibility(View.INVISIBLE);
                    nouveau_tiers_input_tir_taux_remise.setVisibility(View.VISIBLE);
                } else if (isChecked == R.id.radioButton_remise_pu) {
                    nouveau_tiers_input_remise_prix_unitaire.setVisibility(View.VISIBLE);
                    nouveau_tiers_input_tir_taux_remise.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Non-patente shows the CIN input and patente shows the fiscal-number input.
        // RadioButton.setChecked inside a group also fires this listener, so onStart's
        // programmatic checks pass through here too.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int isChecked) {
                System.out.println("Test cheked");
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

        // Accordion behaviour: opening this section collapses the other two and resets their
        // arrows to down, while closing it leaves the other sections as they are.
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

                    // The scroll is posted so that it runs after the next layout pass; an
                    // immediate fullScroll would use the height from before the section became
                    // visible.
                    scroll_view.post(new Runnable() {
                        public void run() {
                            scroll_view.fullScroll(View.FOCUS_DOWN);
                        }
                    });

                } else if (linear_repartition_geographique.getVisibility() == View.VISIBLE) {
                    linear_repartition_geographique.setVisibility(View.GONE);
                    repartition_geo_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);

                    scroll_view.post(new Runnable() {
                        public void run() {
                            scroll_view.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        });


        // Same accordion pattern as the geographic header, applied to the finance section.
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
                        public void run() {
                            scroll_view.fullScroll(View.FOCUS_DOWN);
                        }
                    });

                } else if (linear_finance.getVisibility() == View.VISIBLE) {
                    linear_finance.setVisibility(View.GONE);
                    financier_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);

                    scroll_view.post(new Runnable() {
                        public void run() {
                            scroll_view.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        });

        // Same accordion pattern again, for the miscellaneous section.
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
                        public void run() {
                            scroll_view.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else if (linear_diver.getVisibility() == View.VISIBLE) {
                    linear_diver.setVisibility(View.GONE);
                    divers_tiers.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_arrow_down, 0);
                    scroll_view.post(new Runnable() {
                        public void run() {
                            scroll_view.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        });

        tiers_spinner_region = (Spinner) findViewById(R.id.tiers_spinner_region);
        tiers_spinner_gouvernorat = (Spinner) findViewById(R.id.tiers_spinner_gouvernorat);
        tiers_spinner_delegation = (Spinner) findViewById(R.id.tiers_spinner_delegation);
        tiers_spinner_secteur = (Spinner) findViewById(R.id.tiers_spinner_secteur);
        tiers_spinner_classification = (Spinner) findViewById(R.id.tiers_spinner_classification);
        tiers_spinner_categorie_tarif = (Spinner) findViewById(R.id.tiers_spinner_categorie_tarif);
        tiers_spinner_categorie_comptable = (Spinner) findViewById(R.id.tiers_spinner_categorie_comptable);
        tiers_spinner_mode_reglement = (Spinner) findViewById(R.id.tiers_spinner_mode_reglement);
        tiers_spinner_devise = (Spinner) findViewById(R.id.tiers_spinner_devise);
        new_tiers_categorie = (Spinner) findViewById(R.id.tiers_spinner_categorie);


        // Classification, payment mode, accounting category and currency lists come from the
        // database through the content_spinner instance; -1 is passed as the SpinAdapter resource
        // argument.
        List<ListContentSpinner.IDLibelle> list = content_spinner.ListClassification();
        SpinAdapter L_classfication = new SpinAdapter(Edit_client.this, -1, list);

        // The tariff list comes from a static method and is shown as plain strings through the
        // standard ArrayAdapter and the content_spinner row layout.
        List<String> list1 = ListContentSpinner.ListTarif();
        ArrayAdapter<String> L_Tarif = new ArrayAdapter<String>(Edit_client.this, R.layout.content_spinner, list1);

        List<ListContentSpinner.IDLibelle> list2 = content_spinner.ListModeReglement();
        SpinAdapter L_mode_reg = new SpinAdapter(Edit_client.this, -1, list2);

        List<ListContentSpinner.IDLibelle> list3 = content_spinner.ListCatComptabilite();
        SpinAdapter L_Compta = new SpinAdapter(Edit_client.this, -1, list3);

        List<ListContentSpinner.IDLibelle> list4 = content_spinner.ListDevise();
        SpinAdapter L_Devise = new SpinAdapter(Edit_client.this, -1, list4);

        tiers_spinner_classification.setAdapter(L_classfication);
        tiers_spinner_categorie_tarif.setAdapter(L_Tarif);
        tiers_spinner_categorie_comptable.setAdapter(L_Compta);
        tiers_spinner_mode_reglement.setAdapter(L_mode_reg);
        tiers_spinner_devise.setAdapter(L_Devise);

        // This must run after the spinner lookups and after id_client is set, because it reads the
        // customer row and then sets adapters and selections on four spinners.
        InitSpinnerRepartionGeographique();

        // Once a real category replaces the placeholder text, the error shown by Validate_Edit is
        // cleared; the check compares the item's string form with the placeholder label.
        new_tiers_categorie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!new_tiers_categorie.getSelectedItem().toString().trim().equals("Selectionnez Catégorie")) {
                    tvInvisibleErrorCategorie.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_edit_client);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // There are two save controls with the same action, and the tablet check at the end of
        // onCreate hides one of them.
        Button fab = (Button) findViewById(R.id.fab_edit_client);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Validate_Edit();
            }
        });

        img_view_fab_edit_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Validate_Edit();
            }
        });

        // These four fields are prefilled only from the extras or preferences; onStart does not
        // reload them from the database.
        edit_client_nom.setText(name_client);
        edit_client_gsm.setText(tel_client);
        edit_client_mail.setText(mail_client);
        edit_client_site_web.setText(siteweb_client);

        // Passes the delivery address that onStart loaded; the screen answers with request 4,
        // which updates only the displayed text.
        edit_client_adresse_suite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adr_livraison.putExtra("name_client", name_client);
                adr_livraison.putExtra("id_client", id_client);
                adr_livraison.putExtra("id_adr_liv", id_adr_liv);
                adr_livraison.putExtra("rue", rue_liv);
                adr_livraison.putExtra("ville", ville_liv);
                adr_livraison.putExtra("codepostal", codepostal_liv);
                adr_livraison.putExtra("pays", pays_liv);
                adr_livraison.putExtra("INDEX", "1");

                startActivityForResult(adr_livraison, 4);
            }
        });

        // Sends the principal contact loaded in onStart; the edited name comes back as request 5.
        principal_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_contact_prin.putExtra("code_client", code_client);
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

        // Launched without extras; a request-3 result brings back the billing address and
        // coordinates.
        voir_pos_Tiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(pos_Tiers, 3);
            }
        });

        Uri uri = Uri.parse("tel:" + edit_client_gsm.getText().toString().trim());
        call_tel = new Intent(Intent.ACTION_CALL, uri);
        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(call_tel);
            }
        });

        // The "message/rfc822" type limits the chooser to mail apps; the recipient is set on each
        // click from the current field text.
        envoi_mail = new Intent(android.content.Intent.ACTION_SEND);
        envoi_mail.setType("message/rfc822");

        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                envoi_mail.putExtra(Intent.EXTRA_EMAIL, new String[]{edit_client_mail.getText().toString().trim()});
                startActivity(Intent.createChooser(envoi_mail, "Choose an Email client :"));
            }
        });

        visit_site_web = new Intent(Intent.ACTION_VIEW);
        site_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = edit_client_site_web.getText().toString().trim();
                if (!url.startsWith("https://") && !url.startsWith("http://")) {
                    url = "http://" + url;
                }
                visit_site_web.setData(Uri.parse(url));
                startActivity(visit_site_web);
            }
        });


        // The camera writes a full-size image to MyImages/CLI_<id>.png on external storage, and
        // request 2 decodes that same path. mkdirs returns false when the folder already exists,
        // which is harmless here.
        img_getphotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent imageIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                File imagesFolder = new File(Environment.getExternalStorageDirectory(), "MyImages");

                imagesFolder.mkdirs();

                File image = new File(imagesFolder, "CLI_" + id_client + ".png");
                Uri uriSavedImage = Uri.fromFile(image);
                imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);

                startActivityForResult(imageIntent, 2);

            }
        });
        // Tablets are forced to landscape and keep the fab button; phones keep the image save
        // icon.
        if (isTablet(Edit_client.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            img_view_fab_edit_client.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order and stop at the first failure, which gets focus, an inline error and a
     * toast. The name and GSM must be non-empty after trimming, so "   " fails. The category must
     * not be the placeholder, and the fiscal number is required only when patente is checked. A
     * CIN is never required.
     */
    public void Validate_Edit() {
        int selected_radio = radiogroup.getCheckedRadioButtonId();
        if (edit_client_nom.getText().toString().trim().length() == 0) {
            edit_client_nom.requestFocus();
            edit_client_nom.setError("le nom est obligatoire");
            showToast("le nom est obligatoire");
        } else if (new_tiers_categorie.getSelectedItem().toString().trim().equals("Selectionnez Catégorie")) {
            tvInvisibleErrorCategorie.requestFocus();
            tvInvisibleErrorCategorie.setError("La catégorie est obligatoire ");
            showToast("La catégorie est obligatoire ");
        } else if (selected_radio == R.id.radioButtonpatente && nouveau_tiers_id_matricule_fiscal.getText().toString().trim().length() == 0) {
            nouveau_tiers_id_matricule_fiscal.requestFocus();
            nouveau_tiers_id_matricule_fiscal.setError("Le matricule fiscal est obligatoire");
            showToast("Le matricule fiscal est obligatoire");
        } else if (edit_client_gsm.getText().toString().trim().length() == 0) {
            edit_client_gsm.requestFocus();
            edit_client_gsm.setError("le téléphone est obligatoire");
            showToast("le téléphone est obligatoire");
        } else {
            Alert_validation();
        }
    }

    /**
     * Draws an opaque oval that fills the bitmap bounds, then draws the photo with SRC_IN so that
     * it appears only where the oval has alpha; the corners come out transparent. A square input
     * gives a circle and a 400x300 input gives an ellipse. The input bitmap is recycled, so the
     * caller must not use it afterwards.
     */
    private Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the new ARGB_8888 canvas to fully transparent, so only the oval area will have
        // alpha.
        canvas.drawARGB(0, 0, 0, 0);
        // The red acts only as a mask: with SRC_IN the output keeps the photo's colours and the
        // oval's alpha.
        paint.setColor(Color.RED);
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        bitmap.recycle();

        return output;
    }

    /**
     * Inflates a custom toast layout and shows the message at the bottom centre, 60 pixels up, for
     * the long duration.
     */
    public void showToast(String msg) {
        Context context = getApplicationContext();
        LayoutInflater inflater = getLayoutInflater();
        View customToastroot = inflater.inflate(R.layout.layout_customer_toast, null);
        TextView title_toast = (TextView) customToastroot.findViewById(R.id.textViewToast);

        title_toast.setText(msg);

        Toast customtoast = new Toast(context);

        customtoast.setView(customToastroot);

        customtoast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 60);

        customtoast.setDuration(Toast.LENGTH_LONG);

        customtoast.show();
    }

    /**
     * Runs on every start, including returns from the sub-screens, so the address, contact,
     * patente and invoicing widgets are reset from the database each time. On such a return
     * onActivityResult runs after this and before onResume, so its values win for that visit.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Integer.valueOf throws NumberFormatException when id_client is null or not numeric.
        Cursor info_client = db.recupererInfoTiers(Integer.valueOf(id_client));
        info_client.moveToFirst();
        if (info_client.getCount() > 0) {
            edit_tiers_notes.setText(info_client.getString(info_client.getColumnIndex("TIRNOTE")));

            // Billing and delivery rows are looked up by the customer's TIRID with the same two
            // "1" arguments.
            Cursor info_adr_facturation = db.recupererAdresseFacturation(info_client.getInt(info_client.getColumnIndex("TIRID")), "1", "1");
            info_adr_facturation.moveToFirst();
            Cursor info_adr_Livraison = db.recupererAdresseLivraison(info_client.getInt(info_client.getColumnIndex("TIRID")), "1", "1");
            info_adr_Livraison.moveToFirst();

            // The principal contact is found through the CONTACTID column of the customer row.
            Cursor infoContact = db.recupererInfoContactsByContID(info_client.getInt(info_client.getColumnIndex("CONTACTID")));
            infoContact.moveToFirst();
            if (infoContact.getCount() > 0) {
                id_contact_principal = infoContact.getString(infoContact.getColumnIndex("CONTACTID"));
                name_contact_prin = infoContact.getString(infoContact.getColumnIndex("CONTACTNOM"));
                prenom_contact_prin = infoContact.getString(infoContact.getColumnIndex("CONTACTPRENOM"));
                fonction_contact_prin = infoContact.getString(infoContact.getColumnIndex("CONTACTFONCTION"));
                tel_contact_prin = infoContact.getString(infoContact.getColumnIndex("CONTACTTEL"));
                gsm_contact_prin = infoContact.getString(infoContact.getColumnIndex("CONTACTPORTABLE"));
                fax_contact_prin = infoContact.getString(infoContact.getColumnIndex("CONTACTFAX"));
                email_contact_prin = infoContact.getString(infoContact.getColumnIndex("CONTACTMAIL"));
            } else {
                id_contact_principal = " ";
                name_contact_prin = " ";
                prenom_contact_prin = " ";
                fonction_contact_prin = " ";
                tel_contact_prin = " ";
                gsm_contact_prin = " ";
                fax_contact_prin = " ";
                email_contact_prin = " ";
            }
            if (info_adr_facturation.getCount() > 0) {
                rue_fact = info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADR1"));
                ville_fact = info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRVILLE"));
                codepostal_fact = info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRCODEPOSTAL"));
                pays_fact = info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRPAYS"));
                // Latitude is read from the ALTITUDE column into lal; the position screen (request
                // 3) can replace both coordinates later.
                lal = info_adr_facturation.getDouble(info_adr_facturation.getColumnIndex("ALTITUDE"));
                lng = info_adr_facturation.getDouble(info_adr_facturation.getColumnIndex("LONGITUDE"));
            } else {
                id_adr_liv = " ";
                rue_fact = " ";
                ville_fact = " ";
                codepostal_fact = " ";
                pays_fact = " ";
                lal = 0.0;
                lng = 0.0;
            }
            if (info_adr_Livraison.getCount() > 0) {
                id_adr_liv = info_adr_Livraison.getString(info_adr_facturation.getColumnIndex("ADRID"));
                rue_liv = info_adr_Livraison.getString(info_adr_Livraison.getColumnIndex("ADR1"));
                ville_liv = info_adr_Livraison.getString(info_adr_Livraison.getColumnIndex("ADRVILLE"));
                codepostal_liv = info_adr_Livraison.getString(info_adr_Livraison.getColumnIndex("ADRCODEPOSTAL"));
                pays_liv = info_adr_Livraison.getString(info_adr_Livraison.getColumnIndex("ADRPAYS"));
            } else {
                rue_liv = " ";
                ville_liv = " ";
                codepostal_liv = " ";
                pays_liv = " ";
            }
            String id_identifiant_tires = new String();
            // When TIRPATENTE is "0", the non-patente state applies and TIRIDENTIFIANT goes into
            // the CIN field. Any other non-null value applies the patente state and puts
            // TIRIDENTIFIANT into the fiscal-number field. A null value applies non-patente with
            // both identifier fields left unfilled.
            String patente = info_client.getString(info_client.getColumnIndex("TIRPATENTE"));
            if (patente != null) {
                if (patente.equals("0")) {
                    radioButton_non_patente.setChecked(true);
                    radioButtonpatente.setChecked(false);
                    nouveau_tiers_input_id_matricule_fiscal.setVisibility(View.INVISIBLE);
                    nouveau_tiers_input_id_cin.setVisibility(View.VISIBLE);
                    nouveau_tiers_id_cin.setText(info_client.getString(info_client.getColumnIndex("TIRIDENTIFIANT")));
                } else {
                    radioButton_non_patente.setChecked(false);
                    radioButtonpatente.setChecked(true);
                    nouveau_tiers_input_id_matricule_fiscal.setVisibility(View.VISIBLE);
                    nouveau_tiers_input_id_cin.setVisibility(View.INVISIBLE);
                    nouveau_tiers_id_matricule_fiscal.setText(info_client.getString(info_client.getColumnIndex("TIRIDENTIFIANT")));
                }
            } else {
                radioButton_non_patente.setChecked(true);
                radioButtonpatente.setChecked(false);
                nouveau_tiers_input_id_matricule_fiscal.setVisibility(View.INVISIBLE);
                nouveau_tiers_input_id_cin.setVisibility(View.VISIBLE);
            }


            edit_client_longitude.setText(String.valueOf(lng));
            edit_client_laltitude.setText(String.valueOf(lal));
            principal_contact.setText(name_contact_prin + " " + prenom_contact_prin);
            // Only the street goes into the billing address field, while city, postal code and
            // country go to their own fields; the delivery label joins all four parts with spaces.
            edit_client_adresse.setText(rue_fact);
            edit_client_ville.setText(ville_fact);
            edit_client_codepostal.setText(codepostal_fact);
            edit_client_pays.setText(pays_fact);
            edit_client_adresse_suite.setText(rue_liv + " " + ville_liv + " " + codepostal_liv + " " + pays_liv);
            // Putting the literal first handles a null TIRISFACTURE, which then falls to
            // non-invoiced.
            if("1".equals(info_client.getString(info_client.getColumnIndex("TIRISFACTURE")))){
                radioButton_facture.setChecked(true);
                radioButton_non_facture.setChecked(false);
            }else {
                radioButton_non_facture.setChecked(true);
                radioButton_facture.setChecked(false);
            }
            infoContact.close();
            info_adr_Livraison.close();
            info_adr_facturation.close();


        }
        info_client.close();
    }

    /**
     * Opens an address dialog prefilled with the four billing parts. OK writes the edited values
     * back into the fields and puts all four, joined with spaces, into the billing address field
     * (onStart puts only the street there). Annuler changes nothing.
     */
    public void Alert_adr_facturation() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(Edit_client.this);
        dialog.setTitle(R.string.title_alert_edit_adr_liv);
        View v = getLayoutInflater().inflate(R.layout.conteneur_alert_edit_adr_liv, null);

        final TextView txtrue = (TextView) v.findViewById(R.id.edit_rue_new_adr_liv);
        final TextView tville = (TextView) v.findViewById(R.id.edit_ville_new_adr_liv);
        final TextView tcodepostal = (TextView) v.findViewById(R.id.edit_codepostal_new_adr_liv);
        final TextView tpays = (TextView) v.findViewById(R.id.edit_pays_new_adr_liv);

        txtrue.setText(rue_fact);
        tville.setText(ville_fact);
        tcodepostal.setText(codepostal_fact);
        tpays.setText(pays_fact);

        dialog.setView(v);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                rue_fact = txtrue.getText().toString();
                ville_fact = tville.getText().toString();
                codepostal_fact = tcodepostal.getText().toString();
                pays_fact = tpays.getText().toString();

                edit_client_adresse.setText(rue_fact + " " + ville_fact + " " + codepostal_fact + " " + pays_fact);

            }
        });
        dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        // Request 3 is the position screen. Its coordinates arrive as strings, and Double.valueOf
        // throws when either one is missing or not numeric.
        if (resultcode == RESULT_OK && requestcode == 3) {
            Bundle extras = getIntent().getExtras();
            rue_fact = data.getExtras().getString("Rue");
            ville_fact = data.getExtras().getString("city");
            codepostal_fact = data.getExtras().getString("codepostal");
            pays_fact = data.getExtras().getString("country");
            lal = Double.valueOf(data.getExtras().getString("laltitude_client"));
            lng = Double.valueOf(data.getExtras().getString("longitude_client"));
            edit_client_adresse.setText(rue_fact);
            edit_client_ville.setText(ville_fact);
            edit_client_codepostal.setText(codepostal_fact);
            edit_client_pays.setText(pays_fact);
            edit_client_longitude.setText(String.valueOf(lng));
            edit_client_laltitude.setText(String.valueOf(lal));
        }
        // Request 4 is the delivery-address screen: only the four parts and the label change,
        // while id_adr_liv keeps its value.
        if (resultcode == RESULT_OK && requestcode == 4) {
            Bundle extras = getIntent().getExtras();
            rue_liv = data.getExtras().getString("new_rue");
            ville_liv = data.getExtras().getString("new_ville");
            codepostal_liv = data.getExtras().getString("new_codepostal");
            pays_liv = data.getExtras().getString("new_pays");
            edit_client_adresse_suite.setText(rue_liv + " " + ville_liv + " " + codepostal_liv + " " + pays_liv);
        }
        // Request 5 is the contact screen: only the displayed name changes, and the stored contact
        // fields are reloaded by the next onStart.
        if (resultcode == RESULT_OK && requestcode == 5) {
            Bundle extras = getIntent().getExtras();
            new_name_contact = data.getExtras().getString("new_name_contact_prin");
            new_prenom_contact = data.getExtras().getString("new_prenom_contact_prin");
            principal_contact.setText(new_name_contact + " " + new_prenom_contact);
        }
        // Request 2 is the camera. It reads the file written at the path built in the camera click
        // listener, then scales and crops it into the icon.
        if (requestcode == 2 && resultcode == RESULT_OK) {
            String mCurrentPhotoPath = Environment.getExternalStorageDirectory() + "/MyImages/CLI_" + id_client + ".png";
            // Get the dimensions of the View
            int targetW = img_getphotos.getWidth();
            int targetH = img_getphotos.getHeight();
            // Get the dimensions of the bitmap
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // This first decode reads only the image dimensions into outWidth and outHeight,
            // without allocating pixels.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;
            // Determine how much to scale down the image
            int scaleFactor = Math.min(photoW / targetW, photoH / targetH);
            // Decode the image file into a Bitmap sized to fill the view
            bmOptions.inJustDecodeBounds = false;
            bmOptions.inSampleSize = scaleFactor;
            bmOptions.inPurgeable = true;
            Bitmap bitmap1 = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
            // Here getCircleBitmap recycles bitmap1, so only the returned copy is kept.
            img_getphotos.setImageBitmap(getCircleBitmap(bitmap1));
            img_getphotos.setBackgroundResource(R.drawable.ripple_effect);

        }

    }

    /**
     * Saves the identity fields so that a later start without extras (see onCreate) reopens the
     * same customer; commit writes synchronously before onStop returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences settings = getSharedPreferences("edit_client", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_id_client", id_client);
        editor.putString("shared_adr_id_client", adr_id_client);
        editor.putString("shared_name_client", name_client);
        editor.putString("shared_code_client", code_client);
        editor.putString("shared_tel_client", tel_client);
        editor.putString("shared_mail_client", mail_client);
        editor.putString("shared_siteweb_client", siteweb_client);
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared static handle opened in onCreate.
        db.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar Up arrow goes through the same discard confirmation as the back key.
        if (id == android.R.id.home) {
            alertExitAddTiers();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation; OK gathers the form values and runs the updates inside one database
     * transaction, while Annuler does nothing.
     */
    public void Alert_validation() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(Edit_client.this);
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setTitle("Modification");
        dialog.setMessage(R.string.alert_validation_contact_liv_client);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                db.beginTransaction();
                try {
                    String is_facture = "0";
                    // The pattern is day-month-year, a space, then
                    // hours:minutes:seconds.milliseconds. Each format call reads the clock again,
                    // so the values may differ in milliseconds; only date and dateupdate are
                    // passed on.
                    DateFormat df = new SimpleDateFormat("dd-MM-yyyy' 'HH:mm:ss.SSS");
                    String getCurrentDateTime = df.format(Calendar.getInstance().getTime());
                    String dateupdate = df.format(Calendar.getInstance().getTime());
                    String date = df.format(Calendar.getInstance().getTime());
                    String name_societe = edit_client_nom.getText().toString().trim();
                    String gsm = edit_client_gsm.getText().toString().trim();
                    String mail = edit_client_mail.getText().toString().trim();
                    // The cast relies on the category adapter holding IDLibelle items, as set in
                    // InitSpinnerRepartionGeographique.
                    ListContentSpinner.IDLibelle categ = (ListContentSpinner.IDLibelle) new_tiers_categorie.getSelectedItem();

                    String categorie_client;
                    // Position 0 is treated as the placeholder entry, so a null category id is
                    // stored.
                    if (categ.getPosition() == 0) {
                        categorie_client = null;
                    } else {
                        categorie_client = categ.getId();
                    }

                    // If no patente radio button is checked, identifiant stays "0000" and patente
                    // stays "1"; when one is checked, the matching input supplies the identifier.
                    String identifiant = "0000";
                    String patente = "1";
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
                    String notes;
                    // An empty or blank note is stored as null rather than as "".
                    if (edit_tiers_notes.getText().toString().trim().length() == 0) {
                        notes = null;
                    } else {
                        notes = edit_tiers_notes.getText().toString().trim();
                    }
                    Cursor infoTiers = db.recupererInfoTiers(Integer.valueOf(id_client));
                    infoTiers.moveToFirst();
                    // The FLAG column of the customer row sets the first argument (1 or 2) of the
                    // three update calls, and whether the two address arguments are null or "".
                    // The name is passed twice, and the login from CreationMenuNavigationDrawer is
                    // recorded with each update.
                    int FLAG = infoTiers.getInt(infoTiers.getColumnIndex("FLAG"));
                    if (FLAG == 1) {
                        db.updateEditClient(1, id_client, name_societe, name_societe, categorie_client, identifiant, patente, is_facture,
                                "1", date, notes, CreationMenuNavigationDrawer.Login, date);
                        db.updateContactSociete(Integer.valueOf(id_client), "1", name_societe);
                        db.updateInfogeneraleAdrLivTiers(1, infoTiers.getInt(infoTiers.getColumnIndex("ADRFID")), null, null, gsm, mail, CreationMenuNavigationDrawer.Login, dateupdate);
                    } else {
                        db.updateEditClient(2, id_client, name_societe, name_societe, categorie_client, identifiant, patente, is_facture,
                                "1", date, notes, CreationMenuNavigationDrawer.Login, date);
                        db.updateContactSociete(Integer.valueOf(id_client), "2", name_societe);
                        db.updateInfogeneraleAdrLivTiers(2, infoTiers.getInt(infoTiers.getColumnIndex("ADRFID")), "", "", gsm, mail, CreationMenuNavigationDrawer.Login, dateupdate);
                    }
                    infoTiers.close();
                    // The transaction is marked successful only after all three updates return;
                    // endTransaction in finally then commits. Any exception skips this step, so
                    // endTransaction rolls the changes back and the error dialog shows the
                    // exception message.
                    db.setTransactionSuccessful();
                    // On success this screen is closed and Fiche_Client is started.
                    finish();
                    startActivity(new Intent(Edit_client.this, Fiche_Client.class));
                } catch (Exception ex) {
                    Alert_Error(ex.getMessage());
                } finally {
                    db.endTransaction();
                }
            }
        });
        dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    /**
     * A plain error dialog with the message and an Ok button that only dismisses it.
     */
    public void Alert_Error(String error) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(Edit_client.this);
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

    @Override
    public void onBackPressed() {
        // The back key always goes through the discard confirmation rather than closing
        // immediately.
        alertExitAddTiers();
    }

    /**
     * Builds a discard confirmation from a custom layout. It is not cancelable, so only its two
     * image buttons can close it, and the transparent window background lets the layout's own
     * shape show. Confirming drops the edits, closes this screen and opens Fiche_Client;
     * cancelling only dismisses the dialog.
     */
    public void alertExitAddTiers() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_exist_document_vente, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(Edit_client.this);
        ImageView valider = (ImageView) view.findViewById(R.id.btn_valider_paiement);
        ImageView annuler = (ImageView) view.findViewById(R.id.btn_annuler_paiement);
        TextView info_solde_credit = (TextView) view.findViewById(R.id.tv_info_solde_credit);
        info_solde_credit.setText("Voulez-vous abondonnerla modification de client ?");
        dialog.setView(view);
        final AlertDialog ad = dialog.create();
        ad.setCancelable(false);
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        valider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                finish();
                startActivity(new Intent(Edit_client.this, Fiche_Client.class));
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
     * Loads IDN1 to IDN3 and the category label from the customer row, then sets the category,
     * governorate, delegation and sector adapters and selects the stored entries. The delegation
     * list is filtered by the stored IDN1 and the sector list by the stored IDN2, so they follow
     * the saved parents rather than the user's later choice.
     */
    public void InitSpinnerRepartionGeographique() {

        SpinAdapter L_LOCN1 = new SpinAdapter(Edit_client.this, -1, content_spinner.ListLOCN1());
        // moveToFirst is not checked here, so a customer id with no row makes the getString calls
        // below fail.
        Cursor info_client = db.recupererInfoTiers(Integer.valueOf(id_client));
        info_client.moveToFirst();
        IDN1 = info_client.getString(info_client.getColumnIndex("IDN1"));
        IDN2 = info_client.getString(info_client.getColumnIndex("IDN2"));
        IDN3 = info_client.getString(info_client.getColumnIndex("IDN3"));
        IDN4 = info_client.getString(info_client.getColumnIndex("IDN4"));
        Cursor c_categtiers = db.recupererCATTIERSByID(info_client.getInt(info_client.getColumnIndex("TIRCATTIERSID")));
        c_categtiers.moveToFirst();
        if (c_categtiers.getCount() != 0)
            LIBCATEGORIE = c_categtiers.getString(c_categtiers.getColumnIndex("TIRCATTIERSLIB"));
        else
            LIBCATEGORIE = null;
        c_categtiers.close();
        info_client.close();
        System.out.println("CAT est : " + LIBCATEGORIE);

        SpinAdapter L_CATTIERS = new SpinAdapter(Edit_client.this, -1, content_spinner.ListCategorie());
        new_tiers_categorie.setAdapter(L_CATTIERS);
        // The category is matched by label, and the loop keeps the position of the last match; the
        // selected index comes from IDLibelle.getPosition, not from the loop counter.
        for (int i = 0; i < new_tiers_categorie.getAdapter().getCount(); i++) {
            ListContentSpinner.IDLibelle idLibelle = (ListContentSpinner.IDLibelle) new_tiers_categorie.getAdapter().getItem(i);
            if (idLibelle.getLibelle() != null && idLibelle.getLibelle().equals(LIBCATEGORIE)) {
                POSCATEG = idLibelle.getPosition();
            }
        }
        new_tiers_categorie.setSelection(POSCATEG);
        tiers_spinner_gouvernorat.setAdapter(L_LOCN1);
        // The geographic levels are matched by id rather than label; with no match, POSIDN1 keeps
        // its earlier value, 0 on first use.
        for (int i = 0; i < tiers_spinner_gouvernorat.getAdapter().getCount(); i++) {
            ListContentSpinner.IDLibelle idLibelle = (ListContentSpinner.IDLibelle) tiers_spinner_gouvernorat.getAdapter().getItem(i);
            if (idLibelle.getId() != null && idLibelle.getId().equals(IDN1)) {
                POSIDN1 = idLibelle.getPosition();
            }
        }
        tiers_spinner_gouvernorat.setSelection(POSIDN1);


        SpinAdapter L_LOCN2 = new SpinAdapter(Edit_client.this, -1, content_spinner.ListLOCN2(IDN1));
        tiers_spinner_delegation.setAdapter(L_LOCN2);
        for (int i = 0; i < tiers_spinner_delegation.getAdapter().getCount(); i++) {
            ListContentSpinner.IDLibelle idLibelle = (ListContentSpinner.IDLibelle) tiers_spinner_delegation.getAdapter().getItem(i);
            if (idLibelle.getId() != null && idLibelle.getId().equals(IDN2)) {
                POSIDN2 = idLibelle.getPosition();
            }
        }
        tiers_spinner_delegation.setSelection(POSIDN2);
        SpinAdapter L_LOCN3 = new SpinAdapter(Edit_client.this, -1, content_spinner.ListLOCN3(IDN2));
        tiers_spinner_secteur.setAdapter(L_LOCN3);
        for (int i = 0; i < tiers_spinner_secteur.getAdapter().getCount(); i++) {
            ListContentSpinner.IDLibelle idLibelle = (ListContentSpinner.IDLibelle) tiers_spinner_secteur.getAdapter().getItem(i);
            if (idLibelle.getId() != null && idLibelle.getId().equals(IDN3)) {
                POSIDN3 = idLibelle.getPosition();
            }
        }
        tiers_spinner_secteur.setSelection(POSIDN3);
    }

    /**
     * Reads the size bits of screenLayout; LARGE or XLARGE counts as a tablet, and NORMAL or SMALL
     * does not.
     */
    public boolean isTablet(Context context) {
        // Large and xlarge screens both count as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }


}
