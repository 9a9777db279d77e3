/*
 * Fills the app's database from folders of XML files on the test classpath. Each .xml file is
 * taken in file-name order, parsed as UTF-8 and scanned by ScannerFileXML for its column and row
 * counts. The table named by the file is then emptied and refilled row by row. A load therefore
 * replaces every table that has a file and leaves the others as they were. The DBAdapter is opened
 * for the load and closed in every case.
 */
package io.SelveNor.Mobile;

import android.content.ContentValues;
import android.content.Context;

import org.w3c.dom.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import io.SelveNor.Mobile.synchronisation.ScannerFileXML;

import org.xml.sax.InputSource;

/**
 * The office data set (src/test/resources/office, one TABLE.xml per table in the download shape),
 * loaded into the app's database as Debut_Synchro's download does: each table emptied, then its rows
 * read through ScannerFileXML and inserted with DBAdapter.insertRow; ARTICLES photo columns get the
 * bytes of photos_not_found.png.
 */
public final class OfficeData {

    private OfficeData() {
    }

    /** The folder holding the data set files. */
    public static File dir() {
        return dir("office");
    }

    private static File dir(String name) {
        try {
            // A leading slash makes the lookup absolute on the classpath; new File(URI) needs a
            // file: URI, so the folder must be a directory on disk, and any failure becomes an
            // IllegalStateException.
            return new File(OfficeData.class.getResource("/" + name).toURI());
        } catch (Exception e) {
            throw new IllegalStateException("office data set not found", e);
        }
    }

    public static void load(Context context) {
        load(context, "office");
    }

    /** Loads another folder of the same shape, e.g. route_day: the documents and payments of the route's day. */
    public static void load(Context context, String folder) {
        DBAdapter db = new DBAdapter(context);
        db.open();
        try {
            // The placeholder photo sits beside the data folders, in their common parent, and is
            // read once for all files.
            byte[] photo = Files.readAllBytes(new File(dir(folder).getParentFile(), "photos_not_found.png").toPath());
            File[] files = dir(folder).listFiles();
            // listFiles gives no order, so sorting fixes the order in which tables are loaded.
            Arrays.sort(files);
            // Both lists are shared by every file's scanner, which reads and writes them through
            // its column and value fields.
            ArrayList<String> column = new ArrayList<>();
            ArrayList<String> value = new ArrayList<>();
            for (File f : files) {
                if (!f.getName().endsWith(".xml")) continue;
                Document document;
                try (InputStream in = new FileInputStream(f)) {
                    document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new InputSource(new InputStreamReader(in, StandardCharsets.UTF_8)));
                }
                ScannerFileXML scanner = new ScannerFileXML(document, column, value);
                // The pre-visit fills nbrcolonnestest and nbrlignestest, which bound the loops
                // below; only the first nbrcol / 2 entries of the lists are read.
                scanner.PrevisitDocument("0");
                int nbrcol = scanner.nbrcolonnestest;
                int nblignes = scanner.nbrlignestest;
                // The table is the file name before its first dot: ARTICLES.xml loads ARTICLES.
                String table = f.getName().split(Pattern.quote("."))[0];
                // Emptied first, so loading twice leaves no duplicate rows.
                db.TruncateTable(table);
                for (int j = 0; j < nblignes; j++) {
                    // Visiting row j refreshes the value list for that row.
                    scanner.visitDocument(String.valueOf(j));
                    ContentValues values = new ContentValues();
                    for (int i = 0; i < nbrcol / 2; i++) {
                        String name = scanner.column.get(i);
                        if (table.equals("ARTICLES") && (name.equals("ARTPHOTO") || name.equals("AFMPHOTOS"))) {
                            values.put(name, photo);
                        } else {
                            // Every other column is stored as trimmed text.
                            values.put(name, scanner.value.get(i).trim());
                        }
                    }
                    // insertRow returning -1 means the row was refused; the load stops and names
                    // the row and file.
                    if (db.insertRow(table, values) == -1) {
                        throw new IllegalStateException("row " + j + " of " + f.getName() + " not inserted");
                    }
                }
            }
        } catch (RuntimeException e) {
            // Runtime exceptions, including the ones thrown above, pass through unchanged; checked
            // ones from I/O or parsing are wrapped.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            db.close();
        }
    }
}
