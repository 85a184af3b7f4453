/*
 * Drives the dialogs for bank details, anniversaries and import/export as a user would, reaching
 * their private fields by reflection, against a TestDb database. Before each test a new connection
 * is placed in kitamain's static dbc and given to a new workSpaceControler that opens the dialogs.
 * Rows created by a test carry the marker kz in their names, and aufraeumen deletes them
 * afterwards. klick presses a button on the event thread and answers each message the dialog shows
 * in turn. Results are checked through SQL counts, table cells, message texts, PDF text and a
 * local GreenMail SMTP server.
 */
package Kita.Kitadb;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.adress.dialoge.bankverbindung;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.im_export.dialoge.imex;
import Kita.Kitadb.tools.PrintNeu;
import Kita.Kitadb.tools.accesManager;
import Kita.Kitadb.verein.dialoge.jubilaeum;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.jfree.report.modules.gui.base.PreviewFrame;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Bankverbindungen, Jubiläen mit Druck und Mail, Im-/Export, bedient über die Dialoge. */
class DatenDialogeTest {

    private sqlControl db;
    private workSpaceControler manager;
    /**
     * "T" plus the last six digits of nanoTime. Contact names start with it and bank names end
     * with it, which keeps this run's rows apart from other data.
     */
    private final String kz = "T" + System.nanoTime() % 1000000;

    @BeforeAll
    static void boot() {
        // Report setup runs once for the class, before any test builds a report.
        PrintNeu.bootReport();
    }

    @BeforeEach
    void start() throws Exception {
        db = TestDb.start();
        // The null target in f.set works because dbc is a static field, so the dialogs reach the
        // test connection through kitamain.
        Field f = kitamain.class.getDeclaredField("dbc");
        f.setAccessible(true);
        f.set(null, db);
        manager = new workSpaceControler(new JDesktopPane());
        manager.setConnection(db);
    }

    @AfterEach
    void aufraeumen() {
        // Matches the two naming schemes: contacts are prefixed with kz, banks are suffixed with
        // it.
        db.execSQL("DELETE FROM v_kontakte WHERE name LIKE ?", kz + "%");
        db.execSQL("DELETE FROM bank WHERE bank LIKE ?", "%" + kz);
    }

