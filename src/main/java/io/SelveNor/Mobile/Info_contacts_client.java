/*
 * Shows one contact's details read from the local database through DBAdapter, and lets the user
 * dial its numbers, mail its address or open the edit screen. onCreate takes the contact and
 * client ids from the launching intent or, when there are no extras, from the "edit_fich_contact"
 * preferences that onStop writes. It then reads the client row and wires the views and listeners.
 * onStart re-reads the contact each time the activity becomes visible, so changes made in the edit
 * screen show on return. The database opened in onCreate stays open until onDestroy.
 */
package io.SelveNor.Mobile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class Info_contacts_client extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; onStart queries through it in between.
     */
    DBAdapter db;

    private TextView name_contact, fonction_contact, tel_contact, gsm_contact, mail_contact, fax_contact,
            tiers_contact, info_prospect_client_fonction, info_prospect_contact_type, info_contact_notes;
    private String id_contact, name, prenom, fonction, tel, gsm, fax, email, tiers, code_tiers, type_contact;

    private Intent call_tel, call_gsm, send_mail, nouveau_contact, modifier_contact;

    private String id_client;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_contacts_clients);

        db = new DBAdapter(this);
        db.open();

        // Extras win when present; otherwise the values saved by onStop restore the same contact
        // after the activity is recreated without an intent payload.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            id_contact = extra.getString("code_contact");
            id_client = extra.getString("id_client");
        } else {

            SharedPreferences settings = getSharedPreferences("edit_fich_contact", Context.MODE_PRIVATE);

            // The fields are still null here, so each missing key yields null rather than a real
            // default.
            id_contact = settings.getString("shared_id_contact", id_contact);
            tiers = settings.getString("shared_tiers_contact", tiers);
            id_client = settings.getString("shared_id_client", id_client);
            code_tiers = settings.getString("shared_code_clients", code_tiers);

        }

        // id_client must hold a decimal integer here; Integer.valueOf throws NumberFormatException
        // otherwise, null included.
        Cursor infoTiers = db.recupererInfoTiers(Integer.valueOf(id_client));
        infoTiers.moveToFirst();
        tiers = infoTiers.getString(infoTiers.getColumnIndex("TIRSOCIETE"));
        // The client's CONTACTID is used only when no contact id was supplied, so opening from a
        // client alone still finds a contact to show.
        if (id_contact == null) id_contact = infoTiers.getString(infoTiers.getColumnIndex("CONTACTID"));
        infoTiers.close();

        name_contact = (TextView) findViewById(R.id.name_info_contact_client);
        fonction_contact = (TextView) findViewById(R.id.code_info_contact_client);
        tel_contact = (TextView) findViewById(R.id.info_contact_client_tel);
        gsm_contact = (TextView) findViewById(R.id.info_contact_client_tel_gsm);
        info_prospect_client_fonction = (TextView) findViewById(R.id.info_prospect_client_fonction);
        info_prospect_contact_type = (TextView) findViewById(R.id.info_prospect_client_type);
        mail_contact = (TextView) findViewById(R.id.info_contact_client_mail);
        fax_contact = (TextView) findViewById(R.id.info_contact_client_fax);
        tiers_contact = (TextView) findViewById(R.id.info_contact_client_partenaire);
        info_contact_notes = (TextView) findViewById(R.id.info_contact_notes);


        // The number is read from the view at click time, so it is whatever onStart last
        // displayed; ACTION_CALL places the call directly rather than opening the dialer.
        tel_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nutel = tel_contact.getText().toString().trim();
                call_tel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + nutel));
                startActivity(call_tel);
            }
        });

        gsm_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nutel = gsm_contact.getText().toString().trim();
                call_gsm = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + nutel));
                startActivity(call_gsm);
            }
        });


        mail_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message/rfc822 type narrows the chooser to mail apps, and EXTRA_EMAIL
                // expects an array of recipient addresses.
                send_mail = new Intent(Intent.ACTION_SEND);
                send_mail.setType("message/rfc822");
                send_mail.putExtra(Intent.EXTRA_EMAIL, new String[]{mail_contact.getText().toString().trim()});
                startActivity(Intent.createChooser(send_mail, "Choose an Email client :"));

            }
        });

        nouveau_contact = new Intent(this, Nouveau_contact_client.class);
        modifier_contact = new Intent(this, Modifier_contact_client.class);
        // The same intent object is reused, so each click overwrites the code_contact extra with
        // the current id.
        findViewById(R.id.info_contact_modifier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifier_contact.putExtra("code_contact", id_contact);
                startActivity(modifier_contact);
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_info_contact_client);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // isTablet is checked after the layout is set, so large screens are forced to landscape
        // from the first display.
        if (isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs after onCreate and again on every return from another screen, which keeps the
        // fields current after an edit.
        Cursor c = db.recupererInfoContactsByContID(Integer.valueOf(id_contact));
        c.moveToFirst();

        int id_type_contact = c.getInt(c.getColumnIndex("COTYPEID"));

        Cursor c_type_contact = db.recupererContactTypeByID(id_type_contact);

        c_type_contact.moveToFirst();

        // When the type id has no matching row the label is cleared instead of keeping an older
        // value.
        if (c_type_contact.getCount() != 0) {
            info_prospect_contact_type.setText(c_type_contact.getString(c_type_contact.getColumnIndex("COTYPELIB")));
        }else {

            info_prospect_contact_type.setText("");
        }
        c_type_contact.close();

        if (c.getCount() > 0) {

            // Null columns become empty strings so the concatenated name never shows the word
            // null; fonction alone stays null, which a TextView also displays as empty.
            if (c.getString(c.getColumnIndex("CONTACTNOM")) != null)
                name = c.getString(c.getColumnIndex("CONTACTNOM"));
            else name = "";
            if (c.getString(c.getColumnIndex("CONTACTPRENOM")) != null)
                prenom = c.getString(c.getColumnIndex("CONTACTPRENOM"));
            else prenom = "";
            if (c.getString(c.getColumnIndex("CONTACTFONCTION")) != null)
                fonction = c.getString(c.getColumnIndex("CONTACTFONCTION"));
            else fonction = null;
            if (c.getString(c.getColumnIndex("CONTACTTEL")) != null)
                tel = c.getString(c.getColumnIndex("CONTACTTEL"));
            else tel = "";
            if (c.getString(c.getColumnIndex("CONTACTPORTABLE")) != null)
                gsm = c.getString(c.getColumnIndex("CONTACTPORTABLE"));
            else gsm = "";
            if (c.getString(c.getColumnIndex("CONTACTFAX")) != null)
                fax = c.getString(c.getColumnIndex("CONTACTFAX"));
            else fax = "";
            if (c.getString(c.getColumnIndex("CONTACTMAIL")) != null)
                email = c.getString(c.getColumnIndex("CONTACTMAIL"));
            else email = "";

        }

        info_contact_notes.setText(c.getString(c.getColumnIndex("CONTACTNOTE")));
        c.close();

        // With name "Martin" and an empty prenom the view shows "Martin " with a trailing space.
        name_contact.setText(name + " " + prenom);
        // This view displays the contact id, not the fonction value, which goes to
        // info_prospect_client_fonction below.
        fonction_contact.setText(id_contact);
        tel_contact.setText(tel);
        gsm_contact.setText(gsm);
        info_prospect_client_fonction.setText(fonction);
        fax_contact.setText(fax);
        mail_contact.setText(email);
        tiers_contact.setText(tiers);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves under the same keys that onCreate's fallback branch reads back.
        SharedPreferences settings = getSharedPreferences("edit_fich_contact", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("shared_id_contact", id_contact);
        editor.putString("shared_tiers_contact", tiers);
        editor.putString("shared_id_client", id_client);
        editor.putString("shared_code_clients", code_tiers);

        // commit writes synchronously, so the values are stored before the activity can be
        // recreated.
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;
        // The home item is the Up arrow enabled in onCreate; it simply finishes, and any other
        // item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    public boolean isTablet(Context context) {
        // Large or xlarge screens count as tablets and are locked to landscape in onCreate.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

}
