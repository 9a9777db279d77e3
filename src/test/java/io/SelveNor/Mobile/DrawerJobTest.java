package io.SelveNor.Mobile;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.SelveNor.Mobile.Tiers.Tiers;

import static org.junit.Assert.assertEquals;

/** MainActivity's drawer: the header shows the rep's login and a menu child opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobTest {

    @Test
    public void headerShowsTheLoginAndClientsOpensTheClientList() {
        Activity main = Jobs.main();
        assertEquals("COL02", ((TextView) main.findViewById(R.id.text_home)).getText().toString());
        Activity tiers = Jobs.drawerChild(main, "Clients");
        assertEquals(Tiers.class, tiers.getClass());
    }
}
