/*
 * Runs the route's jobs from MainActivity under Robolectric. The route map asks a loopback
 * directions server for the road to a tapped client, and the prospect form opened from the map is
 * written to the database. The route's client list leads to an address and a navigation intent.
 * mainAt grants location permission and sets the GPS last known fix before starting MainActivity.
 * The DirectionsSetting shadow points one string resource at the server, and the database checks
 * open the app's database file directly, read-only.
 */
package io.SelveNor.Mobile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import io.SelveNor.Mobile.Tiers.Pos_Prospect;
import io.SelveNor.Mobile.Tour_nee.Add_prospect_tournee;
import io.SelveNor.Mobile.Tour_nee.MapsTournee;
import io.SelveNor.Mobile.Tour_nee.TourneeTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The route's jobs from MainActivity: the map and its directions, a prospect met on the way, the clients of the route. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TourneeJobTest.DirectionsSetting.class)
public class TourneeJobTest {

    /** The setting directions_base_url, pointed at the loopback server while a test runs. */
    @Implements(Resources.class)
    public static class DirectionsSetting extends ShadowResources {
        /**
         * Static, so it is shared by every test in the run; the map test sets it and clears it in
         * finally, so later tests read the real resource.
         */
        static String base;
        @RealObject
        Resources real;

        @Implementation
        protected String getString(int id) {
            // Only directions_base_url is replaced, and only while base is set; other ids, and
            // this one when base is null, go to the real resources as text.
            return id == R.string.directions_base_url && base != null ? base : real.getText(id).toString();
        }
    }

    @Test
    public void theMapDrawsTheRoadToAClientWithItsDistanceAndDuration() throws Exception {
        final String[] requete = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/directions", exchange -> {
            requete[0] = exchange.getRequestURI().getQuery();
            byte[] body = TourneeTest.REPONSE.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            DirectionsSetting.base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/directions";
            // The rep is placed at the same 36.8, 10.18 origin that TourneeTest expects in the
            // request.
            MapsTournee maps = (MapsTournee) Jobs.drawerGroup(mainAt(36.8, 10.18), "Tournée");
            GoogleMap map = map(maps);
            Marker client = map.getMarkers().get(0);
            // The map carries six markers, and the first is the client whose road is asked for.
            assertEquals(6, map.getMarkers().size());
            map.clickMarker(client);
            // Polls up to 500 rounds of 10 ms, running main-looper work each round, until a
            // polyline appears; if none does, the loop just ends and the assertions below fail.
            for (int i = 0; i < 500 && map.getPolylines().isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("origin=36.8,10.18&destination=36.811,10.171&mode=driving", requete[0]);
            assertEquals(4, map.getPolylines().get(0).getPoints().size());
            LinearLayout info = (LinearLayout) maps.findViewById(R.id.info_itineraire);
            assertEquals(client.getTitle(), ((TextView) info.getChildAt(0)).getText().toString());
            // The info panel's children are, in order, the client's title, the distance and the
            // duration, each with its label prefixed.
            assertEquals("Distance : 1,6 km", ((TextView) info.getChildAt(1)).getText().toString());
            assertEquals("Durée : 5 min", ((TextView) info.getChildAt(2)).getText().toString());
        } finally {
            DirectionsSetting.base = null;
            server.stop(0);
        }
    }

    @Test
    public void aProspectMetOnTheRouteIsWrittenWithItsContactAndAddress() {
        MapsTournee maps = (MapsTournee) Jobs.drawerGroup(mainAt(36.8, 10.18), "Tournée");
        Add_prospect_tournee form = (Add_prospect_tournee) Jobs.click(maps, R.id.btn_prospect_tournee);
        Bundle extras = form.getIntent().getExtras();
        // The form's extras carry the position set by mainAt and the rep's id and name.
        assertEquals(36.8, extras.getDouble("Laltitude"), 1e-9);
        assertEquals(10.18, extras.getDouble("Longitude"), 1e-9);
        assertEquals(2, extras.getInt("ID_commercial"));
        assertEquals("Walid Ayari", extras.getString("Nom_commercial"));
        for (String key : new String[]{"Rue", "city", "codepostal", "country", "zonegeog"}) assertTrue(key, extras.containsKey(key));

        remplir(form);
        form.findViewById(R.id.voir_pos_Tiers).performClick();
        // The position button starts Pos_Prospect for a result; its intent is taken off the queue
        // so the result can be addressed to it.
        ShadowActivity.IntentForResult pos = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Pos_Prospect.class.getName(), pos.intent.getComponent().getClassName());
        // Coordinates come back as strings and, as the assertions below show, replace the map
        // position in what is saved.
        shadowOf(form).receiveResult(pos.intent, Activity.RESULT_OK,
                new Intent().putExtra("laltitude_prospect", "36.83").putExtra("longitude_prospect", "10.2"));
        ((EditText) form.findViewById(R.id.tiers_encours_auto)).setText("500");
        // The floating button saves; a finishing form is taken as a successful save.
        form.findViewById(R.id.fab_prospect_tournee).performClick();

