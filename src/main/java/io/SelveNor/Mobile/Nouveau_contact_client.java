/*
 * Screen for adding a new contact to a client record stored in the local database. The client id
 * arrives in the launch extras, or from the "edit_fich_contact" preferences that onStop fills, and
 * every way out passes it back to Ajout_Nouveau_Contact_Clients. onStart opens the DBAdapter,
 * reads the highest contact id and fills the contact-type spinner; the save control checks that
 * nom and prenom are filled, then Alert asks for confirmation. On OK, Alert inserts a row whose id
 * is one above that maximum and returns to the contact list.
 */
package io.SelveNor.Mobile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import io.SelveNor.Mobile.ContentSpinner.ListContentSpinner;
import io.SelveNor.Mobile.ContentSpinner.SpinAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Only the fields read in onCreate, onStart and Alert take part in saving; the id fields are kept
 * as text and converted to a number only when the client row is looked up.
 */
public class Nouveau_contact_client extends AppCompatActivity {

    Spinner tiers_spinner_type_contact;
    String id_client,id_contact;
    /**
     * Replaced on every onStart and closed in onDestroy, so it is only usable between onStart and
     * the end of the activity.
     */
    DBAdapter db;
    ListContentSpinner content_spinner;
    private EditText nom;
    private EditText prenom;
    private EditText fonction;
    private EditText tel;
    private EditText gsm;
    private EditText mail;
    private EditText fax;
    private EditText edit_contact_notes;
    private Spinner collaborateur;
    private Spinner pays;
    private ImageView call_tel;
    private ImageView call_gsm;
    private ImageView mail_img;
    private ImageView recherche;
    private ImageView position_gps;
    private ImageView img_view_nouveau_contact_client;
    private Intent i_tel;
    private Intent i_gsm;
    private Intent i_mail;
    int RECHERCHE_CODE_TIERS_CONTACT_CLIENT;

