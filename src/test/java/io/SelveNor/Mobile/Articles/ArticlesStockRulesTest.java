/*
 * Calls DBAdapter's stock and family queries directly. The office data set is loaded and an
 * adapter opened before each test, and the adapter is closed after it. The helpers turn each
 * cursor into a list of strings, so a whole result, row order included, is checked with one
 * assertEquals.
 */
package io.SelveNor.Mobile.Articles;

import android.content.Context;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.OfficeData;

import static org.junit.Assert.assertEquals;

/** Stock per article and the family filter, on the office data set (ART004 is held in two lots). */
@RunWith(RobolectricTestRunner.class)
public class ArticlesStockRulesTest {
    private DBAdapter db;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        OfficeData.load(context);
        // open() returns the adapter itself, which is kept for the test and closed in close().
        db = new DBAdapter(context).open();
    }

    @After
    public void close() {
        db.close();
    }

    /** Each row as "ARTCODE=stock". */
    private static List<String> stock(Cursor c) {
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            // getDouble's value is turned into text by string concatenation, so whole numbers
            // appear as "50.0" and the expected strings carry the ".0".
            rows.add(c.getString(c.getColumnIndex("ARTCODE")) + "=" + c.getDouble(c.getColumnIndex("ASTQTESTO")));
        }
        // Both helpers close the cursor they read, so each call must be given a fresh query
        // result.
        c.close();
        return rows;
    }

    private static List<String> column(Cursor c, String name) {
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) rows.add(c.getString(c.getColumnIndex(name)));
        c.close();
        return rows;
    }

    @Test
    public void stockOfAnArticleIsSummedOverItsLots() {
        // one row per article, the two lots of ART004 (30 + 20) added up
        assertEquals(Arrays.asList("ART003=96.0", "ART001=120.0", "ART004=50.0", "ART002=60.0"), stock(db.TousrecupererStock()));
        assertEquals(Arrays.asList("ART002=60.0"), stock(db.recupererSearshStock("orange")));

        // the article sheet, as the sales code reads it by position, with the same sum
        Cursor art = db.recupererInfoArticles(4);
        art.moveToFirst();
        assertEquals(4, art.getInt(2));
        assertEquals(1, art.getInt(11));
        assertEquals("Gaufrettes vanille 200 g", art.getString(12));
        assertEquals(1.75, Double.valueOf(art.getString(13)), 0);
        assertEquals("0", art.getString(14));
        assertEquals(7, Double.valueOf(art.getString(19)), 0);
        assertEquals(12, art.getInt(20));
        assertEquals(50, art.getDouble(art.getColumnIndex("ASTQTESTO")), 0);
        art.close();
    }

    @Test
    public void familyFilterKeepsTheFamilysArticles() {
        assertEquals(Arrays.asList("Boissons", "Biscuits"), column(db.recupererSsFamille(), "AFMINTITULE"));
        assertEquals(Arrays.asList("Biscuits"), column(db.recupererSsFamilleSearsh("bis"), "AFMINTITULE"));
        // For the Biscuits family the stock keeps ART003 and ART004, with ART004 still summed to
        // 50.
        assertEquals(Arrays.asList("ART003=96.0", "ART004=50.0"), stock(db.recupererStockParFamille("Biscuits")));
        // This query takes the family name and returns the ARTIDs 1 and 2 for Boissons.
        assertEquals(Arrays.asList("1", "2"), column(db.recupererArticleBySsFamille("Boissons"), "ARTID"));
    }
}
