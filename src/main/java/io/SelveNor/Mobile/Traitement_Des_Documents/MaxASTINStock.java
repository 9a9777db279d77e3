/*
 * Holds the DBAdapter given at construction and forwards two integer lookups to it: one for the
 * stock table's ASTIN value and one for its memory counterpart.
 */
package io.SelveNor.Mobile.Traitement_Des_Documents;

import io.SelveNor.Mobile.DBAdapter;

public class MaxASTINStock {
    DBAdapter db ;
    public MaxASTINStock(DBAdapter db) {
        this.db=db ;
    }
    public int getMaxAstinStockReel(){
        return db.getMaxASTIDArtStock();
    }
    public int getMaxAstinStockMemoire(){
        return db.getMaxASTIDArtStockMem();
    }
}
