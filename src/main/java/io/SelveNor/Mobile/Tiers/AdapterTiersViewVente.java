/*
 * Lists TiersView clients as cards for picking who a new Bon Livraison document is for. Tapping a
 * card shows a progress indicator, starts DocumentVente for that client and finishes the current
 * activity. The constructor receives the progress bar and overlay frame from the hosting screen,
 * and the adapter only ever makes them visible. onBindViewHolder fills each card with the balance,
 * a Patente or CIN identifier and the visit status. The click listener reads the client's id and
 * name back from the bound TextViews. setFilter replaces the list with a copy and redraws.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Setting.Setting;
import io.SelveNor.Mobile.Vente.DocumentVente;

import java.util.ArrayList;

public class AdapterTiersViewVente extends RecyclerView.Adapter<AdapterTiersViewVente.MyViewHolder> {
    /**
     * Holds the constructor's list until setFilter replaces it with a copy; getItemCount and
     * binding read whichever is current.
     */
    private ArrayList<TiersView> artList;
    private Activity mContext;
    /**
     * The hosting screen owns these two views, not the adapter. They are shown on a tap, and
     * nothing in this class hides them again.
     */
    ProgressBar bar;
    FrameLayout frameLayout;


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_type_tiers, tv_design_tiers, tv_solde_tiers,identifiant_tiers,title_statut_visite, tv_tel_tiers, id_client;
        public TextView tv_adr_tiers;
        public ImageView imageView_tiers,img_statut_visite;
        public CardView card_view_tiers;


        /**
         * Caches the card's views once per inflated row. No code view is looked up here, so a tap
         * can pass on only the id and the name.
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
            img_statut_visite= (ImageView) view.findViewById(R.id.status_visite);
            title_statut_visite= (TextView) view.findViewById(R.id.title_status_visite);
            identifiant_tiers = (TextView) view.findViewById(R.id.identifiant_tiers);


        }


    }

    public AdapterTiersViewVente(Activity mContext, ArrayList<TiersView> artList, ProgressBar progressBar, FrameLayout frameLayout) {
        this.mContext = mContext;
        this.artList = artList;
        bar=progressBar;
        this.frameLayout=frameLayout;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; parent is passed only so
        // the layout parameters apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_tiers, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        TiersView art_view = artList.get(position);
        holder.tv_type_tiers.setText(art_view.getTv_type_tiers());
        holder.tv_design_tiers.setText(art_view.getTv_design_tiers());
        // Double.valueOf needs numeric text: null or a value like "12,5" throws. Both branches set
        // the same text and only the colour depends on the sign. For example, "40" is positive and
        // gets solde_positif, while "0" gets green.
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

        // A Patente value of exactly "1" labels the identifier as Patente; any other string, such
        // as "0", labels it CIN. equals is called on the Patente value, so a null there throws
        // NullPointerException.
        if(art_view.getPatente().equals("1"))
            holder.identifiant_tiers.setText("Patente : "+art_view.getIdentifiant());
        else
            holder.identifiant_tiers.setText("CIN : "+art_view.getIdentifiant());
        holder.tv_adr_tiers.setText(art_view.getTv_adr_tiers());
        holder.tv_tel_tiers .setText(art_view.getTv_tel_tiers());
        holder.id_client.setText(String.valueOf(art_view.getId_client()));
        holder.imageView_tiers.setBackgroundResource(art_view.getImageView_tiers());
        holder.img_statut_visite.setBackgroundResource(art_view.getImageView_status_visite());
        holder.title_statut_visite.setText(String.valueOf(art_view.getTitle_status_visite()));

        // Rebinding replaces the listener, so a recycled card always acts for the client it
        // currently displays.
        holder.card_view_tiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar and overlay are made visible before the new activity is started.
                bar.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.VISIBLE);
                Intent document_vente = new Intent(mContext, DocumentVente.class);
                // The document name and Setting.BONLIVRAISON are the same for every card; only the
                // client id and name vary, and both are trimmed before being sent.
                document_vente.putExtra("Nom Document","Bon Livraison");
                document_vente.putExtra("ID_Client", holder.id_client.getText().toString().trim());
                document_vente.putExtra("Design_Client", holder.tv_design_tiers.getText().toString().trim());
                document_vente.putExtra("Type Document", Setting.BONLIVRAISON);
                mContext.startActivity(document_vente);
                // finish() removes this client list from the back stack, so pressing Back in
                // DocumentVente does not return here.
                mContext.finish();
            }

        });


    }
    @Override
    public int getItemCount() {
        return artList.size();
    }

    public void setFilter(ArrayList<TiersView> newList) {
        // Copying into a new ArrayList keeps later changes to newList out of the adapter, and
        // notifyDataSetChanged rebinds every visible row.
        artList = new ArrayList<>();
        artList.addAll(newList);
        notifyDataSetChanged();
    }

}
