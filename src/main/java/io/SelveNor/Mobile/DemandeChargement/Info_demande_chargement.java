/*
 * Shows one sales document in four tabs and lets the user either delete it with all its rows or
 * print it to a PDF and open that PDF. The document number and tiers id come from the launching
 * intent, or from preferences saved in onStop when no extras are given. onCreate opens the
 * database, loads the header, schedule, address and line cursors into fields, and builds the tab
 * pager. Several of those fields are static so the nested fragments can read them, which means the
 * fragments only work after onCreate has run and before onDestroy closes the cursors. The menu
 * handler reuses the same line cursor for both the deletion loop and the PDF table, rewinding it
 * before each pass.
 */
package io.SelveNor.Mobile.DemandeChargement;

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
import io.SelveNor.Mobile.Layout_file_pdf.FrenchNumberToWords;
import io.SelveNor.Mobile.Layout_file_pdf.Layout_Doc_Vente;
import io.SelveNor.Mobile.R;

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

/**
 * Hosts the tab pager and the menu actions for a single document, identified by
 * num_bon_retour_entetes.
 */
public class Info_demande_chargement extends AppCompatActivity {

    /**
     * Static so the static fragment classes below can read them without a reference to the
     * activity; each is queried and moved to its first row in onCreate and closed in onDestroy.
     */
    static Cursor getInfoDocVenteEnt, adr_liv_doc, getStatusFacture;
    static Intent info_article;
    private static String info_id_tiers, info_reg_tiers, info_reg_mode_reg, info_reg_montant;
    static String dev_pieds;
    private DateFormat df, f_date_create;
    static SimpleCursorAdapter adapter_cursor;
    ListContentSpinner content_spinner;
    TabLayout tabLayout;
    ViewPager viewPager;
    DBAdapter db;
    Cursor c;
    double mnt_echeance, mnt_echeance_regler;
    private String id_tiers;
    int pcv_id;
    ViewPagerAdapter adapter;
    String num_bon_retour_entetes, tiers_id;
    /**
     * Shared number formatter; onCreate forces at least three fraction digits, so 12.5 prints as
     * 12.500 with the device locale's separator, and the print path turns grouping off and back on
     * around one call.
     */
    NumberFormat format;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info__bon__retour);

        //toolbar******************************************

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_info_bon_retour);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Extras take priority; without them the values saved by onStop are reused, so the screen
        // can be rebuilt for the last document shown.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            num_bon_retour_entetes = extras.getString("num_devis_entetes");
            tiers_id = extras.getString("Id_tiers");
        } else {
            SharedPreferences settings = getSharedPreferences("fiche_devis_vente", Context.MODE_PRIVATE);
            // The default passed here is the field itself, still null at this point, so a missing
            // preference leaves the number null and the header query below gets null.
            num_bon_retour_entetes = settings.getString("shared_num_devis_entetes", num_bon_retour_entetes);
            tiers_id = settings.getString("shared_Id_tiers", tiers_id);
        }
        info_article = new Intent(this, ProfilArticles.class);
        db = new DBAdapter(this);
        db.open();
        // instanciation du content spinner
        content_spinner = new ListContentSpinner(db);

        getInfoDocVenteEnt = db.recupererInfoDocVenteEnt(num_bon_retour_entetes);
        // Precondition: the header query must return a row, otherwise getInt on the next line
        // throws; column 1 is the id used for the schedule, line and deletion queries.
        getInfoDocVenteEnt.moveToFirst();
        pcv_id = getInfoDocVenteEnt.getInt(1);

        getStatusFacture = db.recupererInfoDocVenteEcheance(getInfoDocVenteEnt.getInt(1));
        getStatusFacture.moveToFirst();
        // Column 11 of the header row selects the delivery address row; this cursor is only closed
        // in onDestroy.
        adr_liv_doc = db.recupererAdresseLivDocumentVente(getInfoDocVenteEnt.getInt(11));
        adr_liv_doc.moveToFirst();
        //mnt a Regler
        mnt_echeance = getStatusFacture.getDouble(4);
        mnt_echeance_regler = getStatusFacture.getDouble(10);
        // récupération des informations de la ligne selon la selection
        c = db.recupererInfoDocVenteMouv(getInfoDocVenteEnt.getInt(1));
        // Each column name is paired by position with a view id; ARTID fills a hidden id view that
        // Contenu reads on click to open the article.
        adapter_cursor = new SimpleCursorAdapter(this, R.layout.adapter_contenu_devis_vente, c, new String[]{"DLDESIGNATION", "ARTCODE", "DLQTE", "DLPUBRUT", "DLREMISE_F", "DLMNTNETHT", "DL_Taxe1", "ARTID"}, new int[]{R.id.contenu_name_article, R.id.contenu_code_article, R.id.contenu_qte, R.id.contenu_prix_unitaire, R.id.contenu_prix_remise, R.id.contenu_total, R.id.contenu_prix_tva, R.id.contenu_id_article});
        tabLayout = (TabLayout) findViewById(R.id.info_bon_retour_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.info_bon_retour_view_pager);
        // The adapter must be set before setupWithViewPager so the tabs take their titles from
        // getPageTitle.
        setupViewPager(viewPager);
        tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.selecteur));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.indicator));
        tabLayout.setupWithViewPager(viewPager);
        format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(3);
    }

    /**
     * The order of addFragment calls is the tab order: header, lines, logistics, accounting.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(En_Tete.newInstance(), "En-Tête");
        adapter.addFragment(Contenu.newInstance(), "Contenus");
        adapter.addFragment(Logistique.newInstance(), "Logistique");
        adapter.addFragment(Comptabil.newInstance(), "Comptabil");
        viewPager.setAdapter(adapter);
    }


    /**
     * Keeps fragments and titles in two parallel lists, so an index returned by getItem and
     * getPageTitle always refers to the same tab.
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

        /**
         * Both lists grow together here; adding to only one would misalign titles and pages.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_demande_chargement, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item_traite = menu.findItem(R.id.info_bon_retour_traiter);
        MenuItem item_annule = menu.findItem(R.id.info_bon_retour_annuler);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.info_bon_retour_traiter) {
            return true;
        }else if (id == R.id.info_bon_retour_annuler) {
            // Deletes the whole document: its schedule first, then each line with its stock
            // movements, and the header last after all its child rows are gone; the constant 20 is
            // passed to every call in this branch.
            int docid=getInfoDocVenteEnt.getInt(1);
            db.supprimerUnPieceVenteEcheance(docid,20);
            c.moveToFirst();
            // The count is taken once, and the cursor is advanced exactly once per iteration in
            // both branches, so each line is visited once.
            int lingenum=c.getCount();
            for(int i=0;i<lingenum;i++)
            {
                // Column 15 of a line row is the article id used both to look up the article and
                // to key the movement rows.
                int id_article=c.getInt(15);
                Cursor info_art=db.recupererInfoArticles(id_article);
                info_art.moveToFirst();
                int artsuiviStock=info_art.getInt(11);
                info_art.close();
                // When column 11 of the article row is 5, every matching movement row is deleted
                // one by one; any other value deletes only the first one.
                if(artsuiviStock==5)
                {
                    Cursor info_mvtl=db.recupererInfoDocVenteMvtl(docid,id_article,20);
                    info_mvtl.moveToFirst();
                    // Each movement row gives its own column 14 key, so three rows for the article
                    // produce three delete calls before the line itself is removed.
                    for(int j=0;j<info_mvtl.getCount();j++)
                    {
                        int astin=info_mvtl.getInt(14);
                        System.out.println("valeur ASTIN est : "+astin);
                        db.supprimerUnPieceVenteMvtl(docid,20,c.getInt(15),astin);
                        info_mvtl.moveToNext();
                    }
                    info_mvtl.close();
                    db.supprimerUnPieceVenteLingne(c.getInt(2),20,c.getInt(15));
                    c.moveToNext();
                }
                else
                {
                    // Expects at least one movement row for the article, since column 14 is read
                    // right after moveToFirst without checking the count.
                    Cursor info_mvtl=db.recupererInfoDocVenteMvtl(docid,id_article,20);
                    info_mvtl.moveToFirst();
                    int astin=info_mvtl.getInt(14);
                    info_mvtl.close();
                    db.supprimerUnPieceVenteLingne(c.getInt(2),20,c.getInt(15));
                    db.supprimerUnPieceVenteMvtl(docid,20,c.getInt(15),astin);
                    c.moveToNext();
                }

            }
            // finish ends the screen once the header is gone, and onDestroy then closes the
            // cursors and the database.
            db.supprimerUnPieceVenteEntete(docid,20);
            finish();
            return true;
        }
        else if(id == R.id.info_bon_retour_imprimer)
        {
            Document doc = new Document();
            Layout_Doc_Vente.initializeFonts();
            // Fixed name in the external storage root, so each print overwrites the previous file.
            String outpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/example.pdf";
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(outpath);
                PdfWriter docWriter = PdfWriter.getInstance(doc, fos);
                //open the document
                doc.addAuthor("Acme");
                doc.addCreationDate();
                doc.addProducer();
                doc.addCreator("acme.example");
                doc.addTitle("Devis");
                // Page size and metadata are set before open so that the first page is already A4.
                doc.setPageSize(PageSize.A4);
                doc.open();

                PdfContentByte cb = docWriter.getDirectContent();

                // PDF coordinates start at the bottom left, so y falls as lines are added. Each
                // page starts at 615 and moves down 15 per line; after 22 lines y is 285, below 300
                // (the bottom of the item table, above the footer), so a new page begins if more follow.
                boolean beginPage = true;

                int y = 0;
                // The frame and header are drawn before the line loop, which then writes inside
                // the table area starting at y 615.
                Layout_Doc_Vente.generateLayout(doc, cb, "Facture");
                Layout_Doc_Vente.generateHeader(doc, cb, getInfoDocVenteEnt, getInfoDocVenteEnt, num_bon_retour_entetes);
                c.moveToFirst();
                int lignnum=c.getCount();
                for(int i=0;i<lignnum;i++)
                {
                    if (beginPage) {
                        beginPage = false;
                        y = 615;
                    }

                    // Seven fields per line at fixed x positions from 28 to 545; the last column
                    // is the constant text 18 %, not a value read from the cursor.
                    Layout_Doc_Vente.createContent(cb, 28, y, c.getString(5), Element.ALIGN_LEFT);
                    Layout_Doc_Vente.createContent(cb, 85, y, c.getString(4), Element.ALIGN_LEFT);
                    Layout_Doc_Vente.createContent(cb, 335, y, String.valueOf(c.getInt(6)), Element.ALIGN_LEFT);
                    Layout_Doc_Vente.createContent(cb, 365, y, format.format(c.getDouble(7)), Element.ALIGN_LEFT);
                    Layout_Doc_Vente.createContent(cb, 415, y, c.getString(8)+" %", Element.ALIGN_LEFT);
                    Layout_Doc_Vente.createContent(cb, 465, y, format.format(c.getDouble(9)), Element.ALIGN_LEFT);
                    Layout_Doc_Vente.createContent(cb, 545, y, "18 %", Element.ALIGN_LEFT);

                    y -= 15;
                    c.moveToNext();

                    // The isAfterLast test avoids opening an empty page when the last row ends
                    // just past the limit, and printPageNumber runs before newPage so the page
                    // being closed gets its number.
                    if (y < 300 && !c.isAfterLast()) {
                        Layout_Doc_Vente.printPageNumber(cb);
                        doc.newPage();
                        beginPage = true;
                    }
                }
                // The summary block uses fixed coordinates and is written on whatever page is
                // current after the loop, that is the last one; the printed figures from header
                // columns 4 and 5 are the stored values plus 0.5.
                Layout_Doc_Vente.createContent(cb, 40, 250, "18 %", Element.ALIGN_LEFT);
                Layout_Doc_Vente.createContent(cb, 100, 260, "0.000", Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb, 145, 250, "18 %", Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb, 100, 250, format.format(getInfoDocVenteEnt.getDouble(3)), Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb, 195, 260, "0.500", Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb, 195, 250, format.format(getInfoDocVenteEnt.getDouble(4)), Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb, 100, 195, format.format(getInfoDocVenteEnt.getDouble(3)), Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb, 195, 195, format.format(getInfoDocVenteEnt.getDouble(4)+0.5), Element.ALIGN_RIGHT);
                // Both totals are computed from the line cursor rather than read from the header.
                double total_ht=0,total_remise=0;
                c.moveToFirst();
                for(int j=0;j<c.getCount();j++)
                {
                    // Quantity is read with getInt, so a stored 2.5 counts as 2; for 3 units at
                    // 10.000 this adds 30.0.
                    total_ht+=c.getInt(6)*c.getDouble(7);

                    c.moveToNext();
                }
                c.moveToFirst();
                for(int z=0;z<c.getCount();z++)
                {
                    // A discount stored as two parts joined by a plus sign has both parts added,
                    // so 5+2 applies 7 percent; the plus is escaped because split takes a regular
                    // expression.
                    if(c.getString(8).contains("+"))
                    {
                        String str[]=c.getString(8).split("\\+");
                        double rem=Double.valueOf(str[0])+Double.valueOf(str[1]);
                        total_remise +=c.getInt(6)*c.getDouble(7)*(rem/100);
                        // The running total is truncated to four decimals after every line, so
                        // 2.123456 becomes 21234.56, then 21234 and 2.1234; the int cast drops the
                        // rest instead of rounding.
                        total_remise=((int)(total_remise*10000))/10000.0;
                        c.moveToNext();
                    }
                    else {
                        total_remise +=c.getInt(6)*c.getDouble(7)*(c.getDouble(8)/100);
                        total_remise=((int)(total_remise*10000))/10000.0;
                        c.moveToNext();
                    }

                }
                Layout_Doc_Vente.createContent(cb, 290, 258, format.format(total_ht), Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb, 355, 258, format.format(total_remise), Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb, 420, 258, format.format(getInfoDocVenteEnt.getDouble(3)), Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb, 485, 258, format.format(getInfoDocVenteEnt.getDouble(4)+0.5), Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb, 565, 258, format.format(getInfoDocVenteEnt.getDouble(5)+0.5), Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb, 195, 168, format.format(getInfoDocVenteEnt.getDouble(5)+0.5), Element.ALIGN_RIGHT);
                Layout_Doc_Vente.createContent(cb, 255, 168, String.valueOf(getInfoDocVenteEnt.getString(9)), Element.ALIGN_LEFT);
                // The date printed here is the moment of printing, not a date read from the
                // document.
                DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String date = df.format(Calendar.getInstance().getTime());
                Layout_Doc_Vente.createContent(cb, 410, 168, date, Element.ALIGN_LEFT);
                format.setMinimumFractionDigits(3);
                // Grouping is turned off so the integer part carries no thousands separators
                // before Long parsing, for example 1234.5 becomes 1234.500 or 1234,500 depending
                // on the locale; grouping is restored right after for later uses of format.
                format.setGroupingUsed(false);
                String s = format.format(getInfoDocVenteEnt.getDouble(5)+0.5);
                format.setGroupingUsed(true);
                System.out.println(s);
                String tot_ttc=String.valueOf(s);

                String part1;
                String part2;
                // The two ifs handle a dot or a comma as decimal separator; with three fraction
                // digits, 1234,500 splits into 1234 dinars and 500 millimes, and each part is
                // converted to French words separately.
                if(tot_ttc.contains("."))
                {
                    String str[]=tot_ttc.split("\\.");
                    part1=FrenchNumberToWords.convert(Long.valueOf(str[0]));
                    part2=FrenchNumberToWords.convert(Long.valueOf(str[1]));
                    Layout_Doc_Vente.createHeadings(cb, 233, 220, String.valueOf(part1+" Dinars, "+part2+" Millimes"));
                }
                if(tot_ttc.contains(","))
                {
                    String[] str=tot_ttc.split(",");
                    // Any whitespace is stripped before Long.valueOf, which would otherwise throw
                    // NumberFormatException.
                    String str1 =str[0].replaceAll("\\s+","");
                    String str2=str[1].replaceAll("\\s+","");
                    part1=FrenchNumberToWords.convert(Long.valueOf(str1));
                    part2=FrenchNumberToWords.convert(Long.valueOf(str2));

                    Layout_Doc_Vente.createHeadings(cb, 233, 220, String.valueOf(part1+" Dinars, "+part2+" Millimes"));
                }

                // adding image to document ******************************************************************
                Drawable d = getResources().getDrawable(R.drawable.ic_scsi);
                // The cast requires the drawable to be a plain bitmap; a vector or other drawable
                // type would throw ClassCastException here.
                BitmapDrawable bitDw = ((BitmapDrawable) d);
                Bitmap bmp = bitDw.getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The bitmap is re-encoded as lossless PNG bytes because iText builds its Image
                // from a byte array, not from an Android Bitmap.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);

                try {
                    Image companyLogo = Image.getInstance(stream.toByteArray());
                    // Fits the logo inside one sixth of the A4 width and one quarter of its
                    // height, about 99 by 210 points, keeping its aspect ratio, then pins it near
                    // the top of the page.
                    companyLogo.scaleToFit(PageSize.A4.getWidth()/6, PageSize.A4.getHeight()/4);
                    companyLogo.setAbsolutePosition(225, 760);
                    doc.add(companyLogo);

                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                PdfPTable table = new PdfPTable(7);

                // Numbers the last page, which the pagination loop never stamps because it only
                // numbers a page when it starts a new one.
                Layout_Doc_Vente.printPageNumber(cb);
                //close the document
                doc.close();
            } catch (DocumentException d) {
                // On either failure the method returns right after the toast, so the viewer is not
                // launched on a partial file; the finally block still closes the stream.
                d.printStackTrace();
                Toast.makeText(this, "Impossible de générer le PDF", Toast.LENGTH_LONG).show();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, "Impossible de générer le PDF", Toast.LENGTH_LONG).show();
                return true;
            } finally {
                // fos stays null if the FileOutputStream constructor itself failed, so there is
                // nothing to close in that case.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // This is reached only when PDF generation did not report an error above.
            File file = new File(outpath);
            // Hands the finished file to any app that registers for application/pdf, using a plain
            // file Uri.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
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
        // Closed here rather than in onStop because the fragments read these cursors each time
        // they start, which can happen again after a stop.
        c.close();
        getInfoDocVenteEnt.close();
        getStatusFacture.close();
        adr_liv_doc.close();
        db.close();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the current identifiers so a later launch without extras, handled in onCreate, can
        // reload the same document.
        SharedPreferences settings = getSharedPreferences("fiche_devis_vente", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_num_devis_entetes", num_bon_retour_entetes);
        editor.putString("shared_Id_tiers", tiers_id);
        editor.commit();
    }

    /**
     * Header tab; it fills its views in onStart from the activity's static cursors, so the text is
     * refreshed from the same rows each time the tab starts.
     */
    public static class En_Tete extends Fragment {
        private static Context context;
        private TextView tiers, contact, devise, commercial, statut, date_enregistrement, fin_validite, date_document, remarque, total_remise_ligne, remise_poucen, remise, taxe, total, total_regler, activity, piece_jointe;

        public static En_Tete newInstance() {
            En_Tete f = new En_Tete();

            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Only binds views here; reading the cursors is left to onStart, which runs after the
            // activity has finished onCreate.
            View view = inflater.inflate(R.layout.layout_tab_info_devis_vente_entete, container, false);
            tiers = (TextView) view.findViewById(R.id.info_devis_tiers);
            contact = (TextView) view.findViewById(R.id.info_devis_contact);
            devise = (TextView) view.findViewById(R.id.info_devis_devise);
            commercial = (TextView) view.findViewById(R.id.info_devis_commercial);
            statut = (TextView) view.findViewById(R.id.info_devis_statut);
            date_enregistrement = (TextView) view.findViewById(R.id.info_devis_date_enregistrement);
            fin_validite = (TextView) view.findViewById(R.id.info_devis_fin_validite);
            date_document = (TextView) view.findViewById(R.id.info_devis_date_doc);
            remarque = (TextView) view.findViewById(R.id.info_devis_remarque);
            total_remise_ligne = (TextView) view.findViewById(R.id.info_devis_total_avant_remise);
            remise_poucen = (TextView) view.findViewById(R.id.info_devis_remise_pourcent);
            remise = (TextView) view.findViewById(R.id.info_devis_remise);
            taxe = (TextView) view.findViewById(R.id.info_devis_taxe);
            total = (TextView) view.findViewById(R.id.info_devis_total);
            total_regler = (TextView) view.findViewById(R.id.info_devis_total_regler);
            activity = (TextView) view.findViewById(R.id.info_devis_activite);
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            tiers.setText(getInfoDocVenteEnt.getString(10));
            // Column 9 of the schedule row holding the string 0 selects the in-progress label; any
            // other value shows the validated label.
            if (getStatusFacture.getString(9).equals("0"))
                statut.setText(getResources().getString(R.string.info_status_encours));
            else
                statut.setText(getResources().getString(R.string.info_status_valider));
            devise.setText(dev_pieds);
            total_remise_ligne.setText(getInfoDocVenteEnt.getString(38) + " " + dev_pieds);
            // Computed as column 37 times 100 divided by column 38, so 15 over 300 shows 5.0; with
            // column 38 at zero the double division gives Infinity or NaN rather than throwing.
            remise_poucen.setText(String.valueOf((getInfoDocVenteEnt.getDouble(37) * 100) / (getInfoDocVenteEnt.getDouble(38))));
            remise.setText(getInfoDocVenteEnt.getString(37) + " " + dev_pieds);
            taxe.setText(getInfoDocVenteEnt.getString(33) + " " + dev_pieds);

            total.setText(getInfoDocVenteEnt.getString(30) + " " + dev_pieds);
            total_regler.setText(getInfoDocVenteEnt.getString(31) + " " + dev_pieds);
            date_enregistrement.setText(getInfoDocVenteEnt.getString(60));
            fin_validite.setText(getInfoDocVenteEnt.getString(60));
            date_document.setText(getInfoDocVenteEnt.getString(28));
        }

    }

    /**
     * Line tab; its list is backed by the activity's shared cursor adapter, so it shows the same
     * rows used for printing and deletion.
     */
    public static class Contenu extends Fragment {
        private ListView list;

        public static Contenu newInstance() {
            Contenu f = new Contenu();

            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_tab_info_devis_contenu, container, false);
            list = (ListView) view.findViewById(R.id.list_contenu_info_devis);
            // The adapter is static and built in onCreate, so this tab depends on the activity
            // having been created first.
            list.setAdapter(adapter_cursor);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // getChildAt takes an index among the visible rows, so the adapter position is
                    // shifted by the first visible one: position 12 with row 10 at the top reads
                    // child 2.
                    TextView id_articles = (TextView) list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(R.id.contenu_id_article);
                    // The same static intent is reused for every click, and putExtra overwrites
                    // the previous article id before each start.
                    info_article.putExtra("code_article", id_articles.getText().toString());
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
     * Logistics tab; it inflates its layout and binds the billing and delivery address views.
     */
    public static class Logistique extends Fragment {
        private TextView adr_facturation, adr_livraison;
        private Intent dest_facturation, dest_livraison;

        public static Logistique newInstance() {
            Logistique f = new Logistique();

            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_tab_info_devis_logistique, container, false);
            adr_facturation = (TextView) view.findViewById(R.id.info_devis_adresse_facturation);
            adr_livraison = (TextView) view.findViewById(R.id.info_devis_adresse_livraison);
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

    }

    /**
     * Accounting tab; payment fields are bound in onCreateView and filled in onStart.
     */
    public static class Comptabil extends Fragment {
        TextView condition_paiement;
        TextView moyenne_paiement;

        public static Comptabil newInstance() {

            Comptabil f = new Comptabil();
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_tab_info_devis_vente_comptabil, container, false);
            condition_paiement = (TextView) view.findViewById(R.id.info_devis_condition_paiement);
            moyenne_paiement = (TextView) view.findViewById(R.id.info_devis_moyen_paiement);
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Column 36 of the shared header row gives the payment condition text, read each time
            // the tab starts.
            condition_paiement.setText(getInfoDocVenteEnt.getString(36));
        }

    }

}
