package Tools.TC;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 
 * Ausführung externer Programme
 *
 */
@Deprecated
public final class TCRun {

    /** Das Programm, das ausgeführt werden soll */
    private final String command;

    /** Argumente für das auszuführende Programm */
    private final ArrayList<String> argList = new ArrayList<>();

    private static final String quoteChar = "\"";

    /** Enthält alle Validfehler */
    private final TCValidCheck err = new TCValidCheck();

    private StringBuilder output = null;
    private StringBuilder errorOutput = null;
    private boolean outputInConsole = true;
    private boolean useCommandLine = false;

    /**
     * Führt ein Programm über die Kommandozeile aus.
     * Eine Datei, die per Argument übergeben wird, wird also z.B. mit ihrem Standardprogramm geöffnet
     */
    public TCRun() {
        useCommandLine = true;
        command = "CMD";
        addArg("/C");  //gibt an, dass der CMD-Befehl nach der Ausführung geschlossen werden soll
        addArg(quoteChar);
    }

    /**
     * Enthält den Namen des auszuführenden Programms wie z.B. Excel.exe
     *
     * @param command
     */
    public TCRun(String command) {
        this.command = command;
    }

    /**
     * Enthält die auszuführende Datei, kann z.B. auch bat-Dateiten sein
     *
     * @param cmd Datei, kann z.B. eine bat-Datei sein
     */
    public TCRun(File cmd) {
        command = cmd.getAbsolutePath();
        if (!cmd.isFile()) {
            err.addError("Datei nicht gefunden: " + cmd);
        }

    }

    /**
     * Fügt ein File als Dateinamen zum Argument hinzu.
     *
     * @param f
     */
    public void addArg(File f) {
        if (f == null) {
            err.addError("als Argument übergebenes File ist null");
            return;
        }
        addArg(f.getAbsolutePath(), true);
    }

    public void addArg(String s, boolean quote) {
        // Empty arguments are dropped, even when quoting is requested.
        if (TCString.isEmpty(s)) {
            return;
        }
        if (quote) {
            s = quoteChar + s + quoteChar;
        }
        argList.add(s);
    }

    /**
     * Fügt eine Zahl zur Argumentelist hinzu.
     *
     * @param i
     */
    public void addArg(int i) {
        addArg(String.valueOf(i), false);
    }

    /**
     * Fügt einen String ohne Anführungszeichen zur Argumentelist hinzu.
     *
     * @param s
     */
    public void addArg(String s) {
        addArg(s, false);
    }

    /**
     * Führt das zuvor angegebene Commando aus.
     *
     * @return Process oder null
     */
    public Process run() {
        // Any recorded error, for example a missing file from the File constructor or a null
        // argument, stops the start and returns null.
        if (err.isInvalid()) {
            return null;
        }

        ArrayList<String> argListForProcessBuilder = new ArrayList<>();
        argListForProcessBuilder.add(command);

        // The arguments are joined with spaces and then split on spaces again, so each
        // space-separated piece becomes its own ProcessBuilder entry.
        String argString = TCList.listToString(argList, " ", true);
        if (argString != null) {
            addToCommandList(argListForProcessBuilder, argString);
        }

        if (useCommandLine) {
            argListForProcessBuilder.add(quoteChar);
        }

        ProcessBuilder pb = new ProcessBuilder(argListForProcessBuilder);

        try {
            return pb.start();
        } catch (Exception e) {
            System.err.println("Process-Builder-Exception; " + e.getMessage() + "\n" + pb.command());
            err.addError(e.toString());
            return null;
        }
    }

    /**
     * Führt ein Command aus und wartet auf das Ergebnis
     *
     * @return Error-Code == 0 bei Erfolg
     * oder -1, wenn ungültig oder unterbrochen
     */
    public int runAndWait() {
        // Returns -1 without waiting when the command is invalid or the process could not start.
        final Process proc = run();
        if (proc == null) {
            return -1;
        }

        // The buffers exist only after runAndWait. After run alone, both getters return null.
        output = new StringBuilder();
        errorOutput = new StringBuilder();

        Runnable rOutput = new Runnable() {
            @Override
            public void run() {
                try (InputStreamReader isr = new InputStreamReader(proc.getInputStream());
                        BufferedReader br = new BufferedReader(isr)) {
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        if (outputInConsole) {
                            System.out.println(line);
                        }
                        output.append(line + "\n");
                    }
                } catch (IOException ioe) {
                    System.err.println(ioe);
                    err.addError(ioe.toString());
                }
            }
        };

