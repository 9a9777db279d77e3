/*
 * Holds the values of one prospect card. They are set once by the constructor and are readable
 * only through getters, since the class has no setters and its fields are private.
 */
package io.SelveNor.Mobile.Tiers;

/**
 * One prospect card of AdapterProspectView: its id and code, the texts shown and the drawable id
 * of its icon.
 */
public class ProspectView {
    private int id_client;
    private String code_tiers;
    private String tv_type_tiers;
    private String tv_design_tiers;
    private String tv_solde_tiers;
    private String tv_adr_tiers;
    private String tv_tel_tiers;
    private int imageView_tiers;

    /**
     * The arguments are taken in the order of the fields: the prospect's id and code, its five
     * texts, and the drawable id of its icon.
     */
    public ProspectView(int id_client, String code_tiers, String tv_type_tiers, String tv_design_tiers, String tv_solde_tiers, String tv_adr_tiers, String tv_tel_tiers, int imageView_tiers) {
        this.id_client = id_client;
        this.code_tiers = code_tiers;
        this.tv_type_tiers = tv_type_tiers;
        this.tv_design_tiers = tv_design_tiers;
        this.tv_solde_tiers = tv_solde_tiers;
        this.tv_adr_tiers = tv_adr_tiers;
        this.tv_tel_tiers = tv_tel_tiers;
        this.imageView_tiers = imageView_tiers;
    }

    public int getId_client() {
        return id_client;
    }

    public String getCode_tiers() {
        return code_tiers;
    }

    public String getTv_type_tiers() {
        return tv_type_tiers;
    }

    public String getTv_design_tiers() {
        return tv_design_tiers;
    }

    public String getTv_solde_tiers() {
        return tv_solde_tiers;
    }

    public String getTv_adr_tiers() {
        return tv_adr_tiers;
    }

    public String getTv_tel_tiers() {
        return tv_tel_tiers;
    }

    public int getImageView_tiers() {
        return imageView_tiers;
    }
}
