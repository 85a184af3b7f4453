/*
 * Loads a user's read, write and delete flags per group from usr_rechte once, in the constructor,
 * and answers the three status queries from that map without further database access. Group names
 * are lowercased on load and on lookup, so matching ignores case.
 */
package Kita.Kitadb.tools;

import Kita.Kitadb.dbacces.sqlControl;

import java.util.HashMap;

/**
 * Rechte eines Benutzers je Gruppe aus usr_rechte. Benutzer 0 (keine Konten) hat alle Rechte,
 * eine Gruppe ohne Eintrag keine.
 */
public class accesManager {

    private final int userId;
    /**
     * Indexed by art: 0 read, 1 write, 2 delete; two rows whose group names differ only in case
     * collide, and the later row wins.
     */
    private final HashMap<String, boolean[]> rechte = new HashMap<>();

    public accesManager(sqlControl dbcon, int userId) {
        this.userId = userId;
        dbcon.execSQL("SELECT gruppe, lesen, schreiben, loeschen FROM usr_rechte WHERE userid=?", userId);
        while (dbcon.cursorNext()) {
            rechte.put(dbcon.getResult("gruppe").toLowerCase(), new boolean[] {dbcon.getResultBoolean("lesen"),
                dbcon.getResultBoolean("schreiben"), dbcon.getResultBoolean("loeschen")});
        }
    }

    private boolean recht(String gruppe, int art) {
        if (userId == 0) {
            return true;
        }
        boolean[] r = rechte.get(gruppe.toLowerCase());
        return r != null && r[art];
    }

    public boolean getReadStatus(String gruppe) {
        return recht(gruppe, 0);
    }

    public boolean getWriteStatus(String gruppe) {
        return recht(gruppe, 1);
    }

    public boolean getDeleteStatus(String gruppe) {
        return recht(gruppe, 2);
    }
}
