/*
 * Exports the added or modified contact rows from the local database as XML and uploads them over
 * FTP. GenerateFile reads a cursor from the DBAdapter and builds a DOM with one LINE element per
 * row, whose children are named after the columns. It writes that DOM to Contactsinitiale.xml in
 * outDir, calls copieFileInitiale to copy it line by line into Contacts.xml, then stores
 * Contacts.xml on the server as CONTACT.xml under repert. The copy step reads and writes fixed
 * paths under /sdcard/Synchronisation/Emis, so the file uploaded from outDir is that copy only
 * when outDir is that directory.
 */
package io.SelveNor.Mobile.GenerateurXML;

import android.database.Cursor;

import io.SelveNor.Mobile.DBAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.net.ftp.FTPClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GenerateurTiersContactsXML {
	DBAdapter db;
	FTPClient ftpClient;
	/**
	 * Holds the cursor for the current GenerateFile call; it is reassigned on each call and closed
	 * at the end of it.
	 */
	Cursor cursor;
	int nb = 0;
	String text = null;

	public GenerateurTiersContactsXML(DBAdapter bd, FTPClient ftp) {

		this.db = bd;
		this.ftpClient = ftp;
	}


	/**
	 * repert is put in front of the remote name as it is, so it needs its own trailing separator:
	 * repert "in/" stores "in/CONTACT.xml". Any failure is rethrown as a RuntimeException instead
	 * of only being logged.
	 */
	public void GenerateFile(String repert, File outDir) {

		cursor = db.recupererTiersContactsModifierAjouter();

		cursor.moveToFirst();

		// With an empty cursor no file is written or uploaded, and the cursor is still closed
		// below.
		if (cursor.getCount() > 0) {

			try {

				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

				Document doc = dBuilder.newDocument();

				Element rootElement = doc.createElement("TABLE");
				doc.appendChild(rootElement);


				System.out.println("test Contact");
				for (int i = 0; i < cursor.getCount(); i++) {
					Element line = doc.createElement("LINE");
					rootElement.appendChild(line);

					// Column 0 is skipped. createElement rejects column names that are not valid
					// XML names, which ends the export through the catch.
					for (int j = 1; j < cursor.getColumnCount(); j++) {

						Element element = doc.createElement(cursor.getColumnName(j));



						// Only string, float and integer columns get a text node; a NULL or blob
						// column matches none of the three checks and leaves the element empty.
						if (cursor.getType(j) == Cursor.FIELD_TYPE_STRING) {

							text = String.valueOf(cursor.getString(j));

							if (text != null) element.appendChild(doc.createTextNode(text));
							else element.appendChild(doc.createTextNode((String) null));
						}


						if (cursor.getType(j) == Cursor.FIELD_TYPE_FLOAT) {
							text = String.valueOf(cursor.getDouble(j));

							if (text != null) element.appendChild(doc.createTextNode(text));
							else element.appendChild(doc.createTextNode((String) null));


						}

						if (cursor.getType(j) == Cursor.FIELD_TYPE_INTEGER) {

							text = String.valueOf(cursor.getInt(j));

							
							if (text != null) element.appendChild(doc.createTextNode(text));
							else element.appendChild(doc.createTextNode((String) null));

						}
						line.appendChild(element);
					}
					nb++;
					// The outer loop runs getCount times, so the cursor stops after the last row.
					cursor.moveToNext();
				}

				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				Transformer transformer = transformerFactory.newTransformer();

				DOMSource source = new DOMSource(doc);

				File f = new File(outDir,"Contactsinitiale.xml");
				StreamResult result = new StreamResult(f);

				// écriture du document dans le fichier initial
				transformer.transform(source, result);


				// appel de la méthode de vérification
				
				copieFileInitiale("/sdcard/Synchronisation/Emis/Contactsinitiale.xml", "/sdcard/Synchronisation/Emis/Contacts.xml");

				// envoi du fichier corrigé sur le serveur FTP
				File FContacts = new File(outDir,"Contacts.xml");

				InputStream targetStream = new FileInputStream(FContacts);

				String filetoStore = repert + "CONTACT.xml";
				try {
					// storeFile returns false when the server refuses the transfer; turning that
					// into an exception lets the caller see the failure.
					if (!ftpClient.storeFile(filetoStore, targetStream)) throw new IOException("Upload refused: " + filetoStore);
				} finally {
					targetStream.close();
				}

			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		cursor.close();
	}
	
	// méthode de vérification et de correction du fichier xml (seulement pour les valeurs nulles)

	public void copieFileInitiale(String inputFile, String outputFile) {
		BufferedReader inputStream = null;
		PrintWriter outputStream = null;
		File filein = new File(inputFile);
		File fileout = new File(outputFile);

		try {
			new FileInputStream(filein).close();
			inputStream = new BufferedReader(new FileReader(filein));

			outputStream = new PrintWriter(new FileWriter(fileout));

			new FileOutputStream(fileout).close();

			String s;

			// Each line is copied with the empty Valeur tag replaced by an explicit open and close
			// pair; other lines pass through unchanged.
			while((s = inputStream.readLine())!=null){
				// envoi la ligne corrigée dans le second fichier
				outputStream.println(s.replaceAll("<Valeur/>", "<Valeur></Valeur>"));
			}
			// PrintWriter does not throw on write errors, so checkError is how they are detected
			// here; the catch then deletes the partial output.
			if (outputStream.checkError()) {
				throw new IOException("Write error on " + outputFile);
			}

		} catch (Exception e) {
			e.printStackTrace();
			fileout.delete();
		} finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}  
			if(outputStream != null){
				try{
					outputStream.close();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
