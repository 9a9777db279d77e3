/*
 * Builds the main navigation drawer. BindMenu creates one Group per section and fills some with
 * Child entries whose labels and icons come from string and drawable resources. It collects nine
 * groups in display order in the list al and attaches a MyExpandableAdapter over that list to the
 * given ExpandableListView. The constructor calls BindMenu at once, so the list is filled as soon
 * as the object exists. Each group's position equals its index in al. Child positions keep
 * counting across groups instead of restarting at zero.
 */
package io.SelveNor.Mobile.MenuNavigationDrawer;

import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;

import io.SelveNor.Mobile.DrawerItem;
import io.SelveNor.Mobile.R;

import java.util.ArrayList;

public class Menu_nav_view {
    private Context context;
    private ExpandableListView list;
    /**
     * Public so callers can reach the adapter; each BindMenu call replaces it with a new instance
     * built over that call's group list.
     */
    public MyExpandableAdapter adapter_expandable;


    private ArrayList<Group> al_stock;
    private Group gr_stock;
    private ArrayList<Child> ch_list_stock;
    private Child child_stock1;
    private Child child_stock2;
    private DrawerItem item_stock;

    private Group home;
    private ArrayList<Child> ch_list_home;

    private ArrayList<Group> al_doc_vte;
    private Group gr_doc_vte;
    private ArrayList<Child> ch_list_doc_vte;
    private Child child_doc_vte1;
    private Child child_doc_vte2;
    private Child child_doc_vte3;
    private Child child_doc_vte4;
    private Child child_doc_vte5;


    private DrawerItem item_doc_vte;
    private Group gr_demande_chargement;
    private ArrayList<Child> ch_list_demande_chargement;
    private ArrayList<Group> al_catalog_article;
    private Group gr_catalog_article;
    private ArrayList<Child> ch_list_catalog_article;
    private Child child_catalog_article1;
    private Child child_catalog_article2;
    private DrawerItem item_catalog_article;
    private Child child_t1;
    private Child child_t2;
    private ArrayList<Group> al;
    private ArrayList<Child> ch_list;
    private Intent devis_vente, article, tiers, prospects, famille_article;


    private Group gru;
    private DrawerItem item;
    private Group gr_contact;
    private ArrayList<Child> ch_list_contact;
    private Group gr_reporting;
    private Group gr_tournee,gr_bilan_tournee;
    private ArrayList<Child> ch_list_reporting, ch_list_alerte;
    private ArrayList<Child> ch_list_tournee,ch_list_bilan_tournee;

    /**
     * Both arguments are stored before BindMenu runs, because BindMenu reads context for every
     * label and icon and sets its adapter on list.
     */
    public Menu_nav_view(Context context, ExpandableListView list) {
        this.context = context;
        this.list = list;
        // Sets the group indicator bounds in pixels (left 350, right 0) before any adapter is
        // attached.
        list.setIndicatorBounds(350, 0);
        BindMenu();
    }

