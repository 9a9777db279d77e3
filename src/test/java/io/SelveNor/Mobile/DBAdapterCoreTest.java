/*
 * Robolectric tests that open the app database twice: through DBAdapter and through a raw
 * read-write SQLiteDatabase on the same file path. Each test seeds rows with plain SQL on the raw
 * handle, then reads them back through the app's own code: the schema in SQL_Tables, the
 * ListContentSpinner lists, the visit-day query and the operation ids that Setting keeps. open
 * builds the DBAdapter before the raw handle, and close shuts them in the reverse order.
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

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.SelveNor.Mobile.ContentSpinner.ListContentSpinner;
import io.SelveNor.Mobile.ContentSpinner.ListContentSpinner.IDLibelle;
import io.SelveNor.Mobile.Setting.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The database that DBAdapter creates, the spinner lists and the operation ids read over it. */
@RunWith(RobolectricTestRunner.class)
public class DBAdapterCoreTest {
    private DBAdapter db;
    private SQLiteDatabase raw;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        db = new DBAdapter(context).open();
        // The raw handle is opened without a create flag, on the path of DBAdapter.DATABASE_NAME,
        // so DBAdapter's open comes first.
        raw = SQLiteDatabase.openDatabase(context.getDatabasePath(DBAdapter.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    @After
    public void close() {
        raw.close();
        db.close();
    }

    @Test
    public void everyTableOfTheSchemaExists() throws Exception {
        List<String> expected = new ArrayList<>();
        SQL_Tables tables = new SQL_Tables();
        // Every non-null field of SQL_Tables is taken as one CREATE TABLE statement, and its table
        // name is pulled out with a regex.
        for (java.lang.reflect.Field f : SQL_Tables.class.getDeclaredFields()) {
            Object sql = f.get(tables);
            if (sql == null) continue;
            // The pattern needs the literal "CREATE TABLE " with one space, so a statement written
            // any other way fails the assertTrue below.
            Matcher m = Pattern.compile("CREATE TABLE (\\w+)").matcher((String) sql);
            assertTrue(m.find());
            expected.add(m.group(1));
        }
        Cursor c = raw.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        List<String> present = new ArrayList<>();
        while (c.moveToNext()) present.add(c.getString(0));
        c.close();
        // 38 pins the number of non-null statements, so adding or removing a table means changing
        // this count; containsAll lets sqlite_master hold extra tables.
        assertEquals(38, expected.size());
        assertTrue(present.containsAll(expected));
    }

    @Test
    public void spinnerListsPutThePlaceholderFirstThenTheRows() {
        raw.execSQL("INSERT INTO CATTIERS (TIRCATTIERSID, TIRCATTIERSCODE, TIRCATTIERSLIB) VALUES (1, 'GR', 'Grossiste'), (2, 'DT', 'Détaillant')");
        // The list has the placeholder at index 0 with a null id, then one entry per row, with ids
        // as strings and positions counted from the placeholder, so "Détaillant" sits at position
        // 2.
        List<IDLibelle> list = new ListContentSpinner(db).ListCategorie();
        assertEquals(3, list.size());
        assertEquals("Selectionnez Catégorie", list.get(0).toString());
        assertEquals(null, list.get(0).getId());
        assertEquals("Grossiste", list.get(1).getLibelle());
        assertEquals("1", list.get(1).getId());
        assertEquals("Détaillant", list.get(2).getLibelle());
        assertEquals(2, list.get(2).getPosition());
    }

    @Test
    public void delegationsAreThoseOfTheChosenGovernorate() {
        raw.execSQL("INSERT INTO LOCN2 (IDN2, IDN1, LIBELLEN2) VALUES (10, 1, 'Ariana Ville'), (20, 2, 'Sfax Sud')");
        // Only governorate 2's delegation follows the placeholder, so the size is 2.
        List<IDLibelle> list = new ListContentSpinner(db).ListLOCN2("2");
        assertEquals(2, list.size());
        assertEquals("Sfax Sud", list.get(1).getLibelle());
        assertEquals("20", list.get(1).getId());
    }

    @Test
    public void visitDaysCountOfficeAndDeviceVisitsTogether() {
        // Dates come in three shapes here: ISO with time, already dd/MM/yyyy, and NULL. The
        // expected days show the ISO ones converted and grouped with the slashed one (14/12/2026
        // counts 2), and the null-date row reported as the text "NULL" first.
        raw.execSQL("INSERT INTO VISITE (VSTID, VSTDATEP) VALUES (1, '2026-12-15 00:00:00'), (2, '2026-12-14 08:00:00'), (3, '14/12/2026'), (4, NULL)");
        Cursor c = db.ListDateNbrVisites();
        List<String> days = new ArrayList<>();
        while (c.moveToNext()) days.add(c.getString(1) + "=" + c.getInt(2));
        c.close();
        assertEquals(java.util.Arrays.asList("NULL=1", "14/12/2026=2", "15/12/2026=1"), days);
    }

    @Test
    public void operationIdsComeFromCodeOperation() {
        raw.execSQL("INSERT INTO CODEOPERATION (OPID, OPCODE) VALUES (1, 'C'), (2, 'R'), (3, 'G')");
        // Building a Setting reads CODEOPERATION by OPCODE into static values, which the static
        // getters below return: R gives 2 and G gives 3.
        new Setting(RuntimeEnvironment.getApplication(), db);
        assertEquals("2", Setting.OPID_RETOUR());
        assertEquals("3", Setting.OPID_GRATUIT());
    }
}
