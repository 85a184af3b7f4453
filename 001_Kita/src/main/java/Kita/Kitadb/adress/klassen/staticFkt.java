package Kita.Kitadb.adress.klassen;

import Kita.Kitadb.global.gt;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * Hilfsfunktionen der Adressverwaltung.
 */
public class staticFkt {

    /** Liest ein Datum im Format dd.MM.yyyy; null, wenn leer oder ungültig. */
    public static Date parseDate(String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");
            f.setLenient(false);
            return new Date(f.parse(s.trim()).getTime());
        } catch (Exception e) {
            return null;
        }
    }

    public static Date getAktuellesSqlDatum() {
        return gt.getAktuellesSqlDatum();
    }

    /** Nächste Nummer nach der höchsten vergebenen, z.B. "0000000041" ergibt "42". */
    public static String getLeerNr(String hoechsteNr) {
        try {
            return String.valueOf(Long.parseLong(hoechsteNr.trim()) + 1);
        } catch (Exception e) {
            return "1";
        }
    }

    /** Sortierbare Form einer Nummer: Ziffernfolgen werden auf 10 Stellen mit Nullen aufgefüllt. */
    public static String getOrderNr(String nr) {
        if (nr == null || !nr.trim().matches("\\d{1,10}")) {
            return nr;
        }
        return String.format("%010d", Long.parseLong(nr.trim()));
    }
}
