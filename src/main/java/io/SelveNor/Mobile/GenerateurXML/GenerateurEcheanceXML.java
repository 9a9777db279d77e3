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
 * Exports the rows of db.recupererBonLivEcheanceModifierAjouter() to XML and sends them by FTP as
 * ECHEANCE.xml.
 */
public class GenerateurEcheanceXML {

	DBAdapter db;
	FTPClient ftpClient; 
	Cursor curseur;
	int nb=0;
	/**
	 * curseur and valeur are instance fields, so one instance must not run GenerateFile on two
	 * threads at once.
	 */
	String valeur=null;
	
	// constructeur
	public GenerateurEcheanceXML(DBAdapter db,FTPClient ftpClient) {
		
		this.db=db;
		this.ftpClient=ftpClient;
	}
	
	
	/**
	 * Méthode pour generer fichier xml et l'envoyer par FTP
	 * @param serverPath Répertoire de destination sur serveur
	 * @param root répertoire local Ou se trouve le fichier xml
	 */
	public void GenerateFile(String serverPath,File root){
	
		curseur = db.recupererBonLivEcheanceModifierAjouter();
		curseur.moveToFirst();
		// On verifie que les échéances possedent des nouveaux enregistrements
		if(curseur.getCount()>0){
			// Any failure, a refused upload included, is thrown on to the caller.
			try {
				// Si oui On cree un fichier xml avec ces nouveaux enregistrements
				DocumentBuilderFactory docbuilderfactory = DocumentBuilderFactory.newInstance();
				Document doc = docbuilderfactory.newDocumentBuilder().newDocument();
				Element element = doc.createElement("TABLE");
				doc.appendChild(element);
				System.out.println("test ECHEANCE");
				// Writes one LINE per row under the TABLE root. Each LINE holds one element per
				// column after the first, in cursor column order.
				for(int i=0;i<curseur.getCount();i++){
					Element line = doc.createElement("LINE");
					element.appendChild(line);
					for(int j=1;j<curseur.getColumnCount();j++){
						Element column =  doc.createElement(curseur.getColumnName(j));
						if(curseur.getType(j)==Cursor.FIELD_TYPE_STRING){
							valeur=String.valueOf(curseur.getString(j));
							if(valeur!=null){
								column.appendChild(doc.createTextNode(valeur));
							}else{
								column.appendChild(doc.createTextNode(null));
							}
						}
						// Doubles print in Java form: 0.1 gives "0.1", and ten million gives
						// "1.0E7".
						if(curseur.getType(j)==Cursor.FIELD_TYPE_FLOAT){
							valeur=String.valueOf(curseur.getDouble(j));
							if(valeur!=null){
								column.appendChild(doc.createTextNode(valeur));
							}else{
								column.appendChild(doc.createTextNode(null));
							}
						}
						if(curseur.getType(j)==Cursor.FIELD_TYPE_INTEGER){
							valeur=String.valueOf(curseur.getInt(j));
							if(valeur!=null){
								column.appendChild(doc.createTextNode(valeur));
							}else{
								column.appendChild(doc.createTextNode(null));
							}
						}
						
						// A column that is NULL or BLOB matches no type check and is appended as
						// an empty element.
						line.appendChild(column);
					}
					nb++;
					curseur.moveToNext();
				}
				
			
				
				
				// Création d'une source DOM 
		        TransformerFactory transfactory = TransformerFactory.newInstance();
		        Transformer trans = transfactory.newTransformer();
		        DOMSource source = new DOMSource(doc);
		               
		        // Création du fichier xml
				File f = new File(root, "echeanceinitiale.xml");
		        StreamResult result = new StreamResult(f);

		        // Écriture du document dans le fichier
		        trans.transform(source, result);
		        
		      
		        
		        //copie le fichier final vers un fichier xml lisible
		        copieFileInitiale("/sdcard/Synchronisation/Emis/echeanceinitiale.xml", "/sdcard/Synchronisation/Emis/echeance.xml");
		        
		      //create stream from file and send it to the server using ftpClient
				File ffinal = new File(root, "echeance.xml");
				InputStream inputStream = new FileInputStream(ffinal);
				try {
				// The remote path is plain concatenation: serverPath "/in/" gives
				// "/in/ECHEANCE.xml".
				String RemoteFile=serverPath+"ECHEANCE.xml";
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
	 * copie xml valide et lisible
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
		      // FileWriter truncates any existing destination before the copy starts.
		      pw = new PrintWriter(new FileWriter(fichierdestination));
		      new FileOutputStream(fichierdestination).close();
		      String line;
		      while ((line = br.readLine()) != null) {
		    	  // Only the exact text <Valeur/> is expanded to an open and close pair, since the
		    	  // pattern holds no regex metacharacters.
		    	  String l = line.replaceAll("<Valeur/>",	"<Valeur></Valeur>");
		          		    	  
		          // println ends every line with the platform line separator, whatever the source
		          // used.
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
