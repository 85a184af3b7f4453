/*
 * Checks a quick-selection dialog that filters a list as the user types. open blocks until the
 * dialog closes, so it runs on another thread. Meanwhile the test finds the dialog, types by
 * setting the text and sending a key release on the event thread, and reads the list size and
 * selection. Of the six entries the null one is not listed, which gives 5.
 */
package Tools.Dialoge;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.DialogAntwort;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PnSchnellwahlTest {

    private static final ArrayList<String> LISTE = new ArrayList<>(
            Arrays.asList("Müller, Anna Maria", null, "Meier, Hans", "Anna Schmidt", "Bergmann", "Berg"));

    private static JDialog tippe(JDialog d, String text) throws Exception {
        JTextField suche = DialogAntwort.finde(d, JTextField.class, k -> true);
        SwingUtilities.invokeAndWait(() -> {
            suche.setText(text);
            // The key release event follows the text change so the list is filtered for the new
            // text.
            suche.dispatchEvent(new KeyEvent(suche, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
        });
        return d;
    }

    private static String treffer(JDialog d) {
        JList<?> l = DialogAntwort.finde(d, JList.class, k -> true);
        return l.getModel().getSize() + ":" + l.getSelectedValue();
    }

    @Test
    void filtertBeimTippenUndLiefertAuswahlOderNull() throws Exception {
        CompletableFuture<Object> lauf = CompletableFuture.supplyAsync(() -> PnSchnellwahl.open("Auswahl", LISTE));
        JDialog d = DialogAntwort.warte(JList.class);
        assertEquals("Auswahl", d.getTitle());
        assertEquals("5:null", treffer(d));
        assertEquals("0:null", treffer(tippe(d, "zzz")));
        // The click is queued with invokeLater, so the test thread stays free to read the message
        // it produces through DialogAntwort.meldung.
        SwingUtilities.invokeLater(() -> DialogAntwort.knopf(d, "OK").doClick());
        assertEquals("Kein Datensatz ausgewählt.", DialogAntwort.meldung());
        // OK with nothing selected keeps the dialog open.
        assertTrue(d.isShowing());
        // jeder Teil muss vorkommen; ein einziger Treffer wird gewählt
        assertEquals("2:null", treffer(tippe(d, "anna m")));
        // Only Müller, Anna Maria contains ma as well, so it is the single match and is selected.
        assertEquals("1:Müller, Anna Maria", treffer(tippe(d, "ANNA MA")));
        // bei mehreren Treffern wird der genau passende gewählt
        assertEquals("2:Berg", treffer(tippe(d, "berg")));
        // Enter in the search field returns the selected value, which ends the blocked open call.
        SwingUtilities.invokeAndWait(() -> DialogAntwort.finde(d, JTextField.class, k -> true).postActionEvent());
        assertEquals("Berg", lauf.get());

        lauf = CompletableFuture.supplyAsync(() -> PnSchnellwahl.open("Auswahl", LISTE));
        JDialog d2 = tippe(DialogAntwort.warte(JList.class), "hans");
        // Cancel returns null, even though "hans" left Meier, Hans as the only match.
        SwingUtilities.invokeAndWait(() -> DialogAntwort.knopf(d2, "Abbrechen").doClick());
        assertNull(lauf.get());
    }
}
