package io.SelveNor.Mobile.Vente;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.OfficeData;
import io.SelveNor.Mobile.Setting.Setting;

import static org.junit.Assert.assertEquals;

/**
 * A saved delivery note, on the office data set: paying it ("régler" of Info_document_vente) and cancelling it
 * ("annuler"), run as those screens run them through DBAdapter. The notes are inserted here row by row in the
 * loader's way (DocumentVente and its insert members belong to issue 7): BL 800 sells 10 x ART001 (stock row
 * ASTIN 1) and 5 x ART002 (ASTIN 2) and takes back 2 x ART003 as a DLC return that made stock row ASTIN 803;
 * BL 801 of the same client sells 3 x ART001.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentVenteApresEnregistrementTest {
    private static final String BL = Setting.BONLIVRAISON;
    private DBAdapter db;
    private SQLiteDatabase raw;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        OfficeData.load(context);
        db = new DBAdapter(context).open();
        raw = SQLiteDatabase.openDatabase(context.getDatabasePath("SelveNorMobile.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        document(800, "BLCAM01-800", 100.0, 850);
        line(800, 800, 0, 1, "ART001", 10, 1, 1);
        line(800, 801, 1, 2, "ART002", 5, 1, 2);
        line(800, 802, 2, 3, "ART003", 2, 5, 803);
        row("ARTSTOCK", "ASTID", "803", "ARTID", "3", "ARTCODE", "ART003", "OPID", "5", "CODEOP", "RD", "ASTIN", "803",
                "ASTQTESTO", "2", "ASTLotEpuise", "0", "FLAG", "1");
        document(801, "BLCAM01-801", 30.0, 851);
        line(801, 803, 0, 1, "ART001", 3, 1, 1);
    }

    @After
    public void close() {
        raw.close();
        db.close();
    }

    @Test
    public void payingSetsRestToPayAndDueDateStatus() {
        assertEquals("0", value("SELECT ECHISREGLE FROM ECHEANCE WHERE DOCID = 800"));
        regler("BLCAM01-800", 40.0);
        assertEquals(60.0, number("SELECT DOCMNTAREGLER FROM ENT WHERE DOCID = 800"), 1e-9);
        assertEquals("N", value("SELECT ECHISREGLE FROM ECHEANCE WHERE DOCID = 800"));
        assertEquals(40.0, number("SELECT ECHMNTREGLE FROM ECHEANCE WHERE DOCID = 800"), 1e-9);
        assertEquals("0", first(db.getReglementFactureVente(800), 1));

        regler("BLCAM01-800", 60.0);
        Cursor ent = db.recupererInfoDocVenteEnt("BLCAM01-800");
        ent.moveToFirst();
        assertEquals(0.0, ent.getDouble(31), 1e-9);
        assertEquals("O", first(db.recupererInfoDocVenteEcheance(800), 9));
        assertEquals(100.0, number("SELECT ECHMNTREGLE FROM ECHEANCE WHERE DOCID = 800"), 1e-9);
        assertEquals("1", first(db.getReglementFactureVente(800), 1));
        assertEquals(2, number("SELECT COUNT(*) FROM REGLEMENT"), 0);
        assertEquals(0.0, number("SELECT SUM(REGECHMNTAREGLE) FROM REGECH WHERE REGECHID = 2 AND ECHID = 850"), 1e-9);
        // The other note is untouched.
        assertEquals(30.0, number("SELECT DOCMNTAREGLER FROM ENT WHERE DOCID = 801"), 1e-9);
        assertEquals("0", value("SELECT ECHISREGLE FROM ECHEANCE WHERE DOCID = 801"));
    }

    @Test
    public void cancellingGivesStockBackAndDeletesItsRowsOnly() {
        Cursor ent = db.recupererInfoDocVenteEnt("BLCAM01-800");
        ent.moveToFirst();
        assertEquals(1, ent.getInt(62));
        int docid = ent.getInt(1);
        int typedoc = ent.getInt(6);
        db.supprimerUnPieceVenteEcheance(docid, typedoc);
        Cursor c = db.recupererInfoDocVenteMouv(docid);
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            Cursor mvtl = db.recupererInfoDocVenteMvtl(docid, c.getInt(15), typedoc);
            mvtl.moveToFirst();
            for (int j = 0; j < mvtl.getCount(); j++) {
                int astin = mvtl.getInt(14);
                String codeop = mvtl.getString(21);
                if (codeop.equals(Setting.OPCODE_RETOUR_DLC) || codeop.equals(Setting.OPCODE_RETOUR_CASSE)) {
                    db.TruncateLigneArtStock(astin);
                } else {
                    Cursor stock = db.recupererQteStockreel(astin);
                    stock.moveToFirst();
                    double qte = stock.getInt(1) + mvtl.getDouble(10);
                    db.updateQteStockNonGererLot(c.getInt(15), qte, astin, qte > 0 ? 0 : 1);
                }
                db.supprimerUnPieceVenteMvtl(docid, typedoc, c.getInt(15), astin);
                mvtl.moveToNext();
            }
            db.supprimerUnPieceVenteLingne(c.getInt(2), typedoc, c.getInt(15));
            c.moveToNext();
        }
        db.supprimerUnPieceVenteEntete(docid, typedoc);

        assertEquals(130.0, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 1"), 1e-9);
        assertEquals(65.0, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 2"), 1e-9);
        assertEquals(96.0, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 3"), 1e-9);
        assertEquals(0, number("SELECT COUNT(*) FROM ARTSTOCK WHERE ASTIN = 803"), 0);
        for (String table : new String[]{"ENT", "MOUV", "MVTL", "ECHEANCE"}) {
            assertEquals(table, 0, number("SELECT COUNT(*) FROM " + table + " WHERE DOCID = 800"), 0);
            assertEquals(table, 1, number("SELECT COUNT(*) FROM " + table + " WHERE DOCID = 801"), 0);
        }
    }

    /** Info_document_vente's "régler" OK button, in cash, for an amount up to the rest to pay. */
    private void regler(String docnum, double montant) {
        db.beginTransaction();
        try {
            int regID = db.getMaxReglementID();
            Cursor info_doc = db.recupererListFactureByDOCNUMReg(docnum);
            info_doc.moveToFirst();
            int docid = info_doc.getInt(info_doc.getColumnIndex("DOCID"));
            double reste = info_doc.getDouble(info_doc.getColumnIndex("DOCMNTAREGLER"));
            int echid = info_doc.getInt(info_doc.getColumnIndex("ECHID"));
            Cursor echeance = db.recupererInfoDocVenteEcheance(docid);
            echeance.moveToFirst();
            boolean complet = reste == montant;
            db.insertReglement(1, regID + 1, "RG000" + (regID + 1), 1, 1, 1, 1, 1, 1, "C0001", "Épicerie Ben Salah",
                    "17-12-2026", "", null, montant, 0.00, montant, 1, "2", complet ? 1 : 0, 1, null, "Espèce",
                    "17-12-2026", null, "Complet", null, "test", "2026-12-17 10:00:00.000", null);
            int regechid = db.getMaxReglementEcheance();
            db.insertReglementEch(1, regechid + 1, regID + 1, docid, echid, docnum, echeance.getString(3),
                    echeance.getString(3), echeance.getDouble(4), montant, reste - montant, null, null,
                    "2026-12-17 10:00:00.000", null);
            db.updateMntReglementEntReg(docnum, reste - montant);
            db.updateReglementFacture(complet ? "O" : "N", echid,
                    info_doc.getDouble(info_doc.getColumnIndex("ECHMNTREGLE")) + montant);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void document(int docid, String docnum, double ttc, int echid) {
        row("ENT", "FLAG", "1", "DOCID", String.valueOf(docid), "DOCNUM", docnum, "TYPDOCID", BL, "OPID", "1", "SENS", "-1",
                "ENTITYID", "1", "ADRFID", "1", "ADRLID", "11", "RGMID", "1", "DOCDATE", "2026-12-17 09:00:00.000",
                "DOCMNTHTBRUT", String.valueOf(ttc / 1.19), "DOCMNTHTNET", String.valueOf(ttc / 1.19),
                "DOCMNTTVA", String.valueOf(ttc - ttc / 1.19), "DOCMNTTTC", String.valueOf(ttc),
                "DOCMNTAREGLER", String.valueOf(ttc), "DATECREATE", "2026-12-17 09:00:00.000");
        row("ECHEANCE", "FLAG", "1", "ECHID", String.valueOf(echid), "DOCID", String.valueOf(docid), "TYPDOCID", BL,
                "ECHDATE", "2026-12-17 09:00:00.000", "ECHMONTANT", String.valueOf(ttc), "RGMID", "1", "REGTYPE", "0",
                "STATUTID", "1", "ECHISREGLE", "0", "ECHMNTREGLE", "0", "OPID", "1");
    }

    private void line(int docid, int dlid, int num, int artid, String artcode, int qte, int opid, int astin) {
        row("MOUV", "FLAG", "1", "DLID", String.valueOf(dlid), "DOCID", String.valueOf(docid), "TYPDOCID", BL,
                "OPID", String.valueOf(opid), "DLNUMLIGNE", String.valueOf(num), "ARTID", String.valueOf(artid),
                "ARTCODE", artcode, "DLDESIGNATION", artcode, "DLQTE", String.valueOf(qte), "DLPUHTBRUT", "1",
                "DLPUTTC", "1.19", "DLMNTTTC", String.valueOf(qte * 1.19));
        row("MVTL", "FLAG", "1", "VTLID", String.valueOf(dlid), "VTLNA", String.valueOf(astin), "DLID", String.valueOf(dlid),
                "DOCID", String.valueOf(docid), "TYPDOCID", BL, "ARTID", String.valueOf(artid), "ARTCODE", artcode,
                "VTLQTE", String.valueOf(qte), "OPID", String.valueOf(opid));
    }

    private void row(String table, String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put(pairs[i], pairs[i + 1]);
        if (db.insertTiers(table, values) == -1) throw new IllegalStateException(table + " row not inserted");
    }

    private static String first(Cursor c, int column) {
        c.moveToFirst();
        return c.getString(column);
    }

    private String value(String sql) {
        return first(raw.rawQuery(sql, null), 0);
    }

    private double number(String sql) {
        Cursor c = raw.rawQuery(sql, null);
        c.moveToFirst();
        return c.getDouble(0);
    }
}
