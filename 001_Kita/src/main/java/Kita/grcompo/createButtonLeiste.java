/*
 * Builds a scrollable white column of icon buttons, one per class definition of a module, and
 * registers the module name in a shared list. Each button's name carries the class name, so a
 * click can look up and open the matching internal frame for that module. The highlighted "active"
 * button and its saved normal icons are static, so they are shared by every button bar: activating
 * a button in one bar restores the previously active button in any bar.
 */
package Kita.grcompo;

import Kita.Kitadb.globalAcces;
import Kita.Kitadb.modulDefinitionloader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.plaf.metal.MetalButtonUI;

public class createButtonLeiste {
    
    private final JScrollPane pane;
    /**
     * Static and only appended to, so each constructed bar adds its module name once more,
     * including repeats of the same module.
     */
    public static ArrayList<String> modulNamen = new ArrayList<>();    
    private final JPanel view;
    private final modulDefinitionloader mdf;
    /**
     * Shared by all instances; null until the first click.
     */
    private static JButton bAktiv;
    /**
     * The icons the active button had before it was switched to yellow, kept so they can be put
     * back when another button becomes active.
     */
    private static Icon iconAktivBlau,  iconAktivGrau, iconAktivGelb;
    
    public createButtonLeiste(modulDefinitionloader mdf) {
                                
        modulNamen.add(mdf.modulname);
        this.mdf = mdf;
        
        pane = new JScrollPane();
        view = new JPanel();        
        view.setBackground(Color.WHITE);
        pane.add(view);
        
        // One row per class definition with 10 px gaps, so the buttons stack in the order of
        // getClasses().
        view.setLayout(new GridLayout(mdf.getClasses().size(), 1,10,10));
        
        for (int i=0; i<mdf.getClasses().size();i++) {
            modulDefinitionloader.classdef cldef = (modulDefinitionloader.classdef)mdf.getClasses().elementAt(i);
            this.addButton(cldef.buttonname, cldef.picturename, cldef.classname, cldef.tooltip);         
        }
        pane.setViewportView(view); 
          

    }

    public Component getComponent() {
        return pane;
    }
    
   
       
    /**
     * Each button needs three classpath images, named bild plus 1, 2 and 3 with ".png", used for
     * the normal, rollover and pressed states.
     */
    private void addButton(String name, String bild, final String className, String tooltip) {
        try {
            JButton button = new JButton();
            button.setBackground(Color.WHITE);
            button.setFont(new Font("Dialog", Font.PLAIN, 12));                 
            
            String pfad1 = "/" + bild + "1.png";
            String pfad2 = "/" + bild + "2.png";
            String pfad3 = "/" + bild + "3.png";

            // A missing image makes getResource return null, which surfaces as the
            // NullPointerException caught below, so that button is logged and left out of the bar.
            final ImageIcon iconGrau = new ImageIcon(getClass().getResource(pfad1));
            final ImageIcon iconBlau = new ImageIcon(getClass().getResource(pfad2));
            final ImageIcon iconGelb = new ImageIcon(getClass().getResource(pfad3));

            button.setIcon(iconGrau);
            button.setRolloverIcon(iconBlau);    
            button.setPressedIcon(iconGelb);
            button.setRolloverEnabled(true);

            button.setText(name);
            button.setToolTipText(tooltip);
            button.setName(className);
            button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
            button.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
                                 
            button.setUI(new MetalButtonUI());
            button.setBorder(null);
            button.setBorderPainted(false);
            button.setFocusPainted(false);
            button.setBackground(Color.white);

            button.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    JButton button = (JButton) evt.getSource();
                    // Clicking the already active button does nothing and does not reopen its
                    // frame.
                    if (bAktiv == button) return;
                    if (bAktiv != null) {
                        bAktiv.setIcon(iconAktivGrau);
                        bAktiv.setRolloverIcon(iconAktivBlau);
                        bAktiv.setPressedIcon(iconAktivGelb);
                    }

                    // The current icons must be saved before they are overwritten with yellow
                    // below, otherwise the restore on the next switch would bring back yellow.
                    // Example: click A then B; A gets its grey, blue and yellow icons back, and B
                    // shows yellow in all three states.
                    iconAktivGrau = button.getIcon();
                    iconAktivBlau = button.getRolloverIcon();
                    iconAktivGelb = button.getPressedIcon();

                    button.setRolloverIcon(iconGelb);
                    button.setPressedIcon(iconGelb);
                    button.setIcon(iconGelb);

                    bAktiv = button;

                    startDLG(evt, view);
                }
            });

            ButtonReferer.butVec.add(button);
            view.add(button);
        } catch (NullPointerException e) {
            System.err.println("Button kann nicht erstellt werden: " + name + " / " + bild);
            e.printStackTrace();
        }
    }
    
    
    private void startDLG(java.awt.event.ActionEvent evt, JPanel view) {                
        JButton button = (JButton)evt.getSource();
        // The button name set in addButton is the class name, which together with the module name
        // selects the object from cpl; that object must be a JInternalFrame or the cast fails.
        globalAcces.manager.openFrame((JInternalFrame)globalAcces.manager.cpl.getObject(mdf.getModulname(), button.getName()));
    }
}
