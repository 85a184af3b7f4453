/*
 * Starts the HTTPS services of Dienste before each test and stops them after. The tests then check
 * how a status is read, which controls the update dialog shows, how it behaves before any status
 * arrives, and the Updateclub registration with its field checks and request encoding. A status is
 * filled by calling the private getStatusFromServer by reflection. The service must be running for
 * this, or stopped for the no-connection case. Two tests replace a context handler to get answers
 * the usual service data does not give.
 */
package Update;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.DialogAntwort;

import Tools.Dialoge.PnTextViewer;
import Tools.TC.TCUpdateFkt;
import Tools.TC.TCUpdateStatus;

import Update.GUI.UpdateDialog;
import Update.Model.UpdateKunde;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpsServer;

import system.status.Status;
import vendor.Dienste;

/** Update-Status, Update-Dialog und Updateclub-Anmeldung gegen den Stand-in der Hersteller-Dienste. */
class UpdateclubTest {

    /**
     * Each test gets a fresh server from dienstStarten; tests may stop it early or replace its
     * contexts.
     */
    private HttpsServer dienste;

    @BeforeEach
    void dienstStarten() throws Exception {
        // Port 443 with a keystore under target; the service data is read from ../stubs/vendor
        // relative to the working directory, so tests must run from the module folder.
        dienste = Dienste.start(443, Path.of("../stubs/vendor"), Path.of("target/vendor.p12"));
    }

    @AfterEach
    void dienstBeenden() {
        // stop(0) closes the server at once without waiting for open exchanges.
        dienste.stop(0);
    }

    /**
     * Uses a fixed 16-character serial; the reflection call is needed because getStatusFromServer
     * is private.
     */
    private static TCUpdateStatus status(String version) throws Exception {
        TCUpdateStatus us = new TCUpdateStatus("Verein", version, "ABCDEFGHIJKLMNOP");
        Method m = TCUpdateStatus.class.getDeclaredMethod("getStatusFromServer");
        m.setAccessible(true);
        m.invoke(us);
        return us;
    }

