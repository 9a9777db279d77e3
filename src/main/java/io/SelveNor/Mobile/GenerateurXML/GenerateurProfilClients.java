/*
 * Appends one semicolon-separated line per row of db.recupererProfilClients() to a dated text file
 * in Synchronisation/Emis on external storage. GenerateFile creates that directory when it is
 * missing and closes the cursor in the finally, whether or not the write succeeds.
 */
package io.SelveNor.Mobile.GenerateurXML;

import android.database.Cursor;
import android.os.Environment;

import io.SelveNor.Mobile.DBAdapter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GenerateurProfilClients {

	DBAdapter db;
	Cursor c;
	int nb = 0;
	String str = null;
	
	public GenerateurProfilClients(DBAdapter db) {
		this.db = db;
		
	}
	
	public void GenerateFile () {
		// The file is named after the current day in the form yyyy_MM_dd.txt and is opened in
		// append mode, so every call on the same day adds to one file.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy_MM_dd");
		Date now = new Date ();
		String fileName = formatter.format(now)+".txt";
		try {
			File root = new File (Environment.getExternalStorageDirectory()+File.separator+"Synchronisation", "Emis");
			if (!root.exists()){
				root.mkdirs();
			}
			c = db.recupererProfilClients();
			c.moveToFirst();
			
			File gpxfile = new File (root, fileName);
			FileWriter writer = new FileWriter (gpxfile, true);
			
			for(int i =0; i<c.getCount();i++){
				// The first two columns are skipped. Every field ends with ';', the last one
				// included, so integers 4 and 7 give "4;7;". Only INTEGER, FLOAT and STRING write
				// anything; a NULL or blob column adds no field at all.
				for(int j=2; j<c.getColumnCount(); j++){
					if(c.getType(j)==Cursor.FIELD_TYPE_STRING) {
						str = String.valueOf(c.getString(j));
						if (str!=null){
							writer.append(str+";");
						}
						else {
							writer.append(";");
						}
					}
					if(c.getType(j)==Cursor.FIELD_TYPE_FLOAT) {
						str = String.valueOf(c.getDouble(j));
						if (str!=null){
							writer.append(str+";");
						}
						else {
							writer.append(";");
						}
					}
					if(c.getType(j)==Cursor.FIELD_TYPE_INTEGER) {
						str = String.valueOf(c.getInt(j));
						if (str!=null){
							writer.append(str+";");
						}
						else {
							writer.append(";");
						}
					}
				}
				// Each row ends with a newline after its last ';'.
				writer.append("\n");
				c.moveToNext();
			}
			writer.flush();
			writer.close();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
