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
                + " WHERE VISITE.TRNID IN (SELECT TRNId FROM TOURNEE) ORDER BY VISITE.VSTDATEP, VISITE.VSTORDRE");
    }
    // ---- end of issue 11 ----

    // ---- Route report and client statistics (issue 12) ----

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

    private double sum(String sql, Object... args) {
        Cursor c = query(sql, args);
        try {
            return c.moveToFirst() ? c.getDouble(0) : 0;
        } finally {
            c.close();
        }
    }

    private String opid(String opcode) {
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
        return sum("SELECT TOTAL(" + num("DOCMNTTVA") + ") FROM ENT WHERE " + VENTE_TOURNEE);
    }

    public double getSumTTCDetailVente() {
        return sum("SELECT TOTAL(" + num("DOCMNTTTC") + ") FROM ENT WHERE " + VENTE_TOURNEE);
    }

    /** The number of clients with a sales document on the route. */
    public int getNbrClients() {
        return (int) sum("SELECT COUNT(DISTINCT ENTITYID) FROM ENT WHERE " + VENTE_TOURNEE);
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
        return sum("SELECT TOTAL(" + num("MOUV.DLQTE") + ") " + LIGNE_OP, opid, opid);
    }

    public double getSumTotalQte_R(String opid) {
        return sum("SELECT TOTAL(" + num("MOUV.DLQTE") + ") " + LIGNE_OP, opid, opid);
    }

    public double getSumTotalTTC_G(String opid) {
        return sum("SELECT TOTAL(" + num("MOUV.DLMNTG") + ") " + LIGNE_OP, opid, opid);
    }

    public double getSumTotalTTC_R(String opid) {
        return sum("SELECT TOTAL(" + num("MOUV.DLMNTRETOUR") + ") " + LIGNE_OP, opid, opid);
    }

    public double getTotalSumGratuitBilanTournee() {
        return getSumTotalTTC_G(opid(io.SelveNor.Mobile.Setting.Setting.OPCODE_GRATUIT));
    }

    public double getTotalSumRetourBilanTournee() {
        return getSumTotalTTC_R(opid(io.SelveNor.Mobile.Setting.Setting.OPCODE_RETOUR));
    }

    public double getTotalMntRaglement(int rgmid) {
        return sum("SELECT TOTAL(" + num("REGMONTANT") + ") " + REG_TOURNEE, rgmid);
    }

    public double getTotalSoldeRaglement(int rgmid) {
        return sum("SELECT TOTAL(" + num("REGMONTANTSOLDE") + ") " + REG_TOURNEE, rgmid);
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
        return sum("SELECT TOTAL(" + num("ENT.DOCMNTTTC") + ") " + CREDIT_TOURNEE);
    }

    public double getTotalSoldecredit() {
        return sum("SELECT TOTAL(" + num("ENT.DOCMNTAREGLER") + ") " + CREDIT_TOURNEE);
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
    // ---- end of issue 12 ----
}
