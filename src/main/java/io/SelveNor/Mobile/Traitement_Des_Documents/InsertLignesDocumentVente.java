/*
 * Turns the in-memory lines of a sales document into stored rows. For each line it writes one
 * movement header through InsertMouvDocumentVente, then one detail row through
 * InsertMvtlDocumentVente for each lot row held in memory for that article and operation code. The
 * trimmed TYPELIGNE of the line picks the branch, and the branch decides the stock effect:
 * OPCODE_QUARANTAINE always adds a stock row through InsertNewLigneStock, OPCODE_RETOUR_DLC and
 * OPCODE_RETOUR_CASSE add one only on Setting.BONLIVRAISON or Setting.FACTURE documents, and
 * OPCODE_RETOUR, OPCODE_GRATUIT and OPCODE_VENTE call UpdateArtStock on those same two types.
 * OPCODE_DEMANDECHARGEMENT lines touch no stock. Each new header, detail and stock row id is read
 * as the current maximum just before its row is written, and the helpers store it plus one.
 */
package io.SelveNor.Mobile.Traitement_Des_Documents;

import android.app.Activity;
import android.database.Cursor;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.Setting.Setting;

/**
 * One instance serves one document: the entid and typedocvente set here apply to every line that
 * insertCorps writes, and datecreate is used as both the creation date and the update date.
 */
public class InsertLignesDocumentVente {
    DBAdapter db;
    Activity mActivity;
    /**
     * The helpers store this as entid + 1 in ASTIN_ENT and ASTINET. OPCODE_DEMANDECHARGEMENT lines
     * are the exception: they pass entid - 1 and so store entid itself.
     */
    int entid;
    String typedocvente;
    String usermodif;
    String usercreate;
    String datecreate;
    String dateupdate;
    /**
     * Header id of the line being written. Every detail row of that line reuses it, so each
     * detail's DLNO matches the header's ASTIN.
     */
    int mouvid;
    int mvtlid;

    /**
     * InsertMouvDocumentVente, InsertMvtlDocumentVente and InsertNewLigneStock keep no fields, so
     * one instance of each serves every line.
     */
    InsertMouvDocumentVente insertMouvDocumentVente;
    InsertMvtlDocumentVente insertMvtlDocumentVente;
    MaxASTINStock maxASTINStock;
    InsertNewLigneStock insertNewLigneStock;
    UpdateArtStock updateArtStock;

    public InsertLignesDocumentVente(Activity mActivity, DBAdapter db, int entid, String typedocvente,
                                     String usermodif, String usercreate, String datecreate, String dateupdate) {
        this.mActivity = mActivity;
        this.db = db;
        this.entid = entid;
        this.typedocvente = typedocvente;
        this.usermodif = usermodif;
        this.usercreate = usercreate;
        this.datecreate = datecreate;
        this.dateupdate = dateupdate;
        insertMouvDocumentVente = new InsertMouvDocumentVente();
        insertMvtlDocumentVente = new InsertMvtlDocumentVente();
        maxASTINStock = new MaxASTINStock(db);
        insertNewLigneStock = new InsertNewLigneStock();
        updateArtStock = new UpdateArtStock();
    }