        assertTrue(form.isFinishing());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(form.getDatabasePath(DBAdapter.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The newest TIERS row, by highest TIRID, is the one just written, joined to its contact
        // and its address.
        Cursor c = db.rawQuery("SELECT T.TIRSOCIETE, C.CONTACTNOM, A.ALTITUDE, A.LONGITUDE, T.TIRENCOURS FROM TIERS T"
                + " JOIN CONTACT C ON C.CONTACTID = T.CONTACTID JOIN ADRESSE A ON A.ADRID = T.ADRLID WHERE T.TIRID = (SELECT MAX(TIRID) FROM TIERS)", null);
        assertTrue(c.moveToFirst());
        assertEquals("Epicerie du Lac", c.getString(0));
        // With no main contact named, the contact name is the company name; the next test shows a
        // named contact kept separately.
        assertEquals("Epicerie du Lac", c.getString(1));
        assertEquals("36.83", c.getString(2));
        assertEquals("10.2", c.getString(3));
        // The 500 typed in tiers_encours_auto is read back from TIRENCOURS as a number and
        // compared exactly.
        assertEquals(500, c.getDouble(4), 0);
        c.close();
        db.close();
    }

    @Test
    public void theMainContactNamedOnTheProspectFormIsWrittenUnderItsOwnName() {
        MapsTournee maps = (MapsTournee) Jobs.drawerGroup(mainAt(36.8, 10.18), "Tournée");
        Add_prospect_tournee form = (Add_prospect_tournee) Jobs.click(maps, R.id.btn_prospect_tournee);
        remplir(form);
        form.findViewById(R.id.edit_tiers_nom_principal_contact).performClick();
        // The contact field opens a support AlertDialog, and the latest dialog is taken to be it.
        android.support.v7.app.AlertDialog contact = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) contact.findViewById(R.id.nom_contact_liv_client)).setText("Ben Salah");
        ((EditText) contact.findViewById(R.id.prenom_contact_liv_client)).setText("Sami");
        contact.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so work posted by the dialog's button has run before the form is saved.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.fab_prospect_tournee).performClick();

        assertTrue(form.isFinishing());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(form.getDatabasePath(DBAdapter.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT C.CONTACTNOM, C.CONTACTPRENOM FROM TIERS T JOIN CONTACT C ON C.CONTACTID = T.CONTACTID"
                + " WHERE T.TIRID = (SELECT MAX(TIRID) FROM TIERS)", null);
        assertTrue(c.moveToFirst());
        // Last name and first name are stored in their own columns instead of the company name.
        assertEquals("Ben Salah|Sami", c.getString(0) + "|" + c.getString(1));
        c.close();
        db.close();
    }

    @Test
    public void aClientOfTheRouteOpensItsAddressWhichGoesToNavigation() {
        Activity clients = Jobs.click(Jobs.main(), R.id.home_clients_tournee);
        ListView list = (ListView) clients.findViewById(R.id.list_tournee_car);
        Jobs.layout(list);
        // The route's client list has three entries; the first is tapped with its adapter id.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        Activity tournee = Jobs.next(clients);
        Bundle extras = tournee.getIntent().getExtras();
        // The missing postal code arrives as a null extra, which string concatenation prints as
        // null.
        assertEquals("20 rue de Marseille|Tunis|null|Tunisie", extras.getString("Rue") + "|" + extras.getString("Ville") + "|" + extras.getString("CodePostal") + "|" + extras.getString("Pays"));
        // The shown address joins street, city and country with commas and leaves out the null
        // postal code.
        assertEquals("20 rue de Marseille, Tunis, Tunisie", ((TextView) tournee.findViewById(R.id.adresse_tournee)).getText().toString());

        tournee.findViewById(R.id.btn_itineraire_tournee).performClick();
        Intent navigation = shadowOf(tournee).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // A geo URI at 0,0 with the address as a percent-encoded query: spaces become %20 and
        // commas %2C.
        assertEquals("geo:0,0?q=20%20rue%20de%20Marseille%2C%20Tunis%2C%20Tunisie", navigation.getData().toString());
    }

    /**
     * Returns the map only if getMapAsync calls back before returning; otherwise the result is
     * null.
     */
    private static GoogleMap map(Activity maps) {
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) maps.findViewById(R.id.map_tournee)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    /** Fills what the prospect form requires: name "Epicerie du Lac", phone, category, governorate, delegation. */
    private static void remplir(Activity form) {
        ((EditText) form.findViewById(R.id.tiers_nom)).setText("Epicerie du Lac");
        ((EditText) form.findViewById(R.id.nouveau_tiers_tel)).setText("71000111");
        // Picks position 1 in each spinner, one after another in this order: category,
        // governorate, delegation.
        choisir(form, R.id.tiers_spinner_categorie, 1);
        choisir(form, R.id.tiers_spinner_gouvernorat, 1);
        choisir(form, R.id.tiers_spinner_delegation, 1);
    }

    private static void choisir(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Spinner selections reach listeners through posted work, so the looper is idled before
        // the next spinner is set.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity on the office data set, with the rep's last known position. */
    private static Activity mainAt(double latitude, double longitude) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
        return Jobs.main();
    }
}
