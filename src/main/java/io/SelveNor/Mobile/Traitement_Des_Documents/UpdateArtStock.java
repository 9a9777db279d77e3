/*
 * Subtracts the entered quantity from the stock quantity and writes the result for the article and
 * ASTIN lot, passing flag 1 only when exactly 0 remains (5 − 5), otherwise 0 (5 − 2 = 3).
 */
package io.SelveNor.Mobile.Traitement_Des_Documents;

import io.SelveNor.Mobile.DBAdapter;

public class UpdateArtStock {
    public void updateStock(DBAdapter db,double qte_en_stock, double qte_saisie, int artID, int astin ){
        double qte_final_en_stock = qte_en_stock - qte_saisie ;
        if(qte_final_en_stock == 0){
            db.updateQteStockLots(artID, astin, qte_final_en_stock, 1);
        }else {
            db.updateQteStockLots(artID, astin, qte_final_en_stock, 0);
        }
    }
}
