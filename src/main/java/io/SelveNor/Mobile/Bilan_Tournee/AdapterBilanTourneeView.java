/*
 * Turns a list of summary cards into views built from card_view_bilan_tournee and makes each card
 * open a detail screen chosen by its position in the list. The click routing only makes sense if
 * the list arrives in the order BilanTournee builds it: sales, clients, stock, free goods,
 * returns, crates, cash, cheque, credit. mContext is used both to build and start the intents and
 * as the context for AlertDocumentVente's dialog. That dialog lets the user pick a sales document
 * type and then opens Profil_Document_Vente with the chosen type and its label as extras.
 */
package io.SelveNor.Mobile.Bilan_Tournee;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Setting.Setting;
import io.SelveNor.Mobile.Stock.Consultation_Stock;
import io.SelveNor.Mobile.Tiers.Tiers;
import io.SelveNor.Mobile.Vente.Profil_Document_Vente;

import java.util.List;

public class AdapterBilanTourneeView extends RecyclerView.Adapter<AdapterBilanTourneeView.MyViewHolder> {

    /**
     * Must be an Activity, not any Context, because startActivity is called on it directly for
     * every card tap and dialog choice.
     */
    private Activity mContext;
    /**
     * Only the reference is stored, not a copy. The item count and the position used for routing
     * both follow whatever the caller's list holds.
     */
    private List<BilanTourneeView> artList;

