/*
 * Binds rows of a cursor to list items showing an article's photo, designation, line type,
 * quantity, unit price, amount, line number and article id. The framework calls getView, which
 * defers to CursorAdapter, and that in turn calls newView to inflate the item layout and bindView
 * to fill it from the current cursor row. Prices go through one DecimalFormat set to three
 * decimals in the constructor.
 */
package io.SelveNor.Mobile.DemandeChargement;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Setting.Setting;

import java.text.DecimalFormat;

public class ListArticleHisDemandeChargement extends CursorAdapter{
	/**
	 * This is the same object as Format.nf, not a copy, so the pattern applied in the constructor
	 * also affects every other user of Format.nf.
	 */
	DecimalFormat format = (DecimalFormat) Format.nf;
	 Context context;

	 
	 public ListArticleHisDemandeChargement(Context context, Cursor c) {
		 super(context, c);
		 this.context=context;
		 // At least one integer digit and exactly three decimals: 12.5 shows as 12.500 with the
		 // formatter's decimal separator.
		 format.applyPattern("#0.000");		 
	 }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater.from(context).inflate(
					R.layout.adapter_list_article_profil_dem_charg,
					parent, false);
		}
		// CursorAdapter's getView moves the cursor to position, calls newView when convertView is
		// null, then calls bindView.
		return super.getView(position, convertView, parent);
	}
	
	
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(
				R.layout.adapter_list_article_profil_dem_charg, parent,
				false);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		 byte[] imgart = cursor.getBlob(cursor.getColumnIndex("ARTPHOTO"));

		 
		 // A null photo column gives a null bitmap, which clears any image left from a recycled
		 // view.
		 Bitmap bitmap = imgart == null ? null : BitmapFactory.decodeByteArray(imgart, 0, imgart.length);
		 ImageView img_art =(ImageView) view.findViewById(R.id.img_article);
		 img_art.setImageBitmap(bitmap);

		 TextView design_art =(TextView) view.findViewById(R.id.design_article);
		 design_art.setText(cursor.getString(cursor.getColumnIndex("DLDESIGNATION")));
		 TextView type_ligne =(TextView) view.findViewById(R.id.type_ligne);

		 // Sales and loading-request lines get no marker, free lines get a green "G", and return
		 // lines get an "R". Any other code leaves the text and color from a recycled view
		 // unchanged.
		 if (cursor.getString(cursor.getColumnIndex("OPCODE")).equals(Setting.OPCODE_VENTE)){
			 type_ligne.setText("");
		 }
		 else        if (cursor.getString(cursor.getColumnIndex("OPCODE")).equals(Setting.OPCODE_GRATUIT)){

			 type_ligne.setTextColor(context.getResources().getColor(R.color.green));

			 type_ligne.setText("G");
		 }
		 else if (cursor.getString(cursor.getColumnIndex("OPCODE")).equals(Setting.OPCODE_RETOUR))
		 {

			 type_ligne.setTextColor(context.getResources().getColor(R.color.bg_alert_valid_credit));

			 type_ligne.setText("R");
		 }
		 else if (cursor.getString(cursor.getColumnIndex("OPCODE")).equals(Setting.OPCODE_DEMANDECHARGEMENT))
		 {
			 type_ligne.setText("");
		 }
		 TextView qte_ligne =(TextView) view.findViewById(R.id.qte_ligne);
		 // The quantity is read as an integer, so any fractional part stored in the column is
		 // dropped.
		 qte_ligne.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("DLQTE"))));
		 TextView prix_unitaire =(TextView) view.findViewById(R.id.prix_unitaire);
		 prix_unitaire.setText(format.format(cursor.getDouble(cursor.getColumnIndex("DLPUTTC"))));
		 TextView montant_ligne =(TextView) view.findViewById(R.id.montant_ligne);
		 montant_ligne.setText(format.format(cursor.getDouble(cursor.getColumnIndex("DLMNTTTC"))));
		 TextView dlnum_ligne =(TextView) view.findViewById(R.id.dlnum_ligne);
		 dlnum_ligne.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("DLNUMLIGNE"))));
		 TextView art_id =(TextView) view.findViewById(R.id.art_id);
		 art_id.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("ARTID"))));
}
}
