package Kita.grcompo;

import java.util.Vector;

/**
 * Sammelt alle Buttons der Buttonleisten.
 */
public class ButtonReferer {

    public static Vector butVec = new Vector();
}
