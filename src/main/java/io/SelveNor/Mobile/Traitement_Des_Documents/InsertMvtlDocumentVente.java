/*
 * Writes one movement detail row for the current row of mvtl_final through
 * DBAdapter.insertNouveauMvtlDocVente. It links the detail to its header by storing Mouvid + 1 as
 * both DLNO and VTLNT, and Entid + 1 as ASTINET. The article, lot number, lot dates and quantities
 * come from mvtl_final, while DOSID and the depot come from reccupererInfoTournee. DOMID, SENS and
 * OPID come from the operation row for codeop.
 */
package io.SelveNor.Mobile.Traitement_Des_Documents;

import android.database.Cursor;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;

public class InsertMvtlDocumentVente {

    /**
     * Reads mvtl_final at its current position without moving it, and the caller advances it.
     * Mvtlid 99 gives VTLNA 100 and VTLCodeMVT "100", and the source row's own VTLNA is kept as
     * ASTINVTLNA.
     */
    public void InsertMvtl(DBAdapter db,String typedocvente,int Entid,int Mouvid,int Mvtlid,int nbrligneMvtl,String datecreate,Cursor mvtl_final,String codeop){

        // Both lookup cursors must return a row, and they are closed only after the insert because
        // its argument list reads from them.
        Cursor infoTournee = db.reccupererInfoTournee();
        infoTournee.moveToFirst();
        Cursor infoOperation = db.getInfoCodeOperationByCodeOP(codeop);
        infoOperation.moveToFirst();

        db.insertNouveauMvtlDocVente(
                1, //DEVENABLE
                Mvtlid + 1, //VTLNA
                String.valueOf(Mvtlid + 1), //VTLCodeMVT
                String.valueOf(Mouvid + 1), //DLNO
                mvtl_final.getString(mvtl_final.getColumnIndex("VTLNA")),  //ASTINVTLNA
                String.valueOf(Mouvid + 1), //VTLNT
                String.valueOf(Entid + 1), //ASTINET
                typedocvente,  //DTID
                infoTournee.getString(infoTournee.getColumnIndex("DOSID")),  //DOSID
                infoOperation.getString(infoOperation.getColumnIndex("DOMID")),  //DOMID
                nbrligneMvtl,   //DLNUMERO
                mvtl_final.getInt(mvtl_final.getColumnIndex("ARTID")),  //ARTID
                mvtl_final.getString(mvtl_final.getColumnIndex("ARTCODE")),  //ARTCODE
                mvtl_final.getString(mvtl_final.getColumnIndex("LSNoLotSerie")),    //LS_NOLOTSERIE
                mvtl_final.getString(mvtl_final.getColumnIndex("LSPeremption")),    //LS_PEREMPTION
                mvtl_final.getString(mvtl_final.getColumnIndex("LSFabrication")),    //LS_FABRICATION
                mvtl_final.getDouble(mvtl_final.getColumnIndex("VTLQTE")),    //MVTQTE
                infoTournee.getInt(infoTournee.getColumnIndex("DEPID")),  //DEPOT
                null,  //DLNAPREREF
                infoOperation.getString(infoOperation.getColumnIndex("SENS")),  //DLTYPECALCUL
                null, //DLNAPREF
                mvtl_final.getDouble(mvtl_final.getColumnIndex("STQTE")),//SSTQTE
                infoOperation.getString(infoOperation.getColumnIndex("OPID")), //OPID
                null,
                CreationMenuNavigationDrawer.Login, //USERMODIF
                datecreate, //DATEUPDATE
                null //DCOMMENTAIRE
        );
        infoTournee.close();
        infoOperation.close();

    }

}
