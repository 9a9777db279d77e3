/*
 * Holds one row of the visits-per-date query read by JourneeTournee: the date as dd/MM/yyyy text,
 * or the text "NULL", and that date's visit count.
 */
package io.SelveNor.Mobile.Journee_De_Tournee;

public class ListVisites {
    String date;

    public ListVisites(String date, int nbr_visites) {
        this.date = date;
        this.nbr_visites = nbr_visites;
    }

    int nbr_visites;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getNbr_visites() {
        return nbr_visites;
    }

    public void setNbr_visites(int nbr_visites) {
        this.nbr_visites = nbr_visites;
    }
}
