/*
 * Drives the search flow of three list screens under Robolectric. A list opened from
 * MainActivity's drawer takes a query in its toolbar SearchView, and the test checks the
 * ACTION_SEARCH intent and the search screen it reaches. It then taps the single result and checks
 * the card it opens and that card's id extra. The SearchManager shadow, installed through @Config,
 * is what lets SearchView find each screen's searchable. The two helpers run in order, search and
 * then tapResult.
 */
package io.SelveNor.Mobile;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

import io.SelveNor.Mobile.Articles.ProfilArticles;
import io.SelveNor.Mobile.Tiers.Fiche_Client;
import io.SelveNor.Mobile.Tiers.Fiche_prospect;
import io.SelveNor.Mobile.package_recherche.RechercheArticles;
import io.SelveNor.Mobile.package_recherche.RechercheClients;
import io.SelveNor.Mobile.package_recherche.RechercheProspects;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A search typed in the search box of the client, prospect and article lists reaches its search screen
 * (ACTION_SEARCH), whose result opens the card with its id. Robolectric's SearchManager knows no searchable; the
 * shadow below reads the activity's android.app.searchable metadata as Android does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchJobTest.ManifestSearchManager.class)
public class SearchJobTest {

    @Implements(SearchManager.class)
    public static class ManifestSearchManager {
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName name) throws PackageManager.NameNotFoundException {
            Context app = RuntimeEnvironment.getApplication();
            PackageManager pm = app.getPackageManager();
            // GET_META_DATA is needed for the activity's meta-data to be loaded at all; without it
            // loadXmlMetaData has nothing to read and returns null.
            XmlPullParser xml = pm.getActivityInfo(name, PackageManager.GET_META_DATA).loadXmlMetaData(pm, "android.app.searchable");
            // SearchableInfo is built through its static getActivityMetaData, reached by
            // reflection, from the application context, the parsed XML and the same component
            // name.
            return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData", ClassParameter.from(Context.class, app),
                    ClassParameter.from(XmlPullParser.class, xml), ClassParameter.from(ComponentName.class, name));
        }
    }

    /** Submits the query in the screen's search box and returns the search screen it reached. */
    private static Activity search(Activity list, int toolbar, int item, String query, Class<?> screen) {
        // Runs pending main-looper work before the toolbar menu is read, so a menu set up through
        // posted work is already there.
        shadowOf(Looper.getMainLooper()).idle();
        SearchView box = (SearchView) ((Toolbar) list.findViewById(toolbar)).getMenu().findItem(item).getActionView();
        // Passing true submits the query, which makes SearchView start the searchable activity
        // with the query as the SearchManager.QUERY extra.
        box.setQuery(query, true);
        // Peeks rather than takes, so the started intent stays queued for Jobs.next below.
        Intent intent = shadowOf(list).peekNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        assertEquals(query, intent.getStringExtra(SearchManager.QUERY));
        Activity recherche = Jobs.next(list);
        assertEquals(screen, recherche.getClass());
        return recherche;
    }

    /** Taps the only result and returns the Intent of the card it opens. */
    private static Intent tapResult(Activity recherche) {
        ListView results = (ListView) recherche.findViewById(R.id.list_rech_tiers);
        Jobs.layout(results);
        // Each query is chosen to match exactly one row, so position 0 is the match.
        assertEquals(1, results.getCount());
        // Passes the row's view, position and adapter id as a real tap would, so the screen's
        // item-click listener runs.
        results.performItemClick(results.getChildAt(0), 0, results.getItemIdAtPosition(0));
        // Takes the started intent off the queue; null here would mean the tap started nothing.
        return shadowOf(recherche).getNextStartedActivity();
    }

    @Test
    public void aClientSearchFromTheClientListOpensTheClientCard() {
        Activity tiers = Jobs.drawerChild(Jobs.main(), "Clients");
        Intent fiche = tapResult(search(tiers, R.id.toolbar, R.id.action_search_fragment, "Café", RechercheClients.class));
        assertEquals(Fiche_Client.class.getName(), fiche.getComponent().getClassName());
        // Client ids travel as strings under id_clients, so the check compares against "2", not an
        // int.
        assertEquals("2", fiche.getStringExtra("id_clients"));
    }

    @Test
    public void aProspectSearchFromTheProspectListOpensTheProspectCard() {
        Activity prospects = Jobs.drawerChild(Jobs.main(), "Prospects");
        Intent fiche = tapResult(search(prospects, R.id.toolbar_fournisseur, R.id.action_search_fragment, "Superette", RechercheProspects.class));
        assertEquals(Fiche_prospect.class.getName(), fiche.getComponent().getClassName());
        assertEquals("4", fiche.getStringExtra("id_prospect"));
    }

    @Test
    public void anArticleSearchFromTheCatalogueOpensTheProfile() {
        Activity catalogue = Jobs.drawerChild(Jobs.main(), "Articles");
        // The catalogue uses its own toolbar and its own search item, and its card receives the
        // article under code_article.
        Intent profil = tapResult(search(catalogue, R.id.toolbar_list_article, R.id.search_article, "Biscuits", RechercheArticles.class));
        assertEquals(ProfilArticles.class.getName(), profil.getComponent().getClassName());
        assertEquals("3", profil.getStringExtra("code_article"));
    }

    @Test
    public void aSecondSearchOnTheSearchScreenShowsOnlyItsOwnResults() {
        Jobs.main();
        Intent cafe = new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(), RechercheClients.class)
                .putExtra(SearchManager.QUERY, "Café");
        // setup() takes the screen through create, start and resume with the first query already
        // in its intent.
        ActivityController<RechercheClients> screen = Robolectric.buildActivity(RechercheClients.class, cafe).setup();
        // newIntent delivers a second ACTION_SEARCH to the same instance; tapResult then requires
        // exactly one row, so rows left over from the first query would fail the count.
        screen.newIntent(new Intent(cafe).putExtra(SearchManager.QUERY, "Grossiste"));
        Intent fiche = tapResult(screen.get());
        assertEquals("3", fiche.getStringExtra("id_clients"));
    }
}
