package Tools.TC;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Datums-Hilfen für Calendar.
 */
public class TCCal {

    /**
     * @param s Datum im Format yyyy-MM-dd
     * @return Calendar oder null, wenn s kein gültiges Datum ist
     */
    public static Calendar toCalFromSQLDate(String s) {
        if (s == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setLenient(false);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(sdf.parse(s.trim()));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    /** @return dd.MM.yyyy oder "" für null */
    public static String toStringDatum(Calendar c) {
        return format(c, "dd.MM.yyyy");
    }

    /** @return yyyy-MM-dd oder "" für null */
    public static String toStringSQLDate(Calendar c) {
        return format(c, "yyyy-MM-dd");
    }

    /**
     * @param monat wie in Calendar, also 0 für Januar
     * @return Calendar um 0:00 Uhr des Tages
     */
    public static Calendar initCalendar(int jahr, int monat, int tag) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(jahr, monat, tag);
        return c;
    }

    private static String format(Calendar c, String muster) {
        return c == null ? "" : new SimpleDateFormat(muster).format(c.getTime());
    }
}
