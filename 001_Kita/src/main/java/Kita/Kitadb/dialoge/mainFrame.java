/*
 * Main window of the program. The constructor creates the desktop and its workSpaceControler,
 * registers the frame and manager in static fields, and places the module tabs, the desktop and a
 * status label. setButtonleiste must be called afterwards to add one button strip per module,
 * apply the user's rights and start the update check. updateStatus writes the login and version
 * text of a TCUpdateStatus into the label. The appointments dialog is created on first use and
 * reused.
 */
package Kita.Kitadb.dialoge;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.versionControl;
import Kita.Kitadb.kitamain;
import Kita.Kitadb.modulDefinitionloader;
import Kita.Kitadb.verein.dialoge.termine;
import Kita.Kitadb.workSpaceControler;
import Kita.grcompo.createButtonLeiste;

import Tools.TC.TCUpdateStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

/**
 * Hauptfenster: links eine Buttonleiste je Modul, rechts der Desktop mit den Dialogen, unten der
 * Update-Status.
 */
public class mainFrame extends JFrame {

    /**
     * Set in the constructor so code without a reference can reach the most recently created
     * frame.
     */
    public static mainFrame instance;

    private final sqlControl dbcon;
    private final workSpaceControler manager;
    private final JTabbedPane leisten = new JTabbedPane();
    private final JLabel lStatus = new JLabel(" ");
    private termine termine;

    public mainFrame(sqlControl dbcon, kitamain kita) {
        instance = this;
        this.dbcon = dbcon;
        setTitle(kitamain.identifier + " " + kitamain.version);
        setIconImage(kitamain.getWindowIcon(getClass()));
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        JDesktopPane desktop = new JDesktopPane();
        manager = new workSpaceControler(desktop);
        kitamain.Manager = manager;
        manager.mainframe = this;
        manager.setConnection(dbcon);
        // init runs last, after the manager already has the frame and the connection.
        manager.init();

        JMenuBar menu = new JMenuBar();
        JMenu extras = new JMenu("Extras");
        JMenuItem termineItem = new JMenuItem("Aktuelle Termine");
        termineItem.addActionListener(e -> zeigeTermine());
        extras.add(termineItem);
        menu.add(extras);
        setJMenuBar(menu);

        leisten.setPreferredSize(new Dimension(160, 400));
        lStatus.setBorder(BorderFactory.createEtchedBorder());
        getContentPane().add(leisten, BorderLayout.WEST);
        getContentPane().add(desktop, BorderLayout.CENTER);
        getContentPane().add(lStatus, BorderLayout.SOUTH);
    }

    /**
     * Zeigt eine Buttonleiste je geladenem Modul, setzt die Rechte des Benutzers und fragt den
     * Update-Status ab.
     */
    public void setButtonleiste() {
        // The count comes from manager.cpl, but the modules are read from manager.mdl at the same
        // index. The count must therefore not exceed the modules held there, or elementAt throws.
        for (int i = 0; i < manager.cpl.getModulcount(); i++) {
            modulDefinitionloader mdf = (modulDefinitionloader) manager.mdl.getModules().elementAt(i);
            leisten.addTab(mdf.getModulname(), new createButtonLeiste(mdf).getComponent());
        }
        manager.setAcces(kitamain.accesmanager);
        // validate lays out the tabs that were just added.
        validate();
        // The serial number passed to the update check is loaded from the database.
        new TCUpdateStatus(kitamain.identifier, kitamain.version, versionControl.loadSerial(dbcon)).checkUpdateStatus();
    }

    public void updateStatus(TCUpdateStatus us) {
        lStatus.setText(us.getAnmeldeStatusString() + "  |  " + us.getVersionsInfoString());
        us.checkSerial();
    }

    public void zeigeTermine() {
        // The dialog is built once. update reloads its data from the database on every call.
        if (termine == null) {
            termine = new termine();
        }
        termine.update(dbcon);
        termine.setLocationRelativeTo(this);
        termine.setVisible(true);
    }
}
