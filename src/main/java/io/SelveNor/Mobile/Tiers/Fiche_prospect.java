/*
 * Shows one prospect record in three swipeable tabs (general details, addresses, contacts) and
 * lets the user edit or delete it. The activity takes the prospect id from the launching intent
 * or, failing that, from the "fiche_prospect" preferences, then opens a DBAdapter. It passes the
 * id and the adapter to its static nested fragments through static fields, and each fragment reads
 * them in its own lifecycle callbacks to query cursors and fill its views. Fragment_General in
 * turn publishes its TextViews through static fields that the edit handlers read. The prospect id
 * and selected tab index are written to preferences in onStop and read back in onCreate, so a
 * launch without extras reopens the same prospect on the same tab.
 */
package io.SelveNor.Mobile.Tiers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.SelveNor.Mobile.Adresse_Livraison_Prospect;
import io.SelveNor.Mobile.Ajout_Nouveau_Contact_Prospect;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.Info_contact_prospect;
import io.SelveNor.Mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the three tab fragments and routes the edit, delete, up and back actions; the fragments
 * can reach its state because that state lives in static fields.
 */
public class Fiche_prospect extends AppCompatActivity
{
    private TextView fich_name_prospect,fich_code_prospect,princ_contact,
                      tous_les_contact;
    private Button btn_modifier_prospect,btn_supp_prospect;
    /**
     * Static so that Fragment_General.onCreateView can assign them and the activity's edit
     * handlers can read tel, mail and site_web; those reads need the general tab's view to have
     * been created first.
     */
    private static TextView tel,site_web,
                            note,remise,
                            mail,categorie,
                            dest_fact,mode_reglement,
                            tiers_tv_title_patente,
                             fich_prospect_general_identifiant,fich_prospect_general_classification,
                            dest,
                            categorie_comptable,categ_tarif;
    /**
     * Filled by the fragments' onStart methods; because they are static, a value stays from an
     * earlier prospect until a fragment overwrites it.
     */
    private static String adr_tel,adr_email,adr_siteweb,
                            adr_rue_fac,adr_ville,adr_codepostal
                          ,adr_pays,adr_contact_nom,adr_contact_prenom,
                            adr_id_client;

    /**
     * id_client is the key for every query in this file and must hold a decimal integer string,
     * because each use goes through Integer.valueOf, which throws NumberFormatException on null or
     * non-numeric text.
     */
    private static String ville_liv,pays_liv,rue_liv,
            id_client,codepostal_liv;
    /**
     * Set from the tier row: name_fourn and code_fourn in onStart, the rest by Fragment_General
     * and Fragment_Transaction. They are read later by the edit handler and by the contact click
     * in Adr_Contact.
     */
    static String name_fourn,code_fourn,categorietarif,trf_id,
            categoriecomptable,remise_fich_client_pieds;

