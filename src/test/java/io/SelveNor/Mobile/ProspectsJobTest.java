/*
 * Drives the prospect screens as a user does, starting from MainActivity's drawer with the office
 * data reloaded by Jobs.main on every navigation from the list. The helpers prospects and card
 * build the path to the list and the sheet. select and ok stand in for spinner taps and dialog
 * confirmations, and each runs the main looper so the screen's listeners fire. row reads the
 * outcome through a separate read-only connection. The data set's one prospect is Superette Ennasr
 * (TIRID 4); new rows get the next ids, TIRID 1001, ADRID 15 and CONTACTID 5.
 */
package io.SelveNor.Mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import io.SelveNor.Mobile.Tiers.Add_New_Prospect;
import io.SelveNor.Mobile.Tiers.Edit_prospect;
import io.SelveNor.Mobile.Tiers.Fiche_prospect;
import io.SelveNor.Mobile.Tiers.Pos_Prospect;
import io.SelveNor.Mobile.Tiers.Prospects;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The prospects' jobs, from MainActivity's drawer: the list, the card, a creation, an edit, a deletion, addresses and contacts. */
@RunWith(RobolectricTestRunner.class)
public class ProspectsJobTest {

    /** The drawer's Prospects child, its list laid out (the tab selection runs 100 ms later). */
    private static Activity prospects() {
        // Jobs.main reloads the data set, so every test that starts here sees it unchanged.
        Activity list = Jobs.drawerChild(Jobs.main(), "Prospects");
        // 200 ms passes the posted tab selection; without it the list would not yet be filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Layout makes the RecyclerView create its rows, so view holders exist.
        Jobs.layout(list.getWindow().getDecorView());
        return list;
    }

    @Test
    public void theListShowsTheProspectsAndACardOpensItsSheet() {
        Activity list = prospects();
        RecyclerView cards = (RecyclerView) list.findViewById(R.id.recycler_view);
        Jobs.layout(cards);
        // One card: the data set's only prospect, on a screen with two tabs.
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals(2, ((TabLayout) list.findViewById(R.id.tiers_tab_layout)).getTabCount());
        SearchView box = (SearchView) ((Toolbar) list.findViewById(R.id.toolbar_fournisseur)).getMenu().findItem(R.id.action_search_fragment).getActionView();
        // Café des Amis is in TIERS (see the edit test) but is not in this list, so the search
        // finds nothing.
        box.setQuery("café", false);
        assertEquals(0, cards.getAdapter().getItemCount());
        // Lower-case "ennasr" matches "Superette Ennasr", so the filter ignores case; the new
        // layout rebinds the card.
        box.setQuery("ennasr", false);
        Jobs.layout(cards);
        assertEquals(1, cards.getAdapter().getItemCount());
        android.view.View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Superette Ennasr", ((TextView) card.findViewById(R.id.design_tiers)).getText().toString());
        card.findViewById(R.id.card_view_tiers).performClick();
        Activity fiche = Jobs.next(list);
        assertEquals(Fiche_prospect.class, fiche.getClass());
        assertEquals("P0001", ((TextView) fiche.findViewById(R.id.code_fich_prospect)).getText().toString());
    }

