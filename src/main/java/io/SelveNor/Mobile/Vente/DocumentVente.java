/*
 * Builds one sales document in working tables, then copies it into the real ones. On a fresh
 * start, onCreate empties the working tables and copies the stock. It also wires the line-type
 * spinner, the article grid and the basket, and asks for a client if none came in. Cards and the
 * quantity screen add basket lines. Each onResume calls preparerLots to stage stock rows for new
 * lines, opening a lot screen for at most one lot-tracked line at a time, then redraws the basket.
 * enregistrer writes everything in one transaction and empties the working tables only on success.
 * Cancel empties them without saving.
 */
package io.SelveNor.Mobile.Vente;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import io.SelveNor.Mobile.CardView.ArticlesView;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.Gestion_Lot.Gestion_Lot;
import io.SelveNor.Mobile.Gestion_Lot.Gestion_Lot_Devis_Commande;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Setting.Setting;
import io.SelveNor.Mobile.Traitement_Des_Documents.InsertEcheanceDocumentVente;
import io.SelveNor.Mobile.Traitement_Des_Documents.InsertEntDocumentVente;
import io.SelveNor.Mobile.Traitement_Des_Documents.InsertLignesDocumentVente;
import io.SelveNor.Mobile.Traitement_Des_Documents.MaxDocumentID;
import io.SelveNor.Mobile.Traitement_Des_Documents.UpdateCompteurDocumentVente;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Writes one sales document for one client: article cards (quantity through Activity_choit_qte,
 * lots through Gestion_Lot or Gestion_Lot_Devis_Commande), the basket and its totals, then the save.
 * The lines live in the working tables (TABLEMEMOIREDOCVENTE, TABLEMEMOIREMVTLFINAL, MEMOIREARTSTOCK)
 * until the save or the cancel empties them.
 */
public class DocumentVente extends AppCompatActivity {
    /** The line types offered, in the order of R.array.doc_vente_types_ligne. */
    static final String[] TYPES_LIGNE = {Setting.OPCODE_VENTE, Setting.OPCODE_GRATUIT, Setting.OPCODE_RETOUR,
            Setting.OPCODE_RETOUR_DLC, Setting.OPCODE_RETOUR_CASSE, Setting.OPCODE_QUARANTAINE};

