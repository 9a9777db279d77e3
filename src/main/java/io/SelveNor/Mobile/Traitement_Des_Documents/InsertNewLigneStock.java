/*
 * Adds one stock row for a lot of a document line through DBAdapter.insertRetourArtStock. The row
 * id is max_astid + 1, the article and depot come from cursorligne, the lot data and quantities
 * come from mvtl_final, and the operation fields are looked up by codeop.
 */
package io.SelveNor.Mobile.Traitement_Des_Documents;

import android.database.Cursor;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.NumberFormat.Format;

import java.text.DecimalFormat;

public class InsertNewLigneStock {

    public void insertStock(DBAdapter db, int max_astid, String datecreate, Cursor cursorligne, Cursor mvtl_final, String codeop) {

        Cursor infoCodeOP = db.getInfoCodeOperationByCodeOP(codeop);
        infoCodeOP.moveToFirst();

        // Format.nf is used as is, not copied, so applying the pattern here changes it for its
        // other users too. Double.valueOf below needs the formatted text to use a dot as the
        // decimal separator.
        DecimalFormat format = (DecimalFormat) Format.nf;
        format.applyPattern("#0.000");

        db.insertRetourArtStock(
                1,//devenable
                max_astid + 1,//astid
                cursorligne.getInt(cursorligne.getColumnIndex("ARTID")),//artid
                cursorligne.getString(cursorligne.getColumnIndex("ARTCODE")),//artcode
                infoCodeOP.getString(infoCodeOP.getColumnIndex("OPID")),//opid
                codeop,//codeop
                infoCodeOP.getString(infoCodeOP.getColumnIndex("OPLIBELLE")),//coplibelle
                cursorligne.getInt(cursorligne.getColumnIndex("DEPID")),//depid
                null,//clfid
                null,//ctid
                mvtl_final.getString(mvtl_final.getColumnIndex("LSNoLotSerie")),//LS_NOLOTSERIE
                mvtl_final.getString(mvtl_final.getColumnIndex("LSPeremption")),//LS_PEREMPTION
                mvtl_final.getString(mvtl_final.getColumnIndex("LSFabrication")),//LS_FABRICATION
                0,//astqte
                mvtl_final.getInt(mvtl_final.getColumnIndex("VTLNA")),//astina
                mvtl_final.getDouble(mvtl_final.getColumnIndex("STQTE")),//sstqte
                Double.valueOf(format.format(mvtl_final.getDouble(mvtl_final.getColumnIndex("STQTE")) * cursorligne.getDouble(cursorligne.getColumnIndex("DLPUHTNET")))),//mntrevientdevise
                infoCodeOP.getString(infoCodeOP.getColumnIndex("OPNATURE")),//opnature
                0.0,//pmd
                0.0,//pmp
                null,//hpzid
                CreationMenuNavigationDrawer.Login,//userecreate
                datecreate,//datecreate
                null//dcommentaire
        );
        infoCodeOP.close();

    }

}
