/*
 * Drives the payment screens end to end under Robolectric, starting from the Règlement screen
 * opened through MainActivity's drawer. The tests tap menus, the search view, rows, dialogs and
 * list checkboxes, then check both what the screens show and what they wrote to the app database.
 * Before each test the main activity is started and the payments_requests data is loaded. The
 * helpers find rows by their displayed text (tap, pick, shown), shrink a list to one visible row
 * (oneRowHigh), and read single values straight from the database file (number). Each number call
 * opens and closes its own read-only connection.
 */
package io.SelveNor.Mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import io.SelveNor.Mobile.Reglement.ConsultationReglement;
import io.SelveNor.Mobile.Reglement.Imputation_Reglement;
import io.SelveNor.Mobile.Reglement.List_document_reglement;
import io.SelveNor.Mobile.Reglement.List_tiers_reglement;
import io.SelveNor.Mobile.Reglement.Reglement;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payments from MainActivity's drawer group "Règlement", on the office data set with the open invoices of
 * payments_requests: client C0001 owes 100.000 on FACAM01-900 and 50.000 on FACAM01-901 and has payment
 * RG000900 (150, cash, not imputed); C0002's cheque RG000901 is imputed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReglementJobTest {

    /**
     * Set anew before each test; screens are opened from it, and it serves as the Context for
     * DBAdapter in the tests that need one.
     */
    private Activity main;

    @Before
    public void setUp() {
        main = Jobs.main();
        // Loaded after Jobs.main(), so the payment invoices and payments are in the database when
        // the screens query it.
        OfficeData.load(RuntimeEnvironment.getApplication(), "payments_requests");
    }

    @Test
    public void paymentsListItsFiltersAndARowOpensItsDetail() {
        Reglement reglement = (Reglement) Jobs.drawerGroup(main, "Règlement");
        // shown sorts the codes, so this check does not depend on the order the adapter lists them
        // in.
        assertEquals(list("RG000900", "RG000901"), shown(reglement));

        // RG000901 is both the only imputed payment and the only cheque, and RG000900 is the only
        // non-imputed and the only cash payment; so each filter pair below yields the same single
        // code.
        reglement.onOptionsItemSelected(new RoboMenuItem(R.id.action_reg_imputer));
        assertEquals(list("RG000901"), shown(reglement));
        reglement.onOptionsItemSelected(new RoboMenuItem(R.id.action_reg_non_imputer));
        assertEquals(list("RG000900"), shown(reglement));
        reglement.onOptionsItemSelected(new RoboMenuItem(R.id.action_reg_cheque));
        assertEquals(list("RG000901"), shown(reglement));
        reglement.onOptionsItemSelected(new RoboMenuItem(R.id.action_reg_espece));
        assertEquals(list("RG000900"), shown(reglement));
        // Resets the filter so both payments are listed before the search is tried.
        reglement.onOptionsItemSelected(new RoboMenuItem(R.id.action_tous_reg));
        assertEquals(list("RG000900", "RG000901"), shown(reglement));
        // Runs pending main-looper work before the toolbar's menu item and its SearchView are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) reglement.findViewById(R.id.toolbar);
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        // The query is set without submitting, so the list filters as the text changes; C0002's
        // only payment is RG000901.
        search.setQuery("C0002", false);
        assertEquals(list("RG000901"), shown(reglement));
        // An empty query shows the full list again.
        search.setQuery("", false);
        // a search after a filter searches the filtered list on screen
        reglement.onOptionsItemSelected(new RoboMenuItem(R.id.action_reg_cheque));
        // The cheque filter has left only C0002's RG000901, so a search for C0001 finds nothing.
        search.setQuery("C0001", false);
        assertEquals(list(), shown(reglement));
        // Clears the filter so that the row RG000900 is on screen for tap.
        reglement.onOptionsItemSelected(new RoboMenuItem(R.id.action_tous_reg));

        tap(reglement, "RG000900");
        Intent detail = shadowOf(reglement).getNextStartedActivity();
        assertEquals(ConsultationReglement.class.getName(), detail.getComponent().getClassName());
        // The extra carries the REGID as a string ("900"), not the displayed code RG000900.
        assertEquals("900", detail.getStringExtra("IDREG"));
    }

    @Test
    public void newPaymentImputedOnTwoInvoices() {
        Reglement reglement = (Reglement) Jobs.drawerGroup(main, "Règlement");
        reglement.findViewById(R.id.img_view_reglement_fab).performClick();
        ListView clients = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_tiers_reg_impute);
        // The FAB's dialog lists clients; pick taps the row whose code reads C0001 and returns the
        // Imputation_Reglement screen it started.
        Imputation_Reglement imputation = (Imputation_Reglement) pick(reglement, clients, "C0001", R.id.code_tiers_devis_vente);
        assertEquals("1", imputation.getIntent().getStringExtra("id_client_reglement"));

        // a new payment of 150.000 by cash
        imputation.findViewById(R.id.new_reglement).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.edit_reference)).setText("REF-JOB");
        ((EditText) form.findViewById(R.id.edit_montant_reg)).setText("150");
        // Saving the form creates payment 902 (the next id after 901) for client 1, with its whole
        // 150 still to impute.
        form.findViewById(R.id.btn_modifier).performClick();
        assertEquals(150.0, number("SELECT REGMONTANTSOLDE FROM REGLEMENT WHERE REGID = 902 AND TIRID = 1 AND REGREF = 'REF-JOB'"), 0);

        // imputed on both invoices, all that is due
        ListView invoices = (ListView) imputation.findViewById(R.id.list_doc_reglement);
        Jobs.layout(invoices);
        // One row per open invoice of client 1: FACAM01-900 and FACAM01-901.
        assertEquals(2, invoices.getChildCount());
        for (int i = 0; i < 2; i++) ((CheckBox) invoices.getChildAt(i).findViewById(R.id.checkbox_doc_reglement)).setChecked(true);
        // Both checkboxes were ticked while visible; the second row is then pushed off screen, so
        // the validation below must still count it.
        oneRowHigh(invoices);
        // no payment chosen yet: refused with its message
        imputation.findViewById(R.id.img_view_valid_imputation).performClick();
        assertEquals("Veuillez sélectionner un réglement",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message)).getText().toString());
        // Closes the message before choosing a payment.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_valid).performClick();
        ((RadioButton) imputation.findViewById(902)).setChecked(true);
        imputation.findViewById(R.id.img_view_valid_imputation).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_valider_paiement).performClick();

        // 150 covers 100 + 50 exactly, so both invoices end with nothing left to pay, both due
        // dates are flagged settled (1 + 1 = 2), and the payment is spent to 0 and marked imputed.
        assertEquals(0.0, number("SELECT SUM(DOCMNTAREGLER) FROM ENT WHERE DOCID IN (900, 901)"), 0);
        assertEquals(2.0, number("SELECT SUM(ECHISREGLE) FROM ECHEANCE WHERE ECHID IN (900, 901)"), 0);
        assertEquals(150.0, number("SELECT SUM(REGECHMNTREGLE) FROM REGECH WHERE REGID = 902"), 0);
        assertEquals(0.0, number("SELECT REGMONTANTSOLDE FROM REGLEMENT WHERE REGID = 902"), 0);
        assertEquals(1.0, number("SELECT REGISIMPUTE FROM REGLEMENT WHERE REGID = 902"), 0);
        // owed 150.5 + 150, paid 300: the imputed payment counts once
        DBAdapter db = new DBAdapter(main).open();
        // The 1e-9 tolerance absorbs floating-point error in the difference of the two sums.
        assertEquals(0.5, db.recupererTotSoldeTiers(1) - db.getAvanceReglement(1), 1e-9);
        db.close();
    }

    @Test
    public void paymentDetailShowsItsModeAndTheInvoicesItSettled() {
        // RG000900 spent on both invoices, as Imputation_Reglement records it
        DBAdapter db = new DBAdapter(main).open();
        // Settles FACAM01-900 in full: invoice total 100, paid 100, rest 0, as settlement row 1.
        db.insertReglementEch(1, 1, 900, 900, 900, "FACAM01-900", "2026-12-17 10:00:00.000", "2026-12-20 00:00:00.000",
                100.0, 100.0, 0.0, "COL02", null, "2026-12-17 10:00:00.000", null);
        // Settles the last 50 of FACAM01-901 (invoice total 80), as settlement row 2 with rest 0.
        db.insertReglementEch(1, 2, 900, 901, 901, "FACAM01-901", "2026-12-17 10:00:00.000", "2026-12-21 00:00:00.000",
                80.0, 50.0, 0.0, "COL02", null, "2026-12-17 10:00:00.000", null);
        // Sets payment 900's rest to 0 and its imputed amount to 150, which the detail shows as
        // "Imputé".
        db.updateSoldeReglement(900, "0.000", "150.000");
        db.close();

        Reglement reglement = (Reglement) Jobs.drawerGroup(main, "Règlement");
        tap(reglement, "RG000900");
        // Jobs.next returns the activity that the row tap started.
        ConsultationReglement detail = (ConsultationReglement) Jobs.next(reglement);

        assertEquals("RG000900", text(detail, R.id.no_reglement));
        assertEquals("Espèce", text(detail, R.id.mode_reglement));
        // The amount is shown with three decimals.
        assertEquals("150.000", text(detail, R.id.montant_reg));
        assertEquals("Imputé", text(detail, R.id.etat_reg));
        ListView documents = (ListView) detail.findViewById(R.id.list_doc_reglement);
        Jobs.layout(documents);
        assertEquals(2, documents.getChildCount());
        // The second settled row is FACAM01-901, with its due date shown exactly as stored.
        assertEquals("FACAM01-901", ((TextView) documents.getChildAt(1).findViewById(R.id.numero_document_vente)).getText().toString());
        assertEquals("2026-12-21 00:00:00.000", ((TextView) documents.getChildAt(1).findViewById(R.id.dateecheance)).getText().toString());
    }

    @Test
    public void amountToCollectOfTheChosenInvoices() {
        Reglement reglement = (Reglement) Jobs.drawerGroup(main, "Règlement");
        reglement.onOptionsItemSelected(new RoboMenuItem(R.id.action_calcul_montant));
        // The amount calculation screen is started for a result; Jobs.start builds that activity
        // from the captured intent.
        Intent calcul = shadowOf(reglement).getNextStartedActivityForResult().intent;
        List_document_reglement documents = (List_document_reglement) Jobs.start(calcul);

        documents.findViewById(R.id.img_edit_client_tel).performClick();
        // The client picker is also started for a result, from the pen icon next to the client.
        Intent pickClient = shadowOf(documents).getNextStartedActivityForResult().intent;
        List_tiers_reglement tiers = (List_tiers_reglement) Jobs.start(pickClient);
        ListView clients = (ListView) tiers.findViewById(R.id.list_tiers_doc_devis_vente);
        Jobs.layout(clients);
        for (int i = 0; i < clients.getChildCount(); i++) {
            if (((TextView) clients.getChildAt(i).findViewById(R.id.code_tiers_devis_vente)).getText().toString().equals("C0001")) {
                clients.performItemClick(clients.getChildAt(i), i, clients.getItemIdAtPosition(i));
            }
        }
        // Picking a client ends the picker with result code 1.
        assertEquals(1, shadowOf(tiers).getResultCode());
        // Hands the picker's result back to the documents screen, as the system would on return.
        shadowOf(documents).receiveResult(pickClient, 1, shadowOf(tiers).getResultIntent());
        assertEquals("C0001", ((TextView) documents.findViewById(R.id.code_client)).getText().toString());

        // 60.000 of FACAM01-900 and all of FACAM01-901
        ListView invoices = (ListView) documents.findViewById(R.id.list_doc_reglement);
        Jobs.layout(invoices);
        assertEquals(2, invoices.getChildCount());
        ((EditText) invoices.getChildAt(0).findViewById(R.id.montant_document_vente)).setText("60");
        for (int i = 0; i < 2; i++) ((CheckBox) invoices.getChildAt(i).findViewById(R.id.checkbox_doc_reglement)).setChecked(true);
        oneRowHigh(invoices);
        documents.findViewById(R.id.img_view_valid_calcul_reg).performClick();
        assertTrue(documents.isFinishing());
        // Result code 2 carries the sum as the string "110.0", and one MEMOIREREGLEMENTECH row is
        // kept per checked invoice.
        assertEquals(2, shadowOf(documents).getResultCode());
        assertEquals("110.0", shadowOf(documents).getResultIntent().getStringExtra("montant_reglement"));
        assertEquals(2.0, number("SELECT COUNT(*) FROM MEMOIREREGLEMENTECH"), 0);

        shadowOf(reglement).receiveResult(calcul, 2, shadowOf(documents).getResultIntent());
        // The payment form shows the amount received without decimals: "110".
        assertEquals("110", ((EditText) reglement.findViewById(R.id.edit_montant_reg)).getText().toString());
    }

    /** A screen one row high: the second invoice, checked, is now off screen and still counts. */
    private static void oneRowHigh(ListView list) {
        // The first row's height becomes the whole list's height, at a width of 480.
        int row = list.getChildAt(0).getHeight();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, row);
        // Only one child view remains, so the second row has left the screen.
        assertEquals(1, list.getChildCount());
    }

    /** Lays the list out, then taps the row whose view holds that text and starts what it opened. */
    private static Activity pick(Activity screen, ListView list, String text, int id) {
        Jobs.layout(list);
        // Only the rows laid out as children are searched; a row off screen is reported as
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(id)).getText().toString().equals(text)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                // Returns the activity started by the tap.
                return Jobs.next(screen);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the payment row of that number. */
    private static void tap(Activity screen, String regnum) {
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recyc_list_reglement);
        Jobs.layout(rows);
        // Goes through every adapter position and uses its view holder, so each row must be laid
        // out for findViewHolderForAdapterPosition to find it.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.code_reg)).getText().toString().equals(regnum)) {
                // The click listener sits on the row's inner layout, not on the item view itself.
                row.findViewById(R.id.relativeLayout_list_reglement).performClick();
                return;
            }
        }
        throw new AssertionError("no payment " + regnum);
    }

    private static List<String> shown(Activity screen) {
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recyc_list_reglement);
        Jobs.layout(rows);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            l.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.code_reg)).getText().toString());
        }
        // Sorted so that comparisons ignore the display order.
        java.util.Collections.sort(l);
        return l;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> list(String... values) {
        return java.util.Arrays.asList(values);
    }

    /** The first column of the first row of a query on the app's database. */
    static double number(String sql) {
        // Opens its own read-only connection, so it reads what the screens committed, whatever
        // DBAdapter instance they used.
        SQLiteDatabase read = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(DBAdapter.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = read.rawQuery(sql, null)) {
            // The SQL is the failure message, so an assertion on a query that returns no row names
            // that query.
            assertTrue(sql, c.moveToFirst());
            return c.getDouble(0);
        } finally {
            read.close();
        }
    }
}
