/*
 * Shows the client list in three icon tabs and opens the Tournee screen with the address of a
 * client picked in the first tab. onCreate opens the static DBAdapter and builds the static
 * tournee intent before the pager is set up. The nested fragments reach both through the outer
 * class's static fields, so they depend on this activity having been created first. Each fragment
 * queries recupererClients in onStart and binds the rows to its own list through a new
 * SimpleCursorAdapter, which it also stores in the shared static adapter field. Each fragment
 * releases that cursor in onStop.
 */
package io.SelveNor.Mobile.Tour_nee;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.R;

import java.util.ArrayList;
import java.util.List;

public class Client_de_Tournee extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Built once per onCreate and reused for every click; each click overwrites the same four
     * address extras before starting it.
     */
    static Intent tournee;
    /**
     * Shared by DataBind and all three fragments; every onStart replaces it, so it holds whichever
     * adapter was created last.
     */
    static SimpleCursorAdapter adapter;
    /**
     * Opened in onCreate and used by the fragments' code, so it must be set before any fragment's
     * onStart runs.
     */
    static DBAdapter db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_de__tournee);

        db = new DBAdapter(Client_de_Tournee.this);
        db.open();

        tournee = new Intent(Client_de_Tournee.this, Tournee.class);

        tabLayout = (TabLayout) findViewById(R.id.tabs_fich_client);
        viewPager = (ViewPager) findViewById(R.id.viewpager_fich_client);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The adapter must be in place before setupWithViewPager, which creates one tab per page
        // from it; the getTabAt calls below rely on those three tabs existing.
        setupViewPager(viewPager);

        // set the colors for the tabLayout
        tabLayout.setTabTextColors(ContextCompat.getColorStateList(Client_de_Tournee.this, R.color.selecteur));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(Client_de_Tournee.this, R.color.indicator));

        // Setup tabs to the viewPager
        tabLayout.setupWithViewPager(viewPager);

        // Indexes 0 to 2 follow the addFragment order: car, train, walk. The adapter does not
        // override getPageTitle, so these icons are the tabs' only labels.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_directions_car_white);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_train_white);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_directions_walk_white);
     }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_car());
        adapter.addFragment(new Fragment_train());
        adapter.addFragment(new Fragment_legs());


        viewPager.setAdapter(adapter);
    }

    /**
     * Binds the full client list to the given ListView, mapping TIRSOCIETE, TIRCODE, TIRID and
     * ADRID to the name, code, id and address-id views of the adaptertiers row, in that order.
     * startManagingCursor ties the cursor to this activity's lifecycle.
     */
    public void DataBind(ListView list){

        final Cursor c = db.recupererClients();
        startManagingCursor(c);

        adapter = new SimpleCursorAdapter(Client_de_Tournee.this,
                R.layout.adaptertiers, c,
                new String[] { "TIRSOCIETE", "TIRCODE","TIRID","ADRID"},
                new int[] { R.id.name_client, R.id.code_client, R.id.id_client,R.id.adr_id_client });

        list.setAdapter(adapter);

    }

    /**
     * Only this tab reacts to item clicks. A click copies the clicked client's address into the
     * tournee intent and starts it.
     */
    public static class Fragment_car extends Fragment {

         /**
          * Assigned in onCreateView; the click listener, onStart and onStop all read it, so they
          * depend on the view having been created.
          */
         ListView list;

        public static Fragment_car newInstance() {
            Fragment_car f = new Fragment_car();

            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {

            View view = inflater
                    .inflate(R.layout.layout_tab_tournee_car, container, false);

             list = (ListView) view.findViewById(R.id.list_tournee_car);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // getChildAt counts only rows on screen, so the adapter position is shifted by
                    // the first visible one: with rows 5 onward visible, a click at position 7
                    // reads child 2. This lookup reads the id_client view, which holds TIRID.
                    TextView adr_id_client = (TextView) list.getChildAt(position
                            - list.getFirstVisiblePosition()).findViewById(R.id.id_client);


                    TextView code_client = (TextView) list.getChildAt(position
                            - list.getFirstVisiblePosition()).findViewById(R.id.code_client);
                    String selected_code_client = code_client.getText().toString();

                    // The row's TIRID text is parsed as the tiers id, and non-numeric text throws
                    // NumberFormatException. The result of moveToFirst is not checked, so an empty
                    // result makes the getString calls throw.
                    Cursor info_client = db.recupererInfoTiers(Integer
                            .valueOf(adr_id_client.getText().toString().trim()));
                    info_client.moveToFirst();

                    // Recupérer Adresse Client Selectionné
                    String rue = info_client.getString(info_client
                            .getColumnIndex("TIRADR1"));
                    String ville = info_client.getString(info_client
                            .getColumnIndex("TIRVILLE"));
                    String codepostal = info_client.getString(info_client
                            .getColumnIndex("TIRCODEPOSTAL"));
                    String pays = info_client.getString(info_client
                            .getColumnIndex("TIRPAYS"));
                    // Closed as soon as the four address strings are copied out, before the next
                    // activity starts.
                    info_client.close();

                    // Rue, Ville, CodePostal and Pays are the extra keys under which the Tournee
                    // activity receives the address parts.
                    tournee.putExtra("Rue", rue);
                    tournee.putExtra("Ville", ville);
                    tournee.putExtra("CodePostal", codepostal);
                    tournee.putExtra("Pays", pays);
                    startActivity(tournee);

                }
            });
            return view;
        }

        @Override
        public void onStart() {
            super.onStart();

            // A fresh query each time the tab starts, so the list reflects the current table
            // contents.
            final Cursor c = db.recupererClients();

            // Overwrites the shared static adapter, but this list keeps the instance set on it
            // here.
            adapter = new SimpleCursorAdapter(getActivity(),
                    R.layout.adaptertiers, c,
                    new String[]{"TIRSOCIETE", "TIRCODE", "TIRID", "ADRID"},
                    new int[]{R.id.name_client, R.id.code_client, R.id.id_client, R.id.adr_id_client});

            list.setAdapter(adapter);
        }

        /**
         * CursorAdapter.changeCursor closes the previous cursor, so swapping in null releases the
         * one opened in onStart; each start and stop pair opens and closes one cursor.
         */
        @Override
        public void onStop() {
            super.onStop();
            ((SimpleCursorAdapter) list.getAdapter()).changeCursor(null);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

        }
    }

    /**
     * Same cursor handling as the car tab, with its own layout and list but no item-click
     * listener, so tapping a row does nothing.
     */
    public static class Fragment_train extends Fragment {

        ListView list;

        public static Fragment_train newInstance() {
            Fragment_train f = new Fragment_train();

            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {

            View view = inflater
                    .inflate(R.layout.layout_tab_tournee_train, container, false);

            list = (ListView) view.findViewById(R.id.list_tournee_train);

            return view;
        }

        @Override
        public void onStart() {
            super.onStart();

            final Cursor c = db.recupererClients();

            adapter = new SimpleCursorAdapter(getActivity(),
                    R.layout.adaptertiers, c,
                    new String[]{"TIRSOCIETE", "TIRCODE", "TIRID", "ADRID"},
                    new int[]{R.id.name_client, R.id.code_client, R.id.id_client, R.id.adr_id_client});

            list.setAdapter(adapter);

        }

        @Override
        public void onStop() {
            super.onStop();
            ((SimpleCursorAdapter) list.getAdapter()).changeCursor(null);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

        }
    }

    /**
     * Walking tab; matches the train tab apart from its layout and list ids.
     */
    public static class Fragment_legs extends Fragment {

        ListView list;

        public static Fragment_legs newInstance() {
            Fragment_legs f = new Fragment_legs();

            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {

            View view = inflater
                    .inflate(R.layout.layout_tab_tournee_legs, container, false);

             list = (ListView) view.findViewById(R.id.list_tournee_legs);

            return view;
        }

        @Override
        public void onStart() {
            super.onStart();


            final Cursor c = db.recupererClients();

            adapter = new SimpleCursorAdapter(getActivity(),
                    R.layout.adaptertiers, c,
                    new String[]{"TIRSOCIETE", "TIRCODE", "TIRID", "ADRID"},
                    new int[]{R.id.name_client, R.id.code_client, R.id.id_client, R.id.adr_id_client});

            list.setAdapter(adapter);



        }

        @Override
        public void onStop() {
            super.onStop();
            ((SimpleCursorAdapter) list.getAdapter()).changeCursor(null);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

        }
    }

    /**
     * Inner class that keeps pages in insertion order. FragmentPagerAdapter calls getItem only
     * when no fragment for that position is already attached, and then gets the stored instance.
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
            // Equals the number of addFragment calls, three as set up in setupViewPager.
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment){
            mFragmentList.add(fragment);
        }
    }
}
