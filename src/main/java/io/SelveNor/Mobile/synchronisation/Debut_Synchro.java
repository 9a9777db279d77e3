/*
 * Runs a synchronisation screen over FTP in which a tap on the launch image checks the network and
 * then starts a chain of background tasks, each started from the previous one's onPostExecute.
 * checkDroitSynch goes on only if the remote base folder has a subfolder named after the device
 * serial. FTPTask downloads that folder's Emis files into Synchronisation/Recu and loads each XML
 * file into the SQLite table named by its prefix. TransfertFileFtp copies them into a dated folder
 * under done, and DeleteFileFTP then empties Emis. The tasks share the activity's ftpClient, db,
 * progress bar and XML scanner fields, and a failure ends the chain with an alert.
 */
package io.SelveNor.Mobile.synchronisation;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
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
import io.SelveNor.Mobile.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class Debut_Synchro extends AppCompatActivity {


    /**
     * Static, so it is shared by every instance of the activity and keeps the view found by the
     * latest onCreate.
     */
    static TextView name_file;
    Document document;
    /**
     * These two lists are handed to each new ScannerFileXML, and the import loops read columns and
     * values back through scanner.column and scanner.value.
     */
    ArrayList<String> column = new ArrayList<>();
    ArrayList<String> value = new ArrayList<>();
    /**
     * Opened in onCreate, replaced by a newly opened adapter in FTPTask and
     * DownloadDirectoryFromFTP before they import, and closed in onDestroy.
     */
    DBAdapter db;

    String file;
    ScannerFileXML scanner;
    /**
     * The running tasks are kept in fields so that onDestroy can cancel them.
     */
    FTPTask ftpTask;
    TransfertFileFtp transfertFileFtp;
    DeleteFileFTP deleteFileFTP;
    ProgressBar progress;


    DownloadDirectoryFromFTP downloadDirectory;
    checkDroitSynch droitSynch;
    /**
     * Created on each tap; every task gets its FTP connections from its connect method.
     */
    ClassConnect ftp;
    /**
     * Activity-wide client: FTPTask and getPhotods store their new connection here, FTPTask hands
     * it to TransfertFileFtp, and onDestroy disconnects whatever client is stored last.
     */
    FTPClient ftpClient;
    ImageView lancer_synchro_web_vers_mobile;
    TextView tv_synch_web_mobile;


    int SENS_APP_MOBILE_WEB = 0;
    int SENS_APP_WEB_MOBILE = 1;
    /**
     * Dialog id understood by onCreateDialog.
     */
    public static final int progress_bar_type = 0;
    /**
     * Parallel arrays: CST_SIZE[i] is the number of bytes in the unit CST_UNITS[i], as successive
     * powers of 1024.
     */
    private static final long[] CST_SIZE = { 1024L, 1048576L, 1073741824L };
    private static final String[] CST_UNITS = { "Ko", "Mo", "Go" };
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debuter__synchro);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        name_file = (TextView) findViewById(R.id.deduter_synchro_tv);
        progress = (ProgressBar) findViewById(R.id.progresbar);
        tv_synch_web_mobile = (TextView) findViewById(R.id.tv_synch_web_mobile);
        lancer_synchro_web_vers_mobile = (ImageView) findViewById(R.id.img_lance_synchro);
        db = new DBAdapter(this);
        db.open();
        // Large and extra-large screens are locked to landscape, all others to portrait.
        if (isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getSharedPreferences("sens_synchro", Context.MODE_PRIVATE);
        // Created here so that onDestroy can always call disconnect, even when no synchronisation
        // was ever started.
        ftpClient = new FTPClient();
        System.out.println("le nom de rep est : " + file);


        lancer_synchro_web_vers_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ClassConnect is made per tap. Its network check decides whether any FTP
                // work starts at all.
                ftp = new ClassConnect(Debut_Synchro.this);
                if (ftp.isNetworkAvailable()) {
                    try {
                        droitSynch = new checkDroitSynch(ftpClient);
                        // The activity client is passed in, but checkDroitSynch replaces its own
                        // copy with a fresh connection in doInBackground.
                        droitSynch.execute("");
                    }
                    catch (Exception e){
                        e.printStackTrace ();
                    }
                }
                else{
                    // Without a network only the alert from ftp is shown, and no task is started.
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
        if (downloadDirectory != null) {
            downloadDirectory.cancel(true);
            System.out.println("downloadDirectory est true");
        }
        if (ftpTask != null) {
            ftpTask.cancel(true);
        }
        if (droitSynch != null)
            droitSynch.cancel(true);

        if (transfertFileFtp != null)
            transfertFileFtp.cancel(true);

        if(deleteFileFTP !=null)
            deleteFileFTP.cancel(true);

        try {
            ftpClient.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.close();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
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
     * Checks whether this device may synchronise. It lists the remote base folder and passes the
     * result to onPostExecute, which decides whether FTPTask runs.
     */
    public class checkDroitSynch extends AsyncTask<String, String, ArrayList<String>> {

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
            // Each authorised device has a subfolder of this base path named after its serial.
            remotedir = "/www/examplevendor/ACME/Web/";
            listDirectory = new ArrayList<String>();
        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            try {
                // This assigns the task's own field, which shadows the activity's ftpClient, so
                // the activity client is left untouched.
                ftpClient = ftp.connect();
                ftpClient.changeWorkingDirectory(remotedir);
                FTPFile[] subFiles = ftpClient.listDirectories();
                if (subFiles != null && subFiles.length > 0) {
                    for (int z = 0; z < subFiles.length; z++) {
                        String currentFileName = subFiles[z].getName();
                        // The dot entries are skipped so that only real folder names are compared
                        // with the serial.
                        if (currentFileName.equals(".") || currentFileName.equals("..")) {
                        } else {
                            listDirectory.add(currentFileName);
                        }
                    }
                }
            } catch (IOException e) {
                // On an IOException the names collected so far are returned, often none, which
                // onPostExecute treats as a failed connection.
                e.printStackTrace();
            }
            return listDirectory;
        }

        @Override
        protected void onPostExecute(ArrayList<String> list) {
            super.onPostExecute(list);
            progress.setVisibility(View.GONE);
            String SERIAL = getSerialDevice();
            if (listDirectory.size() == 0) {
                alert_test_connection_ftp(getResources().getString(R.string.Information), getResources().getString(R.string.failed_connect_ftp));
            } else if (listDirectory.contains(SERIAL)) {
                ftpTask = new FTPTask();
                ftpTask.execute("");

            } else {
                alert_test_connection_ftp(getResources().getString(R.string.Information), getResources().getString(R.string.droit_synchro));
            }
            // Closes only this task's connection; FTPTask opens its own.
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onCancelled() {

            droitSynch.cancel(true);
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads the device's Emis files and imports each into SQLite. It returns "0" on connection
     * failure or any exception, "2" when nothing usable was found, and "1" otherwise.
     */
    class FTPTask extends AsyncTask<String, String, String> {

        /**
         * Built when the task object is created on the UI thread, from the trimmed device serial.
         */
        String remoteDirPath = "/www/examplevendor/ACME/Web/" + getSerialDevice().trim() + "/Emis";
        String saveDirPath = "/sdcard/Music";
        InputStream inputStream;
        OutputStream output;

        Context c;
        String path;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The previous adapter is closed and a newly opened one is used for this import.
            db.close();
            db = new DBAdapter(Debut_Synchro.this);
            db.open();
            progress.setVisibility(View.VISIBLE);


        }

        @Override
        protected String doInBackground(String... f_url) {
            // Counts the files that pass the name filter; it decides between "1" and "2" at the
            // end.
            int received = 0;
            try {
                // Stored in the activity field, so this connection is the one later handed to
                // TransfertFileFtp.
                ftpClient = ftp.connect();
                int reply = ftpClient.getReplyCode();
                // A reply outside the 2xx completion range aborts with "0" before any file is
                // touched.
                if (!FTPReply.isPositiveCompletion(reply)) {
                    ftpClient.disconnect();
                    return "0";
                }
                ftpClient.changeWorkingDirectory(remoteDirPath);
                File root;
                // Local folder Synchronisation/Recu on external storage; mkdirs also creates the
                // missing parent.
                root = new File(Environment.getExternalStorageDirectory() + File.separator + "Synchronisation", "Recu");
                if (!root.exists()) {
                    root.mkdirs();
                }

                FTPFile[] subFiles = ftpClient.listFiles(remoteDirPath);
                System.out.println("nombre  de fichier est : " + subFiles.length);

                if (subFiles != null && subFiles.length > 0) {
                    for (int z = 0; z < subFiles.length; z++) {
                        String currentFileName = subFiles[z].getName();
                        System.out.println("nom de fichier est : " + currentFileName);
                        File path = new File(root, currentFileName);
                        // A name is skipped if it is a dot entry or resolves outside the Recu
                        // folder. It is checked against both the fixed /sdcard path and the
                        // storage root, for example ../x.xml is skipped.
                        if (currentFileName.equals(".") || currentFileName.equals("..")
                                || !isInsideFolder("/sdcard/Synchronisation/Recu", currentFileName)
                                || !isInsideFolder(root.getPath(), currentFileName)) {
                        } else {
                            received++;
                            ftpClient.mlistFile("/www/examplevendor/ACME/Web/" + getSerialDevice().trim() + "/Emis/" + currentFileName);
                            // The download overwrites any local copy of the same name, and the
                            // import below reads it back.
                            output = new FileOutputStream("/sdcard/Synchronisation/Recu/" + currentFileName);
                            boolean success = ftpClient.retrieveFile("/www/examplevendor/ACME/Web/" + getSerialDevice().trim() + "/Emis/" + currentFileName, output);
                            // Store values in the SQLite database
                            File f;
                            String design_art = null;
                            String name_img_art = null;
                            f = new File(root, currentFileName);
                            FileInputStream fich = new FileInputStream(f);
                            InputStreamReader in = new InputStreamReader(fich);
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = factory.newDocumentBuilder();
                            try {
                                document = builder.parse(new InputSource(in));
                            } finally {
                                // The reader is closed even if parsing fails. The exception then
                                // reaches the outer catch, which stops the remaining files and
                                // returns "0".
                                in.close();
                            }
                            scanner = new ScannerFileXML(document, column, value);
                            // PrevisitDocument fills the column and row counts read next.
                            // visitDocument(j) later loads row j into scanner.column and
                            // scanner.value.
                            scanner.PrevisitDocument("0");
                            int nbrcol = scanner.nbrcolonnestest;
                            int nblignes = scanner.nbrlignestest;

                            // The table name is the text before the first dot: ARTICLES.xml gives
                            // ARTICLES, CLIENTS.2.xml gives CLIENTS, and a name without a dot is
                            // used whole.
                            String[] parts = currentFileName.split(Pattern.quote("."));
                            System.out.println("name of table is : " + parts[0]);
                            if (parts[0].equals("ARTICLES")) {
                                // The table is emptied first, so afterwards it holds exactly the
                                // rows of this file.
                                db.TruncateTable(parts[0]);
                                for (int j = 0; j < nblignes; j++) {
                                    scanner.visitDocument(String.valueOf(j));
                                    ContentValues values = new ContentValues();
                                    // Only the first nbrcol/2 entries are used, for example nbrcol
                                    // 8 gives indices 0 to 3.
                                    for (int i = 0; i < nbrcol / 2; i++) {
                                        // ARTCODE sets the image name for the row, so it must come
                                        // before ARTPHOTO in column order. Otherwise ARTPHOTO uses
                                        // the previous row's code, or /sdcard/null on the first
                                        // row.
                                        if (scanner.column.get(i).equals("ARTCODE")) {
                                            design_art = scanner.value.get(i).trim();
                                            name_img_art = design_art.trim()+".jpg";
                                            System.out.println("/sdcard/" + design_art + ".jpg");
                                            System.out.println("/sdcard/Test");
                                        }
                                        // AFMPHOTOS always stores the bytes of the placeholder
                                        // image.
                                        if (scanner.column.get(i).equals("AFMPHOTOS")) {
                                            FileInputStream imgart;
                                            imgart = new FileInputStream("/sdcard/photos_not_found.png");
                                            byte[] img1 = new byte[imgart.available()];
                                            imgart.read(img1);
                                            imgart.close();
                                            values.put("AFMPHOTOS", img1);
                                            System.out.println("/sdcard/" + design_art + ".jpg");
                                        } else if (scanner.column.get(i).equals("ARTPHOTO")) {
                                            FileInputStream imgart;

                                            // ARTPHOTO stores /sdcard/<ARTCODE>.jpg if that file
                                            // exists, which is where getPhotods saves images, and
                                            // the placeholder otherwise. For example ARTCODE " A12
                                            // " looks for /sdcard/A12.jpg.
                                            boolean test_exist_img_art = new File("/sdcard/"+name_img_art).isFile();
                                            System.out.println(test_exist_img_art);
                                            if(test_exist_img_art==true)
                                                imgart = new FileInputStream("/sdcard/"+name_img_art);
                                            else
                                                imgart = new FileInputStream("/sdcard/photos_not_found.png");

                                            byte[] img1 = new byte[imgart.available()];
                                            imgart.read(img1);
                                            imgart.close();
                                            values.put("ARTPHOTO", img1);
                                        } else
                                            values.put(scanner.column.get(i), scanner.value.get(i).trim());


                                    }
                                    db.insertRow(parts[0], values);

                                }
                            } else if (parts[0].equals("ENT") || parts[0].equals("MOUV") || parts[0].equals("MVTL") ||
                                    parts[0].equals("ECHEANCE") || parts[0].equals("REGLEMENT") || parts[0].equals("REGECH")) {
                                // these tables are downloaded but not imported
                            } else {
                                // Any other table is emptied and refilled with trimmed values for
                                // every column.
                                db.TruncateTable(parts[0]);
                                System.out.println("le nbr de colonne est : " + nbrcol);
                                System.out.println("le nbr de colonne est : " + nblignes);

                                for (int j = 0; j < nblignes; j++) {
                                    scanner.visitDocument(String.valueOf(j));
                                    ContentValues values = new ContentValues();
                                    for (int i = 0; i < nbrcol / 2; i++) {
                                        values.put(scanner.column.get(i), scanner.value.get(i).trim());
                                    }
                                    db.insertRow(parts[0], values);

                                }
                            }
                            // The download stream is closed only after the import; on an exception
                            // the catch below closes it.
                            output.flush();
                            output.close();
                        }
                    }


                } else
                    return "2";

            } catch (Exception e) {
                // Files imported before the failure stay in their tables, but the chain stops at
                // "0".
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException ignored) {
                    }
                }
                return "0";
            }
            // If files were listed but every one was filtered out, the result is "2", the same as
            // an empty folder.
            return received > 0 ? "1" : "2";
        }

        @Override
        protected void onPostExecute(final String file_url) {
            try {
                if (file_url.equals("0")) {
                    progress.setVisibility(View.GONE);
                    alert_test_connection_ftp(getResources().getString(R.string.Information), getResources().getString(R.string.failed_connect_ftp));

                } else if (file_url.equals("2")) {
                    alert_test_connection_ftp(getResources().getString(R.string.Information), getResources().getString(R.string.not_data_server));
                    progress.setVisibility(View.GONE);
                }
                else {
                    progress.setVisibility(View.GONE);
                    transfertFileFtp = new TransfertFileFtp(ftpClient);
                    transfertFileFtp.execute(" ");


                }
            } catch (Exception e) {

                alert_test_connection_ftp(getResources().getString(R.string.Information), getResources().getString(R.string.failed_connect_ftp));
                progress.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            progress.setVisibility(View.GONE);
            ftpTask.cancel(true);
        }
    }

    /**
     * Shows a non-cancelable alert built from a custom layout, so it closes only through its two
     * buttons, and both just dismiss it.
     */
    public void alert_test_connection_ftp(String title_alert, String msg) {
        AlertDialog ad;
        LayoutInflater inflater = getLayoutInflater();
        final View v = inflater.inflate(R.layout.layout_alert_exception, null);
        TextView title = (TextView) v.findViewById(R.id.title_message);
        TextView message = (TextView) v.findViewById(R.id.message);
        Button ok = (Button) v.findViewById(R.id.btn_valid);
        Button annuler = (Button) v.findViewById(R.id.btn_annuler);
        title.setText(title_alert);
        message.setText(msg);
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(
                Debut_Synchro.this);
        dialog.setCancelable(false);
        dialog.setView(v);
        ad = dialog.create();
        // The window background is made transparent, so only the inflated layout is drawn.
        ad.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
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
     * Reads the serial through reflection on SystemProperties.get(key, default). The second key is
     * tried only when the first returns the default "Error". If both keys are missing the result
     * is "Error", and any reflection failure returns null.
     */
    public String getSerialDevice() {
        Class<?> c;
        String serialnum = null;
        try {
            c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // The get method is static, so the receiver argument passed to invoke is ignored.
            serialnum = (String) (get.invoke(c, "sys.serialnumber", "Error"));
            if (serialnum.equals("Error"))
                serialnum = (String) (get.invoke(c, "ril.serialnumber", "Error"));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            serialnum = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            serialnum = null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            serialnum = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            serialnum = null;
        }
        return serialnum;
    }

    /**
     * Removes every file from the device's Emis folder once they are archived. Its "1" result ends
     * the chain with the completion alert.
     */
    public class DeleteFileFTP extends AsyncTask<String, String, String> {
        FTPClient ftpClient;
        String remotedir;

        DeleteFileFTP(FTPClient ftpClient) {
            this.ftpClient = ftpClient;

        }

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            // The path ends with a separator so that remotedir + name forms the full remote path.
            String NUMBERSERIAL = getSerialDevice().trim();
            remotedir = "/www/examplevendor/ACME/Web/" + NUMBERSERIAL + "/Emis/";
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // A new connection is needed because TransfertFileFtp disconnects the client it
                // passes on.
                ftpClient = ftp.connect();
                FTPFile[] subFiles = ftpClient.listFiles(remotedir);
                if (subFiles != null && subFiles.length > 0) {
                    for (int z = 0; z < subFiles.length; z++) {
                        String currentFileName = null;
                        // A failed delete is only logged, and the loop goes on, so the task still
                        // reports "1".
                        try {

                            currentFileName = subFiles[z].getName();
                            System.out.println("nom de fichier trans est : " + currentFileName);
                            if (currentFileName.equals(".") || currentFileName.equals("..")) {
                            } else {
                                ftpClient.deleteFile(remotedir + currentFileName);
                            }


                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                }
            } catch (IOException e) {
                e.printStackTrace();
                return "0";
            }
            return "1";

        }

        @Override
        protected void onPostExecute(String s) {
            // "0" comes only from a failed connection or listing; then no completion alert is
            // shown.
            if (s.equals("0")) {
                progress.setVisibility(View.GONE);
                alert_test_connection_ftp(getResources().getString(R.string.Information),
                        getResources().getString(R.string.failed_connect_ftp));

            } else {
                super.onPostExecute(s);
                progress.setVisibility(View.GONE);
                alert_test_connection_ftp(getResources().getString(R.string.Information), getResources().getString(R.string.fin_synchro));
                try {
                    ftpClient.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            deleteFileFTP.cancel(true);
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Archives the received files on the server under done/<date>. It reports "0" on the first
     * failed upload, and only "1" starts DeleteFileFTP, so Emis is emptied only after every upload
     * succeeded.
     */
    public class TransfertFileFtp extends AsyncTask<String, String, String> {
        FTPClient ftpClient;
        String dir;
        String remotedir;
        String date;

        TransfertFileFtp(FTPClient ftpClient) {

            this.ftpClient = ftpClient;
        }

        @Override
        protected void onPreExecute() {
            progress.setVisibility (View.VISIBLE);
            super.onPreExecute();
            String NUMBERSERIAL = getSerialDevice().trim();
            dir = "/www/examplevendor/ACME/Web/" + NUMBERSERIAL + "/done/";
            remotedir = "/www/examplevendor/ACME/Web/" + NUMBERSERIAL + "/Emis/";
            // The folder name is day-month-year with two-digit day and month, giving one archive
            // folder per day.
            DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            date = df.format(Calendar.getInstance().getTime());

        }

        @Override
        protected String doInBackground(String... params) {
            try {


                // Uses the client passed from FTPTask to change folder, create the date folder and
                // list Emis. The result of makeDirectory is ignored, so an existing folder does
                // not stop the run.
                ftpClient.changeWorkingDirectory(dir);
                ftpClient.makeDirectory(dir + date);
                FTPFile[] subFiles = ftpClient.listFiles(remotedir);
                if (subFiles != null && subFiles.length > 0) {

                    for (int z = 0; z < subFiles.length; z++) {

                        String currentFileName = null;
                        InputStream instream=null;
                        try {

                            currentFileName = subFiles[z].getName();
                            System.out.println("nom de fichier trans est : " + currentFileName);
                            // The same filter as in FTPTask, so only names that have a copy inside
                            // Recu are uploaded.
                            if (currentFileName.equals(".") || currentFileName.equals("..")
                                    || !isInsideFolder("/sdcard/Synchronisation/Recu", currentFileName)) {
                            } else {


                                // The finally block disconnects after every entry, skipped ones
                                // included, so each upload starts with a new connection.
                                ftpClient = ftp.connect();
                                instream = new FileInputStream("/sdcard/Synchronisation/Recu/" + currentFileName);
                                // The local copy downloaded by FTPTask is uploaded under the same
                                // name into the date folder.
                                boolean ok = ftpClient.storeFile(dir + date + "/" + currentFileName, instream);
                                if (!ok)
                                    return "0";
                            }



                        } catch (IOException e) {
                            e.printStackTrace();
                            return "0";
                        } finally {
                            if(instream!=null)
                                instream.close();
                            ftpClient.disconnect();
                        }
                    }


                }
            } catch (IOException e) {
                e.printStackTrace();
                return "0";
            }
            return "1";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (s.equals("0")) {
                progress.setVisibility (View.GONE);
                alert_test_connection_ftp(getResources().getString(R.string.Information),
                        getResources().getString(R.string.failed_connect_ftp));
            } else {
                progress.setVisibility (View.GONE);
                deleteFileFTP = new DeleteFileFTP(ftpClient);
                deleteFileFTP.execute("");

            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            transfertFileFtp.cancel(true);
            progress.setVisibility (View.GONE);
        }
    }

    /**
     * Another download-and-import path that uses the activity ftpClient as it stands, without
     * connecting, so that client must already be connected and logged in. Each file is imported
     * separately, every table it meets is emptied, and the result is always null.
     */
    class DownloadDirectoryFromFTP extends AsyncTask<String, String, String> {
        InputStream inputStream;
        OutputStream output;
        int count;
        ClassConnect ftpConnect;
        String remoteDirPath = "/www/examplevendor/ACME/Web/" + getSerialDevice().trim() + "/Emis";
        String saveDirPath = "/sdcard/Music";
        Context c;
        String path;

        public DownloadDirectoryFromFTP(Context c, String path) {
            this.c = c;
            this.path = path;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stores a newly opened adapter in db before importing.
            db = new DBAdapter(Debut_Synchro.this);
            db.open();
            progress.setVisibility(View.VISIBLE);


        }

        @Override
        protected String doInBackground(String... f_url) {
            try {

                ftpClient.changeWorkingDirectory(remoteDirPath);
                File root;
                root = new File(Environment.getExternalStorageDirectory() + File.separator + "Synchronisation", "Recu");
                if (!root.exists()) {
                    root.mkdirs();
                }

                FTPFile[] subFiles = ftpClient.listFiles(remoteDirPath);
                System.out.println("nombre  de fichier est : " + subFiles.length);

                if (subFiles != null && subFiles.length > 0) {
                    for (int z = 0; z < subFiles.length; z++) {
                        String currentFileName = subFiles[z].getName();
                        System.out.println("nom de fichier est : " + currentFileName);
                        File path = new File(root, currentFileName);
                        if (currentFileName.equals(".") || currentFileName.equals("..")
                                || !isInsideFolder("/sdcard/Synchronisation/Recu", currentFileName)
                                || !isInsideFolder(root.getPath(), currentFileName)) {
                        } else {
                            FTPFile file = ftpClient.mlistFile("/www/examplevendor/ACME/Web/" + getSerialDevice().trim() + "/Emis/" + currentFileName);
                            long lengthFile = file.getSize();
                            output = new FileOutputStream("/sdcard/Synchronisation/Recu/" + currentFileName);
                            boolean success = ftpClient.retrieveFile("/www/examplevendor/ACME/Web/" + getSerialDevice().trim() + "/Emis/" + currentFileName, output);
                            // Store values in the SQLite database
                            try {
                                File f;

                                f = new File(root, currentFileName);
                                FileInputStream fich = new FileInputStream(f);
                                InputStreamReader in = new InputStreamReader(fich);
                                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                                DocumentBuilder builder = factory.newDocumentBuilder();
                                document = builder.parse(new InputSource(in));
                                scanner = new ScannerFileXML(document, column, value);
                                scanner.PrevisitDocument("0");
                                int nbrcol = scanner.nbrcolonnestest;
                                int nblignes = scanner.nbrlignestest;

                                String[] parts = currentFileName.split(Pattern.quote("."));
                                System.out.println("name of table is : " + parts[0]);
                                // Here every table is emptied, including names that FTPTask
                                // downloads without importing.
                                db.TruncateTable(parts[0]);
                                int num_columns=scanner.column.size();
                                if (parts[0].equals("MAPP_TVA")) {
                                    for (int j = 0; j < nblignes; j++) {
                                        scanner.visitDocument(String.valueOf(j));
                                        ContentValues values = new ContentValues();
                                        for (int i = 0; i < nbrcol / 2; i++) {
                                            // TVAVALUE is the rate rounded to two decimals and
                                            // multiplied by 100, for example "0.196" becomes
                                            // "0.20" and then 20.0. The comma is replaced because
                                            // DecimalFormat follows the default locale and may
                                            // print "0,20".
                                            if (scanner.column.get(i).equals("TVATAUX")) {
                                                values.put(scanner.column.get(i),scanner.value.get(i));
                                                DecimalFormat   formatter   =   new   DecimalFormat("#0.00");
                                                double d= Double.valueOf(scanner.value.get(i));
                                                String dd= formatter.format(d);
                                                values.put("TVAVALUE", Double.valueOf(dd.replaceAll(",", ".")) * 100);
                                                System.out.println("value tva :"+ (d*100));
                                            }
                                            // This put also runs for TVATAUX and replaces its
                                            // value with the trimmed string.
                                            values.put(scanner.column.get(i), scanner.value.get(i).trim());


                                        }
                                        db.insertRow(parts[0], values);

                                    }
                                } else {
                                    System.out.println("le nbr de colonne est : " + nbrcol);
                                    System.out.println("le nbr de colonne est : " + nblignes);

                                    for (int j = 0; j < nblignes; j++) {
                                        scanner.visitDocument(String.valueOf(j));
                                        ContentValues values = new ContentValues();
                                        for (int i = 0; i < nbrcol / 2; i++) {
                                            // Unlike FTPTask, the values are stored here without
                                            // trimming.
                                            values.put(scanner.column.get(i), scanner.value.get(i));
                                        }
                                        db.insertRow(parts[0], values);
                                    }
                                }
                            } catch (Exception e) {
                                // A parse or insert failure is only logged, so the stream is still
                                // closed and the next file is processed.
                                e.printStackTrace();
                            }
                            output.flush();
                            output.close();
                        }
                    }


                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(final String file_url) {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads the article images from the remote images folder into /sdcard, where the ARTICLES
     * import looks for <code>.jpg. It then starts FTPTask, so the images are in place before the
     * import.
     */
    class getPhotods extends  AsyncTask<String,String,String> {
        FTPClient ftp_table_art;
        OutputStream output;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            ftpClient=ftp.connect();
            // A second connection is opened; only its reply code is checked.
            ftp_table_art=ftp.connect();
            int reply=ftpClient.getReplyCode();
            int reply_table=ftp_table_art.getReplyCode();
            // If either connection did not reply with a completion code, the main client is
            // disconnected and "0" returned.
            if (!FTPReply.isPositiveCompletion(reply) || !FTPReply.isPositiveCompletion (reply_table)) {
               try {
                   ftpClient.disconnect();
               }catch (IOException e){
                    e.printStackTrace ();
               }
                return "0";
            }

            try {
                ftpClient.changeWorkingDirectory ("/www/examplevendor/ACME/Autres/ImagesArticles");
            } catch (IOException e) {
                e.printStackTrace ();
            }
            // Starts as an empty array, so a failed listing skips the loop and the task still
            // returns "1".
            FTPFile[] subFiles_photos=new FTPFile[0];
            try {
                subFiles_photos = ftpClient.listFiles ("/www/examplevendor/ACME/Autres/ImagesArticles");
            } catch (IOException e) {
                e.printStackTrace ();
            }

            if (subFiles_photos != null && subFiles_photos.length > 0) {
                for (int z = 0; z < subFiles_photos.length; z++) {
                    try {
                        String currentFileName = subFiles_photos[z].getName ();
                        System.out.println ("nom de fichier est : " + currentFileName);

                        // Names that resolve outside /sdcard are skipped, along with the dot
                        // entries.
                        if (currentFileName.equals (".") || currentFileName.equals ("..")
                                || !isInsideFolder ("/sdcard", currentFileName)) {
                        } else {
                            FTPFile file = ftpClient.mlistFile ("/www/examplevendor/ACME/Autres/ImagesArticles/" + currentFileName);
                            output = new FileOutputStream ("/sdcard/" + currentFileName);
                            boolean success = ftpClient.retrieveFile ("/www/examplevendor/ACME/Autres/ImagesArticles/" + currentFileName, output);
                            long size = file.getSize ();
                        }
                    }catch (Exception e){
                        // A failure on one image is logged and the loop goes on to the next.
                        e.printStackTrace ();
                    }
                }
            }
            return "1";
        }

        @Override
        protected void onPostExecute(final String s) {
            super.onPostExecute(s);

            if (s.equals("0")) {
                progress.setVisibility (View.GONE);
                alert_test_connection_ftp(getResources().getString(R.string.Information),
                        getResources().getString(R.string.failed_connect_ftp));
            } else {
                progress.setVisibility (View.GONE);
                ftpTask = new FTPTask();
                ftpTask.execute("");
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            progress.setVisibility (View.GONE);
            cancel (true);
        }
    }

    /**
     * Compares canonical paths and returns true only when the target lies strictly below the base.
     * With base /sdcard/Synchronisation/Recu, A.xml is inside, ../A.xml resolves to the parent and
     * is rejected, and an empty name resolves to the base itself and is rejected. An IOException
     * also returns false.
     */
    private static boolean isInsideFolder(String baseDir, String name) {
        try {
            File base = new File(baseDir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            // The separator is appended so that a sibling such as Recu2 does not pass the prefix
            // test.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Formats with three decimals in the default locale, for example 4 and "Mo" give "4.000 Mo".
     */
    public static String mergeUnit(long pSize, String pUnit) {
        DecimalFormat df = new DecimalFormat("#0.000");
        return df.format(pSize) + " " + pUnit;
    }

    /**
     * Picks the smallest unit whose integer quotient is at most 1024. For 5,000,000 bytes, 4882 Ko
     * is too large and 4 Mo fits, giving "4.000 Mo". Sizes under 1024 bytes give "0.000 Ko", and
     * sizes beyond 1024 Go return null.
     */
    public static String format(long pSize) {
        for (int i = 0; i < CST_SIZE.length; i++) {
            long res = pSize / CST_SIZE[i];
            if (res <= 1024) {
                return mergeUnit(res, CST_UNITS[i]);
            }
        }
        return null;
    }

    /**
     * True for screens whose size class is large or extra-large.
     */
    public static boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);



    }

}
