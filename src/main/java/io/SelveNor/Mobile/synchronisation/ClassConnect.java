package io.SelveNor.Mobile.synchronisation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import io.SelveNor.Mobile.R;

import java.io.IOException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/**
 * The office FTP server. Host, port, user and password are the settings of the shared preferences
 * "ftp_server" (keys host, port, user, password), with the defaults of res/values (ftp_host,
 * ftp_port, ftp_user, ftp_password); they are read each time an instance is made.
 */
public class ClassConnect {

    public static final String PREFS = "ftp_server";

    private static String host;
    private static int port;
    private static String user;
    private static String password;

    private final Context context;

    public ClassConnect(Context context) {
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        host = prefs.getString("host", context.getString(R.string.ftp_host));
        port = prefs.getInt("port", Integer.parseInt(context.getString(R.string.ftp_port)));
        user = prefs.getString("user", context.getString(R.string.ftp_user));
        password = prefs.getString("password", context.getString(R.string.ftp_password));
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void alert_test_connection() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        new AlertDialog.Builder(context)
                .setTitle(R.string.Information)
                .setMessage(R.string.pas_de_reseau)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * A client connected and logged in, passive, binary. On failure the client is returned
     * unconnected (reply code 0), never null.
     */
    public static FTPClient connect() {
        FTPClient client = new FTPClient();
        client.setConnectTimeout(15000);
        client.setDefaultTimeout(30000);
        try {
            client.connect(host, port);
            if (!client.login(user, password)) {
                client.disconnect();
                return client;
            }
            client.setSoTimeout(30000);
            client.enterLocalPassiveMode();
            client.setFileType(FTP.BINARY_FILE_TYPE);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            try {
                client.disconnect();
            } catch (IOException ignored) {
            }
        }
        return client;
    }
}
