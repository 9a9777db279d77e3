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
 * Exports the rows of db.recupererAdresseModifierAjouter() as XML and uploads them by FTP;
 * ftpClient must already be connected.
 */
public class GenerateurAdresseXML {

	FTPClient ftpClient; 
	int nb=0;
	Cursor curseur;
	String valeur=null;
	DBAdapter db;

	
	// constructeur
	public GenerateurAdresseXML(DBAdapter db,FTPClient ftpClient) {
		
		this.db=db;
		this.ftpClient=ftpClient;
	}
	
	/**
	 * Méthode pour generer fichier xml et l'envoyer par FTP
	 * @param serverPath Répertoire de destination sur serveur
	 * @param root répertoire local Ou se trouve le fichier xml
	 */
	public void GenerateFile(String serverPath,File root){
		curseur = db.recupererAdresseModifierAjouter();
		// The loop reads from the current row, so the cursor has to start on the first row;
		// nothing is written when it is empty.
		curseur.moveToFirst();
		
		// On verifie que la table ADRESSE possede des nouveaux enregistrements
		if(curseur.getCount()>0){
			// Any failure, a refused upload included, is thrown on to the caller.
			try {
				
				// Si oui On cree un fichier xml avec ces nouveaux enregistrements
				DocumentBuilderFactory docbuilderfactory = DocumentBuilderFactory.newInstance();
				Document doc = docbuilderfactory.newDocumentBuilder().newDocument();
				Element element = doc.createElement("TABLE");
				doc.appendChild(element);
				System.out.println("test Adresse");
				for(int i=0;i<curseur.getCount();i++){
					Element line = doc.createElement("LINE");
					element.appendChild(line);
					// Starts at 1, so column 0 is never exported. Each column name becomes an
					// element name and must be a legal XML name.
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
						// Doubles use Java's text form: 12.5 gives "12.5", 10000000.0 gives
						// "1.0E7".
						if(curseur.getType(j)==Cursor.FIELD_TYPE_FLOAT){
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
						
						// A NULL or BLOB column matches none of the branches above and is appended
						// as an empty element.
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
				File f = new File(root, "adressesinitiale.xml");
		        StreamResult result = new StreamResult(f);

		        // écriture du document dans le fichier
		        trans.transform(source, result);
		        
		      
		        
		        // copie le fichier final vers un fichier xml valide et lisible
		        copieFileInitiale("/sdcard/Synchronisation/Emis/adressesinitiale.xml", "/sdcard/Synchronisation/Emis/adresses.xml");
		        
		      //create stream from file and send it to the server using ftpClient
				File ffinal = new File(root, "adresses.xml");
				// serverPath is joined without a separator, so it must end with one: "/in/" gives
				// "/in/ADRESSE.xml".
				InputStream inputStream = new FileInputStream(ffinal);
				try {
					String RemoteFile=serverPath+"ADRESSE.xml";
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
		      pw = new PrintWriter(new FileWriter(fichierdestination));
		      new FileOutputStream(fichierdestination).close();
		      String line;
		      while ((line = br.readLine()) != null) {
		    	  // The pattern has no regex metacharacters, so it matches literally. Other empty
		    	  // elements stay self-closed.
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
