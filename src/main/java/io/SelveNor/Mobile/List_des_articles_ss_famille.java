/*
 * Lists the articles of one sub-family, binding a database cursor to list rows, and opens
 * ProfilArticles for the tapped article. The sub-family name comes from the launching intent or,
 * without extras, from the "sous_famille" preference that onStop saves. DataBind must run after
 * the database is opened in onCreate, and the database stays open until onDestroy.
 */
package io.SelveNor.Mobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import io.SelveNor.Mobile.Articles.ProfilArticles;

public class List_des_articles_ss_famille extends AppCompatActivity {

    private TextView name_ss_famille_view, name_article, code_article;
    private String name_ss_famille;
    private ListView list_des_articles;
    private DBAdapter db;
    private Intent info_articles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_des_articles);

        // One intent is reused for every tap, so its code_article extra is overwritten each time.
        info_articles = new Intent(this, ProfilArticles.class);

        name_ss_famille_view = (TextView) findViewById(R.id.name_ss_famille);
        list_des_articles = (ListView) findViewById(R.id.list_des_articles);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            name_ss_famille = extras.getString("name_ss_famille");
        } else {
            SharedPreferences settings = getSharedPreferences("sous_famille", MODE_PRIVATE);
            // The field is still null here, so a missing key gives a null name and the query runs
            // with it.
            name_ss_famille = settings.getString("ss_famille", name_ss_famille);

        }
        name_ss_famille_view.setText(name_ss_famille);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_list_des_articles);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        db = new DBAdapter(this);
        db.open();

        DataBind();

        list_des_articles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View libeller, int position, long id) {
                // getChildAt indexes only the visible rows, so the first visible position is
                // subtracted: position 12 with row 10 at the top gives child 2. The value read is
                // the ARTID bound to adapter_id_article.
                code_article = (TextView) list_des_articles.getChildAt(position - list_des_articles.getFirstVisiblePosition()).findViewById(R.id.adapter_id_article);
                info_articles.putExtra("code_article", code_article.getText().toString());
                startActivity(info_articles);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences settings = getSharedPreferences("sous_famille", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Stored under the key the fallback branch in onCreate reads.
        editor.putString("ss_famille", name_ss_famille);

        editor.commit();
    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened before DataBind; the managed cursor is released by the
        // activity itself.
        db.close();
        super.onDestroy();
    }

    public void DataBind() {

        final Cursor c = db.recupererArticleBySsFamille(name_ss_famille);
        // startManagingCursor ties the cursor's deactivation and closing to the activity
        // lifecycle, so it is not closed here.
        startManagingCursor(c);
        // Columns map to views by position: ARTDESIGNATION to the designation, ARTCODE to the code
        // and ARTID to the id view the click handler reads.
        SimpleCursorAdapter adapter1 = new SimpleCursorAdapter(this, R.layout.adapter_article,
                c, new String[]{"ARTDESIGNATION", "ARTCODE", "ARTID"},
                new int[]{R.id.adapter_design_article, R.id.adapter_code_article, R.id.adapter_id_article});
        list_des_articles.setAdapter(adapter1);

    }

}
