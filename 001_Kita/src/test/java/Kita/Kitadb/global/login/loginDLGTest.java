/*
 * Checks the login dialog's password check against a user row created with a unique name. A wrong
 * password and a differently cased one are both rejected and leave userId at 0, while the exact
 * one is accepted and stores the row's id. The dialog is built with no owner and gets only the
 * database connection; the row is deleted at the end.
 */
package Kita.Kitadb.global.login;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.TestDb;
import Kita.Kitadb.dbacces.sqlControl;

import org.junit.jupiter.api.Test;

class loginDLGTest {

    @Test
    void pruefenNimmtNurDasRichtigePasswort() throws Exception {
        sqlControl dbc = TestDb.start();
        String name = "login" + System.nanoTime();
        dbc.execSQL("INSERT INTO usr_accounts (name, passwort) VALUES (?, 'geheim')", name);
        dbc.execSQL("SELECT id FROM usr_accounts WHERE name=?", name);
        assertTrue(dbc.cursorNext());
        int id = dbc.getResultInt("id");
        loginDLG dlg = new loginDLG(null, true);
        dlg.setDBConnection(dbc);
        assertFalse(dlg.pruefen(name, "falsch"));
        assertFalse(dlg.pruefen(name, "GEHEIM"));
        assertEquals(0, dlg.userId);
        assertTrue(dlg.pruefen(name, "geheim"));
        assertEquals(id, dlg.userId);
        dbc.execSQL("DELETE FROM usr_accounts WHERE name=?", name);
    }
}