    DBAdapter db;
    /**
     * These come from the intent extras. id_client can instead be set by choisirClient.
     */
    String nom_document, type_document, id_client, design_client, id_visite;
    TextView tv_client, tv_total_ht, tv_total_tva, tv_total_ttc;
    ListView list_panier;
    RecyclerView recycler_articles;
    ProgressBar bar;
    FrameLayout frameLayout;
    /** ARTSUIVISTOCK of each article shown, by ARTID. */
    HashMap<Integer, String> suivi_stock = new HashMap<Integer, String>();
    /** Basket lines already sent to a lot screen, so that it opens once per line. */
    HashSet<Integer> lignes_lots = new HashSet<Integer>();
    /**
     * The cast does not copy Format.nf. The pattern set in afficherPanier therefore stays on that
     * shared object for its other users.
     */
    DecimalFormat format = (DecimalFormat) Format.nf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_vente);
        Toolbar toolbar = findViewById(R.id.toolbar_doc_vente);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            nom_document = extras.getString("Nom Document");
            type_document = extras.getString("Type Document");
            id_client = extras.getString("ID_Client");
            design_client = extras.getString("Design_Client");
            id_visite = extras.getString("IDVISITE");
        }
        // type_document must not be null, because preparerLots and enregistrer call equals on it.
        if (type_document == null) type_document = Setting.BONLIVRAISON;
        getSupportActionBar().setTitle(nom_document);

        // Opened here and closed in onDestroy. All the helpers below share this one connection.
        db = new DBAdapter(this);
        db.open();

        // A new document starts from empty working tables and a fresh copy of the stock to reserve lots from.
        if (savedInstanceState == null) {
            // A recreated activity (savedInstanceState not null) skips this step, so the basket
            // survives a rotation.
            viderTablesMemoire();
            db.copierArtStockDansMemoire();
        }

        tv_client = findViewById(R.id.tv_client_doc_vente);
        tv_total_ht = findViewById(R.id.tv_total_ht_doc_vente);
        tv_total_tva = findViewById(R.id.tv_total_tva_doc_vente);
        tv_total_ttc = findViewById(R.id.tv_total_ttc_doc_vente);
        list_panier = findViewById(R.id.list_panier_doc_vente);
        recycler_articles = findViewById(R.id.recycler_articles_doc_vente);
        bar = findViewById(R.id.prog_doc_vente);
        frameLayout = findViewById(R.id.frame_doc_vente);
        tv_client.setText(design_client);

        Spinner spinner_type_ligne = findViewById(R.id.spinner_type_ligne);
        spinner_type_ligne.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The quantity screen reads this static field. The position indexes TYPES_LIGNE,
                // so the spinner's array must match it in order and length.
                Activity_choit_qte.type_ligne = TYPES_LIGNE[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A return note takes returned goods by default.
        spinner_type_ligne.setSelection(Setting.BONRETOUR.equals(type_document) ? 2 : 0);
        // Set directly as well, so the static already holds the right type before the listener has
        // run. Position 2 is OPCODE_RETOUR.
        Activity_choit_qte.type_ligne = TYPES_LIGNE[spinner_type_ligne.getSelectedItemPosition()];

        recycler_articles.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter receives the progress bar and overlay that onResume hides again.
        recycler_articles.setAdapter(new AdapterArticlesVente(this, chargerArticles(), bar, frameLayout));

        list_panier.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id) {
                new AlertDialog.Builder(DocumentVente.this)
                        .setMessage(R.string.doc_vente_supprimer_ligne)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row id of the long-clicked line is cast to int to name the
                                // line. The totals are then redrawn.
                                db.supprimerLigneMemoireDocVente((int) id);
                                afficherPanier();
                            }
                        })
                        .setNegativeButton(R.string.doc_vente_annuler, null)
                        .show();
                // Returning true consumes the long click, so no ordinary click follows it.
                return true;
            }
        });

        Button enregistrer = findViewById(R.id.btn_enregistrer_doc_vente);
        enregistrer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enregistrer();
            }
        });
        Button annuler = findViewById(R.id.btn_annuler_doc_vente);
        annuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Without a client (Historique_Vente's button) the client is asked first.
        if (id_client == null || id_client.isEmpty()) {
            // The dialog cannot be dismissed without either choosing a client or cancelling, which
            // finishes the activity.
            choisirClient();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on return from the quantity and lot screens. It hides the overlay the
        // adapter may have shown, stages stock rows for any new line, then refreshes the basket.
        bar.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);
        preparerLots();
        afficherPanier();
    }

    /** The article cards: every article, with its stock. */
    List<ArticlesView> chargerArticles() {
        List<ArticlesView> list = new ArrayList<ArticlesView>();
        Cursor c = db.recupererArticlesVente();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            int artid = c.getInt(c.getColumnIndex("ARTID"));
            // suivi_stock is filled in onCreate, before the first onResume, so preparerLots can
            // already read it.
            suivi_stock.put(artid, c.getString(c.getColumnIndex("ARTSUIVISTOCK")));
            // Each card gets its own plain-coloured 96 by 96 bitmap.
            Bitmap image = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.rgb(0x90, 0xCA, 0xF9));
            list.add(new ArticlesView(image, c.getString(c.getColumnIndex("ARTDESIGNATION")),
                    c.getString(c.getColumnIndex("ARTCODE")), c.getString(c.getColumnIndex("QTESTOCK")), String.valueOf(artid)));
        }
        c.close();
        return list;
    }

    /**
     * Gives every basket line its stock rows in TABLEMEMOIREMVTLFINAL (CODEOP = TYPELIGNE), which the
     * save reads to write MVTL and change the stock: lots chosen on the lot screen for a lot-tracked
     * article; a new stock key for a quarantine or returned-goods line; else the article's stock line.
     */
    void preparerLots() {
        Cursor lignes = db.recupererArticleMemoireDevisVente();
        for (lignes.moveToFirst(); !lignes.isAfterLast(); lignes.moveToNext()) {
            int id = lignes.getInt(lignes.getColumnIndex("_id"));
            int artid = lignes.getInt(lignes.getColumnIndex("ARTID"));
            String typeligne = lignes.getString(lignes.getColumnIndex("TYPELIGNE")).trim();
            int qte = lignes.getInt(lignes.getColumnIndex("DLQTE"));
            // Lines already staged are skipped, as are lines already sent to a lot screen. The
            // staged check is by article and line type, so a second line with the same pair is
            // skipped too.
            Cursor staged = db.recupererTableMvtlMemoireFinal(artid, typeligne);
            int nbr = staged.getCount();
            staged.close();
            if (nbr > 0 || lignes_lots.contains(id)) continue;

            // These three types always take a new stock key and never open a lot screen. A plain
            // OPCODE_RETOUR line uses the article's stock line.
            boolean nouveau_stock = typeligne.equals(Setting.OPCODE_QUARANTAINE) || typeligne.equals(Setting.OPCODE_RETOUR_DLC)
                    || typeligne.equals(Setting.OPCODE_RETOUR_CASSE);
            String suivi = suivi_stock.get(artid);
            // The article counts as lot-tracked when ARTSUIVISTOCK is present, not blank and not
            // "0". For example, "1" opens the lot screen, while "0" or " " stages directly.
            if (!nouveau_stock && suivi != null && !suivi.trim().equals("0") && !suivi.trim().isEmpty()) {
                // The line is recorded before the lot screen starts, so the next onResume does not
                // open it again.
                lignes_lots.add(id);
                boolean devis_ou_commande = type_document.equals(Setting.DEVIS) || type_document.equals(Setting.BONCOMMANDE);
                // A quote or order uses Gestion_Lot_Devis_Commande, and any other type uses
                // Gestion_Lot. The two screens take differently named price and discount extras.
                Intent lots = new Intent(this, devis_ou_commande ? Gestion_Lot_Devis_Commande.class : Gestion_Lot.class);
                lots.putExtra("qte_a_livrer", String.valueOf(qte));
                lots.putExtra("id_article", String.valueOf(artid));
                lots.putExtra("id_clients", id_client);
                String prix = String.valueOf(lignes.getDouble(lignes.getColumnIndex("DLPUHTNET")));
                String remise = String.valueOf(lignes.getDouble(lignes.getColumnIndex("DLREMISEP")));
                lots.putExtra(devis_ou_commande ? "prix_vente_final" : "prix_final_de_vente", prix);
                lots.putExtra(devis_ou_commande ? "remise_vente_final" : "remise_final_de_vente", remise);
                lots.putExtra("type_ligne", typeligne);
                // Only one lot screen opens per pass. The cursor is closed before returning, and
                // the remaining lines are handled when onResume runs this method again.
                lignes.close();
                startActivity(lots);
                return;
            }
            // A new key is the highest ASTIN plus one, so a maximum of 41 gives 42. Otherwise the
            // article's own ASTIN is used. A result of 0 leaves the line without stock rows.
            int astin = nouveau_stock ? db.getMaxASTINStock() + 1 : db.recupererASTINArticle(artid);
            if (astin == 0) continue;
            db.insertMVTLMemoireDansMvtlFinal(1, 0, 0, 0, "0", artid, lignes.getString(lignes.getColumnIndex("ARTCODE")),
                    null, null, null, qte, 0, 3, astin, null, qte, typeligne, null, null, null, null);
        }
        lignes.close();
    }

    /** The basket and its totals. */
    void afficherPanier() {
        // Three decimals, so 12.5 shows as "12.500" and 0.5 as "0.500".
        format.applyPattern("#0.000");
        // Each call builds a fresh adapter over a new cursor, so deleted or added lines show at
        // once.
        list_panier.setAdapter(new AdapterListArticlesPanier(this, db.recupererArticleMemoireDevisVente()));
        tv_total_ht.setText(format.format(db.getSumDLMNTHTNET()));
        tv_total_tva.setText(format.format(db.getSumDLMNTTVA()));
        tv_total_ttc.setText(format.format(db.getSumDLMNTTTC()));
    }

    /** Picks the client among those of the route; no choice, no document. */
    void choisirClient() {
        final Cursor c = db.getTousTiersVisite("C");
        final String[] noms = new String[c.getCount()];
        final String[] ids = new String[c.getCount()];
        // moveToPosition returns false past the last row, which ends the loop. noms and ids share
        // each index, so which picks a matching pair. With no rows, only cancel is offered.
        for (int i = 0; c.moveToPosition(i); i++) {
            noms[i] = c.getString(c.getColumnIndex("TIRSOCIETE"));
            ids[i] = c.getString(c.getColumnIndex("TIRID"));
        }
        c.close();
        new AlertDialog.Builder(this)
                .setTitle(R.string.doc_vente_choisir_client)
                .setCancelable(false)
                .setItems(noms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        id_client = ids[which];
                        design_client = noms[which];
                        tv_client.setText(design_client);
                    }
                })
                .setNegativeButton(R.string.doc_vente_annuler, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Saves the document in one transaction, in the order the helpers need: the ids, ENT (its DOCNUM
     * from NUMEROTATION), the lines (MOUV, MVTL, stock), ECHEANCE, and last the counter.
     */
    void enregistrer() {
        Cursor lignes = db.recupererArticleMemoireDevisVente();
        int nbr = lignes.getCount();
        lignes.close();
        // An empty basket is refused before any transaction starts.
        if (nbr == 0) {
            Toast.makeText(this, R.string.doc_vente_vide, Toast.LENGTH_LONG).show();
            return;
        }
        // Locale.US keeps the digits ASCII on any device. The same stamp is used for creation and
        // modification throughout the save.
        String datecreate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        String user = CreationMenuNavigationDrawer.Login;
        boolean ok = false;
        int docid = 0;
        db.beginTransaction();
        try {
            MaxDocumentID maxDocumentID = new MaxDocumentID(db);
            int entid = maxDocumentID.getMaxEntID();
            int echid = maxDocumentID.getMaxEcheanceID();
            // A non-numeric id_client, or a client row that is not found, throws a
            // RuntimeException. The catch below then rolls back the whole save.
            Cursor tiers = db.recupererInfoTiers(Integer.valueOf(id_client));
            tiers.moveToFirst();
            int reg_id = tiers.getInt(tiers.getColumnIndex("RGMID"));
            tiers.close();
            new InsertEntDocumentVente().InsertEnt(db, type_document, entid, id_client, reg_id, datecreate, null, null, id_visite);
            new InsertLignesDocumentVente(this, db, entid, type_document, user, user, datecreate, datecreate).insertCorps();
            new InsertEcheanceDocumentVente().InsertEcheance(db, type_document, entid, echid, id_client, datecreate);
            new UpdateCompteurDocumentVente().updateCompteur(db, type_document);
            // Document_VenteEdit is given entid plus one as DOCID, so an entid of 120 gives 121.
            docid = entid + 1;
            // The visit is marked inside the same transaction, so it rolls back together with the
            // document.
            if (id_visite != null && !id_visite.isEmpty()) db.marquerVisiteFaite(id_visite, datecreate);
            // This is reached only after every step has succeeded. endTransaction in the finally
            // block then commits, and any RuntimeException before this line leads to a rollback
            // instead.
            db.setTransactionSuccessful();
            ok = true;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // On failure the working tables are kept, so the basket is still there for another try.
        if (!ok) {
            new AlertDialog.Builder(this).setMessage(R.string.doc_vente_erreur).setPositiveButton("OK", null).show();
            return;
        }
        // The working tables are emptied only after the commit.
        viderTablesMemoire();
        Toast.makeText(this, R.string.doc_vente_enregistre, Toast.LENGTH_LONG).show();
        retour();
        // A delivery note or an invoice is paid at delivery, over the screen retour() opened.
        if (type_document.equals(Setting.BONLIVRAISON) || type_document.equals(Setting.FACTURE)) {
            // retour has already called finish. Starting an activity afterwards still works from
            // this context.
            startActivity(new Intent(this, Document_VenteEdit.class).putExtra("TIRID", id_client).putExtra("DOCID", String.valueOf(docid)));
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks first. Confirming discards the working tables, and the negative button
        // keeps editing.
        new AlertDialog.Builder(this)
                .setMessage(R.string.doc_vente_annuler_question)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        viderTablesMemoire();
                        retour();
                    }
                })
                .setNegativeButton(R.string.doc_vente_annuler, null)
                .show();
    }

    /** Back to the clients of the day when the document came from there (its callers finish themselves). */
    void retour() {
        // Only null counts as having no visit here. An empty id_visite still opens
        // List_Tiers_Vente, unlike the isEmpty check used when marking the visit.
        if (id_visite != null) {
            startActivity(new Intent(this, List_Tiers_Vente.class));
        }
        finish();
    }

    void viderTablesMemoire() {
        // TABLEMEMOIREMVTL is emptied too, though nothing in this activity writes to it directly.
        db.TruncateTable("TABLEMEMOIREDOCVENTE");
        db.TruncateTable("TABLEMEMOIREMVTL");
        db.TruncateTable("TABLEMEMOIREMVTLFINAL");
        db.TruncateTable("MEMOIREARTSTOCK");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreate.
        db.close();
    }
}
