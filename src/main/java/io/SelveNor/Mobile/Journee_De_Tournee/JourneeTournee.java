/*
 * Screen that lists the days of the current sales tour as cards. onCreate opens the database and
 * lays the cards out in a grid: 4 columns in landscape on large screens, 2 in portrait otherwise.
 * It then calls BindDataCardView, which reads the tour's start and end dates and the visit count
 * per date. That method builds a "Tout" card first, then one card per dated row, and hands them to
 * AdapterJourTournee. Missing data, or any failure while building, shows a blocking dialog whose
 * OK button closes the screen. The database stays open for the activity's life.
 */
package io.SelveNor.Mobile.Journee_De_Tournee;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import io.SelveNor.Mobile.CardView.GridSpacingItemDecoration;
import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class JourneeTournee extends AppCompatActivity {
    DBAdapter db;
    Cursor infoTournee ;
    RecyclerView recycler_view_jour_tournee ;
    /**
     * Pattern dd/MM/yyyy in the default locale, used both to parse the tour dates and to format
     * them back for display.
     */
    SimpleDateFormat Format_date_tous_tournee = new SimpleDateFormat("dd/MM/yyyy");
    TextView jour_tournee;
    Date date_debut_tournee ;
    Date date_fin_tournee;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journee_tournee);
        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        jour_tournee = (TextView) findViewById(R.id.jour_tournee);
        recycler_view_jour_tournee = (RecyclerView) findViewById(R.id.recycler_view_jour_tournee);
        // Open database
        db=new DBAdapter(this);
        // Opened here and closed in onDestroy; every cursor in this class comes from it.
        db.open();

        Resources r = getResources();

        // Condition tablette ou mobile grid
        if (isTablet(this))
        {
            // set status orientation to landscape
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Tablets get four columns and phones get two.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this,4);
            recycler_view_jour_tournee.setLayoutManager(mLayoutManager);
            // The spacing is 10 dp turned into pixels: at a density of 2.0 that is 20 pixels
            // between cells. Outer edges get spacing too, since the last argument is true.
            recycler_view_jour_tournee.addItemDecoration(new GridSpacingItemDecoration(4, Math.round(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5 + 5, r.getDisplayMetrics())), true));
            recycler_view_jour_tournee.setItemAnimator(new DefaultItemAnimator());
        }else
            {
                // set status orientation to portrait
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
                recycler_view_jour_tournee.setLayoutManager(mLayoutManager);
                recycler_view_jour_tournee.addItemDecoration(new GridSpacingItemDecoration(2, Math.round(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 5 + 5, r.getDisplayMetrics())), true));
                recycler_view_jour_tournee.setItemAnimator(new DefaultItemAnimator());
            }


            // call method bindData cardView
            BindDataCardView();

    }


    /**
     * methode reccupere data et  binding cardView
     */
    public void BindDataCardView(){
        // Only the first row of the tour query is read. Its columns 14 and 15 must hold the start
        // and end dates as dd/MM/yyyy text.
        infoTournee=db.reccupererInfoTournee();
        infoTournee.moveToFirst();

        // Each row gives a date as text in column 1 and that date's visit count in column 2;
        // column 0 is not read.
        Cursor C_list_visites=db.ListDateNbrVisites();
        C_list_visites.moveToFirst();
        // An empty tour is checked before empty visits, so when both are empty the tour message is
        // shown.
        if (infoTournee.getCount() == 0 )
        {
            Alert_Error_Journne_Tournee("Aucune tournée de vente trouvée.");

        }else if (C_list_visites.getCount() == 0)
        {
            Alert_Error_Journne_Tournee("Dans cette tournée de vente aucune visite trouvée.");

        }else
            {
                try{

                    // A date that does not parse throws ParseException, which the catch below
                    // shows in the dialog.
                    date_debut_tournee =Format_date_tous_tournee.parse(infoTournee.getString(14));
                    date_fin_tournee=Format_date_tous_tournee.parse(infoTournee.getString(15));
                    jour_tournee.setText("Tournée du : "+Format_date_tous_tournee.format(date_debut_tournee)+" au "+Format_date_tous_tournee.format(date_fin_tournee));


                    ArrayList<JourTourView> arrayList = new ArrayList<>();
                    final ArrayList<ListVisites> listVisites = new ArrayList<>();

                    // liste date nbr visite
                    for(int i=0;i<C_list_visites.getCount();i++)
                    {
                        listVisites.add(new ListVisites(C_list_visites.getString(1),C_list_visites.getInt(2)));
                        C_list_visites.moveToNext();

                    }

                    // add "Tout" entry summing the visits of all dates
                    int nbr_visite=0;
                    // The total counts every row, including rows whose date is "NULL". With 3
                    // visits under "NULL" and 5 under one date, Tout shows "8 Visites" but there
                    // is only one day card, showing 5.
                    for(int i=0;i<listVisites.size();i++)
                    {
                        nbr_visite+=listVisites.get(i).getNbr_visites();
                    }
                    // Added before the day cards, so Tout is always at position 0; its date text
                    // is the range "start au end".
                    arrayList.add(new JourTourView("Tout","",nbr_visite+" Visites",Format_date_tous_tournee.format(date_debut_tournee)+
                            " au "+Format_date_tous_tournee.format(date_fin_tournee), R.drawable.tout_jour_tournee, R.drawable.bg_border_tous_jour_tour));

                    for(int i=0;i<listVisites.size();i++)
                    {

                        ListVisites listVisites1 = listVisites.get(i);


                        // Rows whose date is the text "NULL" get no card of their own.
                        if (!listVisites1.getDate().equals("NULL"))
                        {
                         // convert date in format Date
                            SimpleDateFormat inFormat = new SimpleDateFormat("dd/MM/yyyy");
                            Date date=null;
                            try {
                                // If parsing fails, the error is printed and date stays null. The
                                // format calls below then throw, and the outer catch shows the
                                // dialog.
                                date = inFormat.parse(listVisites1.getDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            SimpleDateFormat outFormat_datevisite = new SimpleDateFormat("dd/MM/yyyy");
                            // EEEE gives the full weekday name in the default locale for the
                            // subtitle; dd gives the two-digit day for the title.
                            SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");// on subtitle
                            SimpleDateFormat outFormatday = new SimpleDateFormat("dd");// on title

                            String day=outFormatday.format(date);
                            String goal = outFormat.format(date);
                            String date_visite = outFormat_datevisite.format(date);
                            System.out.println("Date visite est : "+date_visite);
                            arrayList.add(new JourTourView(day,goal,listVisites1.getNbr_visites()+" Visites",date_visite, R.drawable.icon_journee,R.drawable.bg_border_jour_tour));
                        }

                    }

                    // adapter
                    AdapterJourTournee adbt = new AdapterJourTournee(this, arrayList);
                    recycler_view_jour_tournee.setAdapter(adbt);


                }catch (Exception ex)
                {
                    // The exception message is followed by the test_journee_tournee string; a null
                    // message shows as "null".
                    Alert_Error_Journne_Tournee("- "+ex.getMessage()+"\n \n \n- "+getResources().getString(R.string.test_journee_tournee));
                }
            }
        // Reached after every branch, including both dialog branches, so both cursors are closed
        // once the cards or the dialog are set up.
        C_list_visites.close();
        infoTournee.close();

    }

    /**
     *
     * affiche un message d'erreur d'information concerant la journnee de tournee
     *
     */
    public void Alert_Error_Journne_Tournee (String msg)
    {
        View v = getLayoutInflater().inflate(R.layout.layout_alert_exception, null);
        TextView title=(TextView)v.findViewById(R.id.title_message);
        TextView message=(TextView)v.findViewById(R.id.message);
        Button ok=(Button)v.findViewById(R.id.btn_valid);
        final Button annuler=(Button)v.findViewById(R.id.btn_annuler);
        title.setText(getResources().getString(R.string.Information));
        message.setText(msg);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // Not cancelable, so the back button and taps outside do not close it; only the two
        // buttons do.
        dialog.setCancelable(false);
        dialog.setView(v);
        final AlertDialog ad=dialog.create();
        // A transparent window background lets the inflated layout's own background show.
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK closes the whole activity. annuler below only dismisses the dialog and leaves
                // the screen showing whatever list it has.
                finish();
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
     * methode return boolean si tablete ou mobile
     */

    public static boolean isTablet(Context context)
    {
        // Large and xlarge screens both count as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        // screenLayout is masked to its size bits; large or xlarge counts as a tablet, small or
        // normal does not.
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the open in onCreate and runs before super.onDestroy.
        db.close();
        super.onDestroy();
    }

}
