/*
 * Shows one client's record on a tabbed screen. Four fragments in a ViewPager read the client from
 * the local database through the static DBAdapter `db` and the static `id_client`, and they fill
 * views kept in static fields of the activity. The client id comes from the launching Intent's
 * extras or, when there are none, from the "fiche_client" preferences written in onStop, which
 * also hold the last selected tab that setupViewPager restores after a short delay. The edit
 * button, or the edit icon on phones, opens a different editor depending on the selected tab and
 * then closes this screen. The fragments rely on `db` being opened in onCreate and on `id_client`
 * being a decimal integer string before their own lifecycle calls run.
 */
package io.SelveNor.Mobile.Tiers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import android.support.v7.app.AlertDialog;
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

import io.SelveNor.Mobile.Adresse_Livraison_Clients;
import io.SelveNor.Mobile.Ajout_Nouveau_Contact_Clients;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.Info_contacts_client;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Setting.Setting;
import io.SelveNor.Mobile.Statistiques_clients.Articles_plus_achetes;
import io.SelveNor.Mobile.Statistiques_clients.BarChartActivity;
import io.SelveNor.Mobile.Vente.DocumentVente;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Fiche_Client extends AppCompatActivity {

	/**
	 * Selected tab read at click time in the edit handlers; positions follow the order of
	 * addFragment in setupViewPager, so 0, 1 and 2 each open an editor and 3 opens nothing.
	 */
	int POSITIONTAB;
	private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab index kept as a string so onStop can store it with putString; the delayed task in
     * setupViewPager parses it back with Integer.valueOf, so it must hold "0" to "3".
     */
    String INDEX_TABLAYOUT = "0";
    TextView aff_name_client,aff_code_client;
    private Button btn_modifier_client;
    AppBarLayout app_bar_fiche_client;
    private Intent modifier_client;
	ImageView img_view_modifier_client;
	/**
	 * Static so the static nested fragment classes can read and write them without a reference to
	 * the activity; a value stays until something overwrites it, including across different
	 * clients.
	 */
	static String adr_id_client, adr_contact_nom, adr_contact_prenom, adr_rue_fac, adr_ville, adr_codepostal, adr_pays, adr_tel, adr_siteweb, adr_email, id_client, rue_liv, ville_liv, codepostal_liv, pays_liv, name_client, code_client;
	static String remise_fich_client_pieds, categorietarif, trf_id, categoriecomptable;
	/**
	 * Filled by the fragments' onCreateView; the tab-0 edit handler reads tel, mail and site_web,
	 * which Fragment_General assigns.
	 */
	static TextView site_web, remise, dest, dest_fact, tel, mail, categ_tarif, categorie, princ_contact, mode_reglement, categ_comptable;
	static TextView tiers_tv_title_patente, fich_prospect_general_identifiant, fich_prospect_general_classification, note;
	static Intent docvente, articles_plus_achetets, barchart;
	static boolean tous_adr_liv = false;
	static ListView list_contact;
	ArrayAdapter<String> adapter;
	static ArrayAdapter adapter_contact;
	static ListView list_adresse;
	/**
	 * Opened in onCreate and closed in onDestroy; every query in the activity and its fragments
	 * goes through this one instance.
	 */
	static DBAdapter db;

	String path_photo_tiers;
	ImageView icon_fich_client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fiche__client);

		tabLayout = (TabLayout) findViewById(R.id.tabs_fich_client);
		viewPager = (ViewPager) findViewById(R.id.viewpager_fich_client);

		aff_name_client = (TextView) findViewById(R.id.name_fich_client);
		aff_code_client = (TextView) findViewById(R.id.code_fich_client);
		btn_modifier_client = (Button) findViewById(R.id.btn_modifier_client);
        app_bar_fiche_client = (AppBarLayout) findViewById(R.id.app_bar_fiche_client);
		icon_fich_client = (ImageView) findViewById(R.id.icon_fich_client);
		img_view_modifier_client = (ImageView) findViewById(R.id.img_view_modifier_client);

		// Must follow the tabLayout lookup above, because setupViewPager uses tabLayout, and must
		// come before setupWithViewPager below so the pager already has its adapter and page
		// titles when the tabs are built.
		setupViewPager(viewPager);

		// Built once and kept in static fields so Fragment_Transaction and AlertDocumentVente can
		// start them later; extras added to them persist between launches.
		docvente = new Intent(Fiche_Client.this, DocumentVente.class);
		articles_plus_achetets = new Intent(Fiche_Client.this, Articles_plus_achetes.class);
		barchart = new Intent(Fiche_Client.this, BarChartActivity.class);
		modifier_client = new Intent(Fiche_Client.this, Edit_client.class);

		Bundle extra = getIntent().getExtras();
		SharedPreferences settings = getSharedPreferences("fiche_client", Context.MODE_PRIVATE);
		// When extras exist but lack "id_clients", getString returns null and the saved preference
		// is not consulted; with no extras the saved id is used, falling back to the current
		// static value.
		if (extra != null) {
			id_client = extra.getString("id_clients");
		} else {
			id_client = settings.getString("shared_id_client", id_client);
		}
        // On a fresh instance the default is the field's initial "0", so the first tab is shown
        // when nothing was saved.
        INDEX_TABLAYOUT = settings.getString("SHARED_INDEX_TABLAYOUT", INDEX_TABLAYOUT);

		// Opened before onStart and before the fragments query it in their own onCreateView and
		// onStart.
		db = new DBAdapter(this);
		db.open();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_fiche_client);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		tabLayout.setTabTextColors(ContextCompat.getColorStateList(Fiche_Client.this, R.color.black));
		tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(Fiche_Client.this, R.color.selecteur_tab_doc_vente));
		// The indicator height is given in pixels, not dp.
		tabLayout.setSelectedTabIndicatorHeight(8);
		tabLayout.setupWithViewPager(viewPager);

		// Routing depends on the tab visible at click time. Tab 0 sends the current text of the
		// tel, mail and site_web views, so the editor receives what is displayed. Each branch
		// calls finish(), so this screen leaves the back stack and is rebuilt when started again.
		btn_modifier_client.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				POSITIONTAB = tabLayout.getSelectedTabPosition();
				if (POSITIONTAB == 0) {
					modifier_client.putExtra("id_client", id_client);
					modifier_client.putExtra("adr_id_clients", adr_id_client);
					modifier_client.putExtra("name_client", name_client);
					modifier_client.putExtra("code_client", code_client);
					modifier_client.putExtra("tel_client", tel.getText().toString());
					modifier_client.putExtra("mail_client", mail.getText().toString());
					modifier_client.putExtra("siteweb", site_web.getText().toString());
					startActivity(modifier_client);
					finish();
				} else if (POSITIONTAB == 1) {
                    Intent adr_livraison = new Intent(Fiche_Client.this, Adresse_Livraison_Clients.class);
                    adr_livraison.putExtra("id_client",id_client);
                    adr_livraison.putExtra("INDEX","Fiche_Client");
                    startActivity(adr_livraison);
					finish();
				} else if (POSITIONTAB == 2) {
                    Intent edit_contact_prin = new Intent(Fiche_Client.this, Ajout_Nouveau_Contact_Clients.class);
                    edit_contact_prin.putExtra("id_client",id_client);
                    startActivity(edit_contact_prin);
					finish();
				}
			}
		});

        // Same routing as the button; the isTablet branch below hides one of the two, so only one
        // of them is usable on a given device.
        img_view_modifier_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				POSITIONTAB = tabLayout.getSelectedTabPosition();
                if (POSITIONTAB == 0) {
                    modifier_client.putExtra("id_client", id_client);
                    modifier_client.putExtra("adr_id_clients", adr_id_client);
                    modifier_client.putExtra("name_client", name_client);
                    modifier_client.putExtra("code_client", code_client);
                    modifier_client.putExtra("tel_client", tel.getText().toString());
                    modifier_client.putExtra("mail_client", mail.getText().toString());
                    modifier_client.putExtra("siteweb", site_web.getText().toString());
                    startActivity(modifier_client);
					finish();
                } else if (POSITIONTAB == 1) {
                    Intent adr_livraison = new Intent(Fiche_Client.this, Adresse_Livraison_Clients.class);
                    adr_livraison.putExtra("id_client",id_client);
                    adr_livraison.putExtra("INDEX","Fiche_Client");
                    startActivity(adr_livraison);
					finish();
                } else if (POSITIONTAB == 2) {
                    Intent edit_contact_prin = new Intent(Fiche_Client.this, Ajout_Nouveau_Contact_Clients.class);
                    edit_contact_prin.putExtra("id_client",id_client);
                    startActivity(edit_contact_prin);
					finish();
                }
            }
        });

		// Large and extra-large screens are locked to landscape and keep the text button. Other
		// screens keep the image icon instead.
		if (isTablet(Fiche_Client.this) == true) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			img_view_modifier_client.setVisibility(View.GONE);
		} else {
			btn_modifier_client.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Recomputed on each start so it follows the current id; for id "42" the path is the
		// external storage root followed by /MyImages/CLI_42.png.
		path_photo_tiers = Environment.getExternalStorageDirectory() + "/MyImages/CLI_" + id_client + ".png";
		Bitmap bitmap;
		BitmapDrawable background;
		Resources res = getResources();
		File f = new File(path_photo_tiers);
            /* If a photo was saved for this client,
            show it as a round icon */
		if (f.exists()) {
			// getCircleBitmap recycles this decoded bitmap, so it must not be used after that
			// call.
			bitmap = BitmapFactory.decodeFile(path_photo_tiers);
            background = new BitmapDrawable(res, bitmap);
			icon_fich_client.setImageBitmap(getCircleBitmap(bitmap));
		}

        // Refreshes the header each time the screen becomes visible and sets the static
        // name_client and code_client that the edit handler and AlertDocumentVente send on. An
        // empty cursor leaves the previous values in place.
        Cursor c = db.recupererInfoTiers(Integer.valueOf(id_client));
        // On an empty cursor moveToFirst returns false, and the count check below then skips all
        // column reads.
        c.moveToFirst();
        if (c.getCount() > 0) {
            name_client = c.getString(c.getColumnIndex("TIRSOCIETE"));
            code_client = c.getString(c.getColumnIndex("TIRCODE"));
            aff_name_client.setText(name_client);
            aff_code_client.setText(code_client);
        }
        c.close();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves the client id, address id and tab so that a later launch without extras shows the
		// same client on the same tab; commit() writes synchronously, so the values are stored
		// when onStop returns.
		SharedPreferences settings = getSharedPreferences("fiche_client", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("shared_adr_id_client", adr_id_client);
		editor.putString("shared_id_client", id_client);
        editor.putString("SHARED_INDEX_TABLAYOUT", INDEX_TABLAYOUT);
		editor.commit();
	}

	/**
	 * The order of addFragment fixes the tab positions that the edit handlers switch on: 0
	 * general, 1 addresses, 2 contacts, 3 sales and statistics.
	 */
	private void setupViewPager(ViewPager viewPager) {
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
		adapter.addFragment(new Fragment_General(), "Informations générales");
		adapter.addFragment(new Fragment_Adresse(), "Adresses");
		adapter.addFragment(new Adr_Contact(), "Contacts");
		adapter.addFragment(new Fragment_Transaction(), "Vente & statistique");
		viewPager.setAdapter(adapter);

		// The listener is installed from a posted task, so it is not in place while onCreate runs.
		// Once installed, it moves the pager itself and keeps INDEX_TABLAYOUT in sync for onStop.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
					@Override
					public void onTabSelected(TabLayout.Tab tab) {
						viewPager.setCurrentItem(tab.getPosition());
						System.out.println("Tab selected");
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
        // Runs 100 ms later because setupWithViewPager is only called after this method returns,
        // and the tabs do not exist before then; for a saved "2" it selects the Contacts tab.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.getTabAt(Integer.valueOf(INDEX_TABLAYOUT)).select();
            }
        }, 100);
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Up finishes this screen and starts Tiers explicitly, the same as onBackPressed, instead
		// of relying on the back stack.
		if (id == android.R.id.home) {
			finish();
			startActivity(new Intent(Fiche_Client.this, Tiers.class));
			return true;
		}
		//noinspection SimplifiableIfStatement
		else if (id == R.id.action_creer_doc_tiers) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}

	/**
	 * Position 0 to 4 in R.array.type_document maps to devis, commande, bon de livraison, facture
	 * and bon de retour, so the array order must match these cases. Each pick starts DocumentVente
	 * at once and cancels the dialog 1000 ms later. The shared static docvente Intent is reused,
	 * and each pick overwrites the same four extras.
	 */
	public void AlertDocumentVente(){
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setIcon(R.drawable.ic_doc_vte);
		dialog.setTitle("Choisir le type de document");
		dialog.setSingleChoiceItems(R.array.type_document, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						switch (which){
							case 0:
								new Handler().postDelayed(new Runnable(){
									public void run() {
										dialog.cancel();
									}
								}, 1000);
								docvente.putExtra("Nom Document", "Devis Vente");
								docvente.putExtra("Type Document", Setting.DEVIS);
								docvente.putExtra("ID_Client", id_client);
								docvente.putExtra("Design_Client", name_client);
								startActivity(docvente);
								break;
							case 1:
								new Handler().postDelayed(new Runnable(){
									public void run() {
										dialog.cancel();
									}
								}, 1000);
								docvente.putExtra("Nom Document", "Commande Vente");
								docvente.putExtra("Type Document", Setting.BONCOMMANDE);
								docvente.putExtra("ID_Client", id_client);
								docvente.putExtra("Design_Client", name_client);
								startActivity(docvente);
								break;
							case 2:
								new Handler().postDelayed(new Runnable(){
									public void run() {
										dialog.cancel();
									}
								}, 1000);
								docvente.putExtra("Nom Document", "Bon Livraison");
								docvente.putExtra("Type Document", Setting.BONLIVRAISON);
								docvente.putExtra("ID_Client", id_client);
								docvente.putExtra("Design_Client", name_client);
								startActivity(docvente);
								break;
							case 3:
								new Handler().postDelayed(new Runnable(){
									public void run() {
										dialog.cancel();
									}
								}, 1000);
								docvente.putExtra("Nom Document", "Facture Vente");
								docvente.putExtra("Type Document", Setting.FACTURE );
								docvente.putExtra("ID_Client", id_client);
								docvente.putExtra("Design_Client", name_client);
								startActivity(docvente);
								break;
							case 4:
								new Handler().postDelayed(new Runnable(){
									public void run() {
										dialog.cancel();
									}
								}, 1000);
								docvente.putExtra("Nom Document", "Bon Retour");
								docvente.putExtra("Type Document", Setting.BONRETOUR);
								docvente.putExtra("ID_Client", id_client);
								docvente.putExtra("Design_Client", name_client);
								startActivity(docvente);
								break;
						}
					}
				});
		// The empty listener still closes the dialog, because AlertDialog buttons dismiss it by
		// default.
		dialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.show();
	}

	/**
	 * Binds the five columns to the five views by position, ADR1 to the street view through ADRID
	 * to the id view. SimpleCursorAdapter, as a CursorAdapter, needs the cursor to contain an _id
	 * column.
	 */
	public void BindDataListAdresse() {
		Cursor c;
		c = db.recupererToutAdresseLivraisonTiers(Integer.valueOf(id_client));
		SimpleCursorAdapter sc = new SimpleCursorAdapter(Fiche_Client.this,
				R.layout.adapter_nouvelle_adr_livraison, c, new String[] { "ADR1","ADRVILLE", "ADRCODEPOSTAL", "ADRPAYS", "ADRID"
		}, new int[] { R.id.new_adr_liv_rue, R.id.new_adr_liv_ville, R.id.new_adr_liv_codepostal, R.id.new_adr_liv_pays, R.id.new_ID_adr_liv_pays });
		list_adresse.setAdapter(sc);
	}

	public void onBackPressed() {
		finish();
		startActivity(new Intent(Fiche_Client.this, Tiers.class));
	}

	/**
	 * Draws an opaque oval filling the bitmap bounds, then draws the photo with SRC_IN so photo
	 * pixels are kept only where the oval is. Only the oval's alpha matters, not its red colour. A
	 * 200x100 photo gives a 200x100 ellipse rather than a circle. The input bitmap is recycled.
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
		// Starts from fully transparent pixels so the corners outside the oval stay transparent in
		// the result.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawOval(rectF, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		bitmap.recycle();

		return output;
	}

	/**
	 * Returns true only for the large and extra-large size classes; small, normal and undefined
	 * sizes give false.
	 */
	public boolean isTablet(Context context) {
		// Masking with 0x0F isolates the size bits:
		// screenLayout 0x13 gives 3, which is large.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	@SuppressLint("ValidFragment")
	public static class Fragment_General extends Fragment {
		public static Fragment_General newInstance() {
			Fragment_General f = new Fragment_General();
			return f;
		}

		private Intent destinataire, call, browser, destintaire_fact, send_mail, tous_contact;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.layout_tab_fich_tiers_info_general, container, false);
			tel = (TextView) view.findViewById(R.id.fich_prospect_general_tel);
			categorie = (TextView) view.findViewById(R.id.fich_prospect_general_categorie);
			tiers_tv_title_patente = (TextView) view.findViewById(R.id.tiers_tv_title_patente);
			fich_prospect_general_identifiant = (TextView) view.findViewById(R.id.fich_prospect_general_identifiant);
			fich_prospect_general_classification = (TextView) view.findViewById(R.id.fich_prospect_general_classification);
			categ_tarif = (TextView) view.findViewById(R.id.fich_prospect_general_categorie_tarif);
			remise = (TextView) view.findViewById(R.id.fich_prospect_general_remise);
			mail = (TextView) view.findViewById(R.id.fich_prospect_general_mail);
			site_web = (TextView) view.findViewById(R.id.fich_prospect_general_site_web);
			note = (TextView) view.findViewById(R.id.fich_prospect_general_note_client);
			return view;
		}

		@Override
		public void onStart() {
			super.onStart();

			// Assumes the client row exists, since columns are read right after moveToFirst with
			// no count check.
			Cursor c = db.recupererInfoTiers(Integer.valueOf(id_client));
			c.moveToFirst();

			categorietarif = c.getString(c.getColumnIndex("TRFINTITULE"));

			categ_tarif.setText(categorietarif);
			// Only the exact string "1" shows OUI; any other value, null included, shows NON.
			if ("1".equals(c.getString(c.getColumnIndex("TIRPATENTE")))) {
				tiers_tv_title_patente.setText("OUI");
			} else {
				tiers_tv_title_patente.setText("NON");
			}

			// The client's category is a second lookup by TIRCATTIERSID. When no category row
			// matches, the label is cleared.
			Cursor c_categtiers = db.recupererCATTIERSByID(c.getInt(c.getColumnIndex("TIRCATTIERSID")));
			c_categtiers.moveToFirst();
			if (c_categtiers.getCount() != 0) {
				categorie.setText(c_categtiers.getString(c_categtiers.getColumnIndex("TIRCATTIERSLIB")));
			} else {
				categorie.setText("");
			}
			c_categtiers.close();
			fich_prospect_general_identifiant.setText(c.getString(c.getColumnIndex("TIRIDENTIFIANT")));
			fich_prospect_general_classification.setText(c.getString(c.getColumnIndex("TIRRATE")));
			// Kept in static fields; a null phone or mail is shown as an empty string below.
			adr_tel = c.getString(c.getColumnIndex("TIRPORTABLE"));
			adr_email = c.getString(c.getColumnIndex("TIRMAIL"));
			note.setText(c.getString(c.getColumnIndex("TIRNOTE")));
			c.close();

			if (adr_tel != null) {
				tel.setText(adr_tel);
			} else {
				tel.setText("");
			}
			if (adr_email != null) {
				mail.setText(adr_email);
			} else {
				mail.setText("");
			}
			// Always cleared here, so the tab-0 edit handler sends an empty "siteweb" value while
			// this view holds this text.
			site_web.setText("");

			// Listeners are set again on each start, replacing the previous ones. ACTION_CALL
			// dials directly and needs the CALL_PHONE permission. Empty text gives the URI "tel:".
			tel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String nutel = tel.getText().toString().trim();
					call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + nutel));
					startActivity(call);
				}
			});

			site_web.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String url = site_web.getText().toString().trim();
					if (!url.startsWith("https://") && !url.startsWith("http://")) {
						url = "http://" + url;
					}
					browser = new Intent(Intent.ACTION_VIEW);
					browser.setData(Uri.parse(url));
					startActivity(browser);
				}
			});

			mail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The message/rfc822 type limits the chooser to apps that handle mail;
					// EXTRA_EMAIL carries a one-element array holding the displayed address.
					send_mail = new Intent(Intent.ACTION_SEND);
					send_mail.setType("message/rfc822");
					send_mail.putExtra(Intent.EXTRA_EMAIL, new String[] { mail.getText().toString().trim() });
					startActivity(Intent.createChooser(send_mail, "Choose an Email client :"));
				}
			});
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}
	}

	@SuppressLint("ValidFragment")
	public static class Adr_Contact extends Fragment {
		public Adr_Contact newInstance() {
			Adr_Contact f = new Adr_Contact();
			return f;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.content_list_des_contact_client, container, false);
			RelativeLayout relativeLayout_contact_prin = (RelativeLayout) view.findViewById(R.id.relativeLayout_contact_prin);
            TextView principale_contact =(TextView) view. findViewById(R.id.name_contact);
            TextView fonction_contact =(TextView) view. findViewById(R.id.fonction_contact);

            Cursor c_tiers = db.recupererInfoTiers(Integer.valueOf(id_client));
            c_tiers.moveToFirst();
            // Final and left open because the click listener below reads CONTACTID from it when
            // the row is tapped.
            final Cursor c_contact = db.recupererInfoContactsByContID(c_tiers.getInt(c_tiers.getColumnIndex("CONTACTID")));
            c_contact.moveToFirst();
            String nom_cont,prenom_cont,fonction_cont;
            // Each read is guarded by the row count, and null columns become ""; nom "Dupont" with
            // prenom null shows "Dupont " with a trailing space.
            if (c_contact.getCount() > 0 && c_contact.getString(c_contact.getColumnIndex("CONTACTNOM")) != null) {
                nom_cont = c_contact.getString(c_contact.getColumnIndex("CONTACTNOM"));
            }else {
                nom_cont = "";
            }
            if (c_contact.getCount() > 0 && c_contact.getString(c_contact.getColumnIndex("CONTACTPRENOM")) != null) {
                prenom_cont = c_contact.getString(c_contact.getColumnIndex("CONTACTPRENOM"));
            } else {
                prenom_cont = "";
            }
            if (c_contact.getCount() > 0 && c_contact.getString(c_contact.getColumnIndex("CONTACTFONCTION")) != null) {
                fonction_cont = c_contact.getString(c_contact.getColumnIndex("CONTACTFONCTION"));
            } else {
                fonction_cont = "";
            }
            principale_contact.setText(nom_cont + " " + prenom_cont);
            fonction_contact.setText(fonction_cont);

			list_contact = (ListView) view.findViewById(R.id.list_contact_client);

			relativeLayout_contact_prin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent fiche_contact = new Intent(getActivity(), Info_contacts_client.class);
					fiche_contact.putExtra("code_contact", c_contact.getString(c_contact.getColumnIndex("CONTACTID")));
					fiche_contact.putExtra("id_client",id_client);
					startActivity(fiche_contact);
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
			Cursor c_tiers = db.recupererInfoTiers(Integer.valueOf(id_client));
			c_tiers.moveToFirst();
			if (c_tiers.getCount() > 0) {
				final Cursor c_contact = db.recupererInfoContactsByContID(c_tiers.getInt(c_tiers.getColumnIndex("CONTACTID")));
				c_contact.moveToFirst();
				// With no contact row, the static name and first name become a single space, not
				// an empty string.
				if (c_contact.getCount() > 0) {
					adr_contact_nom = c_contact.getString(c_contact.getColumnIndex("CONTACTNOM"));
					adr_contact_prenom = c_contact.getString(c_contact.getColumnIndex("CONTACTPRENOM"));
				} else {
					adr_contact_nom = " ";
					adr_contact_prenom = " ";
				}

				// The query takes both the client id and the main contact id; the adapter also
				// receives id_client and the shared db.
				Cursor contclient = db.recupererInfoTousContacts(Integer.valueOf(id_client),c_tiers.getInt(c_tiers.getColumnIndex("CONTACTID")));
				contclient.moveToFirst();
				AdapterListContactConsultation adapterListContactConsultation = new AdapterListContactConsultation(getActivity(), contclient, id_client, db);
				list_contact.setAdapter(adapterListContactConsultation);
			}
		}
	}

	@SuppressLint("ValidFragment")
	public static class Fragment_Adresse extends Fragment {
		public Fragment_Adresse newInstance() {
			Fragment_Adresse f = new Fragment_Adresse();
			return f;
		}

		private ListView list_adresse;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.content_list_des_adr_client, container, false);
			list_adresse = (ListView) view.findViewById(R.id.list_adresse_client);
			dest_fact = (TextView) view.findViewById(R.id.fich_client_adr_contact_dest_facture);
			// Must run after list_adresse is assigned, since BindDataListAdresse sets the adapter
			// on it.
			BindDataListAdresse();
			return view;
		}

		@Override
		public void onStart() {
			super.onStart();
			Cursor c_tiers = db.recupererInfoTiers(Integer.valueOf(id_client));
			c_tiers.moveToFirst();
			if (c_tiers.getCount() > 0) {
				// Billing address from the client's TIRID; each null column becomes "", and an
				// empty result sets all four parts to "".
				Cursor info_adr_facturation = db.recupererAdresseFacturation(c_tiers.getInt(c_tiers.getColumnIndex("TIRID")),"1","1");
				info_adr_facturation.moveToFirst();
				Cursor info_adr_Livraison = db.recupererAdresseLivraison(c_tiers.getInt(c_tiers.getColumnIndex("TIRID")),"1","1");
				info_adr_Livraison.moveToFirst();
				if (info_adr_facturation.getCount() > 0) {
					if (info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADR1")) != null) {
						adr_rue_fac = info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADR1"));
					} else {
						adr_rue_fac = "";
					}
					if (info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRVILLE")) != null) {
						adr_ville = info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRVILLE"));
					} else {
						adr_ville = "";
					}
					if (info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRCODEPOSTAL")) != null) {
						adr_codepostal = info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRCODEPOSTAL"));
					} else {
						adr_codepostal = "";
					}
					if (info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRPAYS")) != null) {
						adr_pays = info_adr_facturation.getString(info_adr_facturation.getColumnIndex("ADRPAYS"));
					} else {
						adr_pays = "";
					}
				} else {
					adr_rue_fac = "";
					adr_ville = "";
					adr_codepostal = "";
					adr_pays = "";
				}
				info_adr_facturation.close();
				info_adr_Livraison.close();
			}
			c_tiers.close();

			// Joins the parts with single spaces, so "12 rue X", "Lille", "59000", "France" gives
			// "12 rue X Lille 59000 France". When the client row is missing, the static parts keep
			// whatever they held before.
			dest_fact.setText(adr_rue_fac + " " + adr_ville + " " + adr_codepostal + " " + adr_pays);

			dest_fact.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens turn-by-turn navigation to the displayed address text through an app
					// that handles the google.navigation scheme.
					Intent destintaire_fact = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + dest_fact.getText().toString()));
					startActivity(destintaire_fact);
				}
			});
		}

		/**
		 * Loads every delivery address of the client into AdapterListAdresseConsultation for the
		 * list inflated in onCreateView.
		 */
		private void BindDataListAdresse() {
			Cursor c;
			c = db.recupererToutAdresseLivraisonTiers(Integer.valueOf(id_client));
			AdapterListAdresseConsultation adapterListAdresseConsultation = new AdapterListAdresseConsultation(getActivity(), c);
			list_adresse.setAdapter(adapterListAdresseConsultation);
		}
	}

	@SuppressLint("ValidFragment")
	public static class Fragment_Transaction extends Fragment {
		public static Fragment_Transaction newInstance() {
			Fragment_Transaction f = new Fragment_Transaction();
			return f;
		}

		private TextView activite, prix_speciaux, oppotunite, offre_vte, comm_client, livraison, contrat_maint, appel_client,categ_tarif,remise;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.layout_tab_fich_client_transactions, container, false);
			activite = (TextView) view.findViewById(R.id.fich_client_trans_act);
			prix_speciaux = (TextView) view.findViewById(R.id.fich_client_trans_pris_spec);
			oppotunite = (TextView) view.findViewById(R.id.fich_client_trans_opp);
			offre_vte = (TextView) view.findViewById(R.id.fich_client_trans_offr_vte);
			comm_client = (TextView) view.findViewById(R.id.fich_client_trans_command_client);
			livraison = (TextView) view.findViewById(R.id.fich_client_trans_livrai);
			contrat_maint = (TextView) view.findViewById(R.id.fich_client_trans_contrat_main);
			appel_client = (TextView) view.findViewById(R.id.fich_client_trans_appel_client);
			categ_tarif = (TextView) view.findViewById(R.id.fich_client_general_categorie_tarif);
			remise = (TextView) view.findViewById(R.id.fich_client_general_remise);

			activite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                    startActivity(articles_plus_achetets);
				}
			});
			prix_speciaux.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                    startActivity(barchart);
				}
			});
			view.findViewById(R.id.fich_client_trans_solde).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A fresh Intent on each click, passing the client id under the key "tir_id".
					startActivity(new Intent(getActivity(), io.SelveNor.Mobile.Solde_client.class).putExtra("tir_id", id_client));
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

			Cursor c = db.recupererInfoTiers(Integer.valueOf(id_client));
			c.moveToFirst();
			if (c.getCount() > 0) {
				// Stores four client columns in static fields. Only the tariff category and the
				// TIRTAUXESCOMPTE value are put on screen here.
				categorietarif = c.getString(c.getColumnIndex("TRFINTITULE"));
				trf_id = c.getString(c.getColumnIndex("TRFID"));
				categoriecomptable = c.getString(c.getColumnIndex("TIRISASSUJETTITVA"));
				remise_fich_client_pieds = c.getString(c.getColumnIndex("TIRTAUXESCOMPTE"));

				categ_tarif.setText(categorietarif);
				remise.setText(remise_fich_client_pieds);

			}
			c.close();
		}
	}
    /**
     * Keeps two parallel lists in which index i holds a fragment and its tab title; addFragment
     * appends to both, so their lengths stay equal.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the FragmentManager has no fragment for this position yet; a
            // position outside 0 to size-1 throws IndexOutOfBoundsException.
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
