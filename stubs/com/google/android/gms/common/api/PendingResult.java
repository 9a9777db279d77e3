// Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult: here every result
// is already known, so the callback runs as soon as it is set.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    private PendingResult(R result) {
        this.result = result;
    }

    public static <R> PendingResult<R> of(R result) {
        return new PendingResult<>(result);
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
