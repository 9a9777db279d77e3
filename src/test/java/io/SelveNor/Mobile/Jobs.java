package io.SelveNor.Mobile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.SelveNor.Mobile.MenuNavigationDrawer.Child;
import io.SelveNor.Mobile.MenuNavigationDrawer.Group;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Job tests go as a user goes: the office data set, MainActivity, then the screens each step starts. */
public final class Jobs {

    private Jobs() {
    }

    /** Loads the office data set and starts the app's launcher screen. */
    public static Activity main() {
        OfficeData.load(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the drawer's child of that name (as a user taps it) and starts the screen it opened. */
    public static Activity drawerChild(Activity screen, String name) {
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.list);
        ExpandableListAdapter menu = list.getExpandableListAdapter();
        for (int g = 0; g < menu.getGroupCount(); g++) {
            for (int c = 0; c < menu.getChildrenCount(g); c++) {
                if (((Child) menu.getChild(g, c)).getName().equals(name)) {
                    list.expandGroup(g);
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                    return next(screen);
                }
            }
        }
        fail("no drawer child " + name);
        return null;
    }

    /** Clicks the drawer's group of that name and starts the screen it opened. */
    public static Activity drawerGroup(Activity screen, String name) {
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.list);
        ExpandableListAdapter menu = list.getExpandableListAdapter();
        for (int g = 0; g < menu.getGroupCount(); g++) {
            if (((Group) menu.getGroup(g)).getName().equals(name)) {
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
                return next(screen);
            }
        }
        fail("no drawer group " + name);
        return null;
    }

    /** Clicks a view of the screen and starts the screen it opened. */
    public static Activity click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return next(screen);
    }

    /** Starts the activity the screen last asked for, with the Intent it built. */
    public static Activity next(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the screen started nothing", intent);
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the view out at a phone's size, so that lists create their rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
