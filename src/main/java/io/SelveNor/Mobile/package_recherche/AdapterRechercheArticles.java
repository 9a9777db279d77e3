/*
 * Turns each AdapRech in the backing list into a row of the adapter_article layout showing its
 * designation and code; the id_tiers field is not displayed. Rows are recycled: a ViewHolder
 * caching the two TextViews is stored as the row's tag when the row is first inflated and fetched
 * back from the tag when Android hands the row in again as convertView.
 */
package io.SelveNor.Mobile.package_recherche;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import io.SelveNor.Mobile.R;

import java.util.ArrayList;

public class AdapterRechercheArticles extends ArrayAdapter<AdapRech> {
    public AdapterRechercheArticles(Context context, ArrayList<AdapRech> users) {
        super(context, R.layout.adapter_article, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        AdapRech articlesLignes = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.adapter_article, parent, false);

            viewHolder.design = (TextView) convertView.findViewById(R.id.adapter_design_article);
            viewHolder.code = (TextView) convertView.findViewById(R.id.adapter_code_article);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every call because a recycled row still shows the values of the item it
        // displayed before.
        viewHolder.design.setText(articlesLignes.desg);
        viewHolder.code.setText(articlesLignes.code);
        return convertView;
    }

    private static class ViewHolder {
        TextView design, code;
    }
}
