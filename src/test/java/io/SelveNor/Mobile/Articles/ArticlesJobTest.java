/*
 * Drives three article screens from MainActivity's drawer under Robolectric and checks what their
 * lists show for the office data set's four articles and two families. Each test reaches its
 * screen with Jobs.drawerChild and lays lists out with Jobs.layout so their rows exist as views.
 * Taps are followed into the screen they started with Jobs.next. Filtering is exercised in two
 * ways, by typing into a toolbar SearchView or by tapping a family row, and the list is laid out
 * again before its rows are counted.
 */
package io.SelveNor.Mobile.Articles;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.SelveNor.Mobile.Jobs;
import io.SelveNor.Mobile.List_des_articles_ss_famille;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Stock.Consultation_Stock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The article catalogue, the families and the stock consultation, each from MainActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesJobTest {

    /**
     * Casts whatever view has that id to TextView. A wrong id therefore fails with a
     * ClassCastException, or with a NullPointerException when findViewById finds nothing.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps row pos of a list as a user does and starts the screen it opened. */
    private static Activity tap(Activity screen, int listId, int pos) {
        ListView list = (ListView) screen.findViewById(listId);
        // Rows only become child views after layout, so getChildAt(pos) depends on this call. The
        // child index equals the adapter position only while the list is scrolled to its top.
        Jobs.layout(list);
        list.performItemClick(list.getChildAt(pos), pos, list.getItemIdAtPosition(pos));
        return Jobs.next(screen);
    }

    @Test
    public void theCatalogueFiltersAsOneTypesAndACardOpensTheProfile() {
        Activity catalogue = Jobs.drawerChild(Jobs.main(), "Articles");
        assertEquals(Article.class, catalogue.getClass());
        // Runs the tasks queued on the main looper, so work the catalogue posted after setup is
        // done before the cards are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cards = (RecyclerView) catalogue.findViewById(R.id.recycler_view_article);
        assertEquals(4, cards.getAdapter().getItemCount());

        // The SearchView lives in the toolbar's menu. setQuery with submit false filters as text
        // is typed, and "gaufr" leaves one card, ART004.
        Toolbar toolbar = (Toolbar) catalogue.findViewById(R.id.toolbar_list_article);
        ((SearchView) toolbar.getMenu().findItem(R.id.search_article).getActionView()).setQuery("gaufr", false);
        // A new layout pass is needed after filtering, or findViewHolderForAdapterPosition(0)
        // would have no bound holder and return null.
        Jobs.layout(cards);
        assertEquals(1, cards.getAdapter().getItemCount());
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("ART004", text(card, R.id.ref_articles));

        // The card's image is the click target that opens the profile.
        card.findViewById(R.id.img_articles).performClick();
        Activity profil = Jobs.next(catalogue);
        assertEquals(ProfilArticles.class, profil.getClass());
        // The profile's text is read through the window's decor view. The stock of 50 is the sum
        // of ART004's two lots, 30 + 20, as ArticlesStockRulesTest checks in the database.
        assertEquals("Gaufrettes vanille 200 g", text(profil.getWindow().getDecorView(), R.id.profil_art_designation));
        assertEquals("Prix de vente : 1.750 DT", text(profil.getWindow().getDecorView(), R.id.profil_art_prix));
        assertEquals("Stock : 50 P", text(profil.getWindow().getDecorView(), R.id.profil_art_stock));
    }

    @Test
    public void aFamilyListsItsArticlesWhichOpenTheProfile() {
        Activity familles = Jobs.drawerChild(Jobs.main(), "Famille");
        assertEquals(Famille_article.class, familles.getClass());
        // Row 1 of the two families is Biscuits, which is the row tapped next.
        assertEquals(2, ((ListView) familles.findViewById(R.id.list_famille_article)).getCount());

        Activity articles = tap(familles, R.id.list_famille_article, 1);
        assertEquals(List_des_articles_ss_famille.class, articles.getClass());
        assertEquals("Biscuits", text(articles.getWindow().getDecorView(), R.id.name_ss_famille));
        assertEquals(2, ((ListView) articles.findViewById(R.id.list_des_articles)).getCount());

        // Row 0 of the Biscuits list is the chocolate biscuits article, whose VAT shows as "TVA :
        // 7 %".
        Activity profil = tap(articles, R.id.list_des_articles, 0);
        assertEquals("Biscuits chocolat 100 g", text(profil.getWindow().getDecorView(), R.id.profil_art_designation));
        assertEquals("TVA : 7 %", text(profil.getWindow().getDecorView(), R.id.profil_art_tva));
    }

    @Test
    public void theStockShowsEachArticleOnceAFamilyAndASearchFilterIt() {
        Activity stock = Jobs.drawerChild(Jobs.main(), "Consultation");
        assertEquals(Consultation_Stock.class, stock.getClass());
        ListView list = (ListView) stock.findViewById(R.id.list_article);
        Jobs.layout(list);
        // There are four rows, one per article, even though ART004 is held in two lots.
        assertEquals(4, list.getCount());

        ListView familles = (ListView) stock.findViewById(R.id.list_famille_article);
        Jobs.layout(familles);
        // The family list sits on the stock screen itself, so the tap filters the article list in
        // place without starting another activity. Row 1, Biscuits, leaves ART003 and ART004.
        familles.performItemClick(familles.getChildAt(1), 1, familles.getItemIdAtPosition(1));
        Jobs.layout(list);
        assertEquals(2, list.getCount());
        assertEquals("ART004", text(list.getChildAt(1), R.id.adapter_code_article));
        // The stock text is the summed quantity followed by the unit letter.
        assertEquals("50 P", text(list.getChildAt(1), R.id.textView3));

        Activity profil = tap(stock, R.id.list_article, 1);
        assertEquals(ProfilArticles.class, profil.getClass());
        assertEquals("Stock : 50 P", text(profil.getWindow().getDecorView(), R.id.profil_art_stock));

        // Lets queued main-looper work finish before the toolbar's menu and its SearchView are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) stock.findViewById(R.id.toolbar_article);
        ((SearchView) toolbar.getMenu().findItem(R.id.search_stock).getActionView()).setQuery("eau", false);
        // After the search "eau" only ART001 remains.
        Jobs.layout(list);
        assertEquals(1, list.getCount());
        assertEquals("ART001", text(list.getChildAt(0), R.id.adapter_code_article));
    }
}
