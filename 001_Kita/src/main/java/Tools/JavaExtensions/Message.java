/*
 * Static wrappers around JOptionPane that show error, information and yes/no dialogs with fixed
 * German titles, modal to the given parent component.
 */
package Tools.JavaExtensions;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Einfache Meldungs-Dialoge.
 */
public class Message {

    public static void error(Component parent, String text) {
        JOptionPane.showMessageDialog(parent, text, "Fehler", JOptionPane.ERROR_MESSAGE);
    }

    public static void info(Component parent, String text) {
        JOptionPane.showMessageDialog(parent, text, "Information", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * @return true, wenn "Ja" gewählt wurde
     */
    public static boolean yesNo(Component parent, String text) {
        // Closing the dialog without choosing returns false, the same as No.
        return JOptionPane.showConfirmDialog(parent, text, "Frage", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }
}