    /**
     * One shared intent: it is created in onCreate, and each click on the main contact puts new
     * extras into it before starting it.
     */
    static  Intent fiche_contact;
    /**
     * Kept static across activity instances so that onStart can close the previous instance's
     * cursor before building a new adapter.
     */
    static  SimpleCursorAdapter adapter_cursor;
    static boolean tous_adr_liv=false;
    /**
     * Set from the selected tab on each edit click: 0 is general, 1 is addresses, 2 is contacts.
     */
    int POSITIONTAB;
    static DBAdapter db;
    private Intent modifier_prospect;
    /**
     * Selected tab position kept as a string, "0" to "2". It is persisted under
     * SHARED_INDEX_TABLAYOUT and parsed back with Integer.valueOf when the tab is reselected.
     */
    String INDEX_TABLAYOUT="0";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ArrayAdapter<String>adapter;
    ImageView img_view_modifier_prospect,icon_fich_prospect;
    AppBarLayout app_bar_fiche_prospect;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: id_client and the DBAdapter must be set before setupViewPager,
        // because the fragments it creates read both statics in their own callbacks.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fiche__prospect);
        fiche_contact = new Intent(this, Info_contact_prospect.class);
        fich_name_prospect   = (TextView) findViewById(R.id.name_fich_prospect);
        fich_code_prospect   = (TextView) findViewById(R.id.code_fich_prospect);
        btn_modifier_prospect = (Button) findViewById(R.id.btn_modifier_prospect);
        btn_supp_prospect     = (Button) findViewById(R.id.btn_supp_prospect);
        icon_fich_prospect    = (ImageView) findViewById(R.id.icon_fich_prospect);
        app_bar_fiche_prospect= (AppBarLayout) findViewById(R.id.app_bar_fiche_prospect);
        img_view_modifier_prospect=(ImageView) findViewById(R.id.img_view_modifier_prospect);
        // Intent extras take priority. Without them the id saved by onStop is used; the current
        // static value serves as the default, so it carries over from an earlier instance if
        // nothing was saved.
        Bundle extra = getIntent().getExtras();
        SharedPreferences settings = getSharedPreferences("fiche_prospect", Context.MODE_PRIVATE);
        if(extra !=null) {
            id_client      = extra.getString("id_prospect");
        }
        else
        {
            id_client = settings.getString("shared_id_prospect", id_client);
        }
        // Restores the last selected tab; the default "0" opens the general tab.
        INDEX_TABLAYOUT = settings.getString("SHARED_INDEX_TABLAYOUT",INDEX_TABLAYOUT);

        db = new DBAdapter(this);
        db.open();

        tabLayout   = (TabLayout) findViewById(R.id.tabs_fich_prospect);
        viewPager = (ViewPager) findViewById(R.id.viewpager_fich_prospect);
        setupViewPager(viewPager);
        modifier_prospect = new Intent(this, Edit_prospect.class);