    @Test
    void bankverbindungenSuchenSpeichernLoeschenUndListe(@TempDir Path tmp) throws Exception {
        bankverbindung dlg = new bankverbindung();
        manager.newDialog(dlg);
        // The apostrophe and backslash check that saving and searching pass these characters
        // through literally.
        neueBank(dlg, "O'Brien\\Bank " + kz, "DE001");
        neueBank(dlg, "Sparkasse Meier " + kz, "DE002");
        assertEquals(2, zahl("SELECT COUNT(*) FROM bank WHERE kitaid=? AND bank LIKE ?", kitamain.kitaid, "%" + kz));

        // The substring search must find the exact name, and "O_Brien" must find nothing, so "_"
        // is not treated as a wildcard. The fuzzy search must find Sparkasse Meier despite two
        // misspellings.
        assertEquals(List.of("O'Brien\\Bank " + kz), suche(dlg, "'Brien\\Bank " + kz, false));
        assertEquals(List.of(), suche(dlg, "O_Brien", false));
        assertEquals(List.of("Sparkasse Meier " + kz), suche(dlg, "Sparkase Maier " + kz, true));

        JTable tb = feld(dlg, "TB_bank");
        // After the fuzzy search the table holds only Sparkasse Meier, so row 0 is that bank, and
        // saving updates it instead of adding a row.
        tb.setRowSelectionInterval(0, 0);
        this.<JTextComponent>feld(dlg, "E_iban").setText("DE099");
        klick(feld(dlg, "bSpeichern"));
        assertEquals(1, zahl("SELECT COUNT(*) FROM bank WHERE iban='DE099' AND bank=?", "Sparkasse Meier " + kz));
        // nach dem Neuladen ist keine Zeile gewählt; Speichern ändert weiter die angezeigte Bank
        assertEquals(-1, tb.getSelectedRow());
        this.<JTextComponent>feld(dlg, "E_iban").setText("DE098");
        klick(feld(dlg, "bSpeichern"));
        assertEquals(1, zahl("SELECT COUNT(*) FROM bank WHERE iban='DE098' AND bank=?", "Sparkasse Meier " + kz));

        suche(dlg, kz, false);
        // Answers the message with 0 and checks that deleting with no row selected only warns.
        assertTrue(klick(feld(dlg, "bLoeschen"), 0).get(0).contains("keinen Datensatz"));
        tb.setRowSelectionInterval(0, 0);
        // With a row selected, the confirmation is answered with OK, and one marked bank must
        // remain.
        klick(feld(dlg, "bLoeschen"), JOptionPane.OK_OPTION);
        assertEquals(1, zahl("SELECT COUNT(*) FROM bank WHERE bank LIKE ?", "%" + kz));
        // die gelöschte Bank steht noch in den Feldern; Speichern legt sie neu an
        klick(feld(dlg, "bSpeichern"));
        assertEquals(1, zahl("SELECT COUNT(*) FROM bank WHERE bank=?", "O'Brien\\Bank " + kz));
        // Schreibrecht ohne Löschrecht sperrt Löschen
        db.execSQL("INSERT INTO usr_rechte (userid, gruppe, lesen, schreiben, loeschen) VALUES (9103, 'Daten', 1, 1, 0)");
        manager.setAcces(new accesManager(db, 9103));
        db.execSQL("DELETE FROM usr_rechte WHERE userid=9103");
        assertTrue(this.<AbstractButton>feld(dlg, "bSpeichern").isEnabled());
        assertFalse(this.<AbstractButton>feld(dlg, "bLoeschen").isEnabled());

        klick(feld(dlg, "printList"));
        Frame vorschau = null;
        // Keeps the last PreviewFrame that is showing, which is the preview opened by printList.
        for (Frame f : Frame.getFrames()) {
            vorschau = f instanceof PreviewFrame && f.isShowing() ? f : vorschau;
        }
        assertNotNull(vorschau);
        vorschau.dispose();
        assertTrue(pdfText(new PrintNeu(null), tb, "/Kita/reportvorlagen/bankverbindungen.xml", tmp).contains("Sparkasse Meier " + kz));
    }

