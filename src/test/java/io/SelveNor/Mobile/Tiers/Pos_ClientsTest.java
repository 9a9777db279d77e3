/*
 * Feeds Pos_Clients a GPS last-known fix and checks that it fills its form with the latitude. On
 * the last button it must return RESULT_OK with the coordinates as text, plus four address extras.
 * The form is reached by position in the view tree, not by id.
 */
package io.SelveNor.Mobile.Tiers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The position picker, started for a result without extras as Add_New_Client and Edit_client start it. */
@RunWith(RobolectricTestRunner.class)
public class Pos_ClientsTest {

    @Test
    public void returnsThePhonesPositionAsDecimalText() {
        // The permission and an enabled provider with a last known fix are set before the activity
        // is built, so whatever it reads at start sees this position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.8);
        fix.setLongitude(10.18);
        fix.setTime(1000);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Pos_Clients screen = Robolectric.buildActivity(Pos_Clients.class, new Intent()).setup().get();
        // The content view's first child is the ScrollView and that view's first child is the
        // form; child 1 is the latitude field and the last child is the validate button, so moving
        // views in the layout breaks these casts.
        ScrollView scroll = (ScrollView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout form = (LinearLayout) scroll.getChildAt(0);
        assertEquals("36.8", ((EditText) form.getChildAt(1)).getText().toString());
        Button valider = (Button) form.getChildAt(form.getChildCount() - 1);
        valider.performClick();

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        // The coordinates come back as strings and are parsed here before comparing within 1e-9.
        assertEquals(36.8, Double.valueOf(data.getStringExtra("laltitude_client")), 1e-9);
        assertEquals(10.18, Double.valueOf(data.getStringExtra("longitude_client")), 1e-9);
        // Only presence is checked for the address keys; their content is not asserted.
        for (String key : new String[]{"Rue", "city", "codepostal", "country"}) assertNotNull(key, data.getStringExtra(key));
    }
}
