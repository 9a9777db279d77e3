/*
 * Exports the rows returned by db.recupererMvtlModifierAjouter as XML: one LINE element per row
 * under a TABLE root, with one child per column except column 0. The tree goes to mvtlinitiale.xml
 * in root. copieFileInitiale then writes mvtl.xml with each empty Valeur tag expanded, and
 * GenerateFile uploads that file over FTP as Sens followed by MVTL.xml. An empty cursor skips the
 * build and the upload. Checked exceptions from parsing setup, transformation or transfer are
 * rethrown as a RuntimeException.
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

public class GenerateurMvtlXML {
	 DBAdapter  db ;
	 Cursor cursor;
	/**
	 * Set by the constructor and used only by storeFile; it must already be connected when
	 * GenerateFile runs.
	 */
	FTPClient ftpClient;
	 /**
	  * Adds one per exported row and is never reset, so it accumulates over every call on this
	  * instance.
	  */
	 int lineCount = 0;
	    String text = null;
	   
	public GenerateurMvtlXML(DBAdapter  db_,FTPClient ftpClien) {

        this.db= db_;
        this.ftpClient=ftpClien;
       
	}

	
	
	public void GenerateFile(String Sens, File root) {
		

     cursor= db.recupererMvtlModifierAjouter();
		  // Places the cursor on the first row so the loop can read it before advancing.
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
            System.out.println("test MVTL");
            // Loops getCount times and advances at the end of each pass, so each row is read once,
            // in cursor order.
            for (int i=0; i < (cursor.getCount()); i++) {      
            	/* one LINE element per record, one child element per column (the first column is skipped) */
                Element line= doc.createElement("LINE");
                element.appendChild(line);
                // Starting at 1 drops column 0; a cursor with five columns yields four children
                // per LINE.
                for(int j =1 ; j < cursor.getColumnCount(); j++)
                {
                    // The column name is used as the tag, so it must be a valid XML name or
                    // createElement throws.
                    Element element1= doc.createElement(cursor.getColumnName(j));
                    // Only STRING, FLOAT and INTEGER columns add text; NULL and BLOB columns match
                    // none of these checks and stay empty elements.
                    if (cursor.getType(j)==Cursor.FIELD_TYPE_STRING){
                     text =String.valueOf(cursor.getString(j));
                             
                 	             if (text != null) {  
                                 element1.appendChild(doc.createTextNode(text));}
                   else {element1.appendChild(doc.createTextNode(null));  }
                             
                                         } 
                    if (cursor.getType(j)==Cursor.FIELD_TYPE_FLOAT){
                           // A FLOAT value is formatted by String.valueOf(double): 0.5 gives "0.5"
                           // and a whole 4 gives "4.0".
                           text =String.valueOf(cursor.getDouble(j));  
                           {      
                 	             if (text != null) { 
                 	           element1.appendChild(doc.createTextNode(text));}
                           else {element1.appendChild(doc.createTextNode(null));  }
                 	 
                                           }
                                 } 
                    if (cursor.getType(j)==Cursor.FIELD_TYPE_INTEGER){
                           // An INTEGER value is read as an int, so 8 gives "8".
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
    Transformer trans = transfactory.newTransformer();
    /* write the xml tree to the file */
    File f= new File(root,"mvtlinitiale.xml");
    StreamResult result =null;
    
    DOMSource source = new DOMSource(doc);
     result= new StreamResult(f); 
     // The transformer uses its default output settings, with no indentation or other properties
     // set.
     trans.transform(source, result);
     

     // The source and target here are fixed paths, while f and ffinal are built from root, so the
     // upload reads this copy only when root is /sdcard/Synchronisation/Emis.
     copieFileInitiale("/sdcard/Synchronisation/Emis/mvtlinitiale.xml","/sdcard/Synchronisation/Emis/mvtl.xml");
     File ffinal= new File(root,"mvtl.xml");
     // A failed copy deletes mvtl.xml, so this open then throws FileNotFoundException, which
     // reaches the outer catch.
     InputStream inputStream = new FileInputStream(ffinal);
 // The prefix is joined directly, so Sens "dep/" gives "dep/MVTL.xml" relative to the FTP working
 // directory.
 String Remote=Sens+"MVTL.xml";
     try {
     // storeFile signals a refused transfer by returning false, so the false result is turned into
     // an exception.
     if (!ftpClient.storeFile(Remote, inputStream)) throw new IOException("Upload refused: " + Remote);
     } finally {
     inputStream.close();
     }

                } catch (Exception e) {
    	// Wraps every checked failure with the original as its cause.
    	throw new RuntimeException(e);
                }
            }  
	cursor.close();

        }

		


	/**
	 * Copies a file line by line, replacing each <Valeur/> with <Valeur></Valeur>, so
	 * "<A><Valeur/><Valeur/></A>" becomes "<A><Valeur></Valeur><Valeur></Valeur></A>". Errors are
	 * printed and not rethrown, and on error the destination is deleted so no partial copy is
	 * left.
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
				// The pattern has no regex metacharacters, so replaceAll matches the tag
				// literally; every occurrence on the line is replaced.
				out.println(s.replaceAll("<Valeur/>", "<Valeur></Valeur>"));
			      }
			  // PrintWriter swallows I/O errors, so the error flag is read here to reach the
			  // delete in the catch block.
			  if (out.checkError()) {
				  throw new IOException("Write error on " + cheminFichierFinal);
			  }
			 } catch (Exception e) {
					e.printStackTrace();
					fichierdestination.delete();
			    } finally { 
				    	// Each close has its own try, so a failure closing one stream still lets
				    	// the others be closed.
				    	if (in != null) {
				    	try {
				    	in.close();
			    	
			    	} catch (IOException e) {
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
					if (out != null) {
					try {
						out.close();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					}
				}
					
						
    	
    }
	}
