/*
 * Lists return slips from the local database in a swipe-to-refresh list and routes the user to
 * create or open one. onCreate opens the DBAdapter, builds the two reusable Intents, wires the
 * drawers, the button and the row clicks, then calls BindData, which queries
 * recupererBonRetourVente and swaps a SimpleCursorAdapter onto the ListView. A tap on a row copies
 * the document number and tier id from that row's views into the detail Intent. The database stays
 * open for the whole life of the activity, and onDestroy first drops any pending refresh before
 * closing it.
 */
package io.SelveNor.Mobile.BonRetour;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.Child;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.MenuNavigationDrawer.Group;
import io.SelveNor.Mobile.MenuNavigationDrawer.Menu_nav_view;
import io.SelveNor.Mobile.MenuNavigationDrawer.Menu_nav_view_societe;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Setting.Setting;
import io.SelveNor.Mobile.Vente.DocumentVente;

public class BonRetour extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private ExpandableListView list_bon_retour_vente,list_expan_bon_retour;
    private DBAdapter db;
    private ListView list_view_bon_retour_vente;
    private Intent info_bon_retour,nouveau_bon_retour;
    private Menu_nav_view menu;
    private Menu_nav_view_societe menu_societe;
    private ImageView img_home_societe;
    private SwipeRefreshLayout swipe_list_bon_retour;
    /**
     * Created on the UI thread, so the delayed refresh runs there and may touch views; onDestroy
     * clears it so nothing runs after the database is closed.
     */
    private final Handler refreshHandler = new Handler();
    /**
     * Cursor currently shown by the list; BindData keeps it so it can release it once a newer
     * cursor is in place.
     */
    private Cursor cursor_bon_retour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bon_retour);
        final Toolbar toolbar = findViewById(R.id.toolbar_bon_retour);
        setSupportActionBar(toolbar);

        list_view_bon_retour_vente=findViewById(R.id.list_bon_retour);
        swipe_list_bon_retour=findViewById(R.id.swipe_list_bon_retour);

        // Opened once here and closed in onDestroy; every BindData call, including the delayed
        // refresh, needs it open.
        db=new DBAdapter(this);
        db.open();

        // Built once and reused for every row tap, so each tap overwrites the same two extras
        // before starting the activity.
        info_bon_retour=new Intent(BonRetour.this,Info_Bon_Retour.class);
        // The type extra comes from Setting.BONRETOUR, so the shared document screen opens in
        // return-slip mode.
        nouveau_bon_retour=new Intent(BonRetour.this,DocumentVente.class)
                .putExtra("Nom Document","Bon de retour").putExtra("Type Document",Setting.BONRETOUR);

        //début menu maitre_détails droit
        list_bon_retour_vente=(ExpandableListView) findViewById(R.id.list_expan_bon_retour);
        // Menu_nav_view fills this expandable list; the click handlers below read groups and
        // children back through its adapter_expandable.
        menu=new Menu_nav_view(this,list_bon_retour_vente);
        list_expan_bon_retour=(ExpandableListView) findViewById(R.id.nav_list_bon_retour_societe);
        menu_societe=new Menu_nav_view_societe(this,list_expan_bon_retour);

        Button fab = (Button) findViewById(R.id.fab_bon_retour);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(nouveau_bon_retour);
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_bon_retour);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_bon_retour);
        navigationView.setNavigationItemSelectedListener(this);
        //fin menu maitre_détails droit

        CreationMenuNavigationDrawer cmng = new CreationMenuNavigationDrawer(BonRetour.this, 0);
        cmng.GestionSociete(navigationView, list_expan_bon_retour, list_bon_retour_vente);

        list_bon_retour_vente.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // The child's own position, not the list index, is handed on as the selected
                // entry.
                Child child=(Child) menu.adapter_expandable.getChild(groupPosition,childPosition);
                int selected=child.getPosition();

                CreationMenuNavigationDrawer cmng = new CreationMenuNavigationDrawer(BonRetour.this, selected);
                cmng.GestionMenuNavigationDrawer(child.getName());
                // Returning true marks the child click as handled.
                return true;
            }
        });
        list_bon_retour_vente.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                Group gr = (Group) menu.adapter_expandable.getGroup(groupPosition);
                int selected = gr.getPosition();

                CreationMenuNavigationDrawer cmng = new CreationMenuNavigationDrawer(BonRetour.this, selected);
                cmng.GestionGroupNavigationDrawer();
                // Returning false lets the ExpandableListView still expand or collapse the group
                // after the navigation call.
                return false;
            }
        });

        //Méthode BindData
        BindData();

        swipe_list_bon_retour.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh(){
                // The spinner stays visible for 3000 ms; only then is the list reloaded and the
                // indicator hidden.
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BindData();
                        swipe_list_bon_retour.setRefreshing(false);
                    }
                },3000);
            }
        });

        //OnclickListener liste bons de retour
        list_view_bon_retour_vente.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // getChildAt indexes only the visible rows, so the adapter position is shifted by
                // the first visible one; for example, position 12 with 10 first visible reads
                // child 2.
                final TextView num_bon_retour=(TextView) list_view_bon_retour_vente.getChildAt(position-list_view_bon_retour_vente.getFirstVisiblePosition())
                        .findViewById(R.id.adapter_num_devis_vente);
                final TextView tiers_id=(TextView) list_view_bon_retour_vente.getChildAt(position-list_view_bon_retour_vente.getFirstVisiblePosition())
                        .findViewById(R.id.adapter_devis_vente_tirid);

                // The values come from the TextViews that BindData filled from DOCNUM and TIRID.
                info_bon_retour.putExtra("num_devis_entetes",num_bon_retour.getText().toString());
                info_bon_retour.putExtra("Id_tiers",tiers_id.getText().toString());
                startActivity(info_bon_retour);
            }
        });
    }

    /**
     * Reloads the list from a fresh query. The order matters: the new cursor is attached first and
     * the old one is closed only afterwards, so the list never points at a closed cursor; on the
     * first call there is no old cursor.
     */
    public void BindData(){
        Cursor ancien=cursor_bon_retour;
        Cursor c=db.recupererBonRetourVente();
        cursor_bon_retour=c;
        // The activity takes over this cursor's lifecycle until the next call replaces it.
        BonRetour.this.startManagingCursor(c);

        // Columns pair with the view ids below by index: DOCNUM to the number view, TIRSOCIETE to
        // the company view, DATECREATE to the date view and TIRID to the tier id view.
        // SimpleCursorAdapter also needs an _id column in the cursor.
        String from[]={"DOCNUM","TIRSOCIETE"
                ,"DATECREATE","TIRID"};
        int to[]={R.id.adapter_num_devis_vente,R.id.adapter_tir_devis_vente,
                R.id.adapter_date_create_devis_vente,R.id.adapter_devis_vente_tirid};

        SimpleCursorAdapter adapter=new SimpleCursorAdapter(BonRetour.this,R.layout.adapter_devis_vente,c,from,to);
        list_view_bon_retour_vente.setAdapter(adapter);
        if(ancien!=null){
            BonRetour.this.stopManagingCursor(ancien);
            ancien.close();
        }

    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_bon_retour);
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bon_retour, menu);

        //Récupération de l'élément de recherche au niveau de l'actionbar
        MenuItem searchItem=menu.findItem(R.id.action_search_bon_retour_vente);

        //Récupération de la SearchView associée au menuitem
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        //Écoute du texte de saisie
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        // Returning true makes the inflated menu appear in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without starting anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_bon_retour);
        // Every drawer item only closes the drawer; returning true shows the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onDestroy(){
        // Pending refresh runnables are removed before the database closes, so a late BindData
        // cannot query a closed database.
        refreshHandler.removeCallbacksAndMessages(null);
        db.close();
        super.onDestroy();
    }
}
