/*
 * Lists a client's contacts for editing. Tapping a row opens a dialog filled from the database by
 * contact ID; on save it checks that last and first names are present and writes all fields
 * through updateContactPartenaires. A long press asks for confirmation and deletes the contact.
 * After either change the hosting activity is restarted, so the list is queried again.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.MenuNavigationDrawer.CreationMenuNavigationDrawer;
import io.SelveNor.Mobile.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AdapterListContactModif extends CursorAdapter {
	/**
	 * Hosting activity, needed for dialogs, the soft keyboard, getIntent and finish.
	 */
	Activity cont;
	String id_client;
	String index;
	DBAdapter db;

	public AdapterListContactModif(Activity context, Cursor c, String id_client,
			String index, DBAdapter db) {
		super(context, c);
		this.cont = context;
		this.id_client = id_client;
		this.index = index;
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
		final TextView id_contact = view.findViewById(R.id.id_contact);
		final TextView name_contact = view.findViewById(R.id.name_contact);
		TextView prenom_contact = view.findViewById(R.id.prenom_contact);
		TextView fonction_contact = view.findViewById(R.id.fonction_contact);
		final RelativeLayout relativeLayout_contact = view
				.findViewById(R.id.relativeLayout_contact);
		// The contact ID is kept as row text, and both listeners parse it back with
		// Integer.valueOf. That call throws NumberFormatException if the text is empty or not
		// numeric.
		id_contact.setText(cursor.getString(cursor
				.getColumnIndex("CONTACTID")));
		name_contact.setText(cursor.getString(cursor
				.getColumnIndex("CONTACTNOM")));
		prenom_contact.setText(cursor.getString(cursor
				.getColumnIndex("CONTACTPRENOM")));
		fonction_contact.setText(cursor.getString(cursor
				.getColumnIndex("CONTACTFONCTION")));
		relativeLayout_contact
				.setOnClickListener(new RelativeLayout.OnClickListener() {

					@Override
					public void onClick(View v) {
						Alert_edit_contact(Integer.valueOf(id_contact.getText()
								.toString().trim()));
					}
				});
		relativeLayout_contact
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						AlertDialog.Builder dialog = new AlertDialog.Builder(
								cont);
						dialog.setTitle("Suppression");
						dialog.setMessage("voulez-vous  supprimer cet contact");
						dialog.setIcon(R.drawable.ic_error_black);
						dialog.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Deletion happens only from the OK button; the Annuler
										// button just closes the dialog.
										db.supprimerContactByContactId(Integer
												.valueOf(id_contact.getText()
														.toString().trim()));
										// Restarting the activity with its own intent rebuilds the
										// list without the deleted contact.
										Intent i = cont.getIntent();
										cont.finish();
										cont.startActivity(i);
									}
								});
						dialog.setNegativeButton("Annuler",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});

						dialog.show();
						return true;
					}
				});
	}

	/**
	 * Builds and shows the edit dialog for one contact: it fills the fields from the database,
	 * checks the entries on save, then updates and refreshes the screen.
	 */
	public void Alert_edit_contact(int id_contact) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(cont);
		dialog.setTitle(R.string.title_alert_edit_contact_liv);
		dialog.setIcon(R.drawable.ic_editeur_24dp);
		View v = cont.getLayoutInflater().inflate(
				R.layout.conteneur_alert_add_contact_liv_client, null);
		dialog.setView(v);
		// Created before the listeners are wired so that both buttons can dismiss it through ad.
		final AlertDialog ad = dialog.create();
		final EditText nom_cont = v
				.findViewById(R.id.nom_contact_liv_client);
		final EditText prenom_cont = v
				.findViewById(R.id.prenom_contact_liv_client);
		final EditText fonction_cont = v
				.findViewById(R.id.fonction_contact_liv_client);
		final EditText tel_cont = v
				.findViewById(R.id.tel_contact_liv_client);
		final EditText gsm_cont = v
				.findViewById(R.id.gsm_contact_liv_client);
		final EditText fax_cont = v
				.findViewById(R.id.fax_contact_liv_client);
		final EditText email_cont = v
				.findViewById(R.id.email_contact_liv_client);
		final Button btn_annuler_cont = v
				.findViewById(R.id.btn_annuler_cont_principal);
		final Button btn_valid_cont = v
				.findViewById(R.id.btn_valid_cont_principal);

		System.out.println("ID Contact est : " + id_contact);
		{

			// The cursor stays open while the dialog is visible, because the save handler reads
			// FLAG from it. It is closed in the dismiss listener and assumed to hold at least one
			// row.
			final Cursor infoContact = db.recupererInfoContactsByContID(id_contact);
			infoContact.moveToFirst();
			nom_cont.setText(infoContact.getString(infoContact
					.getColumnIndex("CONTACTNOM")));
			prenom_cont.setText(infoContact.getString(infoContact
					.getColumnIndex("CONTACTPRENOM")));
			fonction_cont.setText(infoContact.getString(infoContact
					.getColumnIndex("CONTACTFONCTION")));
			tel_cont.setText(infoContact.getString(infoContact
					.getColumnIndex("CONTACTTEL")));
			gsm_cont.setText(infoContact.getString(infoContact
					.getColumnIndex("CONTACTPORTABLE")));
			fax_cont.setText(infoContact.getString(infoContact
					.getColumnIndex("CONTACTFAX")));
			email_cont.setText(infoContact.getString(infoContact
					.getColumnIndex("CONTACTMAIL")));
			// Every way of closing, whether save, cancel or back, goes through dismissal, so this
			// is the single place the cursor is released.
			ad.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface d) {
					infoContact.close();
				}
			});

			btn_valid_cont.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// Builds a modification timestamp such as year-month-day, a literal space,
					// then hours:minutes:seconds with milliseconds, in the device's default time
					// zone.
					DateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd' 'HH:mm:ss.SSS");
					String date = df.format(Calendar.getInstance().getTime());

					// Last name is checked before first name, so only the first missing one gets
					// an error. The keyboard is hidden first so the error on the refocused field
					// stays visible.
					if ((nom_cont.getText().toString().trim().length()) == 0) {
						View v = cont.getCurrentFocus();
						if (v != null) {
							InputMethodManager imm = (InputMethodManager) cont
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						}
						nom_cont.requestFocus();

						nom_cont.setError("Le nom est obligatoire");
					} else if ((prenom_cont.getText().toString().trim()
							.length()) == 0) {
						View v = cont.getCurrentFocus();
						if (v != null) {
							InputMethodManager imm = (InputMethodManager) cont
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						}
						prenom_cont.requestFocus();

						prenom_cont.setError("Le prénom est obligatoire");
					}

					else {

						// Each field is trimmed, and an empty one becomes null, so optional fields
						// left blank are passed to the update as null rather than "".
						String n_cont, p_cont, f_cont, t_cont, fx_cont, g_cont, m_cont;

						if ((nom_cont.getText().toString().trim().length()) == 0) {

							n_cont = null;

						} else {
							n_cont = nom_cont.getText().toString().trim();

						}
						if ((prenom_cont.getText().toString().trim().length()) == 0) {

							p_cont = null;

						} else {
							p_cont = prenom_cont.getText().toString().trim();

						}
						if ((fonction_cont.getText().toString().trim().length()) == 0) {

							f_cont = null;

						} else {
							f_cont = fonction_cont.getText().toString().trim();

						}
						if ((tel_cont.getText().toString().trim().length()) == 0) {

							t_cont = null;

						} else {
							t_cont = tel_cont.getText().toString().trim();

						}
						if ((fax_cont.getText().toString().trim().length()) == 0) {

							fx_cont = null;

						} else {
							fx_cont = fax_cont.getText().toString().trim();

						}
						if ((gsm_cont.getText().toString().trim().length()) == 0) {

							g_cont = null;

						} else {
							g_cont = gsm_cont.getText().toString().trim();

						}
						if ((email_cont.getText().toString().trim().length()) == 0) {

							m_cont = null;

						} else {
							m_cont = email_cont.getText().toString().trim();

						}

						// A FLAG of 1 passes "1" to the update; any other value, 0 included,
						// passes "2".
						if (infoContact.getInt(infoContact
								.getColumnIndex("FLAG")) == 1) {
							db.updateContactPartenaires(id_contact, "1", n_cont,
									p_cont, f_cont, fx_cont, t_cont, g_cont,
									m_cont, CreationMenuNavigationDrawer.Login,
									date);
						} else {
							db.updateContactPartenaires(id_contact, "2", n_cont,
									p_cont, f_cont, fx_cont, t_cont, g_cont,
									m_cont, CreationMenuNavigationDrawer.Login,
									date);
						}

						// The activity is restarted before the dialog is dismissed. Dismissing
						// still fires the listener that closes infoContact.
						Intent i = cont.getIntent();
						cont.finish();
						cont.startActivity(i);
						ad.dismiss();

					}
				}
			});
			// Cancel only dismisses the dialog, which also closes the cursor; nothing is written.
			btn_annuler_cont.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ad.dismiss();

				}
			});

		}
		// Shows the dialog without waiting; all later work runs in the button listeners.
		ad.show();
	}
}
