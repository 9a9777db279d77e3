/*
 * Lists document lines from a cursor. It shows each line's type label, ASTIN, article id,
 * designation, code, quantity, unit price, discount, tax rate and total. The cursor must contain
 * every column named in bindView, plus the _id column that CursorAdapter needs. Amounts are shown
 * with three decimals.
 */
package io.SelveNor.Mobile.Vente;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Setting.Setting;

import java.text.DecimalFormat;

public class AdapterListArticlesPanier extends CursorAdapter{
    Context c;

    /**
     * This is the shared Format.nf instance, not a copy, so the pattern set in the constructor
     * also changes output wherever else Format.nf is used.
     */
    DecimalFormat format=(DecimalFormat) Format.nf;
    public AdapterListArticlesPanier(Context context, Cursor c) {
        super(context, c);
        this.c=context;
        // Three decimals always shown. For example, 12.5 is shown as "12.500" and 0 as "0.000".
        format.applyPattern("#0.000");
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if(v == null){
            LayoutInflater inflater = LayoutInflater.from(c);
            v = inflater.inflate(R.layout.adapter_contenu_devis_vente, parent, false);
        }

        return super.getView(position, convertView, parent);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.adapter_contenu_devis_vente, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView contenu_qte        = (TextView) view.findViewById(R.id.contenu_qte);
        TextView tv_prix_unitaire   = (TextView) view.findViewById(R.id.contenu_prix_unitaire);
        TextView contenu_total      = (TextView) view.findViewById(R.id.contenu_total);

        TextView contenu_typeligne      = (TextView) view.findViewById(R.id.contenu_typeligne);
        // The label is chosen from the TYPELIGNE text just shown. Free and return lines get a
        // coloured word. Any other type, such as a normal sale, gets an empty label, which clears
        // text left in a recycled view. The colour is not reset.
        contenu_typeligne.setText(cursor.getString(cursor.getColumnIndex("TYPELIGNE")));

        TextView type_articles = (TextView) view.findViewById(R.id.contenu_type_article_vente);
        if(contenu_typeligne.getText().toString().equals(Setting.OPCODE_GRATUIT)){
            type_articles.setText("Gratuit");
            type_articles.setTextColor(c.getResources().getColor(R.color.indicator_tab_doc_vente));
        }else if(contenu_typeligne.getText().toString().equals(Setting.OPCODE_RETOUR)){
            type_articles.setText("Retour");
            type_articles.setTextColor(c.getResources().getColor(R.color.bg_alert_valid_credit));
        }else{
            type_articles.setText("");
        }

        TextView contenu_astin      = (TextView) view.findViewById(R.id.contenu_astin);
        contenu_astin.setText(String.valueOf((cursor.getInt(cursor.getColumnIndex("ASTIN")))));

        TextView contenu_id_articles      = (TextView) view.findViewById(R.id.contenu_id_articles);
        contenu_id_articles.setText(String.valueOf((cursor.getInt(cursor.getColumnIndex("ARTID")))));
        TextView contenu_name_article            = (TextView) view.findViewById(R.id.contenu_name_article);
        contenu_name_article.setText(cursor.getString(cursor.getColumnIndex("DLDESIGNATION")));
        TextView contenu_code_article            = (TextView) view.findViewById(R.id.contenu_code_article);
        contenu_code_article.setText(cursor.getString(cursor.getColumnIndex("ARTCODE")));
        // The quantity is read and shown as an integer.
        contenu_qte.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("DLQTE"))));
        // DLPUTTC is the unit price column. DLREMISEPU, DLTVATAUX and DLMNTTTC below go through
        // the same three-decimal format.
        tv_prix_unitaire.setText(format.format(cursor.getDouble(cursor.getColumnIndex("DLPUTTC"))));


        TextView contenu_prix_remise      = (TextView) view.findViewById(R.id.contenu_prix_remise);
        contenu_prix_remise.setText(format.format((cursor.getDouble(cursor.getColumnIndex("DLREMISEPU")))));

        TextView contenu_prix_tva      = (TextView) view.findViewById(R.id.contenu_prix_tva);
        contenu_prix_tva.setText(format.format((cursor.getDouble(cursor.getColumnIndex("DLTVATAUX")))));

        contenu_total.setText(format.format(cursor.getDouble(cursor.getColumnIndex("DLMNTTTC"))));

    }
}
