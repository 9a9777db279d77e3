/*
 * Recent-query suggestions store used by the client search; callers must pass this same AUTHORITY
 * and MODE.
 */
package io.SelveNor.Mobile.package_recherche;

import android.content.SearchRecentSuggestionsProvider;

public class SearchableProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "SearchableProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public SearchableProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
