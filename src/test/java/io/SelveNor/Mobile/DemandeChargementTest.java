/*
 * Robolectric tests of the load-request path, run against the office data set plus the
 * payments_requests folder, reloaded before each test. The first test stages two lines in memory,
 * then writes the header, the schedule, the body and the counter in one transaction. It then
 * checks the header, the MOUV and MVTL rows and that ARTSTOCK is unchanged. The second test edits
 * and then deletes lines of the request already in the data set. Results are read back both
 * through DBAdapter's own queries and through number, which opens a separate read-only connection
 * to the same database file.
 */
package io.SelveNor.Mobile;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import io.SelveNor.Mobile.Setting.Setting;
import io.SelveNor.Mobile.Traitement_Des_Documents.InsertEcheanceDocumentVente;
import io.SelveNor.Mobile.Traitement_Des_Documents.InsertEntDocumentVente;
import io.SelveNor.Mobile.Traitement_Des_Documents.InsertLignesDocumentVente;
import io.SelveNor.Mobile.Traitement_Des_Documents.MaxDocumentID;
import io.SelveNor.Mobile.Traitement_Des_Documents.UpdateCompteurDocumentVente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Load requests on the office data set: the internal client I1000 and request DCCAM01-1000 (DOCID
 * 1000) with line 1 (12 x ART001 at 0.650, MVTL DLID 1000) and line 2 (20 x ART003 at 0.900, MVTL
 * DLID 1001); the DC counter is at 0.
 */
@RunWith(RobolectricTestRunner.class)
public class DemandeChargementTest {

