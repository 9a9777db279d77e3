/*
 * One search result row, whose package-private fields the list adapters read directly.
 */
package io.SelveNor.Mobile.package_recherche;

public class AdapRech {
    String desg,code;
    int id_tiers;


    public AdapRech(String desg, String code, int id_tiers) {
        this.desg=desg;
        this.code=code;
        this.id_tiers=id_tiers;
    }

}
