/*
 * Shows each article family as one row holding its label, read from the cursor's AFMINTITULE
 * column.
 */
package io.SelveNor.Mobile.Stock;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import io.SelveNor.Mobile.R;

/**
 * CursorAdapter for the article families. The cursor must provide _id and AFMINTITULE, the label
 * shown in name_famille_article.
 */
public class AdapterFamilleView extends CursorAdapter {

    public AdapterFamilleView(Context context, Cursor c) {
        super(context, c);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflating without attaching leaves that step to the list; CursorAdapter calls bindView
        // right after this.
        return LayoutInflater.from(context).inflate(R.layout.adapter_famille_article, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView name_famille = (TextView) view.findViewById(R.id.name_famille_article);
        // bindView runs for new and recycled rows alike, so the label is reset every time.
        name_famille.setText(cursor.getString(cursor.getColumnIndex("AFMINTITULE")));
    }
}
