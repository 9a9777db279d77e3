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

    // ---- Settings, spinner lists and the route (issue 2) ----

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

    /** One row per planned visit day: the day as dd/MM/yyyy ("NULL" when undated) at 1, its number of visits at 2. */
    public Cursor ListDateNbrVisites() {
        return query("SELECT MIN(_id) AS _id, IFNULL(strftime('%d/%m/%Y', VSTDATEP), 'NULL') AS VSTDATEP, COUNT(*) AS NBR"
                + " FROM VISITE GROUP BY 2 ORDER BY MIN(VSTDATEP)");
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
    // ---- end of issue 2 ----

    // ---- Synchronisation (issue 3) ----

    /** Inserts one downloaded row into the table named. */
    public long insertTiers(String table, android.content.ContentValues values) {
        return db.insert(table, null, values);
    }
    // ---- end of issue 3 ----

    // ---- Clients (issue 4) ----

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

    public Cursor getDateCreateByDate(String day, String type) {
        return query(TIERS_INFO + " WHERE " + DAY + " = substr(?, 1, 10) AND T.TIRTYPE = ? ORDER BY T.TIRID", day, type);
    }

    public Cursor getDateCreateByDateBySecteur(String day, String type, String idn2) {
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
     * What the client owes: the balance the office sent (TIRSOLDER) plus the unpaid part of the due
     * dates (ECHEANCE) of the documents made here since.
     */
    public double recupererTotSoldeTiers(int tirid) {
        return doubleOf("SELECT IFNULL((SELECT SUM(TIRSOLDER) FROM TIERS WHERE TIRID = ?), 0)"
                + " + IFNULL((SELECT SUM(IFNULL(E.ECHMONTANT, 0) - IFNULL(E.ECHMNTREGLE, 0)) FROM ECHEANCE E"
                + " JOIN ENT D ON D.DOCID = E.DOCID WHERE D.ENTITYID = ? AND IFNULL(E.ECHISREGLE, '0') <> '1'), 0)", tirid, tirid);
    }

    /** Advance payments: the part of the client's payments (REGLEMENT) not yet set against a due date. */
    public double getAvanceReglement(int tirid) {
        return doubleOf("SELECT IFNULL(SUM(IFNULL(REGMONTANT, 0) - IFNULL(REGMONTANTIMPUTE, 0)), 0) FROM REGLEMENT WHERE TIRID = ?", tirid);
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

    public void supprimerContactByAdrId(int contactid) {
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
    // ---- end of issue 4 ----

    // ---- Prospects (issue 5) ----
    // ---- end of issue 5 ----

    // ---- Articles, families, stock and search (issue 6) ----
    // ---- end of issue 6 ----

    // ---- Sales documents, creating one (issue 7) ----
    // ---- end of issue 7 ----

    // ---- Sales documents, after the save (issue 8) ----
    // ---- end of issue 8 ----

    // ---- Payments (issue 9) ----
    // ---- end of issue 9 ----

    // ---- Load requests (issue 10) ----
    // ---- end of issue 10 ----

    // ---- The sales route (issue 11) ----
    // ---- end of issue 11 ----

    // ---- Route report and client statistics (issue 12) ----
}
