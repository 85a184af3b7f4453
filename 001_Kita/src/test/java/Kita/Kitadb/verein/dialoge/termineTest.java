/*
 * Checks the upcoming dates dialog: birthdays and membership anniversaries of members that fall in
 * a window from Monday of last week to Sunday of next week. For each of 1 to 28 years back,
 * contacts are inserted whose dates land inside and just outside the window, plus one non-member
 * dated today. Both tables are read through reflection, and their rows for this run's names are
 * compared with the expected text after sorting. Both tables get the same expected list because
 * birth date and entry date are equal.
 */
package Kita.Kitadb.verein.dialoge;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.TestDb;
import Kita.Kitadb.dbacces.sqlControl;

import java.lang.reflect.Field;
import java.sql.Date;
import java.time.DayOfWeek;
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
        LocalDate heute = LocalDate.now();
        String insert = "INSERT INTO v_kontakte (name, vorname, mitglied, geburtstag, eintrittsdatum) VALUES (?, 'Vor', ?, ?, ?)";
        // Montag der letzten bis Sonntag der nächsten Woche; die Ränder nur, wenn sie im laufenden Jahr liegen
        LocalDate montag = heute.with(DayOfWeek.MONDAY).minusWeeks(1);
        // The days just outside the window are tested only when the window and both neighbours lie
        // in the current year; otherwise only today is inside and today plus 21 days is outside.
        // Example: for today 2024-12-30, montag is 2024-12-23 and montag plus 21 days is
        // 2025-01-13, so only today is tested.
        boolean raender = montag.minusDays(1).getYear() == heute.getYear() && montag.plusDays(21).getYear() == heute.getYear();
        // montag plus 20 days is Sunday of next week, the last day in the window; montag minus 1
        // and montag plus 21 are the days just outside it.
        List<LocalDate> drin = raender ? List.of(heute, montag, montag.plusDays(20)) : List.of(heute);
        List<LocalDate> draussen = raender ? List.of(montag.minusDays(1), montag.plusDays(21)) : List.of(heute.plusDays(21));
        List<String> erwartet = new ArrayList<>();
        // Jahrestage im Fenster werden aus jedem Geburtsjahr gezeigt, die außerhalb aus keinem
        for (int jahre = 1; jahre <= 28; jahre++) {
            for (int i = 0; i < drin.size(); i++) {
                Date d = Date.valueOf(drin.get(i).minusYears(jahre));
                dbc.execSQL(insert, n + "A" + i + "-" + jahre, "1", d, d);
                // An expected row holds the date as dd.MM.yyyy, first name and name, and the
                // number of years.
                erwartet.add(d.toLocalDate().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + " | Vor " + n + "A" + i + "-" + jahre + " | " + jahre);
            }
            for (LocalDate aussen : draussen) {
                Date d = Date.valueOf(aussen.minusYears(jahre));
                dbc.execSQL(insert, n + "C" + jahre, "1", d, d);
            }
        }
        // mitglied '0' marks a non-member; its date today must not appear, although it lies in the
        // window.
        dbc.execSQL(insert, n + "B", "0", Date.valueOf(heute.minusYears(28)), Date.valueOf(heute.minusYears(28)));
        erwartet.sort(null);
        termine t = new termine();
        t.update(dbc);
        for (String tabelle : new String[] {"TB_geb", "TB_jub"}) {
            // The tables are private fields, so they are read through reflection.
            Field f = termine.class.getDeclaredField(tabelle);
            f.setAccessible(true);
            JTable tb = (JTable) f.get(t);
            List<String> zeilen = new ArrayList<>();
            for (int i = 0; i < tb.getRowCount(); i++) {
                // Only rows with this run's name prefix are compared, since other rows in
                // v_kontakte may also fall in the window.
                if (String.valueOf(tb.getValueAt(i, 1)).contains(n)) {
                    zeilen.add(tb.getValueAt(i, 0) + " | " + tb.getValueAt(i, 1) + " | " + tb.getValueAt(i, 2));
                }
            }
            zeilen.sort(null);
            assertEquals(erwartet, zeilen, tabelle);
        }
        dbc.execSQL("DELETE FROM v_kontakte WHERE name LIKE ?", n + "%");
    }
}
