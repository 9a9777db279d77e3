/*
 * Shows the clients of a visit tour as cards, in tabs: a "Tout" tab with every client and one tab
 * for each sector returned by the database. onCreate takes the visit date and index from the
 * intent extras, or from SharedPreferences when there are no extras, and loads the client ids for
 * that date. onStart builds one fragment per tab through setupViewPager and then gives each tab a
 * custom view showing a client count. The nested fragments and the adapter read the activity's
 * static fields (db, index_visite, date_visites, list_Id_Tiers, bar, frameLayout, tv_date_visite,
 * searchView), so those fields must be set in onCreate before any fragment view is created. Each
 * fragment turns a cursor into TiersView rows with FillTiersView and filters them from the search
 * box. Tapping a card checks the numbering and tour data, asks for a document type, then starts
 * DocumentVente and finishes this activity.
 */
package io.SelveNor.Mobile.Vente;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.SelveNor.Mobile.CardView.GridSpacingItemDecoration;
import io.SelveNor.Mobile.CardView.ViewPagerAdapter;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Setting.Setting;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Fields are static so the static nested classes can reach them without an outer instance; their
 * values carry over between instances in the same process until onCreate sets them again.
 */
public class List_Tiers_Vente extends AppCompatActivity {
    /**
     * Opened in onCreate and then used by the tab setup, by both fragments, by FillTiersView and
     * by the card click handler in the adapter.
     */
    static DBAdapter db;
    ViewPager tiers_view_pager;
    /**
     * Each fragment's onCreateView assigns its own list here, so the field holds the list of
     * whichever fragment was created last.
     */
    private static RecyclerView recyclerView;
    /**
     * Client ids read from column 1 of the visit-date cursor. When index_visite is not "Tout",
     * these ids are passed to the by-day queries for sectors, counts and clients.
     */
    static ArrayList<Integer> list_Id_Tiers = new ArrayList<Integer>();
    /**
     * Pairs each row's ENTITYID with its VSTID, trimmed of surrounding spaces; rebuilt from the
     * same cursor as list_Id_Tiers.
     */
    static ArrayList<InfoVisite> infoVisites;
    ViewPagerAdapter adapter_frag;
    TabLayout tiers_tab_layout;
    /**
     * Set by whichever fragment last built its options menu; onTabUnselected collapses it when the
     * user leaves a tab.
     */
    static SearchView searchView;
    static TextView tv_date_visite;
    static FrameLayout frameLayout;
    static ProgressBar bar;
    /**
     * Parsed with the pattern dd/MM/yyyy in by-day mode, and shown unchanged in the header when
     * index_visite is "Tout".
     */
    static String date_visites;
    /**
     * The value "Tout" selects the queries over every visit; any other value selects the queries
     * restricted to list_Id_Tiers.
     */
    static String index_visite;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list__tiers__vente);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_date_visite = findViewById(R.id.tv_date_visite);
        bar = findViewById(R.id.prog_ch);
        frameLayout = findViewById(R.id.frame_ch);

        // Extras take precedence. Without them, the values come from the preferences written in
        // onStop, and the default passed to getString is the current static value, so an earlier
        // instance's value survives when no key has been stored yet.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            date_visites = extra.getString("DATE_VISITE");
            index_visite = extra.getString("INDEX_VISITE");
        } else {
            SharedPreferences settings = getSharedPreferences("listes_clients", Context.MODE_PRIVATE);
            date_visites = settings.getString("shared_date_visites", date_visites);
            index_visite = settings.getString("shared_index_visites", index_visite);
        }

        System.out.println("date_visites est : " + date_visites);
        System.out.println("index_visite est : " + index_visite);
        // The database must be open before the cursor below and before any fragment runs its
        // queries.
        db = new DBAdapter(this);
        db.open();

        // Large and extra-large screens are locked to landscape and all others to portrait; the
        // fragments use the same isTablet test to pick 3 grid columns or 1.
        if (isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The loop reads getCount rows starting from moveToFirst. The client id is read by
        // position (column 1), while ENTITYID and VSTID are read by column name.
        Cursor C_list_id_tiers = db.ListIDTiersVisites(date_visites);
        C_list_id_tiers.moveToFirst();
        // New lists replace any left by an earlier instance, because the fields are static.
        list_Id_Tiers = new ArrayList<Integer>();
        infoVisites = new ArrayList<InfoVisite>();
        for (int i = 0; i < C_list_id_tiers.getCount(); i++) {
            list_Id_Tiers.add(C_list_id_tiers.getInt(1));
            infoVisites.add(new InfoVisite(C_list_id_tiers.getInt(C_list_id_tiers.getColumnIndex("ENTITYID")), C_list_id_tiers.getString(C_list_id_tiers.getColumnIndex("VSTID")).trim()));
            C_list_id_tiers.moveToNext();
        }
        C_list_id_tiers.close();

        //Init layout viewpager and tablayout

        tiers_view_pager = findViewById(R.id.tiers_view_pager);
        // A click listener, even an empty one, makes the loading frame clickable, so while it is
        // visible it takes the taps instead of the cards underneath.
        tiers_tab_layout = findViewById(R.id.tiers_tab_layout);
        //Ajout FrameLoading backgroung
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Saves the current date and index so that a later onCreate without extras can restore them;
     * commit writes the values before returning.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences settings = getSharedPreferences("listes_clients", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_date_visites", date_visites);
        editor.putString("shared_index_visites", index_visite);
        editor.commit();
    }

    /**
     * Hides the loading overlay that the adapter shows before opening a document, then rebuilds
     * the pager and tab views each time the activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();

        bar.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);

        // Creer l'adapter des fragments
        setupViewPager(tiers_view_pager);

        // The colors and indicator must be set before setupWithViewPager, which creates one tab
        // per pager page using the page titles.
        tiers_tab_layout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.selecteur_tab_doc_vente));
        tiers_tab_layout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.indicator_tab_doc_vente));
        tiers_tab_layout.setSelectedTabIndicatorHeight(1);
        // This call must come after setupViewPager, so that getTabCount below equals the number of
        // fragments added there.
        tiers_tab_layout.setupWithViewPager(tiers_view_pager);

        // The tab views must use the same query and row order as setupViewPager, so that tab i
        // matches fragment i. Tab 0 is "Tout", and tab i reads cursor row i-1 because the cursor
        // only advances in the else branch. With sectors A and B, tab 1 reads row 0 (A) and moves
        // on, then tab 2 reads row 1 (B).
        if (index_visite.equals("Tout")) {
            Cursor c_tous_visite = db.getAllSecteurVisite("C");
            c_tous_visite.moveToFirst();
            for (int i = 0; i < tiers_tab_layout.getTabCount(); i++) {
                if (i == 0) {
                    // The "Tout" tab shows the count of every visited client for the same argument
                    // that is passed to the sector query.
                    int nbr_tiers = db.getNbrClientVisite("C");
                    View myCustomIcon = LayoutInflater.from(tiers_tab_layout.getContext()).inflate(R.layout.icon_tab_layout_tous_tiers, null);
                    TextView tv_ss_f_art = myCustomIcon.findViewById(R.id.name_ss_famille);
                    TextView tv_nbr_tiers = myCustomIcon.findViewById(R.id.nbr_tiers);
                    tv_nbr_tiers.setText(nbr_tiers + " Clients");
                    tv_ss_f_art.setText(getResources().getString(R.string.tout));
                    tiers_tab_layout.getTabAt(i).setCustomView(myCustomIcon);
                } else {
                    // Counts the clients of the sector in the current row, keyed by IDN2. The
                    // label shows LIBELLEN2, while the pager title set in setupViewPager is IDN2.
                    int nbr_tiers = db.getNbrClientBySecteurByVisite("C", c_tous_visite.getString(c_tous_visite.getColumnIndex("IDN2")));
                    View myCustomIcon = LayoutInflater.from(tiers_tab_layout.getContext()).inflate(R.layout.icon_tab_layout_tiers_by_secteur, null);
                    TextView tv_ss_f_art = myCustomIcon.findViewById(R.id.name_ss_famille);
                    TextView tv_nbr_tiers = myCustomIcon.findViewById(R.id.nbr_tiers);
                    tv_nbr_tiers.setText(nbr_tiers + " Clients");
                    ImageView imgfamille = myCustomIcon.findViewById(R.id.icon);
                    imgfamille.setBackgroundResource(R.drawable.ic_location_secteur);
                    tv_ss_f_art.setText(c_tous_visite.getString(c_tous_visite.getColumnIndex("LIBELLEN2")));
                    tiers_tab_layout.getTabAt(i).setCustomView(myCustomIcon);
                    c_tous_visite.moveToNext();
                }

            }
            c_tous_visite.close();

        } else {
            // By-day mode restricts both the sectors and the counts to the client ids loaded in
            // onCreate.
            Cursor c_cursor_by_visite = db.getSecteurTiersVenteByVisite(list_Id_Tiers, "C");
            c_cursor_by_visite.moveToFirst();
            for (int i = 0; i < tiers_tab_layout.getTabCount(); i++) {
                if (i == 0) {
                    // The count for the by-day "Tout" tab is computed over list_Id_Tiers, not over
                    // all visits.
                    int nbr_tiers = db.getNbrClientByVisite(list_Id_Tiers, "C");
                    View myCustomIcon = LayoutInflater.from(tiers_tab_layout.getContext()).inflate(R.layout.icon_tab_layout_tous_tiers, null);
                    TextView tv_ss_f_art = myCustomIcon.findViewById(R.id.name_ss_famille);
                    TextView tv_nbr_tiers = myCustomIcon.findViewById(R.id.nbr_tiers);
                    tv_nbr_tiers.setText(nbr_tiers + " Clients");
                    tv_ss_f_art.setText(getResources().getString(R.string.tout));
                    tiers_tab_layout.getTabAt(i).setCustomView(myCustomIcon);
                } else {
                    // The sector count is restricted to the same id list and keyed by the row's
                    // IDN2.
                    int nbr_tiers = db.getNbrClientBySecteurVisite(list_Id_Tiers, "C", c_cursor_by_visite.getString(c_cursor_by_visite.getColumnIndex("IDN2")));
                    View myCustomIcon = LayoutInflater.from(tiers_tab_layout.getContext()).inflate(R.layout.icon_tab_layout_tiers_by_secteur, null);
                    TextView tv_ss_f_art = myCustomIcon.findViewById(R.id.name_ss_famille);
                    ImageView imgfamille = myCustomIcon.findViewById(R.id.icon);
                    TextView tv_nbr_tiers = myCustomIcon.findViewById(R.id.nbr_tiers);
                    tv_nbr_tiers.setText(nbr_tiers + " Clients");
                    imgfamille.setBackgroundResource(R.drawable.ic_location_secteur);
                    tv_ss_f_art.setText(c_cursor_by_visite.getString(c_cursor_by_visite.getColumnIndex("LIBELLEN2")));
                    tiers_tab_layout.getTabAt(i).setCustomView(myCustomIcon);
                    c_cursor_by_visite.moveToNext();
                }

            }
            c_cursor_by_visite.close();

        }
    }


    /**
     * Builds a fresh adapter on each call: the "Tout" fragment first, then one Tiers_By_Secteur
     * per cursor row, each keyed and titled by IDN2. An empty cursor leaves only the "Tout" page.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter_frag = new ViewPagerAdapter(getSupportFragmentManager());
        adapter_frag.addFragment(new Tous_Tiers(), "Tout");
        if (index_visite.equals("Tout")) {
            Cursor c_tous_visite = db.getAllSecteurVisite("C");
            c_tous_visite.moveToFirst();
            for (int i = 0; i < c_tous_visite.getCount(); i++) {
                String fm = c_tous_visite.getString(c_tous_visite.getColumnIndex("IDN2"));
                Tiers_By_Secteur tiers_by_secteur = new Tiers_By_Secteur();
                // The sector is set before the fragment is attached; the fragment saves it in
                // onSaveInstanceState so it can be restored when the fragment is recreated.
                tiers_by_secteur.setParameter(fm);
                adapter_frag.addFragment(tiers_by_secteur, c_tous_visite.getString(c_tous_visite.getColumnIndex("IDN2")));
                c_tous_visite.moveToNext();
            }
            c_tous_visite.close();

        } else {
            Cursor c_cursor_by_visite = db.getSecteurTiersVenteByVisite(list_Id_Tiers, "C");
            c_cursor_by_visite.moveToFirst();
            for (int i = 0; i < c_cursor_by_visite.getCount(); i++) {
                String fm = c_cursor_by_visite.getString(c_cursor_by_visite.getColumnIndex("IDN2"));
                Tiers_By_Secteur tiers_by_secteur = new Tiers_By_Secteur();
                tiers_by_secteur.setParameter(fm);
                adapter_frag.addFragment(tiers_by_secteur, c_cursor_by_visite.getString(c_cursor_by_visite.getColumnIndex("IDN2")));
                c_cursor_by_visite.moveToNext();
            }
            c_cursor_by_visite.close();

        }

        // Setting the adapter here lets setupWithViewPager in onStart read the page count and
        // titles.
        viewPager.setAdapter(adapter_frag);

        // Swiping the pager moves the tab selection along with it.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tiers_tab_layout));
        // The posted runnable runs after onStart has returned, once the custom tab views exist;
        // onTabSelected and onTabUnselected read getCustomView, which is null until onStart sets
        // it.
        tiers_tab_layout.post(new Runnable() {
            @Override
            public void run() {
                tiers_tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Moves the pager to the chosen tab and clears the background of that
                        // tab's custom view, marking it as selected.
                        viewPager.setCurrentItem(tab.getPosition());
                        RelativeLayout relativeLayout = tiers_tab_layout.getTabAt(tab.getPosition()).getCustomView().findViewById(R.id.relativeLayout);
                        relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_tablayout_transparent));
                        System.out.println("Tab selected");

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        // The tab being left gets the bg_item_tablayout background back, so only
                        // the selected tab looks different.
                        RelativeLayout relativeLayout = tiers_tab_layout.getTabAt(tab.getPosition()).getCustomView().findViewById(R.id.relativeLayout);
                        relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_tablayout));
                        // Collapses the shared search view so the next tab does not open with the
                        // previous tab's query.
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

    /**
     * Shared by onCreate for the orientation lock and by both fragments for the column count.
     */
    public static boolean isTablet(Context context) {
        // The size bits are isolated with the mask and compared with XLARGE and
        // with LARGE. Either one counts as a tablet.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Display model for one client card. The balance is already formatted text, and the two image
     * fields hold drawable resource ids, not bitmaps.
     */
    public static class TiersView {
        /**
         * Visit id taken from the VSTID column; the adapter passes it to DocumentVente as
         * IDVISITE.
         */
        public String VSTID;
        public int id_client;
        public String code_tiers;
        public String tv_type_tiers;
        public String tv_design_tiers;
        public String tv_solde_tiers;
        public String tv_adr_tiers;
        public String tv_tel_tiers;
        /**
         * Drawable id used as the background of the client icon.
         */
        public int imageView_tiers;
        /**
         * Drawable id used for the visit-status badge; FillTiersView sets it together with
         * title_status_visite.
         */
        public int imageView_status_visite;
        public String title_status_visite;
        /**
         * Holds the text "1" when the label is to read "Patente"; any other value, null included,
         * gives the "CIN" label.
         */
        public String patente;
        public String identifiant;

        public String getCode_tiers() {
            return code_tiers;
        }

        public void setCode_tiers(String code_tiers) {
            this.code_tiers = code_tiers;
        }

        public TiersView() {
        }

        /**
         * Parameters follow the column order used in FillTiersView; VSTID comes last even though
         * the field is declared first.
         */
        public TiersView(int id_client, String code_tiers, String tv_type_tiers, String tv_design_tiers, String tv_solde_tiers, String tv_adr_tiers, String tv_tel_tiers, int imageView_tiers, int imageView_status_visite, String title_status_visite, String patente, String identifiant, String VSTID) {
            this.id_client = id_client;
            this.code_tiers = code_tiers;
            this.tv_type_tiers = tv_type_tiers;
            this.tv_design_tiers = tv_design_tiers;
            this.tv_solde_tiers = tv_solde_tiers;
            this.tv_adr_tiers = tv_adr_tiers;
            this.tv_tel_tiers = tv_tel_tiers;
            this.imageView_tiers = imageView_tiers;
            this.imageView_status_visite = imageView_status_visite;
            this.title_status_visite = title_status_visite;
            this.patente = patente;
            setTv_design_tiers(tv_design_tiers);
            this.identifiant = identifiant;
            this.VSTID = VSTID;
        }

        public String getTitle_status_visite() {
            return title_status_visite;
        }

        public void setTitle_status_visite(String title_status_visite) {
            this.title_status_visite = title_status_visite;
        }

        public int getImageView_status_visite() {
            return imageView_status_visite;
        }

        public void setImageView_status_visite(int imageView_status_visite) {
            this.imageView_status_visite = imageView_status_visite;
        }

        public int getId_client() {
            return id_client;
        }

        public void setId_client(int id_client) {
            this.id_client = id_client;
        }

        public String getTv_type_tiers() {
            return tv_type_tiers;
        }

        public String getTv_design_tiers() {
            return tv_design_tiers;
        }

        public String getTv_solde_tiers() {
            return tv_solde_tiers;
        }

        public String getTv_adr_tiers() {
            return tv_adr_tiers;
        }

        public String getTv_tel_tiers() {
            return tv_tel_tiers;
        }

        public int getImageView_tiers() {
            return imageView_tiers;
        }

        public void setTv_type_tiers(String tv_type_tiers) {
            this.tv_type_tiers = tv_type_tiers;
        }

        public void setTv_design_tiers(String tv_design_tiers) {
            this.tv_design_tiers = tv_design_tiers;
        }

        public void setTv_solde_tiers(String tv_solde_tiers) {
            this.tv_solde_tiers = tv_solde_tiers;
        }

        public void setTv_adr_tiers(String tv_adr_tiers) {
            this.tv_adr_tiers = tv_adr_tiers;
        }

        public void setTv_tel_tiers(String tv_tel_tiers) {
            this.tv_tel_tiers = tv_tel_tiers;
        }

        public String getVSTID() {
            return VSTID;
        }

        public void setVSTID(String VSTID) {
            this.VSTID = VSTID;
        }

        public void setImageView_tiers(int imageView_tiers) {
            this.imageView_tiers = imageView_tiers;
        }

        public String getPatente() {
            return patente;
        }

        public void setPatente(String patente) {
            this.patente = patente;
        }

        public String getIdentifiant() {
            return identifiant;
        }

        public void setIdentifiant(String identifiant) {
            this.identifiant = identifiant;
        }
    }


    /**
     * Binds TiersView rows to card_view_tiers cards. It keeps the activity (for dialogs and
     * resources) and the loading bar and frame, which it shows just before opening a document.
     */
    private static class AdapterTiersViewVente extends RecyclerView.Adapter<AdapterTiersViewVente.MyViewHolder> {
        ProgressBar bar;
        FrameLayout frameLayout;
        private Activity mContext;
        private ArrayList<TiersView> artList;

        private AdapterTiersViewVente(Activity mContext, ArrayList<TiersView> artList, ProgressBar bar, FrameLayout frame) {
            this.mContext = mContext;
            this.artList = artList;
            this.bar = bar;
            this.frameLayout = frame;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_tiers, parent, false);

            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Position indexes artList, which setFilter may have replaced with a filtered copy.
            final TiersView art_view = artList.get(position);
            holder.tv_type_tiers.setText(art_view.getTv_type_tiers());
            holder.tv_design_tiers.setText(art_view.getTv_design_tiers());
            // Double.valueOf accepts only a dot as the decimal separator, so this relies on
            // FillTiersView formatting the balance with one. A value of "12.500" is above 0 and
            // takes the solde_positif color; "0.000" or a negative value takes green. Both
            // branches show the same text.
            if (Double.valueOf(art_view.getTv_solde_tiers()) > 0) {
                holder.tv_solde_tiers.setText("Crédit = " + art_view.getTv_solde_tiers() + " DT");
                holder.tv_solde_tiers.setTextColor(mContext.getResources().getColor(R.color.solde_positif));
            } else {
                holder.tv_solde_tiers.setText("Crédit = " + art_view.getTv_solde_tiers() + " DT");
                holder.tv_solde_tiers.setTextColor(mContext.getResources().getColor(R.color.green));
            }
            // A patente value of "1" selects the "Patente" label, and any other value selects
            // "CIN", a null one (no TIRPATENTE) too. A null identifiant leaves only the label.
            if ("1".equals(art_view.getPatente())) {
                if (art_view.getIdentifiant() != null) {
                    holder.identifiant_tiers.setText("Patente : " + art_view.getIdentifiant());
                } else {
                    holder.identifiant_tiers.setText("Patente : ");
                }

            } else {
                if (art_view.getIdentifiant() != null) {
                    holder.identifiant_tiers.setText("CIN : " + art_view.getIdentifiant());
                } else {
                    holder.identifiant_tiers.setText("CIN : ");
                }

            }

            // A null address or phone is shown as an empty string, so a card reused after binding
            // never keeps old text.
            if (art_view.getTv_adr_tiers() != null) {
                holder.tv_adr_tiers.setText(art_view.getTv_adr_tiers());
            } else {
                holder.tv_adr_tiers.setText("");
            }

            if (art_view.getTv_tel_tiers() != null) {
                holder.tv_tel_tiers.setText(art_view.getTv_tel_tiers());
            } else {
                holder.tv_tel_tiers.setText("");
            }

            // These text views also carry the values that the click handler reads back from the
            // holder, instead of reading them from art_view.
            holder.id_client.setText(String.valueOf(art_view.getId_client()));
            holder.imageView_tiers.setBackgroundResource(art_view.getImageView_tiers());
            holder.img_statut_visite.setBackgroundResource(art_view.getImageView_status_visite());
            // String.valueOf turns a null title or VSTID into the text "null", and for VSTID that
            // text is what the click handler passes on as IDVISITE.
            holder.title_statut_visite.setText(String.valueOf(art_view.getTitle_status_visite()));
            holder.id_visite.setText(String.valueOf(art_view.getVSTID()));

            // The lookups run on each tap, so the checks see the current database state rather
            // than the state at bind time.
            holder.card_view_tiers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the BONLIVRAISON numbering is looked up here, whichever document type
                    // is chosen afterwards.
                    Cursor infoNumerotation = db.getInfoNumerotation(Setting.BONLIVRAISON);
                    infoNumerotation.moveToFirst();
                    Cursor infoTournee = db.reccupererInfoTournee();
                    infoTournee.moveToFirst();
                    // Before any choice is offered, the numbering for BONLIVRAISON must exist
                    // whatever type is picked later. The tournee cursor must also have a row
                    // holding a non-empty DOSID.
                    if (infoNumerotation.getCount() == 0) {
                        Alert_Error(mContext.getResources().getString(R.string.NOT_TYPE_DOCUMENT));
                    } else {
                        if (infoTournee.getCount() == 0 || infoTournee.getString(infoTournee.getColumnIndex("DOSID")) == null || infoTournee.getString(infoTournee.getColumnIndex("DOSID")).isEmpty()) {
                            Alert_Error(mContext.getResources().getString(R.string.NOT_DOSID));
                        } else {
                            // Values are trimmed from the holder's text views; the dialog captures
                            // them as finals for the delayed launches.
                            AlertNouveauDocumentVente(holder.id_client.getText().toString().trim(), holder.tv_design_tiers.getText().toString().trim(), holder.id_visite.getText().toString().trim());
                        }
                    }
                    // Both cursors are closed whichever branch ran.
                    infoNumerotation.close();
                    infoTournee.close();

                }
            });

            // With recycling off, this holder is not returned to the pool, so RecyclerView
            // inflates a new card instead of rebinding this one.
            holder.setIsRecyclable(false);
        }

        /**
         * Shows a single-choice list from R.array.type_document with nothing preselected (-1).
         * Indexes 0 to 4 map to DEVIS, BONCOMMANDE, BONLIVRAISON, FACTURE and BONRETOUR; any other
         * index does nothing. The array's order must match these cases.
         */
        public void AlertNouveauDocumentVente(final String id_client, final String design_client, final String id_visite) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setIcon(R.drawable.ic_doc_vte);
            dialog.setTitle("Choisir le type de document");
            dialog.setSingleChoiceItems(R.array.type_document, -1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog,
                                            int which) {
                            // One intent is built per choice; its extras are filled only inside
                            // the delayed runnable.
                            final Intent docvente = new Intent(mContext, DocumentVente.class);
                            switch (which) {
                                case 0:
                                    // After 300 ms the overlay is shown, DocumentVente is started
                                    // with its extras, this activity finishes and the dialog is
                                    // cancelled, in that order. onStart hides the overlay again if
                                    // this screen becomes visible.
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            bar.setVisibility(View.VISIBLE);
                                            frameLayout.setVisibility(View.VISIBLE);
                                            // All five cases use the same extra keys; only the
                                            // document name and the Setting type differ.
                                            docvente.putExtra("Nom Document", mContext.getResources().getString(R.string.DOC_DEVIS));
                                            docvente.putExtra("Type Document", Setting.DEVIS);
                                            docvente.putExtra("ID_Client", id_client);
                                            docvente.putExtra("Design_Client", design_client);
                                            docvente.putExtra("IDVISITE", id_visite);
                                            mContext.startActivity(docvente);
                                            mContext.finish();
                                            dialog.cancel();
                                        }
                                    }, 300);
                                    break;
                                case 1:
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            bar.setVisibility(View.VISIBLE);
                                            frameLayout.setVisibility(View.VISIBLE);
                                            // Order document: only the name string and the
                                            // BONCOMMANDE type differ from the other cases.
                                            docvente.putExtra("Nom Document", mContext.getResources().getString(R.string.DOC_COMMANDE));
                                            docvente.putExtra("Type Document", Setting.BONCOMMANDE);
                                            docvente.putExtra("ID_Client", id_client);
                                            docvente.putExtra("Design_Client", design_client);
                                            docvente.putExtra("IDVISITE", id_visite);
                                            mContext.startActivity(docvente);
                                            mContext.finish();
                                            dialog.cancel();
                                        }
                                    }, 300);
                                    break;
                                case 2:
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            bar.setVisibility(View.VISIBLE);
                                            frameLayout.setVisibility(View.VISIBLE);
                                            // Delivery note: the same BONLIVRAISON type whose
                                            // numbering the click handler required.
                                            docvente.putExtra("Nom Document", mContext.getResources().getString(R.string.DOC_BL));
                                            docvente.putExtra("Type Document", Setting.BONLIVRAISON);
                                            docvente.putExtra("ID_Client", id_client);
                                            docvente.putExtra("Design_Client", design_client);
                                            docvente.putExtra("IDVISITE", id_visite);
                                            mContext.startActivity(docvente);
                                            mContext.finish();
                                            dialog.cancel();
                                        }
                                    }, 300);
                                    break;
                                case 3:
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            bar.setVisibility(View.VISIBLE);
                                            frameLayout.setVisibility(View.VISIBLE);
                                            // Invoice: only the name string and the FACTURE type
                                            // differ from the other cases.
                                            docvente.putExtra("Nom Document", mContext.getResources().getString(R.string.DOC_FACTURE));
                                            docvente.putExtra("Type Document", Setting.FACTURE);
                                            docvente.putExtra("ID_Client", id_client);
                                            docvente.putExtra("Design_Client", design_client);
                                            docvente.putExtra("IDVISITE", id_visite);
                                            mContext.startActivity(docvente);
                                            mContext.finish();
                                            dialog.cancel();
                                        }
                                    }, 300);
                                    break;
                                case 4:
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            bar.setVisibility(View.VISIBLE);
                                            frameLayout.setVisibility(View.VISIBLE);
                                            // Return note: only the name string and the BONRETOUR
                                            // type differ from the other cases.
                                            docvente.putExtra("Nom Document", mContext.getResources().getString(R.string.DOC_RETOUR));
                                            docvente.putExtra("Type Document", Setting.BONRETOUR);
                                            docvente.putExtra("ID_Client", id_client);
                                            docvente.putExtra("Design_Client", design_client);
                                            docvente.putExtra("IDVISITE", id_visite);
                                            mContext.startActivity(docvente);
                                            mContext.finish();
                                            dialog.cancel();
                                        }
                                    }, 300);
                                    break;
                            }
                        }
                    });
            // The listener is empty because an AlertDialog button dismisses the dialog by itself.
            dialog.setNegativeButton(mContext.getResources().getString(R.string.annuler), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.show();
        }

        @Override
        public int getItemCount() {
            return artList.size();
        }

        /**
         * Copies newList into a new list, so the caller's full list stays untouched and later
         * searches can widen the results again.
         */
        public void setFilter(ArrayList<TiersView> newList) {
            artList = new ArrayList<>();
            artList.addAll(newList);
            notifyDataSetChanged();
        }

        /**
         * Shows msg in a custom layout with the Information title. The dialog cannot be cancelled
         * with back or outside taps, so only its two buttons close it, and both just dismiss it.
         */
        public void Alert_Error(String msg) {
            View v = mContext.getLayoutInflater().inflate(R.layout.layout_alert_exception, null);
            TextView title = v.findViewById(R.id.title_message);
            TextView message = v.findViewById(R.id.message);
            Button ok = v.findViewById(R.id.btn_valid);
            Button annuler = v.findViewById(R.id.btn_annuler);

            title.setText(mContext.getResources().getString(R.string.Information));
            message.setText(msg);

            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setCancelable(false);
            dialog.setView(v);
            final AlertDialog ad = dialog.create();
            // The window exists only after create; a transparent background means only the
            // inflated layout is drawn.
            ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ad.dismiss();
                }
            });

            annuler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ad.dismiss();
                }
            });
            ad.show();
        }

        /**
         * Looks up every card view once, when the holder is created; onBindViewHolder only sets
         * values.
         */
        public static class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_type_tiers;
            public TextView tv_design_tiers;
            public TextView tv_solde_tiers;
            public TextView tv_adr_tiers;
            public TextView tv_tel_tiers;
            public ImageView imageView_tiers;
            public CardView card_view_tiers;
            public TextView id_client;
            public ImageView img_statut_visite;
            public TextView title_statut_visite;
            public TextView identifiant_tiers;
            public TextView id_visite;

            public MyViewHolder(View view) {
                super(view);
                tv_type_tiers = view.findViewById(R.id.type_client);
                tv_design_tiers = view.findViewById(R.id.design_tiers);
                tv_solde_tiers = view.findViewById(R.id.solde_tiers);
                tv_adr_tiers = view.findViewById(R.id.adr_tiers);
                tv_tel_tiers = view.findViewById(R.id.tel_tiers);
                imageView_tiers = view.findViewById(R.id.imageView_tiers);
                card_view_tiers = view.findViewById(R.id.card_view_tiers);
                id_client = view.findViewById(R.id.id_client);
                img_statut_visite = view.findViewById(R.id.status_visite);
                title_statut_visite = view.findViewById(R.id.title_status_visite);
                identifiant_tiers = view.findViewById(R.id.identifiant_tiers);
                id_visite = view.findViewById(R.id.id_visite);
            }
        }
    }

    /**
     * Fragment for the "Tout" tab. It lists every client in the current mode and filters them from
     * the shared search view.
     */
    public static class Tous_Tiers extends Fragment implements android.support.v7.widget.SearchView.OnQueryTextListener {
        private ArrayList<TiersView> artList_tous_secteur;
        private AdapterTiersViewVente adapter_tiers_view_tout_secteur;
        String secteur;
        private String status_visite;

        /**
         * The fragment manager needs a public no-argument constructor to recreate the fragment.
         */
        public Tous_Tiers() {
            // Required empty public constructor
        }

        public static Tous_Tiers newInstance() {
            Tous_Tiers f = new Tous_Tiers();
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
            // Without this call, onCreateOptionsMenu would not run and the search view would never
            // be set up for this fragment.
            setHasOptionsMenu(true);
            View view = inflater.inflate(R.layout.fragment_article_image, container, false);
            // Overwrites the activity's shared static list field with this fragment's own list.
            recyclerView = view.findViewById(R.id.recycler_view);
            Resources r = getResources();

            //Cuser Avec Visite
            if (index_visite.equals("Tout")) {
                // "Tout" mode loads every visited client and shows the raw date_visites after the
                // "Tournée du" label.
                Cursor c = db.getTousTiersVisite("C");
                c.moveToFirst();
                artList_tous_secteur = new ArrayList<>();
                artList_tous_secteur = FillTiersView(c, artList_tous_secteur);
                c.close();
                tv_date_visite.setText("Tournée du : " + date_visites);

            } else {
                // By-day mode loads only the clients in list_Id_Tiers. The date is parsed as
                // dd/MM/yyyy, then shown as the weekday name plus dd-MM-yyyy.
                Cursor c = db.getTousTiersVisiteByDay(list_Id_Tiers, "C");
                c.moveToFirst();
                artList_tous_secteur = new ArrayList<>();
                artList_tous_secteur = FillTiersView(c, artList_tous_secteur);
                c.close();
                SimpleDateFormat inFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = null;
                try {
                    date = inFormat.parse(date_visites);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat outFormat = new SimpleDateFormat("dd-MM-yyyy");
                String goal = outFormat.format(date);

                // EEEE gives the full weekday name in the device's default locale.
                SimpleDateFormat outFormatday = new SimpleDateFormat("EEEE");
                String day = outFormatday.format(date);
                tv_date_visite.setText(day + " le " + goal);
            }

            // The adapter gets the activity's bar and frame, so a launch from any tab shows the
            // same overlay.
            adapter_tiers_view_tout_secteur = new AdapterTiersViewVente(getActivity(), artList_tous_secteur, bar, frameLayout);
            adapter_tiers_view_tout_secteur.notifyDataSetChanged();

            // Tablets get a 3-column grid and phones a 1-column grid. The 10 dp gap is converted
            // to pixels for this screen and rounded: at a density of 2.0 it becomes 20 px.
            if (isTablet(getActivity())) {
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
                recyclerView.setLayoutManager(mLayoutManager);
                // The view was just inflated, so each list gets a single decoration even though
                // this method can run more than once.
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics())), true));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            } else {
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
            // The static searchView is replaced with this menu's view, and its query listener
            // points to this fragment.
            inflater.inflate(R.menu.menusearch, menu);
            final MenuItem searchItem = menu.findItem(R.id.action_search_fragment);
            searchView = (android.support.v7.widget.SearchView) MenuItemCompat.getActionView(searchItem);
            // The same view is set back as the item's action view.
            MenuItemCompat.setActionView(searchItem, searchView);
            searchView.setOnQueryTextListener(this);
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("newText est : ");
                }
            });
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Returns true for the search item, so the click is taken as handled and the action
            // view expands by itself.
            return (item.getItemId() == R.id.action_search_fragment) || super.onOptionsItemSelected(item);

        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submission to the SearchView; filtering already happens as
            // the text changes.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Case-insensitive substring match on the designation, then on the phone, with a null
            // phone treated as "". An empty query matches every row, since every string contains
            // "". The query "55" keeps a client whose phone contains 55 even when the name does
            // not.
            final String s = newText.toLowerCase();
            final ArrayList<TiersView> newList = new ArrayList<>();
            final Resources r = getResources();

            for (TiersView a : artList_tous_secteur) {
                String design_tiers = a.getTv_design_tiers().toLowerCase();
                String tel_tier = a.getTv_tel_tiers() != null ? a.getTv_tel_tiers().toLowerCase() : "";

                if (design_tiers.contains(s)) {
                    newList.add(a);
                } else if (tel_tier.contains(s)) {
                    newList.add(a);
                }
            }

            // Filtering always starts from the full list, so deleting characters brings rows back.
            adapter_tiers_view_tout_secteur.setFilter(newList);
            return true;
        }
    }

    /**
     * Fragment for one sector tab. Its sector key (IDN2) comes from setParameter and survives
     * recreation through the saved state.
     */
    public static class Tiers_By_Secteur extends Fragment implements android.support.v7.widget.SearchView.OnQueryTextListener {
        private ArrayList<TiersView> artList_by_secteur;
        private AdapterTiersViewVente adapter_tiers_view_by_secteur;
        private String status_visite;
        private String secteur;

        public Tiers_By_Secteur() {
            // Required empty public constructor
        }

        public static Tiers_By_Secteur newInstance() {
            Tiers_By_Secteur f = new Tiers_By_Secteur();
            return f;
        }

        /**
         * Must be called before the fragment is created; onCreateView passes this value to its
         * queries.
         */
        public void setParameter(String secteur) {
            this.secteur = secteur;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // When the fragment manager recreates this fragment with the empty constructor,
            // secteur is null, so it is restored from the bundle. A value already set by
            // setParameter is kept.
            if (secteur == null && savedInstanceState != null) {
                secteur = savedInstanceState.getString("secteur");
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Stored under the same key that onCreate reads back.
            outState.putString("secteur", secteur);
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
            setHasOptionsMenu(true);
            View view = inflater.inflate(R.layout.fragment_article_image, container, false);
            recyclerView = view.findViewById(R.id.recycler_view);
            Resources r = getResources();

            if (index_visite.equals("Tout")) {
// cuser AVEC Visite
                Cursor c = db.getTousTiersVisiteBySecteur(secteur, "C");
                c.moveToFirst();
                artList_by_secteur = new ArrayList<>();
                artList_by_secteur = FillTiersView(c, artList_by_secteur);
                c.close();
                tv_date_visite.setText("Tournée du : " + date_visites);
            } else {
                // By-day mode restricts the sector's clients to list_Id_Tiers and formats the date
                // exactly as Tous_Tiers does.
                Cursor c = db.getTousTiersVisiteByDayBySecteur(list_Id_Tiers, secteur, "C");
                c.moveToFirst();
                artList_by_secteur = new ArrayList<>();
                artList_by_secteur = FillTiersView(c, artList_by_secteur);
                c.close();
                SimpleDateFormat inFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = null;
                try {
                    date = inFormat.parse(date_visites);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat outFormat = new SimpleDateFormat("dd-MM-yyyy");
                String goal = outFormat.format(date);
                SimpleDateFormat outFormatday = new SimpleDateFormat("EEEE");
                String day = outFormatday.format(date);
                tv_date_visite.setText(day + " le " + goal);
            }
            // Same overlay wiring as Tous_Tiers, so a document launch looks the same from any tab.
            adapter_tiers_view_by_secteur = new AdapterTiersViewVente(getActivity(), artList_by_secteur, bar, frameLayout);
            adapter_tiers_view_by_secteur.notifyDataSetChanged();

            // Uses the same grid rule as Tous_Tiers: 3 columns on tablets, 1 on phones, with a 10
            // dp gap converted to pixels.
            if (isTablet(getActivity())) {
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics())), true));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            } else {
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
            // Clears the items already in the menu before inflating, so the search item appears
            // only once in this fragment's menu.
            menu.clear();
            inflater.inflate(R.menu.menusearch, menu);
            final MenuItem searchItem = menu.findItem(R.id.action_search_fragment);
            // Takes over the shared searchView, so the unselect listener in setupViewPager
            // collapses this fragment's view.
            searchView = (android.support.v7.widget.SearchView) MenuItemCompat.getActionView(searchItem);
            MenuItemCompat.setActionView(searchItem, searchView);
            searchView.setOnQueryTextListener(this);
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("newText est : ");
                }
            });
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Consumes clicks on the search item, like Tous_Tiers.
            return (item.getItemId() == R.id.action_search_fragment) || super.onOptionsItemSelected(item);
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Same matching as Tous_Tiers, on this sector's list: designation first, then phone,
            // case-insensitive.
            final String s = newText.toLowerCase();
            final ArrayList<TiersView> newList = new ArrayList<>();
            final Resources r = getResources();

            for (TiersView a : artList_by_secteur) {
                String design_tiers = a.getTv_design_tiers().toLowerCase();
                String tel_tier = a.getTv_tel_tiers() != null ? a.getTv_tel_tiers().toLowerCase() : "";

                if (design_tiers.contains(s)) {
                    newList.add(a);
                } else if (tel_tier.contains(s)) {
                    newList.add(a);
                }
            }

            // Filters from the full sector list each time, so shortening the query widens the
            // results.
            adapter_tiers_view_by_secteur.setFilter(newList);
            return true;
        }
    }

    /**
     * Expects a cursor already moved to its first row. It reads getCount rows, appends them to
     * array and returns it, and leaves closing the cursor to the caller. Each row runs two more
     * database queries to get the balance.
     */
    public static ArrayList<TiersView> FillTiersView(Cursor c, ArrayList<TiersView> array) {
        // The pattern is applied to the shared Format.nf instance: at least one integer digit and
        // exactly three decimals, so 12.5 gives "12.500" and 0.25 gives "0.250".
        DecimalFormat format = (DecimalFormat) Format.nf;
        format.applyPattern("#0.000");
        for (int i = 0; i < c.getCount(); i++) {
            // TIRISVISITE "0" gives the "Non Visité" badge with bg_status_visite_non; any other
            // value gives "Visité" with bg_accueil_icon5.
            String status_visite = c.getString(c.getColumnIndex("TIRISVISITE"));
            TiersView a;
            if (status_visite.equals("0")) {
                // The balance is the total from recupererTotSoldeTiers minus getAvanceReglement
                // for the same TIRID: 150 minus 40 is formatted as "110.000". The type label is
                // the fixed text "Client", and the icon is ic_fourni in both branches.
                a = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")),
                        "Client",
                        c.getString(c.getColumnIndex("TIRSOCIETE")),
                        format.format((db.recupererTotSoldeTiers(c.getInt(c.getColumnIndex("TIRID"))) - db.getAvanceReglement(c.getInt(c.getColumnIndex("TIRID"))))),
                        c.getString(c.getColumnIndex("ADR1")),
                        c.getString(c.getColumnIndex("TIRPORTABLE")),
                        R.drawable.ic_fourni, R.drawable.bg_status_visite_non, "Non Visité", c.getString(c.getColumnIndex("TIRPATENTE")),
                        c.getString(c.getColumnIndex("TIRIDENTIFIANT")), c.getString(c.getColumnIndex("VSTID")));
            } else {
                // Same columns and balance as the branch above; only the badge drawable and the
                // status title differ.
                a = new TiersView(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRCODE")),
                        "Client",
                        c.getString(c.getColumnIndex("TIRSOCIETE")),
                        format.format((db.recupererTotSoldeTiers(c.getInt(c.getColumnIndex("TIRID"))) - db.getAvanceReglement(c.getInt(c.getColumnIndex("TIRID"))))),
                        c.getString(c.getColumnIndex("ADR1")),
                        c.getString(c.getColumnIndex("TIRPORTABLE")),
                        R.drawable.ic_fourni, R.drawable.bg_accueil_icon5, "Visité", c.getString(c.getColumnIndex("TIRPATENTE")),
                        c.getString(c.getColumnIndex("TIRIDENTIFIANT")), c.getString(c.getColumnIndex("VSTID")));
            }
            array.add(a);
            // Advances after each row, so the loop reads rows 0 to getCount-1 in cursor order.
            c.moveToNext();
        }
        return array;
    }

    /**
     * Pairs a client id with a visit id. As an inner class, each instance needs an activity
     * instance, which onCreate provides.
     */
    public class InfoVisite {
        String _idVISITE;
        int _idTIERS;

        public InfoVisite(int idTIERS, String idVISITE) {
            _idTIERS = idTIERS;
            _idVISITE = idVISITE;
        }

        public int get_idTIERS() {
            return _idTIERS;
        }

        public void set_idTIERS(int _idTIERS) {
            this._idTIERS = _idTIERS;
        }

        public String get_idVISITE() {
            return _idVISITE;
        }

        public void set_idVISITE(String _idVISITE) {
            this._idVISITE = _idVISITE;
        }
    }
}
