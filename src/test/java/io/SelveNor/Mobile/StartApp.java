/*
 * Starts MainActivity from the launcher intent the package manager resolves and prints every
 * visible text in its window, followed by the drawer's group names. It then checks the resolved
 * activity, the group count and the first group.
 */
package io.SelveNor.Mobile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.SelveNor.Mobile.MenuNavigationDrawer.Group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Starts the app from its launcher intent, as the device does, and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void launcherStartsMainActivityWithItsDrawer() {
        // Resolution goes through the manifest, so a null here means no activity is declared as
        // the package's launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("io.SelveNor.Mobile");
        assertNotNull(launch);
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        StringBuilder screen = new StringBuilder();
        print(main.getWindow().getDecorView(), screen);
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.list);
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            screen.append("drawer: ").append(((Group) menu.getExpandableListAdapter().getGroup(i)).getName()).append('\n');
        }
        // Printed only for reading in the test output; nothing asserts on the printed text.
        System.out.println(screen);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(9, menu.getExpandableListAdapter().getGroupCount());
        assertEquals("Accueil", ((Group) menu.getExpandableListAdapter().getGroup(0)).getName());
    }

    private static void print(View view, StringBuilder out) {
        // Returning here also skips the whole subtree, so children of a hidden group are never
        // printed even when their own visibility is VISIBLE.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("screen: ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the lines follow the view tree from top to bottom.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
