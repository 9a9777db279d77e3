/*
 * Exercises sales documents once they exist. enregistrer writes them straight through the database
 * layer in DocumentVente's order: staged lines and stock rows, then header, lines, due date and
 * counter in one transaction. The tests then drive the screens that read them back: the
 * Profil_Document_Vente list with search, detail panel, text export and Bluetooth ticket; the
 * history and Info_document_vente with payment, cancellation and PDF; the payment screen
 * Document_VenteEdit; quotes and orders; and the return-note list with its own detail. Every check
 * reopens SelveNorMobile.db for one query, and a client's balance is taken as
 * recupererTotSoldeTiers less getAvanceReglement.
 */
package io.SelveNor.Mobile.Vente;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import io.SelveNor.Mobile.Bluetooth.BluetoothService;
import io.SelveNor.Mobile.Bluetooth.DeviceListBluetooth;
import io.SelveNor.Mobile.BonRetour.BonRetour;
import io.SelveNor.Mobile.BonRetour.Info_Bon_Retour;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.Jobs;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Setting.Setting;
import io.SelveNor.Mobile.Tiers.Fiche_Client;
import io.SelveNor.Mobile.Traitement_Des_Documents.InsertEcheanceDocumentVente;
import io.SelveNor.Mobile.Traitement_Des_Documents.InsertEntDocumentVente;
import io.SelveNor.Mobile.Traitement_Des_Documents.InsertLignesDocumentVente;
import io.SelveNor.Mobile.Traitement_Des_Documents.MaxDocumentID;
import io.SelveNor.Mobile.Traitement_Des_Documents.UpdateCompteurDocumentVente;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sales documents after the save, from MainActivity's drawer: the documents of a type, their history and
 * detail, payment (and the client's balance it leaves), cancellation, PDF and Bluetooth ticket; the payment at
 * delivery; quotes and orders; the return notes.
 * The documents are saved first as DocumentVente saves them (staged lines, then MaxDocumentID, InsertEnt,
 * insertCorps, InsertEcheance, updateCompteur): BLCAM01-1 to client 1 sells 20 x article 1 (stock ASTIN 1,
 * 120) and 4 x article 4 from its lot ASTIN 5 (20), TTC 22.960, and takes back 2 x article 3 past their date (a new
 * stock row); BLCAM01-2 to client 2 sells 1 x article 2.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsVenteJobTest {
    /**
     * Application context, used for the database path, the strings and the screens' intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** MainActivity, then the two delivery notes saved, then the drawer's child of that name. */
    private Activity documents(String child) {
        // MainActivity is started before the saves, and its drawer is used afterwards to open the
        // list.
        Activity main = Jobs.main();
        // Arguments are triples (article, quantity, line type). The first note's TTC is 20 x 0.650
        // x 1.19 = 15.47 plus 4 x 1.750 x 1.07 = 7.49, 22.96 in all; the expired line is priced 0
        // by enregistrer.
        enregistrer(Setting.BONLIVRAISON, 1, 1, 20, Setting.OPCODE_VENTE, 4, 4, Setting.OPCODE_VENTE,
                3, 2, Setting.OPCODE_RETOUR_DLC);
        // Second note: 1 x article 2 for client 2, due 2.499 (see
        // reglerSetsTheRestToPayAndTheDueDateStatus).
        enregistrer(Setting.BONLIVRAISON, 2, 2, 1, Setting.OPCODE_VENTE);
        return Jobs.drawerChild(main, child);
    }

    @Test
    public void deliveryNotesListSearchAndTapShowLinesTotalAndBalance() {
        Activity profil = documents("Bon de livraison");
        assertEquals(Profil_Document_Vente.class, profil.getClass());
        ListView list = profil.findViewById(R.id.list_historiques_bl);
        // Both delivery notes are listed.
        assertEquals(2, list.getAdapter().getCount());

        ((EditText) profil.findViewById(R.id.edit_search_doc_vente)).setText("café");
        // The search on "café" keeps one of the two notes.
        assertEquals(1, list.getAdapter().getCount());
        ((EditText) profil.findViewById(R.id.edit_search_doc_vente)).setText("");

        tap(profil, "BLCAM01-1");
        assertEquals("BLCAM01-1", text(profil, R.id.title_no_document));
        assertEquals("Épicerie Ben Salah", text(profil, R.id.title_tiers_doc));
        // Nothing is paid yet, so the rest to pay equals the total.
        assertEquals("22.960 TND", text(profil, R.id.mnt_tot_document));
        assertEquals("22.960 TND", text(profil, R.id.reste_mnt_document));
        assertEquals("150.500 TND", text(profil, R.id.value_solde_profil));
        // Three lines: the two sales and the expired article taken back.
        assertEquals(3, ((ListView) profil.findViewById(R.id.list_articles_profil_his_vente)).getAdapter().getCount());
        assertEquals(View.VISIBLE, profil.findViewById(R.id.btn_valider_imprimer).getVisibility());
    }

    @Test
    public void validateWritesTheTextExport() throws Exception {
        Activity profil = documents("Bon de livraison");
        tap(profil, "BLCAM01-1");
        profil.findViewById(R.id.btn_valider_document).performClick();
        // The validate button writes the export under DocumentValide, named after DOCNUM.
        String[] lines = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                "DocumentValide/DOCNUMBLCAM01-1.txt").toPath()), "UTF-8").split("\n");
        // The header line carries the save date: the first save found no ENT row, so enregistrer
        // dated it 10:00.
        assertTrue(lines[0], lines[0].matches("E;BLCAM01-1;17-12-2026  10:00;.+"));
        // A line row gives the article code, the unit price with a comma decimal and the quantity.
        assertEquals("L;ART001;0,650;20", lines[1]);
        // Four lines in all, the same count as the header plus the note's three article lines.
        assertEquals(4, lines.length);
    }

    @Test
    public void printSendsTheTicketToThePrinterPickedInDeviceList() throws Exception {
        // The permission is granted so the Bluetooth calls made by the screens are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:FF");
        shadowOf(printer).setName("Imprimante");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The printer is the only bonded device, so it is the first row of the device list.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        // A 64 KiB (1 << 16) pipe buffer lets the whole ticket be written without blocking,
        // because the pipe is only read on this same thread after the print.
        PipedInputStream printed = new PipedInputStream(1 << 16);
        // Bytes written to this socket's output land in printed.
        shadowOf(socket).setOutputStream(new PipedOutputStream(printed));

        Activity profil = documents("Bon de livraison");
        tap(profil, "BLCAM01-1");
        Activity picker = Jobs.click(profil, R.id.btn_valider_imprimer);
        assertEquals(DeviceListBluetooth.class, picker.getClass());
        ((ListView) shadowOf(picker).getContentView()).performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Delivers the picker's result to the profile screen by hand, as the system would on
        // return.
        shadowOf(profil).receiveResult(picker.getIntent(),
                Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The connection comes up on another thread; this waits up to 100 x 50 ms = 5 s for the
        // service to report STATE_CONNECTED.
        for (int i = 0; i < 100 && Profil_Document_Vente.mService.getState() != BluetoothService.STATE_CONNECTED; i++) {
            Thread.sleep(50);
        }
        // Pressed again with the printer connected, the same button sends the ticket.
        profil.findViewById(R.id.btn_valider_imprimer).performClick();

        byte[] ticket = new byte[printed.available()];
        printed.read(ticket);
        // The ticket must start with these three bytes.
        assertArrayEquals(new byte[]{0x1B, 0x40, 0x0A}, Arrays.copyOf(ticket, 3));
        // The rest is decoded as GBK text.
        String text = new String(ticket, "GBK");
        assertTrue(text, text.contains("BLCAM01-1") && text.contains("TOTAL A PAYER :  22.960 TND"));
        // nothing paid yet: the balance before the visit is the final one without the note
        assertTrue(text, text.matches("(?s).*AVANT VISITE :\\s+150\\.500\\s+REGLEMENT :\\s+0\\.000\\s+SOLDE FINAL :\\s+173\\.460.*"));
    }

    /** Profil_Document_Vente's "Historique", a tap on the note: Info_document_vente and its tabs. */
    private Info_document_vente detail(String child, String docnum) {
        // Saves the documents, opens the list named child, then goes to the detail of docnum.
        return detail(documents(child), docnum);
    }

    private Info_document_vente detail(Activity profil, String docnum) {
        // Menu.FIRST is the "Historique" entry of the profile screen.
        shadowOf(profil).clickMenuItem(android.view.Menu.FIRST);
        Activity historique = Jobs.next(profil);
        assertEquals(Historique_Vente.class, historique.getClass());
        ListView list = historique.findViewById(R.id.list_piece_vente);
        Jobs.layout(list);
        // Clicks the history row showing docnum; tapping it opens Info_document_vente.
        list.performItemClick(null, row(list, docnum), 0);
        return (Info_document_vente) Jobs.next(historique);
    }

    @Test
    public void historyOpensTheDetailWithItsTabsAndTheClientCard() {
        Info_document_vente info = detail("Bon de livraison", "BLCAM01-1");
        // The type and the client reach the detail as extras; the key is spelled TYPE_DOCMENT.
        assertEquals(Setting.BONLIVRAISON, info.getIntent().getStringExtra("TYPE_DOCMENT"));
        assertEquals("1", info.getIntent().getStringExtra("Id_tiers"));
        assertEquals("22.960 TND", text(info, R.id.info_devis_total));
        // Tapping the client opens Fiche_Client for that client's id.
        info.findViewById(R.id.info_devis_tiers).performClick();
        Activity fiche = Jobs.next(info);
        assertEquals(Fiche_Client.class, fiche.getClass());
        assertEquals("1", fiche.getIntent().getStringExtra("id_clients"));
    }

    @Test
    public void reglerSetsTheRestToPayAndTheDueDateStatus() {
        Info_document_vente info = detail("Bon de livraison", "BLCAM01-1");
        // Paying 10 of 22.96 leaves 12.96, which is added to the client's balance on top of 150.5.
        regler(info, "10");
        assertEquals(150.5 + 12.96, solde(1), 1e-9);
        assertEquals(12.96, number("SELECT DOCMNTAREGLER FROM ENT WHERE DOCNUM = 'BLCAM01-1'"), 1e-9);
        // The due date stays unpaid ("N") while something is left to pay.
        assertEquals("N", string("SELECT ECHISREGLE FROM ECHEANCE E JOIN ENT D ON D.DOCID = E.DOCID WHERE DOCNUM = 'BLCAM01-1'"));
        assertEquals(10, number("SELECT REGMONTANT FROM REGLEMENT R JOIN REGECH G ON G.REGID = R.REGID"), 1e-9);
        // the dialog opened again offers what is left
        info.onOptionsItemSelected(new RoboMenuItem(R.id.info_bl_regler));
        // Reopened, the payment dialog is prefilled with the 12.96 still owed.
        assertEquals("12.96", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_montant_reg)).getText().toString());
        // Paying the rest brings it to 0, the due date to "O" with 10 + 12.96 = 22.96 paid, and
        // the balance back to 150.5.
        regler(info, "12.96");
        assertEquals(150.5, solde(1), 1e-9);
        assertEquals(0, number("SELECT DOCMNTAREGLER FROM ENT WHERE DOCNUM = 'BLCAM01-1'"), 1e-9);
        assertEquals("O", string("SELECT ECHISREGLE FROM ECHEANCE E JOIN ENT D ON D.DOCID = E.DOCID WHERE DOCNUM = 'BLCAM01-1'"));
        assertEquals(22.96, number("SELECT ECHMNTREGLE FROM ECHEANCE E JOIN ENT D ON D.DOCID = E.DOCID WHERE DOCNUM = 'BLCAM01-1'"), 1e-9);
        // Runs the posted work so the toolbar menu is rebuilt before its "régler" item is checked
        // as hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((Toolbar) info.findViewById(R.id.toolbar_info_bon_livraivon)).getMenu().findItem(R.id.info_bl_regler).isVisible());
        // The other note is untouched by these payments.
        assertEquals(2.499, number("SELECT DOCMNTAREGLER FROM ENT WHERE DOCNUM = 'BLCAM01-2'"), 1e-9);
    }

    private void regler(Info_document_vente info, String montant) {
        info.onOptionsItemSelected(new RoboMenuItem(R.id.info_bl_regler));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_montant_reg)).setText(montant);
        dialog.findViewById(R.id.btn_ok).performClick();
        // A valid amount closes the payment dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void annulerGivesTheStockBackAndDeletesItsRowsOnly() {
        Info_document_vente info = detail("Bon de livraison", "BLCAM01-1");
        // After the save, ASTIN 1 holds 120 - 20 = 100, and the expired line has added a sixth
        // stock row.
        assertEquals(100, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 1"), 1e-9);
        assertEquals(6, number("SELECT COUNT(*) FROM ARTSTOCK"), 0);
        // Cancelling the note finishes the detail screen.
        info.onOptionsItemSelected(new RoboMenuItem(R.id.info_bon_livraison_annuler_devis));
        assertTrue(info.isFinishing());
        // The stock comes back: 120 on ASTIN 1 and 20 on lot ASTIN 5, while ASTIN 2 stays at 59.
        assertEquals(120, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 1"), 1e-9);
        assertEquals(20, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 5"), 1e-9);
        assertEquals(59, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 2"), 1e-9);
        // The row the expired line created is deleted, leaving 5.
        assertEquals(5, number("SELECT COUNT(*) FROM ARTSTOCK"), 0);
        assertEquals(0, number("SELECT COUNT(*) FROM ENT WHERE DOCNUM = 'BLCAM01-1'"), 0);
        // Each document table keeps exactly one DOCID, and MOUV its one line.
        for (String table : new String[]{"ENT", "MOUV", "MVTL", "ECHEANCE"}) {
            assertEquals(table, 1, number("SELECT COUNT(DISTINCT DOCID) FROM " + table), 0);
        }
        assertEquals(1, number("SELECT COUNT(*) FROM MOUV"), 0);
    }

    @Test
    public void imprimerWritesThePdfWithTheAmountInWords() throws Exception {
        Info_document_vente info = detail("Bon de livraison", "BLCAM01-1");
        info.onOptionsItemSelected(new RoboMenuItem(R.id.info_bon_livraison_imprimer_devis));
        // Printing writes example.pdf to external storage and starts a viewer for it.
        File pdf = new File(Environment.getExternalStorageDirectory(), "example.pdf");
        assertTrue(pdf.length() > 0);
        Intent view = shadowOf(info).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // TTC 22.960 plus the 0.500 stamp.
        String page = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(page, page.contains("vingt-trois Dinars, quatre cent soixante Millimes"));
        // printed again, its page is numbered from 1 again
        info.onOptionsItemSelected(new RoboMenuItem(R.id.info_bon_livraison_imprimer_devis));
        // The file is rewritten on the second print; its first page must read "Page No. 1".
        page = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(page, page.contains("Page No. 1"));
    }

    @Test
    public void paymentAtDeliveryInCash() throws Exception {
        Jobs.main();
        // Same two sales as the first note but without the expired line; TTC is still 22.96.
        enregistrer(Setting.BONLIVRAISON, 1, 1, 20, Setting.OPCODE_VENTE, 4, 4, Setting.OPCODE_VENTE);
        String docid = string("SELECT DOCID FROM ENT WHERE DOCNUM = 'BLCAM01-1'");
        Activity edit = Jobs.start(new Intent(context, Document_VenteEdit.class).putExtra("TIRID", "1").putExtra("DOCID", docid));
        assertEquals("22.960 TND", text(edit, R.id.reste_mnt_document));
        edit.findViewById(R.id.reg_espece).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // a lone separator is refused with the amount error
        ((EditText) dialog.findViewById(R.id.mnt_reglement)).setText(".");
        dialog.findViewById(R.id.btn_valider_paiement).performClick();
        assertEquals(context.getString(R.string.test_mnt_reglement),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((EditText) dialog.findViewById(R.id.mnt_reglement)).setText("10");
        dialog.findViewById(R.id.btn_valider_paiement).performClick();
        // The payment row appears after the click returns, so this polls up to 5 s for it, then
        // runs the main looper's pending work.
        for (int i = 0; i < 100 && number("SELECT COUNT(*) FROM REGLEMENT") == 0; i++) Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        // Paying 10 leaves 22.96 - 10 = 12.96 to pay, with the due date still unpaid.
        assertEquals(12.96, number("SELECT DOCMNTAREGLER FROM ENT WHERE DOCID = " + docid), 1e-9);
        assertEquals("N", string("SELECT ECHISREGLE FROM ECHEANCE WHERE DOCID = " + docid));
        assertEquals(10, number("SELECT ECHMNTREGLE FROM ECHEANCE WHERE DOCID = " + docid), 1e-9);
        // Cash is recorded with mode id "1" and label "Espèce".
        assertEquals("1", string("SELECT RGMID FROM REGLEMENT"));
        assertEquals("Espèce", string("SELECT RGMINTITULE FROM REGLEMENT"));
        assertEquals(10, number("SELECT REGMONTANT FROM REGLEMENT"), 1e-9);
        // the rest is in TIRSOLDER now, counted once
        assertEquals(150.5 + 12.96, solde(1), 1e-9);
    }

    /** A discounted note's header tab: the total before the discount, then the discount. */
    @Test
    public void headerTabShowsTheTotalBeforeDiscountAndTheDiscount() {
        Activity main = Jobs.main();
        enregistrer(Setting.BONLIVRAISON, 2, 2, 1, Setting.OPCODE_VENTE);
        // Flag 0 opens the database read-write.
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(context.getDatabasePath("SelveNorMobile.db").getPath(), null, 0);
        // Gross 2.5 less discount 0.4 gives net 2.1.
        sql.execSQL("UPDATE ENT SET DOCMNTHTBRUT = 2.5, DOCMNTREML = 0.4, DOCMNTHTNET = 2.1 WHERE DOCNUM = 'BLCAM01-1'");
        sql.close();
        Info_document_vente info = detail(Jobs.drawerChild(main, "Bon de livraison"), "BLCAM01-1");
        // Both amounts are shown with three decimals and the currency.
        assertEquals("2.500 TND", text(info, R.id.info_devis_total_avant_remise));
        assertEquals("0.400 TND", text(info, R.id.info_devis_remise));
    }

    /** Quotes and orders owe nothing and take no stock, so cancelling a quote gives none back. */
    @Test
    public void quotesAndOrdersOweNothingAndACancelledQuoteGivesNoStockBack() {
        Activity main = Jobs.main();
        // The quote and the order are both for client 1.
        enregistrer(Setting.DEVIS, 1, 1, 3, Setting.OPCODE_VENTE, 4, 4, Setting.OPCODE_VENTE);
        enregistrer(Setting.BONCOMMANDE, 1, 1, 2, Setting.OPCODE_VENTE);
        // Client 1's balance stays at 150.5 after saving them.
        assertEquals(150.5, solde(1), 1e-9);
        Info_document_vente info = detail(Jobs.drawerChild(main, "Devis"), "DVCAM01-1");
        // Cancelling the quote leaves both stock lines at 120 and 20.
        info.onOptionsItemSelected(new RoboMenuItem(R.id.info_bon_livraison_annuler_devis));
        assertEquals(120, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 1"), 1e-9);
        assertEquals(20, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 5"), 1e-9);
        assertEquals(0, number("SELECT COUNT(*) FROM MVTL WHERE TYPDOCID = 1"), 0);
    }

    @Test
    public void returnNotesListDetailCancelAndPdf() throws Exception {
        Activity main = Jobs.main();
        // A return of 5 x article 1 and 2 x article 3 in quarantine; the quarantine line adds a
        // sixth stock row.
        enregistrer(Setting.BONRETOUR, 1, 1, 5, Setting.OPCODE_RETOUR, 3, 2, Setting.OPCODE_QUARANTAINE);
        assertEquals(6, number("SELECT COUNT(*) FROM ARTSTOCK"), 0);
        Activity profil = Jobs.drawerChild(main, "Bon de retour");
        // Menu.FIRST opens the BonRetour list, which holds this single note.
        shadowOf(profil).clickMenuItem(android.view.Menu.FIRST);
        Activity bonRetour = Jobs.next(profil);
        assertEquals(BonRetour.class, bonRetour.getClass());
        ListView list = bonRetour.findViewById(R.id.list_bon_retour);
        Jobs.layout(list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, row(list, "BRCAM01-1"), 0);
        Info_Bon_Retour info = (Info_Bon_Retour) Jobs.next(bonRetour);

        info.onOptionsItemSelected(new RoboMenuItem(R.id.info_bon_retour_imprimer));
        File pdf = new File(Environment.getExternalStorageDirectory(), "example.pdf");
        // The printed PDF shows the amount in words, with "Dinars".
        assertTrue(PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1).contains("Dinars"));

        // Cancelling empties all four document tables.
        info.onOptionsItemSelected(new RoboMenuItem(R.id.info_bon_retour_annuler));
        assertTrue(info.isFinishing());
        for (String table : new String[]{"ENT", "MOUV", "MVTL", "ECHEANCE"}) {
            assertEquals(table, 0, number("SELECT COUNT(*) FROM " + table), 0);
        }
        // The quarantine row it made is gone; the article's stock row stays.
        assertEquals(5, number("SELECT COUNT(*) FROM ARTSTOCK"), 0);
        assertEquals(120, number("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = 1"), 1e-9);
    }

    /** A return note of 1234.500 TND prints its amount in words (the integer part carries no grouping). */
    @Test
    public void returnNotePdfOfAThousandOrMore() throws Exception {
        Activity main = Jobs.main();
        enregistrer(Setting.BONRETOUR, 1, 1, 5, Setting.OPCODE_RETOUR);
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(context.getDatabasePath("SelveNorMobile.db").getPath(), null, 0);
        // Sets TTC to 1234.5 so the amount in words goes past a thousand.
        sql.execSQL("UPDATE ENT SET DOCMNTTTC = 1234.5 WHERE DOCNUM = 'BRCAM01-1'");
        sql.close();
        Activity profil = Jobs.drawerChild(main, "Bon de retour");
        shadowOf(profil).clickMenuItem(android.view.Menu.FIRST);
        Activity bonRetour = Jobs.next(profil);
        ListView list = bonRetour.findViewById(R.id.list_bon_retour);
        Jobs.layout(list);
        list.performItemClick(null, row(list, "BRCAM01-1"), 0);
        Info_Bon_Retour info = (Info_Bon_Retour) Jobs.next(bonRetour);
        info.onOptionsItemSelected(new RoboMenuItem(R.id.info_bon_retour_imprimer));
        File pdf = new File(Environment.getExternalStorageDirectory(), "example.pdf");
        String page = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        // 1234.500 + 0.500 = 1235.000, read as "mille deux cent trente-cinq" dinars and "zéro"
        // millimes.
        assertTrue(page, page.contains("mille deux cent trente-cinq Dinars, zéro Millimes"));
    }

    /**
     * Saves a document as DocumentVente does: each line (article id, quantity, line type) staged with its
     * stock row (the lot ASTIN 5 for article 4, a new row for a quarantine or expired line, else the article's
     * row); only sold lines are priced here.
     */
    private void enregistrer(String type, int tirid, Object... lignes) {
        DBAdapter db = new DBAdapter(context).open();
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(context.getDatabasePath("SelveNorMobile.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // Copies the stock into its in-memory table before any line is staged.
        db.copierArtStockDansMemoire();
        // Reads lignes in threes; a wrong type in a slot fails with a ClassCastException.
        for (int i = 0; i < lignes.length; i += 3) {
            int artid = (Integer) lignes[i];
            int qte = (Integer) lignes[i + 1];
            String typeligne = (String) lignes[i + 2];
            Cursor a = sql.rawQuery("SELECT ARTCODE, ARTDESIGNATION, ARTPRIXVEN, TVATAUX, ARTCOLISAGE FROM ARTICLES WHERE ARTID = ?",
                    new String[]{String.valueOf(artid)});
            a.moveToFirst();
            // Only sale lines take the article's price; any other line type is priced 0, so it
            // adds nothing to the totals.
            double pu = typeligne.equals(Setting.OPCODE_VENTE) ? Double.valueOf(a.getString(2)) : 0;
            double tva = Double.valueOf(a.getString(3));
            // Line TTC is qte x pu x (1 + tva / 100); for 20 of article 1 that is 20 x 0.650 x
            // 1.19 = 15.47.
            db.insertArticleMemoireBLVente(String.valueOf(artid), a.getString(1), a.getString(0), String.valueOf(tva), "1",
                    String.valueOf(qte), a.getString(4), typeligne, "P", pu, 0, 0, 0, 0, 0, pu, 0, 0, 0, 0, 0, 0, 0, 0,
                    qte * pu * (1 + tva / 100), qte * pu * tva / 100, 0, qte * pu, 0, null, 1);
            // A line type other than the single letters C, G or R gets a new stock row (highest
            // ASTIN + 1); otherwise article 4 uses its lot ASTIN 5 and any other article its own
            // row.
            int astin = !typeligne.matches("[CGR]") ? db.getMaxASTINStock() + 1
                    : artid == 4 ? 5 : db.recupererASTINArticle(artid);
            db.insertMVTLMemoireDansMvtlFinal(1, 0, 0, 0, "0", artid, a.getString(0), null, null, null, qte, 0, 3, astin,
                    null, qte, typeligne, null, null, null, null);
            a.close();
        }
        sql.close();
        // The minute is the count of ENT rows, so the first document is dated 10:00 and the second
        // 10:01.
        String date = "2026-12-17 10:0" + (int) number("SELECT COUNT(*) FROM ENT") + ":00.000";
        // The four writes share one transaction, committed only if all of them return.
        db.beginTransaction();
        try {
            MaxDocumentID max = new MaxDocumentID(db);
            int entid = max.getMaxEntID();
            int echid = max.getMaxEcheanceID();
            new InsertEntDocumentVente().InsertEnt(db, type, entid, String.valueOf(tirid), 1, date, null, null, null);
            new InsertLignesDocumentVente(null, db, entid, type, "COL02", "COL02", date, date).insertCorps();
            new InsertEcheanceDocumentVente().InsertEcheance(db, type, entid, echid, String.valueOf(tirid), date);
            new UpdateCompteurDocumentVente().updateCompteur(db, type);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Empties the staging tables so the next call starts from nothing.
        for (String t : new String[]{"TABLEMEMOIREDOCVENTE", "TABLEMEMOIREMVTLFINAL", "MEMOIREARTSTOCK"}) db.TruncateTable(t);
        db.close();
    }

    /** Taps the note; the detail panel fills in when its slide-in starts (its first frame). */
    private static void tap(Activity profil, String docnum) {
        // Lays out the list so its rows exist before row searches them.
        ListView list = profil.findViewById(R.id.list_historiques_bl);
        Jobs.layout(list);
        list.performItemClick(null, row(list, docnum), 0);
        Animation slide = profil.findViewById(R.id.content_detail_doc_vente).getAnimation();
        // The detail panel is filled when its slide-in starts; asking for the transformation at
        // the current time runs that first frame.
        if (slide != null) slide.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
    }

    private static int row(ListView list, String docnum) {
        // Searches the laid-out child rows and returns the index of the one whose document number
        // matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.adapter_num_devis_vente)).getText().toString().equals(docnum)) {
                return i;
            }
        }
        // No row with that number fails the test.
        throw new AssertionError("no row " + docnum);
    }

    /** The client's balance as the clients list shows it: what is owed less the advance payments. */
    private double solde(int tirid) {
        DBAdapter db = new DBAdapter(context).open();
        try {
            // Balance as the clients list shows it: what the client owes less the advance
            // payments.
            return db.recupererTotSoldeTiers(tirid) - db.getAvanceReglement(tirid);
        } finally {
            db.close();
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String string(String query) {
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(context.getDatabasePath("SelveNorMobile.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // try-with-resources closes the cursor; the finally block then closes the connection.
        try (Cursor c = sql.rawQuery(query, null)) {
            c.moveToFirst();
            // A NULL column comes back as null.
            return c.getString(0);
        } finally {
            sql.close();
        }
    }

    private double number(String query) {
        // A NULL result makes Double.valueOf throw, so it never reads as 0.
        return Double.valueOf(string(query));
    }
}
