/*
 * Builds a load request for the internal client by staging article lines in two memory tables and
 * then saving them as one sales document. onCreate clears the staging tables, lists the article
 * families, and shows a family's articles when it is tapped. Tapping an article opens
 * alertQuantite, which replaces that article's staged line and refreshes the total. The validate
 * button calls enregistrer only when at least one line is staged. Every exit runs retourListe,
 * which empties the staging tables again and reopens the request list.
 */
package io.SelveNor.Mobile.DemandeChargement;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Setting.Setting;
import io.SelveNor.Mobile.Stock.AdapterFamilleView;
import io.SelveNor.Mobile.Traitement_Des_Documents.InsertEcheanceDocumentVente;
import io.SelveNor.Mobile.Traitement_Des_Documents.InsertEntDocumentVente;
import io.SelveNor.Mobile.Traitement_Des_Documents.InsertLignesDocumentVente;
import io.SelveNor.Mobile.Traitement_Des_Documents.MaxDocumentID;
import io.SelveNor.Mobile.Traitement_Des_Documents.UpdateCompteurDocumentVente;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A new load request (demande de chargement) for the internal client: articles picked by family
 * with whole quantities are staged in TABLEMEMOIREDOCVENTE (TYPELIGNE "DC") and
 * TABLEMEMOIREMVTLFINAL, then saved as one document (ENT, MOUV, MVTL, counter). Started by
 * Profil_demande_Chargement, which finishes itself, so every way out goes back to it.
 */
public class Nouveau_Demande_Chargement extends AppCompatActivity {

