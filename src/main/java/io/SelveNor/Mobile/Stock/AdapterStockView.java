/*
 * Binds rows of a stock cursor to the adapter_stock row layout for a list. CursorAdapter calls
 * newView to inflate a row and bindView to fill it from the cursor's current position. The
 * DecimalFormat is the caller's own object, kept by reference, so any pattern the caller applies
 * later also changes how prices show here.
 */
package io.SelveNor.Mobile.Stock;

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

import io.SelveNor.Mobile.R;

import java.text.DecimalFormat;

public class AdapterStockView extends CursorAdapter {

    private Context mContext;
    DecimalFormat format;


    public AdapterStockView(Context context, Cursor c,DecimalFormat format) {
        super(context, c);
        mContext = context;
        this.format=format;

    }

    /**
     * The returned row comes from CursorAdapter.getView, which calls newView and bindView as
     * needed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v != null) {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            v = inflater.inflate(R.layout.adapter_stock, parent, false);

        }

        return super.getView(position, convertView, parent);
    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.adapter_stock, parent, false);

        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        ImageView img_art = (ImageView) view.findViewById(R.id.adapter_icon_article);
        // The ARTPHOTO blob is decoded straight into a Bitmap, so that column must hold image
        // bytes for every row.
        byte[] icon = cursor.getBlob(cursor.getColumnIndex("ARTPHOTO"));
        Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
        img_art.setImageBitmap(bitmap);

        TextView art_design = (TextView) view.findViewById(R.id.adapter_design_article);
        art_design.setText((cursor.getString(cursor.getColumnIndex("ARTDESIGNATION"))));


        TextView art_code = (TextView) view.findViewById(R.id.adapter_code_article);
        art_code.setText((cursor.getString(cursor.getColumnIndex("ARTCODE"))));

        TextView art_id = (TextView) view.findViewById(R.id.adapter_id_article);
        art_id.setText((cursor.getString(cursor.getColumnIndex("ARTID"))));

        TextView qte_stock = (TextView) view.findViewById(R.id.textView3);
        // The stock quantity is shown as stored, with " P" added after it.
        qte_stock.setText(cursor.getString(cursor.getColumnIndex("ASTQTESTO")) + " P");

        TextView libelle = (TextView) view.findViewById(R.id.type_depot);
        // Commas become dots so Double.valueOf can parse the text. For example, "12,5" becomes
        // "12.5", which the activity's "#0.000" pattern then shows with three decimals before "
        // DT".
        String art_prix_ven = ( cursor.getString(cursor.getColumnIndex("ARTPRIXVEN"))).replaceAll(",",".");
        libelle.setText(format.format(Double.valueOf(art_prix_ven))+" DT");




    }


}
