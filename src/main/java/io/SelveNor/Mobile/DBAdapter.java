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

    /** First column of the first row as a number; 0 when there is no row or the value is null. */
    private double firstNumberIssue8(String sql, Object... args) {
        Cursor c = query(sql, args);
        try {
            return c.moveToFirst() ? c.getDouble(0) : 0;
        } finally {
            c.close();
        }
    }

    private static final String ENT_LIST_ISSUE8 = "SELECT E._id, E.DOCID, E.DOCNUM, E.TYPDOCID, E.ENTITYID, E.ENTITYID AS TIRID,"
            + " T.TIRCODE, T.TIRSOCIETE, E.DATECREATE, E.DOCDATE, E.DOCMNTTTC, E.DOCMNTAREGLER"
            + " FROM ENT E LEFT JOIN TIERS T ON T.TIRID = E.ENTITYID";

    /** Documents of a type, newest first: DOCID, DOCNUM, ENTITYID (= TIRID), TIRSOCIETE, DATECREATE, DOCMNTAREGLER... */
    public Cursor recupererPieceVente(int typedocid) {
        return query(ENT_LIST_ISSUE8 + " WHERE E.TYPDOCID = ? ORDER BY E.DATECREATE DESC, E.DOCID DESC", typedocid);
    }

    public Cursor recupererPieceVente1(int typedocid) {
        return recupererPieceVente(typedocid);
    }

    public Cursor recupererBonRetourVente() {
        return query(ENT_LIST_ISSUE8 + " WHERE E.TYPDOCID = ? ORDER BY E.DATECREATE DESC, E.DOCID DESC",
                io.SelveNor.Mobile.Setting.Setting.BONRETOUR);
    }

    /** Documents of a type whose number or client name contains one of the (lower-case) texts. */
    public Cursor recupererNewPieceVenteFiltre(String docnum, String tiers, int typedocid) {
        return query(ENT_LIST_ISSUE8 + " WHERE E.TYPDOCID = ? AND (lower(E.DOCNUM) LIKE '%' || ? || '%'"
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

    private static final String LINES_ISSUE8 = "SELECT M._id, M.DLID, M.DOCID, M.DLNUMLIGNE, M.ARTID, M.ARTCODE, M.DLDESIGNATION,"
            + " M.DLQTE, M.DLPUTTC, M.DLMNTTTC, M.DLPUHTBRUT AS DLPUBRUT, A.ARTDESIGNATIONMOBILE, IFNULL(A.ARTPHOTO, X'') AS ARTPHOTO,"
            + " IFNULL((SELECT OPCODE FROM CODEOPERATION O WHERE O.OPID = M.OPID LIMIT 1), '') AS OPCODE"
            + " FROM MOUV M LEFT JOIN ARTICLES A ON A.ARTID = M.ARTID WHERE M.DOCID = ?";

    /** The lines of a document for the lists and the ticket (photo, OPCODE, DLPUBRUT, ARTDESIGNATIONMOBILE...). */
    public Cursor recupererListArticleHisVente(int docid) {
        return query(LINES_ISSUE8 + " ORDER BY M.DLNUMLIGNE", docid);
    }

    /** The returned lines (R, RD, RCA) of a document. */
    public Cursor recupererListArticleRetour(int docid) {
        return query("SELECT * FROM (" + LINES_ISSUE8 + ") WHERE OPCODE IN (?, ?, ?) ORDER BY DLNUMLIGNE", docid,
                io.SelveNor.Mobile.Setting.Setting.OPCODE_RETOUR, io.SelveNor.Mobile.Setting.Setting.OPCODE_RETOUR_DLC,
                io.SelveNor.Mobile.Setting.Setting.OPCODE_RETOUR_CASSE);
    }

    /** The company (DOSRAISONSOC, DOSIDENTIFIANT) and its address (ADR1, ADRCODEPOSTAL, ADRVILLE, ADRPAYS). */
    public Cursor getInfoEnteteTicket() {
        return query("SELECT D._id, D.DOSRAISONSOC, D.DOSIDENTIFIANT, A.ADR1, A.ADRCODEPOSTAL, A.ADRVILLE, A.ADRPAYS"
                + " FROM DOSSIER D LEFT JOIN ADRESSE A ON A.ADRID = D.ADRID ORDER BY D._id LIMIT 1");
    }

    /** The route's truck (CAMMATRICULE), driver (TRNCHAUFNOM) and the mobile number of the truck's internal tiers. */
    public Cursor getInfoEntete2Ticket() {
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
        return firstNumberIssue8("SELECT IFNULL(SUM(DOCMNTTTC), 0) FROM ENT WHERE TYPDOCID IN (?, ?)",
                io.SelveNor.Mobile.Setting.Setting.BONLIVRAISON, io.SelveNor.Mobile.Setting.Setting.FACTURE);
    }

    private static final String LAST_DOC_LINES_ISSUE8 = "SELECT IFNULL(SUM(M.DLMNTTTC), 0) FROM MOUV M"
            + " WHERE M.DOCID = (SELECT MAX(DOCID) FROM ENT)"
            + " AND (SELECT OPCODE FROM CODEOPERATION O WHERE O.OPID = M.OPID LIMIT 1)";

    /** TTC of the sold lines (C) of the document saved last. */
    public double getTotalVente() {
        return firstNumberIssue8(LAST_DOC_LINES_ISSUE8 + " = ?", io.SelveNor.Mobile.Setting.Setting.OPCODE_VENTE);
    }

    /** TTC of the returned lines (R, RD, RCA) of the document saved last. */
    public double getTotalRetour() {
        return firstNumberIssue8(LAST_DOC_LINES_ISSUE8 + " IN (?, ?, ?)", io.SelveNor.Mobile.Setting.Setting.OPCODE_RETOUR,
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
        return (int) firstNumberIssue8("SELECT IFNULL(MAX(REGID), 0) FROM REGLEMENT");
    }

    public int getMaxReglementEcheance() {
        return (int) firstNumberIssue8("SELECT IFNULL(MAX(REGECHID), 0) FROM REGECH");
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

    /** Removes the stock row a return created. */
    public void TruncateLigneArtStock(int astin) {
        db.execSQL("DELETE FROM ARTSTOCK WHERE ASTIN = ?", new Object[]{astin});
    }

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
