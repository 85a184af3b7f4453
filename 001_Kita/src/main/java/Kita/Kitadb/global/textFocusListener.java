/*
 * Tints a focused text component light cyan-grey and resets it to white when focus leaves.
 */
package Kita.Kitadb.global;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

public class textFocusListener implements  FocusListener {

    private static final Color lost = Color.WHITE;
    private static final Color gained = new Color(200, 230, 230);

    /**
     * The event source must be a JTextComponent, otherwise the cast throws ClassCastException.
     */
    @Override
    public void focusGained(FocusEvent e) {
        ((JTextComponent) e.getSource()).setBackground(gained);
    }

    @Override
    public void focusLost(FocusEvent e) {
        ((JTextComponent) e.getSource()).setBackground(lost);
    }


}
