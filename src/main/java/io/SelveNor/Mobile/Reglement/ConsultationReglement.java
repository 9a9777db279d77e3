/*
 * Shows one payment's header details and the list of its due-date lines, read from the local
 * database. The payment id comes from the launching intent's "IDREG" extra or, when there are no
 * extras, from the "shared_id_reg" preference that onStop saves. onCreate opens the DBAdapter and
 * binds views. onStart reads the payment and its mode, fills the header and then calls BindData
 * for the lines. onDestroy closes the database. Amounts use the Format.nf object set to three
 * decimals.
 */
package io.SelveNor.Mobile.Reglement;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConsultationReglement extends AppCompatActivity {

    /**
     * The list and this placeholder are shown in turn by BindData, depending on whether the
     * payment has any lines.
     */
    ListView list_doc_reglement;
    FrameLayout framelayout_not_doc_found;

    DBAdapter db;

    TextView name_tiers_reglement,no_reglement,reference_reglement,date_reglement,mode_reglement,montant_reg,solde_reg,etat_reg;

    /**
     * Parsed with Integer.valueOf in onStart and BindData, so it must hold a numeric id by the
     * time onStart runs.
     */
    String IDREG;

    /**
     * This is a cast, not a copy, so applyPattern below changes the same Format.nf object every
     * other user of it holds.
     */
    DecimalFormat format = (DecimalFormat) Format.nf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_reglement);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        db = new DBAdapter(this);
        db.open();

        // Three fixed decimals, so 12.5 becomes "12.500" and 0 becomes "0.000".
        format.applyPattern("#0.000");

        // Extras take precedence. Without them, the id saved by onStop is used, and the fallback
        // default is the still-null field.
        Bundle extra = getIntent().getExtras();
        SharedPreferences settings = getSharedPreferences("consultation_reglement",Context.MODE_PRIVATE);
        if (extra != null) {
            IDREG = extra.getString("IDREG");

        } else {

            IDREG = settings.getString("shared_id_reg",IDREG);

        }

        list_doc_reglement = (ListView) findViewById(R.id.list_doc_reglement);
        framelayout_not_doc_found = (FrameLayout) findViewById(R.id.framelayout_not_doc_found);
        name_tiers_reglement = (TextView) findViewById(R.id.name_tiers_reglement);
        no_reglement = (TextView) findViewById(R.id.no_reglement);
        reference_reglement = (TextView) findViewById(R.id.reference_reglement);
        date_reglement = (TextView) findViewById(R.id.date_reglement);
        mode_reglement = (TextView) findViewById(R.id.mode_reglement);
        montant_reg = (TextView) findViewById(R.id.montant_reg);
        solde_reg = (TextView) findViewById(R.id.solde_reg);
        etat_reg = (TextView) findViewById(R.id.etat_reg);




    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the first row is read. moveToFirst assumes the query returned a row for this id.
        Cursor info_reg = db.recupererReglementByREGID(Integer.valueOf(IDREG));
        info_reg.moveToFirst();
        // The payment's RGMID column selects the mode row whose RGMINTITULE is shown as its label.
        Cursor modeReg = db.ModeReglement(info_reg.getInt(info_reg.getColumnIndex("RGMID")));
        modeReg.moveToFirst();

        // The stored timestamp pattern is parsed below and redisplayed as day, month and year with
        // no separators, then hours and minutes.
        SimpleDateFormat format_date_out = new SimpleDateFormat("ddMMyyyy' 'HH:mm");
        SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");

        // Stays null if the stored text does not match the parse pattern.
        Date date_reg = null;
        try {
            date_reg = format_date.parse(info_reg.getString(info_reg.getColumnIndex("REGDATE")));
        } catch (ParseException e) {

        }
        /*  Info réglement  */
        name_tiers_reglement.setText(info_reg.getString(info_reg.getColumnIndex("TIRSOCIETE")));
        no_reglement.setText(info_reg.getString(info_reg.getColumnIndex("REGNUM")));
        reference_reglement.setText(info_reg.getString(info_reg.getColumnIndex("REGREF")));
        date_reglement.setText(format_date_out.format(date_reg));
        mode_reglement.setText(modeReg.getString(modeReg.getColumnIndex("RGMINTITULE")));
        montant_reg.setText(format.format(info_reg.getDouble(info_reg.getColumnIndex("REGMONTANT"))));
        solde_reg.setText(format.format(info_reg.getDouble(info_reg.getColumnIndex("REGMONTANTSOLDE"))));

        // The exact zero comparison picks the label. A remaining balance of 0 shows the imputed
        // string, and any other value, even 0.0001, shows the not-imputed one.
        if(info_reg.getDouble(info_reg.getColumnIndex("REGMONTANTSOLDE")) == 0) {

            etat_reg.setText(getResources().getString(R.string.etat_reg_impute));

        } else {

            etat_reg.setText(getResources().getString(R.string.etat_reg_non_impute));

        }


        // The values have already been copied into the TextViews, so both cursors can be released
        // here.
        info_reg.close();
        modeReg.close();

        // Runs on every onStart, so the line list is requeried each time the screen becomes
        // visible.
        BindData();

    }

    /**
     * Detaches the previous adapter's cursor first; CursorAdapter.changeCursor(null) also closes
     * it. With no lines, the placeholder is shown and the fresh cursor is closed at once.
     * Otherwise a new adapter takes ownership of the cursor.
     */
    public void BindData() {

        Cursor c;

        if (list_doc_reglement.getAdapter() instanceof AdapterListDoc) {
            ((AdapterListDoc) list_doc_reglement.getAdapter()).changeCursor(null);
        }

        c = db.recupererListEchRegConsultation(Integer.valueOf(IDREG));

        if(c.getCount() == 0) {

            list_doc_reglement.setVisibility(View.GONE);
            framelayout_not_doc_found.setVisibility(View.VISIBLE);
            // No adapter takes this cursor, so it is closed here.
            c.close();

        } else {

            AdapterListDoc adapter = new AdapterListDoc(this,c,db);
            list_doc_reglement.setAdapter(adapter);

            framelayout_not_doc_found.setVisibility(View.GONE);

        }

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
        super.onStop();
        // Persists the current id so that a later onCreate without extras can reload the same
        // payment. commit writes synchronously.
        SharedPreferences settings = getSharedPreferences("consultation_reglement",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("shared_id_reg",IDREG);

        editor.commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the cursors opened in onStart and BindData are meant to be closed, since they
        // come from this connection.
        db.close();
    }

    /**
     * Maps each due-date line of the cursor to one row layout. CursorAdapter.getView calls newView
     * for a fresh row and bindView to fill it.
     */
    public class AdapterListDoc extends CursorAdapter {

        Context context;
        DBAdapter db;

        public AdapterListDoc(Context context, Cursor c, DBAdapter db) {
            super(context, c);
            this.context = context;
            this.db = db;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
            if(v == null) {

                LayoutInflater inflater = LayoutInflater.from(context);
                inflater.inflate(R.layout.adapter_list_echeances_reg_consultation,parent,false);

            }
            return super.getView(position, convertView, parent);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false because the ListView adds the returned row itself.
            return inflater.inflate(R.layout.adapter_list_echeances_reg_consultation,parent,false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            TextView numero_document_vente = (TextView) view.findViewById(R.id.numero_document_vente);
            TextView date_document_vente = (TextView) view.findViewById(R.id.date_document_vente);
            TextView montant_net_doc_vente = (TextView) view.findViewById(R.id.montant_net_doc_vente);
            TextView montant_payer_document_vente = (TextView) view.findViewById(R.id.montant_payer_document_vente);
            TextView montant_document_vente = (TextView) view.findViewById(R.id.montant_document_vente);
            TextView echid = (TextView) view.findViewById(R.id.echid);
            TextView dateecheance = (TextView) view.findViewById(R.id.dateecheance);

            numero_document_vente.setText(cursor.getString(cursor.getColumnIndex("DOCNUM")));
            date_document_vente.setText(cursor.getString(cursor.getColumnIndex("DATECREATE")));

            // Amount columns are read as text and may use a comma decimal separator. For example,
            // "1234,5" becomes "1234.5", which parses to 1234.5 and displays as "1234.500".
            montant_net_doc_vente.setText(format.format(Double.valueOf(cursor.getString(cursor.getColumnIndex("REGECHMONTANT")).replaceAll(",","."))));
            montant_payer_document_vente.setText(format.format(Double.valueOf(cursor.getString(cursor.getColumnIndex("REGECHMNTREGLE")).replaceAll(",","."))));
            montant_document_vente.setText(format.format(Double.valueOf(cursor.getString(cursor.getColumnIndex("REGECHMNTAREGLE")).replaceAll(",","."))));
            echid.setText(cursor.getString(cursor.getColumnIndex("ECHID")));
            dateecheance.setText(cursor.getString(cursor.getColumnIndex("ECHDATE")));


        }

    }
}
