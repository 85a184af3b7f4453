/*
 * Drives the backup dialog through its buttons on a real display. user.dir points to a temporary
 * install folder, so the dialog works on mysql/data/kita below it. One dialog serves all tests,
 * and the data folder is emptied before each one. Helpers reach text fields and buttons through
 * their private field names by reflection, and klick answers each option pane in turn and returns
 * its messages. Tests cover creating a zip and reading it back, entries outside the data folder,
 * invalid or empty zips, path errors, the overwrite prompt and the start button.
 */
package zaltetia;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Bedient das Backup-Tool über seine Knöpfe (braucht ein Display, z.B. xvfb-run). Der Installationsordner
 * (user.dir) ist ein Temp-Ordner, die Daten liegen damit in mysql/data/kita darunter.
 */
class ZalteTiaDialogTest
{
    /**
     * Confirmation asked before a backup is read; answering No ends the read with no change.
     */
    static final String FRAGE="Backup-Datei wirklich einlesen?\nEventuell vorhandene aktuelle Daten gehen verloren.";
    /**
     * Static, so the folder exists before starten runs and is shared by all tests.
     */
    @TempDir
    static Path base;
    /**
     * Per-test folder for zip files and for paths that must lie outside the data folder.
     */
    @TempDir
    Path tmp;
    static ZalteTiaDialog dlg;
    static Path kita;

    @BeforeAll
    static void starten() throws Exception
    {
        // Must be set before the dialog is built; kitaLeeren walks kita before each test, so the
        // folder must exist once the dialog has been built.
        System.setProperty("user.dir", base.toString());
        // Built and shown on the event thread; invokeAndWait makes sure it is ready before any
        // test runs.
        SwingUtilities.invokeAndWait(() -> { dlg=new ZalteTiaDialog(); dlg.setVisible(true); });
        kita=base.resolve("mysql/data/kita");
    }

