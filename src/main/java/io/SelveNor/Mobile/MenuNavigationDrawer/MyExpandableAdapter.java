/*
 * Shows the drawer's groups and their children as two kinds of rows, built from one shared list of
 * Group objects. getGroupCount, getChildrenCount, getGroup and getChild read that list on demand,
 * so each row reflects the Group and Child objects at the moment it is drawn. getGroupView and
 * getChildView pick a layout and pass the entry's image and name to row(), which fills either kind
 * of row the same way.
 */
package io.SelveNor.Mobile.MenuNavigationDrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import io.SelveNor.Mobile.R;

/**
 * The drawer's menu: one row per group and per child, each with its image and name.
 */
public class MyExpandableAdapter extends BaseExpandableListAdapter {
    protected final Context context;
    /**
     * Kept as passed, not copied, so the adapter and its caller share the same Group objects.
     */
    protected final ArrayList<Group> groups;

    public MyExpandableAdapter(Context context, ArrayList<Group> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<Child> items = groups.get(groupPosition).getItems();
        // A group whose child list was set to null reports no children instead of failing here.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so a group's id is its index in groups.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is its index within its own group, so children of different groups can
        // share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Group group = groups.get(groupPosition);
        // Both row kinds go through row(), so each layout must hold an ImageView drawer_item_image
        // and a TextView drawer_item_name.
        return row(R.layout.drawer_group_item, convertView, parent, group.getImage(), group.getName());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Child child = (Child) getChild(groupPosition, childPosition);
        return row(R.layout.drawer_child_item, convertView, parent, child.getImage(), child.getName());
    }

    protected View row(int layout, View convertView, ViewGroup parent, int image, String name) {
        // A recycled row is reused as it is; inflating with attachToRoot false leaves attaching
        // the row to the list.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        ((ImageView) view.findViewById(R.id.drawer_item_image)).setImageResource(image);
        ((TextView) view.findViewById(R.id.drawer_item_name)).setText(name);
        // Image and text are set on every call, so a recycled row never keeps the previous entry's
        // values.
        return view;
    }
}
