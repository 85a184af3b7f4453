/*
 * Static helpers that show, hide, enable or disable Swing components in bulk.
 */
package Tools.TC;

import java.awt.Component;
import java.awt.Container;

/**
 * Hilfen für Swing-Komponenten.
 */
public class TCComponent {

    public static void setVisible(boolean visible, Component... komponenten) {
        for (Component k : komponenten) {
            k.setVisible(visible);
        }
    }

    /** Setzt den Container und alle enthaltenen Komponenten (rekursiv) aktiv/inaktiv. */
    public static void setComponentsEnabled(Container c, boolean enabled) {
        c.setEnabled(enabled);
        for (Component k : c.getComponents()) {
            // Containers are recursed into, so nested panels and all their children change too;
            // other components are set directly.
            if (k instanceof Container) {
                setComponentsEnabled((Container) k, enabled);
            } else {
                k.setEnabled(enabled);
            }
        }
    }
}
