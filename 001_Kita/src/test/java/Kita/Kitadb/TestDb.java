package Kita.Kitadb;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.tableUpdateKl;

import Tools.GlobalVerein;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import system.global.Global;

/**
 * Startet für alle Tests einer JVM einmal die Datenbank wie das Programm: ein Installationsordner
 * im Temp-Verzeichnis mit dem Server-Stand-in, dem Schema und den Moduldefinitionen.
 */
public class TestDb {

    private static sqlControl dbc;

    public static synchronized sqlControl start() throws Exception {
        if (dbc == null) {
            Path install = Files.createTempDirectory("kita-install");
            Path bin = Files.createDirectories(install.resolve("mysql/bin"));
            Files.createSymbolicLink(bin.resolve("mysqld-opt.exe"), Paths.get("mysql/bin/mysqld-opt.exe").toRealPath());
            Files.createSymbolicLink(install.resolve("kita.sql"), Paths.get("kita.sql").toRealPath());
            Files.createSymbolicLink(install.resolve("module"), Paths.get("module").toRealPath());
            Files.createSymbolicLink(install.resolve("misc"), Paths.get("misc").toAbsolutePath());
            kitamain.basedir = install + File.separator;
            Global.init(new GlobalVerein());
            dbc = DBConnector.connect(kitamain.basedir);
            tableUpdateKl.update(dbc, false);
        }
        return dbc;
    }

    /** Verbindung nach einem Neustart des Servers im Test. */
    static synchronized void setDbc(sqlControl neu) {
        dbc = neu;
    }
}
