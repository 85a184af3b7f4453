/*
 * Manages internal frames on a JDesktopPane. init reads every .mdf module definition from
 * basedir/module, preloads their classes through classpreLoader and registers each instance as a
 * hidden dialog with newDialog. The fenster list holds the registered dialogs; updateAll and
 * setAcces walk it, and each dialog gets its list index, the manager and the current connection,
 * so setConnection must come before init. A single Ablage slot with a type tag lets dialogs pass a
 * value and an object to each other.
 */
package Kita.Kitadb;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.dialoge.accesControl;
import Kita.Kitadb.dialoge.comInterf;
import Kita.Kitadb.dialoge.dialogDispet;
import Kita.Kitadb.dialoge.mainFrame;
import Kita.Kitadb.tools.accesManager;
import Kita.Kitadb.tools.comServer;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

public class workSpaceControler {
    
    private ImageIcon     windowicon;
    
    /**
     * Registered dialogs in registration order; each dialog receives its position here through
     * setIndex.
     */
    private Vector        fenster;
    public windowManager windowmanager;
    
    private sqlControl    connection;
    private JDesktopPane  desktop;
    private ClassLoader   classloader;
    public classpreLoader cpl;
    /**
     * Built when the object is created, so kitamain.basedir must already be set.
     */
    public modulLookup    mdl=new modulLookup(kitamain.basedir + "/module");
    public mainFrame      mainframe;

    private Ablage ablage;

    /** Creates a new instance of workSpaceControler */
    public workSpaceControler(JDesktopPane desk) {
        classloader=ClassLoader.getSystemClassLoader();
        fenster=new Vector();
        desktop=desk;
        ablage=new Ablage();
        windowmanager=new windowManager(desktop, fenster);
        // Organizer mode 3 becomes the default for the window manager.
        windowmanager.setDefaultWindowOrganizer(3);
        // Registers this instance in static fields of comServer and globalAcces, so the most
        // recently constructed manager is the one they see.
        comServer.setManager(this);
        globalAcces.manager=this;
        windowicon=new ImageIcon(this.getClass().getResource(
                "/winicon.gif"));
    }

    /**
     * The object must implement dialogDispet and be a JInternalFrame, otherwise a cast fails after
     * it was already added to fenster. Null is ignored. The frame stays hidden until openFrame
     * shows it.
     */
    public void newDialog(Object dialog) {
        if (dialog!=null) {
            fenster.add(dialog);
            dialogDispet disp=(dialogDispet) dialog;
            disp.setIndex(fenster.lastIndexOf(dialog));
            Component comp=(Component) dialog;
            desktop.add(comp, JLayeredPane.DEFAULT_LAYER);
            // Passes the connection set at this moment; a later setConnection does not reach
            // dialogs that are already registered.
            disp.setDBConnection(connection);
            disp.setManager(this);
            JInternalFrame frame=(JInternalFrame) dialog;
            frame.setVisible(false);
            frame.setFrameIcon(windowicon);
        }
    }

    /**
     * Every registered dialog must implement dialogDispet.
     */
    public void updateAll() {
        Iterator iterator=fenster.iterator();
        dialogDispet windowobj=null;
        while (iterator.hasNext()) {
            windowobj=(dialogDispet) iterator.next();
            windowobj.updateDLG();
        }
    }

    public void setConnection(sqlControl dbcon) {
        this.connection=dbcon;
    }

    public void closeWindow(int ind) {
        System.gc();
    }
    public JDesktopPane getDesktop() {
        return desktop;
    }

    /**
     * Single shared slot: each call overwrites the previous type and value, and this form keeps
     * the previous object.
     */
    public void setAblage(String ablag,String typ) {
        ablage.Typ=typ;
        ablage.Wert=ablag;
    }

    public void setAblage(String ablag,String typ,Object object) {
        ablage.Typ=typ;
        ablage.Wert=ablag;
        ablage.object=object;
    }

    /**
     * Returns the stored value only when the type matches, ignoring case; e.g. after
     * setAblage("42","kind"), getAblage("KIND") gives "42" and getAblage("x") gives "0".
     */
    public String getAblage(String typ) {

        if (ablage.Typ.equalsIgnoreCase(typ)) {
            return ablage.Wert;
        }

        return "0";
    }
    
