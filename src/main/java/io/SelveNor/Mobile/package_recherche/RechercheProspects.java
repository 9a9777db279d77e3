/*
 * Search screen for prospects: it loads the tiers returned for the argument "P" from the local
 * database, reading company name, code and id by column name, and filters them in memory on each
 * search intent, at launch or via onNewIntent. Matches are shown through an
 * AdapterRechercheClients, a centred message replaces the list when none match, and tapping a row
 * opens Fiche_prospect with that row's texts as extras.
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
import io.SelveNor.Mobile.Tiers.Fiche_prospect;

import java.util.ArrayList;

public class RechercheProspects extends AppCompatActivity {
    AdapterRechercheClients adapterRecherche;
    DBAdapter db;
    Intent i,fiche_tiers;
    SimpleCursorAdapter adapter;
    ListView list;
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
    /**
     * Holds the empty-result message currently shown, or null; binddata uses it to remove the old
     * message instead of searching by tag.
     */
    TextView tv_vide;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_recherche_prospect);
        toolbar = (Toolbar)findViewById(R.id.toolbar_test_recherche);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        list=(ListView)findViewById(R.id.list_rech_tiers);
        cr_layout=(CoordinatorLayout)findViewById(R.id.cr_layout);

        fiche_tiers=new Intent(this,Fiche_prospect.class);

        db=new DBAdapter(this);
        db.open();

        Cursor c=db.recupererTousInfoTiers("P");
        c.moveToFirst();
        for(int i=0;i<c.getCount();i++){
            // Columns are looked up by name, so their order in the query does not matter; the
            // three lists stay parallel, one index per prospect.
            list_name.add(c.getString(c.getColumnIndex("TIRSOCIETE")));
            list_code.add(c.getString(c.getColumnIndex("TIRCODE")));
            list_id_tiers.add(c.getInt(c.getColumnIndex("TIRID")));
            c.moveToNext();
        }
        // The database is closed right after loading; all later searching works on these lists.
        c.close();
        db.close();

        // Runs before the adapter is created; the adapter built next wraps the already-filled
        // adapRech list, so no notification is needed here.
        hendleSearch(getIntent());
        adapterRecherche =new AdapterRechercheClients(this,adapRech);
        list.setAdapter(adapterRecherche);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // pos minus the first visible position picks the on-screen child row for the tapped
            // item, for example position 9 with position 7 at the top reads child 2.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                //RECUPERATION INFO TIERS A ENVOYER
                //-----------------------------------------------------

                name_client =(TextView)list.getChildAt(pos-list.getFirstVisiblePosition()).findViewById(R.id.name_client);
                code_client =(TextView)list.getChildAt(pos-list.getFirstVisiblePosition()).findViewById(R.id.code_client);
                id_client=(TextView)list.getChildAt(pos-list.getFirstVisiblePosition()).findViewById(R.id.id_client);
                adr_id_client=(TextView)list.getChildAt(pos-list.getFirstVisiblePosition()).findViewById(R.id.adr_id_client);
                //-----------------------------------------------------
                fiche_tiers.putExtra("name_fourn",name_client.getText().toString().trim());
                fiche_tiers.putExtra("code_fourn", code_client.getText().toString().trim());
                fiche_tiers.putExtra("id_prospect",id_client.getText().toString().trim());
                fiche_tiers.putExtra("adr_id_prospect", adr_id_client.getText().toString().trim());
                RechercheProspects.this.startActivity(fiche_tiers);

            }
        });
    }
    @Override
    protected void onNewIntent(Intent intent) {

        setIntent(intent);
        hendleSearch(intent);
        // binddata does not notify the adapter itself, so this call is what refreshes the rows
        // after a new search.
        adapterRecherche.notifyDataSetChanged();


    }
    public void hendleSearch(Intent i) {

        if (Intent.ACTION_SEARCH.equalsIgnoreCase(i.getAction())) {
            String q = i.getStringExtra(SearchManager.QUERY);
            toolbar.setTitle(q);
            binddata(q);
            // Prospect queries are saved to SearchableProviderProspect's recent-suggestions store,
            // using its authority and mode.
            SearchRecentSuggestions sugession = new SearchRecentSuggestions(this, SearchableProviderProspect.AUTHORITY, SearchableProviderProspect.MODE);
            sugession.saveRecentQuery(q, null);
        }
    }
    public void binddata(String q) {

        list_name_aux.clear();
        list_code_aux.clear();
        list_id_aux.clear();
        adapRech.clear();
        // The previous empty message is removed and the reference cleared so it is not removed
        // twice.
        if (tv_vide != null) {
            cr_layout.removeView(tv_vide);
            tv_vide = null;
        }
        // The list is shown again by default and hidden below only if nothing matches.
        list.setVisibility(View.VISIBLE);

        for (int i = 0; i < list_name.size(); i++) {
            // Case-sensitive substring match, so "Nord" finds "Nordique" but "nord" does not; an
            // empty query keeps every prospect.
            if (list_name.get(i).contains(q)) {
                list_name_aux.add(list_name.get(i));
                list_code_aux.add(list_code.get(i));
                list_id_aux.add(list_id_tiers.get(i));
            }
        }

        for(int j=0;j<list_name_aux.size();j++){
            adapRech.add(new AdapRech(list_name_aux.get(j),list_code_aux.get(j),list_id_aux.get(j)));
        }

        if (list_name_aux.isEmpty() == true) {
            list.setVisibility(View.GONE);
            TextView tv = new TextView(this);
            tv.setText(getResources().getString(R.string.recherche_vide));
            tv.setTextColor(getResources().getColor(R.color.blue));
            tv.setTextSize(24);
            tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            tv.setGravity(Gravity.CENTER);
            cr_layout.addView(tv);
            // Keeping the reference lets the next binddata call remove exactly this view.
            tv_vide = tv;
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
