/*
 * Shows a client's balance: the total still to be settled, the total already settled and the
 * difference, followed by a list of that client's documents. Tapping a document opens
 * Info_document_vente with its number and the client id. The client id comes from the "tir_id"
 * extra, or from the "fiche_client" preferences that onStop writes when the activity starts
 * without extras.
 */
package io.SelveNor.Mobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.Vente.Info_document_vente;

import java.text.DecimalFormat;

public class Solde_client extends AppCompatActivity {

    /**
     * Cursor that backs the document list; kept as a field so onDestroy can close it.
     */
    Cursor c ;
    DBAdapter db;
    TextView total_montant;
    TextView total_net_payer;
    TextView reste_total_montant;

    double somme_montant,somme_montant_net,net_payer;
    String id_client;
    Intent info_doc;
    ListView l_document;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solde_client);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        db = new DBAdapter(this);
        db.open();
        info_doc = new Intent(Solde_client.this, Info_document_vente.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            id_client = extras.getString("tir_id");
        }else {
            SharedPreferences settings = getSharedPreferences("fiche_client", MODE_PRIVATE);
            // The default is the field's value, null on a fresh create, so a missing preference
            // leaves id_client null before Integer.valueOf parses it.
            id_client = settings.getString("shared_tir_id", id_client);
        }

        total_montant = (TextView) findViewById(R.id.total_montant);
        total_net_payer = (TextView) findViewById(R.id.total_montant_regler);
        reste_total_montant = (TextView) findViewById(R.id.reste_montant_regler );

        l_document =  (ListView)findViewById(R.id.list_document_client_non_regler);

        // applyPattern changes the shared Format.nf object itself, so everything else that uses it
        // also gets this format; "#.###" allows up to three decimals and drops trailing zeros, so
        // 3.0 shows as "3" and 12.50 as "12.5".
        DecimalFormat myFormatter = (DecimalFormat)Format.nf;
        myFormatter.applyPattern("#.###");

        // The remaining amount shown below is the unsettled sum minus the settled sum; for
        // example, 1500 and 400 display as "1100".
        somme_montant = db.getSommeMontantNonRegler(Integer.valueOf(id_client));

        somme_montant_net = db.getSommeMontantRegler(Integer.valueOf(id_client));
        net_payer =  somme_montant_net ;

        System.out.println("Net à payer est :"+  myFormatter.format(net_payer));

        total_net_payer.setText(String.valueOf(myFormatter.format(net_payer)));
        total_montant.setText(String.valueOf(myFormatter.format(somme_montant)));
        reste_total_montant.setText(String.valueOf(myFormatter.format(somme_montant - net_payer )));

        // This query supplies the rows behind the list, each showing a document number, its date
        // and two amounts.
        c = db.recupererSoldeClientByTirID(Integer.valueOf(id_client));
        SimpleCursorAdapter sca = new SimpleCursorAdapter(this, R.layout.solde_client_adapter, c,
                new String[]{"DOCNUM","DATECREATE","ECHMONTANT","DOCMNTAREGLER"},
                new int[]{R.id.numero_document_vente, R.id.date_document_vente, R.id.montant_document_vente,R.id.montant_net_doc_vente});

        l_document.setAdapter(sca);

        l_document.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getChildAt takes an index among the visible rows, so the first visible position
                // is subtracted to find the tapped row's view.
                View ll = l_document.getChildAt(position -l_document.getFirstVisiblePosition());
                TextView num_doc =(TextView) ll.findViewById(R.id.numero_document_vente);

                // The document number is read from the tapped row's text view and sent with the
                // client id to the detail screen.
                info_doc.putExtra("num_devis_entetes", num_doc.getText().toString());
                info_doc.putExtra("Id_tiers",id_client);
                startActivity(info_doc);

            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the client id so that a later onCreate without extras can restore it.
        SharedPreferences settings = getSharedPreferences("fiche_client",MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_tir_id",id_client);
        editor.commit();


    }

    @Override
    protected void onDestroy() {
        // Closes the list cursor before the activity is destroyed; the check covers the case where
        // it was never assigned.
        if (c != null) {
            c.close();
        }
        super.onDestroy();
    }
}
