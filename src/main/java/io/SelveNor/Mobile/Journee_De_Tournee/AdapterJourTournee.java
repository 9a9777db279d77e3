/*
 * RecyclerView adapter that shows each JourTourView as a card from layout_journee_tournee and
 * opens List_Tiers_Vente when a card is tapped. onBindViewHolder copies the item's texts and
 * drawable resources into the holder. The click handler passes the card's displayed date and title
 * as extras.
 */
package io.SelveNor.Mobile.Journee_De_Tournee;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Vente.List_Tiers_Vente;

import java.util.List;

public class AdapterJourTournee  extends RecyclerView.Adapter<AdapterJourTournee.MyViewHolder> {

    private Activity mContext;
    private List<JourTourView> artList;


    /**
     * Holds the views of one card, looked up once when the holder is created so that binding does
     * not search the view tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_description,tv_description_visite,tv_date_visite;
        public CardView cardView ;
        public ImageView img ;
        public RelativeLayout relativeLayout_border;

        public MyViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_description = (TextView) view.findViewById(R.id.tv_description);
            cardView=(CardView) view.findViewById(R.id.card_view_jour_tournee);
            tv_description_visite = (TextView) view.findViewById(R.id.tv_description_visite);
            tv_date_visite = (TextView) view.findViewById(R.id.tv_date_visite);
            img = (ImageView) view.findViewById(R.id.icon_view_bilan_tournee);
            relativeLayout_border =(RelativeLayout) view.findViewById(R.id.relativeLayout_border) ;

        }
    }

    public AdapterJourTournee(Activity mContext, List<JourTourView> artList) {
        this.mContext = mContext;
        this.artList = artList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_journee_tournee, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AdapterJourTournee.MyViewHolder holder, int position) {
        JourTourView art_view = artList.get(position);
        holder.tv_title.setText(art_view.getJour());
        holder.tv_description.setText(art_view.getDescription());
        holder.tv_description_visite.setText(art_view.getDescrip_journee());
        holder.tv_date_visite.setText(art_view.getDate_visite());
        // img and border are drawable resource ids, applied as backgrounds.
        holder.img.setBackgroundResource(art_view.getImg());
        holder.relativeLayout_border.setBackgroundResource(art_view.getBorder());

        // Each bind sets a new listener, replacing the one left from the holder's previous item.
        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent List_clients_vente =new Intent(mContext,List_Tiers_Vente.class);
                // Both extras come from the holder's TextViews at click time, trimmed, not from
                // the bound item. For the "Tout" card built by JourneeTournee, DATE_VISITE is the
                // whole range "start au end" and INDEX_VISITE is "Tout". For a day card they are
                // the single dd/MM/yyyy date and the two-digit day.
                List_clients_vente.putExtra("DATE_VISITE", holder.tv_date_visite.getText().toString().trim());
                List_clients_vente.putExtra("INDEX_VISITE", holder.tv_title.getText().toString().trim());
                mContext.startActivity( List_clients_vente);
            }
        });

    }



    @Override
    public int getItemCount() {
        return artList.size();
    }
}
