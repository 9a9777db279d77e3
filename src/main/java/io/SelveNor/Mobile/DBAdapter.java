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
