/*
 * Lets the user split a requested quantity of one article across stock lots before it goes onto a
 * document line. The article's lots are loaded from the database into a spinner. Saving a lot
 * quantity stages a row in a memory movement table, or adds to the row already staged for that
 * lot. It also lowers the lot's remaining stock and moves the delivered and remaining counters,
 * and a long press on a staged row undoes all of this. The floating button copies every staged row
 * to the final movement table and finishes, after which onDestroy empties the memory table.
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

public class Gestion_Lot extends AppCompatActivity {

    TextView qte_a_livrer, qte_livrer, qte_reste_a_livrer;
    /**
     * Values received from the caller, kept as text; onStop saves them to preferences so a launch
     * without extras can restore them.
     */
    String qte_demandee, id_article, id_tiers, val_remise, prixunitaire_final;
    Spinner list_lots;
    Button enregistrer;
    DBAdapter db;

    ListView list_lignes_mvtl;
    EditText qte_lot;
    /**
     * info_lots stays open between handlers and is closed and queried again each time the spinner
     * is rebuilt; the other cursors are opened and closed inside one handler.
     */
    Cursor info_art_stock, qte_par_lots, qte_par_lots_conforme, get_memoire_mvtl, info_lots, nouveau_lots, get_table_mvtl_memoire;
    /**
     * Stock left in the selected lot, summed by the spinner listener and set to 0 while the
     * placeholder is selected; the save handler uses it as the upper bound and to compute the
     * lot's new remaining stock.
     */
    int qte_par_lot;
    /**
     * VTLNA keys (column 5) of the rows already staged, rebuilt on every save to decide between
     * updating an existing row and inserting a new one.
     */
    ArrayList<Integer> L_lots;
    // The line type the lots are staged for (CODEOP = the line's TYPELIGNE), the sale code by default.
    String type_ligne = Setting.OPCODE_VENTE;
    ArrayList<String> spinnerArray = new ArrayList<String>();
    ArrayAdapter spinnerArrayAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gestion__lot);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        db = new DBAdapter(Gestion_Lot.this);
        db.open();

        Bundle extras = getIntent().getExtras();

        if (extras != null) {        //Récuperation des valeurs passées dans l'intent
            qte_demandee = extras.getString("qte_a_livrer");
            id_article = extras.getString("id_article");
            id_tiers = extras.getString("id_clients");
            prixunitaire_final = extras.getString("prix_final_de_vente");
            val_remise = extras.getString("remise_final_de_vente");
            // Bundle.getString with a default keeps the field's sale code when the caller passes
            // no line type.
            type_ligne = extras.getString("type_ligne", type_ligne);

        }//end if extras
        else{
            // Without extras, the values come back from what onStop last wrote. The line type is
            // not stored there, so on this path it stays at its default.
            SharedPreferences settings = getSharedPreferences("gestion_lots", MODE_PRIVATE);
            qte_demandee = settings.getString("shared_qte_demandee", String.valueOf(qte_demandee));
            id_article = settings.getString("shared_id_article",id_article);
            id_tiers = settings.getString("shared_id_tiers",id_tiers);
            prixunitaire_final = settings.getString("shared_prix_vente", String.valueOf(prixunitaire_final));
            val_remise = settings.getString("shared_remise_vente",val_remise);
        }
        qte_a_livrer = (TextView) findViewById(R.id.qte_a_livrer);
        qte_livrer = (TextView) findViewById(R.id.qte_livrer);
        qte_reste_a_livrer = (TextView) findViewById(R.id.qte_reste_a_livrer);
        list_lots = (Spinner) findViewById(R.id.spinner_no_lot);
        qte_lot = (EditText) findViewById(R.id.qte_choit_lot);
        enregistrer = (Button) findViewById(R.id.enregistrer);
        list_lignes_mvtl = (ListView) findViewById(R.id.list_lignes_mvtl);

        qte_a_livrer.setText(qte_demandee);

        // Both counters start at the demanded quantity; each save subtracts from the remaining one
        // and each delete adds back to it.
        qte_reste_a_livrer.setText(qte_demandee);

        // id_article must be whole-number text, because Integer.valueOf parses it for every lot
        // query in this screen.
        info_lots = db.recupererListLots(Integer.valueOf(id_article));
        info_lots.moveToFirst();

         // Position 0 holds the placeholder, so spinner position p maps to cursor row p-1.
         spinnerArray = new ArrayList<String>();
        spinnerArray.add(getResources().getString(R.string.choit_de_lots));
        // Each label joins the lot number (column 2) and the VTLNA key (column 5) with an
        // underscore, for example lot A12 with key 7 gives "A12_7". The handlers later split the
        // label to recover the key.
        for (int i=0; i < info_lots.getCount(); i++) {
            String no_lot = info_lots.getString(2);
            String astin = "_" + info_lots.getString(5);
            spinnerArray.add(no_lot + astin);
            info_lots.moveToNext();
        }


        SpinAdapter sa = new SpinAdapter( Gestion_Lot.this, spinnerArray);
        list_lots.setAdapter(sa);

        list_lots.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position != 0){
                    // Splitting on "_" and taking index 1 gives back the VTLNA key, for example
                    // "A12_7" gives ["A12","7"], so the key is 7.
                    String[] surchagePos = list_lots.getSelectedItem().toString().trim().split("_");
                    qte_par_lots = db.recupererqteLots(Integer.valueOf(id_article), surchagePos[1]);
                    qte_par_lots.moveToFirst();
                    qte_par_lots_conforme = db.recupererqteLotsConforme(Integer.valueOf(id_article), surchagePos[1]);
                    qte_par_lots_conforme.moveToFirst();
                    // Only one of the two queries may return rows for its sum to be used. If both
                    // or neither return rows, the available quantity is 0. For example, rows with
                    // 2, 3 and 5 in column 1 give 10.
                    if (qte_par_lots.getCount() > 0 && qte_par_lots_conforme.getCount() == 0) {
                        qte_par_lot = 0;
                        for (int j = 0; j < qte_par_lots.getCount(); j++) {
                            qte_par_lot = qte_par_lot + qte_par_lots.getInt(1);
                            qte_par_lots.moveToNext();

                        }
                        qte_lot.setText(String.valueOf(qte_par_lot));
                    }
                    else if (qte_par_lots.getCount() == 0 && qte_par_lots_conforme.getCount() > 0) {
                        qte_par_lot = 0;
                        for (int k = 0; k < qte_par_lots_conforme.getCount(); k++) {
                            qte_par_lot = qte_par_lot + qte_par_lots_conforme.getInt(1);
                            qte_par_lots_conforme.moveToNext();

                        }
                        qte_lot.setText(String.valueOf(qte_par_lot));
                    }
                    else {
                        qte_par_lot = 0;
                        qte_lot.setText(String.valueOf(qte_par_lot));
                    }
                    // Both cursors are closed on every selection, so nothing leaks when the user
                    // changes lots repeatedly.
                    qte_par_lots.close();
                    qte_par_lots_conforme.close();
                }
                else{
                    // Choosing the placeholder resets the bound to 0, so the save handler rejects
                    // any positive quantity before it reaches its lot check.
                    qte_par_lot = 0;
                    qte_lot.setText(String.valueOf(qte_par_lot));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });






        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_gestion_lot);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // quitter en copiant les lignes memoire dans la table mvtl finale
         get_memoire_mvtl = db.recupererTableMvtlMemoire();
                get_memoire_mvtl.moveToFirst();
                for (int i = 0; i < get_memoire_mvtl.getCount(); i++) {
                    // Each staged row is copied field by field, looking columns up by name and
                    // passing them in the order the final insert takes its arguments.
                    db.insertMVTLMemoireDansMvtlFinal(get_memoire_mvtl.getInt(get_memoire_mvtl.getColumnIndex("FLAG")),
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

                db.getSumQteLots();
                Cursor info_tiers = db.recupererInfoTiers(Integer.valueOf(id_tiers));
                info_tiers.moveToFirst();
                String is_assuj_tva = info_tiers.getString(info_tiers.getColumnIndex("TIRISASSUJETTITVA"));

                Cursor info_article = db.recupererInfoArticles(Integer.valueOf(id_article));
                info_article.moveToFirst();
                // Column 19 is parsed after a decimal comma is replaced by a point, so "1,5"
                // becomes 1.5.
                double taux_devise = Double.valueOf(info_article.getString(19).replace(",", "."));
                String DEPDEVISE = String.valueOf(taux_devise);
                int ARTCODE = info_article.getInt(11);
                String ARTDESIGN = info_article.getString(8);
                String VTLD = info_article.getString(2);
                String VTLMONTTC = info_article.getString(12);
                get_memoire_mvtl.close();
                info_tiers.close();
                info_article.close();

                // finish leads to onDestroy, which empties the memory table, so the copy above has
                // to finish before this call.
                finish();
            }
        });

        // Fills the staged-rows list at start so rows already in the memory table are shown.
        constructeurData();



        /**
         * apres avoir choisi le lot et entre la qte et clicker enregister cette action metre les valeur dans list lignes doc vente
         * **/
        enregistrer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order, and the first one that fails shows its alert. For
                // example, with 10 demanded, 4 remaining and 6 in the lot, entering 5 passes the
                // lot and demand checks but fails the remaining check. Entering 0 with the
                // placeholder selected passes every quantity check and reaches the lot-choice
                // alert.
                if(Integer.valueOf(qte_reste_a_livrer.getText().toString())==0) {
                    Alert_test_qte_reste_livrer();
                }else if(qte_lot.getText().toString().isEmpty()){
                    Alert_test_qte_article();
                }else if(Integer.valueOf(qte_lot.getText().toString())>qte_par_lot || Integer.valueOf(qte_lot.getText().toString()) >Integer.valueOf(qte_demandee)){
                    Alert_test_qte_article();
                }else if (Integer.valueOf(qte_lot.getText().toString()) > Integer.valueOf(qte_reste_a_livrer.getText().toString())){
                    Alert_test_qte_article();
                }else if (list_lots.getSelectedItem().toString().equals(getResources().getString(R.string.choit_de_lots))) {
                    Alert_choit_Lots();
                } else{
                        // Gathers the keys of the lots already staged so the same lot is not
                        // staged twice as separate rows.
                        Cursor L_lots_memoire = db.recupererListLotsMemoire();
                        L_lots_memoire.moveToFirst();
                       L_lots = new ArrayList<Integer>();
                        for (int i=0;i<L_lots_memoire.getCount();i++){
                                L_lots.add(L_lots_memoire.getInt(5));
                                System.out.println("VTLNA de list est : "+L_lots.get(i));
                                L_lots_memoire.moveToNext();
                            }
                        L_lots_memoire.close();

                            // Same label split as in the spinner listener; index 1 is the lot's
                            // VTLNA key.
                            String[] surchagePos = list_lots.getSelectedItem().toString().split("_");
                            String VTLNA = surchagePos[1];
                            if(L_lots.contains(Integer.valueOf(VTLNA))) {

                                info_art_stock = db.recupererInfoLotsMemoire(Integer.valueOf(id_article), surchagePos[1]);
                                info_art_stock.moveToFirst();
                                // Column 1 holds the quantity already staged for this lot. The row
                                // is rewritten with that amount plus the new entry, for example 3
                                // staged plus 2 entered gives 5.
                                Cursor c_qte_existe = db.recupererQteexisteLotsMemoireVvtl(Integer.valueOf(surchagePos[1]));
                                c_qte_existe.moveToFirst();
                               double qte_existe = c_qte_existe.getDouble(1);
                                c_qte_existe.close();
                                db.updateListLotsMemoireMvtl(Integer.valueOf(surchagePos[1]), Double.valueOf(qte_lot.getText().toString())+qte_existe);
                                // The delivered count goes up and the remaining count goes down by
                                // the entered amount, for example 10 remaining minus 4 gives 6.
                                // Both TextViews must hold whole numbers for Integer.valueOf.
                                qte_livrer.setText(String.valueOf(Integer.valueOf(qte_livrer.getText().toString()) + Integer.valueOf(qte_lot.getText().toString())));
                                qte_reste_a_livrer.setText(String.valueOf(Integer.valueOf(qte_reste_a_livrer.getText().toString()) - Integer.valueOf(qte_lot.getText().toString())));
                                // Refreshes the list so it shows the updated staged quantity.
                                constructeurData();
                                double new_qte = Double.valueOf(qte_lot.getText().toString());
                                // Flag 1 marks a lot that the entry empties, and the fourth
                                // argument is what stays in it. With 6 in the lot, entering 6
                                // gives flag 1 and 0 left, while entering 4 gives flag 0 and 2
                                // left.
                                if (qte_par_lot - new_qte == 0) {
                                    db.updateLignememoireartStock(info_art_stock.getInt(11), Integer.valueOf(id_article), 1, qte_par_lot - new_qte,0);
                                } else {
                                    db.updateLignememoireartStock(info_art_stock.getInt(11), Integer.valueOf(id_article), 0, qte_par_lot - new_qte,0);
                                }
                                info_art_stock.close();
                                info_lots.close();
                                // The lot list is queried again after the stock update and the
                                // spinner gets a new adapter built from it.
                                info_lots = db.recupererListLots(Integer.valueOf(id_article));
                                info_lots.moveToFirst();

                                spinnerArray = new ArrayList<String>();
                                spinnerArray.add(getResources().getString(R.string.choit_de_lots));
                                for (int i=0; i < info_lots.getCount(); i++) {
                                    String no_lot = info_lots.getString(2);
                                    String astin = "_" + info_lots.getString(5);
                                    spinnerArray.add(no_lot + astin);
                                    info_lots.moveToNext();
                                }

                                SpinAdapter sa = new SpinAdapter( Gestion_Lot.this, spinnerArray);
                                list_lots.setAdapter(sa);
                            }else{
                                // information des lots selected
                                info_art_stock = db.recupererInfoLotsMemoire(Integer.valueOf(id_article), surchagePos[1]);
                                info_art_stock.moveToFirst();
                                info_lots.moveToFirst();

                                // New staged row: article id, lot number and the two dates from
                                // columns 7 to 9 of the lot row, the entered quantity, and the lot
                                // key from column 11, CODEOP the line type. The other fields are fixed values.
                                db.insertMvtlMemoire(
                                        1,
                                        0,
                                        0,
                                        0,
                                        0,
                                        Integer.valueOf(id_article),
                                        " ",
                                        info_art_stock.getString(7),
                                        info_art_stock.getString(8),
                                        info_art_stock.getString(9),
                                        Double.valueOf(qte_lot.getText().toString()),
                                        0,
                                        3,
                                        info_art_stock.getInt(11),
                                        " ",
                                        0,
                                        type_ligne," "," "," ", " ");
                                // Counters move exactly as in the update branch: delivered goes up
                                // and remaining goes down by the entered amount.
                                qte_livrer.setText(String.valueOf(Integer.valueOf(qte_livrer.getText().toString()) + Integer.valueOf(qte_lot.getText().toString())));
                                qte_reste_a_livrer.setText(String.valueOf(Integer.valueOf(qte_reste_a_livrer.getText().toString()) - Integer.valueOf(qte_lot.getText().toString())));
                                constructeurData();

                                double new_qte = Double.valueOf(qte_lot.getText().toString());
                                // Same rule as for an existing lot: flag 1 when the entry uses up
                                // everything left in the lot, otherwise flag 0, with the
                                // difference stored as the lot's new remaining stock.
                                if (qte_par_lot - new_qte == 0) {
                                    db.updateLignememoireartStock(info_art_stock.getInt(11), Integer.valueOf(id_article), 1, qte_par_lot - new_qte,0);
                                } else {
                                    db.updateLignememoireartStock(info_art_stock.getInt(11), Integer.valueOf(id_article), 0, qte_par_lot - new_qte,0);
                                }
                                info_art_stock.close();
                                info_lots.close();
                                // Rebuilds the spinner from a fresh lot query, as the update
                                // branch does.
                                info_lots = db.recupererListLots(Integer.valueOf(id_article));
                                info_lots.moveToFirst();

                                spinnerArray = new ArrayList<String>();
                                spinnerArray.add(getResources().getString(R.string.choit_de_lots));
                                for (int i=0; i < info_lots.getCount(); i++) {
                                    String no_lot = info_lots.getString(2);
                                    String astin = "_" + info_lots.getString(5);
                                    spinnerArray.add(no_lot + astin);
                                    info_lots.moveToNext();
                                }

                                SpinAdapter sa = new SpinAdapter( Gestion_Lot.this, spinnerArray);
                                list_lots.setAdapter(sa);
                            }

                }
            }
        });

        // Effacer un article du lots doc vente
        list_lignes_mvtl.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A ListView only keeps views for visible rows, so the adapter position is shifted
                // by the first visible position to reach the pressed child view.
                final View selectItem = list_lignes_mvtl.getChildAt(i - list_lignes_mvtl.getFirstVisiblePosition());
                final TextView numero_lot = (TextView)selectItem.findViewById(R.id.numero_lot);
                // The astin view holds the row's VTLNA key, bound by constructeurData, and every
                // query in the OK handler uses it.
                final TextView astin = (TextView)selectItem.findViewById(R.id.astin);

                AlertDialog.Builder dialog = new AlertDialog.Builder(Gestion_Lot.this);
                dialog.setTitle("Supprimer");
                dialog.setMessage("Vous voulez supprimer cet article");
                dialog.setIcon(R.drawable.ic_error_black);
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        // Reads the staged quantity (column 1) before the row is deleted, since it
                        // is needed afterwards to restore stock and counters.
                        Cursor c_qte_existe_mvtl = db.recupererQteexisteLotsMemoireVvtl(Integer.valueOf( astin.getText().toString().trim()));
                        c_qte_existe_mvtl.moveToFirst();
                        int qte_mvtl = c_qte_existe_mvtl.getInt(1);
                        c_qte_existe_mvtl.close();
                        System.out.println("Qte mvtl est : "+qte_mvtl);


                        // recuperer la qte du lots en arrivée dans article stock lot
                        Cursor c_qte_reste_artStock = db.recupererQteresteLotsMemoireArtStock(Integer.valueOf( astin.getText().toString().trim()));
                        c_qte_reste_artStock.moveToFirst();
                        int qte_artstock = c_qte_reste_artStock.getInt(1);
                        c_qte_reste_artStock.close();

                        // suppression du lot dans la table memoire mvtl
                        db.supprimerLotTableMemoireMvtl(Integer.valueOf(astin.getText().toString().trim()));
                        // The lot's stock becomes what was left plus what was staged, with flag 0
                        // because the lot is no longer used up. For example, 2 left plus 4 staged
                        // gives 6.
                        db.updateLignememoireartStock(Integer.valueOf(astin.getText().toString().trim()),Integer.valueOf(id_article),0,qte_artstock+qte_mvtl,0);
                        nouveau_lots = db.recuperernouveauListLots(Integer.valueOf(id_article));
                        nouveau_lots.moveToFirst();

                        info_lots.close();
                        info_lots = db.recupererListLots(Integer.valueOf(id_article));
                        info_lots.moveToFirst();

                        spinnerArray = new ArrayList<String>();
                        spinnerArray.add(getResources().getString(R.string.choit_de_lots));
                        for (int i=0; i < nouveau_lots.getCount(); i++) {
                            String no_lot = info_lots.getString(2);
                            String astin = "_" + info_lots.getString(5);
                            spinnerArray.add(no_lot + astin);
                            info_lots.moveToNext();
                        }

                        SpinAdapter sa = new SpinAdapter( Gestion_Lot.this, spinnerArray);
                        list_lots.setAdapter(sa);
                        nouveau_lots.close();
                        // Undoes the save: delivered goes down and remaining goes up by the
                        // removed quantity, for example 6 remaining plus 4 gives 10.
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
                // Returning true consumes the long press so no ordinary click follows it.
                return true;
            }
        });
    }

        // constructeur de la liste
    public void constructeurData() {
        // Reads the rows currently staged in the memory table. Every save and delete calls this
        // method again so the list matches the table.
        Cursor lignes_lots_mvtl = db.recupererListLotsMemoire();

        // startManagingCursor ties the cursor to the activity's lifecycle, so the activity closes
        // it rather than this method.
        startManagingCursor(lignes_lots_mvtl);

        // Maps lot number, staged quantity, the two dates and the VTLNA key to the row views. The
        // key lands in R.id.astin, which the long-press handler reads back.
        SimpleCursorAdapter list_lignes_doc_adapter = new SimpleCursorAdapter(this, R.layout.adapter_list_lots_doc_vente, lignes_lots_mvtl,
                new String[]{"LSNoLotSerie", "VTLQTE", "LSPeremption", "LSFabrication", "VTLNA"},
                new int[]{R.id.numero_lot, R.id.qte_sortie, R.id.value_date_pere, R.id.value_date_fabr, R.id.astin});
        list_lignes_mvtl.setAdapter(list_lignes_doc_adapter);
    }


    @Override
    protected void onStop() {
        super.onStop();

        //Ajout dans les sharedpreferences de gestion des lots
        SharedPreferences settings = getSharedPreferences("gestion_lots", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_qte_demandee", String.valueOf(qte_demandee));
        editor.putString("shared_id_article", String.valueOf(id_article));
        editor.putString("shared_id_tiers",String.valueOf(id_tiers));
        editor.putString("shared_prix_vente",String.valueOf(prixunitaire_final));
        editor.putString("shared_remise_vente",String.valueOf(val_remise));
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the memory table whenever the activity is destroyed. Rows not copied by the
        // floating button are therefore discarded.
        db.TruncateMmeoireMvtl();
        db.close();
    }

    /**
     * Shown by the save handler when the quantity is empty, above the lot's stock or the demand,
     * or above what remains to deliver; the Ok button only dismisses.
     */
    public void Alert_test_qte_article(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(Gestion_Lot.this);
        dialog.setTitle("Error");
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage((CharSequence) getResources().getString(R.string.test_qte_article_lot));
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }
    /**
     * Shown when the placeholder entry is still selected at save time.
     */
    public void Alert_choit_Lots(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(Gestion_Lot.this);
        dialog.setTitle("Error");
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage((CharSequence) getResources().getString(R.string.test_choit_lot));
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    /**
     * Shown when nothing remains to deliver, which the save handler checks before any other rule.
     */
    public void Alert_test_qte_reste_livrer(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(Gestion_Lot.this);
        dialog.setTitle("Error");
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage((CharSequence) getResources().getString(R.string.test_qte_article_lot_reste_livrer));
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }
}
