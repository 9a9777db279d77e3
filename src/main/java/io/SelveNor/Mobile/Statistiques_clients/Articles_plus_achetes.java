/*
 * Lists the current client's most bought articles from a cursor that db.getArticlesPlusAchetes
 * returns, one row per article. afficher runs on create and again whenever ClientStatistique sees
 * a new client id; each run builds a fresh adapter over a new cursor and closes the cursor it
 * replaces. The cursor in use is kept in a field so it can be closed when the screen is destroyed.
 */
package io.SelveNor.Mobile.Statistiques_clients;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.widget.SimpleCursorAdapter;

import io.SelveNor.Mobile.R;

import java.text.DecimalFormat;

/**
 * The client's most bought articles, most first: quantity and amount over the lines of the
 * client's sales documents.
 */
public class Articles_plus_achetes extends ClientStatistique {

    /**
     * Amounts are shown with exactly three decimals, using the default locale's symbols.
     */
    final DecimalFormat format = new DecimalFormat("#0.000");

    private Cursor cursor;

    @Override
    int layout() {
        return R.layout.activity_articles_plus_achetes;
    }

    @Override
    void afficher(Integer id_client) {
        ListView list = (ListView) findViewById(R.id.list_articles_plus_achetes);
        TextView vide = (TextView) findViewById(R.id.aucun_article_achete);
        // With no client id there is no query, and the list gets a null cursor, so it shows no
        // rows.
        Cursor c = id_client == null ? null : db.getArticlesPlusAchetes(id_client);
        // The empty-list message shows both when there is no cursor and when the query returns no
        // rows.
        vide.setVisibility(c == null || c.getCount() == 0 ? View.VISIBLE : View.GONE);
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.item_article_plus_achete, c,
                new String[]{"DLDESIGNATION", "ARTCODE", "QTE", "MONTANT"},
                new int[]{R.id.designation_article, R.id.code_article, R.id.qte_article, R.id.montant_article}, 0);
        // QTE and MONTANT get custom text; returning false for any other column lets the adapter
        // bind its text itself. For example, a quantity of 2.5 becomes "Qté : 2.5" and an amount
        // of 12.5 becomes "12.500 TND".
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int column) {
                String name = cursor.getColumnName(column);
                if (name.equals("QTE")) {
                    ((TextView) view).setText("Qté : " + new DecimalFormat("#0.###").format(cursor.getDouble(column)));
                    return true;
                } else if (name.equals("MONTANT")) {
                    ((TextView) view).setText(format.format(cursor.getDouble(column)) + " TND");
                    return true;
                }
                return false;
            }
        });
        list.setAdapter(adapter);
        // The old cursor is closed only after the list has switched to the new adapter, and only
        // if it is not the cursor now shown.
        if (cursor != null && cursor != c) {
            cursor.close();
        }
        cursor = c;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor still held by the list, since afficher only closes cursors it
        // replaces.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }
}
