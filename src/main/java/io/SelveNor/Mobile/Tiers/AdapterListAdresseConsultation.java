/*
 * Shows a tiers' addresses read-only, one per row, with null columns shown as empty text. Tapping
 * a row sends the displayed address line to a navigation app, using an ACTION_VIEW intent on a
 * google.navigation URI. This adapter offers no editing or deletion.
 */
package io.SelveNor.Mobile.Tiers;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import io.SelveNor.Mobile.R;

public class AdapterListAdresseConsultation extends CursorAdapter {
	/**
	 * Context given to the constructor, used by the click listener to start the navigation intent.
	 */
	Context c;

	public AdapterListAdresseConsultation(Context context, Cursor c) {
		super(context, c);
		this.c = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {

			v = LayoutInflater.from(c).inflate(
					R.layout.adapter_nouvelle_adr_livraison, parent, false);
		}
		return super.getView(position, convertView, parent);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(
				R.layout.adapter_nouvelle_adr_livraison, parent, false);

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final TextView tv = view.findViewById(R.id.new_adr_liv_rue);
		TextView adrid = view.findViewById(R.id.new_ID_adr_liv_pays);
		adrid.setText(cursor.getString(cursor.getColumnIndex("ADRID")));
		// Each part starts as the empty string and is kept empty when its column is null, so the
		// joined line never contains the text "null".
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
				adr_codepostal = cursor.getString(cursor
						.getColumnIndex("ADRCODEPOSTAL"));
			else
				adr_codepostal = "";
			if (cursor.getString(cursor.getColumnIndex("ADRPAYS")) != null)
				adr_pays = cursor.getString(cursor.getColumnIndex("ADRPAYS"));
			else
				adr_pays = "";
		}

		// The same joined text is both what the user sees and the navigation query built below.
		tv.setText(adr_rue_fac + " " + adr_ville + " " + adr_codepostal + " "
				+ adr_pays);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row text is appended as is after "q=". For example, "1 rue X Lille 59000
				// France" becomes google.navigation:q=1 rue X Lille 59000 France. If no installed
				// app handles the intent, startActivity throws ActivityNotFoundException.
				final Intent destintaire_fact = new Intent(
						android.content.Intent.ACTION_VIEW,
						Uri.parse("google.navigation:q="
								+ tv.getText().toString()));

				c.startActivity(destintaire_fact);
			}
		});

	}
}