    /**
     * Read in onStart; Alert derives the new contact id from it, so a value read while the screen
     * was stopped is refreshed when it comes back.
     */
    int max_contact_id;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nouveau_contact_client);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_nouveau_contact);
        setSupportActionBar(toolbar);

        // Extras take priority; without them the id saved by onStop is used, and the default
        // passed is the field itself, which is still null at this point, so a missing preference
        // leaves id_client null.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            id_client = extra.getString("id_client");
        }
        else {
            SharedPreferences settings = getSharedPreferences("edit_fich_contact", MODE_PRIVATE);
            id_client = settings.getString("shared_id_client", id_client);
        }

        tiers_spinner_type_contact = (Spinner) findViewById(R.id.tiers_spinner_type_contact);
        nom = (EditText) findViewById(R.id.modifier_contact_nom);
        prenom = (EditText) findViewById(R.id.modifier_contact_prenom);
        fonction = (EditText) findViewById(R.id.modifier_contact_fonction);
        tel = (EditText) findViewById(R.id.modifier_contact_tel);
        gsm = (EditText) findViewById(R.id.modifier_contact_gsm);
        mail = (EditText) findViewById(R.id.modifier_contact_mail);
        fax = (EditText) findViewById(R.id.modifier_contact_fax);
        edit_contact_notes = (EditText) findViewById(R.id.edit_contact_notes);
        call_tel = (ImageView) findViewById(R.id.modifier_contact_icon_call_tel);
        call_gsm = (ImageView) findViewById(R.id.modifier_contact_icon_call_gsm);
        mail_img = (ImageView) findViewById(R.id.modifier_contact_icon_mail);
        img_view_nouveau_contact_client =  (ImageView) findViewById(R.id.img_view_nouveau_contact_client);

        // Dials the trimmed office number directly with ACTION_CALL rather than opening the
        // dialer; on Android that action needs the CALL_PHONE permission to start.
        call_tel.setOnClickListener(
                new Button.OnClickListener(){
                    public void onClick(View v) {
                        String nutel = tel.getText().toString().trim();

                        i_tel = new Intent("android.intent.action.CALL", Uri.parse("tel:" + nutel));              //creating new intent and assigning passing action=CALL and assing data
                        startActivity(i_tel);              //call startactivity to launch calling application


                    }
                }
        );

        // Same as the office-number handler but uses the mobile field.
        call_gsm.setOnClickListener(
                new Button.OnClickListener(){
                    public void onClick(View v) {
                        String nutel = gsm.getText().toString().trim();

                        i_gsm = new Intent("android.intent.action.CALL", Uri.parse("tel:" + nutel));              //creating new intent and assigning passing action=CALL and assing data
                        startActivity(i_gsm);              //call startactivity to launch calling application


                    }
                }
        );

        mail_img.setOnClickListener(
                new Button.OnClickListener(){
                    public void onClick(View v) {

                        // The message/rfc822 type narrows the chooser to apps that handle e-mail,
                        // and EXTRA_EMAIL takes an array, so the single address is wrapped in one.
                        i_mail = new Intent(android.content.Intent.ACTION_SEND);
                        i_mail.setType("message/rfc822");
                        i_mail.putExtra(Intent.EXTRA_EMAIL, new String[]{mail.getText().toString().trim()});
                        startActivity(Intent.createChooser(i_mail, "Choose an Email client :"));               //let the user pick an e-mail application


                    }
                }
        );

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Button fab = (Button) findViewById(R.id.fab_nouveau_contact_client);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nom is checked before prenom, so with both empty only the nom error shows; the
                // keyboard is hidden through the focused view's window token, and the null check
                // covers the case where no view has focus.
                if (nom.getText().toString().trim().length() == 0 ) {
                    View v = Nouveau_contact_client.this.getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) Nouveau_contact_client.this.getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    nom.requestFocus();
                    nom.setError("Le nom est obligatoire");
                }
                else if (prenom.getText().toString().trim().length() == 0 ) {
                    View v = Nouveau_contact_client.this.getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) Nouveau_contact_client.this.getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    prenom.requestFocus();
                    prenom.setError("Le prénom est obligatoire");
                }
                else{
                    // Validation only gates the confirmation dialog; nothing is written until OK
                    // is pressed there.
                    Alert();
                }

            }

        });

        // Same checks as the button above; the block at the end of onCreate keeps only one of the
        // two controls visible.
        img_view_nouveau_contact_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nom.getText().toString().trim().length() == 0 ) {
                    View v = Nouveau_contact_client.this.getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) Nouveau_contact_client.this.getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    nom.requestFocus();
                    nom.setError("Le nom est obligatoire");
                }
                else if (prenom.getText().toString().trim().length() == 0 ){
                    View v = Nouveau_contact_client.this.getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) Nouveau_contact_client.this.getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    prenom.requestFocus();
                    prenom.setError("Le prénom est obligatoire");
                }
                else{
                    Alert();
                }

            }


        });

        // Large and xlarge screens are locked to landscape and save with the button, while smaller
        // screens hide the button and save with the image.
        if(isTablet(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            img_view_nouveau_contact_client.setVisibility(View.GONE);

        }else {
            fab.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onStop(){
        super.onStop();
        SharedPreferences settings = getSharedPreferences("edit_fich_contact", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_id_client", id_client);
        editor.commit();
    }
    @Override
    protected void onStart(){
        super.onStart();

        // onStart runs again after every onStop, so the previous adapter is closed before a new
        // one is opened.
        if (db != null) {
            db.close();
        }
        db = new DBAdapter(this);
        db.open();
        content_spinner = new ListContentSpinner(db);


        max_contact_id = db.getMaxContactIdTiers();


        // The first entry of this list acts as the empty choice; Alert maps position 0 to a null
        // type id.
        SpinAdapter L_CCONTACTTYPE = new SpinAdapter(this, -1, content_spinner.ListCONTACTTYPE());
        tiers_spinner_type_contact.setAdapter(L_CCONTACTTYPE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        Intent i = new Intent(Nouveau_contact_client.this, Ajout_Nouveau_Contact_Clients.class) ;
        i.putExtra("id_client",id_client);
        startActivity(i);


    }



    /**
     * The toolbar up arrow follows the same path as the back key; other items go to the default
     * handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == android.R.id.home) {
            finish();
            Intent i = new Intent(Nouveau_contact_client.this, Ajout_Nouveau_Contact_Clients.class) ;
            i.putExtra("id_client",id_client);
            startActivity(i);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }
    /**
     * Builds the confirmation dialog; all reading of fields and the insert happen inside the OK
     * listener, so they use the field values at the moment OK is pressed.
     */
    public void Alert(){
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Ajouter");
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage("Vous voulez ajouter ce contact");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Creation timestamp as date, a space, then time with milliseconds.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
                String datecreate = df.format(Calendar.getInstance().getTime());

                // The client row is read only to copy its TIRSOCIETE company name into the
                // contact; moveToFirst is called before reading, and the result depends on a row
                // existing for this id.
                Cursor info_client = db.recupererInfoTiers(Integer.valueOf(id_client));

                info_client.moveToFirst();


                String COTYPEID, COEMAIL, NOTES, COGSM, COTEL, COFONCTION, COFAX, NOM, PRENOM;

                // The selected item is cast to IDLibelle, so the spinner's adapter must hold that
                // type.
                ListContentSpinner.IDLibelle contType = (ListContentSpinner.IDLibelle)tiers_spinner_type_contact.getSelectedItem();
                if (contType.getPosition() == 0){
                    COTYPEID = null;
                }else {
                    COTYPEID = contType.getId();
                }


                // Each text field is trimmed, and an empty result becomes null so the database
                // gets NULL instead of an empty string.
                if (nom.getText().toString().trim().length() == 0) {
                    NOM = null;
                }else {
                    NOM = nom.getText().toString().trim();
                    NOM = nom.getText().toString().trim();
                }
                if (prenom.getText().toString().trim().length() == 0) {
                    PRENOM = null;
                }else {
                    PRENOM = prenom.getText().toString().trim();
                }

                if (fonction.getText().toString().trim().length() == 0) {
                    COFONCTION = null;
                }else {
                    COFONCTION = fonction.getText().toString().trim();
                }

                if (tel.getText().toString().trim().length() == 0) {
                    COTEL = null;
                }else {
                    COTEL = tel.getText().toString().trim();
                }

                if (fax.getText().toString().trim().length() == 0) {
                    COFAX = null;
                }else {
                    COFAX = fax.getText().toString().trim();
                }

                if (gsm.getText().toString().trim().length() == 0) {
                    COGSM = null;
                }else {
                    COGSM = gsm.getText().toString().trim();
                }

                if (mail.getText().toString().trim().length() == 0) {
                    COEMAIL = null;
                }else {
                    COEMAIL = mail.getText().toString().trim();
                }

                if (edit_contact_notes.getText().toString().trim().length() == 0) {
                    NOTES = null;
                }else {
                    NOTES = edit_contact_notes.getText().toString().trim();
                }

                // Example: with a highest id of 41 read in onStart, the new contact gets id 42 and
                // the code "CT42".
                int newcontid = max_contact_id + 1;


                // Stores the contact under id_client with the client's company name, the chosen
                // type, the cleaned fields, the logged-in user from
                // CreationMenuNavigationDrawer.Login as creator and datecreate as creation time.
                db.insertcontactTiers(1,newcontid,"CT"+newcontid,id_client,"2",info_client.getString(info_client.getColumnIndex("TIRSOCIETE")),
                        COTYPEID,NOM,PRENOM,COFONCTION,COTEL,COFAX,null,COGSM,COEMAIL,null,NOTES,
                        null,CreationMenuNavigationDrawer.Login,datecreate,null);
                // Closed only after getString has read the company name, since the cursor must
                // stay open while its columns are read.
                info_client.close();

                // After the insert the screen ends and the list reopens for the same client, where
                // the new contact can be seen.
                finish();
                Intent i = new Intent(Nouveau_contact_client.this, Ajout_Nouveau_Contact_Clients.class) ;
                i.putExtra("id_client",id_client);
                startActivity(i);


            }
        });
        // Annuler only closes the dialog; the entered fields stay as they are and nothing is
        // saved.
        dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
        return;

    }
    /**
     * Masks the size bits of screenLayout; large or xlarge counts as a tablet, while normal and
     * small sizes return false.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
}