    public Object getAblageObject() {
        return ablage.object;
    }
    
    /**
     * Every frame opens at 1,1 with size 700x480 before the window manager rearranges it; a vetoed
     * selection is ignored.
     */
    public void openFrame(JInternalFrame frame) {
        frame.setVisible(true);
        frame.setBounds(1, 1, 700, 480);
        if(!frame.isShowing()) {
            frame.show();
        }
        try {
            frame.setSelected(true);
        }
        catch (PropertyVetoException e) {
        }
        windowmanager.doOrganize();
        frame.toFront();
    }

    public class Ablage {
        public String Typ;
        public String Wert;
        public Object object;
    }

    @SuppressWarnings("unused")
	private JInternalFrame newInstanceofDLG(Class cl) {
        try {
            Object dialog=cl.newInstance();
            fenster.add(dialog);
            dialogDispet disp=(dialogDispet) dialog;
            disp.setIndex(fenster.lastIndexOf(dialog));
            Component comp=(Component) dialog;
            desktop.add(comp,JLayeredPane.DEFAULT_LAYER);
            disp.setDBConnection(connection);
            disp.setManager(this);
            JInternalFrame frame=(JInternalFrame) dialog;
            frame.setVisible(false);
            return frame;
        }
        catch (InstantiationException e) {
            System.err.println(e);
            return null;
        }
        catch (IllegalAccessException e) {
            System.err.println(e);
            return null;
        }
    }  
    
    @SuppressWarnings("unused")
	private Class loadClass(String name) {
        try {
            return ClassLoader.getSystemClassLoader().loadClass(name);
        }
        catch (ClassNotFoundException e) {
            System.err.println(e);
            return null;
        }
    }
    
    // öffnet den vorgeladenen Dialog mit dem Klassennamen und übergibt ihm den Sender
    public void openDialogToSend(String classname, comInterf sender) {
        for (int m = 0; m < cpl.getModulcount(); m++) {
            for (int i = 0; i < cpl.getObjectcount(m); i++) {
                if (cpl.getObject(m, i).getClass().getName().compareTo(classname)
                        == 0) {
                    openFrame((JInternalFrame) cpl.getObject(m, i));
                    comInterf comobject = (comInterf) cpl.getObject(m, i);
                    comobject.setSender(sender);
                    comobject.modtoRecive();
                    return;
                }
            }
        }
    }
    
    /**
     * Module definitions are read, their classes are instantiated per module, and every instance
     * is registered as a dialog.
     */
    public void init() {
         mdl.readMDF();
         // für alle module
       
         cpl=new classpreLoader();
         for (int i=0;i<mdl.getModules().size();i++) {
             modulDefinitionloader mdf=(modulDefinitionloader) mdl.getModules().elementAt(i);
             cpl.addModul(mdf);
         }
         for (int m=0;m<cpl.getModulcount();m++) {
             for (int i=0;i<cpl.getObjectcount(m);i++) {
                try {
                    String modulname = cpl.getObject(m, i).getClass().getName();
                    int letzterPunkt = modulname.lastIndexOf(".");
                    // Short name for the splash: e.g. "a.b.ChildDLG" becomes "childdlg" and then
                    // "child".
                    modulname = modulname.substring(letzterPunkt + 1);
                    modulname = modulname.toLowerCase();
                    modulname = modulname.replace("dlg", "");
                    // m is passed as the count, so the first module (m=0) shows no count line and
                    // a 0 % bar.
                    kitamain.splashText(m, cpl.getModulcount(), "Modul laden", modulname);
                }
                 catch (Exception e) {

                 }
                
                newDialog(cpl.getObject(m, i));
             }
         }      
         mdl.readMDF();
    }

    /**
     * Every registered dialog must implement accesControl; each gets the read, write and delete
     * status of its own group.
     */
    public void setAcces(accesManager acm) {
        Iterator iterator=fenster.iterator();
        accesControl windowobj=null;
        while(iterator.hasNext()) {
            windowobj=(accesControl) iterator.next();
            windowobj.setAcces(acm.getReadStatus(windowobj.getGroup()),acm.getWriteStatus(windowobj.getGroup()),acm.getDeleteStatus(windowobj.getGroup()));
        }

    }



}
