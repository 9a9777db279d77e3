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
    // ---- end of issue 9 ----

    // ---- Load requests (issue 10) ----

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
        return sumDouble("SELECT SUM(CAST(REPLACE(IFNULL(DOCMNTTTC, 0), ',', '.') AS REAL)) FROM ENT WHERE TYPDOCID = ?",
                DC);
    }

    /** The total (DLMNTTTC) of all load-request lines. */
    public double getMntTTCDemandeChar() {
        return sumDouble("SELECT SUM(DLMNTTTC) FROM MOUV WHERE TYPDOCID = ?", DC);
    }

    private double sumDouble(String sql, Object... args) {
        Cursor c = query(sql, args);
        try {
            return c.moveToFirst() ? c.getDouble(0) : 0;
        } finally {
            c.close();
        }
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
    // ---- end of issue 10 ----

    // ---- The sales route (issue 11) ----
    // ---- end of issue 11 ----

    // ---- Route report and client statistics (issue 12) ----
}
