/*
 * Shows the history of sales documents of one type, lets the user open one to see its lines,
 * totals and customer balance, and can print it as a ticket on a Bluetooth printer or write it out
 * as a text file. onStart looks up the document type's numbering row, fills the history list from
 * the database and wires the search box that swaps in filtered cursors. A click on a row copies
 * that row's ids into the selection fields, which the detail panel, the print button and the
 * validate button all read afterwards. Printing goes through a static BluetoothService, whose
 * state and status messages come back through mHandler.
 */
package io.SelveNor.Mobile.Vente;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.SelveNor.Mobile.Bluetooth.BluetoothService;
import io.SelveNor.Mobile.Bluetooth.Command;
import io.SelveNor.Mobile.Bluetooth.DeviceListBluetooth;
import io.SelveNor.Mobile.BonRetour.BonRetour;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.NumberFormat.Format;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Setting.Setting;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Activity that owns the DBAdapter for its whole life: it is opened in onCreate and closed in
 * onDestroy, so every cursor query here runs between those two calls.
 */
public class Profil_Document_Vente extends AppCompatActivity {

    /**
     * When true, mHandler logs each Bluetooth state change under the PROFIL_VENTE tag.
     */
    private static final boolean DEBUG = true;
    /**
     * Charset names for String.getBytes; the ticket text and SendDataString are encoded with GBK
     * through CHINESE.
     */
    private static final String CHINESE = "GBK";
    private static final String KOREAN = "EUC-KR";
    private static final String BIG5 = "BIG5";
    private static final String THAI = "CP874";
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    /**
     * Message codes that mHandler switches on; codes 2 and 3 reach the handler but fall through
     * its switch without any action.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_CONNECTION_LOST = 6;
    public static final int MESSAGE_UNABLE_CONNECT = 7;
    int selection = -1;
    /**
     * Request codes for startActivityForResult; onActivityResult reacts to REQUEST_CONNECT_DEVICE
     * and does nothing for REQUEST_ENABLE_BT.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    EditText edit_search_doc_vente;
    LinearLayout aucune_list_historiques_bl;
    LinearLayout content_detail_doc_vente;
    ImageView btn_valider_imprimer;
    ImageView btn_valider_document;
    ListView list_articles_profil_his_vente;
    /**
     * Adapter for the article lines of the selected document, replaced with a new one on each row
     * click.
     */
    ListArticleHisDocumentVente articleHisDocumentVente;
    /**
     * Adapter for the history list; the search watcher replaces it and releases the previous one's
     * cursor.
     */
    AdapterListHisDocumentVente adapterListHisDocumentVente;
    ListView list_historiques_bl;
    TextView title_no_document;
    TextView title_date_document;
    TextView title_tiers_doc;
    TextView reste_mnt_document;
    TextView total_mnt_doc_vente;
    TextView mnt_tot_document;
    TextView value_solde_profil;
    String nom_document;
    String type_doc;
    DBAdapter db;
    /**
     * Selection state copied from the clicked history row; print and validate both read these, so
     * they always act on the last row clicked, and before any click the ids are 0 and the strings
     * null.
     */
    int docid_selectionne;
    /**
     * TYPEDOCID of the numbering row found in onStart, used both for the full history query and
     * for the filtered search.
     */
    int typedocid;
    String docnum;
    int id_tiers_selectionne;
    String num_doc_selectionne;
    String date_doc_selectionne;

    /**
     * Number formatter used for every amount on screen, on the ticket and in the file; onStart
     * sets its pattern to three decimals.
     */
    DecimalFormat format = (DecimalFormat) Format.nf;


    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * Filled from the MESSAGE_DEVICE_NAME message and shown in the connected toast.
     */
    private String mConnectedDeviceName = null;

    /**
     * Static, created in onStart if absent and replaced in the print click, so code here always reads the latest
     * instance through the class.
     */
    public static BluetoothService mService = null;

