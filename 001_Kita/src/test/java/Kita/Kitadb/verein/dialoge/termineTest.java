package Kita.Kitadb.verein.dialoge;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.TestDb;
import Kita.Kitadb.dbacces.sqlControl;

import java.lang.reflect.Field;
import java.sql.Date;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class termineTest {

    @Test
    void updateZeigtNurMitgliederMitTerminInDerWoche() throws Exception {
        sqlControl dbc = TestDb.start();
        String n = "Termin" + System.nanoTime();
        // vor 28 Jahren: gleiche Wochentage, also gleiche Kalenderwoche wie heute
        LocalDate datum = LocalDate.now().minusYears(28);
        String insert = "INSERT INTO v_kontakte (name, vorname, mitglied, geburtstag, eintrittsdatum) VALUES (?, 'Vor', ?, ?, ?)";
        dbc.execSQL(insert, n + "A", "1", Date.valueOf(datum), Date.valueOf(datum));
        dbc.execSQL(insert, n + "B", "0", Date.valueOf(datum), Date.valueOf(datum));
        dbc.execSQL(insert, n + "C", "1", Date.valueOf(datum.plusDays(182)), Date.valueOf(datum.plusDays(182)));
        termine t = new termine();
        t.update(dbc);
        String erwartet = datum.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + " | Vor " + n + "A | 28";
        for (String tabelle : new String[] {"TB_geb", "TB_jub"}) {
            Field f = termine.class.getDeclaredField(tabelle);
            f.setAccessible(true);
            JTable tb = (JTable) f.get(t);
            List<String> zeilen = new ArrayList<>();
            for (int i = 0; i < tb.getRowCount(); i++) {
                if (String.valueOf(tb.getValueAt(i, 1)).contains(n)) {
                    zeilen.add(tb.getValueAt(i, 0) + " | " + tb.getValueAt(i, 1) + " | " + tb.getValueAt(i, 2));
                }
            }
            assertEquals(List.of(erwartet), zeilen, tabelle);
        }
        dbc.execSQL("DELETE FROM v_kontakte WHERE name LIKE ?", n + "%");
    }
}
