/*
 * Shows one sales document from the local SQLite store in four swipeable tabs, and lets the user
 * delete it or print it to a PDF. onCreate gets the document number and party id from the
 * launching intent, or else from preferences that onStop saves. It then opens DBAdapter and loads
 * cursors for the header, schedule, delivery address, payment, party and document lines. The
 * static nested fragments read many of these cursors, and the launch intents, through static
 * fields. So the cursors must be loaded before the pager builds its tabs, and they stay open until
 * onDestroy closes them. The options menu runs the deletion cascade and the PDF layout through
 * Layout_Doc_Vente, then hands the file to a viewer.
 */
package io.SelveNor.Mobile.BonRetour;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import io.SelveNor.Mobile.Articles.ProfilArticles;
import io.SelveNor.Mobile.ContentSpinner.ListContentSpinner;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.Info_contacts_client;
import io.SelveNor.Mobile.Layout_file_pdf.FrenchNumberToWords;
import io.SelveNor.Mobile.Layout_file_pdf.Layout_Doc_Vente;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Setting.Setting;
import io.SelveNor.Mobile.Tiers.Fiche_Client;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Info_Bon_Retour extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    Cursor c;
    String tiers_id, num_bon_retour_entetes;
    /**
     * Static so the static fragment classes below can read it without an activity reference; each
     * onCreate overwrites it with the newest screen's cursor.
     */
    static Cursor adr_liv_doc;
    /**
     * Each of these cursors is moved to its first row in onCreate, and every later read uses that
     * single row.
     */
    static Cursor getStatusFacture, reglement_facture, getInfoContactDocVente,getInfoDocVenteEnt;
    DBAdapter db;
    ViewPagerAdapter adapter;
    ListContentSpinner content_spinner;
    /**
     * Built in onCreate with this activity as context; the fragments put extras on these same
     * objects and launch them, so extras from earlier clicks stay on the intent unless
     * overwritten.
     */
    private static Intent tiers_info_devis,contact_info_devis, info_article ;
    /**
     * Bound to the line cursor in onCreate and attached to the list by the Contenu tab.
     */
    static SimpleCursorAdapter adapter_cursor;
    private String id_tiers;
    /**
     * info_reg_tiers and info_id_tiers are filled from the party cursor each time En_Tete starts.
     */
    private static String info_reg_montant,info_reg_tiers, info_reg_mode_reg, info_id_tiers;
    double mnt_echeance,mnt_echeance_regler;
    private DateFormat f_date_create,df;
    String IsRegler;
    /**
     * Tag comes from header column 62 and drives the menu; pcv_id is header column 1, the key for
     * the payment lookup.
     */
    int pcv_id,Tag;
    NumberFormat format;
    /**
     * Currency symbol appended to every amount shown in the header tab.
     */
    static String  dev_pieds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info__bon__retour);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_info_bon_retour);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        //recuperer l'id du tiers pour le contact
        Bundle extras = getIntent().getExtras();

        //si on desire prendre les variable depuis la derniere page visité
        if (extras != null) {

            // These extras keys match the preference keys that onStop writes, without the shared_
            // prefix.
            num_bon_retour_entetes = extras.getString("num_devis_entetes");
            tiers_id = extras.getString("Id_tiers");

        }
        //si on desire prendre les variable sauvgardé
        else {
            // With no extras, the values saved by onStop are read back; the fallback is the field
            // itself, still null at this point, so a missing preference leaves it null.
            SharedPreferences settings = getSharedPreferences("fiche_devis_vente", Context.MODE_PRIVATE);
            num_bon_retour_entetes = settings.getString("shared_num_devis_entetes", num_bon_retour_entetes);
            tiers_id = settings.getString("shared_Id_tiers", tiers_id);

        }

        // intent pour appeler l'activity d'information tiers
        tiers_info_devis             = new Intent(this, Fiche_Client.class);
        contact_info_devis           = new Intent(this, Info_contacts_client.class);
        info_article                 = new Intent(this, ProfilArticles.class);

        // InitTables BD SQLITE
        db = new DBAdapter(this);
        // The connection stays open for the whole screen, since the cursors and the delete handler
        // use it; onDestroy closes it last.
        db.open();
        content_spinner = new ListContentSpinner(db);

        //  requette pour recuperer entete de devis
        getInfoDocVenteEnt = db.recupererInfoDocVenteEnt(num_bon_retour_entetes);
        // Each query below is assumed to return at least one row; on an empty result the get calls
        // that follow moveToFirst throw.
        getInfoDocVenteEnt.moveToFirst();

        // Header column 1 keys the schedule, line and movement lookups and the deletions; column
        // 11 keys the delivery address.
        Tag=getInfoDocVenteEnt.getInt(62);
        pcv_id=getInfoDocVenteEnt.getInt(1);
        getStatusFacture=db.recupererInfoDocVenteEcheance(getInfoDocVenteEnt.getInt(1));
        getStatusFacture.moveToFirst();
        adr_liv_doc=db.recupererAdresseLivDocumentVente(getInfoDocVenteEnt.getInt(11));
        adr_liv_doc.moveToFirst();
        reglement_facture=db.getReglementFactureVente(pcv_id);
        reglement_facture.moveToFirst();
        IsRegler=reglement_facture.getString(1);
        // Integer.valueOf throws NumberFormatException if tiers_id is null or not a whole number.
        getInfoContactDocVente= db.recupererInfoTiers(Integer.valueOf(tiers_id));
        getInfoContactDocVente.moveToFirst();

        // The party's currency code picks the symbol: "EUR" gives "€", "USD" gives "$", and any
        // other code is shown as "TND".
        String devise=getInfoContactDocVente.getString(getInfoContactDocVente.getColumnIndex("DEVSYMBOLE"));
        if(devise.equals("EUR"))
        {
            dev_pieds="€";
        }
        else if(devise.equals("USD"))
        {
            dev_pieds="$";

        }
        else
        {
            dev_pieds="TND";
        }
        // Columns 4 and 10 are read from the first schedule row only.
        mnt_echeance=getStatusFacture.getDouble(4);
        mnt_echeance_regler=getStatusFacture.getDouble(10);
        // lignes du document (articles)
        c       = db.recupererInfoDocVenteMouv(getInfoDocVenteEnt.getInt(1));

        // Each column name maps by position to the view id at the same index, e.g. ARTID fills the
        // hidden contenu_id_article that Contenu's click handler reads back; like any
        // CursorAdapter it needs an _id column in the cursor.
        adapter_cursor = new SimpleCursorAdapter(
                this,
                R.layout.adapter_contenu_devis_vente,
                c,
                new String[] {"DLDESIGNATION", "ARTCODE", "DLQTE", "DLPUBRUT", "DLREMISE_F", "DLMNTNETHT", "DL_Taxe1","ARTID"},
                new int[] {R.id.contenu_name_article, R.id.contenu_code_article, R.id.contenu_qte, R.id.contenu_prix_unitaire, R.id.contenu_prix_remise, R.id.contenu_total, R.id.contenu_prix_tva,R.id.contenu_id_article }
                );
        // transfert les informations recuperer (entete) a la page suivante
        tabLayout = (TabLayout)findViewById(R.id.info_bon_retour_tab_layout);
        viewPager = (ViewPager)findViewById(R.id.info_bon_retour_view_pager);
        // The pager must have its adapter before setupWithViewPager, so the tabs take their titles
        // from getPageTitle.
        setupViewPager(viewPager);
        tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.selecteur));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.indicator));
        tabLayout.setupWithViewPager(viewPager);
        format = NumberFormat.getInstance();
        // Used only for printing; with a default maximum of three fraction digits this fixes
        // amounts at exactly three, e.g. 12.5 becomes "12.500".
        format.setMinimumFractionDigits(3);
    }

    /**
     * Tab order follows the addFragment calls; every fragment reads the static cursors, so this
     * runs only after onCreate has loaded them.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new En_Tete(),"En-Tête");
        adapter.addFragment(new Contenu(),"Contenus");
        adapter.addFragment(new Logistique(),"Logistique");
        adapter.addFragment(new Comptabil(),"Comptabil");
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_info_bon_retour, menu);
        return true;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem modifier       = menu.findItem(R.id.info_bon_retour_traiter);
        MenuItem suppr          = menu.findItem(R.id.info_bon_retour_annuler);

        // A Tag of 0 hides the process and cancel items; any other value leaves them as inflated.
        if(Tag==0){
            modifier.setVisible(false);
            suppr.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();



        // The process item is consumed without any action.
        if (id == R.id.info_bon_retour_traiter) {

            return true;
        }

            //suppression du bon de retour
            if (id == R.id.info_bon_retour_annuler) {

                // Dependent rows go first: the schedule rows, then for each line its movements,
                // any stock rows and the line itself, and finally the header. The literal 4 is
                // passed to every lookup and delete in this cascade.
                int docid=getInfoDocVenteEnt.getInt(1);
                db.supprimerUnPieceVenteEcheance(docid,4);

                c.moveToFirst();
                int i,ASTIN;
                // Line column 15 is the article id and column 2 the line key; each branch ends
                // with moveToNext so the loop visits every line once.
                for(i=0;i<c.getCount();i++){

                    int id_article=c.getInt(15);
                    Cursor info_art=db.recupererInfoArticles(id_article);
                    info_art.moveToFirst();
                    // Article column 11 picks the path: a value of 5 walks every movement row of
                    // the line, while any other value reads only the first.
                    int artsuiviStock=info_art.getInt(11);
                    info_art.close();

                    if (artsuiviStock==5){
                        Cursor info_mvtl=db.recupererInfoDocVenteMvtl(docid,id_article,4);
                        info_mvtl.moveToFirst();
                        for (int j=0;j<info_mvtl.getCount();j++){


                            // The ASTIN from the movement row ties it to its stock row. Only a
                            // quarantine line made that row; the others point at the article's stock.
                            ASTIN=info_mvtl.getInt(14);
                            System.out.println("valeur ASTIN est : "+ASTIN);
                            info_mvtl.getDouble(10);
                            // The stock row is removed before its movement row, while the ASTIN
                            // read from it is still at hand.
                            if (info_mvtl.getString(21).trim().equals(Setting.OPCODE_QUARANTAINE)) db.supprimerUnArtStockByASTIN(ASTIN);
                            db.supprimerUnPieceVenteMvtl(docid, 4, c.getInt(15),ASTIN);
                            info_mvtl.moveToNext();
                        }
                        info_mvtl.close();
                        // The line is deleted only after all its movement rows are gone.
                        db.supprimerUnPieceVenteLingne(c.getInt(2),4,c.getInt(15));
                        c.moveToNext();
                    }
                    else {

                        // Only the first movement row for the article is read and removed in this
                        // branch; an article with no movement row makes getInt throw.
                        Cursor info_mvtl = db.recupererInfoDocVenteMvtl(docid,id_article,4);
                        info_mvtl.moveToFirst();
                        ASTIN = info_mvtl.getInt(14);
                        db.supprimerUnPieceVenteLingne(c.getInt(2), 4, c.getInt(15));
                        db.supprimerUnPieceVenteMvtl(docid, 4,c.getInt(15),ASTIN);
                        if (info_mvtl.getString(21).trim().equals(Setting.OPCODE_QUARANTAINE)) db.supprimerUnArtStockByASTIN(ASTIN);
                        info_mvtl.close();

                        c.moveToNext();

                    }
                }
                // The header goes last; finish closes the screen, and onDestroy then closes the
                // cursors and the database.
                db.supprimerUnPieceVenteEntete(docid,4);
                finish();
                return true;
            }
            if(id==R.id.info_bon_retour_imprimer)
            {

                Document doc = new Document();
                Layout_Doc_Vente.initializeFonts();
                // Written to example.pdf at the root of external storage, replacing any earlier
                // file; if it cannot be opened, FileNotFoundException leads to the toast below.
                String path = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/example.pdf";

                PdfWriter docWriter = null;
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(path);
                    // With iText, metadata and page size must be set before doc.open(); after
                    // that, headers can no longer be written and the first page is already sized.
                    docWriter = PdfWriter.getInstance(doc, fos);

                    //document header attributes
                    doc.addAuthor("Acme");
                    doc.addCreationDate();
                    doc.addProducer();
                    doc.addCreator("acme.example");
                    doc.addTitle("Devis");
                    doc.setPageSize(PageSize.A4);

                    //open document
                    doc.open();

                    //add content to the document
                    PdfContentByte cb = docWriter.getDirectContent();



                    //create and print the headings and report header
                    boolean beginPage = true;
                    double y = 0.0;
                    // The frame and header are drawn once, on the first page; later pages started
                    // by newPage receive only item rows and a page number.
                    Layout_Doc_Vente.generateLayout(doc,cb,"Facture");
                    Layout_Doc_Vente.generateHeader(doc,cb,getInfoContactDocVente,getInfoDocVenteEnt,num_bon_retour_entetes);

                    // Rows start at y = 615 and go down 15 points each. A new page begins once y
                    // drops below 300, the bottom of the item table, so a page holds 22 rows (615
                    // down to 300) and none reaches the footer. No page is begun after the last row.
                    c.moveToFirst();
                    for (int i = 0; i < c.getCount(); i++) {
                        if (beginPage) {
                            beginPage = false;
                            y = 615;
                        }

                        // Each row draws the line's fields at fixed x positions; the tax rate is
                        // the literal "18 %" on every row.
                        Layout_Doc_Vente.createContent(cb,28,(float)y,c.getString(5),Element.ALIGN_LEFT);
                        Layout_Doc_Vente.createContent(cb,85,(float)y,c.getString(4),Element.ALIGN_LEFT);
                        Layout_Doc_Vente.createContent(cb,335,(float)y,String.valueOf(c.getInt(6)),Element.ALIGN_LEFT);
                        Layout_Doc_Vente.createContent(cb,365,(float)y,format.format(c.getDouble(7)),Element.ALIGN_LEFT);
                        Layout_Doc_Vente.createContent(cb,415,(float)y,c.getString(8)+" %",Element.ALIGN_LEFT);
                        Layout_Doc_Vente.createContent(cb,465,(float)y,format.format(c.getDouble(9)),Element.ALIGN_LEFT);
                        Layout_Doc_Vente.createContent(cb,545,(float)y,"18 %",Element.ALIGN_LEFT);
                        c.moveToNext();
                        y=y-15;
                        if(y<300 && !c.isAfterLast())
                        {
                            Layout_Doc_Vente.printPageNumber(cb);
                            doc.newPage();
                            beginPage=true;
                        }

                    }
                    //remplissage tableau code TVA footer
                    Layout_Doc_Vente.createContent(cb,40,250,"18 %",Element.ALIGN_LEFT);
                    Layout_Doc_Vente.createContent(cb,100,260,"0.000",Element.ALIGN_RIGHT);
                    Layout_Doc_Vente.createContent(cb,145,250,"18 %",Element.ALIGN_RIGHT);
                    Layout_Doc_Vente.createContent(cb,100,250,format.format(getInfoDocVenteEnt.getDouble(3)),Element.ALIGN_RIGHT);

                    Layout_Doc_Vente.createContent(cb,195,260,"0.500",Element.ALIGN_RIGHT);
                    Layout_Doc_Vente.createContent(cb,195,250,format.format(getInfoDocVenteEnt.getDouble(4)),Element.ALIGN_RIGHT);


                    Layout_Doc_Vente.createContent(cb,100,195,format.format(getInfoDocVenteEnt.getDouble(3)),Element.ALIGN_RIGHT);
                    // 0.5 is added to header column 4 before display, e.g. 12.340 prints as
                    // 12.840; the same offset is applied to column 5 further down.
                    Layout_Doc_Vente.createContent(cb,195,195,format.format(getInfoDocVenteEnt.getDouble(4)+0.5),Element.ALIGN_RIGHT);

                    //HT
                    double Total_TVA=0.0;
                    double Total_Remise=0.0;
                    c.moveToFirst();
                    for(int i=0;i<c.getCount();i++)
                    {
                        // Sums quantity times unit price over all lines, e.g. lines of 3 × 10.5
                        // and 2 × 4.0 give 39.5.
                        Total_TVA=Total_TVA+(c.getInt(6)*(c.getDouble(7)));
                        c.moveToNext();
                    }
                    //Remise
                    c.moveToFirst();
                    for(int j=0;j<c.getCount();j++)
                    {
                        // A discount such as "5+2" is split on '+' and its first two parts are
                        // added, giving 7 %; a plain value such as "5" is parsed as a number
                        // directly.
                        if(c.getString(8).contains("+"))
                        {
                            String str[]=c.getString(8).split("\\+");
                            double remise=Double.valueOf(str[0])+Double.valueOf(str[1]);

                            // E.g. 3 × 10.5 at 7 % adds 2.205; the int cast then truncates the
                            // running total toward zero to four decimals, which holds only while
                            // the total times 10000 fits in an int.
                            Total_Remise=Total_Remise+((c.getInt(6)*(c.getDouble(7))*(remise/100)));
                            Total_Remise = ( (int) (Total_Remise * 10000 ) ) / 10000.0;
                            c.moveToNext();
                        }
                        else
                        {
                            Total_Remise=Total_Remise+((c.getInt(6)*(c.getDouble(7))*(c.getDouble(8)/100)));
                            Total_Remise = ( (int) (Total_Remise * 10000 ) ) / 10000.0;
                            c.moveToNext();
                        }
                    }
                    Layout_Doc_Vente.createContent(cb,290,258,format.format(Total_TVA),Element.ALIGN_RIGHT);
                    Layout_Doc_Vente.createContent(cb,355,258,format.format(Total_Remise),Element.ALIGN_RIGHT);

                    Layout_Doc_Vente.createContent(cb,420,258,format.format(getInfoDocVenteEnt.getDouble(3)),Element.ALIGN_RIGHT);
                    Layout_Doc_Vente.createContent(cb,485,258,format.format(getInfoDocVenteEnt.getDouble(4)+0.5),Element.ALIGN_RIGHT);
                    Layout_Doc_Vente.createContent(cb,565,258,format.format(getInfoDocVenteEnt.getDouble(5)+0.5),Element.ALIGN_RIGHT);

                    Layout_Doc_Vente.createContent(cb,195,168,format.format(getInfoDocVenteEnt.getDouble(5)+0.5),Element.ALIGN_RIGHT);
                    Layout_Doc_Vente.createContent(cb,255,168,String.valueOf(getInfoDocVenteEnt.getString(9)),Element.ALIGN_LEFT);


                    //date
                    DateFormat f_date_create = new SimpleDateFormat("dd-MM-yyyy");
                    String date_active=f_date_create.format(Calendar.getInstance().getTime());
                    Layout_Doc_Vente.createContent(cb,410,168,date_active,Element.ALIGN_LEFT);

                    //total TTC
                    format.setMinimumFractionDigits(3);
                    // Grouping is off so the integer part has no thousands separator that
                    // Long.valueOf would reject, then it is turned back on for later uses of
                    // format.
                    format.setGroupingUsed(false);
                    // E.g. a column 5 value of 45.1 plus 0.5 formats as "45.600" or "45,600"
                    // depending on the locale, which is split below into 45 and 600, written in
                    // French words as dinars and millimes.
                    String s = format.format(getInfoDocVenteEnt.getDouble(5)+0.5);
                    format.setGroupingUsed(true);
                    System.out.println(s);
                    String tot_ttc=String.valueOf(s);


                    // Which branch runs depends on the default locale's decimal separator. The
                    // comma branch also strips whitespace. Grouping is off when s is formatted.
                    if(tot_ttc.contains(".")){
                        String str_tot[]=tot_ttc.split("\\.");
                        String tota_part1=FrenchNumberToWords.convert(Long.valueOf(str_tot[0]));
                        String tota_part2=FrenchNumberToWords.convert(Long.valueOf(str_tot[1]));

                        Layout_Doc_Vente.createHeadings(cb,233,220,tota_part1+" Dinars, "+tota_part2+" Millimes");
                    }
                    if(tot_ttc.contains(",")){
                        String str_tot[]=tot_ttc.split(",");
                        String str_tot1=str_tot[0].replaceAll("\\s+","");
                        String str_tot2=str_tot[1].replaceAll("\\s+","");

                            String tota_part1=FrenchNumberToWords.convert(Long.valueOf(str_tot1));
                            String tota_part2=FrenchNumberToWords.convert(Long.valueOf(str_tot2));
                        Layout_Doc_Vente.createHeadings(cb,233,220,tota_part1+" Dinars, "+tota_part2+" Millimes");
                    }

                    //Logo
                    Drawable d= getResources().getDrawable(R.drawable.ic_scsi);
                    // The cast requires ic_scsi to load as a BitmapDrawable; any other drawable
                    // type throws ClassCastException.
                    BitmapDrawable bitDw = ((BitmapDrawable) d);

                    Bitmap bmp = bitDw.getBitmap();

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    Image companyLogo= null;

                    try {
                        companyLogo = Image.getInstance(stream.toByteArray());

                        // Scaled to fit within a sixth of the A4 width and a quarter of its
                        // height, then placed at (225, 760) in points from the bottom-left corner.
                        companyLogo.scaleToFit(PageSize.A4.getWidth()/6, PageSize.A4.getHeight()/4);
                        companyLogo.setAbsolutePosition(225,760);
                        doc.add(companyLogo);
                    } catch (DocumentException e) {
                        // Logo failures are only logged; the rest of the PDF is still closed and
                        // opened.
                        e.printStackTrace();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    PdfPTable footer = new PdfPTable(7);

                    // The last page gets its number here; earlier pages got theirs just before
                    // newPage.
                    Layout_Doc_Vente.printPageNumber(cb);

                    // Closing the document writes the PDF out; the stream itself is closed in the
                    // finally block on every path.
                    doc.close();



                } catch (DocumentException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Impossible de créer le PDF", Toast.LENGTH_LONG).show();
                    // Returning here skips the viewer, so a failed PDF is never opened.
                    return true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Impossible de créer le PDF", Toast.LENGTH_LONG).show();
                    return true;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }



                File pdfFile = new File(path);
                // ACTION_VIEW with the PDF MIME type lets the system pick a viewer; startActivity
                // throws ActivityNotFoundException if no app handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(pdfFile),
                        "application/pdf");
                // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                return true;
            }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes every cursor opened in onCreate, then the database; the static fields keep
        // pointing at these closed cursors until the next onCreate replaces them.
        c.close();
        getInfoDocVenteEnt.close();
        getStatusFacture.close();
        adr_liv_doc.close();
        reglement_facture.close();
        getInfoContactDocVente.close();
        db.close();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Saves the two values that onCreate reads back when it is started without extras; commit
        // writes them synchronously.
        SharedPreferences settings = getSharedPreferences("fiche_devis_vente", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_num_devis_entetes", num_bon_retour_entetes);
        editor.putString("shared_Id_tiers", tiers_id);
        editor.commit();

    }

    /**
     * Header tab: fills its views from the static party, schedule and header cursors, and opens
     * the party or contact screen when those labels are tapped.
     */
    public static class En_Tete extends Fragment {
        private TextView tiers, contact, devise, commercial, date_enregistrement,date_document,
                fin_validite,statut,remarque, total_remise_ligne,remise_poucen,remise,taxe, total,total_regler,piece_jointe,activity;
        private static Context context;

        public static En_Tete newInstance() {
            En_Tete f = new En_Tete();
            return f;
        }
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_tab_info_devis_vente_entete, container, false);

            tiers=(TextView) view.findViewById(R.id.info_devis_tiers);
            contact=(TextView) view.findViewById(R.id.info_devis_contact);
            devise=(TextView) view.findViewById(R.id.info_devis_devise);
            commercial=(TextView) view.findViewById(R.id.info_devis_commercial);
            statut=(TextView) view.findViewById(R.id.info_devis_statut);
            date_enregistrement=(TextView) view.findViewById(R.id.info_devis_date_enregistrement);
            fin_validite=(TextView) view.findViewById(R.id.info_devis_fin_validite);
            date_document=(TextView) view.findViewById(R.id.info_devis_date_doc);
            remarque=(TextView) view.findViewById(R.id.info_devis_remarque);
            total_remise_ligne=(TextView) view.findViewById(R.id.info_devis_total_avant_remise);
            remise_poucen=(TextView) view.findViewById(R.id.info_devis_remise_pourcent);
            remise=(TextView) view.findViewById(R.id.info_devis_remise);
            taxe=(TextView) view.findViewById(R.id.info_devis_taxe);
            total=(TextView) view.findViewById(R.id.info_devis_total);
            total_regler=(TextView) view.findViewById(R.id.info_devis_total_regler);

            activity=(TextView) view.findViewById(R.id.info_devis_activite);

            // Passes the shown name plus the party code and id to Fiche_Client; adr_id_clients is
            // always a single space.
            tiers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tiers_info_devis.putExtra("name_clients", tiers.getText().toString());
                    tiers_info_devis.putExtra("code_clients", getInfoContactDocVente.getString(getInfoContactDocVente.getColumnIndex("TIRCODE")));
                    tiers_info_devis.putExtra("id_clients", getInfoContactDocVente.getString(getInfoContactDocVente.getColumnIndex("TIRID")));
                    tiers_info_devis.putExtra("adr_id_clients", " ");

                    startActivity(tiers_info_devis);
                }
            });
            contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contact_info_devis.putExtra("name_tiers", tiers.getText().toString());
                    contact_info_devis.putExtra("id_client", getInfoContactDocVente.getString(getInfoContactDocVente.getColumnIndex("TIRID")));

                    startActivity(contact_info_devis);
                }
            });
            return view;
        }
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }
        @Override
        public void onStart() {
            super.onStart();
            // Runs each time the fragment starts, so the fields are refilled from the cursors'
            // current row.
            info_reg_tiers              = getInfoContactDocVente.getString(getInfoContactDocVente.getColumnIndex("TIRSOCIETE"));
            info_id_tiers                   = getInfoContactDocVente.getString(getInfoContactDocVente.getColumnIndex("TIRCODE"));
            tiers.setText(getInfoContactDocVente.getString(getInfoContactDocVente.getColumnIndex("TIRSOCIETE")));
            contact.setText("Contact");
            // Schedule column 9 equal to "N" shows the in-progress label; any other value shows
            // the validated label.
            if(getStatusFacture.getString(9).equals("N")){
                statut.setText(getResources().getString(R.string.info_status_encours));
            }
            else{
                statut.setText(getResources().getString(R.string.info_status_valider));
            }


            devise.setText(dev_pieds);
            total_remise_ligne.setText(getInfoDocVenteEnt.getString(38)+" "+dev_pieds);
            // pourcentage de la remise par rapport au total avant remise
            remise_poucen.setText(String.valueOf((getInfoDocVenteEnt.getDouble(37)*100)/getInfoDocVenteEnt.getDouble(38)));
            remise.setText(getInfoDocVenteEnt.getString(37)+" "+dev_pieds);
            taxe.setText(getInfoDocVenteEnt.getString(33)+" "+dev_pieds);
            total.setText(getInfoDocVenteEnt.getString(30)+" "+dev_pieds);
            total_regler.setText(getInfoDocVenteEnt.getString(31)+" "+dev_pieds);
            date_enregistrement.setText(getInfoDocVenteEnt.getString(60));
            // Both the registration date and the end of validity show header column 60.
            fin_validite.setText(getInfoDocVenteEnt.getString(60));
            date_document.setText(getInfoDocVenteEnt.getString(28));





        }

    }

    /**
     * Lines tab: shows the shared line adapter and opens the article profile for a tapped row.
     */
    public static class Contenu extends Fragment {
        private ListView list;

        public static Contenu newInstance() {
            Contenu f = new Contenu();
            return f;
        }
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.layout_tab_info_devis_contenu, container, false);
            list = (ListView) view.findViewById(R.id.list_contenu_info_devis);
            // Adapter
            list.setAdapter(adapter_cursor);
            //listener
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // Getting the row view of the ListView
                    View linearLayoutParent = list.getChildAt(pos - list.getFirstVisiblePosition());

                    // Getting the Views
                    TextView id_articles = (TextView) linearLayoutParent.findViewById(R.id.contenu_id_article);

                    //creation d'un intent pour se diriger vers la page d'information
                    info_article.putExtra("code_article", id_articles.getText().toString());
                    //lancement de l'activity d'information article
                    startActivity(info_article);
                }
            });

            return view;
        }
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }
    }


    /**
     * Logistics tab: shows billing and delivery addresses and opens navigation to either one when
     * it is tapped.
     */
    public static class Logistique extends Fragment {
        private TextView adr_facturation, adr_livraison;
        private Intent dest_facturation, dest_livraison;



        public static Logistique newInstance() {
            Logistique f = new Logistique();
            return f;
        }
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_tab_info_devis_logistique, container, false);

            adr_facturation=(TextView) view.findViewById(R.id.info_devis_adresse_facturation);
            adr_livraison=(TextView) view.findViewById(R.id.info_devis_adresse_livraison);
            // Billing text joins header columns 15, 19, 18 and 20, and delivery text joins address
            // columns 6, 10, 9 and 11, each separated by a space; both are set once, when the view
            // is created.
            adr_facturation.setText(getInfoDocVenteEnt.getString(15)+" "+getInfoDocVenteEnt.getString(19)+" "+getInfoDocVenteEnt.getString(18)+" "+getInfoDocVenteEnt.getString(20));
            adr_livraison.setText(adr_liv_doc.getString(6)+" "+adr_liv_doc.getString(10)+" "+adr_liv_doc.getString(9)+" "+adr_liv_doc.getString(11));
            adr_facturation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The shown address text becomes the query of a google.navigation URI; without
                    // an app handling that scheme, startActivity throws ActivityNotFoundException.
                    dest_facturation = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("google.navigation:q=" + adr_facturation.getText().toString()));
                    startActivity(dest_facturation);
                }
            });
            adr_livraison.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dest_livraison = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("google.navigation:q=" + adr_livraison.getText().toString()));
                    startActivity(dest_livraison);
                }
            });
            return view;
        }
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

        }
    }
    /**
     * Accounting tab: on each start it shows the payment terms from header column 36.
     */
    public static class Comptabil extends Fragment {
        TextView condition_paiement, moyenne_paiement;

        public static Comptabil newInstance() {
            Comptabil f = new Comptabil();
            return f;
        }
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_tab_info_devis_vente_comptabil, container, false);
            condition_paiement=(TextView) view.findViewById(R.id.info_devis_condition_paiement);
            moyenne_paiement=(TextView) view.findViewById(R.id.info_devis_moyen_paiement);
            return view;
        }
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

        }

        @Override
        public void onStart() {
            super.onStart();
            //condition de paiement de l'entete
            condition_paiement.setText(getInfoDocVenteEnt.getString(36));

        }
    }
    /**
     * Inner adapter for the pager; the two lists stay index-aligned because addFragment appends to
     * both, so position n yields the nth fragment and its title.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
