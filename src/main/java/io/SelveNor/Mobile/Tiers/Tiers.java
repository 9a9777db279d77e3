/*
 * Shows the clients of tier type "C" as a tabbed screen: an activity hosts a ViewPager whose first
 * page lists all clients and whose other pages each list the clients of one sector, with a client
 * count in every tab header. The activity opens the static DBAdapter in onCreate and closes it in
 * onDestroy, and the fragments and the static FillTiersView read through that same reference, so
 * they only work while the activity is alive. On every onStart the pager is rebuilt from
 * getAllSecteur("C") and the tabs are decorated in the same row order; app indexing starts there
 * and ends in onStop. Each page turns cursor rows into TiersView items with FillTiersView and
 * shows them through AdapterTiersViewVente in a grid. A search view, a sort menu and a weekday
 * dialog narrow the items on each page.
 */
package io.SelveNor.Mobile.Tiers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import io.SelveNor.Mobile.CardView.GridSpacingItemDecoration;
import io.SelveNor.Mobile.CardView.ViewPagerAdapter;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.Child;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.MenuNavigationDrawer.Group;
import io.SelveNor.Mobile.MenuNavigationDrawer.Menu_nav_view;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.package_recherche.RechercheClients;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity that also handles clicks on the navigation drawer's items; onCreate locks the
 * orientation according to the screen size.
 */
public class Tiers extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{


