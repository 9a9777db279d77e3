package io.SelveNor.Mobile.Statistiques_clients;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.OfficeData;
import io.SelveNor.Mobile.R;

import static org.junit.Assert.assertEquals;

/**
 * A client's statistics, opened from its card (which saves the client it shows in "fiche_client"
 * only when it stops): client 1 bought 12 waters and 11 juices on a delivery note and an invoice,
 * and got free biscuits and returned a juice besides; its quotation does not count.
 */
@RunWith(RobolectricTestRunner.class)
public class StatistiquesClientsTest {
    private Context context;

    @Before
    public void load() {
        context = RuntimeEnvironment.getApplication();
        OfficeData.load(context);
        OfficeData.load(context, "route_day");
    }

    @Test
    public void theMostBoughtArticlesComeMostFirst() {
        DBAdapter db = new DBAdapter(context).open();
        Cursor c = db.getArticlesPlusAchetes(1);
        StringBuilder sb = new StringBuilder();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            sb.append(c.getString(c.getColumnIndex("ARTCODE"))).append(' ')
                    .append(c.getDouble(c.getColumnIndex("QTE"))).append(' ')
                    .append(String.format(java.util.Locale.ROOT, "%.3f", c.getDouble(c.getColumnIndex("MONTANT")))).append('\n');
        }
        assertEquals("ART001 12.0 9.282\nART002 11.0 27.489\nART003 5.0 4.815\n", sb.toString());
        db.close();
    }

    @Test
    public void theScreensShowTheClientTheCardSavesWhenItStops() {
        context.getSharedPreferences("fiche_client", 0).edit().putString("shared_id_client", "2").commit();
        Activity articles = Robolectric.buildActivity(Articles_plus_achetes.class, new Intent()).setup().get();
        Activity barres = Robolectric.buildActivity(BarChartActivity.class, new Intent()).setup().get();
        ListView list = (ListView) articles.findViewById(R.id.list_articles_plus_achetes);
        BarChartView chart = (BarChartView) barres.findViewById(R.id.bar_chart_ventes);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Arrays.asList("11/26"), chart.getLabels());

        context.getSharedPreferences("fiche_client", 0).edit().putString("shared_id_client", "1").commit();
        list = (ListView) articles.findViewById(R.id.list_articles_plus_achetes);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(Arrays.asList("11/26", "12/26"), chart.getLabels());
        assertEquals(29.805, chart.getValues().get(0), 1e-9);
        assertEquals(11.781, chart.getValues().get(1), 1e-9);
    }
}
