package io.SelveNor.Mobile.synchronisation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a downloaded table file: Databases / Line Nb="n" / Flag / pairs of ColumnName and Valeur.
 * Fills column and value with the names and values of one row.
 */
public class ScannerFileXML {

    public Document document;
    public ArrayList<String> column;
    public ArrayList<String> value;
    public int nbrcolonnestest;
    public int nbrlignestest;

    public ScannerFileXML(Document document, ArrayList<String> column, ArrayList<String> value) {
        this.document = document;
        this.column = column;
        this.value = value;
    }

    /** Counts the rows and the elements of row nb (ColumnName and Valeur each), and fills the lists with row nb. */
    public void PrevisitDocument(String nb) {
        List<Element> lines = lines();
        nbrlignestest = lines.size();
        Element flag = flag(line(lines, nb));
        nbrcolonnestest = flag == null ? 0 : children(flag).size();
        visitDocument(nb);
    }

    /** Clears both lists and fills them with the column names and values of row nb ("" for an empty value). */
    public void visitDocument(String nb) {
        column.clear();
        value.clear();
        Element flag = flag(line(lines(), nb));
        if (flag == null) return;
        for (Element e : children(flag)) {
            if (e.getTagName().equals("ColumnName")) {
                column.add(e.getTextContent().trim());
            } else if (e.getTagName().equals("Valeur")) {
                value.add(e.getTextContent());
            }
        }
    }

    private List<Element> lines() {
        List<Element> lines = new ArrayList<>();
        if (document == null || document.getDocumentElement() == null) return lines;
        for (Element e : children(document.getDocumentElement())) {
            if (e.getTagName().equals("Line")) lines.add(e);
        }
        return lines;
    }

    private static Element line(List<Element> lines, String nb) {
        for (Element line : lines) {
            if (line.getAttribute("Nb").equals(nb)) return line;
        }
        try {
            int i = Integer.parseInt(nb);
            return i >= 0 && i < lines.size() ? lines.get(i) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Element flag(Element line) {
        if (line == null) return null;
        for (Element e : children(line)) {
            if (e.getTagName().equals("Flag")) return e;
        }
        return null;
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) list.add((Element) n);
        }
        return list;
    }
}
