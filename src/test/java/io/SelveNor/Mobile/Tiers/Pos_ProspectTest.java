package io.SelveNor.Mobile.Tiers;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The prospect's position picker, started as Add_New_Prospect and Edit_prospect start it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class Pos_ProspectTest {

    @Test
    public void validerReturnsTheLastKnownFixAsDecimalTextWithTheFourAddressParts() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.8065);
        fix.setLongitude(10.1815);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Activity picker = Robolectric.buildActivity(Pos_Prospect.class, new Intent(app, Pos_Prospect.class)).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        form = (ViewGroup) form.getChildAt(0);
        Button valider = (Button) form.getChildAt(form.getChildCount() - 1);
        assertEquals("Valider", valider.getText().toString());
        valider.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        // Edit_prospect reads both with Double.valueOf; Add_New_Prospect trims the four address parts.
        assertEquals(36.8065, Double.valueOf(data.getStringExtra("laltitude_prospect")), 1e-9);
        assertEquals(10.1815, Double.valueOf(data.getStringExtra("longitude_prospect")), 1e-9);
        for (String key : new String[]{"Rue", "city", "codepostal", "country"}) {
            assertNotNull(key, data.getStringExtra(key));
        }
        assertEquals(true, picker.isFinishing());
    }
}
