/*
 * Shows a detail table of the article lines for one operation id, under a header with the
 * salesperson, driver and truck names and today's date. onCreate takes the operation id from the
 * launching intent, or else from the "fiche_client" preferences that onStop writes back. It then
 * sets the title, applies the number pattern and opens the database helper. Each onStart fills the
 * header through FillEnteteRapport and rebuilds the table through fillTable. fillTable queries the
 * lines for the id and builds a title row, one row per line and a totals row, or a single
 * not-found row when the query is empty. The sizing helpers switch row heights, icon size and text
 * size between large screens and phones.
 */
package io.SelveNor.Mobile.Bilan_Tournee;

import android.content.Context;
import android.content.SharedPreferences;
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
import io.SelveNor.Mobile.Setting.Setting;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The db helper lives from onCreate to onDestroy, and opid is set in onCreate before onStart or
 * onStop read it.
 */
public class DetailArticleVente extends AppCompatActivity {

    /**
     * The cast keeps the same object as Format.nf rather than a copy, so the pattern applied in
     * onCreate also changes that shared formatter; every unit price and total in the table goes
     * through it.
     */
    static DecimalFormat format = (DecimalFormat) Format.nf;
    DBAdapter db;
    /**
     * Operation id kept as a string. "2" and "3" pick the title and the per-row total column,
     * while the query and the footer sums are chosen by comparing it with Setting.OPID_RETOUR()
     * and Setting.OPID_GRATUIT().
     */
    String opid;
    TableLayout tablelayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_article_vente);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extra = getIntent().getExtras();
        SharedPreferences settings = getSharedPreferences(
                "fiche_client", Context.MODE_PRIVATE);
        // An intent extra takes priority; without extras the id saved by onStop is read back, with
        // the field's current value (still null at this point) as the default.
        if (extra != null) {
            opid = extra.getString("OPID");
        } else {
            opid = settings.getString("shared_OPID", opid);
        }


        // Any id other than "2" or "3" keeps the default action bar title.
        if (opid.equals("2")) {
            getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_detail_retour));
        } else if (opid.equals("3")) {
            getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_detail_gratuite));
        }

        // The pattern gives at least one integer digit and exactly three decimals, e.g. 12.5 is
        // shown as "12.500" and 0.25 as "0.250".
        format.applyPattern("#0.000");


        // Opened once here and closed in onDestroy; fillTable and FillEnteteRapport both query
        // through this open helper.
        db = new DBAdapter(this);
        db.open();
        tablelayout = (TableLayout) findViewById(R.id.tablelayout);

        // Large and xlarge screens are locked to landscape and all others to portrait, matching
        // the sizes chosen by minHeight, imageSize and textSize.
        if (isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs each time the activity becomes visible, so the header date and the table are
        // rebuilt from current database data. fillTable clears its old rows first, so nothing is
        // duplicated.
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
        // Saving opid lets a later launch without extras reach the else branch in onCreate and
        // show the same operation; commit writes synchronously before onStop returns.
        SharedPreferences settings = getSharedPreferences(
                "fiche_client", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_OPID", opid);
        editor.commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    public void fillTable() {
        // A Setting is built from this activity and the open db before Setting.OPID_RETOUR() and
        // Setting.OPID_GRATUIT() are read below; the instance itself is not kept.
        new Setting(this, db);
        // Clearing first makes repeated calls from onStart replace the table instead of appending
        // a second copy.
        tablelayout.removeAllViews();
        Cursor detailVente = null;

        // The return id uses its own query, while the free-goods id uses detailArtVenteBilanTour.
        // Both take the id as an int and position the cursor on its first row before the loop
        // reads it.
        if (opid.equals(Setting.OPID_RETOUR())) {
            detailVente = db.detailArtVenteBilanTourRetourQuar(Integer.valueOf(opid));
            detailVente.moveToFirst();
        } else if (opid.equals(Setting.OPID_GRATUIT())) {
            detailVente = db.detailArtVenteBilanTour(Integer.valueOf(opid));
            detailVente.moveToFirst();
        }

        // With at least one line, the table gets a title row, the data rows and a footer; with
        // none, it gets a single message row.
        if (detailVente.getCount() > 0) {
            TableRow trT = new TableRow(this);
            trT.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT));
            trT.setMinimumHeight(minHeight());
            trT.setGravity(Gravity.CENTER);
            trT.setBackgroundResource(R.drawable.bg_table_rapport_vente);
            TextView noBLT = new TextView(this);
            TextView clientT = new TextView(this);
            TextView refT = new TextView(this);
            TextView qteT = new TextView(this);
            TextView puT = new TextView(this);
            TextView totalT = new TextView(this);


            // One params object with weight 0.15 is shared by all six header cells. Equal weights
            // give each column the same share of the row width.
            TableRow.LayoutParams layoutParamsT = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT);
            layoutParamsT.weight = 0.15f;

            noBLT.setLayoutParams(layoutParamsT);
            noBLT.setGravity(Gravity.CENTER);
            noBLT.setText(getResources().getString(R.string.table_row_no_bl));
            noBLT.setTextColor(getResources()
                    .getColor(R.color.bg_ent_table_white));
            noBLT.setTypeface(Typeface.DEFAULT_BOLD);
            noBLT.setTextSize(16);

            clientT.setLayoutParams(layoutParamsT);
            clientT.setGravity(Gravity.CENTER);
            clientT.setText(getResources().getString(R.string.table_row_client));
            clientT.setTextColor(getResources()
                    .getColor(R.color.bg_ent_table_white));
            clientT.setTypeface(Typeface.DEFAULT_BOLD);
            clientT.setTextSize(16);

            refT.setLayoutParams(layoutParamsT);
            refT.setGravity(Gravity.CENTER);
            refT.setText(getResources().getString(R.string.table_row_ref));
            refT.setTextColor(getResources().getColor(R.color.bg_ent_table_white));
            refT.setTypeface(Typeface.DEFAULT_BOLD);
            refT.setTextSize(16);

            qteT.setLayoutParams(layoutParamsT);
            qteT.setGravity(Gravity.CENTER);
            qteT.setText(getResources().getString(R.string.table_row_qte));
            qteT.setTextColor(getResources().getColor(R.color.bg_ent_table_white));
            qteT.setTypeface(Typeface.DEFAULT_BOLD);
            qteT.setTextSize(16);

            puT.setLayoutParams(layoutParamsT);
            puT.setGravity(Gravity.CENTER);
            puT.setText(getResources().getString(R.string.table_row_pu));
            puT.setTextColor(getResources().getColor(R.color.bg_ent_table_white));
            puT.setTypeface(Typeface.DEFAULT_BOLD);
            puT.setTextSize(16);

            totalT.setLayoutParams(layoutParamsT);
            totalT.setGravity(Gravity.CENTER);
            totalT.setText(getResources().getString(R.string.table_row_total));
            totalT.setTextColor(getResources().getColor(R.color.bg_ent_table_white));
            totalT.setTypeface(Typeface.DEFAULT_BOLD);
            totalT.setTextSize(16);


            // Cells are added with the unit price before the quantity, so the column order is
            // number, client, reference, unit price, quantity, total. The data and footer rows
            // follow the same order.
            trT.addView(noBLT);
            trT.addView(clientT);
            trT.addView(refT);
            trT.addView(puT);
            trT.addView(qteT);
            trT.addView(totalT);
            tablelayout.addView(trT);


            // Walks the cursor once by count, reading the current row and then advancing with
            // moveToNext at the end of each pass.
            for (int i = 0; i < detailVente.getCount(); i++) {
                TableRow tr = new TableRow(this);
                tr.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.MATCH_PARENT));
                tr.setMinimumHeight(minHeight());
                tr.setGravity(Gravity.CENTER);
                tr.setBackgroundResource(R.drawable.bg_item_table_rapport_vente);

                TextView noBL = new TextView(this);
                TextView client = new TextView(this);
                TextView ref = new TextView(this);
                TextView qte = new TextView(this);
                TextView pu = new TextView(this);
                TextView total = new TextView(this);


                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 0.15f;

                noBL.setLayoutParams(layoutParams);
                noBL.setGravity(Gravity.CENTER);
                // Each cell reads its column by name from the current cursor row: DOCNUM here,
                // DOCREF under the client heading, and DLDESIGNATION under the reference heading.
                noBL.setText(detailVente.getString(detailVente
                        .getColumnIndex("DOCNUM")));
                noBL.setLines(1);
                noBL.setPadding(4, 4, 4, 4);
                noBL.setTextColor(Color.BLACK);
                noBL.setTextSize(textSize());

                client.setLayoutParams(layoutParams);
                client.setGravity(Gravity.CENTER);
                client.setText(detailVente.getString(detailVente
                        .getColumnIndex("DOCREF")));
                client.setLines(1);
                client.setPadding(4, 4, 4, 4);
                client.setTextColor(Color.BLACK);
                client.setTextSize(textSize());

                ref.setLayoutParams(layoutParams);
                ref.setGravity(Gravity.CENTER);
                ref.setText(detailVente.getString(detailVente
                        .getColumnIndex("DLDESIGNATION")));
                ref.setLines(1);
                ref.setPadding(4, 4, 4, 4);
                ref.setTextColor(Color.BLACK);
                ref.setTextSize(textSize());

                qte.setLayoutParams(layoutParams);
                qte.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                // The quantity is shown exactly as stored in DLQTE, without going through the
                // decimal format.
                qte.setText(detailVente.getString(detailVente
                        .getColumnIndex("DLQTE")));
                qte.setLines(1);
                qte.setPadding(4, 4, 4, 4);
                qte.setTextColor(Color.BLACK);
                qte.setTextSize(textSize());

                pu.setLayoutParams(layoutParams);
                pu.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                // Commas are turned into dots so Double.valueOf can parse a stored comma decimal,
                // e.g. "1,5" becomes 1.5 and is shown as "1.500 DT".
                pu.setText(format.format(Double.valueOf(detailVente
                        .getString(detailVente.getColumnIndex("DLPU")).replaceAll(",", "."))) + " DT");
                pu.setLines(1);
                pu.setPadding(4, 4, 4, 4);
                pu.setTextColor(Color.BLACK);
                pu.setTextSize(textSize());

                total.setLayoutParams(layoutParams);
                total.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                // The total column depends on the numeric id: 3 reads DLMNTG and 2 reads
                // DLMNTRETOUR. Any other id leaves this cell empty.
                if (Integer.valueOf(opid) == 3) {
                    total.setText(format.format(Double.valueOf(detailVente
                            .getString(detailVente.getColumnIndex("DLMNTG")).replaceAll(",", "."))) + " DT");
                } else if (Integer.valueOf(opid) == 2) {
                    total.setText(format.format(Double.valueOf(detailVente
                            .getString(detailVente.getColumnIndex("DLMNTRETOUR")).replaceAll(",", "."))) + " DT");
                }
                total.setLines(1);
                total.setPadding(4, 4, 4, 4);
                total.setTextColor(Color.BLACK);
                total.setTextSize(textSize());


                tr.addView(noBL);
                tr.addView(client);
                tr.addView(ref);
                tr.addView(pu);
                tr.addView(qte);
                tr.addView(total);
                tablelayout.addView(tr);

                detailVente.moveToNext();
            }


            // The footer leaves the first three cells blank and puts the "Total" label in the
            // unit-price column, so the label sits just left of the quantity and amount sums.
            TableRow tr_pied = new TableRow(this);
            tr_pied.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT));
            tr_pied.setMinimumHeight(minHeight());
            tr_pied.setGravity(Gravity.CENTER);


            TextView noBL = new TextView(this);
            TextView client = new TextView(this);
            TextView ref = new TextView(this);
            TextView qte = new TextView(this);
            TextView pu = new TextView(this);
            TextView total = new TextView(this);


            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 0.15f;

            noBL.setLayoutParams(layoutParams);
            noBL.setGravity(Gravity.CENTER);
            noBL.setText("");
            noBL.setLines(1);
            noBL.setPadding(4, 4, 4, 4);
            noBL.setTextColor(Color.BLACK);
            noBL.setTextSize(textSize());

            client.setLayoutParams(layoutParams);
            client.setGravity(Gravity.CENTER);
            client.setText("");
            client.setLines(1);
            client.setPadding(4, 4, 4, 4);
            client.setTextColor(Color.BLACK);
            client.setTextSize(textSize());

            ref.setLayoutParams(layoutParams);
            ref.setGravity(Gravity.CENTER);
            ref.setText("");
            ref.setLines(1);
            ref.setPadding(4, 4, 4, 4);
            ref.setTextColor(Color.BLACK);
            ref.setTextSize(textSize());

            pu.setLayoutParams(layoutParams);
            pu.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            pu.setText("Total  ");
            pu.setLines(1);
            pu.setPadding(4, 4, 4, 4);
            pu.setTextColor(Color.WHITE);
            pu.setTextSize(textSize());
            pu.setTypeface(Typeface.DEFAULT_BOLD);
            pu.setBackgroundResource(R.drawable.bg_table_rapport_pied);

            qte.setLayoutParams(layoutParams);
            qte.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // Footer sums come from separate db aggregate calls chosen by the same id comparison
            // as the query, not from adding up the rows drawn above.
            if (opid.equals(Setting.OPID_RETOUR())) {
                qte.setText(String.valueOf(db
                        .getSumTotalQte_R(opid)));
            } else if (opid.equals(Setting.OPID_GRATUIT())) {
                qte.setText(String.valueOf(db
                        .getSumTotalQte_G(opid)));
            }
            qte.setLines(1);
            qte.setPadding(4, 4, 4, 4);
            qte.setTextColor(Color.WHITE);
            qte.setTextSize(textSize());
            qte.setTypeface(Typeface.DEFAULT_BOLD);
            qte.setBackgroundResource(R.drawable.bg_table_rapport_pied);


            total.setLayoutParams(layoutParams);
            total.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            if (opid.equals(Setting.OPID_RETOUR())) {
                // The amount sum goes through the same three-decimal pattern as the row totals,
                // with " DT" appended.
                total.setText(format.format(db
                        .getSumTotalTTC_R(opid)) + " DT");
            } else if (opid.equals(Setting.OPID_GRATUIT())) {
                total.setText(format.format(db.getSumTotalTTC_G(opid)) + " DT");
            }
            total.setLines(1);
            total.setPadding(4, 4, 4, 4);
            total.setTextColor(Color.WHITE);
            total.setTextSize(textSize());
            total.setTypeface(Typeface.DEFAULT_BOLD);
            total.setBackgroundResource(R.drawable.bg_table_rapport_pied);


            tr_pied.addView(noBL);
            tr_pied.addView(client);
            tr_pied.addView(ref);
            tr_pied.addView(pu);
            tr_pied.addView(qte);
            tr_pied.addView(total);
            tablelayout.addView(tr_pied);

        } else {
            // Empty result: a single row with the articles icon and the not-found text, margined
            // 10 px above and below.
            TableRow tr = new TableRow(this);

            TableRow.LayoutParams Tll = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT);
            Tll.setMargins(0, 10, 0, 10);

            tr.setLayoutParams(Tll);
            tr.setMinimumHeight(minHeight());
            tr.setGravity(Gravity.CENTER);

            LinearLayout layout = new LinearLayout(this);

            TableRow.LayoutParams ll = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT);
            ll.setMargins(0, 10, 0, 10);


            layout.setLayoutParams(ll);
            // This minimum is in raw pixels, unlike the dp-based minHeight used for the table
            // rows.
            layout.setMinimumHeight(60);
            layout.setGravity(Gravity.CENTER);
            layout.setOrientation(LinearLayout.HORIZONTAL);


            ImageView icon = new ImageView(this);
            // The icon is square, with its side taken from imageSize in raw pixels.
            icon.setLayoutParams(new TableRow.LayoutParams(imageSize(), imageSize()));
            icon.setBackgroundResource(R.drawable.articles_nav_drawer);
            icon.setPadding(6, 6, 6, 6);

            TextView notdoc = new TextView(this);


            TableRow.LayoutParams tvlayout = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT);
            tvlayout.setMargins(8, 0, 0, 0);

            notdoc.setLayoutParams(tvlayout);
            notdoc.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            notdoc.setText(getResources().getString(
                    R.string.not_found_article));
            notdoc.setTextSize(textSize());


            layout.addView(icon);
            layout.addView(notdoc);
            tr.addView(layout);
            tablelayout.addView(tr);
        }
        // The cursor is closed on both the filled and the empty branch once every row has been
        // built.
        detailVente.close();

    }

    // Large and xlarge screen layouts are treated as tablets
    public static boolean isTablet(Context context) {
        // screenLayout packs other flags beside the size, so the mask isolates the size bits
        // before comparing them.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }


    /**
     * Converts 60 dp on large screens or 55 dp on others to pixels via the display density,
     * truncated by the int cast; at density 2.0, 60 dp gives 120 px.
     */
    public int minHeight() {
        int height;
        if (isTablet(this))
            height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 60, getResources()
                            .getDisplayMetrics());
        else
            height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 55, getResources()
                            .getDisplayMetrics());
        return height;
    }

    /**
     * The value is used directly as a pixel width and height for the icon params, so it is not
     * scaled by density.
     */
    public int imageSize() {
        int width;
        if (isTablet(this)) {
            width = 52;
        } else {
            width = 42;
        }

        return width;
    }

    /**
     * Passed to TextView.setTextSize, which reads a bare number as scaled pixels (sp): 18 sp on
     * large screens and 14 sp on others.
     */
    public int textSize() {
        int size;
        if (isTablet(this)) {
            size = 18;
        } else {
            size = 14;
        }

        return size;
    }

    /**
     * Fills the four header views from the layout. It reads the salesperson, driver and truck
     * names from the first row of getEnteteRapport and the report date from the device clock.
     */
    public void FillEnteteRapport() {

        Cursor c = db.getEnteteRapport();
        // Only the first row is read; each name is placed after its localized label with a single
        // space between them.
        c.moveToFirst();

        TextView commerciale_bilan_tour = (TextView) findViewById(R.id.commerciale_bilan_tour);
        TextView chauffeur_bilan_tour = (TextView) findViewById(R.id.chauffeur_bilan_tour);
        TextView camion_bilan_tour = (TextView) findViewById(R.id.camion_bilan_tour);
        TextView rapport_bilan_tour = (TextView) findViewById(R.id.rapport_bilan_tour);


        commerciale_bilan_tour.setText(getResources().getString(R.string.commercial_detail_bilan_tour) + " " + c.getString(c.getColumnIndex("TRNLIVRNOM")));
        chauffeur_bilan_tour.setText(getResources().getString(R.string.chauffeur_detail_bilan_tour) + " " + c.getString(c.getColumnIndex("TRNCHAUFNOM")));
        camion_bilan_tour.setText(getResources().getString(R.string.camion_detail_bilan_tour) + " " + c.getString(c.getColumnIndex("CAMINTITULE")));
        // The cursor is closed once the three names are read, since the date line needs no
        // database data.
        c.close();

        // Formats the current device date as day/month/year with zero-padded day and month, using
        // the default locale and time zone.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String date = df.format(Calendar.getInstance().getTime());

        rapport_bilan_tour.setText(getResources().getString(R.string.rapport_detail_bilan_tour) + " " + date);
    }

}
