/*
 * Assembles an SQL WHERE clause as a string: column labels are registered against column names,
 * the labels fill a combo box for the user to pick from, and conditions and connectors are
 * appended in call order. newWhere starts a fresh clause, addLike, addSoundex and addVerknuepfung
 * extend it, and getWhere returns the result.
 */
package Kita.Kitadb.tools;

import java.util.LinkedHashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Baut die WHERE-Bedingung der Suche. Die Spalten werden unter ihrer Bezeichnung angemeldet; der
 * Suchtext des Benutzers wird maskiert.
 */
public class searchConstructor {

    /**
     * Maps label to column name; insertion order is kept, so the combo lists labels in
     * registration order.
     */
    private final LinkedHashMap<String, String> colTrans = new LinkedHashMap<>();
    private String where;

    public searchConstructor(String where) {
        this.where = where;
    }

    public void addToColTrans(String spalte, String bezeichnung) {
        colTrans.put(bezeichnung, spalte);
    }

    public void writeToCombo(JComboBox combo) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (String bezeichnung : colTrans.keySet()) {
            model.addElement(bezeichnung);
        }
        combo.setModel(model);
    }

    public void newWhere(String bedingung) {
        where = " WHERE " + bedingung;
    }

    public void addVerknuepfung(String verknuepfung) {
        where += " " + verknuepfung + " ";
    }

    public void addLike(String bezeichnung, String text) {
        // Backslash is doubled first so the escapes added for % and _ are not doubled again;
        // example: 5_% becomes 5\_\% here before maskiere quotes it.
        String muster = text == null ? "" : text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        where += spalte(bezeichnung) + " LIKE '%" + maskiere(muster) + "%'";
    }

    public void addSoundex(String bezeichnung, String text) {
        where += "SOUNDEX(" + spalte(bezeichnung) + ")=SOUNDEX('" + maskiere(text) + "')";
    }

    public String getWhere() {
        return where;
    }

    private String spalte(String bezeichnung) {
        String spalte = colTrans.get(bezeichnung);
        // A label that was never registered falls back to the first registered column.
        return spalte == null ? colTrans.values().iterator().next() : spalte;
    }

    private static String maskiere(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("'", "''");
    }
}
