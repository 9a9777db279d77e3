/*
 * Holds the text of one CREATE TABLE statement per field for a local relational store covering
 * third parties, addresses, articles, stock and lots, document headers and lines, due dates and
 * payments, trucks, rounds, visits, numbering, contacts and lookup lists. The class has no
 * methods: code in the same package constructs it, reads a field and hands the string to the
 * database to run. Every statement gives its table an autoincrement _id key and a FLAG integer
 * defaulting to 0, and most add an id column for the record plus user and date audit columns. No
 * statement declares a foreign key, so the tables can be created in any order and every link
 * between them rests only on matching column names.
 */
package io.SelveNor.Mobile;

/**
 * The fields have no modifiers, so they are package-private, per-instance and reassignable. Each
 * one is built with new String over a concatenation of literals, which the compiler folds into one
 * constant, so every instance holds its own String objects with identical content. Each field
 * holds exactly one statement ending in a semicolon and without IF NOT EXISTS, so running one
 * against a database that already has that table fails rather than being skipped. The statements
 * must therefore run once on a fresh database or after the tables are dropped.
 */
public class SQL_Tables {

	String  table_adresse ;
	 /**
	  * TIRCATCODE is the only UNIQUE column, so a second row with an existing code fails on
	  * insert, while TIRCATID accepts duplicates and nulls. If SQLite runs this, AUTOINCREMENT
	  * keeps _id values from ever being reused: after inserting rows 1 to 5 and deleting row 5,
	  * the next insert gets 6, not 5. The embedded newlines only lay the text out for reading; the
	  * SQL parser treats them as whitespace.
	  */
	 String table_categtiers = new String(
             ""
                     + "CREATE TABLE CATEGTIERS (\n"
                     + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n"
                     + "  FLAG             integer DEFAULT 0,\n" 
                     + "  TIRCATID             integer ,\n"
                     + "  TIRCATCODE          text UNIQUE,\n"
                     + "  TIRCATLIB          text,\n"
                     + "  ENTITYTYPE          text,\n"
                     + "  TIRTYPE          text,\n"
                     + "  TIRRACINE          text,\n"
                     + "  TIRCOMPTEUR          text\n" 
                        + ");"
             );

	 /**
	  * Reduced to an id, a unique code and a label. TIERS declares its TIRCATTIERSID column as
	  * text while this table declares it integer. When SQLite compares the two columns it applies
	  * numeric affinity to the text side, so a stored '3' still equals 3.
	  */
	 String table_cattiers  =new String(""
             + "CREATE TABLE CATTIERS (\n" 
             + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n" 
             + "  FLAG             integer DEFAULT 0,\n" 
             + "  TIRCATTIERSID              integer ,\n" 
             + "  TIRCATTIERSCODE          text UNIQUE,\n" 
             + "  TIRCATTIERSLIB          text\n" 
		 		+");"
		);

	 /**
	  * No column besides _id carries a UNIQUE constraint, so the same DOSID or DOSCODE can be
	  * inserted more than once. ADRID and DEVID share their names with columns of ADRESSE and
	  * DEVISE, but nothing in the database checks that the values exist there. DOSNBDECQTE is
	  * declared text, so its value is stored as text.
	  */
	 String table_dossier  =new String(""
             + "CREATE TABLE DOSSIER (\n" 
             + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n" 
             + "  FLAG             integer DEFAULT 0,\n" 
             + "  DOSID             integer ,\n" 
             + "  DOSCODE              text ,\n"
             + "  DOSRAISONSOC          text,\n"
             + "  DOSABREGE           text,\n" 
             + "  ADRID          integer,\n" 
             + "  DEVID          integer,\n" 
             + "  DOSIDENTIFIANT            text,\n"
             + "  DOSRC            text,\n" 
             + "  DOSNBDECQTE            text,\n" 
             + "  DOSNOTE            text,\n" 
             + "  USERUPDATE          text,\n" 
             + "  USERCREATE          text,\n" 
             + "  DATECREATE  datetime,\n" 
             + "  DATEUPDATE         datetime\n" 
		 		+");"
		);

	 /**
	  * DEVCODE is unique. Under SQLite's type-affinity rules the (24,6) after numeric is parsed
	  * but not enforced: storing 0.1234567 in DEVCOURS keeps all seven decimals, and a text value
	  * such as '2.5' is converted to a number on insert. DEVISACTIVE is an integer column, and no
	  * default is given, so it is left null when an insert omits it.
	  */
	 String table_devises  =new String(""
             + "CREATE TABLE DEVISE (\n" 
             + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n" 
             + "  FLAG             integer DEFAULT 0,\n" 
             + "  DEVID             integer ,\n" 
             + "  DEVCODE          text UNIQUE,\n" 
             + "  DEVSYMBOLE          text,\n"
             + "  DEVLIBELLE            text,\n"
             + "  DEVCOURS       numeric(24,6),\n"
             + "  DEVNBDEC            integer,\n"
             + "  DEVISACTIVE            integer,\n"
             + "  USERUPDATE          text,\n" 
             + "  USERCREATE          text,\n" 
             + "  DATECREATE  datetime,\n" 
             + "  DATEUPDATE         datetime,\n"
             + "  DEVLIBELLEDIVISION         text\n"  
		 		+");"
		);
  
	
	 /**
	  * The field is named table_catcomptable, but the statement creates the TVAT table. TVATCODE
	  * is the only unique column. TPFT and ENT carry a TVATID column with the same name as this
	  * one, and TIERS carries both TVATID and a copy of TVATCODE. Those copies are not kept in
	  * step by the database when a TVAT row changes.
	  */
	 String table_catcomptable  =new String(""
             + "CREATE TABLE TVAT ( \n" 
             + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n" 
             + "  FLAG             integer DEFAULT 0,\n" 
             + "  TVATID             integer ,\n" 
             + "  TVATCODE          text UNIQUE,\n" 
             + "  TVATINTITULE          text,\n" 
             + "  DOMID            integer,\n"
             + "  TVATISASSUJETTI            integer,\n" 


             + "  USERUPDATE          text,\n" 
             + "  USERCREATE          text,\n" 
             + "  DATECREATE  datetime,\n" 
             + "  DATEUPDATE         datetime\n" 
		 		+");"
		);

	 /**
	  * TPFTCODE is unique, and TVATID shares its name with the TVAT table's id, which is the only
	  * tie between the two tables. TPFTTAUX uses numeric affinity with no enforced scale, as in
	  * DEVISE. TPFTTYPE and TPFTISASSUJETTI are plain integers with no default, so they are left
	  * null when an insert omits them.
	  */
	 String table_tpft = new String(""
             + "CREATE TABLE TPFT ( \n" 
             + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n" 
             + "  FLAG             integer DEFAULT 0,\n" 
             + "  TPFTID             integer ,\n"
             + "  TVATID             integer ,\n" 
             + "  TPFTCODE          text UNIQUE,\n" 
             + "  TPFTINTITULE          text,\n"
             + "  DOMID            integer,\n"
             + "  TPFTTAUX            numeric(24,6),\n"
             + "  TPFTTYPE            integer,\n"
             + "  TPFTISASSUJETTI            integer,\n" 
             + "  USERUPDATE          text,\n" 
             + "  USERCREATE          text,\n" 
             + "  DATECREATE  datetime,\n" 
             + "  DATEUPDATE         datetime\n" 
		 		+");"
		);
	 
