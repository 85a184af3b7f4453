/*
 * Checks that restarting the database server keeps the data and does not set up the schema again.
 * A bank row is inserted, the connection is closed, and the server process is stopped and awaited.
 * A new connection is then made in the same install folder and the schema update is run again. The
 * row must still be there, and global_update must list only ids 1, 2 and 3.
 */
package Kita.Kitadb;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.tableUpdateKl;

import org.junit.jupiter.api.Test;

class zweiterStartTest {

    @Test
    void zweiterStartBehaeltDieDatenOhneNeueinrichtung() throws Exception {
        sqlControl dbc = TestDb.start();
        String bank = "Neustart " + System.nanoTime();
        assertTrue(dbc.execSQL("INSERT INTO bank (bank, kitaid) VALUES (?, 1)", bank));
        dbc.closeConnection();
        DBConnector.mysqlProzess.destroy();
        DBConnector.mysqlProzess.waitFor();

        dbc = DBConnector.connect(kitamain.basedir);
        // The new connection replaces the shared one, so later tests in this JVM do not get the
        // closed connection.
        TestDb.setDbc(dbc);
        tableUpdateKl.update(dbc, false);
        dbc.execSQL("SELECT COUNT(*) AS anzahl FROM bank WHERE bank=?", bank);
        assertTrue(dbc.cursorNext());
        assertEquals(1, dbc.getResultInt("anzahl"));
        dbc.execSQL("SELECT GROUP_CONCAT(id ORDER BY id) AS ids FROM global_update");
        assertTrue(dbc.cursorNext());
        assertEquals("1,2,3", dbc.getResult("ids"));
        dbc.execSQL("DELETE FROM bank WHERE bank=?", bank);
    }
}
