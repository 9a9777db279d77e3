/*
 * Lists a prospect's addresses with the same row layout as the client address list. Tapping a row
 * opens Edit_Adresse with the prospect ID, the row's ADRID, INDEX set to
 * "Adresse_Livraison_Prospect" and the caller's index as INDEXINI. There is no long-press deletion
 * and no database access here.
 */
package io.SelveNor.Mobile.Tiers;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import io.SelveNor.Mobile.R;

public class AdapterListAdresseProspect extends CursorAdapter {

	Context context;
	String id_client, index;

	/**
	 * id_client and index are only forwarded to Edit_Adresse; they are not used to filter the
	 * cursor.
	 */
	public AdapterListAdresseProspect(Context context, Cursor c,
			String id_client, String index) {
		super(context, c);
		this.context = context;
		this.id_client = id_client;
		this.index = index;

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
		return LayoutInflater.from(context).inflate(
				R.layout.adapter_tous_adr_livraison, parent, false);

	}

	@Override
	public void bindView(View view, final Context context, final Cursor cursor) {
		final TextView tv = (TextView) view.findViewById(R.id.new_adr_liv_rue);
		final TextView adrid = (TextView) view
				.findViewById(R.id.new_ID_adr_liv_pays);
		adrid.setText(cursor.getString(cursor.getColumnIndex("ADRID")));
		// Columns are read without null checks. String concatenation turns a null column into the
		// text "null", so a missing city shows as "1 rue X null 59000 France".
		final String adr_rue_fac = cursor.getString(cursor
				.getColumnIndex("ADR1"));
		final String adr_ville = cursor.getString(cursor
				.getColumnIndex("ADRVILLE"));
		final String adr_codepostal = cursor.getString(cursor
				.getColumnIndex("ADRCODEPOSTAL"));
		final String adr_pays = cursor.getString(cursor
				.getColumnIndex("ADRPAYS"));
		tv.setText(adr_rue_fac + " " + adr_ville + " " + adr_codepostal + " "
				+ adr_pays);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent edit_princ_adr = new Intent(context,
						Edit_Adresse.class);
				edit_princ_adr.putExtra("TIRID", id_client);
				// This passes the TextView's CharSequence, so the putExtra(String, CharSequence)
				// overload stores an untrimmed CharSequence extra, not a String.
				edit_princ_adr.putExtra("ADRID", adrid.getText());
				edit_princ_adr.putExtra("INDEX",
						"Adresse_Livraison_Prospect");
				edit_princ_adr.putExtra("INDEXINI", index);
				context.startActivity(edit_princ_adr);
			}
		});

	}
}
