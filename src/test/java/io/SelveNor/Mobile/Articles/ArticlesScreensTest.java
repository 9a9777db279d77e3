package io.SelveNor.Mobile.Articles;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.SelveNor.Mobile.List_des_articles_ss_famille;
import io.SelveNor.Mobile.MainActivity;
import io.SelveNor.Mobile.MenuNavigationDrawer.Child;
import io.SelveNor.Mobile.OfficeData;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.package_recherche.RechercheArticles;
import io.SelveNor.Mobile.package_recherche.SearchableProvider;
import io.SelveNor.Mobile.package_recherche.SearchableProviderProspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The family list, a family's articles, the article sheet and the article search, on the office data set. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesScreensTest {

    @Before
    public void load() {
        OfficeData.load(RuntimeEnvironment.getApplication());
    }

    /** Taps row pos of the list and returns the Intent the screen started. */
    private static Intent tap(Activity activity, int listId, int pos) {
        ListView list = (ListView) activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(pos), pos, list.getItemIdAtPosition(pos));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerCatalogueOffersFamiliesThenArticles() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListAdapter menu = ((ExpandableListView) main.findViewById(R.id.list)).getExpandableListAdapter();
        // group 2, "Catalogue articles": the children's positions are the drawer's cases 2 and 3
        assertEquals(2, menu.getChildrenCount(2));
        assertEquals("Famille", ((Child) menu.getChild(2, 0)).getName());
        assertEquals(2, ((Child) menu.getChild(2, 0)).getPosition());
        assertEquals(3, ((Child) menu.getChild(2, 1)).getPosition());
    }

    @Test
    public void familyOpensItsArticlesWhichOpenTheSheet() {
        Activity familles = Robolectric.buildActivity(Famille_article.class, new Intent()).setup().get();
        assertEquals(2, ((ListView) familles.findViewById(R.id.list_famille_article)).getCount());
        Intent liste = tap(familles, R.id.list_famille_article, 1);
        assertEquals(List_des_articles_ss_famille.class.getName(), liste.getComponent().getClassName());
        assertEquals("Biscuits", liste.getStringExtra("name_ss_famille"));

        Activity articles = Robolectric.buildActivity(List_des_articles_ss_famille.class, liste).setup().get();
        assertEquals("Biscuits", text(articles, R.id.name_ss_famille));
        assertEquals(2, ((ListView) articles.findViewById(R.id.list_des_articles)).getCount());
        Intent fiche = tap(articles, R.id.list_des_articles, 1);
        assertEquals(ProfilArticles.class.getName(), fiche.getComponent().getClassName());
        assertEquals("4", fiche.getStringExtra("code_article"));
    }

    @Test
    public void sheetShowsStockSummedOrTheCardsStock() {
        // as Consultation_Stock starts it: the stock comes from ARTSTOCK, both lots of ART004
        Intent stock = new Intent(RuntimeEnvironment.getApplication(), ProfilArticles.class)
                .putExtra("code_article", "4").putExtra("INDEX", "Consultation_Stock");
        Activity fiche = Robolectric.buildActivity(ProfilArticles.class, stock).setup().get();
        assertEquals("Gaufrettes vanille 200 g", text(fiche, R.id.profil_art_designation));
        assertEquals("Prix de vente : 1.750 DT", text(fiche, R.id.profil_art_prix));
        assertEquals("TVA : 7 %", text(fiche, R.id.profil_art_tva));
        assertEquals("Stock : 50 P", text(fiche, R.id.profil_art_stock));

        // as a catalogue card starts it, with the card's stock
        Intent carte = new Intent(RuntimeEnvironment.getApplication(), ProfilArticles.class)
                .putExtra("code_article", "1").putExtra("qte_stock", "118").putExtra("INDEX", "Article");
        fiche = Robolectric.buildActivity(ProfilArticles.class, carte).setup().get();
        assertEquals("Stock : 118 P", text(fiche, R.id.profil_art_stock));
    }

    @Test
    public void searchFindsArticlesAndItsQueriesComeBackAsSuggestions() throws Exception {
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Biscuits");
        Activity recherche = Robolectric.buildActivity(RechercheArticles.class, search).setup().get();
        ListView list = (ListView) recherche.findViewById(R.id.list_rech_tiers);
        assertEquals(1, list.getCount());
        Intent fiche = tap(recherche, R.id.list_rech_tiers, 0);
        assertEquals(ProfilArticles.class.getName(), fiche.getComponent().getClassName());
        assertEquals("3", fiche.getStringExtra("code_article"));

        // the client search stores its queries in the other provider, as RechercheClients does
        new SearchRecentSuggestions(recherche, SearchableProvider.AUTHORITY, SearchableProvider.MODE).saveRecentQuery("Ben Ali", null);
        assertEquals("Biscuits", suggestion(SearchableProviderProspect.AUTHORITY, "Bis"));
        assertEquals("Ben Ali", suggestion(SearchableProvider.AUTHORITY, "Ben"));
    }

    /** The first suggestion the provider returns for what the user has typed; the save runs on a thread. */
    private static String suggestion(String authority, String typed) throws InterruptedException {
        Uri uri = Uri.parse("content://" + authority + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        for (int i = 0; i < 50; i++) {
            Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(uri, null, " ?", new String[]{typed}, null);
            try {
                if (c.moveToFirst()) return c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY));
            } finally {
                c.close();
            }
            Thread.sleep(20);
        }
        return null;
    }
}
