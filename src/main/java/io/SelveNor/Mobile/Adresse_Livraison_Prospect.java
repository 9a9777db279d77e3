/*
 * Same screen as Adresse_Livraison_Clients but for a prospect, using the same layout: it shows a
 * third party's main billing address and delivery addresses, opens Add_Adresse or Edit_Adresse,
 * and asks for confirmation before leaving. onCreate reads the id and the caller tag from the
 * intent, or from the "new_adr_liv" preferences when the intent has no extras. onStop writes the
 * same keys that the client screen uses, so whichever of the two screens stopped last supplies the
 * fallback values. onStart queries both address sets on every return to the foreground and closes
 * each cursor it replaces, and onDestroy closes the last two. Back, up and both validate controls
 * lead to Alert_validation, where OK reopens the prospect card only when the caller tag is
 * Fiche_prospect.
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
import io.SelveNor.Mobile.Tiers.Fiche_prospect;

public class Adresse_Livraison_Prospect extends AppCompatActivity {

    /**
     * id_client holds the prospect id as a string and index holds the caller tag, and onStop saves
     * both. The four address strings are used only by Alert_adr_par_default.
     */
    String id_client, name_client, rue,ville,pays,codepostal,id_adr_liv,index;
    TextView new_adr_liv,adr_liv_par_defaulf,adr_parincipale_facturation;
    Intent edit_fich_client;
    ListView list_des_nouvelle_adr;
    ImageView img_view_fab_adresse_livraison;
    DBAdapter db;
    /**
     * Cursors from the latest onStart. Each is closed when the next onStart replaces it, and in
     * onDestroy.
     */
    Cursor adr_fact_cur, adr_liv_cur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adresse__livraison__clients);

        edit_fich_client = new Intent(this, Edit_client.class);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adr_liv_par_defaulf = (TextView) findViewById(R.id.adr_liv_adr_par_default);
        new_adr_liv = (TextView) findViewById(R.id.modifier_client_nouvelle_adr_livraison);
        list_des_nouvelle_adr = (ListView) findViewById(R.id.adr_liv_new_adr_liv);
        adr_parincipale_facturation = (TextView) findViewById(R.id.adr_parincipale_facturation);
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
            // INDEX names the caller. It is passed on as INDEXINI and decides where OK goes in
            // Alert_validation.
            index = extra.getString("INDEX");
        } else {
            // With no extras, the id and the tag come from the preferences saved in onStop; if
            // nothing was saved, they stay null.
            SharedPreferences settings = getSharedPreferences("new_adr_liv", Context.MODE_PRIVATE);

            id_client = settings.getString("id_client_liv", id_client);
            index = settings.getString("SHARED_INDEX", index);
        }

        // id_client must parse as an integer, because Integer.valueOf throws NumberFormatException
        // on null or non-numeric text. TIRSOCIETE from the first row becomes name_client.
        Cursor infoTiers = db.recupererInfoTiers(Integer.valueOf(id_client));
        infoTiers.moveToFirst();
        name_client = infoTiers.getString(infoTiers.getColumnIndex("TIRSOCIETE"));


        new_adr_liv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the add screen, telling it that this screen is the caller and what the
                // first caller was. This screen then finishes.
                Intent add_adr = new Intent(Adresse_Livraison_Prospect.this, Add_Adresse.class);
                add_adr.putExtra("TIRID", id_client);
                add_adr.putExtra("INDEX", "Adresse_Livraison_Prospect");
                add_adr.putExtra("INDEXINI", index);
                startActivity(add_adr);
                finish();
            }
        });

        // The Button and the ImageView both lead to the confirmation; the size check below hides
        // one of them.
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

        // Large and extra-large screens get landscape and keep the Button; smaller ones get
        // portrait and keep the ImageView.
        if(isTablet(this)){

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
        // Close the cursor from the previous onStart before querying again, since onStart repeats
        // on each return to this screen.
        if (adr_fact_cur != null) adr_fact_cur.close();
        final Cursor adr_fact = db.recupererAdresseFacturation(Integer.valueOf(id_client), "1","1");
        adr_fact_cur = adr_fact;
        adr_fact.moveToFirst();

        String adr_rue_fac = "",adr_ville = "",adr_pays = "",adr_codepostal = "";
        // Only non-null columns are copied; each missing one stays "" so that the word null is
        // never displayed.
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

        // The text is joined with single spaces, so a prospect with no billing row shows three
        // spaces, and each missing part leaves an extra space.
        adr_parincipale_facturation.setText(adr_rue_fac+" "+adr_ville+" "+adr_codepostal+" "+adr_pays);

        Cursor c = db.recupererToutAdresseLivraisonTiers(Integer.valueOf(id_client));
        // The new adapter is attached before the previous delivery cursor is closed, so the list
        // always points at an open cursor.
        AdapterListAdresse adapterListAdresse = new AdapterListAdresse(this, c, id_client, index,db);
        list_des_nouvelle_adr.setAdapter(adapterListAdresse);
        if (adr_liv_cur != null) adr_liv_cur.close();
        adr_liv_cur = c;

        // The listener is replaced on every onStart so it reads from the current billing cursor,
        // not from the one just closed.
        adr_parincipale_facturation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No billing row means no ADRID, so the click is ignored.
                if (adr_fact.getCount() == 0) return;
                Intent edit_princ_adr = new Intent(Adresse_Livraison_Prospect.this, Edit_Adresse.class);
                edit_princ_adr.putExtra("TIRID", id_client);
                // ADRID comes from the first row, where moveToFirst placed the cursor. This screen
                // stays open under the editor because there is no finish call here.
                edit_princ_adr.putExtra("ADRID",adr_fact.getString(adr_fact.getColumnIndex("ADRID")));
                edit_princ_adr.putExtra("INDEX", "Adresse_Livraison_Prospect");
                edit_princ_adr.putExtra("INDEXINI", index);
                startActivity(edit_princ_adr);
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Stores the id and the tag for an onCreate without extras; commit saves them
        // synchronously.
        SharedPreferences settings = getSharedPreferences("new_adr_liv", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("id_client_liv", id_client);
        editor.putString("SHARED_INDEX", index);
        editor.commit();

    }

    @Override
    protected void onDestroy() {
        // Closes the two cursors still held from the last onStart before the activity is torn
        // down.
        if (adr_fact_cur != null) adr_fact_cur.close();
        if (adr_liv_cur != null) adr_liv_cur.close();
        super.onDestroy();
    }

    /**
     * Dialog filled with the current rue, ville, codepostal and pays. OK saves the trimmed inputs
     * into those fields and shows them joined in adr_liv_par_defaulf, with no database write.
     * Annuler leaves everything unchanged.
     */
    public void Alert_adr_par_default() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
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
        // Not cancelable: only OK or cancel can close the dialog, and back or an outside touch has
        // no effect.
        ad.setCancelable(false);
        // A transparent background leaves only the custom layout drawn.
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the tag Fiche_prospect, the screen finishes and the prospect card starts
                // with the id under id_prospect; any other tag only finishes the screen. Both
                // branches dismiss the dialog after finish.
                if (index.equals("Fiche_prospect"))
                {
                    finish();
                    Intent fiche_propect = new Intent(Adresse_Livraison_Prospect.this,Fiche_prospect.class);
                    fiche_propect.putExtra("id_prospect",id_client);
                    startActivity(fiche_propect);
                    ad.dismiss();
                }  else {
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
     * Back asks for confirmation instead of leaving immediately.
     */
    @Override
    public void onBackPressed() {
        Alert_validation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow asks for the same confirmation; any other item goes to the default handler.
        if (id == android.R.id.home) {
            Alert_validation();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public boolean isTablet(Context context) {
        // The size bits equal XLARGE or LARGE on tablets. Any smaller size
        // is treated as a phone.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
}
