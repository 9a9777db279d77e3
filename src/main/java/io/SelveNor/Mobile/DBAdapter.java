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

    /** The clients with their balance (the first two columns are not written). */
    public Cursor createProfilClients() {
        return query("SELECT _id, FLAG, TIRID, TIRCODE, TIRSOCIETE, TIRSOLDER FROM TIERS WHERE TIRTYPE = ? ORDER BY TIRID", "C");
    }

    public Cursor recupererTiersModifierAjouter() {
        return created("TIERS");
    }

    public Cursor recupererAdresseModifierAjouter() {
        return created("ADRESSE");
    }

    public Cursor recupererTiersContactsModifierAjouter() {
        return created("CONTACT");
    }

    public Cursor recupererBonLivEntetesModifierAjouter() {
        return created("ENT");
    }

    public Cursor recupererBonLivLigneModifierAjouter() {
        return created("MOUV");
    }

    public Cursor recupererMvtlModifierAjouter() {
        return created("MVTL");
    }

    public Cursor recupererBonLivEcheanceModifierAjouter() {
        return created("ECHEANCE");
    }

    public Cursor recupererReglementRealiser() {
        return created("REGLEMENT");
    }

    public Cursor recupererReglementEcheanceRealiser() {
        return created("REGECH");
    }

    public Cursor recupererVisiteModifierAjouter() {
        return created("VISITE");
    }

    public Cursor recupererStockModifierAjouter() {
        return created("ARTSTOCK");
    }

    public Cursor recupererLigneNumAutoModifierAjouter() {
        return created("NUMEROTATION");
    }

    /** The rows of a table created (FLAG 1) or changed (FLAG 2) on the device, every column, _id first. */
    private Cursor created(String table) {
        return query("SELECT * FROM " + table + " WHERE FLAG IN (?, ?) ORDER BY _id", 1, 2);
    }
    // ---- end of issue 3 ----

    // ---- Clients (issue 4) ----
    // ---- end of issue 4 ----

    // ---- Prospects (issue 5) ----
    // ---- end of issue 5 ----

    // ---- Articles, families, stock and search (issue 6) ----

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
