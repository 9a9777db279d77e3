/*
 * Builds a plain form in code, with latitude and longitude fields, a button that looks up the
 * address, four address fields and a validate button. On start it asks for location permission if
 * needed, then fills the coordinates from the newest last known fix and looks up the address on a
 * background thread. Typed coordinates can be looked up again with the button. Validate returns
 * whatever the fields hold. Subclasses change only the tiers field, which renames the two position
 * extras.
 */
package io.SelveNor.Mobile.Tiers;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * Picks the position of a client: the phone's last known fix (LocationManager), which the user may
 * correct, and the address found for it by the Geocoder when the phone has one. No map is drawn.
 * Returns RESULT_OK with "laltitude_client" and "longitude_client" (decimal text) and "Rue", "city",
 * "codepostal" and "country" (never null).
 */
public class Pos_Clients extends AppCompatActivity {

    /**
     * The request code that onRequestPermissionsResult checks before acting.
     */
    static final int REQUEST_LOCATION = 1;
    /** Names the position extras: "laltitude_" + tiers and "longitude_" + tiers. */
    String tiers = "client";

    /**
     * Set once in onCreate and read by the click listeners and the background geocoder.
     */
    EditText latitude, longitude, rue, city, codepostal, country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        // 16dp of padding in pixels: at a density of 2.0 this gives 32.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(pad, pad, pad, pad);
        // Number input that allows a sign and a decimal point, so negative coordinates can be
        // typed.
        latitude = field(form, "Latitude", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        longitude = field(form, "Longitude", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        Button chercher = new Button(this);
        chercher.setText("Chercher l'adresse");
        form.addView(chercher);
        rue = field(form, "Rue", InputType.TYPE_CLASS_TEXT);
        city = field(form, "Ville", InputType.TYPE_CLASS_TEXT);
        codepostal = field(form, "Code postal", InputType.TYPE_CLASS_TEXT);
        country = field(form, "Pays", InputType.TYPE_CLASS_TEXT);
        Button valider = new Button(this);
        valider.setText("Valider");
        form.addView(valider);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        setContentView(scroll);

        chercher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the typed coordinates; text that does not parse counts as 0.0, and 0.0
                // for both skips the lookup.
                geocode(decimal(latitude), decimal(longitude));
            }
        });
        valider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The coordinates are re-read through decimal, so an empty or invalid field is
                // returned as "0.0".
                data.putExtra("laltitude_" + tiers, String.valueOf(decimal(latitude)));
                data.putExtra("longitude_" + tiers, String.valueOf(decimal(longitude)));
                // getText().toString() never gives null, so the address extras are at worst empty
                // strings.
                data.putExtra("Rue", rue.getText().toString());
                data.putExtra("city", city.getText().toString());
                data.putExtra("codepostal", codepostal.getText().toString());
                data.putExtra("country", country.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        // If either permission is already held, the form is filled at once; otherwise both are
        // requested and the answer arrives in onRequestPermissionsResult.
        if (granted()) {
            locate();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    /**
     * Adds a label and then its input to the form, so the order of calls in onCreate sets the
     * order on screen.
     */
    private EditText field(LinearLayout form, String label, int type) {
        TextView title = new TextView(this);
        title.setText(label);
        form.addView(title);
        EditText edit = new EditText(this);
        edit.setInputType(type);
        form.addView(edit);
        return edit;
    }

    private static double decimal(EditText edit) {
        try {
            // Surrounding spaces are ignored; an empty or non-numeric text throws
            // NumberFormatException and gives 0.0.
            return Double.parseDouble(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    private boolean granted() {
        // Coarse permission alone is enough, since either one lets locate read a last known fix.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permissions again instead of reading grantResults; if both are refused, the
        // fields stay empty and the user types them.
        if (requestCode == REQUEST_LOCATION && granted()) locate();
    }

    /** The newest last known fix of the enabled providers, then its address. */
    private void locate() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Only enabled providers are asked, and the fix with the latest timestamp wins,
            // whichever provider gave it.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            // Without permission at this point nothing is filled in.
            return;
        }
        // No provider had a fix yet, so the fields stay empty for the user to type.
        if (best == null) return;
        latitude.setText(String.valueOf(best.getLatitude()));
        longitude.setText(String.valueOf(best.getLongitude()));
        geocode(best.getLatitude(), best.getLongitude());
    }

    /** Fills the address fields in the background; the Geocoder may need the network. */
    private void geocode(final double lat, final double lng) {
        // Stops when the device has no geocoder, or when the position is 0,0, which decimal also
        // gives for unreadable text.
        if (!Geocoder.isPresent() || (lat == 0.0 && lng == 0.0)) return;
        final Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        // getFromLocation blocks, possibly on the network, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> found = geocoder.getFromLocation(lat, lng, 1);
                    if (found == null || found.isEmpty()) return;
                    final Address a = found.get(0);
                    // The views may only be changed on the UI thread, so the results are posted
                    // back to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each missing part of the address clears its field rather than
                            // leaving an older value in place.
                            rue.setText(a.getAddressLine(0) == null ? "" : a.getAddressLine(0));
                            city.setText(a.getLocality() == null ? "" : a.getLocality());
                            codepostal.setText(a.getPostalCode() == null ? "" : a.getPostalCode());
                            country.setText(a.getCountryName() == null ? "" : a.getCountryName());
                        }
                    });
                } catch (Exception e) {
                    // No address for this position: the fields stay as typed.
                }
            }
        }).start();
    }
}