	 /**
	  * RGMCODE is unique. TIERS and REGLEMENT store RGMID together with their own copies of
	  * RGMCODE and RGMINTITULE. Changing a row here leaves those copies as they were, because no
	  * trigger or foreign key connects the tables.
	  */
	 String table_modereglement = new String(""
             + "CREATE TABLE MODEREGLEMENT ( \n" 
             + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n" 
             + "  FLAG             integer DEFAULT 0,\n" 
             + "  RGMID             integer ,\n"
             + "  RGMCODE          text UNIQUE,\n" 
             + "  RGMINTITULE          text,\n"
             + "  USERUPDATE          text,\n" 
             + "  USERCREATE          text,\n" 
             + "  DATECREATE  datetime,\n" 
             + "  DATEUPDATE         datetime\n" 
		 		+");"
		);
	 
	 /**
	  * Two columns are UNIQUE, ARTCODE and ARTCODEBARRE, so an insert fails if either one repeats
	  * an existing value, though several articles may leave the barcode null. Family data (AFMID,
	  * AFMCODE, AFMINTITULE, AFMORDRE, AFMPHOTOS) and the TVA code and rate are stored on each
	  * article row instead of being looked up. ARTPHOTO and AFMPHOTOS have BLOB affinity, so bytes
	  * are stored exactly as given.
	  */
	 String table_articles  =new String(""
             + "CREATE TABLE ARTICLES (\n" 
             + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n" 
             + "  FLAG             integer DEFAULT 0,\n" 
             + "  ARTID             integer ,\n"
             + "  ARTCODE          text UNIQUE,\n" 
             + "  AFMID          integer,\n" 
             + "  AFMCODE            text,\n" 
             + "  AFMINTITULE            text,\n"
             + "  AFMORDRE             integer, \n" 
             + "   ARTUNCODE            text,\n"
             + "  ARUNLIBELLE            text,\n"
             + "  ARTDESIGNATION            text,\n"
             + "  ARTDESIGNATIONMOBILE         text, \n" 
             + "   ARTCODEBARRE            text UNIQUE,\n"
             + "  ARTISSTOCK            integer,\n"
             + "  ARTSUIVISTOCK            integer,\n"
             + "  ARTISSOUMISREM           text,\n" 	
             + "  ARTPRIXVEN            numeric(24,6),\n"
             + "  ARTPVISTTC            text,\n" 
             + "  ARTSEUILVENTE            numeric(24,6),\n"
             + "  ARTQTEVENTEMINI            numeric(24,6),\n"
             + "  TVAID            integer,\n"
             + "  TVACODE            text,\n" 
             + "  TVATAUX            numeric(24,6),\n" 
             + "  ARTCOLISAGE            numeric(24,6),\n"
             + "  ARTPHOTO            BLOB,\n"             
             + "  AFMPHOTOS            BLOB,\n"             	
             + "  USERUPDATE          text,\n" 
             + "  USERCREATE          text,\n" 
             + "  DATECREATE  datetime,\n" 
             + "  DATEUPDATE         datetime\n" 
		 		+");"
		);
	 
	 /**
	  * TIRCODE is the only unique column. Several flags are text columns with numeric defaults,
	  * for example TIRISASSUJETTITVA DEFAULT 1; SQLite applies the column's TEXT affinity to both
	  * the stored default and a literal in a comparison, so WHERE TIRISASSUJETTITVA = 1 still
	  * matches the default. Some pieces end in ', ' rather than a newline and the next piece
	  * starts with a space, which keeps the column definitions apart. TIRSOLDER and TIRSOLDEINI
	  * are declared double, so they get REAL affinity and a default of 0 is stored as 0.0.
	  */
	 String  table_tiers  =new String(""
             + "CREATE TABLE TIERS (\n" 
             + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n" 
             + "  FLAG             integer DEFAULT 0,\n" 
             + "  TIRID             integer ,\n"
             + "  TIRCODE          text UNIQUE,\n" 
             +"  TIRTYPE          text ,\n" 
             +"  DOSID          integer ,\n" 
             +"  TIRSOCIETE          text,\n" 
             +"  TIRABREGE          text,\n" 
             +"  TIRISINTERNE          text,\n" 
             +"  CPTCODE          text,\n" 
             +"  COLID          integer,\n" 
             +"  ADRFID          integer,\n" 
             +"  ADRLID          integer,\n" 
             +"  CONTACTID          integer,\n" 
             +"  TIRISVISITE          text  DEFAULT 0,\n" 
             +"  LASTVISITE            datetime,\n"                                                              
             +"  TIRIDENTIFIANT            text,\n" 
             +"  TIRRATE            text,\n" 
             +"  TIRPATENTE            text,\n" 
             +"  TIRCATID           text,\n"                
             + "  TIRCATTIERSID            text,\n"         
             + "  TIRACTIVITE            text,\n" 
             + "  DEVCODE            text,\n" 
             + "  DEVID            integer,\n"              
             + "  DEVSYMBOLE            text,\n" 
             + "  RGMID            integer,\n"              
             + "  RGMCODE            text,\n"                 
             + "  RGMINTITULE            text,\n"                 
             + "  TVATID            integer,\n"                 
             + "  TVATCODE            text,\n"                 
             + "  TPFTID            integer,\n"                 
             + "  TPFTCODE            text,\n"      
             + "  TRFID            integer,\n"              
             + "  TRFCODE            text,\n" 
             + "  TRFINTITULE            text,\n"                
             + "  TIRTAUXESCOMPTE            numeric(24,6) DEFAULT 0,\n"  
             + "  TIRISASSUJETTITVA            text DEFAULT 1,\n"          
             + "  TIRISASSUJETTITPF            text DEFAULT 1,\n"           
             + "  TIRTAUXREMISE       numeric(24,6) DEFAULT 0, "  
             + " TIRPUREMISE       numeric(24,6) DEFAULT 0, "  
             + " TIRENCOURS            numeric(24,6) DEFAULT 0,\n"
             + "  TIRNBFACT            integer DEFAULT 0,\n"
             + "  TIRISCREDIT             text DEFAULT 0,\n" 
             + "  TIRSOLDER            double DEFAULT 0,\n"
             + "  TIRSOLDEINI            double DEFAULT 0,\n" 
             + "  TIRISFACTURE            text DEFAULT 0, " 
             + " TIRNOTE            text , " 
             + " STATENUMID1            text , " 
             + " STATENUMID2            text ,\n"         
             + "  STATENUMID3            text ,\n"      
             + "  STATENUMID4            text ,\n" 
             + "  STATENUMID5            text ,\n" 
             + "  STATENUMID6            text ,\n" 
             + "  TIRSITEINTERNE            text ,\n" 
             + "  TIRAGREMENT            text ,\n"  
             + "  TIRDATEAGREMENT            text ,\n"            
             + "  TIRRISQUE            text ,\n" 
             + "  TIRPAYEUR            text ,\n" 
             + "  TIRFACTURE            text ,\n" 		            
             + "  USERUPDATE         text, " 
             + " USERCREATE          text, " 
             + " DATECREATE     datetime,\n" 
             + "  DATEUPDATE         datetime\n" 
             + ");"
     );
	 
