/*
 * Checks a helper that shows names from a table as a checkbox list and stores the ticked names as
 * relation rows for one key. Column 0 of the model holds the tick and column 1 the name. The
 * helper loads the names, writes the ticked ids for kontakt 5, clears the ticks, restores them
 * from the relation and rewrites them after a change.
 */
package Kita.Kitadb.tools;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.TestDb;
import Kita.Kitadb.dbacces.sqlControl;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class tableCheckDataTest {

    /**
     * Builds one character per row: the name if the row is ticked, '-' otherwise; so "A-C" means
     * rows A and C are ticked.
     */
    private static String auswahl(DefaultTableModel m) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < m.getRowCount(); i++) {
            // equals(true) compares with Boolean.TRUE, so a false tick gives '-'.
            b.append(m.getValueAt(i, 0).equals(true) ? m.getValueAt(i, 1) : "-");
        }
        return b.toString();
    }

    private static String relation(sqlControl dbc) {
        dbc.execSQL("SELECT n.name FROM tcd_relation r JOIN tcd_namen n ON n.id=r.namen_id WHERE r.kontakt=5 ORDER BY n.name");
        StringBuilder b = new StringBuilder();
        while (dbc.cursorNext()) {
            b.append(dbc.getResult("name"));
        }
        return b.toString();
    }

    @Test
    void namenAlsCheckboxListeAuswahlSchreibenLesenLeeren() throws Exception {
        sqlControl dbc = TestDb.start();
        dbc.execSQL("CREATE TABLE IF NOT EXISTS tcd_namen (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY, name VARCHAR(50))");
        dbc.execSQL("CREATE TABLE IF NOT EXISTS tcd_relation (kontakt INT NOT NULL, namen_id INT NOT NULL)");
        dbc.execSQL("DELETE FROM tcd_namen");
        dbc.execSQL("DELETE FROM tcd_relation");
        dbc.execSQL("INSERT INTO tcd_namen (name) VALUES ('A'), ('B'), ('C')");
        // This row for another kontakt must survive every write for kontakt 5, which the check at
        // the end confirms.
        dbc.execSQL("INSERT INTO tcd_relation VALUES (6, 0)");
        DefaultTableModel m = new DefaultTableModel(new Object[] {"", "Name"}, 0);
        // This row must be replaced when the names are loaded, leaving exactly three rows.
        m.addRow(new Object[] {true, "alt"});
        tableCheckData tcd = new tableCheckData(new JTable(m), dbc);
        // setKey names the id column whose values are stored in the relation.
        tcd.setKey("id");

        tcd.getValuesfromDB("tcd_namen");
        assertEquals(3, m.getRowCount());
        assertEquals("---", auswahl(m));
        m.setValueAt(true, 0, 0);
        m.setValueAt(true, 2, 0);
        // Writes the ids of the ticked rows A and C for kontakt 5.
        tcd.writeValuestoDB("tcd_relation", "kontakt", "namen_id", "5");
        assertEquals("AC", relation(dbc));

        tcd.Clear();
        assertEquals("---", auswahl(m));
        tcd.setChoisfromDB("tcd_relation", "kontakt", "namen_id", "5");
        assertEquals("A-C", auswahl(m));

        m.setValueAt(false, 0, 0);
        m.setValueAt(true, 1, 0);
        // Rewriting replaces the earlier rows for kontakt 5 instead of adding to them: A is gone
        // and B is added.
        tcd.writeValuestoDB("tcd_relation", "kontakt", "namen_id", "5");
        assertEquals("BC", relation(dbc));
        dbc.execSQL("SELECT COUNT(*) AS n FROM tcd_relation WHERE kontakt=6");
        dbc.cursorNext();
        assertEquals(1, dbc.getResultInt("n"));
    }
}