    /**
     * Looks up the six child views once per inflated card, so rebinding a recycled card skips the
     * findViewById calls.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_value, tv_value2, tv_value3;
        public ImageView imageView_bilan;
        public RelativeLayout relativeLayout_bilan_tournee;

        public MyViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.title_view_bilan_tournee);
            tv_value = (TextView) view.findViewById(R.id.value_view_bilan_tournee);
            tv_value2 = (TextView) view.findViewById(R.id.value2_view_bilan_tournee);
            tv_value3 = (TextView) view.findViewById(R.id.value3_view_bilan_tournee);
            imageView_bilan = (ImageView) view.findViewById(R.id.icon_view_bilan_tournee);
            relativeLayout_bilan_tournee = (RelativeLayout) view.findViewById(R.id.relativeLayout_bilan_tournee);
        }
    }


    public AdapterBilanTourneeView(Activity mContext, List<BilanTourneeView> artList) {
        this.mContext = mContext;
        this.artList = artList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is passed
        // only so the layout params from the XML are applied.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_bilan_tournee, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        BilanTourneeView art_view = artList.get(position);
        holder.tv_title.setText(art_view.getTitle());
        holder.tv_value.setText(art_view.getValue());
        holder.tv_value2.setText(art_view.getValue2());
        holder.tv_value3.setText(art_view.getValue3());

        // getIcon supplies a drawable resource id, not a bitmap.
        holder.imageView_bilan.setImageResource(art_view.getIcon());
        holder.relativeLayout_bilan_tournee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // button 1 : Vente

                if (position == 0){
                    Intent detailvente = new Intent(mContext, DetailVente.class);
                    mContext.startActivity(detailvente);
                }
                // button 2 : Client

                else if (position == 1) {
                    Intent tiers = new Intent(mContext, Tiers.class);
                    mContext.startActivity(tiers);
                }
                // button 3 : Stock

                else if (position == 2){
                    Intent consultation_stock = new Intent(mContext, Consultation_Stock.class);
                    mContext.startActivity(consultation_stock);
                }
                // button 4 : Gratuité

                else if (position == 3){
                    Intent detailvente = new Intent(mContext, DetailArticleVente.class);
                    // Free goods and returns open the same DetailArticleVente screen. Only this
                    // OPID extra tells them apart: "3" here and "2" in the next branch.
                    detailvente.putExtra("OPID","3");
                    mContext.startActivity(detailvente);
                }
                // button 5 : Retour

                else if (position == 4){
                    Intent detailvente = new Intent(mContext, DetailArticleVente.class);
                    detailvente.putExtra("OPID","2");
                    mContext.startActivity(detailvente);
                }
                // button 7 : Espece

                else if (position == 6){
                    Intent detailregespece = new Intent(mContext, DetailReglement.class);
                    // Cash and cheque both open DetailReglement. The id_mode_paiement extra
                    // selects which one, "1" here and "2" for cheque.
                    detailregespece.putExtra("id_mode_paiement","1");
                    mContext.startActivity(detailregespece);
                }
                // button 8 : Cheque

                else if (position == 7){
                    Intent detailregchq = new Intent(mContext, DetailReglement.class);
                    detailregchq.putExtra("id_mode_paiement","2");
                    mContext.startActivity(detailregchq);
                }
                // button 9 : Crédit

                else if (position == 8){
                    Intent detailcredit = new Intent(mContext, DetailCredit.class);
                    mContext.startActivity(detailcredit);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return artList.size();
    }

    /**
     * Shows a single-choice dialog filled from R.array.type_document with nothing preselected
     * (index -1). A tap on an item starts Profil_Document_Vente immediately, without waiting for a
     * confirm button.
     */
    public void AlertDocumentVente(){

        // A single Intent is created per dialog and reused by every choice. Each choice overwrites
        // the same two extra keys before starting it.
        final Intent  his_document_vte = new Intent(mContext, Profil_Document_Vente.class);
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

        dialog.setIcon(R.drawable.ic_doc_vte);
        dialog.setTitle("Choisir le type de document");
        dialog.setSingleChoiceItems(R.array.type_document, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // which maps to document types by index: 0 DEVIS, 1 BONCOMMANDE, 2 BONLIVRAISON, 3
                // FACTURE, 4 BONRETOUR. An index beyond 4 hits no case and starts nothing.
                switch (which)
                {
                    case 0:
                        // The cancel is posted 1000 ms later on the Looper of the thread that
                        // created the Handler. The chosen radio button therefore stays visible for
                        // about a second while the new activity starts.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                dialog.cancel();
                            }
                        }, 1000);
                        his_document_vte.putExtra("TYPE_DOCUMENT", Setting.DEVIS);
                        // The label is read back from the dialog's list at the chosen index, so
                        // "Nom Document" carries exactly the text the user saw in type_document.
                        his_document_vte.putExtra("Nom Document", ((AlertDialog) dialog).getListView().getItemAtPosition(0).toString());
                        mContext.startActivity(his_document_vte);
                        break;
                    case 1:
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                dialog.cancel();
                            }
                        }, 1000);
                        his_document_vte.putExtra("TYPE_DOCUMENT", Setting.BONCOMMANDE);
                        his_document_vte.putExtra("Nom Document", ((AlertDialog) dialog).getListView().getItemAtPosition(1).toString());
                        mContext.startActivity(his_document_vte);
                        break;
                    case 2:
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                dialog.cancel();
                            }
                        }, 1000);
                        his_document_vte.putExtra("TYPE_DOCUMENT", Setting.BONLIVRAISON);
                        his_document_vte.putExtra("Nom Document", ((AlertDialog) dialog).getListView().getItemAtPosition(2).toString());
                        mContext.startActivity(his_document_vte);
                        break;
                    case 3:
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                dialog.cancel();
                            }
                        }, 1000);
                        his_document_vte.putExtra("TYPE_DOCUMENT", Setting.FACTURE);
                        his_document_vte.putExtra("Nom Document", ((AlertDialog) dialog).getListView().getItemAtPosition(3).toString());
                        mContext.startActivity(his_document_vte);
                        break;
                    case 4:
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                dialog.cancel();
                            }
                        }, 1000);
                        his_document_vte.putExtra("TYPE_DOCUMENT", Setting.BONRETOUR);
                        his_document_vte.putExtra("Nom Document", ((AlertDialog) dialog).getListView().getItemAtPosition(4).toString());
                        mContext.startActivity(his_document_vte);
                        break;

                }


            }
        });

        // The listener is empty because AlertDialog dismisses itself when a button is pressed.
        // Annuler just closes the dialog without starting anything.
        dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });

        dialog.show();
    }
}
