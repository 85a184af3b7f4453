/*
 * Static helpers for the club module; each method forwards unchanged to gt or TCC, so behaviour on
 * bad input is whatever those classes define.
 */
package Kita.Kitadb.verein.klassen;

import Kita.Kitadb.global.gt;

import Tools.TC.TCC;

import java.sql.Date;

/**
 * Hilfsfunktionen der Vereinsverwaltung.
 */
public class tools {

    public static Date getAktuellesSqlDatum() {
        return gt.getAktuellesSqlDatum();
    }

    public static float stringToFloat(String s) {
        return gt.stringToFloat(s);
    }

    /** 0, wenn keine ganze Zahl. */
    public static int stringToInt(String s) {
        return TCC.toInt(s);
    }
}
