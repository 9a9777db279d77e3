/*
 * Reaches two client statistics screens the way a user does: MainActivity, the drawer's client
 * list, the first client's card on its fourth tab, then a row of that tab. ficheClient must run
 * first. statistique then starts the chosen screen and pauses and stops the card, so the card's
 * stop handling runs while the statistics screen is up. The first test reads the rows of the most
 * bought articles, and the second reads the bar chart's labels and values.
 */
package io.SelveNor.Mobile;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Arrays;

import io.SelveNor.Mobile.Statistiques_clients.Articles_plus_achetes;
import io.SelveNor.Mobile.Statistiques_clients.BarChartActivity;
import io.SelveNor.Mobile.Statistiques_clients.BarChartView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A client's statistics from its card's sales tab (MainActivity, drawer "Clients", the client):
 * the card starts them with no extras and saves its client when it stops behind them.
 */
@RunWith(RobolectricTestRunner.class)
public class StatistiquesClientsJobTest {

    @Test
    public void theMostBoughtArticlesOfTheClientTheCardShows() {
        Activity fiche = ficheClient();
        Activity articles = statistique(fiche, R.id.fich_client_trans_act);
        assertEquals(Articles_plus_achetes.class, articles.getClass());
        ListView list = (ListView) articles.findViewById(R.id.list_articles_plus_achetes);
        Jobs.layout(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            sb.append(texte(row, R.id.code_article)).append(' ').append(texte(row, R.id.qte_article)).append(' ')
                    .append(texte(row, R.id.montant_article)).append('\n');
        }
        // Each row is code, quantity and amount as shown; the amounts add up to 9.282 + 27.489 +
        // 4.815 = 41.586.
        assertEquals("ART001 Qté : 12 9.282 TND\nART002 Qté : 11 27.489 TND\nART003 Qté : 5 4.815 TND\n", sb.toString());
    }

    @Test
    public void theClientsSalesPerMonthAsBars() {
        Activity fiche = ficheClient();
        Activity barres = statistique(fiche, R.id.fich_client_trans_pris_spec);
        assertEquals(BarChartActivity.class, barres.getClass());
        BarChartView chart = (BarChartView) barres.findViewById(R.id.bar_chart_ventes);
        assertEquals(Arrays.asList("11/26", "12/26"), chart.getLabels());
        // The two bars add up to 29.805 + 11.781 = 41.586, the same total as the article amounts;
        // doubles are compared within 1e-9.
        assertEquals(29.805, chart.getValues().get(0), 1e-9);
        assertEquals(11.781, chart.getValues().get(1), 1e-9);
    }

    /** The first client's card (Épicerie Ben Salah, TIRID 1), tapped in the drawer's client list, on its sales tab. */
    private static Activity ficheClient() {
        Activity main = Jobs.main();
        // The route_day set is loaded after MainActivity starts and before the client list is
        // opened.
        OfficeData.load(RuntimeEnvironment.getApplication(), "route_day");
        Activity tiers = Jobs.drawerChild(main, "Clients");
        shadowOf(Looper.getMainLooper()).idle();
        Jobs.layout(tiers.getWindow().getDecorView());
        ViewPager pager = (ViewPager) tiers.findViewById(R.id.tiers_view_pager);
        // The current page is found by child index, which relies on the pager's children sitting
        // in page order.
        RecyclerView recycler = (RecyclerView) ((ViewGroup) pager.getChildAt(pager.getCurrentItem())).findViewById(R.id.recycler_view);
        Jobs.layout(recycler);
        // Position 0 of the adapter is the first client; its view holder exists only after the
        // layout above.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity fiche = Jobs.next(tiers);
        assertEquals("Épicerie Ben Salah", texte(fiche.getWindow().getDecorView(), R.id.name_fich_client));
        ((TabLayout) fiche.findViewById(R.id.tabs_fich_client)).getTabAt(3).select();
        // Tab 3, the sales tab, is selected just above; idling and laying out again makes its rows
        // exist before statistique clicks one.
        shadowOf(Looper.getMainLooper()).idle();
        Jobs.layout(fiche.getWindow().getDecorView());
        return fiche;
    }

    /** Taps the sales tab's row, starts the screen, then stops the card behind it, as Android does. */
    private static Activity statistique(Activity fiche, int row) {
        Activity screen = Jobs.click(fiche, row);
        // Pause before stop, in Android's order; these explicit calls are what take the card out
        // of its resumed state in this test.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(fiche);
        ShadowInstrumentation.getInstrumentation().callActivityOnStop(fiche);
        return screen;
    }

    private static String texte(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
