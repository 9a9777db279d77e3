/*
 * Displays a list of ArticlesView items as cards in a RecyclerView, showing the designation,
 * reference, quantity, id and a rounded-corner copy of the item's image. Tapping the image starts
 * Activity_choit_qte with the article's id, designation and quantity, which that activity reads in
 * onCreate. The list is held by reference, so the item count follows its current size.
 */
package io.SelveNor.Mobile.Vente;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.SelveNor.Mobile.CardView.ArticlesView;
import io.SelveNor.Mobile.R;

import java.util.List;

public class AdapterArticlesVente extends RecyclerView.Adapter<AdapterArticlesVente.MyViewHolder> {
    private List<ArticlesView> artList  ;
    ProgressBar progress ;
    private Activity mContext;
    FrameLayout frame ;
    Intent Sausie_qte ;
    public AdapterArticlesVente(Activity mContext, List<ArticlesView> artList, ProgressBar bar, FrameLayout frame) {
        this.mContext=mContext ;
        this.artList=artList ;
        this.progress=bar;
        this.frame=frame;
    }

    @Override
    public AdapterArticlesVente.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_card_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterArticlesVente.MyViewHolder holder, int position) {
        // Final so the click listener below can capture the item bound at this position.
        final ArticlesView art_view = artList.get(position);
        holder.tv_ref_article.setText(art_view.getDesignation_art());
        holder.ref_articles.setText(art_view.getRef_articles());
        holder.qte_articles.setText(art_view.getQte_articles());
        holder.id_articles.setText(art_view.getId_articles());
        // The image must be non-null. A new bitmap of the same size and config is drawn through a
        // clamped BitmapShader onto a rounded rectangle with 30 px corners. Pixels outside the
        // corners are left unpainted. This runs on every bind.
        Bitmap mbitmap = art_view.getImageArticle();
        Bitmap imageRounded = Bitmap.createBitmap(mbitmap.getWidth(), mbitmap.getHeight(), mbitmap.getConfig());
        Canvas canvas = new Canvas(imageRounded);
        Paint mpaint = new Paint();
        mpaint.setAntiAlias(true);
        mpaint.setShader(new BitmapShader(mbitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect((new RectF(0, 0, mbitmap.getWidth(), mbitmap.getHeight())), 30, 30, mpaint);// Round image corners
        holder.img_articles.setImageBitmap(imageRounded);
        holder.img_articles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra keys must match the ones Activity_choit_qte.onCreate reads, or that
                // activity gets nulls.
                Sausie_qte=new Intent(mContext,Activity_choit_qte.class);
                Sausie_qte.putExtra("id_article",art_view.getId_articles());
                Sausie_qte.putExtra("design_article",art_view.getDesignation_art());
                Sausie_qte.putExtra("qte_stock",art_view.getQte_articles());
                mContext.startActivity(Sausie_qte);
            }
        });

    }


    @Override
    public int getItemCount() {
        return artList.size();
    }

    /**
     * Looks up the card's views once when the card is inflated, so binding does not search the
     * layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{


        public TextView tv_ref_article,ref_articles,qte_articles;
        public ImageView img_articles;
        public TextView id_articles;

        public MyViewHolder(View view) {
            super(view);
            tv_ref_article  = (TextView) view.findViewById(R.id.tv_ref_article);
            ref_articles   = (TextView) view.findViewById(R.id.ref_articles);
            qte_articles   = (TextView) view.findViewById(R.id.qte_articles);
            id_articles   = (TextView) view.findViewById(R.id.id_articles);
            img_articles = (ImageView)view.findViewById(R.id.img_articles) ;
        }

    }

}
