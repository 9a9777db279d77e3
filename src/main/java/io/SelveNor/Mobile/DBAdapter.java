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

    // The clients of the route (List_Tiers_Vente). A tiers is on the route when VISITE has a row for
    // it; its sector is the visit's LOCN2. tirtype is TIERS.TIRTYPE ("C" for clients).

    /** The visits of one day (dd/MM/yyyy): the tiers id at 1, VSTID by name. */
    public Cursor ListIDTiersVisites(String date) {
        return query("SELECT _id, ENTITYID, VSTID FROM VISITE WHERE strftime('%d/%m/%Y', VSTDATEP) = ?"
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

    public int getTousClientVisite(String tirtype) {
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
