/*
 * Search screen for articles: on creation it loads every article's name and code from the local
 * database into memory, then filters them for each search intent, the launching one or a later one
 * passed to onNewIntent. Matches rebuild the adapRech list shown by an AdapterRechercheArticles, a
 * centred message replaces the list when none match, and tapping a row opens ProfilArticles with
 * that row's article code.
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

import io.SelveNor.Mobile.Articles.ProfilArticles;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.R;

import java.util.ArrayList;

public class RechercheArticles extends AppCompatActivity {
    AdapterRechercheArticles adapterRecherche;
    DBAdapter db;
    Intent i,info_article;
    SimpleCursorAdapter adapter;
    ListView list;
    /**
     * list_name and list_code are parallel, index i of each describing one article; the _aux lists
     * hold the current matches the same way.
     */
    ArrayList<String> list_name = new ArrayList<>();
    ArrayList<String> list_name_aux = new ArrayList<>();
    ArrayList<String> list_code = new ArrayList<>();
    ArrayList<String> list_code_aux = new ArrayList<>();
    ArrayList<AdapRech> adapRech = new ArrayList<>();
    Toolbar toolbar;
    CoordinatorLayout cr_layout;
    TextView name_client, id_client,adr_id_client,code_article_adapter;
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

        info_article=new Intent(this, ProfilArticles.class);

        db=new DBAdapter(this);
        db.open();

        // The cursor is copied into the lists and closed with the database, so searches never
        // query it again; position 3 is read as the name and 2 as the code.
        Cursor c=db.recupererTousArticle();
        c.moveToFirst();
        for(int i=0;i<c.getCount();i++){
            list_name.add(c.getString(3));
            list_code.add(c.getString(2));
            c.moveToNext();
        }
        c.close();
        db.close();

        // Runs before the adapter exists, so binddata skips its notify step; the adapter built
        // next wraps the already-filled adapRech list.
        hendleSearch(getIntent());
        adapterRecherche =new AdapterRechercheArticles(this,adapRech);
        list.setAdapter(adapterRecherche);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // pos minus the first visible position gives the index among on-screen children, e.g.
            // a tap on position 7 with position 5 at the top reads child 2, whose code TextView
            // supplies the extra.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                //RECUPERATION INFO ARTICLE A ENVOYER
                //-----------------------------------------------------

                code_article_adapter =(TextView)list.getChildAt(pos-list.getFirstVisiblePosition()).findViewById(R.id.adapter_code_article);

                //-----------------------------------------------------
                info_article.putExtra("code_article", code_article_adapter.getText().toString());
                setResult(RESULT_OK,info_article);
                startActivityForResult(info_article,1);

            }
        });
    }
    @Override
    protected void onNewIntent(Intent intent) {

        setIntent(intent);
        hendleSearch(intent);
    }
    public void hendleSearch(Intent i) {

        // Only ACTION_SEARCH intents trigger a search; any other launch leaves the list empty and
        // the toolbar title blank.
        if (Intent.ACTION_SEARCH.equalsIgnoreCase(i.getAction())) {
            String q = i.getStringExtra(SearchManager.QUERY);
            toolbar.setTitle(q);
            binddata(q);
            // Queries are recorded in SearchableProviderProspect's recent-suggestions store, so
            // they are shared with the prospect search.
            SearchRecentSuggestions sugession = new SearchRecentSuggestions(this, SearchableProviderProspect.AUTHORITY, SearchableProviderProspect.MODE);
            sugession.saveRecentQuery(q, null);
        }
    }
    public void binddata(String q) {

        list_name_aux.clear();
        list_code_aux.clear();
        adapRech.clear();
        // A message left by a previous empty search is removed first; without this, repeated empty
        // searches would stack message views.
        View old = cr_layout.findViewWithTag("recherche_vide");
        if (old != null) {
            cr_layout.removeView(old);
        }
        for (int i = 0; i < list_name.size(); i++) {
            // Matching is a case-sensitive substring test: the query "ab" matches "Cabas" but not
            // "ABRI", and an empty query matches every article.
            if (list_name.get(i).contains(q)) {
                list_name_aux.add(list_name.get(i));
                list_code_aux.add(list_code.get(i));
            }
        }

        for(int j=0;j<list_name_aux.size();j++){
            adapRech.add(new AdapRech(list_name_aux.get(j),list_code_aux.get(j),0));
        }
        // Null only during the first call from onCreate, before the adapter is created.
        if (adapterRecherche != null) {
            adapterRecherche.notifyDataSetChanged();
        }

        if (list_name_aux.isEmpty() == true) {
            list.setVisibility(View.GONE);
            TextView tv = new TextView(this);
            tv.setText(getResources().getString(R.string.recherche_vide));
            tv.setTextColor(getResources().getColor(R.color.blue));
            tv.setTextSize(24);
            tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            tv.setGravity(Gravity.CENTER);
            tv.setTag("recherche_vide");
            cr_layout.addView(tv);
        } else {
            list.setVisibility(View.VISIBLE);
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
