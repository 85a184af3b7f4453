/*
 * Dialog panel that shows a fixed text read-only in a scroll pane and hands back the caller's
 * button labels, the given title and the largest size step; OK always closes it.
 */
package Tools.Dialoge;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * Zeigt einen Text oder HTML (beginnt mit "&lt;html&gt;") schreibgeschützt an.
 */
public class PnTextViewer extends AbstractDialogPanel {

    private final String titel;
    private final String okText;
    private final String abbrechenText;

    /**
     * @param okText Text des OK-Buttons (auch HTML) oder null
     * @param abbrechenText Text des Abbrechen-Buttons oder null
     */
    public PnTextViewer(String titel, String text, String okText, String abbrechenText) {
        this.titel = titel;
        this.okText = okText;
        this.abbrechenText = abbrechenText;
        JTextComponent anzeige;
        // Case-insensitive check of the first six characters, so <HTML> also selects the HTML
        // pane; null text goes to the plain area.
        if (text != null && text.regionMatches(true, 0, "<html>", 0, 6)) {
            anzeige = new JEditorPane("text/html", text);
        } else {
            JTextArea ta = new JTextArea(text);
            // Plain text wraps at word boundaries, so long lines need no horizontal scrolling.
            ta.setLineWrap(true);
            ta.setWrapStyleWord(true);
            anzeige = ta;
        }
        anzeige.setEditable(false);
        // Caret set to the start so the scroll pane opens at the top of a long text.
        anzeige.setCaretPosition(0);
        setLayout(new BorderLayout());
        add(new JScrollPane(anzeige), BorderLayout.CENTER);
    }

    @Override
    protected String getTitel() {
        return titel;
    }

    @Override
    protected boolean onOkClicked() {
        return true;
    }

    @Override
    protected int getWindowSize() {
        return 3;
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected String getOkText() {
        return okText;
    }

    @Override
    protected String getAbbrechenText() {
        return abbrechenText;
    }
}
