package Kita.Kitadb.global;

import Kita.Kitadb.dbacces.sqlControl;

/**
 * Einstellungen als Schlüssel/Wert-Paare in einer Tabelle (schluessel, wert, beschreibung).
 */
public class config {

    /**
     * Liefert den Wert zum Schlüssel; fehlt er, null oder bei leerStattNull einen leeren Text.
     */
    public static String getConfig(sqlControl dbcon, String tabelle, String schluessel, boolean leerStattNull) {
        dbcon.execSQL("SELECT wert FROM " + tabelle + " WHERE schluessel=?", schluessel);
        String wert = dbcon.cursorNext() ? dbcon.getResult("wert") : null;
        if (wert == null && leerStattNull) {
            return "";
        }
        return wert;
    }

    public static void setConfig(sqlControl dbcon, String tabelle, String schluessel, String wert, String beschreibung) {
        dbcon.execSQL("REPLACE INTO " + tabelle + " (schluessel, wert, beschreibung) VALUES (?, ?, ?)",
                schluessel, wert, beschreibung);
    }
}
