/*
 * Runs external commands through TCRun and checks the exit code, the captured standard and error
 * output, the result -1 when a program or script file cannot be started, and that run() leaves the
 * argument list unchanged.
 */
package Tools.TC;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

class TCRunTest {

    @Test
    void exitCodeUndAusgabeWerdenGeliefert() {
        // seq 3 20000 prints each number from 3 to 20000 on its own line; addArg accepts both the
        // int and the String.
        TCRun seq = new TCRun("seq");
        seq.addArg(3);
        seq.addArg("20000");
        seq.setOutputInConsole(false);
        // Before any run getOutput is null, while after the failing ls run below it is the empty
        // string.
        assertNull(seq.getOutput());
        assertEquals(0, seq.runAndWait());
        // die ganze Ausgabe liegt vor, wenn runAndWait zurückkehrt
        assertTrue(seq.getOutput().startsWith("3\n4\n"));
        assertTrue(seq.getOutput().endsWith("\n19999\n20000\n"));
        assertEquals("", seq.getErrorOutput());

        TCRun ls = new TCRun("ls");
        ls.addArg("/gibt/es/nicht");
        assertNotEquals(0, ls.runAndWait());
        assertEquals("", ls.getOutput());
        assertTrue(ls.getErrorOutput().contains("/gibt/es/nicht"));

        assertEquals(-1, new TCRun("gibt-es-nicht-programm").runAndWait());
        TCRun datei = new TCRun(new File("/gibt/es/nicht.sh"));
        assertEquals(-1, datei.runAndWait());
        assertTrue(datei.getValidCheck().isInvalid());

        // über die Kommandozeile: der Lauf lässt die Argumente, wie sie sind
        TCRun cmd = new TCRun();
        cmd.addArg(new File("/tmp/a.txt"));
        String vorher = cmd.toString();
        cmd.run();
        assertEquals(vorher, cmd.toString());
    }
}
