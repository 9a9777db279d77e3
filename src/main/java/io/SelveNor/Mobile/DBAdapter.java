package io.SelveNor.Mobile;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;

/**
 * The app's SQLite database: the tables of SQL_Tables and every query the screens run on them.
 * Values always go in as parameters.
 */
public class DBAdapter {
    static final String DATABASE_NAME = "SelveNorMobile.db";
    static final int DATABASE_VERSION = 1;

    private final DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    public DBAdapter(Context ctx) {
        DBHelper = new DatabaseHelper(ctx);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            SQL_Tables tables = new SQL_Tables();
            for (Field field : SQL_Tables.class.getDeclaredFields()) {
                if (field.getType() != String.class) continue;
                try {
                    String sql = (String) field.get(tables);
                    if (sql != null) db.execSQL(sql);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public DBAdapter open() {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        DBHelper.close();
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void TruncateTable(String table) {
        db.delete(table, null, null);
    }

    private Cursor query(String sql, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) values[i] = args[i] == null ? null : String.valueOf(args[i]);
        return db.rawQuery(sql, values);
    }

    // ---- Settings, spinner lists and the route ----

    public Cursor getInfoCodeOperationByCodeOP(String opcode) {
        return query("SELECT * FROM CODEOPERATION WHERE OPCODE = ?", opcode);
    }

    /** The route, with the driver's name at 10, the deliverer's at 13 and its dates at 14 and 15 (dd/MM/yyyy). */
    public Cursor reccupererInfoTournee() {
        return query("SELECT _id, FLAG, TRNId, TRNCODE, TRNDESIGNATION, TRNZONEGEOGRAPHIQUE, TTRNID, TIRCAM, CAMID, CAMCODE,"
                + " TRNCHAUFNOM, CAMINTITULE, DEPID, TRNLIVRNOM, strftime('%d/%m/%Y', TRNDATED) AS TRNDATED,"
                + " strftime('%d/%m/%Y', TRNDATEF) AS TRNDATEF, DEPASID, TRNCHAUFID, TRNCHAUFCODE, TRNLIVRID, TRNLIVRCODE,"
                + " DOSID, TRNSTATUS, TRNNOTE, USERUPDATE, USERCREATE, DATECREATE, DATEUPDATE FROM TOURNEE");
    }

    /** A visit's planned day as dd/MM/yyyy, whether the office sent a datetime or the device wrote the day (Add_New_Client). */
    private static final String VISIT_DAY = "CASE WHEN VSTDATEP LIKE '__/__/____%' THEN substr(VSTDATEP, 1, 10)"
            + " ELSE strftime('%d/%m/%Y', VSTDATEP) END";

    /** One row per planned visit day: the day as dd/MM/yyyy ("NULL" when undated) at 1, its number of visits at 2. */
    public Cursor ListDateNbrVisites() {
        return query("SELECT MIN(_id) AS _id, IFNULL(" + VISIT_DAY + ", 'NULL') AS VSTDATEP, COUNT(*) AS NBR"
                + " FROM VISITE GROUP BY 2 ORDER BY MIN(substr(" + VISIT_DAY + ", 7, 4) || substr(" + VISIT_DAY + ", 4, 2) || substr(" + VISIT_DAY + ", 1, 2))");
    }

    public Cursor recupererListModeReglement() {
        return query("SELECT _id, RGMID, RGMINTITULE FROM MODEREGLEMENT ORDER BY RGMID");
    }

    public Cursor recupererListTVAT() {
        return query("SELECT _id, TVATID, TVATINTITULE FROM TVAT ORDER BY TVATID");
    }

    public Cursor recupererListDevise() {
        return query("SELECT _id, DEVID, DEVLIBELLE FROM DEVISE ORDER BY DEVID");
    }

    public Cursor recupererCATTIERS() {
        return query("SELECT _id, TIRCATTIERSID, TIRCATTIERSCODE, TIRCATTIERSLIB FROM CATTIERS ORDER BY TIRCATTIERSID");
    }

    public Cursor recupererCATEGTIERS() {
        return query("SELECT _id, TIRCATID, TIRCATCODE, TIRCATLIB FROM CATEGTIERS ORDER BY TIRCATID");
    }

    public Cursor recupererContactType() {
        return query("SELECT * FROM CONTACTTYPES ORDER BY COTYPEID");
    }

    public Cursor recupererListLOCN1() {
        return query("SELECT _id, IDN1, LIBELLEN1 FROM LOCN1 ORDER BY LIBELLEN1");
    }

    public Cursor recupererListLOCN2(String idn1) {
        return query("SELECT _id, IDN2, LIBELLEN2 FROM LOCN2 WHERE IDN1 = ? ORDER BY LIBELLEN2", idn1);
    }

    public Cursor recupererListLOCN3(String idn2) {
        return query("SELECT _id, IDN3, LIBELLEN3 FROM LOCN3 WHERE IDN2 = ? ORDER BY LIBELLEN3", idn2);
    }

    /** The statistic (STAT) of code ACTIVITE: its STATID at 1. */
    public Cursor recupererIDActivite() {
        return statByCode("ACTIVITE");
    }

    public Cursor recupererIDSecteurGeo() {
        return statByCode("SECTEUR");
    }

    public Cursor recupererIDTarif() {
        return statByCode("TARIF");
    }

    private Cursor statByCode(String code) {
        return query("SELECT _id, STATID, STATLIBELLE FROM STAT WHERE STATCODE = ?", code);
    }

    public Cursor recupererListActivite(int statid) {
        return statEnum(statid);
    }

    public Cursor recupererListSecteurGeo(int statid) {
        return statEnum(statid);
    }

    public Cursor recupererListTarif(int statid) {
        return statEnum(statid);
    }

    /** The values of a statistic: STATENUMID at 1, its label at 2. */
    private Cursor statEnum(int statid) {
        return query("SELECT _id, STATENUMID, STATENUMLIBELLE FROM STATENUM WHERE STATID = ? ORDER BY STATENUMID", statid);
    }

    // ---- Synchronisation ----

    /** Inserts one downloaded row into the table named. */
    public long insertRow(String table, android.content.ContentValues values) {
        return db.insert(table, null, values);
    }

    /** The clients with their balance (the first two columns are not written). */
    public Cursor recupererProfilClients() {
        return query("SELECT _id, FLAG, TIRID, TIRCODE, TIRSOCIETE, TIRSOLDER FROM TIERS WHERE TIRTYPE = ? ORDER BY TIRID", "C");
    }

    public Cursor recupererTiersModifierAjouter() {
        return createdOrChanged("TIERS");
    }

    public Cursor recupererAdresseModifierAjouter() {
        return createdOrChanged("ADRESSE");
    }

    public Cursor recupererTiersContactsModifierAjouter() {
        return createdOrChanged("CONTACT");
    }

    public Cursor recupererBonLivEntetesModifierAjouter() {
        return createdOrChanged("ENT");
    }

    public Cursor recupererBonLivLigneModifierAjouter() {
        return createdOrChanged("MOUV");
    }

    public Cursor recupererMvtlModifierAjouter() {
        return createdOrChanged("MVTL");
    }

    public Cursor recupererBonLivEcheanceModifierAjouter() {
        return createdOrChanged("ECHEANCE");
    }

    public Cursor recupererReglementRealiser() {
        return createdOrChanged("REGLEMENT");
    }

    public Cursor recupererReglementEcheanceRealiser() {
        return createdOrChanged("REGECH");
    }

    public Cursor recupererVisiteModifierAjouter() {
        return createdOrChanged("VISITE");
    }

    public Cursor recupererStockModifierAjouter() {
        return createdOrChanged("ARTSTOCK");
    }

    public Cursor recupererLigneNumAutoModifierAjouter() {
        return createdOrChanged("NUMEROTATION");
    }

    /** The rows of a table created (FLAG 1) or changed (FLAG 2) on the device, every column, _id first. */
    private Cursor createdOrChanged(String table) {
        return query("SELECT * FROM " + table + " WHERE FLAG IN (?, ?) ORDER BY _id", 1, 2);
    }

    // ---- Clients ----

    private static final String TIERS_ADR = " T.ADRFID AS ADRID, A.ADR1 AS ADR1, A.ADR1 AS TIRADR1, A.ADRVILLE AS TIRVILLE,"
            + " A.ADRCODEPOSTAL AS TIRCODEPOSTAL, A.ADRPAYS AS TIRPAYS, A.ADRTEL AS TIRTEL, A.ADRPORTABLE AS TIRPORTABLE,"
            + " A.ADRMAIL AS TIRMAIL, A.ADRIDLOCN1 AS IDN1, A.ADRIDLOCN2 AS IDN2, A.ADRIDLOCN3 AS IDN3, A.ADRIDLOCN4 AS IDN4";

    /**
     * A tiers row with its billing address (ADRFID): TIERS in table order but TIRSOCIETE at 4 (the
     * contact screens read getString(4)), then the address columns the screens read under tiers
     * names.
     */
    private static final String TIERS_INFO = "SELECT T._id, T.FLAG, T.TIRID, T.TIRCODE, T.TIRSOCIETE, T.TIRTYPE, T.DOSID,"
            + " T.TIRABREGE, T.TIRISINTERNE, T.CPTCODE, T.COLID, T.ADRFID, T.ADRLID, T.CONTACTID, T.TIRISVISITE, T.LASTVISITE,"
            + " T.TIRIDENTIFIANT, T.TIRRATE, T.TIRPATENTE, T.TIRCATID, T.TIRCATTIERSID, T.TIRACTIVITE, T.DEVCODE, T.DEVID,"
            + " T.DEVSYMBOLE, T.RGMID, T.RGMCODE, T.RGMINTITULE, T.TVATID, T.TVATCODE, T.TPFTID, T.TPFTCODE, T.TRFID, T.TRFCODE,"
            + " T.TRFINTITULE, T.TIRTAUXESCOMPTE, T.TIRISASSUJETTITVA, T.TIRISASSUJETTITPF, T.TIRTAUXREMISE, T.TIRPUREMISE,"
            + " T.TIRENCOURS, T.TIRNBFACT, T.TIRISCREDIT, T.TIRSOLDER, T.TIRSOLDEINI, T.TIRISFACTURE, T.TIRNOTE, T.STATENUMID1,"
            + " T.STATENUMID2, T.STATENUMID3, T.STATENUMID4, T.STATENUMID5, T.STATENUMID6, T.TIRSITEINTERNE, T.TIRAGREMENT,"
            + " T.TIRDATEAGREMENT, T.TIRRISQUE, T.TIRPAYEUR, T.TIRFACTURE, T.USERUPDATE, T.USERCREATE, T.DATECREATE, T.DATEUPDATE,"
            + TIERS_ADR + " FROM TIERS T LEFT JOIN ADRESSE A ON A.ADRID = T.ADRFID";

    /** The sector (LOCN2) of a tiers is the one of its billing address. */
    private static final String TIERS_OF_SECTEUR = " WHERE T.TIRTYPE = ? AND A.ADRIDLOCN2 = ?";

    /** Day of a TIERS.DATECREATE, which is written "dd-MM-yyyy HH:mm:ss.SSS": its first 10 characters. */
    private static final String DAY = "substr(T.DATECREATE, 1, 10)";
    private static final String DAY_ORDER = " ORDER BY substr(T.DATECREATE, 7, 4), substr(T.DATECREATE, 4, 2), substr(T.DATECREATE, 1, 2)";

    /** The sectors (LOCN2) that hold at least one tiers of this type, by name. */
    public Cursor getAllSecteur(String type) {
        return query("SELECT MIN(L._id) AS _id, L.IDN2 AS IDN2, L.LIBELLEN2 AS LIBELLEN2 FROM LOCN2 L"
                + " JOIN ADRESSE A ON A.ADRIDLOCN2 = L.IDN2 JOIN TIERS T ON T.ADRFID = A.ADRID"
                + " WHERE T.TIRTYPE = ? GROUP BY L.IDN2, L.LIBELLEN2 ORDER BY L.LIBELLEN2", type);
    }

    public int getNbrClient(String type) {
        return intOf("SELECT COUNT(*) FROM TIERS WHERE TIRTYPE = ?", type);
    }

    public int getNbrClientBySecteur(String type, String idn2) {
        return intOf("SELECT COUNT(*) FROM TIERS T LEFT JOIN ADRESSE A ON A.ADRID = T.ADRFID" + TIERS_OF_SECTEUR, type, idn2);
    }

    public Cursor recupererTousInfoTiers(String type) {
        return query(TIERS_INFO + " WHERE T.TIRTYPE = ? ORDER BY T.TIRID", type);
    }

    public Cursor recupererTousInfoTiersByOrdreAlphabetique(String type) {
        return query(TIERS_INFO + " WHERE T.TIRTYPE = ? ORDER BY T.TIRSOCIETE COLLATE NOCASE", type);
    }

    public Cursor recupererTousInfoTiersByVisite(String type, String visite) {
        return query(TIERS_INFO + " WHERE T.TIRTYPE = ? AND T.TIRISVISITE = ? ORDER BY T.TIRID", type, visite);
    }

    public Cursor recupererTousInfoTiersByVisiteBySecteur(String type, String visite, String idn2) {
        return query(TIERS_INFO + TIERS_OF_SECTEUR + " AND T.TIRISVISITE = ? ORDER BY T.TIRID", type, idn2, visite);
    }

    public Cursor recupererTiersBySecteur(String idn2, String type) {
        return query(TIERS_INFO + TIERS_OF_SECTEUR + " ORDER BY T.TIRID", type, idn2);
    }

    public Cursor recupererTiersBySecteurAndByOrdreAlphabetique(String idn2, String type) {
        return query(TIERS_INFO + TIERS_OF_SECTEUR + " ORDER BY T.TIRSOCIETE COLLATE NOCASE", type, idn2);
    }

    /** The creation days of the tiers of this type, one row per known day (DATECREATE = "dd-MM-yyyy"). */
    public Cursor getDateCreate(String type) {
        return query("SELECT MIN(T._id) AS _id, " + DAY + " AS DATECREATE FROM TIERS T WHERE T.TIRTYPE = ?"
                + " AND T.DATECREATE IS NOT NULL GROUP BY " + DAY + DAY_ORDER, type);
    }

    public Cursor getDateCreateBySecteur(String type, String idn2) {
        return query("SELECT MIN(T._id) AS _id, " + DAY + " AS DATECREATE FROM TIERS T LEFT JOIN ADRESSE A ON A.ADRID = T.ADRFID"
                + TIERS_OF_SECTEUR + " AND T.DATECREATE IS NOT NULL GROUP BY " + DAY + DAY_ORDER, type, idn2);
    }

    public Cursor getTiersByDateCreate(String day, String type) {
        return query(TIERS_INFO + " WHERE " + DAY + " = substr(?, 1, 10) AND T.TIRTYPE = ? ORDER BY T.TIRID", day, type);
    }

    public Cursor getTiersByDateCreateBySecteur(String day, String type, String idn2) {
        return query(TIERS_INFO + TIERS_OF_SECTEUR + " AND " + DAY + " = substr(?, 1, 10) ORDER BY T.TIRID", type, idn2, day);
    }

    public Cursor recupererInfoTiers(int tirid) {
        return query(TIERS_INFO + " WHERE T.TIRID = ?", tirid);
    }

    /** The clients: TIRID at 1, TIRSOCIETE at 3 and TIRCODE at 4 (RechercheClients reads them so), and the card columns. */
    public Cursor recupererClients() {
        return query("SELECT T._id, T.TIRID, T.TIRTYPE, T.TIRSOCIETE, T.TIRCODE, T.FLAG, T.TIRISVISITE, T.TIRPATENTE,"
                + " T.TIRIDENTIFIANT, T.CONTACTID, T.ADRFID," + TIERS_ADR
                + " FROM TIERS T LEFT JOIN ADRESSE A ON A.ADRID = T.ADRFID WHERE T.TIRTYPE = 'C' ORDER BY T.TIRSOCIETE COLLATE NOCASE");
    }

    /** Every tiers code, at 1. */
    public Cursor recupererTousCodeTiers() {
        return query("SELECT _id, TIRCODE FROM TIERS ORDER BY TIRID");
    }

    public int getMaxTirIdTiers() {
        return intOf("SELECT IFNULL(MAX(TIRID), 0) FROM TIERS");
    }

    public int getMaxContactIdTiers() {
        return intOf("SELECT IFNULL(MAX(CONTACTID), 0) FROM CONTACT");
    }

    public int getMaxAdrlivIdTiers() {
        return intOf("SELECT IFNULL(MAX(ADRID), 0) FROM ADRESSE");
    }

    public int getMaxVisitID() {
        return intOf("SELECT IFNULL(MAX(VSTID), 0) FROM VISITE");
    }

    public int getMaxVisitOrdre() {
        return intOf("SELECT IFNULL(MAX(VSTORDREP), 0) FROM VISITE");
    }

    private int intOf(String sql, Object... args) {
        Cursor c = query(sql, args);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private double doubleOf(String sql, Object... args) {
        Cursor c = query(sql, args);
        try {
            return c.moveToFirst() ? c.getDouble(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * What the client owes, advances not taken off: the balance the office sent (TIRSOLDER) plus what is
     * unpaid on the due dates (ECHEANCE) of the delivery notes and invoices made here since; quotes and
     * orders owe nothing. A payment at delivery (Document_VenteEdit, whose REGECH row has DOCDATE "N")
     * moves its document's rest into TIRSOLDER, so that document's due date counts from the amount paid
     * at delivery instead of its own: only what was paid on it since comes off.
     */
    public double recupererTotSoldeTiers(int tirid) {
        return doubleOf("SELECT IFNULL((SELECT SUM(TIRSOLDER) FROM TIERS WHERE TIRID = ?), 0)"
                + " + IFNULL((SELECT SUM(IFNULL((SELECT SUM(R.REGMONTANT) FROM REGECH G JOIN REGLEMENT R ON R.REGID = G.REGID"
                + " WHERE G.ECHID = E.ECHID AND G.DOCDATE = ?), IFNULL(E.ECHMONTANT, 0)) - IFNULL(E.ECHMNTREGLE, 0))"
                + " FROM ECHEANCE E JOIN ENT D ON D.DOCID = E.DOCID WHERE D.ENTITYID = ? AND D.TYPDOCID IN (?, ?)), 0)",
                tirid, "N", tirid, io.SelveNor.Mobile.Setting.Setting.BONLIVRAISON, io.SelveNor.Mobile.Setting.Setting.FACTURE);
    }

    /**
     * Advance payments: the part of the client's payments (REGLEMENT) not set against a due date, i.e.
     * not in their REGECH rows (a payment from the document's detail has REGECH rows but no
     * REGMONTANTIMPUTE).
     */
    public double getAvanceReglement(int tirid) {
        return doubleOf("SELECT IFNULL(SUM(IFNULL(R.REGMONTANT, 0) - IFNULL((SELECT SUM(G.REGECHMNTREGLE) FROM REGECH G"
                + " WHERE G.REGID = R.REGID), 0)), 0) FROM REGLEMENT R WHERE R.TIRID = ?", tirid);
    }

    /** What the payments recorded against a document (its REGECH rows) brought in, each payment once. */
    public double getMontantReglementsDocument(int docid) {
        return doubleOf("SELECT IFNULL(SUM(REGMONTANT), 0) FROM REGLEMENT WHERE REGID IN (SELECT REGID FROM REGECH WHERE DOCID = ?)", docid);
    }

    /** The total of the client's due dates not fully paid. */
    public double getSommeMontantNonRegler(int tirid) {
        return doubleOf("SELECT IFNULL(SUM(E.ECHMONTANT), 0) FROM ECHEANCE E JOIN ENT D ON D.DOCID = E.DOCID"
                + " WHERE D.ENTITYID = ? AND IFNULL(E.ECHISREGLE, '0') <> '1'", tirid);
    }

    /** What is already paid on those due dates. */
    public double getSommeMontantRegler(int tirid) {
        return doubleOf("SELECT IFNULL(SUM(IFNULL(E.ECHMNTREGLE, 0)), 0) FROM ECHEANCE E JOIN ENT D ON D.DOCID = E.DOCID"
                + " WHERE D.ENTITYID = ? AND IFNULL(E.ECHISREGLE, '0') <> '1'", tirid);
    }

    /** The client's documents with a due date not fully paid. */
    public Cursor recupererSoldeClientByTirID(int tirid) {
        return query("SELECT E._id, D.DOCID, D.DOCNUM, D.DATECREATE, E.ECHDATE, E.ECHMONTANT, E.ECHMNTREGLE, D.DOCMNTAREGLER"
                + " FROM ECHEANCE E JOIN ENT D ON D.DOCID = E.DOCID WHERE D.ENTITYID = ? AND IFNULL(E.ECHISREGLE, '0') <> '1'"
                + " ORDER BY E.ECHDATE", tirid);
    }

    public Cursor infoDossier() {
        return query("SELECT * FROM DOSSIER ORDER BY DOSID LIMIT 1");
    }

    public Cursor recupererDeviseByID(int devid) {
        return query("SELECT * FROM DEVISE WHERE DEVID = ?", devid);
    }

    public Cursor recupererListTVATByID(int tvatid) {
        return query("SELECT * FROM TVAT WHERE TVATID = ?", tvatid);
    }

    /** The parafiscal tax (TPFT) of an accounting category (TVATID). */
    public Cursor recupererListTPFT(int tvatid) {
        return query("SELECT * FROM TPFT WHERE TVATID = ? ORDER BY TPFTID", tvatid);
    }

    public Cursor recupererCATTIERSByID(int id) {
        return query("SELECT * FROM CATTIERS WHERE TIRCATTIERSID = ?", id);
    }

    public Cursor recupererContactTypeByID(int id) {
        return query("SELECT * FROM CONTACTTYPES WHERE COTYPEID = ?", id);
    }

    /** The truck (CAMION): its depot (DEPID) is the one of new addresses. */
    public Cursor reccupererInfoCamion() {
        return query("SELECT * FROM CAMION ORDER BY CAMID LIMIT 1");
    }

    /** A contact, CONTACT columns in table order (CONTACTID at 2). */
    public Cursor recupererInfoContactsByContID(int contactid) {
        return query("SELECT * FROM CONTACT WHERE CONTACTID = ?", contactid);
    }

    /** The contacts of a tiers other than its principal one. */
    public Cursor recupererInfoTousContacts(int tirid, int principal) {
        return query("SELECT * FROM CONTACT WHERE ENTITYID = ? AND CONTACTID <> ? ORDER BY CONTACTID", tirid, principal);
    }

    /** The billing address of a tiers (principal, invoicing flags as given). */
    public Cursor recupererAdresseFacturation(int tirid, String principal, String facturation) {
        return query("SELECT * FROM ADRESSE WHERE ENTITYID = ? AND ADRISPRINCIPAL = ? AND ADRISFACTURATION = ? ORDER BY ADRID",
                tirid, principal, facturation);
    }

    /** The delivery addresses of a tiers, the principal one (as flagged) first. */
    public Cursor recupererAdresseLivraison(int tirid, String principal, String livraison) {
        return query("SELECT * FROM ADRESSE WHERE ENTITYID = ? AND ADRISLIVRAISON = ? ORDER BY ADRISPRINCIPAL = ? DESC, ADRID",
                tirid, livraison, principal);
    }

    /** Every delivery address of a tiers. */
    public Cursor recupererToutAdresseLivraisonTiers(int tirid) {
        return query("SELECT * FROM ADRESSE WHERE ENTITYID = ? AND ADRISLIVRAISON = '1' ORDER BY ADRID", tirid);
    }

    public Cursor getInfoAdresse(String adrid) {
        return query("SELECT * FROM ADRESSE WHERE ADRID = ?", adrid);
    }

    public void supprimerAdressebyAdrref(int adrid) {
        db.delete("ADRESSE", "ADRID = ?", new String[]{String.valueOf(adrid)});
    }

    public void supprimerContactByContactId(int contactid) {
        db.delete("CONTACT", "CONTACTID = ?", new String[]{String.valueOf(contactid)});
    }

    /** A new tiers (client or prospect): the TIERS columns in table order, but TRFID..TRFINTITULE before TVATID..TPFTCODE. */
    public void insererUnClient(int FLAG, int TIRID, String TIRCODE, String TIRTYPE, String DOSID, String TIRSOCIETE, String TIRABREGE, String TIRISINTERNE, String CPTCODE, String COLID, String ADRFID, String ADRLID, String CONTACTID, String TIRISVISITE, String LASTVISITE, String TIRIDENTIFIANT, String TIRRATE, String TIRPATENTE, String TIRCATID, String TIRCATTIERSID, String TIRACTIVITE, String DEVCODE, String DEVID, String DEVSYMBOLE, String RGMID, String RGMCODE, String RGMINTITULE, String TRFID, String TRFCODE, String TRFINTITULE, String TVATID, String TVATCODE, String TPFTID, String TPFTCODE, String TIRTAUXESCOMPTE, String TIRISASSUJETTITVA, String TIRISASSUJETTITPF, String TIRTAUXREMISE, String TIRPUREMISE, String TIRENCOURS, String TIRNBFACT, String TIRISCREDIT, String TIRSOLDER, String TIRSOLDEINI, String TIRISFACTURE, String TIRNOTE, String STATENUMID1, String STATENUMID2, String STATENUMID3, String STATENUMID4, String STATENUMID5, String STATENUMID6, String TIRSITEINTERNE, String TIRAGREMENT, String TIRDATEAGREMENT, String TIRRISQUE, String TIRPAYEUR, String TIRFACTURE, String USERUPDATE, String USERCREATE, String DATECREATE, String DATEUPDATE) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("FLAG", FLAG);
        v.put("TIRID", TIRID);
        v.put("TIRCODE", TIRCODE);
        v.put("TIRTYPE", TIRTYPE);
        v.put("DOSID", DOSID);
        v.put("TIRSOCIETE", TIRSOCIETE);
        v.put("TIRABREGE", TIRABREGE);
        v.put("TIRISINTERNE", TIRISINTERNE);
        v.put("CPTCODE", CPTCODE);
        v.put("COLID", COLID);
        v.put("ADRFID", ADRFID);
        v.put("ADRLID", ADRLID);
        v.put("CONTACTID", CONTACTID);
        v.put("TIRISVISITE", TIRISVISITE);
        v.put("LASTVISITE", LASTVISITE);
        v.put("TIRIDENTIFIANT", TIRIDENTIFIANT);
        v.put("TIRRATE", TIRRATE);
        v.put("TIRPATENTE", TIRPATENTE);
        v.put("TIRCATID", TIRCATID);
        v.put("TIRCATTIERSID", TIRCATTIERSID);
        v.put("TIRACTIVITE", TIRACTIVITE);
        v.put("DEVCODE", DEVCODE);
        v.put("DEVID", DEVID);
        v.put("DEVSYMBOLE", DEVSYMBOLE);
        v.put("RGMID", RGMID);
        v.put("RGMCODE", RGMCODE);
        v.put("RGMINTITULE", RGMINTITULE);
        v.put("TRFID", TRFID);
        v.put("TRFCODE", TRFCODE);
        v.put("TRFINTITULE", TRFINTITULE);
        v.put("TVATID", TVATID);
        v.put("TVATCODE", TVATCODE);
        v.put("TPFTID", TPFTID);
        v.put("TPFTCODE", TPFTCODE);
        v.put("TIRTAUXESCOMPTE", TIRTAUXESCOMPTE);
        v.put("TIRISASSUJETTITVA", TIRISASSUJETTITVA);
        v.put("TIRISASSUJETTITPF", TIRISASSUJETTITPF);
        v.put("TIRTAUXREMISE", TIRTAUXREMISE);
        v.put("TIRPUREMISE", TIRPUREMISE);
        v.put("TIRENCOURS", TIRENCOURS);
        v.put("TIRNBFACT", TIRNBFACT);
        v.put("TIRISCREDIT", TIRISCREDIT);
        v.put("TIRSOLDER", TIRSOLDER);
        v.put("TIRSOLDEINI", TIRSOLDEINI);
        v.put("TIRISFACTURE", TIRISFACTURE);
        v.put("TIRNOTE", TIRNOTE);
        v.put("STATENUMID1", STATENUMID1);
        v.put("STATENUMID2", STATENUMID2);
        v.put("STATENUMID3", STATENUMID3);
        v.put("STATENUMID4", STATENUMID4);
        v.put("STATENUMID5", STATENUMID5);
        v.put("STATENUMID6", STATENUMID6);
        v.put("TIRSITEINTERNE", TIRSITEINTERNE);
        v.put("TIRAGREMENT", TIRAGREMENT);
        v.put("TIRDATEAGREMENT", TIRDATEAGREMENT);
        v.put("TIRRISQUE", TIRRISQUE);
        v.put("TIRPAYEUR", TIRPAYEUR);
        v.put("TIRFACTURE", TIRFACTURE);
        v.put("USERUPDATE", USERUPDATE);
        v.put("USERCREATE", USERCREATE);
        v.put("DATECREATE", DATECREATE);
        v.put("DATEUPDATE", DATEUPDATE);
        db.insertOrThrow("TIERS", null, v);
    }

    /** A new contact: the CONTACT columns in table order, without TIRCODE. */
    public void insertcontactTiers(int FLAG, int CONTACTID, String CONTACTCODE, String ENTITYID, String ENTITYTYPE, String CONTACTSOCIETE, String COTYPEID, String CONTACTNOM, String CONTACTPRENOM, String CONTACTFONCTION, String CONTACTTEL, String CONTACTFAX, String CONTACTTELEX, String CONTACTPORTABLE, String CONTACTMAIL, String CONTACTWEB, String CONTACTNOTE, String USERUPDATE, String USERCREATE, String DATECREATE, String DATEUPDATE) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("FLAG", FLAG);
        v.put("CONTACTID", CONTACTID);
        v.put("CONTACTCODE", CONTACTCODE);
        v.put("ENTITYID", ENTITYID);
        v.put("ENTITYTYPE", ENTITYTYPE);
        v.put("CONTACTSOCIETE", CONTACTSOCIETE);
        v.put("COTYPEID", COTYPEID);
        v.put("CONTACTNOM", CONTACTNOM);
        v.put("CONTACTPRENOM", CONTACTPRENOM);
        v.put("CONTACTFONCTION", CONTACTFONCTION);
        v.put("CONTACTTEL", CONTACTTEL);
        v.put("CONTACTFAX", CONTACTFAX);
        v.put("CONTACTTELEX", CONTACTTELEX);
        v.put("CONTACTPORTABLE", CONTACTPORTABLE);
        v.put("CONTACTMAIL", CONTACTMAIL);
        v.put("CONTACTWEB", CONTACTWEB);
        v.put("CONTACTNOTE", CONTACTNOTE);
        v.put("USERUPDATE", USERUPDATE);
        v.put("USERCREATE", USERCREATE);
        v.put("DATECREATE", DATECREATE);
        v.put("DATEUPDATE", DATEUPDATE);
        db.insertOrThrow("CONTACT", null, v);
    }

    /** A new address: the ADRESSE columns in table order, without TIRCODE, TIRSOCIETE and ADRNOTE. */
    public void insertAdrLivTiers(int FLAG, int ADRID, String ADRCODE, String ENTITYID, String ENTITYTYPE, String ADR1, String ADR2, String ADR3, String ADRCODEPOSTAL, String ADRVILLE, String ADRPAYS, String ADRTEL, String ADRFAX, String ADRPORTABLE, String ADRMAIL, String ALTITUDE, String LONGITUDE, String ADRISPRINCIPAL, String ADRISFACTURATION, String ADRISLIVRAISON, String ADRIDLOCN1, String ADRIDLOCN2, String ADRIDLOCN3, String ADRIDLOCN4, String TIRISDIMANCHE, String TIRISLUNDI, String TIRISMARDI, String TIRISMERCREDI, String TIRISJEUDI, String TIRISVENDREDI, String TIRISSAMEDI, String DEPIDREC, String DEPIDEXP, String USERUPDATE, String USERCREATE, String DATECREATE, String DATEUPDATE) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("FLAG", FLAG);
        v.put("ADRID", ADRID);
        v.put("ADRCODE", ADRCODE);
        v.put("ENTITYID", ENTITYID);
        v.put("ENTITYTYPE", ENTITYTYPE);
        v.put("ADR1", ADR1);
        v.put("ADR2", ADR2);
        v.put("ADR3", ADR3);
        v.put("ADRCODEPOSTAL", ADRCODEPOSTAL);
        v.put("ADRVILLE", ADRVILLE);
        v.put("ADRPAYS", ADRPAYS);
        v.put("ADRTEL", ADRTEL);
        v.put("ADRFAX", ADRFAX);
        v.put("ADRPORTABLE", ADRPORTABLE);
        v.put("ADRMAIL", ADRMAIL);
        v.put("ALTITUDE", ALTITUDE);
        v.put("LONGITUDE", LONGITUDE);
        v.put("ADRISPRINCIPAL", ADRISPRINCIPAL);
        v.put("ADRISFACTURATION", ADRISFACTURATION);
        v.put("ADRISLIVRAISON", ADRISLIVRAISON);
        v.put("ADRIDLOCN1", ADRIDLOCN1);
        v.put("ADRIDLOCN2", ADRIDLOCN2);
        v.put("ADRIDLOCN3", ADRIDLOCN3);
        v.put("ADRIDLOCN4", ADRIDLOCN4);
        v.put("TIRISDIMANCHE", TIRISDIMANCHE);
        v.put("TIRISLUNDI", TIRISLUNDI);
        v.put("TIRISMARDI", TIRISMARDI);
        v.put("TIRISMERCREDI", TIRISMERCREDI);
        v.put("TIRISJEUDI", TIRISJEUDI);
        v.put("TIRISVENDREDI", TIRISVENDREDI);
        v.put("TIRISSAMEDI", TIRISSAMEDI);
        v.put("DEPIDREC", DEPIDREC);
        v.put("DEPIDEXP", DEPIDEXP);
        v.put("USERUPDATE", USERUPDATE);
        v.put("USERCREATE", USERCREATE);
        v.put("DATECREATE", DATECREATE);
        v.put("DATEUPDATE", DATEUPDATE);
        db.insertOrThrow("ADRESSE", null, v);
    }

    /** A planned visit: VSTSTATUT "0" is not yet done; VSTTYPEP, VSTJOURP and the LOCN levels are left empty. */
    public void insertNewVisite(int FLAG, int VSTID, String VSTCODE, String TRNID, String TTRNID, int ENTITYID, String ENTITYTYPE, String ADRLID, String ADRFID, String VSTTIRLALTITUDE, String VSTTIRLONGITUDE, int VSTORDREP, String VSTORDRE, String VSTDATEP, String VSTDATE, String VSTSTATUT, String USERUPDATE, String USERCREATE, String DATECREATE, String DATEUPDATE, String VSTNOTE, String DOSID) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("FLAG", FLAG);
        v.put("VSTID", VSTID);
        v.put("VSTCODE", VSTCODE);
        v.put("TRNID", TRNID);
        v.put("TTRNID", TTRNID);
        v.put("ENTITYID", ENTITYID);
        v.put("ENTITYTYPE", ENTITYTYPE);
        v.put("ADRLID", ADRLID);
        v.put("ADRFID", ADRFID);
        v.put("VSTTIRLALTITUDE", VSTTIRLALTITUDE);
        v.put("VSTTIRLONGITUDE", VSTTIRLONGITUDE);
        v.put("VSTORDREP", VSTORDREP);
        v.put("VSTORDRE", VSTORDRE);
        v.put("VSTDATEP", VSTDATEP);
        v.put("VSTDATE", VSTDATE);
        v.put("VSTSTATUT", VSTSTATUT);
        v.put("USERUPDATE", USERUPDATE);
        v.put("USERCREATE", USERCREATE);
        v.put("DATECREATE", DATECREATE);
        v.put("DATEUPDATE", DATEUPDATE);
        v.put("VSTNOTE", VSTNOTE);
        v.put("DOSID", DOSID);
        db.insertOrThrow("VISITE", null, v);
    }

    /** The general part of a tiers edited on the card; TIRISVISITE and LASTVISITE as in insererUnClient. */
    public void updateEditClient(int FLAG, String TIRID, String TIRSOCIETE, String TIRABREGE, String TIRCATTIERSID,
                                 String TIRIDENTIFIANT, String TIRPATENTE, String TIRISFACTURE, String TIRISVISITE,
                                 String LASTVISITE, String TIRNOTE, String USERUPDATE, String DATEUPDATE) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("FLAG", FLAG);
        v.put("TIRSOCIETE", TIRSOCIETE);
        v.put("TIRABREGE", TIRABREGE);
        v.put("TIRCATTIERSID", TIRCATTIERSID);
        v.put("TIRIDENTIFIANT", TIRIDENTIFIANT);
        v.put("TIRPATENTE", TIRPATENTE);
        v.put("TIRISFACTURE", TIRISFACTURE);
        v.put("TIRISVISITE", TIRISVISITE);
        v.put("LASTVISITE", LASTVISITE);
        v.put("TIRNOTE", TIRNOTE);
        v.put("USERUPDATE", USERUPDATE);
        v.put("DATEUPDATE", DATEUPDATE);
        db.update("TIERS", v, "TIRID = ?", new String[]{TIRID});
    }

    /** The company name on every contact of a tiers. */
    public void updateContactSociete(int tirid, String FLAG, String CONTACTSOCIETE) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("FLAG", FLAG);
        v.put("CONTACTSOCIETE", CONTACTSOCIETE);
        db.update("CONTACT", v, "ENTITYID = ?", new String[]{String.valueOf(tirid)});
    }

    /** The mobile and mail of an address (the billing one, from the card), with its second and third lines. */
    public void updateInfogeneraleAdrLivTiers(int FLAG, int adrid, String ADR2, String ADR3, String ADRPORTABLE,
                                              String ADRMAIL, String USERUPDATE, String DATEUPDATE) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("FLAG", FLAG);
        v.put("ADR2", ADR2);
        v.put("ADR3", ADR3);
        v.put("ADRPORTABLE", ADRPORTABLE);
        v.put("ADRMAIL", ADRMAIL);
        v.put("USERUPDATE", USERUPDATE);
        v.put("DATEUPDATE", DATEUPDATE);
        db.update("ADRESSE", v, "ADRID = ?", new String[]{String.valueOf(adrid)});
    }

