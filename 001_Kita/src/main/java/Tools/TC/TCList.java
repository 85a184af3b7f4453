package Tools.TC;

import java.util.List;

/**
 * Listen-Hilfen.
 */
public class TCList {

    /**
     * Verbindet die Einträge (toString) mit dem Trenner.
     *
     * @param nullWennLeer true: null für eine leere Liste, false: ""
     */
    public static String listToString(List<?> list, String trenner, boolean nullWennLeer) {
        if (list == null || list.isEmpty()) {
            return nullWennLeer ? null : "";
        }
        StringBuilder b = new StringBuilder();
        for (Object o : list) {
            if (b.length() > 0) {
                b.append(trenner);
            }
            b.append(o);
        }
        return b.toString();
    }
}