    @Test
    void jubilaeenDruckUndMail(@TempDir Path tmp) throws Exception {
        LocalDate heute = LocalDate.now();
        // The first day of the month after the current one, three years back. "% 12 + 1" turns
        // month 12 into month 1, so this entry never falls in the current month.
        LocalDate andererMonat = LocalDate.of(heute.getYear() - 3, heute.getMonthValue() % 12 + 1, 1);
        // A leaves next month and still counts, C left yesterday, N is not a member, and E has
        // only a birthday 30 years ago.
        mitglied("1", "A", heute.minusYears(5), null, heute.plusMonths(1));
        mitglied("1", "B", andererMonat, null, null);
        mitglied("1", "C", heute.minusYears(5), null, heute.minusDays(1));
        mitglied("1", "D", heute.minusYears(7), null, null);
        mitglied("1", "E", null, heute.minusYears(30), null);
        mitglied("0", "N", heute.minusYears(5), null, null);
        jubilaeum dlg = new jubilaeum();
        manager.newDialog(dlg);

        // The month view with r1 lists A and D, whose entry month is the current one. The year
        // view adds B, r5 keeps only A's 5 years, a custom 7 keeps D, and the birthday view with
        // r10 finds E.
        assertEquals(List.of("A 5", "D 7"), jubilare(dlg, "rad_monat", "rad_eintritt", "r1"));
        assertEquals(List.of("A 5", "B 3", "D 7"), jubilare(dlg, "rad_jahr", "rad_eintritt", "r1"));
        assertEquals(List.of("A 5"), jubilare(dlg, "rad_monat", "rad_eintritt", "r5"));
        this.<JTextComponent>feld(dlg, "e_jahr").setText("7");
        assertEquals(List.of("D 7"), jubilare(dlg, "rad_monat", "rad_eintritt", "rad_benutzer"));
        assertEquals(List.of("E 30"), jubilare(dlg, "rad_monat", "rad_geburtstag", "r10"));

        // getDruckreport is private, so it is called by reflection to get the report the dialog
        // would print.
        Method m = jubilaeum.class.getDeclaredMethod("getDruckreport");
        m.setAccessible(true);
        PrintNeu p = (PrintNeu) m.invoke(dlg);
        String text = pdfText(p, feld(dlg, "TB_jubil"), "/reportvorlagen/jubilaeumsliste.xml", tmp);
        assertTrue(text.contains("Geburtstage (alle 10 Jahre)"), text);
        assertTrue(text.contains("im Monat " + heute.getMonthValue() + " - " + heute.getYear()), text);
        assertTrue(text.contains(kz + "E"), text);
        // dasselbe PrintNeu liest danach eine andere Vorlage
        assertTrue(pdfText(p, feld(dlg, "TB_jubil"), "/Kita/reportvorlagen/bankverbindungen.xml", tmp).contains("Bankverbindungen"));

        // Port 0 with dynamicPort picks a free port, which is then written into global_config row
        // 1 together with the login and authentication.
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
        smtp.start();
        try {
            smtp.setUser("verein@127.0.0.1", "verein@127.0.0.1", "geheim");
            db.execSQL("UPDATE global_config SET email_smtpserver='127.0.0.1', email_smtpport=?, email_smtplogin=?,"
                    + " email_smtppwd='geheim', email_smtpauth=1 WHERE id=1", smtp.getSmtp().getPort(), "verein@127.0.0.1");
            // Three text answers fill recipient, subject and body, and 0 closes the fourth
            // message, whose text is t.get(3).
            List<String> t = klick(feld(dlg, "b_mail"), "vorstand@verein.test", "Jubiläen " + kz, "Hallo", 0);
            assertEquals("Die E-Mail wurde an vorstand@verein.test gesendet.", t.get(3));
            assertTrue(smtp.waitForIncomingEmail(5000, 1));
            MimeMessage mail = smtp.getReceivedMessages()[0];
            assertEquals("Jubiläen " + kz, mail.getSubject());
            // Body part 1 is the attachment; its first four bytes must be the PDF header.
            var anhang = ((MimeMultipart) mail.getContent()).getBodyPart(1);
            assertEquals("druck.pdf", anhang.getFileName());
            assertEquals("%PDF", new String(anhang.getInputStream().readNBytes(4)));
        } finally {
            smtp.stop();
        }
        // The server is stopped by now, so sending must fail and the message must say so.
        assertTrue(klick(feld(dlg, "b_mail"), "vorstand@verein.test", "x", "y", 0).get(3).contains("nicht gesendet"));
    }

