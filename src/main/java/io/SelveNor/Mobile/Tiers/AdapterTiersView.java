/*
 * Binds TiersView client records to cards in a RecyclerView, formatting the balance and visit
 * status, and opens Fiche_Client for a tapped card. MyViewHolder caches the card's child views.
 * onBindViewHolder fills them from one record, picks the balance colour from its sign, blanks a
 * missing address or phone, and installs a click listener. That listener reads the displayed name,
 * code and id back from the holder's TextViews. setFilter replaces the displayed list with a copy
 * and redraws.
 */
package io.SelveNor.Mobile.Tiers;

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

public class AdapterTiersView extends RecyclerView.Adapter<AdapterTiersView.MyViewHolder> {
    /**
     * Refers to the constructor's list until setFilter replaces it with a private copy.
     */
    private List<TiersView> artList;
    private Activity mContext;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_type_tiers, tv_design_tiers, tv_solde_tiers, tv_tel_tiers, id_client, code_tiers,title_status_visite;
        public TextView tv_adr_tiers;
        public ImageView imageView_tiers,img_view_status_visite;
        public CardView card_view_tiers;

        /**
         * Looks up the card's views once. This adapter also binds the visit status icon and its
         * title, which the prospect adapter leaves untouched.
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
            id_client = (TextView) view.findViewById(R.id.id_client);
            code_tiers = (TextView) view.findViewById(R.id.code_tiers);
            img_view_status_visite = (ImageView) view.findViewById(R.id.status_visite);
            title_status_visite=(TextView) view.findViewById(R.id.title_status_visite);
        }
    }

    public AdapterTiersView(Activity mContext, List<TiersView> artList) {
        this.mContext = mContext;
        this.artList = artList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_tiers, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        TiersView art_view = artList.get(position);
        holder.tv_type_tiers.setText(art_view.getTv_type_tiers());
        holder.tv_design_tiers.setText(art_view.getTv_design_tiers());
        // The balance string is parsed with Double.valueOf, so it must be numeric text: null
        // throws NullPointerException, and "12,5" throws NumberFormatException. Both branches
        // write the same text and differ only in colour. For example, "12.5" parses to 12.5 > 0
        // and gets solde_positif, while "0" or "-3" get green.
        if(Double.valueOf(art_view.getTv_solde_tiers())>0)
        {
            holder.tv_solde_tiers.setText("Crédit = "+art_view.getTv_solde_tiers()+" DT");
            holder.tv_solde_tiers.setTextColor(mContext.getResources().getColor(R.color.solde_positif));
        }
        else
        {
            holder.tv_solde_tiers.setText("Crédit = "+art_view.getTv_solde_tiers()+" DT");
            holder.tv_solde_tiers.setTextColor(mContext.getResources().getColor(R.color.green));
        }
        holder.id_client.setText(String.valueOf(art_view.getId_client()));
        holder.code_tiers.setText(art_view.getCode_tiers());
        holder.imageView_tiers.setBackgroundResource(art_view.getImageView_tiers());
        // Both the client image and the status icon are set as background resources from ids that
        // the record supplies.
        holder.img_view_status_visite.setBackgroundResource(art_view.getImageView_status_visite());
        holder.title_status_visite.setText(art_view.getTitle_status_visite());
        // An empty string is written on null rather than skipping the call, so a recycled card
        // never keeps the previous client's address. The phone below follows the same rule.
        if (art_view.getTv_adr_tiers() != null) {
            holder.tv_adr_tiers.setText(art_view.getTv_adr_tiers());
        }else {
            holder.tv_adr_tiers.setText("");
        }

        if (art_view.getTv_tel_tiers() != null) {
            holder.tv_tel_tiers.setText(art_view.getTv_tel_tiers());
        }
        else
        {   holder.tv_tel_tiers.setText("");
        }
        
        // A new listener is installed on every bind and reads values from the holder at tap time.
        // The extras use the keys name_clients, code_clients and id_clients, and the id is trimmed
        // of surrounding spaces.
        holder.card_view_tiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fiche_tiers = new Intent(mContext, Fiche_Client.class);
                fiche_tiers.putExtra("name_clients", holder.tv_design_tiers.getText().toString());
                fiche_tiers.putExtra("code_clients", holder.code_tiers.getText().toString());
                fiche_tiers.putExtra("id_clients", holder.id_client.getText().toString().trim());
                mContext.startActivity(fiche_tiers);

            }
        });
    }

    @Override
    public int getItemCount() {
        return artList.size();
    }

    public void setFilter(ArrayList<TiersView> newList) {
        // A fresh copy decouples the adapter from newList. notifyDataSetChanged then redraws all
        // rows.
        artList = new ArrayList<>();
        artList.addAll(newList);
        notifyDataSetChanged();
    }


}
