/*
 * Plain data for one tour-day card: the title, subtitle, visit-count text and date that
 * AdapterJourTournee shows, plus drawable resource ids for its icon and its border background.
 */
package io.SelveNor.Mobile.Journee_De_Tournee;

public class JourTourView {
    String jour;
    String description;
    String descrip_journee;
    String date_visite;
    /**
     * img and border hold drawable resource ids, not images.
     */
    int img;
    int border;

    public String getDescrip_journee() {
        return descrip_journee;
    }

    public void setDescrip_journee(String descrip_journee) {
        this.descrip_journee = descrip_journee;
    }

    /**
     * The constructor is package-private, so only classes in this package can build cards. Values
     * are stored as given, without checks.
     */
    JourTourView(String jour, String description,String descrip_journee,String date_visite,int img,int border) {
        this.jour = jour;
        this.description = description;
        this.descrip_journee = descrip_journee;
        this.date_visite = date_visite;
        this.img = img;
        this.border = border;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJour() {
        return jour;
    }

    public void setJour(String jour) {
        this.jour = jour;
    }

    public String getDate_visite() {
        return date_visite;
    }

    public void setDate_visite(String date_visite) {
        this.date_visite = date_visite;
    }

    public int getBorder() {
        return border;
    }

    public void setBorder(int border) {
        this.border = border;
    }
}