	 /**
	  * The field is named table_adrliv, but the statement creates the ADRESSE table. Nothing but
	  * _id is unique, so one ADRID or ADRCODE may appear on several rows. An owner is identified
	  * by the ENTITYID and ENTITYTYPE pair, both text here, which VISITE declares as integers. The
	  * seven weekday columns from TIRISDIMANCHE to TIRISSAMEDI are text flags defaulting to 0, and
	  * ALTITUDE and LONGITUDE get REAL affinity.
	  */
	 String table_adrliv  =new String(""
             + "CREATE TABLE ADRESSE (\n" 
             + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n" 
             + "  FLAG             integer DEFAULT 0,\n" 
             + "  ADRID             integer ,\n"
             + "  ADRCODE          text,\n" 
             + "  ENTITYID          text,\n"
             + "  ENTITYTYPE          text,\n"
             + "  TIRCODE          text,\n" 
             + "  TIRSOCIETE          text,\n" 		   
             + "  ADR1            text,\n" 
             + "  ADR2            text,\n" 
             + "  ADR3            text,\n" 
             + "  ADRCODEPOSTAL            text,\n" 
             + "  ADRVILLE            text,\n" 
             + "  ADRPAYS            text,\n" 
             + "  ADRTEL            text,\n" 
             + "  ADRFAX            text,\n" 
             + "  ADRPORTABLE            text,\n"                     
             + "  ADRMAIL            text,\n" 
             + "  ALTITUDE            double,\n" 
             + "  LONGITUDE            double,\n" 
             + "  ADRISPRINCIPAL            text,\n" 
             + "  ADRISFACTURATION            text,\n" 
             + "  ADRISLIVRAISON            text,\n" 
             + "  ADRIDLOCN1          text,\n" 
             + "  ADRIDLOCN2          text,\n" 
             + "  ADRIDLOCN3          text,\n" 
             + "  ADRIDLOCN4          text,\n"
             + "  TIRISDIMANCHE           text DEFAULT 0,\n"  
             + "  TIRISLUNDI            text DEFAULT 0,\n"  
             + "  TIRISMARDI            text DEFAULT 0,\n" 
             + "  TIRISMERCREDI          text DEFAULT 0,\n" 
             + "  TIRISJEUDI           text DEFAULT 0,\n" 
             + "  TIRISVENDREDI        text DEFAULT 0,\n"  
             + "  TIRISSAMEDI            text DEFAULT 0,\n"                            
             + "  ADRNOTE          text,\n" 
             +"  DEPIDREC          text,\n" 
             +"  DEPIDEXP          text,\n" 
             + "  USERUPDATE          text,\n" 
             + "  USERCREATE          text,\n" 
             + "  DATECREATE  datetime,\n" 
             + "  DATEUPDATE         datetime\n" 
   		 		+");"
      );
	 

    	 /**
    	  * DOCNUM is unique, so two documents cannot share a number, though DOCID itself is
    	  * unconstrained. Most DOCMNT amount columns have numeric affinity, but DOCMNTAREGLER and
    	  * DOCMNTACOMPTE are text, so their values are compared and sorted as strings. TYPDOCID
    	  * and SENS are text here, while MOUV declares them integer. Lines in MOUV and due dates
    	  * in ECHEANCE link to this header only through the shared DOCID name.
    	  */
    	 String table_ent = new String(""
                 + "CREATE TABLE ENT ( \n"
                 + "   _id                 integer PRIMARY KEY AUTOINCREMENT , \n"
                 + "  FLAG             integer DEFAULT 0 , \n"
                 + "   DOCID             integer , \n"
                 + "   DOCNUM          text UNIQUE , \n"
                 + "   DOMID          integer , \n"
                 + "   TYPDOCID            text , \n"
                 + "   DOSID          integer , \n"
                 + "   OPID          integer , \n"
                 + "   SENS          text , \n"
                 + "   TRFID            integer , \n"
                 + "   ENTITYID            integer , \n"
                 + "   ENTITYTYPE            text , \n"
                 + "   TIRPAYEUR            text , \n"
                 + "   TIRFACTURE            text , \n"
                 + "   ADRFID            integer ,\n"
                 + "   ADRLID            integer ,\n"
                 + "   CONTACTID            integer ,\n"
                 + "   DOCLONGITUDE            text,\n"
                 + "   DOCALTITUDE            text,\n"
                 + "   DEPID            integer,\n"
                 + "   DEPASID            integer,\n"
                 + "   INTERSITES            integer,\n"
                 + "   INTERSOC            integer,\n"
                 + "   DOCDATE            datetime,\n"
                 + "   DOCDATELIV            datetime,\n"
                 + "   RGMID            integer,\n"
                 + "   TVATID            integer,\n"
                 + "   TPFTID            integer,\n"
                 + "   DOCREF            text,\n"
                 + "   DEVID            integer,\n"
                 + "   DEVCOURS            numeric(24,6),\n"
                 + "   DOCCOLISAGE            integer,\n"
                 + "   STATUTID            text,\n"
                 + "   DOCETATID            text,\n"
                 + "   BLASNO            text,\n"
                 + "   BLASDEPO            text,\n"
                 + "   CAMID            integer,\n"
                 + "   TIRCAM            integer,\n"
                 + "   VSTID            integer,\n"
                 + "   TRNID           integer,\n"
                 + "   TTRNID           integer,\n"
                 + "   TRNCHAUFFEURID            integer,\n"
                 + "   TRNLIVREURID            integer,\n"
                 + "   DOCMNTHTBRUT            numeric(24,6),\n"
                 + "   DOCMNTREML            numeric(24,6),\n"
                 + "   DOCMNTG            numeric(24,6),\n"
                 + "   DOCMNTRETOUR            numeric(24,6),\n"
                 + "   DOCESCOMPTE            numeric(24,6),\n"
                 + "   DOCMNTESCOMPTE            numeric(24,6),\n"
                 + "   DOCMNTREMP            numeric(24,6),\n"
                 + "   DOCMNTHTNET            numeric(24,6),\n"
                 + "   DOCMNTTVA            numeric(24,6),\n" // Total TVA
                 + "   DOCMNTTPF            numeric(24,6),\n" // Total TPF
                 + "   DOCMNTTTC            numeric(24,6),\n"
                 + "   DOCMNTAREGLER            text,\n"
                 + "   DOCMNTACOMPTE            text,\n"
                 + "   DOCEXPEDITION            text , \n"
                 + "   DOCISRELIQUAT            text,\n"
                 + "   DOCISVALID            text,\n"
                 + "   DOCNOTE            text,\n"
                 + "   USERUPDATE          text,\n"
                 + "   USERCREATE          text,\n"
                 + "   DATECREATE  datetime,\n"
                 + "   DATEUPDATE         datetime\n"
                 + " );"
    		 );

	 
	 
