package Tools.TC;

import java.util.Locale;

/**
 * Umwandlungen von Zahlen und Texten.
 */
public class TCC {

    /**
     * @return die Zahl oder 0, wenn s keine ganze Zahl ist
     */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Dateigröße lesbar, z.B. "512 Byte" oder "1,5 MB".
     */
    public static String toStringFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " Byte";
        }
        String[] einheiten = {"KB", "MB", "GB", "TB"};
        double wert = bytes / 1024.0;
        int i = 0;
        while (wert >= 1024 && i < einheiten.length - 1) {
            wert /= 1024;
            i++;
        }
        return String.format(Locale.GERMANY, "%.1f %s", wert, einheiten[i]);
    }
}
