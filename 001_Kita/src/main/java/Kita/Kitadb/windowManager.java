/*
 * Applies the chosen window arrangement to the desktop's internal frames; only mode 3 has an
 * effect, stretching the selected frame to the full desktop size.
 */
package Kita.Kitadb;

import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Ordnet die Fenster des Desktops an. Organizer 3: das ausgewählte Fenster füllt den Desktop.
 */
public class windowManager {

    private final JDesktopPane desktop;
    private final Vector fenster;
    private int organizer;

    public windowManager(JDesktopPane desktop, Vector fenster) {
        this.desktop = desktop;
        this.fenster = fenster;
    }

    public void setDefaultWindowOrganizer(int organizer) {
        this.organizer = organizer;
    }

    public void doOrganize() {
        JInternalFrame frame = desktop.getSelectedFrame();
        // Does nothing while organizer is still 0, without a selected frame, or when that frame is
        // not in the vector given to the constructor.
        if (organizer == 3 && frame != null && fenster.contains(frame)) {
            frame.setBounds(0, 0, desktop.getWidth(), desktop.getHeight());
        }
    }
}