	 /**
	  * Each row is one document line: DOCID links it to ENT and DLNUMLIGNE orders it within the
	  * document. The DLPiece, DLDate, DLQte and DLQteCOLIS groups repeat one column per suffix DE,
	  * BC, BL, DC, VC and FA. DATECREATE and DATEUPDATE are integer here, not datetime as
	  * elsewhere: a number such as epoch milliseconds is kept as an integer, while a formatted
	  * date string that does not parse as a number stays text.
	  */
	 String table_mouv = new String(""
             + "CREATE TABLE MOUV (\n"
             + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n"
             + "  FLAG             integer DEFAULT 0,\n"
             + "  DLID             integer ,\n"
             + "  DOCID          integer ,\n"
             + "  ENRNO          integer ,\n"                     
             + "  DOSID          integer ,\n"
             + "  DOMID          integer,\n"
             + "  TYPDOCID            integer,\n"
             + "  OPID          integer,\n"
             + "  DLNUMLIGNE            integer,\n"
             + "  DOCDATE            datetime,\n"
             + "  DOCDATELIV            datetime,\n"
             + "  DEPID            integer,\n"
             + "  DEPASID            integer,\n"
             + "  DLDESIGNATION            text,\n"
             + "  DLTVATAUX            numeric(24,6),\n"
             + "  DLTVATYPE            integer,\n"
             + "  ARTID            integer,\n"
             + "  ARTCODE            text,\n"
             + "  DLQTE            numeric(24,6),\n"
             + "  DLQTECOLISAGE            numeric(24,6),\n"
             + "  DLCOLISAGE            numeric(24,6),\n"
             + "  DLUNCOLISAGE            numeric(24,6),\n"
             + "  UNITEID            text,\n"
             + "  DLPU            numeric(24,6),\n"
             + "  DLPUISTTC            numeric(24,6),\n"
             + "  DLPUHTBRUT            numeric(24,6),\n"
             + "  DLPUHTNET            numeric(24,6),\n"
             + "  DLPUREVIENT            numeric(24,6),\n"
             + "  DLMARGE            numeric(24,6),\n"
             + "  DLPUTTC            numeric(24,6),\n"
             + "  DLREMISEP            numeric(24,6),\n"
             + "  DLREMISEPU            numeric(24,6),\n"
             + "  DLMNTHTBRUT            numeric(24,6),\n"
             + "  DLMNTREML            numeric(24,6),\n"
             + "  DLMNTG            numeric(24,6),\n"
             + "  DLMNTRETOUR            numeric(24,6),\n"
             + "  DLESCOMPTE            numeric(24,6),\n"
             + "  DLMNTESCOMPTE            numeric(24,6),\n"
             + "  DLMNTHTNET            numeric(24,6),\n"
             + "  DLMNTTVA            numeric(24,6),\n"
             + "  DLMNTTPF            numeric(24,6),\n"
             + "  DLMNTTTC            numeric(24,6),\n"
             + "  DLPOIDS            numeric(24,6),\n"
             + "  DLUNITEPOIDS            text,\n"
             + " DLVOLUME  numeric(24,6), \n"
             + " DLUNITEVOLUME       numeric(24,6), \n"
             + "  DLPieceDE            text,\n"
             + "  DLPieceBC            text,\n"
             + "  DLPieceBL            text,\n"
             + "  DLPieceDC            text,\n"
             + "  DLPieceVC            text,\n"
             + "  DLPieceFA            text,\n"
             + "  DLDateDE            datetime,\n"
             + "  DLDateBC            datetime,\n"
             + "  DLDateBL            datetime,\n"
             + "  DLDateDC            datetime,\n"
             + "  DLDateVC            datetime,\n"
             + "  DLDateFA            datetime,\n"
             + "  DLQteDE            numeric(24,6),\n"
             + "  DLQteBC            numeric(24,6),\n"
             + "  DLQteBL            numeric(24,6),\n"
             + "  DLQteDC            numeric(24,6),\n"
             + "  DLQteVC            numeric(24,6),\n"
             + "  DLQteFA            numeric(24,6),\n"
             + "  DLQteCOLISDE            numeric(24,6),\n"
             + "  DLQteCOLISBC            numeric(24,6),\n"
             + "  DLQteCOLISBL            numeric(24,6),\n"
             + "  DLQteCOLISDC            numeric(24,6),\n"
             + "  DLQteCOLISVC            numeric(24,6),\n"
             + "  DLQteCOLISFA            numeric(24,6),\n"
             + "  SENS            integer,\n"
             + "  DLISNONLIVRE            text,\n"
             + "  DLISRELIQUAT            text,\n"             
             + "  DLNOTE            text,\n"
             + "  USERUPDATE          text,\n"
             + "  USERCREATE          text,\n"
             + "  DATECREATE  integer,\n"
             + "  DATEUPDATE         integer\n" 
             + ");"
     );

	 /**
	  * Each row is a movement tied to a document line through DLID and DOCID, carrying the lot
	  * number, dates and quantity for one article and depot. LSNoLotSerie is text here but integer
	  * in LOTSERIE. When SQLite compares the two columns, numeric affinity is applied to the text
	  * side, so '42' matches 42.
	  */
	 String table_mvtl = new String(""
             + "CREATE TABLE MVTL (\n"
             + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n" 
             + "  FLAG             integer DEFAULT 0,\n" 
             + "  VTLID             integer,\n"                
             + "  ENRNO          integer ,\n" 
             + "  VTLNO             integer ,\n" 
             + "  VTLNA          integer,\n"
             + "  DLID          integer ,\n" 
             + "  DOCID          integer,\n" 
             + "  TYPDOCID          integer,\n" 
             + "  DOSID          integer,\n" 
             + "  DOMID          integer,\n" 
             + "  VTLNUM            integer,\n" 
             + "  ARTID       integer,\n" 
             + "  ARTCODE            text,\n"  
             + "  LSNoLotSerie            text,\n"
             + "  LSPeremption          datetime,\n"
             + "  LSFabrication          datetime,\n"
             + "  VTLQTE          numeric(24,6),\n"
             + "  DEPID          integer,\n"
             + "  DEPASID          integer,\n"
             + "  SENS          integer,\n"
             + "  BLASNO          text,\n"
             + "  STQTE          numeric(24,6),\n"
             + "  OPID          integer,\n"
             + "  USERUPDATE          text,\n" 
             + "  USERCREATE          text,\n" 
             + "  DATECREATE  datetime,\n" 
             + "  DATEUPDATE         datetime\n" 
             + ");"
     );

    /**
     * ARTCODE is UNIQUE, so the table holds at most one row per article code. A second lot for an
     * article already present fails on insert even if its LSNoLotSerie differs. LSNoLotSerie has
     * integer affinity, so a lot number given as '00123' is converted and stored as 123. ASTIN
     * shares its name with ARTSTOCK's unique stock key.
     */
    String table_lotserie = new String(""
            + "CREATE TABLE LOTSERIE (\n"
            + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n"
            + "  FLAG             integer DEFAULT 0,\n"
            + "  LSID             integer ,\n"
            + "  ARTID          integer ,\n"
            + "  ARTCODE          text UNIQUE,\n"
            + "  LSNoLotSerie            integer,\n"
            + "  LSPeremption       datetime,\n"
            + "  LSFabrication            datetime,\n"
            + "  LSQteRestant            numeric(24,6),\n"
            + "  LSLotEpuise          integer,\n"
            + "  ASTIN          integer,\n"
            + "  DEPID          integer,\n"
            + "  DEPCODE          text,\n"
            + "  USERUPDATE          text,\n"
            + "  USERCREATE          text,\n"
            + "  DATECREATE  datetime,\n"
            + "  DATEUPDATE         datetime\n"
            + ");"
    );

	 /**
	  * Each row is a due date for a document, reached through DOCID. ECHMONTANT, ECHTAUX and
	  * ECHMNTREGLE are text, so comparing or ordering on them is by characters, and '90' sorts
	  * after '150'. ECHISREGLE defaults to 0 under TEXT affinity, and an insert that omits
	  * ECHMNTREGLE leaves it null.
	  */
	 String table_echeance = new String(""
             + "CREATE TABLE ECHEANCE (\n"
             + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n"
             + "  FLAG             integer DEFAULT 0,\n"
             + "  ECHID             integer ,\n"
             + "  DOSID             integer ,\n"
             + "  DOCID          integer ,\n"
             + "  DOMID          integer ,\n"
             + "  TYPDOCID          integer ,\n"
             + "  ECHDATE          datetime,\n"
             + "  ECHMONTANT            text,\n"
             + "  ECHTAUX      text,\n"
             + "  DOCREGLEMENT      text,\n"
             + "  RGMID            integer,\n"

             + "  REGTYPE            text ,\n"

             + "  STATUTID            text,\n"
             + "   ECHISREGLE          text DEFAULT 0,\n"
             + "  ECHMNTREGLE          text,\n"
             + "  OPID          integer,\n"
             + "  USERUPDATE          text,\n"
             + "  USERCREATE          text,\n"
             + "  DATECREATE  datetime,\n"
             + "  DATEUPDATE         datetime\n"
             + ");"
     );


