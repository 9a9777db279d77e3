package io.SelveNor.Mobile.Traitement_Des_Documents;

import android.database.Cursor;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.Setting.Setting;

import java.text.DecimalFormat;

/**
 * Cette class permet d'insérer l'échéance des documents de vente.
 */
public class InsertEcheanceDocumentVente {
    Setting setting;

    /** Insère l'échéance du document de vente **/
    public void InsertEcheance(DBAdapter db,String type_document,int Entid,int Echeanceid,String id_tiers,String datecreate) {

        //Recupération des informations du tiers par son ID dans la base de données SQLite
        Cursor infoTiers =db.recupererInfoTiers(Integer.valueOf(id_tiers));
        infoTiers.moveToFirst();

        //Recupération des informations de la tournée dans la base de données SQLite
        Cursor infoTournee=db.reccupererInfoTournee();
        infoTournee.moveToFirst();

        Cursor infoOperation= db.getInfoCodeOperationByCodeOP(Setting.OPCODE_VENTE);
        infoOperation.moveToFirst();

        // Format.nf is shared, so applyPattern changes it for every other user too. Values are
        // rounded to three decimals; for example, 12.34567 becomes 12.346.
        DecimalFormat df = (DecimalFormat) Format.nf;
        df.applyPattern("#0.000");

        double DLMNTTTC = Double.valueOf(df.format(db.getSumDLMNTTTC()));

        // The ids written are the given ones plus one. Entid+1 equals the header id InsertEnt
        // writes for the same Entid, which links the two rows. The operation with code "C"
        // supplies DOMID and OPID.
        db.insertNouveauEchDocVente(1,Echeanceid+1,infoTournee.getString(infoTournee.getColumnIndex("DOSID")),String.valueOf(Entid+1),infoOperation.getString(infoOperation.getColumnIndex("DOMID")),type_document,datecreate,DLMNTTTC,0.0,null,infoTiers.getInt(infoTiers.getColumnIndex("RGMID")),"0","1","0",0.0,infoOperation.getString(infoOperation.getColumnIndex("OPID")),null,CreationMenuNavigationDrawer.Login,datecreate,null);
        infoTiers.close();
        infoTournee.close();
        infoOperation.close();

    }

}
