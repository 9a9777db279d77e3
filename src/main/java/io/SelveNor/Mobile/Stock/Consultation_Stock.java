/*
 * Shows an activity that lists stock articles next to a list of article families, with a
 * navigation drawer and two search inputs. Every list is filled from DBAdapter cursors: stock rows
 * go through AdapterStockView and family rows through AdapterFamilleView. The activity opens the
 * database once in onCreate and uses it from all listeners until onDestroy closes it. One shared
 * DecimalFormat is set to "#0.000" before stock rows are bound, and one Handler runs the delayed
 * swipe refreshes.
 */
package io.SelveNor.Mobile.Stock;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.SelveNor.Mobile.Articles.Article;
import io.SelveNor.Mobile.Articles.Famille_article;
import io.SelveNor.Mobile.Articles.ProfilArticles;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.Child;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.MenuNavigationDrawer.Group;
import io.SelveNor.Mobile.MenuNavigationDrawer.Menu_nav_view;
import io.SelveNor.Mobile.MenuNavigationDrawer.Menu_nav_view_societe;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Reglement.Reglement;
import io.SelveNor.Mobile.Test_list_with_alpabet;
import io.SelveNor.Mobile.Tiers.Prospects;
import io.SelveNor.Mobile.Tiers.Tiers;
import io.SelveNor.Mobile.Tour_nee.Tournee;
import io.SelveNor.Mobile.Vente.Historique_Vente;

import java.text.DecimalFormat;

public class Consultation_Stock extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener {
    /**
     * This field is replaced each time the stock list gets new data, whether from DataBind, a
     * family click or a search.
     */
    AdapterStockView adapter;
    private Intent prospects;
    private Intent tiers;
    private Intent article;
    private Intent testlist_alphabet;
    private Intent famille_article;
    private Intent devis_vte;
    private Intent tournee;
    private Intent info_article;
    private Intent reglement;
    private TextView code_article_adapter;
    private Menu_nav_view menu;
    private Menu_nav_view_societe menu_societe;
    private ListView  list_famille_article;
    private ListView  list;
    private ExpandableListView list_article;
    private ExpandableListView list_expan_article_societe;
    private SwipeRefreshLayout swipe_list_tiers;
    private SwipeRefreshLayout swipe_list_famille_article;
    DBAdapter db;
    LinearLayout  aucun_stock;
    LinearLayout content_stock ;
    private TextView title_aucun_stock ;
    EditText edit_search_famille;
    RelativeLayout relativeLayout_tous_stock;
    /**
     * The cast assumes Format.nf is a DecimalFormat. The "#0.000" pattern is applied in onCreate,
     * onStart and DataBind.
     */
    DecimalFormat format = (DecimalFormat) Format.nf;
    /**
     * Runs the delayed swipe refreshes. Its pending callbacks are cleared in onDestroy.
     */
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_article);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.icon_toolbar_stock);

        list = (ListView) findViewById(R.id.list_article);
        list_famille_article= (ListView) findViewById(R.id.list_famille_article);

        list_article = (ExpandableListView) findViewById(R.id.nav_list_article);
        list_expan_article_societe = (ExpandableListView) findViewById(R.id.nav_list_article_societe);

        swipe_list_tiers = (SwipeRefreshLayout) findViewById(R.id.swipe_list_article);
        swipe_list_famille_article = (SwipeRefreshLayout) findViewById(R.id.swipe_list_famille_article);

        aucun_stock=(LinearLayout) findViewById(R.id.aucun_stock);
        content_stock=(LinearLayout) findViewById(R.id.content_stock);

        title_aucun_stock = (TextView) findViewById(R.id.title_aucun_stock);

        edit_search_famille = (EditText) findViewById(R.id.edit_search_famille);
        relativeLayout_tous_stock=(RelativeLayout) findViewById(R.id.relativeLayout_tous_stock);

        info_article = new Intent(this,ProfilArticles.class);
        testlist_alphabet = new Intent(this, Test_list_with_alpabet.class);
        tournee = new Intent(this,Tournee.class);
        reglement = new Intent(this,Reglement.class);


        // This connection stays open for the activity's whole life, because every listener below
        // queries it.
        db = new DBAdapter(Consultation_Stock.this);
        db.open();

        swipe_list_tiers.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 3000 ms the runnable reloads all stock and stops the refresh spinner. A
                // later swipe posts another runnable.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        DataBind();
                        swipe_list_tiers.setRefreshing(false);
                    }
                }, 3000);
            }

        });

        swipe_list_famille_article.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same delayed pattern as the stock list, but it reloads the family list.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        DataBindFamille();
                        swipe_list_famille_article.setRefreshing(false);
                    }
                }, 3000);
            }

        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {

                //récupérer l'id de l'article de la ligne cliquée
                code_article_adapter = (TextView) list.getChildAt(
                        pos - list.getFirstVisiblePosition())
                        .findViewById(R.id.adapter_id_article);

                // The extra "code_article" carries the text of the row's adapter_id_article view,
                // which bindView fills from ARTID. INDEX tells the profile screen which screen
                // opened it.
                info_article.putExtra("code_article",code_article_adapter.getText().toString() );
                info_article.putExtra("INDEX","Consultation_Stock" );
                startActivity(info_article);

            }
        });
        relativeLayout_tous_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Loads every stock row and shows the list without checking the count, so an empty
                // result shows an empty list rather than the message view.
                Cursor c = db.TousrecupererStock();
                startManagingCursor(c);
                AdapterStockView adapter_tous = new AdapterStockView(
                        Consultation_Stock.this, c,format);
                list.setAdapter(adapter_tous);

                content_stock.setVisibility(View.VISIBLE);

                aucun_stock.setVisibility(View.GONE);


            }
        });

        tiers= new Intent(this,Tiers.class);
        prospects= new Intent(this,Prospects.class);
        article= new Intent(this,Article.class);
        famille_article= new Intent(this, Famille_article.class);
        devis_vte= new Intent(this,Historique_Vente.class);


        //Menu navigation Drawer

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_article);
        // Links the drawer to the toolbar's home button. syncState puts the icon in the right open
        // or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_article);
        navigationView.setNavigationItemSelectedListener(this);
        CreationMenuNavigationDrawer cmng= new CreationMenuNavigationDrawer(this,0);
        cmng.GestionSociete(navigationView,list_expan_article_societe,list_article);
        // The click listeners below read this helper's adapter_expandable to turn positions back
        // into Group and Child items.
        menu= new Menu_nav_view(this,list_article);
        menu_societe= new Menu_nav_view_societe(this,list_expan_article_societe);


