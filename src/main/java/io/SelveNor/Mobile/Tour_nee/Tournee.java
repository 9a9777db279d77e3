/*
 * Builds one address from the intent's extras and hands it to a navigation app. onCreate joins the
 * non-blank parts in the order Rue, CodePostal, Ville, Pays and shows the result. The button is
 * enabled only when that address is not empty. naviguer opens the address.
 */
package io.SelveNor.Mobile.Tour_nee;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import io.SelveNor.Mobile.R;

/**
 * One client's address ("Rue", "Ville", "CodePostal", "Pays"), handed to a navigation app on
 * request.
 */
public class Tournee extends AppCompatActivity {

    String adresse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournee);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        StringBuilder sb = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        // Each part is trimmed, and missing or blank parts are skipped. The separator goes only
        // between kept parts, so Rue "A", CodePostal null and Ville "B" give "A, B".
        for (String key : new String[]{"Rue", "CodePostal", "Ville", "Pays"}) {
            String part = extras == null ? null : extras.getString(key);
            if (part != null && !part.trim().isEmpty()) sb.append(sb.length() > 0 ? ", " : "").append(part.trim());
        }
        adresse = sb.toString();
        ((TextView) findViewById(R.id.adresse_tournee)).setText(adresse.isEmpty() ? "Adresse inconnue" : adresse);

        Button itineraire = (Button) findViewById(R.id.btn_itineraire_tournee);
        // An empty address would send an empty query, so the button stays disabled.
        itineraire.setEnabled(!adresse.isEmpty());
        itineraire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                naviguer();
            }
        });
    }

    void naviguer() {
        // The address is URI-encoded, so its spaces and commas survive inside the query.
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(adresse)));
        // The geo: form is used only when no installed app resolves the google.navigation: scheme.
        if (navigation.resolveActivity(getPackageManager()) == null) {
            navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(adresse)));
        }
        try {
            // The geo: fallback is not checked with resolveActivity, so a device with neither
            // handler ends in the catch and its toast.
            startActivity(navigation);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Aucune application de navigation", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to whichever screen started this one.
        finish();
        return true;
    }
}
