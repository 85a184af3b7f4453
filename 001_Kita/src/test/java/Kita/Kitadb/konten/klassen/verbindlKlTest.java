/*
 * Checks saving, reading, updating and summing of liabilities. The totals are read before anything
 * is inserted, because the shared database keeps rows from other tests, so each check compares
 * only the change. Three rows are added: 100.5 open and dated before the cutoff, 50 open with no
 * date, and 70 already paid. The open total then rises by 150.5, and the total up to 2020-06-30
 * rises by 100.5 only.
 */
package Kita.Kitadb.konten.klassen;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.TestDb;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.gt;

import java.sql.Date;

import org.junit.jupiter.api.Test;

class verbindlKlTest {

    /**
     * Saves a new liability and returns its id through LAST_INSERT_ID, which refers to the last
     * insert on this same connection. A null date leaves the field as setLeer set it.
     */
    private static int speichern(sqlControl dbc, String name, float betrag, String datum, int status) {
        verbindlKl v = new verbindlKl();
        v.setLeer();
        v.name = name;
        v.betrag = betrag;
        v.status = status;
        if (datum != null) {
            v.datum = Date.valueOf(datum);
        }
        v.saveToDb(dbc);
        dbc.execSQL("SELECT LAST_INSERT_ID() AS id");
        dbc.cursorNext();
        return dbc.getResultInt("id");
    }

    @Test
    void speichernLesenAendernUndOffeneSummen() throws Exception {
        sqlControl dbc = TestDb.start();
        Date stichtag = Date.valueOf("2020-06-30");
        float offen = verbindlKl.getGesamtbetragOffen(dbc);
        float offenBisStichtag = verbindlKl.getGesamtVerbindlichkeitenByDatum(dbc, stichtag);

        int id = speichern(dbc, "Miete Juni", 100.5f, "2020-06-01", verbindlKl.OFFEN);
        speichern(dbc, "Strom", 50f, null, verbindlKl.OFFEN);
        speichern(dbc, "Bezahlt", 70f, "2020-05-01", verbindlKl.BEZAHLT);
        assertEquals(offen + 150.5f, verbindlKl.getGesamtbetragOffen(dbc), 0.001);
        // The undated 50 and the paid 70 do not count toward the total up to the cutoff.
        assertEquals(offenBisStichtag + 100.5f, verbindlKl.getGesamtVerbindlichkeitenByDatum(dbc, stichtag), 0.001);

        verbindlKl v = verbindlKl.getVerbindlichkeitFromDb(dbc, id);
        assertEquals("Miete Juni", v.name);
        assertEquals(100.5f, v.betrag);
        assertEquals(Date.valueOf("2020-06-01"), v.datum);
        assertNull(v.statusdatum);
        v.status = verbindlKl.BEZAHLT;
        v.statusdatum = gt.getAktuellesSqlDatum();
        v.saveToDb(dbc);
        v = verbindlKl.getVerbindlichkeitFromDb(dbc, id);
        assertEquals(verbindlKl.BEZAHLT, v.status);
        assertEquals(gt.getAktuellesSqlDatum().toString(), v.statusdatum.toString());
        // After the first row is marked paid, only the undated 50 remains above the starting open
        // total.
        assertEquals(offen + 50f, verbindlKl.getGesamtbetragOffen(dbc), 0.001);
        // An unknown id such as -1 yields null rather than an empty object.
        assertNull(verbindlKl.getVerbindlichkeitFromDb(dbc, -1));
    }
}
