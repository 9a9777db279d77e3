/*
 * Lists third parties from the local database, showing each one's name, code, id and balance, so
 * one can be picked for a payment. Tapping a row reads those values back from the row's own
 * TextViews and puts them into the result Intent with code 1, then finishes. Typing in the search
 * view replaces the adapter with a filtered cursor on each change. Pull-to-refresh rebinds the
 * full list after a three-second delay. The orientation is locked to landscape on large or xlarge
 * screens and to portrait otherwise.
 */
package io.SelveNor.Mobile.Reglement;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;

import java.text.DecimalFormat;

public class List_tiers_reglement extends AppCompatActivity {

   private ListView list_tiers_doc_devis;
    AdapterListTiers adapter;
    /**
     * Although it targets List_document_reglement, it is only used here as the data Intent passed
     * to setResult.
     */
    private Intent nouveau_reglement;
    private DBAdapter db;

    private SwipeRefreshLayout swipe_list_tiers_doc_devis;

    private TextView name_tiers_devis_vente,
            code_tiers_devis_vente,id_tiers_reglement;

    /**
     * Same object as Format.nf, so the pattern applied below affects every holder of it.
     */
    DecimalFormat format = (DecimalFormat) Format.nf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_tiers_doc_devis);
        list_tiers_doc_devis = (ListView) findViewById(R.id.list_tiers_doc_devis_vente);
        swipe_list_tiers_doc_devis = (SwipeRefreshLayout) findViewById(R.id.swipe_list_tiers_devis_vente);

        nouveau_reglement = new Intent(this,List_document_reglement.class);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_list_tiers_doc_devis_vente);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);

        }

        db = new DBAdapter(List_tiers_reglement.this);
        db.open();

        format.applyPattern("#0.000");

        // Fills the list before the listeners are attached, so the first screen already shows
        // every third party.
        DataBind();

        swipe_list_tiers_doc_devis.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The Handler posts to the main thread. After 3000 ms it rebinds the list and then
                // stops the refresh spinner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DataBind();
                        swipe_list_tiers_doc_devis.setRefreshing(false);
                    }
                },3000);
            }
        });

        list_tiers_doc_devis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

               // ListView only has child views for the visible rows, so the adapter position is
               // shifted by the first visible position. For example, position 12 with first
               // visible 10 gives child 2.
               name_tiers_devis_vente = (TextView) list_tiers_doc_devis.getChildAt(position - list_tiers_doc_devis.getFirstVisiblePosition()).findViewById(R.id.name_tiers_devis_vente);
               code_tiers_devis_vente = (TextView) list_tiers_doc_devis.getChildAt(position - list_tiers_doc_devis.getFirstVisiblePosition()).findViewById(R.id.code_tiers_devis_vente);
               id_tiers_reglement = (TextView) list_tiers_doc_devis.getChildAt(position - list_tiers_doc_devis.getFirstVisiblePosition()).findViewById(R.id.id_client);
               TextView solde_client = (TextView) list_tiers_doc_devis.getChildAt(position - list_tiers_doc_devis.getFirstVisiblePosition()).findViewById(R.id.solde_client);

                nouveau_reglement.putExtra("name_tiers_reglement",name_tiers_devis_vente.getText().toString());
                nouveau_reglement.putExtra("code_client_reglement",code_tiers_devis_vente.getText().toString());
                nouveau_reglement.putExtra("id_client_reglement",id_tiers_reglement.getText().toString());
                // bindView already swapped commas for dots, so Double.valueOf can parse the text.
                // For example, "250.5" is returned as "250.500".
                nouveau_reglement.putExtra("solde_client_reglement",format.format(Double.valueOf(solde_client.getText().toString())));

                // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK, so a caller must
                // check for 1.
                setResult(1,nouveau_reglement);
               finish();


            }
        });

        // A large or xlarge screen, as tested by isTablet, forces landscape. Any other size forces
        // portrait.
        if(isTablet(List_tiers_reglement.this)) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

    }

    /**
     * Each call builds a new adapter on a new cursor. startManagingCursor ties that cursor to this
     * activity's lifecycle.
     */
    public void DataBind() {

        Cursor c;

        c = db.recupererListTiersDevisVentes();
        startManagingCursor(c);

        adapter = new AdapterListTiers(this,c,db);
        list_tiers_doc_devis.setAdapter(adapter);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_tiers_doc_devis_vente, menu);

        // The search widget is taken from the inflated menu item's action view and filters the
        // list as text changes.
        MenuItem searchItem = menu.findItem(R.id.action_search_list_tiers_devis_vente);
        SearchView searchView =
                (SearchView)MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String s) {

                        // Returning false leaves the SearchView's default submit handling in
                        // place; filtering already happened on each change.
                        return false;

                    }

                    @Override
                    public boolean onQueryTextChange(String s) {

                        Cursor new_cursor;



                        // Requeries on every keystroke with the current text, and the result
                        // replaces the adapter so the list shows only matches.
                        new_cursor = db.recupererListTiersDevisVentesSearsh(s);


                        adapter = new AdapterListTiers(List_tiers_reglement.this,
                                new_cursor,db);
                        list_tiers_doc_devis.setAdapter(adapter);

                        // Returning true marks the change as handled by this listener.
                        return true;
                    }
                });

        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreate once the activity is gone.
        db.close();
    }

    public boolean isTablet(Context context) {
        // The size bits are masked out of screenLayout.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        // Only the large and xlarge size classes count as a tablet, so normal and small screens
        // return false.
        return (xlarge || large);
    }

    /**
     * Maps each third-party row to the list layout. The hidden id and balance TextViews are what
     * the item click later reads back.
     */
    public class AdapterListTiers extends CursorAdapter {

        Context context;
        DBAdapter db;
        public AdapterListTiers(Context context, Cursor cur, DBAdapter db) {
            super(context, cur);
            this.context = context;
            this.db = db;

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
            if (v == null) {

                    LayoutInflater inflater = LayoutInflater.from(context);
                    inflater.inflate(R.layout.adapter_list_tiers_doc_devis_vente, parent, false);
            }
            return super.getView(position, convertView, parent);
    }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false because the ListView attaches the row itself.
            return inflater.inflate(R.layout.adapter_list_tiers_doc_devis_vente, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView name_tiers_devis_vente = (TextView) view.findViewById(R.id.name_tiers_devis_vente);
            TextView code_tiers_devis_vente = (TextView) view.findViewById(R.id.code_tiers_devis_vente);
            TextView id_client = (TextView) view.findViewById(R.id.id_client);
            TextView solde_client = (TextView) view.findViewById(R.id.solde_client);

            name_tiers_devis_vente.setText(cursor.getString(cursor.getColumnIndex("TIRSOCIETE")));
            code_tiers_devis_vente.setText(cursor.getString(cursor.getColumnIndex("TIRCODE")));
            id_client.setText(cursor.getString(cursor.getColumnIndex("TIRID")));
            // The comma becomes a dot so that onItemClick can parse this text with Double.valueOf.
            solde_client.setText(cursor.getString(cursor.getColumnIndex("TIRSOLDER")).replaceAll(",","."));

        }
    }
}
