package io.SelveNor.Mobile.Tiers;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.SelveNor.Mobile.Jobs;
import io.SelveNor.Mobile.OfficeData;
import io.SelveNor.Mobile.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The client jobs, each started from MainActivity on the office data set, as a user goes. */
@RunWith(RobolectricTestRunner.class)
public class ClientsJobTest {

    /** The names the list's current page shows. */
    private static List<String> names(Activity tiers) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) tiers.findViewById(R.id.tiers_view_pager);
        Jobs.layout(tiers.getWindow().getDecorView());
        RecyclerView recycler = (RecyclerView) ((ViewGroup) pager.getChildAt(pager.getCurrentItem())).findViewById(R.id.recycler_view);
        tall(recycler);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            names.add(((TextView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.design_tiers)).getText().toString());
        }
        return names;
    }

    /** Lays a list out tall enough for all its rows. */
    private static void tall(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 8000);
    }

    private static Activity clients() {
        return Jobs.drawerChild(Jobs.main(), "Clients");
    }

    @Test
    public void clientListShowsSectorsSearchesAndOpensTheCard() {
        Activity tiers = clients();
        TabLayout tabs = (TabLayout) tiers.findViewById(R.id.tiers_tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("3 Clients", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.nbr_tiers)).getText().toString());
        assertEquals("El Menzah", ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.name_ss_famille)).getText().toString());
        assertEquals(3, names(tiers).size());

        Toolbar toolbar = (Toolbar) tiers.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search_fragment).getActionView();
        search.setQuery("café", false);
        assertEquals(java.util.Arrays.asList("Café des Amis"), names(tiers));

        Activity card = openCard(tiers, 0);
        assertEquals(Fiche_Client.class, card.getClass());
        assertEquals("C0002", ((TextView) card.findViewById(R.id.code_fich_client)).getText().toString());
    }

    /** Taps the row at that position of the list's current page and starts the card it opened. */
    private static Activity openCard(Activity tiers, int row) {
        names(tiers);
        ViewPager pager = (ViewPager) tiers.findViewById(R.id.tiers_view_pager);
        RecyclerView recycler = (RecyclerView) ((ViewGroup) pager.getChildAt(pager.getCurrentItem())).findViewById(R.id.recycler_view);
        recycler.findViewHolderForAdapterPosition(row).itemView.performClick();
        return Jobs.next(tiers);
    }

    private static Activity tab(Activity card, int tab) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((TabLayout) card.findViewById(R.id.tabs_fich_client)).getTabAt(tab).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Jobs.layout(card.getWindow().getDecorView());
        return card;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void clientCardShowsItsTabsAndCalls() {
        Activity card = openCard(clients(), 0);
        assertEquals("Épicerie Ben Salah", text(card, R.id.name_fich_client));
        assertEquals("98500001", text(tab(card, 0), R.id.fich_prospect_general_tel));
        card.findViewById(R.id.fich_prospect_general_tel).performClick();
        assertEquals("tel:98500001", shadowOf(card).getNextStartedActivity().getDataString());
        assertEquals("10 rue de Marseille Tunis  Tunisie", text(tab(card, 1), R.id.fich_client_adr_contact_dest_facture));
        ListView delivery = (ListView) card.findViewById(R.id.list_adresse_client);
        assertEquals(1, delivery.getAdapter().getCount());
        assertEquals("Ben Salah Karim", text(tab(card, 2), R.id.name_contact));
    }

    @Test
    public void balanceScreenFromTheCard() {
        Activity main = Jobs.main();
        OfficeData.load(main, "client_documents");
        Activity card = openCard(Jobs.drawerChild(main, "Clients"), 0);
        Activity solde = Jobs.click(tab(card, 3), R.id.fich_client_trans_solde);
        assertEquals("100", text(solde, R.id.total_montant));
        assertEquals("30", text(solde, R.id.total_montant_regler));
        assertEquals("70", text(solde, R.id.reste_montant_regler));
        ListView docs = (ListView) solde.findViewById(R.id.list_document_client_non_regler);
        Jobs.layout(docs);
        docs.performItemClick(docs.getChildAt(0), 0, 0);
        assertEquals("BL-400", shadowOf(solde).getNextStartedActivity().getStringExtra("num_devis_entetes"));
    }
}
