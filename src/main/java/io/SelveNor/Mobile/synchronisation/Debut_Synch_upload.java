/*
 * Lets the user push the device's local data to an FTP server, but only after checking that the
 * server holds a directory named after the device serial. A tap on the send icon starts a chain of
 * three AsyncTasks: checkDroitSynch lists the remote device directories, SynchData prepares the
 * remote and local "Emis" folders, and SynchroMobileWeb has the XML generators build and send
 * their files. The tasks share the activity's progress bar, its DBAdapter and its ftpClient field.
 * Each task starts the next one from its onPostExecute on the UI thread. onDestroy cancels
 * whichever tasks exist, then disconnects and closes the database.
 */
package io.SelveNor.Mobile.synchronisation;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.GenerateurXML.GenerateurAdresseXML;
import io.SelveNor.Mobile.GenerateurXML.GenerateurClientsXML;
import io.SelveNor.Mobile.GenerateurXML.GenerateurEcheanceXML;
import io.SelveNor.Mobile.GenerateurXML.GenerateurEntetesXML;
import io.SelveNor.Mobile.GenerateurXML.GenerateurLigneXML;
import io.SelveNor.Mobile.GenerateurXML.GenerateurMvtlXML;
import io.SelveNor.Mobile.GenerateurXML.GenerateurReglementEcheanceXML;
import io.SelveNor.Mobile.GenerateurXML.GenerateurReglementXML;
import io.SelveNor.Mobile.GenerateurXML.GenerateurTiersContactsXML;
import io.SelveNor.Mobile.GenerateurXML.GenerateurVisiteXML;
import io.SelveNor.Mobile.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class Debut_Synch_upload extends AppCompatActivity {

    ImageView lancer_synchro_mobile_vers_web;
    TextView tv_synch_mobile_web;
    ProgressBar progress;
    static TextView name_file;
    /**
     * Byte thresholds for Ko, Mo and Go, paired by index with CST_UNITS; format walks both arrays
     * together.
     */
    private static final long[] CST_SIZE = {1024L, 1048576L, 1073741824L};
    private static final String[] CST_UNITS = {"Ko", "Mo", "Go"};
    DBAdapter db;
    checkDroitSynch droitSynch;
    SynchroMobileWeb synchro_MobileWeb;

    String file;
    public static final int progress_bar_type = 0;
    private ProgressDialog pDialog;
    int SENS_APP_MOBILE_WEB=0;
    int SENS_APP_WEB_MOBILE=1;
    /**
     * Shared connection: SynchData.doInBackground replaces it with a live connection, hands it to
     * SynchroMobileWeb, and onDestroy disconnects it.
     */
    FTPClient ftpClient;

    ClassConnect ftp;
    SynchData ftpTask;
    String NUMBERSERIAL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debut__synch_upload);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        name_file = (TextView) findViewById(R.id.deduter_synchro_tv);
        progress = (ProgressBar) findViewById(R.id.progresbar);

        tv_synch_mobile_web = (TextView) findViewById(R.id.tv_envoie_donnee_server_ftp);

        lancer_synchro_mobile_vers_web = (ImageView) findViewById(R.id.img_envoie_donnee_server_ftp);

        db = new DBAdapter(Debut_Synch_upload.this);

        // Stays open for the activity's life and is closed in onDestroy; SynchData and
        // SynchroMobileWeb each close and reopen it before working.
        db.open();

        if (isTablet(Debut_Synch_upload.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        getSharedPreferences("sens_synchro", Context.MODE_PRIVATE);
        // Until SynchData replaces it, this instance only serves onDestroy's disconnect;
        // checkDroitSynch receives it but overwrites its own copy before use.
        ftpClient = new FTPClient();

        lancer_synchro_mobile_vers_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ftp = new ClassConnect(Debut_Synch_upload.this);
                // Without a network, ClassConnect shows its own alert and no task is started.
                if (ftp.isNetworkAvailable()) {
                    try {
                        // A new task is created per tap and overwrites the field, so onDestroy can
                        // cancel only the latest one.
                        droitSynch = new checkDroitSynch(ftpClient);
                        droitSynch.execute("");
                        System.out.println("Test Connection");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ftp.alert_test_connection();
                }
            }
        });

    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tasks are cancelled before the connection and database close; cancel(true) interrupts a
        // running doInBackground, and a cancelled task gets onCancelled instead of onPostExecute.
        if (droitSynch != null) {
            droitSynch.cancel(true);
        }
        if (ftpTask != null) {
            ftpTask.cancel(true);
            System.out.println("ftpTask est true");
        }
        if (synchro_MobileWeb != null) {
            synchro_MobileWeb.cancel(true);
        }
        try {
            // After SynchData has run, this field holds the connection it opened, so that
            // connection is closed here.
            ftpClient.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * Showing Dialog
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 0 (progress_bar_type) builds a dialog, a cancelable horizontal bar from 0 to 100
        // that is shown immediately; any other id returns null, so no dialog is created.
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage(getResources().getString(R.string.text_in_dialog));
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * The pattern "#0.000" prints at least one integer digit and exactly three decimals, with the
     * decimal separator of the default locale.
     */
    public static String mergeUnit(long nb, String unit) {
        DecimalFormat df = new DecimalFormat("#0.000");
        return df.format(nb) + " " + unit;
    }

    /**
     * Tries Ko, then Mo, then Go and keeps the first unit whose integer quotient is at most 1024.
     * For 5 000 000 bytes: 4882 Ko is over 1024, then 4 Mo matches and is printed as 4 with three
     * decimals plus " Mo". Integer division means the decimals are always zero. Sizes under 1024
     * bytes give 0 Ko, and above 1024 Go no unit matches, so null is returned.
     */
    public static String format(long data_size) {
        String rslt = null;
        for (int i = 0; i < 3; ++i) {
            long calc = data_size / CST_SIZE[i];
            if (calc <= 1024) {
                rslt = mergeUnit(calc, CST_UNITS[i]);
                break;
            }
        }
        return rslt;
    }

    /**
     * Shows a custom alert that cannot be dismissed by back or outside taps; the only way to close
     * it is either of its two buttons, both of which just dismiss it.
     */
    public void alert_test_connection_ftp(String title_alert, String msg) {
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.layout_alert_exception, null);
        final TextView title = (TextView) (v.findViewById(R.id.title_message));
        final TextView message = (TextView) (v.findViewById(R.id.message));
        final Button ok = (Button) (v.findViewById(R.id.btn_valid));
        final Button annuler = (Button) (v.findViewById(R.id.btn_annuler));
        title.setText(title_alert);
        message.setText(msg);
        AlertDialog.Builder dialog;
        dialog = new AlertDialog.Builder(Debut_Synch_upload.this);
        dialog.setCancelable(false);
        dialog.setView(v);
        final AlertDialog ad = dialog.create();
        // The transparent window background lets the inflated layout's own background and shape
        // show instead of the default dialog frame.
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();

            }
        });

        annuler.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ad.dismiss();

            }
        });
        ad.show();

    }

    /**
     * android.os.SystemProperties is not in the public SDK, so its static get(key, default) is
     * reached by reflection with "Error" as the default. It tries sys.serialnumber, then
     * ril.serialnumber. If both are absent it returns the string "Error"; any reflection failure
     * returns null.
     */
    public String getSerialDevice() {
        String serialNumber = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // get is static, so the receiver passed to invoke is ignored.
            serialNumber = (String) (get.invoke(c, "sys.serialnumber", "Error"));
            if (serialNumber.equals("Error")) {
                serialNumber = (String) (get.invoke(c, "ril.serialnumber", "Error"));
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            serialNumber = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            serialNumber = null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            serialNumber = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            serialNumber = null;
        }

        return serialNumber;
    }

    /*
   * Verification de l'orientation de la tablette à afficher
   */
    public static boolean isTablet(Context context) {
        // Large and extra-large screens count as tablets and are locked to landscape.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Checks the device's right to sync by listing the subdirectories of the remote Mobile folder.
     * An empty list, from no directories or from an IOException while connecting or listing, shows
     * the connection-failure alert. A non-empty list without the serial shows the rights alert. An
     * exact match starts SynchData.
     */
    public class checkDroitSynch extends AsyncTask<String, String, ArrayList<String>> {
        /**
         * This task's own connection field, which doInBackground replaces with
         * ClassConnect.connect(), so the constructor argument is never used for listing.
         */
        FTPClient ftpClient;
        String remotedir;
        ArrayList<String> listDirectory;
        public checkDroitSynch(FTPClient ftpClient) {

            this.ftpClient = ftpClient;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress.setVisibility(View.VISIBLE);
            remotedir = "/www/appvendor/clientco/Mobile/";
            // Created on the UI thread before doInBackground fills it; onPostExecute reads this
            // field, which is the same list it receives as its argument.
            listDirectory = new ArrayList<String>();
        }
        @Override
        protected ArrayList<String> doInBackground(String... params) {
            try {
                ftpClient = ClassConnect.connect();
                ftpClient.changeWorkingDirectory(remotedir);
                FTPFile[] subFiles = ftpClient.listDirectories();
                if (subFiles != null && subFiles.length > 0) {
                    for (int z = 0; z < subFiles.length; z++) {
                        String currentFileName = subFiles[z].getName();
                        // Drops the "." and ".." entries so only real directory names are compared
                        // with the serial.
                        if (!currentFileName.equals(".") && !currentFileName.equals("..")) {
                            listDirectory.add(currentFileName);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return listDirectory;
        }
        @Override
        protected void onPostExecute(ArrayList<String> list) {
            super.onPostExecute(list);
            progress.setVisibility(View.GONE);
            // The serial is compared untrimmed and case-sensitively with the directory names;
            // SynchData trims it only when building the path.
            String SERIAL = getSerialDevice();


            if (listDirectory.size() == 0) {
                alert_test_connection_ftp(getResources().getString(R.string.Information), getResources().getString(R.string.failed_connect_ftp));
            } else {
                if (listDirectory.contains(SERIAL)) {
                    ftpTask = new SynchData();
                    ftpTask.execute("");
                } else {
                    alert_test_connection_ftp(getResources().getString(R.string.Information), getResources().getString(R.string.droit_synchro));

                }
            }
            // The listing connection is closed in every branch; SynchData opens a fresh one.
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        protected void onCancelled() {
            droitSynch.cancel(true);
            progress.setVisibility(View.GONE);

        }
    }

    /**
     * Fills the remote Emis directory: ten generators each read from db and work with the given
     * connection, remote path and local folder. The result is "1" only if every generator returns
     * without an exception.
     */
    class SynchroMobileWeb extends AsyncTask<String, String, String> {

        String ex;
        FTPClient ftpClient;
        String dir;

        /**
         * Leaves ftpClient and dir null; only the two-argument constructor gives the generators a
         * connection and path.
         */
        public SynchroMobileWeb() {

        }

        public SynchroMobileWeb(FTPClient ftpClient, String dir) {
            this.ftpClient = ftpClient;
            this.dir = dir;
        }

        /**
         * Before starting background thread show the progress bar
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Gives the background generators a freshly opened database.
            db.close();
            db = new DBAdapter(Debut_Synch_upload.this);
            db.open();
            progress.setVisibility(View.VISIBLE);
        }

        /**
         * Generating and sending the XML files in background thread
         */

        @Override
        protected String doInBackground(String... f_url) {

            String s = "0";

            try {
                GenerateurReglementXML gr;
                GenerateurReglementEcheanceXML grech;
                GenerateurClientsXML gc;
                GenerateurTiersContactsXML gtc;
                GenerateurAdresseXML ga;
                GenerateurLigneXML gbl;
                GenerateurMvtlXML gmvtl;
                GenerateurEntetesXML gben;
                GenerateurEcheanceXML gbe;
                GenerateurVisiteXML gv;

                // Empties the local Synchronisation/Emis folder on external storage, deleting
                // top-level entries only, or creates it if missing. Non-empty subfolders survive
                // File.delete.
                File root = new File(Environment.getExternalStorageDirectory() + File.separator + "Synchronisation", "Emis");
                if (root.exists()) {
                    if (root.isDirectory()) {
                        String[] children = root.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(root, children[i]).delete();
                        }
                    }
                } else {
                    root.mkdirs();
                }

                // Generators run in this fixed order, all with the same db, connection, remote
                // path and local folder. An exception in any one skips the rest and returns "0".
                gr = new GenerateurReglementXML(db, ftpClient);
                gr.GenerateFile(dir, root);

                grech = new GenerateurReglementEcheanceXML(db, ftpClient);
                grech.GenerateFile(dir, root);

                gc = new GenerateurClientsXML(db, ftpClient);
                gc.GenerateFile(dir, root);

                ga = new GenerateurAdresseXML(db, ftpClient);
                ga.GenerateFile(dir, root);

                gtc = new GenerateurTiersContactsXML(db, ftpClient);
                gtc.GenerateFile(dir, root);


                gben = new GenerateurEntetesXML(db, ftpClient);
                gben.GenerateFile(dir, root);


                gbl = new GenerateurLigneXML(db, ftpClient);
                gbl.GenerateFile(dir, root);

                gmvtl = new GenerateurMvtlXML(db, ftpClient);
                gmvtl.GenerateFile(dir, root);

                gbe = new GenerateurEcheanceXML(db, ftpClient);
                gbe.GenerateFile(dir, root);

                gv = new GenerateurVisiteXML(db, ftpClient);
                gv.GenerateFile(dir, root);

                s = "1";
            } catch (Exception e) {
                s = "0";
            }
            return s;

        }

        /**
         * Shows the result of the upload
         */
        @Override
        protected void onPostExecute(String file_url) {
            // "0" shows the connection-failure alert; any other value shows the end-of-sending
            // message. Both close the connection.
            if (file_url.equals("0")) {
                alert_test_connection_ftp(getResources().getString(R.string.Information), getResources().getString(R.string.failed_connect_ftp));
                try {
                    ftpClient.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                progress.setVisibility(View.GONE);
            } else {
                alert_test_connection_ftp(getResources().getString(R.string.Information), getResources().getString(R.string.fin_envoie));
                try {
                    ftpClient.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                progress.setVisibility(View.GONE);
            }
        }

        protected void onCancelled() {
            super.onCancelled();
            progress.setVisibility(View.GONE);
            synchro_MobileWeb.cancel(true);
        }
    }

    /**
     * Prepares both ends of the upload: it opens a new connection, creates or empties the remote
     * Emis directory, and empties or creates the local Emis folder. It returns "0" only when the
     * server's reply to connecting is not a positive completion.
     */
    class SynchData extends AsyncTask<String, String, String> {
        String dir;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs only after checkDroitSynch found this serial among the remote directories; for
            // a serial "ABC" the path becomes /www/appvendor/clientco/Mobile/ABC/Emis/.
            NUMBERSERIAL = getSerialDevice().trim();
            dir = "/www/appvendor/clientco/Mobile/" + NUMBERSERIAL + "/Emis/";
            db.close();
            db = new DBAdapter(Debut_Synch_upload.this);
            db.open();
            progress.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... f_url) {
            String s = "0";
            // SynchData declares no ftpClient, so this assigns the activity field, which
            // onPostExecute passes on and onDestroy disconnects.
            ftpClient = ClassConnect.connect();
            int reply = ftpClient.getReplyCode();

            // A non-positive reply code closes the connection and reports "0", which leads to the
            // connection-failure alert.
            if (!FTPReply.isPositiveCompletion(reply)) {
                try {
                    ftpClient.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                s = "0";
            } else {
                try {
                    ftpClient.changeWorkingDirectory(dir);

                    // remote directory missing, create it; otherwise empty it
                    if (ftpClient.getReplyCode() == FTPReply.FILE_UNAVAILABLE) {
                        ftpClient.mkd(dir);
                    } else {
                        // Names from listFiles are passed bare to deleteFile, so they resolve
                        // against the working directory set by changeWorkingDirectory above.
                        FTPFile[] subFiles = ftpClient.listFiles(dir);
                        if (subFiles != null && subFiles.length > 0) {
                            for (int z = 0; z < subFiles.length; z++) {
                                ftpClient.deleteFile(subFiles[z].getName());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The same local cleanup runs again in SynchroMobileWeb.doInBackground before the
                // generators write.
                File root = new File(Environment.getExternalStorageDirectory() + File.separator + "Synchronisation", "Emis");
                if (root.exists()) {
                    if (root.isDirectory()) {
                        String[] children = root.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(root, children[i]).delete();
                        }
                    }
                } else {
                    root.mkdirs();
                }
                // Reached even when preparing the remote directory threw, because that catch only
                // prints the stack trace.
                s = "1";
            }
            return s;
        }

        /**
         * Starts the upload once the remote directory is ready
         */
        @Override
        protected void onPostExecute(String file_url) {
            // doInBackground returns only "0" or "1"; "1" hands the connection and remote path to
            // SynchroMobileWeb, which sends the files.
            if (file_url.equals("0")) {
                progress.setVisibility(View.GONE);
                alert_test_connection_ftp(getResources().getString(R.string.Information), getResources().getString(R.string.failed_connect_ftp));
            } else if (file_url.equals("1")) {
                progress.setVisibility(View.GONE);
                synchro_MobileWeb = new SynchroMobileWeb(ftpClient, dir);
                synchro_MobileWeb.execute("");
            }
        }

        protected void onCancelled() {
            super.onCancelled();
            progress.setVisibility(View.GONE);
            ftpTask.cancel(true);
        }


    }
}
