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
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Payments on the office data set: client 1 (C0001) owes 100.000 on FACAM01-900 (due date 900) and
 * 50.000 on FACAM01-901 (due date 901, 30.000 of 80.000 paid), and has paid 150.000 in cash
 * (REGLEMENT 900) not yet imputed; client 2's cheque (REGLEMENT 901) is fully imputed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReglementImputationTest {

    private static final String LISTS_DATE = "yyyy-MM-dd HH:mm:ss.SSS";
    private DBAdapter db;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        OfficeData.load(context);
        OfficeData.load(context, "payments_requests");
        db = new DBAdapter(context).open();
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * The payment lists (all, imputed, not imputed, by client) as Reglement and Imputation_Reglement
     * read them, while Imputation_Reglement records what the payment has left (updateSoldeReglement).
     */
    @Test
    public void paymentCountsAsImputedOnceItsRestIsZero() throws Exception {
        assertEquals(list(900, 901), regids(db.recupererReglement()));
        assertEquals(list(901), regids(db.getListeRegImpute()));
        assertEquals(list(900), regids(db.getListeRegNonImpute()));
        assertEquals(list(900), regids(db.getListeRegNonImpute(1)));
        assertEquals(list(), regids(db.getListeRegNonImpute(2)));

        // 100.000 of 150.000 spent: still to impute
        db.updateSoldeReglement(900, "50.000", "100.000");
        assertEquals(list(900), regids(db.getListeRegNonImpute(1)));
        assertEquals(50.0, reglement(900, "REGMONTANTSOLDE"), 0.0005);

        // all spent: imputed, offered no more
        db.updateSoldeReglement(900, "0.000", "150.000");
        assertEquals(list(900, 901), regids(db.getListeRegImpute()));
        assertEquals(list(), regids(db.getListeRegNonImpute()));
        assertEquals(list(), regids(db.getListeRegNonImpute(1)));
        assertEquals(150.0, reglement(900, "REGMONTANTIMPUTE"), 0.0005);
        assertEquals(1.0, reglement(900, "REGISIMPUTE"), 0);

        // every date the lists parse is in their pattern, the office's "...:ss" date of 901 included
        Cursor c = db.recupererReglement();
        SimpleDateFormat lists = new SimpleDateFormat(LISTS_DATE);
        while (c.moveToNext()) {
            for (String column : new String[]{"REGDATE", "REGDATEVERS", "DATECREATE"}) {
                String date = c.getString(c.getColumnIndex(column));
                assertEquals(date, lists.format(lists.parse(date)));
            }
        }
        c.close();
    }

    /**
     * Payment 900 imputed on the two invoices in two passes, with the calls and values that
     * Imputation_Reglement.InsertImputation makes: its writes to REGECH, ENT and ECHEANCE.
     */
    @Test
    public void imputingAPaymentOnTwoInvoices() throws Exception {
        assertEquals(100.0, db.getSoldeEchByID(900), 0.0005);
        assertEquals(50.0, db.getSoldeEchByID(901), 0.0005);

        // first pass: 100.000 on FACAM01-900, 30.000 on FACAM01-901
        impute(900, 900, 100.0);
        impute(900, 901, 30.0);
        assertEquals(0.0, db.getSoldeEchByID(900), 0.0005);
        assertEquals(20.0, db.getSoldeEchByID(901), 0.0005);
        assertEquals(list("FACAM01-901"), docnums(db.recupererListFactureByTirID(1)));
        assertEquals(60.0, echeance(901, "ECHMNTREGLE"), 0.0005);
        db.updateSoldeReglement(900, "20.000", "130.000");
        assertEquals(list(900), regids(db.getListeRegNonImpute(1)));

        // second pass: the last 20.000 on FACAM01-901
        impute(900, 901, 20.0);
        assertEquals(0.0, db.getSoldeEchByID(901), 0.0005);
        assertEquals(list(), docnums(db.recupererListFactureByTirID(1)));
        assertEquals(80.0, echeance(901, "ECHMNTREGLE"), 0.0005);
        db.updateSoldeReglement(900, "0.000", "150.000");
        assertEquals(0.0, reglement(900, "REGMONTANTSOLDE"), 0);
        assertTrue(regids(db.getListeRegImpute()).contains(900));
        assertFalse(regids(db.getListeRegNonImpute()).contains(900));

        // the payment's detail lists the three settlements, due dates as ECHDATE
        Cursor c = db.recupererListEchRegConsultation(900);
        assertEquals(3, c.getCount());
        c.moveToFirst();
        assertEquals("FACAM01-900", c.getString(c.getColumnIndex("DOCNUM")));
        assertEquals("2026-12-20 00:00:00.000", c.getString(c.getColumnIndex("ECHDATE")));
        c.close();
    }

    /** One row of the imputation screen, as InsertImputation writes it. */
    private void impute(int regid, int echid, double paid) {
        Cursor doc = db.recupererListFactureByDOCNUM("FACAM01-" + echid);
        assertTrue(doc.moveToFirst());
        int docid = doc.getInt(doc.getColumnIndex("DOCID"));
        double total = doc.getDouble(doc.getColumnIndex("DOCMNTTTC"));
        String echdate = doc.getString(doc.getColumnIndex("ECHDATE"));
        doc.close();
        double before = db.getSoldeEchByID(echid);
        String now = new SimpleDateFormat(LISTS_DATE).format(new Date());
        int regechid = db.getMaxReglementEcheance();
        db.insertReglementEch(1, regechid + 1, regid, docid, echid, "FACAM01-" + echid, now, echdate, total, paid,
                before - paid, "test", null, now, null);
        if (before - paid == 0) {
            db.updateMntReglementEntReg("FACAM01-" + echid, 0.0);
            db.updateReglementFacture("1", echid, total);
        } else {
            db.updateMntReglementEntReg("FACAM01-" + echid, before - paid);
            db.updateReglementFacture("0", echid, total - (before - paid));
        }
    }

    private static List<Object> list(Object... values) {
        List<Object> l = new ArrayList<>();
        for (Object v : values) l.add(v);
        return l;
    }

    private static List<Object> regids(Cursor c) {
        List<Object> l = new ArrayList<>();
        while (c.moveToNext()) l.add(c.getInt(c.getColumnIndex("REGID")));
        c.close();
        java.util.Collections.sort(l, null);
        return l;
    }

    private static List<Object> docnums(Cursor c) {
        List<Object> l = new ArrayList<>();
        while (c.moveToNext()) l.add(c.getString(c.getColumnIndex("DOCNUM")));
        c.close();
        return l;
    }

    private double reglement(int regid, String column) {
        Cursor c = db.recupererReglementByREGID(regid);
        assertTrue(c.moveToFirst());
        double v = c.getDouble(c.getColumnIndex(column));
        c.close();
        return v;
    }

    private static double echeance(int echid, String column) {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase read = SQLiteDatabase.openDatabase(context.getDatabasePath(DBAdapter.DATABASE_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor c = read.rawQuery("SELECT CAST(" + column + " AS REAL) FROM ECHEANCE WHERE ECHID = ?", new String[]{String.valueOf(echid)});
        try {
            assertTrue(c.moveToFirst());
            return c.getDouble(0);
        } finally {
            c.close();
            read.close();
        }
    }
}
