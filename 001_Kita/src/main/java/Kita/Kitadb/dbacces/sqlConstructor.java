/*
 * Assembles INSERT and UPDATE statements as plain text for sqlControl.execSQL(sqlConstructor) to
 * run. Column names and values arrive already formatted as SQL, for example through dbString. A
 * statement is built in order on the shared query, spalten and werte fields: first prepInsert or
 * prepUpdate, then addValues or addValuesUpdate once per column, then endInsert or endUpdate.
 */
package Kita.Kitadb.dbacces;

/**
 * Baut SQL-Befehle zusammen. Die Werte kommen schon als SQL an (z.B. über dbString).
 */
public class sqlConstructor {

    private String query = "";
    private String spalten;
    private String werte;

    public void newQuery(String sql, boolean select) {
        query = sql;
    }

    public String getQuery() {
        return query;
    }

    public void prepInsert(String tabelle) {
        query = "INSERT INTO " + tabelle;
        spalten = "";
        werte = "";
    }

    public void addValues(String spalte, String wert) {
        // A comma goes only between entries: adding name 'A' and then ort 'B' gives spalten "name,
        // ort" and werte "'A', 'B'".
        spalten += (spalten.isEmpty() ? "" : ", ") + spalte;
        werte += (werte.isEmpty() ? "" : ", ") + wert;
    }

    public void endInsert() {
        query += " (" + spalten + ") VALUES (" + werte + ")";
    }

    public void prepUpdate(String tabelle) {
        query = "UPDATE " + tabelle + " SET ";
        spalten = "";
    }

    public void addValuesUpdate(String spalte, String wert) {
        spalten += (spalten.isEmpty() ? "" : ", ") + spalte + "=" + wert;
    }

    public void endUpdate(String where) {
        query += spalten + " WHERE " + where;
    }

    /** Liefert den Text als SQL-Literal in Hochkommas, Sonderzeichen maskiert. */
    public String dbString(String s) {
        if (s == null) {
            return "NULL";
        }
        // Backslashes are doubled and quotes doubled, so O'Brien becomes 'O''Brien'.
        return "'" + s.replace("\\", "\\\\").replace("'", "''") + "'";
    }
}