    @BeforeEach
    void kitaLeeren() throws Exception
    {
        try (var s=Files.walk(kita))
        {
            // Reverse order deletes files before their folders; kita itself stays.
            s.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(kita)).forEach(p -> p.toFile().delete());
        }
    }

    @Test
    void backupErstellenUndEinlesen() throws Exception
    {
        Files.writeString(kita.resolve("a.txt"), "A");
        Files.writeString(kita.resolve("b.txt"), "B");
        Files.createDirectory(kita.resolve("unter"));
        // Only the two files end up as entries; the empty folder unter does not.
        File zip=tmp.resolve("sich.zip").toFile();
        text("e_ziel", zip.getPath());
        assertEquals(List.of("Backup-Datei wurde erstellt."), klick("b_do_backup", 0));
        try (ZipFile z=new ZipFile(zip))
        {
            assertEquals(Set.of("a.txt", "b.txt"), z.stream().map(ZipEntry::getName).collect(Collectors.toSet()));
        }

        Files.delete(kita.resolve("a.txt"));
        Files.writeString(kita.resolve("b.txt"), "neu");
        text("e_quell", zip.getPath());
        // Answering No leaves the data as it was, so a.txt stays deleted.
        assertEquals(List.of(FRAGE), klick("b_read_backup", 1));
        assertFalse(Files.exists(kita.resolve("a.txt")));
        // Yes restores a.txt and overwrites b.txt with the content from the zip.
        assertEquals(List.of(FRAGE, "Backup-Datei eingelesen."), klick("b_read_backup", 0, 0));
        assertEquals("A", Files.readString(kita.resolve("a.txt")));
        assertEquals("B", Files.readString(kita.resolve("b.txt")));
    }

    @Test
    void eintraegeAusserhalbWerdenUebersprungen() throws Exception
    {
        // Entries whose .. leads out of kita or into a sibling folder are not written, while
        // gut.txt is, and the read still reports success.
        text("e_quell", zip("boese.zip", "../evil.txt", "../kita2/x.txt", "gut.txt"));
        assertEquals(List.of(FRAGE, "Backup-Datei eingelesen."), klick("b_read_backup", 0, 0));
        assertTrue(Files.exists(kita.resolve("gut.txt")));
        assertFalse(Files.exists(kita.resolveSibling("evil.txt")));
        assertFalse(Files.exists(kita.resolveSibling("kita2")));

        // If every entry is skipped, the zip counts as invalid.
        text("e_quell", zip("nurboese.zip", "../evil.txt"));
        assertEquals(List.of(FRAGE, "Datei ungültig."), klick("b_read_backup", 0, 0));
        assertFalse(Files.exists(kita.resolveSibling("evil.txt")));
    }

    @Test
    void ungueltigeDatei() throws Exception
    {
        // A text file named .zip and a zip without entries both give the invalid message after the
        // question.
        Path keinZip=Files.writeString(tmp.resolve("daten.zip"), "kein zip");
        text("e_quell", keinZip.toString());
        assertEquals(List.of(FRAGE, "Datei ungültig."), klick("b_read_backup", 0, 0));
        text("e_quell", zip("leer.zip"));
        assertEquals(List.of(FRAGE, "Datei ungültig."), klick("b_read_backup", 0, 0));
    }

    @Test
    void fehlerMeldungen() throws Exception
    {
        // Path errors are reported before the question, so one answer is enough; a folder given in
        // place of a file counts as no file name.
        text("e_quell", tmp.resolve("fehlt.zip").toString());
        assertEquals(List.of("Der angegebene Pfad existiert nicht."), klick("b_read_backup", 0));
        text("e_quell", tmp.toString());
        assertEquals(List.of("Kein Dateiname angegeben."), klick("b_read_backup", 0));
        text("e_ziel", tmp.toString());
        assertEquals(List.of("Kein Dateiname angegeben."), klick("b_do_backup", 0));
        text("e_ziel", tmp.resolve("neu.zip").toString());
        // With kita empty no zip is created at all.
        assertEquals(List.of("Keine Dateien zum sichern gefunden."), klick("b_do_backup", 0));
        assertFalse(Files.exists(tmp.resolve("neu.zip")));
    }

    @Test
    void vorhandeneZieldateiNurNachNachfrageUeberschreiben() throws Exception
    {
        Files.writeString(kita.resolve("a.txt"), "A");
        Path ziel=Files.writeString(tmp.resolve("alt.zip"), "alt");
        text("e_ziel", ziel.toString());
        // No keeps the old file; Yes replaces it with a real zip.
        assertEquals(List.of("Datei existiert bereits. Überschreiben?"), klick("b_do_backup", 1));
        assertEquals("alt", Files.readString(ziel));
        assertEquals(List.of("Datei existiert bereits. Überschreiben?", "Backup-Datei wurde erstellt."), klick("b_do_backup", 0, 0));
        try (ZipFile z=new ZipFile(ziel.toFile()))
        {
            assertNotNull(z.getEntry("a.txt"));
        }
    }

    @Test
    void startknopfNurMitStartExe() throws Exception
    {
        // bStart shows only when start.exe exists in the install folder when the dialog is built,
        // so a second dialog is built after the file is created; it is disposed and the file
        // deleted, so other tests see the first state.
        assertFalse(((JButton) feld(dlg, "bStart")).isVisible());
        Files.createFile(base.resolve("start.exe"));
        // One-element array because the lambda can only assign through an effectively final
        // variable.
        ZalteTiaDialog[] d=new ZalteTiaDialog[1];
        SwingUtilities.invokeAndWait(() -> d[0]=new ZalteTiaDialog());
        assertTrue(((JButton) feld(d[0], "bStart")).isVisible());
        // The label shows the data folder with a trailing separator.
        assertEquals("Datenbank: " + kita + File.separator, ((JLabel) feld(d[0], "l_db")).getText());
        // java.sql.Date.toString gives yyyy-mm-dd, so the default target name is Backup followed
        // by today's date.
        String heute=new java.sql.Date(System.currentTimeMillis()).toString();
        assertTrue(((JTextField) feld(d[0], "e_ziel")).getText().endsWith(File.separator + "Backup" + heute + ".zip"));
        d[0].dispose();
        Files.delete(base.resolve("start.exe"));
    }

    /**
     * Each entry holds its own name as bytes; with no names the zip has no entries.
     */
    private String zip(String name, String... eintraege) throws Exception
    {
        File f=tmp.resolve(name).toFile();
        try (ZipOutputStream out=new ZipOutputStream(new FileOutputStream(f)))
        {
            for (String e : eintraege)
            {
                out.putNextEntry(new ZipEntry(e));
                out.write(e.getBytes());
            }
        }
        return f.getPath();
    }

    /**
     * Reads a private field of ZalteTiaDialog by name from the given instance.
     */
    private static Object feld(Object o, String name) throws Exception
    {
        var f=ZalteTiaDialog.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void text(String feld, String s) throws Exception
    {
        ((JTextField) feld(dlg, feld)).setText(s);
    }

    // Klickt den Knopf im EDT und beantwortet die folgenden Dialoge der Reihe nach (0 = Ja/OK, 1 = Nein).
    private static List<String> klick(String knopf, int... antworten) throws Exception
    {
        JButton b=(JButton) feld(dlg, knopf);
        // invokeLater rather than invokeAndWait, because the click opens modal option panes that
        // block until they are answered.
        SwingUtilities.invokeLater(b::doClick);
        List<String> meldungen=new ArrayList<>();
        for (int a : antworten)
        {
            JOptionPane p=null;
            // Polls every 20 ms, up to 500 times (about 10 seconds), for a showing JDialog and
            // takes the first option pane inside it.
            for (int i=0; (p == null) && (i < 500); i++)
            {
                Thread.sleep(20);
                p=Arrays.stream(Window.getWindows()).filter(w -> (w instanceof JDialog) && w.isShowing())
                        .map(w -> suche(w, JOptionPane.class, new ArrayList<>()).get(0)).findFirst().orElse(null);
            }
            assertNotNull(p, "kein Dialog");
            meldungen.add(String.valueOf(p.getMessage()));
            // The answer index picks among the pane's buttons in component order.
            JButton antwort=suche(p, JButton.class, new ArrayList<>()).get(a);
            // invokeAndWait, so the click and the closing of the pane finish before the next pane
            // is searched.
            SwingUtilities.invokeAndWait(antwort::doClick);
        }
        // An empty task runs after the events queued before it, so the follow-up work of the last
        // answer is done before the check that no dialog stays open.
        SwingUtilities.invokeAndWait(() -> {});
        assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> (w instanceof JDialog) && w.isShowing()), "Dialog offen");
        return meldungen;
    }

    /**
     * Adds c itself and every nested component of type typ, depth first, to liste.
     */
    private static <T> List<T> suche(Container c, Class<T> typ, List<T> liste)
    {
        if (typ.isInstance(c))
        {
            liste.add(typ.cast(c));
        }
        for (var k : c.getComponents())
        {
            if (k instanceof Container)
            {
                suche((Container) k, typ, liste);
            }
        }
        return liste;
    }
}