    public void updateAdrLivTiers(int FLAG, int adrid, String ADR1, String ADR2, String ADR3, String ADRCODEPOSTAL,
                                  String ADRVILLE, String ADRPAYS, String ALTITUDE, String LONGITUDE, String ADRIDLOCN1,
                                  String ADRIDLOCN2, String ADRIDLOCN3, String ADRIDLOCN4, String TIRISDIMANCHE,
                                  String TIRISLUNDI, String TIRISMARDI, String TIRISMERCREDI, String TIRISJEUDI,
                                  String TIRISVENDREDI, String TIRISSAMEDI, String USERUPDATE, String DATEUPDATE) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("FLAG", FLAG);
        v.put("ADR1", ADR1);
        v.put("ADR2", ADR2);
        v.put("ADR3", ADR3);
        v.put("ADRCODEPOSTAL", ADRCODEPOSTAL);
        v.put("ADRVILLE", ADRVILLE);
        v.put("ADRPAYS", ADRPAYS);
        v.put("ALTITUDE", ALTITUDE);
        v.put("LONGITUDE", LONGITUDE);
        v.put("ADRIDLOCN1", ADRIDLOCN1);
        v.put("ADRIDLOCN2", ADRIDLOCN2);
        v.put("ADRIDLOCN3", ADRIDLOCN3);
        v.put("ADRIDLOCN4", ADRIDLOCN4);
        v.put("TIRISDIMANCHE", TIRISDIMANCHE);
        v.put("TIRISLUNDI", TIRISLUNDI);
        v.put("TIRISMARDI", TIRISMARDI);
        v.put("TIRISMERCREDI", TIRISMERCREDI);
        v.put("TIRISJEUDI", TIRISJEUDI);
        v.put("TIRISVENDREDI", TIRISVENDREDI);
        v.put("TIRISSAMEDI", TIRISSAMEDI);
        v.put("USERUPDATE", USERUPDATE);
        v.put("DATEUPDATE", DATEUPDATE);
        db.update("ADRESSE", v, "ADRID = ?", new String[]{String.valueOf(adrid)});
    }

    public void updateContactPartenaires(int contactid, String FLAG, String CONTACTNOM, String CONTACTPRENOM,
                                         String CONTACTFONCTION, String CONTACTFAX, String CONTACTTEL,
                                         String CONTACTPORTABLE, String CONTACTMAIL, String USERUPDATE, String DATEUPDATE) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("FLAG", FLAG);
        v.put("CONTACTNOM", CONTACTNOM);
        v.put("CONTACTPRENOM", CONTACTPRENOM);
        v.put("CONTACTFONCTION", CONTACTFONCTION);
        v.put("CONTACTFAX", CONTACTFAX);
        v.put("CONTACTTEL", CONTACTTEL);
        v.put("CONTACTPORTABLE", CONTACTPORTABLE);
        v.put("CONTACTMAIL", CONTACTMAIL);
        v.put("USERUPDATE", USERUPDATE);
        v.put("DATEUPDATE", DATEUPDATE);
        db.update("CONTACT", v, "CONTACTID = ?", new String[]{String.valueOf(contactid)});
    }

    // ---- Prospects ----

    /** Deletes the tiers row of this TIRID. */
    public int TruncateTiersByID(int tirid) {
        return db.delete("TIERS", "TIRID = ?", new String[]{String.valueOf(tirid)});
    }

    /** Deletes the addresses of the tiers (ENTITYTYPE 2) of this id. */
    public int TruncateAdressesByID(int tirid) {
        return db.delete("ADRESSE", "ENTITYID = ? AND ENTITYTYPE = '2'", new String[]{String.valueOf(tirid)});
    }

    /** Deletes the contacts of the tiers (ENTITYTYPE 2) of this id. */
    public int TruncateContactByID(int tirid) {
        return db.delete("CONTACT", "ENTITYID = ? AND ENTITYTYPE = 2", new String[]{String.valueOf(tirid)});
    }

    // ---- Articles, families, stock and search ----

    /**
     * One article by ARTID, read by position in the sales code: ARTID at 2, barcode at 8, stock
     * mode (ARTSUIVISTOCK, 5 = by lot) at 11, designation at 12, sale price at 13, price-is-TTC
     * flag at 14, VAT rate at 19, colisage at 20; its stock summed over ARTSTOCK as ASTQTESTO.
     */
    public Cursor recupererInfoArticles(int artid) {
        return query("SELECT a._id, a.FLAG, a.ARTID, a.ARTCODE, a.AFMID, a.AFMCODE, a.AFMINTITULE, a.AFMORDRE,"
                + " a.ARTCODEBARRE, a.ARTUNCODE, a.ARUNLIBELLE, a.ARTSUIVISTOCK, a.ARTDESIGNATION, a.ARTPRIXVEN,"
                + " a.ARTPVISTTC, a.ARTISSTOCK, a.ARTISSOUMISREM, a.ARTSEUILVENTE, a.ARTQTEVENTEMINI, a.TVATAUX,"
                + " a.ARTCOLISAGE, a.ARTDESIGNATIONMOBILE, a.TVAID, a.TVACODE, a.ARTPHOTO, a.AFMPHOTOS,"
                + " (SELECT IFNULL(SUM(s.ASTQTESTO), 0) FROM ARTSTOCK s WHERE s.ARTID = a.ARTID) AS ASTQTESTO"
                + " FROM ARTICLES a WHERE a.ARTID = ?", artid);
    }

    /**
     * Every article: ARTID at 2 (the search sends it as code_article), designation at 3; then the
     * catalogue's price, discount flag, photo and stock summed over ARTSTOCK (ASTQTESTO).
     */
    public Cursor recupererTousArticle() {
        return query("SELECT a._id, a.ARTCODE, a.ARTID, a.ARTDESIGNATION, a.AFMINTITULE, a.ARTPRIXVEN,"
                + " a.ARTISSOUMISREM, a.ARTPHOTO,"
                + " (SELECT IFNULL(SUM(s.ASTQTESTO), 0) FROM ARTSTOCK s WHERE s.ARTID = a.ARTID) AS ASTQTESTO"
                + " FROM ARTICLES a ORDER BY a.ARTDESIGNATION");
    }

    /** The articles of one family, matched on its trimmed label. */
    public Cursor recupererArticleBySsFamille(String famille) {
        return query("SELECT _id, ARTID, ARTCODE, ARTDESIGNATION FROM ARTICLES WHERE TRIM(AFMINTITULE) = TRIM(?)"
                + " ORDER BY ARTDESIGNATION", famille);
    }

    /** The families held on the ARTICLES rows, one row each, in their order. */
    public Cursor recupererSsFamille() {
        return query(FAMILLES + " GROUP BY TRIM(AFMINTITULE) ORDER BY MIN(AFMORDRE), 3");
    }

    /**
     * The families whose label contains the text, which the callers lowercase after replacing '
     * by "; the label is read the same way.
     */
    public Cursor recupererSsFamilleSearsh(String texte) {
        return query(FAMILLES + " AND REPLACE(LOWER(AFMINTITULE), '''', '\"') LIKE '%' || ? || '%'"
                + " GROUP BY TRIM(AFMINTITULE) ORDER BY MIN(AFMORDRE), 3", texte);
    }

    private static final String FAMILLES = "SELECT MIN(_id) AS _id, AFMID, TRIM(AFMINTITULE) AS AFMINTITULE, AFMCODE,"
            + " MIN(AFMORDRE) AS AFMORDRE FROM ARTICLES WHERE TRIM(IFNULL(AFMINTITULE, '')) <> ''";

    /** Stock per article (its ARTSTOCK rows summed), for AdapterStockView. */
    public Cursor TousrecupererStock() {
        return query(STOCK + " GROUP BY a.ARTID ORDER BY a.ARTDESIGNATION");
    }

    /** Stock per article of one family, matched on its trimmed label. */
    public Cursor recupererStockParFamille(String famille) {
        return query(STOCK + " WHERE TRIM(a.AFMINTITULE) = TRIM(?) GROUP BY a.ARTID ORDER BY a.ARTDESIGNATION", famille);
    }

    /** Stock per article whose designation or code contains the (lowercased) text. */
    public Cursor recupererSearshStock(String texte) {
        return query(STOCK + " WHERE LOWER(a.ARTDESIGNATION) LIKE '%' || ? || '%' OR LOWER(a.ARTCODE) LIKE '%' || ? || '%'"
                + " GROUP BY a.ARTID ORDER BY a.ARTDESIGNATION", texte, texte);
    }

    private static final String STOCK = "SELECT MIN(a._id) AS _id, a.ARTID, a.ARTCODE, a.ARTDESIGNATION,"
            + " IFNULL(a.ARTPHOTO, X'') AS ARTPHOTO, IFNULL(a.ARTPRIXVEN, 0) AS ARTPRIXVEN,"
            + " IFNULL(SUM(s.ASTQTESTO), 0) AS ASTQTESTO, a.AFMINTITULE"
            + " FROM ARTICLES a JOIN ARTSTOCK s ON s.ARTID = a.ARTID";

    // ---- Sales documents, creating one ----

    /** Placeholders "?,?,?" for an IN list; an empty list gives "NULL", which matches nothing. */
    private static String placeholders(java.util.List<Integer> ids) {
        if (ids == null || ids.isEmpty()) return "NULL";
        StringBuilder s = new StringBuilder("?");
        for (int i = 1; i < ids.size(); i++) s.append(",?");
        return s.toString();
    }

    /** The bind values in order, a list giving each of its items. */
    private static Object[] flat(Object... parts) {
        java.util.List<Object> all = new java.util.ArrayList<Object>();
        for (Object p : parts) {
            if (p instanceof java.util.List) all.addAll((java.util.List<?>) p);
            else all.add(p);
        }
        return all.toArray();
    }

    // The clients of the route (List_Tiers_Vente). A tiers is on the route when VISITE has a row for
    // it; its sector is the visit's LOCN2. tirtype is TIERS.TIRTYPE ("C" for clients).

    /** The visits of one day (dd/MM/yyyy): the tiers id at 1, VSTID by name. */
    public Cursor ListIDTiersVisites(String date) {
        return query("SELECT _id, ENTITYID, VSTID FROM VISITE WHERE " + VISIT_DAY + " = ?"
                + " ORDER BY VSTORDREP, VSTID", date);
    }

    // TIRISVISITE here is the visits' state: "0" while one is not done (VSTSTATUT "1"), else "1";
    // VSTID is the first visit not done, else the last one.
    private static final String TIERS_VISITE = "SELECT MIN(T._id) AS _id, T.TIRID, T.TIRCODE, T.TIRSOCIETE, A.ADR1,"
            + " A.ADRPORTABLE AS TIRPORTABLE, T.TIRPATENTE, T.TIRIDENTIFIANT,"
            + " CASE WHEN SUM(IFNULL(V.VSTSTATUT, '0') <> '1') > 0 THEN '0' ELSE '1' END AS TIRISVISITE,"
            + " IFNULL(MIN(CASE WHEN IFNULL(V.VSTSTATUT, '0') <> '1' THEN V.VSTID END), MAX(V.VSTID)) AS VSTID"
            + " FROM TIERS T JOIN VISITE V ON V.ENTITYID = T.TIRID"
            + " LEFT JOIN ADRESSE A ON A.ADRID = IFNULL(T.ADRLID, T.ADRFID) WHERE T.TIRTYPE = ?";

    private static final String SECTEURS_VISITE = "SELECT MIN(L._id) AS _id, L.IDN2, L.LIBELLEN2 FROM VISITE V"
            + " JOIN TIERS T ON T.TIRID = V.ENTITYID JOIN LOCN2 L ON L.IDN2 = V.LOCN2 WHERE T.TIRTYPE = ?";

    /** The sectors (IDN2, LIBELLEN2) holding visited tiers of the type, by name. */
    public Cursor getAllSecteurVisite(String tirtype) {
        return query(SECTEURS_VISITE + " GROUP BY L.IDN2 ORDER BY L.LIBELLEN2, L.IDN2", tirtype);
    }

    /** The sectors of the given tiers' visits, in the same order. */
    public Cursor getSecteurTiersVenteByVisite(java.util.List<Integer> tiers, String tirtype) {
        return query(SECTEURS_VISITE + " AND T.TIRID IN (" + placeholders(tiers) + ") GROUP BY L.IDN2 ORDER BY L.LIBELLEN2, L.IDN2",
                flat(tirtype, tiers));
    }

    public int getNbrClientVisite(String tirtype) {
        return intOf("SELECT COUNT(DISTINCT T.TIRID) FROM TIERS T JOIN VISITE V ON V.ENTITYID = T.TIRID WHERE T.TIRTYPE = ?", tirtype);
    }

    public int getNbrClientBySecteurByVisite(String tirtype, String idn2) {
        return intOf("SELECT COUNT(DISTINCT T.TIRID) FROM TIERS T JOIN VISITE V ON V.ENTITYID = T.TIRID"
                + " WHERE T.TIRTYPE = ? AND V.LOCN2 = ?", tirtype, idn2);
    }

    public int getNbrClientByVisite(java.util.List<Integer> tiers, String tirtype) {
        return intOf("SELECT COUNT(DISTINCT TIRID) FROM TIERS WHERE TIRTYPE = ? AND TIRID IN (" + placeholders(tiers) + ")",
                flat(tirtype, tiers));
    }

    public int getNbrClientBySecteurVisite(java.util.List<Integer> tiers, String tirtype, String idn2) {
        return intOf("SELECT COUNT(DISTINCT T.TIRID) FROM TIERS T JOIN VISITE V ON V.ENTITYID = T.TIRID"
                + " WHERE T.TIRTYPE = ? AND V.LOCN2 = ? AND T.TIRID IN (" + placeholders(tiers) + ")", flat(tirtype, idn2, tiers));
    }

    /** Tiers with visits: TIRID, TIRCODE, TIRSOCIETE, ADR1, TIRPORTABLE (the address's mobile), TIRPATENTE,
     *  TIRIDENTIFIANT, TIRISVISITE and VSTID, by name. */
    public Cursor getTousTiersVisite(String tirtype) {
        return query(TIERS_VISITE + " GROUP BY T.TIRID ORDER BY T.TIRSOCIETE", tirtype);
    }

    public Cursor getTousTiersVisiteByDay(java.util.List<Integer> tiers, String tirtype) {
        return query(TIERS_VISITE + " AND T.TIRID IN (" + placeholders(tiers) + ") GROUP BY T.TIRID ORDER BY T.TIRSOCIETE",
                flat(tirtype, tiers));
    }

    public Cursor getTousTiersVisiteBySecteur(String idn2, String tirtype) {
        return query(TIERS_VISITE + " AND V.LOCN2 = ? GROUP BY T.TIRID ORDER BY T.TIRSOCIETE", tirtype, idn2);
    }

    public Cursor getTousTiersVisiteByDayBySecteur(java.util.List<Integer> tiers, String idn2, String tirtype) {
        return query(TIERS_VISITE + " AND V.LOCN2 = ? AND T.TIRID IN (" + placeholders(tiers) + ") GROUP BY T.TIRID ORDER BY T.TIRSOCIETE",
                flat(tirtype, idn2, tiers));
    }

    // Numbering, payment mode and the ids of the save (Traitement_Des_Documents).

    /** The NUMEROTATION row of a document type (TYPEDOCID): NUMRACINE, NUMCOMPTEUR, NUMCODE... by name. */
    public Cursor getInfoNumerotation(String typedocid) {
        return query("SELECT * FROM NUMEROTATION WHERE TYPEDOCID = ? ORDER BY NUMID", typedocid);
    }

    public void updateCompteurDevisVente(String typedocid, int compteur) {
        db.execSQL("UPDATE NUMEROTATION SET NUMCOMPTEUR = ? WHERE TYPEDOCID = ?", new Object[]{compteur, typedocid});
    }

    public Cursor ModeReglement(int rgmid) {
        return query("SELECT * FROM MODEREGLEMENT WHERE RGMID = ?", rgmid);
    }

    public int getMaxPcvIDEntete() {
        return intOf("SELECT IFNULL(MAX(DOCID), 0) FROM ENT");
    }

    public int getMaxPldCodeLigne() {
        return intOf("SELECT IFNULL(MAX(DLID), 0) FROM MOUV");
    }

    public int getMaxMvtlCodeLigne() {
        return intOf("SELECT IFNULL(MAX(VTLID), 0) FROM MVTL");
    }

    public int getMaxPevIdEcheance() {
        return intOf("SELECT IFNULL(MAX(ECHID), 0) FROM ECHEANCE");
    }

    public int getMaxASTIDArtStock() {
        return intOf("SELECT IFNULL(MAX(ASTID), 0) FROM ARTSTOCK");
    }

    public int getMaxASTIDArtStockMem() {
        return intOf("SELECT IFNULL(MAX(ASTID), 0) FROM MEMOIREARTSTOCK");
    }

    /** The highest stock key in use: ARTSTOCK.ASTIN or one already staged as TABLEMEMOIREMVTLFINAL.VTLNA. */
    public int getMaxASTINStock() {
        return intOf("SELECT MAX(IFNULL((SELECT MAX(ASTIN) FROM ARTSTOCK), 0), IFNULL((SELECT MAX(VTLNA) FROM TABLEMEMOIREMVTLFINAL), 0))");
    }

    /** The highest line number of a type's documents (MOUV.DLNUMLIGNE). */
    public int MaxDlNumDemandeChargement(String typedocid) {
        return intOf("SELECT IFNULL(MAX(DLNUMLIGNE), 0) FROM MOUV WHERE TYPDOCID = ?", typedocid);
    }

    public int MaxMVTLNumDemandeChargement(String typedocid) {
        return intOf("SELECT IFNULL(MAX(VTLNUM), 0) FROM MVTL WHERE TYPDOCID = ?", typedocid);
    }

    // The document being written: TABLEMEMOIREDOCVENTE (its lines) and its totals.

    /** Stages one line. The price as entered goes to DLPU, the price without tax to DLPUHTBRUT and
     *  DLPUHTNET (and, with the rate, to DLPUTTC), the net amount to DLMNTHTBRUT and DLMNTHTNET;
     *  DLREMFR has no column here. */
    public long insertArticleMemoireBLVente(String ARTID, String DLDESIGNATION, String ARTCODE, String DLTVATAUX,
                                            String DLTVATYPE, String DLQTE, String DLCOLISAGE, String TYPELIGNE,
                                            String DLUNCOLISAGE, double DLPU, int DLPUISTTC, double DLREMISEP,
                                            double DLREMISEPU, double DLPUREVIENT, double DLMARGE, double DLPUHTNET,
                                            double DLMNTREML, double DLMNTG, double DLMNTRETOUR, double DLESCOMPTE,
                                            double DLMNTESCOMPTE, double DLMNTTPF, double DLQTECOLISAGE, double DEPID,
                                            double DLMNTTTC, double DLMNTTVA, double DEPASID, double DLMNTHTNET,
                                            double DLREMFR, String NOLOT, int ASTIN) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("FLAG", 1);
        v.put("ARTID", ARTID);
        v.put("ARTCODE", ARTCODE);
        v.put("DLDESIGNATION", DLDESIGNATION);
        v.put("DLTVATAUX", DLTVATAUX);
        v.put("DLTVATYPE", DLTVATYPE);
        v.put("DLQTE", DLQTE);
        v.put("DLQTECOLISAGE", DLQTECOLISAGE);
        v.put("DLCOLISAGE", DLCOLISAGE);
        v.put("DLUNCOLISAGE", DLUNCOLISAGE);
        v.put("DLPU", DLPU);
        v.put("DLPUISTTC", DLPUISTTC);
        v.put("DLPUHTBRUT", DLPUHTNET);
        v.put("DLPUHTNET", DLPUHTNET);
        v.put("DLPUREVIENT", DLPUREVIENT);
        v.put("DLMARGE", DLMARGE);
        v.put("DLPUTTC", DLPUISTTC == 1 ? DLPU : DLPUHTNET * (1 + Double.valueOf(DLTVATAUX.replace(",", ".")) / 100));
        v.put("DLREMISEP", DLREMISEP);
        v.put("DLREMISEPU", DLREMISEPU);
        v.put("DLMNTHTBRUT", DLMNTHTNET);
        v.put("DLMNTREML", DLMNTREML);
        v.put("DLMNTG", DLMNTG);
        v.put("DLMNTRETOUR", DLMNTRETOUR);
        v.put("DLESCOMPTE", DLESCOMPTE);
        v.put("DLMNTESCOMPTE", DLMNTESCOMPTE);
        v.put("DLMNTHTNET", DLMNTHTNET);
        v.put("DLMNTTVA", DLMNTTVA);
        v.put("DLMNTTPF", DLMNTTPF);
        v.put("DLMNTTTC", DLMNTTTC);
        v.put("DEPID", DEPID);
        v.put("DEPASID", DEPASID);
        v.put("TYPELIGNE", TYPELIGNE);
        v.put("ASTIN", ASTIN);
        v.put("NOLOT", NOLOT);
        return db.insert("TABLEMEMOIREDOCVENTE", null, v);
    }

    /** The staged lines, in the order they were added. */
    public Cursor recupererArticleMemoireDevisVente() {
        return query("SELECT * FROM TABLEMEMOIREDOCVENTE ORDER BY _id");
    }

    private double sumLignes(String column) {
        return doubleOf("SELECT IFNULL(SUM(" + column + "), 0) FROM TABLEMEMOIREDOCVENTE");
    }

    public double getSumDLMNTHTBRUT() {
        return sumLignes("DLMNTHTBRUT");
    }

    public double getSumDLMNTREML() {
        return sumLignes("DLMNTREML");
    }

    public double getSumDLMNTG() {
        return sumLignes("DLMNTG");
    }

    public double getSumDLMNTRETOUR() {
        return sumLignes("DLMNTRETOUR");
    }

    public double getSumDLMNTESCOMPTE() {
        return sumLignes("DLMNTESCOMPTE");
    }

    public double getSumDLMNTHTNET() {
        return sumLignes("DLMNTHTNET");
    }

    public double getSumDLMNTTTC() {
        return sumLignes("DLMNTTTC");
    }

    public double getSumDLMNTTVA() {
        return sumLignes("DLMNTTVA");
    }

    public double getSumDLMNTTPF() {
        return sumLignes("DLMNTTPF");
    }

    public double getSumDOCCOLISAGE() {
        return sumLignes("DLQTECOLISAGE");
    }

    // Lots: MEMOIREARTSTOCK is the working copy of ARTSTOCK that the lot screens reserve from,
    // TABLEMEMOIREMVTL the lots picked for one line, TABLEMEMOIREMVTLFINAL the lots of the document.

    /** Fills MEMOIREARTSTOCK with a copy of ARTSTOCK (emptied first). */
    public void copierArtStockDansMemoire() {
        db.delete("MEMOIREARTSTOCK", null, null);
        String cols = "FLAG, ASTID, ARTID, ARTCODE, OPID, CODEOP, LIBELLE, DEPID, DEPCODE, DEPINTITULE, ASTNoLotSerie,"
                + " ASTPeremption, ASTFabrication, ASTLotEpuise, ASTIN, ASTNATURE, ASTQTESTO, ASTMONTSTO, ASTSTOCKCDE,"
                + " ASTSTOCKRSV, USERUPDATE, USERCREATE, DATECREATE, DATEUPDATE";
        db.execSQL("INSERT INTO MEMOIREARTSTOCK (" + cols + ") SELECT " + cols + " FROM ARTSTOCK");
    }

    private static final String LOTS = "SELECT _id, ARTID, ASTNoLotSerie, ASTPeremption, ASTFabrication, ASTIN, ASTQTESTO"
            + " FROM MEMOIREARTSTOCK WHERE ARTID = ? AND IFNULL(ASTQTESTO, 0) > 0 AND IFNULL(ASTLotEpuise, 0) <> 1"
            + " AND IFNULL(CODEOP, '') NOT IN ('Q', 'RD', 'RCA') ORDER BY ASTPeremption, ASTIN";

    /** The lots of an article left to sell: lot number at 2, ASTIN at 5, quantity at 6. */
    public Cursor recupererListLots(int artid) {
        return query(LOTS, artid);
    }

    public Cursor recuperernouveauListLots(int artid) {
        return query(LOTS, artid);
    }

    /** The quantity (at 1) of a lot of stock as loaded. */
    public Cursor recupererqteLots(int artid, String astin) {
        return query("SELECT _id, ASTQTESTO FROM MEMOIREARTSTOCK WHERE ARTID = ? AND ASTIN = ?"
                + " AND IFNULL(CODEOP, '') NOT IN ('R', 'Q', 'RD', 'RCA')", artid, astin);
    }

    /** The quantity (at 1) of a lot taken back from a client as fit for sale (CODEOP R). */
    public Cursor recupererqteLotsConforme(int artid, String astin) {
        return query("SELECT _id, ASTQTESTO FROM MEMOIREARTSTOCK WHERE ARTID = ? AND ASTIN = ? AND CODEOP = 'R'", artid, astin);
    }

    /** A lot of MEMOIREARTSTOCK: lot number at 7, péremption at 8, fabrication at 9, ASTIN at 11. */
    public Cursor recupererInfoLotsMemoire(int artid, String astin) {
        return query("SELECT _id, ARTID, ARTCODE, ASTQTESTO, DEPID, ASTLotEpuise, CODEOP, ASTNoLotSerie, ASTPeremption,"
                + " ASTFabrication, ASTID, ASTIN FROM MEMOIREARTSTOCK WHERE ARTID = ? AND ASTIN = ?", artid, astin);
    }

    /** The quantity left (at 1) of a lot in MEMOIREARTSTOCK. */
    public Cursor recupererQteresteLotsMemoireArtStock(int astin) {
        return query("SELECT _id, ASTQTESTO FROM MEMOIREARTSTOCK WHERE ASTIN = ?", astin);
    }

    public void updateLignememoireartStock(int astin, int artid, int lotEpuise, double qte, int flag) {
        db.execSQL("UPDATE MEMOIREARTSTOCK SET ASTLotEpuise = ?, ASTQTESTO = ?, FLAG = ? WHERE ASTIN = ? AND ARTID = ?",
                new Object[]{lotEpuise, qte, flag, astin, artid});
    }

    /** The real stock (at 1) of a stock line. */
    public Cursor recupererQteLotsreel(int astin) {
        return query("SELECT _id, ASTQTESTO FROM ARTSTOCK WHERE ASTIN = ?", astin);
    }

    public void updateQteStockLots(int artid, int astin, double qte, int lotEpuise) {
        db.execSQL("UPDATE ARTSTOCK SET ASTQTESTO = ?, ASTLotEpuise = ? WHERE ARTID = ? AND ASTIN = ?",
                new Object[]{qte, lotEpuise, artid, astin});
    }

    /** Stages a lot (OPID is left out: the save takes it from CODEOP). */
    public long insertMvtlMemoire(int FLAG, int VTLNO, int DLID, int DOCID, int VTLNUM, int ARTID, String ARTCODE,
                                  String LSNoLotSerie, String LSPeremption, String LSFabrication, double VTLQTE, int DEPID,
                                  int SENS, int VTLNA, String BLASNO, double STQTE, String CODEOP, String USERUPDATE,
                                  String USERCREATE, String DATECREATE, String DATEUPDATE) {
        return db.insert("TABLEMEMOIREMVTL", null, mvtl(FLAG, VTLNO, DLID, DOCID, VTLNUM, ARTID, ARTCODE, LSNoLotSerie,
                LSPeremption, LSFabrication, VTLQTE, DEPID, SENS, VTLNA, BLASNO, STQTE, CODEOP, USERUPDATE, USERCREATE,
                DATECREATE, DATEUPDATE));
    }

    public long insertMVTLMemoireDansMvtlFinal(int FLAG, int VTLNO, int DLID, int DOCID, String VTLNUM, int ARTID,
                                               String ARTCODE, String LSNoLotSerie, String LSPeremption,
                                               String LSFabrication, double VTLQTE, int DEPID, int SENS, int VTLNA,
                                               String BLASNO, double STQTE, String CODEOP, String USERUPDATE,
                                               String USERCREATE, String DATECREATE, String DATEUPDATE) {
        return db.insert("TABLEMEMOIREMVTLFINAL", null, mvtl(FLAG, VTLNO, DLID, DOCID, VTLNUM, ARTID, ARTCODE, LSNoLotSerie,
                LSPeremption, LSFabrication, VTLQTE, DEPID, SENS, VTLNA, BLASNO, STQTE, CODEOP, USERUPDATE, USERCREATE,
                DATECREATE, DATEUPDATE));
    }

    private static android.content.ContentValues mvtl(int FLAG, int VTLNO, int DLID, int DOCID, Object VTLNUM, int ARTID,
                                                      String ARTCODE, String LSNoLotSerie, String LSPeremption,
                                                      String LSFabrication, double VTLQTE, int DEPID, int SENS, int VTLNA,
                                                      String BLASNO, double STQTE, String CODEOP, String USERUPDATE,
                                                      String USERCREATE, String DATECREATE, String DATEUPDATE) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("FLAG", FLAG);
        v.put("VTLNO", VTLNO);
        v.put("DLID", DLID);
        v.put("DOCID", DOCID);
        v.put("VTLNUM", VTLNUM == null ? null : String.valueOf(VTLNUM));
        v.put("ARTID", ARTID);
        v.put("ARTCODE", ARTCODE);
        v.put("LSNoLotSerie", LSNoLotSerie);
        v.put("LSPeremption", LSPeremption);
        v.put("LSFabrication", LSFabrication);
        v.put("VTLQTE", VTLQTE);
        v.put("DEPID", DEPID);
        v.put("SENS", SENS);
        v.put("VTLNA", VTLNA);
        v.put("BLASNO", BLASNO);
        v.put("STQTE", STQTE);
        v.put("CODEOP", CODEOP);
        v.put("USERUPDATE", USERUPDATE);
        v.put("USERCREATE", USERCREATE);
        v.put("DATECREATE", DATECREATE);
        v.put("DATEUPDATE", DATEUPDATE);
        return v;
    }

    /** The staged lots, USERUPDATE/USERCREATE also as USRMODIF/USRCREATE (the names Gestion_Lot reads). */
    public Cursor recupererTableMvtlMemoire() {
        return query("SELECT *, USERUPDATE AS USRMODIF, USERCREATE AS USRCREATE FROM TABLEMEMOIREMVTL ORDER BY _id");
    }

    /** The staged lots shown in the list: LSNoLotSerie, VTLQTE, LSPeremption, LSFabrication, VTLNA at 5. */
    public Cursor recupererListLotsMemoire() {
        return query("SELECT _id, LSNoLotSerie, VTLQTE, LSPeremption, LSFabrication, VTLNA FROM TABLEMEMOIREMVTL ORDER BY _id");
    }

    /** The quantity (at 1) staged for a lot. */
    public Cursor recupererQteexisteLotsMemoireVvtl(int vtlna) {
        return query("SELECT _id, VTLQTE FROM TABLEMEMOIREMVTL WHERE VTLNA = ?", vtlna);
    }

    public void updateListLotsMemoireMvtl(int vtlna, double qte) {
        db.execSQL("UPDATE TABLEMEMOIREMVTL SET VTLQTE = ? WHERE VTLNA = ?", new Object[]{qte, vtlna});
    }

    public void supprimerLotTableMemoireMvtl(int vtlna) {
        db.delete("TABLEMEMOIREMVTL", "VTLNA = ?", new String[]{String.valueOf(vtlna)});
    }

    public double getSumQteLots() {
        return doubleOf("SELECT IFNULL(SUM(VTLQTE), 0) FROM TABLEMEMOIREMVTL");
    }

    public void TruncateMmeoireMvtl() {
        db.delete("TABLEMEMOIREMVTL", null, null);
    }

    /** The lots of the document for one line: same article, CODEOP equal to the line's TYPELIGNE. */
    public Cursor recupererTableMvtlMemoireFinal(int artid, String codeop) {
        return query("SELECT * FROM TABLEMEMOIREMVTLFINAL WHERE ARTID = ? AND trim(CODEOP) = ? ORDER BY _id", artid, codeop);
    }

    // The saved document: ENT, MOUV, MVTL, ECHEANCE and the stock lines of returns.

    public long insertNouveauEntDocumentVente(int FLAG, int DOCID, String DOCNUM, String DOMID, String TYPDOCID,
                                              String DOSID, String OPID, String SENS, String TRFID, String ENTITYID,
                                              String ENTITYTYPE, String TIRPAYEUR, String TIRFACTURE, String ADRFID,
                                              String ADRLID, String CONTACTID, String DOCLONGITUDE, String DOCALTITUDE,
                                              String DEPID, String DEPASID, String INTERSITES, String INTERSOC,
                                              String DOCDATE, String DOCDATELIV, double DOCMNTHTBRUT, double DOCMNTREML,
                                              double DOCMNTG, double DOCMNTRETOUR, double DOCESCOMPTE,
                                              double DOCMNTESCOMPTE, double DOCMNTREMP, double DOCMNTHTNET,
                                              double DOCMNTTTC, double DOCMNTAREGLER, double DOCMNTACOMPTE,
                                              double DOCMNTTVA, double DOCMNTTPF, String DOCEXPEDITION, String RGMID,
                                              String TVATID, String TPFTID, String DOCREF, String DEVID, String DEVCOURS,
                                              String DOCCOLISAGE, String STATUTID, String DOCETATID, String BLASNO,
                                              String BLASDEPO, String CAMID, String TIRCAM, String VSTID, String TRNID,
                                              String TTRNID, String TRNCHAUFFEURID, String TRNLIVREURID,
                                              String DOCISRELIQUAT, String DOCISVALID, String DOCNOTE, String USERUPDATE,
                                              String USERCREATE, String DATECREATE, String DATEUPDATE) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("FLAG", FLAG);
        v.put("DOCID", DOCID);
        v.put("DOCNUM", DOCNUM);
        v.put("DOMID", DOMID);
        v.put("TYPDOCID", TYPDOCID);
        v.put("DOSID", DOSID);
        v.put("OPID", OPID);
        v.put("SENS", SENS);
        v.put("TRFID", TRFID);
        v.put("ENTITYID", ENTITYID);
        v.put("ENTITYTYPE", ENTITYTYPE);
        v.put("TIRPAYEUR", TIRPAYEUR);
        v.put("TIRFACTURE", TIRFACTURE);
        v.put("ADRFID", ADRFID);
        v.put("ADRLID", ADRLID);
        v.put("CONTACTID", CONTACTID);
        v.put("DOCLONGITUDE", DOCLONGITUDE);
        v.put("DOCALTITUDE", DOCALTITUDE);
        v.put("DEPID", DEPID);
        v.put("DEPASID", DEPASID);
        v.put("INTERSITES", INTERSITES);
        v.put("INTERSOC", INTERSOC);
        v.put("DOCDATE", DOCDATE);
        v.put("DOCDATELIV", DOCDATELIV);
        v.put("RGMID", RGMID);
        v.put("TVATID", TVATID);
        v.put("TPFTID", TPFTID);
        v.put("DOCREF", DOCREF);
        v.put("DEVID", DEVID);
        v.put("DEVCOURS", DEVCOURS);
        v.put("DOCCOLISAGE", DOCCOLISAGE);
        v.put("STATUTID", STATUTID);
        v.put("DOCETATID", DOCETATID);
        v.put("BLASNO", BLASNO);
        v.put("BLASDEPO", BLASDEPO);
        v.put("CAMID", CAMID);
        v.put("TIRCAM", TIRCAM);
        v.put("VSTID", VSTID);
        v.put("TRNID", TRNID);
        v.put("TTRNID", TTRNID);
        v.put("TRNCHAUFFEURID", TRNCHAUFFEURID);
        v.put("TRNLIVREURID", TRNLIVREURID);
        v.put("DOCMNTHTBRUT", DOCMNTHTBRUT);
        v.put("DOCMNTREML", DOCMNTREML);
        v.put("DOCMNTG", DOCMNTG);
        v.put("DOCMNTRETOUR", DOCMNTRETOUR);
        v.put("DOCESCOMPTE", DOCESCOMPTE);
        v.put("DOCMNTESCOMPTE", DOCMNTESCOMPTE);
        v.put("DOCMNTREMP", DOCMNTREMP);
        v.put("DOCMNTHTNET", DOCMNTHTNET);
        v.put("DOCMNTTVA", DOCMNTTVA);
        v.put("DOCMNTTPF", DOCMNTTPF);
        v.put("DOCMNTTTC", DOCMNTTTC);
        v.put("DOCMNTAREGLER", String.valueOf(DOCMNTAREGLER));
        v.put("DOCMNTACOMPTE", String.valueOf(DOCMNTACOMPTE));
        v.put("DOCEXPEDITION", DOCEXPEDITION);
        v.put("DOCISRELIQUAT", DOCISRELIQUAT);
        v.put("DOCISVALID", DOCISVALID);
        v.put("DOCNOTE", DOCNOTE);
        v.put("USERUPDATE", USERUPDATE);
        v.put("USERCREATE", USERCREATE);
        v.put("DATECREATE", DATECREATE);
        v.put("DATEUPDATE", DATEUPDATE);
        return db.insertOrThrow("ENT", null, v);
    }

    /** One MOUV row. The arguments that MOUV has no column for (the BL-only pieces other than
     *  DLPieceBL, DLDateBL, DLQteBL and DLQteCOLISBL) are accepted and not stored. */
    public long insertNouveauMouvDocVente(int FLAG, int DLID, int DOCID, int ENRNO, String DOSID, String DOMID,
                                          String TYPDOCID, String OPID, int DLNUMLIGNE, String DOCDATE,
                                          String DOCDATELIV, String DEPID, String DEPASID, String DLDESIGNATION,
                                          String DLTVATAUX, String DLTVATYPE, int ARTID, String ARTCODE, int DLQTE,
                                          double DLQTECOLISAGE, String DLCOLISAGE, String DLUNCOLISAGE, String UNITEID,
                                          double DLPU, String DLPUISTTC, double DLPUHTBRUT, double DLPUHTNET,
                                          double DLPUREVIENT, double DLMARGE, double DLPUTTC, double DLREMISEP,
                                          double DLREMISEPU, double DLMNTHTBRUT, double DLMNTREML, double DLMNTG,
                                          double DLMNTRETOUR, double DLESCOMPTE, double DLMNTESCOMPTE, double DLMNTHTNET,
                                          double DLMNTTVA, double DLMNTTPF, double DLMNTTTC, String DLREMFR,
                                          String DLREMFRU, String DLNOREEL, String DLCOEFCOLISAGEACH,
                                          String DLCOLISAGEACH, String DLPRDVT, String DLPieceBL, String DLNOLIGNEBL,
                                          String DLPieceBC, String DLPROGRESS, String DLPUACH, String DLCOUTSTDTRV,
                                          String DLDateBL, String DLLOT, String DLPRCMP, String DLQTERESTALIV,
                                          double DLMOTIFECART, double DLMTREMISERISTOURNE, int DLQteBL,
                                          double DLQTEREMUL, double DLQTEUL, double DLQTERESTE, double DLTAXPAR,
                                          double DLFNOUVELLEPX, int DLQteCOLISBL, double DLQTEULCOLIS,
                                          double DLQTERETOURCOLIS, double DLQTECOLISRESTANT, String SENS,
                                          String DLISNONLIVRE, String DLISRELIQUAT, String DLIDORIGINE,
                                          String DLIDPRICELIST, String USERCREATE, String DATECREATE, String DLNOTE) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("FLAG", FLAG);
        v.put("DLID", DLID);
        v.put("DOCID", DOCID);
        v.put("ENRNO", ENRNO);
        v.put("DOSID", DOSID);
        v.put("DOMID", DOMID);
        v.put("TYPDOCID", TYPDOCID);
        v.put("OPID", OPID);
        v.put("DLNUMLIGNE", DLNUMLIGNE);
        v.put("DOCDATE", DOCDATE);
        v.put("DOCDATELIV", DOCDATELIV);
        v.put("DEPID", DEPID);
        v.put("DEPASID", DEPASID);
        v.put("DLDESIGNATION", DLDESIGNATION);
        v.put("DLTVATAUX", DLTVATAUX);
        v.put("DLTVATYPE", DLTVATYPE);
        v.put("ARTID", ARTID);
        v.put("ARTCODE", ARTCODE);
        v.put("DLQTE", DLQTE);
        v.put("DLQTECOLISAGE", DLQTECOLISAGE);
        v.put("DLCOLISAGE", DLCOLISAGE);
        v.put("DLUNCOLISAGE", DLUNCOLISAGE);
        v.put("UNITEID", UNITEID);
        v.put("DLPU", DLPU);
        v.put("DLPUISTTC", DLPUISTTC);
        v.put("DLPUHTBRUT", DLPUHTBRUT);
        v.put("DLPUHTNET", DLPUHTNET);
        v.put("DLPUREVIENT", DLPUREVIENT);
        v.put("DLMARGE", DLMARGE);
        v.put("DLPUTTC", DLPUTTC);
        v.put("DLREMISEP", DLREMISEP);
        v.put("DLREMISEPU", DLREMISEPU);
        v.put("DLMNTHTBRUT", DLMNTHTBRUT);
        v.put("DLMNTREML", DLMNTREML);
        v.put("DLMNTG", DLMNTG);
        v.put("DLMNTRETOUR", DLMNTRETOUR);
        v.put("DLESCOMPTE", DLESCOMPTE);
        v.put("DLMNTESCOMPTE", DLMNTESCOMPTE);
        v.put("DLMNTHTNET", DLMNTHTNET);
        v.put("DLMNTTVA", DLMNTTVA);
        v.put("DLMNTTPF", DLMNTTPF);
        v.put("DLMNTTTC", DLMNTTTC);
        v.put("DLPieceBL", DLPieceBL);
        v.put("DLDateBL", DLDateBL);
        v.put("DLQteBL", DLQteBL);
        v.put("DLQteCOLISBL", DLQteCOLISBL);
        v.put("SENS", SENS);
        v.put("DLISNONLIVRE", DLISNONLIVRE);
        v.put("DLISRELIQUAT", DLISRELIQUAT);
        v.put("DLNOTE", DLNOTE);
        v.put("USERCREATE", USERCREATE);
        v.put("DATECREATE", DATECREATE);
        return db.insertOrThrow("MOUV", null, v);
    }

    public long insertNouveauMvtlDocVente(int FLAG, int VTLID, String ENRNO, String VTLNO, String VTLNA, String DLID,
                                          String DOCID, String TYPDOCID, String DOSID, String DOMID, int VTLNUM,
                                          int ARTID, String ARTCODE, String LSNoLotSerie, String LSPeremption,
                                          String LSFabrication, double VTLQTE, int DEPID, String DEPASID, String SENS,
                                          String BLASNO, double STQTE, String OPID, String USERUPDATE,
                                          String USERCREATE, String DATECREATE, String DATEUPDATE) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("FLAG", FLAG);
        v.put("VTLID", VTLID);
        v.put("ENRNO", ENRNO);
        v.put("VTLNO", VTLNO);
        v.put("VTLNA", VTLNA);
        v.put("DLID", DLID);
        v.put("DOCID", DOCID);
        v.put("TYPDOCID", TYPDOCID);
        v.put("DOSID", DOSID);
        v.put("DOMID", DOMID);
        v.put("VTLNUM", VTLNUM);
        v.put("ARTID", ARTID);
        v.put("ARTCODE", ARTCODE);
        v.put("LSNoLotSerie", LSNoLotSerie);
        v.put("LSPeremption", LSPeremption);
        v.put("LSFabrication", LSFabrication);
        v.put("VTLQTE", VTLQTE);
        v.put("DEPID", DEPID);
        v.put("DEPASID", DEPASID);
        v.put("SENS", SENS);
        v.put("BLASNO", BLASNO);
        v.put("STQTE", STQTE);
        v.put("OPID", OPID);
        v.put("USERUPDATE", USERUPDATE);
        v.put("USERCREATE", USERCREATE);
        v.put("DATECREATE", DATECREATE);
        v.put("DATEUPDATE", DATEUPDATE);
        return db.insertOrThrow("MVTL", null, v);
    }

    public long insertNouveauEchDocVente(int FLAG, int ECHID, String DOSID, String DOCID, String DOMID, String TYPDOCID,
                                         String ECHDATE, double ECHMONTANT, double ECHTAUX, String DOCREGLEMENT,
                                         int RGMID, String REGTYPE, String STATUTID, String ECHISREGLE,
                                         double ECHMNTREGLE, String OPID, String USERUPDATE, String USERCREATE,
                                         String DATECREATE, String DATEUPDATE) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("FLAG", FLAG);
        v.put("ECHID", ECHID);
        v.put("DOSID", DOSID);
        v.put("DOCID", DOCID);
        v.put("DOMID", DOMID);
        v.put("TYPDOCID", TYPDOCID);
        v.put("ECHDATE", ECHDATE);
        v.put("ECHMONTANT", String.valueOf(ECHMONTANT));
        v.put("ECHTAUX", String.valueOf(ECHTAUX));
        v.put("DOCREGLEMENT", DOCREGLEMENT);
        v.put("RGMID", RGMID);
        v.put("REGTYPE", REGTYPE);
        v.put("STATUTID", STATUTID);
        v.put("ECHISREGLE", ECHISREGLE);
        v.put("ECHMNTREGLE", String.valueOf(ECHMNTREGLE));
        v.put("OPID", OPID);
        v.put("USERUPDATE", USERUPDATE);
        v.put("USERCREATE", USERCREATE);
        v.put("DATECREATE", DATECREATE);
        v.put("DATEUPDATE", DATEUPDATE);
        return db.insertOrThrow("ECHEANCE", null, v);
    }

    /** A new stock line (returns and quarantine): the quantity goes to ASTQTESTO, its cost to ASTMONTSTO. */
    public long insertRetourArtStock(int FLAG, int ASTID, int ARTID, String ARTCODE, String OPID, String CODEOP,
                                     String LIBELLE, int DEPID, String DEPCODE, String DEPINTITULE, String ASTNoLotSerie,
                                     String ASTPeremption, String ASTFabrication, int ASTLotEpuise, int ASTIN,
                                     double ASTQTESTO, double ASTMONTSTO, String ASTNATURE, double ASTSTOCKCDE,
                                     double ASTSTOCKRSV, String USERUPDATE, String USERCREATE, String DATECREATE,
                                     String DATEUPDATE) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("FLAG", FLAG);
        v.put("ASTID", ASTID);
        v.put("ARTID", ARTID);
        v.put("ARTCODE", ARTCODE);
        v.put("OPID", OPID);
        v.put("CODEOP", CODEOP);
        v.put("LIBELLE", LIBELLE);
        v.put("DEPID", DEPID);
        v.put("DEPCODE", DEPCODE);
        v.put("DEPINTITULE", DEPINTITULE);
        v.put("ASTNoLotSerie", ASTNoLotSerie);
        v.put("ASTPeremption", ASTPeremption);
        v.put("ASTFabrication", ASTFabrication);
        v.put("ASTLotEpuise", ASTLotEpuise);
        v.put("ASTIN", ASTIN);
        v.put("ASTQTESTO", ASTQTESTO);
        v.put("ASTMONTSTO", ASTMONTSTO);
        v.put("ASTNATURE", ASTNATURE);
        v.put("ASTSTOCKCDE", ASTSTOCKCDE);
        v.put("ASTSTOCKRSV", ASTSTOCKRSV);
        v.put("USERUPDATE", USERUPDATE);
        v.put("USERCREATE", USERCREATE);
        v.put("DATECREATE", DATECREATE);
        v.put("DATEUPDATE", DATEUPDATE);
        return db.insertOrThrow("ARTSTOCK", null, v);
    }

    // Vente.DocumentVente.

    /** The articles to sell: ARTID, ARTCODE, ARTDESIGNATION, ARTSUIVISTOCK and the stock (QTESTOCK), by name. */
    public Cursor recupererArticlesVente() {
        return query("SELECT A._id, A.ARTID, A.ARTCODE, A.ARTDESIGNATION, A.ARTSUIVISTOCK,"
                + " (SELECT IFNULL(SUM(S.ASTQTESTO), 0) FROM ARTSTOCK S WHERE S.ARTID = A.ARTID"
                + " AND IFNULL(S.CODEOP, '') NOT IN ('Q', 'RD', 'RCA')) AS QTESTOCK FROM ARTICLES A ORDER BY A.ARTDESIGNATION");
    }

    /** The stock line (ASTIN) an article without lots is sold from; 0 when it has none. */
    public int recupererASTINArticle(int artid) {
        return intOf("SELECT ASTIN FROM ARTSTOCK WHERE ARTID = ? AND IFNULL(CODEOP, '') NOT IN ('Q', 'RD', 'RCA')"
                + " ORDER BY ASTQTESTO DESC, ASTIN LIMIT 1", artid);
    }

    /** Removes a basket line and the stock rows staged for its article and line type. */
    public void supprimerLigneMemoireDocVente(int id) {
        db.execSQL("DELETE FROM TABLEMEMOIREMVTLFINAL WHERE EXISTS (SELECT 1 FROM TABLEMEMOIREDOCVENTE L WHERE L._id = ?"
                + " AND L.ARTID = TABLEMEMOIREMVTLFINAL.ARTID AND trim(L.TYPELIGNE) = trim(TABLEMEMOIREMVTLFINAL.CODEOP))",
                new Object[]{id});
        db.delete("TABLEMEMOIREDOCVENTE", "_id = ?", new String[]{String.valueOf(id)});
    }

    /** Marks a visit done: VSTSTATUT "1" and its date. */
    public void marquerVisiteFaite(String vstid, String date) {
        db.execSQL("UPDATE VISITE SET VSTSTATUT = '1', VSTDATE = ?, FLAG = 1 WHERE VSTID = ?", new Object[]{date, vstid});
    }

    // ---- Sales documents, after the save ----

    /** First column of the first row as a number; 0 when there is no row or the value is null. */
    private static final String ENT_LIST = "SELECT E._id, E.DOCID, E.DOCNUM, E.TYPDOCID, E.ENTITYID, E.ENTITYID AS TIRID,"
            + " T.TIRCODE, T.TIRSOCIETE, E.DATECREATE, E.DOCDATE, E.DOCMNTTTC, E.DOCMNTAREGLER"
            + " FROM ENT E LEFT JOIN TIERS T ON T.TIRID = E.ENTITYID";

    /** Documents of a type, newest first: DOCID, DOCNUM, ENTITYID (= TIRID), TIRSOCIETE, DATECREATE, DOCMNTAREGLER... */
    public Cursor recupererPieceVente(int typedocid) {
        return query(ENT_LIST + " WHERE E.TYPDOCID = ? ORDER BY E.DATECREATE DESC, E.DOCID DESC", typedocid);
    }

    public Cursor recupererBonRetourVente() {
        return query(ENT_LIST + " WHERE E.TYPDOCID = ? ORDER BY E.DATECREATE DESC, E.DOCID DESC",
                io.SelveNor.Mobile.Setting.Setting.BONRETOUR);
    }

    /** Documents of a type whose number or client name contains one of the (lower-case) texts. */
    public Cursor recupererNewPieceVenteFiltre(String docnum, String tiers, int typedocid) {
        return query(ENT_LIST + " WHERE E.TYPDOCID = ? AND (lower(E.DOCNUM) LIKE '%' || ? || '%'"
                + " OR lower(T.TIRSOCIETE) LIKE '%' || ? || '%') ORDER BY E.DATECREATE DESC, E.DOCID DESC", typedocid, docnum, tiers);
    }

    /** The header row of a document by DOCID, every ENT column by name. */
    public Cursor recupererInfoDocVenteEntProfil(int docid) {
        return query("SELECT * FROM ENT WHERE DOCID = ?", docid);
    }

    /**
     * The header of a document by DOCNUM, in the positions the Info_* screens read: 1 DOCID, 3/29 HT net, 4/33 VAT,
     * 5/30 TTC, 6 TYPDOCID, 9/36 payment mode, 10 client name, 11 ADRLID, 15-20 billing address (ADR1, ADR2, ADR3,
     * town, postcode, country), 28 DOCDATE, 31 rest to pay, 37 line discounts, 38 HT gross, 60 DATECREATE,
     * 62 FLAG (0 = downloaded, so it can't be cancelled).
     */
    public Cursor recupererInfoDocVenteEnt(String docnum) {
        return query("SELECT E._id, E.DOCID, E.DOCNUM, E.DOCMNTHTNET, E.DOCMNTTVA, E.DOCMNTTTC, E.TYPDOCID, E.DOMID, E.OPID,"
                + " (SELECT RGMINTITULE FROM MODEREGLEMENT R WHERE R.RGMID = E.RGMID) AS RGMINTITULE,"
                + " (SELECT TIRSOCIETE FROM TIERS T WHERE T.TIRID = E.ENTITYID) AS TIRSOCIETE,"
                + " E.ADRLID, E.ENTITYID, E.TIRPAYEUR, E.ADRFID, A.ADR1, A.ADR2, A.ADR3, A.ADRVILLE, A.ADRCODEPOSTAL, A.ADRPAYS,"
                + " E.DOSID, E.SENS, E.TRFID, E.CONTACTID, E.DEPID, E.DEVID, E.DEVCOURS, E.DOCDATE,"
                + " E.DOCMNTHTNET, E.DOCMNTTTC, E.DOCMNTAREGLER, E.DOCMNTHTBRUT, E.DOCMNTTVA, E.DOCMNTTPF, E.DOCMNTG,"
                + " (SELECT RGMINTITULE FROM MODEREGLEMENT R WHERE R.RGMID = E.RGMID) AS RGMINTITULE,"
                + " E.DOCMNTREML, E.DOCMNTHTBRUT, E.DOCDATELIV, E.RGMID, E.TVATID, E.TPFTID, E.DOCREF, E.STATUTID, E.DOCETATID,"
                + " E.CAMID, E.TIRCAM, E.VSTID, E.TRNID, E.TTRNID, E.DOCMNTRETOUR, E.DOCESCOMPTE, E.DOCMNTESCOMPTE,"
                + " E.DOCMNTREMP, E.DOCMNTACOMPTE, E.DOCCOLISAGE, E.DOCISVALID, E.DOCNOTE, E.USERCREATE, E.DATECREATE,"
                + " E.DATEUPDATE, E.FLAG"
                + " FROM ENT E LEFT JOIN ADRESSE A ON A.ADRID = E.ADRFID WHERE E.DOCNUM = ?", docnum);
    }

    /**
     * The due date of a document (one row whenever the header exists): 1 ECHID, 2 DOCID, 3 ECHDATE, 4 ECHMONTANT,
     * 9 ECHISREGLE ("0" open, "N" part paid, "O" paid), 10 ECHMNTREGLE.
     */
    public Cursor recupererInfoDocVenteEcheance(int docid) {
        return query("SELECT E._id, H.ECHID, E.DOCID, H.ECHDATE, H.ECHMONTANT, E.TYPDOCID, H.RGMID, H.REGTYPE, H.STATUTID,"
                + " IFNULL(H.ECHISREGLE, '0') AS ECHISREGLE, H.ECHMNTREGLE, H.DOSID, H.DOMID, H.ECHTAUX, H.DOCREGLEMENT, H.OPID"
                + " FROM ENT E LEFT JOIN ECHEANCE H ON H.DOCID = E.DOCID WHERE E.DOCID = ?", docid);
    }

    /** An address by ADRID: 6 ADR1, 7 ADR2, 8 ADR3, 9 town, 10 postcode, 11 country. */
    public Cursor recupererAdresseLivDocumentVente(int adrid) {
        return query("SELECT _id, ADRID, ADRCODE, ENTITYID, ENTITYTYPE, TIRSOCIETE, ADR1, ADR2, ADR3, ADRVILLE, ADRCODEPOSTAL,"
                + " ADRPAYS, ADRTEL, ADRPORTABLE, ADRMAIL FROM ADRESSE WHERE ADRID = ?", adrid);
    }

    /** 1 = "1" when the document is paid off (its due date settled or nothing left to pay), else "0". */
    public Cursor getReglementFactureVente(int docid) {
        return query("SELECT E._id, CASE WHEN H.ECHISREGLE IN ('1', 'O') OR CAST(E.DOCMNTAREGLER AS REAL) <= 0 THEN '1' ELSE '0' END"
                + " AS ISREGLER FROM ENT E LEFT JOIN ECHEANCE H ON H.DOCID = E.DOCID WHERE E.DOCID = ?", docid);
    }

    /**
     * The lines of a document with the schema's MOUV names and the names the readers use (DLPUBRUT, DLREMISE_F,
     * DLMNTNETHT, DL_Taxe1). Positions: 2 DLID, 4/10 designation, 5/16 ARTCODE, 6/17 quantity, 7/21 unit price HT,
     * 8/25 discount, 9/22 amount HT net, 15 ARTID.
     */
    public Cursor recupererInfoDocVenteMouv(int docid) {
        return query("SELECT _id, DOCID, DLID, DLNUMLIGNE, DLDESIGNATION, ARTCODE, DLQTE, DLPUHTBRUT, DLREMISEP, DLMNTHTNET,"
                + " DLDESIGNATION, TYPDOCID, OPID, DLTVATAUX, DLPUTTC, ARTID, ARTCODE, DLQTE, DLMNTTTC, DLMNTTVA, DLMNTREML,"
                + " DLPUHTBRUT, DLMNTHTNET, DLMNTHTBRUT, DLPU, DLREMISEP,"
                + " DLPUHTBRUT AS DLPUBRUT, DLREMISEP AS DLREMISE_F, DLMNTHTNET AS DLMNTNETHT, DLMNTTVA AS DL_Taxe1"
                + " FROM MOUV WHERE DOCID = ? ORDER BY DLNUMLIGNE", docid);
    }

    /** The lot movements of one article in a document: 10 VTLQTE, 14 VTLNA (the stock row's ASTIN), 21 its operation code. */
    public Cursor recupererInfoDocVenteMvtl(int docid, int artid, int typedocid) {
        return query("SELECT V._id, V.VTLID, V.DOCID, V.ARTID, V.ARTCODE, V.TYPDOCID, V.VTLNUM, V.LSNoLotSerie, V.LSPeremption,"
                + " V.LSFabrication, V.VTLQTE, V.DLID, V.SENS, V.OPID, V.VTLNA, V.STQTE, V.DEPID, V.VTLNO, V.ENRNO, V.DOSID, V.DOMID,"
                + " IFNULL((SELECT OPCODE FROM CODEOPERATION O WHERE O.OPID = V.OPID LIMIT 1), '') AS OPCODE"
                + " FROM MVTL V WHERE V.DOCID = ? AND V.ARTID = ? AND V.TYPDOCID = ?", docid, artid, typedocid);
    }

    private static final String DOC_LINES = "SELECT M._id, M.DLID, M.DOCID, M.DLNUMLIGNE, M.ARTID, M.ARTCODE, M.DLDESIGNATION,"
            + " M.DLQTE, M.DLPUTTC, M.DLMNTTTC, M.DLPUHTBRUT AS DLPUBRUT, A.ARTDESIGNATIONMOBILE, IFNULL(A.ARTPHOTO, X'') AS ARTPHOTO,"
            + " IFNULL((SELECT OPCODE FROM CODEOPERATION O WHERE O.OPID = M.OPID LIMIT 1), '') AS OPCODE"
            + " FROM MOUV M LEFT JOIN ARTICLES A ON A.ARTID = M.ARTID WHERE M.DOCID = ?";

    /** The lines of a document for the lists and the ticket (photo, OPCODE, DLPUBRUT, ARTDESIGNATIONMOBILE...). */
    public Cursor recupererListArticleHisVente(int docid) {
        return query(DOC_LINES + " ORDER BY M.DLNUMLIGNE", docid);
    }

    /** The returned lines (R, RD, RCA) of a document. */
    public Cursor recupererListArticleRetour(int docid) {
        return query("SELECT * FROM (" + DOC_LINES + ") WHERE OPCODE IN (?, ?, ?) ORDER BY DLNUMLIGNE", docid,
                io.SelveNor.Mobile.Setting.Setting.OPCODE_RETOUR, io.SelveNor.Mobile.Setting.Setting.OPCODE_RETOUR_DLC,
                io.SelveNor.Mobile.Setting.Setting.OPCODE_RETOUR_CASSE);
    }

    /** The company (DOSRAISONSOC, DOSIDENTIFIANT) and its address (ADR1, ADRCODEPOSTAL, ADRVILLE, ADRPAYS). */
    public Cursor getInfoEnteteTicket() {
        return query("SELECT D._id, D.DOSRAISONSOC, D.DOSIDENTIFIANT, A.ADR1, A.ADRCODEPOSTAL, A.ADRVILLE, A.ADRPAYS"
                + " FROM DOSSIER D LEFT JOIN ADRESSE A ON A.ADRID = D.ADRID ORDER BY D._id LIMIT 1");
    }

    /** The route's truck (CAMMATRICULE), driver (TRNCHAUFNOM) and the mobile number of the truck's internal tiers. */
    public Cursor getInfoTourneeTicket() {
        return query("SELECT T._id, C.CAMMATRICULE, T.TRNCHAUFNOM,"
                + " (SELECT ADRPORTABLE FROM ADRESSE A WHERE A.ENTITYID = C.TIRIDINTERN LIMIT 1) AS ADRPORTABLE"
                + " FROM TOURNEE T LEFT JOIN CAMION C ON C.CAMID = T.CAMID ORDER BY T._id LIMIT 1");
    }

    /** The client's balance at 1 (TIRSOLDER). */
    public Cursor recupererSoldeTiers(int tirid) {
        return query("SELECT _id, TIRSOLDER FROM TIERS WHERE TIRID = ?", tirid);
    }

    public void updateSoldeTiersByTiersID(int tirid, int flag, double solde) {
        db.execSQL("UPDATE TIERS SET FLAG = ?, TIRSOLDER = ? WHERE TIRID = ?", new Object[]{flag, solde, tirid});
    }

    /** Total TTC of the sales documents (delivery notes and invoices). */
    public double getSumTotVente() {
        return doubleOf("SELECT IFNULL(SUM(DOCMNTTTC), 0) FROM ENT WHERE TYPDOCID IN (?, ?)",
                io.SelveNor.Mobile.Setting.Setting.BONLIVRAISON, io.SelveNor.Mobile.Setting.Setting.FACTURE);
    }

    private static final String LAST_DOC_LINES = "SELECT IFNULL(SUM(M.DLMNTTTC), 0) FROM MOUV M"
            + " WHERE M.DOCID = (SELECT MAX(DOCID) FROM ENT)"
            + " AND (SELECT OPCODE FROM CODEOPERATION O WHERE O.OPID = M.OPID LIMIT 1)";

    /** TTC of the sold lines (C) of the document saved last. */
    public double getTotalVente() {
        return doubleOf(LAST_DOC_LINES + " = ?", io.SelveNor.Mobile.Setting.Setting.OPCODE_VENTE);
    }

    /** TTC of the returned lines (R, RD, RCA) of the document saved last. */
    public double getTotalRetour() {
        return doubleOf(LAST_DOC_LINES + " IN (?, ?, ?)", io.SelveNor.Mobile.Setting.Setting.OPCODE_RETOUR,
                io.SelveNor.Mobile.Setting.Setting.OPCODE_RETOUR_DLC, io.SelveNor.Mobile.Setting.Setting.OPCODE_RETOUR_CASSE);
    }

    /** The rest to pay (DOCMNTAREGLER) at 1. */
    public Cursor recupererMntEntaRegler(int docid) {
        return query("SELECT _id, DOCMNTAREGLER FROM ENT WHERE DOCID = ?", docid);
    }

    /** A document and its due date by DOCNUM: DOCID, DOCMNTTTC, DOCMNTAREGLER, ECHID, ECHMONTANT, ECHMNTREGLE, ECHISREGLE. */
    public Cursor recupererListFactureByDOCNUMReg(String docnum) {
        return query("SELECT E._id, E.DOCID, E.DOCNUM, E.TYPDOCID, E.ENTITYID, E.DOCMNTTTC, E.DOCMNTAREGLER, H.ECHID, H.ECHDATE,"
                + " H.ECHMONTANT, H.ECHMNTREGLE, H.ECHISREGLE FROM ENT E LEFT JOIN ECHEANCE H ON H.DOCID = E.DOCID"
                + " WHERE E.DOCNUM = ?", docnum);
    }

    public int getMaxReglementID() {
        return intOf("SELECT IFNULL(MAX(REGID), 0) FROM REGLEMENT");
    }

    public int getMaxReglementEcheance() {
        return intOf("SELECT IFNULL(MAX(REGECHID), 0) FROM REGECH");
    }

    public void insertReglement(int flag, int regid, String regnum, int trnid, int ttrnid, int tircam, int dosid, int tirpayid,
                                int tirid, String tircode, String tirsociete, String regdate, String regref, String reglibelle,
                                double regmontant, double regmontantimpute, double regmontantsolde, int devid, String devcours,
                                int regisimpute, int rgmid, String rgmcode, String rgmintitule, String regdatevers,
                                String regnote, String regtype, String userupdate, String usercreate, String datecreate,
                                String dateupdate) {
        db.execSQL("INSERT INTO REGLEMENT (FLAG, REGID, REGNUM, TRNID, TTRNID, TIRCAM, DOSID, TIRPAYID, TIRID, TIRCODE, TIRSOCIETE,"
                        + " REGDATE, REGREF, REGLIBELLE, REGMONTANT, REGMONTANTIMPUTE, REGMONTANTSOLDE, DEVID, DEVCOURS, REGISIMPUTE,"
                        + " RGMID, RGMCODE, RGMINTITULE, REGDATEVERS, REGNOTE, REGTYPE, USERUPDATE, USERCREATE, DATECREATE, DATEUPDATE)"
                        + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{flag, regid, regnum, trnid, ttrnid, tircam, dosid, tirpayid, tirid, tircode, tirsociete, regdate,
                        regref, reglibelle, regmontant, regmontantimpute, regmontantsolde, devid, devcours, regisimpute, rgmid,
                        rgmcode, rgmintitule, regdatevers, regnote, regtype, userupdate, usercreate, datecreate, dateupdate});
    }

    public void insertReglementEch(int flag, int regechid, int regid, int docid, int echid, String docnum, String docdate,
                                   String dateecheance, double montant, double mntregle, double mntaregle, String usercreate,
                                   String userupdate, String datecreate, String dateupdate) {
        db.execSQL("INSERT INTO REGECH (FLAG, REGECHID, REGID, DOCID, ECHID, DOCNUM, DOCDATE, DATEECHEANCE, REGECHMONTANT,"
                        + " REGECHMNTREGLE, REGECHMNTAREGLE, USERCREATE, USERUPDATE, DATECREATE, DATEUPDATE)"
                        + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{flag, regechid, regid, docid, echid, docnum, docdate, dateecheance, montant, mntregle, mntaregle,
                        usercreate, userupdate, datecreate, dateupdate});
    }

    /** Sets a document's rest to pay. */
    public void updateMntReglementEntReg(String docnum, double resteARegler) {
        db.execSQL("UPDATE ENT SET DOCMNTAREGLER = ? WHERE DOCNUM = ?", new Object[]{resteARegler, docnum});
    }

    /** Sets a due date's status (ECHISREGLE) and the amount paid on it. */
    public void updateReglementFacture(String statut, int echid, double mntregle) {
        db.execSQL("UPDATE ECHEANCE SET ECHISREGLE = ?, ECHMNTREGLE = ? WHERE ECHID = ?", new Object[]{statut, mntregle, echid});
    }

    /** The quantity of a stock row at 1. */
    public Cursor recupererQteStockreel(int astin) {
        return query("SELECT _id, ASTQTESTO, ASTLotEpuise, ARTID FROM ARTSTOCK WHERE ASTIN = ?", astin);
    }

    /** Sets a lot's quantity and its exhausted flag; the row is marked changed for the upload. */
    public void updateQteStock(int astin, double qte, int epuise) {
        db.execSQL("UPDATE ARTSTOCK SET ASTQTESTO = ?, ASTLotEpuise = ?, FLAG = CASE WHEN FLAG = 1 THEN 1 ELSE 2 END"
                + " WHERE ASTIN = ?", new Object[]{qte, epuise, astin});
    }

    public void updateQteStockNonGererLot(int artid, double qte, int astin, int epuise) {
        db.execSQL("UPDATE ARTSTOCK SET ASTQTESTO = ?, ASTLotEpuise = ?, FLAG = CASE WHEN FLAG = 1 THEN 1 ELSE 2 END"
                + " WHERE ARTID = ? AND ASTIN = ?", new Object[]{qte, epuise, artid, astin});
    }

    /** Removes one stock row, found by its ASTIN. */
    public void supprimerUnArtStockByASTIN(int astin) {
        db.execSQL("DELETE FROM ARTSTOCK WHERE ASTIN = ?", new Object[]{astin});
    }

    public void supprimerUnPieceVenteEcheance(int docid, int typedocid) {
        db.execSQL("DELETE FROM ECHEANCE WHERE DOCID = ? AND TYPDOCID = ?", new Object[]{docid, typedocid});
    }

    public void supprimerUnPieceVenteMvtl(int docid, int typedocid, int artid, int astin) {
        db.execSQL("DELETE FROM MVTL WHERE DOCID = ? AND TYPDOCID = ? AND ARTID = ? AND VTLNA = ?",
                new Object[]{docid, typedocid, artid, astin});
    }

    public void supprimerUnPieceVenteLingne(int dlid, int typedocid, int artid) {
        db.execSQL("DELETE FROM MOUV WHERE DLID = ? AND TYPDOCID = ? AND ARTID = ?", new Object[]{dlid, typedocid, artid});
    }

    public void supprimerUnPieceVenteEntete(int docid, int typedocid) {
        db.execSQL("DELETE FROM ENT WHERE DOCID = ? AND TYPDOCID = ?", new Object[]{docid, typedocid});
    }

    // ---- Payments ----

    private static final String DATE_MS = "'%Y-%m-%d %H:%M:%f'";

    /**
     * The REGLEMENT columns, in table order, with its three dates as "yyyy-MM-dd HH:mm:ss.SSS", the
     * pattern the payment lists parse: a date stored in another form SQLite reads is rewritten, and
     * a missing due date or payment date takes the next one (due date, payment date, creation date).
     */
    private static final String REGLEMENT_COLS = "SELECT _id, FLAG, REGID, REGNUM, DOSID, TRNID, TTRNID, TIRCAM, TIRPAYID,"
            + " TIRID, TIRCODE, TIRSOCIETE,"
            + " COALESCE(strftime(" + DATE_MS + ", REGDATE), strftime(" + DATE_MS + ", DATECREATE)) AS REGDATE,"
            + " REGREF, REGLIBELLE, REGMONTANT, REGMONTANTIMPUTE, REGMONTANTSOLDE, REGMONTANTECART, DEVID, DEVCOURS,"
            + " REGISIMPUTE, RGMID, RGMCODE, RGMINTITULE,"
            + " COALESCE(strftime(" + DATE_MS + ", REGDATEVERS), strftime(" + DATE_MS + ", REGDATE),"
            + " strftime(" + DATE_MS + ", DATECREATE)) AS REGDATEVERS,"
            + " REGNOTE, REGTYPE, USERUPDATE, USERCREATE,"
            + " COALESCE(strftime(" + DATE_MS + ", DATECREATE), strftime(" + DATE_MS + ", REGDATE)) AS DATECREATE,"
            + " DATEUPDATE FROM REGLEMENT";

    /** A payment is imputed once nothing of it is left to spend (REGMONTANTSOLDE 0). */
    private static final String REG_IMPUTE = "CAST(REPLACE(IFNULL(REGMONTANTSOLDE, 0), ',', '.') AS REAL) <= 0";

    /** Every payment, the newest first. */
    public Cursor recupererReglement() {
        return query(REGLEMENT_COLS + " ORDER BY REGID DESC");
    }

    public Cursor recupererReglementByREGID(int regid) {
        return query(REGLEMENT_COLS + " WHERE REGID = ?", regid);
    }

    /** The payments of one mode (MODEREGLEMENT.RGMID: 1 cash, 2 cheque, 3 credit). */
    public Cursor recupererReglementByRGMID(int rgmid) {
        return query(REGLEMENT_COLS + " WHERE RGMID = ? ORDER BY REGID DESC", rgmid);
    }

    /** The payments fully spent on documents. */
    public Cursor getListeRegImpute() {
        return query(REGLEMENT_COLS + " WHERE " + REG_IMPUTE + " ORDER BY REGID DESC");
    }

    /** The payments with an amount left to impute. */
    public Cursor getListeRegNonImpute() {
        return query(REGLEMENT_COLS + " WHERE NOT (" + REG_IMPUTE + ") ORDER BY REGID DESC");
    }

    /** The client's payments with an amount left to impute. */
    public Cursor getListeRegNonImpute(int tirid) {
        return query(REGLEMENT_COLS + " WHERE TIRID = ? AND NOT (" + REG_IMPUTE + ") ORDER BY REGID", tirid);
    }

    /**
     * After an imputation: what is left of the payment and what it has imputed in all (numbers as
     * text, as the screen formats them); REGISIMPUTE is 1 once nothing is left.
     */
    public void updateSoldeReglement(int regid, String solde, String impute) {
        db.execSQL("UPDATE REGLEMENT SET REGMONTANTSOLDE = CAST(REPLACE(?, ',', '.') AS REAL),"
                        + " REGMONTANTIMPUTE = CAST(REPLACE(?, ',', '.') AS REAL),"
                        + " REGISIMPUTE = CASE WHEN CAST(REPLACE(?, ',', '.') AS REAL) <= 0 THEN 1 ELSE 0 END WHERE REGID = ?",
                new Object[]{solde, impute, solde, regid});
    }

    /**
     * The due dates of documents with an amount still to pay, with their document: _id 0, DOCID 1,
     * DOCNUM 2, DATECREATE 3, DOCMNTTTC 4, DOCMNTAREGLER 5 (still to pay), ECHID 6, ECHDATE 7,
     * TYPDOCID 8, ECHMONTANT 9, ECHMNTREGLE 10 (paid so far; 0 when unset).
     */
    private static final String FACTURES = "SELECT E._id, E.DOCID, E.DOCNUM, E.DATECREATE,"
            + " CAST(REPLACE(IFNULL(E.DOCMNTTTC, 0), ',', '.') AS REAL) AS DOCMNTTTC,"
            + " CAST(REPLACE(IFNULL(E.DOCMNTAREGLER, 0), ',', '.') AS REAL) AS DOCMNTAREGLER,"
            + " H.ECHID, H.ECHDATE, E.TYPDOCID, CAST(REPLACE(IFNULL(H.ECHMONTANT, 0), ',', '.') AS REAL) AS ECHMONTANT,"
            + " CAST(REPLACE(IFNULL(H.ECHMNTREGLE, 0), ',', '.') AS REAL) AS ECHMNTREGLE"
            + " FROM ENT E JOIN ECHEANCE H ON H.DOCID = E.DOCID"
            + " WHERE CAST(REPLACE(IFNULL(E.DOCMNTAREGLER, 0), ',', '.') AS REAL) > 0";

    /** The client's documents still to pay (ENT.ENTITYID is the client's TIRID), the oldest first. */
    public Cursor recupererListFactureByTirID(int tirid) {
        return query(FACTURES + " AND E.ENTITYID = ? ORDER BY H.ECHDATE, E.DOCID", tirid);
    }

    public Cursor recupererListFactureByDOCNUM(String docnum) {
        return query(FACTURES + " AND E.DOCNUM = ?", docnum);
    }

    /** What is still to pay on the document of a due date (its ENT.DOCMNTAREGLER); 0 when unknown. */
    public double getSoldeEchByID(int echid) {
        Cursor c = query("SELECT CAST(REPLACE(IFNULL(E.DOCMNTAREGLER, 0), ',', '.') AS REAL) FROM ECHEANCE H"
                + " JOIN ENT E ON E.DOCID = H.DOCID WHERE H.ECHID = ?", echid);
        try {
            return c.moveToFirst() ? c.getDouble(0) : 0;
        } finally {
            c.close();
        }
    }

    /** The documents a payment settled (REGECH), with the due date under the name ECHDATE. */
    public Cursor recupererListEchRegConsultation(int regid) {
        return query("SELECT R._id, R.DOCNUM, IFNULL(E.DATECREATE, R.DOCDATE) AS DATECREATE, R.REGECHMONTANT, R.REGECHMNTREGLE,"
                + " R.REGECHMNTAREGLE, R.ECHID, R.DATEECHEANCE AS ECHDATE FROM REGECH R LEFT JOIN ENT E ON E.DOCID = R.DOCID"
                + " WHERE R.REGID = ? ORDER BY R.REGECHID", regid);
    }

    /** Clients (TIRTYPE C) to take a payment from: TIRSOCIETE, TIRCODE, TIRID, TIRSOLDER. */
    public Cursor recupererListTiersDevisVentes() {
        return query("SELECT _id, TIRID, TIRCODE, TIRSOCIETE, IFNULL(TIRSOLDER, 0) AS TIRSOLDER FROM TIERS"
                + " WHERE TIRTYPE = 'C' ORDER BY TIRSOCIETE");
    }

    /** The same clients whose name or code contains the text. */
    public Cursor recupererListTiersDevisVentesSearsh(String text) {
        return query("SELECT _id, TIRID, TIRCODE, TIRSOCIETE, IFNULL(TIRSOLDER, 0) AS TIRSOLDER FROM TIERS"
                + " WHERE TIRTYPE = 'C' AND (TIRSOCIETE LIKE '%' || ? || '%' OR TIRCODE LIKE '%' || ? || '%')"
                + " ORDER BY TIRSOCIETE", text, text);
    }

    /** Stages one chosen due date of the amount-to-collect screen (MEMOIREREGLEMENTECH). */
    public void insertReglementEchMem(int flag, int regid, int echid, String docnum, String docdate, String dateecheance,
                                      double montant, double mntregle, double mntaregle, String dateimportation,
                                      String datevalidation, String donneesisvalid, String userupdate, String usercreate,
                                      String datecreate, String dateupdate) {
        db.execSQL("INSERT INTO MEMOIREREGLEMENTECH (FLAG, REGID, ECHID, DOCNUM, DOCDATE, DATEECHEANCE, ECHMONTANT,"
                        + " ECHMNTREGLE, ECHMNTAREGLE, DATEIMPORTATION, DATEVALIDATION, DONNEESISVALID, USERUPDATE, USERCREATE,"
                        + " DATECREATE, DATEUPDATE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{flag, regid, echid, docnum, docdate, dateecheance, montant, mntregle, mntaregle, dateimportation,
                        datevalidation, donneesisvalid, userupdate, usercreate, datecreate, dateupdate});
    }

    public void TruncateMemoireRegEch() {
        db.delete("MEMOIREREGLEMENTECH", null, null);
    }

    // ---- Load requests ----

    private static final String DC = io.SelveNor.Mobile.Setting.Setting.DEMANDECHARGEMENT;
    private static final String OPCODE_DC = io.SelveNor.Mobile.Setting.Setting.OPCODE_DEMANDECHARGEMENT;

    /** The first internal client (TIRISINTERNE 1): the one a load request is made out to. */
    public Cursor getInfoTiersInterne() {
        return query("SELECT * FROM TIERS WHERE TIRISINTERNE = '1' ORDER BY TIRID");
    }

    /**
     * Load requests of a document type: DOCID, DOCNUM, the client's TIRCODE, DATECREATE as
     * "yyyy-MM-dd HH:mm:ss.SSS", DOCMNTAREGLER and DOCMNTTTC as numbers; the newest first.
     */
    private static final String PIECES_DC = "SELECT E._id, E.DOCID, E.DOCNUM, T.TIRCODE, T.TIRSOCIETE,"
            + " strftime('%Y-%m-%d %H:%M:%f', E.DATECREATE) AS DATECREATE,"
            + " CAST(REPLACE(IFNULL(E.DOCMNTAREGLER, 0), ',', '.') AS REAL) AS DOCMNTAREGLER,"
            + " CAST(REPLACE(IFNULL(E.DOCMNTTTC, 0), ',', '.') AS REAL) AS DOCMNTTTC"
            + " FROM ENT E LEFT JOIN TIERS T ON T.TIRID = E.ENTITYID WHERE E.TYPDOCID = ?";

    public Cursor recupererPieceDemandeChar(int typedocid) {
        return query(PIECES_DC + " ORDER BY E.DOCID DESC", typedocid);
    }

    /** The load requests whose number or client code contains the text. */
    public Cursor recupererNewDemandeCharFiltre(String docnum, String tircode, int typedocid) {
        return query(PIECES_DC + " AND (E.DOCNUM LIKE '%' || ? || '%' OR T.TIRCODE LIKE '%' || ? || '%') ORDER BY E.DOCID DESC",
                typedocid, docnum, tircode);
    }

    /** The total (DOCMNTTTC) of all load requests. */
    public double getSumTotVenteDemandeChr() {
        return doubleOf("SELECT SUM(CAST(REPLACE(IFNULL(DOCMNTTTC, 0), ',', '.') AS REAL)) FROM ENT WHERE TYPDOCID = ?",
                DC);
    }

    /** The total (DLMNTTTC) of all load-request lines. */
    public double getMntTTCDemandeChar() {
        return doubleOf("SELECT SUM(DLMNTTTC) FROM MOUV WHERE TYPDOCID = ?", DC);
    }

    /** The last change to a line of this document type, as "yyyy-MM-dd HH:mm:ss.SSS"; null when none. */
    public String MaxDateModDemandeChargement(String typedocid) {
        Cursor c = query("SELECT MAX(strftime('%Y-%m-%d %H:%M:%f', COALESCE(DATEUPDATE, DATECREATE, DOCDATE)))"
                + " FROM MOUV WHERE TYPDOCID = ?", typedocid);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** The articles of a family, named by its label (ARTICLES.AFMINTITULE): ARTID and what a new request shows and stores. */
    public Cursor getListArtIDByFamille(String famille) {
        return query("SELECT _id, ARTID, ARTCODE, IFNULL(ARTDESIGNATIONMOBILE, ARTDESIGNATION) AS ARTDESIGNATION,"
                + " IFNULL(ARTPRIXVEN, 0) AS ARTPRIXVEN, IFNULL(ARTCOLISAGE, 1) AS ARTCOLISAGE, IFNULL(TVATAUX, 0) AS TVATAUX"
                + " FROM ARTICLES WHERE TRIM(AFMINTITULE) = TRIM(?) ORDER BY ARTDESIGNATION", famille);
    }

    /**
     * Stages one line of a new load request: the line (TABLEMEMOIREDOCVENTE, TYPELIGNE typeligne)
     * and its quantity (TABLEMEMOIREMVTLFINAL, CODEOP typeligne), with the truck's stock line of the
     * article, if it has one (VTLNA = ARTSTOCK.ASTIN, STQTE = what it holds; else 0).
     */
    public void insertLigneMemoireDemandeChargement(int artid, String artcode, String designation, int qte, int qtecolis,
                                                    int colisage, double pu, String tvataux, double montant, String typeligne) {
        db.execSQL("INSERT INTO TABLEMEMOIREDOCVENTE (FLAG, ARTID, ARTCODE, DLDESIGNATION, DLTVATAUX, DLQTE, DLQTECOLISAGE,"
                        + " DLCOLISAGE, DLPU, DLPUISTTC, DLPUHTBRUT, DLPUHTNET, DLPUTTC, DLMNTHTBRUT, DLMNTHTNET, DLMNTTTC, TYPELIGNE)"
                        + " VALUES (1, ?, ?, ?, ?, ?, ?, ?, ?, 1, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{artid, artcode, designation, tvataux, qte, qtecolis, colisage, pu, pu, pu, pu, montant, montant, montant,
                        typeligne});
        db.execSQL("INSERT INTO TABLEMEMOIREMVTLFINAL (FLAG, ARTID, ARTCODE, VTLQTE, VTLNA, STQTE, CODEOP)"
                        + " VALUES (1, ?, ?, ?, IFNULL((SELECT MIN(ASTIN) FROM ARTSTOCK WHERE ARTID = ?), 0),"
                        + " IFNULL((SELECT SUM(ASTQTESTO) FROM ARTSTOCK WHERE ARTID = ?), 0), ?)",
                new Object[]{artid, artcode, qte, artid, artid, typeligne});
    }

    /** Unstages the article's load-request line. */
    public void supprimerLigneMemoireDemandeChargement(int artid) {
        db.execSQL("DELETE FROM TABLEMEMOIREDOCVENTE WHERE ARTID = ? AND TYPELIGNE = ?", new Object[]{artid, OPCODE_DC});
        db.execSQL("DELETE FROM TABLEMEMOIREMVTLFINAL WHERE ARTID = ? AND CODEOP = ?", new Object[]{artid, OPCODE_DC});
    }

    /** The staged load-request lines: ARTID, DLDESIGNATION, DLQTE, DLMNTTTC. */
    public Cursor recupererLignesMemoireDemandeChargement() {
        return query("SELECT _id, ARTID, DLDESIGNATION, DLQTE, DLMNTTTC FROM TABLEMEMOIREDOCVENTE WHERE TYPELIGNE = ?", OPCODE_DC);
    }

    /**
     * Load-request lines as ListArticleHisDemandeChargement shows them: the MOUV line with the
     * article's ARTPHOTO and the line's OPCODE.
     */
    private static final String LIGNES_DC = "SELECT M._id, M.DOCID, M.DLNUMLIGNE, M.ARTID, M.ARTCODE, M.DLDESIGNATION,"
            + " M.DLQTE, M.DLQTECOLISAGE, M.DLPUTTC, M.DLMNTTTC, A.ARTPHOTO, O.OPCODE FROM MOUV M"
            + " LEFT JOIN ARTICLES A ON A.ARTID = M.ARTID LEFT JOIN CODEOPERATION O ON O.OPID = M.OPID";

    /** The lines of one load request (DOCID) whose article is in the list; none for an empty list. */
    public Cursor getListArticleDemandeChargement(int docid, java.util.ArrayList<Integer> artids) {
        StringBuilder in = new StringBuilder();
        Object[] args = new Object[artids.size() + 2];
        args[0] = DC;
        args[1] = docid;
        for (int i = 0; i < artids.size(); i++) {
            in.append(i == 0 ? "?" : ", ?");
            args[i + 2] = artids.get(i);
        }
        return query(LIGNES_DC + " WHERE M.TYPDOCID = ? AND M.DOCID = ? AND M.ARTID IN (" + in + ") ORDER BY M.DLNUMLIGNE", args);
    }

    /** Every line of every document of this type. */
    public Cursor getTousListArticleDemandeChargement(int typedocid) {
        return query(LIGNES_DC + " WHERE M.TYPDOCID = ? ORDER BY M.DOCID, M.DLNUMLIGNE", typedocid);
    }

    /** A new quantity on a load-request line (DLNUMLIGNE is unique across load requests). */
    public void updateQteDemandeChargeMOUV(String typedocid, int qte, int dlnum, int qtecolis, String dateupdate, double montant) {
        db.execSQL("UPDATE MOUV SET DLQTE = ?, DLQTECOLISAGE = ?, DLMNTTTC = ?, DATEUPDATE = ?"
                + " WHERE TYPDOCID = ? AND DLNUMLIGNE = ?", new Object[]{qte, qtecolis, montant, dateupdate, typedocid, dlnum});
    }

    /** The same quantity on the MVTL rows of that line (MVTL.DLID is the line's DLID). */
    public void updateQteDemandeChargeMVTL(String typedocid, int dlnum, int qte, String dateupdate) {
        db.execSQL("UPDATE MVTL SET VTLQTE = ?, DATEUPDATE = ? WHERE TYPDOCID = ? AND DLID IN"
                        + " (SELECT DLID FROM MOUV WHERE TYPDOCID = ? AND DLNUMLIGNE = ?)",
                new Object[]{qte, dateupdate, typedocid, typedocid, dlnum});
    }

    public void supprimerLigneDemandeChargMOUV(int dlnum) {
        db.execSQL("DELETE FROM MOUV WHERE TYPDOCID = ? AND DLNUMLIGNE = ?", new Object[]{DC, dlnum});
    }

    /**
     * The MVTL rows of the load-request line dlnum, which its caller has just deleted from MOUV:
     * the load-request MVTL rows left without their line (MVTL.DLID = MOUV.DLID).
     */
    public void supprimerLigneDemandeChargMVTL(int dlnum) {
        db.execSQL("DELETE FROM MVTL WHERE TYPDOCID = ? AND DLID NOT IN (SELECT DLID FROM MOUV WHERE TYPDOCID = ?)",
                new Object[]{DC, DC});
    }

    // ---- The sales route ----

    /**
     * The clients of the current route in visit order (day, then VSTORDRE): TIRID, TIRSOCIETE, VSTSTATUT and the
     * position LATITUDE/LONGITUDE, taken from the visit or else from the visit's delivery address.
     */
    public Cursor recupererClientsTournee() {
        return query("SELECT VISITE._id AS _id, VISITE.ENTITYID AS TIRID, TIERS.TIRSOCIETE AS TIRSOCIETE,"
                + " VISITE.VSTSTATUT AS VSTSTATUT, COALESCE(VISITE.VSTTIRLALTITUDE, ADRESSE.ALTITUDE) AS LATITUDE,"
                + " COALESCE(VISITE.VSTTIRLONGITUDE, ADRESSE.LONGITUDE) AS LONGITUDE"
                + " FROM VISITE LEFT JOIN TIERS ON TIERS.TIRID = VISITE.ENTITYID"
                + " LEFT JOIN ADRESSE ON ADRESSE.ADRID = VISITE.ADRLID"
                + " WHERE VISITE.TRNID IN (SELECT TRNId FROM TOURNEE) ORDER BY substr(" + VISIT_DAY + ", 7, 4) || substr("
                + VISIT_DAY + ", 4, 2) || substr(" + VISIT_DAY + ", 1, 2), VISITE.VSTORDRE");
    }

    // ---- Route report and client statistics ----

    /** Documents of the current route (its TRNId). */
    private static final String DOC_TOURNEE = "ENT.TRNID IN (SELECT TRNId FROM TOURNEE)";
    /** The sales documents among them: delivery notes and invoices (Setting.BONLIVRAISON, FACTURE). */
    private static final String VENTE_TOURNEE = DOC_TOURNEE + " AND ENT.TYPDOCID IN ('3', '5')";
    /** Lines of the route's documents with the operation given, or one of the return codes when it is the return's. */
    private static final String LIGNE_OP = "FROM MOUV JOIN ENT ON ENT.DOCID = MOUV.DOCID WHERE " + DOC_TOURNEE
            + " AND (MOUV.OPID = ? OR (? IN (SELECT OPID FROM CODEOPERATION WHERE OPCODE = 'R')"
            + " AND MOUV.OPID IN (SELECT OPID FROM CODEOPERATION WHERE OPCODE IN ('RD', 'RCA', 'Q'))))";
    /** Payments made on the current route. */
    private static final String REG_TOURNEE = "FROM REGLEMENT WHERE TRNID IN (SELECT TRNId FROM TOURNEE) AND RGMID = ?";

    /** An amount column as a number, whichever decimal mark it was stored with. */
    private static String num(String column) {
        return "CAST(REPLACE(" + column + ", ',', '.') AS REAL)";
    }

    /** The OPID of an operation code of CODEOPERATION, as text; null when the code is unknown. */
    public String getOPIDByCodeOP(String opcode) {
        Cursor c = query("SELECT OPID FROM CODEOPERATION WHERE OPCODE = ?", opcode);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** The route's deliverer (TRNLIVRNOM), driver (TRNCHAUFNOM) and truck (CAMINTITULE). */
    public Cursor getEnteteRapport() {
        return query("SELECT _id, TRNLIVRNOM, TRNCHAUFNOM, CAMINTITULE FROM TOURNEE");
    }

    /** The route's sales documents: DOCNUM, DOCREF (the client), STATUT, DOCMNTTVA, DOCMNTTTC. */
    public Cursor detailVenteBilanTour() {
        return query("SELECT _id, DOCNUM, DOCREF, STATUTID AS STATUT, DOCMNTTVA, DOCMNTTTC FROM ENT WHERE "
                + VENTE_TOURNEE + " ORDER BY DOCDATE, DOCNUM");
    }

    public double getSumTaxeDetailVente() {
        return doubleOf("SELECT TOTAL(" + num("DOCMNTTVA") + ") FROM ENT WHERE " + VENTE_TOURNEE);
    }

    public double getSumTTCDetailVente() {
        return doubleOf("SELECT TOTAL(" + num("DOCMNTTTC") + ") FROM ENT WHERE " + VENTE_TOURNEE);
    }

    /** The number of clients with a sales document on the route. */
    public int getNbrClients() {
        return (int) doubleOf("SELECT COUNT(DISTINCT ENTITYID) FROM ENT WHERE " + VENTE_TOURNEE);
    }

    private Cursor lignesOp(int opid) {
        return query("SELECT MOUV._id AS _id, ENT.DOCNUM AS DOCNUM, ENT.DOCREF AS DOCREF, MOUV.DLDESIGNATION AS DLDESIGNATION,"
                + " MOUV.DLQTE AS DLQTE, MOUV.DLPU AS DLPU, MOUV.DLMNTG AS DLMNTG, MOUV.DLMNTRETOUR AS DLMNTRETOUR "
                + LIGNE_OP + " ORDER BY ENT.DOCNUM, MOUV.DLNUMLIGNE", opid, opid);
    }

    /** The route's free lines (OPID of the free goods): DOCNUM, DOCREF, DLDESIGNATION, DLQTE, DLPU, DLMNTG. */
    public Cursor detailArtVenteBilanTour(int opid) {
        return lignesOp(opid);
    }

    /** The route's return lines (OPID of the returns, with those of the DLC, breakage and quarantine returns). */
    public Cursor detailArtVenteBilanTourRetourQuar(int opid) {
        return lignesOp(opid);
    }

    public double getSumTotalQte_G(String opid) {
        return doubleOf("SELECT TOTAL(" + num("MOUV.DLQTE") + ") " + LIGNE_OP, opid, opid);
    }

    public double getSumTotalQte_R(String opid) {
        return doubleOf("SELECT TOTAL(" + num("MOUV.DLQTE") + ") " + LIGNE_OP, opid, opid);
    }

    public double getSumTotalTTC_G(String opid) {
        return doubleOf("SELECT TOTAL(" + num("MOUV.DLMNTG") + ") " + LIGNE_OP, opid, opid);
    }

    public double getSumTotalTTC_R(String opid) {
        return doubleOf("SELECT TOTAL(" + num("MOUV.DLMNTRETOUR") + ") " + LIGNE_OP, opid, opid);
    }

    /** 0 before the first download, while CODEOPERATION has no free-goods code. */
    public double getTotalSumGratuitBilanTournee() {
        String opid = getOPIDByCodeOP(io.SelveNor.Mobile.Setting.Setting.OPCODE_GRATUIT);
        return opid == null ? 0 : getSumTotalTTC_G(opid);
    }

    /** 0 before the first download, while CODEOPERATION has no return code. */
    public double getTotalSumRetourBilanTournee() {
        String opid = getOPIDByCodeOP(io.SelveNor.Mobile.Setting.Setting.OPCODE_RETOUR);
        return opid == null ? 0 : getSumTotalTTC_R(opid);
    }

    public double getTotalMntRaglement(int rgmid) {
        return doubleOf("SELECT TOTAL(" + num("REGMONTANT") + ") " + REG_TOURNEE, rgmid);
    }

    /** The route's payments in one mode, in recupererReglementByRGMID's columns. */
    public Cursor recupererReglementTourneeByRGMID(int rgmid) {
        return query(REGLEMENT_COLS + " WHERE TRNID IN (SELECT TRNId FROM TOURNEE) AND RGMID = ? ORDER BY REGID DESC", rgmid);
    }

    public double getTotalSoldeRaglement(int rgmid) {
        return doubleOf("SELECT TOTAL(" + num("REGMONTANTSOLDE") + ") " + REG_TOURNEE, rgmid);
    }

    /** Cash received on the route (RGMID 1). */
    public double getSumTotVenteEspece() {
        return getTotalMntRaglement(1);
    }

    /** Cheques received on the route (RGMID 2). */
    public double getSumTotVenteCheque() {
        return getTotalMntRaglement(2);
    }

    private static final String CREDIT_TOURNEE = "FROM ENT LEFT JOIN TIERS ON TIERS.TIRID = ENT.ENTITYID WHERE "
            + VENTE_TOURNEE + " AND " + num("ENT.DOCMNTAREGLER") + " > 0";

    /** The route's sales documents still owed: DOCNUM, TIRSOCIETE, DOCMNTTTC, DOCMNTAREGLER, DATECREATE. */
    public Cursor recupererListeEchCredit() {
        return query("SELECT ENT._id AS _id, ENT.DOCNUM AS DOCNUM, IFNULL(TIERS.TIRSOCIETE, ENT.DOCREF) AS TIRSOCIETE,"
                + " ENT.DOCMNTTTC AS DOCMNTTTC, ENT.DOCMNTAREGLER AS DOCMNTAREGLER, ENT.DATECREATE AS DATECREATE "
                + CREDIT_TOURNEE + " ORDER BY ENT.DOCNUM");
    }

    public double getTotalMntcredit() {
        return doubleOf("SELECT TOTAL(" + num("ENT.DOCMNTTTC") + ") " + CREDIT_TOURNEE);
    }

    public double getTotalSoldecredit() {
        return doubleOf("SELECT TOTAL(" + num("ENT.DOCMNTAREGLER") + ") " + CREDIT_TOURNEE);
    }

    /** What the route's sales documents still owe. */
    public double getSumTotVenteCreditEnt() {
        return getTotalSoldecredit();
    }

    /** The stock lines, with the article id at 2 and the quantity ASTQTESTO at 11. */
    public Cursor recupererStock() {
        return query("SELECT _id, FLAG, ARTID, ASTID, ARTCODE, OPID, CODEOP, LIBELLE, DEPID, DEPCODE, DEPINTITULE, ASTQTESTO,"
                + " ASTNoLotSerie, ASTPeremption, ASTFabrication, ASTLotEpuise, ASTIN, ASTNATURE, ASTMONTSTO, ASTSTOCKCDE,"
                + " ASTSTOCKRSV, USERUPDATE, USERCREATE, DATECREATE, DATEUPDATE FROM ARTSTOCK ORDER BY _id");
    }

    /**
     * A client's most bought articles, most first: ARTCODE, DLDESIGNATION, QTE (sum of DLQTE) and
     * MONTANT (sum of DLMNTTTC) over the sold lines (not free, not returned) of the client's sales documents.
     */
    public Cursor getArticlesPlusAchetes(int tirid) {
        return query("SELECT MIN(MOUV._id) AS _id, MOUV.ARTCODE AS ARTCODE, MOUV.DLDESIGNATION AS DLDESIGNATION,"
                + " TOTAL(" + num("MOUV.DLQTE") + ") AS QTE, TOTAL(" + num("MOUV.DLMNTTTC") + ") AS MONTANT"
                + " FROM MOUV JOIN ENT ON ENT.DOCID = MOUV.DOCID"
                + " WHERE ENT.ENTITYID = ? AND ENT.TYPDOCID IN ('3', '5')"
                + " AND MOUV.OPID IN (SELECT OPID FROM CODEOPERATION WHERE OPCODE = 'C')"
                + " GROUP BY MOUV.ARTID ORDER BY QTE DESC, MONTANT DESC", tirid);
    }

    /** A client's sales per month: MOIS (yyyy-MM) and TOTAL (sum of DOCMNTTTC), oldest first. */
    public Cursor getVentesParMois(int tirid) {
        return query("SELECT MIN(_id) AS _id, strftime('%Y-%m', DOCDATE) AS MOIS, TOTAL(" + num("DOCMNTTTC") + ") AS TOTAL"
                + " FROM ENT WHERE ENTITYID = ? AND TYPDOCID IN ('3', '5') AND DOCDATE IS NOT NULL"
                + " GROUP BY MOIS ORDER BY MOIS", tirid);
    }
}
