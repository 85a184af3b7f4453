/*
 * Builds one SEPA payment per contact, adds each to the given TSepa and collects the contacts
 * whose payment it accepted. It then asks where to save the file, starting on the desktop, and
 * writes the XML with the bundled XSD schema. A dialog reports the count, the sum and the status
 * text, or the error. The returned list holds the accepted contacts even when saving is cancelled
 * or fails, so callers learn which contacts were booked.
 */
package Kita.Kitadb.DTAUS;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.dialoge.mainFrame;
import Kita.Kitadb.kitamain;
import Kita.Kitadb.verein.klassen.kontaktKl;
import Kita.Kitadb.verein.klassen.tools;

import Tools.JavaExtensions.Message;
import Tools.TC.TCFile;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedList;

import system.sepa.TSepa;
import system.status.Status;
import system.tools.TCal;
import system.tools.TString;

/**
 * Erstellen einer SepaXML Datei
 * 
 */
public class MakeSepa {

    /**
     * Schema file under kitamain.basedir/misc, handed to createSepaXml together with the output
     * path.
     */
    public static final Path xsdSchema = Paths.get(kitamain.basedir, "misc", "pain.008.001.02_GBIC_2.xsd");

    public static ArrayList<kontaktKl> makeSepa(sqlControl dbcon, TSepa sepa, LinkedList<kontaktKl> kontakte, 
            String verwend, Status st) {

        ArrayList<kontaktKl> okList = new ArrayList<>();
        // A null list returns an empty result without opening any save dialog.
        if (kontakte == null)
            return okList;
        for (kontaktKl kontakt : kontakte) {
            TSepa.SepaZahlung z = sepa.getNeueZahlung();
            z.setBetrag(kontakt.getBeitrag(dbcon));
            z.iban = kontakt.iban;
            z.inhaber = kontakt.inhaber;
            z.name = kontakt.getName();
            z.mandatsReferenz = kontakt.mandatReferenz;       
            // The reference falls back in this order: mandate reference, then contract number,
            // then contact number.
            if (TString.isEmpty(z.mandatsReferenz)) {
                // Notlösung, falls keine Mandatsreferenz angegeben worden ist
                z.mandatsReferenz = kontakt.vertragsnr;
            }
            if (TString.isEmpty(z.mandatsReferenz)) {
                // Notlösung, falls keine Mandatsreferenz angegeben worden ist
                z.mandatsReferenz = kontakt.kontaktnr;
            }
            // Mandatsdatum, Vertragsbeginn, Eintrittsdatum oder gestern
            LocalDate mandDat = toLocalDateWithCheck(kontakt.mandatDatum);
            if (mandDat == null)
                mandDat = toLocalDateWithCheck(kontakt.vertragsbeginn);
            if (mandDat == null)
                mandDat = toLocalDateWithCheck(kontakt.eintrittsdatum);
            if (mandDat == null)
                mandDat = LocalDate.now().minusDays(1);
            z.mandatDatumUnterschrieben = mandDat; 
            z.verwendungszweck = verwend;
            
            // A rejected payment only leaves that contact out of okList; the loop goes on with the
            // next contact.
            boolean ok = sepa.addZahlung(z, false, st);
            if (ok)
                okList.add(kontakt);
        }

        String name = "SEPA " + tools.getAktuellesSqlDatum() + ".xml";
        File desktop = new File(System.getProperty("user.home") + "/Desktop");
        File f = TCFile.fileChooserSave("SEPA-Datei erstellen", desktop, name);
        // Cancelling the dialog returns the accepted contacts without writing anything.
        if (f == null)
            return okList;
        boolean ok = sepa.createSepaXml(f.toPath(), null, xsdSchema, st);
        if (!ok) { 
            Message.error(mainFrame.instance, "SEPA-Datei konnte nicht erstellt werden.\n\n" + st.getString());
            return okList;
        }
        StringBuilder b = new StringBuilder("SEPA-Datei wurde erstellt");
        b.append("\nAnzahl: " + sepa.getAnzahl());
        b.append("\nSumme: " + sepa.getCtrlSum());
        b.append("\n\nDetails:\n" + st.getString()); 
        Message.info(mainFrame.instance, b.toString());
        return okList;

    }



    /**
     * Returns null for a date that cannot be converted or lies before 1900, so the caller moves on
     * to the next date. For example, a mandate date in year 1 counts as missing and the contract
     * start is used instead.
     */
    private static LocalDate toLocalDateWithCheck(Date d) {
        LocalDate ld = TCal.toLocalDate(d);
        if (ld == null)
            return null;

        if (ld.getYear() < 1900)
            return null;

        return ld;
    }

}
