/*
 * Calls the DBAdapter queries behind the route report directly, with the office data set and then
 * route_day loaded before each test. Amounts come back as doubles and are compared within 1e-9.
 * Counts of rows show which documents each card takes in.
 */
package io.SelveNor.Mobile.Bilan_Tournee;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.OfficeData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The route report over the office data set's day: one delivery note (two sold lines, a free line,
 * a return line) partly paid in cash; a quotation of the route and documents and a payment of an
 * older route that it leaves out.
 */
@RunWith(RobolectricTestRunner.class)
public class BilanTourneeTest {
    private DBAdapter db;

    @Before
    public void load() {
        OfficeData.load(RuntimeEnvironment.getApplication());
        // route_day is loaded second, on top of the office data set.
        OfficeData.load(RuntimeEnvironment.getApplication(), "route_day");
        db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void eachCardHasTheAmountOfTheRoutesDay() {
        Cursor ventes = db.detailVenteBilanTour();
        assertEquals(1, ventes.getCount());
        ventes.moveToFirst();
        assertEquals("BLCAM01-1201", ventes.getString(ventes.getColumnIndex("DOCNUM")));
        // 11.781 is the total with tax, of which 1.881 is the tax.
        assertEquals(11.781, db.getSumTTCDetailVente(), 1e-9);
        assertEquals(1.881, db.getSumTaxeDetailVente(), 1e-9);
        assertEquals(1, db.getNbrClients());

        assertEquals(1.800, db.getTotalSumGratuitBilanTournee(), 1e-9);
        // "3" is the free-goods operation id and "2" the returns one, the same values the report's
        // cards pass in OPID.
        assertEquals(1.800, db.getSumTotalTTC_G("3"), 1e-9);
        assertEquals(2, db.getSumTotalQte_G("3"), 1e-9);
        Cursor gratuit = db.detailArtVenteBilanTour(3);
        assertEquals(1, gratuit.getCount());
        gratuit.moveToFirst();
        assertEquals("Biscuits chocolat 100 g", gratuit.getString(gratuit.getColumnIndex("DLDESIGNATION")));

        assertEquals(2.100, db.getTotalSumRetourBilanTournee(), 1e-9);
        assertEquals(1, db.getSumTotalQte_R("2"), 1e-9);
        assertEquals(1, db.detailArtVenteBilanTourRetourQuar(2).getCount());

        assertEquals(10.000, db.getSumTotVenteEspece(), 1e-9);
        assertEquals(10.000, db.getTotalMntRaglement(1), 1e-9);
        assertEquals(0, db.getSumTotVenteCheque(), 1e-9);

        // 1.781 is the amount still owed, 11.781 − 10.000 paid in cash. getTotalMntcredit gives
        // the whole document amount on credit.
        assertEquals(1.781, db.getSumTotVenteCreditEnt(), 1e-9);
        assertEquals(11.781, db.getTotalMntcredit(), 1e-9);
        assertEquals(1, db.recupererListeEchCredit().getCount());

        Cursor entete = db.getEnteteRapport();
        entete.moveToFirst();
        assertEquals("Walid Ayari", entete.getString(entete.getColumnIndex("TRNLIVRNOM")));
    }

    @Test
    public void theStockRowsGiveTheArticleAt2AndTheQuantityAt11() {
        // Rows are read by position, with the article id at column 2 and the quantity at column
        // 11. The five rows "12344" list ART004 twice, once per lot, and the quantities sum to 96
        // + 120 + 60 + 30 + 20 = 326.
        Cursor stock = db.recupererStock();
        double quantite = 0;
        StringBuilder articles = new StringBuilder();
        for (stock.moveToFirst(); !stock.isAfterLast(); stock.moveToNext()) {
            articles.append(stock.getInt(2));
            quantite += stock.getDouble(11);
        }
        assertEquals("12344", articles.toString());
        assertEquals(326, quantite, 1e-9);
    }
}
