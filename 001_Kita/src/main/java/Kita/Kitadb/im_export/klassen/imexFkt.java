package Kita.Kitadb.im_export.klassen;

import Kita.Kitadb.adress.klassen.staticFkt;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.gt;
import Kita.Kitadb.kitamain;

import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Import und Export von Kontakten (v_kontakte) als CSV-Datei.
 */
public class imexFkt {

    /** Spalten von v_kontakte in der Reihenfolge der Felder aus importZiel.spaltenList (ohne "-"). */
    private static final String[] DB_SPALTEN = {"kontaktnr", "anrede", "name", "vorname", "firma", "strasse", "plz",
        "ort", "tel", "fax", "handy", "mail", "homepage", "geburtstag", "eintrittsdatum", "kontoinhaber", "kontonr",
        "blz", "bank", "iban", "bic", "mandatReferenz", "mandatDatum", "bemerkungen", "kategorie", "zusatz1",
        "zusatz2", "zusatz3", "zusatz4"};

    private static final String[] ARTEN = {"Mitglieder", "allgemeine Kontakte", "Spender"};
    private static final String[] ART_SPALTEN = {"mitglied", "allgemein", "spender"};

    private static List<String> getFelder() {
        List<String> felder = new ArrayList<>(new importZiel("Kontakte").spaltenList);
        felder.remove(0);
        return felder;
    }

    private static String getArtSpalte(String typ) {
        for (int i = 0; i < ARTEN.length; i++) {
            if (ARTEN[i].equalsIgnoreCase(typ)) {
                return ART_SPALTEN[i];
            }
        }
        return null;
    }

    private static boolean isDatum(String spalte) {
        return spalte.equals("geburtstag") || spalte.equals("eintrittsdatum") || spalte.equals("mandatDatum");
    }

