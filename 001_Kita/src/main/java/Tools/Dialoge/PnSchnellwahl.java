/*
 * Lets the user pick one object from a list that is narrowed as they type into a search field,
 * with each entry displayed by its toString(). The constructor builds the components and stores
 * the list, onInit fills the list model, and every key release other than the up or down arrow
 * refilters it. OK succeeds only with a selected row, and that row is kept for getSelected. The
 * static open method runs this panel in a Dialog and returns the chosen object, or null when the
 * dialog is not confirmed.
 */
package Tools.Dialoge;

import Layouts.FormularLayout;

import Tools.JavaExtensions.Message;
import Tools.TC.TCString;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

/**
 * Panel für das Open-Dialog um Objekte aus einer Liste
 * auszuwählen. Für die Listendarstellung wird .toString() verwendet.
 * @see Dialog
 */
public class PnSchnellwahl extends AbstractDialogPanel {

    /** Creates new form PnSchnellwahl */
    public PnSchnellwahl(String titel, ArrayList list) {
        // Must run first, because objekteAnzeigen reads the search field and sets the list model
        // that this creates.
        initComponents();
        this.titel = titel;
        objekte = list;
    }

    @Override
    protected String getTitel() {
        return titel;
    }

    @Override
    protected boolean onOkClicked() {
        // Returns false after the error message when no row is selected; otherwise the value
        // stored here is what getSelected and open later return.
        selectedObject = liste.getSelectedValue();
        if (selectedObject == null) {
            Message.error(this, "Kein Datensatz ausgewählt.");
            return false;
        }
        return true;
    }

    @Override
    protected int getWindowSize() {
        return 3;
    }

    @Override
    protected void onInit() {
        // The search field is still empty at this point, so every non-null object is shown.
        objekteAnzeigen();
    }