    /** Sichtbarkeit der Schaltfläche oder des Labels mit diesem Text; null, wenn es ihn nicht gibt. */
    private static Boolean sichtbar(Container c, String text) {
        for (Component k : c.getComponents()) {
            // Only buttons and labels are compared; other components have no text here.
            String t = k instanceof AbstractButton ? ((AbstractButton) k).getText() : k instanceof JLabel ? ((JLabel) k).getText() : null;
            // Depth first in component order: a matching text ends the search, and a Boolean
            // instead of a boolean lets null mean no match in this branch, so the loop goes on to
            // the next sibling.
            Boolean b = text.equals(t) ? Boolean.valueOf(k.isVisible()) : k instanceof Container ? sichtbar((Container) k, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    @Test
    void statusVomDienstNichtAngemeldet() throws Exception {
        // Version 17.0 is older than the service's 17.1.5, so an update is offered, while the
        // serial is not registered and no invoice exists.
        TCUpdateStatus us = status("17.0");
        assertEquals(TCUpdateStatus.STATUS_NICHT_ANGEMELDET, us.status);
        assertEquals("Eine neue Programm-Version ist verfügbar (17.1.5)", us.getVersionsInfoString());
        assertEquals("nicht angemeldet", us.getAnmeldeStatusString());
        assertEquals("49,00 Euro", us.getJahresbeitragString());
        assertNull(us.getRechnungsDaten());
        // The same service answer for version 17.1.5 gives the up-to-date text, because
        // compareVersionNumbers is false for equal versions.
        assertEquals("Sie verwenden die neueste Programm-Version", status("17.1.5").getVersionsInfoString());
        assertTrue(us.getChangelog().startsWith("Version 17.1.5"));
        // getBedingungen formats the yearly fee into the terms text; the second argument prints
        // the whole text if the check fails.
        String bedingungen = TCUpdateFkt.getBedingungen(us.getJahresbeitrag());
        assertTrue(bedingungen.contains("beträgt 49,00 Euro"), bedingungen);

        // For a non-member only the join button shows; update start, invoice and debug controls
        // stay hidden, and the serial appears grouped by serialTrennung.
        UpdateDialog dlg = new UpdateDialog();
        dlg.updateStatus(us);
        assertTrue(sichtbar(dlg.getContentPane(), "Serien-Nr.: ABCD-EFGH-IJKL-MNOP"));
        assertTrue(sichtbar(dlg.getContentPane(), "Jetzt Mitglied werden und Vorteile sichern"));
        assertFalse(sichtbar(dlg.getContentPane(), "Update-Vorgang starten"));
        assertFalse(sichtbar(dlg.getContentPane(), "Letzte Rechnung abrufen"));
        assertFalse(sichtbar(dlg.getContentPane(), "debug"));
    }

    @Test
    void vorDemErstenStatusOhneAbsturz() throws Exception {
        UpdateDialog dlg = new UpdateDialog();
        // Before updateStatus has ever run, clicking the icon label, the terms button and the
        // changelog button must not fail; the click on the label is simulated by calling
        // mouseReleased on each listener.
        JLabel bild = DialogAntwort.finde(dlg.getContentPane(), JLabel.class, l -> l.getIcon() != null);
        for (MouseListener l : bild.getMouseListeners()) {
            l.mouseReleased(new MouseEvent(bild, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
        }
        DialogAntwort.knopf(dlg.getContentPane(), "Vertragsbedingungen einsehen").doClick();
        // The changelog click is queued on the event thread while this thread waits for the
        // PnTextViewer dialog; without a status it shows the no-information text and is then
        // disposed on the event thread.
        SwingUtilities.invokeLater(DialogAntwort.knopf(dlg.getContentPane(), "Liste der Änderungen anzeigen")::doClick);
        JDialog d = DialogAntwort.warte(PnTextViewer.class);
        assertTrue(DialogAntwort.finde(d, JTextArea.class, t -> true).getText().startsWith("Keine Informationen"));
        SwingUtilities.invokeAndWait(d::dispose);
    }

    @Test
    void ohneVerbindungKeineInformationen() throws Exception {
        // With the server stopped the request fails, and getStatusFromServer turns this into
        // STATUS_KEINE_VERBINDUNG instead of throwing.
        dienste.stop(0);
        TCUpdateStatus us = status("17.0");
        assertEquals(TCUpdateStatus.STATUS_KEINE_VERBINDUNG, us.status);
        assertEquals("keine Anmelde-Informationen verfügbar", us.getAnmeldeStatusString());
        assertEquals("Keine Update-Informationen verfügbar", us.getVersionsInfoString());
        // Without a fee getBedingungen gives null.
        assertNull(TCUpdateFkt.getBedingungen(null));
    }

    @Test
    void mitgliedSiehtUpdateUndRechnung() throws Exception {
        // Nur der Test lässt den Dienst ein aktives Mitglied melden.
        dienste.removeContext("/updateStatus.php");
        // The handler answers with key=>value pairs separated by <br>: status 1 and an expiry date
        // give the member text in German date order, rechnung_status 1 gives the
        // waiting-for-payment text, and 17.2 is a newer version.
        dienste.createContext("/updateStatus.php", ex -> Dienste.antworten(ex, "status=>1<br>datum_ablauf=>2099-12-31<br>"
                + "datum_rechnung=>2024-01-15<br>rechnungsnr=>R-17<br>rechnung_status=>1<br>aktuelle_version=>17.2<br>"
                + "alternativ_url=>https://download.update-service.example/VereinFull.zip<br>"));
        // 17.1.5 is older than 17.2, so a member sees the update and browser download buttons, and
        // the join button is hidden.
        TCUpdateStatus us = status("17.1.5");
        assertEquals("Updateclub-Mitgliedschaft bis zum 31.12.2099", us.getAnmeldeStatusString());
        assertEquals("Letzte Rechnung: R-17 vom 15.01.2024", us.getRechnungsDaten());
        assertEquals("Warten auf Zahlungseingang", us.getRechnungsStatus());

        UpdateDialog dlg = new UpdateDialog();
        dlg.updateStatus(us);
        assertFalse(sichtbar(dlg.getContentPane(), "Jetzt Mitglied werden und Vorteile sichern"));
        assertTrue(sichtbar(dlg.getContentPane(), "Update-Vorgang starten"));
        assertTrue(sichtbar(dlg.getContentPane(), "Update über den Browser downloaden"));
        assertTrue(sichtbar(dlg.getContentPane(), "Letzte Rechnung abrufen"));
    }

    /**
     * A customer with every field that checkDatenRegistrierung requires; tests change single
     * fields of a fresh copy.
     */
    private static UpdateKunde kunde() {
        UpdateKunde k = new UpdateKunde();
        k.serial = "ABCDEFGHIJKLMNOP";
        k.name = "Muster";
        k.strasse = "Hauptstraße 1";
        k.plz = "12345";
        k.ort = "Musterstadt";
        k.land = "Deutschland";
        k.mail = "max@example.org";
        k.iban = "DE89 3704 0044 0532 0130 00";
        return k;
    }

    @Test
    void anmeldungWirdGeprueftUndAbgelehnt() {
        Status st = new Status();
        // An empty customer collects one error per missing field, joined by newlines in a fixed
        // order.
        assertFalse(new UpdateKunde().checkDatenRegistrierung(st));
        assertEquals("Serien-Nr. fehlt\nName oder Firmenname fehlt\nRechnungsadresse ist nicht vollständig\nLand fehlt\n"
                + "E-Mail-Adresse fehlt\nIBAN fehlt", st.getString());
        UpdateKunde k = kunde();
        k.mail = "max muster@example.org";
        // A mail address with a space and an IBAN of the right length but a wrong check digit each
        // add their own message; the IBAN message comes from TIban.
        k.iban = "DE89370400440532013001";
        st = new Status();
        assertFalse(k.checkDatenRegistrierung(st));
        assertEquals("E-Mail-Adresse ist fehlerhaft\nIBAN ist ungültig (Prüfziffer falsch): DE89370400440532013001", st.getString());
        // Ohne Lastschrift wird die IBAN nicht geprüft.
        k = kunde();
        k.iban = null;
        // With bank transfer as payment type a missing IBAN passes.
        k.zahlungsart = UpdateKunde.ZA_UEBERWEISUNG;
        assertTrue(k.checkDatenRegistrierung(new Status()));

        st = new Status();
        // Complete data is sent, but the default registration handler refuses it, which gives
        // "Anmeldung nicht möglich".
        assertFalse(kunde().updateClubRegistrieren(st));
        assertEquals("Anmeldung nicht möglich", st.getString());
        k = kunde();
        // Without a serial only the field check's message appears, not the refusal.
        k.serial = null;
        st = new Status();
        assertFalse(k.updateClubRegistrieren(st));
        assertEquals("Serien-Nr. fehlt", st.getString());
    }

    @Test
    void angenommeneAnmeldungNurImTest() {
        // Nur der Test lässt die Abrechnung annehmen, und nur wenn die Daten URL-kodiert ankommen.
        dienste.removeContext("/registerUpdateClub.php");
        // Answers OK only if the query holds the street with ß as UTF-8 percent escapes and the
        // space as +, directly followed by the postal code, so the test passes only with
        // form-URL-encoded UTF-8.
        dienste.createContext("/registerUpdateClub.php", ex -> Dienste.antworten(ex,
                ex.getRequestURI().getRawQuery().contains("strasse=Hauptstra%C3%9Fe+1&plz=12345") ? "OK" : "ERROR"));
        Status st = new Status();
        // If registration returns false, the status text is shown as the failure message.
        assertTrue(kunde().updateClubRegistrieren(st), st.getString());
    }
}
