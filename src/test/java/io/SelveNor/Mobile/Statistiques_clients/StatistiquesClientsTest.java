package io.SelveNor.Mobile.Statistiques_clients;

import android.content.Context;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.OfficeData;

import static org.junit.Assert.assertEquals;

/**
 * A client's most bought articles: client 1 bought 12 waters and 11 juices on a delivery note and an invoice,
 * and got free biscuits and returned a juice besides; its quotation does not count.
 */
@RunWith(RobolectricTestRunner.class)
public class StatistiquesClientsTest {
    private Context context;

    @Before
    public void load() {
        context = RuntimeEnvironment.getApplication();
        OfficeData.load(context);
        OfficeData.load(context, "route_day");
    }

    @Test
    public void theMostBoughtArticlesComeMostFirst() {
        DBAdapter db = new DBAdapter(context).open();
        Cursor c = db.getArticlesPlusAchetes(1);
        StringBuilder sb = new StringBuilder();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            sb.append(c.getString(c.getColumnIndex("ARTCODE"))).append(' ')
                    .append(c.getDouble(c.getColumnIndex("QTE"))).append(' ')
                    .append(String.format(java.util.Locale.ROOT, "%.3f", c.getDouble(c.getColumnIndex("MONTANT")))).append('\n');
        }
        assertEquals("ART001 12.0 9.282\nART002 11.0 27.489\nART003 5.0 4.815\n", sb.toString());
        db.close();
    }
}
