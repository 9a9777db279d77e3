/*
 * Builds a route from a directions reply and holds its points, distance text, duration text and
 * whether it is only the direct segment. adresse builds the request and lire parses the reply.
 * lire decodes the step polylines, falling back to the overview polyline, then joins the legs'
 * distances and durations. Any failure, from a bad JSON reply to a status other than OK, gives the
 * direct two-point result instead.
 */
package io.SelveNor.Mobile.Tour_nee;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A route read from the directions web service's reply (JSON: routes, legs with distance and
 * duration, encoded polylines). An empty or unreadable reply gives the straight segment from the
 * origin to the destination, with its distance and no duration.
 */
public class Itineraire {
    public final ArrayList<LatLng> points;
    public final String distance;
    public final String duree;
    /**
     * True only for the fallback segment, whose duration is the empty string.
     */
    public final boolean direct;

    private Itineraire(ArrayList<LatLng> points, String distance, String duree, boolean direct) {
        this.points = points;
        this.distance = distance;
        this.duree = duree;
        this.direct = direct;
    }

    /** The request for a route from origine to destination; mode is driving, transit or walking. */
    public static String adresse(String base, LatLng origine, LatLng destination, String mode, String cle) {
        // Coordinates go in as latitude,longitude; for example origin 36.8,10.18 gives
        // "?origin=36.8,10.18". The key parameter is left out when the key is null or empty.
        return base + "?origin=" + origine.latitude + "," + origine.longitude
                + "&destination=" + destination.latitude + "," + destination.longitude
                + "&mode=" + mode + (cle == null || cle.isEmpty() ? "" : "&key=" + cle);
    }

    public static Itineraire lire(String reponse, LatLng origine, LatLng destination) {
        try {
            JSONObject json = new JSONObject(reponse);
            // A status other than OK is thrown on purpose so that it reaches the same fallback as
            // a broken reply.
            if (!"OK".equals(json.optString("status"))) throw new IllegalStateException(json.optString("status"));
            // Only the first route is used; an empty routes array throws and leads to the
            // fallback.
            JSONObject route = json.getJSONArray("routes").getJSONObject(0);
            JSONArray legs = route.getJSONArray("legs");
            ArrayList<LatLng> points = new ArrayList<>();
            long metres = 0, secondes = 0;
            // Distances and durations are added up over all legs, and the points of every leg are
            // appended in order.
            for (int i = 0; i < legs.length(); i++) {
                JSONObject leg = legs.getJSONObject(i);
                metres += leg.getJSONObject("distance").getLong("value");
                secondes += leg.getJSONObject("duration").getLong("value");
                JSONArray steps = leg.optJSONArray("steps");
                for (int j = 0; steps != null && j < steps.length(); j++) {
                    points.addAll(decoder(steps.getJSONObject(j).getJSONObject("polyline").getString("points")));
                }
            }
            // When no step had a polyline, the coarser overview polyline of the route is used.
            if (points.isEmpty()) points.addAll(decoder(route.getJSONObject("overview_polyline").getString("points")));
            // With a single leg, the reply's own distance and duration texts are kept as they are.
            if (legs.length() == 1) {
                return new Itineraire(points, legs.getJSONObject(0).getJSONObject("distance").getString("text"),
                        legs.getJSONObject(0).getJSONObject("duration").getString("text"), false);
            }
            // Several legs are joined into one text: 5400 seconds gives "1 h 30 min", and the hour
            // part is left out under one hour.
            return new Itineraire(points, kilometres(metres), (secondes / 3600 > 0 ? secondes / 3600 + " h " : "")
                    + Math.round(secondes % 3600 / 60.0) + " min", false);
        } catch (Exception e) {
            ArrayList<LatLng> points = new ArrayList<>();
            points.add(origine);
            points.add(destination);
            float[] metres = new float[1];
            // distanceBetween writes the straight-line distance in metres into metres[0].
            Location.distanceBetween(origine.latitude, origine.longitude, destination.latitude, destination.longitude, metres);
            return new Itineraire(points, kilometres(metres[0]), "", true);
        }
    }

    private static String kilometres(double metres) {
        // Uses the French locale, so 12345 metres gives "12,3 km".
        return String.format(Locale.FRANCE, "%.1f km", metres / 1000);
    }

    /** The points of an encoded polyline (five decimals). */
    static ArrayList<LatLng> decoder(String code) {
        ArrayList<LatLng> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        // Each point is stored as two varint-coded numbers, latitude then longitude, each relative
        // to the previous point.
        while (index < code.length()) {
            int[] valeur = new int[2];
            for (int k = 0; k < 2; k++) {
                int b, shift = 0, result = 0;
                do {
                    // Each character minus 63 gives 5 bits of data plus a continuation bit (0x20)
                    // telling whether more characters follow.
                    b = code.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The lowest bit carries the sign: a raw value of 1 decodes to -1 and 2 decodes to
                // 1.
                valeur[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += valeur[0];
            lng += valeur[1];
            // The running totals are in units of 1e-5 degrees, so a total of 3680000 is 36.8.
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }
}
