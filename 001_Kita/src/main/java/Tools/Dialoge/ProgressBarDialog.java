/*
 * Modal progress window tied to a SwingWorker: setSwingWorker must be called before start, which
 * executes the worker and then blocks in setVisible until the dialog is disposed. The dialog
 * closes itself when the worker reaches DONE, while the cancel button or window close sets the
 * cancel flag, cancels the worker and closes it. Every setter hands its change to the event thread
 * with invokeLater.
 */
package Tools.Dialoge;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

/**
 * Modaler Fortschrittsdialog für einen SwingWorker. Die Setter dürfen aus dem Worker-Thread aufgerufen werden.
 */
public class ProgressBarDialog extends JDialog {

    private final JLabel lText = new JLabel(" ");
    private final JProgressBar bar = new JProgressBar();
    private SwingWorker<?, ?> worker;
    /**
     * Volatile because the worker thread polls it through isCanceled while the event thread sets
     * it.
     */
    private volatile boolean canceled = false;

    public ProgressBarDialog() {
        super((java.awt.Frame) null, "Bitte warten...", true);
        JButton bAbbrechen = new JButton("Abbrechen");
        bAbbrechen.addActionListener(e -> abbrechen());
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                abbrechen();
            }
        });
        JPanel p = new JPanel(new BorderLayout(0, 10));
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p.add(lText, BorderLayout.NORTH);
        p.add(bar, BorderLayout.CENTER);
        JPanel pButton = new JPanel();
        pButton.add(bAbbrechen);
        p.add(pButton, BorderLayout.SOUTH);
        add(p);
        bar.setPreferredSize(new java.awt.Dimension(350, 22));
        pack();
        setLocationRelativeTo(null);
    }

    public void setSwingWorker(SwingWorker<?, ?> worker) {
        this.worker = worker;
        worker.addPropertyChangeListener(e -> {
            // The listener fires on any property change but disposes only once the state is DONE.
            if (worker.getState() == SwingWorker.StateValue.DONE) {
                dispose();
            }
        });
    }

    /** Startet den Worker und zeigt den Dialog, bis der Worker fertig ist. */
    public void start() {
        worker.execute();
        // The worker is started first because the modal setVisible does not return until the
        // dialog is disposed.
        setVisible(true);
    }

    /** Schaltet zwischen Endlos-Anzeige und Fortschritt um. */
    public void toggleEndlos() {
        SwingUtilities.invokeLater(() -> bar.setIndeterminate(!bar.isIndeterminate()));
    }

    public void setText(String text) {
        SwingUtilities.invokeLater(() -> lText.setText(text));
    }

    public void setMax(long max) {
        SwingUtilities.invokeLater(() -> bar.setMaximum((int) max));
    }

    /** Zeigt "nr von max" im Balken. */
    public void setShowNr(boolean showNr) {
        SwingUtilities.invokeLater(() -> bar.setStringPainted(showNr));
    }

    public void setNr(int nr) {
        SwingUtilities.invokeLater(() -> {
            bar.setValue(nr);
            // The label reads e.g. 3 von 10; it is drawn only after setShowNr(true) turns string
            // painting on.
            bar.setString(nr + " von " + bar.getMaximum());
        });
    }

    public boolean isCanceled() {
        return canceled;
    }

    private void abbrechen() {
        canceled = true;
        // cancel(true) also interrupts the worker thread if it is running.
        worker.cancel(true);
        dispose();
    }
}
