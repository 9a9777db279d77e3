/*
 * Shows a client's main billing address and list of delivery addresses, lets the user add a
 * delivery address or edit the billing one, and asks for confirmation before leaving. onCreate
 * gets the client id and a caller tag, either from the intent extras or from the "new_adr_liv"
 * preferences that onStop writes. It then opens the database, wires the controls and locks the
 * orientation by screen size. onStart queries both address sets again each time the screen becomes
 * visible, so changes made in Add_Adresse or Edit_Adresse show on return, and it closes each older
 * cursor once replaced. Back, the up arrow and both validate controls all go through
 * Alert_validation, whose OK button uses the caller tag to decide whether to reopen the client
 * card.
 */
package io.SelveNor.Mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.SelveNor.Mobile.Tiers.AdapterListAdresse;
import io.SelveNor.Mobile.Tiers.Add_Adresse;
import io.SelveNor.Mobile.Tiers.Edit_Adresse;
import io.SelveNor.Mobile.Tiers.Edit_client;
import io.SelveNor.Mobile.Tiers.Fiche_Client;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Adresse_Livraison_Clients extends AppCompatActivity {

    /**
     * id_client holds the client id as a string and index holds the caller tag; onStop saves both.
     * rue, ville, codepostal and pays are read and written only by Alert_adr_par_default.
     */
    String id_client, name_client, rue,ville,pays,codepostal,id_adr_liv,index;
    TextView new_adr_liv,adr_liv_par_defaulf,adr_parincipale_facturation;
    Intent edit_fich_client;
    ListView list_des_nouvelle_adr;
    ImageView img_view_fab_adresse_livraison;
    DBAdapter db;
    /**
     * The last cursors opened by onStart, kept so that the next onStart can close them before
     * querying again.
     */
    Cursor curseur_facturation, curseur_livraison;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adresse__livraison__clients);

        edit_fich_client = new Intent(this, Edit_client.class);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adr_liv_par_defaulf = (TextView) findViewById(R.id.adr_liv_adr_par_default);
        new_adr_liv = (TextView) findViewById(R.id.modifier_client_nouvelle_adr_livraison);
        adr_parincipale_facturation = (TextView) findViewById(R.id.adr_parincipale_facturation);
        list_des_nouvelle_adr = (ListView) findViewById(R.id.adr_liv_new_adr_liv);

        img_view_fab_adresse_livraison = (ImageView)findViewById(R.id.img_view_fab_adresse_livraison);

        db = new DBAdapter(this);
        db.open();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // On lit la valeur passée depuis l'autre Activité
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            id_client = extra.getString("id_client");
            // The INDEX extra is the caller tag: it is passed on as INDEXINI to the add and edit
            // screens and decides in Alert_validation where OK leads.
            index = extra.getString("INDEX");
        } else {
            // Without extras, fall back to the values saved by onStop; if nothing was saved, the
            // defaults are the current fields, which are still null at this point.
            SharedPreferences settings = getSharedPreferences("new_adr_liv", Context.MODE_PRIVATE);

            id_client = settings.getString("id_client_liv", id_client);
            index = settings.getString("SHARED_INDEX", index);
        }

        // id_client must be a numeric string here, because Integer.valueOf throws
        // NumberFormatException on null or non-digit text. name_client comes from the TIRSOCIETE
        // column of the first row.
        Cursor infoTiers = db.recupererInfoTiers(Integer.valueOf(id_client));
        infoTiers.moveToFirst();
        name_client = infoTiers.getString(infoTiers.getColumnIndex("TIRSOCIETE"));

        new_adr_liv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-address screen with this screen's name as INDEX and the original
                // caller tag as INDEXINI. This screen finishes, so it is not left underneath the
                // new one.
                Intent add_adr = new Intent(Adresse_Livraison_Clients.this, Add_Adresse.class);
                add_adr.putExtra("TIRID",id_client);
                add_adr.putExtra("INDEX","Adresse_Livraison_Clients");
                add_adr.putExtra("INDEXINI",index);
                startActivity(add_adr);
                finish();
            }
        });

        // The Button and the ImageView open the same confirmation; isTablet below decides which of
        // the two stays visible.
        final Button fab = (Button)findViewById(R.id.fab_adresse_livraison);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Alert_validation();

            }
        });

        img_view_fab_adresse_livraison.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert_validation();
            }
        });

        if(isTablet(this)){

            // Tablets get landscape with the Button shown; phones get portrait with the ImageView
            // shown.
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            img_view_fab_adresse_livraison.setVisibility(View.GONE);

        }else {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fab.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen returns to the foreground, so the cursor from the
        // previous pass is closed before a new query replaces it.
        if (curseur_facturation != null) {
            curseur_facturation.close();
        }
        final Cursor adr_fact = db.recupererAdresseFacturation(Integer.valueOf(id_client),"1", "1");
        curseur_facturation = adr_fact;
        adr_fact.moveToFirst();

        String adr_rue_fac = "",adr_ville = "",adr_pays = "",adr_codepostal = "";
        // A column is copied only when it is non-null, so a missing value stays an empty string;
        // concatenating a null would print the text "null".
        if(adr_fact.getCount() > 0) {

            if(adr_fact.getString(adr_fact.getColumnIndex("ADR1")) != null){
                adr_rue_fac = adr_fact.getString(adr_fact.getColumnIndex("ADR1"));
            }
            if(adr_fact.getString(adr_fact.getColumnIndex("ADRVILLE")) != null){
                adr_ville = adr_fact.getString(adr_fact.getColumnIndex("ADRVILLE"));
            }
            if(adr_fact.getString(adr_fact.getColumnIndex("ADRCODEPOSTAL")) != null){
                adr_codepostal = adr_fact.getString(adr_fact.getColumnIndex("ADRCODEPOSTAL"));
            }
            if(adr_fact.getString(adr_fact.getColumnIndex("ADRPAYS")) != null){
                adr_pays = adr_fact.getString(adr_fact.getColumnIndex("ADRPAYS"));
            }
        }

        // The parts are always joined with single spaces: with no billing row the label shows
        // three spaces, and a missing city leaves two spaces between the street and the postcode.
        adr_parincipale_facturation.setText(adr_rue_fac+" "+adr_ville+" "+adr_codepostal+" "+adr_pays);

        Cursor c = db.recupererToutAdresseLivraisonTiers(Integer.valueOf(id_client));
        // The adapter gets the open database, the client id and the caller tag. The new adapter is
        // installed before the old delivery cursor is closed, so the list never refers to a closed
        // cursor.
        AdapterListAdresse adapterListAdresse = new AdapterListAdresse(this, c, id_client, index,db);
        list_des_nouvelle_adr.setAdapter(adapterListAdresse);
        if (curseur_livraison != null) {
            curseur_livraison.close();
        }
        curseur_livraison = c;

        // The listener is set again on each onStart so it captures the cursor just queried rather
        // than one closed above.
        adr_parincipale_facturation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no billing row there is no ADRID to edit, so the click does nothing.
                if (adr_fact.getCount() == 0) {
                    return;
                }
                Intent edit_princ_adr = new Intent(Adresse_Livraison_Clients.this, Edit_Adresse.class);
                edit_princ_adr.putExtra("TIRID", id_client);
                // ADRID is read from the first row, where moveToFirst left the cursor. Unlike the
                // add action, this screen does not finish here, so it stays underneath the editor.
                edit_princ_adr.putExtra("ADRID",adr_fact.getString(adr_fact.getColumnIndex("ADRID")));
                edit_princ_adr.putExtra("INDEX", "Adresse_Livraison_Clients");
                edit_princ_adr.putExtra("INDEXINI", index);
                startActivity(edit_princ_adr);
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Saves the id and the tag so that a later onCreate without extras can restore them;
        // commit writes them synchronously before onStop returns.
        SharedPreferences settings = getSharedPreferences("new_adr_liv", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("id_client_liv", id_client);
        editor.putString("SHARED_INDEX", index);
        editor.commit();

    }

    /**
     * Edits the default delivery address in a dialog filled from rue, ville, codepostal and pays.
     * OK trims each input, stores it back in those fields and shows the joined text in
     * adr_liv_par_defaulf; nothing is written to the database. Annuler only closes the dialog.
     */
    public void Alert_adr_par_default() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(R.drawable.ic_edit_location_24dp);
        dialog.setTitle(R.string.title_alert_edit_adr_liv);

        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.conteneur_alert_edit_adr_liv, null);

        final EditText txtrue = (EditText) v.findViewById(R.id.edit_rue_new_adr_liv);
        final EditText tville = (EditText) v.findViewById(R.id.edit_ville_new_adr_liv);
        final EditText tcodepostal = (EditText) v.findViewById(R.id.edit_codepostal_new_adr_liv);
        final EditText tpays = (EditText) v.findViewById(R.id.edit_pays_new_adr_liv);

        txtrue.setText(rue);
        tville.setText(ville);
        tcodepostal.setText(codepostal);
        tpays.setText(pays);

        dialog.setView(v);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
             rue = txtrue.getText().toString().trim();
              ville  = tville.getText().toString().trim();
                codepostal = tcodepostal.getText().toString().trim();
                pays = tpays.getText().toString().trim();
                adr_liv_par_defaulf.setText(rue+" "+ville+" "+codepostal+" "+pays);

            }
        });
        dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    public void Alert_validation() {

        // The confirmation uses a custom layout with its own OK and cancel buttons instead of the
        // builder's buttons.
        View v = getLayoutInflater().inflate(R.layout.layout_alert_exception, null);
        TextView title = (TextView) v.findViewById(R.id.title_message);
        TextView message = (TextView) v.findViewById(R.id.message);
        Button ok = (Button) v.findViewById(R.id.btn_valid);
        Button annuler = (Button) v.findViewById(R.id.btn_annuler);

        title.setText("Validation");
        message.setText(R.string.alert_validation_contact_liv_client);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(v);

        final AlertDialog ad = dialog.create();
        // Not cancelable, so touching outside the dialog or pressing back cannot dismiss it; only
        // its two buttons close it.
        ad.setCancelable(false);
        // A transparent window background leaves only the inflated layout visible.
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
                df.format(Calendar.getInstance().getTime());
                df.format(Calendar.getInstance().getTime());

                // "Fiche_Client" closes this screen and reopens the client card. "1" only closes
                // it, as does any other tag.
                if ("Fiche_Client".equals(index))
                {
                    finish();
                    Intent fiche_clients = new Intent(Adresse_Livraison_Clients.this,Fiche_Client.class);
                    fiche_clients.putExtra("id_clients",id_client);
                    startActivity(fiche_clients);
                    ad.dismiss();
                }else
                {
                    finish();
                    ad.dismiss();
                }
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
     * Back opens the confirmation instead of closing the screen directly.
     */
    @Override
    public void onBackPressed() {
        Alert_validation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow also goes through the confirmation; any other item falls back to the
        // default handling.
        if (id == android.R.id.home) {
            Alert_validation();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public boolean isTablet(Context context) {
        // The mask isolates the screen-size bits, so large and extra-large layouts count as
        // tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
}
