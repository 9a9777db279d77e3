/*
 * Builds the company-management navigation drawer. BindMenu creates two groups without children,
 * using fixed literal labels and drawable icons. It puts them in al in display order and attaches
 * a MyExpandableAdapterSociete over that list to the given ExpandableListView. The constructor
 * calls BindMenu at once, so the list is filled once the object is created.
 */
package io.SelveNor.Mobile.MenuNavigationDrawer;

import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;

import io.SelveNor.Mobile.DrawerItem;
import io.SelveNor.Mobile.R;

import java.util.ArrayList;

public class Menu_nav_view_societe {
    private Context context;
    private ExpandableListView list;
    /**
     * Package-private, so classes in this package can reach the adapter; each BindMenu call
     * replaces it.
     */
    MyExpandableAdapterSociete adapter_expandable;


    private ArrayList<Group> al_stock;
    private Group gr_stock;
    private ArrayList<Child> ch_list_stock;
    private Child child_stock1;
    private Child child_stock2;
    private DrawerItem item_stock;


    private ArrayList<Group> al_doc_vte;
    private Group gr_doc_vte;
    private ArrayList<Child> ch_list_doc_vte;
    private Child child_doc_vte1;
    private Child child_doc_vte2;
    private Child child_doc_vte3;
    private Child child_doc_vte4;


    private DrawerItem item_doc_vte;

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
    private Group gr_alerte;
    private Group gr_contact;
    private Group gr_reporting;
    private Group gr_tournee;
    private ArrayList<Child> ch_list_reporting, ch_list_alerte;
    private ArrayList<Child> ch_list_tournee, ch_list_contact;

    public Menu_nav_view_societe(Context context, ExpandableListView list) {
        this.context = context;
        this.list = list;
        list.setIndicatorBounds(350, 0);
        BindMenu();
    }

    /**
     * Each call builds new groups, a new list and a new adapter instead of updating the ones from
     * an earlier call.
     */
    public void BindMenu() {

        //////////// NAV VIEW SOCIETES  ////////////////////
        al = new ArrayList<>();
        ch_list_alerte = new ArrayList<>();


        gr_alerte = new Group();
        // Labels here are literal strings, not string resources, so they stay the same whatever
        // the device language.
        gr_alerte.setName("Ajouter une société");
        gr_alerte.setImage(R.drawable.add_societe_nav_drawer);
        gr_alerte.setItems(ch_list_alerte);

        ch_list_reporting = new ArrayList<>();
        gr_reporting = new Group();
        gr_reporting.setName("Gérer les sociétés");
        gr_reporting.setImage(R.drawable.setiing_nav_drawer);
        gr_reporting.setItems(ch_list_reporting);

        // Append order sets display order: "Ajouter une société" comes first and "Gérer les
        // sociétés" second; neither group has a position set.
        al.add(gr_alerte);
        al.add(gr_reporting);


        adapter_expandable = new MyExpandableAdapterSociete(context, al);
        list.setAdapter(adapter_expandable);
    }

}
