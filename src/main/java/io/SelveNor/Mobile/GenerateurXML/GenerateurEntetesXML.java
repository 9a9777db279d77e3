/*
 * Reads the rows returned by db.recupererBonLivEntetesModifierAjouter and turns each one into a
 * LINE element under a TABLE root. It writes that tree to bonlivEntetesinitiale.xml in root.
 * copieFileInitiale then copies the file line by line to bonlivEntetes.xml, expanding empty Valeur
 * tags, and GenerateFile uploads that copy through the FTPClient under the name Sens followed by
 * ENT.xml. When the cursor has no rows, no file is written and nothing is sent. Any failure while
 * building, writing or uploading leaves GenerateFile as a RuntimeException.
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

public class GenerateurEntetesXML {
DBAdapter db ;
Cursor cursor;
/**
 * Supplied by the constructor; it must already be connected and logged in before GenerateFile
 * uploads with it.
 */
FTPClient ftpClient;
/**
 * Counts rows across the life of the instance; it is never reset, so a second GenerateFile call
 * continues from the previous total.
 */
int lineCount = 0;
String text = null;


public GenerateurEntetesXML(DBAdapter db_, FTPClient ftpClien) {

this.db= db_;
this.ftpClient=ftpClien;

}



public void GenerateFile(String Sens, File root) {

cursor= db.recupererBonLivEntetesModifierAjouter();
  // Moves to the first row so the loop can read it before its first moveToNext.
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
System.out.println("test ENT");
for (int i=0; i < (cursor.getCount()); i++) {      
/* one LINE element per record, one child element per column (the first column is skipped) */
Element line= doc.createElement("LINE");
element.appendChild(line);
// Starting at 1 leaves out column 0; with four columns, elements come from columns 1, 2 and 3.
// Each column name becomes an element name, so a name that is not a valid XML name makes
// createElement throw, which ends in a RuntimeException.
for(int j =1 ; j < cursor.getColumnCount(); j++)
{
Element element1= doc.createElement(cursor.getColumnName(j));
// NULL and BLOB columns get an element with no text.
if (cursor.getType(j)==Cursor.FIELD_TYPE_STRING){
text =String.valueOf(cursor.getString(j));

if (text != null) {  
element1.appendChild(doc.createTextNode(text));}
else {element1.appendChild(doc.createTextNode(null));  }

             } 
if (cursor.getType(j)==Cursor.FIELD_TYPE_FLOAT){
// String.valueOf(double) formats the value, so 12.5 gives "12.5" and a stored 3 gives "3.0".
text =String.valueOf(cursor.getDouble(j));  
{      
if (text != null) { 
element1.appendChild(doc.createTextNode(text));}
else {element1.appendChild(doc.createTextNode(null));  }

                 }
         } 
if (cursor.getType(j)==Cursor.FIELD_TYPE_INTEGER){
// The INTEGER value is read as a Java int, so a stored 42 gives "42".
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
File f = new File(root,"bonlivEntetesinitiale.xml");
StreamResult result =null;

DOMSource source = new DOMSource(doc);
 result= new StreamResult(f); 
 trans.transform(source, result);


// The copy reads and writes fixed paths, while f and ffinal are built from root, so the two files
// match only when root is /sdcard/Synchronisation/Emis. If the copy fails, it deletes its target,
// and the FileInputStream below then throws FileNotFoundException.
copieFileInitiale("/sdcard/Synchronisation/Emis/bonlivEntetesinitiale.xml","/sdcard/Synchronisation/Emis/bonlivEntetes.xml");
File ffinal = new File(root,"bonlivEntetes.xml");
InputStream inputStream = new FileInputStream(ffinal);
try {
// The Sens prefix is joined directly to ENT.xml, so Sens "out/" gives "out/ENT.xml", which is
// resolved against the FTP working directory.
String Remote=Sens+"ENT.xml";
// storeFile reports a refused transfer by returning false rather than throwing, so false is turned
// into an exception here.
if (!ftpClient.storeFile(Remote, inputStream)) throw new IOException("Upload refused: " + Remote);
} finally {
inputStream.close();
}



            } catch (Exception e) {
throw new RuntimeException(e);
            }
        }  
cursor.close();

    }

/**
 * Copies a text file line by line, replacing every <Valeur/> with <Valeur></Valeur>; for example
 * "<LINE><Valeur/></LINE>" becomes "<LINE><Valeur></Valeur></LINE>". Errors are printed rather
 * than thrown, and the destination is deleted when one occurs.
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
		out.println(s.replaceAll("<Valeur/>", "<Valeur></Valeur>"));
		 }
	  // PrintWriter swallows write failures and only sets a flag, so the flag is checked here to
	  // send a failed write into the delete below.
	  if (out.checkError()) {
		  throw new IOException("Write error on " + cheminFichierFinal);
	  }
	 } catch (Exception e) {
			e.printStackTrace();
			fichierdestination.delete();
	    } finally { 
		    	// Each stream is closed in its own try, so one failed close does not stop the
		    	// rest.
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
			
		}
			
				

	}
}