    /**
     * Shared by every method below; db is opened in onCreate and closed in onDestroy, and the
     * strings come from the intent extras.
     */
    DBAdapter db;
    String type_doc, nom_document, id_client, design_client;
    ListView list_famille_article, list_articles_demande;
    TextView tv_client_demande, tv_total_demande;
    /**
     * The cast does not copy, so this is Format.nf itself.
     */
    DecimalFormat format = (DecimalFormat) Format.nf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nouveau_demande_chargement);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle data = getIntent().getExtras();
        type_doc = data.getString("Type Document");
        nom_document = data.getString("Nom Document");
        id_client = data.getString("ID_Client");
        design_client = data.getString("Design_Client");
        getSupportActionBar().setTitle(nom_document);
        // Because format is Format.nf itself, this pattern also applies anywhere else Format.nf is
        // used. Totals and line amounts then get three decimals, for example 12.5 is shown as
        // "12.500".
        format.applyPattern("#0.000");

        db = new DBAdapter(this);
        db.open();
        // Lines left over from a request that was never saved are dropped.
        viderMemoire();

        tv_client_demande = (TextView) findViewById(R.id.tv_client_demande);
        tv_total_demande = (TextView) findViewById(R.id.tv_total_demande);
        list_famille_article = (ListView) findViewById(R.id.list_famille_article);
        list_articles_demande = (ListView) findViewById(R.id.list_articles_demande);
        tv_client_demande.setText(design_client);

        list_famille_article.setAdapter(new AdapterFamilleView(this, db.recupererSsFamille()));
        list_famille_article.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView name_famille_article = (TextView) view.findViewById(R.id.name_famille_article);
                // The family is identified by the row's visible name, trimmed, rather than by the
                // row's id.
                Cursor articles = db.getListArtIDByFamille(name_famille_article.getText().toString().trim());
                list_articles_demande.setAdapter(new SimpleCursorAdapter(Nouveau_Demande_Chargement.this,
                        R.layout.adapter_article_demande_chargement, articles,
                        new String[]{"ARTDESIGNATION", "ARTCODE"}, new int[]{R.id.design_article, R.id.code_article}, 0));
            }
        });
        list_articles_demande.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the adapter's cursor, positioned on the tapped row.
                alertQuantite((Cursor) parent.getItemAtPosition(position));
            }
        });

        ((Button) findViewById(R.id.btn_valider_demande)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the count is needed here, so the cursor is closed right away.
                Cursor lignes = db.recupererLignesMemoireDemandeChargement();
                int nombreLignes = lignes.getCount();
                lignes.close();
                if (nombreLignes == 0) {
                    alertMessage(getResources().getString(R.string.demande_chargement_vide));
                } else {
                    enregistrer();
                }
            }
        });
        ((Button) findViewById(R.id.btn_annuler_demande)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retourListe();
            }
        });
        afficherTotal();
    }

    /** Asks the quantity of an article; a whole number above 0 stages the line, replacing an earlier one. */
    public void alertQuantite(final Cursor article) {
        // The row's values are copied into finals before the dialog opens, because the shared
        // cursor may be moved before OK is pressed.
        final int artid = article.getInt(article.getColumnIndex("ARTID"));
        final String artcode = article.getString(article.getColumnIndex("ARTCODE"));
        final String designation = article.getString(article.getColumnIndex("ARTDESIGNATION"));
        // Prices can be stored with a decimal comma, so it is swapped for a point before parsing;
        // "1,250" becomes 1.25.
        final double prix = Double.valueOf(article.getString(article.getColumnIndex("ARTPRIXVEN")).replace(",", "."));
        final int colisage = article.getInt(article.getColumnIndex("ARTCOLISAGE"));
        final String tva = article.getString(article.getColumnIndex("TVATAUX"));
        final EditText edit_qte = new EditText(this);
        edit_qte.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(this)
                .setTitle(designation)
                .setMessage(getResources().getString(R.string.demande_chargement_quantite))
                .setView(edit_qte)
                .setNegativeButton(getResources().getString(R.string.demande_chargement_annuler), null)
                .setPositiveButton(getResources().getString(R.string.demande_chargement_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String texte = edit_qte.getText().toString().trim();
                        // An empty field counts as 0, and zero stages nothing, so OK with no
                        // digits acts like cancel.
                        int qte = texte.length() == 0 ? 0 : Integer.valueOf(texte);
                        if (qte > 0) {
                            // Deleting by ARTID first keeps at most one staged line per article,
                            // so a second entry replaces the quantity.
                            db.supprimerLigneMemoireDemandeChargement(artid);
                            // Cartons use integer division, so qte 25 with colisage 12 gives 2. A
                            // colisage of 0 gives 0 and avoids dividing by zero. The amount is qte
                            // × price passed through the three-decimal pattern and parsed back, so
                            // 4 × 2.5 is stored as 10.0.
                            db.insertLigneMemoireDemandeChargement(artid, artcode, designation, qte,
                                    colisage > 0 ? qte / colisage : 0, colisage, prix, tva,
                                    Double.valueOf(format.format(qte * prix)), Setting.OPCODE_DEMANDECHARGEMENT);
                            afficherTotal();
                        }
                    }
                })
                .show();
    }

    public void afficherTotal() {
        // The total is recomputed from the staged lines each time, never kept in a running sum.
        Cursor lignes = db.recupererLignesMemoireDemandeChargement();
        double total = 0;
        for (boolean more = lignes.moveToFirst(); more; more = lignes.moveToNext()) {
            total += lignes.getDouble(lignes.getColumnIndex("DLMNTTTC"));
        }
        // For example, two lines worth 3.5 and 10 show "2 article(s)   13.500 TND".
        tv_total_demande.setText(lignes.getCount() + " article(s)   " + format.format(total) + " TND");
        lignes.close();
    }

    /**
     * Saves the staged lines as one load request in one transaction: the header (ENT, DOCID =
     * max + 1) and its due date (ECHEANCE), its lines (MOUV, MVTL; the DC branch of insertCorps takes
     * the header's DOCID), then the document counter. The stock is not touched.
     */
    public void enregistrer() {
        // One timestamp to the millisecond is reused for the header, the due date and the lines.
        String now = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS").format(Calendar.getInstance().getTime());
        Cursor tiers = db.getInfoTiersInterne();
        tiers.moveToFirst();
        // The internal client's RGMID is read before the transaction begins.
        int rgmid = tiers.getInt(tiers.getColumnIndex("RGMID"));
        tiers.close();
        db.beginTransaction();
        try {
            // The max id is read inside the transaction, so the header and lines built from it
            // agree.
            int entid = new MaxDocumentID(db).getMaxEntID();
            new InsertEntDocumentVente().InsertEnt(db, type_doc, entid, id_client, rgmid, now, null, null, null);
            // Info_demande_chargement, the request's detail, reads the document's due date.
            new InsertEcheanceDocumentVente().InsertEcheance(db, type_doc, entid, new MaxDocumentID(db).getMaxEcheanceID(), id_client, now);
            // The login was set by MainActivity at launch from the route's deliverer code.
            new InsertLignesDocumentVente(this, db, entid + 1, type_doc, CreationMenuNavigationDrawer.Login,
                    CreationMenuNavigationDrawer.Login, now, now).insertCorps();
            new UpdateCompteurDocumentVente().updateCompteur(db, type_doc);
            // The staging tables are cleared before setTransactionSuccessful, so the clearing is
            // committed together with the document.
            viderMemoire();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // On failure the message is shown and the return skips retourListe, so the user stays
            // on this screen. The finally block still ends the transaction, and because it was
            // never marked successful the writes are not committed.
            alertMessage(e.getMessage());
            return;
        } finally {
            db.endTransaction();
        }
        retourListe();
    }

    public void viderMemoire() {
        // Both staging tables must be emptied together; each staged line lives in both.
        db.TruncateTable("TABLEMEMOIREDOCVENTE");
        db.TruncateTable("TABLEMEMOIREMVTLFINAL");
    }

    /** Back to the list of load requests, which finished itself when it opened this screen. */
    public void retourListe() {
        // Clearing here as well makes cancel, back and up discard any staged lines.
        viderMemoire();
        Intent profil = new Intent(this, Profil_demande_Chargement.class);
        profil.putExtra("TYPE_DOCUMENT", type_doc);
        profil.putExtra("Nom Document", nom_document);
        startActivity(profil);
        // Finishing keeps this screen off the back stack, so back from the list does not return
        // here.
        finish();
    }

    public void alertMessage(String message) {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.demande_chargement_information))
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.demande_chargement_ok), null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like cancel, because the previous screen is no longer on the stack.
        retourListe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            retourListe();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with db.open() in onCreate.
        db.close();
    }
}