	 /**
	  * Each row is the stock of one article in one depot, with lot details when the article is
	  * tracked by lot. Because ASTIN is UNIQUE, a second insert with an existing ASTIN fails,
	  * while rows that leave ASTIN null are not blocked. The quantity and value columns
	  * (ASTQTESTO, ASTMONTSTO, ASTSTOCKCDE, ASTSTOCKRSV) have numeric affinity with no default, so
	  * an insert that omits them leaves them null.
	  */
	 String table_artstock = new String(""
             + "CREATE TABLE ARTSTOCK (\n"
             + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n" 
             + "  FLAG             integer DEFAULT 0,\n" 
             + "  ASTID             integer ,\n" 
             + "  ARTID             integer ,\n" 
             + "  ARTCODE       text,\n"
             + "  OPID          integer,\n"
             + "  CODEOP       text,\n"
             + "  LIBELLE       text,\n"
             + "  DEPID          integer ,\n"
             + "  DEPCODE          text,\n" 
             + "  DEPINTITULE          text,\n" 
             + "  ASTNoLotSerie          text,\n"
             + "  ASTPeremption          datetime,\n"
             + "  ASTFabrication          datetime,\n"
             + "  ASTLotEpuise          integer,\n"        
             + "  ASTIN          integer UNIQUE,\n" // Unique id des stocks
             + "  ASTNATURE          text,\n"
             + "  ASTQTESTO            numeric(24,6),\n"
             + "  ASTMONTSTO            numeric(24,6),\n"
             + "  ASTSTOCKCDE            numeric(24,6),\n"
             + "  ASTSTOCKRSV          numeric(24,6),\n" 
             + "  USERUPDATE          text,\n" 
             + "  USERCREATE          text,\n" 
             + "  DATECREATE  datetime,\n" 
             + "  DATEUPDATE         datetime\n" 
             + ");"
     );


	 /**
	  * CAMCODE is unique. DEPIDEXP is text while DEPID is integer, so the same depot id may be
	  * stored with different types in one row. NUMID shares its name with NUMEROTATION's id, and
	  * that name is the only tie between the two tables.
	  */
	 String table_camion = new String(""
             + "CREATE TABLE CAMION ( \n"
             + "   _id                 integer PRIMARY KEY AUTOINCREMENT , \n"
             + "   FLAG             integer DEFAULT 0 , \n"
             + "   CAMID             integer , \n"
             + "   CAMCODE          text UNIQUE , \n"
             + "   CAMINTITULE          text , \n"
             + "   CAMMATRICULE          text , \n"
             + "   TIRIDINTERN          text , \n"
             + "   TIRCODE          text , \n"
             + "   DEPIDEXP          text , \n"
             + "   DEPID            integer , \n"
             + "   DEPCODE       text , \n"
             + "   NUMID            integer , \n"
             + "   DOSID            integer , \n"
             + "   CAMNOTE          text , \n"
             + "   USERUPDATE          text, \n"
             + "   USERCREATE          text, \n"
             + "   DATECREATE  datetime, \n"
             + "   DATEUPDATE         datetime \n"
             + " );"
     );


	 /**
	  * COLCODE is unique. Each COLIS role column is a text flag without a default, so it is null
	  * when an insert omits it. A query testing for 0 does not match that null, since NULL = 0 is
	  * not true in SQL. TIERS refers to collaborators through its COLID column.
	  */
	 String table_collaborateur = new String("" 
 		 + "CREATE TABLE COLLABORATEUR (\n"
		 + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n"
		 + "  FLAG             integer DEFAULT 0,\n"
	     + "  COLID             integer ,\n"
		 + "  COLCODE          text UNIQUE,\n"
		 + "  COLNOM          text,\n"
	     + "  COLFONCTION            text,\n"
		 + "  COLISADV       text,\n"    
		 + "  COLISCaissier            text,\n"    
	     + "  COLISAcheteur       text,\n"    
		 + "  COLISCHAUFFEUR       text,\n"       
		 + "  COLISLIVREUR       text,\n"    
	     + "  COLISMAGASINIER       text,\n"
		 + "  COLISChargeRecouvr       text,\n"
		 + "  COLMatricule       text,\n"
	     + "  COLTelephone       text,\n"
		 + "  COLEMail       text,\n"
	     + "  COLTelPortable       text,\n"		 
		 + "  USERUPDATE          text,\n"
		 + "  USERCREATE          text,\n"
		 + "  DATECREATE  datetime,\n"
		 + "  DATEUPDATE         datetime\n"
		 + ");"
	 );
	 

	 /**
	  * SQL column names are case-insensitive, so TRNId here answers to TRNID in any query. That is
	  * the spelling ENT, VISITE and REGLEMENT use. DEPID and DEPASID are text in this table but
	  * integer in ENT and MOUV. The driver, the delivery person and the truck are stored as id,
	  * code and name copies that the database does not keep in step with COLLABORATEUR or CAMION.
	  */
	 String table_tournee = new String(""
             + "CREATE TABLE TOURNEE (\n"
             + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n" 
             + "  FLAG             integer DEFAULT 0,\n"
             + "  TRNId             integer ,\n"
             + "  TRNCODE          text UNIQUE,\n"                
             + "  TRNDESIGNATION          text,\n"
             + "  TRNZONEGEOGRAPHIQUE          text,\n"
             + "  TTRNID             integer , \n" 
             + "   TIRCAM             integer , \n" 
             + "   CAMID            integer,\n"
             + "  CAMCODE       text,\n" 
             + "  CAMINTITULE            text,\n" 
             + " DEPID             text,\n" 
             + " DEPASID              text,\n"
             + "  TRNCHAUFID       integer,\n"
             + "  TRNCHAUFCODE       text,\n"
             + "  TRNCHAUFNOM       text,\n"
             + "  TRNLIVRID       integer,\n"  
             + "  TRNLIVRCODE       text,\n"
             + "  TRNLIVRNOM       text,\n" 
             + "  TRNDATED       datetime,\n"
             + "  TRNDATEF       datetime,\n"
             + "  DOSID       integer,\n"
             + "  TRNSTATUS          text,\n"                 
             + "  TRNNOTE          text,\n"
             + "  USERUPDATE          text,\n" 
             + "  USERCREATE          text,\n" 
             + "  DATECREATE  datetime,\n" 
             + "  DATEUPDATE         datetime\n"      
             + ");"
     );


	 /**
	  * VSTCODE is unique. Several columns come in pairs with and without a trailing P (VSTORDREP
	  * and VSTORDRE, VSTDATEP and VSTDATE, and so on), each member stored independently.
	  * ENTITYTYPE is integer here but text in ADRESSE. VSTSTATUT defaults to 0 under TEXT
	  * affinity. LOCN1 to LOCN4 are integers, while ADRESSE stores ADRIDLOCN1 to ADRIDLOCN4 as
	  * text.
	  */
	 String table_visite = new String(""
             + "CREATE TABLE VISITE (\n"
             + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n" 
             + "  FLAG             integer DEFAULT 0,\n" 
             + "  VSTID             integer ,\n"
             + "  VSTCODE          text UNIQUE,\n"                    
             + "  TRNID          integer,\n" 
             + "  TTRNID             integer , \n" 
             + "   ENTITYID            integer,\n"
             + "  ENTITYTYPE       integer,\n"
             + "  ADRLID       integer,\n"
             + "  ADRFID       integer,\n"
             + "  VSTTIRLALTITUDE       double,\n" 
             + "  VSTTIRLONGITUDE       double,\n" 
             + "  VSTORDREP       integer,\n" 
             + "  VSTORDRE       integer,\n" 
             + "  VSTDATEP       datetime,\n" 
             + "  VSTDATE       datetime,\n"               
             + "  VSTTYPEP          text,\n" 
             + "  VSTTYPE          text,\n"              
             + "  VSTJOURP          text,\n" 
             + "  VSTJOUR          text,\n"             
             + "  VSTSTATUT          text DEFAULT 0,\n" 
             + "  DOSID         integer,\n" 
             + "  LOCN1         integer,\n" 
             + "  LOCN2         integer,\n" 
             + "  LOCN3         integer,\n" 
             + "  LOCN4         integer,\n" 
             + "  VSTNOTE          text,\n" 
             + "  USERUPDATE          text,\n"
             + "  USERCREATE          text,\n"
             + "  DATECREATE  datetime,\n"
             + "  DATEUPDATE         datetime\n"
             + ");"
     );