    /* Beginn nicht editierbarer Code */
    private void initComponents() {//GEN-BEGIN:initComponents
        pSuche = new javax.swing.JPanel();
        l_suche = new javax.swing.JLabel();
        eSuche = new javax.swing.JTextField();
        scrollPane = new javax.swing.JScrollPane();
        liste = new javax.swing.JList<>();

        setLayout(new java.awt.BorderLayout());

        FormularLayout formularLayout1 = new FormularLayout();
        formularLayout1.setLabelWidth(40);
        pSuche.setLayout(formularLayout1);

        l_suche.setText("Suche");
        pSuche.add(l_suche);

        eSuche.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eSucheActionPerformed(evt);
            }
        });
        eSuche.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                eSucheKeyReleased(evt);
            }
        });

        pSuche.add(eSuche);

        add(pSuche, java.awt.BorderLayout.NORTH);

        liste.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        liste.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                listeMouseClicked(evt);
            }
        });

        scrollPane.setViewportView(liste);

        add(scrollPane, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents
    /* Ende nicht editierbarer Code */

    private void eSucheActionPerformed(java.awt.event.ActionEvent evt) {
        // Enter in the search field confirms the currently selected row.
        clickOk();
    }

    private void eSucheKeyReleased(java.awt.event.KeyEvent evt) {

        // Arrow keys only move the selection and leave the filter alone; any other key refilters
        // the list.
        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            changeSelection(1);
        } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
            changeSelection(-1);
        } else {
            objekteAnzeigen();
        }
    }

    private void listeMouseClicked(java.awt.event.MouseEvent evt) {

        if (evt.getClickCount() == 2) {
            clickOk();
        }

        // Rechtsklick wählt die Zeile per simuliertem Linksklick aus
        if (SwingUtilities.isRightMouseButton(evt)) {
            Robot robot;
            try {
                // The simulated press and release happen at the current pointer position, so the
                // row under a right click gets selected like a left click; if no Robot can be
                // created, the error is only printed.
                robot = new Robot();
                robot.mousePress(InputEvent.BUTTON1_MASK);
                robot.mouseRelease(InputEvent.BUTTON1_MASK);
            } catch (AWTException ae) {
                System.out.println(ae);
            }
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField eSuche;
    private javax.swing.JLabel l_suche;
    private javax.swing.JList liste;
    private javax.swing.JPanel pSuche;
    private javax.swing.JScrollPane scrollPane;
    // End of variables declaration//GEN-END:variables


    /**
     * Liste, aus der ausgewählt werden soll.
     */
    private ArrayList<Object> objekte;
    private Object selectedObject;

    public Object getSelectedObject() {
        return selectedObject;
    }

    @SuppressWarnings("unchecked")
    public <U> U getSelected() {
        Object o = getSelectedObject();
        if (o == null) {
            return null;
        }
        return (U) o;
    }

    public boolean isNeuAnlegen() {
        return neuAnlegen;
    }

    /**
     * Zeigt die Objekte in der Liste an.
     */
    @SuppressWarnings("unchecked")
    private void objekteAnzeigen() {
        // A null list leaves the current model unchanged.
        if (this.objekte == null) {
            return;
        }
        String suchText = this.eSuche.getText().toLowerCase();       //Suchbegriff
        // Every space-separated part has to occur in the lowercased toString() of an object.
        // Example: "an mü" matches "Anna Müller". Empty parts from repeated spaces are contained
        // in every string, so "anna  m" behaves like "anna m".
        String suchParts[] = suchText.split(" ");
        Object uebereinstimmungObject = null;

        DefaultListModel dlm = new DefaultListModel();

        for (int i = 0; i < objekte.size(); i++) {
            Object objekt = objekte.get(i);
            if (objekt == null) {
                continue;
            }

            if (suchText.isEmpty()) {
                dlm.addElement(objekt);
            } else {
                boolean enthalten = true;
                String objektString = objekt.toString().toLowerCase();
                // Only tested until one object passes TCString.equals; that object is added
                // without the part check and remembered so it can be selected.
                boolean uebereinstimmung = (uebereinstimmungObject == null && TCString.equals(suchText, true, objektString));

                if (!uebereinstimmung) {
                    for (String suchPart : suchParts) {
                        if (!objektString.contains(suchPart)) {
                            enthalten = false;
                            break;
                        }
                    }
                }

                if (enthalten) {
                    dlm.addElement(objekt);
                }

                if (uebereinstimmung) {
                    uebereinstimmungObject = objekt;
                }
            }

        }
        liste.setModel(dlm);

        // A single hit is selected directly; otherwise the matching object, if any, is selected
        // and scrolled into view.
        if (dlm.size() == 1) {
            liste.setSelectedIndex(0);
        } else if (uebereinstimmungObject != null) {
            liste.setSelectedValue(uebereinstimmungObject, true);
        }

    }

    /**
     * Öffnet einen Dialog zum Auswählen eines Objekts aus der
     * Übergebenen Liste.
     */
    public static <U> U open(String titel, ArrayList objekte) {
        PnSchnellwahl pn = new PnSchnellwahl(titel, objekte);
        boolean ok = Dialog.open(pn);

        if (!ok) {
            return null;
        }
        return pn.getSelected();
    }

    /**
     * Verändert die Ausgewählte Zeile. Der Änderungswert wird zur
     * aktuellen Auswahl addiert.
     *
     * @param change der Änderungswert
     */
    private void changeSelection(int change) {
        // Moves within the list without wrapping around. With no selection the index is -1, so
        // Down selects row 0 and Up is ignored.
        if (this.liste.getValueIsAdjusting()) {
            return;
        }
        int oldSel = this.liste.getSelectedIndex();
        int newSel = oldSel + change;
        if (newSel < 0) {
            return;
        }
        if (newSel >= this.liste.getModel().getSize()) {
            return;
        }
        this.liste.setSelectedIndex(newSel);
    }

    private boolean neuAnlegen = false;

    private String titel;

}
