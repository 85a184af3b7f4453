/*
 * Checks address import from two CSV layouts and the saving of a new address, all in the shared
 * test database. A helper reads chosen columns of the a_adress row with a given name into one
 * pipe-separated string, so each assertion compares a whole row. The plain CSV import maps known
 * headers and skips unknown ones, the Outlook-style import maps its own header names, and a
 * missing file yields -1. A new record then gets the next contact number after the highest
 * imported one.
 */
package Kita.Kitadb.adress.klassen;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.TestDb;
import Kita.Kitadb.dbacces.sqlControl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class im_exportTest {

    /**
     * Uses the first row the query returns; names in this test are unique, so that row is the
     * imported one. Every requested value, even null, is followed by '|'.
     */
    private static String spalten(sqlControl dbc, String name, String... spalten) {
        dbc.execSQL("SELECT * FROM a_adress WHERE name=?", name);
        assertTrue(dbc.cursorNext(), name);
        StringBuilder b = new StringBuilder();
        for (String s : spalten) {
            b.append(dbc.getResult(s)).append('|');
        }
        return b.toString();
    }

    @Test
    void csvUndOutlookImportNaechsteNummerUndDaten(@TempDir Path tmp) throws Exception {
        sqlControl dbc = TestDb.start();
        Path csv = Files.writeString(tmp.resolve("a.csv"), "Nr.;Firma;Name;Vorname;PLZ;Ort;e-mail;Unbekannt;Bemerkungen\n"
                + "999999998;Firma A;ImpCsv1;Ina;12345;Ort;ina@example.org;x;Hallo\n7;;ImpCsv2;Udo\n");
        // The result counts imported data rows; the header line is not counted.
        assertEquals(2, im_export.importCSV(dbc, csv.toFile()));
        // kontaktnr 999999998 is also stored as orderkontaktnr padded to ten digits, 0999999998;
        // the Unbekannt column is skipped and allgemein is set to 1.
        assertEquals("999999998|0999999998|Firma A|Ina|12345|Ort|ina@example.org|Hallo|1|",
                spalten(dbc, "ImpCsv1", "kontaktnr", "orderkontaktnr", "firma", "vorname", "plz", "ort", "mail", "bemerkung", "allgemein"));
        // The second data line has only four fields, so ort stays empty, giving "7|Udo||".
        assertEquals("7|Udo||", spalten(dbc, "ImpCsv2", "kontaktnr", "vorname", "ort"));
        // nicht gesetzte Daten werden NULL, kein ungültiges Datum
        dbc.execSQL("SELECT COUNT(*) AS n FROM a_adress WHERE name='ImpCsv2' AND geburtstag IS NULL AND aufnahmedatum IS NULL");
        dbc.cursorNext();
        assertEquals(1, dbc.getResultInt("n"));

        Path ol = Files.writeString(tmp.resolve("o.csv"), "Vorname;Nachname;E-Mail-Adresse;Ort (privat);Postleitzahl (privat);"
                + "Mobiltelefon;Firma;Kommentare;Name\nOla;ImpOl1;ola@example.org;Berg;54321;0170;Firma O;Notiz;Anzeige\n"
                + "Ole;;;Tal;;;;;ImpOl2 Anzeige\n");
        // Here the Nachname column supplies name; when it is empty, as for Ole, the Name column
        // value "ImpOl2 Anzeige" is used instead.
        assertEquals(2, im_export.importOutlookExpress(dbc, ol.toFile()));
        assertEquals("Ola|ola@example.org|Berg|54321|0170|Firma O|Notiz|",
                spalten(dbc, "ImpOl1", "vorname", "mail", "ort", "plz", "handy", "firma", "bemerkung"));
        assertEquals("Ole|Tal|", spalten(dbc, "ImpOl2 Anzeige", "vorname", "ort"));
        assertEquals(-1, im_export.importCSV(dbc, tmp.resolve("fehlt.csv").toFile()));

        adressKl a = new adressKl();
        a.setLeer(dbc, adressKl.ALLGEMEIN);
        // setLeer picks the next number after the highest one stored: after the import of
        // 999999998 this is 999999999.
        assertEquals("999999999", a.kontaktnr);
        assertEquals(staticFkt.getAktuellesSqlDatum().toString(), a.aufnahmedatum.toString());
        assertTrue(a.setGeburtstag("24.12.1980"));
        // 31 February is rejected rather than rolled over into March, and firmengruendung stays
        // null.
        assertFalse(a.setFirmengruendung("31.02.2020"));
        assertNull(a.firmengruendung);
        assertTrue(a.setNaechsterkontakt("01.03.2030") && a.setLetzterkontakt("02.01.2024"));
        a.name = "ImpNeu";
        a.allgemein = 1;
        a.saveToDb(dbc);
        dbc.execSQL("SELECT id FROM a_adress WHERE name='ImpNeu'");
        dbc.cursorNext();
        a.id = dbc.getResultInt("id");
        // The second save has an id, so it updates the row; the apostrophe in O'Dorf checks that
        // the value is stored without breaking the SQL.
        a.ort = "O'Dorf";
        a.saveToDb(dbc);
        // A date that was never set reads back as the text null.
        assertEquals("999999999|O'Dorf|1980-12-24|2030-03-01|2024-01-02|null|",
                spalten(dbc, "ImpNeu", "kontaktnr", "ort", "geburtstag", "naechsterkontakt", "letzterkontakt", "firmengruendung"));
        assertEquals(Date.valueOf("1980-12-24"), a.geburtstag);
    }
}
