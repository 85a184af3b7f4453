package Kita.Kitadb.verein.klassen;

import Kita.Kitadb.dbacces.sqlControl;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * Ein Kontakt (Mitglied, Spender, allgemeiner Kontakt) aus v_kontakte.
 */
public class kontaktKl {

    public int id;
    public String kontaktnr;
    public String name;
    public String vorname;
    public String iban;
    public String inhaber;
    public String mandatReferenz;
    public String vertragsnr;
    public Date mandatDatum;
    public Date vertragsbeginn;
    public Date eintrittsdatum;

    /** Beitrag des Kontakts aus v_kontakte; 0, wenn keiner eingetragen ist. */
    public BigDecimal getBeitrag(sqlControl dbcon) {
        dbcon.execSQL("SELECT beitrag FROM v_kontakte WHERE id=?", id);
        if (dbcon.cursorNext() && dbcon.getResult("beitrag") != null) {
            return new BigDecimal(dbcon.getResult("beitrag"));
        }
        return BigDecimal.ZERO;
    }

    /** "Vorname Name", ohne leere Teile. */
    public String getName() {
        return ((vorname == null ? "" : vorname) + " " + (name == null ? "" : name)).trim();
    }
}
