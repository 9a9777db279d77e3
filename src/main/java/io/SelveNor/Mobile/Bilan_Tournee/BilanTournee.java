/*
 * Builds the end-of-round summary screen: onCreate opens the database, sets three-decimal
 * formatting, and sizes a grid to the device class. It then calls BindDataCardView, which reads
 * totals from DBAdapter, computes the stock value and hands nine cards to AdapterBilanTourneeView.
 * The adapter opens a screen for a tapped card based on its index, so the order of cards built
 * here decides the routing. Data is read once per onCreate call.
 */
package io.SelveNor.Mobile.Bilan_Tournee;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;

import io.SelveNor.Mobile.CardView.GridSpacingItemDecoration;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BilanTournee extends AppCompatActivity {


	RecyclerView recycler_view_bilan_tournee;
	/**
	 * This holds the object Format.nf refers to, cast to DecimalFormat, so the cast throws
	 * ClassCastException if nf is another NumberFormat type. applyPattern later changes that
	 * shared object, not a copy.
	 */
	DecimalFormat format = (DecimalFormat) Format.nf;
	DBAdapter db;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bilan_tournee);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		db = new DBAdapter(this);

		// Must run before BindDataCardView, which queries db at the end of onCreate.
		db.open();

		//DecimalFormat les 3 chiffres apres la vergule

		format.applyPattern("#0.000");

		recycler_view_bilan_tournee= (RecyclerView) findViewById(R.id.recycler_view_bilan_tournee);

		Resources r = getResources();

		// Tablets are locked to landscape with three columns and phones to portrait with two.
		// isTablet returns the same value both times it is called.
		if(isTablet(this)){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if(isTablet(this)){

			RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
			recycler_view_bilan_tournee.setLayoutManager(mLayoutManager);
			// Converts 10 dp to pixels for the current density and rounds the result. For example,
			// 10 dp at density 2.0 gives 20 px.
			recycler_view_bilan_tournee.addItemDecoration(new GridSpacingItemDecoration(3, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics())), true));
			recycler_view_bilan_tournee.setItemAnimator(new DefaultItemAnimator());
		}
		else {
			RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
			recycler_view_bilan_tournee.setLayoutManager(mLayoutManager);
			recycler_view_bilan_tournee.addItemDecoration(new GridSpacingItemDecoration(2, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics())), true));
			recycler_view_bilan_tournee.setItemAnimator(new DefaultItemAnimator());
		}
		BindDataCardView();
	}

	public void BindDataCardView() {
		String tot_vente;
		String tot_gratuite;
		String tot_retour;
		String tot_espece;
		String tot_cheque;
		String tot_credit;


		ArrayList<BilanTourneeView> arrayList = new ArrayList<>();
		// Each total is formatted with "#0.000", so 12.5 becomes "12.500" and 0 becomes "0.000". "
		// TND" is appended when the card is built.
		tot_vente = format.format(db.getSumTTCDetailVente());
		tot_gratuite = format.format(db.getTotalSumGratuitBilanTournee());
		tot_retour = format.format(db.getTotalSumRetourBilanTournee());
		tot_espece = format.format(db.getSumTotVenteEspece());
		tot_cheque = format.format(db.getSumTotVenteCheque());
		tot_credit = format.format(db.getSumTotVenteCreditEnt());
		int nbr_clients = db.getNbrClients();

		// stock value: quantity of each stock line times the article's unit price
		Cursor stock = db.recupererStock();
		// On an empty cursor the count is 0, so the loop body never runs and val_stock stays 0.
		stock.moveToFirst();
		double val_stock = 0;
		System.out.println("nbr Ligne Stock : " + stock.getCount());
		for (int i=0; i<stock.getCount();i++) {
			// Runs one extra query per stock row, keyed by the id in column 2. That cursor is
			// closed before moving on, so at most two cursors are open at once.
			Cursor info_art = db.recupererInfoArticles(stock.getInt(2));
			info_art.moveToFirst();
			// Commas are turned into dots so Double.valueOf can parse the price. For example,
			// quantity 4 with price "2,500" adds 4 × 2.5 = 10.0. A non-numeric price throws
			// NumberFormatException.
			val_stock = val_stock + stock.getDouble(11)  * Double.valueOf(info_art.getString(13).replaceAll(",","."));
			info_art.close();
			stock.moveToNext();
		}
		stock.close();

			// The adapter routes taps by index in this order, so inserting or moving a card here
			// changes which screen each tap opens. The CAISSES text is a fixed string, not a
			// database value.
			arrayList.add(new BilanTourneeView(R.drawable.vente, "VENTE", "", tot_vente + " TND", ""));
			arrayList.add(new BilanTourneeView(R.drawable.clients, "CLIENTS", "", nbr_clients + " clients ", ""));
			arrayList.add(new BilanTourneeView(R.drawable.stock, "STOCK", "", format.format(val_stock) + " TND", ""));
			arrayList.add(new BilanTourneeView(R.drawable.gratuite, "GRATUITE", "", tot_gratuite + " TND", ""));
			arrayList.add(new BilanTourneeView(R.drawable.retour, "RETOUR", "", tot_retour + " TND", ""));
			arrayList.add(new BilanTourneeView(R.drawable.caisses, "CAISSES", "", "0 Pleines / 0 vides", ""));
			arrayList.add(new BilanTourneeView(R.drawable.especes, "ESPECES", "", tot_espece + " TND", ""));
			arrayList.add(new BilanTourneeView(R.drawable.cheque, "CHEQUE", "", tot_cheque + " TND", ""));
			arrayList.add(new BilanTourneeView(R.drawable.credit, "CREDIT", "", tot_credit + " TND", ""));

			// Each call creates a new adapter that replaces the previous one, so calling
			// BindDataCardView again reloads every card from the database.
			AdapterBilanTourneeView adbt = new AdapterBilanTourneeView(this, arrayList);
			recycler_view_bilan_tournee.setAdapter(adbt);

		}

	/**
	 * True for the large and xlarge screen size classes.
	 */
	public static boolean isTablet(Context context) {
		// The mask keeps only the screen-size bits of screenLayout. Small, normal and undefined
		// sizes therefore give false.
		boolean xlarge=((context.getResources().getConfiguration().screenLayout& Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large=((context.getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

}
