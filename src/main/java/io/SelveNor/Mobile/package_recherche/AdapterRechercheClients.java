/*
 * Renders AdapRech items as rows of the adapter_recherche layout with name, code and tiers id,
 * reusing recycled rows through a ViewHolder kept in each row's tag. The texts matter beyond
 * display: the client and prospect search screens read the clicked row's TextViews back to build
 * the intent they start.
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

public class AdapterRechercheClients extends ArrayAdapter<AdapRech> {
    public AdapterRechercheClients(Context context, ArrayList<AdapRech> users) {
        super(context, R.layout.adapter_recherche, users);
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
            convertView = inflater.inflate(R.layout.adapter_recherche, parent, false);

            viewHolder.design = (TextView) convertView.findViewById(R.id.name_client);
            viewHolder.code = (TextView) convertView.findViewById(R.id.code_client);
            viewHolder.id_tiers = (TextView) convertView.findViewById(R.id.id_client);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every call because a recycled row still holds the previous item's texts.
        viewHolder.design.setText(articlesLignes.desg);
        viewHolder.code.setText(articlesLignes.code);
        // String.valueOf is needed because TextView.setText(int) would treat the number as a
        // string resource id rather than as text.
        viewHolder.id_tiers.setText(String.valueOf(articlesLignes.id_tiers));
        return convertView;
    }

    private static class ViewHolder {
        TextView design, code,id_tiers;
    }
}
