/*
 * Lists sales documents from a cursor, showing each document's number, company name, creation date
 * and TIRID. The row whose position equals the selection given at construction gets a highlight
 * colour, and every other row is transparent.
 */
package io.SelveNor.Mobile.Vente;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;

import java.text.DecimalFormat;

public class AdapterListHisDocumentVente extends CursorAdapter{
    Context c;
    int selection;
    ListView list;
    /**
     * Same shared Format.nf instance; the constructor's pattern change affects its other users.
     */
    DecimalFormat format=(DecimalFormat) Format.nf;
    public AdapterListHisDocumentVente(Context context, Cursor c, int selection, ListView list) {
        super(context, c);
        this.c=context;
        this.selection=selection;
        this.list=list;
        format.applyPattern("#0.000");
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A freshly inflated view is passed on as convertView, so CursorAdapter reuses it and only
        // calls bindView.
        if(v == null){
            LayoutInflater inflater = LayoutInflater.from(c);
            v = inflater.inflate(R.layout.adapter_devis_vente, parent, false);
        }
        RelativeLayout relativeLayout   = (RelativeLayout) v.findViewById(R.id.relativeLayout);
        // The background is set in both branches because recycled rows keep their earlier colour.
        // A selection outside the list's positions highlights no row.
        if (position == selection) {
            relativeLayout.setBackgroundColor(c.getResources().getColor(R.color.item_list_selected));
        } else {
            relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        return super.getView(position, v, parent);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.adapter_devis_vente, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView contenu_num_doc            = (TextView) view.findViewById(R.id.adapter_num_devis_vente);
        contenu_num_doc.setText(cursor.getString(cursor.getColumnIndex("DOCNUM")));


        TextView contenu_tiers_doc            = (TextView) view.findViewById(R.id.adapter_tir_devis_vente);
        contenu_tiers_doc.setText(cursor.getString(cursor.getColumnIndex("TIRSOCIETE")));

        TextView contenu_date_doc            = (TextView) view.findViewById(R.id.adapter_date_create_devis_vente);
        contenu_date_doc.setText(cursor.getString(cursor.getColumnIndex("DATECREATE")));

        TextView contenu_id_tiers_doc            = (TextView) view.findViewById(R.id.adapter_devis_vente_tirid);
        contenu_id_tiers_doc.setText(cursor.getString(cursor.getColumnIndex("TIRID")));

    }

}
