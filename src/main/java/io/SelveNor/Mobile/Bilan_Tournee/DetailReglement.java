/*
 * Lists the tour's payments for one payment mode and shows their totals. onCreate opens the
 * database, takes the mode from the launching intent or from saved preferences, sets the title and
 * prepares a one-column RecyclerView. It then calls FillEnteteRapport for the header and BindDATA
 * for the list. BindDATA turns each cursor row into a ListReglement holding display-ready strings
 * and hands the list to AdapterListReglement, whose rows open ConsultationReglement with the
 * payment id on tap. The mode string is shared state: read in onCreate, used by BindDATA and
 * written back to preferences in onStop, while db stays open from onCreate until onDestroy.
 */
package io.SelveNor.Mobile.Bilan_Tournee;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.SelveNor.Mobile.CardView.GridSpacingItemDecoration;
import io.SelveNor.Mobile.ContentSpinner.ListContentSpinner;
import io.SelveNor.Mobile.ContentSpinner.SpinAdapter;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Reglement.ConsultationReglement;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DetailReglement extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; it is also handed to ListContentSpinner, so
     * every database access here goes through this one adapter between those two calls.
     */
    DBAdapter db;
    TextView tv_montant_pied , tv_solde_pied;
    /**
     * Refers to the same DecimalFormat object that Format.nf held when this class was loaded, so
     * the applyPattern call in onCreate changes the pattern for every other user of that object as
     * well.
     */
    static DecimalFormat format = ((DecimalFormat) Format.nf);
    /**
     * Payment mode as a numeric string such as "1" or "2"; it selects the title, filters the rows
     * and totals in BindDATA, and is persisted in onStop.
     */
    String id_mode_paiement;
    ListContentSpinner content_spinner;
    SpinAdapter L_mode_reg;
    LinearLayout layout_list_reglement, layout_aucun_reglement;
    RecyclerView recyc_list_reglement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_reglement);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // connexion à la base de données
        db = new DBAdapter(this);
        db.open();

        // List mode_paiement spinner
        content_spinner = new ListContentSpinner(db);
        // Spinner adapter over the payment modes listed by ListContentSpinner; it is passed
        // unchanged to each AdapterListReglement that BindDATA builds.
        L_mode_reg = new SpinAdapter(this, -1, content_spinner.ListModeReglement());

        // Three decimals with at least one integer digit: 12.5 becomes 12.500 and 0.25 becomes
        // 0.250; every amount and total shown by BindDATA goes through this pattern.
        format.applyPattern("#0.000");

        Bundle extras_reg = getIntent().getExtras();

        SharedPreferences settingsColor = getSharedPreferences("detail_reglement", MODE_PRIVATE);

        // The mode comes from the intent when it has extras, otherwise from the "detail_reglement"
        // preferences, written in onStop. Whichever source
        // is used, the value must be a numeric string, because BindDATA passes it to
        // Integer.valueOf.
        if (extras_reg != null)
            id_mode_paiement = extras_reg.getString("id_mode_paiement");
        else
          id_mode_paiement = settingsColor.getString("shared_id_mode_paiement", id_mode_paiement);

        // Only modes "1" and "2" get a specific title; any other value leaves the action bar title
        // as it was.
        if (id_mode_paiement.equals("1"))
            getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_detail_especes));
        else if (id_mode_paiement.equals("2"))
            getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_detail_cheque));


        // Liste des réglements
        layout_list_reglement = (LinearLayout)findViewById(R.id.layout_list_reglement);
        layout_aucun_reglement = (LinearLayout)findViewById(R.id.layout_aucun_reglement);
        recyc_list_reglement = (RecyclerView) findViewById(R.id.recyc_list_reglement);

        tv_montant_pied = (TextView)findViewById(R.id.tv_montant_pied);
        tv_solde_pied = (TextView)findViewById(R.id.tv_solde_pied);

        Resources r = getResources();
        // Converts 0 dp to pixels, which is 0 on any screen density, so the decoration below adds
        // no spacing between items.
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, r.getDisplayMetrics()));
        // A grid with a single span lays items out as a vertical list; the decoration is given the
        // same span count of 1.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyc_list_reglement.setLayoutManager(mLayoutManager);
        recyc_list_reglement.addItemDecoration(new GridSpacingItemDecoration(1, px, true));
        recyc_list_reglement.setItemAnimator(new DefaultItemAnimator());

        // Header first, then the list; both read from db, which must already be open at this
        // point.
        FillEnteteRapport();
        BindDATA();

    }


    /**
     * Rebuilds the screen body for the current mode: footer totals, then either the empty-state
     * layout or a fresh adapter. Integer.valueOf throws NumberFormatException when
     * id_mode_paiement is not a numeric string.
     */
    public void BindDATA() {

        // récupérer les réglement
        Cursor c = db.recupererReglementTourneeByRGMID( Integer.valueOf(id_mode_paiement) );
        // Positions on the first row; the loop below reads exactly getCount() rows by advancing
        // once at the end of each pass.
        c.moveToFirst();

        // Totaux en pied de liste
        tv_montant_pied.setText(format.format(db.getTotalMntRaglement(Integer.valueOf(id_mode_paiement))) + " DT");
        tv_solde_pied.setText(format.format(db.getTotalSoldeRaglement(Integer.valueOf(id_mode_paiement))) + " DT");

        // No row for this mode hides the list and shows the empty-state layout; the totals above
        // are set in both cases.
        if (c.getCount() == 0) {
            layout_list_reglement.setVisibility(View.GONE);
            layout_aucun_reglement.setVisibility(View.VISIBLE);
        } else {
           layout_list_reglement.setVisibility(View.VISIBLE);
           layout_aucun_reglement.setVisibility(View.GONE);

            ArrayList<ListReglement> arrayList = new ArrayList<>();
            // Stored timestamps are a date, a literal space, then a time with milliseconds; the
            // output pattern drops the time and all separators, giving eight digits in day, month,
            // year order.
            SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
            SimpleDateFormat format_date_out = new SimpleDateFormat("ddMMyyyy");

            for (int i = 0; i < c.getCount(); i++) {
                Date date_echeance_reg = null;
                Date date_create, date_reglement;

                // All three timestamps are parsed in one try block; a ParseException on any of
                // them skips the remaining parses and clears the creation and payment dates.
                try {
                    date_create = format_date.parse(c.getString(c.getColumnIndex("DATECREATE")));
                    date_reglement = format_date.parse(c.getString(c.getColumnIndex("REGDATE")));
                    date_echeance_reg= format_date.parse(c.getString(c.getColumnIndex("REGDATEVERS")));
                } catch (ParseException e) {
                    date_create = null;
                    date_reglement = null;
                }

                // RGMID picks the label and icon: 1 cash, 2 cheque, 3 credit, and any other value
                // an empty label with the cash icon. The four branches otherwise build the item
                // from the same columns in the same order.
                int id_reg = c.getInt(c.getColumnIndex("RGMID"));

                if (id_reg == 1) {
                    // Amounts are stored as text and may use a comma as decimal separator, so
                    // "12,5" is rewritten to "12.5", parsed to 12.5 and formatted as 12.500.
                    // Arguments follow the constructor order: payment date, creation date, due
                    // date, then the _id and REGID columns, with null for title_type_reg.
                    arrayList.add(new ListReglement(c.getString(c.getColumnIndex("TIRSOCIETE")),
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
                            null, R.drawable.icon_reg_cash));
                } else if (id_reg == 2) {
                    arrayList.add(new ListReglement(c.getString(c.getColumnIndex("TIRSOCIETE")),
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
                            null, R.drawable.icon_reg_check));
                } else if (id_reg == 3) {
                    arrayList.add(new ListReglement(c.getString(c.getColumnIndex("TIRSOCIETE")),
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
                            null, R.drawable.icon_reg_credit));
                } else {
                    arrayList.add(new ListReglement(c.getString(c.getColumnIndex("TIRSOCIETE")),
                            c.getString(c.getColumnIndex("TIRCODE")),
                            c.getString(c.getColumnIndex("REGNUM")),
                            format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANT")).replaceAll(",", "."))),
                            format.format(Double.valueOf(c.getString(c.getColumnIndex("REGMONTANTSOLDE")).replaceAll(",", "."))),
                            format_date_out.format(date_reglement),
                            format_date_out.format(date_create),
                            format_date_out.format(date_echeance_reg),
                            c.getString(c.getColumnIndex("_id")),
                            c.getString(c.getColumnIndex("REGID")),
                            "", null, R.drawable.icon_reg_cash));

                }
                // Advancing only after the item is built keeps the index i and the cursor position
                // in step.
                c.moveToNext();
            }

            // A new adapter is built on every call, so calling BindDATA again replaces the rows
            // instead of appending to them.
            AdapterListReglement adapterListReglement = new AdapterListReglement(DetailReglement.this, arrayList, L_mode_reg );
            adapterListReglement.notifyDataSetChanged();
            recyc_list_reglement.setAdapter(adapterListReglement);
        }
        // Reached on both the empty and the filled path, after every row has been copied into
        // plain strings.
        c.close();

    }

    /**
     * Row model for the list; every value except the icon is an already formatted string, so the
     * adapter only copies them into views. As an inner class, each instance keeps a reference to
     * the enclosing activity.
     */
    public class ListReglement {
        String societe, code_tiers, reference_reg, montant_reg, solde_reg, date_reg, date_creation, id_reference, reg_id, type_reg, title_type_reg, date_echeance_reg;
        int icon;

        /**
         * The date parameters come in the order payment, creation, due, which differs from the
         * field declaration order; assignments are by name, so callers must follow this parameter
         * order.
         */
        public ListReglement(String societe, String code_tiers, String reference_reg, String montant_reg, String solde_reg, String date_reg, String date_creation, String date_echeance_reg, String id_reference, String reg_id, String type_reg, String title_type_reg, int icon) {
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
     * Binds ListReglement items to rows inflated from adapter_list_reglement; it works on the list
     * passed in until setFilter swaps it for a copy.
     */
    public class AdapterListReglement extends RecyclerView.Adapter<AdapterListReglement.MyViewHolder> {
        Activity context;
        private ArrayList<ListReglement> artList;
        SpinAdapter L_mode_reg;

        public AdapterListReglement(Activity mContext, ArrayList<ListReglement> artList, SpinAdapter L_mode_reg) {
            this.context = mContext;
            this.artList = artList;
            this.L_mode_reg = L_mode_reg;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_list_reglement, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Get the data model based on position
            final ListReglement art_view = artList.get(position);

            // Each view receives the matching preformatted string; the icon is the drawable
            // resource id chosen in BindDATA.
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

            // Consultation réglement
            holder.relativeLayout_list_reglement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The payment id is read back from the reg_id view, trimmed, and passed as the
                    // "IDREG" extra; this relies on reg_id having been set above for this same
                    // position.
                    Intent Consulta_Reglement = new Intent(context, ConsultationReglement.class);
                    Consulta_Reglement.putExtra("IDREG", holder.reg_id.getText().toString().trim());
                    startActivity(Consulta_Reglement);

                }
            });

            // The holder is marked not recyclable, so RecyclerView does not reuse it for another
            // position and inflates new holders instead.
            holder.setIsRecyclable(false);
        }

        /**
         * Replaces the shown list with a copy of newList, so later changes to newList do not
         * affect the adapter, then redraws all rows; an empty newList empties the list.
         */
        public void setFilter(ArrayList<ListReglement> newList) {
            // add new list
            artList = new ArrayList<ListReglement>();
            artList.addAll(newList);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return artList.size();
        }

        /**
         * Looks up every row view once, when the holder is created, so onBindViewHolder only sets
         * values.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView adapter_societe_reg;
            public TextView adapter_code_client;
            public TextView code_reg;
            public TextView montant_reg;
            public TextView solde_reg;
            public TextView date_reglement;
            public TextView date_echeance_reg;
            public TextView date_create;
            public TextView id_reference;
            public TextView reg_id;
            public TextView type_reg;
            public ImageView icon_reglement;
            public TextView title_type_reg;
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
    }


    /**
     * Fills the report header from the first row of getEnteteRapport: each line is a localized
     * label, a space, then the salesperson, driver or truck column. The report line uses the
     * device's current date as dd/MM/yyyy, so day 5 of March gives 05/03 followed by the
     * four-digit year.
     */
    public void FillEnteteRapport() {
        Cursor c = db.getEnteteRapport();
        c.moveToFirst();

        TextView commerciale_bilan_tour = (TextView) findViewById(R.id.commerciale_bilan_tour);
        TextView chauffeur_bilan_tour = (TextView) findViewById(R.id.chauffeur_bilan_tour);
        TextView camion_bilan_tour = (TextView) findViewById(R.id.camion_bilan_tour);
        TextView rapport_bilan_tour = (TextView) findViewById(R.id.rapport_bilan_tour);

        commerciale_bilan_tour.setText(getResources().getString(R.string.commercial_detail_bilan_tour) + " " +
                c.getString(c.getColumnIndex("TRNLIVRNOM")));
        chauffeur_bilan_tour.setText(getResources().getString(R.string.chauffeur_detail_bilan_tour) + " " +
                c.getString(c.getColumnIndex("TRNCHAUFNOM")));
        camion_bilan_tour.setText(getResources().getString(R.string.camion_detail_bilan_tour) + " " +
                c.getString(c.getColumnIndex("CAMINTITULE")));
        // The cursor is closed once the three columns are read; the date line needs no database
        // access.
        c.close();

        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String date = df.format(Calendar.getInstance().getTime());
        rapport_bilan_tour.setText(getResources().getString(R.string.rapport_detail_bilan_tour) + " " + date);
    }

    /**
     * onStart, onResume and onPause only delegate to the superclass.
     */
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
        // commit writes synchronously, so the mode is stored before the activity goes further;
        // onCreate reads it back from the same file and key when the activity is started without
        // extras.
        getSharedPreferences("detail_reglement", MODE_PRIVATE).edit().putString("shared_id_mode_paiement", id_mode_paiement).commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreate; no code here queries db after this point.
        db.close();

    }

}
