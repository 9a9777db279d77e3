/*
 * Reads one article through recupererInfoArticles and fills the photo, the action bar title and
 * each text view of the sheet. The small helpers valeur, prix and texte turn null columns into ""
 * or 0 and keep each field to one line. estSoumisRemise is package static so that Article gives
 * its promotion icon the same rule used here for the discount line.
 */
package io.SelveNor.Mobile.Articles;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;

import java.text.DecimalFormat;

/**
 * One article's sheet. "code_article" holds the ARTID; "qte_stock" (catalogue cards only) is the
 * stock to show, otherwise the stock is summed over the article's ARTSTOCK rows. Returns nothing.
 */
public class ProfilArticles extends AppCompatActivity {
    private DBAdapter db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil_articles);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_profil_articles);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        db = new DBAdapter(this);
        db.open();

        String code_article = getIntent().getStringExtra("code_article");
        String qte_stock = getIntent().getStringExtra("qte_stock");
        int artid;
        // A missing extra (NullPointerException) or non-numeric text (NumberFormatException) is
        // caught as a RuntimeException and becomes -1, which is then queried like any other id.
        try {
            artid = Integer.valueOf(code_article.trim());
        } catch (RuntimeException e) {
            artid = -1;
        }
        Cursor c = db.recupererInfoArticles(artid);
        // With no matching row, only the not-found message is set. The cursor is closed before
        // returning, and every other view keeps its layout default.
        if (!c.moveToFirst()) {
            texte(R.id.profil_art_designation, getString(R.string.article_introuvable));
            c.close();
            return;
        }
        // Uses the same shared format and pattern as the catalogue, so a price reads the same on
        // the card and on the sheet.
        DecimalFormat format = (DecimalFormat) Format.nf;
        format.applyPattern("#0.000");

        byte[] photo = c.getBlob(c.getColumnIndex("ARTPHOTO"));
        // Without a photo, the image view keeps whatever the layout gives it.
        if (photo != null) {
            ((ImageView) findViewById(R.id.profil_art_photo)).setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length));
        }
        getSupportActionBar().setTitle(c.getString(c.getColumnIndex("ARTCODE")));
        texte(R.id.profil_art_designation, c.getString(c.getColumnIndex("ARTDESIGNATION")));
        texte(R.id.profil_art_code, getString(R.string.profil_art_code, valeur(c, "ARTCODE")));
        texte(R.id.profil_art_code_barre, getString(R.string.profil_art_code_barre, valeur(c, "ARTCODEBARRE")));
        texte(R.id.profil_art_famille, getString(R.string.profil_art_famille, valeur(c, "AFMINTITULE")));
        texte(R.id.profil_art_unite, getString(R.string.profil_art_unite, valeur(c, "ARUNLIBELLE")));
        texte(R.id.profil_art_prix, getString(R.string.profil_art_prix,
                format.format(prix(c, "ARTPRIXVEN"))));
        texte(R.id.profil_art_tva, getString(R.string.profil_art_tva, valeur(c, "TVATAUX")));
        texte(R.id.profil_art_colisage, getString(R.string.profil_art_colisage, valeur(c, "ARTCOLISAGE")));
        texte(R.id.profil_art_qte_min, getString(R.string.profil_art_qte_min, valeur(c, "ARTQTEVENTEMINI")));
        texte(R.id.profil_art_remise, getString(estSoumisRemise(c.getString(c.getColumnIndex("ARTISSOUMISREM")))
                ? R.string.profil_art_remise_oui : R.string.profil_art_remise_non));
        // A catalogue card passes its quantity, and that text is shown as it is. Other callers
        // leave it null, and the sheet then shows ASTQTESTO, the sum over ARTSTOCK.
        texte(R.id.profil_art_stock, getString(R.string.profil_art_stock,
                qte_stock != null ? qte_stock : c.getString(c.getColumnIndex("ASTQTESTO"))));
        c.close();
    }

    /** The discount flag ARTISSOUMISREM is set unless empty, "0", "false" or "N". */
    static boolean estSoumisRemise(String flag) {
        // Examples: null gives false, " 1 " trims to "1" and gives true, and "n" or "FALSE" give
        // false because those comparisons ignore case.
        if (flag == null) return false;
        String f = flag.trim();
        return !f.isEmpty() && !f.equals("0") && !f.equalsIgnoreCase("false") && !f.equalsIgnoreCase("N");
    }

    private static String valeur(Cursor c, String colonne) {
        // A null column becomes "", so the format strings never print "null".
        String v = c.getString(c.getColumnIndex(colonne));
        return v == null ? "" : v;
    }

    private static double prix(Cursor c, String colonne) {
        String v = c.getString(c.getColumnIndex(colonne));
        // A null or blank price shows as 0. A text such as "12,5" has its comma replaced and
        // parses to 12.5.
        if (v == null || v.trim().isEmpty()) return 0;
        try {
            return Double.parseDouble(v.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            // Text that Double cannot parse falls back to the cursor's own numeric reading of the
            // same column.
            return c.getDouble(c.getColumnIndex(colonne));
        }
    }

    private void texte(int id, String valeur) {
        ((TextView) findViewById(id)).setText(valeur);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }
}