    /**
     * Kept as a String because the insert classes take it that way; where DBAdapter wants an int
     * the tests convert it with Integer.valueOf.
     */
    private static final String DC = Setting.DEMANDECHARGEMENT;
    private DBAdapter db;
    private String now;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Both folders are loaded on every test, so edits made by one test never reach the next; a
        // table that has a file in payments_requests is emptied and refilled from that folder.
        OfficeData.load(context);
        OfficeData.load(context, "payments_requests");
        // One connection per test, closed in tearDown; number opens its own read-only connection.
        db = new DBAdapter(context).open();
        // Millisecond precision, because the same string must come back unchanged from
        // MaxDateModDemandeChargement in the edit test.
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * A new request saved as Nouveau_Demande_Chargement saves it: its staged lines, then in one
     * transaction InsertEnt, InsertEcheance, insertCorps (handed the header's DOCID) and updateCompteur.
     */
    @Test
    public void savedRequestHasItsLinesAndLeavesTheStockAlone() throws Exception {
        // The first row of getInfoTiersInterne is the internal client whose TIRID (1000) becomes
        // the request's client.
        Cursor tiers = db.getInfoTiersInterne();
        assertTrue(tiers.moveToFirst());
        String idClient = tiers.getString(tiers.getColumnIndex("TIRID"));
        assertEquals("1000", idClient);
        tiers.close();
        // Sum and row count folded into one number, so a single comparison at the end covers both
        // changed quantities and added or removed stock rows.
        double stockBefore = number("SELECT SUM(ASTQTESTO) + COUNT(*) FROM ARTSTOCK");

        // Staged line: 24 at 2.1 gives 50.4; the second gives 10 at 1.75, which is 17.5. Their ids
        // 2 and 4 are passed later to getListArticleDemandeChargement.
        db.insertLigneMemoireDemandeChargement(2, "ART002", "Jus d'orange 1 L", 24, 2, 12, 2.1, "19", 50.4,
                Setting.OPCODE_DEMANDECHARGEMENT);
        db.insertLigneMemoireDemandeChargement(4, "ART004", "Gaufrettes vanille 200 g", 10, 0, 12, 1.75, "7", 17.5,
                Setting.OPCODE_DEMANDECHARGEMENT);
        // All four writes commit together; if any step throws, endTransaction runs without
        // setTransactionSuccessful and everything rolls back.
        db.beginTransaction();
        try {
            int entid = new MaxDocumentID(db).getMaxEntID();
            new InsertEntDocumentVente().InsertEnt(db, DC, entid, idClient, 1, now, null, null, null);
            new InsertEcheanceDocumentVente().InsertEcheance(db, DC, entid, new MaxDocumentID(db).getMaxEcheanceID(), idClient, now);
            // insertCorps is given entid + 1, which has to be the DOCID the header received
            // (asserted below as 1001); otherwise the lines would hang off no header.
            new InsertLignesDocumentVente(null, db, entid + 1, DC, "test", "test", now, now).insertCorps();
            // Moves the DC counter from 0 to 1; this is the number behind DOCNUM DCCAM01-1 and the
            // NUMCOMPTEUR check.
            new UpdateCompteurDocumentVente().updateCompteur(db, DC);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // the header: a load request of the internal client, numbered from the DC counter
        Cursor ent = db.recupererPieceDemandeChar(Integer.valueOf(DC));
        // Two headers of this type: the data set's DCCAM01-1000 and the new one, which the cursor
        // returns first.
        assertEquals(2, ent.getCount());
        ent.moveToFirst();
        int docid = ent.getInt(ent.getColumnIndex("DOCID"));
        assertEquals(1001, docid);
        assertEquals("DCCAM01-1", ent.getString(ent.getColumnIndex("DOCNUM")));
        assertEquals("I1000", ent.getString(ent.getColumnIndex("TIRCODE")));
        // 50.4 + 17.5 = 67.9, the sum of the two staged lines; the schedule row carries the same
        // amount.
        assertEquals(67.9, ent.getDouble(ent.getColumnIndex("DOCMNTTTC")), 0.0005);
        assertNotNull(ent.getString(ent.getColumnIndex("DATECREATE")));
        ent.close();
        assertEquals(1.0, number("SELECT NUMCOMPTEUR FROM NUMEROTATION WHERE TYPEDOCID = " + DC), 0);
        assertEquals(67.9, number("SELECT ECHMONTANT FROM ECHEANCE WHERE DOCID = 1001"), 0.0005);

        // its lines in MOUV, numbered after the request already there, each with its MVTL row
        Cursor lines = db.getListArticleDemandeChargement(docid, new ArrayList<>(Arrays.asList(2, 4)));
        assertEquals(2, lines.getCount());
        lines.moveToFirst();
        assertEquals(3, lines.getInt(lines.getColumnIndex("DLNUMLIGNE")));
        assertEquals(24, lines.getInt(lines.getColumnIndex("DLQTE")));
        assertEquals("DC", lines.getString(lines.getColumnIndex("OPCODE")));
        lines.moveToNext();
        assertEquals(4, lines.getInt(lines.getColumnIndex("DLNUMLIGNE")));
        assertEquals(10, lines.getInt(lines.getColumnIndex("DLQTE")));
        lines.close();
        // Each new MOUV line must have an MVTL row of type 20 with the same quantity, matched
        // through DLID.
        assertEquals(24.0, number("SELECT V.VTLQTE FROM MVTL V JOIN MOUV M ON M.DLID = V.DLID"
                + " WHERE V.DOCID = 1001 AND V.TYPDOCID = 20 AND M.DLNUMLIGNE = 3"), 0);
        assertEquals(10.0, number("SELECT V.VTLQTE FROM MVTL V JOIN MOUV M ON M.DLID = V.DLID"
                + " WHERE V.DOCID = 1001 AND V.TYPDOCID = 20 AND M.DLNUMLIGNE = 4"), 0);

        // the truck's stock is what it was
        assertEquals(stockBefore, number("SELECT SUM(ASTQTESTO) + COUNT(*) FROM ARTSTOCK"), 0);
    }

    /** Profil_demande_Chargement's quantity edit, then its delete, each on line 1 or 2 of DCCAM01-1000. */
    @Test
    public void editingALineChangesThatLineOnly() {
        // The data set's request: 12 × 0.650 + 20 × 0.900 = 7.8 + 18 = 25.8.
        assertEquals(25.8, db.getMntTTCDemandeChar(), 0.0005);

        db.updateQteDemandeChargeMOUV(DC, 18, 1, 18 / 6, now, 11.7);
        // MOUV and MVTL are updated by separate calls; both are needed for the two tables to agree
        // on the quantity.
        db.updateQteDemandeChargeMVTL(DC, 1, 18, now);

        assertEquals(18.0, number("SELECT DLQTE FROM MOUV WHERE DLID = 1000"), 0);
        assertEquals(3.0, number("SELECT DLQTECOLISAGE FROM MOUV WHERE DLID = 1000"), 0);
        assertEquals(11.7, number("SELECT DLMNTTTC FROM MOUV WHERE DLID = 1000"), 0.0005);
        assertEquals(18.0, number("SELECT VTLQTE FROM MVTL WHERE DLID = 1000"), 0);
        assertEquals(20.0, number("SELECT DLQTE FROM MOUV WHERE DLID = 1001"), 0);
        assertEquals(18.0, number("SELECT DLMNTTTC FROM MOUV WHERE DLID = 1001"), 0.0005);
        assertEquals(20.0, number("SELECT VTLQTE FROM MVTL WHERE DLID = 1001"), 0);
        assertEquals(29.7, db.getMntTTCDemandeChar(), 0.0005);
        assertEquals(now, db.MaxDateModDemandeChargement(DC));

        // Deletes by line number; as with the edit, MOUV and MVTL each need their own call.
        db.supprimerLigneDemandeChargMOUV(2);
        db.supprimerLigneDemandeChargMVTL(2);

        Cursor lines = db.getTousListArticleDemandeChargement(Integer.valueOf(DC));
        assertEquals(1, lines.getCount());
        lines.moveToFirst();
        assertEquals(1, lines.getInt(lines.getColumnIndex("DLNUMLIGNE")));
        lines.close();
        assertEquals(1000.0, number("SELECT GROUP_CONCAT(DLID) FROM MVTL WHERE TYPDOCID = 20"), 0);
    }

    /** The first column of the first row of a query on the app's database. */
    private static double number(String sql) {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh read-only handle on the app's database file, separate from the test's DBAdapter,
        // so reads see only what was committed.
        SQLiteDatabase read = SQLiteDatabase.openDatabase(context.getDatabasePath(DBAdapter.DATABASE_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor c = read.rawQuery(sql, null);
        try {
            // The query text is the failure message when no row comes back.
            assertTrue(sql, c.moveToFirst());
            return c.getDouble(0);
        } finally {
            // Cursor and connection are both closed even when the assertion fails.
            c.close();
            read.close();
        }
    }
}
