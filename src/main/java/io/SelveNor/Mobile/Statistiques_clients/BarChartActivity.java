/*
 * Turns the client's monthly sales totals from db.getVentesParMois into two parallel lists, month
 * labels and totals, and passes them to the BarChartView. It runs again whenever the client
 * changes.
 */
package io.SelveNor.Mobile.Statistiques_clients;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import io.SelveNor.Mobile.R;

import java.util.ArrayList;

/**
 * The client's sales as bars: the total of its sales documents per month.
 */
public class BarChartActivity extends ClientStatistique {

    @Override
    int layout() {
        return R.layout.activity_bar_chart;
    }

    @Override
    void afficher(Integer id_client) {
        ArrayList<String> mois = new ArrayList<>();
        ArrayList<Double> totaux = new ArrayList<>();
        if (id_client != null) {
            Cursor c = db.getVentesParMois(id_client);
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                String m = c.getString(c.getColumnIndex("MOIS"));
                // A month read as yyyy-MM becomes the label MM/yy.
                mois.add(m.substring(5) + "/" + m.substring(2, 4));
                totaux.add(c.getDouble(c.getColumnIndex("TOTAL")));
            }
            c.close();
        }
        ((BarChartView) findViewById(R.id.bar_chart_ventes)).setBarres(mois, totaux);
        // The lists stay empty when there is no client or no sales, which shows the message and
        // leaves the chart blank.
        findViewById(R.id.aucune_vente_client).setVisibility(mois.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
