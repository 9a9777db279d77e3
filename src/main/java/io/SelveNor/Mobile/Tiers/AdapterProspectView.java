/*
 * Shows ProspectView records as cards in a RecyclerView and opens the Fiche_prospect screen when a
 * card is tapped. onCreateViewHolder inflates the card layout, and MyViewHolder looks up its child
 * views once. onBindViewHolder then copies one record's fields into those views and attaches a
 * click listener. The listener reads the name, code and id back from the bound TextViews rather
 * than from the list, so it sends whatever the holder shows at tap time. setFilter swaps in a copy
 * of a new list and redraws every row.
 */
package io.SelveNor.Mobile.Tiers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.SelveNor.Mobile.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterProspectView extends RecyclerView.Adapter<AdapterProspectView.MyViewHolder> {
    /**
     * Until setFilter runs, this is the caller's own list as passed to the constructor; after that
     * it is a private copy. getItemCount and onBindViewHolder always index into whichever list is
     * current.
     */
    private List<ProspectView> artList;
    private Activity mContext;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_type_tiers, tv_design_tiers, tv_solde_tiers, tv_tel_tiers, id_client, code_tiers;
        public TextView tv_adr_tiers;
        public ImageView imageView_tiers;
        public CardView card_view_tiers;

        /**
         * Each child view is resolved once per inflated card, so binding does no repeated lookups.
         * Every id must exist in card_view_tiers, or the field stays null and binding fails when
         * it touches it.
         */
        public MyViewHolder(View view) {
            super(view);
            tv_type_tiers = (TextView) view.findViewById(R.id.type_client);
            tv_design_tiers = (TextView) view.findViewById(R.id.design_tiers);
            tv_solde_tiers = (TextView) view.findViewById(R.id.solde_tiers);
            tv_adr_tiers = (TextView) view.findViewById(R.id.adr_tiers);
            tv_tel_tiers = (TextView) view.findViewById(R.id.tel_tiers);
            imageView_tiers = (ImageView) view.findViewById(R.id.imageView_tiers);
            card_view_tiers = (CardView) view.findViewById(R.id.card_view_tiers);
            id_client= (TextView) view.findViewById(R.id.id_client);
            code_tiers=(TextView) view.findViewById(R.id.code_tiers);
        }
    }

    public AdapterProspectView(Activity mContext, List<ProspectView> artList) {
        this.mContext = mContext;
        this.artList = artList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the layout's own width and height parameters apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_tiers, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ProspectView art_view = artList.get(position);
        holder.tv_type_tiers.setText(art_view.getTv_type_tiers());
        holder.tv_design_tiers.setText(art_view.getTv_design_tiers());
        holder.tv_solde_tiers.setText(art_view.getTv_solde_tiers());
        holder.tv_adr_tiers.setText(art_view.getTv_adr_tiers());
        holder.tv_tel_tiers.setText(art_view.getTv_tel_tiers());
        // The id is turned into text here so the click handler can read it back from the view.
        holder.id_client.setText(String.valueOf(art_view.getId_client()));
        holder.code_tiers.setText(art_view.getCode_tiers());
        holder.imageView_tiers.setBackgroundResource(art_view.getImageView_tiers());
        // Each rebind of a recycled holder installs a fresh listener, so a tap never opens the
        // record that the holder showed earlier.
        holder.card_view_tiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fiche_tiers = new Intent(mContext, Fiche_prospect.class);
                fiche_tiers.putExtra("name_fourn", holder.tv_design_tiers.getText().toString());
                fiche_tiers.putExtra("code_fourn", holder.code_tiers.getText().toString());
                // Only the id is trimmed. The extras are keyed by these literal strings, so
                // renaming one changes what the started activity receives under that key.
                fiche_tiers.putExtra("id_prospect",holder.id_client.getText().toString().trim());
                mContext.startActivity(fiche_tiers);

            }
        });
    }

    @Override
    public int getItemCount() {
        return artList.size();
    }

    public void setFilter(ArrayList<ProspectView> newList) {
        // Copying into a new ArrayList keeps later changes to newList out of the adapter.
        // notifyDataSetChanged then rebinds every visible row, because no finer change events are
        // computed.
        artList = new ArrayList<>();
        artList.addAll(newList);
        notifyDataSetChanged();
    }


}
