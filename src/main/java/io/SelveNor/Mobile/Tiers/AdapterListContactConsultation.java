/*
 * Shows a client's contacts read-only, each row with last name, first name, contact ID and job
 * title taken from the cursor. Tapping a row opens Info_contacts_client with that row's contact ID
 * and the client ID. The hosting activity starts the detail screen, so the adapter keeps it as an
 * Activity.
 */
package io.SelveNor.Mobile.Tiers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.Info_contacts_client;
import io.SelveNor.Mobile.R;

public class AdapterListContactConsultation extends CursorAdapter {
	/**
	 * Hosting activity, used to start the contact detail screen.
	 */
	Activity cont;
	String id_client;
	DBAdapter db;

	public AdapterListContactConsultation(Activity context, Cursor c,
			final String id_client, DBAdapter db) {
		super(context, c);
		this.cont = context;
		this.id_client = id_client;
		this.db = db;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {

			v = LayoutInflater.from(cont).inflate(
					R.layout.adapter_list_contact_client, parent, false);
		}
		return super.getView(position, convertView, parent);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(
				R.layout.adapter_list_contact_client, parent, false);

	}

	@Override
	public void bindView(View view, final Context context, Cursor cursor) {

		final TextView name_contact = view.findViewById(R.id.name_contact);
		TextView prenom_contact = view.findViewById(R.id.prenom_contact);
		// The contact ID sits in the row layout, and the click listener reads it back to identify
		// the contact.
		final TextView code_contact = view.findViewById(R.id.id_contact);
		final TextView fonction_contact = view.findViewById(R.id.fonction_contact);

		final RelativeLayout relativeLayout_contact = view
				.findViewById(R.id.relativeLayout_contact);
		// Values are set straight from the cursor; a null column leaves the view with no text.
		name_contact.setText(cursor.getString(cursor
				.getColumnIndex("CONTACTNOM")));
		prenom_contact.setText(cursor.getString(cursor
				.getColumnIndex("CONTACTPRENOM")));
		code_contact.setText(cursor.getString(cursor
				.getColumnIndex("CONTACTID")));
		fonction_contact.setText(cursor.getString(cursor
				.getColumnIndex("CONTACTFONCTION")));
		// The whole row container is clickable, not just the name, so any tap on the row opens the
		// detail screen.
		relativeLayout_contact
				.setOnClickListener(new RelativeLayout.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Writes the selected ID to standard output before navigating.
						System.out.println("ID contact : "
								+ code_contact.getText().toString());
						Intent fiche_contact = new Intent(context,
								Info_contacts_client.class);
						// The ID is sent as a trimmed string under "code_contact", and the client
						// ID under "id_client".
						fiche_contact.putExtra("code_contact", code_contact
								.getText().toString().trim());
						fiche_contact.putExtra("id_client", id_client);
						// The activity is started through the hosting Activity kept in cont, not
						// through the Context passed to bindView.
						cont.startActivity(fiche_contact);
					}
				});

	}
}
