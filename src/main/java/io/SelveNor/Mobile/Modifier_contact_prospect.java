/*
 * Lets the user edit a prospect contact's fields with the same field ids, row lookup and save call
 * as the client screen. It differs in how the save is checked and how the database is opened. The
 * contact id comes from the "code_contact" extra or, without extras, from the "edit_fich_contact"
 * preferences written in onStop. onStart fills the fields from the stored row once, guarded by
 * champs_charges. The floating button requires only a name before Alert confirms, saves through
 * updateContactPartenaires and finishes.
 */
package io.SelveNor.Mobile;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Modifier_contact_prospect extends AppCompatActivity {

    /**
     * Created and opened on the first onStart only and kept for the life of the activity;
     * onDestroy closes it.
     */
    DBAdapter db;
    Cursor c;
    private ImageView recherche,position_gps,call_tel,call_gsm,mail_img;
    private EditText collaborateur, adr1, adr2, code_postal, ville, service, fonction, nom, prenom, pays, tel, gsm, mail, fax,lng,lat;
    private Intent recherche_code_tiers_mod_prospect;
    private Intent i_tel,i_gsm,i_mail;
    /**
     * Decimal string parsed with Integer.valueOf on each database call; a null or non-numeric
     * value makes onStart throw.
     */
    String id_contact;
    /**
     * Stops later onStart calls, such as after returning from a phone call or email app, from
     * overwriting the user's edits with the stored row.
     */
    private boolean champs_charges = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifier_contact_prospect);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_modifier_contact_prospect);
        setSupportActionBar(toolbar);


        Bundle extra = getIntent().getExtras();
        // When extras are present they win; otherwise the saved id is read, with the still-null
        // field as the default.
        if (extra != null) {
            id_contact = extra.getString("code_contact");
        } else {
            SharedPreferences settings = getSharedPreferences("edit_fich_contact", MODE_PRIVATE);
            id_contact = settings.getString("shared_id_contact", id_contact);
        }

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

        call_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String nutel = tel.getText().toString().trim();
                // ACTION_CALL places the call directly and needs the CALL_PHONE permission; a
                // blank field produces the bare URI "tel:".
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
                // The rfc822 type limits the choices to email apps, and the chooser is shown on
                // every tap.
                i_mail.setType("message/rfc822");
                // EXTRA_EMAIL expects an array of recipient addresses
                i_mail.putExtra(Intent.EXTRA_EMAIL, new String[]{mail.getText().toString().trim()});
                startActivity(Intent.createChooser(i_mail, "Choose an Email client :"));
            }
        });


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_modifier_contact_prospect);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the name is required here: a blank first name still reaches Alert and is
                // saved as null, and the soft keyboard is left open when the error is set.
                if (nom.getText().toString().trim().length() == 0) {
                    nom.requestFocus();
                    nom.setError("Le nom est obligatoire");
                } else {
                    Alert();
                }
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

        // Later starts reuse this adapter instead of opening another, so the dialog and onDestroy
        // always use the same one.
        if (db == null) {
            db = new DBAdapter(this);
            db.open();
        }

        c = db.recupererInfoContactsByContID(Integer.valueOf(id_contact));
        // The cursor is moved to its first row, but columns are read only when getCount shows a
        // match.
        c.moveToFirst();

        // If no row matches, or the fields were already loaded, the fields are left as they were.
        if (c.getCount() >0 && !champs_charges)
        {
            nom.setText(c.getString(c.getColumnIndex("CONTACTNOM")));
            prenom.setText(c.getString(c.getColumnIndex("CONTACTPRENOM")));
            fonction.setText(c.getString(c.getColumnIndex("CONTACTFONCTION")));
            tel.setText(c.getString(c.getColumnIndex("CONTACTTEL")));
            gsm.setText(c.getString(c.getColumnIndex("CONTACTPORTABLE")));
            mail.setText(c.getString(c.getColumnIndex("CONTACTMAIL")));
            fax.setText(c.getString(c.getColumnIndex("CONTACTFAX")));
            // Set after all seven fields are filled, so the stored row is copied at most once per
            // activity instance.
            champs_charges = true;

        }
        // Closed whether or not the fields were filled, so no cursor outlives onStart.
        c.close();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences settings = getSharedPreferences("edit_fich_contact", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_id_contact", id_contact);
        // commit writes synchronously, so the id survives even if the process ends right after the
        // stop.
        editor.commit();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        db.close();
    }

    /**
     * OK saves and finishes; Annuler does nothing, so the user stays on the screen with the typed
     * values.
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

                // Timestamp at the moment of confirmation, formatted as year-month-day, a space,
                // then hours, minutes, seconds and milliseconds.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
                String date = df.format(Calendar.getInstance().getTime());

                // Each field is trimmed, and an empty result is sent as null, so clearing a field
                // stores null rather than an empty string.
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


                // Same argument order as the client screen: id, the constant "1", name, first
                // name, job, fax, tel, gsm, mail, current login and timestamp; finish then leaves
                // the screen.
                db.updateContactPartenaires(Integer.valueOf(id_contact),"1",name_cont,prenom_cont, fonction_cont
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