    /**
     * Liest eine CSV-Datei. Ohne Kopfzeile heißen die Spalten "Spalte 1", "Spalte 2", ... Ein
     * Textkennzeichner umschließt Felder, die das Trennzeichen enthalten dürfen; verdoppelt steht
     * er für sich selbst.
     */
    public static imexKl getImex(File f, String trennzeichen, String textmarker, boolean ersteZeileHeader) {
        imexKl ie = new imexKl();
        List<String> zeilen;
        try {
            zeilen = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            try {
                zeilen = Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1);
            } catch (Exception e2) {
                ie.fehler = true;
                ie.fehlerbeschreibung = "Datei konnte nicht gelesen werden: " + e2.getMessage();
                return ie;
            }
        }
        zeilen.removeIf(z -> z.trim().isEmpty());
        if (zeilen.isEmpty()) {
            ie.fehler = true;
            ie.fehlerbeschreibung = "Die Datei enthält keine Daten.";
            return ie;
        }
        int spalten = 0;
        for (int i = 0; i < zeilen.size(); i++) {
            Vector felder = splitZeile(zeilen.get(i), trennzeichen, textmarker);
            spalten = Math.max(spalten, felder.size());
            if (i == 0 && ersteZeileHeader) {
                ie.header = felder;
            } else {
                ie.rowList.add(felder);
            }
        }
        for (int i = ie.header.size(); i < spalten; i++) {
            ie.header.add("Spalte " + (i + 1));
        }
        return ie;
    }

    private static Vector splitZeile(String zeile, String trenn, String marker) {
        Vector felder = new Vector();
        StringBuilder feld = new StringBuilder();
        boolean inText = false;
        int i = 0;
        while (i < zeile.length()) {
            if (!marker.isEmpty() && zeile.startsWith(marker, i)) {
                if (inText && zeile.startsWith(marker, i + marker.length())) {
                    feld.append(marker);
                    i += 2 * marker.length();
                    continue;
                }
                inText = !inText;
                i += marker.length();
            } else if (!inText && zeile.startsWith(trenn, i)) {
                felder.add(feld.toString());
                feld.setLength(0);
                i += trenn.length();
            } else {
                feld.append(zeile.charAt(i++));
            }
        }
        felder.add(feld.toString());
        return felder;
    }

    /**
     * Schreibt die Zeilen als Kontakte der gewählten Art. zuordnung hat je Importspalte eine
     * Zeile mit dem zugeordneten Feld in Spalte 1 ("-" oder leer: nicht importieren). Liefert die
     * Anzahl der importierten Datensätze.
     */
    public static int writeToDb(sqlControl dbcon, DefaultTableModel daten, DefaultTableModel zuordnung, String typ,
            boolean nrAutomatisch) {
        String artSpalte = getArtSpalte(typ);
        if (artSpalte == null) {
            return 0;
        }
        List<String> felder = getFelder();
        int anzahl = 0;
        for (int z = 0; z < daten.getRowCount(); z++) {
            ArrayList<String> spalten = new ArrayList<>();
            ArrayList<Object> werte = new ArrayList<>();
            for (int s = 0; s < zuordnung.getRowCount() && s < daten.getColumnCount(); s++) {
                int feld = felder.indexOf(String.valueOf(zuordnung.getValueAt(s, 1)));
                Object wert = daten.getValueAt(z, s);
                if (feld < 0 || wert == null || spalten.contains(DB_SPALTEN[feld])) {
                    continue;
                }
                spalten.add(DB_SPALTEN[feld]);
                werte.add(isDatum(DB_SPALTEN[feld]) ? staticFkt.parseDate(wert.toString()) : wert.toString().trim());
            }
            if (nrAutomatisch) {
                dbcon.execSQL("SELECT kontaktnr FROM v_kontakte WHERE " + artSpalte + "='1' ORDER BY kontaktnr+0 DESC LIMIT 1");
                String nr = staticFkt.getLeerNr(dbcon.cursorNext() ? dbcon.getResult("kontaktnr") : "0");
                int i = spalten.indexOf("kontaktnr");
                if (i >= 0) {
                    werte.set(i, nr);
                } else {
                    spalten.add("kontaktnr");
                    werte.add(nr);
                }
            }
            if (spalten.isEmpty()) {
                continue;
            }
            spalten.add(artSpalte);
            werte.add("1");
            if (dbcon.execSQL("INSERT INTO v_kontakte (" + String.join(", ", spalten) + ") VALUES ("
                    + "?, ".repeat(spalten.size() - 1) + "?)", werte.toArray())) {
                anzahl++;
            }
        }
        return anzahl;
    }

    /**
     * Schreibt alle Kontakte oder die einer Art als CSV mit den Feldbezeichnungen des Imports als
     * Kopfzeile. Liefert die Anzahl der Datensätze, 0 ohne Daten (keine Datei) und -1, wenn die
     * Datei nicht geschrieben werden konnte.
     */
    public int exportCSV(File f, String auswahl, char trennzeichen, char textmarker, boolean kopfzeile) {
        sqlControl dbcon = kitamain.getDBCon();
        String artSpalte = getArtSpalte(auswahl);
        dbcon.execSQL("SELECT " + String.join(", ", DB_SPALTEN) + " FROM v_kontakte"
                + (artSpalte == null ? "" : " WHERE " + artSpalte + "='1'") + " ORDER BY kontaktnr+0, name");
        ArrayList<String> zeilen = new ArrayList<>();
        if (kopfzeile) {
            zeilen.add(toCsv(getFelder().toArray(new String[0]), trennzeichen, textmarker));
        }
        int anzahl = 0;
        while (dbcon.cursorNext()) {
            String[] werte = new String[DB_SPALTEN.length];
            for (int i = 0; i < werte.length; i++) {
                String w = dbcon.getResult(i + 1);
                werte[i] = isDatum(DB_SPALTEN[i]) ? gt.sqldateToString(gt.getDate(w)) : (w == null ? "" : w);
            }
            zeilen.add(toCsv(werte, trennzeichen, textmarker));
            anzahl++;
        }
        if (anzahl == 0) {
            return 0;
        }
        try (PrintWriter out = new PrintWriter(f, StandardCharsets.UTF_8)) {
            for (String zeile : zeilen) {
                out.println(zeile);
            }
        } catch (Exception e) {
            System.err.println("Export fehlgeschlagen: " + e);
            return -1;
        }
        return anzahl;
    }

    private static String toCsv(String[] werte, char trenn, char marker) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < werte.length; i++) {
            if (i > 0) {
                b.append(trenn);
            }
            if (marker == '\u0000') {
                b.append(werte[i]);
            } else {
                b.append(marker).append(werte[i].replace("" + marker, "" + marker + marker)).append(marker);
            }
        }
        return b.toString();
    }
}
