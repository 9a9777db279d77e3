package io.SelveNor.Mobile.MenuNavigationDrawer;

import android.content.Context;

import java.util.ArrayList;

/**
 * The drawer's company list, with the same rows as the menu.
 */
public class MyExpandableAdapterSociete extends MyExpandableAdapter {

    public MyExpandableAdapterSociete(Context context, ArrayList<Group> groups) {
        super(context, groups);
    }
}