//                retour vers l'activité selon le nom
        list_article.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // The Child's own stored position, not the list index, is passed to the helper
                // together with the child's name. Returning true marks the click as handled.
                Child child = (Child) menu.adapter_expandable.getChild(groupPosition,childPosition);
                int selected = child.getPosition();
                CreationMenuNavigationDrawer cmng = new CreationMenuNavigationDrawer(Consultation_Stock.this, selected);
                cmng.GestionMenuNavigationDrawer(child.getName());
                return true;
            }
        });
//                retour vers l'activité selon le nom(Group)
        list_article.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Group gr = (Group) menu.adapter_expandable.getGroup(groupPosition);
                int selected = gr.getPosition();
                CreationMenuNavigationDrawer cmng= new CreationMenuNavigationDrawer(Consultation_Stock.this,selected);
                cmng.GestionGroupNavigationDrawer();

                // Returning false lets ExpandableListView still expand or collapse the group after
                // the helper has run.
                return false;
            }
        });


        list_expan_article_societe.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Returning true consumes clicks on these children, so nothing else happens.
                return true;
            }
        });


        list_famille_article.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // getChildAt works only on rows that are on screen, so the adapter position is
                // shifted by the first visible position. For example, position 12 with the first
                // visible row at 10 gives child 2.
                final TextView  lib_famille = (TextView) list_famille_article.getChildAt(
                        position - list_famille_article.getFirstVisiblePosition())
                        .findViewById(R.id.name_famille_article);

                final RelativeLayout  layout = (RelativeLayout) list_famille_article.getChildAt(
                        position - list_famille_article.getFirstVisiblePosition())
                        .findViewById(R.id.relativeLayout_fam_art);

                // The family label is trimmed before the lookup. This cursor is managed only when
                // it has rows, and closed otherwise.
                Cursor c= db.recupererStockParFamille(lib_famille.getText().toString().trim());
                c.moveToFirst();
                if (c.getCount() >0) {
                    startManagingCursor(c);
                    adapter = new AdapterStockView(
                            Consultation_Stock.this, c,format);
                    // The new cursor-backed adapter replaces the stock list's contents with this
                    // family's rows.
                    list.setAdapter(adapter);
                    content_stock.setVisibility(View.VISIBLE);
                    aucun_stock.setVisibility(View.GONE);
                }
                else {
                    c.close();
                    aucun_stock.setVisibility(View.VISIBLE);
                    content_stock.setVisibility(View.GONE);
                    // This message replaces the one DataBind set when it found no stock at all.
                    title_aucun_stock.setText("Aucun Article trouvé !!! ");

                }

            }
        });



        edit_search_famille.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once a click sets this, later touches can focus the field and open text input.
                edit_search_famille.setFocusableInTouchMode(true);

            }
        });

        edit_search_famille.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is trimmed, single quotes are turned into double quotes, and the text
                // is lowercased. For example, " L'Eau " becomes l"eau.
                String query = edit_search_famille.getText().toString().trim().replaceAll("'", "\"").toLowerCase();
                Cursor c= db.recupererSsFamilleSearsh(query);
                AdapterFamilleView  adapterFamilleView = new AdapterFamilleView(Consultation_Stock.this,c);
                // Only a non-empty result replaces the family list. When nothing matches, the
                // cursor is closed and the last list stays on screen.
                if (c.getCount() >0) {
                    startManagingCursor(c);
                    list_famille_article.setAdapter(adapterFamilleView);
                } else {
                    c.close();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The pattern must be set before the first binding so prices show with three decimals. The
        // stock and family lists are then both loaded.
        format.applyPattern("#0.000");
        DataBind();
        DataBindFamille();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplied each time the activity becomes visible, so the shared formatter is back on
        // "#0.000" before rows are bound again.
        format.applyPattern("#0.000");
    }

    /**
     * The cursor is managed even when it is empty, but the adapter is attached only when there are
     * rows. An empty result leaves the family list unchanged.
     */
    public void  DataBindFamille() {
        Cursor c = db.recupererSsFamille();
        startManagingCursor(c);
        AdapterFamilleView  adapterFamilleView = new AdapterFamilleView(this,c);
        if (c.getCount()>0)
            list_famille_article.setAdapter(adapterFamilleView);
    }
    /**
     * Loads all stock rows. With rows it shows the list, and with none it hides the list and asks
     * the user to pick a family.
     */
    public void  DataBind() {


        Cursor c = db.TousrecupererStock();
        // moveToFirst does not change getCount, and the adapter moves the cursor itself when it
        // binds rows.
        c.moveToFirst();
        startManagingCursor(c);
        format.applyPattern("#0.000");
        adapter = new AdapterStockView(
                Consultation_Stock.this, c,format);

        if (c.getCount() >0) {
            list.setAdapter(adapter);
            content_stock.setVisibility(View.VISIBLE);

            aucun_stock.setVisibility(View.GONE);
        }else {
            aucun_stock.setVisibility(View.VISIBLE);
            content_stock.setVisibility(View.GONE);
            title_aucun_stock.setText("Veuillez sélectionner une famille !!!");
        }


    }


    @Override
    protected void onDestroy() {

        // Pending refresh runnables are removed before the database closes, so a delayed DataBind
        // cannot query a closed connection.
        handler.removeCallbacksAndMessages(null);
        db.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_article);
        // Back first closes an open drawer. Only when the drawer is closed does it leave the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_stock, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItemSearch = menu.findItem(R.id.search_stock);
        // Text typed in the toolbar search view is sent to onQueryTextChange below.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItemSearch);

        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings_article) {
            // The settings item is consumed here and does nothing more.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        DrawerLayout    drawer = (DrawerLayout) findViewById(R.id.drawer_layout_article);
        // Every drawer item only closes the drawer and reports the selection as handled.
        // Navigation goes through the expandable lists instead.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, because filtering
        // already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change lowercases the text and queries stock again. Unlike DataBind, the adapter is
        // set even when nothing matches, so an empty search result shows an empty list.
        String s = newText.toLowerCase();
        Cursor c = db.recupererSearshStock(s);
        startManagingCursor(c);
        adapter = new AdapterStockView(
                Consultation_Stock.this, c,format);
        list.setAdapter(adapter);
        return true;
    }
}
