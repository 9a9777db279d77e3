/*
 * Shows a client's main contact for review and editing, lists the client's other contacts, and
 * writes the main contact back to the local database when the user confirms. onCreate gets the
 * client id from the intent extras, or from the "edit_contact_prin" preferences when no extras
 * arrive. It then loads the client row and its linked contact into fields and binds the
 * secondary-contact list. Those fields are shared: the edit dialog changes them in memory, onStop
 * saves them to preferences, and Alert_validation writes them through DBAdapter. Back, the up
 * arrow and both confirm widgets all lead to Alert_validation, which updates or inserts the
 * contact and then opens Fiche_Client.
 */
package io.SelveNor.Mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.Tiers.AdapterListContactModif;
import io.SelveNor.Mobile.Tiers.Edit_client;
import io.SelveNor.Mobile.Tiers.Fiche_Client;

import java.util.Calendar;

/**
 * Keeps the screen state in fields because the dialog listeners and onStop read and change it
 * after onCreate has returned.
 */
public class Ajout_Nouveau_Contact_Clients extends AppCompatActivity {

    ListView list_cont_liv;
    TextView add_new_contact_liv_client,contact_princ_par_default,id_contact_princ_par_default;
    DBAdapter db;
    /**
     * Only name_contact and prenom_contact get "" defaults when no contact row is found; the other
     * contact fields then stay null.
     */
    String name_contact,prenom_contact,fonction_contact,tel_contact,gsm_contact,fax_contact,email_contact;
    Intent edit_fich_client;
    /**
     * The client id is kept as a String and parsed with Integer.valueOf before each query, so a
     * null or non-numeric id throws NumberFormatException at the first lookup.
     */
    String id_contact,id_client,name_client,code_client;
    ImageView img_view_fab_nouveau_contact_liv_client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajout__nouveau__contact__clients);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


             edit_fich_client=new Intent(Ajout_Nouveau_Contact_Clients.this,Edit_client.class);



        ActionBar  actionBar=getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Opened once here and reused by BindDataContactSecondaire, the list adapter and the
        // confirm listener.
        db=new DBAdapter(Ajout_Nouveau_Contact_Clients.this);
        db.open();

        //composant principal
        id_contact_princ_par_default=(TextView)findViewById(R.id.id_contact_liv_par_defaufl);
        contact_princ_par_default=(TextView)findViewById(R.id.contact_liv_par_defaufl);


        //composant secondaire
        add_new_contact_liv_client=(TextView)findViewById(R.id.add_nouveau_contact_liv_client);
        list_cont_liv=(ListView) findViewById(R.id.contact_liv_new_contact_liv_client);


        //composant flottant
        img_view_fab_nouveau_contact_liv_client=(ImageView)findViewById(R.id.img_view_fab_nouveau_contact_liv_client);

        // With extras, the id comes from the "id_client" key and is null if that key is absent.
        // Without extras, it comes from the value onStop last saved, and the default is the
        // current field, which is still null at this point.
        Bundle extra = getIntent().getExtras();
        if(extra !=null){
            id_client=extra.getString("id_client");
        }else{
            SharedPreferences settings = getSharedPreferences("edit_contact_prin", Context.MODE_PRIVATE);
            id_client=settings.getString("id_client",id_client);
        }



        // The result of moveToFirst is ignored, so the client row must exist; on an empty cursor
        // the getString calls below throw.
        final Cursor InfoTiers=db.recupererInfoTiers(Integer.valueOf(id_client));
        InfoTiers.moveToFirst();
        name_client=InfoTiers.getString(InfoTiers.getColumnIndex("TIRSOCIETE"));
        code_client=InfoTiers.getString(InfoTiers.getColumnIndex("TIRCODE"));
        // The client's CONTACTID column points to its main contact. When it matches no row, the
        // else branch leaves the label as a single space and id_contact null.
        final Cursor InfoContact=db.recupererInfoContactsByContID(InfoTiers.getInt(InfoTiers.getColumnIndex("CONTACTID")));
        if (InfoContact.moveToFirst()) {
        id_contact=InfoContact.getString(InfoContact.getColumnIndex("CONTACTID"));
        // The null checks keep the text "null" out of the label built from the name and first
        // name.
        if(InfoContact.getString(InfoContact.getColumnIndex("CONTACTNOM")) !=null )
            name_contact=InfoContact.getString(InfoContact.getColumnIndex("CONTACTNOM"));
        else name_contact="";

        if(InfoContact.getString(InfoContact.getColumnIndex("CONTACTPRENOM")) !=null )
            prenom_contact=InfoContact.getString(InfoContact.getColumnIndex("CONTACTPRENOM"));
        else prenom_contact="";
        fonction_contact=InfoContact.getString(InfoContact.getColumnIndex("CONTACTFONCTION"));
        tel_contact=InfoContact.getString(InfoContact.getColumnIndex("CONTACTTEL"));
        gsm_contact=InfoContact.getString(InfoContact.getColumnIndex("CONTACTPORTABLE"));
        fax_contact=InfoContact.getString(InfoContact.getColumnIndex("CONTACTFAX"));
        email_contact=InfoContact.getString(InfoContact.getColumnIndex("CONTACTMAIL"));
        } else {
            name_contact="";
            prenom_contact="";
        }
        // Both cursors can be closed here because every needed value has already been copied into
        // fields.
        InfoContact.close();
        InfoTiers.close();




        // Selection du  contact principal par defaut
        contact_princ_par_default.setText(name_contact+" "+prenom_contact);
        // When no contact was found, id_contact is null, which TextView shows as empty text.
        id_contact_princ_par_default.setText(id_contact);

        // The Button and the image view both open the same confirmation; the device check at the
        // end of onCreate hides one of them.
        Button fab=(Button)findViewById(R.id.fab_nouveau_contact_liv_client);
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



        // Leaves for the new-contact screen with the client id and finishes this one. Unconfirmed
        // edits survive only through the preferences that onStop writes.
        add_new_contact_liv_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nouveau_contact=new Intent(Ajout_Nouveau_Contact_Clients.this,Nouveau_contact_client.class);
                nouveau_contact.putExtra("id_client",id_client);
                startActivity(nouveau_contact);
                finish();

            }
        });




        // Tapping the main contact's label opens the edit dialog prefilled from the fields.
        contact_princ_par_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Alert_contact_liv_par_default();

            }
        });

        BindDataContactSecondaire();


        // Large and extra-large screens are locked to landscape and keep the Button. Other screens
        // are locked to portrait and keep the image view.
        if (isTablet(this)) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            img_view_fab_nouveau_contact_liv_client.setVisibility(View.GONE);
        } else {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fab.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the client row again only to pass its CONTACTID, with the client id, to the
     * all-contacts query. The resulting cursor goes to the adapter, which reads it while the list
     * is shown, so it is not closed here.
     */
    public void BindDataContactSecondaire() {

        Cursor InfoTiers=db.recupererInfoTiers(Integer.valueOf(id_client));
        InfoTiers.moveToFirst();
        Cursor cont_clt = db.recupererInfoTousContacts(Integer.valueOf(id_client),InfoTiers.getInt(InfoTiers.getColumnIndex("CONTACTID")));
        InfoTiers.close();

        cont_clt.moveToFirst();
        AdapterListContactModif rowadaptercont = new AdapterListContactModif(this, cont_clt, id_client, "",db);
        list_cont_liv.setAdapter(rowadaptercont);


    }

    /**
     * Saves the client and every contact field to the preferences file that onCreate reads when it
     * starts without extras. commit writes synchronously before returning.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences settings = getSharedPreferences("edit_contact_prin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("id_client",id_client);
        editor.putString("name_client",name_client);
        editor.putString("code_client",code_client);
        editor.putString("shared_id_contact_prin",id_contact);
        editor.putString("shared_name_contact",name_contact);
        editor.putString("shared_prenom_contact",prenom_contact);
        editor.putString("shared_fonction_contact",fonction_contact);
        editor.putString("shared_tel_contact",tel_contact );
        editor.putString("shared_gsm_contact", gsm_contact);
        editor.putString("shared_fax_contact", fax_contact);
        editor.putString("shared_email_contact", email_contact);
        editor.commit();
    }

    /**
     * Edits only the in-memory contact fields and the label; nothing reaches the database until
     * Alert_validation runs.
     */
    public void Alert_contact_liv_par_default(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(Ajout_Nouveau_Contact_Clients.this);
        dialog.setTitle(R.string.title_alert_edit_contact_liv);
        dialog.setIcon(R.drawable.ic_editeur_24dp);
        LayoutInflater li = getLayoutInflater();
        View v=li.inflate(R.layout.conteneur_alert_add_contact_liv_client, null);


        final EditText nom_cont=(EditText)v.findViewById(R.id.nom_contact_liv_client);
        final EditText prenom_cont=(EditText)v.findViewById(R.id.prenom_contact_liv_client);
        final EditText fonction_cont=(EditText)v.findViewById(R.id.fonction_contact_liv_client);
        final EditText tel_cont=(EditText)v.findViewById(R.id.tel_contact_liv_client);
        final EditText gsm_cont=(EditText)v.findViewById(R.id.gsm_contact_liv_client);
        final EditText fax_cont=(EditText)v.findViewById(R.id.fax_contact_liv_client);
        final EditText email_cont=(EditText)v.findViewById(R.id.email_contact_liv_client);
        Button btn_annuler_cont=(Button)v.findViewById(R.id.btn_annuler_cont_principal);
        Button btn_valid_cont=(Button)v.findViewById(R.id.btn_valid_cont_principal);

         nom_cont.setText(name_contact);
         prenom_cont.setText(prenom_contact);
         fonction_cont.setText(fonction_contact);
         tel_cont.setText(tel_contact);
         gsm_cont.setText(gsm_contact);
         fax_cont.setText(fax_contact);
         email_cont.setText(email_contact);


        dialog.setView(v);
        final AlertDialog ad=dialog.create();

        btn_valid_cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The name is checked before the first name, so with both empty only the name
                // error appears. Each failed check hides the soft keyboard for the focused view,
                // moves focus to the empty field and sets its error.
                if (nom_cont.getText().toString().trim().length() == 0) {
                    View v = getCurrentFocus();

                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    nom_cont.requestFocus();

                    nom_cont.setError("Le nom est obligatoire");
                } else if (prenom_cont.getText().toString().trim().length() == 0) {
                    View v = getCurrentFocus();

                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    prenom_cont.requestFocus();

                    prenom_cont.setError("Le prénom est obligatoire");

                } else {
                    // Each optional field overwrites its value only when its trimmed text is
                    // non-empty. Clearing a field keeps the old value: a fax of "01 23" erased to
                    // "" leaves fax_contact as "01 23".
                    if (nom_cont.getText().toString().trim().length() > 0) {

                        name_contact = nom_cont.getText().toString().trim();

                    }
                    if (prenom_cont.getText().toString().trim().length() > 0) {
                        prenom_contact = prenom_cont.getText().toString().trim();
                    }

                    if (fonction_cont.getText().toString().trim().length() > 0) {
                        fonction_contact = fonction_cont.getText().toString().trim();
                    }
                    if (tel_cont.getText().toString().trim().length() > 0) {
                        tel_contact = tel_cont.getText().toString().trim();
                    }
                    if (gsm_cont.getText().toString().trim().length() > 0) {
                        gsm_contact = gsm_cont.getText().toString().trim();
                    }
                    if (fax_cont.getText().toString().trim().length() > 0) {
                        fax_contact = fax_cont.getText().toString().trim();
                    }
                    if (email_cont.getText().toString().trim().length() > 0) {
                        email_contact = email_cont.getText().toString().trim();
                    }

                    contact_princ_par_default.setText(name_contact + " " + prenom_contact);
                    // The dialog closes only on this success path, so a validation error leaves it
                    // open for correction.
                    ad.dismiss();

                }

            }
        });

        btn_annuler_cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });



        ad.show();

    }

    /**
     * Builds a dialog from the new-contact layout and reads its fields' text right after
     * inflating. OK computes timestamp strings and rebinds the contact list; Annuler only closes
     * the dialog.
     */
    public void Alert_new_contact_liv(){

        AlertDialog.Builder dialog = new AlertDialog.Builder(Ajout_Nouveau_Contact_Clients.this);
        dialog.setTitle(R.string.title_alert_edit_contact_liv);
        LayoutInflater li = getLayoutInflater();
        View v=li.inflate(R.layout.conteneur_alert_add_new_contact_liv_client, null);


        final EditText nom_cont=(EditText)v.findViewById(R.id.nom_contact_liv_client);
        final EditText prenom_cont=(EditText)v.findViewById(R.id.prenom_contact_liv_client);
        final EditText fonction_cont=(EditText)v.findViewById(R.id.fonction_contact_liv_client);
        final EditText tel_cont=(EditText)v.findViewById(R.id.tel_contact_liv_client);
        final EditText gsm_cont=(EditText)v.findViewById(R.id.gsm_contact_liv_client);
        final EditText fax_cont=(EditText)v.findViewById(R.id.fax_contact_liv_client);
        final EditText email_cont=(EditText)v.findViewById(R.id.email_contact_liv_client);


        String name_cont=nom_cont.getText().toString().trim();
        String prenom_c=prenom_cont.getText().toString().trim();
        String fonction_c=fonction_cont.getText().toString().trim();
        String tel_c=tel_cont.getText().toString().trim();
        String gsm_c=gsm_cont.getText().toString().trim();
        String fax_c=fax_cont.getText().toString().trim();
        String email_c=email_cont.getText().toString().trim();



        dialog.setView(v);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The pattern gives the date, a literal space and the time down to milliseconds.
                java.text.DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
                String DATECREAT = df.format(Calendar.getInstance().getTime());
                String DATEMODIF = df.format(Calendar.getInstance().getTime());


                // Re-querying through BindDataContactSecondaire gives the list a fresh cursor from
                // the database.
                BindDataContactSecondaire();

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
     * Uses a custom layout on a transparent window background and cannot be cancelled, so the user
     * must press one of its two buttons. Both buttons leave for Fiche_Client, passing the client
     * id under the key "id_clients".
     */
    public void Alert_validation(){

            LayoutInflater layoutInflater = getLayoutInflater();
            final View v=layoutInflater.inflate(R.layout.layout_alert_exception, null);
            final TextView title=(TextView)v.findViewById(R.id.title_message);
            final TextView message=(TextView)v.findViewById(R.id.message);
            final Button ok=(Button)v.findViewById(R.id.btn_valid);
            final Button annuler=(Button)v.findViewById(R.id.btn_annuler);
            title.setText("Confirmation");
            message.setText(R.string.alert_validation_contact_liv_client);
            AlertDialog.Builder dialog = new AlertDialog.Builder(Ajout_Nouveau_Contact_Clients.this);
            dialog.setView(v);
            final AlertDialog ad=dialog.create();
            ad.setCancelable(false);
            ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    java.text.DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
                    String  DATECREAT = df.format(Calendar.getInstance().getTime());


                    int cursorContact;
                    String COTYPEID;

                    // The client row and its contact are read again here, at confirm time, to
                    // choose between update and insert.
                    Cursor c_infotiers = db.recupererInfoTiers(Integer.valueOf(id_client));
                    c_infotiers.moveToFirst();

                    Cursor c_InfoContact=db.recupererInfoContactsByContID(c_infotiers.getInt(c_infotiers.getColumnIndex("CONTACTID")));
                    c_InfoContact.moveToFirst();



                    // When the contact row exists, it is updated with the value at column index 2
                    // as its key. A FLAG of 1 passes "1" and any other FLAG passes "2".
                    if (c_InfoContact.getCount()>0) {
                        cursorContact = c_InfoContact.getInt(c_InfoContact.getColumnIndex("FLAG"));
                        if (cursorContact==1){

                            // mise a jour du contact
                            db.updateContactPartenaires(c_InfoContact.getInt(2),"1", name_contact, prenom_contact, fonction_contact, fax_contact, tel_contact, gsm_contact, email_contact, CreationMenuNavigationDrawer.Login,DATECREAT);


                        } else
                            // mise a jour du contact secondaire
                            db.updateContactPartenaires(c_InfoContact.getInt(2), "2",name_contact, prenom_contact, fonction_contact, fax_contact, tel_contact, gsm_contact, email_contact, CreationMenuNavigationDrawer.Login,DATECREAT);


                    } else {


                    // With no contact row, a new contact is inserted under the highest contact id
                    // plus one, with code "CT" plus that number. For example, a maximum of 41
                    // gives id 42 and code "CT42".
                    int contact_id=db.getMaxContactIdTiers();

                    Cursor c_infoadressfact=db.recupererAdresseFacturation(Integer.valueOf(id_client),"1","1");
                    c_infoadressfact.moveToFirst();

                    Cursor c_list_contacttype = db.recupererContactType();
                    c_list_contacttype.moveToFirst();

                     // The contact type comes from the first row of the type table, or is null
                     // when that table is empty.
                     if (c_list_contacttype.getCount()==0) {
                        COTYPEID = null;
                    }else {
                        COTYPEID=c_list_contacttype.getString(c_list_contacttype.getColumnIndex("COTYPEID"));
                    }

                    // The value at column index 4 of the client row is passed along. The new
                    // contact is inserted with "2", the same value the update path uses for a FLAG
                    // other than 1.
                    db.insertcontactTiers(1,contact_id + 1,"CT"+(contact_id + 1),id_client,"2", c_infotiers.getString(4), COTYPEID, name_contact, prenom_contact, fonction_contact, tel_contact, fax_contact, null, gsm_contact, email_contact,
                            null,null,null, CreationMenuNavigationDrawer.Login,DATECREAT,null);
                    c_infoadressfact.close();
                    c_list_contacttype.close();
                    }
                    c_InfoContact.close();
                    c_infotiers.close();

                    // finish takes this screen off the back stack, so Back from Fiche_Client does
                    // not return here.
                    finish();
                    Intent fiche_client=new Intent(Ajout_Nouveau_Contact_Clients.this,Fiche_Client.class);
                    fiche_client.putExtra("id_clients",id_client);
                    startActivity(fiche_client);
                    ad.dismiss();

                }
            });

            // Leaves without writing anything, following the same navigation as the confirm path.
            annuler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    Intent fiche_client=new Intent(Ajout_Nouveau_Contact_Clients.this,Fiche_Client.class);
                    fiche_client.putExtra("id_clients",id_client);
                    startActivity(fiche_client);
                    ad.dismiss();
                }
            });

            ad.show();

    }

    /**
     * Back always shows the confirmation dialog instead of closing the screen directly.
     */
    @Override
    public void onBackPressed() {
        Alert_validation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed to the same confirmation; all other items fall through
        // to the default handling.
        if (item.getItemId() == android.R.id.home) {
            Alert_validation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Masks the size bits out of screenLayout and counts large or extra-large as a tablet; small
     * and normal screens return false.
     */
    public boolean isTablet(Context context) {

        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

        return (xlarge || large);
    }
}
