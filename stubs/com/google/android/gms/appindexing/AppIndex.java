// Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndex (App Indexing): only
// what the app calls. Without the Play services app there is no index: start and end record nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }

    public static class AppIndexApi {
        public PendingResult<Status> start(GoogleApiClient client, Action action) {
            return PendingResult.of(new Status(Status.SUCCESS));
        }

        public PendingResult<Status> end(GoogleApiClient client, Action action) {
            return PendingResult.of(new Status(Status.SUCCESS));
        }
    }
}
