/*
 * Holds the DBAdapter given at construction and forwards four integer lookups to it, for header,
 * line, mvtl line and échéance ids, without caching anything.
 */
package io.SelveNor.Mobile.Traitement_Des_Documents;

import io.SelveNor.Mobile.DBAdapter;

public class MaxDocumentID {
    DBAdapter db ;
    public MaxDocumentID(DBAdapter db) {
        this.db=db ;
    }
    public int getMaxEntID(){
        return db.getMaxPcvIDEntete();
    }
    public int getMaxMouvID(){
        return db.getMaxPldCodeLigne();
    }
    public int getMaxMvtlID(){
        return db.getMaxMvtlCodeLigne();
    }
    public int getMaxEcheanceID(){
        return db.getMaxPevIdEcheance();
    }


}
