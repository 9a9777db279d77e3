package io.SelveNor.Mobile.Articles;

import android.graphics.Bitmap;

/**
 * Plain value holder for one card of the article catalogue (AdapterArticlesView). Texts are held
 * as Strings; the image must not be null; img_promo is a drawable id, 0 for none.
 */
public class ListArticlesView {
    Bitmap imageArticle;
    String designation_art,ref_articles,qte_articles,id_articles,prix_articles;
    int img_promo;

    /**
     * Arguments run image, designation, reference, quantity, id, price, promotion icon.
     */
    public ListArticlesView(Bitmap img_art, String desig_art, String ref_art, String qte_art, String id_articles,
                            String prix_articles, int img_promo){
        this.imageArticle=img_art;
        this.designation_art=desig_art;
        this.ref_articles=ref_art;
        this.qte_articles=qte_art;
        this.id_articles=id_articles;
        this.prix_articles=prix_articles;
        this.img_promo=img_promo;
    }

    public Bitmap getImageArticle() {
        return imageArticle;
    }

    public String getDesignation_art() {
        return designation_art;
    }

    public String getRef_articles() {
        return ref_articles;
    }

    public String getQte_articles() {
        return qte_articles;
    }

    public String getId_articles() {
        return id_articles;
    }

    public String getPrix_articles() {
        return prix_articles;
    }

    public int getImg_promo() {
        return img_promo;
    }
}
