package Tools.TC;

import Tools.JavaExtensions.Message;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Meldungen und Eingaben; Fehler und Ja/Nein-Fragen laufen über Message.
 */
public class TCMsg {

    public static void error(Component parent, String text) {
        Message.error(parent, text);
    }

    /**
     * @param titel Titel des Dialogs, bei null "Information"
     */
    public static void info(String titel, String text) {
        if (titel == null) {
            Message.info(null, text);
        } else {
            JOptionPane.showMessageDialog(null, text, titel, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    public static boolean yesNo(Component parent, String text) {
        return Message.yesNo(parent, text);
    }

    /**
     * @return die Eingabe oder null bei Abbruch
     */
    public static String input(Component parent, String frage, String vorgabe) {
        return (String) JOptionPane.showInputDialog(parent, frage, "Eingabe", JOptionPane.QUESTION_MESSAGE, null, null, vorgabe);
    }
}
