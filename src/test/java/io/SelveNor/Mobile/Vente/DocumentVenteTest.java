package io.SelveNor.Mobile.Vente;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import io.SelveNor.Mobile.DBAdapter;
import io.SelveNor.Mobile.Gestion_Lot.Gestion_Lot;
import io.SelveNor.Mobile.OfficeData;
import io.SelveNor.Mobile.R;
import io.SelveNor.Mobile.Setting.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job test: a delivery note for client 1, opened as List_Tiers_Vente opens it: a card tap, 10 of
 * article 1 on Activity_choit_qte, the basket and its TTC, then the save.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentVenteTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** DocumentVente for a delivery note to client 1, with List_Tiers_Vente's extras. */
    private ActivityController<DocumentVente> bonLivraison() {
        OfficeData.load(context);
        Intent intent = new Intent(context, DocumentVente.class)
                .putExtra("Nom Document", "Bon de livraison").putExtra("Type Document", Setting.BONLIVRAISON)
                .putExtra("ID_Client", "1").putExtra("Design_Client", "Épicerie Ben Salah").putExtra("IDVISITE", "1");
        return Robolectric.buildActivity(DocumentVente.class, intent).setup();
    }

    private double stock(int astin) {
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(context.getDatabasePath("SelveNorMobile.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = sql.rawQuery("SELECT ASTQTESTO FROM ARTSTOCK WHERE ASTIN = ?", new String[]{String.valueOf(astin)});
        c.moveToFirst();
        double q = c.getDouble(0);
        sql.close();
        return q;
    }

    @Test
    public void writeAndSaveDeliveryNote() {
        ActivityController<DocumentVente> controller = bonLivraison();
        DocumentVente activity = controller.get();

        // The card of article 1 opens the quantity dialog.
        RecyclerView cards = activity.findViewById(R.id.recycler_articles_doc_vente);
        RecyclerView.Adapter adapter = cards.getAdapter();
        assertEquals(4, adapter.getItemCount());
        int position = -1;
        for (int i = 0; i < activity.chargerArticles().size(); i++) {
            if (activity.chargerArticles().get(i).getId_articles().equals("1")) position = i;
        }
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.img_articles).performClick();
        Intent qte = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(Activity_choit_qte.class, qte).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tvMaxQte)).setText("10");
        dialog.findViewById(R.id.btn_ok).performClick();

        // Back on the document: one line, 10 × 0.650 + 19 % TVA.
        controller.pause().resume();
        ListView panier = activity.findViewById(R.id.list_panier_doc_vente);
        assertEquals(1, panier.getAdapter().getCount());
        assertEquals("7.735", ((TextView) activity.findViewById(R.id.tv_total_ttc_doc_vente)).getText().toString());

        activity.findViewById(R.id.btn_enregistrer_doc_vente).performClick();
        ShadowLooper.idleMainLooper();
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(context.getDatabasePath("SelveNorMobile.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor ent = sql.rawQuery("SELECT DOCNUM, DOCMNTTTC, VSTID FROM ENT", null);
        assertEquals(1, ent.getCount());
        ent.moveToFirst();
        assertEquals("BLCAM01-1", ent.getString(0));
        assertEquals(7.735, ent.getDouble(1), 0.0005);
        assertEquals(110, stock(1), 0);
        Cursor memoire = sql.rawQuery("SELECT COUNT(*) FROM TABLEMEMOIREDOCVENTE", null);
        memoire.moveToFirst();
        assertEquals(0, memoire.getInt(0));
        sql.close();
        assertTrue(activity.isFinishing());
        assertEquals(List_Tiers_Vente.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A lot-tracked article: its line opens Gestion_Lot, whose lot goes into the save. */
    @Test
    public void lotArticleGoesThroughGestionLot() {
        ActivityController<DocumentVente> controller = bonLivraison();
        DocumentVente activity = controller.get();
        DBAdapter db = new DBAdapter(context).open();
        db.insertArticleMemoireBLVente("4", "Article à lots", "ART004", "7.0", "1", "3", "1", Setting.OPCODE_VENTE, "P",
                1.75, 0, 0, 0, 0, 0, 1.75, 0, 0, 0, 0, 0, 0, 0, 0, 3 * 1.75 * 1.07, 3 * 1.75 * 0.07, 0, 5.25, 0, null, 1);
        controller.pause().resume();

        Intent lots = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gestion_Lot.class.getName(), lots.getComponent().getClassName());
        ActivityController<Gestion_Lot> gestion = Robolectric.buildActivity(Gestion_Lot.class, lots).setup();
        Spinner spinner = gestion.get().findViewById(R.id.spinner_no_lot);
        for (int i = 1; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().endsWith("_5")) spinner.setSelection(i);
        }
        ShadowLooper.idleMainLooper();
        ((EditText) gestion.get().findViewById(R.id.qte_choit_lot)).setText("3");
        gestion.get().findViewById(R.id.enregistrer).performClick();
        gestion.get().findViewById(R.id.fab_gestion_lot).performClick();
        gestion.destroy();

        controller.pause().resume();
        activity.findViewById(R.id.btn_enregistrer_doc_vente).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(17, stock(5), 0);
        db.close();
    }
}
