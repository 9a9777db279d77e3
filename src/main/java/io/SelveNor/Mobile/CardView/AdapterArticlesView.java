/*
 * Binds a list of ListArticlesView objects to RecyclerView cards: onCreateViewHolder inflates
 * card_view_list_article, and onBindViewHolder copies the text fields, draws the article picture
 * with rounded corners and makes the picture open ProfilArticles. Any exception while binding
 * shows a non-cancelable error dialog whose OK button finishes the host activity. setFilter swaps
 * in a new list and redraws every card.
 */
package io.SelveNor.Mobile.CardView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.SelveNor.Mobile.Articles.ListArticlesView;
import io.SelveNor.Mobile.Articles.ProfilArticles;
import io.SelveNor.Mobile.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterArticlesView extends RecyclerView.Adapter<AdapterArticlesView.MyViewHolder>{
    /**
     * One Intent field shared by all cards, rebuilt on each picture click so no extras carry over
     * from an earlier article.
     */
    Intent info_article;
    private Activity mContext;
    private List<ListArticlesView> artList;

    public AdapterArticlesView(Activity mContext, List<ListArticlesView> artList){
        this.mContext=mContext;
        this.artList=artList;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_ref_article,ref_articles,qte_articles,prix_articles;
        public TextView id_articles;
        public ImageView img_articles;
        private ImageView img_articles_is_promation;

        public MyViewHolder(View view){
            super(view);
            tv_ref_article=view.findViewById(R.id.tv_ref_article);
            ref_articles=view.findViewById(R.id.ref_articles);
            prix_articles=view.findViewById(R.id.prix_articles);
            qte_articles=view.findViewById(R.id.qte_articles);
            id_articles=view.findViewById(R.id.id_articles);
            img_articles=view.findViewById(R.id.img_articles);
            img_articles_is_promation=view.findViewById(R.id.img_articles_is_promation);
        }

    }

    @Override
    public AdapterArticlesView.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_list_article,parent,false);
        return new AdapterArticlesView.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        try{
            // Everything that can throw for this position, such as a null bitmap, is inside the
            // try, so a bad item raises the error dialog.
            final ListArticlesView art_view=artList.get(position);
            holder.tv_ref_article.setText(art_view.getDesignation_art());
            holder.ref_articles.setText(art_view.getRef_articles());
            holder.qte_articles.setText(art_view.getQte_articles());
            holder.id_articles.setText(art_view.getId_articles());
            holder.prix_articles.setText(art_view.getPrix_articles());
            holder.img_articles_is_promation.setImageResource(art_view.getImg_promo());

            Bitmap mbitmap=art_view.getImageArticle();
            // The output has the source size in ARGB_8888, so the corners left outside the rounded
            // rectangle stay transparent.
            Bitmap imageRounded=Bitmap.createBitmap(mbitmap.getWidth(),mbitmap.getHeight(),Bitmap.Config.ARGB_8888);
            Canvas canvas=new Canvas(imageRounded);
            Paint mpaint=new Paint();
            mpaint.setAntiAlias(true);
            // CLAMP shading paints the source pixels inside the shape unchanged; with a 200x150
            // image the result is 200x150 with 30-pixel corner radii.
            mpaint.setShader(new BitmapShader(mbitmap,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP));
            canvas.drawRoundRect((new RectF(0,0,mbitmap.getWidth(),mbitmap.getHeight())),30,30,mpaint);
            holder.img_articles.setImageBitmap(imageRounded);

            holder.img_articles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    info_article=new Intent(mContext,ProfilArticles.class);
                    info_article.putExtra("code_article",art_view.getId_articles());
                    info_article.putExtra("qte_stock",art_view.getQte_articles());
                    info_article.putExtra("INDEX","Article");
                    mContext.startActivity(info_article);
                }
            });
            // The holder is never recycled, so each bound position keeps its own view and
            // listener.
            holder.setIsRecyclable(false);
        }
        catch(Exception ex){
            // getMessage can be null, in which case the dialog shows no message text.
            AlertException(ex.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return artList.size();
    }

    public void AlertException(String error)
    {
        AlertDialog.Builder dialog=new AlertDialog.Builder(mContext);
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setTitle(mContext.getResources().getString(R.string.ERROR));
        dialog.setMessage(error);
        dialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming the error ends the whole activity that hosts the list.
                mContext.finish();
            }
        });
        // Non-cancelable, so OK is the only way out and it always finishes the activity.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void setFilter(ArrayList<ListArticlesView> newList){
        // Copies into a fresh list, so later changes to the caller's list do not reach the adapter
        // until setFilter is called again.
        artList=new ArrayList<>();
        artList.addAll(newList);
        notifyDataSetChanged();
    }

}
