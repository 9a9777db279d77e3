/*
 * Builds an XML export of the rows returned by db.recupererBonLivLigneModifierAjouter: a TABLE
 * root holding one LINE per row and one child per column after the first. The tree is written to
 * bonlivligneinitiale.xml in root. copieFileInitiale then copies it to bonlivligne.xml, rewriting
 * empty Valeur tags as open and close pairs, and GenerateFile sends the copy over FTP as Sens
 * followed by MOUV.xml. With an empty cursor, no file is produced and no transfer happens. Checked
 * failures anywhere in the build, write or upload are rethrown as a RuntimeException.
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

public class GenerateurLigneXML {
	DBAdapter db ;
	Cursor cursor;
	/**
	 * Used only for the upload; its connection and login are handled by whoever builds this
	 * object.
	 */
	FTPClient ftpClient;
	/**
	 * Incremented once per row and never cleared, so across several GenerateFile calls on one
	 * instance it holds the running total.
	 */
	int lineCount = 0;
	/**
	 * Kept as a field, so it still holds the last converted value after GenerateFile returns.
	 */
	String text = null;
	

	public GenerateurLigneXML(DBAdapter db_, FTPClient ftpClien) {

    this.db= db_;
    this.ftpClient=ftpClien;
    
	}

	
	
	public void GenerateFile(String Sens, File root) {
		
		cursor= db.recupererBonLivLigneModifierAjouter();
		  // Puts the cursor on row 0; the loop reads the current row and advances only at the end
		  // of each pass.
		  cursor.moveToFirst();
		
		/* now we have to create the document */
	if (cursor.getCount() > 0){
		try {
            DocumentBuilderFactory docbuilderfactory = DocumentBuilderFactory .newInstance();
            DocumentBuilder docbuilder;
            docbuilder = docbuilderfactory.newDocumentBuilder();
            Document doc = docbuilder.newDocument();
            Element element = doc.createElement("TABLE");
            doc.appendChild(element);
            System.out.println("test MOUV");
            // Runs exactly getCount times, so the moveToNext after the last row is never followed
            // by a read.
            for (int i=0; i < (cursor.getCount()); i++) {      
            	/* one LINE element per record, one child element per column (the first column is skipped) */
                Element line= doc.createElement("LINE");
                element.appendChild(line);
                // Column 0 never becomes an element; for a cursor with columns 0 to 3, LINE gets
                // three children named after columns 1, 2 and 3.
                for(int j =1 ; j < cursor.getColumnCount(); j++)
                {
                    // The element takes the column name as its tag, so every selected column name
                    // must be a legal XML name, or createElement throws and the run fails.
                    Element element1= doc.createElement(cursor.getColumnName(j));
                    // Only INTEGER, FLOAT and STRING columns add text; NULL and BLOB
                    // columns stay empty elements.
                    if (cursor.getType(j)==Cursor.FIELD_TYPE_STRING){
                     text =String.valueOf(cursor.getString(j));
                             
                 	             if (text != null) {  
                                 element1.appendChild(doc.createTextNode(text));}
                   else {element1.appendChild(doc.createTextNode(null));  }
                             
                                         } 
                    if (cursor.getType(j)==Cursor.FIELD_TYPE_FLOAT){
                           // A FLOAT column is read as a double, so 7.25 gives the text "7.25" and
                           // a whole 2 gives "2.0".
                           text =String.valueOf(cursor.getDouble(j));  
                           {      
                 	             if (text != null) { 
                 	           element1.appendChild(doc.createTextNode(text));}
                           else {element1.appendChild(doc.createTextNode(null));  }
                 	 
                                           }
                                 } 
                    if (cursor.getType(j)==Cursor.FIELD_TYPE_INTEGER){
                           // An INTEGER column is read with getInt, so 15 gives the text "15".
                           text =String.valueOf(cursor.getInt(j));  
                           
                           {      
                 	             if (text != null) {  
                                element1.appendChild(doc.createTextNode(text));}
                           else {element1.appendChild(doc.createTextNode(null));  }
                                                 }
                                                 } 
                    line.appendChild(element1);
                    
                             }
                            lineCount++;
                            cursor.moveToNext();
                    }
   
    /* set up a transformer */
    TransformerFactory transfactory = TransformerFactory.newInstance();
    // The transformer keeps its default settings; no output properties such as indentation are
    // set.
    Transformer trans = transfactory.newTransformer();
    /* write the xml tree to the file */
    File f= new File(root,"bonlivligneinitiale.xml");
    StreamResult result =null;
    
    DOMSource source = new DOMSource(doc);
     result= new StreamResult(f); 
     trans.transform(source, result);
     

     // The copy uses fixed /sdcard/Synchronisation/Emis paths while the files around it come from
     // root, so root must be that same directory for ffinal to name the copied file.
     copieFileInitiale("/sdcard/Synchronisation/Emis/bonlivligneinitiale.xml","/sdcard/Synchronisation/Emis/bonlivligne.xml");
     File ffinal= new File(root,"bonlivligne.xml");
     // If copieFileInitiale failed and deleted its target, opening this stream throws
     // FileNotFoundException, which the outer catch wraps.
     InputStream inputStream = new FileInputStream(ffinal);

 // Plain concatenation: Sens "in/" gives the remote name "in/MOUV.xml".
 String Remote=Sens+"MOUV.xml";
     try {
     // A false return means the server refused the transfer, so it is turned into an exception
     // instead of being ignored.
     if (!ftpClient.storeFile(Remote, inputStream)) throw new IOException("Upload refused: " + Remote);
     } finally {
     // Closing in finally releases the local file whether the upload succeeds or throws.
     inputStream.close();
     }

                } catch (Exception e) {
    	// Keeps the original exception as the cause, so callers see what failed.
    	throw new RuntimeException(e);
                }
            }  
	cursor.close();

        }
	
	/**
	 * Copies the source file to the destination line by line, turning every <Valeur/> into
	 * <Valeur></Valeur>. It reports errors only by printing them and deleting the destination, so
	 * callers learn of failure only when the destination file is missing.
	 */
	public void copieFileInitiale(String  cheminFichierInitiale,String cheminFichierFinal ){
    	
		File fichiersource = null;
		File fichierdestination= null;
		BufferedReader in =null;
		PrintWriter out=null;
		 FileInputStream input =null;
		  FileOutputStream output =null;
		 fichiersource = new File(cheminFichierInitiale);	   
		 fichierdestination = new File(cheminFichierFinal);
		
		
		   try{
			   input = new FileInputStream(fichiersource);
			   in = new BufferedReader(new FileReader(fichiersource));
			 out = new PrintWriter(new FileWriter(fichierdestination));
			 output =new FileOutputStream(fichierdestination);
			  String s;
			  
			  // expand empty <Valeur/> tags into an opening and closing pair
			  while ((s = in.readLine()) != null) {
				// Each line is rewritten and followed by a line separator; a line without
				// <Valeur/> is copied unchanged.
				out.println(s.replaceAll("<Valeur/>", "<Valeur></Valeur>"));
			      }
			  // PrintWriter never throws on a write error, so its error flag is read here to reach
			  // the delete in the catch block.
			  if (out.checkError()) {
				  throw new IOException("Write error on " + cheminFichierFinal);
			  }
			 } catch (Exception e) {
					e.printStackTrace();
					fichierdestination.delete();
			    } finally { 
				    	// Every stream that was opened is closed in its own try, so a failed close
				    	// does not skip the rest.
				    	if (in != null) {
				    	try {
				    	in.close();
			    	
			    	} catch (IOException e) {
			    		e.printStackTrace();
			    	}
				    	}
			    	
					if (out != null) {
					try {
						out.close();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					}
					if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					}
					if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					}
				}
					
						
    	
    }
	}