    @Test
    void importUndExport(@TempDir Path tmp) throws Exception {
        // Existing donors are marked 'x' so that import counts and exports see only test rows. The
        // finally block deletes all donors and then turns the 'x' marks back into '1'.
        db.execSQL("UPDATE v_kontakte SET spender='x' WHERE spender='1'");
        try {
            imex dlg = new imex();
            manager.newDialog(dlg);
            assertEquals(List.of("Es wurden keine Importdaten angegeben!"), klick(feld(dlg, "b_import"), 0));
            assertEquals(List.of("Keine gültige Datei angegeben!"), klick(feld(dlg, "b_weiter2"), 0));
            // A file holding only a line break counts as empty.
            File leer = Files.writeString(tmp.resolve("leer.csv"), "\n").toFile();
            this.<JTextComponent>feld(dlg, "e_importdatei").setText(leer.getPath());
            assertEquals(List.of("FEHLER Die Datei enthält keine Daten."), klick(feld(dlg, "b_weiter2"), 0));
            // A user-defined separator with no character given must be rejected before reading.
            this.<AbstractButton>feld(dlg, "rad_benutzer").setSelected(true);
            assertEquals(List.of("Geben Sie ein Trennzeichen an!"), klick(feld(dlg, "b_weiter2"), 0));
            File export = tmp.resolve("export.csv").toFile();
            assertTrue(exportiere(dlg, export).get(0).startsWith("Keine Daten vorhanden"));

            // Kopfzeile, Semikolon, Anführungszeichen; zwei Spender mit fortlaufender Nummer
            File csv = Files.writeString(tmp.resolve("a.csv"), "Name;Vorname;Geburtstag;Bemerkungen;Unbekannt\n"
                    + "\"" + kz + "X\";Anna;01.02.1990;\"sagt \"\"hallo\"\"; tschüss\";x\n" + kz + "Y;Bert;;;\n").toFile();
            this.<AbstractButton>feld(dlg, "rad_semikolon").setSelected(true);
            this.<AbstractButton>feld(dlg, "rad_anfuehr").setSelected(true);
            lesen(dlg, csv, true);
            klick(feld(dlg, "b_autoconnect"));
            JTable zuordnung = feld(dlg, "TB_connect");
            assertEquals("-", zuordnung.getValueAt(4, 1));
            this.<javax.swing.JComboBox<?>>feld(dlg, "c_ziel").setSelectedItem("Spender");
            this.<AbstractButton>feld(dlg, "c_checkbox").setSelected(true);
            assertEquals(List.of("2 Datensätze wurden importiert"), klick(feld(dlg, "b_import"), 0));
            // The date 01.02.1990 must be stored as 1990-02-01, and the doubled quotes must
            // collapse into single ones.
            assertEquals(1, zahl("SELECT COUNT(*) FROM v_kontakte WHERE spender='1' AND kontaktnr='1' AND vorname='Anna'"
                    + " AND geburtstag='1990-02-01' AND bemerkungen='sagt \"hallo\"; tschüss' AND name=?", kz + "X"));
            assertEquals(1, zahl("SELECT COUNT(*) FROM v_kontakte WHERE spender='1' AND kontaktnr='2' AND name=?", kz + "Y"));

            // Export: Fehler beim Schreiben, dann Datei; deren Wiedereinlesen ordnet sich selbst zu
            assertTrue(exportiere(dlg, tmp.resolve("fehlt/x.csv").toFile()).get(0).startsWith("Fehler beim Export"));
            assertTrue(exportiere(dlg, export).get(0).startsWith("2 Datensätze wurden exportiert"));
            List<String> zeilen = Files.readAllLines(export.toPath());
            // The exported header is read back, so automatic matching must map every column to a
            // target of the same name.
            lesen(dlg, export, true);
            klick(feld(dlg, "b_autoconnect"));
            for (int i = 0; i < zuordnung.getRowCount(); i++) {
                assertEquals(zuordnung.getValueAt(i, 0), zuordnung.getValueAt(i, 1));
            }
            this.<AbstractButton>feld(dlg, "c_checkbox").setSelected(false);
            // Without the checkbox the two rows are imported again. The next export must then
            // contain the header followed by each data line twice, each copy directly after its
            // original.
            assertEquals(List.of("2 Datensätze wurden importiert"), klick(feld(dlg, "b_import"), 0));
            exportiere(dlg, export);
            assertEquals(List.of(zeilen.get(0), zeilen.get(1), zeilen.get(1), zeilen.get(2), zeilen.get(2)),
                    Files.readAllLines(export.toPath()));

            // ohne Kopfzeile, Komma, ohne Textkennzeichner, Zuordnung per Klick
            this.<AbstractButton>feld(dlg, "rad_komma").setSelected(true);
            this.<AbstractButton>feld(dlg, "rad_keine").setSelected(true);
            // Without a header line, source columns are named "Spalte n".
            lesen(dlg, Files.writeString(tmp.resolve("b.csv"), kz + "Z,Carl\n").toFile(), false);
            assertEquals("Spalte 2", zuordnung.getValueAt(1, 0));
            // Selecting the target "Name" and clicking row 0 of the mapping table maps column 1 to
            // Name; the single click is sent at point 5,5.
            this.<JList<?>>feld(dlg, "list_zielspalten").setSelectedValue("Name", false);
            zuordnung.setRowSelectionInterval(0, 0);
            zuordnung.dispatchEvent(new MouseEvent(zuordnung, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
            this.<javax.swing.JComboBox<?>>feld(dlg, "c_ziel").setSelectedItem("allgemeine Kontakte");
            klick(feld(dlg, "b_import"), 0);
            // Unmapped fields stay empty; with the checkbox still off no contact number is given,
            // and the contact goes to the general contacts.
            assertEquals(1, zahl("SELECT COUNT(*) FROM v_kontakte WHERE allgemein='1' AND spender='0' AND kontaktnr=''"
                    + " AND vorname='' AND name=?", kz + "Z"));
        } finally {
            db.execSQL("DELETE FROM v_kontakte WHERE spender='1'");
            db.execSQL("UPDATE v_kontakte SET spender='1' WHERE spender='x'");
        }
    }

    private void neueBank(bankverbindung dlg, String bank, String iban) throws Exception {
        // Starts a new record with B_neu, fills bank, IBAN and a marked BIC, then saves it.
        klick(feld(dlg, "B_neu"));
        this.<JTextComponent>feld(dlg, "E_bank").setText(bank);
        this.<JTextComponent>feld(dlg, "E_iban").setText(iban);
        this.<JTextComponent>feld(dlg, "E_bic").setText("BIC" + kz);
        klick(feld(dlg, "bSpeichern"));
    }

    /** Suche "Enthält" oder "Unscharf"; liefert die Banken der Liste. */
    private List<String> suche(bankverbindung dlg, String text, boolean unscharf) throws Exception {
        // RB_soundex selects the fuzzy search and RB_like the substring search; the list returned
        // is column 0 of TB_bank after searching.
        this.<AbstractButton>feld(dlg, unscharf ? "RB_soundex" : "RB_like").setSelected(true);
        this.<JTextComponent>feld(dlg, "E_search").setText(text);
        klick(feld(dlg, "B_suchen"));
        return spalte(feld(dlg, "TB_bank"));
    }

    private void mitglied(String mitglied, String name, LocalDate eintritt, LocalDate geburtstag, LocalDate austritt) {
        // The short name is also the contact number, while the stored name gets the kz prefix;
        // null dates stay null through datum.
        assertTrue(db.execSQL("INSERT INTO v_kontakte (mitglied, kontaktnr, name, eintrittsdatum, geburtstag, datum_austritt)"
                + " VALUES (?, ?, ?, ?, ?, ?)", mitglied, name, kz + name, datum(eintritt), datum(geburtstag), datum(austritt)));
    }

    /** Wählt die Knöpfe, klickt "Anzeigen" und liefert "Name Jahre" der eigenen Mitglieder, sortiert. */
    private List<String> jubilare(jubilaeum dlg, String... knoepfe) throws Exception {
        // Each button is selected in the order given before "Anzeigen" is clicked; filter and
        // interval buttons can be combined this way.
        for (String k : knoepfe) {
            this.<AbstractButton>feld(dlg, k).setSelected(true);
        }
        klick(feld(dlg, "b_ok"));
        JTable tb = feld(dlg, "TB_jubil");
        List<String> l = new ArrayList<>();
        for (int i = 0; i < tb.getRowCount(); i++) {
            // Column 1 holds the name and column 4 the number of years; rows without the kz prefix
            // come from other data and are skipped.
            if (String.valueOf(tb.getValueAt(i, 1)).startsWith(kz)) {
                l.add(String.valueOf(tb.getValueAt(i, 1)).substring(kz.length()) + " " + tb.getValueAt(i, 4));
            }
        }
        l.sort(null);
        return l;
    }

    private void lesen(imex dlg, File f, boolean kopf) throws Exception {
        this.<JTextComponent>feld(dlg, "e_importdatei").setText(f.getPath());
        // The checkbox tells the dialog whether the first line is a header; it must be set before
        // b_weiter2 reads the file.
        this.<AbstractButton>feld(dlg, "c_firstline").setSelected(kopf);
        klick(feld(dlg, "b_weiter2"));
    }

    private List<String> exportiere(imex dlg, File f) throws Exception {
        this.<JTextComponent>feld(dlg, "e_exportdatei").setText(f.getPath());
        this.<javax.swing.JComboBox<?>>feld(dlg, "c_export").setSelectedItem("Spender");
        // The single message shown by the export is answered with NO_OPTION, and its text is
        // returned for checking.
        return klick(feld(dlg, "b_export"), JOptionPane.NO_OPTION);
    }

    private static String pdfText(PrintNeu p, JTable tb, String vorlage, Path tmp) throws Exception {
        // The report is built first and must not be null; liste.pdf is overwritten on every call,
        // and its extracted text is returned.
        assertNotNull(p.createReport(tb, vorlage));
        File pdf = tmp.resolve("liste.pdf").toFile();
        assertTrue(p.savePDF(tb, vorlage, pdf.getPath()));
        try (PDDocument d = Loader.loadPDF(pdf)) {
            return new PDFTextStripper().getText(d);
        }
    }

    private static List<String> spalte(JTable tb) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < tb.getRowCount(); i++) {
            l.add(String.valueOf(tb.getValueAt(i, 0)));
        }
        return l;
    }

