/*
 * Shows every client from the local database (company name, code and id) in a list and returns the
 * tapped client's code to the calling activity. The result uses code 1 and carries the code in the
 * extra "code_tiers_contact", after which the activity closes. Pulling down to refresh waits three
 * seconds and then rebinds the list from a new query. The database stays open for the activity's
 * lifetime and is closed in onDestroy, together with any pending refresh.
 */
package io.SelveNor.Mobile;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

public class Recherche_code_tiers_contact_client extends AppCompatActivity {

    private ListView listview;
    private DBAdapter db;
    /**
     * Runs the delayed refresh on the main thread; its queued callbacks are cleared in onDestroy
     * so none runs after the database is closed.
     */
    private final Handler handler = new Handler();

    private SwipeRefreshLayout swipe;
    private TextView code_tiers;

    /**
     * These intents are never started; they only carry the selected code back through setResult.
     */
    private  Intent nouveau_contact_client,nouveau_contact_prospect,modifier_contact_client,modifier_contact_prospect;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recherche_code_tiers_contact_client);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_recherche_code_tiers_contact_client);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        nouveau_contact_client = new Intent(this,Nouveau_contact_client.class);
        nouveau_contact_prospect = new Intent(this,Nouveau_contact_prospect.class);

        modifier_contact_client = new Intent(this,Modifier_contact_prospect.class);
        modifier_contact_prospect = new Intent(this,Modifier_contact_client.class);


        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe_recherche_code_tiers_contact_client);
        listview = (ListView) findViewById(R.id.list_recherche_code_tiers_contact_client);

        db = new DBAdapter(this);
        db.open();
        DataBind();
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // DataBind runs after a fixed 3000 ms delay, and only then is the spinner stopped.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DataBind();
                        swipe.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getChildAt takes an index among the visible rows, so the first visible position
                // is subtracted; position 12 with row 10 at the top gives child 2.
                View ll = listview.getChildAt(position - listview.getFirstVisiblePosition());
                TextView code_tiers_devis_vente = (TextView) ll.findViewById(R.id.code_tiers_devis_vente);

                        // All four intents receive the same code taken from the tapped row's code
                        // view.
                        nouveau_contact_client.putExtra("code_tiers_contact",code_tiers_devis_vente.getText().toString());
                nouveau_contact_prospect.putExtra("code_tiers_contact",code_tiers_devis_vente.getText().toString());
                modifier_contact_client.putExtra("code_tiers_contact",code_tiers_devis_vente.getText().toString());
                modifier_contact_prospect.putExtra("code_tiers_contact",code_tiers_devis_vente.getText().toString());

                // Each setResult call replaces the previous one, so the caller receives the last
                // intent; it carries the same extra as the others.
                setResult(1, nouveau_contact_client);
                setResult(1, nouveau_contact_prospect);
                setResult(1, modifier_contact_client);
                setResult(1, modifier_contact_prospect);
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.recherche_code_tiers_contact_client, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search_code_tiers_contact_client);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // Both callbacks return false and change nothing, so typing a query leaves the list as it
        // is.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String string) {
              return false;
            }
        });
        return true;
    }

    public void DataBind ()
    {
        Cursor c = db.recupererClients();
        // startManagingCursor ties the cursor to the activity's lifecycle, so each refresh hands a
        // new cursor over to the activity.
        startManagingCursor(c);
        // Maps the company name, code and id columns to the row's three views in the same order as
        // the arrays.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.adapter_list_tiers_doc_devis_vente, c,
                new String[]{"TIRSOCIETE", "TIRCODE", "TIRID"},
                new int[]{R.id.name_tiers_devis_vente, R.id.code_tiers_devis_vente, R.id.id_client});
        listview.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // Closed after the pending callbacks are removed, so no queued refresh can query a closed
        // database.
        db.close();
    }

}
