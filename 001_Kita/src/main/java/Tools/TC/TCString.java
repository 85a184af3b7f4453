/*
 * Static string checks that forward unchanged to TString, so empty checks and multi-value
 * comparisons follow that class's rules.
 */
package Tools.TC;

import system.tools.TString;

/**
 * String-Hilfen; leitet an TString weiter.
 */
public class TCString {

    public static boolean isEmpty(String s) {
        return TString.isEmpty(s);
    }

    public static boolean isEmptyMulti(boolean alle, String... s) {
        return TString.isEmptyMulti(alle, s);
    }

    public static boolean equals(String s, boolean ignoreCase, String... vergleich) {
        return TString.equals(s, ignoreCase, vergleich);
    }
}
