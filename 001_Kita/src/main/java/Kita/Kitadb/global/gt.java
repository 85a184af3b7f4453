package Kita.Kitadb.global;

import Tools.JavaExtensions.Message;

import java.awt.Component;
import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

import system.tools.TRun;

/**
 * Allgemeine Hilfsfunktionen für Datum, Zahlen und Meldungen.
 */
public class gt {

    public static void messageError(Component parent, String text) {
        Message.error(parent, text);
    }

    /** Liest ein SQL-Datum (yyyy-MM-dd); null, wenn leer oder ungültig. */
    public static Date getDate(String s) {
        try {
            return Date.valueOf(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    public static Date getAktuellesSqlDatum() {
        return new Date(System.currentTimeMillis());
    }

    /** Dezimalkomma oder -punkt; 0, wenn keine Zahl. */
    public static float stringToFloat(String s) {
        try {
            return Float.parseFloat(s.trim().replace(',', '.'));
        } catch (Exception e) {
            return 0;
        }
    }

    /** dd.MM.yyyy; leer für null. */
    public static String sqldateToString(Date d) {
        if (d == null) {
            return "";
        }
        return new SimpleDateFormat("dd.MM.yyyy").format(d);
    }

    public static void runFile(File f, Component parent) {
        if (!TRun.openFile(f.toPath())) {
            messageError(parent, "Datei konnte nicht geöffnet werden:\n" + f);
        }
    }
}
