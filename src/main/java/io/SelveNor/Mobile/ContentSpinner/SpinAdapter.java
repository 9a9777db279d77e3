/*
 * Makes both the closed spinner and its drop-down rows show each entry's label rather than the
 * object's toString. Both row kinds are found through android.R.id.text1, so any custom row
 * resource must contain a TextView with that id.
 */
package io.SelveNor.Mobile.ContentSpinner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import io.SelveNor.Mobile.ContentSpinner.ListContentSpinner.IDLibelle;

/**
 * Spinner adapter over IDLibelle entries: each row shows the entry's label. A resource of -1 uses
 * the platform's simple spinner row.
 */
public class SpinAdapter extends ArrayAdapter<IDLibelle> {

    public SpinAdapter(Activity context, int resource, List<IDLibelle> values) {
        // A resource of -1 is replaced by the platform's simple spinner row before the superclass
        // inflates any rows.
        super(context, resource == -1 ? android.R.layout.simple_spinner_item : resource,
                android.R.id.text1, values);
        // The drop-down always uses the platform row, whatever resource was passed.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    private View label(View row, int position) {
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getLibelle());
        return row;
    }
}
