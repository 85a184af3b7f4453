/*
 * Program entry point: sets up global settings, enables debug mode from the arguments and
 * otherwise sends stderr to error.log, then runs startup on the Swing event thread. Startup starts
 * the database, updates tables, shows the main frame, asks for a serial number when the version is
 * not unlocked, shows a login when accounts exist, and builds the shared accesManager for the
 * chosen user. splashText draws status text and a progress bar on the splash screen and is called
 * during startup.
 */
package Kita.Kitadb;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.dialoge.mainFrame;
import Kita.Kitadb.global.login.loginDLG;
import Kita.Kitadb.global.tableUpdateKl;
import Kita.Kitadb.global.versionControl;
import Kita.Kitadb.tools.accesManager;

import Tools.GlobalVerein;
import Tools.TC.TCLaf;

import Trial.SerialInput;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import system.global.Global;

/**
 * Diese Klasse ist die Mainklasse, die für den Start der Applikation benötigt wird. Sie startet die Datenbank,
 * zeigt das Hauptfenster und bei vorhandenen Benutzerkonten den Login-Dialog.
 */
public class kitamain 
{
    /**
     * Set by startup; getDBCon returns null before that.
     */
    private static sqlControl dbc;
    public static final String identifier="Verein";
    public static final String version="17.1.5";

    public static accesManager accesmanager;
    /**
     * Working directory plus separator, set first in main; DBConnector reads start.ini relative to
     * it.
     */
    public static String basedir = null;
    public static String kitaid = "1";
    public static workSpaceControler Manager;
    /**
     * True when any argument equals "debug", ignoring case.
     */
    public static boolean debug=false;


    public static void main(String[] arg) {
        Global.init(new GlobalVerein());

        basedir=System.getProperty("user.dir")+File.separator;

        for (String argument : arg) {
            if (argument.equalsIgnoreCase("debug")) {
                debug = true;
            }
        }
        // error.log is overwritten on each start; if it cannot be opened, stderr stays on the
        // console.
        if (!debug) {
            try {
                File file = new File(basedir + "error.log");
                file.createNewFile();
                System.setErr(new PrintStream(new FileOutputStream(file,false)));
            } catch (IOException e1) {
                // Exception behandeln..
            }
        }

        // Startup runs on the event thread; exceptions from it are only logged to stderr.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    startup();
                } catch (Exception e) {
                    System.err.println("startup-error: "+e);
                    e.printStackTrace();
                }
            }
        }

        );

    }

    private static void startup() {

        TCLaf.activateSubstance();
        Kita.Kitadb.tools.PrintNeu.bootReport();
        kitamain kita=new kitamain();

        // DB-Connector enthält Start über mysql-Pfad (enthält Splashtext)
        dbc=DBConnector.connect(basedir);

        // Runs only after connect returned, since connect otherwise ends the program.
        tableUpdateKl.update(dbc, false);


        mainFrame desktop=new mainFrame(dbc, kita);
        // Full screen width and screen height minus 30 pixels.
        desktop.setSize(Toolkit.getDefaultToolkit().getScreenSize().width,
                Toolkit.getDefaultToolkit().getScreenSize().height-30);
        desktop.setVisible(true);

        // Dialog für Version anmelden
        // Seriennummer eingeben, wenn noch nicht vorhanden
        boolean versionFreigeschaltet=versionControl.isVollversion(dbc);
        // Debug mode skips the serial number dialog.
        if (!versionFreigeschaltet && !debug) {
            SerialInput serial=new SerialInput(desktop, true, dbc);
            serial.setLocationRelativeTo(null);
            serial.setVisible(true);
        }


        dbc.setQuery("SELECT COUNT(*) AS anzahl FROM usr_accounts");
        dbc.execSQL();

        // Stays 0 when the query yields no row, which skips the login.
        int anzahl=0;
        if (dbc.cursorNext()) {
            anzahl=dbc.getResultInt("anzahl");
        }

        int userId=0;
        if (anzahl > 0) {
            loginDLG dlg=new loginDLG(desktop, true);
            dlg.setDBConnection(dbc);
            dlg.setLocationRelativeTo(null);
            dlg.setVisible(true);
            // Read after setVisible returns; without accounts the user id stays 0.
            userId=dlg.userId;
        }


        accesmanager = new accesManager(dbc,userId);

        // Buttonleiste
        desktop.setButtonleiste();
        
    }

    /**
     * Loads /logo32.png from the class path through the given class.
     */
    public static Image getWindowIcon(Class cla) {
        return new ImageIcon(cla.getResource("/logo32.png")).getImage();
    }

    public static sqlControl getDBCon() {
        return dbc;
    }
    
    
    /**
     * Diese Methode setzt den Text auf den Splashscreen
     * @param nr - bei 0 bleibt es bei text
     */
    public static void splashText(int nr, int max, String text, String counttext) {
        try {
            SplashScreen splash = SplashScreen.getSplashScreen();
            // Null when the program was started without a splash image; drawing is then skipped.
            if (splash == null) {
                return;
            }
            Graphics2D g = splash.createGraphics();
            Dimension size = splash.getSize();

            // Clear composite erases the previous text before the new one is drawn.
            g.setComposite(AlphaComposite.Clear);
            g.fillRect(0, 0, size.width, size.height);
            g.setPaintMode();
            g.setFont(g.getFont().deriveFont(Font.BOLD));
            g.setColor(Color.WHITE);
            g.drawString(text, 40, 200);
            if (nr > 0) {
                g.drawString(counttext + " " + nr + " von " + max + " ...", 40, 215);
            }
            if (max > 0) {
                int proz = (nr * 100) / max;
                int breite = (160 * proz) / 100;
                g.fillRect(60, 220, breite, 12);
                g.setColor(Color.WHITE);
                g.draw3DRect(60, 219, 160, 12, true);
                g.drawString(proz + " %", 65, 160);
            }
            splash.update();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
