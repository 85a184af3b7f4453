/*
 * Login dialog for accounts in usr_accounts. setDBConnection must be called before the user
 * presses OK, because pruefen runs its query on that connection. OK calls anmelden, which closes
 * the dialog on a match or clears the password and stays open. Both closing the window and
 * Abbrechen end the program through System.exit(0).
 */
package Kita.Kitadb.global.login;

import Kita.Kitadb.dbacces.sqlControl;

import Tools.JavaExtensions.Message;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Anmeldung eines Benutzers aus usr_accounts. Bei falscher Eingabe bleibt der Dialog offen,
 * Abbrechen beendet das Programm.
 */
public class loginDLG extends JDialog {

    /**
     * Stays 0 until pruefen finds a match; a failed check leaves the old value.
     */
    public int userId;
    private sqlControl dbcon;
    private final JTextField tName = new JTextField(15);
    private final JPasswordField tPasswort = new JPasswordField(15);

    public loginDLG(Frame parent, boolean modal) {
        super(parent, "Anmeldung", modal);
        // The close button does nothing by itself, so only the listener below reacts to it, and it
        // exits.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        JButton bOk = new JButton("OK");
        bOk.addActionListener(e -> anmelden());
        JButton bAbbrechen = new JButton("Abbrechen");
        bAbbrechen.addActionListener(e -> System.exit(0));

        JPanel pFelder = new JPanel(new GridLayout(2, 2, 5, 5));
        pFelder.add(new JLabel("Name:"));
        pFelder.add(tName);
        pFelder.add(new JLabel("Passwort:"));
        pFelder.add(tPasswort);
        JPanel pButton = new JPanel();
        pButton.add(bOk);
        pButton.add(bAbbrechen);
        JPanel p = new JPanel(new BorderLayout(0, 10));
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p.add(pFelder, BorderLayout.CENTER);
        p.add(pButton, BorderLayout.SOUTH);
        add(p);
        // Enter in either field triggers OK.
        getRootPane().setDefaultButton(bOk);
        pack();
    }

    public void setDBConnection(sqlControl dbcon) {
        this.dbcon = dbcon;
    }

    /**
     * @return true, wenn Name und Passwort zu einem Konto passen; userId ist dann dessen id
     */
    public boolean pruefen(String name, String passwort) {
        // BINARY makes the password comparison exact to the byte, including case. The name is
        // compared under the column's own collation.
        dbcon.execSQL("SELECT id FROM usr_accounts WHERE name=? AND BINARY passwort=?", name, passwort);
        if (!dbcon.cursorNext()) {
            return false;
        }
        // Only the id of the first matching row is used.
        userId = dbcon.getResultInt("id");
        return true;
    }

    private void anmelden() {
        if (pruefen(tName.getText(), new String(tPasswort.getPassword()))) {
            dispose();
        } else {
            Message.error(this, "Name oder Passwort ist falsch.");
            // Only the password is cleared, so the name stays for the next try.
            tPasswort.setText("");
        }
    }
}
