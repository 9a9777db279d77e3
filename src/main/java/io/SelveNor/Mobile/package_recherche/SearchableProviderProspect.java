/*
 * Recent-query suggestions store shared by the article and prospect searches, kept separate from
 * client queries by its own authority.
 */
package io.SelveNor.Mobile.package_recherche;

import android.content.SearchRecentSuggestionsProvider;

public class SearchableProviderProspect extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "SearchableProviderProspect";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public SearchableProviderProspect() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
