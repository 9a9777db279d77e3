/*
 * Shows an activity with a toolbar, a floating button that shows a snackbar, and a navigation
 * drawer whose expandable menu is built in code rather than from a resource. onCreate creates
 * Group objects, each holding a list of Child entries, and passes the list of groups to
 * MyExpandableAdapter. Click listeners then look up the clicked entry through the adapter and
 * compare its display name against fixed strings to start one of the Intents prepared at the top
 * of onCreate. The Back key and the drawer's own menu items both close the drawer. The options
 * menu adds a SearchView whose callbacks leave queries to its default handling.
 */
package io.SelveNor.Mobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import io.SelveNor.Mobile.Articles.Article;
import io.SelveNor.Mobile.MenuNavigationDrawer.Child;
import io.SelveNor.Mobile.MenuNavigationDrawer.Group;
import io.SelveNor.Mobile.MenuNavigationDrawer.MyExpandableAdapter;
import io.SelveNor.Mobile.Tiers.Prospects;
import io.SelveNor.Mobile.Tiers.Tiers;

import java.util.ArrayList;

public class Contact extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * List of top-level groups handed to the adapter; its order sets the groupPosition each group
     * gets in the drawer.
     */
    private ArrayList<Group> al;
    private ArrayList<Child> ch_list;
    private ExpandableListView expandable_list_contact;
    private Group gru,gr_catalog_article,gr_doc_vte;
    private ArrayList<Group> al_catalog_article;
    private ArrayList<Child> ch_list_catalog_article;
    private ArrayList<Group> al_doc_vte;
    private ArrayList<Child> ch_list_doc_vte;
    private ArrayList<Child> ch_list_stock;
    private ArrayList<Group> al_stock;
    private Group gr_stock,gr_alerte,gr_reporting,gr_tournee,gr_contact;
    private ArrayList<Child> ch_list_alerte,ch_list_reporting,ch_list_tournee,ch_list_contact;
    private Child child_t1,child_t2,child_catalog_article1,child_catalog_article2,child_doc_vte1,child_doc_vte2,child_doc_vte3,child_doc_vte4;
    private Child child_stock1,child_stock2;
    private Intent tiers,prospects,article,contact;
    /**
     * Adapter over al; both click listeners use it to turn the clicked positions back into Group
     * and Child objects.
     */
    private MyExpandableAdapter adapter_expan_contact;

    private DrawerItem item;

    private DrawerItem item_catalog_article,item_doc_vte,item_stock;
    ExpandableListView l_catalog_article;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_contact);
        setSupportActionBar(toolbar);

        // These Intents are built once and reused on every click. contact targets this same class,
        // so starting it puts a new instance of this activity on top of the current one.
        tiers = new Intent(Contact.this,Tiers.class);
        prospects = new Intent(Contact.this,Prospects.class);
        article = new Intent(Contact.this,Article.class);
        contact = new Intent(Contact.this,Contact.class);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_contact);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_contact);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as drawer listener lets the toolbar icon follow the drawer as it
        // slides; syncState then matches the icon to the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_contact);
        navigationView.setNavigationItemSelectedListener(this);

        // Expendable Menu Items
        expandable_list_contact = (ExpandableListView) findViewById(R.id.nav_list_contact);

        // Each group and child gets a display name and icon here. The names also drive navigation,
        // because the click listeners below match these exact strings, so renaming "Client",
        // "Prospects" or "Articles" here also changes which entry opens a screen.
        al = new ArrayList<>();
        ch_list = new ArrayList<>();
        gru = new Group();
        child_t1 = new Child();
        child_t2 = new Child();

        gru.setName("Tiers");
        gru.setImage(R.drawable.ic_supervisor_account);

        child_t1.setName("Client");
        child_t1.setImage(R.drawable.ic_fourni);

        child_t2.setName("Prospects");
        child_t2.setImage(R.drawable.ic_fourni);

        ch_list.add(child_t1);
        ch_list.add(child_t2);
        gru.setItems(ch_list);

        //------------------------ Catalog Article Group ----------------------

        al_catalog_article = new ArrayList<>();
        ch_list_catalog_article = new ArrayList<>();
        gr_catalog_article = new Group();
        child_catalog_article1 = new Child();
        child_catalog_article2 = new Child();

        gr_catalog_article.setName("Cataloges Articles");
        gr_catalog_article.setImage(R.drawable.ic_article);

        child_catalog_article1.setName("Famille d'article");
        child_catalog_article1.setImage(R.drawable.ic_article);

        child_catalog_article2.setName("Articles");
        child_catalog_article2.setImage(R.drawable.ic_article);

        ch_list_catalog_article.add(child_catalog_article1);
        ch_list_catalog_article.add(child_catalog_article2);
        gr_catalog_article.setItems(ch_list_catalog_article);

        //------------------------ Document de vente Group ---------------------

        al_doc_vte = new ArrayList<>();
        ch_list_doc_vte = new ArrayList<>();
        gr_doc_vte = new Group();
        child_doc_vte1 = new Child();
        child_doc_vte2 = new Child();
        child_doc_vte3 = new Child();
        child_doc_vte4 = new Child();

        gr_doc_vte.setName("Documents de Vente");
        gr_doc_vte.setImage(R.drawable.ic_doc_vte);

        child_doc_vte1.setName("Devis Vente");
        child_doc_vte1.setImage(R.drawable.ic_doc_vte);

        child_doc_vte2.setName("Commande Vente");
        child_doc_vte2.setImage(R.drawable.ic_doc_vte);

        child_doc_vte3.setName("Bon Livraison Vente");
        child_doc_vte3.setImage(R.drawable.ic_doc_vte);

        child_doc_vte4.setName("Facture Vente");
        child_doc_vte4.setImage(R.drawable.ic_doc_vte);

        ch_list_doc_vte.add(child_doc_vte1);
        ch_list_doc_vte.add(child_doc_vte2);
        ch_list_doc_vte.add(child_doc_vte3);
        ch_list_doc_vte.add(child_doc_vte4);
        gr_doc_vte.setItems(ch_list_doc_vte);

        //---------------------- Stock Group -----------------------------------

        al_stock = new ArrayList<>();
        ch_list_stock = new ArrayList<>();
        gr_stock = new Group();
        child_stock1 = new Child();
        child_stock2 = new Child();

        gr_stock.setName("Stock");
        gr_stock.setImage(R.drawable.ic_doc_achat);

        child_stock1.setName("Documents Stock");
        child_stock2.setName("Consultation");

        child_stock1.setImage(R.drawable.ic_doc_achat);
        child_stock2.setImage(R.drawable.ic_doc_achat);

        ch_list_stock.add(child_stock1);
        ch_list_stock.add(child_stock2);
        gr_stock.setItems(ch_list_stock);

        //------------------------- Alerte Group --------------------------------

        ch_list_alerte = new ArrayList<>();
        // Alertes, Reporting and Tournées get empty child lists, so expanding them shows no
        // entries.
        gr_alerte = new Group();

        gr_alerte.setName("Alertes");
        gr_alerte.setImage(R.drawable.ic_fourni);

        gr_alerte.setItems(ch_list_alerte);

        //---------------------- Reporting Group -------------------------------
        ch_list_reporting = new ArrayList<>();
        gr_reporting = new Group();

        gr_reporting.setName("Reporting");
        gr_reporting.setImage(R.drawable.ic_fourni);

        gr_reporting.setItems(ch_list_reporting);

        //---------------------- tournee Group -------------------------------
        ch_list_tournee = new ArrayList<>();
        gr_tournee = new Group();

        gr_tournee.setName("Tournées");
        gr_tournee.setImage(R.drawable.ic_fourni);

        gr_tournee.setItems(ch_list_tournee);

        //---------------------- Contact Group -------------------------------
        ch_list_contact = new ArrayList<>();
        gr_contact = new Group();

        gr_contact.setName("Contact");
        gr_contact.setImage(R.drawable.ic_contact);

        gr_contact.setItems(ch_list_contact);
        //-------------------------------------------------------------------------------

        al.add(gru);
        al.add(gr_catalog_article);
        al.add(gr_doc_vte);
        al.add(gr_stock);
        al.add(gr_alerte);
        al.add(gr_reporting);
        al.add(gr_tournee);

        adapter_expan_contact = new MyExpandableAdapter(Contact.this,al);
        expandable_list_contact.setAdapter(adapter_expan_contact);

        expandable_list_contact.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // getChild returns Object, hence the cast; the name is then the only thing used to
                // pick a destination.
                Child c = (Child) adapter_expan_contact.getChild(groupPosition,childPosition);
                String selected = c.getName();

                    // Switching on a String throws NullPointerException when the name is null;
                    // every child built above has a name set. Names without a case, such as
                    // "Famille d'article" or "Facture Vente", fall through and do nothing.
                    switch (selected){

                        case "Client":
                            startActivity(tiers);
                            break;

                        case "Prospects":
                            startActivity(prospects);
                            break;

                        case "Articles":
                            startActivity(article);
                            break;

                    }

                // Returning true marks the child click as handled whether or not a screen was
                // started.
                return true;
            }
        });

        expandable_list_contact.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                Group gr = (Group) adapter_expan_contact.getGroup(groupPosition);
                String selected = gr.getName();

                // Only a group named exactly "Contact" starts an activity; clicks on any other
                // group only expand or collapse it.
                switch (selected){

                    case "Contact":
                        startActivity(contact);
                        break;
                }


                // Returning false lets the list still expand or collapse the group after the name
                // check, so a group with children keeps toggling normally.
                return false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_contact);
        // When the drawer is open, the first Back press only closes it; Back leaves the activity
        // only once the drawer is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.contact, menu);
        // The search item must declare a support SearchView as its action view in the menu
        // resource; otherwise getActionView returns null or the cast fails.
        MenuItem searchItem = menu.findItem(R.id.action_search_contact);


        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false from both callbacks leaves submit and text changes to the
                // SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // Returning true makes the inflated menu visible.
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
            // The settings item is consumed here without further action; every other id goes to
            // the superclass, which handles Home/Up.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


        // Every NavigationView item has the same effect: the drawer closes and the selection is
        // reported as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_contact);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
