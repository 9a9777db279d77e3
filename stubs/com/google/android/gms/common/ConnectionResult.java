// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult: only what the app
// names (the type a failed connection hands to its listener).
package com.google.android.gms.common;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
