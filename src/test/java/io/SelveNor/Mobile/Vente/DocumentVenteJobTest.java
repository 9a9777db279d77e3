/*
 * Drives sales-document creation through the real screens under Robolectric: the home screen's
 * route entry, the day cards, the client list of 14/12/2026, the document-type dialog, then
 * DocumentVente, where articles are tapped, quantities typed on the choice screen, lots picked on
 * a lot screen, and the basket saved. The helpers chain in that order (clientsDuJour,
 * carteClient1, document, article, lot, ecrireEtEnregistrer), and each asserts that the screen it
 * leaves is finishing, so a broken step fails where it happens. Results are read back with queries
 * on SelveNorMobile.db. The type passed to document is the dialog item's position: the tests pair
 * 0 with DEVIS, 2 with BONLIVRAISON, 3 with FACTURE and 4 with BONRETOUR.
 */
package io.SelveNor.Mobile.Vente;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.SelveNor.Mobile.Gestion_Lot.Gestion_Lot;
import io.SelveNor.Mobile.Gestion_Lot.Gestion_Lot_Devis_Commande;
import io.SelveNor.Mobile.Jobs;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Journee_De_Tournee.JourneeTournee;
import io.SelveNor.Mobile.Setting.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating sales documents, from MainActivity's "day of route" entry: the route's days, the clients of
 * 14/12/2026, then a document for client 1 ("Épicerie Ben Salah", visit 1) written on DocumentVente with
 * article 1 (no lots, stock line ASTIN 1: 120) and article 4 (lot L2026B, ASTIN 5: 20) and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentVenteJobTest {

    /** Home entry → JourneeTournee; the card of 14/12/2026 → List_Tiers_Vente. */
    private Activity clientsDuJour() {
        // Opens JourneeTournee from MainActivity's route entry; Jobs.click's result is used as
        // that screen.
        Activity jours = Jobs.click(Jobs.main(), R.id.home_journee_tournee);
        RecyclerView cards = jours.findViewById(R.id.recycler_view_jour_tournee);
        // Lays out the RecyclerView first, because findViewHolderForAdapterPosition returns null
        // for positions that have no bound holder.
        Jobs.layout(cards);
        // Position 1 is the card of day 14, since position 0 is the "Tout" card (see the order
        // checked in dayOfRouteShowsThePeriodAndTheVisitsOfEachDay).
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_view_jour_tournee).performClick();
        return Jobs.next(jours);
    }

    /** Taps the card of client 1 in the "Tout" tab. */
    private static void carteClient1(Activity clients) {
        // The client list sits inside the tab pager, so it is looked up under tiers_view_pager.
        RecyclerView list = clients.findViewById(R.id.tiers_view_pager).findViewById(R.id.recycler_view);
        Jobs.layout(list);
        // Day 14 has exactly two visits, so the loop below only has to look at positions 0 and 1.
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            TextView nom = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.design_tiers);
            // Matches by displayed name rather than position, so the test does not depend on the
            // order of the two clients; only the matching card is clicked.
            if (nom.getText().toString().equals("Épicerie Ben Salah")) list.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
    }

    /** Client 1's card, then the document type picked in the dialog (R.array.type_document). */
    private ActivityController<DocumentVente> document(int type) {
        Activity clients = clientsDuJour();
        carteClient1(clients);
        // Picks the document type by its position in the dialog's list; the same index is the type
        // argument of this helper.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
        // Advances the main looper by 300 ms so that work posted with a delay after the pick has
        // run before the checks below.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(clients.isFinishing());
        // Builds DocumentVente from the intent the client list started and takes it through its
        // whole creation lifecycle with setup().
        return Robolectric.buildActivity(DocumentVente.class, shadowOf(clients).getNextStartedActivity()).setup();
    }

    /** Taps an article's card, types its quantity on Activity_choit_qte, and is back on the document. */
    private void article(ActivityController<DocumentVente> vente, String artid, String qte) {
        RecyclerView cards = vente.get().findViewById(R.id.recycler_articles_doc_vente);
        Jobs.layout(cards);
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            // Assumes the adapter's position i shows the i-th entry of chargerArticles(), and
            // clicks the card whose article id matches.
            if (vente.get().chargerArticles().get(i).getId_articles().equals(artid)) {
                cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_articles).performClick();
            }
        }
        // The article tap opens the quantity-choice screen; its quantity prompt is the latest
        // AlertDialog.
        Activity choix = Jobs.next(vente.get());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.tvMaxQte)).setText(qte);
        dialog.findViewById(R.id.btn_ok).performClick();
        // OK with a quantity stages the line and must finish the choice screen.
        assertTrue(choix.isFinishing());
        // Runs DocumentVente's pause and resume callbacks, as it would get on coming back from the
        // choice screen.
        vente.pause().resume();
    }

    /** The lot screen the document opened for article 4, with lot L2026B (ASTIN 5) picked. */
    private static Activity lotL2026B(ActivityController<DocumentVente> vente, Class<?> ecran) {
        Activity lots = Jobs.next(vente.get());
        // The lot screen depends on the document type: Gestion_Lot for delivery and return notes,
        // Gestion_Lot_Devis_Commande for quotes in these tests.
        assertEquals(ecran, lots.getClass());
        Spinner spinner = lots.findViewById(R.id.spinner_no_lot);
        // Starts at 1, skipping the spinner's first entry, and selects the entry whose label ends
        // in "_5", which is ASTIN 5.
        for (int i = 1; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().endsWith("_5")) spinner.setSelection(i);
        }
        // Lets the selection listener posted by setSelection run before the caller reads or types
        // on the screen.
        ShadowLooper.idleMainLooper();
        return lots;
    }

    /** The lot screen the document opened for article 4: 3 from lot L2026B (ASTIN 5), then its button. */
    private void lot(ActivityController<DocumentVente> vente, Class<?> ecran) {
        Activity lots = lotL2026B(vente, ecran);
        ((EditText) lots.findViewById(R.id.qte_choit_lot)).setText("3");
        // "enregistrer" stages the lot line; the floating button then leaves the screen, which
        // must be finishing afterwards.
        lots.findViewById(R.id.enregistrer).performClick();
        lots.findViewById(R.id.fab_gestion_lot).performClick();
        assertTrue(lots.isFinishing());
        vente.pause().resume();
    }

    /** 10 of article 1 and 3 of article 4 (its lot on the given screen), the basket, then the save. */
    private DocumentVente ecrireEtEnregistrer(int type, Class<?> ecranLots) {
        ActivityController<DocumentVente> controller = document(type);
        DocumentVente vente = controller.get();
        article(controller, "1", "10");
        article(controller, "4", "3");
        lot(controller, ecranLots);
        // Two basket rows: article 1 and article 4.
        assertEquals(2, ((ListView) vente.findViewById(R.id.list_panier_doc_vente)).getAdapter().getCount());
        // TTC is 10 x 0.650 = 6.5 at 19 % (7.735) plus 3 x 1.750 = 5.25 at 7 % (5.6175), 13.3525
        // in all. The displayed text may use a comma as decimal separator, hence the replace, and
        // the 0.001 tolerance covers its rounding to three decimals.
        assertEquals(6.5 * 1.19 + 5.25 * 1.07, Double.valueOf(((TextView) vente.findViewById(R.id.tv_total_ttc_doc_vente))
                .getText().toString().replace(',', '.')), 0.001);
        vente.findViewById(R.id.btn_enregistrer_doc_vente).performClick();
        ShadowLooper.idleMainLooper();
        // A successful save finishes DocumentVente.
        assertTrue(vente.isFinishing());
        return vente;
    }

    private static double number(String query, String... args) {
        // Opens a fresh read-only connection for each query, so nothing is held open while the
        // activities write.
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("SelveNorMobile.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = sql.rawQuery(query, args);
        // With no row, moveToFirst returns false and getDouble then throws, so an empty result
        // fails the test rather than reading as 0.
        c.moveToFirst();
        double d = c.getDouble(0);
        sql.close();
        return d;
    }

    private static String text(String query, String... args) {
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("SelveNorMobile.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = sql.rawQuery(query, args);
        c.moveToFirst();
        // A NULL column comes back as null here.
        String s = c.getString(0);
        sql.close();
        return s;
    }

    @Test
    public void dayOfRouteShowsThePeriodAndTheVisitsOfEachDay() {
        Activity jours = Jobs.click(Jobs.main(), R.id.home_journee_tournee);
        assertEquals(JourneeTournee.class, jours.getClass());
        // The header shows the route's period from its first to its last day.
        assertEquals("Tournée du : 14/12/2026 au 16/12/2026", ((TextView) jours.findViewById(R.id.jour_tournee)).getText().toString());
        RecyclerView cards = jours.findViewById(R.id.recycler_view_jour_tournee);
        Jobs.layout(cards);
        assertEquals(4, cards.getAdapter().getItemCount());
        // "Tout" counts 5 visits, the sum of the three days: 2 + 2 + 1.
        String[][] expected = {{"Tout", "5 Visites"}, {"14", "2 Visites"}, {"15", "2 Visites"}, {"16", "1 Visites"}};
        for (int i = 0; i < expected.length; i++) {
            RecyclerView.ViewHolder card = cards.findViewHolderForAdapterPosition(i);
            assertEquals(expected[i][0], ((TextView) card.itemView.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(expected[i][1], ((TextView) card.itemView.findViewById(R.id.tv_description_visite)).getText().toString());
        }
    }

    @Test
    public void clientOfTheDayOpensTheDocumentOfTheChosenType() {
        Activity clients = clientsDuJour();
        // The day card passes the visit date and the day of the month as extras to the client
        // list.
        assertEquals("14/12/2026", clients.getIntent().getStringExtra("DATE_VISITE"));
        assertEquals("14", clients.getIntent().getStringExtra("INDEX_VISITE"));
        // "Tout" and the one sector of the day's clients; the search keeps the matching names.
        assertEquals(2, ((TabLayout) clients.findViewById(R.id.tiers_tab_layout)).getTabCount());
        // Filtering with "ben" keeps only the card of "Épicerie Ben Salah" out of the two.
        List_Tiers_Vente.searchView.setQuery("ben", false);
        RecyclerView list = clients.findViewById(R.id.tiers_view_pager).findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // The search is cleared again because carteClient1 expects both cards.
        List_Tiers_Vente.searchView.setQuery("", false);
        carteClient1(clients);
        // Position 3 of the type dialog gives an invoice (Setting.FACTURE), as checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent doc = shadowOf(clients).getNextStartedActivity();
        assertEquals(DocumentVente.class.getName(), doc.getComponent().getClassName());
        assertEquals(Setting.FACTURE, doc.getStringExtra("Type Document"));
        assertEquals("1", doc.getStringExtra("ID_Client"));
        assertEquals("Épicerie Ben Salah", doc.getStringExtra("Design_Client"));
        // The visit id travels with the client to the document, and is later stored as VSTID in
        // ENT.
        assertEquals("1", doc.getStringExtra("IDVISITE"));
    }

    @Test
    public void deliveryNoteWithTwoArticlesSaved() {
        // Position 2 is a delivery note; its lot is picked on Gestion_Lot.
        DocumentVente vente = ecrireEtEnregistrer(2, Gestion_Lot.class);
        String docid = text("SELECT DOCID FROM ENT WHERE TYPDOCID = ?", Setting.BONLIVRAISON);
        // First delivery note: the counter goes from 0 to 1, giving number BLCAM01-1.
        assertEquals("BLCAM01-1", text("SELECT DOCNUM FROM ENT WHERE DOCID = ?", docid));
        assertEquals("1", text("SELECT VSTID FROM ENT WHERE DOCID = ?", docid));
        assertEquals(1, (int) number("SELECT NUMCOMPTEUR FROM NUMEROTATION WHERE TYPEDOCID = ?", Setting.BONLIVRAISON));
        double ttc = 6.5 * 1.19 + 5.25 * 1.07;
        assertEquals(ttc, number("SELECT DOCMNTTTC FROM ENT WHERE DOCID = ?", docid), 0.0005);
        assertEquals(ttc, number("SELECT SUM(DLMNTTTC) FROM MOUV WHERE DOCID = ?", docid), 0.0005);
        assertEquals(2, (int) number("SELECT COUNT(*) FROM MOUV WHERE DOCID = ?", docid));
        assertEquals("ART001", text("SELECT ARTCODE FROM MOUV WHERE DOCID = ? AND DLNUMLIGNE = 0", docid));
        assertEquals("L2026B", text("SELECT LSNoLotSerie FROM MVTL WHERE DOCID = ? AND VTLNA = 5", docid));
        // Article 1 has no lot; its movement is written against its own stock line, ASTIN 1.
        assertEquals(10, number("SELECT VTLQTE FROM MVTL WHERE DOCID = ? AND VTLNA = 1", docid), 0);
        assertEquals(ttc, number("SELECT ECHMONTANT FROM ECHEANCE WHERE DOCID = ?", docid), 0.0005);
        // Stock falls by the quantities sold: 120 - 10 = 110 on ASTIN 1 and 20 - 3 = 17 on lot
        // ASTIN 5.
        assertEquals(110, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 1"), 0);
        assertEquals(17, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 5"), 0);
        // The staging table of document lines is emptied once the save is done.
        assertEquals(0, (int) number("SELECT COUNT(*) FROM TABLEMEMOIREDOCVENTE"));
        // Payment at delivery opens for the note just saved.
        Intent paiement = shadowOf(vente).getNextStartedActivity();
        assertEquals(Document_VenteEdit.class.getName(), paiement.getComponent().getClassName());
        assertEquals("1", paiement.getStringExtra("TIRID"));
        assertEquals(docid, paiement.getStringExtra("DOCID"));
        // Starts that screen from the intent so that it is created with these extras.
        Jobs.start(paiement);
    }

    @Test
    public void anEmptyInvoiceIsRefused() {
        // Position 3 is an invoice, saved here with an empty basket.
        DocumentVente vente = document(3).get();
        vente.findViewById(R.id.btn_enregistrer_doc_vente).performClick();
        // The refusal is a toast; no ENT row is written and DocumentVente stays open.
        assertEquals(vente.getString(R.string.doc_vente_vide), ShadowToast.getTextOfLatestToast());
        assertEquals(0, (int) number("SELECT COUNT(*) FROM ENT"));
        assertFalse(vente.isFinishing());
    }

    /** OK with no quantity typed leaves the prompt open and stages nothing; a quantity then goes in. */
    @Test
    public void anEmptyQuantityKeepsThePromptOpen() {
        DocumentVente vente = document(2).get();
        RecyclerView cards = vente.findViewById(R.id.recycler_articles_doc_vente);
        Jobs.layout(cards);
        // Taps the first article card, whichever article it is.
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_articles).performClick();
        Activity choix = Jobs.next(vente);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // OK with the quantity field left empty.
        dialog.findViewById(R.id.btn_ok).performClick();
        // The choice screen stays open, the prompt stays visible, and no line is staged.
        assertFalse(choix.isFinishing());
        assertTrue(dialog.isShowing());
        assertEquals(0, (int) number("SELECT COUNT(*) FROM TABLEMEMOIREDOCVENTE"));
        ((EditText) dialog.findViewById(R.id.tvMaxQte)).setText("2");
        // With "2" typed, the same OK stages exactly one line and closes the choice screen.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(choix.isFinishing());
        assertEquals(1, (int) number("SELECT COUNT(*) FROM TABLEMEMOIREDOCVENTE"));
    }

    @Test
    public void quoteSavedWithoutStockChange() {
        // Position 0 is a quote; its lot is picked on Gestion_Lot_Devis_Commande.
        ecrireEtEnregistrer(0, Gestion_Lot_Devis_Commande.class);
        String docid = text("SELECT DOCID FROM ENT WHERE TYPDOCID = ?", Setting.DEVIS);
        assertEquals("DVCAM01-1", text("SELECT DOCNUM FROM ENT WHERE DOCID = ?", docid));
        assertEquals(1, (int) number("SELECT NUMCOMPTEUR FROM NUMEROTATION WHERE TYPEDOCID = ?", Setting.DEVIS));
        assertEquals(2, (int) number("SELECT COUNT(*) FROM MOUV WHERE DOCID = ?", docid));
        // A quote still records its lot movement and gets a due date.
        assertEquals("L2026B", text("SELECT LSNoLotSerie FROM MVTL WHERE DOCID = ? AND VTLNA = 5", docid));
        assertEquals(1, (int) number("SELECT COUNT(*) FROM ECHEANCE WHERE DOCID = ?", docid));
        // A quote leaves both stock lines untouched: 120 and 20.
        assertEquals(120, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 1"), 0);
        assertEquals(20, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 5"), 0);
    }

    @Test
    public void returnNoteSaved() {
        // Position 4 is a return note, using the same lot screen as the delivery note.
        ecrireEtEnregistrer(4, Gestion_Lot.class);
        String docid = text("SELECT DOCID FROM ENT WHERE TYPDOCID = ?", Setting.BONRETOUR);
        assertEquals("BRCAM01-1", text("SELECT DOCNUM FROM ENT WHERE DOCID = ?", docid));
        assertEquals(1, (int) number("SELECT NUMCOMPTEUR FROM NUMEROTATION WHERE TYPEDOCID = ?", Setting.BONRETOUR));
        // Both return lines carry OPID 2.
        assertEquals(2, (int) number("SELECT COUNT(*) FROM MOUV WHERE DOCID = ? AND OPID = 2", docid));
        assertEquals(2, (int) number("SELECT COUNT(*) FROM MVTL WHERE DOCID = ?", docid));
        assertEquals(1, (int) number("SELECT COUNT(*) FROM ECHEANCE WHERE DOCID = ?", docid));
        // The saved return note leaves both stock lines at 120 and 20.
        assertEquals(120, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 1"), 0);
        assertEquals(20, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 5"), 0);
    }

    /** Article 4's lot screen, lot L2026B (ASTIN 5) picked and its quantity cleared: the save is refused, nothing staged. */
    private void quantiteDeLotVideRefusee(int type, Class<?> ecran) {
        ActivityController<DocumentVente> controller = document(type);
        article(controller, "4", "3");
        // Article 4 is staged first, so its lot screen opens with lot L2026B picked.
        Activity lots = lotL2026B(controller, ecran);
        ((EditText) lots.findViewById(R.id.qte_choit_lot)).setText("");
        lots.findViewById(R.id.enregistrer).performClick();
        // The refusal comes as an alert with the lot-quantity message, and the lot staging table
        // stays empty.
        assertEquals(lots.getString(R.string.test_qte_article_lot), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(0, (int) number("SELECT COUNT(*) FROM TABLEMEMOIREMVTL"));
        assertFalse(lots.isFinishing());
    }

    @Test
    public void anEmptyLotQuantityIsRefusedOnTheDeliveryNote() {
        // The same empty-quantity check on the delivery note's lot screen, Gestion_Lot.
        quantiteDeLotVideRefusee(2, Gestion_Lot.class);
    }

    @Test
    public void anEmptyLotQuantityIsRefusedOnTheQuote() {
        // And on the quote's lot screen, Gestion_Lot_Devis_Commande.
        quantiteDeLotVideRefusee(0, Gestion_Lot_Devis_Commande.class);
    }
}