    /**
     * Lines are handled in cursor order, and the loop index i becomes the header's DLNUMERO, so
     * numbering starts at 0. An empty cursor writes nothing. TYPELIGNE must not be null, because
     * it is dereferenced before the comparison. A value that matches no opcode adds no row, but
     * the cursor still advances.
     */
    public void insertCorps() {

        Cursor cursorligne = db.recupererArticleMemoireDevisVente();
        cursorligne.moveToFirst();
        MaxDocumentID maxDocumentID = new MaxDocumentID(db);
        for (int i = 0; i < cursorligne.getCount(); i++) {
            // Read again for each line, because InsertMouv stores the header under mouvid + 1: a
            // maximum of 10 gives header 11.
            mouvid = maxDocumentID.getMaxMouvID();
            Cursor infoArt = db.recupererInfoArticles(cursorligne.getInt(cursorligne.getColumnIndex("ARTID")));
            infoArt.moveToFirst();
            infoArt.close();
            // Unlike the return branches below, OPCODE_QUARANTAINE adds a stock row for every lot
            // row, whatever typedocvente is.
            if (cursorligne.getString(cursorligne.getColumnIndex("TYPELIGNE")).toString().trim().equals((Setting.OPCODE_QUARANTAINE))) {
                insertMouvDocumentVente.InsertMouv(db, entid, mouvid, typedocvente, i, datecreate, cursorligne, Setting.OPCODE_QUARANTAINE);
                // Only the lot rows stored for this article under the same operation code become
                // detail rows. If there are none, the header is written with no details.
                Cursor mvtl_final = db.recupererTableMvtlMemoireFinal(cursorligne.getInt(cursorligne.getColumnIndex("ARTID")), Setting.OPCODE_QUARANTAINE);
                mvtl_final.moveToFirst();
                for (int j = 0; j < mvtl_final.getCount(); j++) {

                    // Read again for each lot row. InsertMvtl stores mvtlid + 1 as VTLNA, so a
                    // maximum of 99 gives 100.
                    mvtlid = maxDocumentID.getMaxMvtlID();

                    // The lot row index j becomes the detail's DLNUMERO and starts again at 0 for
                    // each line.
                    insertMvtlDocumentVente.InsertMvtl(db, typedocvente, entid, mouvid, mvtlid, j, datecreate,
                            mvtl_final, cursorligne.getString(cursorligne.getColumnIndex("TYPELIGNE")).toString().trim());

                    // The stock id maximum is also read for each row, and insertStock stores it
                    // plus one.
                    insertNewLigneStock.insertStock(db, maxASTINStock.getMaxAstinStockReel(), datecreate,
                            cursorligne, mvtl_final, cursorligne.getString(cursorligne.getColumnIndex("TYPELIGNE")).toString().trim());

                    mvtl_final.moveToNext();

                }
                mvtl_final.close();
            }
            else if (cursorligne.getString(cursorligne.getColumnIndex("TYPELIGNE")).toString().trim().equals((Setting.OPCODE_RETOUR_DLC))) {
                insertMouvDocumentVente.InsertMouv(db, entid, mouvid, typedocvente, i, datecreate, cursorligne, Setting.OPCODE_RETOUR_DLC);
                Cursor mvtl_final = db.recupererTableMvtlMemoireFinal(cursorligne.getInt(cursorligne.getColumnIndex("ARTID")), Setting.OPCODE_RETOUR_DLC);
                mvtl_final.moveToFirst();
                for (int j = 0; j < mvtl_final.getCount(); j++) {

                    mvtlid = maxDocumentID.getMaxMvtlID();

                    insertMvtlDocumentVente.InsertMvtl(db, typedocvente, entid, mouvid, mvtlid, j, datecreate
                            , mvtl_final, cursorligne.getString(cursorligne.getColumnIndex("TYPELIGNE")).toString().trim());

                    // Stock rows are written only for Setting.BONLIVRAISON and Setting.FACTURE.
                    // Any other document type records the movement alone.
                    if (typedocvente.equals(Setting.BONLIVRAISON) || typedocvente.equals(Setting.FACTURE)) {
                        insertNewLigneStock.insertStock(db, maxASTINStock.getMaxAstinStockReel(), datecreate,
                                cursorligne, mvtl_final, cursorligne.getString(cursorligne.getColumnIndex("TYPELIGNE")).toString().trim());
                    }

                    mvtl_final.moveToNext();

                }
                mvtl_final.close();
            }
            else if (cursorligne.getString(cursorligne.getColumnIndex("TYPELIGNE")).toString().trim().equals((Setting.OPCODE_RETOUR_CASSE))) {
                insertMouvDocumentVente.InsertMouv(db, entid, mouvid, typedocvente, i, datecreate, cursorligne, Setting.OPCODE_RETOUR_CASSE);
                Cursor mvtl_final = db.recupererTableMvtlMemoireFinal(cursorligne.getInt(cursorligne.getColumnIndex("ARTID")), Setting.OPCODE_RETOUR_CASSE);
                mvtl_final.moveToFirst();
                for (int j = 0; j < mvtl_final.getCount(); j++) {

                    mvtlid = maxDocumentID.getMaxMvtlID();

                    insertMvtlDocumentVente.InsertMvtl(db, typedocvente, entid, mouvid, mvtlid, j, datecreate
                            , mvtl_final, cursorligne.getString(cursorligne.getColumnIndex("TYPELIGNE")).toString().trim());

                    if (typedocvente.equals(Setting.BONLIVRAISON) || typedocvente.equals(Setting.FACTURE)) {
                        insertNewLigneStock.insertStock(db, maxASTINStock.getMaxAstinStockReel(), datecreate,
                                cursorligne, mvtl_final, cursorligne.getString(cursorligne.getColumnIndex("TYPELIGNE")).toString().trim());
                    }

                    mvtl_final.moveToNext();

                }
                mvtl_final.close();
            }
            else if (cursorligne.getString(cursorligne.getColumnIndex("TYPELIGNE")).toString().trim().equals((Setting.OPCODE_RETOUR))) {
                insertMouvDocumentVente.InsertMouv(db, entid, mouvid, typedocvente, i, datecreate, cursorligne, Setting.OPCODE_RETOUR);
                Cursor mvtl_final = db.recupererTableMvtlMemoireFinal(cursorligne.getInt(cursorligne.getColumnIndex("ARTID")), Setting.OPCODE_RETOUR);
                mvtl_final.moveToFirst();
                for (int j = 0; j < mvtl_final.getCount(); j++) {

                    mvtlid = maxDocumentID.getMaxMvtlID();

                    // The lot row's VTLNA is the key both for reading the lot quantity and for the
                    // updateStock call below.
                    int astin = mvtl_final.getInt(mvtl_final.getColumnIndex("VTLNA"));

                    Cursor get_qte_lot = db.recupererQteLotsreel(astin);
                    get_qte_lot.moveToFirst();
                    // Column 1 of the first row is taken as the lot quantity. The query must
                    // return a row for astin, because reading an empty cursor throws.
                    double qte_en_lot = get_qte_lot.getDouble(1);
                    get_qte_lot.close();

                    insertMvtlDocumentVente.InsertMvtl(db, typedocvente, entid, mouvid, mvtlid, j, datecreate
                            , mvtl_final, cursorligne.getString(cursorligne.getColumnIndex("TYPELIGNE")).toString().trim());

                    if (typedocvente.equals(Setting.BONLIVRAISON) || typedocvente.equals(Setting.FACTURE)) {
                        // Passes the lot quantity read above and the line's VTLQTE, and leaves the
                        // stock arithmetic to updateStock.
                        updateArtStock.updateStock(db, qte_en_lot,
                                mvtl_final.getDouble(mvtl_final.getColumnIndex("VTLQTE")), cursorligne.getInt(cursorligne.getColumnIndex("ARTID")), astin);
                    }

                    mvtl_final.moveToNext();

                }
                mvtl_final.close();
            }
            else if (cursorligne.getString(cursorligne.getColumnIndex("TYPELIGNE")).toString().trim().equals((Setting.OPCODE_GRATUIT))) {

                // Same steps as OPCODE_RETOUR, except that the lot cursor stays open until after
                // updateStock and is closed before the next lot row.
                insertMouvDocumentVente.InsertMouv(db, entid, mouvid, typedocvente, i, datecreate, cursorligne, Setting.OPCODE_GRATUIT);
                Cursor mvtl_final = db.recupererTableMvtlMemoireFinal(cursorligne.getInt(cursorligne.getColumnIndex("ARTID")), Setting.OPCODE_GRATUIT);
                mvtl_final.moveToFirst();
                for (int j = 0; j < mvtl_final.getCount(); j++) {

                    mvtlid = maxDocumentID.getMaxMvtlID();

                    int astin = mvtl_final.getInt(mvtl_final.getColumnIndex("VTLNA"));

                    Cursor get_qte_lot = db.recupererQteLotsreel(astin);
                    get_qte_lot.moveToFirst();
                    double qte_en_lot = get_qte_lot.getDouble(1);

                    insertMvtlDocumentVente.InsertMvtl(db, typedocvente, entid, mouvid, mvtlid, j, datecreate
                            , mvtl_final, cursorligne.getString(cursorligne.getColumnIndex("TYPELIGNE")).toString().trim());

                    if (typedocvente.equals(Setting.BONLIVRAISON) || typedocvente.equals(Setting.FACTURE)) {
                        updateArtStock.updateStock(db, qte_en_lot,
                                mvtl_final.getDouble(mvtl_final.getColumnIndex("VTLQTE")), cursorligne.getInt(cursorligne.getColumnIndex("ARTID")), astin);
                    }
                    get_qte_lot.close();

                    mvtl_final.moveToNext();

                }
                mvtl_final.close();
            }
            else if (cursorligne.getString(cursorligne.getColumnIndex("TYPELIGNE")).toString().trim().equals((Setting.OPCODE_DEMANDECHARGEMENT))) {
                // These headers are numbered after the largest DLNUMERO already stored for
                // Setting.DEMANDECHARGEMENT, not by i: a maximum of 4 gives 5.
                int dlNum = db.MaxDlNumDemandeChargement(Setting.DEMANDECHARGEMENT);

                // entid - 1 cancels the + 1 added in InsertMouv. With entid 8, the other branches
                // store ASTIN_ENT 9, while this one stores 8.
                insertMouvDocumentVente.InsertMouv(db, entid - 1, mouvid, typedocvente, dlNum + 1, datecreate, cursorligne, Setting.OPCODE_DEMANDECHARGEMENT);
                Cursor mvtl_final = db.recupererTableMvtlMemoireFinal(cursorligne.getInt(cursorligne.getColumnIndex("ARTID")), Setting.OPCODE_DEMANDECHARGEMENT);
                mvtl_final.moveToFirst();
                for (int j = 0; j < mvtl_final.getCount(); j++) {

                    mvtlid = maxDocumentID.getMaxMvtlID();

                    // Detail numbers likewise continue from the largest one stored for
                    // Setting.DEMANDECHARGEMENT, read again for each lot row.
                    int num_mvtl_ligne = db.MaxMVTLNumDemandeChargement(Setting.DEMANDECHARGEMENT);

                    // entid - 1 again makes ASTINET equal to entid. No stock call follows, so this
                    // branch records movements only.
                    insertMvtlDocumentVente.InsertMvtl(db, typedocvente, entid - 1, mouvid, mvtlid, num_mvtl_ligne + 1, datecreate
                            , mvtl_final, cursorligne.getString(cursorligne.getColumnIndex("TYPELIGNE")).toString().trim());

                    mvtl_final.moveToNext();

                }
                mvtl_final.close();

            }
            else if (cursorligne.getString(cursorligne.getColumnIndex("TYPELIGNE")).toString().trim().equals((Setting.OPCODE_VENTE))) {
                // Same flow as OPCODE_GRATUIT: a header, one detail per lot row, and on
                // Setting.BONLIVRAISON or Setting.FACTURE an updateStock call per lot row.
                insertMouvDocumentVente.InsertMouv(db, entid, mouvid, typedocvente, i, datecreate, cursorligne, Setting.OPCODE_VENTE);
                Cursor mvtl_final = db.recupererTableMvtlMemoireFinal(cursorligne.getInt(cursorligne.getColumnIndex("ARTID")), Setting.OPCODE_VENTE);
                mvtl_final.moveToFirst();
                for (int j = 0; j < mvtl_final.getCount(); j++) {

                    mvtlid = maxDocumentID.getMaxMvtlID();

                    int astin = mvtl_final.getInt(mvtl_final.getColumnIndex("VTLNA"));

                    Cursor get_qte_lot = db.recupererQteLotsreel(astin);
                    get_qte_lot.moveToFirst();
                    double qte_en_lot = get_qte_lot.getDouble(1);

                    insertMvtlDocumentVente.InsertMvtl(db, typedocvente, entid, mouvid, mvtlid, j, datecreate
                            , mvtl_final, cursorligne.getString(cursorligne.getColumnIndex("TYPELIGNE")).toString().trim());

                    if (typedocvente.equals(Setting.BONLIVRAISON) || typedocvente.equals(Setting.FACTURE)) {
                        updateArtStock.updateStock(db, qte_en_lot,
                                mvtl_final.getDouble(mvtl_final.getColumnIndex("VTLQTE")), cursorligne.getInt(cursorligne.getColumnIndex("ARTID")), astin);
                    }

                    get_qte_lot.close();
                    mvtl_final.moveToNext();

                }
                mvtl_final.close();
            }

            // Advanced for every line, matched or not, so each pass reads the next row and the
            // loop ends after getCount lines.
            cursorligne.moveToNext();
        }
        cursorligne.close();

    }

}