	 /**
	  * NUMCODE is unique. NUMCOMPTEUR is an integer with no default and no trigger, so the
	  * database never advances it; any change has to come from an UPDATE issued by the caller.
	  * NUMMAX is text, so comparing it with the integer NUMCOMPTEUR relies on SQLite applying
	  * numeric affinity to the text side.
	  */
	 String table_numerotation = new String(""
             + "CREATE TABLE NUMEROTATION (\n"
             + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n"
             + "  FLAG             integer DEFAULT 0,\n"
             + "  NUMID             integer ,\n"
             + "  NUMCODE          text UNIQUE,\n"
             + "  NUMLIBELLE          text,\n"
             + "  IDDEPOT          integer,\n"
             + "  ENTITYID          integer,\n"
             + "  ENTITYTYPE          integer,\n"
             + "  TYPEDOCID          integer,\n"
             + "  SOUCHEID          integer,\n"
             + "  NUMRACINE          text,\n"
             + "  NUMCOMPTEUR            integer,\n"
             + "  NUMISACTIF       text,\n"
             + "  NUMMAX       text,\n"
             + "  USERUPDATE          text,\n"
             + "  USERCREATE          text,\n"
             + "  DATECREATE  datetime,\n"
             + "  DATEUPDATE         datetime\n"
             + ");"
     );


	 /**
	  * CONTACTCODE is unique. COTYPEID is text here while CONTACTTYPES declares it integer, so a
	  * comparison between them applies numeric affinity to this side. The contact is attached to
	  * its owner by the ENTITYID and ENTITYTYPE pair, and the TIRCODE column is a plain copy.
	  */
	 String table_contact = new String(""
             + "CREATE TABLE CONTACT (\n"
             + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n"
             + "  FLAG             integer DEFAULT 0,\n"
             + "  CONTACTID             integer ,\n"
             + "  CONTACTCODE          text UNIQUE,\n"
             + "  ENTITYID          integer,\n"
             + "  ENTITYTYPE          integer,\n"
             + "  TIRCODE            text,\n"
             + "  CONTACTSOCIETE       text,\n"
             + "  COTYPEID            text,\n"
             + "  CONTACTNOM       text,\n"
             + "  CONTACTPRENOM       text,\n"
             + "  CONTACTFONCTION       text,\n"
             + "  CONTACTTEL       text,\n"
             + "  CONTACTFAX       text,\n"
             + "  CONTACTTELEX       text,\n"
             + "  CONTACTPORTABLE       text,\n"
             + "  CONTACTMAIL       text,\n"
             + "  CONTACTWEB       text,\n"
             + "  CONTACTNOTE       text,\n"
             + "  USERUPDATE          text,\n"
             + "  USERCREATE          text,\n"
             + "  DATECREATE  datetime,\n"
             + "  DATEUPDATE         datetime\n"
             + ");"
     );
	 /**
	  * REGNUM has no UNIQUE constraint, so two payments can share a number. REGMONTANTECART is the
	  * only amount with a default (0). An insert that omits REGMONTANTIMPUTE leaves it null, and
	  * then REGMONTANT - REGMONTANTIMPUTE evaluates to null instead of the full amount. DEVCOURS
	  * is text here but numeric in DEVISE and ENT.
	  */
	 String table_reglement = new String("" 
             + "CREATE TABLE REGLEMENT ( \n"
		 	 + "   _id                 integer PRIMARY KEY AUTOINCREMENT, \n"
             + "   FLAG             integer DEFAULT 0, \n"
		 	 + "   REGID             integer , \n" 
		 	 + "   REGNUM             text , \n"    
		     + "   DOSID             integer , \n"      
		     + "   TRNID             integer , \n"    
         	 + "   TTRNID             integer , \n" 
		 	 + "   TIRCAM             integer , \n"
		     + "   TIRPAYID            integer, \n" 
		     + "   TIRID            integer, \n" 
		     + "   TIRCODE       text, \n" 
		     + "   TIRSOCIETE       text, \n"
		     + "   REGDATE       datetime, \n" 
		     + "   REGREF       text, \n"  
		     + "   REGLIBELLE       text, \n" 
		     + "   REGMONTANT       numeric(24,6), \n" 
		     + "   REGMONTANTIMPUTE       numeric(24,6), \n" 
		     + "   REGMONTANTSOLDE        numeric(24,6), \n" 
		     + "   REGMONTANTECART        numeric(24,6) DEFAULT 0 , \n"
		     + "   DEVID       integer, \n" 
		     + "   DEVCOURS       text, \n" 
		     + "   REGISIMPUTE       integer, \n" 
		     + "   RGMID       integer, \n"
		     + "   RGMCODE       text, \n" 
		     + "   RGMINTITULE       text, \n" 
		     + "   REGDATEVERS       datetime, \n" 
		     + "   REGNOTE       text, \n" 
		     + "   REGTYPE       text, \n" 
		     + "   USERUPDATE          text, \n"
		     + "   USERCREATE          text, \n"
		     + "   DATECREATE  datetime, \n"
		     + "   DATEUPDATE         datetime \n"
		 	 + " );"
    );

	 /**
	  * Each row pairs a payment (REGID) with a due date (ECHID) and the document concerned
	  * (DOCID), recording what was due, what was paid and what remains. No column is unique, so
	  * the same REGID and ECHID pair can be inserted twice and both rows are kept. The three
	  * REGECHMNT amounts have numeric affinity.
	  */
	 String table_reglement_echeance = new String(""
                + "CREATE TABLE REGECH (\n"
                + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n"
                + "  FLAG             integer DEFAULT 0,\n"
                + "  REGECHID             integer ,\n"
                + "  REGID             integer ,\n"
                + "  DOCID          integer ,\n"
                + "  ECHID          integer ,\n"
                + "  DOCNUM          text,\n"
                + "  DOCDATE            datetime,\n"
                + "  DATEECHEANCE       datetime,\n"
                + "  REGECHMONTANT       numeric(24,6),\n"
                + "  REGECHMNTREGLE       numeric(24,6),\n"
                + "  REGECHMNTAREGLE       numeric(24,6),\n"
                + "  REGTYPE       text ,\n"
                + "  USERUPDATE          text,\n"
                + "  USERCREATE          text,\n"
                + "  DATECREATE  datetime,\n"
                + "  DATEUPDATE         datetime\n"
                + ");"
        );

