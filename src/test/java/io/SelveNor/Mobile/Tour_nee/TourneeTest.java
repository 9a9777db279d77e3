/*
 * Checks the route's period and its per-day visit counts, read through DBAdapter from the office
 * data. Also checks Itineraire, which builds a directions URL and turns a directions reply into a
 * road with points, distance and duration. The directions test serves REPONSE from a loopback
 * HttpServer and fetches it with get, so Itineraire.lire parses a real HTTP body. When the reply
 * is empty or has no route, lire falls back to the straight segment from rep to client.
 */
package io.SelveNor.Mobile.Tour_nee;

import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.OfficeData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The sales route: its visit days, the directions to a client. */
@RunWith(RobolectricTestRunner.class)
public class TourneeTest {

    /**
     * One OK route with one leg carrying distance and duration texts, plus two steps with encoded
     * polylines; TourneeJobTest serves the same reply.
     */
    public static final String REPONSE = "{\"status\":\"OK\",\"routes\":[{\"overview_polyline\":{\"points\":\"_or_F_hc}@\"},"
            + "\"legs\":[{\"distance\":{\"text\":\"1,6 km\",\"value\":1612},\"duration\":{\"text\":\"5 min\",\"value\":301},"
            + "\"steps\":[{\"polyline\":{\"points\":\"_or_F_hc}@g^f^\"}},{\"polyline\":{\"points\":\"gns_Fwhb}@od@~W\"}}]}]}]}";

    @Test
    public void theRouteHasItsPeriodAndItsVisitDaysWithTheirCounts() {
        OfficeData.load(RuntimeEnvironment.getApplication());
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        Cursor tournee = db.reccupererInfoTournee();
        assertTrue(tournee.moveToFirst());
        // Columns 14 and 15 of the route row hold the period's first and last day as dd/MM/yyyy
        // text.
        assertEquals("14/12/2026", tournee.getString(14));
        assertEquals("16/12/2026", tournee.getString(15));

        Cursor jours = db.ListDateNbrVisites();
        StringBuilder sb = new StringBuilder();
        for (jours.moveToFirst(); !jours.isAfterLast(); jours.moveToNext()) {
            sb.append(jours.getString(1)).append('=').append(jours.getInt(2)).append(' ');
        }
        // Each row gives the day in column 1 and the visit count in column 2, here 2 + 2 + 1 = 5
        // visits over three days.
        assertEquals("14/12/2026=2 15/12/2026=2 16/12/2026=1 ", sb.toString());
        db.close();
    }

    @Test
    public void theDirectionsReplyGivesTheRoadItsDistanceAndDuration() throws Exception {
        final String[] requete = new String[1];
        // Port 0 lets the system pick a free port on the loopback address, and backlog 0 takes the
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/directions", exchange -> {
            // The query string is recorded so the test can check what Itineraire.adresse sent.
            requete[0] = exchange.getRequestURI().getQuery();
            byte[] body = REPONSE.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            LatLng rep = new LatLng(36.8, 10.18), client = new LatLng(36.811, 10.171);
            String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/directions";
            Itineraire route = Itineraire.lire(get(Itineraire.adresse(base, rep, client, "driving", "")), rep, client);

            // With an empty last argument to adresse, the query holds only origin, destination and
            // mode, in that order.
            assertEquals("origin=36.8,10.18&destination=36.811,10.171&mode=driving", requete[0]);
            // direct is false because the reply carried a route.
            assertFalse(route.direct);
            assertEquals("1,6 km", route.distance);
            assertEquals("5 min", route.duree);
            assertEquals(4, route.points.size());
            assertEquals(rep, route.points.get(0));
            assertEquals(new LatLng(36.805, 10.175), route.points.get(1));
            assertEquals(client, route.points.get(3));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anEmptyOrRefusedReplyGivesTheStraightSegment() {
        LatLng rep = new LatLng(36.8, 10.18), client = new LatLng(36.811, 10.171);
        // An empty body and a ZERO_RESULTS status with no routes must both give the same fallback.
        for (String reponse : new String[]{"", "{\"status\":\"ZERO_RESULTS\",\"routes\":[]}"}) {
            Itineraire route = Itineraire.lire(reponse, rep, client);
            assertTrue(route.direct);
            assertEquals(2, route.points.size());
            assertEquals(rep, route.points.get(0));
            assertEquals(client, route.points.get(1));
            // The fallback still has a distance text, but its duration is empty.
            assertEquals("1,5 km", route.distance);
            assertEquals("", route.duree);
        }
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; the bytes are decoded
            // as UTF-8 only once all have arrived.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
