/*
 * Lists the families returned by recupererSsFamille in a ListView through AdapterFamilleView. A
 * tap starts List_des_articles_ss_famille for the tapped family. One Intent is built in onCreate
 * and reused for every tap, and putExtra overwrites the label left by the previous tap.
 * startManagingCursor ties the family cursor to the activity's lifecycle, while the database is
 * closed separately in onDestroy.
 */
package io.SelveNor.Mobile.Articles;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.List_des_articles_ss_famille;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Stock.AdapterFamilleView;

/**
 * The article families; a tap opens the family's articles (List_des_articles_ss_famille with its
 * label as "name_ss_famille").
 */
public class Famille_article extends AppCompatActivity {
    private DBAdapter db;
    private ListView list_famille_article;
    private Intent list_articles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famille_article);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_famille_article);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        list_famille_article = (ListView) findViewById(R.id.list_famille_article);
        list_articles = new Intent(this, List_des_articles_ss_famille.class);

        db = new DBAdapter(this);
        db.open();

        Cursor c = db.recupererSsFamille();
        startManagingCursor(c);
        list_famille_article.setAdapter(new AdapterFamilleView(this, c));

        list_famille_article.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a cursor adapter, the item at a position is the cursor moved to that row, so
                // the label is read from the tapped family.
                Cursor famille = (Cursor) parent.getItemAtPosition(position);
                // The label is trimmed here, and recupererArticleBySsFamille also compares trimmed
                // labels, so padding stored in the data does not break the match.
                list_articles.putExtra("name_ss_famille", famille.getString(famille.getColumnIndex("AFMINTITULE")).trim());
                startActivity(list_articles);
            }
        });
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
