/*
 * Draws a fixed sales-document form onto an iText PdfContentByte at absolute page coordinates: a
 * number/date/reference box, the item table, tax and totals boxes, payment terms and signature
 * blocks, each with bold labels, plus a large title. Every drawing method reads the static fonts,
 * so initializeFonts must run first; generateLayout then draws the frame, generateHeader writes
 * client and document data taken from cursors, and printPageNumber stamps and advances a static
 * counter. Layout, header and detail drawing catch and print exceptions, so a failure leaves a
 * partly drawn page instead of reaching the caller.
 */
package io.SelveNor.Mobile.Layout_file_pdf;

import android.database.Cursor;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;

import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Layout_Doc_Vente {

	/**
	 * Zero-based count of pages already stamped, shared by every document drawn through this
	 * class.
	 */
	private static int pageNumber = 0;
	
	/**
	 * Regular font used by createContent.
	 */
	private static BaseFont bf = null;
	private static BaseFont bfBold = null;
	
	/**
	 * Draws trimmed text left-aligned with its baseline starting at (x, y) in the shared bold font
	 * at 8 points; null text throws on trim.
	 */
	public static void createHeadings(PdfContentByte cb, float x, float y, String text){
		cb.beginText();
		cb.setFontAndSize(bfBold, 8); 
		cb.setTextMatrix(x,y);
		cb.showText(text.trim());
		cb.endText();
	}
	
	private static void createHeadingsTitre(PdfContentByte cb, float x, float y, String text){
		cb.beginText();
		try {
			// Replaces the shared bold font, so each later createHeadings or printPageNumber call
			// draws in Times bold italic until initializeFonts runs again.
			bfBold = BaseFont.createFont("Times-BoldItalic", "Cp1250", false);
		} catch (DocumentException e) {
		    
			e.printStackTrace();
		} catch (IOException e) {
		   
			e.printStackTrace();
		}
		cb.setFontAndSize(bfBold, 36); 
		cb.setTextMatrix(x,y);
		cb.showText(text.trim());
		cb.endText();
	}
	
	public static void generateLayout(Document doc, PdfContentByte cb, String type_doc){
		try {
			
			// The width holds for every stroke below.
			cb.setLineWidth(1f);
			
			// Add rectangles
			cb.rectangle(20 , 670, 220, 30);
			// The line at 685 splits the 30-point box into two 15-point rows, and the lines at 80
			// and 140 cut it into three columns: labels go in the top row, values from
			// generateHeader in the bottom one.
			cb.moveTo(20, 685);
			cb.lineTo(240, 685);
			cb.moveTo(80, 670);
			cb.lineTo(80, 700);
			cb.moveTo(140, 670);
			cb.lineTo(140, 700);
			// Rectangles and lines are only painted when stroke runs, so each group ends with one.
			cb.stroke();
			
			// Row 1 in Header
			createHeadings(cb,28,690,"NUMERO");
			createHeadings(cb,90,690,"DATE");
			createHeadings(cb,155,690,"REFERENCE");
			
			// Footer
			cb.rectangle(20 , 190, 200, 100);
			
			//Bottom Rectangle
			cb.moveTo(20, 270);
			// The footer box spans 20–220 by 190–290; lines at 270 and 210 set off the label row
			// and the Total row, and the line at 150 sets off the Montant column.
			cb.lineTo(220, 270);
			
			cb.moveTo(150, 190);
			cb.lineTo(150, 290);
			
			cb.moveTo(20, 210);
			cb.lineTo(220, 210);
			cb.stroke();
			//Footer Heading
			createHeadings(cb,22,195,"Total");
			createHeadings(cb,22,280,"Taxe");
			createHeadings(cb,78,280,"Base");
			createHeadings(cb,122,280,"Taux");
			createHeadings(cb,153,280,"Montant");
			createHeadings(cb,22,260,"TIMBRE");
			createHeadings(cb,22,250,"TVA");
			
			// The 340-point totals box is cut every 65 points (295, 360, 425, 490) into five
			// columns, each label 3 points right of its edge.
			cb.rectangle(230 , 250, 340, 40);
			//Bottom Rectangle
			cb.moveTo(230, 270);
			cb.lineTo(570, 270);
			
			cb.moveTo(295, 250);
			cb.lineTo(295, 290);
			
			cb.moveTo(360, 250);
			cb.lineTo(360, 290);
			
			cb.moveTo(425, 250);
			cb.lineTo(425, 290);
			
			cb.moveTo(490, 250);
			cb.lineTo(490, 290);
			
			cb.stroke();
			//Footer Heading
			createHeadings(cb,233,280,"Total HT");
			createHeadings(cb,298,280,"Total remise");
			createHeadings(cb,363,280,"Total HT net");
			createHeadings(cb,428,280,"Total Taxes");
			createHeadings(cb,493,280,"Total TTC");
		    
			cb.rectangle(230 , 190, 340, 50);
			//Arrêtée la facture
			createHeadings(cb,233,230,"Arrêtée la présente facture à la somme de :");
			
			cb.rectangle(20 , 160, 550, 20);
			//Conditions de règlement
			createHeadings(cb,25,168,"Conditions de règlement :");
			
			cb.rectangle(20 , 60, 550, 90);
			cb.moveTo(295, 60);
			cb.lineTo(295, 150);
			//Recu
			createHeadings(cb,300,140,"Reçu le :");
			
			createHeadings(cb,136,80,"LE FOURNISSEUR");
			createHeadings(cb,120,70,"(CACHET & SIGNATURE)");
			createHeadings(cb,430,80,"LE CLIENT");
			createHeadings(cb,407,70,"(CACHET & SIGNATURE)");
			// This stroke paints the boxes begun after the previous stroke, together with the
			// divider at x=295.
			cb.stroke();
			
			cb.rectangle(20 , 300, 550, 350);
			//Bottom Rectangle
			cb.moveTo(20, 630);
			// The item table spans 20–570 by 300–650; its 20-point header row sits above 630, with
			// column edges at 80, 330, 360, 410, 460 and 540.
			cb.lineTo(570, 630);
			cb.moveTo(80, 300);
			cb.lineTo(80, 650);
			
			cb.moveTo(330, 300);
			cb.lineTo(330, 650);
			
			cb.moveTo(360, 300);
			cb.lineTo(360, 650);
			
			cb.moveTo(410, 300);
			cb.lineTo(410, 650);
			
			cb.moveTo(460, 300);
			cb.lineTo(460, 650);
			
			cb.moveTo(540, 300);
			cb.lineTo(540, 650);
			cb.stroke();
		   
			createHeadings(cb,26,633,"Référence");			    
			createHeadings(cb,185,633,"Désignation");
			createHeadings(cb,332,633,"Qté");
			createHeadings(cb,362,633,"PU HT");
			createHeadings(cb,412,633,"Remise");
			createHeadings(cb,462,633,"Montant HT");
			createHeadings(cb,542,633,"TVA");
		    
			// The title is drawn last because it swaps the shared bold font.
			createHeadingsTitre(cb,30,735,type_doc);

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void generateHeader(Document doc, PdfContentByte cb, Cursor client, Cursor adr_fact, String num_devis_entetes){
		try {
			
			createHeadings(cb,360,750, "Client N° : " + client.getString(2));
			createHeadings(cb,360,735,client.getString(4));
			createHeadings(cb,360,720,adr_fact.getString(15) + " " + adr_fact.getString(16) );
			createHeadings(cb,360,705,adr_fact.getString(18) + " " + adr_fact.getString(19) + " " + adr_fact.getString(20));
			
			createHeadings(cb,360,690,"Tél. : " + client.getString(12));
			
			// The date shown is the day the PDF is built.
			DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
			String date = df.format(Calendar.getInstance().getTime());
			//# Generate the header
			createHeadings(cb,23,675,num_devis_entetes);
			createHeadings(cb,85,675,date);
			createHeadings(cb,145,675,"Bon de Livraison-Facture");

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Writes columns 5 and 4 of the current row into the Référence and Désignation columns, then
	 * advances the cursor so the next call reads the next row.
	 */
	private void generateDetail(Document doc, PdfContentByte cb, int index, int y, Cursor c){
		DecimalFormat df = new DecimalFormat("#0.00");
		try {
			
			createContent(cb,28,(float)y,c.getString(5),PdfContentByte.ALIGN_LEFT);
			createContent(cb,85,(float)y,c.getString(4),PdfContentByte.ALIGN_LEFT);
			c.moveToNext();
			
			double price = Double.valueOf(df.format(Math.random()*10));
			double subTotal=price * (index+1);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	
		
	}
	

	public static void printPageNumber(PdfContentByte cb){
		
		cb.beginText( );
		cb.setFontAndSize(bfBold, 8);
		// Prints pageNumber + 1 before incrementing, so the first call right after initializeFonts
		// shows "Page No. 1", right-aligned at x=570, y=25.
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT,"Page No. "+(pageNumber+1),570 , 25, 0);
		cb.endText();
		pageNumber++;
	
	}
	
	/**
	 * Draws in the regular font at 8 points; x is the anchor for the given ALIGN constant, so with
	 * ALIGN_RIGHT the text ends at x.
	 */
	public static void createContent(PdfContentByte cb, float x, float y, String text, int align){
		cb.beginText();
    	cb.setFontAndSize(bf, 8);
		cb.showTextAligned(align, text.trim(), x, y, 0);
		cb.endText();
		
	}
	
	/**
	 * Must run before any drawing call in this class, because bf and bfBold start out null. Each
	 * document starts with it, so it also starts the page numbers again at 1.
	 */
	public static void initializeFonts(){
		pageNumber = 0;
		try {
			
			bfBold = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, BaseFont.NOT_EMBEDDED);
			bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, BaseFont.NOT_EMBEDDED);
		    
		} catch (DocumentException e) {
			    
			e.printStackTrace();
		} catch (IOException e) {
			   
			e.printStackTrace();
		}
	}
	
	
	
	
}
