package Kita.Kitadb.im_export.klassen;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Inhalt einer eingelesenen CSV-Datei: Spaltenköpfe, Zeilen und ein möglicher Fehler.
 */
public class imexKl {

    public boolean fehler = false;
    public String fehlerbeschreibung = "";
    public Vector header = new Vector();
    public ArrayList<Vector> rowList = new ArrayList<>();

    public int getColumnCount() {
        return header.size();
    }

    public int getRowCount() {
        return rowList.size();
    }
}
