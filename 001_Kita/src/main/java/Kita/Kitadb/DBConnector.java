/*
 * Starts a local MySQL server process from a folder under the given base directory, then opens a
 * JDBC connection to it through sqlControl and keeps both in static fields. The data directory
 * comes from the "datadir" key of start.ini, with <user.home> replaced, or else from the install's
 * mysql/data folder; it is created on first use and cached. If four connection attempts fail, the
 * server is stopped, the install data folder is copied into the user data directory and connect
 * runs once more with the retry flag set. A second failure, or a user directory that already looks
 * filled, ends the program. A shutdown hook closes the connection and destroys the process.
 */
package Kita.Kitadb;

import Kita.Kitadb.dbacces.sqlControl;

import Tools.JavaExtensions.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DBConnector {

    /**
     * Null until the first getUserDataDir call, then holds the absolute path for the rest of the
     * run and is never reset.
     */
    private static String            userDataDir = null;
    /**
     * The same port goes into the server's --port option and into the JDBC URL, so both always
     * agree.
     */
    private final static int         portNr      = 3349;                                                 
    /**
     * Double quote that wraps the path values in the server options.
     */
    private static final String anf         = "\"";
    /**
     * Connection made by the latest connect call; stopDB closes it on exit.
     */
    private static sqlControl        dbc;
    /**
     * Running server process; the retry path and stopDB destroy it.
     */
    protected static Process         mysqlProzess;
    /**
     * Filled from the "name" key as a side effect of getDBPfadFromIniFile; stays null when there
     * is no ini file and may be null when the key is absent.
     */
    public static String             alternativName;
    /**
     * Only builds the path to the server executable under <baseDir>/mysql/bin; whether the file
     * exists is not checked here.
     */
    public static String getMysqlAppPfad(String baseDir) {
        File f= new File(getMysqlBasedir(baseDir)+"/bin/mysqld-opt.exe");
        return f.getAbsolutePath();
    }
    public static String getMysqlBasedir(String baseDir) {
        File f=new File(baseDir+"/mysql");
        return f.getAbsolutePath();
    }
    public static String getInstallDatadir(String baseDir) {
        File f=new File(baseDir+"/mysql/data");
        return f.getAbsolutePath();
    }
    // Pfad in User-Dir
    public static String getUserDataDir() {
        // The first call reads start.ini and creates the directory with all parents if it is
        // missing; later calls return the cached path even if the ini file changes.
        if (userDataDir==null) {
            File f=getDBPfadFromIniFile();
            if (!f.isDirectory()) {
                f.mkdirs();
            }
            userDataDir=f.getAbsolutePath();
        }
        return userDataDir;
    }


    public static sqlControl connect(String baseDir) {
        return connect(baseDir, false);
    }
    /**
     * Verweis auf die DB wird auf dbc gespeichert
     */
    public static sqlControl connect(String baseDir, boolean zweiterVersuch) {


        // A hook is registered on every call, so the recursive retry adds a second one and stopDB
        // then runs once per hook.
        addExitHook();
        // Prozess Starte
        kitamain.splashText(0,0,"Datenbank starten", null);
        String exe;
        String dbBasedir;
        String datadir;
        String ip;
        String port;
        String messageFileDir;
        exe = getMysqlAppPfad(baseDir);
        // Each option string is later split on spaces by add, while exe is added to the list
        // whole.
        dbBasedir = "--basedir="+anf+getMysqlBasedir(baseDir)+anf;
        datadir = "--datadir="+anf+getUserDataDir()+anf;
        ip = "--bind-address=127.0.0.1";
        port = "--port="+portNr;
        messageFileDir = "--language="+anf+getMysqlBasedir(baseDir)+"\\share\\english"+anf;

        try {
            // Erstelle Name mit Zeichenfolge zum Starten
            ArrayList<String> list = new ArrayList<>();
            list.add(exe);
            add(list, dbBasedir);
            add(list, datadir);
            add(list, ip);
            add(list, port);
            add(list, messageFileDir);

            ProcessBuilder pb = new ProcessBuilder(list);
            // Merges the server's error output into its normal output stream.
            pb.redirectErrorStream(true);
            // Printable form of the argument list with commas removed, e.g. "[a, b]" becomes "[a
            // b]".
            String cmd = String.valueOf(pb.command()).replaceAll(",", "");
            System.err.println("Processbuilder:\n" + cmd);
            mysqlProzess = pb.start();
        }
        catch (IOException e) {
            String error="MySQL-Prozess konnte nicht gestartet werden:\n"+e.getMessage();
            e.printStackTrace();
            // errorExit ends the JVM, so execution does not continue past this call.
            errorExit(error);
        }
        if (mysqlProzess == null) {
            String error="MySQL-Prozess konnte nicht gestartet werden";
            errorExit(error);
        }

        System.err.println("MySQL-Prozess wurde gestartet");
        kitamain.splashText(0,0,"Verbindung zu Datenbank herstellen", null);

        // A new sqlControl replaces any earlier one, so dbc always refers to the latest attempt.
        dbc = new sqlControl();
        dbc.setDriver("org.gjt.mm.mysql.Driver");
        dbc.setDBName("kita");
        dbc.setURL("jdbc:mysql://127.0.0.1:"+portNr);
        dbc.setLogin("root", "");

        // Verbindungsversuch starten
        System.err.println("Verbindung zur DB herstellen");
        boolean connectionOk=false;
        // Up to four attempts run back to back with no pause; the logged attempt number starts at
        // 0.
        for (int i=0;i<4;i++) {
            connectionOk=dbc.startConnection();
            if (connectionOk)
                break;
            System.err.println("Versuch "+i+" fehlgeschlagen");
        }

        if (connectionOk) {
            System.err.println("DB-Verbindung hergestellt");
            kitamain.splashText(0,0,"Programm wird gestartet...", null);
            return dbc; // Verbindung erfolgreich
        }

        // Gives up when this is already the retry, or when the user data directory already looks
        // populated, because copying again would not help.
        if (zweiterVersuch || wurdeSchonKopiert()) {
             errorExit("Datenbank-Verbindung konnte nicht hergerstellt werden");
        }

        // Verbindungsversuch gescheitert ==> Verzeichnis nach %User-Appdata%-Verzeichnis kopieren
        System.err.println("DB-Verbindung konnte nicht hergestellt werden");
        try {
            // The first server is stopped before the retry starts a new one.
            mysqlProzess.destroy();
            // waitFor blocks until the process has ended, so the server is stopped before the data
            // files are copied.
            mysqlProzess.waitFor();
            File source = new File(getInstallDatadir(baseDir));
            File copyTo = new File(getUserDataDir());
            kitamain.splashText(0,0,"Datenbank einrichten", null);
            // Files already present in the target are kept, so only missing files are copied.
            copyDirectory(source, copyTo);
        }
        catch (Exception e) {
            String error="Kopieren der Datenbank fehlgeschlagen: "+e.getMessage();
            errorExit(error);
        }
        // Erneuter Verbindungsversuch
        return connect(baseDir, true);
    }


    /**
     * Logs the message, shows it in an error dialog and exits with status 0; it never returns to
     * the caller.
     */
    private static void errorExit(String error) {
        System.err.println(error);
        Message.error(null, error);
        System.exit(0); 
        
    }

    /**
     * Treats the user directory as filled only when both the kita and mysql subfolders list more
     * than 100 and 15 entries; e.g. 101 and 16 gives true, 100 and 40 gives false. list() returns
     * null for a missing folder, which leads to false.
     */
    private static boolean wurdeSchonKopiert() {
        // Key-Verzeichnisse des geschriebenen User-Datadirs zählen
        System.out.println("Test, ob DB schon im Userdir ist");
        File kita=new File(getUserDataDir()+"/kita");
        File mysql=new File(getUserDataDir()+"/mysql");
        if (kita.list()!=null && mysql.list()!=null) {
            if (kita.list().length> 100 && mysql.list().length>15)
                return true;
            return false;
        }
        return false;
    }

    // Quellen mit Unterverzeichnissen und Dateien in Zielverzeichnis kopieren
    private static void copyDirectory(File srcPath, File dstPath) throws IOException
    {
        // Recurses depth first; a directory is created before its children, so mkdir always finds
        // its parent.
        if (srcPath.isDirectory())
        {
            if (!dstPath.exists())
            {
                dstPath.mkdir();
            }

            String[] files = srcPath.list();
            for (int i = 0; i < files.length; i++)
            {
                copyDirectory(new File(srcPath, files[i]), new File(dstPath, files[i]));
            }
        }
        else
        {
            // A source path that does not exist ends the whole program with status 0.
            if (!srcPath.exists())
            {
                System.out.println("File or directory does not exist.");
                System.exit(0);
            }
            else
            {
                // An existing destination file is left untouched, so the copy never overwrites.
                if (dstPath.isFile()) {
                    // Hier ggf., dass nichts kopert wird, wenn schon vorhanden...
                } else {

                    // Both streams are closed by try-with-resources even if a read or write fails;
                    // the IOException goes to the caller.
                    try (InputStream in = new FileInputStream(srcPath);
                         OutputStream out = new FileOutputStream(dstPath)) {

                        // Transfer bytes from in to out
                        byte[] buf = new byte[1024];
                        int len;
                        // read returns -1 at end of file, which ends the loop.
                        while ((len = in.read(buf)) > 0)
                        {
                            out.write(buf, 0, len);
                        }
                    }

                }
            }
        }
    }

    /**
     * Needs kitamain.basedir to be set first. With datadir=<user.home>/kita and user.home /home/u,
     * the result is /home/u/kita; without an ini file or datadir key, the install data folder is
     * returned.
     */
    public static File getDBPfadFromIniFile() {
        File ini = new File(kitamain.basedir + "/start.ini");
        HashMap<String, String> hm = readIniFile(ini);
        if (hm != null) {
            alternativName=hm.get("name");
            String db = hm.get("datadir");
            if (db != null) {
                String userHome=System.getProperty("user.home");
                db = db.replace("<user.home>", userHome);
                return new File(db);
            }
        }
        // Wenn nicht gefunden (bisheriger Pfad)
        return new File(getInstallDatadir(kitamain.basedir));
    }

    /**
     * Keeps only lines that split into exactly two parts at '='. "a = b" gives a→b, while "a=b=c"
     * and "key=" (one part after trailing empties are dropped) are skipped. Later duplicate keys
     * overwrite earlier ones. A missing file or any read error returns null.
     */
    public static HashMap<String, String> readIniFile(File f) {
        if (f == null) {
            return null;
        }
        if (!f.isFile())
            return null;

        try (FileInputStream fis = new FileInputStream(f);
             BufferedReader in = new BufferedReader(
                    new InputStreamReader(fis))) {
            String line = null;
            HashMap hm = new HashMap();

            while ((line = in.readLine()) != null) {

                String[] strings=line.split("=");
                if (strings==null || strings.length!=2)
                    continue;

                hm.put(strings[0].trim(), strings[1].trim());
            }
            return hm;

        }
        catch (Exception e) {
            return null;
        }

    }

    /**
     * Closes the JDBC connection before killing the server it talks to; either part is skipped
     * when it was never created.
     */
    private static void stopDB() {
        if (dbc != null) {
            dbc.closeConnection();
        }
        if (mysqlProzess != null) {
            mysqlProzess.destroy();
        }
    }

    /**
     * The hook also runs when errorExit calls System.exit, so a server that was already started is
     * stopped then too.
     */
    public static void addExitHook () {
        Runtime.getRuntime ().addShutdownHook (new Thread (new Runnable() {
            @Override
            public void run() {
                System.err.println("exit");
                stopDB();}
        }));
    }

    /**
     * Splits on single spaces, so each space-separated word becomes its own process argument.
     */
    private static void add(ArrayList<String> list, String s) {
        for (String p : s.split(" ")) {
            list.add(p);
        }

    }
}
