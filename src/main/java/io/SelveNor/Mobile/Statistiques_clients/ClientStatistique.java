package io.SelveNor.Mobile.Statistiques_clients;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.R;

/**
 * A statistics screen of the client the client card shows. The card starts it with no extras and
 * saves its client ("fiche_client" / "shared_id_client") only when it stops, after this screen has
 * started: the screen reads the saved id and reloads when it changes.
 */
abstract class ClientStatistique extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    DBAdapter db;
    SharedPreferences fiche_client;

    abstract int layout();

    /** Shows the statistics of the client whose TIRID is given, or none when it is null. */
    abstract void afficher(Integer id_client);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        db = new DBAdapter(this);
        db.open();

        fiche_client = getSharedPreferences("fiche_client", MODE_PRIVATE);
        fiche_client.registerOnSharedPreferenceChangeListener(this);
        afficher(client());
    }

    Integer client() {
        try {
            return Integer.valueOf(fiche_client.getString("shared_id_client", null).trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("shared_id_client".equals(key)) afficher(client());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fiche_client.unregisterOnSharedPreferenceChangeListener(this);
        db.close();
    }
}