    private int zahl(String sql, Object... werte) {
        // The query must succeed and return a row; the first column of that row is parsed as an
        // int, as COUNT(*) needs.
        assertTrue(db.execSQL(sql, werte));
        assertTrue(db.cursorNext());
        return Integer.parseInt(db.getResult(1));
    }

    private static Date datum(LocalDate d) {
        return d == null ? null : Date.valueOf(d);
    }

    @SuppressWarnings("unchecked")
    private static <T> T feld(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so fields inherited from a
        // superclass are not found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /**
     * Klickt den Knopf auf dem Event-Thread und beantwortet die dabei gezeigten Meldungen der Reihe
     * nach: ein Text wird eingegeben und bestätigt, eine Zahl ist der gewählte Knopf. Liefert die
     * Texte der Meldungen.
     */
    private static List<String> klick(AbstractButton b, Object... antworten) throws Exception {
        // The invokeLater executor runs doClick on the event thread. Modal messages hold the click
        // open, so fertig completes only after all answers have been given.
        CompletableFuture<Void> fertig = CompletableFuture.runAsync(b::doClick, SwingUtilities::invokeLater);
        List<String> texte = new ArrayList<>();
        for (Object a : antworten) {
            JOptionPane p = null;
            // Polls up to 300 times at 50 ms, about 15 s, for each message.
            for (int i = 0; p == null && i < 300; i++) {
                Thread.sleep(50);
                p = offeneMeldung();
            }
            assertNotNull(p, "keine Meldung für " + a);
            texte.add(String.valueOf(p.getMessage()));
            JOptionPane q = p;
            SwingUtilities.invokeAndWait(() -> {
                // A String is first set as the input and then confirmed with OK; an Integer is set
                // directly as the chosen button.
                if (a instanceof String) {
                    q.setInputValue(a);
                }
                q.setValue(a instanceof Integer ? a : JOptionPane.OK_OPTION);
            });
        }
        // Fails if the click has not returned within 60 s after the last answer.
        fertig.get(60, TimeUnit.SECONDS);
        return texte;
    }

    private static JOptionPane offeneMeldung() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog d && d.isShowing()) {
                for (Component c : d.getContentPane().getComponents()) {
                    // Only a pane whose value is still UNINITIALIZED_VALUE counts, so a message
                    // already answered but not yet closed is not answered twice.
                    if (c instanceof JOptionPane p && p.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                        return p;
                    }
                }
            }
        }
        return null;
    }
}
