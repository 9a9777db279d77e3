/*
 * Routes taps in the navigation drawer: the constructor takes the host activity and the index of
 * the tapped entry, then builds one Intent per target screen. GestionMenuNavigationDrawer handles
 * item entries and GestionGroupNavigationDrawer group entries; each one starts the target,
 * finishes the host unless it is MainActivity, then calls onBackPressed. The five sales-document
 * entries share one Intent to Profil_Document_Vente, told apart by the TYPE_DOCUMENT and "Nom
 * Document" extras. GestionSociete fills the drawer header with the static Login and toggles
 * between the company list and the client list.
 */
package io.SelveNor.Mobile.MenuNavigationDrawer;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import io.SelveNor.Mobile.Articles.Article;
import io.SelveNor.Mobile.Articles.Famille_article;
import io.SelveNor.Mobile.Bilan_Tournee.BilanTournee;
import io.SelveNor.Mobile.DemandeChargement.Profil_demande_Chargement;
import io.SelveNor.Mobile.MainActivity;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Reglement.Reglement;
import io.SelveNor.Mobile.Setting.Setting;
import io.SelveNor.Mobile.Stock.Consultation_Stock;
import io.SelveNor.Mobile.Tiers.Prospects;
import io.SelveNor.Mobile.Tiers.Tiers;
import io.SelveNor.Mobile.Tour_nee.MapsTournee;
import io.SelveNor.Mobile.Vente.Profil_Document_Vente;

public class CreationMenuNavigationDrawer {
	/**
	 * Built once per instance and reused by whichever handler runs.
	 */
	private Intent accueil,tiers,prospects,article,famille_article,demande_chargement,
	consultation_stock,bilan_tournee,tournee,reglement,profil_documents_vente;
	/**
	 * Its meaning depends on the handler: 5 is Bon de commande for menu items but the loading
	 * request for groups.
	 */
	int selected;
	Activity c;
	/**
	 * Static, so one value serves every instance; it is read only when GestionSociete builds the
	 * header.
	 */
	public static String Login=null;
	/**
	 * Leaves the activity and every Intent null; only the two-argument constructor readies an
	 * instance for the handlers.
	 */
	public CreationMenuNavigationDrawer(){}
	public CreationMenuNavigationDrawer(Activity context, int selected) {
		c = context;
		this.selected=selected;
		
		accueil = new Intent(c,MainActivity.class);
		tiers=new Intent(c,Tiers.class);
		prospects=new Intent(c,Prospects.class);
		article=new Intent(c,Article.class);
		famille_article=new Intent(c,Famille_article.class);
		demande_chargement=new Intent(c,Profil_demande_Chargement.class);
		consultation_stock=new Intent(c,Consultation_Stock.class);
		bilan_tournee=new Intent(c,BilanTournee.class);
		tournee=new Intent(c,MapsTournee.class);
		reglement=new Intent(c,Reglement.class);
		profil_documents_vente=new Intent(c,Profil_Document_Vente.class);
	}


	
	/**
	 * name is forwarded only for the sales documents (4–8); indexes 9 and above 10 match no case
	 * and do nothing.
	 */
	public void GestionMenuNavigationDrawer(String name){
		switch (selected) {
		//Case 0 => Tiers
		case 0:
			c.startActivity(tiers); 
			// MainActivity is kept alive, while any other host is finished, so repeated drawer
			// jumps do not stack screens on top of it.
			if(!c.getClass().getSimpleName().equals("MainActivity")){
				c.finish();
			}
			c.onBackPressed();
			break;
		//Case 1 => Prospects
		case 1:
			c.startActivity(prospects); 
			if(!c.getClass().getSimpleName().equals("MainActivity")){
				c.finish();
			}
			c.onBackPressed();
			break;
		//Case 2 => Articles_Famille
		case 2:
			c.startActivity(famille_article); 
			if(!c.getClass().getSimpleName().equals("MainActivity")){
				c.finish();
			}
			c.onBackPressed();
			break;
		//Case 3 => Articles
		case 3:
			c.startActivity(article); 
			if(!c.getClass().getSimpleName().equals("MainActivity")){
				c.finish();
			}
			c.onBackPressed();
			break;
		//Case 4 => Devis
		case 4:
			// putExtra replaces values under the same key, so the shared Intent carries only the
			// latest type; for example, selected 6 sends Setting.BONLIVRAISON with the given name.
			profil_documents_vente.putExtra("TYPE_DOCUMENT", Setting.DEVIS);
			profil_documents_vente.putExtra("Nom Document", name);
			c.startActivity(profil_documents_vente);
			if(!c.getClass().getSimpleName().equals("MainActivity")){
				c.finish();
			}
			c.onBackPressed();
			break;
		//Case 5 => Bon de commande
		case 5:
			profil_documents_vente.putExtra("TYPE_DOCUMENT", Setting.BONCOMMANDE);
			profil_documents_vente.putExtra("Nom Document", name);
			c.startActivity(profil_documents_vente);
			if(!c.getClass().getSimpleName().equals("MainActivity")){
				c.finish();
			}
			c.onBackPressed(); 
			break;
		//Case 6 => Bon de livraison
		case 6:
			profil_documents_vente.putExtra("TYPE_DOCUMENT", Setting.BONLIVRAISON);
			profil_documents_vente.putExtra("Nom Document", name);
			c.startActivity(profil_documents_vente);
			if(!c.getClass().getSimpleName().equals("MainActivity")){
				c.finish();
			}
			c.onBackPressed(); 
			break;
		//Case 7 => Facture
		case 7:
			profil_documents_vente.putExtra("TYPE_DOCUMENT", Setting.FACTURE);
			profil_documents_vente.putExtra("Nom Document", name);
			c.startActivity(profil_documents_vente);
			if(!c.getClass().getSimpleName().equals("MainActivity")){
				c.finish();
			}
			c.onBackPressed(); 
			break;
		//Case 8 => Bon de retour
		case 8:
			profil_documents_vente.putExtra("TYPE_DOCUMENT", Setting.BONRETOUR);
			profil_documents_vente.putExtra("Nom Document", name);
			c.startActivity(profil_documents_vente);
			if(!c.getClass().getSimpleName().equals("MainActivity")){
				c.finish();
			}
			c.onBackPressed(); 
			break;
		//Case 10=> consultation_stock
		case 10:
			c.startActivity(consultation_stock);
			if(!c.getClass().getSimpleName().equals("MainActivity")){
				c.finish();
			}
			c.onBackPressed(); 
			break;
		}
	}
	
