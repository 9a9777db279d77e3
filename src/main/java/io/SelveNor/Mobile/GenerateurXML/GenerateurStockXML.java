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
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Exports the rows from recupererStockModifierAjouter as XML under outDir, then uploads it through
 * the FTP client given. That client must already be connected, since this class never connects it.
 */
public class GenerateurStockXML {

	FTPClient ftpClient;
	Cursor cursor;
	DBAdapter db;
	int nb = 0;
	String text = null;


	public GenerateurStockXML(DBAdapter bd, FTPClient ftp) {
		this.db = bd;
		this.ftpClient = ftp;
	}


	public void GenerateFile(String repert, File outDir) {

		cursor = db.recupererStockModifierAjouter();

		cursor.moveToFirst();

		if (cursor.getCount() > 0) {

			try {

				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				// création de la racine de la base de données
				Document doc = dBuilder.newDocument();
				Element rootElement = doc.createElement("Databases");
				doc.appendChild(rootElement);

				Attr attr = doc.createAttribute("Id");
				attr.setValue("Test");
				rootElement.setAttributeNode(attr);
				System.out.println("test generateur");

				for (int i = 0; i < cursor.getCount(); i++) {
					// création de la ligne racine (nombre variable suivant le nombre de ligne dans la base de données) 
					Element line = doc.createElement("Line");
					rootElement.appendChild(line);

					Attr attrtype2 = doc.createAttribute("Nb");

					// nb is never reset, so numbering carries over between calls on one instance:
					// three rows give Nb 0, 1, 2, and the next call starts at 3.
					attrtype2.setValue(String.valueOf(nb));
					line.setAttributeNode(attrtype2);

					// création de la balise Flag

					Element flag= doc.createElement("Flag");
					line.appendChild(flag);
					Attr attrFlag = doc.createAttribute("Id");
					attrFlag.setValue("0");
					flag.setAttributeNode(attrFlag);

					// création des éléments (nombre variable dans la ligne)
					for (int j = 1; j < cursor.getColumnCount(); j++) {

						// création de la balise contenant le nom de la colonne
						Element columnElement = doc.createElement("ColumnName");
						// Column 0 is never exported. Under Flag, columns A, B, C give ColumnName
						// B, Valeur, ColumnName C, Valeur as siblings.
						columnElement.appendChild(doc.createTextNode(cursor.getColumnName(j)));

						flag.appendChild(columnElement);

						// création de la balise contenant la valeur de la colonne
						Element element = doc.createElement("Valeur");
					

						// Only string, float and integer columns get text. Any other type leaves
						// Valeur empty, which is written as <Valeur/>.
						if (cursor.getType(j) == Cursor.FIELD_TYPE_STRING) {
							text = String.valueOf(cursor.getString(j));
							if (text != null) element.appendChild(doc.createTextNode(text));
							else element.appendChild(doc.createTextNode("NULL"));

						}


						// A float goes through Double.toString, so 12 stored as REAL is written
						// "12.0".
						if (cursor.getType(j) == Cursor.FIELD_TYPE_FLOAT) {
							text = String.valueOf(cursor.getDouble(j));
							if (text != null) element.appendChild(doc.createTextNode(text));
							else element.appendChild(doc.createTextNode("NULL"));
						}

						if (cursor.getType(j) == Cursor.FIELD_TYPE_INTEGER) {
							text = String.valueOf(cursor.getInt(j));
							if (text != null) element.appendChild(doc.createTextNode(text));
							else element.appendChild(doc.createTextNode("NULL"));

						}
						flag.appendChild(element);		

					}
					nb++;
					cursor.moveToNext();
				}


				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				DOMSource source = new DOMSource(doc);


				// copieFileInitiale works on fixed paths under /sdcard/Synchronisation/Emis. The
				// file uploaded is the one just built only when outDir is that directory.
				File f = new File(outDir,"stockinitiale.xml");
				StreamResult result = new StreamResult(f);

				// écriture du document dans le fichier initial
				transformer.transform(source, result);


				// appel de la méthode de vérification

				copieFileInitiale("/sdcard/Synchronisation/Emis/stockinitiale.xml", "/sdcard/Synchronisation/Emis/stock.xml");




				// envoi du fichier corrigé sur le serveur FTP
				File Fstock = new File(outDir,"stock.xml");

				InputStream targetStream = new FileInputStream(Fstock);
				try {
					// repert is prefixed as is, so it must end with the remote separator.
					String filetoStore = repert + "ARTSTOCK.xml";
					ftpClient.storeFile(filetoStore, targetStream);
				} finally {
					targetStream.close();
				}

			} catch (Exception e) {
				// On any failure the upload is skipped and the method still returns normally.
				e.printStackTrace();
			}
		}
		cursor.close();
	}





	// méthode de vérification et de correction du fichier xml (seulement pour les valeurs nulles)

	public void copieFileInitiale(String inputFile, String outputFile) {
		// Copies line by line, turning each literal <Valeur/> into <Valeur>NULL</Valeur>. Errors
		// are only printed, so the caller goes on to upload whatever stock.xml holds.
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

			while((s = inputStream.readLine())!=null){
				// envoi la ligne corrigée dans le second fichier
				outputStream.println(s.replaceAll("<Valeur/>", "<Valeur>NULL</Valeur>"));
			}

		} catch (Exception e) {
			e.printStackTrace();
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
