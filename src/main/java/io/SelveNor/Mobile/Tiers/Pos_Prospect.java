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
 * Position picker of a prospect (Add_New_Prospect, Edit_prospect, Add_prospect_tournee), with no map:
 * the device's last known fix, which the user may correct, and the address the Geocoder finds for it
 * when one is present. "Valider" returns RESULT_OK with "laltitude_prospect" and "longitude_prospect"
 * (decimal text) and "Rue", "city", "codepostal" and "country" (never null).
 */
public class Pos_Prospect extends AppCompatActivity {

    private static final int REQUEST_LOCATION = 1;

    private EditText laltitude, longitude, rue, ville, codepostal, pays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int marge = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(marge, marge, marge, marge);
        int decimal = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        laltitude = champ(form, "Latitude", decimal);
        longitude = champ(form, "Longitude", decimal);
        Button chercher = bouton(form, "Chercher l'adresse");
        rue = champ(form, "Rue", InputType.TYPE_CLASS_TEXT);
        ville = champ(form, "Ville", InputType.TYPE_CLASS_TEXT);
        codepostal = champ(form, "Code postal", InputType.TYPE_CLASS_TEXT);
        pays = champ(form, "Pays", InputType.TYPE_CLASS_TEXT);
        Button valider = bouton(form, "Valider");
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        setContentView(scroll);

        chercher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chercherAdresse(nombre(laltitude), nombre(longitude));
            }
        });
        valider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("laltitude_prospect", String.valueOf(nombre(laltitude)));
                data.putExtra("longitude_prospect", String.valueOf(nombre(longitude)));
                data.putExtra("Rue", rue.getText().toString());
                data.putExtra("city", ville.getText().toString());
                data.putExtra("codepostal", codepostal.getText().toString());
                data.putExtra("country", pays.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        if (autorise()) {
            dernierePosition();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION && autorise()) dernierePosition();
    }

    private EditText champ(LinearLayout form, String titre, int type) {
        TextView label = new TextView(this);
        label.setText(titre);
        form.addView(label);
        EditText champ = new EditText(this);
        champ.setInputType(type);
        form.addView(champ);
        return champ;
    }

    private Button bouton(LinearLayout form, String texte) {
        Button bouton = new Button(this);
        bouton.setText(texte);
        form.addView(bouton);
        return bouton;
    }

    /** The field's number; 0.0 when it holds none. */
    private static double nombre(EditText champ) {
        try {
            return Double.parseDouble(champ.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    private boolean autorise() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Fills the coordinates with the newest last known fix of the enabled providers, then looks up its address. */
    private void dernierePosition() {
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location position = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (position == null || l.getTime() > position.getTime())) position = l;
            }
        } catch (SecurityException e) {
            return;
        }
        if (position == null) return;
        laltitude.setText(String.valueOf(position.getLatitude()));
        longitude.setText(String.valueOf(position.getLongitude()));
        chercherAdresse(position.getLatitude(), position.getLongitude());
    }

    /** Reverse-geocodes off the main thread (the Geocoder may use the network) and fills the address fields. */
    private void chercherAdresse(final double lat, final double lng) {
        if (!Geocoder.isPresent() || (lat == 0.0 && lng == 0.0)) return;
        final Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> adresses = geocoder.getFromLocation(lat, lng, 1);
                    if (adresses == null || adresses.isEmpty()) return;
                    final Address a = adresses.get(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rue.setText(a.getAddressLine(0) == null ? "" : a.getAddressLine(0));
                            ville.setText(a.getLocality() == null ? "" : a.getLocality());
                            codepostal.setText(a.getPostalCode() == null ? "" : a.getPostalCode());
                            pays.setText(a.getCountryName() == null ? "" : a.getCountryName());
                        }
                    });
                } catch (Exception e) {
                    // No address found: the fields keep what was typed.
                }
            }
        }).start();
    }
}
