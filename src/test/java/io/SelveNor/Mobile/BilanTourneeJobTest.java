/*
 * Opens the route report from MainActivity's drawer under Robolectric and checks its nine cards
 * and the screen each card opens. bilan() takes Jobs.main(), loads the route_day set on top of it
 * and opens the report. ouvrir() taps one card and follows it with Jobs.next, rebuilding that
 * whole path on every call. Detail tables are compared as text: lignes flattens a TableLayout into
 * one line per row with cells ended by '|'. One test opens MainActivity without route_day to check
 * the zero amounts.
 */
package io.SelveNor.Mobile;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.SelveNor.Mobile.Bilan_Tournee.BilanTournee;
import io.SelveNor.Mobile.Bilan_Tournee.DetailArticleVente;
import io.SelveNor.Mobile.Bilan_Tournee.DetailCredit;
import io.SelveNor.Mobile.Bilan_Tournee.DetailReglement;
import io.SelveNor.Mobile.Bilan_Tournee.DetailStock;
import io.SelveNor.Mobile.Bilan_Tournee.DetailVente;
import io.SelveNor.Mobile.Reglement.ConsultationReglement;
import io.SelveNor.Mobile.Stock.Consultation_Stock;

import static org.junit.Assert.assertEquals;

/**
 * The route report from MainActivity's drawer over the route's day (route_day: a delivery note with
 * a free line and a return, partly paid in cash): its cards and the detail each card opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BilanTourneeJobTest {

    @Test
    public void theReportShowsTheNineCardsWithTheDaysAmounts() {
        Activity bilan = bilan();
        StringBuilder cartes = new StringBuilder();
        // Positions 0 to 8 in adapter order, each written as title, space, amount. carte scrolls
        // to each card first because a RecyclerView only binds the holders it lays out.
        for (int i = 0; i < 9; i++) {
            View carte = carte(bilan, i);
            cartes.append(texte(carte, R.id.title_view_bilan_tournee)).append(' ').append(texte(carte, R.id.value2_view_bilan_tournee)).append('\n');
        }
        // CREDIT is the sales total minus the cash received: 11.781 − 10.000 = 1.781.
        assertEquals("VENTE 11.781 TND\nCLIENTS 1 clients \nSTOCK 377.900 TND\nGRATUITE 1.800 TND\nRETOUR 2.100 TND\n"
                + "CAISSES 0 Pleines / 0 vides\nESPECES 10.000 TND\nCHEQUE 0.000 TND\nCREDIT 1.781 TND\n", cartes.toString());
    }

    /** A fresh install, before the first download (no operation codes yet): the report opens with zeros. */
    @Test
    public void theReportOpensWithZerosBeforeTheFirstDownload() {
        // A bare MainActivity with no route_day load, so the free-goods card at 3 and the returns
        // card at 4 show 0.000 TND.
        Activity bilan = Jobs.drawerGroup(Robolectric.buildActivity(MainActivity.class).setup().get(), "Bilan de tournée");
        assertEquals("0.000 TND", texte(carte(bilan, 3), R.id.value2_view_bilan_tournee));
        assertEquals("0.000 TND", texte(carte(bilan, 4), R.id.value2_view_bilan_tournee));
    }

    @Test
    public void theSalesCardListsTheDaysDocuments() {
        Activity detail = ouvrir(0);
        assertEquals(DetailVente.class, detail.getClass());
        // The header row, then the single delivery note, whose 1.881 tax is included in its 11.781
        // total, then a totals row with empty leading cells.
        assertEquals("N° BL|Client|Statut|Taxe|Total|\nBLCAM01-1201|Épicerie Ben Salah|1|1.881 DT|11.781 DT|\n"
                + "||Total  |1.881 DT|11.781 DT|\n", lignes(detail));
    }

    @Test
    public void theClientsAndStockCardsOpenTheClientListAndTheStock() {
        // Cards 1 and 2 open the existing client list and stock screens rather than a detail
        // screen.
        assertEquals(io.SelveNor.Mobile.Tiers.Tiers.class, ouvrir(1).getClass());
        assertEquals(Consultation_Stock.class, ouvrir(2).getClass());
    }

    @Test
    public void theFreeGoodsAndReturnsCardsListTheirLines() {
        Activity gratuit = ouvrir(3);
        // The free-goods card and the returns card open line lists told apart by the OPID extra,
        // "3" here and "2" for returns. The totals row shows the quantity as a double: 2.0, with 2
        // × 0.900 = 1.800.
        assertEquals("3", gratuit.getIntent().getStringExtra("OPID"));
        assertEquals("N° BL|Client|Article|P.U.|Qté|Total|\nBLCAM01-1201|Épicerie Ben Salah|Biscuits chocolat 100 g|0.900 DT|2|1.800 DT|\n"
                + "|||Total  |2.0|1.800 DT|\n", lignes(gratuit));
        Activity retour = ouvrir(4);
        assertEquals("2", retour.getIntent().getStringExtra("OPID"));
        // One returned unit at 2.100 DT gives a total of 2.100.
        assertEquals("N° BL|Client|Article|P.U.|Qté|Total|\nBLCAM01-1201|Épicerie Ben Salah|Jus d'orange 1 L|2.100 DT|1|2.100 DT|\n"
                + "|||Total  |1.0|2.100 DT|\n", lignes(retour));
    }

    @Test
    public void theCashCardListsThePaymentWhichOpensItsConsultation() {
        Activity especes = ouvrir(6);
        assertEquals(DetailReglement.class, especes.getClass());
        RecyclerView list = (RecyclerView) especes.findViewById(R.id.recyc_list_reglement);
        // A layout pass is needed so the payment row has a view holder to click.
        Jobs.layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("10.000 DT", texte(especes, R.id.tv_montant_pied));
        // The tap target is the row's inner RelativeLayout. The consultation receives the payment
        // id 1201 in IDREG.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeLayout_list_reglement).performClick();
        Activity consultation = Jobs.next(especes);
        assertEquals(ConsultationReglement.class, consultation.getClass());
        assertEquals("1201", consultation.getIntent().getStringExtra("IDREG"));
        assertEquals("10.000", texte(consultation, R.id.montant_reg));
    }

    @Test
    public void theChequeCardShowsNoPayment() {
        Activity cheque = ouvrir(7);
        // The cheque card passes payment mode "2". With no cheque that day, the screen shows its
        // no-payment layout.
        assertEquals("2", cheque.getIntent().getStringExtra("id_mode_paiement"));
        assertEquals(View.VISIBLE, cheque.findViewById(R.id.layout_aucun_reglement).getVisibility());
    }

    @Test
    public void theCreditCardListsTheDocumentStillOwed() {
        Activity credit = ouvrir(8);
        assertEquals(DetailCredit.class, credit.getClass());
        // One document is owed. The total 11.781 against 10.000 paid leaves a balance of 1.781.
        assertEquals(1, ((RecyclerView) credit.findViewById(R.id.recyc_list_credit)).getAdapter().getItemCount());
        assertEquals("11.781 DT", texte(credit, R.id.tv_tot_montant));
        assertEquals("1.781 DT", texte(credit, R.id.tv_tot_solde));
    }

    @Test
    public void theStockDocumentEntryShowsItsRow() {
        // Reached from the home screen's stock document entry, not from a card. With no route_day
        // load, the table holds only the no-document message.
        Activity stock = Jobs.click(Jobs.main(), R.id.home_document_stock);
        assertEquals(DetailStock.class, stock.getClass());
        assertEquals("Aucun document de vente|\n", lignes(stock));
    }

    private static Activity bilan() {
        Activity main = Jobs.main();
        // route_day is loaded after the main screen exists but before the report opens, so the
        // report reads it when created.
        OfficeData.load(RuntimeEnvironment.getApplication(), "route_day");
        Activity bilan = Jobs.drawerGroup(main, "Bilan de tournée");
        assertEquals(BilanTournee.class, bilan.getClass());
        return bilan;
    }

    /** Taps the report's card at that position and starts the screen it opened. */
    private static Activity ouvrir(int position) {
        Activity bilan = bilan();
        carte(bilan, position).findViewById(R.id.relativeLayout_bilan_tournee).performClick();
        return Jobs.next(bilan);
    }

    private static View carte(Activity bilan, int position) {
        RecyclerView cartes = (RecyclerView) bilan.findViewById(R.id.recycler_view_bilan_tournee);
        // Scrolling and then laying out binds the card at that position. Otherwise
        // findViewHolderForAdapterPosition returns null for cards that are off screen.
        cartes.scrollToPosition(position);
        Jobs.layout(cartes);
        return cartes.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String texte(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup as above, done from the activity instead of a card view.
     */
    private static String texte(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The screen's table, a line a row, its cells separated by '|'. */
    private static String lignes(Activity screen) {
        TableLayout table = (TableLayout) screen.findViewById(R.id.tablelayout);
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < table.getChildCount(); r++) {
            cellules((ViewGroup) table.getChildAt(r), sb);
            sb.append('\n');
        }
        return sb.toString();
    }

    /**
     * Walks the row depth-first: each TextView adds its text followed by '|', nested groups are
     * recursed into, and other views are skipped. A cell wrapped in a layout still appears in
     * order.
     */
    private static void cellules(ViewGroup row, StringBuilder sb) {
        for (int c = 0; c < row.getChildCount(); c++) {
            View cell = row.getChildAt(c);
            if (cell instanceof TextView) sb.append(((TextView) cell).getText()).append('|');
            else if (cell instanceof ViewGroup) cellules((ViewGroup) cell, sb);
        }
    }
}
