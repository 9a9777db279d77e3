package io.SelveNor.Mobile.Setting;

import android.content.Context;

import io.SelveNor.Mobile.DBAdapter;

/**
 * The app's fixed codes: document types (NUMEROTATION.TYPEDOCID) and operation codes
 * (CODEOPERATION.OPCODE, line TYPELIGNE, MVTL CODEOP). The operation ids come from the database
 * handed to the constructor.
 */
public class Setting {
    public static final String DEVIS = "1";
    public static final String BONCOMMANDE = "2";
    public static final String BONLIVRAISON = "3";
    public static final String BONRETOUR = "4";
    public static final String FACTURE = "5";
    public static final String DEMANDECHARGEMENT = "20";

    public static final String OPCODE_VENTE = "C";
    public static final String OPCODE_GRATUIT = "G";
    public static final String OPCODE_RETOUR = "R";
    public static final String OPCODE_DEMANDECHARGEMENT = "DC";
    public static final String OPCODE_RETOUR_DLC = "RD";
    public static final String OPCODE_RETOUR_CASSE = "RCA";
    public static final String OPCODE_QUARANTAINE = "Q";

    private static DBAdapter db;

    public Setting(Context context, DBAdapter db) {
        Setting.db = db;
    }

    public static String OPID_RETOUR() {
        return db.getOPIDByCodeOP(OPCODE_RETOUR);
    }

    public static String OPID_GRATUIT() {
        return db.getOPIDByCodeOP(OPCODE_GRATUIT);
    }
}
