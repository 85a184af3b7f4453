package Tools.Dialoge;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Inhalt eines Dialogs mit OK und Abbrechen.
 *
 * @see Dialog#open(AbstractDialogPanel)
 */
public abstract class AbstractDialogPanel extends JPanel {

    /** OK-Button des Dialogs, der das Panel gerade zeigt */
    JButton bOk;

    protected abstract String getTitel();

    /**
     * @return false, damit der Dialog geöffnet bleibt
     */
    protected abstract boolean onOkClicked();

    /**
     * @return Größenstufe des Fensters: 1 klein, 2 mittel, 3 groß
     */
    protected abstract int getWindowSize();

    /** Wird vor dem Anzeigen des Dialogs aufgerufen. */
    protected abstract void onInit();

    /** @return Text des OK-Buttons (auch HTML) oder null für "OK" */
    protected String getOkText() {
        return null;
    }

    /** @return Text des Abbrechen-Buttons oder null für "Abbrechen" */
    protected String getAbbrechenText() {
        return null;
    }

    /** Wirkt wie ein Klick auf OK im Dialog. */
    protected void clickOk() {
        if (bOk != null) {
            bOk.doClick();
        }
    }
}
