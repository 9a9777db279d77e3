/*
 * Shows the payment records read through DBAdapter in a RecyclerView, with a navigation drawer, a
 * search box and menu filters, and opens a dialog to pick a third party before starting the
 * imputation screen. onCreate opens the database, wires the drawer and the two floating buttons,
 * then calls DataBind, which turns each cursor row into a ListReglement of preformatted strings
 * and hands the list to AdapterListReglement. The arrayList and adapterListReglement fields hold
 * the list built last, so each menu filter replaces both and the search listener filters that
 * list. The static format object is the one held by Format.nf, so any applyPattern call on it
 * changes how every later amount is printed. The database stays open from onCreate until onDestroy
 * closes it.
 */
package io.SelveNor.Mobile.Reglement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import io.SelveNor.Mobile.CardView.GridSpacingItemDecoration;
import io.SelveNor.Mobile.ContentSpinner.ListContentSpinner;
import io.SelveNor.Mobile.ContentSpinner.SpinAdapter;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.Child;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.MenuNavigationDrawer.Group;
import io.SelveNor.Mobile.MenuNavigationDrawer.Menu_nav_view;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements the navigation item listener so the drawer's NavigationView reports selections to
 * onNavigationItemSelected.
 */
public class Reglement extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Same object as Format.nf, only cast and not copied: onCreate sets its pattern to #0.000 and
     * onActivityResult can switch it to #.###, and each setting stays in force for every user of
     * Format.nf.
     */
    static DecimalFormat format = (DecimalFormat) Format.nf;
    TextView code_client;
    Spinner mode_reg;

    EditText montant;
    /**
     * Last amount returned by the document list screen under request code 2; it starts at 0 and is
     * copied into montant only when that field is empty.
     */
    double montant_apres_calcul_reg = 0;
    /**
     * DataBind and the filter menu items replace this adapter and arrayList together; the search
     * listener reads arrayList and pushes its result into this adapter.
     */
    AdapterListReglement adapterListReglement;
    ArrayList<ListReglement> arrayList;

    /**
     * Payment mode entries loaded once in onCreate and passed unchanged to each
     * AdapterListReglement that is built.
     */
    SpinAdapter L_mode_reg;
    RecyclerView recyc_list_reglement;
    ImageView img_view_reglement_fab;
    /**
     * DataBind shows one of these two at a time: the list layout when the cursor has rows, the
     * empty-state layout otherwise.
     */
    LinearLayout linear_layout_list_reglement, aucune_reglement;


    /**
     * Opened in onCreate and closed in onDestroy; every query in this class and both adapters use
     * this one connection.
     */
    DBAdapter db;
    ListContentSpinner content_spinner;


    /**
     * Built once in onCreate and reused by the calcul menu item each time it starts the document
     * list for a result.
     */
    private Intent list_doc_vente;

    /**
     * Third-party id received with request code 1 in onActivityResult.
     */
    private String id_tiers = new String();
    TextView societe;

    private ExpandableListView list_expan_main_societe;
    private ExpandableListView list;
    private Menu_nav_view menu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reglement);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Three fixed decimals for list amounts: 12.5 prints as 12.500 and 7 as 7.000, with the
        // decimal separator taken from the shared format's symbols.
        format.applyPattern("#0.000");


        img_view_reglement_fab = (ImageView) findViewById(R.id.img_view_reglement_fab);
        recyc_list_reglement = (RecyclerView) findViewById(R.id.recyc_list_reglement);
        linear_layout_list_reglement = (LinearLayout) findViewById(R.id.linear_layout_list_reglement);
        aucune_reglement = (LinearLayout) findViewById(R.id.aucune_reglement);

        // The adapter is opened here, before ListContentSpinner and DataBind run their queries on
        // it below.
        db = new DBAdapter(this);
        db.open();

        content_spinner = new ListContentSpinner(db);

        L_mode_reg = new SpinAdapter(this, -1, content_spinner.ListModeReglement());


        list_doc_vente = new Intent(this, List_document_reglement.class);
        montant = (EditText) findViewById(R.id.edit_montant_reg);


        // Both buttons open the same third-party dialog, each time with a freshly inflated layout,
        // so the dialog never receives a view that already has a parent.
        final Button fab = (Button) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = getLayoutInflater().inflate(R.layout.alert_list_tiers_impute_reglement, null);
                alertListTiers(v);
            }
        });

        img_view_reglement_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = getLayoutInflater().inflate(R.layout.alert_list_tiers_impute_reglement, null);
                alertListTiers(v);
            }
        });

        // Tablets are locked to landscape and keep the Button fab; other devices keep the image
        // fab, so one of the two shows on any device.
        if (isTablet(this)) {
            //Code to run for large screen devices (i.e. tablets)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            img_view_reglement_fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.GONE);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is also the drawer listener so its icon follows the drawer as it slides;
        // syncState draws the icon for the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        list = (ExpandableListView) findViewById(R.id.list);


        list_expan_main_societe = (ExpandableListView) findViewById(R.id.nav_list_main_societe);

        // GestionSociete fills the company list and the main menu list inside the NavigationView
        // before Menu_nav_view is built on the same list, whose adapter_expandable the click
        // listeners below read.
        CreationMenuNavigationDrawer cmng = new CreationMenuNavigationDrawer(this, 0);
        cmng.GestionSociete(navigationView, list_expan_main_societe, list);

        menu = new Menu_nav_view(Reglement.this, list);

        // A child click looks up the Child in menu's adapter and hands its stored position and
        // name to a new CreationMenuNavigationDrawer; returning true tells ExpandableListView the
        // click is fully handled.
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {
                Child child = (Child) menu.adapter_expandable.getChild(groupPosition, childPosition);
                int selected = child.getPosition();

                CreationMenuNavigationDrawer cmng = new CreationMenuNavigationDrawer(Reglement.this, selected);
                cmng.GestionMenuNavigationDrawer(child.getName());
                return true;
            }
        });

        // Returning false lets ExpandableListView still expand or collapse the group after
        // GestionGroupNavigationDrawer has run.
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Group gr = (Group) menu.adapter_expandable.getGroup(groupPosition);

                int selected = gr.getPosition();

                CreationMenuNavigationDrawer cmng = new CreationMenuNavigationDrawer(Reglement.this, selected);
                cmng.GestionGroupNavigationDrawer();
                return false;
            }
        });

        Resources r = getResources();
        // A GridLayoutManager with one span lays the cards out as a single column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyc_list_reglement.setLayoutManager(mLayoutManager);
        int spanCount = 1;
        int spacing = 0;
        boolean includeEdge = true;
        // With spacing 0 the dip conversion gives 0 px, so the decoration adds no gaps; a spacing
        // of 8 on a 2.0-density screen would give 16 px, applied on the outer edges too because
        // includeEdge is true.
        recyc_list_reglement.addItemDecoration(new GridSpacingItemDecoration(spanCount, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, r.getDisplayMetrics())), includeEdge));
        recyc_list_reglement.setItemAnimator(new DefaultItemAnimator());

        // Fills the list once the views, the database and the mode adapter above exist.
        DataBind();


    }

    /**
     * Reads every payment row from recupererReglement and rebuilds arrayList, plus a new adapter
     * when there are rows. Amount columns may hold a comma decimal, so ',' becomes '.' before
     * Double.valueOf: "150,5" becomes 150.5 and prints as 150.500. Timestamps are parsed with the
     * yyyy-MM-dd HH:mm:ss.SSS pattern and printed again as ddMMyyyy, day first with no separators.
     */
    public void DataBind() {
        Cursor c = db.recupererReglement();
        // The cursor starts on its first row and the loop reads exactly getCount rows, advancing
        // with moveToNext at the end of each pass.
        c.moveToFirst();
        arrayList = new ArrayList<ListReglement>();

        SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
        SimpleDateFormat format_date_out = new SimpleDateFormat("ddMMyyyy");
        // With no rows the list layout is hidden and the empty-state layout shown, and no adapter
        // is created or set.
        if (c.getCount() > 0) {
            linear_layout_list_reglement.setVisibility(ListView.VISIBLE);
            aucune_reglement.setVisibility(LinearLayout.GONE);
            for (int i = 0; i < c.getCount(); i++) {
                // The three dates are declared inside the loop so each row starts from null and no
                // value carries over from the row before.
                Date date_create = null, date_reglement = null, date_echeance_reg = null;
                try {
                    date_create = format_date.parse(c.getString(c.getColumnIndex("DATECREATE")));
                    date_reglement = format_date.parse(c.getString(c.getColumnIndex("REGDATE")));
                    date_echeance_reg = format_date.parse(c.getString(c.getColumnIndex("REGDATEVERS")));
                } catch (ParseException e) {
                    date_create = null;
                    date_reglement = null;
                }

                // RGMID picks the label and icon: 1 gives the t_type_reg_espece label with
                // icon_reg_cash, 2 the cheque label with icon_reg_check, 3 the credit label with
                // icon_reg_credit, and any other value an empty label with icon_reg_cash. The
                // title argument is null in every branch.
                int id_reg = c.getInt(c.getColumnIndex("RGMID"));
                if (id_reg == 1)
                    arrayList.add(new ListReglement(
                            c.getString(c.getColumnIndex("TIRSOCIETE")),
                            c.getString(c.getColumnIndex("TIRCODE")),
                            c.getString(c.getColumnIndex("REGNUM")),
                            format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANT")).replaceAll(",", "."))),
                            format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANTSOLDE")).replaceAll(",", "."))),
                            format_date_out.format(date_reglement),
                            format_date_out.format(date_create),
                            format_date_out.format(date_echeance_reg),
                            c.getString(c.getColumnIndex("_id")),
                            c.getString(c.getColumnIndex("REGID")),
                            getResources().getString(R.string.t_type_reg_espece),
                            null, R.drawable.icon_reg_cash)
                    );
                else if (id_reg == 2)
                    arrayList.add(new ListReglement(
                            c.getString(c.getColumnIndex("TIRSOCIETE")),
                            c.getString(c.getColumnIndex("TIRCODE")),
                            c.getString(c.getColumnIndex("REGNUM")),
                            format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANT")).replaceAll(",", "."))),
                            format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANTSOLDE")).replaceAll(",", "."))),
                            format_date_out.format(date_reglement),
                            format_date_out.format(date_create),
                            format_date_out.format(date_echeance_reg),
                            c.getString(c.getColumnIndex("_id")),
                            c.getString(c.getColumnIndex("REGID")),
                            getResources().getString(R.string.t_type_reg_cheque),
                            null, R.drawable.icon_reg_check)
                    );
                else if (id_reg == 3)
                    arrayList.add(new ListReglement(
                            c.getString(c.getColumnIndex("TIRSOCIETE")),
                            c.getString(c.getColumnIndex("TIRCODE")),
                            c.getString(c.getColumnIndex("REGNUM")),
                            format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANT")).replaceAll(",", "."))),
                            format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANTSOLDE")).replaceAll(",", "."))),
                            format_date_out.format(date_reglement),
                            format_date_out.format(date_create),
                            format_date_out.format(date_echeance_reg),
                            c.getString(c.getColumnIndex("_id")),
                            c.getString(c.getColumnIndex("REGID")),
                            getResources().getString(R.string.t_type_reg_credit),
                            null, R.drawable.icon_reg_credit)
                    );
                else {
                    arrayList.add(new ListReglement(
                            c.getString(c.getColumnIndex("TIRSOCIETE")),
                            c.getString(c.getColumnIndex("TIRCODE")),
                            c.getString(c.getColumnIndex("REGNUM")),
                            format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANT")).replaceAll(",", "."))),
                            format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANTSOLDE")).replaceAll(",", "."))),
                            format_date_out.format(date_reglement),
                            format_date_out.format(date_create),
                            format_date_out.format(date_echeance_reg),
                            c.getString(c.getColumnIndex("_id")),
                            c.getString(c.getColumnIndex("REGID")),
                            "",
                            null, R.drawable.icon_reg_cash)
                    );
                }
                c.moveToNext();
            }

            // The adapter receives the arrayList object itself, so the search listener and the
            // adapter start out on the same list.
            adapterListReglement = new AdapterListReglement(this, arrayList, L_mode_reg);

            adapterListReglement.notifyDataSetChanged();
            // Setting the new adapter makes the RecyclerView bind every row from the new list.
            recyc_list_reglement.setAdapter(adapterListReglement);
        } else {
            linear_layout_list_reglement.setVisibility(ListView.GONE);
            aucune_reglement.setVisibility(LinearLayout.VISIBLE);

        }


    }

    /**
     * Row model for the payment list: every field is a string already formatted for display,
     * except icon, a drawable resource id later given to setImageResource. Every construction in
     * this class passes null for title_type_reg.
     */
    public class ListReglement {
        String societe;
        String code_tiers;
        String reference_reg;
        String montant_reg;
        String solde_reg;
        String date_creation;
        String date_echeance_reg;
        String date_reg;
        String id_reference;
        String reg_id;
        String type_reg;
        String title_type_reg;
        int icon;

        /**
         * Parameter order differs from field order: date_reg comes before date_creation, and
         * callers pass the payment date, then the creation date, then the due date.
         */
        public ListReglement(String societe, String code_tiers, String reference_reg,
                             String montant_reg, String solde_reg, String date_reg,
                             String date_creation, String date_echeance_reg, String id_reference, String reg_id,
                             String type_reg, String title_type_reg, int icon) {
            this.societe = societe;
            this.code_tiers = code_tiers;
            this.reference_reg = reference_reg;
            this.montant_reg = montant_reg;
            this.solde_reg = solde_reg;
            this.date_creation = date_creation;
            this.date_echeance_reg = date_echeance_reg;
            this.date_reg = date_reg;
            this.id_reference = id_reference;
            this.reg_id = reg_id;
            this.type_reg = type_reg;
            this.title_type_reg = title_type_reg;
            this.icon = icon;
        }

        public String getDate_echeance_reg() {
            return date_echeance_reg;
        }

        public void setDate_echeance_reg(String date_echeance_reg) {
            this.date_echeance_reg = date_echeance_reg;
        }

        public String getSolde_reg() {
            return solde_reg;
        }

        public void setSolde_reg(String solde_reg) {
            this.solde_reg = solde_reg;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getSociete() {
            return societe;
        }

        public void setSociete(String societe) {
            this.societe = societe;
        }

        public String getCode_tiers() {
            return code_tiers;
        }

        public void setCode_tiers(String code_tiers) {
            this.code_tiers = code_tiers;
        }

        public String getReference_reg() {
            return reference_reg;
        }

        public void setReference_reg(String reference_reg) {
            this.reference_reg = reference_reg;
        }

        public String getMontant_reg() {
            return montant_reg;
        }

        public void setMontant_reg(String montant_reg) {
            this.montant_reg = montant_reg;
        }

        public String getDate_reg() {
            return date_reg;
        }

        public void setDate_reg(String date_reg) {
            this.date_reg = date_reg;
        }

        public String getDate_creation() {
            return date_creation;
        }

        public void setDate_creation(String date_creation) {
            this.date_creation = date_creation;
        }

        public String getId_reference() {
            return id_reference;
        }

        public void setId_reference(String id_reference) {
            this.id_reference = id_reference;
        }

        public String getReg_id() {
            return reg_id;
        }

        public void setReg_id(String reg_id) {
            this.reg_id = reg_id;
        }

        public String getType_reg() {
            return type_reg;
        }

        public void setType_reg(String type_reg) {
            this.type_reg = type_reg;
        }

        public String getTitle_type_reg() {
            return title_type_reg;
        }

        public void setTitle_type_reg(String title_type_reg) {
            this.title_type_reg = title_type_reg;
        }
    }


    /**
     * Binds ListReglement rows to the adapter_list_reglement card layout; setFilter replaces the
     * list it shows rather than editing it.
     */
    public class AdapterListReglement extends RecyclerView.Adapter<AdapterListReglement.MyViewHolder> {
        Activity context;
        private ArrayList<ListReglement> artList;
        SpinAdapter L_mode_reg;

        /**
         * Looks up every child view of a card once, so binding a row only sets text and the icon.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView code_reg, montant_reg,
                    solde_reg, date_reglement, date_echeance_reg,
                    date_create, id_reference, reg_id, type_reg,
                    title_type_reg, adapter_societe_reg,adapter_code_client;
            public ImageView icon_reglement;
            public RelativeLayout relativeLayout_list_reglement;

            public MyViewHolder(View view) {
                super(view);

                adapter_societe_reg = (TextView) view.findViewById(R.id.adapter_societe_reg);
                adapter_code_client = (TextView) view.findViewById(R.id.adapter_code_client);
                code_reg = (TextView) view.findViewById(R.id.code_reg);
                montant_reg = (TextView) view.findViewById(R.id.montant_reg);
                solde_reg = (TextView) view.findViewById(R.id.solde_reg);
                date_reglement = (TextView) view.findViewById(R.id.date_reglement);
                date_echeance_reg = (TextView) view.findViewById(R.id.date_echeance_reg);
                date_create = (TextView) view.findViewById(R.id.date_create);
                id_reference = (TextView) view.findViewById(R.id.id_reference);
                reg_id = (TextView) view.findViewById(R.id.reg_id);
                type_reg = (TextView) view.findViewById(R.id.type_reg);
                icon_reglement = (ImageView) view.findViewById(R.id.icon_reglement);
                title_type_reg = (TextView) view.findViewById(R.id.title_type_reg);

                relativeLayout_list_reglement = (RelativeLayout) view.findViewById(R.id.relativeLayout_list_reglement);
            }
        }


        /**
         * Keeps the given list object itself, so the activity's arrayList and artList are one list
         * until setFilter swaps in a copy.
         */
        public AdapterListReglement(Activity mContext, ArrayList<ListReglement> artList, SpinAdapter L_mode_reg) {
            this.context = mContext;
            this.artList = artList;
            this.L_mode_reg = L_mode_reg;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself;
            // passing the parent still lets the XML layout params apply.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_list_reglement, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final ListReglement art_view = artList.get(position);

            holder.adapter_societe_reg.setText(art_view.getSociete());
            holder.adapter_code_client.setText(art_view.getCode_tiers());
            holder.code_reg.setText(art_view.getReference_reg());
            holder.montant_reg.setText(art_view.getMontant_reg());
            holder.solde_reg.setText(art_view.getSolde_reg());
            holder.date_reglement.setText(art_view.getDate_reg());
            holder.date_echeance_reg.setText(art_view.getDate_echeance_reg());
            holder.date_create.setText(art_view.getDate_creation());
            holder.id_reference.setText(art_view.getId_reference());
            holder.reg_id.setText(art_view.getReg_id());
            holder.type_reg.setText(art_view.getType_reg());
            holder.icon_reglement.setImageResource(art_view.getIcon());

            // A click reads the REGID text back from the bound reg_id view, trims it and sends it
            // as the IDREG extra to ConsultationReglement.
            holder.relativeLayout_list_reglement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent consultation_reglement = new Intent(context, ConsultationReglement.class);
                    consultation_reglement.putExtra("IDREG", holder.reg_id.getText().toString().trim());
                    startActivity(consultation_reglement);
                }
            });

            // Holders are marked non-recyclable, so a position is not rebound onto a holder taken
            // from another row.
            holder.setIsRecyclable(false);
        }

        /**
         * Copies newList into a fresh list, so later changes to the caller's list do not reach the
         * adapter, then redraws every row.
         */
        public void setFilter(ArrayList<ListReglement> newList) {
            artList = new ArrayList<ListReglement>();
            artList.addAll(newList);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return artList.size();
        }
    }

    /**
     * Shows an information dialog with the test_mnt_ech message; the empty OK handler still closes
     * it, since AlertDialog dismisses itself on a button click.
     */
    public void Alert_test_mnt_ech() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.Information));
        dialog.setIcon(R.drawable.ic_error_black); //icone de warning

        dialog.setMessage(getResources().getString(R.string.test_mnt_ech)); // message
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();
    }

    /**
     * Same dialog form as Alert_test_mnt_ech, with the modif_reglement message.
     */
    public void Alert_modif_reglement() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.Information));
        dialog.setIcon(R.drawable.ic_error_black); //icone de warning

        dialog.setMessage(getResources().getString(R.string.modif_reglement)); // message
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();
    }

    /**
     * Request code 1 with result code 1 brings the chosen third party's code, name and id; request
     * code 2 with result code 2 brings a calculated amount as a string. Both checks need the
     * request and result codes to match, and any other pair is ignored.
     */
    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        if (resultcode == 1 && requestcode == 1) {
            String code_cli = data.getExtras().getString("code_client_reglement");
            String nom_societe = data.getExtras().getString("name_tiers_reglement");
            id_tiers = data.getExtras().getString("id_client_reglement");

            code_client.setText(code_cli);
            societe.setText(nom_societe);
        }

        if (resultcode == 2 && requestcode == 2) {
            // df is the same shared object as format, so switching it to #.### here also changes
            // how later list amounts print until something applies #0.000 again.
            DecimalFormat df = (DecimalFormat) Format.nf;
            df.applyPattern("#.###");
            // The amount string is parsed as given: "125.5" gives 125.5, shown as 125.5 under
            // #.###, while 10.0 shows as 10 because optional digits drop trailing zeros.
            montant_apres_calcul_reg = Double.valueOf(data.getExtras().getString("montant_reglement"));
            // A value the user already typed is never overwritten; only an empty or blank field is
            // filled.
            if (montant.getText().toString().trim().length() == 0) {
                montant.setText(df.format(montant_apres_calcul_reg));
            }

        }
    }

    /**
     * Back first closes an open drawer; only with the drawer closed does it go on to leave the
     * activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.reglement, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search widget comes from the action_search item; setting it back as the action view
        // keeps that same instance on the item.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        MenuItemCompat.setActionView(searchItem, searchView);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Matching ignores case by lowering both sides; an empty query keeps every row
                // because every string contains the empty string.
                String s = newText.toLowerCase();

                ArrayList<ListReglement> newList = new ArrayList<ListReglement>();

                Resources r = getResources();

                // This searches the list on screen, the one DataBind or the last filter menu item
                // built, and updates the adapter that shows it.
                for (ListReglement reglement : arrayList) {
                    // A row is kept once when its company name or its third-party code contains
                    // the query: query "ab" keeps a row named ABC whose code has no ab, and adds a
                    // row matching both only once.
                    String design_tiers = reglement.getSociete().toLowerCase();
                    String tel_tier = reglement.getCode_tiers().toLowerCase();
                    if (design_tiers.contains(s))
                        newList.add(reglement);
                    else if (tel_tier.contains(s))
                        newList.add(reglement);
                }

                // no adapter exists when there are no payments
                if (adapterListReglement != null)
                    adapterListReglement.setFilter(newList);
                // Returning true marks the text change as handled by this listener.
                return true;
            }
        });


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Reloads the full list the same way onCreate did.
        if (id == R.id.action_tous_reg) {
            DataBind();
            return true;
        } else if (id == R.id.action_calcul_montant) {
            // Its result (request and result code 2) comes back to onActivityResult.
            startActivityForResult(list_doc_vente, 2);
            return true;
        } else if (id == R.id.action_reg_imputer) {
            // The imputed and non-imputed filters build rows like DataBind, but give every row
            // icon_reg_cash and a label only for RGMID 1 or 2, leaving the label null for any
            // other value. A parse failure is printed and the row is still built.
            Cursor c = db.getListeRegImpute();
            c.moveToFirst();
            // The filtered list and its adapter replace the fields, so search works on what is
            // shown.
            arrayList = new ArrayList<ListReglement>();
            SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
            SimpleDateFormat format_date_out = new SimpleDateFormat("ddMMyyyy");
            for (int i = 0; i < c.getCount(); i++) {
                String mode_reg = null;
                Date date_create = null, date_reglement = null, date_echeance_reg = null;
                if (c.getInt(c.getColumnIndex("RGMID")) == 1)
                    mode_reg = getResources().getString(R.string.t_type_reg_espece);
                else if (c.getInt(c.getColumnIndex("RGMID")) == 2)
                    mode_reg = getResources().getString(R.string.t_type_reg_cheque);

                try {
                    date_create = format_date.parse(c.getString(c.getColumnIndex("DATECREATE")));
                    date_reglement = format_date.parse(c.getString(c.getColumnIndex("REGDATE")));
                    date_echeance_reg = format_date.parse(c.getString(c.getColumnIndex("REGDATEVERS")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                arrayList.add(new ListReglement(
                        c.getString(c.getColumnIndex("TIRSOCIETE")),
                        c.getString(c.getColumnIndex("TIRCODE")),
                        c.getString(c.getColumnIndex("REGNUM")),
                        format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANT")).replaceAll(",", "."))),
                        format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANTSOLDE")).replaceAll(",", "."))),
                        format_date_out.format(date_reglement),
                        format_date_out.format(date_create),
                        format_date_out.format(date_echeance_reg),
                        c.getString(c.getColumnIndex("_id")),
                        c.getString(c.getColumnIndex("REGID")),
                        mode_reg,
                        null, R.drawable.icon_reg_cash)
                );
                c.moveToNext();
            }
            adapterListReglement = new AdapterListReglement(this, arrayList, L_mode_reg);
            adapterListReglement.notifyDataSetChanged();
            recyc_list_reglement.setAdapter(adapterListReglement);
            return true;

        } else if (id == R.id.action_reg_non_imputer) {
            // Same construction as the imputed branch, over the rows from getListeRegNonImpute.
            Cursor c = db.getListeRegNonImpute();
            c.moveToFirst();
            arrayList = new ArrayList<ListReglement>();
            SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
            SimpleDateFormat format_date_out = new SimpleDateFormat("ddMMyyyy");
            for (int i = 0; i < c.getCount(); i++) {
                String mode_reg = null;
                Date date_create = null, date_reglement = null, date_echeance_reg = null;
                if (c.getInt(c.getColumnIndex("RGMID")) == 1)
                    mode_reg = getResources().getString(R.string.t_type_reg_espece);
                else if (c.getInt(c.getColumnIndex("RGMID")) == 2)
                    mode_reg = getResources().getString(R.string.t_type_reg_cheque);

                try {
                    date_create = format_date.parse(c.getString(c.getColumnIndex("DATECREATE")));
                    date_reglement = format_date.parse(c.getString(c.getColumnIndex("REGDATE")));
                    date_echeance_reg = format_date.parse(c.getString(c.getColumnIndex("REGDATEVERS")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                arrayList.add(new ListReglement(
                        c.getString(c.getColumnIndex("TIRSOCIETE")),
                        c.getString(c.getColumnIndex("TIRCODE")),
                        c.getString(c.getColumnIndex("REGNUM")),
                        format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANT")).replaceAll(",", "."))),
                        format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANTSOLDE")).replaceAll(",", "."))),
                        format_date_out.format(date_reglement),
                        format_date_out.format(date_create),
                        format_date_out.format(date_echeance_reg),
                        c.getString(c.getColumnIndex("_id")),
                        c.getString(c.getColumnIndex("REGID")),
                        mode_reg, null, R.drawable.icon_reg_cash)
                );
                c.moveToNext();
            }
            adapterListReglement = new AdapterListReglement(Reglement.this, arrayList, L_mode_reg);
            adapterListReglement.notifyDataSetChanged();
            recyc_list_reglement.setAdapter(adapterListReglement);
            return true;

        } else if (id == R.id.action_reg_espece) {
            // The cash and cheque filters ask the database only for rows with RGMID 1 or 2 and put
            // that one label and icon on every row; startManagingCursor ties the cursor's
            // lifecycle to this activity.
            Cursor c = db.recupererReglementByRGMID(1);
            c.moveToFirst();
            startManagingCursor(c);

            arrayList = new ArrayList<ListReglement>();
            SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
            SimpleDateFormat format_date_out = new SimpleDateFormat("ddMMyyyy");
            for (int i = 0; i < c.getCount(); i++) {
                Date date_create = null, date_reglement = null, date_echeance_reg = null;

                try {
                    date_create = format_date.parse(c.getString(c.getColumnIndex("DATECREATE")));
                    date_reglement = format_date.parse(c.getString(c.getColumnIndex("REGDATE")));
                    date_echeance_reg = format_date.parse(c.getString(c.getColumnIndex("REGDATEVERS")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                arrayList.add(new ListReglement(
                        c.getString(c.getColumnIndex("TIRSOCIETE")),
                        c.getString(c.getColumnIndex("TIRCODE")),
                        c.getString(c.getColumnIndex("REGNUM")),
                        format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANT")).replaceAll(",", "."))),
                        format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANTSOLDE")).replaceAll(",", "."))),
                        format_date_out.format(date_reglement),
                        format_date_out.format(date_create),
                        format_date_out.format(date_echeance_reg),
                        c.getString(c.getColumnIndex("_id")),
                        c.getString(c.getColumnIndex("REGID")),
                        getResources().getString(R.string.t_type_reg_espece),
                        null, R.drawable.icon_reg_cash)
                );
                c.moveToNext();
            }
            adapterListReglement = new AdapterListReglement(Reglement.this, arrayList, L_mode_reg);
            adapterListReglement.notifyDataSetChanged();
            recyc_list_reglement.setAdapter(adapterListReglement);
            return true;

        } else if (id == R.id.action_reg_cheque) {
            // Cheque rows get the cheque label and icon_reg_check.
            Cursor c = db.recupererReglementByRGMID(2);
            c.moveToFirst();
            startManagingCursor(c);

            arrayList = new ArrayList<ListReglement>();
            SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
            SimpleDateFormat format_date_out = new SimpleDateFormat("ddMMyyyy");
            for (int i = 0; i < c.getCount(); i++) {
                Date date_create = null, date_reglement = null, date_echeance_reg = null;

                try {
                    date_create = format_date.parse(c.getString(c.getColumnIndex("DATECREATE")));
                    date_reglement = format_date.parse(c.getString(c.getColumnIndex("REGDATE")));
                    date_echeance_reg = format_date.parse(c.getString(c.getColumnIndex("REGDATEVERS")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                arrayList.add(new ListReglement(
                        c.getString(c.getColumnIndex("TIRSOCIETE")),
                        c.getString(c.getColumnIndex("TIRCODE")),
                        c.getString(c.getColumnIndex("REGNUM")),
                        format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANT")).replaceAll(",", "."))),
                        format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANTSOLDE")).replaceAll(",", "."))),
                        format_date_out.format(date_reglement),
                        format_date_out.format(date_create),
                        format_date_out.format(date_echeance_reg),
                        c.getString(c.getColumnIndex("_id")),
                        c.getString(c.getColumnIndex("REGID")),
                        getResources().getString(R.string.t_type_reg_cheque), null, R.drawable.icon_reg_check));
                c.moveToNext();
            }
            adapterListReglement = new AdapterListReglement(Reglement.this, arrayList, L_mode_reg);
            adapterListReglement.notifyDataSetChanged();
            recyc_list_reglement.setAdapter(adapterListReglement);
            return true;

        }

        // Items not handled above, including Home, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every drawer item only closes the drawer; returning true shows the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Closes the database opened in onCreate once the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    /**
     * Information dialog with the test_client_reglement message, built like the other alerts.
     */
    public void Alert_Test_client() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.Information));
        dialog.setIcon(R.drawable.ic_error_black); //icone de warning

        dialog.setMessage(getResources().getString(R.string.test_client_reglement)); // message
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();
    }


    /**
     * Information dialog with the test_mnt_a_regler message.
     */
    public void Alert_Test_Montant() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.Information));
        dialog.setIcon(R.drawable.ic_error_black); //icone de warning

        dialog.setMessage(getResources().getString(R.string.test_mnt_a_regler)); // message
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();
    }


    /**
     * Shows the given text as the message instead of a string resource.
     */
    public void Alert_Error(String error) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.Information));
        dialog.setIcon(R.drawable.ic_error_black); //icone de warning

        dialog.setMessage(error); // message
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();
    }

    /**
     * Masks screenLayout down to its size bits and counts LARGE or XLARGE as a tablet; a NORMAL or
     * SMALL screen gives false.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Reads TRNId from the first row of reccupererInfoTournee and returns 0 when the cursor is
     * empty.
     */
    public int TRNID() {
        Cursor infoTournee = db.reccupererInfoTournee();
        infoTournee.moveToFirst();

        int TRNId = 0;

        if (infoTournee.getCount() > 0)
            TRNId = infoTournee.getInt(infoTournee.getColumnIndex("TRNId"));

        return TRNId;
    }

    /**
     * Same lookup as TRNID, for the DOSID column, and also 0 on an empty cursor.
     */
    public int DOSID() {
        Cursor infoTournee = db.reccupererInfoTournee();
        infoTournee.moveToFirst();

        int DOSID = 0;

        if (infoTournee.getCount() > 0)
            DOSID = infoTournee.getInt(infoTournee.getColumnIndex("DOSID"));

        return DOSID;
    }

    /**
     * Builds a dialog listing third parties from recupererListTiersDevisVentes, with a live search
     * box, a cancel button, and a row click that moves on to Imputation_Reglement and ends this
     * activity.
     */
    public void alertListTiers(View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        final ListView list_tiers_reg_impute = (ListView) view.findViewById(R.id.list_tiers_reg_impute);

        final EditText edit_search_client = (EditText) view.findViewById(R.id.edit_search_client);
        final Button annuler = (Button) view.findViewById(R.id.annuler);
        Cursor c = db.recupererListTiersDevisVentes();
        startManagingCursor(c);

        AdapterListTiers adapter = new AdapterListTiers(this, c, db);
        list_tiers_reg_impute.setAdapter(adapter);
        dialog.setView(view);

        final AlertDialog ad = dialog.create();
        // Not cancelable, so back or a touch outside does not close it; only annuler or picking a
        // row does.
        ad.setCancelable(false);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Touch-mode focus is turned on for the search field once it is clicked.
        edit_search_client.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      edit_search_client.setFocusableInTouchMode(true);
                                                  }
                                              }
        );

        edit_search_client.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change runs recupererListTiersDevisVentesSearsh with the whole current text
                // and swaps in a new adapter over the new cursor.
                Cursor c = db.recupererListTiersDevisVentesSearsh(s.toString());
                c.moveToFirst();
                AdapterListTiers adapter = new AdapterListTiers(Reglement.this, c, db);
                list_tiers_reg_impute.setAdapter(adapter);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        list_tiers_reg_impute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent list_doc_reglement = new Intent(Reglement.this, Imputation_Reglement.class);

                // getChildAt takes an index among the visible rows, so the adapter position is
                // shifted by the first visible one: position 12 with row 10 first on screen reads
                // child 2.
                final TextView name_tiers_devis_vente = (TextView) list_tiers_reg_impute.getChildAt(position -
                        list_tiers_reg_impute.getFirstVisiblePosition()).findViewById(R.id.name_tiers_devis_vente);
                final TextView code_tiers_devis_vente = (TextView) list_tiers_reg_impute.getChildAt(position -
                        list_tiers_reg_impute.getFirstVisiblePosition()).findViewById(R.id.code_tiers_devis_vente);
                final TextView id_tiers_reglement = (TextView) list_tiers_reg_impute.getChildAt(position -
                        list_tiers_reg_impute.getFirstVisiblePosition()).findViewById(R.id.id_client);
                final TextView solde_client = (TextView) list_tiers_reg_impute.getChildAt(position -
                        list_tiers_reg_impute.getFirstVisiblePosition()).findViewById(R.id.solde_client);

                list_doc_reglement.putExtra("name_tiers_reglement", name_tiers_devis_vente.getText().toString());
                list_doc_reglement.putExtra("code_client_reglement", code_tiers_devis_vente.getText().toString());
                list_doc_reglement.putExtra("id_client_reglement", id_tiers_reglement.getText().toString());
                // bindView already turned ',' into '.', so Double.valueOf can parse the balance:
                // "85,25" shown as 85.25 is passed on as 85.250 under the #0.000 pattern.
                list_doc_reglement.putExtra("solde_client_reglement", format.format(Double.valueOf(solde_client.getText().toString())));
                // The next screen starts before this activity finishes, and the dialog is
                // dismissed so it is not left on the finishing activity.
                startActivity(list_doc_reglement);
                finish();
                ad.dismiss();
            }
        });


        // Cancel only closes the dialog and stays on the payment list.
        annuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad.show();
    }

    /**
     * Cursor-backed list of third parties for the dialog; newView inflates a row and bindView
     * fills its four text views from the current cursor row.
     */
    public class AdapterListTiers extends CursorAdapter {
        Context context;
        DBAdapter db;

        public AdapterListTiers(Context context, Cursor c, DBAdapter db) {
            super(context, c);
            this.context = context;
            this.db = db;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mInflater.inflate(R.layout.adapter_list_tiers_doc_devis_vente, parent, false);

            }
            // The row returned comes from CursorAdapter's getView, which moves the cursor to the
            // position and calls newView when convertView is null, then bindView.
            return super.getView(position, convertView, parent);

        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = mInflater.inflate(R.layout.adapter_list_tiers_doc_devis_vente, parent, false);
            return v;
        }

        /**
         * The id_client and solde_client values set here are read back as text by the dialog's row
         * click; TIRSOLDER has ',' swapped for '.' so that click can parse it with Double.valueOf.
         */
        @Override
        public void bindView(View view, Context context, final Cursor cursor) {

            final TextView name_tiers_devis_vente = (TextView) view.findViewById(R.id.name_tiers_devis_vente);
            final TextView code_tiers_devis_vente = (TextView) view.findViewById(R.id.code_tiers_devis_vente);
            final TextView id_client = (TextView) view.findViewById(R.id.id_client);
            final TextView solde_client = (TextView) view.findViewById(R.id.solde_client);

            name_tiers_devis_vente.setText(cursor.getString(cursor.getColumnIndex("TIRSOCIETE")));
            code_tiers_devis_vente.setText(cursor.getString(cursor.getColumnIndex("TIRCODE")));
            id_client.setText(cursor.getString(cursor.getColumnIndex("TIRID")));
            solde_client.setText(cursor.getString(cursor.getColumnIndex("TIRSOLDER")).replaceAll(",","."));

        }
    }
}
