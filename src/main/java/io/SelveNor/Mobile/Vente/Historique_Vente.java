/*
 * Lists the saved sales documents of one document type and opens them or starts a new one. The
 * type code and display name come from the launching intent, or, when there are no extras, from
 * the preferences that onStop writes. onCreate reads the numbering row for that type to get
 * typedocid, which BindData then uses to query the document list, so BindData must run after that
 * lookup. A tap on the floating button opens DocumentVente. A tap on a row opens
 * Info_document_vente with that row's document number and third-party id. The side drawer menu is
 * built and handled by CreationMenuNavigationDrawer.
 */
package io.SelveNor.Mobile.Vente;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.Child;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.MenuNavigationDrawer.Group;
import io.SelveNor.Mobile.MenuNavigationDrawer.Menu_nav_view;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Reglement.Reglement;
import io.SelveNor.Mobile.Test_list_with_alpabet;
import io.SelveNor.Mobile.Tour_nee.Tournee;

public class Historique_Vente extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Opened in onCreate and closed in onDestroy; every query in this activity goes through it.
     */
    private DBAdapter db;
    private ExpandableListView list_expan_devis_vente, list_devis_vente;
    private Menu_nav_view menu;
    private ImageView img_home_societe;
    private SwipeRefreshLayout swipe_list_tiers;
    private ListView list_piece_vente;
    TextView num_devis_vente, tiers_id;
    Intent info_devis, nouveau_document_vente, testlist_alphabet, tournee, reglement;
    String type_doc, nom_document, docnum;
    View adp_devis_vente;
    /**
     * Type id from the numbering row; if that lookup fails it keeps its default of 0.
     */
    int typedocid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devis__vente);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_devis_vente);
        setSupportActionBar(toolbar);
        list_piece_vente = (ListView) findViewById(R.id.list_piece_vente);
        swipe_list_tiers = (SwipeRefreshLayout) findViewById(R.id.swipe_list_devis_vente);

        // Document type from the intent, otherwise the one saved in onStop
        Bundle data = getIntent().getExtras();
        if (data != null)
        {
            type_doc = data.getString("TYPE_DOCUMENT");
            nom_document = data.getString("Nom Document");
        } else
        {
            // When the key is absent, the fallback is the field itself, which is still null at
            // this point, so type_doc stays null.
            SharedPreferences settings = getSharedPreferences("info_TYPE_DOCUMENT", MODE_WORLD_READABLE);
            type_doc = settings.getString("shared_TYPE_DOCUMENT", type_doc);
            nom_document = settings.getString("shared_Nom_Document", nom_document);
        }
        System.out.println("Type Doc est : " + type_doc);
        db = new DBAdapter(this);
        db.open();
        Cursor infoNumerotation = null;
        try
        {
            // Any failure in this block is caught, including a type with no numbering row or a
            // null type_doc, and shows a dialog whose button finishes the activity.
            infoNumerotation = db.getInfoNumerotation(type_doc);
            infoNumerotation.moveToFirst();
            int compteur = infoNumerotation.getInt(infoNumerotation.getColumnIndex("NUMCOMPTEUR"));
            String code = infoNumerotation.getString(infoNumerotation.getColumnIndex("NUMCODE"));
            String racine = infoNumerotation.getString(infoNumerotation.getColumnIndex("NUMRACINE"));
            // The next document number is the stored counter plus one, for example root "DV" with
            // counter 41 gives docnum "DV42"; the counter itself is not written back here.
            final int new_compteur = compteur + 1;
            typedocid = infoNumerotation.getInt(infoNumerotation.getColumnIndex("TYPEDOCID"));
            docnum = racine + new_compteur;
            // The title is set only when the lookup succeeds, so a failed lookup leaves the
            // toolbar without the document name.
            getSupportActionBar().setTitle(nom_document);
        } catch (Exception e)
        {
            AlertException(getResources().getString(R.string.NOT_TYPE_DOCUMENT));
        } finally
        {
            if (infoNumerotation != null)
            {
                infoNumerotation.close();
            }
        }
        info_devis = new Intent(Historique_Vente.this, Info_document_vente.class);
        nouveau_document_vente = new Intent(Historique_Vente.this, DocumentVente.class);
        testlist_alphabet = new Intent(Historique_Vente.this, Test_list_with_alpabet.class);
        tournee = new Intent(Historique_Vente.this, Tournee.class);
        reglement = new Intent(Historique_Vente.this, Reglement.class);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_devis_vente);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The extras are set at click time, not in onCreate, so they carry the current
                // type and name.
                nouveau_document_vente.putExtra("Nom Document", nom_document);
                nouveau_document_vente.putExtra("Type Document", type_doc);
                startActivity(nouveau_document_vente);
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_devis_vte);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle and syncing its state keeps the toolbar icon matched to the
        // drawer's open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        list_expan_devis_vente = (ExpandableListView) findViewById(R.id.nav_list_devis_vente_societe);
        list_devis_vente = (ExpandableListView) findViewById(R.id.list_expan_devis_vente);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_devis_vente);
        navigationView.setNavigationItemSelectedListener(this);

        CreationMenuNavigationDrawer cmng = new CreationMenuNavigationDrawer(Historique_Vente.this, 0);
        cmng.GestionSociete(navigationView, list_expan_devis_vente, list_devis_vente);

        // Click handling reads its items through menu.adapter_expandable, so this must exist
        // before either listener fires.
        menu = new Menu_nav_view(Historique_Vente.this, list_devis_vente);
        list_devis_vente.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                Child child = (Child) menu.adapter_expandable.getChild(groupPosition, childPosition);
                int selected = child.getPosition();
                CreationMenuNavigationDrawer cmng = new CreationMenuNavigationDrawer(Historique_Vente.this, selected);
                cmng.GestionMenuNavigationDrawer(child.getName());
                // Returning true marks the child click as handled.
                return true;
            }
        });

        list_devis_vente.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                Group gr = (Group) menu.adapter_expandable.getGroup(groupPosition);
                int selected = gr.getPosition();
                CreationMenuNavigationDrawer cmng = new CreationMenuNavigationDrawer(Historique_Vente.this, selected);
                cmng.GestionGroupNavigationDrawer();
                // Returning false lets the list still expand or collapse the group as usual after
                // the drawer logic runs.
                return false;
            }
        });
        // This is the first fill of the list; it relies on typedocid set above.
        BindData();
        swipe_list_tiers.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The reload runs on the main thread after a 3000 ms delay, so the refresh spinner
                // stays visible for at least that long.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        BindData();
                        // The spinner is stopped only after the new adapter is in place.
                        swipe_list_tiers.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        list_piece_vente.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // getChildAt indexes only the visible rows, so the adapter position is shifted by
                // the first visible position; for example, position 12 with first visible 10 gives
                // child 2. The tapped row is always on screen, so the index is valid.
                num_devis_vente = (TextView) list_piece_vente.getChildAt(position - list_piece_vente.getFirstVisiblePosition()).findViewById(R.id.adapter_num_devis_vente);
                tiers_id = (TextView) list_piece_vente.getChildAt(position - list_piece_vente.getFirstVisiblePosition()).findViewById(R.id.adapter_devis_vente_tirid);
                // The values are read back from the row's TextViews, which is why TIRID is bound
                // to a view in BindData.
                info_devis.putExtra("num_devis_entetes", num_devis_vente.getText().toString());
                info_devis.putExtra("Id_tiers", tiers_id.getText().toString());
                // These extra keys must match what Info_document_vente reads.
                info_devis.putExtra("TYPE_DOCMENT", type_doc);
                info_devis.putExtra("NAME_DOCUMENT", nom_document);
                startActivity(info_devis);
            }
        });
    }

    public void BindData()
    {
        // Each call runs a new query and replaces the adapter, so a refresh shows rows added since
        // the last load.
        Cursor c = db.recupererPieceVente(typedocid);
        // The activity manages the cursor's lifecycle, so it is not closed here.
        startManagingCursor(c);
        // The columns map one to one onto the view ids in order. As with any CursorAdapter, the
        // query must also return an _id column.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                Historique_Vente.this,
                R.layout.adapter_devis_vente,
                c,
                new String[]{"DOCNUM", "TIRSOCIETE", "DATECREATE", "TIRID"},
                new int[]{R.id.adapter_num_devis_vente, R.id.adapter_tir_devis_vente, R.id.adapter_date_create_devis_vente, R.id.adapter_devis_vente_tirid});
        list_piece_vente.setAdapter(adapter);
    }

    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_devis_vte);
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        } else
        {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.devis__vente, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search_devis_vente);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Both callbacks return false, so the search view falls back to its default handling and
        // this list is not filtered.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query)
            {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_devis_vte);
        // Any drawer item only closes the drawer; the menu's real navigation runs through the
        // expandable list listeners.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        // The database is closed here, so BindData must not run after the activity is destroyed.
        db.close();
        super.onDestroy();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Saving on every stop lets a relaunch without extras restore the same document type in
        // onCreate.
        SharedPreferences settings = getSharedPreferences("info_TYPE_DOCUMENT", MODE_WORLD_READABLE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_TYPE_DOCUMENT", type_doc);
        editor.putString("shared_Nom_Document", nom_document);
        // commit writes synchronously, so the values are stored before the activity can be killed.
        editor.commit();
    }

    public void AlertException(String error)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setTitle(getResources().getString(R.string.ERROR));
        dialog.setMessage(error);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        });
        // The dialog cannot be dismissed without pressing OK, and OK finishes the activity, so the
        // screen never stays open without a valid document type.
        dialog.setCancelable(false);
        dialog.show();
    }
}
