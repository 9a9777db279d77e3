package io.SelveNor.Mobile.Tour_nee;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import io.SelveNor.Mobile.DBAdapter;

import java.util.ArrayList;

/**
 * Reads the directions reply that DownloadTask fetched, draws the route on the map and writes the
 * client's name, the distance and the duration into the panel. An empty or failed reply draws the
 * straight segment from the rep's position to the client.
 */
public class ParserTask extends AsyncTask<String, Void, Itineraire> {

	GoogleMap map;
	int id_client;
	String status_tournee;
	ArrayList<LatLng> points;
	String title_client;
	LinearLayout linearLayout;
	Context c;
	PolylineOptions lineOptions;
	DBAdapter db;
	Location l;
	GoogleApiClient mGoogleApiClient;
	LatLng dest;

	public ParserTask(Context c, GoogleMap map,
			ArrayList<LatLng> points, String title_client,
			String status_tournee, int id_client, LinearLayout linearLayout,
			PolylineOptions lineOptions, DBAdapter db, Location l,
			GoogleApiClient mGoogleApiClient, LatLng dest) {
		this.map = map;
		this.id_client = id_client;
		this.status_tournee = status_tournee;
		this.points = points;
		this.title_client = title_client;
		this.linearLayout = linearLayout;
		this.c = c;
		this.lineOptions = lineOptions;
		this.db = db;
		this.l = l;
		this.mGoogleApiClient = mGoogleApiClient;
		this.dest = dest;
	}

	@Override
	protected Itineraire doInBackground(String... reponse) {
		return Itineraire.lire(reponse[0], new LatLng(l.getLatitude(), l.getLongitude()), dest);
	}

	@Override
	protected void onPostExecute(Itineraire itineraire) {
		points.clear();
		points.addAll(itineraire.points);
		// a client already visited (VSTSTATUT 1) in green, the others in blue; a straight segment in grey
		int color = itineraire.direct ? Color.GRAY : "1".equals(status_tournee) ? Color.rgb(0x2E, 0x7D, 0x32) : Color.rgb(0x15, 0x65, 0xC0);
		lineOptions.addAll(points).width(8).color(color);
		map.addPolyline(lineOptions);

		linearLayout.removeAllViews();
		linearLayout.addView(ligne(title_client, true));
		linearLayout.addView(ligne("Distance : " + itineraire.distance, false));
		linearLayout.addView(ligne(itineraire.direct ? "Durée : inconnue (à vol d'oiseau)" : "Durée : " + itineraire.duree, false));
	}

	private TextView ligne(String text, boolean titre) {
		TextView tv = new TextView(c);
		tv.setText(text);
		tv.setTextColor(Color.BLACK);
		if (titre) tv.setTypeface(Typeface.DEFAULT_BOLD);
		return tv;
	}
}
