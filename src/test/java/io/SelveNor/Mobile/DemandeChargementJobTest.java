/*
 * Robolectric UI tests that drive the load-request screens the way a user does: they open the
 * drawer group, type in the search field, tap list rows, fill dialogs and press buttons. Each test
 * then checks the results through a fresh read-only connection on the app's database file: ENT,
 * MOUV, MVTL, NUMEROTATION and ARTSTOCK. It also checks the text on screen or in the printed PDF.
 * The helpers lay out a ListView before reading or clicking its children, because rows exist as
 * children only after layout. They idle the main looper so that work posted by the screens has run
 * before anything is asserted.
 */
package io.SelveNor.Mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.SelveNor.Mobile.DemandeChargement.Info_demande_chargement;
import io.SelveNor.Mobile.DemandeChargement.Nouveau_Demande_Chargement;
import io.SelveNor.Mobile.DemandeChargement.Profil_demande_Chargement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Load requests from MainActivity's drawer group "Demande de chargement", on the office data set with
 * payments_requests' request DCCAM01-1000 of the internal client I1000: line 1 is 12 x ART001 (0.650),
 * line 2 is 20 x ART003 (0.900).
 */
@RunWith(RobolectricTestRunner.class)
public class DemandeChargementJobTest {

    private Activity main;

    @Before
    public void setUp() {
        // A fresh main activity is built for each test, and the request data set is loaded after
        // it.
        main = Jobs.main();
        OfficeData.load(RuntimeEnvironment.getApplication(), "payments_requests");
    }

    @Test
    public void requestsListItsSearchAndARequestsLines() {
        Profil_demande_Chargement profil = (Profil_demande_Chargement) Jobs.drawerGroup(main, "Demande de chargement");
        ListView requests = (ListView) profil.findViewById(R.id.list_historiques_bl);
        // The search field filters as its text changes: "XYZ" leaves no row, and "1000", only part
        // of the number, brings the request back.
        assertEquals(list("DCCAM01-1000"), texts(requests, R.id.adapter_num_devis_vente));
        ((EditText) profil.findViewById(R.id.edit_search_doc_vente)).setText("XYZ");
        assertEquals(list(), texts(requests, R.id.adapter_num_devis_vente));
        ((EditText) profil.findViewById(R.id.edit_search_doc_vente)).setText("1000");
        assertEquals(list("DCCAM01-1000"), texts(requests, R.id.adapter_num_devis_vente));

        openRequest(profil);
        assertEquals("Demande No DCCAM01-1000", ((TextView) profil.findViewById(R.id.title_no_document)).getText().toString());
        ListView lines = (ListView) profil.findViewById(R.id.list_articles_profil_his_vente);
        assertEquals(2, texts(lines, R.id.design_article).size());
        assertEquals("Walid Ayari", ((TextView) profil.findViewById(R.id.value_livreur)).getText().toString());
        assertEquals("Hichem Mansour", ((TextView) profil.findViewById(R.id.value_chauffeur)).getText().toString());

        // a family keeps its articles' lines only
        tap((ListView) profil.findViewById(R.id.list_famille_article), R.id.name_famille_article, "Biscuits");
        assertEquals(list("Biscuits chocolat 100 g"), texts(lines, R.id.design_article));
    }

    @Test
    public void newRequestSavedWithTwoArticles() {
        Profil_demande_Chargement profil = (Profil_demande_Chargement) Jobs.drawerGroup(main, "Demande de chargement");
        Nouveau_Demande_Chargement nouveau = (Nouveau_Demande_Chargement) Jobs.click(profil, R.id.img_view_add_new_demande_char);
        assertEquals("1000", nouveau.getIntent().getStringExtra("ID_Client"));
        // Sum of quantities plus row count, compared after saving: a saved request must neither
        // change stock quantities nor add or remove ARTSTOCK rows.
        double stock = number("SELECT SUM(ASTQTESTO) + COUNT(*) FROM ARTSTOCK");

        ListView families = (ListView) nouveau.findViewById(R.id.list_famille_article);
        ListView articles = (ListView) nouveau.findViewById(R.id.list_articles_demande);
        // A family is chosen first so that its article shows among the list's children; each
        // article tap opens the quantity dialog that quantity() fills.
        tap(families, R.id.name_famille_article, "Boissons");
        tap(articles, R.id.design_article, "Jus d'orange 1 L");
        quantity("24");
        tap(families, R.id.name_famille_article, "Biscuits");
        tap(articles, R.id.design_article, "Gaufrettes vanille 200 g");
        quantity("10");
        assertEquals("2 article(s)   67.900 TND", ((TextView) nouveau.findViewById(R.id.tv_total_demande)).getText().toString());

        Activity back = Jobs.click(nouveau, R.id.btn_valider_demande);
        assertEquals(Profil_demande_Chargement.class, back.getClass());
        // The new request takes DOCID 1001, one above the loaded request, with type 20 and the
        // client's ENTITYID 1000. Its number is the prefix plus the counter of NUMEROTATION for
        // type 20, which goes to 1 (checked below) while the loaded request keeps 1000.
        assertEquals("DCCAM01-1", string("SELECT DOCNUM FROM ENT WHERE DOCID = 1001 AND TYPDOCID = 20 AND ENTITYID = 1000"));
        assertEquals(67.9, number("SELECT DOCMNTTTC FROM ENT WHERE DOCID = 1001"), 0.0005);
        // 24 + 10 = 34, written both to the MOUV lines and to the MVTL lines.
        assertEquals(34.0, number("SELECT SUM(DLQTE) FROM MOUV WHERE DOCID = 1001"), 0);
        assertEquals(34.0, number("SELECT SUM(VTLQTE) FROM MVTL WHERE DOCID = 1001"), 0);
        assertEquals(1.0, number("SELECT NUMCOMPTEUR FROM NUMEROTATION WHERE TYPEDOCID = 20"), 0);
        assertEquals(stock, number("SELECT SUM(ASTQTESTO) + COUNT(*) FROM ARTSTOCK"), 0);
        assertEquals(list("DCCAM01-1", "DCCAM01-1000"), texts((ListView) back.findViewById(R.id.list_historiques_bl), R.id.adapter_num_devis_vente));
    }

