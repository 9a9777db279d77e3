/*
 * Walks the client screens from MainActivity under Robolectric: the sector tabs of the client
 * list, the client card and its tabs, contacts, delivery addresses, the balance, and client
 * creation and editing. Helpers act as a user does: tapping rows, typing into EditTexts, picking
 * spinner positions and pressing OK on the latest dialog. Jobs.next follows each tap into the
 * screen it started. Results are checked on screen and in the app's SQLite file, which a separate
 * read-only connection opens after each action. The main looper is idled around most steps so
 * posted work and dialogs finish before anything is read.
 */
package io.SelveNor.Mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.SelveNor.Mobile.Tiers.Fiche_Client;
import io.SelveNor.Mobile.Tiers.Pos_Clients;
import io.SelveNor.Mobile.Tiers.Pos_nouveau_adresse;
import io.SelveNor.Mobile.Tiers.Tiers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The client jobs, each started from MainActivity on the office data set, as a user goes. */
@RunWith(RobolectricTestRunner.class)
public class ClientsJobTest {

    /** The names the list's current page shows. */
    private static List<String> names(Activity tiers) {
        // Idles first so the pager's fragments are created and have views before they are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) tiers.findViewById(R.id.tiers_view_pager);
        Jobs.layout(tiers.getWindow().getDecorView());
        RecyclerView recycler = list(pager);
        // A normal layout binds only the rows that fit on screen. The tall layout gives every row
        // a holder, so findViewHolderForAdapterPosition(i) works for each i below the item count.
        tall(recycler);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            names.add(((TextView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.design_tiers)).getText().toString());
        }
        return names;
    }

    /** The client list of the pager's current page. */
    private static RecyclerView list(ViewPager pager) {
        // Takes the fragment for the pager's current position and reads the list from its view.
        // That view must already exist, which names ensures by idling and laying out first.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return (RecyclerView) page.getView().findViewById(R.id.recycler_view);
    }

    /** Lays a list out tall enough for all its rows. */
    private static void tall(View view) {
        // EXACTLY specs force a 480×8000 size whatever the view's layout params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 8000);
    }

    private static Activity clients() {
        return Jobs.drawerChild(Jobs.main(), "Clients");
    }

    /** Taps the row at that position of the list's current page and starts the card it opened. */
    private static Activity openCard(Activity tiers, int row) {
        // Called for its side effects: the idle, the layout and the binding of all rows, so the
        // tapped row has a holder.
        names(tiers);
        ViewPager pager = (ViewPager) tiers.findViewById(R.id.tiers_view_pager);
        list(pager).findViewHolderForAdapterPosition(row).itemView.performClick();
        return Jobs.next(tiers);
    }

    /** Selects a tab of the client card. */
    private static Activity tab(Activity card, int tab) {
        // Idles once so the tabs exist, then again after select so the page switch for the chosen
        // tab has run. The layout then gives the new views their bounds.
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) card.findViewById(R.id.tabs_fich_client)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        Jobs.layout(card.getWindow().getDecorView());
        return card;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The app's database, read-only. */
    private static SQLiteDatabase data() {
        // Opens its own connection to the database file by name, read-only. row closes it in its
        // finally block.
        return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(DBAdapter.DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
    }

    /** The first row of a query, its columns as text. */
    private static List<String> row(String sql, String... args) {
        SQLiteDatabase db = data();
        // The cursor closes with the try block. An empty result gives an empty list, and every
        // column is read as text, so numbers compare as strings such as "1001".
        try (Cursor c = db.rawQuery(sql, args)) {
            List<String> row = new ArrayList<>();
            if (c.moveToFirst()) for (int i = 0; i < c.getColumnCount(); i++) row.add(c.getString(i));
            return row;
        } finally {
            db.close();
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Presses OK on the dialog the screen showed last. */
    private static void ok() {
        // Screens show either a support AlertDialog or a framework one. Both expose the positive
        // button, and the idle afterwards lets the click's work finish.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Layout and idle let the selection reach the screen's listener before the next pick or
        // the save.
        Jobs.layout(screen.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The new-client form from the list's add button, named, with a GSM, a category and a place. */
    private static Activity newClient(String name) {
        Activity add = Jobs.click(clients(), R.id.tiers_fab_img_view);
        type(add, R.id.tiers_nom, name);
        type(add, R.id.nouveau_tiers_gsm, "50111222");
        // The category, governorate and delegation spinners each take position 1, with the
        // delegation picked after the governorate.
        pick(add, R.id.tiers_spinner_categorie, 1);
        pick(add, R.id.tiers_spinner_gouvernorat, 1);
        pick(add, R.id.tiers_spinner_delegation, 1);
        return add;
    }

    private static ListView addresses(Activity list) {
        ListView view = (ListView) list.findViewById(R.id.adr_liv_new_adr_liv);
        Jobs.layout(view);
        return view;
    }

    @Test
    public void clientListShowsSectorsSearchesAndOpensTheCard() {
        Activity tiers = clients();
        TabLayout tabs = (TabLayout) tiers.findViewById(R.id.tiers_tab_layout);
        // Tab 0 counts all three clients. Tab 2 is the El Menzah sector, which holds only
        // Grossiste Trabelsi.
        assertEquals(3, tabs.getTabCount());
        assertEquals("3 Clients", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.nbr_tiers)).getText().toString());
        assertEquals("El Menzah", ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.name_ss_famille)).getText().toString());
        assertEquals(Arrays.asList("Épicerie Ben Salah", "Café des Amis", "Grossiste Trabelsi"), names(tiers));
        View first = list((ViewPager) tiers.findViewById(R.id.tiers_view_pager)).findViewHolderForAdapterPosition(0).itemView;
        // Each row shows the client's credit with three decimals and its visit status.
        assertEquals("Crédit = 150.500 DT", ((TextView) first.findViewById(R.id.solde_tiers)).getText().toString());
        assertEquals("Visité", ((TextView) first.findViewById(R.id.title_status_visite)).getText().toString());
        tabs.getTabAt(2).select();
        assertEquals(Arrays.asList("Grossiste Trabelsi"), names(tiers));
        tabs.getTabAt(0).select();
        assertEquals(3, names(tiers).size());

        Toolbar toolbar = (Toolbar) tiers.findViewById(R.id.toolbar);
        // Menu actions are fired by id. The not-visited filter leaves no rows with this data set,
        // and sorting by name then brings back a list headed by Café des Amis.
        toolbar.getMenu().performIdentifierAction(R.id.action_trier_non_visites, 0);
        assertEquals(0, names(tiers).size());
        toolbar.getMenu().performIdentifierAction(R.id.action_trier_par_nom, 0);
        assertEquals("Café des Amis", names(tiers).get(0));
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search_fragment).getActionView();
        // The accented query "café" leaves one client.
        search.setQuery("café", false);
        assertEquals(Arrays.asList("Café des Amis"), names(tiers));

        // Row 0 of the filtered list is Café des Amis, whose card shows code C0002.
        Activity card = openCard(tiers, 0);
        assertEquals(Fiche_Client.class, card.getClass());
        assertEquals("C0002", ((TextView) card.findViewById(R.id.code_fich_client)).getText().toString());
    }

    @Test
    public void clientCardShowsItsTabsAndCalls() {
        // Row 0 of the unfiltered list is Épicerie Ben Salah.
        Activity card = openCard(clients(), 0);
        assertEquals("Épicerie Ben Salah", text(card, R.id.name_fich_client));
        assertEquals("98500001", text(tab(card, 0), R.id.fich_prospect_general_tel));
        // Tapping the phone starts an intent with a tel: URI, and tapping the billing address
        // starts one with a google.navigation:q= URI. getNextStartedActivity takes each intent
        // without launching it.
        card.findViewById(R.id.fich_prospect_general_tel).performClick();
        assertEquals("tel:98500001", shadowOf(card).getNextStartedActivity().getDataString());
        assertEquals("10 rue de Marseille Tunis  Tunisie", text(tab(card, 1), R.id.fich_client_adr_contact_dest_facture));
        card.findViewById(R.id.fich_client_adr_contact_dest_facture).performClick();
        assertEquals("google.navigation:q=10 rue de Marseille Tunis  Tunisie", shadowOf(card).getNextStartedActivity().getDataString());
        ListView delivery = (ListView) card.findViewById(R.id.list_adresse_client);
        assertEquals(1, delivery.getAdapter().getCount());
        assertEquals("Ben Salah Karim", text(tab(card, 2), R.id.name_contact));
    }

    @Test
    public void balanceScreenFromTheCard() {
        Activity main = Jobs.main();
        // client_documents is loaded after the main screen exists and before the client list
        // opens.
        OfficeData.load(main, "client_documents");
        Activity card = openCard(Jobs.drawerChild(main, "Clients"), 0);
        Activity solde = Jobs.click(tab(card, 3), R.id.fich_client_trans_solde);
        // 100 in documents, 30 paid and 70 left to pay (100 − 30).
        assertEquals("100", text(solde, R.id.total_montant));
        assertEquals("30", text(solde, R.id.total_montant_regler));
        assertEquals("70", text(solde, R.id.reste_montant_regler));
        ListView docs = (ListView) solde.findViewById(R.id.list_document_client_non_regler);
        Jobs.layout(docs);
        // Tapping the first unpaid document starts an intent carrying its number BL-400 in
        // num_devis_entetes.
        docs.performItemClick(docs.getChildAt(0), 0, 0);
        assertEquals("BL-400", shadowOf(solde).getNextStartedActivity().getStringExtra("num_devis_entetes"));
    }

    @Test
    public void contactAddedViewedAndDeleted() {
        Activity card = openCard(clients(), 0);
        // The edit button of the contacts tab opens the contact list, headed by the default
        // contact.
        Activity contacts = Jobs.click(tab(card, 2), R.id.img_view_modifier_client);
        assertEquals("Ben Salah Karim", text(contacts, R.id.contact_liv_par_defaufl));
        Activity nouveau = Jobs.click(contacts, R.id.add_nouveau_contact_liv_client);
        type(nouveau, R.id.modifier_contact_nom, "Haddad");
        type(nouveau, R.id.modifier_contact_prenom, "Sami");
        type(nouveau, R.id.modifier_contact_gsm, "22123456");
        nouveau.findViewById(R.id.img_view_nouveau_contact_client).performClick();
        ok();
        // The new contact is saved as id 5 with code CT5, FLAG 1 and ENTITYTYPE 2, and it carries
        // the client's company name.
        assertEquals(Arrays.asList("1", "CT5", "2", "Épicerie Ben Salah", "22123456"),
                row("SELECT FLAG, CONTACTCODE, ENTITYTYPE, CONTACTSOCIETE, CONTACTPORTABLE FROM CONTACT WHERE CONTACTID = 5 AND ENTITYID = 1"));

        // After OK the form starts the contact list again, which now shows the added contact among
        // the others.
        contacts = Jobs.next(nouveau);
        ListView others = (ListView) contacts.findViewById(R.id.contact_liv_new_contact_liv_client);
        assertEquals(1, others.getAdapter().getCount());
        contacts.findViewById(R.id.img_view_fab_nouveau_contact_liv_client).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_valid).performClick();
        // Confirming the dialog behind the list's button returns to the client card.
        card = Jobs.next(contacts);
        others = (ListView) tab(card, 2).findViewById(R.id.list_contact_client);
        assertEquals(1, others.getAdapter().getCount());
        Jobs.layout(others);
        // Tapping the row's RelativeLayout opens the contact's info screen.
        others.getChildAt(0).findViewById(R.id.relativeLayout_contact).performClick();
        assertEquals("Haddad Sami", text(Jobs.next(card), R.id.name_info_contact_client));

        contacts = Jobs.click(card, R.id.img_view_modifier_client);
        others = (ListView) contacts.findViewById(R.id.contact_liv_new_contact_liv_client);
        Jobs.layout(others);
        // A long click asks for confirmation, and OK deletes contact 5 from the table.
        others.getChildAt(0).findViewById(R.id.relativeLayout_contact).performLongClick();
        ok();
        assertEquals(Arrays.asList("0"), row("SELECT COUNT(*) FROM CONTACT WHERE CONTACTID = 5"));
    }

    @Test
    public void contactViewedAndChanged() {
        Activity card = openCard(clients(), 0);
        Activity info = Jobs.click(tab(card, 2), R.id.relativeLayout_contact_prin);
        assertEquals("Ben Salah Karim", text(info, R.id.name_info_contact_client));
        assertEquals("Gérant", text(info, R.id.info_prospect_client_type));
        Activity modifier = Jobs.click(info, R.id.info_contact_modifier);
        assertEquals("98500001", ((EditText) modifier.findViewById(R.id.modifier_contact_gsm)).getText().toString());
        type(modifier, R.id.modifier_contact_gsm, "55000111");
        modifier.findViewById(R.id.fab_modifier_contact_client).performClick();
        ok();
        // The saved row has FLAG 1 and the new GSM, with the surname unchanged.
        assertEquals(Arrays.asList("1", "55000111", "Ben Salah"), row("SELECT FLAG, CONTACTPORTABLE, CONTACTNOM FROM CONTACT WHERE CONTACTID = 1"));

        // The contact's client picker returns row 0's code, C0002, in the result extra
        // code_tiers_contact.
        Activity picker = Jobs.click(modifier, R.id.modifier_contact_tiers);
        ListView list = (ListView) picker.findViewById(R.id.list_recherche_code_tiers_contact_client);
        Jobs.layout(list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("C0002", shadowOf(picker).getResultIntent().getStringExtra("code_tiers_contact"));
    }

    @Test
    public void contactEditsSurviveThePicker() {
        Activity info = Jobs.click(tab(openCard(clients(), 0), 2), R.id.relativeLayout_contact_prin);
        info.findViewById(R.id.info_contact_modifier).performClick();
        // Built by hand from the started intent to get a controller whose lifecycle can be driven.
        // Pausing, stopping and restarting after the picker tap is like leaving for the picker and
        // coming back, and the typed GSM must survive that.
        ActivityController<Modifier_contact_client> modifier = Robolectric.buildActivity(Modifier_contact_client.class,
                shadowOf(info).getNextStartedActivity()).setup();
        type(modifier.get(), R.id.modifier_contact_gsm, "55000111");
        modifier.get().findViewById(R.id.modifier_contact_tiers).performClick();
        modifier.pause().stop().restart().start().resume();
        assertEquals("55000111", ((EditText) modifier.get().findViewById(R.id.modifier_contact_gsm)).getText().toString());
    }

    @Test
    public void clientCreatedWithItsPosition() {
        Activity add = newClient("Boulangerie Nour");
        ((RadioButton) add.findViewById(R.id.radioButton_facture)).setChecked(true);
        // The position screen is started for a result and answered through receiveResult with the
        // extras a position pick returns.
        add.findViewById(R.id.voir_pos_Tiers).performClick();
        Intent pos = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Pos_Clients.class.getName(), pos.getComponent().getClassName());
        shadowOf(add).receiveResult(pos, Activity.RESULT_OK, new Intent().putExtra("laltitude_client", "36.85")
                .putExtra("longitude_client", "10.2").putExtra("Rue", "5 rue du Lac").putExtra("city", "Tunis")
                .putExtra("codepostal", "1053").putExtra("country", "Tunisie"));
        add.findViewById(R.id.img_view_valid_client).performClick();

        // New client 1001 gets code C1001, type C, FLAG 1, address 15, contact 5 and tariff 5,
        // "Tarif détail". ADRFID points at the address row below.
        assertEquals(Arrays.asList("C1001", "C", "1", "Boulangerie Nour", "15", "5", "1001", "5", "Tarif détail"),
                row("SELECT TIRCODE, TIRTYPE, FLAG, TIRSOCIETE, ADRFID, CONTACTID, TIRFACTURE, TRFID, TRFINTITULE FROM TIERS WHERE TIRID = 1001"));
        assertEquals(Arrays.asList("CT5", "1", "50111222"), row("SELECT CONTACTCODE, FLAG, CONTACTPORTABLE FROM CONTACT WHERE ENTITYID = 1001"));
        // The address row takes the street, postcode and coordinates from the position result,
        // with the billing flag set by the radio button.
        assertEquals(Arrays.asList("15", "5 rue du Lac", "1053", "36.85", "10.2", "1", "1", "20"),
                row("SELECT ADRID, ADR1, ADRCODEPOSTAL, ALTITUDE, LONGITUDE, FLAG, ADRISFACTURATION, ADRIDLOCN2 FROM ADRESSE WHERE ENTITYID = 1001"));
        // A visit row VST6 is created for the client, pointing at the same address 15 and copying
        // its latitude.
        assertEquals(Arrays.asList("VST6", "1", "15", "36.85"), row("SELECT VSTCODE, FLAG, ADRLID, VSTTIRLALTITUDE FROM VISITE WHERE ENTITYID = 1001"));
        assertEquals(Tiers.class, Jobs.next(add).getClass());
    }

    @Test
    public void clientCreatedWithoutABillingChoiceOpensInTheEditor() {
        Activity add = newClient("Boulangerie Nour");
        // Without the billing choice the client is still saved and the list starts again. The new
        // row is found by name because its position in the list is not fixed.
        add.findViewById(R.id.img_view_valid_client).performClick();
        Activity tiers = Jobs.next(add);
        Activity edit = Jobs.click(tab(openCard(tiers, names(tiers).indexOf("Boulangerie Nour")), 0), R.id.img_view_modifier_client);
        assertEquals("Boulangerie Nour", ((EditText) edit.findViewById(R.id.edit_tiers_nom)).getText().toString());
    }

    @Test
    public void clientWithoutANameIsRefused() {
        Activity add = newClient("");
        add.findViewById(R.id.img_view_valid_client).performClick();
        // An empty name sets an error on the field, and the TIERS table keeps the data set's four
        // clients and prospects.
        assertEquals("le nom est obligatoire", String.valueOf(((EditText) add.findViewById(R.id.tiers_nom)).getError()));
        assertEquals(Arrays.asList("4"), row("SELECT COUNT(*) FROM TIERS WHERE TIRTYPE IN ('C', 'P')"));
    }

    @Test
    public void clientEdited() {
        Activity edit = Jobs.click(tab(openCard(clients(), 0), 0), R.id.img_view_modifier_client);
        assertEquals("Épicerie Ben Salah", ((EditText) edit.findViewById(R.id.edit_tiers_nom)).getText().toString());
        type(edit, R.id.edit_tiers_nom, "Épicerie Ben Salah et Fils");
        type(edit, R.id.nouveau_edit_tiers_gsm, "98777666");
        edit.findViewById(R.id.img_view_fab_edit_client).performClick();
        ok();
        // The edited row has FLAG 2, while rows created in the other tests have 1. The new name is
        // copied to contact 1 and the GSM to address 1.
        assertEquals(Arrays.asList("2", "Épicerie Ben Salah et Fils", "1"), row("SELECT FLAG, TIRSOCIETE, TIRCATTIERSID FROM TIERS WHERE TIRID = 1"));
        assertEquals(Arrays.asList("Épicerie Ben Salah et Fils"), row("SELECT CONTACTSOCIETE FROM CONTACT WHERE CONTACTID = 1"));
        assertEquals(Arrays.asList("98777666"), row("SELECT ADRPORTABLE FROM ADRESSE WHERE ADRID = 1"));
        assertEquals("Épicerie Ben Salah et Fils", text(Jobs.next(edit), R.id.name_fich_client));
    }

    @Test
    public void deliveryAddressAddedChangedAndDeleted() {
        // The edit button of the addresses tab opens the address list, with the billing address on
        // top.
        Activity list = Jobs.click(tab(openCard(clients(), 0), 1), R.id.img_view_modifier_client);
        assertEquals("10 rue de Marseille Tunis  Tunisie", text(list, R.id.adr_parincipale_facturation));
        assertEquals(1, addresses(list).getAdapter().getCount());

        Activity add = Jobs.click(list, R.id.modifier_client_nouvelle_adr_livraison);
        add.findViewById(R.id.voir_pos_Tiers).performClick();
        Intent pos = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Pos_nouveau_adresse.class.getName(), pos.getComponent().getClassName());
        shadowOf(add).receiveResult(pos, Activity.RESULT_OK, new Intent().putExtra("laltitude_client", "36.9")
                .putExtra("longitude_client", "10.3").putExtra("Rue", "3 rue de Rome").putExtra("city", "Tunis")
                .putExtra("codepostal", "1000").putExtra("country", "Tunisie"));
        pick(add, R.id.tiers_spinner_gouvernorat, 1);
        pick(add, R.id.tiers_spinner_delegation, 1);
        add.findViewById(R.id.img_view_fab_adresse_livraison).performClick();
        ok();
        // The new delivery address for client 1 is saved as id 15 with code A15, delivery flag 1
        // and billing flag 0.
        assertEquals(Arrays.asList("A15", "1", "1", "0", "3 rue de Rome", "36.9"),
                row("SELECT ADRCODE, FLAG, ADRISLIVRAISON, ADRISFACTURATION, ADR1, ALTITUDE FROM ADRESSE WHERE ADRID = 15 AND ENTITYID = 1"));

        list = Jobs.next(add);
        ListView rows = addresses(list);
        assertEquals(2, rows.getAdapter().getCount());
        // Child 1 is the added row. This same view, from this list screen, is long-clicked later
        // after the edit has been saved.
        View added = rows.getChildAt(1).findViewById(R.id.new_adr_liv_rue);
        added.performClick();
        Activity edit = Jobs.next(list);
        type(edit, R.id.edit_tiers_adresse_facturation, "5 rue de Rome");
        edit.findViewById(R.id.img_view_fab_adresse_livraison).performClick();
        ok();
        assertEquals(Arrays.asList("5 rue de Rome"), row("SELECT ADR1 FROM ADRESSE WHERE ADRID = 15"));

        added.performLongClick();
        ok();
        // After the delete, Jobs.next follows the list as it starts again with a single address.
        assertEquals(Arrays.asList("0"), row("SELECT COUNT(*) FROM ADRESSE WHERE ADRID = 15"));
        list = Jobs.next(list);
        assertEquals(1, addresses(list).getAdapter().getCount());
        list.findViewById(R.id.img_view_fab_adresse_livraison).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_valid).performClick();
        // The list's button and the dialog's btn_valid return to the client card.
        assertEquals(Fiche_Client.class, Jobs.next(list).getClass());
    }

    @Test
    public void contactScreenFromHomeOpensTheClients() {
        Activity contact = Jobs.click(Jobs.main(), R.id.home_contact);
        assertEquals(Contact.class, contact.getClass());
        ExpandableListView menu = (ExpandableListView) contact.findViewById(R.id.nav_list_contact);
        menu.expandGroup(0);
        // performItemClick takes a flat position, so the packed child position of group 0, child 0
        // is converted after the group is expanded.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        assertEquals(3, names(Jobs.next(contact)).size());
    }
}
