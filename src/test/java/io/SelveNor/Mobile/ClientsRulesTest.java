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
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules the client screens rest on, on the office data set: the balance on the client card, the
 * sector tabs' counts, the codes and FLAG of what creating a client writes, and the deletion of a
 * delivery address.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientsRulesTest {
    private static final double CENT = 0.0005;
    private DBAdapter db;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        OfficeData.load(context);
        OfficeData.load(context, "client_documents");
        db = new DBAdapter(context).open();
    }

    @After
    public void close() {
        db.close();
    }

    /** The card shows, for a client not yet visited, the total balance less the advance payments. */
    @Test
    public void balanceOnTheCard() {
        // Client 1: office balance 150.5, plus BL-400 still owing 100 - 30 (BL-401 is paid); it paid 80 of which 30 is imputed.
        assertEquals(220.5, db.recupererTotSoldeTiers(1), CENT);
        assertEquals(50.0, db.getAvanceReglement(1), CENT);
        assertEquals(170.5, db.recupererTotSoldeTiers(1) - db.getAvanceReglement(1), CENT);
        // Client 2: no office balance, BL-402 owing 40 - 10 paid by its imputed payment; client 3: the office balance alone.
        assertEquals(30.0, db.recupererTotSoldeTiers(2) - db.getAvanceReglement(2), CENT);
        assertEquals(320.75, db.recupererTotSoldeTiers(3) - db.getAvanceReglement(3), CENT);
        // Solde_client: the unpaid due dates of client 1, what is paid on them, and the documents listed.
        assertEquals(100.0, db.getSommeMontantNonRegler(1), CENT);
        assertEquals(30.0, db.getSommeMontantRegler(1), CENT);
        assertEquals(Arrays.asList("BL-400"), column(db.recupererSoldeClientByTirID(1), "DOCNUM"));
    }

    /** One tab per sector (LOCN2 of the billing address) holding clients, each counting its clients. */
    @Test
    public void sectorTabsCountTheirClients() {
        Cursor secteurs = db.getAllSecteur("C");
        assertEquals(Arrays.asList("Bab Bhar", "El Menzah"), column(secteurs, "LIBELLEN2"));
        List<String> ids = column(db.getAllSecteur("C"), "IDN2");
        assertEquals(Arrays.asList("10", "11"), ids);
        assertEquals(2, db.getNbrClientBySecteur("C", "10"));
        assertEquals(1, db.getNbrClientBySecteur("C", "11"));
        assertEquals(3, db.getNbrClient("C"));
        for (String idn2 : ids) {
            assertEquals(db.getNbrClientBySecteur("C", idn2), db.recupererTiersBySecteur(idn2, "C").getCount());
        }
        // The prospect (type P) is counted in its own list only.
        assertEquals(Arrays.asList("Ariana Ville"), column(db.getAllSecteur("P"), "LIBELLEN2"));
        assertEquals(0, db.getNbrClientBySecteur("C", "20"));
    }

    /** Creating a client as Add_New_Client saves it: one transaction, codes from the maxima, FLAG 1 (to send). */
    @Test
    public void newClientCodesAndFlag() {
        String date = "17-12-2026 10:00:00.000";
        int maxtirid = db.getMaxTirIdTiers();
        int maxcontactid = db.getMaxContactIdTiers();
        int maxadrlivid = db.getMaxAdrlivIdTiers();
        int newclientid = maxtirid + 1;
        db.beginTransaction();
        try {
            db.insererUnClient(1, newclientid, "C" + newclientid, "C", null, "Kiosque Nour", "Kiosque Nour", "0", null, null,
                    String.valueOf(maxadrlivid + 1), String.valueOf(maxadrlivid + 1), String.valueOf(maxcontactid + 1), "0", date,
                    null, "A", "0", "5", "1", null, null, "1", "DT", "1", null, "Espèce", null, null, null, "1", "ASS", "1", "TPF",
                    "0.0", "1", "1", "0.000", "0.000", "0.0", "0", "0", "0.000", "0.000", "1", null, null, null, null, null, null,
                    null, null, null, null, null, String.valueOf(newclientid), String.valueOf(newclientid), null, "test", date, null);
            db.insertcontactTiers(1, maxcontactid + 1, "CT" + (maxcontactid + 1), String.valueOf(newclientid), "2", "Kiosque Nour",
                    "1", "Kiosque Nour", null, null, "71000000", null, null, "98000000", null, null, null, null, "test", date, null);
            db.insertAdrLivTiers(1, maxadrlivid + 1, null, String.valueOf(newclientid), "2", "5 rue de Rome", null, null, "1000",
                    "Tunis", "Tunisie", "71000000", null, "98000000", null, "36.8", "10.18", "1", "1", "1", "1", "10", "100", null,
                    "0", "1", "0", "0", "0", "0", "0", "1", null, null, "test", date, null);
            int maxvisite = db.getMaxVisitID();
            int ordre = db.getMaxVisitOrdre();
            db.insertNewVisite(1, maxvisite + 1, "VST" + (maxvisite + 1), "1", "1", newclientid, "2", (maxadrlivid + 1) + "",
                    (maxadrlivid + 1) + "", "36.8", "10.18", ordre + 1, null, "17/12/2026", null, "0", null, "test", date, null, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        Cursor tiers = db.recupererInfoTiers(newclientid);
        assertTrue(tiers.moveToFirst());
        assertEquals("C" + newclientid, tiers.getString(tiers.getColumnIndex("TIRCODE")));
        assertEquals(1, tiers.getInt(tiers.getColumnIndex("FLAG")));
        assertEquals(maxadrlivid + 1, tiers.getInt(tiers.getColumnIndex("ADRFID")));
        assertEquals(maxcontactid + 1, tiers.getInt(tiers.getColumnIndex("CONTACTID")));
        // The contact screens read the company name at 4; the card reads the address and mobile by tiers names.
        assertEquals("Kiosque Nour", tiers.getString(4));
        assertEquals("5 rue de Rome", tiers.getString(tiers.getColumnIndex("ADR1")));
        assertEquals("98000000", tiers.getString(tiers.getColumnIndex("TIRPORTABLE")));
        assertEquals("10", tiers.getString(tiers.getColumnIndex("IDN2")));

        Cursor contact = db.recupererInfoContactsByContID(maxcontactid + 1);
        assertTrue(contact.moveToFirst());
        assertEquals("CT" + (maxcontactid + 1), contact.getString(contact.getColumnIndex("CONTACTCODE")));
        assertEquals(maxcontactid + 1, contact.getInt(2));
        assertEquals(1, contact.getInt(contact.getColumnIndex("FLAG")));

        Cursor adresse = db.recupererAdresseFacturation(newclientid, "1", "1");
        assertTrue(adresse.moveToFirst());
        assertEquals(maxadrlivid + 1, adresse.getInt(adresse.getColumnIndex("ADRID")));
        assertEquals(1, adresse.getInt(adresse.getColumnIndex("FLAG")));

        SQLiteDatabase raw = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(DBAdapter.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor visite = raw.rawQuery("SELECT VSTCODE, FLAG, ENTITYID, VSTORDREP, VSTSTATUT FROM VISITE WHERE VSTID = 6", null);
        assertTrue(visite.moveToFirst());
        assertEquals("VST6", visite.getString(0));
        assertEquals(1, visite.getInt(1));
        assertEquals(newclientid, visite.getInt(2));
        assertEquals(3, visite.getInt(3));
        assertEquals("0", visite.getString(4));
        raw.close();

        // The new client is in the list, the count and its sector.
        assertEquals(4, db.getNbrClient("C"));
        assertEquals(3, db.getNbrClientBySecteur("C", "10"));

        // A second save reusing the codes fails as a whole: nothing of it stays.
        db.beginTransaction();
        try {
            db.insererUnClient(1, 6, "C6", "C", null, "Doublon", "Doublon", "0", null, null, "16", "16", "6", "0", date,
                    null, null, "0", "5", "1", null, null, "1", "DT", "1", null, null, null, null, null, null, null, null, null,
                    "0.0", "1", "1", "0.000", "0.000", "0.0", "0", "0", "0.000", "0.000", "1", null, null, null, null, null, null,
                    null, null, null, null, null, "6", "6", null, "test", date, null);
            db.insertcontactTiers(1, 6, "CT5", "6", "2", "Doublon", "1", "Doublon", null, null, null, null, null, null, null,
                    null, null, null, "test", date, null);
            db.setTransactionSuccessful();
            fail("a contact code is unique");
        } catch (android.database.SQLException expected) {
            // the save shows its error
        } finally {
            db.endTransaction();
        }
        assertEquals(0, db.recupererInfoTiers(6).getCount());
    }

    /** Deleting a delivery address removes it from the list; the billing address stays. */
    @Test
    public void deletingADeliveryAddressKeepsTheBillingOne() {
        // An address added on the device (Add_Adresse: flags 0/0/1).
        int adrid = db.getMaxAdrlivIdTiers() + 1;
        db.insertAdrLivTiers(1, adrid, "A" + adrid, "1", "2", "7 rue de Naples", null, null, "1000", "Tunis", "Tunisie", null,
                null, null, null, "", "", "0", "0", "1", "1", "10", "100", null, "0", "0", "0", "0", "0", "0", "0", "1", null, null,
                "test", "2026-12-17 10:00:00.000", null);
        assertEquals(Arrays.asList("11", String.valueOf(adrid)), column(db.recupererToutAdresseLivraisonTiers(1), "ADRID"));

        Cursor tiers = db.recupererInfoTiers(1);
        assertTrue(tiers.moveToFirst());
        int adrfid = tiers.getInt(tiers.getColumnIndex("ADRFID"));
        assertTrue(adrid != adrfid);
        db.supprimerAdressebyAdrref(adrid);

        assertEquals(Arrays.asList("11"), column(db.recupererToutAdresseLivraisonTiers(1), "ADRID"));
        assertEquals(Arrays.asList(String.valueOf(adrfid)), column(db.recupererAdresseFacturation(1, "1", "1"), "ADRID"));
        assertEquals("10 rue de Marseille", column(db.getInfoAdresse(String.valueOf(adrfid)), "ADR1").get(0));
    }

    private static List<String> column(Cursor c, String name) {
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) values.add(c.getString(c.getColumnIndex(name)));
        c.close();
        return values;
    }
}
