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
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The prospects' rules on the office data set (clients 1-3, prospect 4 with address rows 4 and 14 and
 * contact 4). The screens that hold them (Prospects, Fiche_prospect, Add_New_Prospect,
 * Ajout_Nouveau_Contact_Prospect) rest on these rules, checked on the DBAdapter members they call.
 */
@RunWith(RobolectricTestRunner.class)
public class ProspectsRulesTest {
    private DBAdapter db;
    private SQLiteDatabase raw;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        OfficeData.load(context);
        db = new DBAdapter(context).open();
        raw = SQLiteDatabase.openDatabase(context.getDatabasePath(DBAdapter.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    @After
    public void close() {
        raw.close();
        db.close();
    }

    /** Fiche_prospect's Delete, once confirmed, makes these three calls on the prospect's id. */
    @Test
    public void deletingAProspectRemovesItsTiersAddressAndContactRowsOnly() {
        List<String> tiers = column("SELECT TIRID FROM TIERS ORDER BY TIRID");
        List<String> adresses = column("SELECT ADRID FROM ADRESSE ORDER BY ADRID");
        List<String> contacts = column("SELECT CONTACTID FROM CONTACT ORDER BY CONTACTID");
        assertTrue(tiers.containsAll(Arrays.asList("1", "2", "3", "4")));
        assertTrue(adresses.containsAll(Arrays.asList("1", "4", "11", "14")));

        db.TruncateTiersByID(4);
        db.TruncateAdressesByID(4);
        db.TruncateContactByID(4);

        tiers.remove("4");
        adresses.removeAll(Arrays.asList("4", "14"));
        contacts.remove("4");
        assertEquals(tiers, column("SELECT TIRID FROM TIERS ORDER BY TIRID"));
        assertEquals(adresses, column("SELECT ADRID FROM ADRESSE ORDER BY ADRID"));
        assertEquals(contacts, column("SELECT CONTACTID FROM CONTACT ORDER BY CONTACTID"));
    }

    /** Every list of the Prospects screen comes from these members with type "P" (clients 1 and 2 share sector 10). */
    @Test
    public void theProspectListHoldsProspectsOnly() {
        List<String> prospects = column("SELECT TIRID FROM TIERS WHERE TIRTYPE = 'P' ORDER BY TIRID");
        assertTrue(prospects.contains("4"));
        assertEquals(prospects, tirids(db.recupererTousInfoTiers("P")));
        assertEquals(prospects, tirids(db.recupererTousInfoTiersByOrdreAlphabetique("P")));
        assertEquals(prospects.size(), db.getNbrClient("P"));
        assertTrue(tirids(db.recupererTiersBySecteur("20", "P")).contains("4"));
        List<String> sector10 = tirids(db.recupererTiersBySecteur("10", "P"));
        assertFalse(sector10.contains("1") || sector10.contains("2"));
    }

    /**
     * Add_New_Prospect codes the new prospect "P" + (getMaxTirIdTiers() + 1) and its contact
     * "CT" + (getMaxContactIdTiers() + 1); Ajout_Nouveau_Contact_Prospect and Nouveau_contact_prospect
     * code a contact the same way. The codes follow the highest ids, are new, and the prospect joins the list.
     */
    @Test
    public void aNewProspectAndItsContactAreCodedAfterTheHighestIds() {
        int tirid = db.getMaxTirIdTiers() + 1;
        int contactid = db.getMaxContactIdTiers() + 1;
        assertEquals(column("SELECT MAX(TIRID) + 1 FROM TIERS"), Arrays.asList(String.valueOf(tirid)));
        assertEquals(column("SELECT MAX(CONTACTID) + 1 FROM CONTACT"), Arrays.asList(String.valueOf(contactid)));
        assertFalse(column("SELECT TIRCODE FROM TIERS").contains("P" + tirid));
        assertFalse(column("SELECT CONTACTCODE FROM CONTACT").contains("CT" + contactid));
        raw.execSQL("INSERT INTO TIERS (TIRID, TIRCODE, TIRTYPE, TIRSOCIETE, CONTACTID, TIRISVISITE) VALUES (?, ?, 'P', 'Kiosque 500', ?, '0')",
                new Object[]{tirid, "P" + tirid, contactid});
        raw.execSQL("INSERT INTO CONTACT (CONTACTID, CONTACTCODE, ENTITYID, ENTITYTYPE) VALUES (?, ?, ?, 2)",
                new Object[]{contactid, "CT" + contactid, tirid});
        assertEquals(contactid + 1, db.getMaxContactIdTiers() + 1);
        assertTrue(tirids(db.recupererTousInfoTiers("P")).contains(String.valueOf(tirid)));
    }

    private List<String> tirids(Cursor c) {
        List<String> ids = new ArrayList<>();
        while (c.moveToNext()) {
            assertEquals("P", c.getString(c.getColumnIndex("TIRTYPE")));
            ids.add(c.getString(c.getColumnIndex("TIRID")));
        }
        c.close();
        java.util.Collections.sort(ids, (a, b) -> Integer.valueOf(a) - Integer.valueOf(b));
        return ids;
    }

    private List<String> column(String sql) {
        List<String> values = new ArrayList<>();
        Cursor c = raw.rawQuery(sql, null);
        while (c.moveToNext()) values.add(c.getString(0));
        c.close();
        return values;
    }
}
