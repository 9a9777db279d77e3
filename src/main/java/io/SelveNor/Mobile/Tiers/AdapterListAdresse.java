/*
 * Lists a tiers' delivery addresses from a database cursor. Each row shows street, city, postal
 * code and country on one line, with the address ID held in a second text view. Tapping a row
 * opens Edit_Adresse with the client ID, that row's ADRID, a fixed INDEX value, and the caller's
 * index passed on as INDEXINI. A long press asks for confirmation and then deletes the address
 * through the shared DBAdapter, unless it is the tiers' ADRFID address. After a deletion the
 * hosting activity is restarted, so the list is rebuilt from a fresh query.
 */
package io.SelveNor.Mobile.Tiers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.R;

public class AdapterListAdresse extends CursorAdapter {
    /**
     * Typed as Activity rather than Context because the deletion path calls getIntent and finish
     * on it.
     */
    Activity context;
    String id_client, index;
    /**
     * Database helper supplied by the caller, used here only when a deletion is confirmed.
     */
    DBAdapter db;

    public AdapterListAdresse(Activity context, Cursor c,
                              String id_client, String index, DBAdapter db) {
        super(context, c);
        this.context = context;
        this.id_client = id_client;
        this.index = index;
        this.db = db;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {

            v = LayoutInflater.from(context).inflate(
                    R.layout.adapter_tous_adr_livraison, parent, false);
        }
        return super.getView(position, convertView, parent);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Every row uses the same layout, so CursorAdapter can recycle any row view for any
        // position.
        return LayoutInflater.from(context).inflate(
                R.layout.adapter_tous_adr_livraison, parent, false);
    }

    @Override
    public void bindView(View view, final Context context, final Cursor cursor) {
        final TextView tv = view.findViewById(R.id.new_adr_liv_rue);
        final TextView adrid = view.findViewById(R.id.new_ID_adr_liv_pays);
        // The ID is written into the row each time it is bound, and both listeners read it back
        // from this view, so they act on the address currently shown in a recycled row.
        adrid.setText(cursor.getString(cursor.getColumnIndex("ADRID")));
        // Each part defaults to the empty string so a null column shows as nothing. With ADR1 "1
        // rue X", a null city, postal code "59000" and country "France", the line reads "1 rue X
        // 59000 France", with two spaces where the city would be.
        String adr_rue_fac = "", adr_ville = "", adr_codepostal = "", adr_pays = "";
        if (cursor.getCount() > 0) {
            if (cursor.getString(cursor.getColumnIndex("ADR1")) != null)
                adr_rue_fac = cursor.getString(cursor.getColumnIndex("ADR1"));
            else
                adr_rue_fac = "";
            if (cursor.getString(cursor.getColumnIndex("ADRVILLE")) != null)
                adr_ville = cursor.getString(cursor.getColumnIndex("ADRVILLE"));
            else
                adr_ville = "";
            if (cursor.getString(cursor.getColumnIndex("ADRCODEPOSTAL")) != null)
                adr_codepostal = cursor.getString(cursor.getColumnIndex("ADRCODEPOSTAL"));
            else
                adr_codepostal = "";
            if (cursor.getString(cursor.getColumnIndex("ADRPAYS")) != null)
                adr_pays = cursor.getString(cursor.getColumnIndex("ADRPAYS"));
            else
                adr_pays = "";
        }
        tv.setText(adr_rue_fac + " " + adr_ville + " " + adr_codepostal + " " + adr_pays);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent edit_princ_adr = new Intent(context,
                        Edit_Adresse.class);
                edit_princ_adr.putExtra("TIRID", id_client);
                // The ID travels as a trimmed string extra, not a number.
                edit_princ_adr.putExtra("ADRID", adrid.getText().toString().trim());
                edit_princ_adr.putExtra("INDEX",
                        "Adresse_Livraison_Clients");
                edit_princ_adr.putExtra("INDEXINI", index);
                context.startActivity(edit_princ_adr);
            }
        });
        tv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Integer.valueOf throws NumberFormatException if the ADRID text is empty or not
                // numeric.
                AlertSupp(Integer.valueOf(adrid.getText().toString().trim()));
                return true;
            }
        });
    }

    /**
     * Asks before deleting the address with ID adrid; nothing is changed unless the positive
     * button is pressed.
     */
    public void AlertSupp(final int adrid) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Suppression");
        dialog.setIcon(R.drawable.ic_error_black);
        dialog.setMessage(R.string.supp_adresse);
        dialog.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The tiers row is read at confirm time, so the comparison uses the
                        // current ADRFID. The code assumes the query returns at least one row.
                        Cursor infoTiers = db
                                .recupererInfoTiers(Integer.valueOf(id_client));
                        infoTiers.moveToFirst();
                        int adrfid = infoTiers.getInt(infoTiers.getColumnIndex("ADRFID"));
                        infoTiers.close();
                        // the tiers' main address (ADRFID) cannot be deleted
                        if (adrfid != adrid) {

                            db.supprimerAdressebyAdrref(adrid);
                            // Finishing and restarting with the same intent re-creates the screen,
                            // whose adapter then gets a cursor without the deleted address.
                            Intent i = context.getIntent();
                            context.finish();
                            context.startActivity(i);
                        }
                    }
                });
        // Cancel does nothing beyond the dialog's own dismissal.
        dialog.setNegativeButton(R.string.annuler,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        dialog.show();
    }

}
