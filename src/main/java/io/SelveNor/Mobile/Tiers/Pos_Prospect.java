package io.SelveNor.Mobile.Tiers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

/**
 * Position picker of a prospect, with no map: takes the device's last known fix, reverse-geocodes
 * it when a Geocoder is present and returns "laltitude_prospect", "longitude_prospect" (decimal
 * text) with "Rue", "city", "codepostal" and "country" (" " for a missing part). Without a fix the
 * screen closes with RESULT_CANCELED.
 */
public class Pos_Prospect extends AppCompatActivity {

    private static final int REQUEST_LOCATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            renvoyerPosition();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            renvoyerPosition();
        }
    }

    private void renvoyerPosition() {
        Location position = dernierePosition();
        if (position == null) {
            Toast.makeText(this, "Position introuvable : activez la localisation", Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String rue = " ", ville = " ", codepostal = " ", pays = " ";
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(this, Locale.getDefault())
                        .getFromLocation(position.getLatitude(), position.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address a = addresses.get(0);
                    if (a.getAddressLine(0) != null) rue = a.getAddressLine(0);
                    if (a.getLocality() != null) ville = a.getLocality();
                    if (a.getPostalCode() != null) codepostal = a.getPostalCode();
                    if (a.getCountryName() != null) pays = a.getCountryName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent data = new Intent();
        data.putExtra("laltitude_prospect", String.valueOf(position.getLatitude()));
        data.putExtra("longitude_prospect", String.valueOf(position.getLongitude()));
        data.putExtra("Rue", rue);
        data.putExtra("city", ville);
        data.putExtra("codepostal", codepostal);
        data.putExtra("country", pays);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The most recent last known fix of the enabled providers, or null. */
    private Location dernierePosition() {
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location best = null;
        if (lm == null) return null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
