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

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.net.ftp.FTPClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Same export as the address generator, for the rows of db.recupererTiersModifierAjouter(),
 * uploaded as TIERS.xml.
 */
public class GenerateurClientsXML {

	DBAdapter db;
	FTPClient ftpClient; 
	Cursor curseur;
	/**
	 * Counts the rows written over all calls on this instance; it is never reset.
	 */
	int nb=0;
	String valeur=null;
	
	// constructeur
	public GenerateurClientsXML(DBAdapter db,FTPClient ftpClient){
		this.db=db;
		this.ftpClient=ftpClient;
	}
	
	/**
	 * Méthode pour generer fichier xml et l'envoyer par FTP
	 * @param serverPath Répertoire de destination sur serveur
	 * @param root répertoire local Ou se trouve le fichier xml
	 */
	public void GenerateFile(String serverPath,File root){
	
		curseur = db.recupererTiersModifierAjouter();
		// The row loop relies on starting at the first row and calling moveToNext once per pass.
		// An empty cursor skips everything.
		curseur.moveToFirst();
		
		// On verifie que les tiers possedent des nouveaux enregistrements
		if(curseur.getCount()>0){
			try {
				
				// Si oui On cree un fichier xml avec ces nouveaux enregistrements
				DocumentBuilderFactory docbuilderfactory = DocumentBuilderFactory.newInstance();
				Document doc = docbuilderfactory.newDocumentBuilder().newDocument();
				Element element = doc.createElement("TABLE");
				doc.appendChild(element);
				System.out.println("test Client");
				for(int i=0;i<curseur.getCount();i++){
					Element line = doc.createElement("LINE");
					element.appendChild(line);
					// Column 0 is skipped. The other column names are used directly as XML element
					// names.
					for(int j=1;j<curseur.getColumnCount();j++){
						Element column =  doc.createElement(curseur.getColumnName(j));
						if(curseur.getType(j)==Cursor.FIELD_TYPE_STRING){
							valeur=String.valueOf(curseur.getString(j));
							if(valeur!=null){
								column.appendChild(doc.createTextNode(valeur));
							}else{
								column.appendChild(doc.createTextNode("NULL"));
							}
						}
						if(curseur.getType(j)==Cursor.FIELD_TYPE_FLOAT){
							// A float column holding 3 is written as "3.0", not "3".
							valeur=String.valueOf(curseur.getDouble(j));
							if(valeur!=null){
								column.appendChild(doc.createTextNode(valeur));
							}else{
								column.appendChild(doc.createTextNode("NULL"));
							}
						}
						if(curseur.getType(j)==Cursor.FIELD_TYPE_INTEGER){
							valeur=String.valueOf(curseur.getInt(j));
							if(valeur!=null){
								column.appendChild(doc.createTextNode(valeur));
							}else{
								column.appendChild(doc.createTextNode("NULL"));
							}
						}
						
						// A NULL column matches none of the type checks and ends up as a
						// self-closed empty element.
						line.appendChild(column);
					}
					nb++;
					curseur.moveToNext();
				}
				
			
				
				
				// création d'une source DOM 
		        TransformerFactory transfactory = TransformerFactory.newInstance();
		        Transformer trans = transfactory.newTransformer();
		        DOMSource source = new DOMSource(doc);
		               
		        // création du fichier XML
				File f = new File(root, "clientsinitiale.xml");
		        StreamResult result = new StreamResult(f);

		        // écriture du document dans le fichier
		        trans.transform(source, result);
		        
		      
		        
		        // copie le fichier final vers un fichier xml valide et lisible
		        copieFileInitiale("/sdcard/Synchronisation/Emis/clientsinitiale.xml", "/sdcard/Synchronisation/Emis/clients.xml");
		        
		      //create stream from file and send it to the server using ftpClient
				File ffinal = new File(root, "clients.xml");
				InputStream inputStream = new FileInputStream(ffinal);
				try {
					// With serverPath "/in/" the upload goes to "/in/TIERS.xml". Without a trailing
					// separator the two names run together.
					String RemoteFile=serverPath+"TIERS.xml";
					if (!ftpClient.storeFile(RemoteFile, inputStream)) throw new IOException("Upload refused: " + RemoteFile);
				} finally {
					inputStream.close();
				}
				
		     			    		        		   
			} catch (Exception e) {
				throw new RuntimeException(e);
			} 
		}
		curseur.close();
	}
	
	/**
	 * Copie le fichier ligne par ligne en remplaçant les balises vides &lt;Valeur/&gt;
	 * @param cheminFichierInitiale chemin du fichier source
	 * @param cheminFichierFinal chemin du fichier de destination
	 */
	public void copieFileInitiale(String cheminFichierInitiale,String cheminFichierFinal){
		BufferedReader br = null;
		PrintWriter pw = null;
		File fichiersource=new File(cheminFichierInitiale);
		File fichierdestination=new File(cheminFichierFinal);
		try {		      	   
		      new FileInputStream(fichiersource).close();
		      br = new BufferedReader(new FileReader(fichiersource));
		      // FileWriter truncates the destination, so each run replaces the previous copy.
		      pw = new PrintWriter(new FileWriter(fichierdestination));
		      new FileOutputStream(fichierdestination).close();
		      String line;
		      while ((line = br.readLine()) != null) {
		    	  String l = line.replaceAll("<Valeur/>",	"<Valeur></Valeur>");
		          		    	  
		          pw.println(l);
		      }
		      if (pw.checkError()) {
		    	  throw new IOException("Write error on " + cheminFichierFinal);
		      }
		} catch (Exception e) {
			e.printStackTrace();
			fichierdestination.delete();
		} finally {
		    // Closing in finally releases both files even when a read fails, and closing pw also
		    // flushes it. PrintWriter reports write errors only through checkError(), not as
		    // exceptions.
		    if (br != null) {
		      try {
		        br.close();
		      } catch (IOException e) {
		        e.printStackTrace();
		      }
		    }
		    if (pw != null) {
		      try {
		        pw.close();
		      } catch (Exception e) {
		        e.printStackTrace();
		      }
		    }
		  }
		} 
}
