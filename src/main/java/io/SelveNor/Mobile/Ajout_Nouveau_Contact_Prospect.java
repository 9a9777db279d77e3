/*
 * Lets the user edit a prospect's main contact and see its other contacts, then save or discard
 * the changes. onCreate gets the client id from the intent extras, or from the "edit_contact_prin"
 * preferences when there are none. It then loads the tiers row and its main contact through a
 * DBAdapter opened once and shared by every method, and binds the other contacts to a list. The
 * edit dialog changes only the in-memory contact fields. The save/back/home actions all go through
 * Alert_validation, whose OK writes those fields to the database (update or insert) and whose
 * cancel does not. Both choices then reopen Fiche_prospect. onStop saves the id and contact fields
 * to preferences so a later launch without extras can still find the client.
 */
package io.SelveNor.Mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.Tiers.AdapterListContactModif;
import io.SelveNor.Mobile.Tiers.Edit_client;
import io.SelveNor.Mobile.Tiers.Fiche_prospect;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Ajout_Nouveau_Contact_Prospect extends AppCompatActivity {

    /**
     * The first two views show the main contact's id and "name firstname". The third opens the
     * screen for creating a new contact.
     */
    TextView id_contact_princ_par_default,contact_princ_par_default,add_new_contact_liv_client;
    Intent edit_fich_client;
    /**
     * Opened in onCreate and used by onCreate, Alert_validation and BindDataContactSecondaire, and
     * handed to the list adapter.
     */
    DBAdapter db;
    ListView list_cont_liv;
    /**
     * Save action shown on phones only; the Button found in onCreate is the tablet equivalent.
     */
    ImageView img_view_fab_nouveau_contact_liv_client;
    //shared-preference
    String id_client, id_contact,code_client,name_client,name_contact,fonction_contact,tel_contact,
            gsm_contact,fax_contact,email_contact,prenom_contact;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajout__nouveau__contact__clients);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        edit_fich_client = new Intent(this, Edit_client.class);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {actionBar.setDisplayHomeAsUpEnabled(true);}

        db = new DBAdapter(this);
        db.open();


        id_contact_princ_par_default=(TextView) findViewById(R.id.id_contact_liv_par_defaufl);
        contact_princ_par_default=(TextView) findViewById(R.id.contact_liv_par_defaufl);
        add_new_contact_liv_client=(TextView) findViewById(R.id.add_nouveau_contact_liv_client);
        list_cont_liv=(ListView) findViewById(R.id.contact_liv_new_contact_liv_client);
        img_view_fab_nouveau_contact_liv_client = (ImageView) findViewById(R.id.img_view_fab_nouveau_contact_liv_client);

        // Extras take priority. The preference fallback uses the current field as its default, so
        // id_client stays null if no value was ever stored.
        Bundle extra=getIntent().getExtras();
        if (extra!=null){
            id_client=extra.getString("id_client");
        }else {
            SharedPreferences settings = getSharedPreferences("edit_contact_prin", Context.MODE_PRIVATE);
            id_client = settings.getString("id_client", id_client);
        }

        // id_client must hold a decimal integer string here, since Integer.valueOf parses it. The
        // tiers row's CONTACTID column points at the main contact.
        Cursor InfoTiers=db.recupererInfoTiers(Integer.valueOf(id_client));
        InfoTiers.moveToFirst();
        name_client=InfoTiers.getString(InfoTiers.getColumnIndex("TIRSOCIETE"));
        code_client=InfoTiers.getString(InfoTiers.getColumnIndex("TIRCODE"));


        Cursor InfoContact=db.recupererInfoContactsByContID(InfoTiers.getInt(InfoTiers.getColumnIndex("CONTACTID")));
        // When no main contact row exists, only the names are set to "" so the label shows a
        // blank. id_contact and the other fields stay null, and Alert_validation will insert
        // instead of update.
        if (InfoContact.moveToFirst()) {
        id_contact=InfoContact.getString(InfoContact.getColumnIndex("CONTACTID"));
        // Null names become "" because string concatenation would otherwise print the text "null"
        // in the label.
        if (InfoContact.getString(InfoContact.getColumnIndex("CONTACTNOM"))!=null){
            name_contact = InfoContact.getString(InfoContact.getColumnIndex("CONTACTNOM"));
        }else {
            name_contact = "";
        }
        if (InfoContact.getString(InfoContact.getColumnIndex("CONTACTPRENOM"))!=null){
            prenom_contact = InfoContact.getString(InfoContact.getColumnIndex("CONTACTPRENOM"));
        }else {
            prenom_contact = "";
        }

        fonction_contact=InfoContact.getString(InfoContact.getColumnIndex("CONTACTFONCTION"));
        tel_contact=InfoContact.getString(InfoContact.getColumnIndex("CONTACTTEL"));
        gsm_contact=InfoContact.getString(InfoContact.getColumnIndex("CONTACTPORTABLE"));
        fax_contact=InfoContact.getString(InfoContact.getColumnIndex("CONTACTFAX"));
        email_contact=InfoContact.getString(InfoContact.getColumnIndex("CONTACTMAIL"));
        } else {
            name_contact = "";
            prenom_contact = "";
        }
        // All needed values are copied into fields first, so both cursors can be closed right
        // away.
        InfoContact.close();
        InfoTiers.close();

        id_contact_princ_par_default.setText(id_contact);
        contact_princ_par_default.setText(name_contact +" "+prenom_contact);



        // The Button and the ImageView both open the same confirmation; only one of them stays
        // visible, chosen by isTablet below.
        final Button fab = (Button) findViewById(R.id.fab_nouveau_contact_liv_client);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Alert_validation();
            }
        });

        img_view_fab_nouveau_contact_liv_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Alert_validation();
            }
        });
        add_new_contact_liv_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-contact screen receives the client id and this activity finishes, so it
                // is not kept on the back stack. Edits made in the dialog are not written to the
                // database on this path.
                Intent nouveau_contact = new Intent(Ajout_Nouveau_Contact_Prospect.this,Nouveau_contact_prospect.class);
                nouveau_contact.putExtra("id_client",id_client);
                startActivity(nouveau_contact);
                finish();
            }
        });

        // Tapping the displayed name opens the edit dialog, prefilled with the current field
        // values.
        contact_princ_par_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert_contact_liv_par_default();
            }
        });


        BindDataContactSecondaire();

        // Large and xlarge screens are locked to landscape and use the Button; smaller screens are
        // locked to portrait and use the ImageView.
        if (isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            img_view_fab_nouveau_contact_liv_client.setVisibility(View.GONE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fab.setVisibility(View.GONE);
        }

    }

    protected void onStop() {
        // Only id_client is read back by onCreate; the contact values are stored under "shared_"
        // keys. commit() writes synchronously before onStop returns.
        super.onStop();
        SharedPreferences settings = getSharedPreferences("edit_contact_prin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("id_client", id_client);
        editor.putString("name_client", name_client);
        editor.putString("shared_name_contact", name_contact);
        editor.putString("shared_prenom_contact", prenom_contact);
        editor.putString("shared_fonction_contact", fonction_contact);
        editor.putString("shared_tel_contact", tel_contact);
        editor.putString("shared_gsm_contact", gsm_contact);
        editor.putString("shared_fax_contact", fax_contact);
        editor.putString("shared_email_contact", email_contact);
        editor.commit();

    }

    /**
     * Edits the main contact in memory only; nothing reaches the database until the OK of
     * Alert_validation.
     */
    public void Alert_contact_liv_par_default(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.title_alert_edit_contact_liv);
        View v = getLayoutInflater().inflate(R.layout.conteneur_alert_add_contact_liv_client,null);

        final EditText nom_cont = (EditText) v.findViewById(R.id.nom_contact_liv_client);
        final EditText prenom_cont = (EditText) v.findViewById(R.id.prenom_contact_liv_client);
        final EditText fonction_cont = (EditText) v.findViewById(R.id.fonction_contact_liv_client);
        final EditText tel_cont = (EditText) v.findViewById(R.id.tel_contact_liv_client);
        final EditText gsm_cont = (EditText) v.findViewById(R.id.gsm_contact_liv_client);
        final EditText fax_cont = (EditText) v.findViewById(R.id.fax_contact_liv_client);
        final EditText email_cont = (EditText) v.findViewById(R.id.email_contact_liv_client);
        Button btn_annuler_cont_principal = (Button) v.findViewById(R.id.btn_annuler_cont_principal);
        Button btn_valid_cont_principal = (Button) v.findViewById(R.id.btn_valid_cont_principal);
        dialog.setView(v);
        final AlertDialog ad = dialog.create();
        nom_cont.setText(name_contact);
        prenom_cont.setText(prenom_contact);
        fonction_cont.setText(fonction_contact);
        tel_cont.setText(tel_contact);
        gsm_cont.setText(gsm_contact);
        fax_cont.setText(fax_contact);
        email_cont.setText(email_contact);

        dialog.setView(v);
        btn_valid_cont_principal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A field is overwritten only when its trimmed input is non-empty, so the dialog
                // cannot clear a value. For example, with tel_contact "0102" and " " typed,
                // tel_contact stays "0102".
                if(  nom_cont.getText().toString().trim().length() > 0 ) {
                    name_contact=nom_cont.getText().toString().trim();
                }
                if(  prenom_cont.getText().toString().trim().length() > 0 ) {
                    prenom_contact=prenom_cont.getText().toString().trim();
                }
                if(  fonction_cont.getText().toString().trim().length() > 0 ) {
                    fonction_contact=fonction_cont.getText().toString().trim();
                }
                if(  tel_cont.getText().toString().trim().length() > 0 ) {
                    tel_contact=tel_cont.getText().toString().trim();
                }
                if(  gsm_cont.getText().toString().trim().length() > 0 ) {
                    gsm_contact=gsm_cont.getText().toString().trim();
                }
                if(  fax_cont.getText().toString().trim().length() > 0 ) {
                    fax_contact=fax_cont.getText().toString().trim();
                }
                if(  email_cont.getText().toString().trim().length() > 0 ) {
                    email_contact=email_cont.getText().toString().trim();
                }

                // Refreshes the label so it matches the edited names before the dialog closes.
                contact_princ_par_default.setText(name_contact +" "+prenom_contact);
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
     * Asks whether to keep the edits. OK updates or inserts the main contact, and cancel leaves
     * the database untouched; both then finish and open Fiche_prospect for this client.
     */
    public  void Alert_validation(){
        View v = getLayoutInflater().inflate(R.layout.layout_alert_exception,null);
        TextView title = (TextView) v.findViewById(R.id.title_message);
        TextView message = (TextView) v.findViewById(R.id.message);
        Button ok = (Button) v.findViewById(R.id.btn_valid);
        Button annuler = (Button) v.findViewById(R.id.btn_annuler);
        title.setText("Confirmation");
        message.setText(R.string.alert_validation_contact_liv_client);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(v);
        final AlertDialog ad = dialog.create();
        // Non-cancelable, so back or an outside touch cannot dismiss it; the user must pick one of
        // the two buttons.
        ad.setCancelable(false);
        // A transparent window background lets only the custom layout's own shape show.
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The timestamp has the form year-month-day hour:minute:second.millis, with a
                // quoted literal space, and is passed to the insert and update calls.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
                String date = df.format(Calendar.getInstance().getTime());

                // The tiers row is queried again to get its current CONTACTID, which decides
                // between update and insert.
                Cursor InfoTiers=db.recupererInfoTiers(Integer.valueOf(id_client));
                InfoTiers.moveToFirst();
                Cursor InfoContact=db.recupererInfoContactsByContID(InfoTiers.getInt(InfoTiers.getColumnIndex("CONTACTID")));
                InfoContact.moveToFirst();

                if (InfoContact.getCount()>0){
                    // A contact whose FLAG is 1 keeps "1"; any other FLAG value is written as "2".
                    // The row is identified by the value in column index 2 of the contact cursor.
                    if(InfoContact.getInt(InfoContact.getColumnIndex("FLAG"))==1){
                        db.updateContactPartenaires(InfoContact.getInt(2),"1",name_contact,prenom_contact,fonction_contact,fax_contact,tel_contact,gsm_contact,email_contact, CreationMenuNavigationDrawer.Login,date);
                    }else {
                        db.updateContactPartenaires(InfoContact.getInt(2),"2",name_contact,prenom_contact,fonction_contact,fax_contact,tel_contact,gsm_contact,email_contact, CreationMenuNavigationDrawer.Login,date);
                    }
                }else {
                    // The new contact id is one more than the current maximum, and its code is
                    // "CT" followed by that id; for example a maximum of 41 gives 42 and "CT42".
                    int contact_id=db.getMaxContactIdTiers();
                    Cursor InfoAdrssFacturation=db.recupererAdresseFacturation(Integer.valueOf(id_client),"1","1");
                    InfoAdrssFacturation.moveToFirst();

                    Cursor c_list_contacttype =db.recupererContactType();
                    c_list_contacttype.moveToFirst();
                    String COTYPEID;
                    // Uses the first contact type row's COTYPEID, or null when the contact type
                    // table is empty.
                    if (c_list_contacttype.getCount()==0){
                        COTYPEID=null;
                    }else {
                        COTYPEID=c_list_contacttype.getString(c_list_contacttype.getColumnIndex("COTYPEID"));
                    }

                    // The fifth column (index 4) of the tiers row is passed through, and the new
                    // contact is written with "2" in the same position that the update uses for
                    // the flag.
                    db.insertcontactTiers(1,contact_id+1,"CT"+(contact_id+1),id_client,"2",InfoTiers.getString(4), COTYPEID,name_contact,prenom_contact,fonction_contact,tel_contact,fax_contact,null,gsm_contact,email_contact,null,null,null,CreationMenuNavigationDrawer.Login,date,null);
                    InfoAdrssFacturation.close();
                    c_list_contacttype.close();

                }




                InfoContact.close();
                InfoTiers.close();
                // The activity finishes before Fiche_prospect starts, so going back from that
                // screen does not return here. The id is passed under the "id_prospect" key.
                finish();
                Intent fiche_prospect = new Intent(Ajout_Nouveau_Contact_Prospect.this,Fiche_prospect.class);
                fiche_prospect.putExtra("id_prospect",id_client);
                startActivity(fiche_prospect);
                ad.dismiss();

            }
        });

        annuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel follows the same navigation as OK but writes nothing. In-memory edits are
                // still stored by onStop under the preference keys.
                finish();
                Intent fiche_prospect = new Intent(Ajout_Nouveau_Contact_Prospect.this,Fiche_prospect.class);
                fiche_prospect.putExtra("id_prospect",id_client);
                startActivity(fiche_prospect);
                ad.dismiss();



            }
        });

        ad.show();
    }



    @Override
    public void onBackPressed() {
        // Back always goes through the confirmation instead of closing the screen directly.
        Alert_validation();
    }


    //bind contact liv secondaire
    public void BindDataContactSecondaire(){
        // The client id and the main contact's id are both passed to the contacts query. The
        // resulting cursor is left open because the adapter reads from it, while the tiers cursor
        // is closed once its CONTACTID has been read.
        Cursor InfoTiers=db.recupererInfoTiers(Integer.valueOf(id_client));
        InfoTiers.moveToFirst();
        Cursor contclient = db.recupererInfoTousContacts(Integer.valueOf(id_client),InfoTiers.getInt(InfoTiers.getColumnIndex("CONTACTID")));
        contclient.moveToFirst();
        InfoTiers.close();

        // The adapter receives the database and client id along with the cursor, plus an empty
        // string argument.
        final AdapterListContactModif adapterListContactModif = new AdapterListContactModif(this,contclient,id_client,"",db);
        list_cont_liv.setAdapter(adapterListContactModif);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, goes to the same confirmation as back.
        if (item.getItemId() == android.R.id.home) {
            Alert_validation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    //tablet or not
    public boolean isTablet(Context context) {
        // The size bits of screenLayout are masked out and compared; either the large or the
        // xlarge size class counts as a tablet.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

}
