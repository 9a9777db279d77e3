/*
 * Exports the rows returned by db.recupererLigneNumAutoModifierAjouter() as XML and uploads them
 * over FTP. GenerateFile builds a DOM with one Line per row and writes it under root. It then runs
 * copieFileInitiale, which turns empty Valeur elements into NULL at a fixed path, and stores that
 * copy on the server. The FTPClient is used as given, with no connect or login here. The cursor
 * and the row counter are instance fields shared by every call.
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
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GenerateurNumAutoXML {
	
	DBAdapter db;
	Cursor c;
	/**
	 * Running row number written as the Nb attribute. It is never reset, so a second GenerateFile
	 * call on the same instance carries on counting: 3 rows then 2 rows give Nb 0 to 2, then 3 to
	 * 4.
	 */
	int nb = 0;
	String str = null;
	FTPClient ftpClient;
	
	public GenerateurNumAutoXML(DBAdapter db, FTPClient ftp) {
		this.db = db;
		this.ftpClient = ftp;
	}
	
	/**
	 * When the query returns no rows, this only closes the cursor. Otherwise it uploads the
	 * rewritten copy as RepertoireDistantReception followed directly by MEMOIRE_NUMAUTO.xml, so
	 * the argument must end with its own separator: "in/" gives "in/MEMOIRE_NUMAUTO.xml". Any
	 * failure, including a refused upload, is rethrown as a RuntimeException.
	 */
	public void GenerateFile (String RepertoireDistantReception, File root){
		c = db.recupererLigneNumAutoModifierAjouter();
		// Positions the cursor on row 0 before the loop; each pass reads the current row and then
		// calls moveToNext.
		c.moveToFirst();
		if (c.getCount()>0){
		
		try {
			DocumentBuilderFactory docbuilderfactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = docbuilderfactory.newDocumentBuilder();

			Document doc = builder.newDocument();
			Element element = doc.createElement("Databases");
			doc.appendChild(element);
			Attr attribute = doc.createAttribute("Id");
			attribute.setValue("Test");
			element.setAttributeNode(attribute);
			System.out.println("test generateur");
			// Each row becomes a Line holding one Flag with Id 0. Under it, every column after
			// index 0 adds a ColumnName element followed by its Valeur, so columns id, a, b give
			// ColumnName a, Valeur, ColumnName b, Valeur.
			for(int i = 0; i<c.getCount(); i++) {
				
				Element line = doc.createElement("Line");
				element.appendChild(line);
				Attr attributeline = doc.createAttribute("Nb");
				attributeline.setValue(String.valueOf(nb));
				line.setAttributeNode(attributeline);
				
				Element flag = doc.createElement("Flag");
				line.appendChild(flag);
				Attr attributeflag = doc.createAttribute("Id");
				attributeflag.setValue("0");
				flag.setAttributeNode(attributeflag);
				// j starts at 1, so the cursor's first column is never exported.
				for(int j =1; j<c.getColumnCount(); j++){
					Element column = doc.createElement("ColumnName");
					column.appendChild(doc.createTextNode(c.getColumnName(j)));
					flag.appendChild(column);
					Element value = doc.createElement("Valeur");
					
					// A NULL or blob column matches none of these types, leaving an empty Valeur
					// that the copy step turns into NULL.
					if(c.getType(j)==Cursor.FIELD_TYPE_STRING) {
						str = String.valueOf(c.getString(j));
						if (str!=null){
							value.appendChild(doc.createTextNode(str));
						}
						else {
							value.appendChild(doc.createTextNode("NULL"));
						}
					}
					if(c.getType(j)==Cursor.FIELD_TYPE_FLOAT) {
						str = String.valueOf(c.getDouble(j));
						if (str!=null){
							value.appendChild(doc.createTextNode(str));
						}	
						else {
							value.appendChild(doc.createTextNode("NULL"));
						}
					}
					if(c.getType(j)==Cursor.FIELD_TYPE_INTEGER) {
						str = String.valueOf(c.getInt(j));
						if (str!=null){
							value.appendChild(doc.createTextNode(str));
						}	
						else {
							value.appendChild(doc.createTextNode("NULL"));
						}
					}
					flag.appendChild(value);
				}
				nb++;
				c.moveToNext();
			}
			TransformerFactory transfactory = TransformerFactory.newInstance();
			Transformer trans = transfactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			// root must already exist; the transform writes the whole document to this file and
			// replaces any earlier one.
			File f = new File (root,"Emisnumautotestinitiale.xml");
			StreamResult result = new StreamResult(f);
			trans.transform(source, result);
			// The copy reads f and writes this fixed path, which the upload then reads.
			String urlAbsolueInitial = f.getAbsolutePath();
			String urlAbsolueFinal = "/sdcard/Synchronisation/Emis/numautotest.xml";
			// copieFileInitiale catches its own errors and returns normally, so this method goes
			// on to the upload either way.
			copieFileInitiale(urlAbsolueInitial,urlAbsolueFinal);
			
			File ffinal = new File (urlAbsolueFinal);			
			InputStream inputStream = new FileInputStream(ffinal);			
			try {
			String RemoteFile = RepertoireDistantReception+"MEMOIRE_NUMAUTO.xml";
			// A false return from storeFile becomes an IOException so that a refused transfer does
			// not pass silently; the finally closes the stream in both cases.
			if (!ftpClient.storeFile(RemoteFile, inputStream)) throw new IOException("Upload refused: " + RemoteFile);
			} finally {
				inputStream.close();
			}
			
			
		} 
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		}
		// Reached both for an empty result and after a successful upload.
		c.close();
		
		
	}
	
	/**
	 * Copies src to dest line by line and replaces each self-closed <Valeur/> with
	 * <Valeur>NULL</Valeur>, so the columns GenerateFile left empty read NULL. println ends each
	 * line with the platform separator. Errors are printed, not thrown.
	 */
	public  void copieFileInitiale (String src, String dest){
		
		File srcf = null;
		File destf = null;
		BufferedReader br = null;
		String ligne = null;
		PrintWriter pw = null;
		try{
			srcf = new File (src);
			destf = new File (dest);
			// Opening and closing src first makes a missing source fail with FileNotFoundException
			// before dest is opened.
			FileInputStream fis = new FileInputStream(srcf);
			fis.close();
			br = new BufferedReader(new FileReader(srcf));
			pw = new PrintWriter(new FileWriter(destf));
			// This second open truncates dest again; nothing has gone through pw yet, so the copy
			// still starts from an empty file.
			FileOutputStream fosxml = new FileOutputStream(destf);
			fosxml.close();

			while ((ligne = br.readLine())!= null){
				// The pattern holds no regex metacharacters, so replaceAll matches it literally.
				ligne = ligne.replaceAll("<Valeur/>", "<Valeur>NULL</Valeur>");
				pw.println(ligne);
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		finally {
			if (br!=null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (pw!=null){
				try {
					pw.close();
				}
				 catch (Exception e) {
					e.printStackTrace();
				} 	
			} 
		}
		
	}
}
