/*
 * Tests the download and upload synchronisation screens end to end against an FTP server embedded
 * in the test and listening on loopback. setUp builds the server's home tree, copies the office
 * XML files into the download folder, starts the server on a free port and stores its address and
 * login in the app's preferences. It also fixes the device serial, places the placeholder photo on
 * external storage and makes AsyncTask work run inline. Each test then taps a screen's start image
 * through run, reads the one alert it raises, and checks the database or the server folders.
 */
package io.SelveNor.Mobile.synchronisation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MainActivity;
import io.SelveNor.Mobile.OfficeData;
import io.SelveNor.Mobile.R;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemProperties;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Both synchronisation jobs against an embedded FTP server on the loopback address (the stand-in
 * for the office server). Its home holds the two remote trees with a folder named after the
 * device serial; the app reaches it through the "ftp_server" preferences of ClassConnect.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchronisationTest {
    /**
     * Names the device folder in both remote trees; the app only finds its folders while the
     * overridden serial equals this value.
     */
    private static final String SERIAL = "TESTSERIAL01";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Started in setUp and stopped in tearDown.
     */
    private FtpServer server;
    /**
     * Kept so a test can change the login's authorities while the server runs.
     */
    private UserManager users;
    private File home;
    /**
     * Download tree holding Emis, the incoming files, and done, where archived files go in dated
     * subfolders.
     */
    private File web;
    /**
     * Upload tree, into which the app writes its Emis folder.
     */
    private File mobile;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        home = tmp.newFolder("ftp");
        web = new File(home, "www/examplevendor/ACME/Web/" + SERIAL);
        mobile = new File(home, "www/appvendor/clientco/Mobile/" + SERIAL);
        // All three mkdirs calls must succeed; the && chain stops at the first failure, which
        // fails the assertion before any file is copied.
        assertTrue(new File(web, "Emis").mkdirs() && new File(web, "done").mkdirs() && mobile.mkdirs());
        for (File f : OfficeData.dir().listFiles()) {
            Files.copy(f.toPath(), new File(web, "Emis/" + f.getName()).toPath());
        }

        String host = InetAddress.getLoopbackAddress().getHostAddress();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(host);
        // Port 0 lets the system choose a free port, so tests running side by side don't clash.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        ConnectionConfigFactory connections = new ConnectionConfigFactory();
        connections.setMaxLogins(200); // the download opens one connection per archived file
        factory.setConnectionConfig(connections.createConnectionConfig());
        BaseUser user = new BaseUser();
        user.setName("mobile");
        user.setPassword("secret");
        user.setHomeDirectory(home.getAbsolutePath());
        List<Authority> authorities = new ArrayList<>();
        authorities.add(new WritePermission());
        // The login holds WritePermission plus this login permission; a test below removes
        // WritePermission.
        authorities.add(new ConcurrentLoginPermission(0, 0));
        user.setAuthorities(authorities);
        users = factory.getUserManager();
        users.save(user);
        server = factory.createServer();
        server.start();
        // Read back after start, once the listener has bound, to learn the chosen port.
        int port = factory.getListener("default").getPort();
        pointAt(host, port);

        // The app reads this property as its serial, so it looks for the SERIAL folders.
        ShadowSystemProperties.override("sys.serialnumber", SERIAL);
        File sdcard = new File("/sdcard");
        sdcard.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
        // Copies the placeholder photo next to the office data onto external storage; the tests
        // compare stored photo blobs against these bytes.
        Files.copy(new File(OfficeData.dir().getParentFile(), "photos_not_found.png").toPath(),
                new File(sdcard, "photos_not_found.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // AsyncTasks run on the calling thread, so the chained tasks all finish within one idle of
        // the main looper in run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Null when setUp failed before the server was created.
        if (server != null) server.stop();
    }

    /**
     * commit writes synchronously, so the activity built afterwards reads the new host and port.
     */
    private void pointAt(String host, int port) {
        context.getSharedPreferences(ClassConnect.PREFS, Context.MODE_PRIVATE).edit()
                .putString("host", host).putInt("port", port)
                .putString("user", "mobile").putString("password", "secret").commit();
    }

    /** Starts the screen, taps its start image and runs the chained tasks; returns the final alert's message. */
    private String run(Class<? extends Activity> screen, int startImage) {
        // Dialogs shown by earlier runs stay in the list, so the count is taken first and exactly
        // one new alert must follow the tap.
        int shown = ShadowDialog.getShownDialogs().size();
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertTrue(activity.findViewById(startImage).performClick());
        // Drains the main looper, running the click handler and every chained task it posts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one alert", shown + 1, ShadowDialog.getShownDialogs().size());
        Dialog alert = ShadowDialog.getLatestDialog();
        return ((TextView) alert.findViewById(R.id.message)).getText().toString();
    }

    /**
     * getElementsByTagName matches case-sensitively, so the download files are counted with "Line"
     * and the upload files with "LINE".
     */
    private static int lines(File xml, String tag) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getElementsByTagName(tag).getLength();
    }

    @Test
    public void downloadFillsTheTablesArchivesTheFilesAndEmptiesEmis() throws Exception {
        // Sorted so it can be compared against the sorted archive listing at the end.
        String[] sent = new File(web, "Emis").list();
        Arrays.sort(sent);

        assertEquals(context.getString(R.string.fin_synchro), run(Debut_Synchro.class, R.id.img_lance_synchro));

        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("SelveNorMobile.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            for (String name : sent) {
                // The table is the file name up to its first dot, as "TIERS.xml" gives "TIERS".
                String table = name.substring(0, name.indexOf('.'));
                Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
                c.moveToFirst();
                // Each table must hold exactly as many rows as its source file has Line elements.
                assertEquals(table, lines(new File(OfficeData.dir(), name), "Line"), c.getInt(0));
                c.close();
            }
            Cursor c = db.rawQuery("SELECT TIRSOCIETE FROM TIERS WHERE TIRCODE = ?", new String[]{"C0001"});
            assertTrue(c.moveToFirst());
            assertEquals("Épicerie Ben Salah", c.getString(0));
            c.close();
            c = db.rawQuery("SELECT ARTPHOTO FROM ARTICLES WHERE ARTCODE = ?", new String[]{"ART001"});
            assertTrue(c.moveToFirst());
            // The stored ARTPHOTO blob must equal the placeholder file byte for byte.
            assertArrayEquals(Files.readAllBytes(Paths.get("/sdcard/photos_not_found.png")), c.getBlob(0));
            c.close();
        } finally {
            db.close();
        }
        // Archived files land in a subfolder named by today's date as two-digit day, two-digit
        // month and four-digit year, separated by dashes; a run spanning midnight would look in
        // the wrong folder.
        String[] done = new File(web, "done/" + new SimpleDateFormat("dd-MM-yyyy").format(new Date())).list();
        assertNotNull(done);
        Arrays.sort(done);
        assertArrayEquals(sent, done);
        // After archiving, the incoming folder must be empty.
        assertEquals(0, new File(web, "Emis").list().length);
    }

    @Test
    public void twoFilesAreImportedWithBothPhotosAndTheDocumentTablesStay() throws Exception {
        // Loads the client_documents data set first, so document tables already hold rows before
        // the download.
        OfficeData.load(context, "client_documents");
        File documents = new File(OfficeData.dir().getParentFile(), "client_documents/ENT.xml");
        // Empties Emis so only the two files copied below are offered.
        for (File f : new File(web, "Emis").listFiles()) assertTrue(f.delete());
        Files.copy(new File(OfficeData.dir(), "ARTICLES.xml").toPath(), new File(web, "Emis/ARTICLES.xml").toPath());
        Files.copy(documents.toPath(), new File(web, "Emis/ENT.xml").toPath());

        assertEquals(context.getString(R.string.fin_synchro), run(Debut_Synchro.class, R.id.img_lance_synchro));

        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("SelveNorMobile.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor c = db.rawQuery("SELECT AFMPHOTOS FROM ARTICLES WHERE ARTCODE = ?", new String[]{"ART001"});
            assertTrue(c.moveToFirst());
            // Here the AFMPHOTOS column is checked, and it too must hold the placeholder bytes.
            assertArrayEquals(Files.readAllBytes(Paths.get("/sdcard/photos_not_found.png")), c.getBlob(0));
            c.close();
            c = db.rawQuery("SELECT COUNT(*) FROM ENT", null);
            c.moveToFirst();
            // ENT must hold exactly the rows of the downloaded ENT file.
            assertEquals(lines(documents, "Line"), c.getInt(0));
            c.close();
        } finally {
            db.close();
        }
    }

    @Test
    public void aFailedArchiveLeavesTheFilesOnTheServer() throws Exception {
        // With done gone the archive step has nowhere to move the files, so the job must report
        // failure.
        assertTrue(new File(web, "done").delete());
        assertEquals(context.getString(R.string.failed_connect_ftp), run(Debut_Synchro.class, R.id.img_lance_synchro));
        // None of the incoming files may have been removed from the server.
        assertEquals(OfficeData.dir().list().length, new File(web, "Emis").list().length);
    }

    @Test
    public void uploadSendsTheRowsCreatedOrChangedOnTheDevice() throws Exception {
        // Loads the office data so TIERS holds the rows the update below targets.
        OfficeData.load(context);
        DBAdapter db = new DBAdapter(context).open();
        // Each table gets one new row with FLAG 1; the job must send all of these.
        String[] tables = {"REGLEMENT", "REGECH", "TIERS", "ADRESSE", "CONTACT", "ENT", "MOUV", "MVTL", "ECHEANCE", "VISITE"};
        for (String table : tables) {
            ContentValues row = new ContentValues();
            row.put("FLAG", 1);
            row.put("USERCREATE", "rep300");
            assertTrue(db.insertRow(table, row) != -1);
        }
        ContentValues changed = new ContentValues();
        // FLAG 2 on an existing TIERS row must also be sent.
        changed.put("FLAG", 2);
        changed.put("TIRSOCIETE", "Café des Amis (modifié)");
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(context.getDatabasePath("SelveNorMobile.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        sql.update("TIERS", changed, "TIRCODE = ?", new String[]{"C0002"});
        sql.close();
        db.close();

        assertEquals(context.getString(R.string.fin_envoie), run(Debut_Synch_upload.class, R.id.img_envoie_donnee_server_ftp));

        File emis = new File(mobile, "Emis");
        for (String table : tables) {
            File f = new File(emis, table + ".xml");
            assertTrue(table + ".xml not sent", f.isFile());
            // TIERS carries the inserted row plus the changed C0002 row, 2 lines; every other
            // table only its inserted row.
            int expected = table.equals("TIERS") ? 2 : 1;
            assertEquals(table, expected, lines(f, "LINE"));
        }
        NodeList tiers = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(emis, "TIERS.xml")).getElementsByTagName("TIRSOCIETE");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tiers.getLength(); i++) names.add(((Element) tiers.item(i)).getTextContent());
        assertTrue(names.toString(), names.contains("Café des Amis (modifié)"));
        // The unchanged C0001 row, whose society name the download test checks, must not be sent.
        assertFalse(names.toString(), names.contains("Épicerie Ben Salah"));
    }

    @Test
    public void anUploadTheServerRefusesIsReportedAsAFailure() throws Exception {
        OfficeData.load(context);
        DBAdapter db = new DBAdapter(context).open();
        ContentValues row = new ContentValues();
        row.put("FLAG", 1);
        assertTrue(db.insertRow("VISITE", row) != -1);
        db.close();
        // Leaves the login with only its login permission and saves it, so the running server
        // refuses the app's writes.
        BaseUser user = (BaseUser) users.getUserByName("mobile");
        user.setAuthorities(java.util.Collections.<Authority>singletonList(new ConcurrentLoginPermission(0, 0)));
        users.save(user);

        assertEquals(context.getString(R.string.failed_connect_ftp), run(Debut_Synch_upload.class, R.id.img_envoie_donnee_server_ftp));
    }

    @Test
    public void aDeviceWithoutItsFolderIsRefusedAndADeadServerFailsBothJobs() throws Exception {
        // No folder exists for this serial, so both jobs must refuse with droit_synchro.
        ShadowSystemProperties.override("sys.serialnumber", "OTHERSERIAL");
        assertEquals(context.getString(R.string.droit_synchro), run(Debut_Synchro.class, R.id.img_lance_synchro));
        assertEquals(context.getString(R.string.droit_synchro), run(Debut_Synch_upload.class, R.id.img_envoie_donnee_server_ftp));
        // The refused jobs must move no file and create no upload folder.
        assertEquals(OfficeData.dir().list().length, new File(web, "Emis").list().length);
        assertFalse(new File(mobile, "Emis").exists());

        int closedPort;
        // Binds a free loopback port and closes it when the block ends, leaving a port nothing
        // listens on.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = s.getLocalPort();
        }
        // Points both jobs at that port, so connecting fails and each reports failed_connect_ftp.
        pointAt(InetAddress.getLoopbackAddress().getHostAddress(), closedPort);
        assertEquals(context.getString(R.string.failed_connect_ftp), run(Debut_Synchro.class, R.id.img_lance_synchro));
        assertEquals(context.getString(R.string.failed_connect_ftp), run(Debut_Synch_upload.class, R.id.img_envoie_donnee_server_ftp));
    }

    @Test
    public void theHomeEntriesStartBothScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each home entry must start its screen; getNextStartedActivity pops the intents in order,
        // so each check reads the activity started by the click just before it.
        main.findViewById(R.id.home_synchro_reception).performClick();
        assertEquals(Debut_Synchro.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.home_synchro_envoi).performClick();
        assertEquals(Debut_Synch_upload.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
