/*
 * Launcher screen that first reads the synced route to set the shared login, then builds the
 * navigation drawer and the home buttons. The drawer's expandable list sends child and group taps
 * to CreationMenuNavigationDrawer, using the tapped item's position. Each home button simply
 * starts its screen.
 */
package io.SelveNor.Mobile;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import io.SelveNor.Mobile.Bilan_Tournee.DetailStock;
import io.SelveNor.Mobile.Journee_De_Tournee.JourneeTournee;
import io.SelveNor.Mobile.MenuNavigationDrawer.Child;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.MenuNavigationDrawer.Group;
import io.SelveNor.Mobile.MenuNavigationDrawer.Menu_nav_view;
import io.SelveNor.Mobile.Tour_nee.Client_de_Tournee;
import io.SelveNor.Mobile.synchronisation.Debut_Synch_upload;
import io.SelveNor.Mobile.synchronisation.Debut_Synchro;

/**
 * The launcher: the home screen with the navigation drawer and the entries of the screens that
 * nothing else starts. It sets the rep's login first.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    Menu_nav_view menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rep's login (the synced route's deliverer code), read before any drawer is built.
        DBAdapter db = new DBAdapter(this).open();
        // If no route row exists, Login keeps whatever value it already had.
        Cursor tournee = db.reccupererInfoTournee();
        if (tournee.moveToFirst()) {
            CreationMenuNavigationDrawer.Login = tournee.getString(tournee.getColumnIndex("TRNLIVRCODE"));
        }
        tournee.close();
        db.close();
        // The layout is set only after the database has been closed, so the drawer built below
        // already sees the login.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        final ExpandableListView list = (ExpandableListView) findViewById(R.id.list);
        // The company list is built with position 0, before the menu adapter exists.
        new CreationMenuNavigationDrawer(this, 0).GestionSociete(navigationView,
                (ExpandableListView) findViewById(R.id.nav_list_main_societe), list);
        menu = new Menu_nav_view(this, list);
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Child child = (Child) menu.adapter_expandable.getChild(groupPosition, childPosition);
                // A new handler is created for each tap, with the child's own position.
                new CreationMenuNavigationDrawer(MainActivity.this, child.getPosition()).GestionMenuNavigationDrawer(child.getName());
                return true;
            }
        });
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Group gr = (Group) menu.adapter_expandable.getGroup(groupPosition);
                new CreationMenuNavigationDrawer(MainActivity.this, gr.getPosition()).GestionGroupNavigationDrawer();
                // Returning false lets the list still expand or collapse the group after the
                // handler runs.
                return false;
            }
        });
        // Each call wires one home button to its screen.
        entry(R.id.home_synchro_reception, Debut_Synchro.class);
        entry(R.id.home_synchro_envoi, Debut_Synch_upload.class);
        entry(R.id.home_journee_tournee, JourneeTournee.class);
        entry(R.id.home_clients_tournee, Client_de_Tournee.class);
        entry(R.id.home_document_stock, DetailStock.class);
        entry(R.id.home_contact, Contact.class);
    }

    /** A home entry: its button starts the screen, with no extras. */
    private void entry(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // When the drawer is open, back only closes it; otherwise the activity's normal back
        // handling runs.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }
}
