/*
 * Wraps one JDBC connection and the result set of the last statement run on it. Callers set the
 * driver, database name, URL and login, then call startConnection. After that they run statements
 * with an execSQL variant and read rows through cursorNext and the getResult methods, all of which
 * work on the shared rs field. Every execSQL clears rs first, so read a result fully before
 * running the next statement on the same object.
 */
package Kita.Kitadb.dbacces;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Hält die Verbindung zur Datenbank und das Ergebnis der zuletzt ausgeführten Abfrage. Ein
 * fehlgeschlagener Befehl wird protokolliert und wirft nicht; getResultSet() ist danach null.
 */
public class sqlControl {

    private String driver;
    private String dbName;
    private String url;
    private String user;
    private String passwort;
    private String query;
    private Connection con;
    private ResultSet rs;

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public void setDBName(String dbName) {
        this.dbName = dbName;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setLogin(String user, String passwort) {
        this.user = user;
        this.passwort = passwort;
    }

    /**
     * Der Server wurde meist erst kurz vorher gestartet, daher wird bis zu 20 Sekunden auf ihn
     * gewartet.
     */
    public boolean startConnection() {
        try {
            Class.forName(driver);
        } catch (ClassNotFoundException e) {
            System.err.println(e);
            return false;
        }
        // The URL, a slash and the database name are joined, followed by driver options: zero
        // dates are read as null, SSL is off, truncation is not raised as an error, and UTF-8 is
        // used.
        String ziel = url + "/" + dbName + "?zeroDateTimeBehavior=convertToNull&useSSL=false&jdbcCompliantTruncation=false"
                + "&useUnicode=true&characterEncoding=UTF-8";
        // 40 attempts with a 500 ms pause after each make the 20 seconds. Only the last failure is
        // printed, and an interrupt stops the waiting with false.
        for (int i = 0; i < 40; i++) {
            try {
                con = DriverManager.getConnection(ziel, user, passwort);
                return true;
            } catch (SQLException e) {
                if (i == 39) {
                    System.err.println("Keine Verbindung: " + e.getMessage());
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    public void closeConnection() {
        try {
            if (con != null) {
                con.close();
            }
        } catch (SQLException e) {
            System.err.println(e);
        }
        // The field is cleared even when close fails, so a later startConnection always opens a
        // new connection.
        con = null;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void execSQL(sqlConstructor sql) {
        setQuery(sql.getQuery());
        execSQL();
    }

    public void execSQL() {
        // rs is reset before running, so a failed statement leaves getResultSet null instead of
        // the previous result.
        rs = null;
        try {
            Statement st = con.createStatement();
            // execute returns true only for statements that yield rows. After INSERT or UPDATE, rs
            // stays null and cursorNext returns false.
            if (st.execute(query)) {
                rs = st.getResultSet();
            }
        } catch (Exception e) {
            System.err.println("SQL-Fehler: " + e.getMessage() + "\n" + query);
        }
    }

    /**
     * Führt einen Befehl mit Platzhaltern (?) aus; die Werte werden als Parameter übergeben.
     * Liefert false, wenn der Befehl fehlschlug.
     */
    public boolean execSQL(String sql, Object... werte) {
        rs = null;
        query = sql;
        try {
            PreparedStatement ps = con.prepareStatement(sql);
            for (int i = 0; i < werte.length; i++) {
                // JDBC parameters count from 1, so werte[0] fills the first ?.
                ps.setObject(i + 1, werte[i]);
            }
            if (ps.execute()) {
                rs = ps.getResultSet();
            }
            return true;
        } catch (Exception e) {
            System.err.println("SQL-Fehler: " + e.getMessage() + "\n" + query);
            return false;
        }
    }

    public boolean cursorNext() {
        try {
            // With no result, whether from a failed or a row-less statement, this returns false
            // instead of throwing.
            return rs != null && rs.next();
        } catch (SQLException e) {
            System.err.println(e);
            return false;
        }
    }

    public String getResult(int spalte) {
        try {
            // Columns count from 1. Any error, including a missing result, is logged and gives
            // null.
            return rs.getString(spalte);
        } catch (Exception e) {
            System.err.println(e);
            return null;
        }
    }

    public String getResult(String spalte) {
        try {
            return rs.getString(spalte);
        } catch (Exception e) {
            System.err.println(e);
            return null;
        }
    }

    public int getResultInt(String spalte) {
        try {
            // SQL NULL also reads as 0 here, as with getInt.
            return rs.getInt(spalte);
        } catch (Exception e) {
            System.err.println(e);
            return 0;
        }
    }

    public boolean getResultBoolean(String spalte) {
        try {
            return rs.getBoolean(spalte);
        } catch (Exception e) {
            System.err.println(e);
            return false;
        }
    }

    public int getColumCount() {
        try {
            return rs.getMetaData().getColumnCount();
        } catch (Exception e) {
            return 0;
        }
    }

    public ResultSet getResultSet() {
        return rs;
    }
}
