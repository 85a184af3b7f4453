package Trial;

import Kita.Kitadb.dbacces.sqlControl;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Eingabe der Seriennummer (wird noch ausgebaut).
 */
public class SerialInput extends JDialog {

    public SerialInput(Frame parent, boolean modal, sqlControl dbcon) {
        super(parent, modal);
    }
}
