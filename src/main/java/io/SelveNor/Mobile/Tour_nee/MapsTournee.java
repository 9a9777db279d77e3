/*
 * Shows the current route's clients on a Google map, along with the rep's last known position read
 * once at creation. onCreate reads the route's rep, opens the database and starts loading the map;
 * onMapReady then places the markers and sets the listeners. Tapping a client marker redraws the
 * markers and hands a directions request to DownloadTask. A long press, or the button, opens
 * Add_prospect_tournee with the rep and address extras. The activity passes each lifecycle event
 * on to the MapView, which must receive them to work.
 */
package io.SelveNor.Mobile.Tour_nee;

import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The route map: the clients of the current route in visit order and the rep's position. Picking
 * a client draws the road to it with its distance and duration; a long press on the map, or the
 * button (at the rep's position), records a prospect met there.
 */
public class MapsTournee extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Opened in onCreate and closed in onDestroy; DownloadTask also receives it.
     */
    DBAdapter db;
    GoogleMap map;
    LinearLayout info_itineraire;
    MapView mapView;
    /**
     * Read once by dernierePosition in onCreate and not refreshed; null when there is no fix or no
     * permission.
     */
    Location l;
    /**
     * Stays 0, and the two names stay null, when the route query returns no row.
     */
    int id_commercial;
    String nom_commercial, zone_geog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_tournee);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        db = new DBAdapter(this);
        db.open();

        Cursor tournee = db.reccupererInfoTournee();
        // Only the first row of the route query is used.
        if (tournee.moveToFirst()) {
            id_commercial = tournee.getInt(tournee.getColumnIndex("TRNLIVRID"));
            nom_commercial = tournee.getString(tournee.getColumnIndex("TRNLIVRNOM"));
            zone_geog = tournee.getString(tournee.getColumnIndex("TRNZONEGEOGRAPHIQUE"));
        }
        tournee.close();

        l = dernierePosition();
        info_itineraire = (LinearLayout) findViewById(R.id.info_itineraire);

        Button prospect = (Button) findViewById(R.id.btn_prospect_tournee);
        prospect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a known position, the prospect is placed at 0,0.
                ajouterProspect(l == null ? new LatLng(0, 0) : new LatLng(l.getLatitude(), l.getLongitude()));
            }
        });

        mapView = (MapView) findViewById(R.id.map_tournee);
        // Restores the map's own state, which onSaveInstanceState saved under "mapView".
        mapView.onCreate(savedInstanceState == null ? null : savedInstanceState.getBundle("mapView"));
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Markers can only be added once the map is ready, so they are placed here and not in
        // onCreate.
        afficherClients();
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only client markers carry a Client tag, so tapping the rep's marker draws no
                // route. Returning false keeps the map's default behaviour of centring on the
                // marker and showing its title.
                if (marker.getTag() instanceof Client) itineraire((Client) marker.getTag());
                return false;
            }
        });
        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng point) {
                ajouterProspect(point);
            }
        });
    }

    /** One marker per client of the route that has a position, and one for the rep. */
    void afficherClients() {
        Cursor c = db.recupererClientsTournee();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            int lat = c.getColumnIndex("LATITUDE"), lng = c.getColumnIndex("LONGITUDE");
            // Clients with no stored latitude or longitude get no marker and so cannot be picked.
            if (c.isNull(lat) || c.isNull(lng)) continue;
            Client client = new Client(c.getInt(c.getColumnIndex("TIRID")), c.getString(c.getColumnIndex("TIRSOCIETE")),
                    c.getString(c.getColumnIndex("VSTSTATUT")), new LatLng(c.getDouble(lat), c.getDouble(lng)));
            // The Client is attached as the marker's tag so the click listener can get it back.
            map.addMarker(new MarkerOptions().position(client.position).title(client.nom)).setTag(client);
        }
        c.close();
        if (l != null) {
            // The rep's marker has no tag and uses the rep's name as its title.
            map.addMarker(new MarkerOptions().position(new LatLng(l.getLatitude(), l.getLongitude())).title(nom_commercial));
        }
    }

    void itineraire(Client client) {
        // The route starts at the rep's position, so with no fix only the message is shown.
        if (l == null) {
            Toast.makeText(this, "Position du commercial inconnue", Toast.LENGTH_LONG).show();
            return;
        }
        // Clearing the map removes any previous route, so the markers are added again before the
        // new request.
        map.clear();
        afficherClients();
        // The base address and key come from string resources, and the mode is always driving.
        String url = Itineraire.adresse(getString(R.string.directions_base_url), new LatLng(l.getLatitude(), l.getLongitude()),
                client.position, "driving", getString(R.string.directions_key));
        // The client's name, status, id and position, the map, the info panel, the database and
        // the rep's position are handed to DownloadTask, which is started with the request.
        new DownloadTask(this, map, new ArrayList<LatLng>(), client.nom, client.statut, client.id, info_itineraire,
                new PolylineOptions(), db, l, null, client.position).execute(url);
    }

    void ajouterProspect(LatLng position) {
        Intent prospect = new Intent(this, Add_prospect_tournee.class);
        prospect.putExtra("Laltitude", position.latitude);
        prospect.putExtra("Longitude", position.longitude);
        prospect.putExtra("ID_commercial", id_commercial);
        prospect.putExtra("Nom_commercial", nom_commercial);
        prospect.putExtra("zonegeog", zone_geog);
        // Each address part defaults to a single space and is replaced only by a non-null part of
        // the geocoder's first result.
        String rue = " ", ville = " ", codepostal = " ", pays = " ";
        if (Geocoder.isPresent()) {
            try {
                // The lookup runs on the calling thread; if it fails, the defaults are kept.
                List<Address> adresses = new Geocoder(this, Locale.getDefault()).getFromLocation(position.latitude, position.longitude, 1);
                if (adresses != null && !adresses.isEmpty()) {
                    Address a = adresses.get(0);
                    // The street comes from getThoroughfare here, while Pos_Clients uses the first
                    // address line.
                    rue = a.getThoroughfare() != null ? a.getThoroughfare() : rue;
                    ville = a.getLocality() != null ? a.getLocality() : ville;
                    codepostal = a.getPostalCode() != null ? a.getPostalCode() : codepostal;
                    pays = a.getCountryName() != null ? a.getCountryName() : pays;
                }
            } catch (Exception e) {
            }
        }
        prospect.putExtra("Rue", rue);
        prospect.putExtra("city", ville);
        prospect.putExtra("codepostal", codepostal);
        prospect.putExtra("country", pays);
        startActivity(prospect);
    }

    Location dernierePosition() {
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // GPS is tried before network, and the first fix found is returned, even if the other
            // provider's fix is newer.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location position = lm.getLastKnownLocation(provider);
                if (position != null) return position;
            }
        } catch (SecurityException e) {
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before the activity; the database is closed after both.
        mapView.onDestroy();
        super.onDestroy();
        db.close();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map's state goes into its own bundle under "mapView", which onCreate passes back to
        // the MapView.
        super.onSaveInstanceState(outState);
        Bundle mapState = new Bundle();
        mapView.onSaveInstanceState(mapState);
        outState.putBundle("mapView", mapState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /** A client of the route as its marker holds it. */
    static class Client {
        final int id;
        final String nom, statut;
        final LatLng position;

        Client(int id, String nom, String statut, LatLng position) {
            this.id = id;
            this.nom = nom;
            this.statut = statut;
            this.position = position;
        }
    }
}
