/*
 * Returns the largest ASTID reported by DBAdapter.getMaxASTIDArtStock, for callers that number new
 * stock rows.
 */
package io.SelveNor.Mobile.Traitement_Des_Documents;

import io.SelveNor.Mobile.DBAdapter;

public class MaxASTIDStock {
    DBAdapter db;

    public MaxASTIDStock(DBAdapter db) {
        this.db = db;
    }

    public int MaxASTID(){
        return db.getMaxASTIDArtStock();
    }
}