        Toolbar toolbar =  (Toolbar)findViewById(R.id.toolbar_fiche_prospect);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Tab styling has to be in place before setupWithViewPager, which builds one tab for each
        // adapter page and takes the titles from getPageTitle.
        tabLayout.setTabTextColors(ContextCompat.getColorStateList(Fiche_prospect.this, R.color.black));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(Fiche_prospect.this, R.color.selecteur_tab_doc_vente));
        tabLayout.setSelectedTabIndicatorHeight(8);
        tabLayout.setupWithViewPager(viewPager);

        // Edit action for the current tab: 0 opens Edit_prospect with the record's ids, name, code
        // and the displayed phone, mail and site; 1 opens the delivery address screen; 2 opens the
        // new contact screen. Each branch finishes this activity, so onStop saves the tab and the
        // destination can return to a fresh instance.
        btn_modifier_prospect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                POSITIONTAB = tabLayout.getSelectedTabPosition();
                if(POSITIONTAB==0)
                {
                    modifier_prospect.putExtra("id_client",id_client);
                    modifier_prospect.putExtra("adr_id_clients",adr_id_client);
                    modifier_prospect.putExtra("name_client",name_fourn);
                    modifier_prospect.putExtra("code_client",code_fourn);
                    modifier_prospect.putExtra("tel_client",tel.getText().toString());
                    modifier_prospect.putExtra("mail_client",mail.getText().toString());
                    modifier_prospect.putExtra("siteweb",site_web.getText().toString());
                    startActivity(modifier_prospect);
                    finish();
                }
                else if(POSITIONTAB==1)
                {
                    Intent adr_livraison = new Intent(Fiche_prospect.this,Adresse_Livraison_Prospect.class);
                    adr_livraison.putExtra("id_client",id_client);
                    adr_livraison.putExtra("INDEX","Fiche_prospect");
                    startActivity(adr_livraison);
                    finish();
                }
                else if(POSITIONTAB==2)
                {
                    Intent edit_contact_prin = new Intent(Fiche_prospect.this,Ajout_Nouveau_Contact_Prospect.class);
                    edit_contact_prin.putExtra("id_client",id_client);
                    startActivity(edit_contact_prin);
                    finish();
                }

            }
        });

        // Same routing as the button above; only one of the two controls is visible, depending on
        // the screen size check at the end of onCreate.
        img_view_modifier_prospect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                POSITIONTAB = tabLayout.getSelectedTabPosition();
                if(POSITIONTAB==0)
                {
                    modifier_prospect.putExtra("id_client",id_client);
                    modifier_prospect.putExtra("adr_id_clients",adr_id_client);
                    modifier_prospect.putExtra("name_client",name_fourn);
                    modifier_prospect.putExtra("code_client",code_fourn);
                    modifier_prospect.putExtra("tel_client",tel.getText().toString());
                    modifier_prospect.putExtra("mail_client",mail.getText().toString());
                    modifier_prospect.putExtra("siteweb",site_web.getText().toString());
                    startActivity(modifier_prospect);
                    finish();
                }
                else if(POSITIONTAB==1)
                {
                    Intent adr_livraison = new Intent(Fiche_prospect.this,Adresse_Livraison_Prospect.class);
                    adr_livraison.putExtra("id_client",id_client);
                    adr_livraison.putExtra("INDEX","Fiche_prospect");
                    startActivity(adr_livraison);
                    finish();
                }
                else if(POSITIONTAB==2)
                {
                    Intent edit_contact_prin = new Intent(Fiche_prospect.this,Ajout_Nouveau_Contact_Prospect.class);
                    edit_contact_prin.putExtra("id_client",id_client);
                    startActivity(edit_contact_prin);
                    finish();
                }

            }
        });

        btn_supp_prospect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Alert_suppression();
            }
        });
        // Tablets are locked to landscape and use the button. Other devices hide the button and
        // keep the image control.
        if(isTablet(this)){
            this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            img_view_modifier_prospect.setVisibility(View.GONE);
        }else{
            btn_modifier_prospect.setVisibility(View.GONE);
        }
    }


    /**
     * Crops a bitmap to an ellipse: an opaque oval is drawn on a transparent canvas, then the
     * source is drawn with SRC_IN, which keeps source pixels only where the oval is opaque. A
     * 100x100 input gives a circle, while 200x100 gives an ellipse 200 wide and 100 high. The
     * input is recycled, so callers must not use it after this returns.
     */
    private Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent, so everything outside the oval stays
        // transparent after SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        bitmap.recycle();

        return output;
    }




    @Override
    protected void onStart() {
        super.onStart();
        // The cursor is moved to its first row before the count check; the tier's fields are read
        // only when a row exists, otherwise the header keeps its previous text.
        Cursor infoTiers = db.recupererInfoTiers(Integer.valueOf(id_client));
        infoTiers.moveToFirst();
        if (infoTiers.getCount() > 0) {
            name_fourn = infoTiers.getString(infoTiers.getColumnIndex("TIRSOCIETE"));
            code_fourn = infoTiers.getString(infoTiers.getColumnIndex("TIRCODE"));
            fich_name_prospect.setText(name_fourn);
            fich_code_prospect.setText(code_fourn);

            // Loads all contacts of the tier; the tier's CONTACTID is passed along with the tier
            // id.
            Cursor contclient = db.recupererInfoTousContacts(Integer.valueOf(id_client),
                    infoTiers.getInt(infoTiers.getColumnIndex("CONTACTID")));
            contclient.moveToFirst();

            // Closes the cursor held by the previous adapter before replacing it, since the static
            // field would otherwise drop the only reference to an open cursor.
            if (adapter_cursor != null && adapter_cursor.getCursor() != null) {
                adapter_cursor.getCursor().close();
            }
            adapter_cursor = new SimpleCursorAdapter(this, R.layout.adapter_list_contact_prospect, contclient,
                    new String[]{"CONTACTNOM", "CONTACTPRENOM", "CONTACTID", "CONTACTFONCTION"},
                    new int[]{R.id.name_contact_prospect, R.id.prenom_contact_prospect,R.id.code_contact_prospect,R.id.fonction_contact_prospect });
        }
        infoTiers.close();


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saved on every stop so that a later launch without extras can restore the prospect and
        // the tab; commit writes synchronously before onStop returns.
        SharedPreferences settings = getSharedPreferences("fiche_prospect", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("shared_adr_id_prospect", adr_id_client);
        editor.putString("shared_id_prospect", id_client);
        editor.putString("SHARED_INDEX_TABLAYOUT", INDEX_TABLAYOUT);
        editor.commit();
    }

    /**
     * Page order fixes the tab positions that the edit handlers test: general at 0, addresses at
     * 1, contacts at 2.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_General()        , "Informations générales");
        adapter.addFragment(new Fragment_Adresse()        , "Adresses");
        adapter.addFragment(new Adr_Contact()        , "Contacts");
        viewPager.setAdapter(adapter);
        // Posting defers attaching this listener until the queued message runs, after onCreate has
        // finished, including setupWithViewPager at the end of the tab setup.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Keeps the pager in step with the tab and records the position, so that
                        // onStop persists the tab the user last chose.
                        viewPager.setCurrentItem(tab.getPosition());
                        INDEX_TABLAYOUT = String.valueOf(tabLayout.getSelectedTabPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        INDEX_TABLAYOUT = String.valueOf(tabLayout.getSelectedTabPosition());
                    }
                });
            }
        });
        // After 100 ms, selects the tab saved in INDEX_TABLAYOUT; for example "2" reopens the
        // contacts tab. getTabAt returns null for an index with no tab, so the saved value must
        // stay within 0 to 2.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.getTabAt(Integer.valueOf(INDEX_TABLAYOUT)).select();
            }
        }, 100);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Up navigation finishes this screen and opens the Prospects list explicitly rather than
        // relying on the back stack.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                startActivity(new Intent(this, Prospects.class));
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }return result;


    }

    @Override
    protected void onDestroy() {
        // Closes the DBAdapter opened in onCreate. A new instance opens its own in onCreate,
        // because the field is reassigned there.
        db.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Up: this screen is finished and the Prospects list is started.
        finish();
        startActivity(new Intent(this, Prospects.class));
    }

    /**
     * Asks for confirmation before deleting. OK removes the tier, its addresses and its contacts
     * by id_client, then returns to the Prospects list. Annuler only closes the dialog.
     */
    public void Alert_suppression()
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setTitle("Suppression");
        dialog.setMessage(R.string.alert_suppression_prospect);
        dialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The three Truncate calls share one id and run in sequence, with no transaction
                // in this code, so a failure part way through leaves the later rows in place.
                db.TruncateTiersByID(Integer.valueOf(id_client));
                db.TruncateAdressesByID(Integer.valueOf(id_client));
                db.TruncateContactByID(Integer.valueOf(id_client));
                finish();
                startActivity(new Intent(Fiche_prospect.this, Prospects.class));
            }
        });
        dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();

    }

    /**
     * Masks the size bits out of screenLayout and accepts only the LARGE and XLARGE size classes;
     * for example, a NORMAL or SMALL layout gives false.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }



    /**
     * Fills the general tab. onCreateView only binds the views into the activity's static fields;
     * onStart reloads the tier each time the tab starts and fills those views.
     */
    @SuppressLint("ValidFragment")
    public static class Fragment_General extends Fragment
    {
        private Intent browser,destinataire,destintaire_fact;
        private  Intent send_mail,tous_contact,call;

        public static Fragment_General newInstance(){
            Fragment_General f = new Fragment_General();

            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 final ViewGroup container, final Bundle savedInstanceState) {
            // Assigning the outer static TextViews here is what makes tel, mail and site_web
            // readable from the activity's edit handlers.
            View view= inflater.inflate(R.layout.layout_tab_fich_tiers_info_general, container, false);
            tel = (TextView) view.findViewById(R.id.fich_prospect_general_tel);
            categorie = (TextView) view.findViewById(R.id.fich_prospect_general_categorie);
            tiers_tv_title_patente = (TextView) view.findViewById(R.id.tiers_tv_title_patente);
            fich_prospect_general_identifiant= (TextView) view.findViewById(R.id.fich_prospect_general_identifiant);
            fich_prospect_general_classification= (TextView) view.findViewById(R.id.fich_prospect_general_classification);
            categ_tarif=(TextView) view.findViewById(R.id.fich_prospect_general_categorie_tarif);
            remise = (TextView) view.findViewById(R.id.fich_prospect_general_remise);
            mail= (TextView) view.findViewById(R.id.fich_prospect_general_mail);
            site_web= (TextView) view.findViewById(R.id.fich_prospect_general_site_web);
            note = (TextView) view.findViewById(R.id.fich_prospect_general_note_client);
            return view;
        }


        @Override
        public void onStart() {
            super.onStart();

            // Reads the first row without checking the count, so a tier row must exist for
            // id_client; otherwise getString on the empty cursor throws.
            Cursor infoTiers = db.recupererInfoTiers(Integer.valueOf(id_client));
            infoTiers.moveToFirst();
            categorietarif=infoTiers.getString(infoTiers.getColumnIndex("TRFINTITULE"));
            categ_tarif.setText(categorietarif);
            note.setText(infoTiers.getString(infoTiers.getColumnIndex("TIRNOTE")));
            // Only the exact string "1" shows "OUI"; any other value, null included, shows "NON".
            if("1".equals(infoTiers.getString(infoTiers.getColumnIndex("TIRPATENTE"))))
            {
                tiers_tv_title_patente.setText("OUI");
            }
            else
            {
                tiers_tv_title_patente.setText("NON");
            }
            // Looks up the category label by TIRCATTIERSID. An unknown id shows an empty label
            // instead of keeping the previous text.
            Cursor c_categtiers = db.recupererCATTIERSByID(infoTiers.getInt(infoTiers.getColumnIndex("TIRCATTIERSID")));
            c_categtiers.moveToFirst();
            if(c_categtiers.getCount()!=0) {
                categorie.setText(c_categtiers.getString(c_categtiers.getColumnIndex("TIRCATTIERSLIB")));
            }
            else
            {
                categorie.setText("");
            }
            c_categtiers.close();

            fich_prospect_general_identifiant.setText(infoTiers.getString(infoTiers.getColumnIndex("TIRIDENTIFIANT")));
            fich_prospect_general_classification.setText(infoTiers.getString(infoTiers.getColumnIndex("TIRRATE")));

            // TIRPORTABLE fills the phone field and TIRMAIL the mail field. Null becomes an empty
            // string, so the edit handlers never read a null text.
            adr_tel   =infoTiers.getString(infoTiers.getColumnIndex("TIRPORTABLE"));
            adr_email =infoTiers.getString(infoTiers.getColumnIndex("TIRMAIL"));
            infoTiers.close();
            if(adr_tel!=null)
                tel.setText("" +adr_tel);
            else
                tel.setText("");

            if(adr_email!=null)
                mail.setText(""+adr_email);
            else
                mail.setText("");
            // The site field is always cleared here, so the value passed to Edit_prospect as
            // siteweb is the empty string.
            site_web.setText("");

            tel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String nutel =tel.getText().toString().trim();

                    // ACTION_CALL dials straight away and needs the CALL_PHONE permission. The
                    // trimmed text is used as the number, so an empty field gives the URI "tel:".
                    call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +nutel));
                    startActivity(call);
                }
            });


            site_web.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String url =site_web.getText().toString().trim();

                    if (!url.startsWith("https://") && !url.startsWith("http://")) {
                        url = "http://" + url;
                    }
                    browser = new Intent(Intent.ACTION_VIEW);
                    browser.setData(Uri.parse(url));
                    startActivity(browser);
                }
            });


            mail.setOnClickListener(new  View.OnClickListener(){
                public void onClick(View v) {


                    send_mail = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type limits the chooser to apps that handle email
                    // messages.
                    send_mail.setType("message/rfc822");
                    // EXTRA_EMAIL is read by mail clients as a String array
                    send_mail.putExtra(Intent.EXTRA_EMAIL, new String[]{mail.getText().toString().trim()});
                    startActivity(Intent.createChooser(send_mail, "Choose an Email client :"));
                }
            });

        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);


        }
    }


    /**
     * Shows the billing address as one line and lists every delivery address of the tier in a
     * ListView.
     */
    @SuppressLint("ValidFragment")
    public  static class Fragment_Adresse extends Fragment
    {

        private ListView list_adresse;
        public Fragment_Adresse newInstance(){
            Fragment_Adresse f = new Fragment_Adresse();

            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 final ViewGroup container, final Bundle savedInstanceState) {
            // The address list is bound once per view creation, while the billing line is
            // refreshed in onStart.
            View view= inflater.inflate(R.layout.content_list_des_adr_client, container, false);
            list_adresse  = (ListView) view.findViewById(R.id.list_adresse_client);
            dest_fact     = (TextView) view.findViewById(R.id.fich_client_adr_contact_dest_facture);
            BindDataListAdresse();
            return view;
        }



        @Override
        public void onStart() {
            super.onStart();
            Cursor infoTiers = db.recupererInfoTiers(Integer.valueOf(id_client));
            infoTiers.moveToFirst();
            if (infoTiers.getCount() > 0) {
                //Recuperation des Adresses de facturations

                Cursor info_adr_facturation = db.recupererAdresseFacturation(infoTiers.getInt(infoTiers.getColumnIndex("TIRID")), "1", "1");
                info_adr_facturation.moveToFirst();
                if (info_adr_facturation.getCount() > 0)
                    System.out.println("Adr 1 test est : "+info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADR1")));

                Cursor info_adr_Livraison = db.recupererAdresseLivraison(infoTiers.getInt(infoTiers.getColumnIndex("TIRID")), "1", "1");
                info_adr_Livraison.moveToFirst();
                System.out.println("Count Adr Liv est  : "+ info_adr_Livraison.getCount());
                info_adr_Livraison.close();
                // Each billing part falls back to "" when its column is null, and all four do when
                // no billing row exists, so the joined text never contains "null".
                if(info_adr_facturation.getCount()>0)
                {
                    if(info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADR1"))!=null) {
                        adr_rue_fac = info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADR1"));
                    }
                    else
                    {
                        adr_rue_fac="";
                    }
                    if(info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRVILLE"))!=null) {
                        adr_ville = info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRVILLE"));
                    }
                    else
                    {
                        adr_ville="";
                    }
                    if(info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRCODEPOSTAL"))!=null) {
                        adr_codepostal = info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRCODEPOSTAL"));
                    }
                    else
                    {
                        adr_codepostal="";
                    }

                    if(info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRPAYS"))!=null) {
                        adr_pays = info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRPAYS"));
                    }
                    else
                    {
                        adr_pays="";
                    }

                }
                else
                {
                    adr_rue_fac    = "";
                    adr_ville      = "";
                    adr_codepostal = "";
                    adr_pays       = "";
                }
                info_adr_facturation.close();

            }
            infoTiers.close();

            // Joins street, city, postal code and country with single spaces; for example "A",
            // "B", "C", "D" gives "A B C D". If the tier row is missing, the statics keep the
            // values from an earlier run.
            dest_fact.setText(adr_rue_fac+" "+adr_ville+" "+adr_codepostal+" "+adr_pays);
            dest_fact.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Passes the displayed address text as the google.navigation query, which asks
                    // a navigation app to route to it.
                    Intent destintaire_fact = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("google.navigation:q=" + dest_fact.getText().toString()));
                    startActivity(destintaire_fact);
                }
            });



        }

        /**
         * The cursor is owned by AdapterListAdresseConsultation from here on; this method does not
         * close it.
         */
        private void BindDataListAdresse()
        {
            Cursor c = db.recupererToutAdresseLivraisonTiers(Integer.valueOf(id_client));
            AdapterListAdresseConsultation adapterListAdresseConsultation = new AdapterListAdresseConsultation(getActivity(),c);
            list_adresse.setAdapter(adapterListAdresseConsultation);
        }

    }

    /**
     * Contacts tab: a header row shows the tier's main contact, and a list below shows all of the
     * tier's contacts.
     */
    @SuppressLint("ValidFragment")
    public  static class Adr_Contact extends Fragment
    {
        private ListView list;
        public Adr_Contact newInstance(){
            Adr_Contact f = new Adr_Contact();

            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 final ViewGroup container, final Bundle savedInstanceState) {
            View view= inflater.inflate(R.layout.content_list_des_contact_prospect, container, false);
            list = (ListView) view.findViewById(R.id.list_contact_prospect);
            RelativeLayout relativeLayout_prin_contact= (RelativeLayout) view.findViewById(R.id.relativeLayout_prin_contact);
            TextView  principale_contact = (TextView) view.findViewById(R.id.name_contact);
            TextView  fonction_contact= (TextView) view.findViewById(R.id.fonction_contact);
            // The main contact is found through the tier's CONTACTID. Each of nom, prenom and
            // fonction stays "" unless a row exists and that column is non-null; for example, nom
            // "X" with a null prenom shows "X ".
            Cursor infoTiers = db.recupererInfoTiers(Integer.valueOf(id_client));
            infoTiers.moveToFirst();
            final Cursor c_contact=db.recupererInfoContactsByContID(infoTiers.getInt(infoTiers.getColumnIndex("CONTACTID")));
            c_contact.moveToFirst();
            String nom_cont="";
            String prenom_cont="";
            String fonction_cont ="";
            if(c_contact.getCount()>0 && c_contact.getString(c_contact.getColumnIndex("CONTACTNOM"))!=null) {
                nom_cont = c_contact.getString(c_contact.getColumnIndex("CONTACTNOM"));
            }
            if(c_contact.getCount()>0 && c_contact.getString(c_contact.getColumnIndex("CONTACTPRENOM"))!=null) {
                prenom_cont = c_contact.getString(c_contact.getColumnIndex("CONTACTPRENOM"));
            }
            if(c_contact.getCount()>0 && c_contact.getString(c_contact.getColumnIndex("CONTACTFONCTION"))!=null) {
                fonction_cont = c_contact.getString(c_contact.getColumnIndex("CONTACTFONCTION"));
            }
            principale_contact.setText(nom_cont+" "+prenom_cont);
            fonction_contact.setText(fonction_cont);


            // The click reads CONTACTID from the captured cursor at click time, so that cursor is
            // kept open for the life of this view. It reuses the shared fiche_contact intent and
            // overwrites its extras on each click.
            relativeLayout_prin_contact.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    fiche_contact.putExtra("code_contact",c_contact.getString(c_contact.getColumnIndex("CONTACTID")));
                    fiche_contact.putExtra("id_client",id_client);
                    fiche_contact.putExtra("name_tiers",name_fourn);
                    fiche_contact.putExtra("code_tiers",code_fourn);
                    startActivity(fiche_contact);
                }
            });
            return view;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Refreshes the main contact's name into the statics and rebuilds the list adapter
            // each time the tab starts. When no main contact row exists, both names become a
            // single space.
            Cursor infoTiers = db.recupererInfoTiers(Integer.valueOf(id_client));
            infoTiers.moveToFirst();
            if (infoTiers.getCount() > 0)
            {

                Cursor infoContact = db.recupererInfoContactsByContID(infoTiers.getInt(infoTiers.getColumnIndex("CONTACTID")));
                infoContact.moveToFirst();
                if (infoContact.getCount() > 0)
                {
                    adr_contact_nom    = infoContact.getString(infoContact.getColumnIndex("CONTACTNOM"));
                    adr_contact_prenom = infoContact.getString(infoContact.getColumnIndex("CONTACTPRENOM"));
                }else
                {
                    adr_contact_nom    =" ";
                    adr_contact_prenom =" ";
                }
                Cursor contclient = db.recupererInfoTousContacts(Integer.valueOf(id_client),
                        infoTiers.getInt(infoTiers.getColumnIndex("CONTACTID")));
                contclient.moveToFirst();

                // The adapter receives the all-contacts cursor together with the tier id and the
                // DBAdapter.
                AdapterListContactConsultation    adapterListContactConsultation = new AdapterListContactConsultation(getActivity(),contclient,id_client,db);
                list.setAdapter(adapterListContactConsultation);
            }
        }
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);


        }
    }
    /**
     * Transaction tab: binds its views in onCreateView, and in onStart copies the tariff category,
     * TRFID, TIRISASSUJETTITVA and TIRTAUXESCOMPTE into statics, showing the tariff category and
     * discount.
     */
    @SuppressLint("ValidFragment")
    public static class Fragment_Transaction extends Fragment
    {
        private TextView activite,prix_speciaux,
                         oppotunite,offre_vte,
                         comm_client,livraison,
                          contrat_maint,appel_client,
                            cat_comptable,categ_tarif,remise;

        public static Fragment_Transaction newInstance(){
            Fragment_Transaction f = new Fragment_Transaction();

            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 final ViewGroup container, final Bundle savedInstanceState) {
            View view= inflater.inflate(R.layout.layout_tab_fich_prospect_transactions, container, false);
            activite            = (TextView) view.findViewById(R.id.fich_prospect_trans_act);
            prix_speciaux       = (TextView) view.findViewById(R.id.fich_prospect_trans_pris_spec);
            oppotunite          = (TextView) view.findViewById(R.id.fich_prospect_trans_opp);
            offre_vte           = (TextView) view.findViewById(R.id.fich_prospect_trans_offr_vte);
            comm_client         = (TextView) view.findViewById(R.id.fich_prospect_trans_command_client);
            livraison           = (TextView) view.findViewById(R.id.fich_prospect_trans_livrai);
            contrat_maint        = (TextView) view.findViewById(R.id.fich_prospect_trans_contrat_main);
            appel_client         = (TextView) view.findViewById(R.id.fich_prospect_trans_appel_client);
            categ_tarif          = (TextView) view.findViewById(R.id.fich_prospect_general_categorie_tarif);
            remise =(TextView) view.findViewById(R.id.fich_prospect_general_remise);

            return view;
        }
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();

           Cursor infoTiers = db.recupererInfoTiers(Integer.valueOf(id_client));
            infoTiers.moveToFirst();
            // Nothing is read or shown unless the tier row exists, so the statics keep any earlier
            // values.
            if(infoTiers.getCount()>0) {

                categorietarif=infoTiers.getString(infoTiers.getColumnIndex("TRFINTITULE"));
                categ_tarif.setText(categorietarif);
                trf_id=infoTiers.getString(infoTiers.getColumnIndex("TRFID"));
                categoriecomptable = infoTiers.getString(infoTiers.getColumnIndex("TIRISASSUJETTITVA"));
                remise_fich_client_pieds = infoTiers.getString(infoTiers.getColumnIndex("TIRTAUXESCOMPTE"));
                remise.setText(remise_fich_client_pieds);

            }

        }

    }


    /**
     * Keeps fragments and titles in two parallel lists: the entries at index i of each list belong
     * together, so addFragment is the only way they are added.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment is already attached for the
            // position, so the instances added in setupViewPager are used on first creation.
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
            // Titles come from the same index as the fragment, giving the tab labels set in
            // setupViewPager.
            return mFragmentTitleList.get(position);
        }
    }
}
