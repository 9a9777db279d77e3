/*
 * Fetches a URL's response body on a background thread. It then hands that text to a ParserTask on
 * the UI thread, together with the map, client and location values it was built with. The
 * constructor only stores those values; doInBackground downloads url[0], and onPostExecute starts
 * the ParserTask, so parsing begins only after the download ends.
 */
package io.SelveNor.Mobile.Tour_nee;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import io.SelveNor.Mobile.DBAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The Class DownloadTask.
 */
public class DownloadTask extends AsyncTask<String, Void, String> {

	/**
	 * Held only to pass on to ParserTask; this class reads none of these fields itself.
	 */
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

	public DownloadTask(Context c, GoogleMap map,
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
	protected void onPreExecute() {
		super.onPreExecute();

	}

	// Downloading data in non-ui thread
	@Override
	protected String doInBackground(String... url) {

		// For storing data from web service
		String data = "";

		// Any exception leaves data empty, so onPostExecute still runs and ParserTask receives "".
		try {
			// Fetching the data from web service
			data = downloadUrl(url[0]);
		} catch (Exception e) {
		}
		return data;
	}

	// Executes in UI thread, after the execution of
	// doInBackground()
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		ParserTask parserTask = new ParserTask(c, map,
				points, title_client, status_tournee, id_client,
				linearLayout, lineOptions, db, l, mGoogleApiClient, dest);

		// Invokes the task that parses the downloaded data
		parserTask
				.execute(result);

	}

	/** A method to download data from url */
	private String downloadUrl(String strUrl) throws IOException {
		// Stays empty unless the whole body is read; an exception while connecting or reading goes
		// to the catch, and "" is returned.
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);

			// Creating an http connection to communicate with url
			urlConnection = (HttpURLConnection) url.openConnection();

			// Connecting to url
			urlConnection.connect();

			// Reading data from url
			iStream = urlConnection.getInputStream();

			BufferedReader br = new BufferedReader(new InputStreamReader(
					iStream));

			StringBuffer sb = new StringBuffer();

			String line = "";
			// readLine strips line terminators, so the lines are joined with no separators.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			data = sb.toString();
			br.close();
			System.out.println(data);

		} catch (Exception e) {
		} finally {
			// Runs on success and on failure; an IOException from close is thrown to
			// doInBackground, which then returns an empty result.
			if (iStream != null) {
				iStream.close();
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return data;
	}

}