    @Test
    public void aProspectCreatedWithItsPositionStandsInTiersContactAndAdresse() {
        Activity list = prospects();
        Activity form = Jobs.click(list, R.id.fournisseur_fab_img_view);
        assertEquals(Add_New_Prospect.class, form.getClass());
        // Validating an empty form sets an error on the name field and starts no screen.
        form.findViewById(R.id.img_view_valid_prospect).performClick();
        assertEquals("le nom est obligatoire", ((EditText) form.findViewById(R.id.tiers_nom)).getError().toString());

        ((EditText) form.findViewById(R.id.tiers_nom)).setText("Kiosque El Manar");
        ((EditText) form.findViewById(R.id.nouveau_tiers_gsm)).setText("98700009");
        select(form, R.id.tiers_spinner_categorie, 1);
        select(form, R.id.tiers_spinner_gouvernorat, 1);
        select(form, R.id.tiers_spinner_delegation, 1);
        // The position button starts Pos_Prospect for a result; receiveResult then hands back the
        // extras as that screen would, under the keys the form reads.
        form.findViewById(R.id.voir_pos_Tiers).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Pos_Prospect.class.getName(), pick.getComponent().getClassName());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("laltitude_prospect", "36.85")
                .putExtra("longitude_prospect", "10.19").putExtra("Rue", "5 rue du Lac").putExtra("city", "Ariana")
                .putExtra("codepostal", "2080").putExtra("country", "Tunisie"));
        form.findViewById(R.id.img_view_valid_prospect).performClick();

        assertEquals(Prospects.class, Jobs.next(form).getClass());
        // The new prospect takes TIRID 1001 with code P1001 and points at the new address 15 and
        // contact 5.
        assertEquals(Arrays.asList("1001", "P1001", "P", "Kiosque El Manar", "15", "5"),
                row("SELECT TIRID, TIRCODE, TIRTYPE, TIRSOCIETE, ADRFID, CONTACTID FROM TIERS WHERE TIRSOCIETE = 'Kiosque El Manar'"));
        assertEquals(Arrays.asList("CT5", "1001", "98700009"), row("SELECT CONTACTCODE, ENTITYID, CONTACTPORTABLE FROM CONTACT WHERE CONTACTID = 5"));
        // The latitude extra lands in ALTITUDE; the region and district picks at position 1 are
        // stored as 2 and 20.
        assertEquals(Arrays.asList("1001", "5 rue du Lac", "Ariana", "36.85", "10.19", "2", "20"),
                row("SELECT ENTITYID, ADR1, ADRVILLE, ALTITUDE, LONGITUDE, ADRIDLOCN1, ADRIDLOCN2 FROM ADRESSE WHERE ADRID = 15"));
    }

    @Test
    public void aProspectCreatedKeepsTheChosenActivity() {
        Activity form = Jobs.click(prospects(), R.id.fournisseur_fab_img_view);
        ((EditText) form.findViewById(R.id.tiers_nom)).setText("Kiosque El Manar");
        ((EditText) form.findViewById(R.id.nouveau_tiers_gsm)).setText("98700009");
        select(form, R.id.tiers_spinner_activite, 1);
        select(form, R.id.tiers_spinner_categorie, 1);
        select(form, R.id.tiers_spinner_gouvernorat, 1);
        select(form, R.id.tiers_spinner_delegation, 1);
        select(form, R.id.tiers_spinner_categorie_tarif, 1);
        form.findViewById(R.id.img_view_valid_prospect).performClick();

        assertEquals(Prospects.class, Jobs.next(form).getClass());
        // The activity and price-category picks at position 1 are stored as activity 2 and tariff
        // 6, "Tarif gros".
        assertEquals(Arrays.asList("2", "6", "Tarif gros"),
                row("SELECT TIRACTIVITE, TRFID, TRFINTITULE FROM TIERS WHERE TIRSOCIETE = 'Kiosque El Manar'"));
    }

    /** The card of the list's only prospect, as a tap on it opens it. */
    private static Activity card() {
        // Goes through prospects(), so the data set is reloaded before the sheet opens.
        Activity list = prospects();
        RecyclerView cards = (RecyclerView) list.findViewById(R.id.recycler_view);
        Jobs.layout(cards);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view_tiers).performClick();
        Activity fiche = Jobs.next(list);
        // The sheet also posts work after a delay; idling 200 ms lets it run before layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Jobs.layout(fiche.getWindow().getDecorView());
        return fiche;
    }

    @Test
    public void anEditFromTheCardRenamesTheProspectItsContactAndItsPhone() {
        Activity edit = Jobs.click(card(), R.id.img_view_modifier_prospect);
        assertEquals(Edit_prospect.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.edit_tiers_nom)).setText("Superette Ennasr 2");
        ((EditText) edit.findViewById(R.id.nouveau_edit_tiers_gsm)).setText("98700004");
        edit.findViewById(R.id.img_view_fab_edit_prospect).performClick();
        // The save asks for confirmation; only after ok does the screen write and move on.
        ok();

        assertEquals(Fiche_prospect.class, Jobs.next(edit).getClass());
        // The new name reaches TIERS and the contact's CONTACTSOCIETE, and the phone reaches
        // ADRESSE 4's ADRPORTABLE. Tiers 2 keeps its name, so the update touches only this
        // prospect.
        assertEquals(Arrays.asList("Superette Ennasr 2"), row("SELECT TIRSOCIETE FROM TIERS WHERE TIRID = 4"));
        assertEquals(Arrays.asList("Superette Ennasr 2"), row("SELECT CONTACTSOCIETE FROM CONTACT WHERE CONTACTID = 4"));
        assertEquals(Arrays.asList("98700004"), row("SELECT ADRPORTABLE FROM ADRESSE WHERE ADRID = 4"));
        assertEquals(Arrays.asList("Café des Amis"), row("SELECT TIRSOCIETE FROM TIERS WHERE TIRID = 2"));
    }

    @Test
    public void aDeletionFromTheCardRemovesTheProspectsRowsOnly() {
        Activity fiche = card();
        fiche.findViewById(R.id.btn_supp_prospect).performClick();
        ok();

        assertEquals(Prospects.class, Jobs.next(fiche).getClass());
        // The prospect's tiers, addresses and contacts are gone, while 4 tiers, 6 addresses and 3
        // contacts of others remain.
        assertEquals(Arrays.asList("0"), row("SELECT COUNT(*) FROM TIERS WHERE TIRID = 4"));
        assertEquals(Arrays.asList("0"), row("SELECT COUNT(*) FROM ADRESSE WHERE ENTITYID = 4"));
        assertEquals(Arrays.asList("0"), row("SELECT COUNT(*) FROM CONTACT WHERE ENTITYID = 4"));
        assertEquals(Arrays.asList("4", "6", "3"), row("SELECT (SELECT COUNT(*) FROM TIERS), (SELECT COUNT(*) FROM ADRESSE), (SELECT COUNT(*) FROM CONTACT)"));
    }

    /** The card on its tab (0 general, 1 addresses, 2 contacts), laid out. */
    private static Activity card(int tab) {
        // The helper opens the sheet, then selects the tab; idling and layout let the tab's views
        // exist before a test clicks them.
        Activity fiche = card();
        ((TabLayout) fiche.findViewById(R.id.tabs_fich_prospect)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        Jobs.layout(fiche.getWindow().getDecorView());
        return fiche;
    }

    @Test
    public void anAddressAddedFromTheCardsAddressTabJoinsTheProspectsAddresses() {
        // The same edit button opens the address list when tab 1 is shown, so what it does depends
        // on the selected tab.
        Activity adresses = Jobs.click(card(1), R.id.img_view_modifier_prospect);
        assertEquals(Adresse_Livraison_Prospect.class, adresses.getClass());
        Activity add = Jobs.click(adresses, R.id.modifier_client_nouvelle_adr_livraison);
        ((EditText) add.findViewById(R.id.edit_tiers_adresse_facturation)).setText("7 rue de Carthage");
        select(add, R.id.tiers_spinner_gouvernorat, 1);
        select(add, R.id.tiers_spinner_delegation, 1);
        add.findViewById(R.id.img_view_fab_adresse_livraison).performClick();
        // ok confirms the save dialog; only then is the address written and the list started.
        ok();

        adresses = Jobs.next(add);
        assertEquals(Adresse_Livraison_Prospect.class, adresses.getClass());
        ListView list = (ListView) adresses.findViewById(R.id.adr_liv_new_adr_liv);
        Jobs.layout(list);
        // The list holds two addresses: the data set's one and the new one, ADRID 15, tied to the
        // prospect with district 20.
        assertEquals(2, list.getCount());
        assertEquals(Arrays.asList("4", "7 rue de Carthage", "20"), row("SELECT ENTITYID, ADR1, ADRIDLOCN2 FROM ADRESSE WHERE ADRID = 15"));
        adresses.findViewById(R.id.img_view_fab_adresse_livraison).performClick();
        // The list's validate button opens a dialog whose own btn_valid moves on, handing the
        // prospect's id "4" to the next screen.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_valid).performClick();
        assertEquals("4", Jobs.next(adresses).getIntent().getStringExtra("id_prospect"));
    }

    @Test
    public void aContactIsAddedFromTheCardAndThePrincipalContactViewedAndChanged() {
        // With tab 2 shown, the edit button opens the contact screen.
        Activity contacts = Jobs.click(card(2), R.id.img_view_modifier_prospect);
        assertEquals(Ajout_Nouveau_Contact_Prospect.class, contacts.getClass());
        Activity nouveau = Jobs.click(contacts, R.id.add_nouveau_contact_liv_client);
        ((EditText) nouveau.findViewById(R.id.modifier_contact_nom)).setText("Mejri");
        ((EditText) nouveau.findViewById(R.id.modifier_contact_prenom)).setText("Sana");
        nouveau.findViewById(R.id.img_view_nouveau_contact_prospect).performClick();
        ok();
        assertEquals(Ajout_Nouveau_Contact_Prospect.class, Jobs.next(nouveau).getClass());
        // The new contact takes CONTACTID 5 and code CT5, tied to prospect 4.
        assertEquals(Arrays.asList("CT5", "4", "Mejri", "Sana"), row("SELECT CONTACTCODE, ENTITYID, CONTACTNOM, CONTACTPRENOM FROM CONTACT WHERE CONTACTID = 5"));

        // card(2) reloads the data set, so the contact added above is gone and the principal
        // contact is the data set's.
        Activity fiche = card(2);
        fiche.findViewById(R.id.relativeLayout_prin_contact).performClick();
        Activity info = Jobs.next(fiche);
        assertEquals(Info_contact_prospect.class, info.getClass());
        assertEquals("Superette Ennasr", ((TextView) info.findViewById(R.id.info_contact_prospect_partenaire)).getText().toString());
        Activity modifier = Jobs.click(info, R.id.fab_info_contact_prospect_modifier);
        assertEquals(Modifier_contact_prospect.class, modifier.getClass());
        ((EditText) modifier.findViewById(R.id.modifier_contact_fonction)).setText("Propriétaire");
        modifier.findViewById(R.id.fab_modifier_contact_prospect).performClick();
        ok();
        // Only the job title changes; the name Gharbi is kept.
        assertEquals(Arrays.asList("Gharbi", "Propriétaire"), row("SELECT CONTACTNOM, CONTACTFONCTION FROM CONTACT WHERE CONTACTID = 4"));
    }

    @Test
    public void theDeliveryAddressesOpenedFromAnEditCloseOnValidation() {
        Activity edit = Jobs.click(card(), R.id.img_view_modifier_prospect);
        Activity adresses = Jobs.click(edit, R.id.edit_tiers_adresse_livraison);
        // Reached from the edit form, the delivery addresses open on the clients' screen rather
        // than the prospects'.
        assertEquals(Adresse_Livraison_Clients.class, adresses.getClass());
        adresses.findViewById(R.id.img_view_fab_adresse_livraison).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_valid).performClick();
        // There, confirming closes the screen instead of starting another.
        assertEquals(true, adresses.isFinishing());
    }

    /** Confirms the dialog the screen shows, the platform's or the support one (its button's message goes through the main looper). */
    private static void ok() {
        // The latest dialog may be the platform's AlertDialog or the support library's; the cast
        // follows the actual type, since both have a positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects a spinner's item as a tap does: the screen's listener runs once the layout passes. */
    private static void select(Activity screen, int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position);
        // The spinner's listener fires only after a layout pass; idling runs what it posts, such
        // as a reload of a dependent spinner.
        Jobs.layout(screen.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first row of a query on the app's database, each column as text. */
    private static List<String> row(String sql) {
        Context context = RuntimeEnvironment.getApplication();
        // A read-only connection of its own, like number in DemandeChargementTest, sees only what
        // the screens committed.
        SQLiteDatabase data = SQLiteDatabase.openDatabase(context.getDatabasePath(DBAdapter.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> values = new ArrayList<>();
        try (Cursor c = data.rawQuery(sql, null)) {
            // No row gives an empty list, so the comparison fails with that list instead of
            // throwing; numbers are compared as text, e.g. "36.85".
            if (c.moveToFirst()) for (int i = 0; i < c.getColumnCount(); i++) values.add(c.getString(i));
        } finally {
            // The connection is closed even if the query throws; the cursor is closed by
            // try-with-resources.
            data.close();
        }
        return values;
    }
}
