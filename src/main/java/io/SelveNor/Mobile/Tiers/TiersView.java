package io.SelveNor.Mobile.Tiers;

/**
 * One tiers card of the client list: what FillTiersView reads from the database. The balance is
 * text that Double.valueOf reads back ("130.000"); the images are drawable ids.
 */
public class TiersView {
    public int id_client;
    public String code_tiers;
    public String tv_type_tiers;
    public String tv_design_tiers;
    public String tv_solde_tiers;
    public String tv_adr_tiers;
    public String tv_tel_tiers;
    public int imageView_tiers;
    public int imageView_status_visite;
    public String title_status_visite;
    public String patente;
    public String identifiant;

    public TiersView(int id_client, String code_tiers, String tv_type_tiers, String tv_design_tiers, String tv_solde_tiers, String tv_adr_tiers, String tv_tel_tiers, int imageView_tiers, int imageView_status_visite, String title_status_visite, String patente, String identifiant) {
        this.id_client = id_client;
        this.code_tiers = code_tiers;
        this.tv_type_tiers = tv_type_tiers;
        // The search lowercases the name, so a tiers without one gets "".
        this.tv_design_tiers = tv_design_tiers == null ? "" : tv_design_tiers;
        this.tv_solde_tiers = tv_solde_tiers;
        this.tv_adr_tiers = tv_adr_tiers;
        this.tv_tel_tiers = tv_tel_tiers;
        this.imageView_tiers = imageView_tiers;
        this.imageView_status_visite = imageView_status_visite;
        this.title_status_visite = title_status_visite;
        // The cards compare it with "1": none counts as no patente.
        this.patente = patente == null ? "0" : patente;
        this.identifiant = identifiant;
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

    public int getImageView_status_visite() {
        return imageView_status_visite;
    }

    public String getTitle_status_visite() {
        return title_status_visite;
    }

    public String getPatente() {
        return patente;
    }

    public String getIdentifiant() {
        return identifiant;
    }
}