    /**
     * Cursor adapter that DataBind sets on the plain ListView.
     */
    SimpleCursorAdapter adapter;
    /**
     * Views looked up from the tapped row of the ListView in the item click listener; only their
     * text is read, to build the Fiche_Client extras.
     */
    TextView name_client,code_client,id_client, adr_id_client;
    private ListView list;
    private static  AdapterTiersView adapter_view_tous_tiers;
    /**
     * Shared by the activity and by the static fragments and helpers; it is assigned and opened in
     * onCreate and closed in onDestroy.
     */
    static DBAdapter db;
    /**
     * i opens Add_New_Client from either add control; fiche_tiers opens Fiche_Client and is reused
     * for every list tap, with its extras overwritten each time.
     */
    Intent i, fiche_tiers;
    Button fab;
    ImageView tiers_fab_img_view;
    /**
     * Static and overwritten in each fragment's onCreateView, so it holds the RecyclerView of
     * whichever page was created last.
     */
    private static RecyclerView recyclerView;
    private Menu_nav_view menu;
    private SwipeRefreshLayout swipe_list_tiers;
    private static List<TiersView> artList;
    private ExpandableListView nav_list_client,list_expan_tiers_societe;
    /**
     * App indexing client, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient client;
    /**
     * Static search view, assigned by whichever fragment last built the options menu;
     * onTabUnselected collapses it.
     */
    static SearchView searchView;
    TabLayout tiers_tab_layout;
    ViewPagerAdapter adapter_frag;
    ViewPager tiers_view_pager;
    TypedArray icon_client;
    String[] type_client;
    int position =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiers);

        fab = (Button) findViewById(R.id.tiers_fab);//recuperer l'id de button
        tiers_fab_img_view = (ImageView) findViewById(R.id.tiers_fab_img_view);//recuperer l'id de l'image view de button fab


        // Large and extra-large screens get landscape and the Button, while other screens get
        // portrait and the image-view add control, so only one of the two add controls is visible.
        if(isTablet(this)){
            // Lock screen in landscape mode.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            tiers_fab_img_view.setVisibility(View.GONE);//cacher button fab


        }else{
            // Lock screen in portrait mode.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fab.setVisibility(View.GONE);//cacher button fab

        }




        i = new Intent(this, Add_New_Client.class);




        tiers_view_pager = (ViewPager) findViewById(R.id.tiers_view_pager);
        tiers_tab_layout = (TabLayout) findViewById(R.id.tiers_tab_layout);

        fiche_tiers =new Intent(this,Fiche_Client.class);


        list= (ListView)findViewById(R.id.list_tiers);
        swipe_list_tiers= (SwipeRefreshLayout) findViewById(R.id.swipe_list_tiers) ;




        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The database must be open before onStart, which queries it to build the pager and the
        // tab counts, and before any fragment view is created.
        db = new DBAdapter(this);
        db.open();


        // The pull gesture reloads no data; the posted runnable only hides the spinner after 3000
        // ms.
        swipe_list_tiers.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                new android.os.Handler().postDelayed(new Runnable() {

                       @Override
                    public void run() {

                        // stop refresh animation
                        swipe_list_tiers.setRefreshing(false);
                    }
                }, 3000); // delay of 3 seconds
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {
                // getChildAt takes an index among the visible rows, so the adapter position is
                // shifted by the first visible position: for pos 12 with row 10 first on screen,
                // child 2 is read.
                name_client = (TextView) list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(R.id.name_client);
                code_client = (TextView) list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(R.id.code_client);
                id_client = (TextView) list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(R.id.id_client);
                adr_id_client = (TextView) list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(R.id.adr_id_client);

                // The extras carry the trimmed text shown in the row, so the ids travel as
                // strings.
                fiche_tiers.putExtra("id_clients", id_client.getText().toString().trim());
                fiche_tiers.putExtra("adr_id_clients", adr_id_client.getText().toString().trim());
                startActivity(fiche_tiers);
            }
        });


        // Both add controls open Add_New_Client and call finish, which removes this activity from
        // the back stack.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(i);
                finish();

            }
        });
        tiers_fab_img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(i);
                finish();

            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_tiers);
        // syncState, called after the listener is set, makes the toolbar icon match the drawer's
        // current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(true);
        toggle.syncState();
        list_expan_tiers_societe=(ExpandableListView)findViewById(R.id.nav_list_tiers_societe);
        nav_list_client=(ExpandableListView)findViewById(R.id.list_client);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_tiers);
        navigationView.setNavigationItemSelectedListener(this);
        // The company section of the drawer is built with selection 0; the client list's click
        // listeners below each build a new CreationMenuNavigationDrawer that carries the position
        // of the tapped item.
        CreationMenuNavigationDrawer cmng=new CreationMenuNavigationDrawer(this,0);
        cmng.GestionSociete(navigationView, list_expan_tiers_societe, nav_list_client);
        menu= new Menu_nav_view(this,nav_list_client);
        nav_list_client.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // The clicked child is read back from the Menu_nav_view adapter, and returning
                // true marks the click as handled.
                Child child =(Child)menu.adapter_expandable.getChild(groupPosition,childPosition);
                int selected=child.getPosition();
                CreationMenuNavigationDrawer cmng=new CreationMenuNavigationDrawer(Tiers.this,selected);
                cmng.GestionMenuNavigationDrawer(child.getName());

                return true;
            }

        });
        // Returning false lets the ExpandableListView still expand or collapse the group after the
        // drawer helper has run.
        nav_list_client.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                Group gr =(Group)menu. adapter_expandable.getGroup(groupPosition);
                int selected =gr.getPosition();
                CreationMenuNavigationDrawer cmng=new CreationMenuNavigationDrawer(Tiers.this,selected);
                cmng.GestionGroupNavigationDrawer();
                return false;
            }

        });



        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Binds the client cursor to the plain ListView, mapping three columns to the row's name, code
     * and id views; startManagingCursor ties the cursor to the activity's lifecycle. Any
     * exception, a failed query included, is shown in the error dialog and not rethrown.
     */
    public void DataBind()
    {
        try
        {

            Cursor c=db.recupererClients();
            this.startManagingCursor(c);

            adapter=new SimpleCursorAdapter(this,R.layout.adaptertiers, c,
                    new String[] { "TIRSOCIETE","TIRCODE","TIRID" },
                    new int[] {R.id.name_client,R.id.code_client,R.id.id_client});

            list.setAdapter(adapter);
        }
        catch(Exception ex)
        {
            Alert_Error(this,ex.getMessage());
        }
    }



    /********************** Alert Error ******************************/
    public static void Alert_Error(Context mContext,String error)
    {

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle("Error");
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage(error);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();

    }


    @Override
    public void onBackPressed() {
        // Back closes the drawer first when it is open; only with the drawer closed does it leave
        // the activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_tiers);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }



@Override
public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // The toolbar search action is consumed here and does nothing; searching comes from the
    // SearchView that the fragments attach.
    if (id == R.id.action_search_tiers) {
        return true;
    }


    return super.onOptionsItemSelected(item);
}


    @Override
    protected void onDestroy() {
        // Closing here ends the shared static connection, so fragments and their delayed handlers
        // must not query after the activity is destroyed.
        db.close();

        super.onDestroy();
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Any drawer item closes the drawer and is reported as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_tiers);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }




    @Override
    public void onStart() {
        super.onStart();

        // The pager is rebuilt with fresh fragments on every start, so the sector pages and their
        // counts reflect the database at that moment.
        setupViewPager(tiers_view_pager);


        tiers_tab_layout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.selecteur_tab_doc_vente));

        tiers_tab_layout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.indicator_tab_doc_vente));
        tiers_tab_layout.setSelectedTabIndicatorHeight(1);
        // setupWithViewPager creates one tab per adapter page, so the loop below sees 1 + the
        // number of sectors tabs, the same count as the pages.
        tiers_tab_layout.setupWithViewPager(tiers_view_pager);
        // Queried with the same argument as in setupViewPager, so row k of this cursor matches tab
        // k + 1 as long as the query returns its rows in the same order both times.
        Cursor c_tous_visite = db.getAllSecteur("C");
        c_tous_visite.moveToFirst();

        for (int i = 0; i < tiers_tab_layout.getTabCount(); i++) {

            // Tab 0 is the all-clients page, so it takes the total count and the "tout" label, and
            // the sector cursor is not advanced; each later tab reads the current sector row and
            // then moves to the next row.
            if(i==0){

                int nbr_tiers=db.getNbrClient("C");

                View myCustomIcon = LayoutInflater.from( tiers_tab_layout.getContext()).inflate(R.layout.icon_tab_layout_tous_tiers, null);

                TextView tv_ss_f_art = (TextView) myCustomIcon.findViewById(R.id.name_ss_famille);

                TextView tv_nbr_tiers = (TextView) myCustomIcon.findViewById(R.id.nbr_tiers);
                // The count is appended as text: 42 gives "42 Clients".
                tv_nbr_tiers.setText(nbr_tiers+" Clients");
                tv_ss_f_art.setText(getResources().getString(R.string.tout));


                tiers_tab_layout.getTabAt(i).setCustomView(myCustomIcon);

            }
            else{

                // Counts the "C" clients of the sector in the current row, whose IDN2 is the same
                // id the matching page was built with.
                int nbr_tiers=db.getNbrClientBySecteur("C",c_tous_visite.getString(c_tous_visite.getColumnIndex("IDN2")));


                View myCustomIcon = LayoutInflater.from( tiers_tab_layout.getContext()).inflate(R.layout.icon_tab_layout_tiers_by_secteur, null);

                TextView tv_ss_f_art = (TextView) myCustomIcon.findViewById(R.id.name_ss_famille);
                ImageView imgfamille = (ImageView) myCustomIcon.findViewById(R.id.icon);
                TextView tv_nbr_tiers = (TextView) myCustomIcon.findViewById(R.id.nbr_tiers);
                tv_nbr_tiers.setText(nbr_tiers+" Clients");
                imgfamille.setBackgroundResource(R.drawable.ic_location_secteur);
                // The visible label is LIBELLEN2, while the page title and the fragment's
                // parameter use IDN2; the custom view covers the title text.
                tv_ss_f_art.setText(c_tous_visite.getString(c_tous_visite.getColumnIndex("LIBELLEN2")));

                tiers_tab_layout.getTabAt(i).setCustomView(myCustomIcon);
                c_tous_visite.moveToNext();
            }

        }

        c_tous_visite.close();
        // connect and start here pair with end and disconnect in onStop.
        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Tiers Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://io.SelveNor.Mobile/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }


    /**
     * Page 0 is always the all-clients fragment, followed by one Tiers_By_Secteur per row of
     * getAllSecteur("C"); each one gets that row's IDN2 as its sector and as its page title. With
     * no sector rows the pager has only one page.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter_frag = new ViewPagerAdapter(getSupportFragmentManager());
        adapter_frag.addFragment(new Tous_Tiers(), "Tout");

        Cursor c_secteur =db.getAllSecteur("C");
        c_secteur.moveToFirst();
        for(int i=0;i<c_secteur.getCount();i++){

            String fm=c_secteur.getString(c_secteur.getColumnIndex("IDN2"));
            Tiers_By_Secteur tiers_by_secteur = new Tiers_By_Secteur();
            tiers_by_secteur.setParameter(fm);
            adapter_frag.addFragment(tiers_by_secteur,c_secteur.getString(c_secteur.getColumnIndex("IDN2")));
            c_secteur.moveToNext();
        }
        c_secteur.close();


        viewPager.setAdapter(adapter_frag);
        // Clearing first keeps repeated onStart calls from stacking page listeners on the same
        // ViewPager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tiers_tab_layout));


        // Posted so that it runs after onStart has finished setupWithViewPager and set the custom
        // tab views, because the listener relies on getCustomView returning those views.
        tiers_tab_layout.post(new Runnable() {

            @Override
            public void run() {
                tiers_tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Because this listener replaces the pager link, it moves the pager itself
                        // and then gives the selected tab's layout the transparent background.
                        viewPager.setCurrentItem(tab.getPosition());
                        RelativeLayout relativeLayout = (RelativeLayout) tiers_tab_layout.getTabAt(tab.getPosition()).getCustomView().findViewById(R.id.relativeLayout);
                        relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_tablayout_transparent));
                        System.out.println("Tab selected");
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        RelativeLayout relativeLayout = (RelativeLayout) tiers_tab_layout.getTabAt(tab.getPosition()).getCustomView().findViewById(R.id.relativeLayout);
                        relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_tablayout));

                        // Leaving a tab collapses the search view, so a query typed on one page is
                        // not left open over the next one.
                        searchView.setIconified(true);
                        searchView.setIconified(true);
                    }


                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }

                });
            }
        });


    }


    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Tiers Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://io.SelveNor.Mobile/http/host/path")
        );
        // end receives an action built with the same values as the one started in onStart.
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }

    /** Check if the device is a tablet */
    public static boolean isTablet(Context context) {
        // Masks screenLayout down to its size bits; only LARGE and XLARGE count, so NORMAL and
        // SMALL screens return false.
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) || ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * Compares the default display's current width and height in pixels: equal sides give SQUARE,
     * a smaller width gives PORTRAIT and anything else gives LANDSCAPE, so 1080 by 1920 returns
     * PORTRAIT. The UNDEFINED starting value is always replaced.
     */
    public static int getScreenOrientation(Activity context)
    {
        Display getOrient = context.getWindowManager().getDefaultDisplay();
        int orientation = Configuration.ORIENTATION_UNDEFINED;
        if(getOrient.getWidth()==getOrient.getHeight()){
            orientation = Configuration.ORIENTATION_SQUARE;
        } else{
            if(getOrient.getWidth() < getOrient.getHeight()){
                orientation = Configuration.ORIENTATION_PORTRAIT;
            }else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }




    /**
     * Appends one TiersView per cursor row to list and returns that same list. The cursor must
     * already be on its first row, as every caller makes sure with moveToFirst, because the loop
     * reads before it moves and runs exactly getCount times. An empty cursor leaves the list
     * unchanged. Each row costs one or two more queries through the static db to get its balance.
     */
    public static ArrayList<TiersView> FillTiersView(Cursor c,ArrayList<TiersView> list) {

        TiersView a;
        // Format.nf is a shared static formatter, so applying the pattern here changes it for
        // every other user too. "#0.000" keeps at least one integer digit and exactly three
        // decimals, so 0.5 prints as 0.500.
        DecimalFormat df = (DecimalFormat) Format.nf;
        df.applyPattern("#0.000");

        for (int i = 0; i < c.getCount(); i++) {


            String status_visite = c.getString(c.getColumnIndex("TIRISVISITE"));

            // TIRISVISITE equal to "0" marks a client not yet visited: its balance is the total
            // solde minus the payment advance, so 150.25 minus 50 gives "100.250", and it gets the
            // non-visited badge. Any other value gives the plain total solde and the visited
            // badge. The column must not be null here.
            if (status_visite.equals("0")) {
                a = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",c.getString(c.getColumnIndex("TIRSOCIETE")), df.format(db.recupererTotSoldeTiers(c.getInt(c.getColumnIndex("TIRID"))) - db.getAvanceReglement(c.getInt(c.getColumnIndex("TIRID")))), c.getString(c.getColumnIndex("ADR1")),c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni,R.drawable.bg_status_visite_non,"Non Visité" ,c.getString(c.getColumnIndex("TIRPATENTE")) ,c.getString(c.getColumnIndex("TIRIDENTIFIANT")));
            } else {
                a = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client", c.getString(c.getColumnIndex("TIRSOCIETE")), String.valueOf(df.format(db.recupererTotSoldeTiers(c.getInt(c.getColumnIndex("TIRID"))))), c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni,R.drawable.bg_accueil_icon5,"Visité",c.getString(c.getColumnIndex("TIRPATENTE")) ,c.getString(c.getColumnIndex("TIRIDENTIFIANT")));
            }
            list.add(a);
            c.moveToNext();

        }

        return list;
    }



    /**
     * Card adapter used by both fragments; it keeps the Activity so that a tap on a card can start
     * Fiche_Client and finish the host.
     */
    private static class AdapterTiersViewVente extends RecyclerView.Adapter<AdapterTiersViewVente.MyViewHolder> {


        private Activity mContext;
        private  ArrayList<TiersView> artList;


        public AdapterTiersViewVente(Activity mContext, ArrayList<TiersView> artList) {

            this.mContext = mContext;
            this.artList = artList;


        }

        /**
         * Caches the card's views once per inflated card.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {


            public TextView tv_type_tiers, tv_design_tiers, tv_solde_tiers, tv_adr_tiers, tv_tel_tiers,id_client,title_statut_visite,code_tiers,identifiant_tiers;
            public ImageView imageView_tiers,img_statut_visite;
            public CardView card_view_tiers;

            public MyViewHolder(View view) {
                super(view);
                tv_type_tiers = (TextView) view.findViewById(R.id.type_client);
                tv_design_tiers = (TextView) view.findViewById(R.id.design_tiers);
                tv_solde_tiers = (TextView) view.findViewById(R.id.solde_tiers);
                tv_adr_tiers = (TextView) view.findViewById(R.id.adr_tiers);
                tv_tel_tiers = (TextView) view.findViewById(R.id.tel_tiers);
                imageView_tiers = (ImageView) view.findViewById(R.id.imageView_tiers);
                card_view_tiers = (CardView) view.findViewById(R.id.card_view_tiers);
                id_client = (TextView) view.findViewById(R.id.id_client);
                img_statut_visite = (ImageView) view.findViewById(R.id.status_visite);
                title_statut_visite = (TextView) view.findViewById(R.id.title_status_visite);
                code_tiers = (TextView) view.findViewById(R.id.code_tiers);
                identifiant_tiers = (TextView) view.findViewById(R.id.identifiant_tiers);
            }
        }







        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_tiers, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final TiersView art_view = artList.get(position);

            holder.tv_type_tiers.setText(art_view.getTv_type_tiers());
            holder.tv_design_tiers.setText(art_view.getTv_design_tiers());

            // The balance string from FillTiersView is parsed back to a number. Strictly positive
            // balances use the solde_positif colour, and zero or negative ones use green, with the
            // same text in both cases.
            if (Double.valueOf(art_view.getTv_solde_tiers()) > 0) {

                holder.tv_solde_tiers.setText("Crédit = "+art_view.getTv_solde_tiers() + " DT");
                holder.tv_solde_tiers.setTextColor(mContext.getResources().getColor(R.color.solde_positif));

            } else {

                holder.tv_solde_tiers.setText("Crédit = "+art_view.getTv_solde_tiers() + " DT");
                holder.tv_solde_tiers.setTextColor(mContext.getResources().getColor(R.color.green));

            }
            // TIRPATENTE equal to "1" labels the identifier as a patente and any other value as a
            // CIN; a null identifier leaves only the label.
            if(art_view.getPatente().equals("1")){

                if(art_view.getIdentifiant()!=null){
                    holder.identifiant_tiers.setText("Patente : "+art_view.getIdentifiant());

                }
                else{
                    holder.identifiant_tiers.setText("Patente : ");

                }
            }
            else{
                if(art_view.getIdentifiant()!=null){

                    holder.identifiant_tiers.setText("CIN : "+art_view.getIdentifiant());
                }
                else{
                    holder.identifiant_tiers.setText("CIN : ");

                }
            }

            if(art_view.getTv_adr_tiers()!=null) {
                holder.tv_adr_tiers.setText(art_view.getTv_adr_tiers());

            }
            else
            {
                holder.tv_adr_tiers.setText("");

            }

            if(art_view.getTv_tel_tiers()!=null) {
                holder.tv_tel_tiers.setText(art_view.getTv_tel_tiers());
            }
            else
            {
                holder.tv_tel_tiers.setText("");

            }
            // The client id is written into the card as text so that the click listener below can
            // read it back from the holder.
            holder.id_client.setText(String.valueOf(art_view.getId_client()));
            holder.imageView_tiers.setBackgroundResource(art_view.getImageView_tiers());
            holder.img_statut_visite.setBackgroundResource(art_view.getImageView_status_visite());
            holder.title_statut_visite.setText(String.valueOf(art_view.getTitle_status_visite ()));


            holder.card_view_tiers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent fiche_tiers=new Intent(mContext,Fiche_Client.class);
                    fiche_tiers.putExtra("id_clients", holder.id_client.getText().toString().trim());
                    mContext.startActivity(fiche_tiers);
                    // Opening a client from a card finishes the host activity, whereas the
                    // ListView tap in onCreate keeps it.
                    mContext.finish();


                }
            });

            // With recycling turned off, each bound holder stays with its item and is not reused
            // for another position.
            holder.setIsRecyclable(false);



        }

        @Override
        public int getItemCount() {
            return artList.size();
        }
        /**
         * Replaces the adapter's list with a copy of newList and redraws every item. Because of
         * the copy, the fragment's own list is never the adapter's list after this call, so later
         * searches can filter from it again. Passing an empty list empties the grid.
         */
        public void setFilter(ArrayList<TiersView> newList){
            artList=new ArrayList<>();
            artList.addAll(newList);
            notifyDataSetChanged();


        }


    }



    /**
     * Page 0 of the pager lists every client of type "C" and lets the options menu search, sort
     * and filter them. artList_tous_secteur is the source that each search filters; the sort and
     * filter actions replace it, so a later search only looks within the set loaded last.
     */
    public static class Tous_Tiers extends Fragment implements SearchView.OnQueryTextListener{

        private ArrayList<TiersView> artList_tous_secteur;
        private AdapterTiersViewVente adapter_tiers_view_tout_secteur;
        private String status_visite;
        String secteur;

        public Tous_Tiers() {

        }

        public static Tous_Tiers newInstance() {
            Tous_Tiers f = new Tous_Tiers();

            return f;

        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            setHasOptionsMenu(true);
            View view = inflater.inflate(R.layout.fragment_article_image, container, false);
            // The shared static recyclerView now points at this page's grid.
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            final Resources r = getResources();
            Cursor c = db.recupererTousInfoTiers("C");
            c.moveToFirst();
            artList_tous_secteur = new ArrayList<>();
            artList_tous_secteur = FillTiersView(c, artList_tous_secteur);
            c.close();
            // The adapter receives the same list object as artList_tous_secteur until its first
            // setFilter call swaps in a copy.
            adapter_tiers_view_tout_secteur = new AdapterTiersViewVente(getActivity(), artList_tous_secteur);


            adapter_tiers_view_tout_secteur.notifyDataSetChanged();


            // Tablets show three cards per row and phones show one; the spacing is 10 dp converted
            // to pixels, which is 20 px at a density of 2.0.
            if (isTablet(getActivity())) {
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
                recyclerView.setLayoutManager(mLayoutManager);

                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics())), true));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
            else {

                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
                recyclerView.setLayoutManager(mLayoutManager);

                recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics())), true));
                recyclerView.setItemAnimator(new DefaultItemAnimator());

            }

            recyclerView.setAdapter(adapter_tiers_view_tout_secteur);



            return view;
        }
        /**
         * Inflates the client search menu and connects its SearchView to this fragment's query
         * listener, with the searchable info pointing at RechercheClients; the static searchView
         * is reassigned here.
         */
        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

            inflater.inflate( R.menu.menu_searsh_clients, menu);

            MenuItem searchItem = menu.findItem(R.id.action_search_fragment);
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            MenuItemCompat.setActionView(searchItem, searchView);

            searchView.setOnQueryTextListener(this);
            searchView.setSearchableInfo(((SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(new ComponentName(getActivity(), RechercheClients.class)));

            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.out.println("newText est : ");
                }
            });



            super.onCreateOptionsMenu(menu, inflater);
        }
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Handle item selection
            boolean consumed = true;
            // Each sort or filter item reloads artList_tous_secteur from a different query. The
            // search item is consumed with no action, and any other item goes to the default
            // handling.
            switch (item.getItemId()) {

                case R.id.action_search_fragment:
                    break;

                case R.id.action_trier_par_nom:
                    getTiersByOrdreAlphabetique();
                    break;

                case R.id.action_trier_par_date:
                    getTiersByOrdreDate();
                    break;

                case R.id.action_trier_visites:
                    getTiersVisites();

                    break;

                case R.id.action_trier_non_visites:
                    getTiersNonVisites();
                    break;

                default:
                    consumed = super.onOptionsItemSelected(item);
                    break;
            }

            return consumed;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Matching ignores case and checks the company name first, then the phone; the else-if
            // adds each client only once even when both match. An empty query is contained in
            // every string, so it restores the whole current source list. "ben" would keep "Ben
            // Ali" or any phone containing "ben". A null phone counts as empty text, but the name
            // must not be null.
            newText = newText.toLowerCase();
            ArrayList<TiersView> newList = new ArrayList<>();
            final Resources resources = getResources();
            String design_tiers="";String tel_tier="";

            for (TiersView a : artList_tous_secteur) {
                design_tiers = a.getTv_design_tiers().toLowerCase();
                tel_tier = a.getTv_tel_tiers() != null ? a.getTv_tel_tiers().toLowerCase() : "";

                if (design_tiers.contains(newText)){
                    newList.add(a);

                } else if (tel_tier.contains(newText)){
                    newList.add(a);

                }
            }
            adapter_tiers_view_tout_secteur.setFilter(newList);
            return true;
        }

        /**
         * Reloads the page in alphabetical order from the database; nothing is sorted in memory.
         */
        public void getTiersByOrdreAlphabetique(){
            Resources r = getResources();
            Cursor c = db.recupererTousInfoTiersByOrdreAlphabetique("C");
            c.moveToFirst();

            artList_tous_secteur = new ArrayList<>();
            artList_tous_secteur = FillTiersView(c, artList_tous_secteur);
            c.close();

            adapter_tiers_view_tout_secteur.setFilter(artList_tous_secteur);

        }

        public void getTiersByOrdreDate (){

            alertgetdateCreate(getActivity());
        }

        /**
         * Builds two parallel lists from the DATECREATE rows of "C" clients: index 0 is a "Tous"
         * entry, and each further entry pairs the stored date with its weekday name. The dialog
         * shows the weekday names. A choice is applied after 500 ms: "Tous" reloads all clients,
         * and any other entry loads the clients created on that entry's date. The dialog is then
         * cancelled.
         */
        public void alertgetdateCreate(Context mContext) {
            // Dates are parsed as day-month-year, and "EEEE" formats the full weekday name in the
            // default locale.
            SimpleDateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");

            Cursor datecreate = db.getDateCreate("C");
            datecreate.moveToFirst();
            ArrayList<Date_Journee> list = new ArrayList<Date_Journee>();
            ArrayList<String> list_jour = new ArrayList<String>();
            list.add(new Date_Journee(" ","Tous",0));
            list_jour.add("Tous");

            for (int i = 1; i <= datecreate.getCount(); i++) {
                System.out.println("Date est : " + datecreate.getString(datecreate.getColumnIndex("DATECREATE")));
                try {
                    Date date = inFormat.parse(datecreate.getString(datecreate.getColumnIndex("DATECREATE")));
                    String day = outFormat.format(date);
                    System.out.println("Jour est : " + day);

                    list.add(new Date_Journee(datecreate.getString(datecreate.getColumnIndex("DATECREATE")), day, i ));
                    list_jour.add(day);

                } catch (ParseException e) {
                    // A date that cannot be parsed shows the error dialog and is added to neither
                    // list, so both lists keep the same indexes and which can index list directly.
                    Alert_Error(getActivity(),e.getMessage());
                }

                datecreate.moveToNext();

            }
            datecreate.close();


            android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(mContext);
            dialog.setIcon(R.drawable.tout_jour_tournee);
            dialog.setTitle("Les jours");
            dialog.setSingleChoiceItems(list_jour.toArray(new String[list_jour.size()]), -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {

                    // The checked item is read only for logging; the branch below uses which.
                    ListView lw = ((android.support.v7.app.AlertDialog) dialog).getListView();
                    Object checkedItem = lw.getAdapter().getItem(lw.getCheckedItemPosition());
                    System.out.println("Day  selected est : " + checkedItem.toString());
                    System.out.println("Position  selected est : " + which);

                    // which is final so that the runnable can use it; the reload runs on the
                    // handler 500 ms after the tap.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Entry 0 carries no real date, so "Tous" reruns the unfiltered query
                            // and does no date lookup.
                            if(which==0){

                                Date_Journee date_journee = list.get(which);
                                System.out.println(" Date jour selected est : " + date_journee.getDate());

                                Cursor c = db.recupererTousInfoTiers("C");
                                c.moveToFirst();

                                artList_tous_secteur = new ArrayList<>();
                                artList_tous_secteur = FillTiersView(c, artList_tous_secteur);
                                c.close();

                                adapter_tiers_view_tout_secteur.setFilter(artList_tous_secteur);
                                dialog.cancel();
                            }
                            else if(which > 0) {

                                Date_Journee date_journee = list.get(which);
                                System.out.println(" Date jour selected est : " + date_journee.getDate());

                                Cursor c = db.getTiersByDateCreate(date_journee.getDate(), "C");
                                c.moveToFirst();

                                artList_tous_secteur = new ArrayList<>();
                                artList_tous_secteur = FillTiersView(c, artList_tous_secteur);
                                c.close();

                                adapter_tiers_view_tout_secteur.setFilter(artList_tous_secteur);
                                dialog.cancel();
                            }
                        }
                    }, 500);




                }
            });

            dialog.show();

        }

        /**
         * "1" selects the visited clients, matching the badge that FillTiersView gives to any
         * TIRISVISITE other than "0".
         */
        public void getTiersVisites() {

            Resources r = getResources();
            Cursor c = db.recupererTousInfoTiersByVisite("C","1");
            c.moveToFirst();

            artList_tous_secteur = new ArrayList<>();
            artList_tous_secteur = FillTiersView(c, artList_tous_secteur);
            c.close();

            adapter_tiers_view_tout_secteur.setFilter(artList_tous_secteur);
        }

        /**
         * "0" selects the clients that FillTiersView marks as not visited, whose balance is
         * reduced by their payment advance.
         */
        public void getTiersNonVisites() {

            Resources r = getResources();
            Cursor c = db.recupererTousInfoTiersByVisite("C","0");
            c.moveToFirst();

            artList_tous_secteur = new ArrayList<>();
            artList_tous_secteur = FillTiersView(c, artList_tous_secteur);
            c.close();

            adapter_tiers_view_tout_secteur.setFilter(artList_tous_secteur);
        }

        public interface OnFragmentInteractionListener {
            void onFragmentInteraction(Uri uri);
        }

    }

    /**
     * One pager page per sector, behaving like Tous_Tiers except that every query is narrowed to
     * the secteur given by setParameter before the view is created.
     */
    public static class Tiers_By_Secteur extends Fragment implements SearchView.OnQueryTextListener{



        private ArrayList<TiersView> artList_by_secteur;
        private String status_visite;
        private AdapterTiersViewVente adapter_tiers_view_by_secteur;
        /**
         * Sector id (IDN2) shown by this page; it must be set before onCreateView runs a query
         * with it.
         */
        private String secteur;





        public static Tiers_By_Secteur newInstance() {
            Tiers_By_Secteur f = new Tiers_By_Secteur();

            return f;

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment restored by the FragmentManager is rebuilt through its no-argument
            // constructor without setParameter, so the sector comes back from the bundle saved
            // below; a value that is already set is kept.
            if (secteur == null && savedInstanceState != null) {
                secteur = savedInstanceState.getString("secteur");
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("secteur", secteur);
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



            setHasOptionsMenu(true);
            View view = inflater.inflate(R.layout.fragment_article_image, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            final Resources r = getResources();

            // Loads only this sector's "C" clients.
            Cursor c = db.recupererTiersBySecteur(secteur,"C");
            c.moveToFirst();

            artList_by_secteur = new ArrayList<>();
            artList_by_secteur = FillTiersView(c, artList_by_secteur);
            c.close();


            adapter_tiers_view_by_secteur = new AdapterTiersViewVente(getActivity(), artList_by_secteur);


            adapter_tiers_view_by_secteur.notifyDataSetChanged();
            if (isTablet(getActivity())) {
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
                recyclerView.setLayoutManager(mLayoutManager);

                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics())), true));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
            else {

                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
                recyclerView.setLayoutManager(mLayoutManager);

                recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics())), true));
                recyclerView.setItemAnimator(new DefaultItemAnimator());

            }

            recyclerView.setAdapter(adapter_tiers_view_by_secteur);




            return view;
        }
        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

            // Clearing first drops the items already in the menu, so the search menu is not added
            // twice when several contributors fill the same menu.
            menu.clear();
            inflater.inflate( R.menu.menu_searsh_clients, menu);

            MenuItem searchItem = menu.findItem(R.id.action_search_fragment);
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            MenuItemCompat.setActionView(searchItem, searchView);

            searchView.setOnQueryTextListener(this);
            searchView.setSearchableInfo(((SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(new ComponentName(getActivity(), RechercheClients.class)));


            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.out.println("newText est : ");
                }
            });



            super.onCreateOptionsMenu(menu, inflater);
        }
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            // Handle item selection
            boolean consumed = true;
            switch (item.getItemId()) {

                case R.id.action_search_fragment:
                    break;

                case R.id.action_trier_par_nom:

                    getTiersByOrdreAlphabetique();
                    break;

                case R.id.action_trier_par_date:
                    getTiersByOrdreDate();
                    break;

                case R.id.action_trier_visites:
                    getTiersVisites();

                    break;

                case R.id.action_trier_non_visites:
                    getTiersNonVisites();
                    break;

                default:
                    consumed = super.onOptionsItemSelected(item);
                    break;
            }

            return consumed;

        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            newText = newText.toLowerCase();
            ArrayList<TiersView> newList = new ArrayList<>();
            final Resources resources = getResources();
            String design_tiers="";String tel_tier="";

            for (TiersView a : artList_by_secteur) {
                design_tiers = a.getTv_design_tiers().toLowerCase();
                tel_tier = a.getTv_tel_tiers() != null ? a.getTv_tel_tiers().toLowerCase() : "";

                if (design_tiers.contains(newText)){
                    newList.add(a);

                } else if (tel_tier.contains(newText)){
                    newList.add(a);

                }
            }
            adapter_tiers_view_by_secteur.setFilter(newList);
            return true;
        }

        /**
         * Called by setupViewPager right after construction, before the fragment is attached.
         */
        public void setParameter(String secteur) {
            this.secteur=secteur;

        }



        /**
         * Sector-limited version of the alphabetical reload.
         */
        public void getTiersByOrdreAlphabetique(){
            Resources r = getResources();
            Cursor c = db.recupererTiersBySecteurAndByOrdreAlphabetique(secteur,"C");
            c.moveToFirst();

            artList_by_secteur = new ArrayList<>();
            artList_by_secteur = FillTiersView(c, artList_by_secteur);
            c.close();

            adapter_tiers_view_by_secteur.setFilter(artList_by_secteur);

        }

        public void getTiersByOrdreDate (){

            alertgetdateCreate(getActivity());
        }

        /**
         * Same weekday dialog as in Tous_Tiers, except that the dates and the clients loaded for a
         * choice are limited to this sector; "Tous" reloads the whole sector.
         */
        public void alertgetdateCreate(Context mContext) {
            SimpleDateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");

            Cursor datecreate = db.getDateCreateBySecteur("C",secteur);
            datecreate.moveToFirst();
            ArrayList<Date_Journee> list = new ArrayList<Date_Journee>();
            ArrayList<String> list_jour = new ArrayList<String>();
            list.add(new Date_Journee(" ","Tous",0));
            list_jour.add("Tous");

            for (int i = 1; i <= datecreate.getCount(); i++) {
                System.out.println("Date est : " + datecreate.getString(datecreate.getColumnIndex("DATECREATE")));
                try {
                    Date date = inFormat.parse(datecreate.getString(datecreate.getColumnIndex("DATECREATE")));
                    String day = outFormat.format(date);
                    System.out.println("Jour est : " + day);

                    list.add(new Date_Journee(datecreate.getString(datecreate.getColumnIndex("DATECREATE")), day,i));
                    list_jour.add(day);

                } catch (ParseException e) {
                    Alert_Error(getActivity(),e.getMessage());
                }

                datecreate.moveToNext();

            }
            datecreate.close();


            android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(mContext);
            dialog.setIcon(R.drawable.tout_jour_tournee);
            dialog.setTitle("Les jours");
            dialog.setSingleChoiceItems(list_jour.toArray(new String[list_jour.size()]), -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {

                    ListView lw = ((android.support.v7.app.AlertDialog) dialog).getListView();
                    Object checkedItem = lw.getAdapter().getItem(lw.getCheckedItemPosition());
                    System.out.println("Day  selected est : " + checkedItem.toString());
                    System.out.println("Position  selected est : " + which);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(which==0){

                                Date_Journee date_journee = list.get(which);
                                System.out.println(" Date jour selected est : " + date_journee.getDate());

                                Cursor c = db.recupererTiersBySecteur(secteur,"C");
                                c.moveToFirst();

                                artList_by_secteur = new ArrayList<>();
                                artList_by_secteur = FillTiersView(c, artList_by_secteur);
                                c.close();

                                adapter_tiers_view_by_secteur.setFilter(artList_by_secteur);
                                dialog.cancel();
                            }
                            else if(which > 0) {

                                Date_Journee date_journee = list.get(which);
                                System.out.println(" Date jour selected est : " + date_journee.getDate());

                                // Takes the date text as it is stored, not the weekday label shown
                                // in the dialog.
                                Cursor c = db.getTiersByDateCreateBySecteur(date_journee.getDate(), "C",secteur);
                                c.moveToFirst();

                                artList_by_secteur = new ArrayList<>();
                                artList_by_secteur = FillTiersView(c, artList_by_secteur);
                                c.close();

                                adapter_tiers_view_by_secteur.setFilter(artList_by_secteur);
                                dialog.cancel();
                            }
                        }
                    }, 500);




                }
            });

            dialog.show();

        }

        public void getTiersVisites() {

            Resources r = getResources();
            // Visited clients of this sector only; the non-visited variant below passes "0".
            Cursor c = db.recupererTousInfoTiersByVisiteBySecteur("C","1",secteur);
            c.moveToFirst();

            artList_by_secteur = new ArrayList<>();
            artList_by_secteur = FillTiersView(c, artList_by_secteur);
            c.close();

            adapter_tiers_view_by_secteur.setFilter(artList_by_secteur);
        }

        public void getTiersNonVisites() {

            Resources r = getResources();
            Cursor c = db.recupererTousInfoTiersByVisiteBySecteur("C","0",secteur);
            c.moveToFirst();

            artList_by_secteur = new ArrayList<>();
            artList_by_secteur = FillTiersView(c, artList_by_secteur);
            c.close();

            adapter_tiers_view_by_secteur.setFilter(artList_by_secteur);
        }


    }

    /**
     * One entry of the weekday dialog: the stored date text used in queries, the weekday label
     * shown and the loop index it was built at. Entry 0 uses a blank date and "Tous".
     */
    public static class Date_Journee {

        String date;
        String journee;
        int position;

        public Date_Journee(String date, String journee,int position) {
            this.date=date;
            this.journee=journee;
            this.position=position;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
        public String getJournee() {
            return journee;
        }

        public void setJournee(String journee) {
            this.journee = journee;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }


    }




}
