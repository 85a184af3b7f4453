/*
 * Checks that rights are read per group from usr_rechte for one user id. Read, write and delete
 * each follow their own column, and a group with no row denies all three. User id 0 is granted all
 * three even for a group that has no row. Old rows for the test user are deleted first, so
 * repeated runs start from the same state.
 */
package Kita.Kitadb.tools;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.TestDb;
import Kita.Kitadb.dbacces.sqlControl;

import org.junit.jupiter.api.Test;

class accesManagerTest {

    private static boolean[] rechte(accesManager acm, String gruppe) {
        return new boolean[] {acm.getReadStatus(gruppe), acm.getWriteStatus(gruppe), acm.getDeleteStatus(gruppe)};
    }

    @Test
    void rechteJeGruppeAusUsrRechte() throws Exception {
        sqlControl dbc = TestDb.start();
        int user = 9102;
        dbc.execSQL("DELETE FROM usr_rechte WHERE userid=?", user);
        dbc.execSQL("INSERT INTO usr_rechte (userid, gruppe, lesen, schreiben, loeschen) VALUES (?, 'Daten', 1, 0, 1), "
                + "(?, 'Kitaverwaltung1', 0, 1, 0)", user, user);
        accesManager acm = new accesManager(dbc, user);
        assertArrayEquals(new boolean[] {true, false, true}, rechte(acm, "Daten"));
        assertArrayEquals(new boolean[] {false, true, false}, rechte(acm, "Kitaverwaltung1"));
        assertArrayEquals(new boolean[] {false, false, false}, rechte(acm, "Einstellungen"));
        assertArrayEquals(new boolean[] {true, true, true}, rechte(new accesManager(dbc, 0), "Einstellungen"));
        dbc.execSQL("DELETE FROM usr_rechte WHERE userid=?", user);
    }
}
