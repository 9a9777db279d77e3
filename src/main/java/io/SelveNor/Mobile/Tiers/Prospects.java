/*
 * Displays records fetched from DBAdapter with the filter "P" as cards in a tabbed ViewPager. Tab
 * 0 hosts Tous_Tiers with every row, and each further tab hosts a Tiers_By_Secteur for one IDN2
 * value returned by getAllSecteur("P"). The activity opens the static db in onCreate, rebuilds the
 * pager and tab views in each onStart, and closes db in onDestroy. The fragments read that same
 * static db, write the shared static recyclerView and searchView, and feed AdapterTiersViewVente.
 * The chosen tab index travels as the string INDEX_TABLAYOUT, saved to SharedPreferences in onStop
 * and restored in onCreate.
 */
package io.SelveNor.Mobile.Tiers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.SelveNor.Mobile.CardView.GridSpacingItemDecoration;
import io.SelveNor.Mobile.CardView.ViewPagerAdapter;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MainActivity;
import io.SelveNor.Mobile.MenuNavigationDrawer.Child;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.MenuNavigationDrawer.Group;
import io.SelveNor.Mobile.MenuNavigationDrawer.Menu_nav_view;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.package_recherche.RechercheProspects;
import io.SelveNor.Mobile.Reglement.Reglement;
import io.SelveNor.Mobile.Test_list_with_alpabet;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Runs onCreate and then onStart, which depends on db being open and on the views looked up in
 * onCreate. It also receives drawer navigation clicks through onNavigationItemSelected.
 */
