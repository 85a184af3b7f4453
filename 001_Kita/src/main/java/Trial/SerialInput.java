/*
 * Dialog that activates the program with a serial number: the user enters serial, name and e-mail
 * and tries online activation first; if the server cannot be reached, a code field and an offline
 * button appear for activation with a support code. Both paths end in freischalten, which stores
 * the serial through versionControl, confirms and closes; the demo button or window close disposes
 * without registering anything.
 */
package Trial;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.versionControl;

import Layouts.FormularLayout;

import Tools.JavaExtensions.Message;
import Tools.TC.TCComponent;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Eingabe der Seriennummer: Freischaltung online beim Freischalt-Server oder, ohne
 * Internetverbindung, mit dem Freischalt-Code des Supports. Schließen oder "Demoversion" lässt
 * das Programm als Demoversion weiterlaufen.
 */
public class SerialInput extends JDialog {

    /**
     * Connection handed to versionControl.registerSerial when activation succeeds.
     */
    private final sqlControl dbcon;
    private final JTextField eSerial = new JTextField();
    private final JTextField eName = new JTextField();
    private final JTextField eMail = new JTextField();
    private final JLabel lCode = new JLabel("Freischalt-Code:");
    private final JTextField eCode = new JTextField();
    /**
     * A field rather than a local because the online path makes it visible after the constructor
     * has run.
     */
    private final JButton bOffline = new JButton("Offline freischalten");

    public SerialInput(Frame parent, boolean modal, sqlControl dbcon) {
        super(parent, modal);
        this.dbcon = dbcon;
        setTitle("Programm freischalten");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JLabel lInfo = new JLabel("<html>Geben Sie Ihre Seriennummer (16 Zeichen) ein, um die Vollversion freizuschalten."
                + "<br>Ohne Seriennummer läuft das Programm als Demoversion.</html>");
        lInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Labels and fields are added in pairs, as FormularLayout expects, with a label width of
        // 110 pixels.
        FormularLayout formularLayout = new FormularLayout();
        formularLayout.setLabelWidth(110);
        JPanel pFelder = new JPanel(formularLayout);
        pFelder.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        pFelder.add(new JLabel("Seriennummer:"));
        pFelder.add(eSerial);
        pFelder.add(new JLabel("Name:"));
        pFelder.add(eName);
        pFelder.add(new JLabel("E-Mail:"));
        pFelder.add(eMail);
        pFelder.add(lCode);
        pFelder.add(eCode);

        JButton bOnline = new JButton("Online freischalten");
        bOnline.addActionListener(e -> onlineFreischalten());
        bOffline.addActionListener(e -> offlineFreischalten());
        JButton bDemo = new JButton("Demoversion");
        bDemo.addActionListener(e -> dispose());
        JPanel pButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pButtons.add(bOnline);
        pButtons.add(bOffline);
        pButtons.add(bDemo);
        // Offline activation stays hidden until an online attempt reports no connection.
        TCComponent.setVisible(false, lCode, eCode, bOffline);

        getContentPane().add(lInfo, BorderLayout.NORTH);
        getContentPane().add(pFelder, BorderLayout.CENTER);
        getContentPane().add(pButtons, BorderLayout.SOUTH);
        setSize(560, 260);
    }

    private void onlineFreischalten() {
        String serial = eSerial.getText().trim();
        // Result codes as handled here: -1 success, 0 no connection, 1 invalid serial, 2 serial
        // already used, any other value a server error.
        switch (versionControl.validateSerialOnline(serial, eName.getText().trim(), eMail.getText().trim())) {
            case -1:
                freischalten(serial);
                break;
            case 0:
                Message.error(this, "Keine Verbindung zum Freischalt-Server.\nSie können das Programm mit dem "
                        + "Freischalt-Code zu Ihrer Seriennummer offline freischalten;\nden Code erhalten Sie von unserem Support.");
                // The code belongs to this serial, so the serial can no longer be changed.
                eSerial.setEditable(false);
                // Shows the offline controls; the online button stays enabled, so a later online
                // attempt can still succeed.
                TCComponent.setVisible(true, lCode, eCode, bOffline);
                break;
            case 1:
                Message.error(this, "Die Seriennummer ist ungültig.\nBitte prüfen Sie Ihre Eingabe (16 Zeichen).");
                break;
            case 2:
                Message.error(this, "Die Seriennummer wurde bereits verwendet.");
                break;
            // Any other code gets the generic server-error message and the dialog stays open for
            // another try.
            default:
                Message.error(this, "Der Freischalt-Server meldet einen Fehler.\nBitte versuchen Sie es später erneut.");
        }
    }

    private void offlineFreischalten() {
        String serial = eSerial.getText().trim();
        // Reads the serial from the field locked when the offline controls appeared, so the
        // checked code matches the serial shown.
        if (versionControl.validateOfflineCode(serial, eCode.getText().trim())) {
            freischalten(serial);
        } else {
            Message.error(this, "Der Freischalt-Code passt nicht zur Seriennummer.");
        }
    }

    private void freischalten(String serial) {
        // The serial is stored before the confirmation, and this success path is the only one that
        // closes the dialog besides demo or window close.
        versionControl.registerSerial(dbcon, serial);
        Message.info(this, "Das Programm wurde freigeschaltet.");
        dispose();
    }
}
