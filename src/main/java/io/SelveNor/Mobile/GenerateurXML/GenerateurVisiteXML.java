/*
 * Exports the visit rows returned by the database adapter as XML and uploads them by FTP.
 * GenerateFile builds a DOM with a TABLE root and one LINE element per cursor row, and writes it
 * to Visiteinitiale.xml under root. It then has copieFileInitiale write a copy to Visite.xml with
 * each empty <Valeur/> written out as an open and close pair, and sends Visite.xml to dir +
 * "VISITE.xml". The FTP client is used as passed in; nothing here connects or logs in. The cursor,
 * the last text value and the row counter are kept in fields between calls.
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

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.net.ftp.FTPClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GenerateurVisiteXML  {
	DBAdapter db;
	/**
	 * Cursor of rows to export; each GenerateFile call sets it and closes it at the end.
	 */
	Cursor c;
	FTPClient ftpClient ;
	String str=null;
	/**
	 * Rows exported; it grows by one per row and is never reset, so it totals all calls on one
	 * instance.
	 */
	int nb=0;
	public GenerateurVisiteXML(DBAdapter db,FTPClient ftpClient)
	{
		this.db=db;
		this.ftpClient=ftpClient;
	}
	
	public void GenerateFile(String dir,File root)
	{
		// The cursor must start on the first row because each loop pass reads the current row and
		// then advances.
		c=db.recupererVisiteModifierAjouter();//editer par emission
		c.moveToFirst();
		if(c.getCount()>0)
		{

			try {
					DocumentBuilderFactory docbuilderfactory = DocumentBuilderFactory.newInstance();
					Document doc =  docbuilderfactory.newDocumentBuilder().newDocument();
					Element element = doc.createElement("TABLE");
					doc.appendChild(element);
					/**
					 * Flux de XML
					 */
					System.out.println("test Contact");
					for(int i=0;i<c.getCount();i++)
					{
						
						Element line=doc.createElement("LINE");
						element.appendChild(line);
					    // The loop starts at 1, so column 0 of each row is never written. Each
					    // element is named after its column, so column names must be valid XML
					    // names.
					    for(int j=1;j<c.getColumnCount();j++)
					    {

								Element column=doc.createElement(c.getColumnName(j));	
								// Only string, float and integer columns get a text node. A null
								// or blob column matches none of the three tests and stays an
								// empty element, which serializes as a self-closing tag such as
								// <Valeur/>.
								if(c.getType(j)==Cursor.FIELD_TYPE_STRING)
								{
									str=String.valueOf(c.getString(j));	
									if(str!=null)
										column.appendChild(doc.createTextNode(str));
									else
										column.appendChild(doc.createTextNode(null));
								}
								if(c.getType(j)==Cursor.FIELD_TYPE_FLOAT)
								{
									str=String.valueOf(c.getDouble(j));	
									if(str!=null)
										column.appendChild(doc.createTextNode(str));
									else
										column.appendChild(doc.createTextNode(null));
								}
								if(c.getType(j)==Cursor.FIELD_TYPE_INTEGER)
								{
									str=String.valueOf(c.getInt(j));	
									if(str!=null)
										column.appendChild(doc.createTextNode(str));
									else
										column.appendChild(doc.createTextNode(null));
								}								
								line.appendChild(column);
							
						}	
					    nb++;
					    c.moveToNext();
					}
					
					/**
					 * Transfer Object to XML File 
					 */
					TransformerFactory transfactory = TransformerFactory.newInstance();
					Transformer trans = transfactory.newTransformer();
					DOMSource source = new DOMSource(doc);		
					File f=new File(root,"Visiteinitiale.xml");
					StreamResult result = new StreamResult(f);
					trans.transform(source, result);

					// copy the initial xml file to Visite.xml, replacing the empty <Valeur/> elements.
					copieFileInitiale("/sdcard/Synchronisation/Emis/Visiteinitiale.xml","/sdcard/Synchronisation/Emis/Visite.xml");
					
					// The copy step works on fixed absolute paths, while the transform above
					// writes and the upload below reads files under root.
					File ffinal=new File(root,"Visite.xml");
					InputStream inputStream = new FileInputStream(ffinal);
					String RemoteFile=dir+"VISITE.xml";
					try {
						// storeFile returns false when the server refuses the transfer. Throwing
						// here lets the catch below report it as a RuntimeException.
						if (!ftpClient.storeFile(RemoteFile, inputStream)) throw new IOException("Upload refused: " + RemoteFile);
					} finally {
						// The stream is closed whether or not the upload succeeds.
						inputStream.close();
					}
					
			} 
			catch (Exception e) 
			{
				throw new RuntimeException(e);
			}

		}
		c.close();
	} 
		
	
	
	/**
	*copy the initial xml file and change all empty values <Valeur/> to block value <Valeur></Valeur>
	*
	**/
	
	public void copieFileInitiale(String src,String dest)
	{
    	// Reads src line by line and writes each line to dest with every literal <Valeur/>
    	// replaced. println ends each line with the platform separator.
    	BufferedReader br=null;
		PrintWriter pw=null;
	    File srcf = new File(src);
        File destf = new File(dest);

		try 
		{
			// Opening and closing a stream on the source first makes a missing file fail with
			// FileNotFoundException before any line is copied.
			FileInputStream fis = new FileInputStream(srcf);
			fis.close();
			br = new BufferedReader(new FileReader(srcf));
			pw =new PrintWriter(new FileWriter(destf));
			FileOutputStream fos = new FileOutputStream(destf);
			fos.close();
			
			String ligne;
			while((ligne = br.readLine()) != null)		    
				pw.println(ligne.replaceAll("<Valeur/>", "<Valeur></Valeur>"));
			// PrintWriter never throws on write failures, so checkError is the only sign that a
			// write failed.
			if(pw.checkError())
				throw new IOException("ecriture " + dest);
		}
	    catch (Exception e) 
		{
	        e.printStackTrace();
	        throw new RuntimeException(e);
	    }
		finally
        {
        	// Both readers are closed even after a failure; an error while closing is only
        	// printed.
        	if(br!=null)
			{
				try
				{
					br.close();
				} 
				catch(IOException e) 
				{
					e.printStackTrace();
				}
			}
			if(pw!=null)
				try 
                {
                    pw.close();
                } 
				catch (Exception e) 
                {
                    e.printStackTrace();
                }
        }
	}
}
