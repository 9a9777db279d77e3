package io.SelveNor.Mobile.Traitement_Des_Documents;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.OfficeData;
import io.SelveNor.Mobile.Setting.Setting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The save of a sales document (DocumentVente's order: MaxDocumentID, InsertEnt, insertCorps,
 * InsertEcheance, updateCompteur) on the office data set, with its lines staged in the working
 * tables as Activity_choit_qte, Gestion_Lot and DocumentVente stage them. Client 1; article 1 has no
 * lots (stock line ASTIN 1, 120), article 4 has lots (ASTIN 5, lot L2026B, 20).
 */
@RunWith(RobolectricTestRunner.class)
public class SaveDocumentVenteTest {
    private DBAdapter db;
    private SQLiteDatabase sql;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        OfficeData.load(context);
        db = new DBAdapter(context).open();
        sql = SQLiteDatabase.openDatabase(context.getDatabasePath("SelveNorMobile.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.copierArtStockDansMemoire();
        // 10 of article 1: a line and its stock line, as DocumentVente stages an article without lots.
        ligne(1, 10);
        db.insertMVTLMemoireDansMvtlFinal(1, 0, 0, 0, "0", 1, "ART001", null, null, null, 10, 0, 3,
                db.recupererASTINArticle(1), null, 10, Setting.OPCODE_VENTE, null, null, null, null);
        // 3 of article 4 from lot ASTIN 5, picked on Gestion_Lot and copied by its button.
        ligne(4, 3);
        Cursor lot = db.recupererInfoLotsMemoire(4, "5");
        lot.moveToFirst();
        db.insertMvtlMemoire(1, 0, 0, 0, 0, 4, " ", lot.getString(7), lot.getString(8), lot.getString(9), 3, 0, 3,
                lot.getInt(11), " ", 0, Setting.OPCODE_VENTE, " ", " ", " ", " ");
        Cursor m = db.recupererTableMvtlMemoire();
        for (m.moveToFirst(); !m.isAfterLast(); m.moveToNext()) {
            db.insertMVTLMemoireDansMvtlFinal(m.getInt(m.getColumnIndex("FLAG")), 0, 0, 0, "0",
                    m.getInt(m.getColumnIndex("ARTID")), m.getString(m.getColumnIndex("ARTCODE")),
                    m.getString(m.getColumnIndex("LSNoLotSerie")), m.getString(m.getColumnIndex("LSPeremption")),
                    m.getString(m.getColumnIndex("LSFabrication")), m.getDouble(m.getColumnIndex("VTLQTE")), 0, 3,
                    m.getInt(m.getColumnIndex("VTLNA")), null, 0, m.getString(m.getColumnIndex("CODEOP")),
                    m.getString(m.getColumnIndex("USRMODIF")), m.getString(m.getColumnIndex("USRCREATE")), null, null);
        }
    }

    @After
    public void tearDown() {
        sql.close();
        db.close();
    }

    /** A sale line as Activity_choit_qte writes it, for an article priced without tax. */
    private void ligne(int artid, int qte) {
        Cursor a = sql.rawQuery("SELECT ARTCODE, ARTDESIGNATION, ARTPRIXVEN, TVATAUX, ARTCOLISAGE FROM ARTICLES WHERE ARTID = ?",
                new String[]{String.valueOf(artid)});
        a.moveToFirst();
        double pu = Double.valueOf(a.getString(2));
        double tva = Double.valueOf(a.getString(3));
        db.insertArticleMemoireBLVente(String.valueOf(artid), a.getString(1), a.getString(0), String.valueOf(tva), "1",
                String.valueOf(qte), a.getString(4), Setting.OPCODE_VENTE, "P", pu, 0, 0, 0, 0, 0, pu, 0, 0, 0, 0, 0, 0, 0, 0,
                qte * pu * (1 + tva / 100), qte * pu * tva / 100, 0, Math.round(qte * pu * 1000) / 1000.0, 0, null, 1);
        a.close();
    }

    private void save(String type) {
        String date = "2026-12-14 10:30:00.000";
        db.beginTransaction();
        try {
            MaxDocumentID max = new MaxDocumentID(db);
            int entid = max.getMaxEntID();
            int echid = max.getMaxEcheanceID();
            new InsertEntDocumentVente().InsertEnt(db, type, entid, "1", 1, date, null, null, "1");
            new InsertLignesDocumentVente(null, db, entid, type, "REP", "REP", date, date).insertCorps();
            new InsertEcheanceDocumentVente().InsertEcheance(db, type, entid, echid, "1", date);
            new UpdateCompteurDocumentVente().updateCompteur(db, type);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private double number(String query, String... args) {
        Cursor c = sql.rawQuery(query, args);
        c.moveToFirst();
        double d = c.getDouble(0);
        c.close();
        return d;
    }

    private String text(String query, String... args) {
        Cursor c = sql.rawQuery(query, args);
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        return s;
    }

    @Test
    public void deliveryNoteTotalsNumberStockAndDueDate() {
        save(Setting.BONLIVRAISON);

        String docid = text("SELECT DOCID FROM ENT WHERE TYPDOCID = ?", Setting.BONLIVRAISON);
        // DOCNUM is NUMRACINE + (NUMCOMPTEUR + 1), and the counter goes from 0 to 1.
        assertEquals("BLCAM01-1", text("SELECT DOCNUM FROM ENT WHERE DOCID = ?", docid));
        assertEquals(1, (int) number("SELECT NUMCOMPTEUR FROM NUMEROTATION WHERE TYPEDOCID = ?", Setting.BONLIVRAISON));
        // ENT totals are the sums of its MOUV lines: 10 × 0.650 and 3 × 1.750, TVA 19 % and 7 %.
        assertEquals(2, (int) number("SELECT COUNT(*) FROM MOUV WHERE DOCID = ?", docid));
        for (String[] total : new String[][]{{"DOCMNTHTNET", "DLMNTHTNET"}, {"DOCMNTTVA", "DLMNTTVA"}, {"DOCMNTTTC", "DLMNTTTC"}}) {
            assertEquals(total[0], number("SELECT SUM(" + total[1] + ") FROM MOUV WHERE DOCID = ?", docid),
                    number("SELECT " + total[0] + " FROM ENT WHERE DOCID = ?", docid), 0.0005);
        }
        double ttc = number("SELECT DOCMNTTTC FROM ENT WHERE DOCID = ?", docid);
        assertEquals(6.5 * 1.19 + 5.25 * 1.07, ttc, 0.0005);
        // The stock of the article's line and of the lot go down by the quantities.
        assertEquals(110, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 1"), 0);
        assertEquals(17, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 5"), 0);
        assertEquals("L2026B", text("SELECT LSNoLotSerie FROM MVTL WHERE DOCID = ? AND VTLNA = 5", docid));
        // One due date, for the TTC amount of the document.
        assertEquals(1, (int) number("SELECT COUNT(*) FROM ECHEANCE WHERE DOCID = ?", docid));
        assertEquals(ttc, number("SELECT ECHMONTANT FROM ECHEANCE WHERE DOCID = ?", docid), 0.0005);
    }

    @Test
    public void quoteChangesNoStock() {
        save(Setting.DEVIS);

        assertEquals("DVCAM01-1", text("SELECT DOCNUM FROM ENT WHERE TYPDOCID = ?", Setting.DEVIS));
        assertEquals(120, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 1"), 0);
        assertEquals(20, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 5"), 0);
    }
}
