/*
 * Reads the NUMCOMPTEUR of the numbering row for a sales document type, adds one and stores it
 * back through updateCompteurDevisVente. The read and the write are separate database calls.
 */
package io.SelveNor.Mobile.Traitement_Des_Documents;

import android.database.Cursor;

import io.SelveNor.Mobile.DBAdapter;

public class UpdateCompteurDocumentVente {
    public void updateCompteur(DBAdapter db, String typedocvente ){
        Cursor infoNumerotation = db.getInfoNumerotation(typedocvente);
        infoNumerotation.moveToFirst();
        int compteur = infoNumerotation.getInt(infoNumerotation.getColumnIndex("NUMCOMPTEUR"));
        infoNumerotation.close();

        int new_compteur = compteur + 1 ;

        db.updateCompteurDevisVente(typedocvente, new_compteur);
    }
}
