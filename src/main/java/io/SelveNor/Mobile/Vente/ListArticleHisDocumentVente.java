/*
 * Fills each row of a sales document's article list from a cursor. It shows the article photo, the
 * designation, a one-letter marker chosen from the line's operation code, the quantity, the unit
 * price and the line amount with three decimals, the line number and the article id. newView
 * inflates the row layout and bindView fills it from the cursor's current row.
 */
package io.SelveNor.Mobile.Vente;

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

public class ListArticleHisDocumentVente extends CursorAdapter
{
    DecimalFormat format = (DecimalFormat) Format.nf;
    Context context;

    public ListArticleHisDocumentVente(Context context, Cursor c)
    {
        super(context, c);
        this.context = context;
        // The pattern always prints three decimals and at least one integer digit, for example
        // 12.5 becomes "12.500" and 0.25 becomes "0.250".
        format.applyPattern("#0.000");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        if (v == null)
        {
            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(R.layout.adapter_list_article_profil_doc_vente, parent, false);
        }
        // The row is produced by the base class, which calls newView or bindView on the given
        // convertView, so the view inflated above is not the one returned.
        return super.getView(position, convertView, parent);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        LayoutInflater inf = LayoutInflater.from(context);
        View v = inf.inflate(R.layout.adapter_list_article_profil_doc_vente, parent, false);
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        byte[] imgart = cursor.getBlob(cursor.getColumnIndex("ARTPHOTO"));
        // The photo column is decoded as a full-size bitmap on every bind.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgart, 0, imgart.length);
        ImageView img_art = (ImageView) view.findViewById(R.id.img_article);
        img_art.setImageBitmap(bitmap);
        TextView design_art= (TextView)view.findViewById(R.id.design_article);
        design_art.setText(cursor.getString(cursor.getColumnIndex("DLDESIGNATION")));
        TextView type_ligne=(TextView)view.findViewById(R.id.type_ligne);
        // A sale or a loading request clears the marker, a free line shows a green "G" and a
        // return shows "R" in the bg_alert_valid_credit colour. Any other code leaves the marker
        // as it was on the reused view.
        if (cursor.getString(cursor.getColumnIndex("OPCODE")).equals(Setting.OPCODE_VENTE)){
            type_ligne.setText("");
        }else if(cursor.getString(cursor.getColumnIndex("OPCODE")).equals(Setting.OPCODE_GRATUIT)){
            type_ligne.setTextColor(context.getResources().getColor(R.color.green));
            type_ligne.setText("G");
        }else if (cursor.getString(cursor.getColumnIndex("OPCODE")).equals(Setting.OPCODE_RETOUR)){
            type_ligne.setTextColor(context.getResources().getColor(R.color.bg_alert_valid_credit));
            type_ligne.setText("R");
        }else if (cursor.getString(cursor.getColumnIndex("OPCODE")).equals(Setting.OPCODE_DEMANDECHARGEMENT)){
            type_ligne.setText("");
        }
        TextView qte_ligne=(TextView) view.findViewById(R.id.qte_ligne);
        // The quantity is read as an int, so any fractional part in DLQTE is dropped from the
        // display.
        qte_ligne.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("DLQTE"))));
        TextView prix_unitaire=(TextView)view.findViewById(R.id.prix_unitaire);
        prix_unitaire.setText(format.format(cursor.getDouble(cursor.getColumnIndex("DLPUTTC"))));
        TextView montant_ligne=(TextView)view.findViewById(R.id.montant_ligne);
        montant_ligne.setText(format.format(cursor.getDouble(cursor.getColumnIndex("DLMNTTTC"))));
        TextView dlnum_ligne=(TextView)view.findViewById(R.id.dlnum_ligne);
        // The line number and the article id are kept as text on the row, so code holding the row
        // view can read them back.
        dlnum_ligne.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("DLNUMLIGNE"))));
        TextView art_id=(TextView)view.findViewById(R.id.art_id);
        art_id.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("ARTID"))));
    }
}
