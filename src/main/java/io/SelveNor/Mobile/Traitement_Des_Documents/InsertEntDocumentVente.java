package io.SelveNor.Mobile.Traitement_Des_Documents;

import android.database.Cursor;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.Setting.Setting;

import java.text.DecimalFormat;

/**
 * Cette class permet d'insérer l'entéte des documents de vente.
 */
public class InsertEntDocumentVente {

    /** Insère l'entéte du document de vente **/
    public void InsertEnt(DBAdapter db, String typedocvente, int Entid, String id_tiers, int reg_id, String datecreate, String DOCLONGITUDE, String DOCALTITUDE, String IDVISITE) {

        // Rewrites the pattern of the shared Format.nf. Every sum below is rounded to three
        // decimals before being parsed back to a double.
        DecimalFormat df = (DecimalFormat) Format.nf;
        df.applyPattern("#0.000");

        //Recuperer le numéro de compteur ainsi que la racine par son TYPE dans la base de données SQLite
        Cursor infoNumerotation =db.getInfoNumerotation(typedocvente);
        // Each lookup reads only the first row and does not check that one exists, so an empty
        // cursor makes the getters throw. The document number is the root followed by the counter
        // plus one, with no padding: root "AB" and counter 9 give "AB10".
        infoNumerotation.moveToFirst();

        //Recuperer le numéro de compteur
        final int compteur=infoNumerotation.getInt(infoNumerotation.getColumnIndex("NUMCOMPTEUR"));

        //Récuperer la racine
        String racine=infoNumerotation.getString(infoNumerotation.getColumnIndex("NUMRACINE"));

        //Incrémenter le compteur par 1
        int new_compteur=compteur+1;

        //Crée Num Document
        String docnum=racine+new_compteur;

        //Recuperation des informations du tiers par son ID dans la base de donnée SQLite
        Cursor infoTiers =db.recupererInfoTiers(Integer.valueOf(id_tiers));
        infoTiers.moveToFirst();

        //Recupération des informations de la tournée dans la base de données SQLite
        Cursor infoTournee=db.reccupererInfoTournee();
        infoTournee.moveToFirst();

        //Rercuperation du mode de réglement par son ID dans la base de données SQLite
        Cursor modeReg = db.ModeReglement(reg_id);
        modeReg.moveToFirst();

        //Recuperation des informations d'operation dans la base de données SQLite
        Cursor infoOperation= db.getInfoCodeOperationByCodeOP(Setting.OPCODE_VENTE);
        // The operation row chosen by Setting.OPCODE_VENTE supplies the header's DOMID, OPID and
        // SENS.
        infoOperation.moveToFirst();

        //Récuperation des informations de la devise par son ID dans la base de données SQLite
        Cursor infoDevise= db.recupererDeviseByID(infoTiers.getInt(infoTiers.getColumnIndex("DEVID")));
        // The currency is looked up by the tiers' DEVID, and its DEVCOURS goes into the header.
        infoDevise.moveToFirst();

        // These totals feed the header insert below. DLMNTTTC is passed twice, and DOCCOLISAGE is
        // stored as its string form. TIRTAUXESCOMPTE may hold a comma, so "2,5" is turned into 2.5
        // before parsing. The header id is Entid+1, matching the due-date row InsertEcheance
        // writes for the same Entid.
        double DLMNTHTBRUT     = Double.valueOf(df.format(db.getSumDLMNTHTBRUT()));
        double DLMNTREML       = Double.valueOf(df.format(db.getSumDLMNTREML()));
        double DLMNTG          = Double.valueOf(df.format(db.getSumDLMNTG()));
        double DLMNTRETOUR     = Double.valueOf(df.format(db.getSumDLMNTRETOUR()));
        double DLMNTESCOMPTE   = Double.valueOf(df.format(db.getSumDLMNTESCOMPTE()));
        double DLMNTHTNET      = Double.valueOf(df.format(db.getSumDLMNTHTNET()));
        double DLMNTTTC        = Double.valueOf(df.format(db.getSumDLMNTTTC()));
        double DLMNTTVA        = Double.valueOf(df.format(db.getSumDLMNTTVA()));
        double DLMNTTPF        = Double.valueOf(df.format(db.getSumDLMNTTPF()));
        double DOCCOLISAGE     = Double.valueOf(df.format(db.getSumDOCCOLISAGE()));

        //Insertion de l'entéte du document
        db.insertNouveauEntDocumentVente(1,Entid+1, docnum,  infoOperation.getString(infoOperation.getColumnIndex("DOMID")), typedocvente, infoTournee.getString(infoTournee.getColumnIndex("DOSID")), infoOperation.getString(infoOperation.getColumnIndex("OPID")),infoOperation.getString(infoOperation.getColumnIndex("SENS")),infoTiers.getString(infoTiers.getColumnIndex("TRFID")), infoTiers.getString(infoTiers.getColumnIndex("TIRID")), "2", infoTiers.getString(infoTiers.getColumnIndex("TIRPAYEUR")), infoTiers.getString(infoTiers.getColumnIndex("TIRFACTURE")), infoTiers.getString(infoTiers.getColumnIndex("ADRFID")), infoTiers.getString(infoTiers.getColumnIndex("ADRLID")), infoTiers.getString(infoTiers.getColumnIndex("CONTACTID")), DOCLONGITUDE, DOCALTITUDE,  infoTournee.getString(infoTournee.getColumnIndex("DEPID")), null, "0", "0", datecreate, datecreate, DLMNTHTBRUT, DLMNTREML,  DLMNTG, DLMNTRETOUR, Double.valueOf(infoTiers.getString(infoTiers.getColumnIndex("TIRTAUXESCOMPTE")).replace(",", ".")),DLMNTESCOMPTE,0.0, DLMNTHTNET, DLMNTTTC, DLMNTTTC, 0.0, DLMNTTVA, DLMNTTPF, null,infoTiers.getString(infoTiers.getColumnIndex("RGMID")),infoTiers.getString(infoTiers.getColumnIndex("TVATID")), infoTiers.getString(infoTiers.getColumnIndex("TPFTID")),infoTiers.getString(infoTiers.getColumnIndex("TIRSOCIETE")), infoTiers.getString(infoTiers.getColumnIndex("DEVID")),infoDevise.getString(infoDevise.getColumnIndex("DEVCOURS")),String.valueOf(DOCCOLISAGE),"1", null, null, null,infoTournee.getString(infoTournee.getColumnIndex("CAMID")),infoTournee.getString(infoTournee.getColumnIndex("TIRCAM")),IDVISITE, infoTournee.getString(infoTournee.getColumnIndex("TRNId")), infoTournee.getString(infoTournee.getColumnIndex("TTRNID")), infoTournee.getString(infoTournee.getColumnIndex("TRNCHAUFID")),infoTournee.getString(infoTournee.getColumnIndex("TRNLIVRID")), "0", "1", null,null, CreationMenuNavigationDrawer.Login,datecreate,null);

        infoNumerotation.close();
        infoTiers.close();
        infoTournee.close();
        modeReg.close();
        infoOperation.close();
        infoDevise.close();
    }

}
