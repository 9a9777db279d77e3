/*
 * Writes one movement header row for a document line by passing
 * DBAdapter.insertNouveauMouvDocVente a long, fixed-order argument list. Besides the arguments
 * themselves, values come from the numbering settings of typedocvente, the row returned by
 * reccupererInfoTournee, the operation row for codeop, and the current row of cursorligne, which
 * the caller has already positioned. The stored ids are the caller's Mouvid and Entid plus one.
 * The document type decides which of the DLPIECEBL, DLDATEBL, DLQTEBL and DLQTEBLCOLIS fields are
 * filled.
 */
package io.SelveNor.Mobile.Traitement_Des_Documents;

import android.database.Cursor;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.Setting.Setting;

import java.text.DecimalFormat;

public class InsertMouvDocumentVente {

    /**
     * Reads only the current row of cursorligne and never moves it, so the caller's loop position
     * is kept. Each of the three lookup cursors must return at least one row, because getting a
     * value from an empty cursor throws.
     */
    public void InsertMouv(DBAdapter db,int Entid,int Mouvid,String typedocvente,int nbrligneMouv,String datecreate, Cursor cursorligne,String codeop){

        Cursor infoNumerotation = db.getInfoNumerotation(typedocvente);
        infoNumerotation.moveToFirst();

        // NUMCOMPTEUR and NUMRACINE come from the numbering settings of typedocvente. A type with
        // no settings row throws on this read.
        int compteur =infoNumerotation.getInt(infoNumerotation.getColumnIndex("NUMCOMPTEUR"));
        String racine = infoNumerotation.getString(infoNumerotation.getColumnIndex("NUMRACINE"));
        infoNumerotation.close();

        // The counter plus one is appended to the root: root "ABC" with counter 41 gives docnum
        // "ABC42". docnum is used only as DLPIECEBL, so it matters only for Setting.BONLIVRAISON
        // and Setting.BONRETOUR.
        int new_compteur = compteur + 1;

        String docnum = racine + new_compteur;

        DecimalFormat fd = (DecimalFormat) Format.nf;
        fd.applyPattern("#0.000");

        // Both cursors stay open through the insert call because its arguments read their columns.
        // They are closed only after the call.
        Cursor infoTournee = db.reccupererInfoTournee();
        infoTournee.moveToFirst();
        Cursor infoOperation = db.getInfoCodeOperationByCodeOP(codeop);
        infoOperation.moveToFirst();

        String DLPieceBL;
        String DLDateBL;
        int DLQteBL;
        int DLQteCOLISBL;

        // Setting.BONLIVRAISON and Setting.BONRETOUR fill all four fields, and Setting.FACTURE
        // leaves DLPieceBL null. Any other type leaves the two strings null and the two quantities
        // 0.
        if (typedocvente.equals(Setting.BONLIVRAISON)){

            DLPieceBL = docnum;
            DLDateBL = datecreate;
            // Both quantities are read with getInt, so fractions are dropped: a DLQTECOLISAGE of
            // 2.5 gives DLQteCOLISBL 2, while the DLQTECOLISAGE argument below keeps 2.5 through
            // getDouble.
            DLQteBL = cursorligne.getInt(cursorligne.getColumnIndex("DLQTE"));
            DLQteCOLISBL = cursorligne.getInt(cursorligne.getColumnIndex("DLQTECOLISAGE"));

        }else if (typedocvente.equals(Setting.BONRETOUR)){

            DLPieceBL = docnum;
            DLDateBL = datecreate;
            DLQteBL = cursorligne.getInt(cursorligne.getColumnIndex("DLQTE"));
            DLQteCOLISBL = cursorligne.getInt(cursorligne.getColumnIndex("DLQTECOLISAGE"));

        }else if (typedocvente.equals(Setting.FACTURE)){

            DLPieceBL = null;
            DLDateBL = datecreate;
            DLQteBL = cursorligne.getInt(cursorligne.getColumnIndex("DLQTE"));
            DLQteCOLISBL = cursorligne.getInt(cursorligne.getColumnIndex("DLQTECOLISAGE"));

        }else {

            DLPieceBL = null;
            DLDateBL = null;
            DLQteBL = 0;
            DLQteCOLISBL = 0;

        }

        // The arguments must stay in insertNouveauMouvDocVente's parameter order, which the
        // trailing comments name. ASTIN and ASTIN_MVT both get Mouvid + 1, the same value
        // InsertMvtl writes as DLNO and VTLNT, and that shared value ties the details to this
        // header: Mouvid 10 gives 11 in all three. DLNUMERO is the number the caller chose,
        // DLTYPECALCUL is the operation's SENS, and DATEUPDATE repeats datecreate.
        db.insertNouveauMouvDocVente(
                1,                                          //DEVENABLE
                Mouvid + 1,                               //ASTIN
                Entid + 1,                                 //ASTIN_ENT
                Mouvid + 1,                               //ASTIN_MVT
                infoTournee.getString(infoTournee.getColumnIndex("DOSID")),  //DOSID
                infoOperation.getString(infoOperation.getColumnIndex("DOMID")),  //DOMID
                typedocvente,                               //DTID
                infoOperation.getString(infoOperation.getColumnIndex("OPID")),   //OPID
                nbrligneMouv,                                //DLNUMERO
                datecreate,                                 //DATERM
                datecreate,                                //DATEFC
                infoTournee.getString(infoTournee.getColumnIndex("DEPID")),     //DEPOT
                null,                                            //CTADRID
                cursorligne.getString(cursorligne.getColumnIndex("DLDESIGNATION")),   //DLDESIGNATION
                cursorligne.getString(cursorligne.getColumnIndex("DLTVATAUX")),   //DLTVATAUX
                cursorligne.getString(cursorligne.getColumnIndex("DLTVATYPE")),   //DLTVATYPE
                cursorligne.getInt(cursorligne.getColumnIndex("ARTID")),   //ARTID
                cursorligne.getString(cursorligne.getColumnIndex("ARTCODE")),   //ARTCODE
                cursorligne.getInt(cursorligne.getColumnIndex("DLQTE")),   //DLQTE
                cursorligne.getDouble(cursorligne.getColumnIndex("DLQTECOLISAGE")),   //DLQTECOLISAGE
                cursorligne.getString(cursorligne.getColumnIndex("DLCOLISAGE")),   //DLCOLISAGE
                cursorligne.getString(cursorligne.getColumnIndex("DLUNCOLISAGE")),   //DLUNCOLISAGE
                "1",   //DLCOEFCOLISAGE
                cursorligne.getDouble(cursorligne.getColumnIndex("DLPU")), //DLPU
                cursorligne.getString(cursorligne.getColumnIndex("DLPUISTTC")), //DLPUISTTC
                cursorligne.getDouble(cursorligne.getColumnIndex("DLPUHTBRUT")), //DLPUHTBRUT
                cursorligne.getDouble(cursorligne.getColumnIndex("DLPUHTNET")), //DLPUHTNET
                cursorligne.getDouble(cursorligne.getColumnIndex("DLPUREVIENT")), //DLPUREVIENT
                cursorligne.getDouble(cursorligne.getColumnIndex("DLMARGE")), //DLMARGE
                cursorligne.getDouble(cursorligne.getColumnIndex("DLPUTTC")), //DLPUTTC
                cursorligne.getDouble(cursorligne.getColumnIndex("DLREMISEP")), //DLREMISEP
                cursorligne.getDouble(cursorligne.getColumnIndex("DLREMISEPU")), //DLREMISEPU
                cursorligne.getDouble(cursorligne.getColumnIndex("DLMNTHTBRUT")), //DLMNTHTBRUT
                cursorligne.getDouble(cursorligne.getColumnIndex("DLMNTREML")), //DLMNTREML
                cursorligne.getDouble(cursorligne.getColumnIndex("DLMNTG")), //DLMNTG
                cursorligne.getDouble(cursorligne.getColumnIndex("DLMNTRETOUR")), //DLMNTRETOUR
                cursorligne.getDouble(cursorligne.getColumnIndex("DLESCOMPTE")), //DLESCOMPTE
                cursorligne.getDouble(cursorligne.getColumnIndex("DLMNTESCOMPTE")), //DLMNTESCOMPTE
                cursorligne.getDouble(cursorligne.getColumnIndex("DLMNTHTNET")), //DLMNTHTNET
                cursorligne.getDouble(cursorligne.getColumnIndex("DLMNTTVA")), //DLMNTTVA
                cursorligne.getDouble(cursorligne.getColumnIndex("DLMNTTPF")), //DLMNTTPF
                cursorligne.getDouble(cursorligne.getColumnIndex("DLMNTTTC")), //DLMNTTTC
                null, //DLREMFR
                null, //DLREMFRU
                null, //DLNOREEL
                null, //DLCOEFCOLISAGEACH
                null, //DLCOLISAGEACH
                null, //DLPRDVT
                DLPieceBL, //DLPIECEBL
                null, //DLNOLIGNEBL
                null, //DLPIECEBC
                null, //DLPROGRESS
                null, //DLPUACH
                null, //DLCOUTSTDTRV
                DLDateBL, //DLDATEBL
                null, //DLLOT
                null, //DLPRCMP
                null, //DLQTERESTALIV
                0.0, //DLMOTIFECART
                0.0, //DLMTREMISERISTOURNE
                DLQteBL, //DLQTEBL
                0.0, //DLQTEREMUL
                0.0, //DLQTEUL
                0.0, //DLQTERESTE
                0.0, //DLTAXPAR
                0.0, //DLFNOUVELLEPX
                DLQteCOLISBL, //DLQTEBLCOLIS
                0.0, //DLQTEULCOLIS
                0.0, //DLQTERETOURCOLIS
                0.0, //DLQTECOLISRESTANT
                infoOperation.getString(infoOperation.getColumnIndex("SENS")), //DLTYPECALCUL
                "0", //DLVERROU
                "0", //DLFLAGCOMPOSANT
                null, //DLIDORIGINE
                null, //DLIDPRICELIST
                CreationMenuNavigationDrawer.Login, //USERMODIF
                datecreate, //DATEUPDATE
                null //DCOMMENTAIRE
        );
        infoTournee.close();
        infoOperation.close();

    }

}
