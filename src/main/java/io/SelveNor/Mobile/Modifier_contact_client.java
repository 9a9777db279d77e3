/*
 * Lets the user view and edit one client contact's name, first name, job, phone, mobile, email and
 * fax. onCreate wires the views and takes the contact id from the launching intent's
 * "code_contact" extra. When the intent has no extras, it reads the id from the
 * "edit_fich_contact" preferences that onStop writes. onStart opens a fresh DBAdapter, reads the
 * contact row and fills the fields once, guarded by contact_charge. The save button checks the
 * name and first name, then Alert asks for confirmation and writes the trimmed values through
 * updateContactPartenaires before finishing.
 */
package io.SelveNor.Mobile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Modifier_contact_client extends AppCompatActivity {


    /**
     * Reopened on every onStart and closed in onDestroy; the confirmation dialog writes through
     * whichever adapter is open at that moment.
     */
    DBAdapter db;
    Cursor c;
    private ImageView recherche,position_gps,call_tel,call_gsm,mail_img;
    private EditText collaborateur, fonction, nom, prenom, pays, tel, gsm, mail, fax;
    private Intent rechercher_code_tiers_mod_client;
    private Intent i_tel,i_gsm,i_mail;
    /**
     * Contact id as a decimal string; every database call parses it with Integer.valueOf, so a
     * null or non-numeric value makes onStart throw.
     */
    String id_contact;
    /**
     * Set after the first successful load, so later onStart calls, such as after returning from
     * the tiers search or a phone call, keep the user's unsaved edits instead of reloading the
     * stored row.
     */
    private boolean contact_charge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifier_contact_client);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_modifier_contact_client);
        setSupportActionBar(toolbar);

        rechercher_code_tiers_mod_client = new Intent(this, Recherche_code_tiers_contact_client.class);
        findViewById(R.id.modifier_contact_tiers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 tags the result coming back from the tiers search screen.
                startActivityForResult(rechercher_code_tiers_mod_client, 1);
            }
        });
        nom = (EditText) findViewById(R.id.modifier_contact_nom);
        prenom = (EditText) findViewById(R.id.modifier_contact_prenom);
        fonction = (EditText) findViewById(R.id.modifier_contact_fonction);
        tel = (EditText) findViewById(R.id.modifier_contact_tel);
        gsm = (EditText) findViewById(R.id.modifier_contact_gsm);
        mail = (EditText) findViewById(R.id.modifier_contact_mail);
        fax = (EditText) findViewById(R.id.modifier_contact_fax);

        call_tel = (ImageView) findViewById(R.id.modifier_contact_icon_call_tel);
        call_gsm = (ImageView) findViewById(R.id.modifier_contact_icon_call_gsm);
        mail_img = (ImageView) findViewById(R.id.modifier_contact_icon_mail);


        Bundle extra = getIntent().getExtras();
        // The extra takes priority; the preference fallback's default is the field itself, which
        // is still null here, so a missing key leaves the id null.
        if (extra != null) {
            id_contact = extra.getString("code_contact");
        } else {
            SharedPreferences settings = getSharedPreferences("edit_fich_contact", Context.MODE_PRIVATE);
            id_contact = settings.getString("shared_id_contact", id_contact);
        }


        Button fab = (Button) findViewById(R.id.fab_modifier_contact_client);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks run on every tap: with name and first name both blank, the name
                // error is set first, then the first-name check takes focus, so focus ends on the
                // first-name field. Alert is reached only when both trimmed values are non-empty.
                if (nom.getText().toString().trim().length() == 0) {

                    // The soft keyboard is hidden from whichever view holds focus, if any, before
                    // the field gets focus and its error.
                    View v = getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    nom.requestFocus();
                    nom.setError("Le nom est obligatoire");
                }
                if (prenom.getText().toString().trim().length() == 0) {
                    View v = getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    prenom.requestFocus();
                    prenom.setError("Le prénom est obligatoire");
                } else if (nom.getText().toString().trim().length() > 0) {
                    Alert();
                }
            }
        });

    call_tel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String nutel = tel.getText().toString().trim();
            // ACTION_CALL places the call directly and needs the CALL_PHONE permission; the
            // trimmed text goes straight into the tel: URI, so a blank field yields just "tel:".
            i_tel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + nutel));

            startActivity(i_tel);
        }
    });
    call_gsm.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String nutel = gsm.getText().toString().trim();
            i_gsm = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + nutel));

            startActivity(i_gsm);
        }
    });

    mail_img.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            i_mail = new Intent(Intent.ACTION_SEND);
            // The rfc822 type narrows the targets to email apps, and createChooser asks the user
            // to pick one on each tap.
            i_mail.setType("message/rfc822");
            // EXTRA_EMAIL expects an array of recipient addresses
            i_mail.putExtra(Intent.EXTRA_EMAIL, new String[]{mail.getText().toString().trim()});
            startActivity(Intent.createChooser(i_mail, "Choose an Email client :"));
        }
    });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Any adapter left from an earlier start is closed before a new one is opened, so only one
        // connection is open at a time.
        if (db != null) db.close();
        db = new DBAdapter(this);
        db.open();

        c = db.recupererInfoContactsByContID(Integer.valueOf(id_contact));
        // moveToFirst puts the cursor on the expected row; columns are read only after getCount
        // confirms that a row exists.
        c.moveToFirst();

        // With no matching row, or once the record has been loaded, the fields keep their current contents.
        if (c.getCount() >0 && !contact_charge)
        {
            contact_charge = true;
            nom.setText(c.getString(c.getColumnIndex("CONTACTNOM")));
            prenom.setText(c.getString(c.getColumnIndex("CONTACTPRENOM")));
            fonction.setText(c.getString(c.getColumnIndex("CONTACTFONCTION")));
            tel.setText(c.getString(c.getColumnIndex("CONTACTTEL")));
            gsm.setText(c.getString(c.getColumnIndex("CONTACTPORTABLE")));
            mail.setText(c.getString(c.getColumnIndex("CONTACTMAIL")));
            fax.setText(c.getString(c.getColumnIndex("CONTACTFAX")));

        }
        // The cursor is closed on every path, whether the fields were filled or not.
        c.close();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The prospect screen uses the same file and key, so the id restored belongs to
        // whichever screen stopped last.
        SharedPreferences settings = getSharedPreferences("edit_fich_contact", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_id_contact", id_contact);
        // commit writes synchronously, so the id is stored before the activity can be destroyed.
        editor.commit();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the adapter opened by the most recent onStart.
        db.close();
    }

    /**
     * Only OK saves; Annuler just dismisses the dialog and leaves the fields as typed.
     */
    public void Alert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Modifier");
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage("Vous voulez modifier ce contact");

        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String nom_prenom;
                String name_cont;
                String prenom_cont;
                String fonction_cont;
                String tel_cont;
                String gsm_cont;
                String mail_cont;
                String fax_cont;

                // Timestamp taken when OK is pressed: four-digit year, month and day joined by
                // dashes, a space, then 24-hour time with milliseconds.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
                String date = df.format(Calendar.getInstance().getTime());

                // Each field is trimmed and a blank one becomes null, so a value of only spaces is
                // passed as null rather than as an empty string.
                if (nom.getText().toString().trim().length() == 0) {
                    name_cont = null;
                } else {
                    name_cont = nom.getText().toString().trim();
                    nom_prenom = nom.getText().toString().trim();
                }
                if (prenom.getText().toString().trim().length() == 0) {
                    prenom_cont = null;
                } else {
                    prenom_cont = prenom.getText().toString().trim();
                }
                if (fonction.getText().toString().trim().length() == 0) {
                    fonction_cont = null;
                } else {
                    fonction_cont = fonction.getText().toString().trim();
                }
                if (tel.getText().toString().trim().length() == 0) {
                    tel_cont = null;
                } else {
                    tel_cont = tel.getText().toString().trim();
                }
                if (fax.getText().toString().trim().length() == 0) {
                    fax_cont = null;
                } else {
                    fax_cont = fax.getText().toString().trim();
                }
                if (gsm.getText().toString().trim().length() == 0) {
                    gsm_cont = null;
                } else {
                    gsm_cont = gsm.getText().toString().trim();
                }
                if (mail.getText().toString().trim().length() == 0) {
                    mail_cont = null;
                } else {
                    mail_cont= mail.getText().toString().trim();
                }

                // Sends the parsed contact id, the constant "1", the seven values with fax before
                // tel and gsm, the logged-in user and the timestamp; finish then closes the
                // screen, and onDestroy closes the adapter.
                db.updateContactPartenaires(Integer.valueOf(id_contact), "1",name_cont,prenom_cont, fonction_cont
                        , fax_cont, tel_cont, gsm_cont, mail_cont,
                        CreationMenuNavigationDrawer.Login, date);
                finish();
            }
        });
        dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();

    }

}
