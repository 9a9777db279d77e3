/*
 * Lists the loading-request documents of one document type, opens a chosen one to show its lines,
 * and lets the user change a line quantity, delete checked lines, filter lines by family, or start
 * a new request. Every list is filled from DBAdapter cursors through cursor adapters:
 * AdapterListHisDocumentVente for the history, ListArticleHisDemandeChargement for the lines and
 * AdapterFamilleView for the families. The selected document lives in the shared_* fields and
 * test_demande. A row click sets them, onStop saves them to the "info_TYPE_DOCUMENT" preferences,
 * onCreate reads them back when the history is not empty, and onStart uses them to reopen the
 * detail panel. Line deletion runs in three steps of SuppLigneDemandeChargement: it reads the
 * checked rows on the UI thread, deletes them in the background, then hides the delete bar and
 * reloads the lines.
 */
package io.SelveNor.Mobile.DemandeChargement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Setting.Setting;
import io.SelveNor.Mobile.Stock.AdapterFamilleView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * One DBAdapter is opened in onCreate and used by every listener, dialog and the background task
 * for the life of the activity. The fields below are the state those callbacks share.
 */
public class Profil_demande_Chargement extends AppCompatActivity {

    /**
     * type_doc and nom_document come from the intent extras or from the saved preferences. docnum
     * is the numbering root followed by the next counter value.
     */
    String type_doc,nom_document,docnum,date_modification;
    /**
     * Article ids of the family the user last tapped. DataBindFamille replaces it with a new list
     * on each tap.
     */
    ArrayList<Integer> list_id_art=new ArrayList<>();
    /**
     * shared_docid is the id of the open document; it stays 0 until it is restored or a row is
     * clicked. test_demande is 1 while a document is open and 0 otherwise. typedocid comes from
     * the numbering row and selects the history.
     */
    int shared_docid,test_demande,typedocid,selection=-1;
    SwipeRefreshLayout swipe_list_famille_article,swipe_list_tiers;
    LinearLayout content_demande,aucune_demande,linearLayout_suppresion;
    RelativeLayout relativeLayout_fam_art;
    /**
     * The pattern puts two spaces between date and time. bindView and the date_modification
     * conversion use the same output layout, so every date on screen reads alike.
     */
    DateFormat format_date_shared = new SimpleDateFormat("dd-MM-yyyy  HH:mm");
    /**
     * Starts as the current time. It is replaced by the saved value when a history exists, and by
     * the row text when a row is clicked.
     */
    String shared_date_doc = format_date_shared.format(Calendar.getInstance().getTime());
    ListView list_articles_profil_his_vente, list_historiques_bl,list_famille_article;
    AdapterListHisDocumentVente adapterListHisDocumentVente;
    ListArticleHisDemandeChargement articleHisDocumentVente ;
    /**
     * The number formatter used for every amount. onCreate gives it the pattern "#0.000", so 12.5
     * is shown as "12.500" and 0.25 as "0.250".
     */
    DecimalFormat format = (DecimalFormat) Format.nf;
    DBAdapter db;
    FrameLayout frame_chargement;
    EditText edit_search_doc_vente,edit_search_famille;
    ImageView btn_valider_imprimer,img_supp;
    ProgressBar progressBar;
    Button btn_add_new_demande_char;
    TextView mnt_tot_document, total_mnt_doc_vente,tv_date_modification,title_aucune_demande,value_livreur,value_chauffeur,title_no_document,
            reste_mnt_document,title_tiers_doc,value_solde_profil,title_date_document;
    String shared_title_tiers_doc,shared_num_doc,shared_reste_mnt_document;
    LinearLayout aucune_list_historiques_bl,content_detail_his_char,content_detail_doc_vente;
    /**
     * c_his_demande_char is loaded once in onCreate and bound again by each onStart, which is why
     * the search watcher never closes it. c_search_famille keeps the last non-empty family search
     * so it can be closed when a newer one replaces it.
     */
    Cursor c_his_demande_char,infoTournee,c_search_famille;
    ImageView img_view_add_new_demande_char;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil_demande__chargement);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.icon_toolbar_demande_chargement);
        db=new DBAdapter(Profil_demande_Chargement.this);
        db.open();
        // Moving to the first row here is what lets the later getString(13) and getString(10)
        // calls read the first tour row without moving the cursor again.
        infoTournee = db.reccupererInfoTournee();
        infoTournee.moveToFirst();
        final SharedPreferences settings = getSharedPreferences("info_TYPE_DOCUMENT", Context.MODE_PRIVATE);
        // Extras win when the activity is started with them. Without extras, the values saved by
        // onStop are used instead. The default arguments are the current fields, which are still
        // null at this point.
        Bundle data=getIntent().getExtras();
        if (data!=null){
            type_doc =data.getString("TYPE_DOCUMENT");
            nom_document=data.getString("Nom Document");
        }else {
            type_doc = settings.getString("shared_TYPE_DOCUMENT", type_doc);
            nom_document=settings.getString("shared_Nom_Document",nom_document);
        }
        // Reads the numbering row for the type. For a root "DC" and a counter of 41, the code
        // builds docnum "DC42". A missing row or column lands in the catch block, and typedocid
        // then stays 0.
        try{
            Cursor infoNumerotation =db.getInfoNumerotation(type_doc);
            infoNumerotation.moveToFirst();
            int compteur=infoNumerotation.getInt(infoNumerotation.getColumnIndex("NUMCOMPTEUR"));
            infoNumerotation.getString(infoNumerotation.getColumnIndex("NUMCODE"));
            String racine=infoNumerotation.getString(infoNumerotation.getColumnIndex("NUMRACINE"));
            int new_compteur=compteur+1;
            typedocid=infoNumerotation.getInt(infoNumerotation.getColumnIndex("TYPEDOCID"));
            infoNumerotation.close();
            docnum=racine+new_compteur;
            getSupportActionBar().setTitle(nom_document);
        }catch (Exception e){
            // The dialog finishes the activity when OK is pressed, so the screen cannot be used
            // without numbering data.
            AlertException(getResources().getString(R.string.NOT_TYPE_DOCUMENT));
        }
        // The number of rows in this history decides two things: whether the saved selection is
        // restored below, and which branch onStart takes.
        c_his_demande_char=db.recupererPieceDemandeChar(typedocid);
        // With no documents, nothing is restored and test_demande is forced to 0, so onStart shows
        // the empty history panel.
        if (c_his_demande_char.getCount()==0){
            test_demande=0;
        }else {
            // Restore the last selected document
            test_demande=settings.getInt("shared_Test_Document",test_demande);
            shared_docid=settings.getInt("shared_docid",shared_docid);
            shared_num_doc=settings.getString("shared_num_doc",shared_num_doc);
            shared_date_doc=settings.getString("shared_date_doc",shared_date_doc);
            shared_title_tiers_doc=settings.getString("shared_title_tiers_doc",shared_title_tiers_doc);
            shared_reste_mnt_document=settings.getString("shared_reste_mnt_document",shared_reste_mnt_document);
            toolbar.setSubtitle("No " + shared_num_doc + "   Date : " + shared_date_doc);
            // Converts the latest modification date stored for the request type from "yyyy-MM-dd
            // HH:mm:ss.SSS" to the "dd-MM-yyyy  HH:mm" layout, dropping seconds and milliseconds.
            // When the database has no date, the document's own date is shown instead.
            String c_date_mod=db.MaxDateModDemandeChargement(Setting.DEMANDECHARGEMENT);
            System.out.println("Date Modification c_date_mod est : " +c_date_mod);
            System.out.println("c_date_mod est : " +c_date_mod);
            System.out.println("shared_date_doc  est : " +shared_date_doc);
            if(c_date_mod==null){
                date_modification=shared_date_doc;
            }else {
                SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
                SimpleDateFormat format_date_out = new SimpleDateFormat("dd-MM-yyyy  HH:mm");
                Date date_doc = null;
                try {
                    date_doc = format_date.parse(String.valueOf(c_date_mod));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                date_modification = format_date_out.format(date_doc);
            }

        }
        System.out.println("shared_docid est : " +shared_docid);
        // Sets three fixed decimals before any amount is formatted, including the total set a few
        // lines below.
        format.applyPattern("#0.000");
        System.out.println("typedocid est : " +typedocid);
        list_historiques_bl= (ListView) findViewById(R.id.list_historiques_bl);
        list_articles_profil_his_vente= (ListView) findViewById(R.id.list_articles_profil_his_vente);
        title_no_document= (TextView) findViewById(R.id.title_no_document);
        title_date_document= (TextView) findViewById(R.id.title_date_document);
        title_tiers_doc= (TextView) findViewById(R.id.title_tiers_doc);
        reste_mnt_document= (TextView) findViewById(R.id.reste_mnt_document);
        total_mnt_doc_vente = (TextView) findViewById(R.id.total_mnt_doc_vente);
        value_solde_profil = (TextView) findViewById(R.id.value_solde_profil);
        mnt_tot_document= (TextView) findViewById(R.id.mnt_tot_document);
        edit_search_doc_vente= (EditText) findViewById(R.id.edit_search_doc_vente);
        edit_search_famille= (EditText) findViewById(R.id.edit_search_famille);
        content_detail_doc_vente= (LinearLayout) findViewById(R.id.content_detail_doc_vente);
        content_detail_his_char= (LinearLayout) findViewById(R.id.content_detail_his_char);
        btn_valider_imprimer= (ImageView) findViewById(R.id.btn_valider_imprimer);
        btn_add_new_demande_char= (Button) findViewById(R.id.btn_add_new_demande_char);
        aucune_list_historiques_bl= (LinearLayout) findViewById(R.id.aucune_list_historiques_bl);
        frame_chargement= (FrameLayout) findViewById(R.id.frame_ch);
        progressBar= (ProgressBar) findViewById(R.id.prog_ch);
        value_livreur= (TextView) findViewById(R.id.value_livreur);
        value_chauffeur= (TextView) findViewById(R.id.value_chauffeur);
        tv_date_modification= (TextView) findViewById(R.id.date_modification);
        linearLayout_suppresion= (LinearLayout) findViewById(R.id.linearLayout_suppresion);
        img_supp= (ImageView) findViewById(R.id.img_supp);


        list_famille_article= (ListView) findViewById(R.id.list_famille_article);
        swipe_list_tiers = (SwipeRefreshLayout) findViewById(R.id.swipe_list_article);
        swipe_list_famille_article= (SwipeRefreshLayout) findViewById(R.id.swipe_list_famille_article);
        content_demande= (LinearLayout) findViewById(R.id.content_demande);
        aucune_demande= (LinearLayout) findViewById(R.id.aucune_demande);
        title_aucune_demande= (TextView) findViewById(R.id.title_aucune_demande);
        relativeLayout_fam_art= (RelativeLayout) findViewById(R.id.relativeLayout_fam_art);
        img_view_add_new_demande_char = (ImageView) findViewById(R.id.img_view_add_new_demande_char);

        // Tablets show the text button and phones show the image button. Both have identical click
        // handlers, so only the visible control differs.
        if (isTablet(this)){
            img_view_add_new_demande_char.setVisibility(View.GONE);
        }else {
            btn_add_new_demande_char.setVisibility(View.GONE);
        }

        // Pull-to-refresh on the lines waits 3000 ms, then reloads the lines of the open document.
        // It passes a new empty id list, not the family ids held in the field, and sets the prompt
        // text for the empty state.
        swipe_list_tiers.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                final String title="Veuillez sélectionner une famille !!!";
                final ArrayList<Integer>list_id_art=new ArrayList<>();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                          Cursor list_art=db.getListArticleDemandeChargement(shared_docid,list_id_art);
                        DataBindListArtDemandeCharg(list_art,title);
                        swipe_list_tiers.setRefreshing(false);
                    }
                },3000);
            }
        });
        // Pull-to-refresh on the families rebuilds the family list, and its click listener, after
        // the same 3000 ms delay.
        swipe_list_famille_article.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DataBindFamille();
                        swipe_list_famille_article.setRefreshing(false);
                    }
                },3000);
            }
        });

        total_mnt_doc_vente.setText(format.format(db.getSumTotVenteDemandeChr()) + " TND");
        // The search box only becomes editable by touch after the first tap, which keeps it from
        // taking focus while the screen opens.
        edit_search_doc_vente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_search_doc_vente.setFocusableInTouchMode(true);
            }
        });
        edit_search_doc_vente.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Runs on every keystroke. The same trimmed text is passed as both filter
                    // arguments, together with the type id, and a new adapter is built around the
                    // result.
                    Cursor c_searsh_doc=db.recupererNewDemandeCharFiltre(edit_search_doc_vente.getText().toString().trim(),edit_search_doc_vente.getText().toString().trim(),typedocid);
                    Cursor ancien_cursor=adapterListHisDocumentVente!=null?adapterListHisDocumentVente.getCursor():null;
                    adapterListHisDocumentVente=new AdapterListHisDocumentVente(Profil_demande_Chargement.this,c_searsh_doc,list_historiques_bl);
                   list_historiques_bl.setAdapter(adapterListHisDocumentVente);
                    // The replaced cursor is closed unless it is the original history cursor,
                    // which onStart binds again later.
                    if (ancien_cursor!=null && ancien_cursor!=c_his_demande_char){
                        ancien_cursor.close();
                    }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_search_famille.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_search_famille.setFocusableInTouchMode(true);
            }
        });
        edit_search_famille.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                  // Normalises the query: trimmed, single quotes turned into double quotes, and
                  // lowercased. For example, " L'Eau " becomes l"eau.
                  String query=edit_search_famille.getText().toString().trim().replaceAll("'", "\"").toLowerCase();
                System.out.println(query);
                Cursor c=db.recupererSsFamilleSearsh(query);
                AdapterFamilleView adapterFamilleView=new AdapterFamilleView(Profil_demande_Chargement.this,c);
                // Only a non-empty result replaces the family list. A search with no match leaves
                // the previous list on screen and closes the empty cursor at once.
                if (c.getCount()>0){
                    list_famille_article.setAdapter(adapterFamilleView);
                    if (c_search_famille!=null){
                        c_search_famille.close();
                    }
                    c_search_famille=c;
                }else {
                    c.close();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_add_new_demande_char.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // A new request needs an internal tiers row. The TIRID and TIRSOCIETE of its
                    // first row are passed to the new screen.
                    Cursor Tiers_interne=db.getInfoTiersInterne();
                      Tiers_interne.moveToFirst();
                    if (Tiers_interne.getCount()==0){
                        Alert_Error("Aucun client interne existe.");
                    }else {
                        // Shows the loading overlay while the next activity starts. finish() then
                        // removes this screen; onStop still runs, so the selection is saved.
                        frame_chargement.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        Intent nouveau_demande_char= new Intent(Profil_demande_Chargement.this,Nouveau_Demande_Chargement.class);
                        nouveau_demande_char.putExtra("Nom Document", "Demande Chargement");
                        nouveau_demande_char.putExtra("ID_Client", Tiers_interne.getString(Tiers_interne.getColumnIndex("TIRID")));
                        nouveau_demande_char.putExtra("Design_Client", Tiers_interne.getString(Tiers_interne.getColumnIndex("TIRSOCIETE")));
                        nouveau_demande_char.putExtra("Type Document", Setting.DEMANDECHARGEMENT);
                        startActivity(nouveau_demande_char);
                        finish();
                    }
            }
        });
        // Phone-sized twin of the tablet button above: same check, same extras, same finish.
        img_view_add_new_demande_char.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cursor Tiers_interne=db.getInfoTiersInterne();
                Tiers_interne.moveToFirst();
                if (Tiers_interne.getCount()==0){
                    Alert_Error("Aucun client interne existe.");
                }else {
                    frame_chargement.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    Intent nouveau_demande_char= new Intent(Profil_demande_Chargement.this,Nouveau_Demande_Chargement.class);
                    nouveau_demande_char.putExtra("Nom Document", "Demande Chargement");
                    nouveau_demande_char.putExtra("ID_Client", Tiers_interne.getString(Tiers_interne.getColumnIndex("TIRID")));
                    nouveau_demande_char.putExtra("Design_Client", Tiers_interne.getString(Tiers_interne.getColumnIndex("TIRSOCIETE")));
                    nouveau_demande_char.putExtra("Type Document", Setting.DEMANDECHARGEMENT);
                    startActivity(nouveau_demande_char);
                    finish();
                }
            }
        });
        list_historiques_bl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getChildAt takes an index among the rows on screen, so the first visible
                // position is subtracted from the adapter position. The hidden DOCID text bound by
                // AdapterListHisDocumentVente supplies the document id.
                TextView adapter_docid = (TextView) list_historiques_bl.getChildAt(position - list_historiques_bl.getFirstVisiblePosition()).findViewById(R.id.adapter_docid_devis_vente);
                TextView adapter_num_doc = (TextView) list_historiques_bl.getChildAt(position - list_historiques_bl.getFirstVisiblePosition()).findViewById(R.id.adapter_num_devis_vente);
                TextView adapter_date_doc = (TextView) list_historiques_bl.getChildAt(position - list_historiques_bl.getFirstVisiblePosition()).findViewById(R.id.adapter_date_create_devis_vente);
                TextView view1 = (TextView) list_historiques_bl.getChildAt(position - list_historiques_bl.getFirstVisiblePosition()).findViewById(R.id.adapter_devis_vente_tirid);
                TextView adapter_reste_mnt_doc = (TextView) list_historiques_bl.getChildAt(position - list_historiques_bl.getFirstVisiblePosition()).findViewById(R.id.adapter_reste_mnt_devis_vente);
                TextView contenu_tiers_doc = (TextView) list_historiques_bl.getChildAt(position - list_historiques_bl.getFirstVisiblePosition()).findViewById(R.id.adapter_tir_devis_vente);
                // Marking a document as open makes onStop save this selection, and lets onStart
                // and the next onCreate reopen it.
                test_demande=1;
                shared_docid = Integer.valueOf(adapter_docid.getText().toString().trim());
                shared_num_doc = adapter_num_doc.getText().toString().trim();
                shared_date_doc = adapter_date_doc.getText().toString().trim();
                shared_title_tiers_doc = contenu_tiers_doc.getText().toString().trim();
                // The unit is added here, so the saved string and the detail label already include
                // " TND".
                shared_reste_mnt_document = adapter_reste_mnt_doc.getText().toString().trim()+" TND";
                // If the detail panel is already showing, it is refreshed in place without
                // animation.
                if (content_detail_doc_vente.getVisibility()==View.VISIBLE){

                    Cursor list_art=db.recupererListArticleHisVente(shared_docid);
                    Cursor doc_info= db.recupererInfoDocVenteEntProfil(shared_docid);
                    doc_info.moveToFirst();
                    articleHisDocumentVente = new ListArticleHisDemandeChargement(Profil_demande_Chargement.this, list_art);
                    list_articles_profil_his_vente.setAdapter(articleHisDocumentVente);
                    title_no_document.setText("Demande No "+shared_num_doc);
                    title_date_document.setText(shared_date_doc);
                    title_tiers_doc.setText(shared_title_tiers_doc);
                    // Columns 13 and 10 of the first tour row fill the two driver labels, the same
                    // as in onStart.
                    value_livreur.setText(infoTournee.getString(13));
                    value_chauffeur.setText(infoTournee.getString(10));
                    tv_date_modification.setText(date_modification);
                    reste_mnt_document.setText(shared_reste_mnt_document);
                    // The total is the DOCMNTTTC of the first header row for the document,
                    // formatted with three decimals.
                    mnt_tot_document.setText(format.format(doc_info.getDouble(doc_info.getColumnIndex("DOCMNTTTC"))) + " TND");
                }else {
                    Animation animation2 = AnimationUtils.loadAnimation(Profil_demande_Chargement.this, R.anim.slide_out_right);
                    animation2.setDuration(450);
                    animation2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // The detail panel slides in over 800 ms while the history panel slides out
                    // over 450 ms.
                    Animation animation = AnimationUtils.loadAnimation(Profil_demande_Chargement.this, R.anim.slide_in_right);
                    animation.setDuration(800);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                            // The binding is done when the slide-in starts, so the panel already
                            // holds the new document while it moves. The history panel is hidden
                            // in the same callback.
                            Cursor list_art = db.recupererListArticleHisVente(shared_docid);
                            Cursor doc_info = db.recupererInfoDocVenteEntProfil(shared_docid);
                            doc_info.moveToFirst();
                            articleHisDocumentVente = new ListArticleHisDemandeChargement(Profil_demande_Chargement.this, list_art);
                            list_articles_profil_his_vente.setAdapter(articleHisDocumentVente);
                            title_no_document.setText("Demande No " + shared_num_doc);
                            title_date_document.setText(shared_date_doc);
                            title_tiers_doc.setText(shared_title_tiers_doc);
                            value_livreur.setText(infoTournee.getString(13));
                            value_chauffeur.setText(infoTournee.getString(10));
                            tv_date_modification.setText(date_modification);
                            reste_mnt_document.setText(shared_reste_mnt_document);
                            btn_valider_imprimer.setVisibility(View.VISIBLE);
                            mnt_tot_document.setText(format.format(doc_info.getDouble(doc_info.getColumnIndex("DOCMNTTTC"))) + " TND");
                            content_detail_his_char.setAnimation(animation2);
                            content_detail_his_char.animate();
                            content_detail_his_char.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                     content_detail_doc_vente.setAnimation(animation);
                    content_detail_doc_vente.animate();
                    content_detail_doc_vente.setVisibility(View.VISIBLE);

                }
                          }
        });
        list_articles_profil_his_vente.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All four values are read from the tapped row's views. The line number, article
                // id and quantity texts must parse as integers, or Integer.valueOf throws before
                // the dialog opens.
                TextView design_art=(TextView) list_articles_profil_his_vente.getChildAt(position-list_articles_profil_his_vente.getFirstVisiblePosition()).findViewById(R.id.design_article);
                TextView dlnum_ligne=(TextView) list_articles_profil_his_vente.getChildAt(position-list_articles_profil_his_vente.getFirstVisiblePosition()).findViewById(R.id.dlnum_ligne);
                TextView art_id=(TextView) list_articles_profil_his_vente.getChildAt(position-list_articles_profil_his_vente.getFirstVisiblePosition()).findViewById(R.id.art_id);
                TextView qte_ligne=(TextView) list_articles_profil_his_vente.getChildAt(position-list_articles_profil_his_vente.getFirstVisiblePosition()).findViewById(R.id.qte_ligne);
                AlertUpdateQte(design_art.getText().toString().trim(),Integer.valueOf(dlnum_ligne.getText().toString().trim()),Integer.valueOf(art_id.getText().toString().trim()),Integer.valueOf(qte_ligne.getText().toString().trim()));
            }
        });
        list_articles_profil_his_vente.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Show the delete checkbox on every visible row and check the pressed one
                for (int i=list_articles_profil_his_vente.getFirstVisiblePosition();i<list_articles_profil_his_vente.getFirstVisiblePosition()+list_articles_profil_his_vente.getChildCount();i++){
                    LinearLayout linearLayout_supp=(LinearLayout) list_articles_profil_his_vente.getChildAt(i-list_articles_profil_his_vente.getFirstVisiblePosition()).findViewById(R.id.linearLayout_supp);
                    final CheckBox checkbox_supp_ligne=(CheckBox) list_articles_profil_his_vente.getChildAt(position-list_articles_profil_his_vente.getFirstVisiblePosition()).findViewById(R.id.checkbox_supp_ligne);
                    final Animation animation2 = AnimationUtils.loadAnimation(Profil_demande_Chargement.this, R.anim.slide_in_left);
                    animation2.setDuration(450);
                    final int finalI = i;
                    animation2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Every row animation also slides in the global delete bar, so the bar
                            // appears even when only one row is on screen.
                            linearLayout_suppresion.setAnimation(animation2);
                            linearLayout_suppresion.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Only the animation for the pressed row checks the box, and only once
                            // that animation has ended.
                            if (finalI==position){
                                checkbox_supp_ligne.setChecked(true);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    linearLayout_supp.setAnimation(animation2);
                    linearLayout_supp.setVisibility(View.VISIBLE);
                }
                // Returning true consumes the long press, so the normal click handler that opens
                // the quantity dialog does not fire as well.
                return true;
            }
        });
        btn_valider_imprimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tiers text of the open row is sent under the "Id_tiers" key, together with
                // the document number.
                Intent info_demande = new Intent(Profil_demande_Chargement.this, Info_demande_chargement.class);
                info_demande.putExtra("num_devis_entetes", shared_num_doc);
                info_demande.putExtra("Id_tiers", shared_title_tiers_doc);
                startActivity(info_demande);
            }
        });
        img_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AsyncTask instances run only once, so each tap on the delete icon creates a new
                // task.
                SuppLigneDemandeChargement suppLigneDemandeChargement = new SuppLigneDemandeChargement();
                suppLigneDemandeChargement.execute("");
          }
        });

            // The first fill: families, then every article requested for the loading-request type.
            // The empty title leaves the empty-state label blank when there are no lines.
            DataBindFamille();
        Cursor c_tous_art_demenade_chargement=db.getTousListArticleDemandeChargement(Integer.valueOf(Setting.DEMANDECHARGEMENT));
        c_tous_art_demenade_chargement.moveToFirst();
        DataBindListArtDemandeCharg(c_tous_art_demenade_chargement,"");
        // Tapping the family header drops any family filter and shows all requested articles
        // again. When none exist, a message is shown.
        relativeLayout_fam_art.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cursor c_tous_art_demenade_chargement=db.getTousListArticleDemandeChargement(Integer.valueOf(Setting.DEMANDECHARGEMENT));
                c_tous_art_demenade_chargement.moveToFirst();
                if (c_tous_art_demenade_chargement.getCount()==0){
                    String title="Aucun Article demandé pour cette famille !!! ";
                    DataBindListArtDemandeCharg(c_tous_art_demenade_chargement,title);
                }else {
                    DataBindListArtDemandeCharg(c_tous_art_demenade_chargement,"");
                }
            }
        });
    }



    /**
     * Loads all families and ties the cursor to the activity lifecycle through
     * startManagingCursor. The adapter is only set when at least one family exists.
     */
    public void DataBindFamille(){
        Cursor c=db.recupererSsFamille();
        startManagingCursor(c);
        AdapterFamilleView adapterFamilleView=new AdapterFamilleView(Profil_demande_Chargement.this,c);
        if (c.getCount()>0){
            list_famille_article.setAdapter(adapterFamilleView);
        }
        list_famille_article.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // Each tap starts a new id list, so ids from an earlier family never carry over.
                 list_id_art=new ArrayList<>();
                TextView name_famille_article= (TextView) list_famille_article.getChildAt(position-list_famille_article.getFirstVisiblePosition()).findViewById(R.id.name_famille_article);
                Cursor c_list_id_art=db.getListArtIDByFamille(name_famille_article.getText().toString().trim());
                c_list_id_art.moveToFirst();
                if (c_list_id_art.getCount()==0){
                    String title="Aucun Article demandé pour cette famille !!! ";
                    System.out.println("Size liste est : "+list_id_art.size());
                    Cursor list_art=db.getListArticleDemandeChargement(shared_docid, list_id_art);
                    DataBindListArtDemandeCharg(list_art, title);
                }else {
                    // Walks the cursor exactly getCount times, collecting ARTID. A family with
                    // articles 7 and 9 gives [7, 9], which then filters the lines of the open
                    // document.
                    for (int i=0;i<c_list_id_art.getCount();i++){
                        list_id_art.add(c_list_id_art.getInt(c_list_id_art.getColumnIndex("ARTID")));
                        c_list_id_art.moveToNext();
                    }
                    Cursor list_art=db.getListArticleDemandeChargement(shared_docid, list_id_art);
                    String title="Aucun Article demandé pour cette famille !!! ";
                    DataBindListArtDemandeCharg(list_art, title);
                }
            }
        });
    }
    /**
     * Error dialog built from the custom exception layout. Both buttons only dismiss it. It cannot
     * be cancelled with back or an outside touch, and its window background is transparent so only
     * the layout is drawn.
     */
    public void Alert_Error(String msg){
        View v=getLayoutInflater().inflate(R.layout.layout_alert_exception,null);
        TextView title= (TextView) v.findViewById(R.id.title_message);
        TextView message= (TextView) v.findViewById(R.id.message);
        Button ok= (Button) v.findViewById(R.id.btn_valid);
        Button annuler= (Button) v.findViewById(R.id.btn_annuler);
        title.setText("Error");
        message.setText(msg);
        AlertDialog.Builder dialog=new AlertDialog.Builder(Profil_demande_Chargement.this);
        dialog.setCancelable(false);
        dialog.setView(v);
        final AlertDialog ad=dialog.create();
        ad.setCancelable(false);
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        annuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad.show();
    }
    /**
     * Shared by every caller that shows lines. An empty cursor swaps in the empty panel with the
     * given title; otherwise a new line adapter is set and the content panel is shown.
     */
    public void DataBindListArtDemandeCharg(Cursor list_art,String title) {
        if (list_art.getCount() == 0) {
            content_demande.setVisibility(View.GONE);
            aucune_demande.setVisibility(View.VISIBLE);
            title_aucune_demande.setText(title);
        } else {
            content_demande.setVisibility(View.VISIBLE);
            aucune_demande.setVisibility(View.GONE);
            articleHisDocumentVente = new ListArticleHisDemandeChargement(Profil_demande_Chargement.this, list_art);
            list_articles_profil_his_vente.setAdapter(articleHisDocumentVente);

        }
    }

    @Override
    public void onBackPressed() {
        // While delete mode is on, back leaves delete mode instead of closing the screen.
        if (linearLayout_suppresion.getVisibility()==View.VISIBLE){
            // Leave delete mode instead of closing the screen
            Animation animation2 = AnimationUtils.loadAnimation(Profil_demande_Chargement.this, R.anim.slide_out_right);
            animation2.setDuration(450);
            animation2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The delete bar is hidden only when its slide-out ends, so the animation
                    // stays visible.
                    linearLayout_suppresion.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            linearLayout_suppresion.setAnimation(animation2);
            Animation animation1 = AnimationUtils.loadAnimation(Profil_demande_Chargement.this, R.anim.slide_out_right);
            animation1.setDuration(450);
            // animation1 is shared by every row, so each pass replaces its listener. The listener
            // that stays loops over all visible rows itself and hides each delete area. Checkboxes
            // are cleared at once.
            for (int i = 0; i < list_articles_profil_his_vente.getChildCount(); i++) {
                final LinearLayout linearLayout = (LinearLayout) list_articles_profil_his_vente.getChildAt(i).findViewById(R.id.linearLayout_supp);
                final CheckBox checkBox = (CheckBox) list_articles_profil_his_vente.getChildAt(i).findViewById(R.id.checkbox_supp_ligne);
                animation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        for (int i = 0; i < list_articles_profil_his_vente.getChildCount(); i++) {
                            LinearLayout linearLayout = (LinearLayout) list_articles_profil_his_vente.getChildAt(i).findViewById(R.id.linearLayout_supp);
                            CheckBox checkBox = (CheckBox) list_articles_profil_his_vente.getChildAt(i).findViewById(R.id.checkbox_supp_ligne);
                            linearLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                linearLayout.setAnimation(animation1);
                checkBox.setChecked(false);
            }
        }else {
            // Outside delete mode, back closes the activity, and onStop saves the current
            // selection.
            finish();
        }
            }
    /**
     * Runs after onCreate and again whenever the user returns from another screen, such as the
     * info screen. Each time it rebuilds the history adapter over the same history cursor.
     */
    @Override
    protected void onStart() {
        super.onStart();
        adapterListHisDocumentVente = new AdapterListHisDocumentVente(Profil_demande_Chargement.this,c_his_demande_char, list_historiques_bl);
        if (c_his_demande_char.getCount() > 0) {
            System.out.println("test_demande est : "+test_demande);
            // Reopens the saved document: the detail panel is shown, its lines load with an empty
            // id list, and the labels come from the shared_* fields. The total comes from
            // getMntTTCDemandeChar, not from the header row.
            if (test_demande==1){
                content_detail_his_char.setVisibility(View.GONE);
                content_detail_doc_vente.setVisibility(View.VISIBLE);
                btn_valider_imprimer.setVisibility(View.VISIBLE);
                Cursor list_art = db.getListArticleDemandeChargement(shared_docid,new ArrayList<Integer>());
                DataBindListArtDemandeCharg(list_art, "Veuillez sélectionner une famille !!!");
                title_no_document.setText("Demande No " + shared_num_doc);
                title_date_document.setText(shared_date_doc);
                title_tiers_doc.setText(shared_title_tiers_doc);
                value_livreur.setText(infoTournee.getString(13));
                value_chauffeur.setText(infoTournee.getString(10));
                tv_date_modification.setText(date_modification);
                reste_mnt_document.setText(shared_reste_mnt_document);
                mnt_tot_document.setText(format.format(db.getMntTTCDemandeChar())+" TND");
            }
            list_historiques_bl.setAdapter(adapterListHisDocumentVente);
        } else {
            // Without documents, the empty history message replaces the list and test_demande is
            // reset, so nothing is restored on the next start.
            aucune_list_historiques_bl.setVisibility(View.VISIBLE);
            list_historiques_bl.setVisibility(View.GONE);
            Cursor list_art = db.getListArticleDemandeChargement(shared_docid,new ArrayList<Integer>());
            DataBindListArtDemandeCharg(list_art, "Veuillez sélectionner une famille !!!");
            test_demande=0;
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Save the selected document so it can be restored in onCreate
        SharedPreferences settings = getSharedPreferences("info_TYPE_DOCUMENT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_TYPE_DOCUMENT",type_doc);
        editor.putString("shared_Nom_Document",nom_document);
        editor.putInt("shared_Test_Document",test_demande);
        editor.putInt("shared_docid",shared_docid);
        editor.putString("shared_num_doc",shared_num_doc);
        editor.putString("shared_date_doc",shared_date_doc);
        editor.putString("shared_title_tiers_doc",shared_title_tiers_doc);
        editor.putString("shared_reste_mnt_document",shared_reste_mnt_document);
        editor.commit();
    }
    /**
     * Binds history rows. Besides the visible number, tiers code, remaining amount and date, each
     * row holds DOCID in a hidden text view, which the row click reads back.
     */
    public class AdapterListHisDocumentVente extends CursorAdapter {
        Context c;
        ListView list;
        public AdapterListHisDocumentVente(Context context, Cursor cursor,ListView list) {
            super(context, cursor);
            c=context;
            this.list=list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v=convertView;
            if (v==null){
                LayoutInflater.from(c).inflate(R.layout.adapter_devis_vente,parent,false);
            }
            // Row creation and binding are left to CursorAdapter, which calls newView and bindView
            // below.
            return super.getView(position, convertView, parent);
        }
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.adapter_devis_vente,parent,false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
            SimpleDateFormat format_date_out = new SimpleDateFormat("dd-MM-yyyy  HH:mm");
            TextView adapter_reste_mnt_devis_vente = (TextView) view.findViewById(R.id.adapter_reste_mnt_devis_vente);
            // DOCMNTAREGLER is shown with the shared three-decimal pattern. The row click appends
            // the unit later.
            adapter_reste_mnt_devis_vente.setText(format.format(cursor.getDouble(cursor.getColumnIndex("DOCMNTAREGLER"))));
            TextView adapter_docid_devis_vente = (TextView) view.findViewById(R.id.adapter_docid_devis_vente);
            adapter_docid_devis_vente.setText(cursor.getString(cursor.getColumnIndex("DOCID")));
            TextView contenu_num_doc = (TextView) view.findViewById(R.id.adapter_num_devis_vente);
            contenu_num_doc.setText(cursor.getString(cursor.getColumnIndex("DOCNUM")));
            TextView contenu_tiers_doc = (TextView) view.findViewById(R.id.adapter_tir_devis_vente);
            contenu_tiers_doc.setText(cursor.getString(cursor.getColumnIndex("TIRCODE")));
            TextView contenu_date_doc = (TextView) view.findViewById(R.id.adapter_date_create_devis_vente);
            Date date_doc = null;
            try {
                // DATECREATE is stored as "yyyy-MM-dd HH:mm:ss.SSS" and shown in the shorter
                // "dd-MM-yyyy  HH:mm" layout.
                date_doc = format_date.parse(cursor.getString(cursor.getColumnIndex("DATECREATE")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            contenu_date_doc.setText(format_date_out.format(date_doc));
        }
    }


    /**
     * Quantity editor for one line. The field is pre-filled with the current quantity and the
     * cursor is placed at its end. dlnum identifies the line in both updates.
     */
    public void AlertUpdateQte(String title, final int dlnum, final int art_id, final int qte) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(Profil_demande_Chargement.this);
        dialog.setIcon(R.drawable.ic_editeur_24dp);
         dialog.setTitle(title);
        getLayoutInflater();
        View v = LayoutInflater.from(Profil_demande_Chargement.this).inflate(R.layout.view_qte_demande_chargement, null);
        final ImageView btn_valider_edit_qte = (ImageView) v.findViewById(R.id.btn_valider_edit_qte);
        ImageView btn_annuler_edit_qte = (ImageView) v.findViewById(R.id.btn_annuler_edit_qte);
        final EditText edit_qte = (EditText) v.findViewById(R.id.tvMaxQte);
        edit_qte.setText(String.valueOf(qte));
        edit_qte.setSelection(edit_qte.getText().toString().trim().length());
        dialog.setView(v);
        final android.app.AlertDialog ad = dialog.create();
       final Cursor infoart=db.recupererInfoArticles(art_id);
        infoart.moveToFirst();
        // Column 20 of the article row is read as qte_collisage and column 13 as prix_vente, with
        // a comma changed to a dot so Double.valueOf can parse it. The cursor is closed before the
        // dialog is shown, because only these two values are kept.
        final int qte_collisage=infoart.getInt(20);
        final String prix_vente=infoart.getString(13).replace(",",".");
        infoart.close();
        btn_valider_edit_qte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast and leaves the dialog open. Any other text must be
                // an integer.
                if (edit_qte.getText().toString().trim().length()>0){
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
                    String dateupdate = df.format(Calendar.getInstance().getTime());
                    int new_qte=Integer.valueOf(edit_qte.getText().toString().trim());
                    // Integer division: 25 units with a qte_collisage of 12 gives 2, and the
                    // remainder is dropped. qte_collisage must not be 0.
                    int qte_col=new_qte/qte_collisage;
                    System.out.println("Double.valueOf(format.format(Double.valueOf(new_qte * prix_vente))) est : "+Double.valueOf(format.format(Double.valueOf(new_qte*Double.valueOf(prix_vente)))));
                    // The line amount is quantity times price, rounded to three decimals by the
                    // shared format and parsed back, so 0.9999 is stored as 1.0. Both tables get
                    // the same update timestamp.
                    db.updateQteDemandeChargeMOUV(Setting.DEMANDECHARGEMENT,new_qte,dlnum,qte_col,dateupdate,Double.valueOf(format.format(Double.valueOf(new_qte*Double.valueOf(prix_vente)))));
                    db.updateQteDemandeChargeMVTL(Setting.DEMANDECHARGEMENT,dlnum,new_qte,dateupdate);
                    // After the update, the total and the line list are reloaded from the
                    // database, so the screen shows the stored values.
                    mnt_tot_document.setText(format.format(db.getMntTTCDemandeChar())+" TND");
                    Cursor list_art = db.recupererListArticleHisVente(shared_docid);
                    articleHisDocumentVente = new ListArticleHisDemandeChargement(Profil_demande_Chargement.this, list_art);
                    list_articles_profil_his_vente.setAdapter(articleHisDocumentVente);
                    ad.dismiss();
                }else {
                    showToast(" Veuillez saisie la quantité ");
                }
            }
        });
        btn_annuler_edit_qte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad.show();
    }
    /**
     * Long toast from a custom layout, shown at the bottom centre and raised 60 pixels.
     */
    public void showToast(String msg){
        Context context= getApplicationContext();
        View customToastroot= getLayoutInflater().inflate(R.layout.layout_customer_toast,null);
        TextView title_toast= (TextView) customToastroot.findViewById(R.id.textViewToast);
        title_toast.setText(msg);
        Toast customtoast=new Toast(context);
        customtoast.setView(customToastroot);
        customtoast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 60);
        customtoast.setDuration(Toast.LENGTH_LONG);
        customtoast.show();
    }
    /**
     * Deletes the checked lines. The views are read in onPreExecute, on the UI thread, because
     * doInBackground runs off it. Only rows currently on screen are scanned.
     */
    public class SuppLigneDemandeChargement extends AsyncTask<String, String, String> {
        /**
         * Line numbers collected from the checked rows. They are filled before doInBackground
         * starts.
         */
        ArrayList<Integer> dlnum = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Collect the line numbers of the checked rows
            for (int i = 0; i < list_articles_profil_his_vente.getChildCount(); i++) {
                CheckBox checkBox = (CheckBox) list_articles_profil_his_vente.getChildAt(i).findViewById(R.id.checkbox_supp_ligne);
                TextView tv_dlnum=(TextView) list_articles_profil_his_vente.getChildAt(i).findViewById(R.id.dlnum_ligne);
                if (checkBox.isChecked()) {
                    dlnum.add(Integer.valueOf(tv_dlnum.getText().toString().trim()));
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Each line number is deleted from both tables, first MOUV and then MVTL.
            for (int i=0;i<dlnum.size();i++){
                db.supprimerLigneDemandeChargMOUV(dlnum.get(i));
                db.supprimerLigneDemandeChargMVTL(dlnum.get(i));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Back on the UI thread, the result is only shown if delete mode is still on. The list
            // and total are reloaded when the bar's slide-out ends.
            if (linearLayout_suppresion.getVisibility() == View.VISIBLE) {
                Animation animation2 = AnimationUtils.loadAnimation(Profil_demande_Chargement.this, R.anim.slide_out_right);
                animation2.setDuration(450);
                animation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        linearLayout_suppresion.setVisibility(View.GONE);
                        Cursor list_art = db.recupererListArticleHisVente(shared_docid);
                        articleHisDocumentVente = new ListArticleHisDemandeChargement(Profil_demande_Chargement.this, list_art);
                        list_articles_profil_his_vente.setAdapter(articleHisDocumentVente);
                        mnt_tot_document.setText(format.format(db.getMntTTCDemandeChar())+" TND");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                linearLayout_suppresion.setAnimation(animation2);
                Animation animation1 = AnimationUtils.loadAnimation(Profil_demande_Chargement.this, R.anim.slide_out_right);
                animation1.setDuration(450);
                // Same shared animation pattern as in onBackPressed: the last listener hides every
                // visible delete area, and the checkboxes are cleared at once.
                for (int i = 0; i < list_articles_profil_his_vente.getChildCount(); i++) {
                    final LinearLayout linearLayout = (LinearLayout) list_articles_profil_his_vente.getChildAt(i).findViewById(R.id.linearLayout_supp);
                    final CheckBox checkBox = (CheckBox) list_articles_profil_his_vente.getChildAt(i).findViewById(R.id.checkbox_supp_ligne);
                    animation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            for (int i = 0; i < list_articles_profil_his_vente.getChildCount(); i++) {
                                LinearLayout linearLayout = (LinearLayout) list_articles_profil_his_vente.getChildAt(i).findViewById(R.id.linearLayout_supp);
                                CheckBox checkBox = (CheckBox) list_articles_profil_his_vente.getChildAt(i).findViewById(R.id.checkbox_supp_ligne);
                                linearLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    linearLayout.setAnimation(animation1);
                    checkBox.setChecked(false);
                }
            }
        }
    }

    // Large and extra-large screens are treated as tablets
    public static boolean isTablet(Context context) {
        // Masking screenLayout keeps only the size bits, so the comparison is not affected by the
        // other flags stored in the same field.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
    /**
     * Used when the numbering data cannot be read. The dialog cannot be cancelled, and its only
     * button finishes the activity.
     */
    public void AlertException(String error){
        AlertDialog.Builder dialog=new AlertDialog.Builder(Profil_demande_Chargement.this);
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setTitle(getResources().getString(R.string.ERROR));
        dialog.setMessage(error);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }
}