	/**
	 * Group 0 starts nothing and only leaves a non-main host; groups 5–8 open their screens, and
	 * any other index does nothing.
	 */
	public void GestionGroupNavigationDrawer(){
		switch (selected) {
		case 0:
			if(!c.getClass().getSimpleName().equals("MainActivity")){
				c.finish();
			}
			c.onBackPressed();
			
			break;
		case 5:
			// The name here is fixed, unlike the menu cases that take it from the caller.
			demande_chargement.putExtra("TYPE_DOCUMENT", Setting.DEMANDECHARGEMENT);
			demande_chargement.putExtra("Nom Document", "Demande de Chargement");
			c.startActivity(demande_chargement); 
			if(!c.getClass().getSimpleName().equals("MainActivity")){
				c.finish();
			}
			c.onBackPressed();
			break;
		case 6:
			c.startActivity(reglement); 
			if(!c.getClass().getSimpleName().equals("MainActivity")){
				c.finish();
			}
			c.onBackPressed();
			break;
		case 7:
			c.startActivity(tournee); 
			if(!c.getClass().getSimpleName().equals("MainActivity")){
				c.finish();
			}
			c.onBackPressed();
			break;
		case 8 :
			c.startActivity(bilan_tournee); 
			if(!c.getClass().getSimpleName().equals("MainActivity")){
				c.finish();
			}
			c.onBackPressed(); 
			break;
		default:
			break;
		}
		
	}
	public final void GestionSociete(NavigationView navigationView,ExpandableListView list_expan_tiers_societe,final ExpandableListView nav_list_client){
		new Menu_nav_view_societe(c,list_expan_tiers_societe);
		final ImageView img_home_societe;
		// Given a root, inflate attaches the header to navigationView and returns that root, so
		// the lookups below search the whole navigation view.
		View headerView = c.getLayoutInflater().inflate(R.layout.nav_header_main_activity, navigationView);
		img_home_societe=(ImageView) headerView.findViewById(R.id.img_home_societe_main);
		final ImageView imghome=(ImageView) headerView.findViewById(R.id.imageview_home);
		final TextView tv_login=(TextView) headerView.findViewById(R.id.text_home);
		tv_login.setText(Login);
		imghome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the menu handlers, this finishes the host even when it is MainActivity,
				// then starts a new MainActivity.
				c.startActivity(new Intent(c,MainActivity.class)); 
				c.finish();
				c.onBackPressed();
				
			}
		});
		// The parameter is not final, so this final copy lets the listener below capture it.
		final ExpandableListView expanTiersSociete = list_expan_tiers_societe;
		img_home_societe.setOnClickListener(new View.OnClickListener()  {
			
			@Override
			public void onClick(View v) {
				// The two lists are shown one at a time: while the company list is hidden, a tap
				// opens it, hides the clients and flips the arrow up; the next tap reverses all
				// three.
				if(expanTiersSociete.getVisibility() == View.GONE){
					nav_list_client.setVisibility(View.GONE);
					img_home_societe.setImageResource(R.drawable.arrow_up_white);
					expanTiersSociete.setVisibility(View.VISIBLE);
				} else {
					img_home_societe.setImageResource(R.drawable.arrow_down_white);
					expanTiersSociete.setVisibility(View.GONE);
					nav_list_client.setVisibility(View.VISIBLE);
				}
				
			}
		});
	}
}
