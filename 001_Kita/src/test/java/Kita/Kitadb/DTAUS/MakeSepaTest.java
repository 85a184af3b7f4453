/*
 * Checks SEPA XML creation from end to end. MakeSepa.makeSepa runs on a background thread, because
 * it opens a modal file chooser and then a result message, and the test answers both through
 * DialogAntwort. It then checks the returned contacts, the message text, the file's validity
 * against MakeSepa.xsdSchema, and each payment's mandate id, signature date and amount in document
 * order.
 */
package Kita.Kitadb.DTAUS;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.DialogAntwort;
import Kita.Kitadb.TestDb;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.verein.klassen.kontaktKl;

import java.io.File;
import java.nio.file.Path;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

import system.sepa.TSepa;
import system.status.Status;

class MakeSepaTest {

    /**
     * Inserts a member row with the given fee and reads the new id with LAST_INSERT_ID on the same
     * connection. The returned object is built by hand and holds only the id, the number, the
     * names and the IBAN.
     */
    private static kontaktKl kontakt(sqlControl dbc, String nr, String iban, String beitrag) {
        dbc.execSQL("INSERT INTO v_kontakte (kontaktnr, name, vorname, mitglied, beitrag) VALUES (?, ?, 'Eva', '1', ?)",
                nr, "Sepa" + nr, beitrag);
        dbc.execSQL("SELECT LAST_INSERT_ID() AS id");
        dbc.cursorNext();
        kontaktKl k = new kontaktKl();
        k.id = dbc.getResultInt("id");
        k.kontaktnr = nr;
        k.name = "Sepa" + nr;
        k.vorname = "Eva";
        k.iban = iban;
        return k;
    }

    @Test
    void eineZahlungJeKontaktMitErsatzWertenUndGeprueftemXml(@TempDir Path tmp) throws Exception {
        sqlControl dbc = TestDb.start();
        // This IBAN contains spaces; the contact is still expected among the valid payments.
        kontaktKl k1 = kontakt(dbc, "S1", "DE89 3704 0044 0532 0130 00", "24.50");
        k1.mandatReferenz = "M-1";
        k1.mandatDatum = Date.valueOf("1900-01-01");
        kontaktKl k2 = kontakt(dbc, "S2", "DE12500105170648489890", "30");
        // With an empty mandate reference the contract number V-2 is expected instead. Its mandate
        // date of 1899-12-31 is expected to be replaced by the entry date, while k1's 1900-01-01
        // is kept.
        k2.mandatReferenz = "";
        k2.vertragsnr = "V-2";
        k2.mandatDatum = Date.valueOf("1899-12-31");
        k2.eintrittsdatum = Date.valueOf("2019-03-01");
        // k3 has no mandate data, so its contact number S3 and yesterday's date are expected. k4's
        // IBAN fails the check digits and must be left out and reported.
        kontaktKl k3 = kontakt(dbc, "S3", "DE02120300000000202051", "12.25");
        kontaktKl k4 = kontakt(dbc, "S4", "DE00120300000000202051", "10");
        LinkedList<kontaktKl> liste = new LinkedList<>(java.util.List.of(k1, k2, k3, k4));
        TSepa sepa = new TSepa("Förderverein Kita", "DE02120300000000202051", "BYLADEM1001", "DE98ZZZ09999999999");
        Status st = new Status();

        CompletableFuture<ArrayList<kontaktKl>> lauf = CompletableFuture.supplyAsync(
                () -> MakeSepa.makeSepa(dbc, sepa, liste, "Beitrag 2024", st));
        // Blocks until the chooser is showing; selecting the file and approving it must run on the
        // event thread.
        JFileChooser fc = DialogAntwort.finde(DialogAntwort.warte(JFileChooser.class), JFileChooser.class, k -> true);
        File ziel = tmp.resolve("sepa.xml").toFile();
        SwingUtilities.invokeAndWait(() -> {
            fc.setSelectedFile(ziel);
            fc.approveSelection();
        });
        // Closing the result message lets makeSepa return, so this must come before lauf.get.
        String info = DialogAntwort.meldung();
        assertEquals(java.util.List.of(k1, k2, k3), lauf.get());
        // 24.50 + 30 + 12.25 = 66.75 over three payments; k4 is excluded.
        assertTrue(info.contains("Anzahl: 3\nSumme: 66.75"), info);
        assertTrue(info.contains("Eva SepaS4: IBAN ist ungültig (Prüfziffer falsch)"), info);

        SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(MakeSepa.xsdSchema.toFile())
                .newValidator().validate(new StreamSource(ziel));
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(ziel);
        // Amounts are expected with two decimals, so the fee "30" appears as "30.00".
        String[][] erwartet = {{"M-1", "1900-01-01", "24.50"}, {"V-2", "2019-03-01", "30.00"},
            {"S3", LocalDate.now().minusDays(1).toString(), "12.25"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(erwartet[i][0], doc.getElementsByTagNameNS("*", "MndtId").item(i).getTextContent());
            assertEquals(erwartet[i][1], doc.getElementsByTagNameNS("*", "DtOfSgntr").item(i).getTextContent());
            assertEquals(erwartet[i][2], doc.getElementsByTagNameNS("*", "InstdAmt").item(i).getTextContent());
        }
    }
}
