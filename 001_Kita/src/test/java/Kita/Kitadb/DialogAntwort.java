package Kita.Kitadb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Für Tests, die einen modalen Dialog in einem anderen Thread öffnen: auf den Dialog warten,
 * seine Komponenten finden, Meldungen lesen und schließen.
 */
public class DialogAntwort {

    /** Wartet höchstens 10 s auf einen sichtbaren Dialog mit einer Komponente des Typs. */
    public static JDialog warte(Class<? extends Component> inhalt) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog d && d.isShowing() && finde(d, inhalt, k -> true) != null) {
                    return d;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Kein Dialog mit " + inhalt.getSimpleName());
    }

    public static <T extends Component> T finde(Container c, Class<T> typ, Predicate<T> wie) {
        for (Component k : c.getComponents()) {
            if (typ.isInstance(k) && wie.test(typ.cast(k))) {
                return typ.cast(k);
            }
            T t = k instanceof Container kc ? finde(kc, typ, wie) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    public static JButton knopf(Container c, String text) {
        return finde(c, JButton.class, b -> text.equals(b.getText()));
    }

    /** Text der nächsten JOptionPane-Meldung; die Meldung wird geschlossen. */
    public static String meldung() throws Exception {
        JOptionPane p = finde(warte(JOptionPane.class), JOptionPane.class, k -> true);
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(p).dispose());
        return String.valueOf(p.getMessage());
    }
}
