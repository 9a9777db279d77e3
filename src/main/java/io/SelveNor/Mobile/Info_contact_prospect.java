/*
 * Shows one contact's details from the local database and lets the user call, email or edit that
 * contact. onCreate takes the contact id and its tiers data from the launching Intent. If the
 * activity is launched with no extras, it reads them back from SharedPreferences, where onStop
 * saves them. onStart queries DBAdapter by id each time the activity becomes visible, so changes
 * made on the edit screen appear when the user returns. The database is opened in onCreate and
 * closed in onDestroy, which covers every query in between.
 */
package io.SelveNor.Mobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import io.SelveNor.Mobile.Tiers.Fiche_prospect;

public class Info_contact_prospect extends AppCompatActivity {
    private String id_contact;

    DBAdapter db;
    private Intent call_tel,call_gsm,nouveau_contact,modifier_contact;
    private Intent send_mail;
    private String id_client,tiers,name,prenom,fonction,tel,gsm,fax,email,code_tiers;
    private TextView name_prospect,code_prospect,tel_contact,gsm_contact,info_prospect_client_fonction,mail_contact,fax_contact,tiers_contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_contact_prospect);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_info_contact_prospect);
        setSupportActionBar(toolbar);

        db = new DBAdapter(this);
        db.open();

        Bundle extra = getIntent().getExtras();

        if (extra!=null){
            // These keys must match the extras put by whichever activity starts this one.
            id_contact = extra.getString("code_contact");
            tiers = extra.getString("name_tiers");
            id_client = extra.getString("id_client");
            code_tiers = extra.getString("code_tiers");
        }else{
            // This file and its keys must match the ones written in onStop.
            SharedPreferences settings = getSharedPreferences("edit_fich_contact", MODE_PRIVATE);
            // The default passed for each key is the field itself, which is still null at this
            // point, so a key that was never saved reads back as null.
            id_contact = settings.getString("shared_id_contact",id_contact);
            tiers = settings.getString("shared_tiers_contact",tiers);
            id_client = settings.getString("shared_id_client",id_client);
            code_tiers = settings.getString("shared_code_tiers",code_tiers);
        }

        name_prospect = (TextView) findViewById(R.id.name_info_contact_prospect);
        code_prospect = (TextView) findViewById(R.id.code_info_contact_prospect);
        tel_contact = (TextView) findViewById(R.id.info_contact_prospect_tel);
        gsm_contact = (TextView) findViewById(R.id.info_contact_prospect_tel_gsm);
        info_prospect_client_fonction = (TextView) findViewById(R.id.info_prospect_client_fonction);
        mail_contact = (TextView) findViewById(R.id.info_prospect_client_mail);
        fax_contact = (TextView) findViewById(R.id.info_contact_prospect_fax);
        tiers_contact = (TextView) findViewById(R.id.info_contact_prospect_partenaire);

        tel_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from the text that onStart put in the view; trim drops
                // surrounding spaces, so " 0612 " becomes "tel:0612".
                String nutel = tel_contact.getText().toString().trim();
                // ACTION_CALL dials at once instead of opening the dialer, and it needs the
                // CALL_PHONE permission to be granted.
                call_tel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + nutel));
                startActivity(call_tel);
            }
        });

        gsm_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nutel = gsm_contact.getText().toString().trim();
                call_gsm = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + nutel));
                startActivity(call_gsm);
            }
        });

        mail_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_mail = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle email.
                send_mail.setType("message/rfc822");
                // EXTRA_EMAIL expects an array of addresses
                send_mail.putExtra(Intent.EXTRA_EMAIL, new String[]{mail_contact.getText().toString().trim()});

                startActivity(Intent.createChooser(send_mail, "Choose an Email client :"));
            }
        });

        nouveau_contact = new Intent(Info_contact_prospect.this,Nouveau_contact_prospect.class);
        modifier_contact = new Intent(Info_contact_prospect.this,Modifier_contact_prospect.class);
        findViewById(R.id.fab_info_contact_prospect_modifier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at click time, so the edit screen gets the contact this activity
                // currently shows; no other extras are passed.
                modifier_contact.putExtra("code_contact", id_contact);
                startActivity(modifier_contact);
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Integer.valueOf throws NumberFormatException if id_contact is null or not numeric.
        Cursor c=db.recupererInfoContactsByContID(Integer.valueOf(id_contact));
        c.moveToFirst();

        // When no row matches, the fields keep their earlier values. On first display those are
        // null, so the name view shows "null null".
        if (c.getCount() > 0)
        {
            // Each column name must be among those the query returns; the values are copied into
            // fields so that the cursor can be closed before the views are filled.
            name = c.getString(c.getColumnIndex("CONTACTNOM"));
            prenom = c.getString(c.getColumnIndex("CONTACTPRENOM"));
            fonction = c.getString(c.getColumnIndex("CONTACTFONCTION"));
            tel = c.getString(c.getColumnIndex("CONTACTTEL"));
            gsm = c.getString(c.getColumnIndex("CONTACTPORTABLE"));
            fax = c.getString(c.getColumnIndex("CONTACTFAX"));
            email = c.getString(c.getColumnIndex("CONTACTMAIL"));
        }
        c.close();

        name_prospect.setText(name + " " + prenom);
        code_prospect.setText(id_contact);
        tel_contact.setText(tel);
        gsm_contact.setText(gsm);
        info_prospect_client_fonction.setText(fonction);
        fax_contact.setText(fax);
        mail_contact.setText(email);
        tiers_contact.setText(tiers);
    }

    @Override
    public void onBackPressed() {
        // Instead of returning to the previous screen in the back stack, this closes the activity
        // and starts a fresh Fiche_prospect with no extras.
        finish();
        Intent back = new Intent(Info_contact_prospect.this,Fiche_prospect.class);
        startActivity(back);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This writes to the same file and keys that onCreate reads when it gets no extras, so a
        // later launch without extras reopens this contact. commit writes synchronously before
        // onStop returns.
        SharedPreferences settings = getSharedPreferences("edit_fich_contact", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_id_contact",id_contact);
        editor.putString("shared_tiers_contact",tiers);
        editor.putString("shared_id_client",id_client);
        editor.putString("shared_code_tiers",code_tiers);
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate, so no query may run after this point.
        db.close();
    }
}