    @Test
    public void aLinesQuantityChanged() {
        Profil_demande_Chargement profil = (Profil_demande_Chargement) Jobs.drawerGroup(main, "Demande de chargement");
        openRequest(profil);
        // Tapping a line opens its quantity dialog, whose tvMaxQte field takes the new quantity.
        tap((ListView) profil.findViewById(R.id.list_articles_profil_his_vente), R.id.design_article, "Eau minérale 1,5 L");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.tvMaxQte)).setText("18");
        dialog.findViewById(R.id.btn_valider_edit_qte).performClick();

        assertEquals(18.0, number("SELECT DLQTE FROM MOUV WHERE DLID = 1000"), 0);
        assertEquals(3.0, number("SELECT DLQTECOLISAGE FROM MOUV WHERE DLID = 1000"), 0);
        assertEquals(11.7, number("SELECT DLMNTTTC FROM MOUV WHERE DLID = 1000"), 0.0005);
        assertEquals(18.0, number("SELECT VTLQTE FROM MVTL WHERE DLID = 1000"), 0);
        assertEquals(20.0, number("SELECT DLQTE FROM MOUV WHERE DLID = 1001"), 0);
        assertEquals(20.0, number("SELECT VTLQTE FROM MVTL WHERE DLID = 1001"), 0);
        assertEquals("29.700 TND", ((TextView) profil.findViewById(R.id.mnt_tot_document)).getText().toString());
    }

    @Test
    public void linesDeleted() {
        Profil_demande_Chargement profil = (Profil_demande_Chargement) Jobs.drawerGroup(main, "Demande de chargement");
        openRequest(profil);
        ListView lines = (ListView) profil.findViewById(R.id.list_articles_profil_his_vente);
        Jobs.layout(lines);
        // A long click on row 1 switches the list to delete mode and ticks that row. The layout
        // and idle that follow let the checkbox show the tick.
        lines.getOnItemLongClickListener().onItemLongClick(lines, lines.getChildAt(1), 1, lines.getItemIdAtPosition(1));
        Jobs.layout(profil.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) lines.getChildAt(1).findViewById(R.id.checkbox_supp_ligne)).isChecked());
        // The AsyncTask executor is made inline so that the deletion started by img_supp runs at
        // once; the idle then delivers its result to the screen.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        profil.findViewById(R.id.img_supp).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1.0, number("SELECT COUNT(*) FROM MOUV WHERE DOCID = 1000"), 0);
        // With a single line left, GROUP_CONCAT gives just "1000", which reads as that number.
        assertEquals(1000.0, number("SELECT GROUP_CONCAT(DLID) FROM MVTL WHERE DOCID = 1000"), 0);
        Jobs.layout(profil.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list("Eau minérale 1,5 L"), texts(lines, R.id.design_article));
    }

    @Test
    public void requestDetailAndItsPdf() throws Exception {
        Profil_demande_Chargement profil = (Profil_demande_Chargement) Jobs.drawerGroup(main, "Demande de chargement");
        openRequest(profil);
        // The print button opens the detail screen with the request number in the extra
        // "num_devis_entetes".
        Info_demande_chargement detail = (Info_demande_chargement) Jobs.click(profil, R.id.btn_valider_imprimer);
        assertEquals("DCCAM01-1000", detail.getIntent().getStringExtra("num_devis_entetes"));
        shadowOf(Looper.getMainLooper()).idle();
        ListView lines = (ListView) detail.findViewById(R.id.list_contenu_info_devis);
        assertEquals(list("Eau minérale 1,5 L", "Biscuits chocolat 100 g"), texts(lines, R.id.contenu_name_article));

        // The print menu writes example.pdf to external storage; its first page is read back as
        // text.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.info_bon_retour_imprimer));
        PdfReader pdf = new PdfReader(new File(Environment.getExternalStorageDirectory(), "example.pdf").getPath());
        String text = PdfTextExtractor.getTextFromPage(pdf, 1);
        pdf.close();
        assertTrue(text, text.contains("ART003 Biscuits chocolat 100 g 20 0.900"));
        // The document total is printed in French words, dinars then millimes.
        assertTrue(text, text.contains("vingt-six Dinars, trois cents Millimes"));
    }

    /** A request of 1234.500 TND prints its amount in words (the integer part carries no grouping). */
    @Test
    public void requestPdfOfAThousandOrMore() throws Exception {
        // Flag 0 is OPEN_READWRITE; the amount is changed and the handle is closed before the
        // screens read the request.
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(DBAdapter.DATABASE_NAME).getPath(), null, 0);
        sql.execSQL("UPDATE ENT SET DOCMNTTTC = 1234.5 WHERE DOCNUM = 'DCCAM01-1000'");
        sql.close();
        Profil_demande_Chargement profil = (Profil_demande_Chargement) Jobs.drawerGroup(main, "Demande de chargement");
        openRequest(profil);
        Info_demande_chargement detail = (Info_demande_chargement) Jobs.click(profil, R.id.btn_valider_imprimer);
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.info_bon_retour_imprimer));
        PdfReader pdf = new PdfReader(new File(Environment.getExternalStorageDirectory(), "example.pdf").getPath());
        String text = PdfTextExtractor.getTextFromPage(pdf, 1);
        pdf.close();
        assertTrue(text, text.contains("mille deux cent trente-cinq Dinars, zéro Millimes"));
    }

    @Test
    public void requestCancelledFromItsDetail() {
        Profil_demande_Chargement profil = (Profil_demande_Chargement) Jobs.drawerGroup(main, "Demande de chargement");
        openRequest(profil);
        Info_demande_chargement detail = (Info_demande_chargement) Jobs.click(profil, R.id.btn_valider_imprimer);
        // Cancelling removes the request's ENT, MOUV and MVTL rows and finishes the detail screen.
        // The remaining ENT count of 2 shows the data set's other documents stay.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.info_bon_retour_annuler));

        assertTrue(detail.isFinishing());
        assertEquals(0.0, number("SELECT (SELECT COUNT(*) FROM ENT WHERE DOCID = 1000) + (SELECT COUNT(*) FROM MOUV WHERE DOCID = 1000)"
                + " + (SELECT COUNT(*) FROM MVTL WHERE DOCID = 1000)"), 0);
        assertEquals(2.0, number("SELECT COUNT(*) FROM ENT"), 0);
    }

    /** Types the quantity in the dialog the article opened and confirms it. */
    private static void quantity(String qte) {
        // The latest dialog is the one the article tap opened. Its custom view is the quantity
        // EditText itself, and the positive button confirms it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(qte);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the list whose view holds that text. */
    private static void tap(ListView list, int id, String text) {
        // Only the children laid out are searched, and the child index is used as the adapter
        // position, which holds while the list starts at its first row. A missing text fails with
        // an AssertionError.
        Jobs.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(id)).getText().toString().equals(text)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the request in the list, as a user opens its lines. */
    private static void openRequest(Activity profil) {
        ListView requests = (ListView) profil.findViewById(R.id.list_historiques_bl);
        Jobs.layout(requests);
        // Opens the first request in the list, then lays out and idles so its lines and header are
        // filled.
        requests.performItemClick(requests.getChildAt(0), 0, requests.getItemIdAtPosition(0));
        Jobs.layout(profil.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(ListView list, int id) {
        Jobs.layout(list);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child must hold a TextView with that id, or the cast or findViewById fails.
            l.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return l;
    }

    private static List<String> list(String... values) {
        return java.util.Arrays.asList(values);
    }

    static String string(String sql) {
        // Each call opens its own read-only connection and closes it, so it reads what the app has
        // written. A query with no row fails with the SQL as its message.
        SQLiteDatabase read = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(DBAdapter.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = read.rawQuery(sql, null)) {
            assertTrue(sql, c.moveToFirst());
            return c.getString(0);
        } finally {
            read.close();
        }
    }

    /** The first column of the first row of a query on the app's database. */
    static double number(String sql) {
        SQLiteDatabase read = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(DBAdapter.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = read.rawQuery(sql, null)) {
            assertTrue(sql, c.moveToFirst());
            return c.getDouble(0);
        } finally {
            read.close();
        }
    }
}
