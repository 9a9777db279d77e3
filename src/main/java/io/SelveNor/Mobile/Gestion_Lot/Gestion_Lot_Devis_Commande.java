/*
 * Lets the user split a requested quantity of one article across stock lots, staging each choice
 * as a row in a memory movement table through DBAdapter. Inputs come from intent extras, or from
 * the "gestion_lots" preferences that onStop writes when no extras arrive. The spinner lists lots
 * as "label_key" text, the list view mirrors the staged rows through constructeurData, and the
 * qte_livrer and qte_reste_a_livrer TextViews carry the running totals as integer text. The
 * floating button passes each staged row to insertMVTLMemoireDansMvtlFinal and closes the screen.
 * onDestroy then calls TruncateMmeoireMvtl and closes the adapter.
 */
package io.SelveNor.Mobile.Gestion_Lot;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Setting.Setting;

import java.util.ArrayList;

/**
 * Most state lives in fields shared by the anonymous listeners, and every listener reads the
 * totals back from the TextViews rather than from a numeric field.
 */
public class Gestion_Lot_Devis_Commande extends AppCompatActivity {
    /**
     * qte_livrer and qte_reste_a_livrer are read with Integer.valueOf, changed, and written back
     * on every save or delete, so their text must always stay a plain integer.
     */
    TextView qte_a_livrer, qte_livrer, qte_reste_a_livrer;
    Spinner list_lots;
    EditText qte_lot;
    Button enregistrer;
    ListView list_lignes_mvtl;
    /**
     * Index 0 always holds the placeholder string; each later entry is column 2 and column 5 of an
     * info_lots row joined by an underscore.
     */
    ArrayList<String> spinnerArray = new ArrayList<String>();
    ArrayAdapter spinnerArrayAdapter;
    DBAdapter db;
    /**
     * info_lots stays open for the whole activity and is closed and re-queried each time the
     * staged rows change.
     */
    Cursor info_lots, info_art_stock, nouveau_lots, get_memoire_mvtl, get_table_mvtl_memoire;
    /**
     * Holds the quantity last written into qte_lot by the spinner listener.
     */
    int qte_par_lot;
    Cursor qte_par_lots, qte_par_lots_conforme;
    /**
     * id_article and id_tiers are later passed to Integer.valueOf, so they must hold numeric text.
     */
    String qte_demandee, id_article, id_tiers, prixunitaire_final, val_remise;
    /**
     * Rebuilt on each save from column 5 of the staged rows, so that a lot already staged is
     * updated instead of inserted twice.
     */
    ArrayList<Integer> L_lots;
    // The line type the lots are staged for (CODEOP = the line's TYPELIGNE), the sale code by default.
    String type_ligne = Setting.OPCODE_VENTE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gestion__lot);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The adapter opened here is used by every handler below and is closed only in onDestroy.
        db = new DBAdapter(this);
        db.open();
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            qte_demandee = extra.getString("qte_a_livrer");
            id_article = extra.getString("id_article");
            id_tiers = extra.getString("id_clients");
            prixunitaire_final = extra.getString("prix_vente_final");
            val_remise = extra.getString("remise_vente_final");
            // If the extra is absent, the sale code set on the field is kept.
            type_ligne = extra.getString("type_ligne", type_ligne);
        } else {
            // Reached when the activity starts without extras; onStop writes these keys.
            // String.valueOf on a null field stores the text "null", so a missing value comes back
            // as that text.
            SharedPreferences settings = getSharedPreferences("gestion_lots", MODE_PRIVATE);
            qte_demandee = settings.getString("shared_qte_demandee", String.valueOf(qte_demandee));
            id_article = settings.getString("shared_id_article", id_article);
            id_tiers = settings.getString("shared_id_tiers", id_tiers);
            prixunitaire_final = settings.getString("shared_prix_vente_final", prixunitaire_final);
            val_remise = settings.getString("shared_val_remise", val_remise);
        }
        qte_a_livrer = (TextView) findViewById(R.id.qte_a_livrer);
        qte_livrer = (TextView) findViewById(R.id.qte_livrer);
        qte_reste_a_livrer = (TextView) findViewById(R.id.qte_reste_a_livrer);
        list_lots = (Spinner) findViewById(R.id.spinner_no_lot);
        qte_lot = (EditText) findViewById(R.id.qte_choit_lot);
        enregistrer = (Button) findViewById(R.id.enregistrer);
        list_lignes_mvtl = (ListView) findViewById(R.id.list_lignes_mvtl);
        // Both counters start at the requested quantity; the remaining one goes down as lots are
        // staged.
        qte_a_livrer.setText(qte_demandee);
        qte_reste_a_livrer.setText(qte_demandee);

        // The label and key shown in the spinner come from columns 2 and 5 of this cursor.
        info_lots = db.recupererListLots(Integer.valueOf(id_article));
        info_lots.moveToFirst();
        spinnerArray = new ArrayList<String>();
        spinnerArray.add(getResources().getString(R.string.choit_de_lots));
        // Example: a row whose column 2 is L12 and column 5 is 7 gives "L12_7", and splitting on
        // "_" later yields parts[1] = "7" as the key.
        for (int i = 0; i < info_lots.getCount(); i++) {
            String no_lot = info_lots.getString(2);
            String astin = "_" + info_lots.getString(5);
            spinnerArray.add(no_lot + astin);
            info_lots.moveToNext();
        }
        SpinAdapter sa = new SpinAdapter(this,
                spinnerArray);
        list_lots.setAdapter(sa);
        list_lots.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so it only resets qte_lot to 0.
                if (i != 0) {
                    String[] parts = list_lots.getSelectedItem().toString().trim().split("_");
                    // Both queries use the article id and the key after the underscore; parts[1]
                    // is used as text here but as an integer in the save handler.
                    qte_par_lots = db.recupererqteLots(Integer.valueOf(id_article), parts[1]);
                    qte_par_lots.moveToFirst();
                    qte_par_lots_conforme = db.recupererqteLotsConforme(Integer.valueOf(id_article), parts[1]);
                    qte_par_lots_conforme.moveToFirst();
                    // Column 1 is summed only from the one cursor that has rows while the other is
                    // empty. Example: three rows of 4, 6 and 2 with an empty conforme cursor give
                    // 12. When both cursors have rows or both are empty, the result is 0.
                    if (qte_par_lots.getCount() > 0 && qte_par_lots_conforme.getCount() == 0) {
                        qte_par_lot = 0;
                        for (int j = 0; j < qte_par_lots.getCount(); j++) {
                            qte_par_lot = qte_par_lot + qte_par_lots.getInt(1);
                            qte_par_lots.moveToNext();
                        }
                        qte_lot.setText(String.valueOf(qte_par_lot));
                    } else if (qte_par_lots.getCount() == 0 && qte_par_lots_conforme.getCount() > 0) {
                        qte_par_lot = 0;
                        for (int t = 0; t < qte_par_lots_conforme.getCount(); t++) {
                            qte_par_lot = qte_par_lot + qte_par_lots_conforme.getInt(1);
                            qte_par_lots_conforme.moveToNext();
                        }
                        qte_lot.setText(String.valueOf(qte_par_lot));
                    } else {
                        qte_par_lot = 0;
                        qte_lot.setText(String.valueOf(qte_par_lot));
                    }
                    qte_par_lots.close();
                    qte_par_lots_conforme.close();
                } else {
                    qte_par_lot = 0;
                    qte_lot.setText(String.valueOf(qte_par_lot));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_gestion_lot);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each staged row is read column by column through getColumnIndex, so the memory
                // table must have every column named here.
                get_memoire_mvtl = db.recupererTableMvtlMemoire();
                get_memoire_mvtl.moveToFirst();
                for (int i = 0; i < get_memoire_mvtl.getCount(); i++) {
                    db.insertMVTLMemoireDansMvtlFinal(
                            get_memoire_mvtl.getInt(get_memoire_mvtl.getColumnIndex("FLAG")),
                            get_memoire_mvtl.getInt(get_memoire_mvtl.getColumnIndex("VTLNO")),
                            get_memoire_mvtl.getInt(get_memoire_mvtl.getColumnIndex("DLID")),
                            get_memoire_mvtl.getInt(get_memoire_mvtl.getColumnIndex("DOCID")),
                            get_memoire_mvtl.getString(get_memoire_mvtl.getColumnIndex("VTLNUM")),
                            get_memoire_mvtl.getInt(get_memoire_mvtl.getColumnIndex("ARTID")),
                            get_memoire_mvtl.getString(get_memoire_mvtl.getColumnIndex("ARTCODE")),
                            get_memoire_mvtl.getString(get_memoire_mvtl.getColumnIndex("LSNoLotSerie")),
                            get_memoire_mvtl.getString(get_memoire_mvtl.getColumnIndex("LSPeremption")),
                            get_memoire_mvtl.getString(get_memoire_mvtl.getColumnIndex("LSFabrication")),
                            get_memoire_mvtl.getDouble(get_memoire_mvtl.getColumnIndex("VTLQTE")),
                            get_memoire_mvtl.getInt(get_memoire_mvtl.getColumnIndex("DEPID")),
                            get_memoire_mvtl.getInt(get_memoire_mvtl.getColumnIndex("SENS")),
                            get_memoire_mvtl.getInt(get_memoire_mvtl.getColumnIndex("VTLNA")),
                            get_memoire_mvtl.getString(get_memoire_mvtl.getColumnIndex("BLASNO")),
                            get_memoire_mvtl.getDouble(get_memoire_mvtl.getColumnIndex("STQTE")),
                            get_memoire_mvtl.getString(get_memoire_mvtl.getColumnIndex("CODEOP")),
                            get_memoire_mvtl.getString(get_memoire_mvtl.getColumnIndex("USRMODIF")),
                            get_memoire_mvtl.getString(get_memoire_mvtl.getColumnIndex("USRCREATE")),
                            get_memoire_mvtl.getString(get_memoire_mvtl.getColumnIndex("DATECREATE")),
                            get_memoire_mvtl.getString(get_memoire_mvtl.getColumnIndex("DATEUPDATE")));
                    get_memoire_mvtl.moveToNext();
                }
                get_memoire_mvtl.close();
                // Called only after the copy loop, so the sum covers the rows just passed on.
                double qte_mvtl_final = db.getSumQteLots();

                // id_tiers must parse as an integer, and the cursor must have a row, or
                // moveToFirst leaves it unpositioned and getString throws.
                Cursor infoTiers = db.recupererInfoTiers(Integer.valueOf(id_tiers));
                infoTiers.moveToFirst();
                String tiresassujettiTVA = infoTiers.getString(infoTiers.getColumnIndex("TIRISASSUJETTITVA"));
                infoTiers.close();


                Cursor info_art = db.recupererInfoArticles(Integer.valueOf(id_article));
                info_art.moveToFirst();
                // Column 19 is read as text and parsed with Double.valueOf, so a null or
                // non-numeric value throws before finish is reached.
                double taux_tva = Double.valueOf(info_art.getString(19));
                String val_tva = String.valueOf(taux_tva);

                int vtlisImporte = info_art.getInt(11);
                String codeBarre = info_art.getString(8);
                String clarticle = info_art.getString(2);
                String libarticle = info_art.getString(12);
                info_art.close();



                // Closing here triggers onDestroy, which calls TruncateMmeoireMvtl on the memory
                // table.
                finish();
            }
        });
        // Fills the list from the staged rows before any handler runs.
        constructeurData();

        enregistrer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: nothing left to deliver, then an empty entered amount
                // or one above what remains, then the placeholder still selected. Both counters and
                // a non-empty qte_lot must hold integer text or Integer.valueOf throws.
                if (Integer.valueOf(qte_reste_a_livrer.getText().toString()) == 0) {
                    Alert_test_qte_reste_livrer();
                } else if (qte_lot.getText().toString().isEmpty()) {
                    Alert_test_qte_article();
                } else if (Integer.valueOf(qte_lot.getText().toString()) > Integer.valueOf(qte_reste_a_livrer.getText().toString())) {
                    Alert_test_qte_article();
                } else if (list_lots.getSelectedItem().toString().equals(getResources().getString(R.string.choit_de_lots))) {
                    Alert_choit_Lots();
                } else {
                    // Column 5 of each staged row is collected and compared with the spinner key
                    // below, so both tables must put the same lot key in their column 5.
                    Cursor L_lots_memoire = db.recupererListLotsMemoire();
                    L_lots_memoire.moveToFirst();
                    L_lots = new ArrayList<Integer>();
                    for (int i = 0; i < L_lots_memoire.getCount(); i++) {
                        L_lots.add(L_lots_memoire.getInt(5));
                        L_lots_memoire.moveToNext();
                    }
                    L_lots_memoire.close();

                    String[] parts = list_lots.getSelectedItem().toString().trim().split("_");
                    // A lot that is already staged gets its quantity increased instead of a second
                    // row. Example: 3 already staged plus 2 entered calls
                    // updateListLotsMemoireMvtl(key, 5.0). With 10 requested, delivered goes from
                    // 3 to 5 and remaining from 7 to 5.
                    if (L_lots.contains(Integer.valueOf(parts[1]))) {
                        info_art_stock = db.recupererInfoLotsMemoire(Integer.valueOf(id_article), parts[1]);
                        info_art_stock.moveToFirst();
                        // --------------- Mise à jour Qte existe
                        Cursor c_qte_existe = db.recupererQteexisteLotsMemoireVvtl(Integer.valueOf(parts[1]));
                        c_qte_existe.moveToFirst();
                        // Column 1 is read as a double, so the sum passed on is a double even
                        // though the entered amount is an int.
                        double qte_existe = c_qte_existe.getDouble(1);
                        c_qte_existe.close();
                        info_art_stock.close();
                        db.updateListLotsMemoireMvtl(Integer.valueOf(parts[1]), (Integer.valueOf(qte_lot.getText().toString()) + qte_existe));
                        qte_livrer.setText(String.valueOf(Integer.valueOf(qte_livrer.getText().toString()) + Integer.valueOf(qte_lot.getText().toString())));
                        qte_reste_a_livrer.setText(String.valueOf(Integer.valueOf(qte_reste_a_livrer.getText().toString()) - Integer.valueOf(qte_lot.getText().toString())));
                        // Rebuilds the list so the updated quantity shows before the spinner is
                        // refreshed.
                        constructeurData();
                        double test_qte = Integer.valueOf(qte_lot.getText().toString());
                        // -------------- Construction List Lot
                        info_lots.close();
                        info_lots = db.recupererListLots(Integer.valueOf(id_article));
                        info_lots.moveToFirst();
                        //---------- Construction Spinner lots
                        spinnerArray = new ArrayList<String>();
                        spinnerArray.add(getResources().getString(R.string.choit_de_lots));
                        for (int i1 = 0; i1 < info_lots.getCount(); i1++) {
                            String no_lot = info_lots.getString(2);
                            String astin = "_" + info_lots.getString(5);
                            spinnerArray.add(no_lot + astin);
                            info_lots.moveToNext();
                        }
                        SpinAdapter sa = new SpinAdapter(Gestion_Lot_Devis_Commande.this,
                                spinnerArray);
                        list_lots.setAdapter(sa);
                    } else {
                        // The new row takes its lot number, its two dates and VTLNA from columns
                        // 7, 8, 9 and 11 of the lot info; every other field gets a fixed value or
                        // a single space.
                        info_art_stock = db.recupererInfoLotsMemoire(Integer.valueOf(id_article), parts[1]);
                        info_art_stock.moveToFirst();
                        info_lots.moveToFirst();
                        int FLAG = 1;
                        int VTLNO = 0;
                        int DLID = 0;
                        int DOCID = 0;
                        int VTLNUM = 0;
                        int ARTID = Integer.valueOf(id_article);
                        String ARTCODE = " ";
                        String LSNoLotSerie = info_art_stock.getString(7);
                        String LSPeremption = info_art_stock.getString(8);
                        String LSFabrication = info_art_stock.getString(9);
                        double VTLQTE = Double.valueOf(qte_lot.getText().toString());
                        int DEPID = 0;
                        // Staged rows are written with SENS 3, FLAG 1 and the line type chosen in
                        // onCreate as CODEOP.
                        int SENS = 3;
                        // VTLNA is the value the list shows under R.id.astin, which the long-click
                        // delete parses back into the row's key.
                        int VTLNA = info_art_stock.getInt(11);
                        String BLASNO = " ";
                        double STQTE = 0;
                        String CODEOP = type_ligne;
                        String USRMODIF = " ";
                        String USRCREATE = " ";
                        String DATECREATE = " ";
                        String DATEUPDATE = " ";
                        db.insertMvtlMemoire(FLAG, VTLNO, DLID, DOCID, VTLNUM, ARTID, ARTCODE, LSNoLotSerie, LSPeremption, LSFabrication, VTLQTE, DEPID, SENS, VTLNA, BLASNO, STQTE, CODEOP, USRMODIF, USRCREATE, DATECREATE, DATEUPDATE);
                        info_art_stock.close();

                        // Same counter update as the update branch: delivered goes up and
                        // remaining goes down by the entered amount.
                        qte_livrer.setText(String.valueOf(Integer.valueOf(qte_livrer.getText().toString()) + Integer.valueOf(qte_lot.getText().toString())));
                        qte_reste_a_livrer.setText(String.valueOf(Integer.valueOf(qte_reste_a_livrer.getText().toString()) - Integer.valueOf(qte_lot.getText().toString())));
                        constructeurData();
                        double test_qte = Integer.valueOf(qte_lot.getText().toString());
                        // -------------- Construction List Lot
                        info_lots.close();
                        info_lots = db.recupererListLots(Integer.valueOf(id_article));
                        info_lots.moveToFirst();
                        //---------- Construction Spinner lots
                        spinnerArray = new ArrayList<String>();
                        spinnerArray.add(getResources().getString(R.string.choit_de_lots));
                        for (int i1 = 0; i1 < info_lots.getCount(); i1++) {
                            String no_lot = info_lots.getString(2);
                            String astin = "_" + info_lots.getString(5);
                            spinnerArray.add(no_lot + astin);
                            info_lots.moveToNext();
                        }
                        SpinAdapter sa = new SpinAdapter(Gestion_Lot_Devis_Commande.this,
                                spinnerArray);
                        list_lots.setAdapter(sa);

                    }
                }
            }
        });

        list_lignes_mvtl.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // getChildAt works on visible children only, so the adapter position is shifted by
                // the first visible position to reach the pressed row's view.
                TextView view1 = (TextView) list_lignes_mvtl.getChildAt(position - list_lignes_mvtl.getFirstVisiblePosition()).findViewById(R.id.numero_lot);
                final TextView astin = (TextView) list_lignes_mvtl.getChildAt(position - list_lignes_mvtl.getFirstVisiblePosition()).findViewById(R.id.astin);
                AlertDialog.Builder dialog = new AlertDialog.Builder(Gestion_Lot_Devis_Commande.this);
                dialog.setTitle("Supprimer");
                dialog.setMessage("Vous voulez supprimer cet article");
                dialog.setIcon(R.drawable.ic_error_black);
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The astin text is the key of the row; its staged quantity from column 1
                        // is kept so the counters can be reversed after the delete.
                        Cursor c_qte_existe_mvtl = db.recupererQteexisteLotsMemoireVvtl(Integer.valueOf(astin.getText().toString()));
                        c_qte_existe_mvtl.moveToFirst();
                        int qte_mvtl = c_qte_existe_mvtl.getInt(1);
                        c_qte_existe_mvtl.close();
                        System.out.println("Qte mvtl est : " + qte_mvtl);

                        Cursor c_qte_reste_artStock = db.recupererQteresteLotsMemoireArtStock(Integer.valueOf(astin.getText().toString()));
                        c_qte_reste_artStock.moveToFirst();
                        int qte_reste_artStock = c_qte_reste_artStock.getInt(1);
                        c_qte_reste_artStock.close();

                        // The quantity was read above, before this row is removed.
                        db.supprimerLotTableMemoireMvtl(Integer.valueOf(astin.getText().toString()));

                        nouveau_lots = db.recuperernouveauListLots(Integer.valueOf(id_article));
                        nouveau_lots.moveToFirst();
                        // -------------- Construction List Lot
                        info_lots.close();
                        info_lots = db.recupererListLots(Integer.valueOf(id_article));
                        info_lots.moveToFirst();
                        //---------- Construction Spinner lots
                        spinnerArray = new ArrayList<String>();
                        spinnerArray.add(getResources().getString(R.string.choit_de_lots));
                        for (int i = 0; i < nouveau_lots.getCount(); i++) {
                            String no_lot = info_lots.getString(2);
                            String astin = "_" + info_lots.getString(5);
                            spinnerArray.add(no_lot + astin);
                            info_lots.moveToNext();
                        }
                        nouveau_lots.close();
                        SpinAdapter sa = new SpinAdapter(Gestion_Lot_Devis_Commande.this,
                                spinnerArray);
                        list_lots.setAdapter(sa);
                        // Reverses the save. Example: delivered 5 and remaining 5, with a 5-unit
                        // row removed, give 0 and 10.
                        qte_livrer.setText(String.valueOf(Integer.valueOf(qte_livrer.getText().toString()) - qte_mvtl));
                        qte_reste_a_livrer.setText(String.valueOf(Integer.valueOf(qte_reste_a_livrer.getText().toString()) + qte_mvtl));
                        constructeurData();
                    }
                });
                dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.show();
                return true;
            }
        });
    }

    /**
     * Re-queries the staged rows and binds them to a new SimpleCursorAdapter on each call, mapping
     * each column in from to the view id at the same index in to. A CursorAdapter needs an _id
     * column, so the query must return one. startManagingCursor hands the cursor's lifecycle to
     * the activity, which is why it is not closed here.
     */
    public void constructeurData() {
        Cursor cursor = db.recupererListLotsMemoire();
        startManagingCursor(cursor);
        String[] from = {"LSNoLotSerie", "VTLQTE", "LSPeremption", "LSFabrication", "VTLNA"};
        int[] to = {R.id.numero_lot, R.id.qte_sortie, R.id.value_date_pere, R.id.value_date_fabr, R.id.astin};
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                this, R.layout.adapter_list_lots_doc_vente,
                cursor, from, to);
        list_lignes_mvtl.setAdapter(adapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences settings = getSharedPreferences("gestion_lots", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_qte_demandee", String.valueOf(qte_demandee));
        editor.putString("shared_id_article", String.valueOf(id_article));
        editor.putString("shared_id_tiers", String.valueOf(id_tiers));
        editor.putString("shared_prix_vente_final", String.valueOf(prixunitaire_final));
        editor.putString("shared_val_remise", String.valueOf(val_remise));
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs before close because it needs the open adapter, so the staged rows never outlive
        // this screen.
        db.TruncateMmeoireMvtl();
        db.close();

    }

    /**
     * Shown when the entered amount is empty or larger than what remains; the OK button only
     * dismisses the dialog.
     */
    public void Alert_test_qte_article() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Error");
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage(getResources().getString(R.string.test_qte_article_lot));
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    /**
     * Shown when the placeholder is still selected at save time.
     */
    public void Alert_choit_Lots() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Error");
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage(getResources().getString(R.string.test_choit_lot));
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    /**
     * Shown when the remaining quantity is already 0. It is checked first, so no other input is
     * parsed in that case.
     */
    public void Alert_test_qte_reste_livrer() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Error");
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage(getResources().getString(R.string.test_qte_article_lot_reste_livrer));
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

}
