/*
 * Shows a stock detail screen whose table receives a single placeholder row. onCreate opens the
 * database, fixes the orientation to landscape on large or extra-large screens and to portrait
 * otherwise, then calls BindTable to add an icon and the no-sales-document message; onDestroy
 * closes the database.
 */
package io.SelveNor.Mobile.Bilan_Tournee;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.R;

public class DetailStock extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy.
     */
    DBAdapter db;
    TableLayout tablelayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_stock);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // connexion à la base de données
        db = new DBAdapter(this);
        db.open();

        tablelayout = (TableLayout) findViewById(R.id.tablelayout);

        // isTablet decides the fixed orientation; requesting an orientation that differs from the
        // current one can make the system recreate the activity, running onCreate again.
        if (isTablet(DetailStock.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        BindTable();


    }

    /**
     * Lifecycle overrides other than onDestroy only delegate to the superclass.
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
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();

    }


    /**
     * Builds one row containing an icon and the "no sales document" message and attaches it to
     * tablelayout.
     */
    public void BindTable() {
        // Heights and the icon size are raw pixel values, not dp: the row and its inner layout are
        // at least 80 px tall and the icon is 32 by 32 px, so they look smaller on denser screens.
        TableRow tr = new TableRow(DetailStock.this);
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
        tr.setMinimumHeight(80);
        tr.setGravity(Gravity.CENTER);
        tr.setBackgroundResource(R.drawable.bg_item_table_rapport_vente);

        LinearLayout layout = new LinearLayout(DetailStock.this);
        layout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
        layout.setMinimumHeight(80);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView icon = new ImageView(DetailStock.this);
        icon.setLayoutParams(new TableRow.LayoutParams(32, 32));
        icon.setBackgroundResource(R.drawable.file_his_doc_vente);
        icon.setPadding(4, 4, 4, 4);

        // Message aucun document de vente
        TextView notdoc = new TextView(this);
        TableRow.LayoutParams tvlayout = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
        // A 4 px left margin separates the message from the icon.
        tvlayout.setMargins(4, 0, 0, 0);
        notdoc.setLayoutParams(tvlayout);
        notdoc.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        notdoc.setText(getResources().getString(R.string.aucune_doc_vente));

        layout.addView(icon);
        layout.addView(notdoc);
        tr.addView(layout);
        tablelayout.addView(tr);
    }


    /**
     * Compares only the screen-size bits of screenLayout: LARGE or XLARGE gives true, while SMALL,
     * NORMAL and UNDEFINED give false.
     */
    public static boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
}
