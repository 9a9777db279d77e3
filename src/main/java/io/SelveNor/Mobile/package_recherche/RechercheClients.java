/*
 * Search screen for clients: it loads each client's name, code and tiers id from the local
 * database once, then filters them in memory for every search intent it receives, at launch or
 * through onNewIntent. Matches fill the adapRech list shown by an AdapterRechercheClients, and a
 * centred message replaces the list when none match. Tapping a row reads that row's texts back
 * from its views and opens Fiche_Client with them as extras.
 */
package io.SelveNor.Mobile.package_recherche;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Tiers.Fiche_Client;

import java.util.ArrayList;

public class RechercheClients extends AppCompatActivity {
    AdapterRechercheClients adapterRecherche;
    DBAdapter db;
    Intent i,fiche_tiers;
    SimpleCursorAdapter adapter;
    ListView list;
    /**
     * list_name, list_code and list_id_tiers are parallel, one index per client, and the _aux
     * lists hold the current matches the same way.
     */
    ArrayList<String> list_name = new ArrayList<>();
    ArrayList<String> list_name_aux = new ArrayList<>();
    ArrayList<String> list_code = new ArrayList<>();
    ArrayList<String> list_code_aux = new ArrayList<>();
    ArrayList<Integer> list_id_aux = new ArrayList<>();
    ArrayList<Integer> list_id_tiers= new ArrayList<>();
    ArrayList<AdapRech> adapRech = new ArrayList<>();
    Toolbar toolbar;
    CoordinatorLayout cr_layout;
    TextView name_client, code_client,id_client,adr_id_client;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_recherche);
        toolbar = (Toolbar)findViewById(R.id.toolbar_test_recherche);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        list=(ListView)findViewById(R.id.list_rech_tiers);
        cr_layout=(CoordinatorLayout)findViewById(R.id.cr_layout);

        fiche_tiers=new Intent(this,Fiche_Client.class);

        db=new DBAdapter(this);
        db.open();

        // The whole cursor is copied into memory and the database closed, so searching never
        // queries it again; positions 3, 4 and 1 are read as name, code and tiers id.
        Cursor c=db.recupererClients();
        c.moveToFirst();
        for(int i=0;i<c.getCount();i++){
            list_name.add(c.getString(3));
            list_code.add(c.getString(4));
            list_id_tiers.add(c.getInt(1));
            c.moveToNext();
        }
        c.close();
        db.close();

        // Runs before the adapter exists; binddata's null check skips setAdapter here, and the
        // adapter built next wraps the already-filled adapRech list.
        hendleSearch(getIntent());
        adapterRecherche =new AdapterRechercheClients(this,adapRech);
        list.setAdapter(adapterRecherche);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The row's values are read from its views: pos minus the first visible position gives
            // the index among on-screen children, so with position 4 at the top a tap on position
            // 6 reads child 2.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                //RECUPERATION INFO TIERS A ENVOYER
                //-----------------------------------------------------

                name_client =(TextView)list.getChildAt(pos-list.getFirstVisiblePosition()).findViewById(R.id.name_client);
                code_client =(TextView)list.getChildAt(pos-list.getFirstVisiblePosition()).findViewById(R.id.code_client);
                id_client=(TextView)list.getChildAt(pos-list.getFirstVisiblePosition()).findViewById(R.id.id_client);
                adr_id_client=(TextView)list.getChildAt(pos-list.getFirstVisiblePosition()).findViewById(R.id.adr_id_client);
                //-----------------------------------------------------
                fiche_tiers.putExtra("name_clients",name_client.getText().toString());
                fiche_tiers.putExtra("code_clients",code_client.getText().toString());
                fiche_tiers.putExtra("id_clients", id_client.getText().toString().trim());
                fiche_tiers.putExtra("adr_id_clients",adr_id_client.getText().toString().trim());
                RechercheClients.this.startActivity(fiche_tiers);

            }
        });
    }
    @Override
    protected void onNewIntent(Intent intent) {

        // setIntent makes later getIntent calls return this search instead of the launching
        // intent.
        setIntent(intent);
        hendleSearch(intent);


    }
    public void hendleSearch(Intent i) {

        if (Intent.ACTION_SEARCH.equalsIgnoreCase(i.getAction())) {
            String q = i.getStringExtra(SearchManager.QUERY);
            toolbar.setTitle(q);
            binddata(q);
            // Queries are recorded in SearchableProvider's recent-suggestions store, using the
            // authority and mode that provider set up.
            SearchRecentSuggestions sugession = new SearchRecentSuggestions(this, SearchableProvider.AUTHORITY, SearchableProvider.MODE);
            sugession.saveRecentQuery(q, null);
        }
    }
    public void binddata(String q) {

        list_name_aux.clear();
        list_code_aux.clear();
        list_id_aux.clear();
        adapRech.clear();
        // The list is made visible again first, because a previous empty search may have hidden
        // it.
        list.setVisibility(View.VISIBLE);
        // The message view is tagged with the boxed resource id and found again by an equal
        // Integer, so the tag set below must keep the same value for this lookup to work.
        View old = cr_layout.findViewWithTag(R.string.recherche_vide);
        if (old != null) {
            cr_layout.removeView(old);
        }
        for (int i = 0; i < list_name.size(); i++) {
            // Case-sensitive substring match; an empty query keeps every client, and the id at the
            // same index follows each kept name.
            if (list_name.get(i).contains(q)) {
                list_name_aux.add(list_name.get(i));
                list_code_aux.add(list_code.get(i));
                list_id_aux.add(list_id_tiers.get(i));
            }
        }

        for(int j=0;j<list_name_aux.size();j++){
            adapRech.add(new AdapRech(list_name_aux.get(j),list_code_aux.get(j),list_id_aux.get(j)));
        }
        if (adapterRecherche != null) {
            // Setting the adapter again makes the ListView rebuild its rows from the changed
            // adapRech list; it is skipped while the adapter is still null during onCreate.
            list.setAdapter(adapterRecherche);
        }

        if (list_name_aux.isEmpty() == true) {
                list.setVisibility(View.GONE);
                TextView tv = new TextView(this);
                tv.setText(getResources().getString(R.string.recherche_vide));
                tv.setTextColor(getResources().getColor(R.color.blue));
                tv.setTextSize(24);
                tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                tv.setGravity(Gravity.CENTER);
                tv.setTag(R.string.recherche_vide);
                cr_layout.addView(tv);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_test_recherche, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            this.finish();
        }
        if (id == R.id.action_delete) {
            this.finish();
        }

        return true;
    }
}
