/*
 * Runs a donation receipt class end to end against the shared test database. Two records are
 * saved, a fresh empty record is checked for fields copied from the most recent one, and a stored
 * record is read back. Its form output is then filled into a PDF whose fields are read back with
 * PDFBox. A last step removes the misc link in the install folder so the form file cannot be
 * found. The link is restored in a finally block so later tests in the same JVM still see it.
 */
package Kita.Kitadb.adress.klassen;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.TestDb;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.gt;
import Kita.Kitadb.kitamain;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Date;
import java.util.stream.Stream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.junit.jupiter.api.Test;

import system.global.Global;
import system.status.Status;

class ZuwendungsbescheidTest {

    @Test
    void bescheidGespeichertVorbelegtUndFormularAusgefuellt() throws Exception {
        sqlControl dbc = TestDb.start();
        Zuwendungsbescheid alt = Zuwendungsbescheid.getZuwendungsbescheidLeer(dbc);
        alt.aussteller = "Alter Verein";
        // The chained assignment sets all four text fields to the empty string in one statement;
        // this record only has to be saveable and older than the next one.
        alt.zuwender = alt.zweck = alt.finanzamt2 = alt.verlaengerungszeitraum = "";
        // The fixed 2001 date makes this the older record, so the prefill check below shows that
        // the newest record by date is the one copied.
        alt.datum = Date.valueOf("2001-02-03");
        assertTrue(alt.saveToDb(dbc));

        Zuwendungsbescheid z = Zuwendungsbescheid.getZuwendungsbescheidLeer(dbc);
        z.aussteller = "Förderverein Kita\nHauptstr. 1\n12345 Ort";
        z.zuwender = "Anna Muster\nWeg 2";
        z.zweck = "der Erziehung";
        z.betrag = 150.5f;
        z.betragInBuchstaben = "einhundertfünfzig";
        z.finanzamt1 = "Finanzamt Ort";
        z.stnr1 = "12/345/67890";
        z.bescheidVom1 = Date.valueOf("2023-05-02");
        z.verlaengerungszeitraum = "2022";
        z.finanzamt2 = "";
        z.ort = "Ort";
        z.bestaetigung = true;
        // z keeps the date the empty record was created with, which the check below shows is
        // today, so it is later than 2001-02-03.
        assertTrue(z.saveToDb(dbc));
        // der neue Bescheid übernimmt die Angaben des letzten (nach Datum), nicht des ersten
        Zuwendungsbescheid neu = Zuwendungsbescheid.getZuwendungsbescheidLeer(dbc);
        assertEquals("Finanzamt Ort", neu.finanzamt1);
        assertEquals(z.aussteller, neu.aussteller);
        assertEquals(gt.getAktuellesSqlDatum().toString(), neu.datum.toString());

        Zuwendungsbescheid gelesen = Zuwendungsbescheid.getZuwendungsbescheidById(dbc, z.id);
        assertEquals("der Erziehung", gelesen.zweck);
        assertEquals(150.5f, gelesen.betrag);
        assertEquals(Date.valueOf("2023-05-02"), gelesen.bescheidVom1);
        // verzichtNein is not assigned anywhere in this test, yet it must read true after the
        // round trip through the database.
        assertTrue(gelesen.bestaetigung && gelesen.verzichtNein);

        // The one-second margin allows for file systems whose modification times are coarser than
        // milliseconds, so the PDF written right after still passes the lastModified filter.
        long vorher = System.currentTimeMillis() - 1000;
        Status st = new Status();
        gelesen.formular(st);
        assertTrue(st.hasNoErrors(), st.getString());
        File pdf;
        // The PDF is found by name prefix and time, since formular reports only a boolean and a
        // Status, not the file it wrote.
        try (Stream<Path> s = Files.list(Global.get().getSystemTempDir())) {
            pdf = s.map(Path::toFile).filter(f -> f.getName().startsWith("Spende ") && f.lastModified() >= vorher)
                    .findFirst().orElseThrow();
        }
        try (PDDocument d = Loader.loadPDF(pdf)) {
            PDAcroForm form = d.getDocumentCatalog().getAcroForm();
            assertEquals(z.aussteller, form.getField("Aussteller").getValueAsString());
            // The amount 150.5f is rendered with a decimal comma and two places, as 150,50 Euro.
            assertEquals("150,50 Euro", form.getField("Betrag").getValueAsString());
            assertEquals("12/345/67890", form.getField("Stnr1").getValueAsString());
            // bescheidVom1 2023-05-02 appears as day.month.year, 02.05.2023.
            assertEquals("02.05.2023", form.getField("Vom1").getValueAsString());
            assertEquals("der Erziehung", form.getField("Zweck3").getValueAsString());
            // OrtDatum joins ort and the formatted receipt date with a comma and a space.
            assertEquals("Ort, " + gt.sqldateToString(gelesen.datum), form.getField("OrtDatum").getValueAsString());
            assertEquals("", form.getField("Finanzamt2").getValueAsString());
            // VerzichtNein, Foerderung and Bestaetigung must be ticked while VerzichtJa and
            // Einhaltung stay clear; Bestaetigung follows the field set to true above.
            for (String box : new String[] {"VerzichtNein", "Foerderung", "Bestaetigung"}) {
                assertTrue(((PDCheckBox) form.getField(box)).isChecked(), box);
            }
            assertFalse(((PDCheckBox) form.getField("VerzichtJa")).isChecked());
            assertFalse(((PDCheckBox) form.getField("Einhaltung")).isChecked());
        }
        pdf.delete();

        // ohne Formular und mit 4 Zeilen: beide Fehler im Status
        Path misc = Paths.get(kitamain.basedir, "misc");
        // The link target is saved before the delete so that finally can recreate the same link.
        Path ziel = Files.readSymbolicLink(misc);
        Files.delete(misc);
        try {
            // Four lines exceed the three-line limit for the purpose, so a second error is added
            // next to the missing form; both must be in one Status, with the missing form first.
            gelesen.zweck = "a\nb\nc\nd";
            Status fehler = new Status();
            assertFalse(gelesen.formular(fehler));
            assertTrue(fehler.getString().startsWith("Spendenformular nicht gefunden"));
            assertTrue(fehler.getString().contains("max. 3 Zeilen"));
        } finally {
            Files.createSymbolicLink(misc, ziel);
        }
    }
}
