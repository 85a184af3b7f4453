/*
 * Shows an AbstractDialogPanel in an application-modal dialog with OK and cancel buttons and
 * reports whether OK closed it.
 */
package Tools.Dialoge;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Modaler Dialog mit OK und Abbrechen für ein AbstractDialogPanel.
 */
public class Dialog {

    /**
     * @return true, wenn der Dialog mit OK geschlossen wurde
     */
    public static boolean open(AbstractDialogPanel panel) {
        Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        JDialog dlg = new JDialog(owner, panel.getTitel(), java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // An array so the OK listener lambda can set the result; it stays false when the dialog is
        // cancelled or closed through the window.
        boolean[] ok = {false};

        JButton bOk = new JButton(panel.getOkText() != null ? panel.getOkText() : "OK");
        bOk.addActionListener(e -> {
            if (panel.onOkClicked()) {
                ok[0] = true;
                dlg.dispose();
            }
        });
        JButton bAbbrechen = new JButton(panel.getAbbrechenText() != null ? panel.getAbbrechenText() : "Abbrechen");
        bAbbrechen.addActionListener(e -> dlg.dispose());
        // Lets the panel's clickOk reach this dialog's button while it is shown; it is cleared
        // once the modal setVisible returns, that is, after the dialog has closed.
        panel.bOk = bOk;

        JPanel pButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pButtons.add(bOk);
        pButtons.add(bAbbrechen);
        dlg.add(panel, BorderLayout.CENTER);
        dlg.add(pButtons, BorderLayout.SOUTH);

        panel.onInit();
        int stufe = panel.getWindowSize();
        // Size step 1, 2, 3 gives 450x300, 650x450 and 850x600 pixels.
        dlg.setSize(250 + 200 * stufe, 150 + 150 * stufe);
        dlg.setLocationRelativeTo(owner);
        dlg.setVisible(true);
        panel.bOk = null;
        return ok[0];
    }
}
