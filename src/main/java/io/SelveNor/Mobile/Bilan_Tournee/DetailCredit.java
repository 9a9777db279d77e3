/*
 * Shows a report screen that lists credit documents read from the local database, with totals
 * above the list. onCreate opens a DBAdapter, sets up a one-column RecyclerView, fills the header
 * from the report row, and then calls BindData. BindData turns each cursor row into a ListCredit
 * of preformatted strings and hands the list to AdapterListCredit. When the cursor is empty, a
 * second layout replaces the list. The adapter opened in onCreate stays open for the whole life of
 * the activity and is closed in onDestroy.
 */
package io.SelveNor.Mobile.Bilan_Tournee;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.SelveNor.Mobile.CardView.GridSpacingItemDecoration;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DetailCredit extends AppCompatActivity {

    /**
     * Opened in onCreate before FillEnteteRapport and BindData, which both query it, and closed in
     * onDestroy, so neither method may be called outside that window.
     */
    DBAdapter db;

    LinearLayout layout_list_reglement, layout_aucun_reglement;
    RecyclerView recyc_list_credit;
    TextView tv_tot_montant, tv_tot_solde;

    /**
     * Holds the same object as Format.nf, cast to DecimalFormat, so the applyPattern call in
     * onCreate changes the pattern for every other code path that uses Format.nf too.
     */
    static DecimalFormat format = (DecimalFormat) Format.nf;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_credit);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_detail_credit));

        db = new DBAdapter(this);
        db.open();

        // With "#0.000" there is always at least one integer digit and exactly three decimals:
        // 12.5 prints as 12.500 and 0.25 as 0.250, using the format's own decimal separator.
        format.applyPattern("#0.000");

        layout_list_reglement = (LinearLayout) findViewById(R.id.layout_list_reglement);
        layout_aucun_reglement = (LinearLayout) findViewById(R.id.layout_aucun_reglement);
        recyc_list_credit = (RecyclerView) findViewById(R.id.recyc_list_credit);
        tv_tot_montant = (TextView) findViewById(R.id.tv_tot_montant);
        tv_tot_solde = (TextView) findViewById(R.id.tv_tot_solde);

        Resources r = getResources();

        // A span count of 1 makes the grid a plain single-column list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);

        recyc_list_credit.setLayoutManager(mLayoutManager);
        // The spacing passed is 0 dp converted to pixels, which rounds to 0.
        recyc_list_credit.addItemDecoration(new GridSpacingItemDecoration(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, r.getDisplayMetrics())), true));
        recyc_list_credit.setItemAnimator(new DefaultItemAnimator());

        // Both calls rely on db having been opened above; the header is filled from its own query
        // and does not depend on BindData.
        FillEnteteRapport();

        BindData();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    /**
     * The two totals come from separate DBAdapter calls rather than being summed from the cursor
     * rows, so they are set even when the list is empty.
     */
    public void BindData() {
        Cursor c = db.recupererListeEchCredit();
        // Places the cursor on the first row; the loop then reads the current row and advances
        // with moveToNext exactly getCount times.
        c.moveToFirst();

        tv_tot_montant.setText(format.format(db.getTotalMntcredit()) + " DT");
        tv_tot_solde.setText(format.format(db.getTotalSoldecredit()) + " DT");
        System.out.println("Count est : " + c.getCount());
        if (c.getCount() > 0) {
            layout_list_reglement.setVisibility(LinearLayout.VISIBLE);
            layout_aucun_reglement.setVisibility(LinearLayout.GONE);

            ArrayList<ListCredit> arrayList = new ArrayList<>();

            // Parses DATECREATE as date, a space, then time with milliseconds. Each row's date is
            // re-emitted as ddMMyyyy, with no separators.
            SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
            SimpleDateFormat format_date_out = new SimpleDateFormat("ddMMyyyy");
            Date date_echeance;

            for (int i = 0; i < c.getCount(); i++) {
                // Reset on every pass so that a row whose date fails to parse gets an empty date,
                // not the previous row's value.
                date_echeance=null;
                try {
                    // Any text that does not match the input pattern raises ParseException, which
                    // is swallowed here, leaving the date null.
                    date_echeance = format_date.parse(c.getString(c
                            .getColumnIndex("DATECREATE")));
                } catch (ParseException e) {
                }

                // Amounts are read as text and may use a comma decimal separator. replaceAll turns
                // "12,5" into "12.5" so Double.valueOf accepts it, and format then renders it as
                // 12.500. Column order here must match the ListCredit constructor: number,
                // customer, total, balance, date.
                arrayList.add(new ListCredit(c.getString(c
                        .getColumnIndex("DOCNUM")), c.getString(c
                        .getColumnIndex("TIRSOCIETE")), format.format(Double.valueOf(c.getString(c
                        .getColumnIndex("DOCMNTTTC")).replaceAll(",", "."))), format.format(Double.valueOf(c.getString(c
                        .getColumnIndex("DOCMNTAREGLER")).replaceAll(",", "."))),
                        date_echeance != null ? format_date_out.format(date_echeance) : ""));
                c.moveToNext();
            }

            // The adapter keeps a reference to arrayList itself rather than a copy.
            AdapterListCredit adapterListCredit = new AdapterListCredit(DetailCredit.this, arrayList);
            adapterListCredit.notifyDataSetChanged();

            recyc_list_credit.setAdapter(adapterListCredit);


        } else {
            layout_list_reglement.setVisibility(LinearLayout.GONE);
            layout_aucun_reglement.setVisibility(LinearLayout.VISIBLE);
        }
        // Closed in both branches, after every row has been copied into ListCredit objects, since
        // the adapter never reads the cursor.
        c.close();
    }

    /**
     * One credit row held as display-ready strings: the amounts are already formatted to three
     * decimals, and the date is ddMMyyyy or empty.
     */
    public class ListCredit {

        String no_bl;
        String client;
        String montant_ech;
        String solde_ech;
        String date_ech;

        public ListCredit(String no_bl, String client, String montant_ech, String solde_ech, String date_ech) {
            this.no_bl = no_bl;
            this.client = client;
            this.montant_ech = montant_ech;
            this.solde_ech = solde_ech;
            this.date_ech = date_ech;
        }

        public String getNo_bl() {
            return no_bl;
        }

        public void setNo_bl(String no_bl) {
            this.no_bl = no_bl;
        }

        public String getClient() {
            return client;
        }

        public void setClient(String client) {
            this.client = client;
        }

        public String getMontant_ech() {
            return montant_ech;
        }

        public void setMontant_ech(String montant_ech) {
            this.montant_ech = montant_ech;
        }

        public String getSolde_ech() {
            return solde_ech;
        }

        public void setSolde_ech(String solde_ech) {
            this.solde_ech = solde_ech;
        }

        public String getDate_ech() {
            return date_ech;
        }

        public void setDate_ech(String date_ech) {
            this.date_ech = date_ech;
        }
    }

    /**
     * Binds each ListCredit to one adapter_list_detail_credit item view, matching rows to views by
     * position in artList.
     */
    public class AdapterListCredit extends RecyclerView.Adapter<AdapterListCredit.MyViewHolder> {

        Activity context;
        private ArrayList<ListCredit> artList;

        public AdapterListCredit(Activity mContext,
                                     ArrayList<ListCredit> artList) {
            this.context = mContext;
            this.artList = artList;
        }

        @Override
        public AdapterListCredit.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                      int viewType) {
            // Passing false leaves attaching the view to the RecyclerView, which is what a
            // RecyclerView adapter expects.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list_detail_credit, parent, false);

            return new MyViewHolder(itemView);
        }

        /**
         * This method called when binds the data to the recycler view
         */

        @Override
        public void onBindViewHolder(final AdapterListCredit.MyViewHolder holder,
                                     final int position) {

            // The position always falls within artList, because getItemCount reports its size.
            ListCredit art_view = artList.get(position);

            // Binds all strings into specific text view
            holder.no_bl.setText(art_view.getNo_bl());
            holder.client.setText(art_view.getClient());
            holder.montant_ech.setText(art_view.getMontant_ech());
            holder.solde_ech.setText(art_view.getSolde_ech());
            holder.date_ech.setText(art_view.getDate_ech());
            // Marking the holder non-recyclable keeps it out of the recycled pool, so scrolling
            // creates new item views instead of reusing bound ones.
            holder.setIsRecyclable(false);

        }

        /**
         * Replaces the displayed list with a copy of the given one
         */

        public void setFilter(ArrayList<ListCredit> newList) {
            // Only the list is copied; its ListCredit elements are the same objects the caller
            // holds.
            artList = new ArrayList<ListCredit>();
            artList.addAll(newList);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {

            // Read from the current artList, so it follows any replacement made by setFilter.
            return artList.size();
        }

        // Initialize the views from XML Files

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView no_bl, client, montant_ech, solde_ech, date_ech;
            public RelativeLayout relativeLayout_list_ech;

            public MyViewHolder(View view) {
                super(view);

                no_bl = (TextView) view.findViewById(R.id.no_bl);
                client = (TextView) view.findViewById(R.id.client);
                montant_ech = (TextView) view.findViewById(R.id.montant_ech);
                solde_ech = (TextView) view.findViewById(R.id.solde_ech);
                date_ech = (TextView) view.findViewById(R.id.date_ech);

                relativeLayout_list_ech = (RelativeLayout) view.findViewById(R.id.relativeLayout_list_ech);

            }
        }
    }

    /**
     * Fills the header labels from the first row of db.getEnteteRapport, each prefixed with its
     * string resource. The report date is the device's current date, not a database value.
     */
    public void FillEnteteRapport(){

        Cursor c = db.getEnteteRapport();
        // Assumes the query returns at least one row; the getString calls below read that first
        // row.
        c.moveToFirst();

        TextView commerciale_bilan_tour = (TextView) findViewById(R.id.commerciale_bilan_tour);
        TextView chauffeur_bilan_tour = (TextView) findViewById(R.id.chauffeur_bilan_tour);
        TextView camion_bilan_tour = (TextView) findViewById(R.id.camion_bilan_tour);
        TextView rapport_bilan_tour = (TextView) findViewById(R.id.rapport_bilan_tour);

        commerciale_bilan_tour.setText(getResources().getString(R.string.commercial_detail_bilan_tour) + " " + c.getString(c.getColumnIndex("TRNLIVRNOM")));
        chauffeur_bilan_tour.setText(getResources().getString(R.string.chauffeur_detail_bilan_tour) + " " + c.getString(c.getColumnIndex("TRNCHAUFNOM")));
        camion_bilan_tour.setText(getResources().getString(R.string.camion_detail_bilan_tour) + " " + c.getString(c.getColumnIndex("CAMINTITULE")));
        // Closed as soon as the three column values are read, since the date line needs nothing
        // from the cursor.
        c.close();
        // The date is formatted in the device's default locale and time zone.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String date = df.format(Calendar.getInstance().getTime());
        rapport_bilan_tour.setText(getResources().getString(R.string.rapport_detail_bilan_tour) + " " + date);

    }

}