        Runnable rError = new Runnable() {
            @Override
            public void run() {
                try (InputStreamReader isr = new InputStreamReader(proc.getErrorStream());
                        BufferedReader br = new BufferedReader(isr)) {
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        if (outputInConsole) {
                            System.err.println(line);
                        }
                        errorOutput.append(line + "\n");
                    }
                } catch (IOException ioe) {
                    System.err.println(ioe);
                    err.addError(ioe.toString());
                }
            }
        };

        // Both streams are drained on their own threads so the child process does not block on a
        // full output pipe while waitFor runs.
        Thread tOutput = new Thread(rOutput);
        tOutput.start();

        Thread tError = new Thread(rError);
        tError.start();

        try {
            int rc = proc.waitFor();
            tOutput.join();
            tError.join();
            return rc;
        } catch (InterruptedException e) {
            err.addError(e.toString());
            if (proc != null) {
                proc.destroy();
            }
            return -1;
        }
    }

    /**
     * Fügt Argumente in eine Liste ein.
     *
     * @param list Liste, in die argumente eingefügt werden sollen
     * @param args Argumente wie z.B. ein Dateipfad mit Leerzeichen
     */
    private static void addToCommandList(ArrayList<String> list, String args) {
        if (args == null || list == null) {
            return;
        }
        // Splits on single spaces, so "a b" gives "a" and "b". Two spaces in a row give an empty
        // entry.
        String arg[] = args.split(" ");
        for (String a : arg) {
            list.add(a);
        }
    }

    public void setOutputInConsole(boolean outputInConsole) {
        this.outputInConsole = outputInConsole;
    }

    /**
     * Gibt die Ausgabe des externen Programms zurück, sofern
     * vorhanden und run bereits ausgeführt.
     *
     * @return null, wenn run nicht ausgeführt oder keine
     * Ausgabe gemacht wurde
     */
    public String getOutput() {
        if (output == null) {
            return null;
        }
        return output.toString();
    }

    /**
     * Gibt die Fehler-Ausgabe des externen Programms zurück, sofern
     * vorhanden und run bereits ausgeführt.
     *
     * @return null, wenn run nicht ausgeführt oder keine
     * Fehler-Ausgabe gemacht wurde
     */
    public String getErrorOutput() {
        if (errorOutput == null) {
            return null;
        }
        return errorOutput.toString();
    }

    public TCValidCheck getValidCheck() {
        return err;
    }

    //
    //--------------------------------------- debug --------------------------------
    //
    @Override
    public String toString() {

        return "\"" + command + "\"" + " " + TCList.listToString(argList, " ", false);
    }

    public String print() {
        String s = "TCRun-Command:\n" + command + "\n" + "Argumente:\n" + TCList.listToString(argList, "\n", true) + "\n"
                + "Befehl:\n" + toString();

        System.out.println(s);
        return s;
    }

    //
    //------------------------------------------------ Fertige Methoden -------------------------------------------
    //
    public static boolean openFile(File f) {
        // A true result only means the file exists, because the result of run is not checked.
        if (!f.isFile()) {
            System.err.println("Datei nicht gefunden: " + f);
            return false;
        }
        TCRun r = new TCRun();
        r.addArg(f);
        r.run();

        return true;
    }

    /**
     * Öffnet ein Verzeichnis im Explorer
     *
     * @param f das Verzeichnis
     * @return false, wenn das Verzeichnis nicht existiert
     */
    public static boolean openFolder(File f) {
        // Shows an info message for null or non-directories. Returns true only if the explorer
        // process was started.
        if (f == null || !f.isDirectory()) {
            TCMsg.info("Ordner öffnen", "Ordner nicht gefunden:\n" + f);
            return false;
        }
        TCRun r = new TCRun("explorer.exe");
        r.addArg(f.getAbsoluteFile());

        Process p = r.run();

        return p != null;
    }

}
