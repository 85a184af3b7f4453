/*
 * Tests the database start-up and the INI reader. The first test needs a fresh TestDb start to
 * have created the schema and applied the global updates in order. The second test writes an INI
 * file and checks which of its lines readIniFile keeps.
 */
package Kita.Kitadb;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.dbacces.sqlControl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DBConnectorTest {

    @Test
    void ersterStartLegtSchemaAnUndFuehrtUpdatesAus() throws Exception {
        sqlControl dbc = TestDb.start();
        // The ids are joined with no separator, so "123" means exactly the updates 1, 2 and 3 in
        // ascending order.
        dbc.setQuery("SELECT id FROM global_update ORDER BY id");
        dbc.execSQL();
        StringBuilder ids = new StringBuilder();
        while (dbc.cursorNext()) {
            ids.append(dbc.getResult("id"));
        }
        assertEquals("123", ids.toString());
        // SHOW COLUMNS returns a row only if the column exists, which proves an update added
        // zweck.
        dbc.setQuery("SHOW COLUMNS FROM V_ZUWENDUNGSBESCHEID LIKE 'zweck'");
        dbc.execSQL();
        assertTrue(dbc.cursorNext());
    }

    @Test
    void readIniFileNimmtNurZeilenMitGenauEinemGleichheitszeichen(@TempDir Path tmp) throws Exception {
        File ini = tmp.resolve("start.ini").toFile();
        // Only datadir and name are expected: "a=b=c" has two equals signs, "leer=" has an empty
        // value and "ohne" has none. The later "name=Zwei" replaces "Test", and the spaces around
        // the first "=" are trimmed.
        Files.writeString(ini.toPath(), "datadir = <user.home>/kita\nname=Test\na=b=c\nleer=\nohne\nname=Zwei\n");
        HashMap<String, String> hm = DBConnector.readIniFile(ini);
        assertEquals("<user.home>/kita", hm.get("datadir"));
        assertEquals("Zwei", hm.get("name"));
        assertEquals(2, hm.size());
        assertNull(DBConnector.readIniFile(tmp.resolve("fehlt.ini").toFile()));
        assertNull(DBConnector.readIniFile(null));
    }
}