    /**
     * Reads the document type and title, binds the views and installs the print, row-click and
     * validate listeners; the data is loaded later in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil__document__vente);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.db = new DBAdapter(this);
        this.db.open();

        Bundle data = getIntent().getExtras();

        // Extras use the same keys that the history menu item puts on its intent; without extras
        // both values come from the info_TYPE_DOCUMENT preferences, with the current null fields
        // as defaults.
        if (data != null) {
            type_doc = data.getString("TYPE_DOCUMENT");
            nom_document = data.getString("Nom Document");
        } else {
            SharedPreferences settings = getSharedPreferences("info_TYPE_DOCUMENT", Context.MODE_WORLD_READABLE);
            type_doc = settings.getString("shared_TYPE_DOCUMENT", type_doc);
            nom_document = settings.getString("shared_Nom_Document", nom_document);
        }

        list_historiques_bl = (ListView) findViewById(R.id.list_historiques_bl);

        list_articles_profil_his_vente = (ListView) findViewById(R.id.list_articles_profil_his_vente);

        title_no_document = (TextView) findViewById(R.id.title_no_document);
        title_date_document = (TextView) findViewById(R.id.title_date_document);

        title_tiers_doc = (TextView) findViewById(R.id.title_tiers_doc);

        reste_mnt_document = (TextView) findViewById(R.id.reste_mnt_document);

        total_mnt_doc_vente = (TextView) findViewById(R.id.total_mnt_doc_vente);

        value_solde_profil = (TextView) findViewById(R.id.value_solde_profil);

        mnt_tot_document = (TextView) findViewById(R.id.mnt_tot_document);

        edit_search_doc_vente = (EditText) findViewById(R.id.edit_search_doc_vente);

        content_detail_doc_vente = (LinearLayout) findViewById(R.id.content_detail_doc_vente);

        btn_valider_imprimer = (ImageView) findViewById(R.id.btn_valider_imprimer);

        btn_valider_document = (ImageView) findViewById(R.id.btn_valider_document);

        aucune_list_historiques_bl = (LinearLayout) findViewById(R.id.aucune_list_historiques_bl);

        // Focus in touch mode is enabled only once the search box is tapped.
        edit_search_doc_vente.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edit_search_doc_vente.setFocusableInTouchMode(true);
            }
        });

        // Print flow: when not connected, either ask to turn Bluetooth on or open the device
        // picker; when connected, send the printer commands and the ticket.
        btn_valider_imprimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Profil_Document_Vente.mService.getState() != BluetoothService.STATE_CONNECTED) {
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // onActivityResult ignores REQUEST_ENABLE_BT, so after Bluetooth is switched
                    // on the button has to be pressed again to reach the device picker.
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                    } else {
                        // A fresh service bound to mHandler replaces the static one before the
                        // picker opens; the chosen address is connected through it in
                        // onActivityResult.
                        mService = new BluetoothService(Profil_Document_Vente.this, mHandler);
                        Intent serverIntent = new Intent(Profil_Document_Vente.this, DeviceListBluetooth.class);
                        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                    }
                } else {
                    if (Profil_Document_Vente.mService != null) {
                        if (Profil_Document_Vente.mService.getState() == BluetoothService.STATE_NONE) {
                            Profil_Document_Vente.mService.start();
                        }
                    }
                    // Command.ESC_Init and Command.LF are sent ahead of the ticket body, each
                    // through the same connection check as every other chunk.
                    SendDataByte(Command.ESC_Init);
                    SendDataByte(Command.LF);
                    Print_Ex();
                }
            }
        });

        // The row's data is read from the row's own TextViews, including the hidden docid and
        // tiers id filled in bindView, not from the cursor.
        list_historiques_bl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getChildAt takes an index among visible rows, so the list position is shifted by
                // the first visible one: position 12 with row 10 at the top reads child 2.
                TextView adapter_docid = (TextView) list_historiques_bl.getChildAt(position - list_historiques_bl.getFirstVisiblePosition()).findViewById(R.id.adapter_docid_devis_vente);
                TextView adapter_num_doc = (TextView) list_historiques_bl.getChildAt(position - list_historiques_bl.getFirstVisiblePosition()).findViewById(R.id.adapter_num_devis_vente);
                TextView adapter_date_doc = (TextView) list_historiques_bl.getChildAt(position - list_historiques_bl.getFirstVisiblePosition()).findViewById(R.id.adapter_date_create_devis_vente);
                TextView adapter_id_tiers_doc = (TextView) list_historiques_bl.getChildAt(position - list_historiques_bl.getFirstVisiblePosition()).findViewById(R.id.adapter_devis_vente_tirid);
                TextView adapter_reste_mnt_doc = (TextView) list_historiques_bl.getChildAt(position - list_historiques_bl.getFirstVisiblePosition()).findViewById(R.id.adapter_reste_mnt_devis_vente);

                // With the detail panel already shown it is refreshed at once; otherwise the panel
                // slides in and is filled when the animation starts.
                if (content_detail_doc_vente.getVisibility() == View.VISIBLE) {
                    docid_selectionne = Integer.valueOf(adapter_docid.getText().toString().trim());
                    id_tiers_selectionne = Integer.valueOf(adapter_id_tiers_doc.getText().toString().trim());
                    num_doc_selectionne = adapter_num_doc.getText().toString().trim();
                    date_doc_selectionne = adapter_date_doc.getText().toString().trim();

                    // Each cursor except the article list is moved to its first row and closed
                    // once read; the article cursor stays open because the new adapter reads from
                    // it.
                    Cursor list_art = db.recupererListArticleHisVente(docid_selectionne);

                    Cursor doc_info = db.recupererInfoDocVenteEntProfil(docid_selectionne);
                    doc_info.moveToFirst();
                    Cursor infoTiers = db.recupererInfoTiers(id_tiers_selectionne);
                    infoTiers.moveToFirst();
                    Cursor C_solde_cli = db.recupererSoldeTiers(id_tiers_selectionne);
                    C_solde_cli.moveToFirst();
                    articleHisDocumentVente = new ListArticleHisDocumentVente(Profil_Document_Vente.this, list_art);
                    list_articles_profil_his_vente.setAdapter(articleHisDocumentVente);

                    title_no_document.setText(num_doc_selectionne);
                    title_date_document.setText(date_doc_selectionne);
                    // Customer name comes from the TIRSOCIETE column of the tiers row, while the
                    // remaining amount is copied from the row's text.
                    title_tiers_doc.setText(infoTiers.getString(infoTiers.getColumnIndex("TIRSOCIETE")));

                    reste_mnt_document.setText(adapter_reste_mnt_doc.getText().toString().trim() + " TND");
                    // Column 1 of the balance cursor is the balance: a positive value such as
                    // 25.000 shows in the alert colour, zero or a negative value in green.
                    if (C_solde_cli.getDouble(1) > 0) {
                        value_solde_profil.setTextColor(getResources().getColor(R.color.bg_alert_valid_credit));
                        value_solde_profil.setText(format.format(C_solde_cli.getDouble(1)) + " TND");
                    } else {
                        value_solde_profil.setTextColor(getResources().getColor(R.color.green));
                        value_solde_profil.setText(format.format(C_solde_cli.getDouble(1)) + " TND");
                    }
                    mnt_tot_document
                            .setText(format.format(doc_info.getDouble(doc_info.getColumnIndex("DOCMNTTTC"))) + " TND");
                    doc_info.close();
                    infoTiers.close();
                    C_solde_cli.close();
                } else {
                    // First selection: the panel slides in from the right over one second, and the
                    // data is loaded in onAnimationStart.
                    final Animation animation = AnimationUtils.loadAnimation(Profil_Document_Vente.this, R.anim.slide_in_right);
                    animation.setDuration(1000);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                            // Same loading as the branch above, plus making the print and validate
                            // buttons visible, which happens only on this first selection.
                            docid_selectionne = Integer.valueOf(adapter_docid.getText().toString().trim());
                            id_tiers_selectionne = Integer.valueOf(adapter_id_tiers_doc.getText().toString().trim());
                            num_doc_selectionne = adapter_num_doc.getText().toString().trim();
                            date_doc_selectionne = adapter_date_doc.getText().toString().trim();
                            Cursor list_art = db.recupererListArticleHisVente(docid_selectionne);
                            Cursor infoTiers = db.recupererInfoTiers(id_tiers_selectionne);
                            infoTiers.moveToFirst();
                            Cursor doc_info = db.recupererInfoDocVenteEntProfil(docid_selectionne);

                            doc_info.moveToFirst();
                            Cursor C_solde_cli = db.recupererSoldeTiers(id_tiers_selectionne);
                            C_solde_cli.moveToFirst();
                            articleHisDocumentVente = new ListArticleHisDocumentVente(Profil_Document_Vente.this, list_art);
                            list_articles_profil_his_vente.setAdapter(articleHisDocumentVente);
                            title_no_document.setText(num_doc_selectionne);
                            title_date_document.setText(date_doc_selectionne);
                            title_tiers_doc.setText(infoTiers.getString(infoTiers.getColumnIndex("TIRSOCIETE")));
                            reste_mnt_document.setText(adapter_reste_mnt_doc.getText().toString().trim() + " TND");
                            if (C_solde_cli.getDouble(1) > 0) {
                                value_solde_profil.setTextColor(getResources().getColor(R.color.bg_alert_valid_credit));
                                value_solde_profil.setText(format.format(C_solde_cli.getDouble(1)) + " TND");
                            } else {
                                value_solde_profil.setTextColor(getResources().getColor(R.color.green));
                                value_solde_profil.setText(format.format(C_solde_cli.getDouble(1)) + " TND");
                            }
                            btn_valider_imprimer.setVisibility(View.VISIBLE);
                            btn_valider_document.setVisibility(View.VISIBLE);

                            value_solde_profil.setText(format.format(C_solde_cli.getDouble(1)) + " TND");
                            mnt_tot_document.setText(format.format(doc_info.getDouble(doc_info.getColumnIndex("DOCMNTTTC")))
                                    + " TND");
                            doc_info.close();
                            infoTiers.close();
                            C_solde_cli.close();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                    });

                    // The animation is attached before the panel turns visible so the slide plays
                    // as it appears.
                    content_detail_doc_vente.setAnimation(animation);
                    content_detail_doc_vente.animate();
                    content_detail_doc_vente.setVisibility(View.VISIBLE);
                }

            }
        });


        // Writes the selected document as a semicolon-separated text file: one E line with number,
        // date and the tiers cursor's column 2, then one L line per article with code, unit price
        // and quantity.
        btn_valider_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                df.format(Calendar.getInstance().getTime());
                // For document number "BL42" this writes <external storage>/DocumentValide/DOCNUMBL42.txt,
                // making the folder first. If the file cannot be written, an error toast shows
                // instead of the validation toast.
                String fileNamevente = Environment.getExternalStorageDirectory() + "/DocumentValide/DOCNUM" + num_doc_selectionne + ".txt";
                new File(fileNamevente).getParentFile().mkdirs();

                PrintWriter pw = null;
                try {
                    // FileWriter throws IOException when the file cannot be opened, which lands in
                    // the catch and shows the error toast.
                    pw = new PrintWriter(new FileWriter(new File(fileNamevente)));

                    Cursor infoTiers = db.recupererInfoTiers(id_tiers_selectionne);
                    infoTiers.moveToFirst();
                    pw.append("E;" + num_doc_selectionne + ";" + date_doc_selectionne + ";" + infoTiers.getString(2) + "\n");
                    infoTiers.close();

                    Cursor list_art = db.recupererListArticleHisVente(docid_selectionne);
                    list_art.moveToFirst();

                    // The loop runs getCount times from the first row, so an empty document writes
                    // only the E line.
                    for (int i = 0; i < list_art.getCount(); i++) {
                        // Price uses the three-decimal pattern and any dot becomes a comma: 3.5
                        // gives 3.500 and then 3,500.
                        String prix_uni = format.format(list_art.getDouble(list_art.getColumnIndex("DLPUBRUT"))).toString().replace(".", ",");
                        pw.append("L;" + list_art.getString(list_art.getColumnIndex("ARTCODE")) + ";" + prix_uni + ";" + list_art.getString(list_art.getColumnIndex("DLQTE")) + "\n");
                        list_art.moveToNext();
                    }
                    list_art.close();
                    // PrintWriter does not throw on write errors, so they are checked here.
                    if (pw.checkError()) {
                        throw new IOException("Erreur d'écriture : " + fileNamevente);
                    }
                    showToast("Document validé");

                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("Document non validé");
                } finally {
                    // The writer is closed in all cases, including after a write error.
                    if (pw != null) {
                        try {
                            pw.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });

    }


    /**
     * Builds the ticket for the selected document and streams it to the printer in several chunks,
     * each GBK-encoded and sent through SendDataByte.
     */
    @SuppressLint("SimpleDateFormat")
    private void Print_Ex() {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/ HH:mm:ss ");
        Date curDate = new Date(System.currentTimeMillis());
        String dateText = formatter.format(curDate);
        String header = dateText + "\n\n\n\n\n\n";


        try {
            // Company header, tour, article lines, return lines, document header and tiers are
            // each read from their own cursor, all moved to the first row before use.
            Cursor ent1 = db.getInfoEnteteTicket();
            ent1.moveToFirst();
            Cursor ent2 = db.getInfoTourneeTicket();
            ent2.moveToFirst();
            Cursor list_art = db.recupererListArticleHisVente(docid_selectionne);
            list_art.moveToFirst();
            Cursor list_art_retour = db.recupererListArticleRetour(docid_selectionne);
            list_art_retour.moveToFirst();
            Cursor doc_info = db.recupererInfoDocVenteEntProfil(docid_selectionne);
            doc_info.moveToFirst();
            Cursor infoTiers = db.recupererInfoTiers(id_tiers_selectionne);
            infoTiers.moveToFirst();

            // Company block: name, address with postal code, city with country, and the MF
            // identifier, each on its own line.
            SendDataByte(("  SOCIETE " + ent1.getString(ent1.getColumnIndex("DOSRAISONSOC")) + " \n " + ent1
                    .getString(ent1.getColumnIndex("ADR1")) + ent1.getString(ent1.getColumnIndex("ADRCODEPOSTAL"))
                    + " \n " + ent1.getString(ent1.getColumnIndex("ADRVILLE")) + ent1
                    .getString(ent1.getColumnIndex("ADRPAYS")) + " \n MF : " + ent1.getString(ent1.getColumnIndex("DOSIDENTIFIANT")) + " \n ").getBytes(CHINESE));

            // Tour block built from the truck, driver and phone columns of the tour cursor.
            SendDataByte((" CAMION :                    " + ent2.getString(ent2.getColumnIndex("CAMMATRICULE")) + "\n VENDEUR :                     " + ent2
                    .getString(ent2.getColumnIndex("CAMMATRICULE")) + "\n\n CHAUFFEUR :                     " + ent2
                    .getString(ent2.getColumnIndex("TRNCHAUFNOM")) + "\n\n TEL :                     " + ent2
                    .getString(ent2.getColumnIndex("ADRPORTABLE")) + "\n").getBytes
                    (CHINESE));


            SendDataByte(("             BON DE LIVRAISON  \n               " + num_doc_selectionne + "\n").getBytes
                    (CHINESE));

            SendDataByte(("                     DATE: " + doc_info
                    .getString(doc_info.getColumnIndex("DATECREATE")) + "  \n").getBytes(CHINESE));


            // Column headings for the article lines; alignment relies only on fixed runs of
            // spaces, so long designations push the other columns right.
            String ref = "Famille                    QTE   PUTT    MONTANT\n";
            SendDataByte(ref.getBytes(CHINESE));

            // One line per sold article with quantity, unit price and line total exactly as
            // stored.
            for (int i = 0; i < list_art.getCount(); i++) {
                SendDataByte((list_art.getString(list_art.getColumnIndex("ARTDESIGNATIONMOBILE")) + "                     " + list_art
                        .getString
                                (list_art.getColumnIndex("DLQTE")) + "   " + list_art.getString(list_art.getColumnIndex
                        ("DLPUTTC")) + "    " + list_art.getString
                        (list_art
                                .getColumnIndex("DLMNTTTC")) + "\n").getBytes(CHINESE));
                list_art.moveToNext();
            }


            // Total is DOCMNTTTC passed through the shared three-decimal formatter.
            SendDataByte(("   TOTAL A PAYER :  " + format.format(doc_info
                    .getDouble(doc_info.getColumnIndex("DOCMNTTTC"))) + " TND \n")
                    .getBytes(CHINESE));

            // The balance before the visit is the final one without this document and with its
            // payments given back: final balance - total + payments.
            double solde_final = db.recupererTotSoldeTiers(infoTiers.getInt(infoTiers.getColumnIndex("TIRID")));
            // Example: final balance 150.000, document total 100.000 and payments 30.000 print a
            // balance before visit of 150 - 100 + 30 = 80.000.
            double reglement = db.getMontantReglementsDocument(docid_selectionne);
            SendDataByte((" CLIENT :                    " + infoTiers.getString(infoTiers.getColumnIndex("TIRSOCIETE")) + "\n SOLDE " +
                    "AVANT VISITE :                     " + format.format(solde_final - doc_info.getDouble(doc_info.getColumnIndex("DOCMNTTTC")) + reglement) + "\n\n REGLEMENT :                     " + format.format(reglement) + "\n\n SOLDE FINAL :                     " + format.format
                    (solde_final)
                    + "\n")
                    .getBytes
                            (CHINESE));

            // Returned articles follow with name and quantity; with no return lines only the
            // headings are printed.
            SendDataByte(("                RETOUR :             \n ").getBytes
                    (CHINESE));
            String ref3 = "ARTICLE                                QTE\n";
            SendDataByte(ref3.getBytes(CHINESE));

            for (int i2 = 0; i2 < list_art_retour.getCount(); i2++) {
                SendDataByte((list_art_retour.getString(list_art_retour.getColumnIndex("ARTDESIGNATIONMOBILE")) + "                              " + list_art_retour
                        .getString
                                (list_art_retour.getColumnIndex("DLQTE")) + "\n").getBytes(CHINESE));
                list_art_retour.moveToNext();
            }
            // Closing text then blank lines to feed the paper past the tear edge.
            SendDataByte(("                                      A BIENTOT\n").getBytes(CHINESE));
            SendDataByte(("\n\n\n\n\n\n\n\n").getBytes(CHINESE));
            // Cursors are closed only after the last chunk is sent; only an encoding failure is
            // caught here.
            ent1.close();
            ent2.close();
            list_art.close();
            list_art_retour.close();
            doc_info.close();
            infoTiers.close();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a text as GBK bytes; an empty string sends nothing, and without a connection only the
     * not-connected toast shows.
     */
    private void SendDataString(String data) {

        if (mService.getState() != BluetoothService.STATE_CONNECTED) {
            Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        if (data.length() > 0) {
            try {
                mService.write(data.getBytes(CHINESE));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the numbering row of the document type and the history list each time the screen
     * becomes visible; any failure shows the NOT_TYPE_DOCUMENT dialog, which closes the screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            // When no numbering row matches type_doc, reading from the empty cursor throws and the
            // catch below takes over.
            Cursor infoNumerotation = db.getInfoNumerotation(type_doc);
            infoNumerotation.moveToFirst();
            int compteur = infoNumerotation.getInt(infoNumerotation.getColumnIndex("NUMCOMPTEUR"));
            infoNumerotation.getString(infoNumerotation.getColumnIndex("NUMCODE"));
            String numracine = infoNumerotation.getString(infoNumerotation.getColumnIndex("NUMRACINE"));
            int new_compteur = compteur + 1;
            typedocid = infoNumerotation.getInt(infoNumerotation.getColumnIndex("TYPEDOCID"));

            // Next document number is the root followed by the counter plus one: root BL with
            // counter 41 gives BL42.
            docnum = numracine + new_compteur;
            getSupportActionBar().setTitle(nom_document);
            // With #0.000 every amount has three decimals and at least one integer digit: 12.5
            // shows as 12.500 and 0.25 as 0.250.
            format.applyPattern("#0.000");
            Cursor c = db.recupererPieceVente(typedocid);
            c.moveToFirst();
            adapterListHisDocumentVente = new AdapterListHisDocumentVente(this, c, list_historiques_bl);

            // An empty history shows the placeholder layout and hides the list instead of setting
            // the adapter.
            if (c.getCount() > 0) {
                list_historiques_bl.setAdapter(adapterListHisDocumentVente);
            } else {
                aucune_list_historiques_bl.setVisibility(View.VISIBLE);
                list_historiques_bl.setVisibility(View.GONE);
            }

            // Sum of sales shown in the header, formatted with the same three-decimal pattern.
            total_mnt_doc_vente.setText(format.format(db.getSumTotVente()) + " TND");
            edit_search_doc_vente.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke requeries with the trimmed, lower-cased text, single quotes
                    // turned into double quotes, passed as both filter arguments together with the
                    // type id.
                    Cursor c_searsh_doc = db.recupererNewPieceVenteFiltre(edit_search_doc_vente.getText().toString().trim().replaceAll("'", "\"")
                            .toLowerCase(), edit_search_doc_vente.getText().toString().trim().replaceAll("'", "\"").toLowerCase(), typedocid);
                    // The new adapter is set on the list before the old one drops its cursor, so
                    // the list never binds from a cursor that changeCursor has just closed.
                    AdapterListHisDocumentVente ancienAdapter = adapterListHisDocumentVente;
                    adapterListHisDocumentVente = new AdapterListHisDocumentVente(Profil_Document_Vente.this, c_searsh_doc, list_historiques_bl);
                    list_historiques_bl.setAdapter(adapterListHisDocumentVente);
                    ancienAdapter.changeCursor(null);

                }

            });

            // A service is created when the screen starts if none exists, so mService is never null
            // when the print button is pressed.
            if (mService == null) {
                mService = new BluetoothService(this, mHandler);
            }
        } catch (Exception e) {
            // Non-cancelable dialog whose OK button finishes the activity.
            AlertException(getResources().getString(R.string.NOT_TYPE_DOCUMENT));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Releases the database and stops the shared printer service; the static field keeps the
     * stopped instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
        if (mService != null)
            mService.stop();
    }

    /**
     * Connects the static service to the device address returned by the picker, after checking the
     * address format.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == RESULT_OK) {
                    String address = data.getExtras().getString(DeviceListBluetooth.EXTRA_DEVICE_ADDRESS);
                    // An address that fails checkBluetoothAddress is dropped silently, leaving the
                    // service unconnected.
                    if (BluetoothAdapter.checkBluetoothAddress(address)) {
                        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                        mService.connect(device);
                    }
                }
                break;
        }
    }

    /**
     * Receives status messages from BluetoothService on the main thread and turns them into toasts
     * or log lines.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if (DEBUG)
                        Log.i("PROFIL_VENTE", "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    break;
                case MESSAGE_DEVICE_NAME:
                    mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(getApplicationContext(), "Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_TOAST:
                    Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_CONNECTION_LOST:
                    Toast.makeText(getApplicationContext(), "Device connection was lost", Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_UNABLE_CONNECT:
                    Toast.makeText(getApplicationContext(), "Unable to connect device", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Binds each history cursor row into the adapter_devis_vente layout, including hidden docid
     * and tiers id fields that the row click reads back.
     */
    public class AdapterListHisDocumentVente extends CursorAdapter {
        ListView list;
        Context c;

        public AdapterListHisDocumentVente(Context context, Cursor c, ListView list) {
            super(context, c);
            this.c = context;
            this.list = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                v = LayoutInflater.from(c).inflate(R.layout.adapter_devis_vente, parent, false);
            }

            return super.getView(position, convertView, parent);

        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return (LayoutInflater.from(context).inflate(R.layout.adapter_devis_vente, parent, false));
        }

        /**
         * Requires the columns DOCMNTAREGLER, DOCID, DOCNUM, TIRSOCIETE, DATECREATE and ENTITYID
         * in the cursor.
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            // DATECREATE is stored as year-month-day with milliseconds and shown as day-month-year
            // with hours and minutes only.
            SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss.SSS");
            SimpleDateFormat format_date_out = new SimpleDateFormat("dd-MM-yyyy  HH:mm");
            TextView adapter_reste_mnt_devis_vente = (TextView) view.findViewById(R.id.adapter_reste_mnt_devis_vente);
            // Remaining amount to pay, formatted with three decimals and without the currency
            // suffix the detail panel adds.
            adapter_reste_mnt_devis_vente
                    .setText(format.format(cursor.getDouble(cursor.getColumnIndex("DOCMNTAREGLER"))));

            TextView adapter_docid_devis_vente = (TextView) view.findViewById(R.id.adapter_docid_devis_vente);
            adapter_docid_devis_vente.setText(cursor.getString(cursor.getColumnIndex("DOCID")));
            TextView contenu_num_doc = (TextView) view.findViewById(R.id.adapter_num_devis_vente);
            contenu_num_doc.setText(cursor.getString(cursor.getColumnIndex("DOCNUM")));
            TextView contenu_tiers_doc = (TextView) view.findViewById(R.id.adapter_tir_devis_vente);
            contenu_tiers_doc.setText(cursor.getString(cursor.getColumnIndex("TIRSOCIETE")));

            java.util.Date date_doc = null;
            try {
                date_doc = format_date.parse(cursor.getString(cursor.getColumnIndex("DATECREATE")));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            TextView contenu_date_doc = (TextView) view.findViewById(R.id.adapter_date_create_devis_vente);
            contenu_date_doc.setText(format_date_out.format(date_doc));

            // Tiers id kept in the row so a click can load that customer's name and balance.
            TextView contenu_id_tiers_doc = (TextView) view.findViewById(R.id.adapter_devis_vente_tirid);
            contenu_id_tiers_doc.setText(cursor.getString(cursor.getColumnIndex("ENTITYID")));
        }

    }

    /**
     * Information dialog that ends the activity when acknowledged; setCancelable(false) keeps back
     * and outside taps from dismissing it without finishing.
     */
    public void AlertException(String error) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setTitle(getResources().getString(R.string.Information));
        dialog.setMessage(error);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Profil_Document_Vente.this.finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Shows msg in the custom toast layout, long duration, centred at the bottom and raised 60
     * pixels.
     */
    public void showToast(String msg) {

        Context context = getApplicationContext();

        View customToastroot = getLayoutInflater().inflate(R.layout.layout_customer_toast, null);

        TextView title_toast = (TextView) customToastroot.findViewById(R.id.textViewToast);
        title_toast.setText(msg);

        Toast customtoast = new Toast(context);

        customtoast.setView(customToastroot);
        customtoast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 60);
        customtoast.setDuration(Toast.LENGTH_LONG);
        customtoast.show();
    }
    /** The history of this type: Historique_Vente, or BonRetour for return notes, each with its detail screen. */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        menu.add(android.view.Menu.NONE, android.view.Menu.FIRST, android.view.Menu.NONE, "Historique");
        return true;
    }

    /**
     * Up navigation finishes the screen; the history item opens the history screen of the current
     * type, passing the same two extras this activity reads.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case android.view.Menu.FIRST:
                startActivity(new Intent(this, Setting.BONRETOUR.equals(type_doc) ? BonRetour.class : Historique_Vente.class)
                        .putExtra("TYPE_DOCUMENT", type_doc).putExtra("Nom Document", nom_document));
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * Writes raw bytes to the printer; without a connection it only shows the not-connected toast,
     * so a ticket sent while disconnected raises one toast per chunk.
     */
    private void SendDataByte(byte[] data) {
        if (mService.getState() != BluetoothService.STATE_CONNECTED) {
            Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        // Any write failure stops the service, so later chunks of the same ticket hit the state
        // check and are not sent.
        try {
            mService.write(data);

        } catch (Exception e) {
            mService.stop();
            Toast.makeText(this, " Device connection was lost ", Toast.LENGTH_SHORT).show();
        }
    }

}