    /**
     * Rebuilds every group, child and list from scratch on each call, so calling it again sets a
     * fresh adapter on the list rather than updating the old one. Only groups appended to al at
     * the end are handed to the adapter.
     */
    public void BindMenu() {
        //////////// NAV VIEW TIERS ////////////////////
        al = new ArrayList<>();
        ch_list = new ArrayList<>();
        gru = new Group();
        child_t1 = new Child();
        child_t2 = new Child();
        gru.setName(context.getResources().getString(R.string.nav_tiers));
        gru.setImage(R.drawable.tiers_nav_drawer);
        // Group positions follow the append order of al: this tiers group is appended second,
        // after home, so it takes index 1.
        gru.setPosition(1);
        child_t1.setName(context.getResources().getString(R.string.nav_clients));
        child_t1.setImage(R.drawable.prospect_nav_drawer);
        // Child positions run across the whole menu rather than per group: the two tiers entries
        // take 0 and 1, so the catalogue entries continue at 2 and 3.
        child_t1.setPosition(0);
        child_t2.setName(context.getResources().getString(R.string.nav_prospect));
        child_t2.setImage(R.drawable.prospect_nav_drawer);
        child_t2.setPosition(1);
        ch_list.add(child_t1);
        ch_list.add(child_t2);
        gru.setItems(ch_list);
        //////////// NAV VIEW CATALOGUES ARTICLE ////////////////////

        al_catalog_article = new ArrayList<>();
        ch_list_catalog_article = new ArrayList<>();
        gr_catalog_article = new Group();
        child_catalog_article1 = new Child();
        child_catalog_article2 = new Child();
        gr_catalog_article.setName(context.getResources().getString(R.string.nav_catalogues));
        gr_catalog_article.setPosition(2);
        gr_catalog_article.setImage(R.drawable.articles_nav_drawer);

        child_catalog_article1.setName(context.getResources().getString(R.string.nav_famille));
        child_catalog_article1.setImage(R.drawable.articles_nav_drawer);
        child_catalog_article1.setPosition(2);

        child_catalog_article2.setName(context.getResources().getString(R.string.nav_articles));
        child_catalog_article2.setImage(R.drawable.articles_nav_drawer);
        child_catalog_article2.setPosition(3);

        ch_list_catalog_article.add(child_catalog_article1);
        ch_list_catalog_article.add(child_catalog_article2);
        gr_catalog_article.setItems(ch_list_catalog_article);

      //////////// NAV VIEW DOCUMENTS ////////////////////

        al_doc_vte = new ArrayList<>();
        ch_list_doc_vte = new ArrayList<>();
        gr_doc_vte = new Group();
        child_doc_vte1 = new Child();
        child_doc_vte2 = new Child();
        child_doc_vte3 = new Child();
        child_doc_vte4 = new Child();
        child_doc_vte5 = new Child();

        gr_doc_vte.setName(context.getResources().getString(R.string.nav_document));
        gr_doc_vte.setImage(R.drawable.doc_vente_nav_drawer);
        gr_doc_vte.setPosition(3);

        child_doc_vte1.setName(context.getResources().getString(R.string.nav_devis));
        child_doc_vte1.setImage(R.drawable.doc_vente_nav_drawer);
        // The sales documents take child positions 4 through 8, in the same order they are added
        // to ch_list_doc_vte below.
        child_doc_vte1.setPosition(4);

        child_doc_vte2.setName(context.getResources().getString(R.string.nav_commande));
        child_doc_vte2.setImage(R.drawable.doc_vente_nav_drawer);
        child_doc_vte2.setPosition(5);

        child_doc_vte3.setName(context.getResources().getString(R.string.nav_bl));
        child_doc_vte3.setImage(R.drawable.doc_vente_nav_drawer);
        child_doc_vte3.setPosition(6);

        child_doc_vte4.setName(context.getResources().getString(R.string.nav_facture));
        child_doc_vte4.setImage(R.drawable.doc_vente_nav_drawer);
        child_doc_vte4.setPosition(7);

        child_doc_vte5.setName(context.getResources().getString(R.string.nav_bon_retour));
        child_doc_vte5.setImage(R.drawable.doc_vente_nav_drawer);
        child_doc_vte5.setPosition(8);

        ch_list_doc_vte.add(child_doc_vte1);
        ch_list_doc_vte.add(child_doc_vte2);
        ch_list_doc_vte.add(child_doc_vte3);
        ch_list_doc_vte.add(child_doc_vte4);
        ch_list_doc_vte.add(child_doc_vte5);
        gr_doc_vte.setItems(ch_list_doc_vte);

        //////////// NAV VIEW STOCK ////////////////////

        al_stock = new ArrayList<>();
        ch_list_stock = new ArrayList<>();
        gr_stock = new Group();
        child_stock1 = new Child();
        child_stock2 = new Child();
        gr_stock.setName(context.getResources().getString(R.string.nav_stock));
        gr_stock.setImage(R.drawable.stock_nav_drawer);
        gr_stock.setPosition(4);

        child_stock1.setName(context.getResources().getString(R.string.nav_document_stock));
        child_stock1.setImage(R.drawable.stock_nav_drawer);
        child_stock1.setPosition(9);

        child_stock2.setName(context.getResources().getString(R.string.nav_consultation));
        child_stock2.setImage(R.drawable.stock_nav_drawer);
        child_stock2.setPosition(10);

        // The stock group lists a single child, the consultation entry, whose position is 10.
        ch_list_stock.add(child_stock2);
        gr_stock.setItems(ch_list_stock);

        //////////// NAV VIEW ALERTES ////////////////////

        ch_list_alerte = new ArrayList<>();



        //////////// NAV VIEW ACCUEIL ////////////////////

        ch_list_home = new ArrayList<>();
        // Home is a group with an empty child list at position 0, so it is the first entry in al.
        home = new Group();
        home.setName(context.getResources().getString(R.string.nav_accueil));
        home.setImage(R.drawable.acceuil_nav_drawer);
        home.setPosition(0);
        home.setItems(ch_list_home);

        //////////// NAV VIEW Réglement ////////////////////

        ch_list_reporting = new ArrayList<>();
        gr_reporting = new Group();
        gr_reporting.setName(context.getResources().getString(R.string.nav_reglement));
        gr_reporting.setImage(R.drawable.reglement_nav_drawer);
        gr_reporting.setItems(ch_list_reporting);
        // Reporting sits at position 6, after the loading-request group at 5, and like home it has
        // no children.
        gr_reporting.setPosition(6);

        //////////// NAV VIEW TOURNEE ////////////////////

        ch_list_tournee = new ArrayList<>();
        gr_tournee = new Group();
        gr_tournee.setName(context.getResources().getString(R.string.nav_tournee));
        gr_tournee.setImage(R.drawable.tournee_nav_drawer);
        gr_tournee.setItems(ch_list_tournee);
        // Tournee and bilan tournee take positions 7 and 8, the last two indexes in al, each with
        // an empty child list.
        gr_tournee.setPosition(7);

        //////////// NAV VIEW BILAN TOURNEE ////////////////////

        ch_list_bilan_tournee = new ArrayList<>();
        gr_bilan_tournee = new Group();
        gr_bilan_tournee.setName(context.getResources().getString(R.string.nav_bilan_tournee));
        gr_bilan_tournee.setImage(R.drawable.bilan_tournee_nav_drawer);
        gr_bilan_tournee.setItems(ch_list_bilan_tournee);
        gr_bilan_tournee.setPosition(8);

        //////////// NAV VIEW CONTACT ////////////////////

        ch_list_contact = new ArrayList<>();
        gr_contact = new Group();
        gr_contact.setName(context.getResources().getString(R.string.nav_contact));
        gr_contact.setImage(R.drawable.ic_contact);
        gr_contact.setItems(ch_list_contact);

        //////////// NAV VIEW DEMANDE DE CHARGEMENT ////////////////////

        ch_list_demande_chargement = new ArrayList<>();
        gr_demande_chargement = new Group();
        gr_demande_chargement.setName(context.getResources().getString(R.string.nav_demande_chargement));
        gr_demande_chargement.setImage(R.drawable.deman_char_nav_drawer);
        gr_demande_chargement.setItems(ch_list_demande_chargement);
        // Position 5 places this group between stock (4) and reporting (6), matching the index it
        // gets when appended to al.
        gr_demande_chargement.setPosition(5);
        //////////// NAV VIEW ADD ////////////////////

        al.add(home);
        // Append order sets display order and must agree with each group's setPosition value: home
        // 0, tiers 1, catalogue 2, documents 3, stock 4, demande chargement 5, reporting 6,
        // tournee 7, bilan tournee 8. Changing one without the other makes index and position
        // disagree.
        al.add(gru);
        al.add(gr_catalog_article);
        al.add(gr_doc_vte);
        al.add(gr_stock);
        al.add(gr_demande_chargement);
        al.add(gr_reporting);
        al.add(gr_tournee);
        al.add(gr_bilan_tournee);


        // The adapter is created only after all nine groups are in al, so it is built over the
        // complete list for this call.
        adapter_expandable = new MyExpandableAdapter(context, al);
        list.setAdapter(adapter_expandable);
    }

}
