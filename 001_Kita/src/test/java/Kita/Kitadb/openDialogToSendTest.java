/*
 * Checks that module dialogs opened for sending pass a chosen row back to the caller. A comInterf
 * implementation records each Datas call as "typ=datas" in a list. Each test inserts a row, loads
 * the module dialogs into a workspace, finds the row in the dialog's table, opens the dialog for
 * sending and selects the row by double click or OK. Each selection must arrive once, as the row's
 * id, and close the dialog. Swing calls go through invokeAndWait, so they run on the event thread
 * and finish before the assertions.
 */
package Kita.Kitadb;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.dialoge.comInterf;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class openDialogToSendTest {

    /**
     * JUnit's default lifecycle gives each test method a fresh instance, so the list starts empty
     * in both tests.
     */
    private final ArrayList<String> erhalten = new ArrayList<>();

    private final comInterf sender = new comInterf() {
        public void setSender(comInterf send) {
        }

        public void modtoRecive() {
        }

        public void Datas(String typ, String datas) {
            erhalten.add(typ + "=" + datas);
        }
    };

    /**
     * The row is selected first, since the dialog sends the selected row; then a click with click
     * count 2 is dispatched at a point inside the table.
     */
    private static void doppelklick(JTable t, int zeile) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            t.setRowSelectionInterval(zeile, zeile);
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
        });
    }

    /**
     * The id is read from the last insert on this connection, as text, to match what Datas
     * receives.
     */
    private static String letzteId(sqlControl dbc) {
        dbc.execSQL("SELECT LAST_INSERT_ID() AS id");
        dbc.cursorNext();
        return dbc.getResult("id");
    }

    /** Arbeitsbereich mit den geladenen Moduldialogen. */
    private static workSpaceControler module(sqlControl dbc) {
        // The connection is set before init, which builds the module dialogs looked up below.
        workSpaceControler manager = new workSpaceControler(new JDesktopPane());
        manager.setConnection(dbc);
        manager.init();
        return manager;
    }

    /** Erste Zeile, deren Spalte den Wert zeigt. */
    private static int zeile(JTable t, int spalte, String wert) {
        // The scan has no upper bound, so the value must be present in the table.
        int zeile = 0;
        while (!wert.equals(String.valueOf(t.getValueAt(zeile, spalte)))) {
            zeile++;
        }
        return zeile;
    }

    @Test
    void bankverbindungGibtGewaehlteBankAnDenSender() throws Exception {
        sqlControl dbc = TestDb.start();
        dbc.execSQL("INSERT INTO bank (bank, iban, bic, kitaid) VALUES ('Übergabebank', 'DE02120300000000202051', 'BYLADEM1001', ?)",
                kitamain.kitaid);
        String banknr = letzteId(dbc);
        workSpaceControler manager = module(dbc);
        // The dialog already exists after init; looking it up by module and class name gives the
        // same frame that openDialogToSend shows.
        JInternalFrame bank = (JInternalFrame) manager.cpl.getObject("Verein", "Kita.Kitadb.adress.dialoge.bankverbindung");
        JTable t = DialogAntwort.finde(bank, JTable.class, k -> true);
        int zeile = zeile(t, 0, "Übergabebank");

        SwingUtilities.invokeAndWait(() -> manager.openDialogToSend("Kita.Kitadb.adress.dialoge.bankverbindung", sender));
        assertTrue(bank.isVisible());
        doppelklick(t, zeile);
        // The bank is sent under the type bankverbindung, with its id as the data.
        assertEquals("[bankverbindung=" + banknr + "]", erhalten.toString());
        assertFalse(bank.isVisible());
        // ohne erneutes Öffnen zum Senden zeigt der Doppelklick nur die Bank an
        doppelklick(t, zeile);
        assertEquals(1, erhalten.size());

        SwingUtilities.invokeAndWait(() -> manager.openDialogToSend("Kita.Kitadb.adress.dialoge.bankverbindung", sender));
        // OK sends the selected row just as a double click does, and again closes the dialog.
        SwingUtilities.invokeAndWait(() -> DialogAntwort.knopf(bank, "OK").doClick());
        assertEquals("bankverbindung=" + banknr, erhalten.get(1));
        assertFalse(bank.isVisible());
    }

    @Test
    void jubilaeumGibtGewaehltesMitgliedAnDenSender() throws Exception {
        sqlControl dbc = TestDb.start();
        String name = "Empfang" + System.nanoTime();
        // The entry date one year back puts the member into the anniversary table, which the row
        // lookup below relies on.
        dbc.execSQL("INSERT INTO v_kontakte (mitglied, name, eintrittsdatum) VALUES ('1', ?, CURDATE() - INTERVAL 1 YEAR)", name);
        String id = letzteId(dbc);
        workSpaceControler manager = module(dbc);
        JInternalFrame jub = (JInternalFrame) manager.cpl.getObject("Verein", "Kita.Kitadb.verein.dialoge.jubilaeum");
        JTable t = DialogAntwort.finde(jub, JTable.class, k -> true);
        int zeile = zeile(t, 1, name);
        SwingUtilities.invokeAndWait(() -> manager.openDialogToSend("Kita.Kitadb.verein.dialoge.jubilaeum", sender));
        doppelklick(t, zeile);
        // The row is deleted before the assertions, so a failed check does not leave it behind.
        dbc.execSQL("DELETE FROM v_kontakte WHERE name=?", name);
        // This dialog sends under the type mitarbeiter, with the contact's id.
        assertEquals("[mitarbeiter=" + id + "]", erhalten.toString());
        assertFalse(jub.isVisible());
    }
}
