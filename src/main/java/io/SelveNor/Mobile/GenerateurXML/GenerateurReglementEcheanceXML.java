/*
 * Exports the rows of db.recupererReglementEcheanceRealiser() as XML and uploads them over FTP as
 * REGECH.xml. Each row becomes a LINE under a TABLE root, and each column after the first becomes
 * a child element named after that column. The document is written under root, copied by
 * copieFileInitiale and stored through the supplied FTPClient. When the copy fails it deletes its
 * output, so the upload cannot open the file and GenerateFile throws.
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

public class GenerateurReglementEcheanceXML {

	DBAdapter db;
	Cursor c;
	int nb = 0;
	String str = null;
	FTPClient ftpClient;
	
	public GenerateurReglementEcheanceXML(DBAdapter db, FTPClient ftp) {
		this.db = db;
		this.ftpClient = ftp;
	}
	
	/**
	 * When no rows come back, this only closes the cursor. The remote name is
	 * RepertoireDistantReception followed directly by REGECH.xml, so the directory argument must
	 * end with its separator.
	 */
	public void GenerateFile (String RepertoireDistantReception, File root){
		c = db.recupererReglementEcheanceRealiser();
		c.moveToFirst();
		if (c.getCount()>0){
		
		try {
			DocumentBuilderFactory docbuilderfactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = docbuilderfactory.newDocumentBuilder();
			Document doc = builder.newDocument();
			Element element = doc.createElement("TABLE");
			doc.appendChild(element);
			System.out.println("test REGLEMENTECH");
			for(int i = 0; i<c.getCount(); i++) {
			
				Element line = doc.createElement("LINE");
				element.appendChild(line);
				for(int j =1; j<c.getColumnCount(); j++){
					// The column name is used as the tag, so it must be a valid XML name;
					// otherwise createElement throws a DOMException, which ends the export as a
					// RuntimeException.
					Element column = doc.createElement(c.getColumnName(j));
					
					// A NULL or blob column leaves its element empty.
					if(c.getType(j)==Cursor.FIELD_TYPE_STRING) {
						str = String.valueOf(c.getString(j));
						if (str!=null){
							column.appendChild(doc.createTextNode(str));
						}
						else {
							column.appendChild(doc.createTextNode(null));
						}
					}
					if(c.getType(j)==Cursor.FIELD_TYPE_FLOAT) {
						str = String.valueOf(c.getDouble(j));
						if (str!=null){
							column.appendChild(doc.createTextNode(str));
						}	
						else {
							column.appendChild(doc.createTextNode(null));
						}
					}
					if(c.getType(j)==Cursor.FIELD_TYPE_INTEGER) {
						str = String.valueOf(c.getInt(j));
						if (str!=null){
							column.appendChild(doc.createTextNode(str));
						}	
						else {
							column.appendChild(doc.createTextNode(null));
						}
					}
					line.appendChild(column);
				}
				nb++;
				c.moveToNext();
			}
			TransformerFactory transfactory = TransformerFactory.newInstance();
			Transformer trans = transfactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			File f = new File (root,"reglementechinitiale.xml");
			StreamResult result = new StreamResult(f);
			trans.transform(source, result);
			// The copy uses these fixed paths, while the transform above writes under root and the
			// upload below reads under root. All three refer to the same files only when root is
			// /sdcard/Synchronisation/Emis.
			String urlAbsolueInitial = "/sdcard/Synchronisation/Emis/reglementechinitiale.xml";
			String urlAbsolueFinal = "/sdcard/Synchronisation/Emis/reglementech.xml";
			copieFileInitiale(urlAbsolueInitial,urlAbsolueFinal);
			File ffinal = new File (root,"reglementech.xml");			
			InputStream inputStream = new FileInputStream(ffinal);			
				
			String RemoteFile = RepertoireDistantReception+"REGECH.xml";
			try {
				// A false return from storeFile becomes an IOException; the finally closes the
				// local stream in both cases.
				if (!ftpClient.storeFile(RemoteFile, inputStream)) throw new IOException("Upload refused: " + RemoteFile);
			} finally {
				inputStream.close();
			}
			
			
		} 
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		}
		c.close();
		
	}
	
	/**
	 * Copies src to dest line by line and expands each self-closed <Valeur/> into an open and
	 * close pair. On any failure the error is printed and dest is deleted, so no partial copy is
	 * left to upload.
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
			// Opening and closing src first makes a missing source fail before dest is created.
			FileInputStream fis = new FileInputStream(srcf);
			fis.close();
			br = new BufferedReader(new FileReader(srcf));
			pw = new PrintWriter(new FileWriter(destf));
			FileOutputStream fosxml = new FileOutputStream(destf);
			fosxml.close();

			while ((ligne = br.readLine())!= null){
				ligne = ligne.replaceAll("<Valeur/>", "<Valeur></Valeur>");
				pw.println(ligne);
			}
			// PrintWriter swallows write IOExceptions; checkError flushes and reports whether one
			// happened, and turns it into an exception here so that the catch deletes dest.
			if (pw.checkError()) {
				throw new IOException("Write error on " + dest);
			}
		}
		catch (Exception e){
			e.printStackTrace();
			destf.delete();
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
