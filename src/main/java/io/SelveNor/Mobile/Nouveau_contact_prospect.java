/*
 * Lets the user add a contact to a client, checks that last and first name are filled, asks for
 * confirmation, then inserts the contact into the local database and reopens
 * Ajout_Nouveau_Contact_Prospect for the same client. The client id comes from the launching
 * intent, or from the "edit_fich_contact" preferences that onStop writes when the activity is
 * recreated without extras. onStart opens the database, reads the current highest contact id and
 * fills the contact-type spinner, so the insert in Alert depends on onStart having run. Tablets
 * are locked to landscape and use the button to save; phones hide it and use the image view
 * instead.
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

public class Nouveau_contact_prospect extends AppCompatActivity {

    /**
     * id_client holds a numeric id as text; Alert parses it with Integer.valueOf before the
     * database lookups.
     */
    String id_contact,id_client,code_client,name_client;
    private EditText nom,prenom,fonction,tel,gsm,mail,fax,edit_contact_notes;
    Spinner tiers_spinner_type_contact;
    /**
     * Read fresh in each onStart; the new contact gets this value plus one, for example 41 gives
     * id 42 and code "CT42".
     */
    int max_contact_id;
    ListContentSpinner content_spinner;
    private ImageView call_tel,call_gsm,mail_img;
    private Intent i_tel,i_gsm,i_mail;

    private ImageView img_view_nouveau_contact_prospect;

    /**
     * Opened in onStart and closed in onDestroy; every database call in Alert uses this instance.
     */
    DBAdapter db ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nouveau_contact_prospect);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_nouveau_contact_prospect);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        // When extras are present but lack "id_client", getString returns null, and the preference
        // fallback below is not used.
        if (extras != null) {
            id_client= extras.getString("id_client");
        }else {

            SharedPreferences settings = getSharedPreferences("edit_fich_contact", Context.MODE_PRIVATE);
            // The default is the field's current value, which is null on a fresh create, so a
            // missing preference leaves id_client null.
            id_client = settings.getString("shared_id_client", id_client);
        }

        tiers_spinner_type_contact = (Spinner) findViewById(R.id.tiers_spinner_type_contact);

        nom = (EditText)findViewById(R.id.modifier_contact_nom);
        prenom = (EditText)findViewById(R.id.modifier_contact_prenom);
        fonction = (EditText)findViewById(R.id.modifier_contact_fonction);
        tel = (EditText)findViewById(R.id.modifier_contact_tel);
        gsm = (EditText)findViewById(R.id.modifier_contact_gsm);
        mail = (EditText)findViewById(R.id.modifier_contact_mail);
        fax = (EditText)findViewById(R.id.modifier_contact_fax);
        edit_contact_notes = (EditText)findViewById(R.id.edit_contact_notes);

        call_tel = (ImageView) findViewById(R.id.modifier_contact_icon_call_tel);
        call_gsm = (ImageView) findViewById(R.id.modifier_contact_icon_call_gsm);
        mail_img = (ImageView) findViewById(R.id.modifier_contact_icon_mail);
        img_view_nouveau_contact_prospect =  (ImageView)findViewById(R.id.img_view_nouveau_contact_prospect);

        // ACTION_CALL dials the number directly instead of opening the dialer, which Android
        // allows only with the CALL_PHONE permission.
        call_tel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String nutel = tel.getText().toString().trim();
                i_tel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+nutel));
                startActivity(i_tel);
            }
        });
        call_gsm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String nutel = gsm.getText().toString().trim();
                i_gsm = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+nutel));
                startActivity(i_gsm);
            }
        });
        mail_img.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The "message/rfc822" type limits the chooser to apps that handle email, and
                // EXTRA_EMAIL takes an array holding the single typed address.
                i_mail = new Intent(Intent.ACTION_SEND);
                i_mail.setType("message/rfc822");
                i_mail.putExtra(Intent.EXTRA_EMAIL,new String[]{mail.getText().toString().trim()});
                startActivity(Intent.createChooser(i_mail,"Choose an Email client :"));
            }
        });
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        final Button fab = (Button) findViewById(R.id.fab_nouveau_contact_prospect);
        // Last name is checked before first name, so only the first empty field gets the error;
        // the keyboard is hidden first so the error message is not covered.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(nom.getText().toString().trim().length() == 0){
                    View v = getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    nom.requestFocus();
                    nom.setError("Le nom est obligatoire");
                }else if(prenom.getText().toString().trim().length() == 0) {
                    View v = getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    prenom.requestFocus();
                    prenom.setError("Le prénom est obligatoire");
                }else
                {
                    Alert();
                }
            }
        });
        // Same validation as the button, wired to the image view that serves as the save control
        // on phones.
        img_view_nouveau_contact_prospect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(nom.getText().toString().trim().length() == 0){
                    View v = getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    nom.requestFocus();
                    nom.setError("Le nom est obligatoire");
                }else if(prenom.getText().toString().trim().length() == 0) {
                    View v = getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    prenom.requestFocus();
                    prenom.setError("Le prénom est obligatoire");
                }else
                {
                    Alert();
                }
            }
        });

        //  this code for check the device if it is a tablet
        final boolean isTablet = isTablet(this);
        // The layout keeps both save controls, and exactly one of them is hidden depending on
        // screen size.
        if (isTablet== true) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            img_view_nouveau_contact_prospect.setVisibility(View.GONE);

        }else
        {
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        // Closing the adapter from an earlier start prevents two open connections when the
        // activity returns from onStop and onStart runs again.
        super.onStart();
        if (db != null) {
            db.close();
        }
        db = new DBAdapter(this);
        db.open();
        // Re-read on every start so that contacts inserted while this screen was stopped are
        // counted before the next id is chosen.
        max_contact_id = db.getMaxContactIdTiers();

        content_spinner = new ListContentSpinner(db);

        SpinAdapter L_CCONTACTTYPE = new SpinAdapter(Nouveau_contact_prospect.this, -1, content_spinner.ListCONTACTTYPE());
        tiers_spinner_type_contact.setAdapter(L_CCONTACTTYPE);

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Saves the client id so a later onCreate without extras can restore it from the same
        // preference key.
        SharedPreferences settings = getSharedPreferences("edit_fich_contact", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_id_client", id_client);
        editor.commit();

    }

    /**
     * Builds the confirmation dialog; nothing is written to the database unless the user presses
     * OK.
     */
    public void Alert(){

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Ajouter");
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage("Vous voulez ajouter ce contact");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {



                // Timestamp with millisecond precision and a literal space between the date and
                // the time, stored as the contact's creation date.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
                String datecreate = df.format(Calendar.getInstance().getTime());

                // The client row supplies the TIRSOCIETE company name stored with the contact;
                // moveToFirst must run before getString reads from it.
                Cursor info_client = db.recupererInfoTiers(Integer.valueOf(id_client));
                info_client.moveToFirst();
                db.recupererAdresseFacturation(Integer.valueOf(id_client),"1","1").moveToFirst();

                ListContentSpinner.IDLibelle contType = (ListContentSpinner.IDLibelle)tiers_spinner_type_contact.getSelectedItem();

                String COTYPEID=null,name_cont,prenom_cont,fonction_cont,tel_cont,gsm_cont,mail_cont,notes,fax_cont;

                // Position 0 of the spinner counts as "no type", so the contact is stored without
                // a type id.
                if (contType.getPosition()==0)
                {
                    COTYPEID = null;
                }else
                {
                    COTYPEID = contType.getId();
                }
                // Each field that is blank after trimming is stored as null rather than as an
                // empty string; non-blank values are stored trimmed.
                if(nom.getText().toString().trim().length() == 0){
                    name_cont = null;
                }else
                {
                    name_cont = nom.getText().toString().trim();
                    String upper = nom.getText().toString().trim();
                }

                if(prenom.getText().toString().trim().length() == 0){
                    prenom_cont = null;
                }else
                {
                    prenom_cont = prenom.getText().toString().trim();
                }
                if(fonction.getText().toString().trim().length() == 0){
                    fonction_cont = null;
                }else
                {
                    fonction_cont = fonction.getText().toString().trim();
                }
                if(tel.getText().toString().trim().length() == 0){
                    tel_cont = null;
                }else
                {
                    tel_cont = tel.getText().toString().trim();
                }
                if(fax.getText().toString().trim().length() == 0){
                    fax_cont = null;
                }else
                {
                    fax_cont = fax.getText().toString().trim();
                }

                if(gsm.getText().toString().trim().length() == 0){
                    gsm_cont = null;
                }else
                {
                    gsm_cont = gsm.getText().toString().trim();
                }
                if(mail.getText().toString().trim().length() == 0){
                    mail_cont = null;
                }else
                {
                    mail_cont = mail.getText().toString().trim();
                }

                if(edit_contact_notes.getText().toString().trim().length() == 0){
                    notes = null;
                }else
                {
                    notes = edit_contact_notes.getText().toString().trim();
                }
                // The new id is one above the maximum read in onStart, so two inserts without a
                // new onStart would reuse the same id.
                int newcontid = max_contact_id+1;
                // Inserts the contact with its "CT"-prefixed code, the client id, the company
                // name, the type, the entered fields, the current login and the creation
                // timestamp.
                db.insertcontactTiers(1, newcontid, "CT"+newcontid, id_client, "2", info_client.getString(info_client.getColumnIndex("TIRSOCIETE")), COTYPEID, name_cont, prenom_cont, fonction_cont, tel_cont, fax_cont, null, gsm_cont, mail_cont, null, notes, null, CreationMenuNavigationDrawer.Login, datecreate, null);
                info_client.close();
                 // Closes this screen and opens the contact screen again, passing id_client so it
                 // shows the same client.
                 finish();
                Intent i = new Intent(Nouveau_contact_prospect.this, Ajout_Nouveau_Contact_Prospect.class);
                i.putExtra("id_client",id_client);
                startActivity(i);
            }

        });

        dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the connection that onStart opened.
        db.close();
    }

    @Override
    public void onBackPressed() {
        // Back starts the contact screen again with id_client instead of only returning to
        // whatever is below on the back stack.
        super.onBackPressed();
         finish();
        Intent i = new Intent(this,Ajout_Nouveau_Contact_Prospect.class);
        i.putExtra("id_client",id_client);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result;
        // The toolbar's up arrow behaves like the back button and consumes the event; other items
        // go to the default handling.
        if (id == android.R.id.home){
            finish();
            Intent i = new Intent(this,Ajout_Nouveau_Contact_Prospect.class);
            i.putExtra("id_client",id_client);
            startActivity(i);
            result = true;
        }else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    /**
     * Returns true for the large and xlarge screen size classes.
     */
    public boolean isTablet(Context context) {
        // screenLayout is masked down to its size bits, so only the large and xlarge size classes
        // count as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
}
