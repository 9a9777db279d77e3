/*
 * Builds the catalogue once in onCreate: each row of recupererTousArticle becomes a
 * ListArticlesView, and the whole list goes to AdapterArticlesView on a vertical RecyclerView. The
 * database is opened in onCreate and stays open until onDestroy closes it. The search box never
 * requeries the database. onQueryTextChange filters the full list_articles in memory and passes
 * only the matching subset to adapter.setFilter, so the adapter must already exist, which onCreate
 * ensures.
 */
package io.SelveNor.Mobile.Articles;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import io.SelveNor.Mobile.CardView.AdapterArticlesView;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.package_recherche.RechercheArticles;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The article catalogue: one card per article with its stock, filtered as the user types in the
 * search box; a submitted search opens RechercheArticles. A card's image opens the article profile.
 */
public class Article extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private DBAdapter db;
    private AdapterArticlesView adapter;
    /**
     * Always holds every article loaded in onCreate; filters are built from it and never replace
     * it. An empty search text matches every card, since contains("") is true, so clearing the box
     * shows the full list again.
     */
    private ArrayList<ListArticlesView> list_articles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_list_article);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        db = new DBAdapter(this);
        db.open();

        // Format.nf is a static object, so applying the pattern here changes it for every other
        // user of Format.nf too. The cast assumes that object is a DecimalFormat.
        DecimalFormat format = (DecimalFormat) Format.nf;
        // "#0.000" keeps at least one integer digit and exactly three decimals, so 12.5 is shown
        // as 12.500 and 0.25 as 0.250.
        format.applyPattern("#0.000");
        // A photo that is missing or cannot be decoded shows a plain grey square, since the card
        // needs a bitmap.
        Bitmap sans_photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        sans_photo.eraseColor(Color.LTGRAY);

        Cursor c = db.recupererTousArticle();
        while (c.moveToNext()) {
            byte[] photo = c.getBlob(c.getColumnIndex("ARTPHOTO"));
            // decodeByteArray returns null for bytes it cannot decode, so a missing photo and a
            // broken photo both end up with the grey square.
            Bitmap img = photo == null ? null : BitmapFactory.decodeByteArray(photo, 0, photo.length);
            String prix = c.getString(c.getColumnIndex("ARTPRIXVEN"));
            String remise = c.getString(c.getColumnIndex("ARTISSOUMISREM"));
            // Arguments follow the constructor's order: ARTCODE is the reference, the summed
            // ASTQTESTO is the quantity and ARTID is the id. A promotion icon of 0 means the card
            // shows none.
            list_articles.add(new ListArticlesView(img == null ? sans_photo : img,
                    c.getString(c.getColumnIndex("ARTDESIGNATION")),
                    c.getString(c.getColumnIndex("ARTCODE")),
                    c.getString(c.getColumnIndex("ASTQTESTO")),
                    c.getString(c.getColumnIndex("ARTID")),
                    prix == null ? "" : format.format(Double.valueOf(prix.replace(",", "."))) + " DT",
                    ProfilArticles.estSoumisRemise(remise) ? R.drawable.ic_promo_article : 0));
        }
        c.close();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_article);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdapterArticlesView(this, list_articles);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_article, menu);
        // The search item's action view is the support SearchView. Its searchable info names
        // RechercheArticles, which is where a submitted query goes.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search_article));
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, RechercheArticles.class)));
        searchView.setOnQueryTextListener(this);
        return true;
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
    public boolean onQueryTextSubmit(String query) {
        // false: the SearchView sends the query to RechercheArticles.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Both the typed text and each field are lowercased, so the match ignores case.
        // String.valueOf turns a null designation or reference into "null" rather than failing.
        String texte = newText.toLowerCase();
        ArrayList<ListArticlesView> filtre = new ArrayList<>();
        for (ListArticlesView art : list_articles) {
            if (String.valueOf(art.getDesignation_art()).toLowerCase().contains(texte)
                    || String.valueOf(art.getRef_articles()).toLowerCase().contains(texte)) {
                filtre.add(art);
            }
        }
        adapter.setFilter(filtre);
        return true;
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }
}