public class Prospects extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private SwipeRefreshLayout swipe_list_tiers;
    private static  List<ProspectView> artList;
    /**
     * Static and shared: each fragment's onCreateOptionsMenu replaces it with the SearchView of
     * the menu it just inflated. The tab listeners collapse it through this field, so a fragment
     * must have set it before a tab is unselected or before the fallback branch of the delayed tab
     * selection runs.
     */
    static SearchView searchView;
    TextView code_fournisseur,name_fournisseur;
    AdapterProspectView adapter_view_tous_tiers;
    /**
     * Static and shared: each fragment's onCreateView points it at the RecyclerView of its own
     * freshly inflated layout. Once several pages are created, it refers only to the most recently
     * created one.
     */
    private static RecyclerView recyclerView;
    /**
     * Static so the nested fragments can query it. It is opened in onCreate and closed in
     * onDestroy, so every fragment query must happen while the activity sits between those two
     * calls.
     */
    private static DBAdapter db;
    /**
     * Intents built once in onCreate and reused by the click listeners. Each list click puts new
     * extras on fiche_fourn, which overwrite the earlier values under the same keys.
     */
    Intent i,home,fiche_fourn,testlist_alphabet,reglement;
    ImageView fournisseur_fab_img_view;
    private ListView list ;
    ArrayAdapter<String> adapter ;
    Button vider_prospect;
    private ExpandableListView list_expan_prospect_societe;
    private ExpandableListView list_prospect;
    private Menu_nav_view menu;
    TextView code_fourn_adapter;
    ViewPager  tiers_view_pager;
    TabLayout tiers_tab_layout;
    ViewPagerAdapter adapter_frag;
    /**
     * Selected tab position stored as a decimal string. It is parsed with Integer.valueOf before
     * use, so every value written here must be numeric; "0" is the fallback when neither extras
     * nor preferences supply one.
     */
    String INDEX_TABLAYOUT = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prospect);
        i = new Intent(this, Add_New_Prospect.class);
        fournisseur_fab_img_view = (ImageView) findViewById(R.id.fournisseur_fab_img_view);
        tiers_view_pager= (ViewPager) findViewById(R.id.tiers_view_pager);
        tiers_tab_layout= (TabLayout) findViewById(R.id.tiers_tab_layout);
        vider_prospect= (Button) findViewById(R.id.vider_prospect) ;
        swipe_list_tiers = (SwipeRefreshLayout)findViewById(R.id.swipe_list_prospect);
        list = (ListView) findViewById(R.id.list_fournisseur);
        code_fourn_adapter = (TextView) findViewById(R.id.adapter_code_fourn);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_fournisseur);
        setSupportActionBar(toolbar);
        home = new Intent(this, MainActivity.class);
        fiche_fourn = new Intent(this, Fiche_prospect.class);
        testlist_alphabet =new Intent(this, Test_list_with_alpabet.class);
        reglement = new Intent(this, Reglement.class);
        // The database must be open before onStart runs, because onStart, setupViewPager and the
        // fragments all query it without opening it themselves.
        db = new DBAdapter(this);
        db.open();

        // Extras take priority over saved preferences. A caller that passes any extras must
        // include INDEX_TABLAYOUT as a numeric string, since a missing key yields null here and
        // the delayed tab selection parses the value.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            INDEX_TABLAYOUT  = data.getString("INDEX_TABLAYOUT");
        }
        else {
            // Reads the file and key that onStop writes, so reopening the screen without extras
            // returns to the last selected tab. With nothing stored, the current value "0" is
            // kept.
            SharedPreferences settings = getSharedPreferences("SHARED_INDEX_TABLAYOUT", Context.MODE_PRIVATE);
            INDEX_TABLAYOUT = settings.getString("shared_tab_index", INDEX_TABLAYOUT);
        }

        vider_prospect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Pull-to-refresh waits 3000 ms through a main-thread Handler, then rebinds the ListView
        // through DataBind and stops the spinner. The fragments' RecyclerViews are not reloaded by
        // this path.
        swipe_list_tiers.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        DataBind();
                        swipe_list_tiers.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long lng) {
                // getChildAt works on visible rows only, so the adapter position is shifted by the
                // first visible position. With position 12 and first visible 10, child 2 is read,
                // and its row TextViews supply the ids that become the extras for Fiche_prospect.
                name_fournisseur = (TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.adapter_name_fourn);
                code_fournisseur = (TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.adapter_code_fourn);
                TextView id_client = (TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.id_prospect);
                TextView adr_id_client = (TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.adr_id_prospect);
                // Values are trimmed before being passed, so surrounding whitespace in the row
                // text does not reach Fiche_prospect.
                fiche_fourn.putExtra("id_prospect", id_client.getText().toString().trim());
                fiche_fourn.putExtra("adr_id_prospect", adr_id_client.getText().toString().trim());
                startActivity(fiche_fourn);
            }

        });

        // Two add buttons exist, but the tablet check at the end of onCreate hides one of them.
        // Both start Add_New_Prospect and finish this activity, so Back from the new screen does
        // not return here.
        Button fab = (Button) findViewById(R.id.fournisseur_fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(i);
                finish();
            }

        });

        fournisseur_fab_img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(i);
                finish();
            }

        });

        // Calling syncState after enabling the indicator aligns the toolbar icon with the drawer's
        // current open or closed state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_fournisseur);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(true);
        toggle.syncState();

        list_expan_prospect_societe=(ExpandableListView)findViewById(R.id.nav_list_prospect_societe);
        list_prospect=(ExpandableListView)findViewById(R.id.list_prospect);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_fournisseur);
        navigationView.setNavigationItemSelectedListener(this);
        // Position 0 is passed here, while the click listeners below create fresh
        // CreationMenuNavigationDrawer instances with the clicked entry's own position. menu must
        // exist before any click, since both listeners read menu.adapter_expandable.
        CreationMenuNavigationDrawer cmng = new CreationMenuNavigationDrawer(this,0);
        cmng.GestionSociete(navigationView,list_expan_prospect_societe,list_prospect);
        menu= new Menu_nav_view(this,list_prospect);

        list_prospect.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id)
            {
                // The Child is looked up through the adapter held by menu, and its stored
                // position, not childPosition, is handed on. Returning true marks the click as
                // consumed.
                Child child = (Child) menu.adapter_expandable.getChild(groupPosition, childPosition);
                int selected = child.getPosition();
                CreationMenuNavigationDrawer cmng = new CreationMenuNavigationDrawer(Prospects.this,selected);
                cmng.GestionMenuNavigationDrawer(child.getName());
                return true;
            }
        });

        list_prospect.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // Returning false lets ExpandableListView still perform its default expand or
                // collapse of the group after GestionGroupNavigationDrawer runs.
                Group gr = (Group) menu.adapter_expandable.getGroup(groupPosition);
                int selected = gr.getPosition();
                CreationMenuNavigationDrawer cmng = new CreationMenuNavigationDrawer(Prospects.this,selected);
                cmng.GestionGroupNavigationDrawer();
                return false;
            }
        });

        // Large or xlarge screens are locked to landscape and keep the Button fab. All other
        // devices are locked to portrait and keep the image fab.
        if(isTablet(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            fournisseur_fab_img_view.setVisibility(View.GONE);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fab.setVisibility(View.GONE);
        }



    }

    /**
     * commit writes synchronously, so the tab index is stored before the activity can be
     * destroyed. onCreate reads it back from the same file and key.
     */
    @Override
    protected void onStop(){
        super.onStop();
        SharedPreferences settings = getSharedPreferences("SHARED_INDEX_TABLAYOUT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_tab_index", INDEX_TABLAYOUT);
        editor.commit();
    }

    /**
     * Rebuilding the pager on every start picks up database changes made while the activity was
     * stopped.
     */
    @Override
    public void onStart() {
        super.onStart();

        // setupViewPager must run before setupWithViewPager so the tabs are created from the new
        // adapter. The custom views below can only be attached once those tabs exist.
        setupViewPager(tiers_view_pager);
        tiers_tab_layout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.selecteur_tab_doc_vente));
        tiers_tab_layout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.indicator_tab_doc_vente));
        tiers_tab_layout.setSelectedTabIndicatorHeight(1);
        tiers_tab_layout.setupWithViewPager(tiers_view_pager);

        // The cursor advances only in the else branch, so tab i (i ≥ 1) reads row i − 1: with
        // three rows there are four tabs, and tab 1 shows row 0. This pairing holds because
        // setupViewPager adds one page per row of the same getAllSecteur("P") query.
        Cursor c_tous_visite = db.getAllSecteur("P");
        c_tous_visite.moveToFirst();
        for (int i = 0; i < tiers_tab_layout.getTabCount(); i++) {
            if (i == 0) {
                // Tab 0 shows the total from getNbrClient("P") and the R.string.tout label, using
                // its own layout without the location icon.
                int nbr_tiers = db.getNbrClient("P");
                View myCustomIcon = LayoutInflater.from(tiers_tab_layout.getContext()).inflate(R.layout.icon_tab_layout_tous_tiers, null);
                TextView tv_ss_f_art = (TextView) myCustomIcon.findViewById(R.id.name_ss_famille);
                TextView tv_nbr_tiers = (TextView) myCustomIcon.findViewById(R.id.nbr_tiers);
                tv_nbr_tiers.setText(nbr_tiers + " Prospects");
                tv_ss_f_art.setText(getResources().getString(R.string.tout));
                tiers_tab_layout.getTabAt(i).setCustomView(myCustomIcon);
            } else {
                // Each sector tab counts rows for its IDN2 and shows LIBELLEN2 as the label. This
                // replaces the IDN2 page title that setupViewPager gave the tab.
                int nbr_tiers = db.getNbrClientBySecteur("P",c_tous_visite.getString(c_tous_visite.getColumnIndex("IDN2")));
                View myCustomIcon = LayoutInflater.from(tiers_tab_layout.getContext()).inflate(R.layout.icon_tab_layout_tiers_by_secteur, null);
                TextView tv_ss_f_art = (TextView) myCustomIcon.findViewById(R.id.name_ss_famille);
                TextView tv_nbr_tiers = (TextView) myCustomIcon.findViewById(R.id.nbr_tiers);
                ImageView imgfamille = (ImageView) myCustomIcon.findViewById(R.id.icon);
                tv_nbr_tiers.setText(nbr_tiers + " Prospects");
                imgfamille.setBackgroundResource(R.drawable.ic_location_secteur);
                tv_ss_f_art.setText(c_tous_visite.getString(c_tous_visite.getColumnIndex("LIBELLEN2")));
                tiers_tab_layout.getTabAt(i).setCustomView(myCustomIcon);
                c_tous_visite.moveToNext();

            }

        }
        c_tous_visite.close();

    }

    /**
     * Rebuilds the adapter from scratch, so pages and tabs always match the current
     * getAllSecteur("P") rows. It is called from onStart, so it may run many times per activity.
     */
    private void setupViewPager(final  ViewPager viewPager) {
        adapter_frag = new ViewPagerAdapter(getSupportFragmentManager());
        // Tous_Tiers is always page 0, which is why onStart gives tab 0 the totals layout.
        adapter_frag.addFragment(new Tous_Tiers(), "Tout");
        Cursor c_secteur = db.getAllSecteur("P");
        c_secteur.moveToFirst();
        for (int i = 0; i < c_secteur.getCount(); i++) {
            String secteur_id = c_secteur.getString(c_secteur.getColumnIndex("IDN2"));
            Tiers_By_Secteur tiers_by_secteur = new Tiers_By_Secteur();
            // The sector id is handed over before the pager attaches the fragment.
            // Tiers_By_Secteur reads it in onCreateView and saves it for recreation.
            tiers_by_secteur.setParameter(secteur_id);
            adapter_frag.addFragment(tiers_by_secteur, c_secteur.getString(c_secteur.getColumnIndex("IDN2")));
            c_secteur.moveToNext();
        }
        c_secteur.close();
        viewPager.setAdapter(adapter_frag);
        // Clearing first stops listeners from piling up, since each onStart calls this method on
        // the same ViewPager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tiers_tab_layout));
        // Posting runs the listener setup after onStart has returned. It is therefore installed
        // after setupWithViewPager, and after the custom tab views that the listener bodies look
        // up already exist.
        tiers_tab_layout.post(new Runnable() {
            @Override
            public void run() {
                tiers_tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Keeps pager, tab background and INDEX_TABLAYOUT in step. The selected
                        // tab's relativeLayout gets the transparent background, and its position
                        // is recorded for onStop.
                        viewPager.setCurrentItem(tab.getPosition());
                        RelativeLayout relativeLayout = (RelativeLayout) tiers_tab_layout.getTabAt(tab.getPosition()).getCustomView().findViewById(R.id.relativeLayout);
                        relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_tablayout_transparent));
                        System.out.println("Tab selected");
                        INDEX_TABLAYOUT = String.valueOf(tiers_tab_layout.getSelectedTabPosition());


                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        // The tab being left gets the regular background back. The shared
                        // searchView is collapsed so that a query typed on one page does not stay
                        // open on the next.
                        RelativeLayout relativeLayout = (RelativeLayout)tiers_tab_layout.getTabAt(tab.getPosition()).getCustomView().findViewById(R.id.relativeLayout);
                        relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_tablayout));
                        searchView.setIconified(true);
                        searchView.setIconified(true);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        // Reselecting records the index again, keeping INDEX_TABLAYOUT current
                        // even when no selection change occurred.
                        INDEX_TABLAYOUT = String.valueOf(tiers_tab_layout.getSelectedTabPosition());

                    }
                });
            }
        });

        // After 100 ms the saved index is applied. With four tabs and INDEX_TABLAYOUT "2", tab 2
        // is selected. With "5", 5 > 3, so tab 0 is selected, given the regular background and the
        // search view is collapsed. The delay lets onStart finish attaching the custom views this
        // branch reads.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("Count Tab est : "+tiers_tab_layout.getTabCount());
                System.out.println("INDEX_TABLAYOUT est : "+INDEX_TABLAYOUT);
                if (Integer.valueOf(INDEX_TABLAYOUT)<=(tiers_tab_layout.getTabCount()-1)){
                    tiers_tab_layout.getTabAt(Integer.valueOf(INDEX_TABLAYOUT)).select();
                }
                else{
                    tiers_tab_layout.getTabAt(0).select();
                    TabLayout.Tab tab = tiers_tab_layout.getTabAt(0);
                    RelativeLayout relativeLayout = (RelativeLayout)tab.getCustomView().findViewById(R.id.relativeLayout);
                    relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_tablayout));
                    searchView.setIconified(true);
                    searchView.setIconified(true);
                }


            }
        }, 100);
    }

    /***********************Appel Fonction Pour Bind Data ************************/
    public void DataBind(){
        try{

            // Binds TIRSOCIETE, TIRCODE and TIRID of every "P" row to three TextViews of
            // adapter_fourn in the ListView. startManagingCursor hands the cursor's lifetime to
            // the activity, so it is not closed here.
            Cursor c = db.recupererTousInfoTiers("P");
            startManagingCursor(c);
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.adapter_fourn,
                    c, new String[]{"TIRSOCIETE","TIRCODE","TIRID"},
                    new int[]{R.id.adapter_name_fourn,R.id.adapter_code_fourn,R.id.id_prospect});
            list.setAdapter(adapter);

        } catch (Exception ex) {
            // Any failure during the query or binding is shown in a dialog instead of propagating.
            Alert_Error(this,ex.getMessage());
        }
    }

    /**
     * Static so the fragments can call it with their own activity. The context must be able to
     * host a dialog, and the Ok button only dismisses it.
     */
    public static void Alert_Error(Context mContext,String error){
        AlertDialog.Builder dialog =null;
        dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(mContext.getResources().getString(R.string.Information));
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage(error);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        dialog.show();
    }


    @Override
    protected void onDestroy() {
        // Closes the shared database before the superclass teardown; no fragment may query db
        // after this point.
        db.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_fournisseur);
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The search item is consumed here without action. Filtering happens through the
        // SearchView listener that the current fragment attaches.
        if (id == R.id.action_search_fournisseur) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        item.getItemId();



        // Whatever item is chosen, the drawer is closed, and returning true shows the item as
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_fournisseur);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Page 0 of the pager. It lists every "P" row as cards, filters them by search text and
     * reloads them through the menu's sort and visit options, always using the one
     * AdapterTiersViewVente created in onCreateView.
     */
    public static class Tous_Tiers extends Fragment implements  SearchView.OnQueryTextListener{
        /**
         * Base list for search. onQueryTextChange filters from it, and each reload method replaces
         * it, so later searches work on the most recent reload.
         */
        private ArrayList<TiersView> artList_tous_secteur;
        private AdapterTiersViewVente adapter_tiers_view_tout_secteur;
        private String status_visite;
        String secteur;

        public static Tous_Tiers newInstance() {
            Tous_Tiers fragment = new Tous_Tiers();
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Needed so the host calls onCreateOptionsMenu and onOptionsItemSelected for this
            // fragment.
            setHasOptionsMenu(true);
            View view = inflater.inflate(R.layout.fragment_article_image, container, false);
            // Writes the activity's static field. The layout manager, decoration and adapter below
            // are set on this view.
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            Resources r = getResources();
            // Builds one TiersView per row, reading each column by name. The same mapping is
            // repeated in every reload method below, so a column change must be made in all of
            // them.
            Cursor c = db.recupererTousInfoTiers("P");
            c.moveToFirst();
            artList_tous_secteur = new ArrayList<TiersView>();

            for (int i = 0; i < c.getCount(); i++) {
                // Format.nf is cast to DecimalFormat and given the pattern "#0.000" for each row.
                // A TIRSOLDER of 12.5 becomes "12.500" and 0 becomes "0.000", with the separator
                // taken from that formatter's symbols.
                DecimalFormat format = (DecimalFormat)Format.nf;
                format.applyPattern("#0.000");
                // A TIRISVISITE of exactly "0" labels the card "Non Visité"; any other value
                // labels it "Visité".
                status_visite = c.getString(c.getColumnIndex("TIRISVISITE"));
                TiersView tiers ;
                if(status_visite.equals("0")) {
                    // Constructor arguments in order: TIRID, TIRCODE, the fixed type "Client",
                    // TIRSOCIETE, formatted TIRSOLDER, ADR1, TIRPORTABLE, icon, status background,
                    // status label, TIRPATENTE and TIRIDENTIFIANT.
                    tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                            c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                            c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_status_visite_non,"Non Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));
                }
                else {
                    tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                            c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                            c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_status_visite_non,"Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));

                }

                artList_tous_secteur.add(tiers);
                c.moveToNext();
            }
            c.close();

            adapter_tiers_view_tout_secteur = new AdapterTiersViewVente(getActivity(), artList_tous_secteur);
            adapter_tiers_view_tout_secteur.notifyDataSetChanged();
            // Tablets get a three-column grid and other devices a single column. The spacing is 10
            // dp converted to pixels and rounded, so at a display density of 2.0 it is 20 px.
            if(isTablet(getActivity())){
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics())), true));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
            else{
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics())), true));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }

            recyclerView.setAdapter(adapter_tiers_view_tout_secteur);
            return view;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            // Each call inflates the menu, takes its SearchView, stores it in the shared static
            // field and sends its text changes here. Unlike Tiers_By_Secteur, this method does not
            // clear the menu first.
            inflater.inflate(R.menu.menu_searsch_prospect, menu);
            MenuItem searchItem = menu.findItem(R.id.action_search_fragment);
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            MenuItemCompat.setActionView(searchItem, searchView);
            searchView.setOnQueryTextListener(this);
            // Points the SearchView at RechercheProspects. Because onQueryTextSubmit returns
            // false, a submitted query is left to the SearchView's default handling, which uses
            // this searchable info.
            searchView.setSearchableInfo(((SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(new ComponentName(getActivity(), RechercheProspects.class)));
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
            int id = item.getItemId();

            // Each sort or filter item reloads the list and returns true. The search item is
            // consumed without action because its SearchView does the work.
            if (id == R.id.action_search_fragment) {
                return true;
            }
            if (id == R.id.action_trier_par_nom) {
                getTiersByOrdreAlphabetique();
                return true;
            }
            if (id == R.id.action_trier_par_date) {
                getTiersByOrdreDate();
                return true;
            }
            if (id == R.id.action_trier_visites)
            {
                getTiersVisites();
                return true;
            }
            if(id == R.id.action_trier_non_visites){
                getTiersNonVisites();
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Does a case-insensitive substring match on the name text, then on the phone text,
            // with null counting as empty. The else-if adds a row at most once. Typing "ab" keeps
            // a row named "ABC", and empty text keeps every row. Filtering always starts from
            // artList_tous_secteur, so deleting characters widens the result again.
            final String s = newText.toLowerCase();
            final ArrayList<TiersView> newList = new ArrayList<TiersView>();
            getResources();
            for(TiersView tiers: artList_tous_secteur){
                String design_tiers = tiers.getTv_design_tiers().toLowerCase();
                String tel_tier = tiers.getTv_tel_tiers() != null ? tiers.getTv_tel_tiers().toLowerCase() : "";

                if(design_tiers.contains(s)){
                    newList.add(tiers);
                }
                else if(tel_tier.contains(s)){
                    newList.add(tiers);
                }
            }
            // setFilter copies newList, so the base list stays intact for the next keystroke.
            adapter_tiers_view_tout_secteur.setFilter(newList);
            return true;
        }

        /**
         * Replaces the base list with the query's alphabetical order, so later searches keep that
         * order.
         */
        public void getTiersByOrdreAlphabetique(){
            getResources();
            Cursor c = db.recupererTousInfoTiersByOrdreAlphabetique("P");
            c.moveToFirst();
            artList_tous_secteur = new ArrayList<TiersView>();

            for (int i = 0; i < c.getCount(); i++) {
                DecimalFormat format = (DecimalFormat)Format.nf;
                format.applyPattern("#0.000");
                status_visite = c.getString(c.getColumnIndex("TIRISVISITE"));
                TiersView tiers ;
                if(status_visite.equals("0")) {
                    tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                            c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                            c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_status_visite_non,"Non Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));
                }
                else {
                    tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                            c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                            c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_status_visite_non,"Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));

                }
                artList_tous_secteur.add(tiers);
                c.moveToNext();
            }
            c.close();
            adapter_tiers_view_tout_secteur.setFilter(artList_tous_secteur);
        }

        /**
         * Opens the day-choice dialog; the actual reload happens only when an item is picked.
         */
        public void getTiersByOrdreDate(){

            alertgetdateCreate(getActivity());
        }

        /**
         * Builds a single-choice dialog. Item 0 is "Tous", and the other items are weekday names:
         * each DATECREATE string is parsed as "dd-MM-yyyy" and formatted as a full day name in the
         * default locale. list and list_jour grow together, and only on a successful parse, so the
         * clicked index addresses both.
         */
        public void alertgetdateCreate(Context mContext){
            /*******Create Date*******/
            SimpleDateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");
            Cursor datecreate = db.getDateCreate("P");
            datecreate.moveToFirst();
            Date date ;
            final ArrayList<Date_Journee> list= new ArrayList<Date_Journee>();
            final ArrayList<String> list_jour= new ArrayList<String>();
            // Entry 0 holds no real date; choosing it reloads every "P" row instead of filtering
            // by date.
            list.add(new Date_Journee(" ","Tous",0));
            list_jour.add("Tous");
            for(int i=1;i<=datecreate.getCount();i++){
                System.out.println("Date est : "+datecreate.getString(datecreate.getColumnIndex("DATECREATE")));
                try {
                    date = inFormat.parse(datecreate.getString(datecreate.getColumnIndex("DATECREATE"))) ;
                    String day = outFormat.format(date);
                    System.out.println("Jour est : "+day);
                    list.add(new Date_Journee(datecreate.getString(datecreate.getColumnIndex("DATECREATE")),day,i));
                    list_jour.add(day);
                } catch (ParseException e) {
                    // A row whose DATECREATE fails to parse is reported in a dialog and left out
                    // of both lists.
                    Alert_Error(getActivity(),e.getMessage());
                }
                datecreate.moveToNext();
            }
            datecreate.close();
            android.support.v7.app.AlertDialog.Builder dialog= new android.support.v7.app.AlertDialog.Builder(mContext);
            dialog.setIcon(R.drawable.tout_jour_tournee);
            dialog.setTitle("Les jours");
            // -1 starts the dialog with no item checked.
            dialog.setSingleChoiceItems(list_jour.toArray(new String[list_jour.size()]), -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {

                    ListView lw = ((android.support.v7.app.AlertDialog)dialog).getListView();
                    // The checked item is only logged; which is the index actually used for the
                    // reload below.
                    final String checkedItem = lw.getAdapter().getItem(lw.getCheckedItemPosition()).toString();
                    System.out.println("Day  selected est : "+checkedItem);
                    System.out.println("Position  selected est : "+which);

                    // Reload and dismissal run 500 ms after the click, so the dialog stays on
                    // screen with the item checked until then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final Date_Journee date_journee ;
                            // Index 0 reloads all rows. Any other index queries
                            // getTiersByDateCreate with the raw DATECREATE string kept in that
                            // index's Date_Journee.
                            if(which==0){
                                date_journee = list.get(which);
                                System.out.println(" Date jour selected est : "+date_journee.getDate());
                                Cursor c = db.recupererTousInfoTiers("P");
                                c.moveToFirst();
                                artList_tous_secteur = new ArrayList<TiersView>();

                                for (int i = 0; i < c.getCount(); i++) {
                                    DecimalFormat format = (DecimalFormat)Format.nf;
                                    format.applyPattern("#0.000");
                                    status_visite = c.getString(c.getColumnIndex("TIRISVISITE"));
                                    TiersView tiers ;
                                    if(status_visite.equals("0")) {
                                        tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                                                c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                                                c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_status_visite_non,"Non Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));
                                    }
                                    else {
                                        // In this dialog path, visited rows get bg_accueil_icon5
                                        // as their status background.
                                        tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                                                c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                                                c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_accueil_icon5,"Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));

                                    }


                                    artList_tous_secteur.add(tiers);
                                    c.moveToNext();
                                }
                                c.close();
                                adapter_tiers_view_tout_secteur.setFilter(artList_tous_secteur);


                                // cancel dismisses the dialog once the adapter has received the
                                // new list.
                                dialog.cancel();
                            } else if (which > 0) {
                                date_journee = list.get(which);
                                System.out.println(" Date jour selected est : " + date_journee.getDate());
                                Cursor c = db.getTiersByDateCreate(date_journee.getDate(),"P");
                                c.moveToFirst();
                                artList_tous_secteur = new ArrayList<TiersView>();

                                for (int i = 0; i < c.getCount(); i++) {
                                    DecimalFormat format = (DecimalFormat)Format.nf;
                                    format.applyPattern("#0.000");
                                    status_visite = c.getString(c.getColumnIndex("TIRISVISITE"));
                                    TiersView tiers ;
                                    if(status_visite.equals("0")) {
                                        tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                                                c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                                                c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_status_visite_non,"Non Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));
                                    }
                                    else {
                                        tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                                                c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                                                c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_accueil_icon5,"Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));

                                    }


                                    artList_tous_secteur.add(tiers);
                                    c.moveToNext();
                                }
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
         * Asks the database for rows with visit flag "1". The per-row check still picks label and
         * background from each row's own TIRISVISITE.
         */
        public void getTiersVisites(){

            getResources();
            Cursor c = db.recupererTousInfoTiersByVisite("P","1");
            c.moveToFirst();
            artList_tous_secteur = new ArrayList<TiersView>();

            for (int i = 0; i < c.getCount(); i++) {
                DecimalFormat format = (DecimalFormat)Format.nf;
                format.applyPattern("#0.000");
                status_visite = c.getString(c.getColumnIndex("TIRISVISITE"));
                TiersView tiers ;
                if(status_visite.equals("0")) {
                    tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                            c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                            c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_status_visite_non,"Non Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));
                }
                else {
                    tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                            c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                            c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_accueil_icon5,"Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));

                }

                artList_tous_secteur.add(tiers);
                c.moveToNext();
            }
            c.close();
            adapter_tiers_view_tout_secteur.setFilter(artList_tous_secteur);

        }

        /**
         * Asks for rows with visit flag "0" and rebuilds both the base list and the adapter
         * contents from them.
         */
        public void getTiersNonVisites(){
            getResources();
            Cursor c = db.recupererTousInfoTiersByVisite("P","0");
            c.moveToFirst();
            artList_tous_secteur = new ArrayList<TiersView>();

            for (int i = 0; i < c.getCount(); i++) {
                DecimalFormat format = (DecimalFormat)Format.nf;
                format.applyPattern("#0.000");
                status_visite = c.getString(c.getColumnIndex("TIRISVISITE"));
                TiersView tiers ;
                if(status_visite.equals("0")) {
                    tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                            c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                            c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_status_visite_non,"Non Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));
                }
                else {
                    tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                            c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                            c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_accueil_icon5,"Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));

                }

                artList_tous_secteur.add(tiers);
                c.moveToNext();
            }
            c.close();
            adapter_tiers_view_tout_secteur.setFilter(artList_tous_secteur);
        }
    }

    /**
     * One page per IDN2 value. Every query also takes secteur, so the list, search, sorts, date
     * dialog and visit filters all stay inside that one value.
     */
    public static class Tiers_By_Secteur extends Fragment implements  SearchView.OnQueryTextListener{
        private ArrayList<TiersView> artList_by_secteur;
        private AdapterTiersViewVente adapter_tiers_view_by_secteur;
        private String status_visite;
        private String secteur;

        public static Tiers_By_Secteur newInstance() {
            Tiers_By_Secteur fragment = new Tiers_By_Secteur();
            return fragment;
        }
        /**
         * Must be called before the fragment's view is created, since onCreateView passes secteur
         * to the query.
         */
        public void setParameter(String secteur){
            this.secteur = secteur;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // After recreation the framework rebuilds the fragment without calling setParameter.
            // secteur is then taken from the state saved in onSaveInstanceState, while a value
            // already set is kept.
            if (secteur == null && savedInstanceState != null) {
                secteur = savedInstanceState.getString("secteur");
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saves secteur under the key that onCreate reads back.
            outState.putString("secteur", secteur);
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            setHasOptionsMenu(true);
            View view = inflater.inflate(R.layout.fragment_article_image, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            Resources r = getResources();
            // Loads only rows for this fragment's secteur, mapping each row to a TiersView in the
            // same way as Tous_Tiers.
            Cursor c = db.recupererTiersBySecteur(secteur,"P");
            c.moveToFirst();
            artList_by_secteur = new ArrayList<TiersView>();
            for (int i = 0; i < c.getCount(); i++) {
                DecimalFormat format = (DecimalFormat)Format.nf;
                format.applyPattern("#0.000");
                status_visite = c.getString(c.getColumnIndex("TIRISVISITE"));
                TiersView tiers ;
                if(status_visite.equals("0")) {
                    tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                            c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                            c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_status_visite_non,"Non Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));
                }
                else {
                    tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                            c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                            c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_status_visite_non,"Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));

                }

                artList_by_secteur.add(tiers);
                c.moveToNext();
            }
            c.close();
            adapter_tiers_view_by_secteur = new AdapterTiersViewVente(getActivity(), artList_by_secteur);
            adapter_tiers_view_by_secteur.notifyDataSetChanged();
            if(isTablet(getActivity())){
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics())), true));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
            else{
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
            // Clearing first drops items already in the menu, so the inflated search and sort
            // items appear only once.
            menu.clear();
            inflater.inflate(R.menu.menu_searsch_prospect, menu);
            MenuItem searchItem = menu.findItem(R.id.action_search_fragment);
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            MenuItemCompat.setActionView(searchItem, searchView);
            searchView.setOnQueryTextListener(this);
            searchView.setSearchableInfo(((SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(new ComponentName(getActivity(), RechercheProspects.class)));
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
            int id = item.getItemId();

            if (id == R.id.action_search_fragment) {
                return true;
            }
            if (id == R.id.action_trier_par_nom) {
                getTiersByOrdreAlphabetique();
                return true;
            }
            if (id == R.id.action_trier_par_date) {
                getTiersByOrdreDate();
                return true;
            }
            if (id == R.id.action_trier_visites)
            {
                getTiersVisites();
                return true;
            }
            if(id == R.id.action_trier_non_visites){
                getTiersNonVisites();
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Matches name first, then phone, case-insensitively, and each time starts again from
            // artList_by_secteur. For example, typing "61" keeps a row whose phone contains
            // "0612".
            final String s = newText.toLowerCase();
            final ArrayList<TiersView> newList = new ArrayList<TiersView>();
            getResources();

            for(TiersView tiers: artList_by_secteur){
                String design_tiers = tiers.getTv_design_tiers().toLowerCase();
                String tel_tier = tiers.getTv_tel_tiers() != null ? tiers.getTv_tel_tiers().toLowerCase() : "";

                if(design_tiers.contains(s)){
                    newList.add(tiers);
                }
                else if(tel_tier.contains(s)){
                    newList.add(tiers);
                }
            }
            adapter_tiers_view_by_secteur.setFilter(newList);
            return true;
        }

        public void getTiersByOrdreAlphabetique(){
            getResources();
            // Sorted reload limited to secteur. It replaces the base list that search filters
            // from.
            Cursor c = db.recupererTiersBySecteurAndByOrdreAlphabetique(secteur,"P");
            c.moveToFirst();
            artList_by_secteur = new ArrayList<TiersView>();

            for (int i = 0; i < c.getCount(); i++) {
                DecimalFormat format = (DecimalFormat)Format.nf;
                format.applyPattern("#0.000");
                status_visite = c.getString(c.getColumnIndex("TIRISVISITE"));
                TiersView tiers ;
                if(status_visite.equals("0")) {
                    tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                            c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                            c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_status_visite_non,"Non Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));
                }
                else {
                    tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                            c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                            c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_status_visite_non,"Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));

                }

                artList_by_secteur.add(tiers);
                c.moveToNext();
            }
            c.close();
            adapter_tiers_view_by_secteur.setFilter(artList_by_secteur);
        }

        public void getTiersByOrdreDate(){

            alertgetdateCreate(getActivity());
        }

        public void alertgetdateCreate(Context mContext){

            /*******Create Date*******/
            SimpleDateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");
            // Only DATECREATE values within secteur are offered. A pick other than "Tous" reloads
            // through getTiersByDateCreateBySecteur with this secteur.
            Cursor datecreate = db.getDateCreateBySecteur("P",secteur);
            datecreate.moveToFirst();
            Date date ;
            final ArrayList<Date_Journee> list= new ArrayList<Date_Journee>();
            final ArrayList<String> list_jour= new ArrayList<String>();
            list.add(new Date_Journee(" ","Tous",0));
            list_jour.add("Tous");
            for(int i=1;i<=datecreate.getCount();i++){
                System.out.println("Date est : "+datecreate.getString(datecreate.getColumnIndex("DATECREATE")));
                try {
                    date = inFormat.parse(datecreate.getString(datecreate.getColumnIndex("DATECREATE"))) ;
                    String day = outFormat.format(date);
                    System.out.println("Jour est : "+day);
                    list.add(new Date_Journee(datecreate.getString(datecreate.getColumnIndex("DATECREATE")),day,i));
                    list_jour.add(day);
                } catch (ParseException e) {
                    Alert_Error(getActivity(),e.getMessage());
                }
                datecreate.moveToNext();
            }
            datecreate.close();
            android.support.v7.app.AlertDialog.Builder dialog= new android.support.v7.app.AlertDialog.Builder(mContext);
            dialog.setIcon(R.drawable.tout_jour_tournee);
            dialog.setTitle("Les jours");
            dialog.setSingleChoiceItems(list_jour.toArray(new String[list_jour.size()]), -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {

                    ListView lw = ((android.support.v7.app.AlertDialog)dialog).getListView();
                    final String checkedItem = lw.getAdapter().getItem(lw.getCheckedItemPosition()).toString();
                    System.out.println("Day  selected est : "+checkedItem);
                    System.out.println("Position  selected est : "+which);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final Date_Journee date_journee ;
                            if(which==0){
                                date_journee = list.get(which);
                                System.out.println(" Date jour selected est : "+date_journee.getDate());
                                // Index 0 reloads every row of this secteur, not every "P" row.
                                Cursor c = db.recupererTiersBySecteur(secteur,"P");
                                c.moveToFirst();
                                artList_by_secteur = new ArrayList<TiersView>();

                                for (int i = 0; i < c.getCount(); i++) {
                                    DecimalFormat format = (DecimalFormat)Format.nf;
                                    format.applyPattern("#0.000");
                                    status_visite = c.getString(c.getColumnIndex("TIRISVISITE"));
                                    TiersView tiers ;
                                    if(status_visite.equals("0")) {
                                        tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                                                c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                                                c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_status_visite_non,"Non Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));
                                    }
                                    else {
                                        tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                                                c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                                                c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_accueil_icon5,"Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));
                                    }


                                    artList_by_secteur.add(tiers);
                                    c.moveToNext();
                                }
                                c.close();
                                adapter_tiers_view_by_secteur.setFilter(artList_by_secteur);


                                dialog.cancel();
                            } else if (which > 0) {
                                date_journee = list.get(which);
                                System.out.println(" Date jour selected est : " + date_journee.getDate());
                                Cursor c = db.getTiersByDateCreateBySecteur(date_journee.getDate(),"P",secteur);
                                c.moveToFirst();
                                artList_by_secteur = new ArrayList<TiersView>();

                                for (int i = 0; i < c.getCount(); i++) {
                                    DecimalFormat format = (DecimalFormat)Format.nf;
                                    format.applyPattern("#0.000");
                                    status_visite = c.getString(c.getColumnIndex("TIRISVISITE"));
                                    TiersView tiers ;
                                    if(status_visite.equals("0")) {
                                        tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                                                c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                                                c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_status_visite_non,"Non Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));
                                    }
                                    else {
                                        tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                                                c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                                                c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_accueil_icon5,"Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));
                                    }


                                    artList_by_secteur.add(tiers);
                                    c.moveToNext();
                                }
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

        public void getTiersVisites(){
            getResources();
            // Arguments here are "P", then the visit flag, then secteur, whereas
            // recupererTiersBySecteur takes secteur first.
            Cursor c = db.recupererTousInfoTiersByVisiteBySecteur("P","1",secteur);
            c.moveToFirst();
            artList_by_secteur = new ArrayList<TiersView>();

            for (int i = 0; i < c.getCount(); i++) {
                DecimalFormat format = (DecimalFormat)Format.nf;
                format.applyPattern("#0.000");
                status_visite = c.getString(c.getColumnIndex("TIRISVISITE"));
                TiersView tiers ;
                if(status_visite.equals("0")) {
                    tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                            c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                            c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_status_visite_non,"Non Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));
                }
                else {
                    tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                            c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                            c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_accueil_icon5,"Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));

                }

                artList_by_secteur.add(tiers);
                c.moveToNext();
            }
            c.close();
            adapter_tiers_view_by_secteur.setFilter(artList_by_secteur);
        }

        public void getTiersNonVisites(){
            getResources();
            // Same query shape with visit flag "0"; it replaces the base list used by search.
            Cursor c = db.recupererTousInfoTiersByVisiteBySecteur("P","0",secteur);
            c.moveToFirst();
            artList_by_secteur = new ArrayList<TiersView>();

            for (int i = 0; i < c.getCount(); i++) {
                DecimalFormat format = (DecimalFormat)Format.nf;
                format.applyPattern("#0.000");
                status_visite = c.getString(c.getColumnIndex("TIRISVISITE"));
                TiersView tiers ;
                if(status_visite.equals("0")) {
                    tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                            c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                            c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_status_visite_non,"Non Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));
                }
                else {
                    tiers = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")), "Client",
                            c.getString(c.getColumnIndex("TIRSOCIETE")),format.format( c.getDouble(c.getColumnIndex("TIRSOLDER"))),
                            c.getString(c.getColumnIndex("ADR1")), c.getString(c.getColumnIndex("TIRPORTABLE")), R.drawable.ic_fourni, R.drawable.bg_accueil_icon5,"Visité",c.getString(c.getColumnIndex("TIRPATENTE")),c.getString(c.getColumnIndex("TIRIDENTIFIANT")));

                }

                artList_by_secteur.add(tiers);
                c.moveToNext();
            }
            c.close();
            adapter_tiers_view_by_secteur.setFilter(artList_by_secteur);

        }
    }

    /**
     * RecyclerView adapter that renders each TiersView as a card_view_tiers item and replaces its
     * whole content through setFilter.
     */
    private static class AdapterTiersViewVente extends RecyclerView.Adapter<AdapterTiersViewVente.MyViewHolder> {
        /**
         * Held as an Activity rather than just a Context, because the card click calls finish on
         * it.
         */
        private Activity mContext;
        /**
         * Starts as the list given to the constructor and is replaced by a new copy on every
         * setFilter.
         */
        private ArrayList<TiersView> artList ;

        /**
         * Caches the card's views once per holder, so binding only sets text and backgrounds.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_type_tiers, tv_design_tiers, tv_solde_tiers,tv_adr_tiers,tv_tel_tiers,code_tiers,identifiant_tiers;
            public   ImageView   imageView_tiers;
            public  CardView card_view_tiers;
            public TextView id_client;
            public  ImageView img_statut_visite;
            public TextView title_statut_visite;

            public MyViewHolder(View view) {
                super(view);
                tv_type_tiers = (TextView) view.findViewById(R.id.type_client);
                tv_design_tiers = (TextView) view.findViewById(R.id.design_tiers);
                tv_solde_tiers = (TextView) view.findViewById(R.id.solde_tiers);
                tv_adr_tiers=(TextView)view.findViewById(R.id.adr_tiers);
                tv_tel_tiers=(TextView)view.findViewById(R.id.tel_tiers);
                imageView_tiers    = (ImageView) view.findViewById(R.id.imageView_tiers);
                card_view_tiers=(CardView)view.findViewById(R.id.card_view_tiers);
                id_client=(TextView)view.findViewById(R.id.id_client);
                img_statut_visite=(ImageView)view.findViewById(R.id.status_visite);
                title_statut_visite=(TextView)view.findViewById(R.id.title_status_visite);
                code_tiers= (TextView) view.findViewById(R.id.code_tiers);
                identifiant_tiers= (TextView) view.findViewById(R.id.identifiant_tiers);

            }

        }

        public AdapterTiersViewVente(Activity mContext, ArrayList<TiersView> artList) {
            this.mContext=mContext;
            // Keeps the caller's list itself, not a copy, until the first setFilter.
            this.artList    = artList;
        }

        @Override
        public AdapterTiersViewVente.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_tiers, parent, false);
            return new AdapterTiersViewVente.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final AdapterTiersViewVente.MyViewHolder holder, int position) {
            final TiersView art_view = artList.get(position);
            holder.tv_type_tiers.setText(art_view.getTv_type_tiers());
            holder.tv_design_tiers.setText(art_view.getTv_design_tiers());
            // A TIRPATENTE of "1" prefixes the identifier with "Patente : ", and any other value
            // with "CIN : ". A null identifier shows the prefix alone.
            if(art_view.getPatente().equals("1")) {
                if(art_view.getIdentifiant()!=null) {
                    holder.identifiant_tiers.setText("Patente : " + art_view.getIdentifiant());
                }
                else{
                    holder.identifiant_tiers.setText("Patente : ");
                }
            }
            else{
                if(art_view.getIdentifiant()!=null) {
                    holder.identifiant_tiers.setText("CIN : " + art_view.getIdentifiant());
                }
                else{
                    holder.identifiant_tiers.setText("CIN : ");
                }
            }

            // The solde TextView shows "Patenté" in green when patente is "1" and is blank
            // otherwise. The formatted balance held by the TiersView is not written to it.
            if(art_view.getPatente().equals("1")) {
                holder.tv_solde_tiers.setText("Patenté");
                holder.tv_solde_tiers.setTextColor(mContext.getResources().getColor(R.color.green));

            }
            else{
                holder.tv_solde_tiers.setText("");
            }
            // A null address or phone is shown as empty text.
            if(art_view.getTv_adr_tiers()!=null) {
                holder.tv_adr_tiers.setText(art_view.getTv_adr_tiers());
            }
            else {
                holder.tv_adr_tiers.setText("");
            }
            if(art_view.getTv_tel_tiers()!=null) {
                holder.tv_tel_tiers.setText(art_view.getTv_tel_tiers());
            }
            else {
                holder.tv_tel_tiers.setText("");
            }

            // The id is written into the card so the click listener can read it back from the
            // holder.
            holder.id_client.setText(String.valueOf(art_view.getId_client()));
            holder.imageView_tiers.setBackgroundResource(art_view.getImageView_tiers());
            holder.img_statut_visite.setBackgroundResource(art_view.getImageView_status_visite());
            holder.title_statut_visite.setText(String.valueOf(art_view.getTitle_status_visite()));

            // Opens Fiche_prospect with the card's id and finishes the hosting activity, so Back
            // from that screen does not return to this list.
            holder.card_view_tiers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent fiche_tiers = new Intent(mContext, Fiche_prospect.class);
                    fiche_tiers.putExtra("id_prospect",holder.id_client.getText().toString().trim());
                    mContext.startActivity(fiche_tiers);
                    mContext.finish();
                }
            });
            // Marking the holder non-recyclable keeps it from being reused for another position.
            // Settings such as the green text color therefore stay with this card.
            holder.setIsRecyclable(false);
        }

        @Override
        public int getItemCount() {
            return artList.size();
        }

        /**
         * Copies newList into a fresh list before notifying, so later changes to the caller's list
         * do not change what is shown until the next call. Every call redraws all items.
         */
        public void setFilter(ArrayList<TiersView> newList){
            artList =new ArrayList<>();
            artList.addAll(newList);
            notifyDataSetChanged();
        }

    }

    /**
     * Decides orientation and which add button stays visible in onCreate, and the column count in
     * both fragments.
     */
    public static boolean isTablet(Context context) {
        // Large and xlarge size classes
        // count as tablets; normal (2) or small (1) give false.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Pairs a raw DATECREATE string with its weekday label and list position for the date dialog.
     * The date string is what the date queries receive.
     */
    public static class Date_Journee{
        String date,journee;
        int position;


        public Date_Journee(String date,String journee,int position){
            this.date=date;
            this.journee=journee;
            this.position= position;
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