	 /**
	  * Same pairing of REGID and ECHID as REGECH, but without a DOCID column, with amounts named
	  * after ECHEANCE's columns, and with numeric affinity where ECHEANCE uses text.
	  * DATEIMPORTATION, DATEVALIDATION and the text flag DONNEESISVALID have no defaults, so they
	  * stay null until written.
	  */
	 String table_mem_reglement_echeance = new String(""
            + "CREATE TABLE MEMOIREREGLEMENTECH (\n"
            + "  _id                 integer PRIMARY KEY AUTOINCREMENT, \n"
            + "  FLAG             integer DEFAULT 0,\n"
            + "  REGECHID             integer ,\n"
            + "  REGID             integer ,\n"
            + "  ECHID          integer ,\n"
            + "  DOCNUM          text,\n"
            + "  DOCDATE            datetime,\n"
            + "  DATEECHEANCE       datetime,\n"
            + "  ECHMONTANT       numeric(24,6),\n"
            + "  ECHMNTREGLE       numeric(24,6),\n"
            + "  ECHMNTAREGLE       numeric(24,6),\n"
            + "  DATEIMPORTATION       datetime,\n"
            + "  DATEVALIDATION       datetime,\n"
            + "  DONNEESISVALID       text,\n"
            + "  USERUPDATE          text,\n"
            + "  USERCREATE          text,\n"
            + "  DATECREATE  datetime,\n"
            + "  DATEUPDATE         datetime\n"
            + ");"
    );


	 /**
	  * The opening pieces have no spaces or newlines, giving text such as AUTOINCREMENT,FLAG. The
	  * commas alone separate the definitions, so the statement still parses. Apart from _id, no
	  * column identifies a row, and nothing stops the same ENUTYPE and ENULIBELLE pair from being
	  * stored twice.
	  */
	 String table_enumeres = new String(""
             + "CREATE TABLE ENUMERES ("
             + "_id                 integer PRIMARY KEY AUTOINCREMENT,"
             + "FLAG             integer DEFAULT 0,"
             + "ENUTYPE text,  \n" // TypeEnumere
             + "ENULIBELLE text,   \n" // Libelle
             + "  USERUPDATE          text,\n"
             + "  USERCREATE          text,\n"
             + "  DATECREATE  datetime,\n"
             + "  DATEUPDATE         datetime\n"
             + ");"
     );	

     /**
      * ENUTYPE is not unique here either, so several ENUMTYPE rows can carry the same type value
      * that ENUMERES rows share. ENUSYSTEM and ENUCLASS are free text with no default.
      */
     String table_enumeres_type = new String(""
             + "CREATE TABLE ENUMTYPE ("
             + "_id                 integer PRIMARY KEY AUTOINCREMENT,"
             + "FLAG             integer DEFAULT 0,"
             + "ENUTYPE text ,  \n"
             + "ENUNOM text ,  \n"
             + "ENUINTITULE text ,  \n"
             + "ENUCLASS text ,  \n"
             + "ENUSYSTEM text,  \n"
             + "  USERUPDATE          text,\n"
             + "  USERCREATE          text,\n"
             + "  DATECREATE  datetime,\n"
             + "  DATEUPDATE         datetime\n"
             + ");");
	 

	 /**
	  * Holds line values shaped like MOUV's pricing and amount columns, but without DOCID, DLID or
	  * audit columns, so a row is tied to no document until its values are copied elsewhere.
	  * DLTVATYPE has numeric affinity here but integer in MOUV. The lot details (ASTIN, NOLOT and
	  * the two dates) sit on the line itself, and the last definition has no trailing comma, as
	  * the closing parenthesis requires.
	  */
	 String tables_mem_docvente = new String(""
             + "CREATE TABLE TABLEMEMOIREDOCVENTE (\n"
             + "  _id           integer PRIMARY KEY AUTOINCREMENT,\n"
             + "  FLAG             integer DEFAULT 0,\n"
             + "  ARTID        integer,\n"
             + "  ARTCODE            text,\n" 
             + "  DLDESIGNATION            text,\n"
             + "  DLTVATAUX            numeric(24,6),\n"
             + "  DLTVATYPE            numeric(24,6),\n" 
             + "  DLQTE            numeric(24,6),\n"
             + "  DLQTECOLISAGE            numeric(24,6),\n"
             + "  DLCOLISAGE            numeric(24,6),\n"           
             + "  DLUNCOLISAGE            numeric(24,6),\n"
             + "  DLPU            numeric(24,6),\n"
             + "  DLPUISTTC            numeric(24,6),\n"
             + "  DLPUHTBRUT            numeric(24,6),\n" 
             + "  DLPUHTNET      numeric(24,6),\n" 
             + "  DLPUREVIENT       numeric(24,6),\n"
             + "  DLMARGE        numeric(24,6),\n"
             + "  DLPUTTC       numeric(24,6),\n"
             + "  DLREMISEP       numeric(24,6),\n"
             + "  DLREMISEPU      numeric(24,6),\n"
             + "  DLMNTHTBRUT     numeric(24,6),\n" 
             + "  DLMNTREML    numeric(24,6),\n"
             + "  DLMNTG       numeric(24,6),\n"
             + "  DLMNTRETOUR    numeric(24,6),\n"
             + "  DLESCOMPTE    numeric(24,6),\n"
             + "  DLMNTESCOMPTE   numeric(24,6),\n"         
             + "  DLMNTHTNET    numeric(24,6),\n"
             + "  DLMNTTVA     numeric(24,6),\n"
             + "  DLMNTTPF    numeric(24,6),\n"
             + "  DLMNTTTC     numeric(24,6),\n"
             + "  DEPID            integer,\n"
             + "  DEPASID            integer,\n"
             + "  TYPELIGNE      text,\n"
             + "  ASTIN      integer,\n"
             + "  NOLOT      text,\n"
             + "  DATEPEREMPTION      datetime,\n"
             + "  DATEFABRICATION      datetime\n"
             + ");"
     );

	 /**
	  * The leading ""+"" adds nothing; the whole expression still folds into one constant. The
	  * columns follow MVTL without ENRNO, TYPDOCID, DOSID, DOMID and DEPASID, and add CODEOP.
	  * USERUPDATE and USERCREATE are integer here, so a user name stored in them keeps TEXT
	  * storage because it does not parse as a number.
	  */
	 String table_mem_mvtl  = new String(""+
				""+"CREATE TABLE TABLEMEMOIREMVTL (\n"+
				"  _id                 integer PRIMARY KEY AUTOINCREMENT,\n"
	            + "  FLAG             integer DEFAULT 0,\n"
				+"  VTLNO             integer ,\n"                
	            + "  DLID          integer ,\n" 
	            + "  DOCID          integer,\n" 
	            + "  VTLNUM            integer,\n" 
	            + "  ARTID       integer,\n" 
	            + "  ARTCODE            text,\n"  
	            + "  LSNoLotSerie            text,\n"
	            + "  LSPeremption          datetime,\n"
	            + "  LSFabrication          datetime,\n"
	            + "  VTLQTE          numeric(24,6),\n"
	            + "  DEPID          integer,\n"
	            + "  SENS               integer,\n" 
	            + "  VTLNA          integer,\n" 
	            + "  BLASNO          text,\n" 
	            + "  STQTE          numeric(24,6),\n"
	            + "  OPID          integer,\n"	
	            + "  CODEOP          text,\n"	 
	            + "  USERUPDATE          integer,\n" 
		        + "  USERCREATE          integer,\n" 
	            + "  DATECREATE  datetime,\n"
	            + "  DATEUPDATE         datetime\n"
				+ ");");
	 

