/*
 * Asks for a quantity of one article and adds it as a line in the memory sales table. onCreate
 * takes the article id, name and stock from the intent extras, or from SharedPreferences when
 * there are no extras, and opens the database. onStart shows a dialog that cannot be cancelled.
 * Its OK button reads the article row, works out the prices and inserts the line with the current
 * type_ligne before finishing. Cancel finishes without inserting. onStop saves the three article
 * values for a later restart.
 */
package io.SelveNor.Mobile.Vente;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Setting.Setting;

import java.text.DecimalFormat;

public class Activity_choit_qte extends Activity {
    DBAdapter db ;
    String id_article,nomarticle,qte_article,codearticle;
    /**
     * Static and the same object as Format.nf, so any pattern another class applies to Format.nf
     * also applies here.
     */
    static DecimalFormat format = (DecimalFormat) Format.nf;
    String assejutiftva ;
    /** The TYPELIGNE of the lines added (Setting.OPCODE_*); DocumentVente sets it. */
    public static String type_ligne = Setting.OPCODE_VENTE;

    /**
     * Whole quantity parsed from the dialog; decimals are not accepted.
     */
    int qte_demandee ;
    private AlertDialog dialogQte;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_choit_qte);
        // Extras come from AdapterArticlesVente. Without them, the values come from what onStop
        // last saved. The current field values are the defaults, and they are null in a fresh
        // instance.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id_article = extras.getString("id_article");
            nomarticle= extras.getString("design_article");
            qte_article= extras.getString("qte_stock");
        } else {
            SharedPreferences settings = getSharedPreferences("fiche_choit_qte", MODE_PRIVATE);
            id_article = settings.getString("shared_id_article", id_article);
            nomarticle = settings.getString("shared_design_article", nomarticle);
            qte_article = settings.getString("shared_qte_article", qte_article);
        }
        db=new DBAdapter(this);
        db.open();
    }
    @Override
    protected void onStart() {
        // The quantity dialog is rebuilt on start unless it is still showing, so coming back to
        // this activity prompts again.
        super.onStart();
        if (dialogQte == null || !dialogQte.isShowing()) {
            AlertQte(nomarticle, id_article);
        }
    }

    public void AlertQte(String title, String id_article) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        View v = getLayoutInflater().inflate(R.layout.choit_qte_doc_vente, null);
        dialog.setView(v);
        // With cancelling off, only the OK and Cancel buttons close the dialog; the back key does
        // not.
        dialog.setCancelable(false);
        final AlertDialog ad=dialog.create();
        // Kept so that onStart can tell whether the dialog is still on screen and avoid stacking a
        // second one.
        dialogQte = ad;

        ad.setTitle(title);
        ad.setIcon(R.drawable.ic_article);

        final EditText tv_qte        = (EditText)v.findViewById(R.id.tvMaxQte);
        Button ok   = (Button)v.findViewById(R.id.btn_ok);
        Button annuler   = (Button)v.findViewById(R.id.btn_annuler);


        // Reads the tiers with id 1; the value is not used further.
        Cursor infoTiers = db.recupererInfoTiers(1);
        assejutiftva                 = infoTiers.moveToFirst() ? infoTiers.getString(infoTiers.getColumnIndex("TIRISASSUJETTITVA")) : null;
        infoTiers.close();


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The article row is read again on each OK click, so prices reflect the database
                // at that moment.
                Cursor info_art = db.recupererInfoArticles(Integer.valueOf(id_article));
                info_art.moveToFirst();
                String ARTCOLISAGE = info_art.getString(info_art.getColumnIndex("ARTCOLISAGE"));
                codearticle = info_art.getString(info_art.getColumnIndex("ARTCODE"));


                // Input that is not an integer, such as "2.5" or an empty field, throws here. The
                // click then closes the cursor and returns, leaving the dialog open so the user
                // can type again.
                try {
                    qte_demandee = Integer.valueOf(tv_qte.getText().toString().toString().trim());
                } catch (NumberFormatException e) {
                    info_art.close();
                    return;
                }


                // Column 19 holds the rate as text that may use a comma decimal, so "19,5" becomes
                // 19.5 before parsing.
                double taux_tva = Double.valueOf(info_art.getString(19).replace(",", "."));

                String f_tva_art = String.valueOf(taux_tva);


                // Column 13 is the stored unit price and column 14 a flag where "0" means that
                // price excludes tax.
                double prixunitaire_initial = Double.valueOf(info_art.getString(13).replace(",", "."));
                String  isttc = info_art.getString(14);
                int prixisttc;
                double prixunitaire_final;
                if (isttc.trim().equals("0")) {

                    prixisttc = 0;

                    prixunitaire_final = Double.valueOf(info_art.getString(13).replace(",", "."));

                } else {
                    prixisttc = 1;
                    // Removes tax from a tax-inclusive price. For example, 119 at a rate of 19
                    // gives 119 / 1.19 = 100.
                    prixunitaire_final = Double.valueOf(info_art.getString(13).replace(",", ".")) / ((100 + Double.valueOf(f_tva_art)) / 100);
                }


                info_art.close();
                // ASTID is always 1 here and is the insert's last argument. The insert also gets
                // the net amount, qte × final price (3 × 100 = 300), rounded by formatting it with
                // the shared format and parsing it back.
                int ASTID = 1 ;
                // The line total (TTC) is qte × final price × (1 + rate / 100), whether the price
                // includes tax or not. The tax amount is qte × final price × rate / 100, for
                // example 3 × 100 × 0.19 = 57.
                db.insertArticleMemoireBLVente(
                        id_article,
                        nomarticle,
                        codearticle,
                        f_tva_art,
                        "1",
                        String.valueOf(qte_demandee),
                        ARTCOLISAGE,
                        type_ligne,
                        "P",
                        prixunitaire_initial,
                        prixisttc,
                        0,
                        0,
                        0,
                        0,
                        prixunitaire_final,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        (qte_demandee * prixunitaire_final * (1 + Double.valueOf(f_tva_art) / 100)),
                        (qte_demandee * prixunitaire_final * (Double.valueOf(f_tva_art) / 100))
                        ,
                        0,
                        Double.valueOf(format.format((qte_demandee * prixunitaire_final))),
                        0,
                        null,
                        ASTID


                );


                // The dialog is dismissed along with finishing because it is attached to this
                // activity's window.
                finish();
                ad.dismiss();



            }
        });
        annuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without inserting anything.
                finish();
                ad.dismiss();
            }
        });

        ad.show();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Saves the three article values under the keys onCreate reads when it is started without
        // extras.
        SharedPreferences settings = getSharedPreferences("fiche_choit_qte", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_id_article", id_article);
        editor.putString("shared_design_article", nomarticle);
        editor.putString("shared_qte_article", qte_article);
        editor.commit();
    }
}
