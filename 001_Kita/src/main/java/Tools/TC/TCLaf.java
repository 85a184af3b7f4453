package Tools.TC;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.pushingpixels.substance.api.SubstanceCortex;
import org.pushingpixels.substance.api.skin.BusinessBlueSteelSkin;

/**
 * Look and Feel.
 */
public class TCLaf {

    /**
     * Aktiviert Substance (auf dem Event-Thread). Bei einem Fehler bleibt das bisherige Look and Feel.
     */
    public static void activateSubstance() {
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(TCLaf::activateSubstance);
            } catch (Exception e) {
                System.err.println("Substance konnte nicht aktiviert werden: " + e);
            }
            return;
        }
        LookAndFeel bisher = UIManager.getLookAndFeel();
        try {
            if (!SubstanceCortex.GlobalScope.setSkin(new BusinessBlueSteelSkin())) {
                System.err.println("Substance-Skin konnte nicht gesetzt werden");
            }
        } catch (Throwable e) {
            System.err.println("Substance konnte nicht aktiviert werden: " + e);
            // Substance kann halb installiert sein (z.B. ohne Bildschirm): bisheriges Look and Feel wiederherstellen
            try {
                UIManager.setLookAndFeel(bisher);
            } catch (Exception ex) {
                System.err.println(ex);
            }
        }
    }
}
