package Kita.Kitadb.global;

import Kita.Kitadb.dbacces.sqlControl;

import java.util.ArrayList;

/**
 * Speichert einen Datensatz einer Tabelle mit Spalte id: mit id 0 wird er eingefügt, sonst
 * geändert. Die Werte gehen als Parameter an die Datenbank.
 */
public class gdb {

    public int id;
    private final sqlControl dbcon;
    private final String tabelle;
    private final ArrayList<String> spalten = new ArrayList<>();
    private final ArrayList<Object> werte = new ArrayList<>();

    public gdb(sqlControl dbcon, String tabelle) {
        this.dbcon = dbcon;
        this.tabelle = tabelle;
    }

    public void add(String spalte, Object wert) {
        spalten.add(spalte);
        werte.add(wert);
    }

    /** Liefert die id des gespeicherten Datensatzes, 0 bei einem Fehler. */
    public int save() {
        String sql;
        if (id == 0) {
            sql = "INSERT INTO " + tabelle + " SET " + String.join("=?, ", spalten) + "=?";
        } else {
            sql = "UPDATE " + tabelle + " SET " + String.join("=?, ", spalten) + "=? WHERE id=" + id;
        }
        dbcon.execSQL(sql, werte.toArray());
        if (id == 0) {
            dbcon.execSQL("SELECT LAST_INSERT_ID() AS id");
            id = dbcon.cursorNext() ? dbcon.getResultInt("id") : 0;
        }
        return id;
    }
}
