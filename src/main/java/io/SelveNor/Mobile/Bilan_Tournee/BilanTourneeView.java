/*
 * Holds one report card's values, set once by the constructor and only read afterwards through the
 * getters. Nothing checks them, so null texts reach whatever displays them.
 */
package io.SelveNor.Mobile.Bilan_Tournee;

/**
 * One card of the route report: its icon, title and three value lines.
 */
public class BilanTourneeView {
    private int icon;
    /**
     * The getters return value, value2 and value3 in the same order they were given to the
     * constructor.
     */
    private String title, value, value2, value3;

    public BilanTourneeView(int icon, String title, String value, String value2, String value3) {
        this.icon = icon;
        this.title = title;
        this.value = value;
        this.value2 = value2;
        this.value3 = value3;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getValue2() {
        return value2;
    }

    public String getValue3() {
        return value3;
    }
}
