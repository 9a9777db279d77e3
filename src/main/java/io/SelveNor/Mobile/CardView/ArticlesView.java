/*
 * Holds the picture and text fields that describe one article for display. The five-argument
 * constructor fills all of them except art_soumis_remise, which stays null until its setter is
 * called; the empty constructor leaves every field null.
 */
package io.SelveNor.Mobile.CardView;

import android.graphics.Bitmap;

public class ArticlesView {
    Bitmap imageArticle;
    String designation_art,ref_articles,qte_articles,id_articles,art_soumis_remise;
    public ArticlesView(){
    }
    /**
     * Arguments go by position: picture, designation, reference, quantity, then id; quantity and
     * id sit in different orders here and in the field list, so callers must follow the parameter
     * order.
     */
    public ArticlesView(Bitmap img_art, String desig_art, String ref_art, String qte_art,String id_articles){
        this.imageArticle=img_art;
        this.designation_art=desig_art;
        this.ref_articles=ref_art;
        this.id_articles=id_articles;
        this.qte_articles=qte_art;
    }

    public String getArt_soumis_remise() {
        return art_soumis_remise;
    }

    public void setArt_soumis_remise(String art_soumis_remise) {
        this.art_soumis_remise = art_soumis_remise;
    }

    public String getId_articles() {
        return id_articles;
    }

    public void setId_articles(String id_articles) {
        this.id_articles = id_articles;
    }

    public Bitmap getImageArticle() {
        return imageArticle;
    }

    public void setImageArticle(Bitmap imageArticle) {
        this.imageArticle = imageArticle;
    }

    public String getDesignation_art() {
        return designation_art;
    }

    public void setDesignation_art(String designation_art) {
        this.designation_art = designation_art;
    }

    public String getRef_articles() {
        return ref_articles;
    }

    public void setRef_articles(String ref_articles) {
        this.ref_articles = ref_articles;
    }

    public String getQte_articles() {
        return qte_articles;
    }

    public void setQte_articles(String qte_articles) {
        this.qte_articles = qte_articles;
    }

}
