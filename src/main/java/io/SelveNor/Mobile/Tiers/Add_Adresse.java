/*
 * Collects a new delivery address for a client or prospect (tiers) and inserts it into the local
 * database through DBAdapter. onCreate reads the tiers id and two navigation keys, opens the
 * database and wires the views, and onStart fills the three cascading location spinners
 * (gouvernorat, délégation, secteur). The user types the address or picks it on the GPS screen,
 * whose result fills the fields. Validate_Add_Adr checks the required inputs, and Alert_validation
 * asks for confirmation, inserts the row, and returns to the list named by index. onStop saves the
 * ids to shared preferences so onCreate can restore them when no extras arrive.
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
import android.view.MenuItem;
import android.view.View;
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

/**
 * Activity screen for adding one delivery address. The database handle opened in onCreate is
 * shared by the spinner lists, the insert and the truck lookup, and it stays open until onDestroy
 * closes it.
 */
public class Add_Adresse extends AppCompatActivity {
    /**
     * img_view_fab_adresse_livraison is the phone validate button, and voir_pos_Tiers opens the
     * GPS position picker.
     */
    ImageView img_spinner_deleg, img_view_fab_adresse_livraison, voir_pos_Tiers;
    /**
     * Supplies the gouvernorat, délégation and secteur lists as IDLibelle items read through db.
     */
    ListContentSpinner content_spinner;
    DBAdapter db;
    /**
     * id_client is the tiers id the address belongs to. index names the list screen to return to,
     * and indexini is passed on to that screen as its own INDEX extra.
     */
    String id_client, indexini, index;
    ScrollView scroll_view;
    /**
     * The error TextViews get setError("") to show an error marker when a level is missing and
     * setError(null) to clear it once a real item is chosen. The tv_error_* and tvInvisibleError*
     * fields point at the same three views.
     */
    TextView tiers_laltitude, tiers_longitude, tvInvisibleErrorGouvernorat, tvInvisibleErrorDelegation, tvInvisibleErrorSecteur, tv_error_gouvernorat, tv_error_delegation, tv_error_secteur;
    /**
     * Text validate button, shown only on tablets.
     */
    Button fab_adresse_livraison;
    /**
     * Billing-address fields, filled by hand or from the GPS picker result; empty ones are stored
     * as null.
     */
    EditText edit_tiers_adresse_facturation, edit_tiers_ville, edit_tiers_codepostal, edit_tiers_pays;
    Spinner tiers_spinner_gouvernorat, tiers_spinner_delegation, tiers_spinner_secteur;
    /**
     * Delivery-day checkboxes; each becomes a "1" or "0" flag in the inserted row.
     */
    private CheckBox TIRISDIMANCHE,TIRISLUNDI,TIRISMARDI,TIRISMERCREDI,TIRISJEUDI,TIRISVENDREDI,TIRISSAMEDI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__adresse);

        // Add Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Display the back Home in action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Get id_client and navigation indexes from the extras or the saved preferences
        Bundle extra = getIntent().getExtras();
        // Extras win over saved preferences. The extra key for the tiers id here is "TIRID", while
        // the list screens are started with "id_client".
        if (extra != null) {
            id_client = extra.getString("TIRID");
            indexini = extra.getString("INDEXINI");
            index = extra.getString("INDEX");
        } else {
            // Used when the screen is opened without extras. It reads back the values onStop wrote
            // under the same names.
            SharedPreferences settings = getSharedPreferences("SHARED", Context.MODE_PRIVATE);
            // The fields are still null at this point, so a missing SHARED_TIRID gives a null
            // id_client. A missing SHARED_INDEXINI falls back to the id_client just read.
            id_client = settings.getString("SHARED_TIRID", id_client);
            indexini = settings.getString("SHARED_INDEXINI", id_client);
            index = settings.getString("SHARED_INDEX", index);
        }

        // Open Data Base
        db = new DBAdapter(this);
        // The database must be open before ListContentSpinner and onStart query it.
        db.open();

        // Built once here; onStart calls it on every start to rebuild the spinner adapters.
        content_spinner = new ListContentSpinner(db);

        // Init Components

        //Image en spinner delegation
        img_spinner_deleg = findViewById(R.id.img_spinner_deleg);

        //Initialisation de ScrollView
        scroll_view = findViewById(R.id.scroll_view);

        //Voire position GPS
        voir_pos_Tiers = findViewById(R.id.voir_pos_Tiers);

        //Button  Adresse livraison
        fab_adresse_livraison = findViewById(R.id.fab_adresse_livraison);

        //EditText
        edit_tiers_adresse_facturation = findViewById(R.id.edit_tiers_adresse_facturation);
        edit_tiers_ville = findViewById(R.id.edit_tiers_ville);
        edit_tiers_codepostal = findViewById(R.id.edit_tiers_codepostal);
        edit_tiers_pays = findViewById(R.id.edit_tiers_pays);
        tiers_laltitude = findViewById(R.id.tiers_laltitude);
        tiers_longitude = findViewById(R.id.tiers_longitude);

        //les messages d'errerur en gouvernorat, délégation et secteur
        tv_error_gouvernorat = findViewById(R.id.tvInvisibleErrorGouvernorat);
        // The three error views are looked up twice, into the tv_error_* and tvInvisibleError*
        // fields.
        tv_error_delegation = findViewById(R.id.tvInvisibleErrorDelegation);
        tv_error_secteur = findViewById(R.id.tvInvisibleErrorSecteur);
        tvInvisibleErrorGouvernorat = findViewById(R.id.tvInvisibleErrorGouvernorat);
        tvInvisibleErrorDelegation = findViewById(R.id.tvInvisibleErrorDelegation);
        tvInvisibleErrorSecteur = findViewById(R.id.tvInvisibleErrorSecteur);

        //Spinner gouvernorat, délégation et secteur

        tiers_spinner_gouvernorat = findViewById(R.id.tiers_spinner_gouvernorat);
        tiers_spinner_delegation = findViewById(R.id.tiers_spinner_delegation);
        tiers_spinner_secteur = findViewById(R.id.tiers_spinner_secteur);

        //Image button view Adresse de livraison
        img_view_fab_adresse_livraison = findViewById(R.id.img_view_fab_adresse_livraison);
        //Recuperation des CheckBox
        TIRISDIMANCHE = findViewById(R.id.checkbox_dimanche);
        TIRISLUNDI = findViewById(R.id.checkbox_lundi);
        TIRISMARDI = findViewById(R.id.checkbox_mardi);
        TIRISMERCREDI = findViewById(R.id.checkbox_mercredi);
        TIRISJEUDI = findViewById(R.id.checkbox_jeudi);
        TIRISVENDREDI = findViewById(R.id.checkbox_vendredi);
        TIRISSAMEDI = findViewById(R.id.checkbox_samedi);

        //Initialisation des EditText avec set touch mode
        InitEditText();

        //Validate button Adresse livraison
        fab_adresse_livraison.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text button and the image button run the same validation.
                Validate_Add_Adr();
            }
        });
        img_view_fab_adresse_livraison.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Validate_Add_Adr();
            }
        });

        //Voire adresse GPS de client
        voir_pos_Tiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is the one onActivityResult checks to read the picked address and
                // coordinates.
                Intent pos_adresse = new Intent(Add_Adresse.this, Pos_nouveau_adresse.class);
                startActivityForResult(pos_adresse, 1);
            }
        });
        // Tablets are locked to landscape and keep the text button. Phones hide it and keep the
        // image button, and both run the same validation.
        if (isTablet(this)) {
            // Forcing landscape can make the activity restart, which runs onCreate again with the
            // same intent.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            img_view_fab_adresse_livraison.setVisibility(View.GONE);
        } else {
            fab_adresse_livraison.setVisibility(View.GONE);
        }
    }

    //Validation des champs

    public void Validate_Add_Adr() {
        // All three spinner items are IDLibelle objects. Only gouv and dele are read below.
        ListContentSpinner.IDLibelle  gouv = (ListContentSpinner.IDLibelle) tiers_spinner_gouvernorat.getSelectedItem();
        ListContentSpinner.IDLibelle dele = (ListContentSpinner.IDLibelle) tiers_spinner_delegation.getSelectedItem();
        ListContentSpinner.IDLibelle  selectedItem = (ListContentSpinner.IDLibelle) tiers_spinner_secteur.getSelectedItem();

        // The checks run in order and stop at the first failure: the address line, then
        // gouvernorat, then délégation. Only when all pass is the confirmation dialog shown.
        if (edit_tiers_adresse_facturation.getText().toString().trim().length() == 0) {
            // The keyboard is hidden through the token of whichever view has focus. With no
            // focused view, this step is skipped.
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            edit_tiers_adresse_facturation.requestFocus();
            // Focusable-in-touch-mode is switched on so the field can take focus and show its
            // setError message.
            edit_tiers_adresse_facturation.setFocusableInTouchMode(true);
            edit_tiers_adresse_facturation.setError("Ce champ est obligatoire");
        } else {
            // A missing level is detected by comparing the label with the placeholder text. The
            // comparison must match the text in ListContentSpinner's placeholder item exactly.
            if (gouv.getLibelle().equals("Selectionnez gouvernorat")) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Posting the scroll runs it after the current layout pass, so the view scrolls to
                // the bottom where the location spinners and their error markers sit.
                scroll_view.post(new Runnable() {
                    @Override
                    public void run() {
                        scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                // An empty error string still shows the error icon on the TextView. The
                // gouvernorat listener clears it with setError(null).
                tv_error_gouvernorat.setError("");
                showToast("Le niveau 1 de la répartition géographique est obligatoire");
            } else {
                if (dele.getLibelle().equals("Selectionnez délégation")) {
                    View view = getCurrentFocus();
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
                    // Cleared by the délégation listener once a real délégation is chosen.
                    tv_error_delegation.setError("");
                    showToast("Le niveau 2 de la répartition géographique est obligatoire");
                } else {
                    // Reached only when the address line is non-blank and neither level 1 nor
                    // level 2 holds its placeholder.
                    Alert_validation();
                }
            }
        }
    }


    /*-----------------------------------Start Fonction Show Toast----------------------------------*/
    public void showToast(String msg) {
        // Inflates a custom toast layout and puts msg into its text view. The toast is shown long,
        // centred at the bottom, 60 pixels above the edge.
        Context context = getApplicationContext();
        View customToastroot = getLayoutInflater().inflate(R.layout.layout_customer_toast, null);
        TextView title_toast = customToastroot.findViewById(R.id.textViewToast);
        title_toast.setText(msg);
        Toast customtoast = new Toast(context);
        customtoast.setView(customToastroot); //setting the view of custom toast layout
        customtoast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 60);
        customtoast.setDuration(Toast.LENGTH_LONG);
        customtoast.show();
    }
    /*-----------------------------------Fin Fonction Show Toast------------------------------------*/


    /*-----------------------------------Start put data heading-------------------------------------*/

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        // Only a successful result from request code 1 (the GPS picker) is read. Cancelled results
        // leave the fields unchanged.
        if (resultcode == Activity.RESULT_OK) {
            if (requestcode == 1) {
                // Get String datas
                String lal = data.getExtras().getString("laltitude_client");
                // The coordinates go into read-only TextViews, and the insert later reads them
                // back from there as text.
                String lng = data.getExtras().getString("longitude_client");

                // Street, city, postcode and country overwrite whatever was typed in the four
                // fields.
                String rue_fa = data.getExtras().getString("Rue");
                String ville_fa = data.getExtras().getString("city");
                String codepostal_fa = data.getExtras().getString("codepostal");
                String pays_fa = data.getExtras().getString("country");
                // Set heading adresse GPS
                edit_tiers_adresse_facturation.setText(rue_fa);
                edit_tiers_ville.setText(ville_fa);
                edit_tiers_codepostal.setText(codepostal_fa);
                edit_tiers_pays.setText(pays_fa);
                tiers_longitude.setText(lng);
                tiers_laltitude.setText(lal);
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Writes the same three keys that onCreate reads when it is started without extras.
        SharedPreferences settings = getSharedPreferences("SHARED", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("SHARED_TIRID", id_client);
        editor.putString("SHARED_INDEXINI", indexini);
        editor.putString("SHARED_INDEX", index);
        // commit writes synchronously, so the values are stored before onStop returns.
        editor.commit();
    }

    /*-------------------------------------------------Fin Put Data----------------------------------*/

    /*-------------------------------------------------Start Message Validation----------------------*/

    public void Alert_validation() {
        // Confirmation dialog. OK builds and inserts the address row and then navigates away;
        // Annuler only dismisses the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(Add_Adresse.this);
        dialog.setIcon(io.SelveNor.Mobile.R.drawable.ic_error_black);
        dialog.setTitle("Validation");
        dialog.setMessage(io.SelveNor.Mobile.R.string.alert_validation_contact_liv_client)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        /* ---********************************* Start insrt liv Client-------------*/
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
                        // The pattern gives the date, a space, then the time with milliseconds.
                        // The result is the creation timestamp passed to the insert.
                        String datecreate = df.format(Calendar.getInstance().getTime());
                        df.format(Calendar.getInstance().getTime());
                        // Spinner selections are read again at confirmation time, so the stored
                        // ids match what is on screen when OK is pressed.
                        ListContentSpinner.IDLibelle gouvernorat = (ListContentSpinner.IDLibelle) tiers_spinner_gouvernorat.getSelectedItem();
                        ListContentSpinner.IDLibelle delegation = (ListContentSpinner.IDLibelle) tiers_spinner_delegation.getSelectedItem();
                        ListContentSpinner.IDLibelle secteur = (ListContentSpinner.IDLibelle) tiers_spinner_secteur.getSelectedItem();
                        String IDN1 = gouvernorat.getId();
                        String IDN2 = delegation.getId();
                        // secteur is not validated, so IDN3 is whatever item the sector spinner
                        // shows, including its placeholder.
                        String IDN3 = secteur.getId();
                        String DEPIDREC = null;
                        // DEPIDREC takes the DEPID column of the first truck-info row. It stays
                        // null when the cursor is empty.
                        Cursor infoCamion = db.reccupererInfoCamion();
                        infoCamion.moveToFirst();
                        if (infoCamion.getCount() > 0)

                            DEPIDREC = infoCamion.getString(infoCamion.getColumnIndex("DEPID"));
                        // Closed right away, since only one value is needed from the cursor.
                        infoCamion.close();
                        // Each day flag is "1" if its box is checked and "0" otherwise. For
                        // example, checking only lundi and vendredi gives
                        // "0","1","0","0","0","1","0" in Sunday-to-Saturday order.
                        String is_dimanche="0";
                        if(TIRISDIMANCHE.isChecked())
                            is_dimanche = "1";
                        String is_lundi="0";
                        if(TIRISLUNDI.isChecked())
                            is_lundi = "1";
                        String is_mardi="0";
                        if(TIRISMARDI.isChecked())
                            is_mardi = "1";
                        String is_mercredi="0";
                        if(TIRISMERCREDI.isChecked())
                            is_mercredi = "1";
                        String is_jeudi="0";
                        if(TIRISJEUDI.isChecked())
                            is_jeudi = "1";
                        String is_vendredi="0";
                        if(TIRISVENDREDI.isChecked())
                            is_vendredi = "1";
                        String is_samedi="0";
                        if(TIRISSAMEDI.isChecked())
                            is_samedi = "1";
                        int newadrid;
                        // The new id is the current maximum address id plus one. For example, a
                        // maximum of 41 gives id 42 and the address code "A42".
                        newadrid = db.getMaxAdrlivIdTiers() + 1;

                        String ligne1, codepostal, ville, pays;
                        // Each text field is trimmed, and a blank one is stored as null instead of
                        // an empty string. For example, "  Tunis " becomes "Tunis", and "   "
                        // becomes null.
                        if (edit_tiers_adresse_facturation.getText().toString().trim().length() == 0) {
                            ligne1 = null;
                        } else {
                            ligne1 = edit_tiers_adresse_facturation.getText().toString().trim();
                        }
                        if (edit_tiers_codepostal.getText().toString().trim().length() == 0) {
                            codepostal = null;
                        } else {
                            codepostal = edit_tiers_codepostal.getText().toString().trim();
                        }
                        if (edit_tiers_ville.getText().toString().trim().length() == 0) {
                            ville = null;
                        } else {
                            ville = edit_tiers_ville.getText().toString().trim();
                        }
                        if (edit_tiers_pays.getText().toString().trim().length() == 0) {
                            pays = null;
                        } else {
                            pays = edit_tiers_pays.getText().toString().trim();
                        }
                        //Insertion Adresse de livraison
                        db.insertAdrLivTiers(1, newadrid, "A" + String.valueOf(newadrid), id_client, "2",ligne1,null, null, codepostal, ville, pays,
                                null,null, null, null, tiers_laltitude.getText().toString().trim(),tiers_longitude.getText().toString().trim(), "0", "0",
                                "1", IDN1, IDN2,IDN3,null, is_dimanche, is_lundi, is_mardi, is_mercredi, is_jeudi,  is_vendredi, is_samedi, DEPIDREC, null, null, CreationMenuNavigationDrawer.Login, datecreate, null);
                        // Chooses the return screen after the insert. Both list screens get
                        // id_client and indexini. Any other index value just finishes, returning
                        // to whatever is below on the back stack.
                        if(index.equals("Adresse_Livraison_Clients")){
                            Intent i = new Intent(Add_Adresse.this, Adresse_Livraison_Clients.class);
                            i.putExtra("id_client", id_client);
                            i.putExtra("INDEX", indexini);
                            startActivity(i);
                            finish();
                        } else
                        if (index.equals("Adresse_Livraison_Prospect")) {
                            Intent i = new Intent(Add_Adresse.this, Adresse_Livraison_Prospect.class);
                            i.putExtra("id_client", id_client);
                            i.putExtra("INDEX", indexini);
                            startActivity(i);
                            finish();
                        } else {
                            finish();
                        }
                    }
                })

                .setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                    // Cancel leaves the form and its values as they were.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

    }
    /*-------------------------------------------------Fin Message Validation--------------------------*/

    /*-----------------------------------------Start assign current activity to parent activity------*/

    //Return to the calling list on back
    @Override
    public void onBackPressed() {
        // Back follows the same routing as the OK button. It starts the matching list screen
        // explicitly instead of relying on the back stack.
        if(index.equals("Adresse_Livraison_Clients")){
            Intent i = new Intent(Add_Adresse.this, Adresse_Livraison_Clients.class);
            i.putExtra("id_client", id_client);
            i.putExtra("INDEX", indexini);
            startActivity(i);
            finish();
        } else
        if (index.equals("Adresse_Livraison_Prospect")) {
            Intent i = new Intent(Add_Adresse.this, Adresse_Livraison_Prospect.class);
            i.putExtra("id_client", id_client);
            i.putExtra("INDEX", indexini);
            startActivity(i);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Only the toolbar home arrow is handled here, with the same routing as back. Other items
        // go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                if(index.equals("Adresse_Livraison_Clients")){
                    Intent i = new Intent(Add_Adresse.this, Adresse_Livraison_Clients.class);
                    i.putExtra("id_client", id_client);
                    i.putExtra("INDEX", indexini);
                    startActivity(i);
                    finish();
                } else
                if (index.equals("Adresse_Livraison_Prospect")) {
                    Intent i = new Intent(Add_Adresse.this, Adresse_Livraison_Prospect.class);
                    i.putExtra("id_client", id_client);
                    i.putExtra("INDEX", indexini);
                    startActivity(i);
                    finish();
                } else {
                    finish();
                }
                // Returning true marks the home event as consumed.
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /*-----------------------------------------Fin assign current activity to parent activity---------*/



    /*-----------------------------------------Start create spinner in onStart------------------------*/

    @Override
    protected void onStart() {
        // Runs on every start, including the return from the GPS screen. Each time, the three
        // spinners get new adapters, so earlier location choices are replaced by the gouvernorat
        // list and the empty délégation and secteur lists.
        super.onStart();
        //spinner Locations
        //gouvernorat
        SpinAdapter L_LOCN1 = new SpinAdapter(this, -1, content_spinner.ListLOCN1());
        // Resource -1 is passed for the lists with real entries, and R.layout.content_spinner for
        // the empty placeholder lists.
        tiers_spinner_gouvernorat.setAdapter(L_LOCN1);
        //délégation
        SpinAdapter L_Delegation_Vide = new SpinAdapter(this, R.layout.content_spinner, content_spinner.ListDelegationVide());
        tiers_spinner_delegation.setAdapter(L_Delegation_Vide);
        //secteur
        SpinAdapter L_SectVide = new SpinAdapter(this, R.layout.content_spinner, content_spinner.ListSecteurVide());
        tiers_spinner_secteur.setAdapter(L_SectVide);

        /*------------------------start select defaut item spinner gouvernorat-----------------*/

        tiers_spinner_gouvernorat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a real gouvernorat loads the délégations filtered by its id and empties
                // the sector list, so no sector from an earlier délégation stays selected. Going
                // back to the placeholder empties both lower lists.
                ListContentSpinner.IDLibelle gouvernorat = (ListContentSpinner.IDLibelle) tiers_spinner_gouvernorat.getSelectedItem();
                if (!gouvernorat.getLibelle().equals("Selectionnez gouvernorat")) {
                    //content spinner délégation
                    SpinAdapter L_LOCN2 = new SpinAdapter(Add_Adresse.this, -1, content_spinner.ListLOCN2(gouvernorat.getId()));
                    tiers_spinner_delegation.setAdapter(L_LOCN2);
                    //Set text vide secteur
                    SpinAdapter L_SectVide = new SpinAdapter(Add_Adresse.this, R.layout.content_spinner, content_spinner.ListSecteurVide());
                    tiers_spinner_secteur.setAdapter(L_SectVide);
                    // Clears the error marker set by Validate_Add_Adr once a real gouvernorat is
                    // selected.
                    tv_error_gouvernorat.setError(null);
                } else {
                    SpinAdapter L_Delegation_Vide = new SpinAdapter(Add_Adresse.this, R.layout.content_spinner, content_spinner.ListDelegationVide());
                    tiers_spinner_delegation.setAdapter(L_Delegation_Vide);
                    //Set text vide secteur
                    SpinAdapter L_SectVide = new SpinAdapter(Add_Adresse.this, R.layout.content_spinner, content_spinner.ListSecteurVide());
                    tiers_spinner_secteur.setAdapter(L_SectVide);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /*------------------------start select defaut item spinner deleg-----------------*/
        tiers_spinner_delegation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A real délégation loads the sectors filtered by its id. The placeholder empties
                // the sector list again.
                ListContentSpinner.IDLibelle delegations = (ListContentSpinner.IDLibelle) tiers_spinner_delegation.getSelectedItem();
                if (!delegations.getLibelle().equals("Selectionnez délégation")) {
                    SpinAdapter L_LOCN3 = new SpinAdapter(Add_Adresse.this, -1, content_spinner.ListLOCN3(delegations.getId()));
                    tiers_spinner_secteur.setAdapter(L_LOCN3);
                    tv_error_delegation.setError(null);
                } else {
                    SpinAdapter L_SectVide = new SpinAdapter(Add_Adresse.this, R.layout.content_spinner, content_spinner.ListSecteurVide());
                    tiers_spinner_secteur.setAdapter(L_SectVide);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        /*------------------------start select defaut item spinner sect-----------------*/
        tiers_spinner_secteur.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Sector choice only clears the sector error marker; it changes no other list.
                ListContentSpinner.IDLibelle secteurs = (ListContentSpinner.IDLibelle) tiers_spinner_secteur.getSelectedItem();
                if (!secteurs.getLibelle().equals("Selectionnez secteur")) {
                    tv_error_secteur.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /*-----------------------------------------Start onDestroy------------------------------------*/

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate. No spinner list or insert may run after this.
        super.onDestroy();
        // Close database
        db.close();
    }

    /*-----------------------------------------Fin onDestroy--------------------------------------*/

    /*-----------------------------------------Start Initialisation EditText----------------------*/

    public void InitEditText() {
        // Each of the four fields gets the same click handler. It first makes all four focusable
        // in touch mode, then moves focus to the field that was tapped, so one tap is enough to
        // start typing.
        edit_tiers_adresse_facturation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFocusableInTouchModeTrue();
                edit_tiers_adresse_facturation.requestFocus();
            }
        });

        edit_tiers_ville.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFocusableInTouchModeTrue();
                edit_tiers_ville.requestFocus();
            }
        });
        edit_tiers_codepostal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFocusableInTouchModeTrue();
                edit_tiers_codepostal.requestFocus();
            }
        });
        edit_tiers_pays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFocusableInTouchModeTrue();
                edit_tiers_pays.requestFocus();
            }
        });
    }
    /*------------------------Start setFocusable------------------------------------------*/

    //setFocusableInTouchmode(true)
    public void setFocusableInTouchModeTrue(){
        // Lets all four address fields take focus from a touch. Called before each requestFocus in
        // the click handlers.
        edit_tiers_adresse_facturation.setFocusableInTouchMode(true);
        edit_tiers_ville.setFocusableInTouchMode(true);
        edit_tiers_codepostal.setFocusableInTouchMode(true);
        edit_tiers_pays.setFocusableInTouchMode(true);
    }
    //setFocusableInTouchmode(false)
    public void setFocusableInTouchModeFalse(){
        // Makes all four fields unable to take focus, drops any current focus, and sets the
        // keyboard action to Done.
        edit_tiers_adresse_facturation.setFocusableInTouchMode(false);
        edit_tiers_adresse_facturation.setFocusable(false);
        edit_tiers_adresse_facturation.clearFocus();
        edit_tiers_adresse_facturation.setImeOptions(EditorInfo.IME_ACTION_DONE);

        edit_tiers_ville.setFocusableInTouchMode(false);
        edit_tiers_ville.setFocusable(false);
        edit_tiers_ville.clearFocus();
        edit_tiers_ville.setImeOptions(EditorInfo.IME_ACTION_DONE);

        edit_tiers_codepostal.setFocusableInTouchMode(false);
        edit_tiers_codepostal.setFocusable(false);
        edit_tiers_codepostal.clearFocus();
        edit_tiers_codepostal.setImeOptions(EditorInfo.IME_ACTION_DONE);

        edit_tiers_pays.setFocusableInTouchMode(false);
        edit_tiers_pays.setFocusable(false);
        edit_tiers_pays.clearFocus();
        edit_tiers_pays.setImeOptions(EditorInfo.IME_ACTION_DONE);


        // toggleSoftInput flips the keyboard state: it shows the keyboard if hidden and hides it
        // if shown, so the result depends on the state before the call.
        InputMethodManager imm = (InputMethodManager) getSystemService(Add_Adresse.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
/*------------------------Fin setFocusable------------------------------------------*/

    /*-----------------------------------Start Fonction isTablet------------------------------------*/
    public boolean isTablet(Context context) {
        // screenLayout masked with SCREENLAYOUT_SIZE_MASK gives the screen size class. Both large and extra-large screens count as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        // Normal and small size classes return false, so phones keep the image button and the free
        // orientation.
        return (xlarge || large);
    }
    /*-----------------------------------Fin Fonction isTablet--------------------------------------*/



}
