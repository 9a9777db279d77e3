package io.SelveNor.Mobile.Traitement_Des_Documents;

import io.SelveNor.Mobile.DBAdapter;

/**
 * Each getter forwards one DBAdapter max query unchanged. The value is read fresh on every call
 * and is never cached here.
 */
public class MaxDocumentID {
    DBAdapter db ;
    public MaxDocumentID(DBAdapter db) {
        this.db=db ;
    }
    public int getMaxEntID(){
        int Entid = db.getMaxPcvIDEntete() ;
        return  Entid ;
    }
    public int getMaxMouvID(){
        int mouvid = db.getMaxPldCodeLigne() ;
        return  mouvid ;
    }
    public int getMaxMvtlID(){
        int mvtlid = db.getMaxMvtlCodeLigne() ;
        return  mvtlid ;
    }
    public int getMaxEcheanceID(){
        int echeanceid = db.getMaxPevIdEcheance() ;
        return  echeanceid ;
    }


}
