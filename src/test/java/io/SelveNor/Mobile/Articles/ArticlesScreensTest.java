package io.SelveNor.Mobile.Articles;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.SelveNor.Mobile.OfficeData;
import io.SelveNor.Mobile.package_recherche.RechercheArticles;
import io.SelveNor.Mobile.package_recherche.SearchableProvider;
import io.SelveNor.Mobile.package_recherche.SearchableProviderProspect;

import static org.junit.Assert.assertEquals;

/** The search suggestions stored and returned by the two providers, on the office data set (the screens' paths are in ArticlesJobTest and SearchJobTest). */
@RunWith(RobolectricTestRunner.class)
public class ArticlesScreensTest {

    @Before
    public void load() {
        OfficeData.load(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anArticleSearchsQueryComesBackAsASuggestion() throws Exception {
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Biscuits");
        Activity recherche = Robolectric.buildActivity(RechercheArticles.class, search).setup().get();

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
