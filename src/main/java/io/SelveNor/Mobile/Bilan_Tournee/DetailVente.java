/*
 * Builds a sales-detail report screen for a delivery tour: a header with the commercial, driver
 * and truck names plus today's date, then a table with one row per sales document, its tax and
 * total amounts, and a footer of sums. onCreate opens the database and fixes the screen
 * orientation. onStart fills the header and rebuilds the table each time the activity becomes
 * visible. onDestroy closes the database. minHeight, textSize and imageSize pick tablet or phone
 * sizes from isTablet, and every row and cell built here uses them.
 */
package io.SelveNor.Mobile.Bilan_Tournee;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DetailVente extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; every query in onStart, fillTable and
     * FillEnteteRapport runs while it is open.
     */
    DBAdapter db;

    TableLayout tablelayout;
    /**
     * The cast does not copy, so this static field refers to the same object as Format.nf, and the
     * applyPattern call in onCreate changes that shared object's pattern.
     */
    static  DecimalFormat format = (DecimalFormat) Format.nf;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_vente);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_detail_vente));

        // "#0.000" always gives three decimals and at least one integer digit, so 12.5 prints as
        // 12.500 and 0.25 as 0.250; the amounts and sums in fillTable rely on this pattern.
        format.applyPattern("#0.000");
        db = new DBAdapter(this);
        db.open();

        tablelayout = (TableLayout) findViewById(R.id.tablelayout);

        // Large and xlarge screens are locked to landscape, all others to portrait, matching the
        // tablet sizes chosen in minHeight, textSize and imageSize.
        if (isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so returning to this activity re-reads the
        // header and the table from the database.
        FillEnteteRapport();
        fillTable();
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

    public void fillTable() {
        // Without this, each later onStart would append a second header, body and footer under the
        // old ones.
        tablelayout.removeAllViews();
        Cursor detailVente = db.detailVenteBilanTour();
        // Positions the cursor on its first row before the loop reads it; with no rows, the else
        // branch is taken instead.
        detailVente.moveToFirst();

        if (detailVente.getCount() > 0) {

            TableRow trT = new TableRow(this);
            // One params object with weight 0.2 is shared by all five header cells, so each column
            // gets an equal fifth of the spare width.
            TableRow.LayoutParams layoutParamsT = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.MATCH_PARENT);
            layoutParamsT.weight = 0.2f;

            trT.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            // Header, body and footer rows all get the same tablet or phone minimum height from
            // minHeight.
            trT.setMinimumHeight(minHeight());
            trT.setGravity(Gravity.CENTER);
            trT.setBackgroundResource(R.drawable.bg_table_rapport_vente);

            TextView noBLT = new TextView(this);
            TextView clientT = new TextView(this);
            TextView statutT = new TextView(this);
            TextView taxeT = new TextView(this);
            TextView totalT = new TextView(this);

            noBLT.setLayoutParams(layoutParamsT);
            noBLT.setGravity(Gravity.CENTER);
            noBLT.setText(getResources().getString(R.string.table_row_no_bl));
            noBLT.setTextColor(getResources().getColor(R.color.bg_ent_table_white));
            noBLT.setTypeface(Typeface.DEFAULT_BOLD);
            noBLT.setTextSize(textSize());

            clientT.setLayoutParams(layoutParamsT);
            clientT.setGravity(Gravity.CENTER);
            clientT.setText(getResources().getString(R.string.table_row_client));
            clientT.setTextColor(getResources().getColor(R.color.bg_ent_table_white));
            clientT.setTypeface(Typeface.DEFAULT_BOLD);
            clientT.setTextSize(textSize());

            statutT.setLayoutParams(layoutParamsT);
            statutT.setGravity(Gravity.CENTER);
            statutT.setText(getResources().getString(R.string.table_row_statut));
            statutT.setTextColor(getResources().getColor(R.color.bg_ent_table_white));
            statutT.setTypeface(Typeface.DEFAULT_BOLD);
            statutT.setTextSize(textSize());

            taxeT.setLayoutParams(layoutParamsT);
            taxeT.setGravity(Gravity.CENTER);
            taxeT.setText(getResources().getString(R.string.table_row_taxe));
            taxeT.setTextColor(getResources().getColor(R.color.bg_ent_table_white));
            taxeT.setTypeface(Typeface.DEFAULT_BOLD);
            taxeT.setTextSize(textSize());

            totalT.setLayoutParams(layoutParamsT);
            totalT.setGravity(Gravity.CENTER);
            totalT.setText(getResources().getString(R.string.table_row_total));
            totalT.setTextColor(getResources().getColor(R.color.bg_ent_table_white));
            totalT.setTypeface(Typeface.DEFAULT_BOLD);
            totalT.setTextSize(textSize());

            trT.addView(noBLT);
            trT.addView(clientT);
            trT.addView(statutT);
            trT.addView(taxeT);
            trT.addView(totalT);

            tablelayout.addView(trT);

            // Each pass reads the cursor's current row, then moveToNext at the end moves it
            // forward, so the row count from getCount bounds the loop.
            for (int i = 0; i < detailVente.getCount(); i++) {
                TableRow tr_corps = new TableRow(this);

                tr_corps.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                tr_corps.setMinimumHeight(minHeight());
                tr_corps.setGravity(Gravity.CENTER);
                tr_corps.setBackgroundResource(R.drawable.bg_item_table_rapport_vente);

                TextView noBL= new TextView(this);
                TextView client = new TextView(this);
                TextView statut = new TextView(this);
                TextView taxe = new TextView(this);
                TextView total = new TextView(this);

                // A fresh params object per body row, shared by its five cells, again splits the
                // width in equal fifths.
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 0.2f;

                noBL.setLayoutParams(layoutParams);
                noBL.setGravity(Gravity.CENTER);
                noBL.setText(detailVente.getString(detailVente.getColumnIndex("DOCNUM")));
                noBL.setPadding(4, 4, 4, 4);
                noBL.setTextSize(textSize());
                noBL.setTextColor(Color.BLACK);

                client.setLayoutParams(layoutParams);
                client.setGravity(Gravity.CENTER);
                // The DOCREF column is what fills the cell under the client header.
                client.setText(detailVente.getString(detailVente.getColumnIndex("DOCREF")));
                client.setPadding(4, 4, 4, 4);
                client.setTextSize(textSize());
                client.setTextColor(Color.BLACK);

                statut.setLayoutParams(layoutParams);
                statut.setGravity(Gravity.CENTER);
                statut.setText(detailVente.getString(detailVente.getColumnIndex("STATUT")));
                statut.setPadding(4, 4, 4, 4);
                statut.setTextSize(textSize());
                statut.setTextColor(Color.BLACK);

                taxe.setLayoutParams(layoutParams);
                taxe.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                // The amount is stored as text; commas become dots so Double.valueOf can parse it,
                // e.g. "12,5" → 12.5 → "12.500 DT". Text it cannot parse throws
                // NumberFormatException, which is not caught here.
                taxe.setText(format.format(Double.valueOf(detailVente.getString(detailVente.getColumnIndex("DOCMNTTVA")).replaceAll(",", ".")))+" DT");
                taxe.setPadding(4, 4, 4, 4);
                // Keeps each amount on a single line so narrow columns do not wrap the number and
                // its currency suffix.
                taxe.setLines(1);
                taxe.setTextSize(textSize());
                taxe.setTextColor(Color.BLACK);

                total.setLayoutParams(layoutParams);
                total.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                // Same comma-to-dot parsing and three-decimal formatting as the tax cell, applied
                // to the DOCMNTTTC column.
                total.setText(format.format(Double.valueOf(detailVente.getString(detailVente.getColumnIndex("DOCMNTTTC")).replaceAll(",", "."))) + " DT");
                total.setLines(1);
                total.setPadding(4, 4, 4, 4);
                total.setTextSize(textSize());
                total.setTextColor(Color.BLACK);

                tr_corps.addView(noBL);
                tr_corps.addView(client);
                tr_corps.addView(statut);
                tr_corps.addView(taxe);
                tr_corps.addView(total);

                tablelayout.addView(tr_corps);
                detailVente.moveToNext();
            }

            // The footer leaves the first two cells empty so the "Total" label lands under the
            // status column and the sums under the tax and total columns.
            TableRow tr_pieds = new TableRow(this);

            tr_pieds.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            tr_pieds.setMinimumHeight(minHeight());
            tr_pieds.setGravity(Gravity.CENTER);

            TextView noBL= new TextView(this);
            TextView client = new TextView(this);
            TextView statut = new TextView(this);
            TextView taxe = new TextView(this);
            TextView total = new TextView(this);

            // Unlike the header and body cells, footer cells use MATCH_PARENT width; the 0.2
            // weight still spreads them over five columns.
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 0.2f;

            noBL.setLayoutParams(layoutParams);
            noBL.setGravity(Gravity.CENTER);
            noBL.setText("");
            noBL.setPadding(4,4,4,4);
            noBL.setTextSize(textSize());
            noBL.setTextColor(Color.BLACK);

            client.setLayoutParams(layoutParams);
            client.setGravity(Gravity.CENTER);
            client.setText("");
            client.setPadding(4,4,4,4);
            client.setTextSize(textSize());
            client.setTextColor(Color.BLACK);

            statut.setLayoutParams(layoutParams);
            statut.setGravity(Gravity.CENTER);
            statut.setText("Total  ");
            statut.setPadding(4,4,4,4);
            statut.setTextSize(textSize());
            statut.setTextColor(Color.WHITE);
            statut.setTypeface(Typeface.DEFAULT_BOLD);
            statut.setBackgroundResource(R.drawable.bg_table_rapport_pied);

            taxe.setLayoutParams(layoutParams);
            taxe.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // The sums come from separate database queries, not from adding up the cursor rows
            // above, so they depend on those queries matching the same documents.
            taxe.setText(format.format(db.getSumTaxeDetailVente())+" DT");
            taxe.setPadding(4,4,4,4);
            taxe.setLines(1);
            taxe.setTextSize(textSize());
            taxe.setTextColor(Color.WHITE);
            taxe.setTypeface(Typeface.DEFAULT_BOLD);
            taxe.setBackgroundResource(R.drawable.bg_table_rapport_pied);

            total.setLayoutParams(layoutParams);
            total.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            total.setText(format.format(db.getSumTTCDetailVente())+" DT");
            total.setLines(1);
            total.setPadding(4,4,4,4);
            total.setTextSize(textSize());
            total.setTextColor(Color.WHITE);
            total.setTypeface(Typeface.DEFAULT_BOLD);
            total.setBackgroundResource(R.drawable.bg_table_rapport_pied);

            tr_pieds.addView(noBL);
            tr_pieds.addView(client);
            tr_pieds.addView(statut);
            tr_pieds.addView(taxe);
            tr_pieds.addView(total);

            tablelayout.addView(tr_pieds);

        } else {

            // Empty state: a single row holding an icon and a message instead of the header, body
            // and footer.
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            tr.setMinimumHeight(minHeight());
            tr.setGravity(Gravity.CENTER);

            LinearLayout layout = new LinearLayout(this);
            TableRow.LayoutParams ll = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
            ll.setMargins(0, 10, 0, 10);
            layout.setLayoutParams(ll);
            layout.setMinimumHeight(minHeight());
            layout.setGravity(Gravity.CENTER);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            ImageView icon = new ImageView(this);
            // The icon is 52 or 42 raw pixels square, since imageSize does no density conversion.
            icon.setLayoutParams(new TableRow.LayoutParams(imageSize(), imageSize()));
            icon.setBackgroundResource(R.drawable.file_his_doc_vente);
            icon.setPadding(6, 6, 6, 6);

            TextView notdoc = new TextView(this);
            TableRow.LayoutParams tvlayout = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
            tvlayout.setMargins(8, 0, 0, 0);
            notdoc.setLayoutParams(tvlayout);
            notdoc.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            notdoc.setText(getResources().getString(R.string.aucune_doc_vente));
            notdoc.setTextSize(textSize());
            notdoc.setMinimumHeight(minHeight());

            layout.addView(icon);
            layout.addView(notdoc);

            tr.addView(layout);
            tablelayout.addView(tr);
        }
        // Closed after either branch, once all rows have been read into views.
        detailVente.close();
    }

    public static boolean isTablet(Context context) {
        // Both large and xlarge screens count as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        // Each call masks the current configuration's screenLayout, so small and normal screens
        // count as phones.
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Converts a dp height to pixels for the current display density, e.g. 55 dp at density 2.0
     * gives 110 px; the int cast truncates any fraction.
     */
    public int minHeight() {
        int size;
        if (isTablet(this)) {
            size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        } else {
            size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
        }
        return size;
    }

    /**
     * Passed to setTextSize(float), whose default unit is sp, so 18 or 16 scales with the user's
     * font setting.
     */
    public int textSize() {
        int size;
        if (isTablet(this)) {
            size = 18;
        } else {
            size = 16;
        }
        return size;
    }

    /**
     * Returned as a plain number and used directly as pixels in the layout params, unlike
     * minHeight.
     */
    public int imageSize() {
        int size;
        if (isTablet(this)) {
            size = 52;
        } else {
            size = 42;
        }
        return size;
    }

    /**
     * Reads only the first row of the header cursor; the getString calls need it to hold at least
     * one row.
     */
    public void FillEnteteRapport() {
        Cursor c = db.getEnteteRapport();
        c.moveToFirst();

        TextView commerciale_bilan_tour = (TextView) findViewById(R.id.commerciale_bilan_tour);
        TextView chauffeur_bilan_tour = (TextView) findViewById(R.id.chauffeur_bilan_tour);
        TextView camion_bilan_tour = (TextView) findViewById(R.id.camion_bilan_tour);
        TextView rapport_bilan_tour = (TextView) findViewById(R.id.rapport_bilan_tour);

        // Each header line is a localized label, a space, then the column value, e.g. label plus
        // TRNLIVRNOM for the commercial.
        commerciale_bilan_tour.setText(getResources().getString(R.string.commercial_detail_bilan_tour) + " " + c.getString(c.getColumnIndex("TRNLIVRNOM")));
        chauffeur_bilan_tour.setText(getResources().getString(R.string.chauffeur_detail_bilan_tour) + " " + c.getString(c.getColumnIndex("TRNCHAUFNOM")));
        camion_bilan_tour.setText(getResources().getString(R.string.camion_detail_bilan_tour) + " " + c.getString(c.getColumnIndex("CAMINTITULE")));
        // Closed before the date step, since no further cursor reads follow.
        c.close();

        // Formats the device's current date with day and month padded to two digits and a
        // four-digit year; it is the date the report is viewed, not one read from the database.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String date = df.format(Calendar.getInstance().getTime());

        rapport_bilan_tour.setText(getResources().getString(R.string.rapport_detail_bilan_tour) + " " + date);
    }
}