	 /**
	  * The column list matches TABLEMEMOIREMVTL exactly except that USERUPDATE and USERCREATE are
	  * text. As with that table, nothing but _id is unique, so the same VTLNO, DLID pair can be
	  * stored more than once.
	  */
	 String table_mem_mvtl_final  = new String(""
				+ "CREATE TABLE TABLEMEMOIREMVTLFINAL (\n"
				+ "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n"
				+ "  FLAG             integer DEFAULT 0,\n"
				
				+ "  VTLNO             integer ,\n"                
	            + "  DLID          integer ,\n" 
	            + "  DOCID          integer,\n" 
	            + "  VTLNUM            integer,\n" 
	            + "  ARTID       integer,\n" 
	            + "  ARTCODE            text,\n"  
	            + "  LSNoLotSerie            text,\n"
	            + "  LSPeremption          datetime,\n"
	            + "  LSFabrication          datetime,\n"
	            + "  VTLQTE          numeric(24,6),\n"
	            + "  DEPID          integer,\n"
	            + "  SENS               integer,\n" 
	            + "  VTLNA          integer,\n" 
	            + "  BLASNO          text,\n" 
	            + "  STQTE          numeric(24,6),\n"
	            + "  OPID          integer,\n"	
	            + "  CODEOP          text,\n"	
				
				+ "  USERUPDATE          text,\n"
				+ "  USERCREATE          text,\n"
				+ "  DATECREATE  datetime,\n"
				+ "  DATEUPDATE         datetime\n"
				+ ");");

	 /**
	  * The columns are the same as ARTSTOCK's, but ASTIN has no UNIQUE constraint. This table can
	  * therefore hold several rows for one stock key, where ARTSTOCK rejects the second.
	  */
	 String table_mem_artstock = new String(""
             + "CREATE TABLE MEMOIREARTSTOCK (\n"
             + "  _id                 integer PRIMARY KEY AUTOINCREMENT,\n" 
             + "  FLAG             integer DEFAULT 0,\n" 
             + "  ASTID             integer ,\n" 
             + "  ARTID             integer ,\n" 
             + "  ARTCODE       text,\n"
             + "  OPID          integer,\n"
             + "  CODEOP       text,\n"
             + "  LIBELLE       text,\n"
             + "  DEPID          integer ,\n"
             + "  DEPCODE          text,\n" 
             + "  DEPINTITULE          text,\n" 
             + "  ASTNoLotSerie          text,\n"
             + "  ASTPeremption          datetime,\n"
             + "  ASTFabrication          datetime,\n"
             + "  ASTLotEpuise          integer,\n"        
             + "  ASTIN          integer,\n"
             + "  ASTNATURE          text,\n"
             + "  ASTQTESTO            numeric(24,6),\n"
             + "  ASTMONTSTO            numeric(24,6),\n"
             + "  ASTSTOCKCDE            numeric(24,6),\n"
             + "  ASTSTOCKRSV          numeric(24,6),\n" 
             + "  USERUPDATE          text,\n" 
             + "  USERCREATE          text,\n" 
             + "  DATECREATE  datetime,\n" 
             + "  DATEUPDATE         datetime\n" 
             + ");"
     );
	 
	 /**
	  * STATCODE is unique. The opening pieces run together without separators, relying on the
	  * commas to split the definitions. STATTYPE is free text.
	  */
	 String table_STAT = new String(""
             + "CREATE TABLE STAT ("
             + "_id            integer PRIMARY KEY AUTOINCREMENT,"
             + "FLAG           integer DEFAULT 0,"
             + "STATID         integer ,  \n"
             + "STATCODE       text   UNIQUE,\n" // Code
             + "STATLIBELLE    text   ,\n" // Libelle
             + "STATTYPE       text,   \n"
             + "  USERUPDATE          text,\n"
             + "  USERCREATE          text,\n"
             + "  DATECREATE  datetime,\n"
             + "  DATEUPDATE         datetime\n"
             + ");"
    );
	 
	 /**
	  * STATID shares its name with STAT's id, the only tie between the two tables. TIERS stores up
	  * to six values in STATENUMID1 to STATENUMID6 as text, while STATENUMID here is integer, so
	  * comparisons rely on SQLite's numeric affinity for the text side.
	  */
	 String table_STATENUM = new String(""
             + "CREATE TABLE STATENUM ("
             + "_id            integer PRIMARY KEY AUTOINCREMENT,"
             + "FLAG           integer DEFAULT 0,"
             + "STATENUMID         integer ,  \n"
             + "STATID       integer   ,\n"
             + "STATENUMLIBELLE    text   ,\n" // Libelle
             + "  USERUPDATE          text,\n"
             + "  USERCREATE          text,\n"
             + "  DATECREATE  datetime,\n"
             + "  DATEUPDATE         datetime\n"
             + ");"
    );

     /**
      * OPCODE is unique. SENS is integer here, matching MOUV and MVTL but not ENT, where it is
      * text. OPID appears under the same name in MVTL, ARTSTOCK, ECHEANCE and REGLEMENT-related
      * tables, and ARTSTOCK and the memo stock tables also carry a CODEOP copy.
      */
     String table_codeoperation = new String(""
             + "CREATE TABLE CODEOPERATION ("
             + "_id            integer PRIMARY KEY AUTOINCREMENT,"
             + "FLAG           integer DEFAULT 0,"
             + "OPID         integer ,  \n"
             + "OPCODE       text   UNIQUE,\n" // Code
             + "OPLIBELLE    text   ,\n" // Libelle
		 	 + "ENTITYID       integer,   \n" 
		 	 + "ENTITYTYPE       integer,   \n" 
             + "DOMID        integer ,  \n"
             + "SENS       integer ,  \n" // Sens
             + "OPNATURE        text  ,  \n"
             + "USERUPDATE          text,\n"
             + "USERCREATE          text,\n"
             + "DATECREATE  datetime,\n"
             + "DATEUPDATE         datetime\n"
             + ");"
     );

     ///////////// Creation des tables Locn123//////////////////////
     String table_coln1 = new String(""
             + "CREATE TABLE LOCN1 ("
             + "_id            integer PRIMARY KEY AUTOINCREMENT,"
					+ "FLAG           integer DEFAULT 0,"
					+ "IDN1         integer ,  \n"
					+ "LIBELLEN1    text   \n" // Libelle
                 + ");"
     );
    /**
     * Has no audit columns, and COTYPECODE is not unique. COTYPEID is integer here, while CONTACT
     * stores the same name as text.
     */
    String table_contactype = new String(""
                + "CREATE TABLE CONTACTTYPES ("
                + "_id            integer PRIMARY KEY AUTOINCREMENT,"
                + "FLAG           integer DEFAULT 0,"
                + "COTYPEID         integer ,  \n"
                + "COTYPECODE    text,   \n"
                + "COTYPELIB    text   \n" // Libelle
                + ");"
        );
	 

	 /**
	  * Each row carries an IDN1 value that shares its name with LOCN1's id, and LOCN3 carries IDN2
	  * the same way. Nothing but those names links the levels, so an IDN1 that matches no LOCN1
	  * row is still accepted.
	  */
	 String table_coln2 = new String(""
             + "CREATE TABLE LOCN2 ("
             + "_id            integer PRIMARY KEY AUTOINCREMENT,"
					+ "FLAG           integer DEFAULT 0,"
					+ "IDN2         integer ,  \n"
					+ "IDN1         integer ,  \n"
					+ "LIBELLEN2    text   \n" // Libelle

                 + ");"
     );
    

	 /**
	  * The statement repeats the LOCN2 pattern one level down, with IDN2 as the only tie to LOCN2.
	  * The closing ");" sits on the same source line as the end of the constructor call.
	  */
	 String table_coln3 = new String(""
             + "CREATE TABLE LOCN3 ("
             + "_id            integer PRIMARY KEY AUTOINCREMENT,"
					+ "FLAG           integer DEFAULT 0,"
					+ "IDN3         integer ,  \n"
					+ "IDN2         integer ,  \n"
					+ "LIBELLEN3    text \n" // Libelle

                 + ");"     );

	 /**
	  * Package-private, so only classes in io.SelveNor.Mobile can create an instance. Every
	  * field is set by its initializer, so the constructor has nothing to do.
	  */
	 SQL_Tables() {}

}
