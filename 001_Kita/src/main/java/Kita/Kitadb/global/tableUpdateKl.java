/*
 * Brings a MySQL schema up to date by sending ALTER, CREATE, INSERT and DELETE statements through
 * one sqlControl. update() is the entry point that chooses the work. It probes two columns, reads
 * the step ids stored in global_update, then calls u01EmailConfig, u02Sepa and u03zuwendung in
 * that order, each one when it is missing or when a full run is forced. Each step ends by
 * recording its id through updateDone. doUpdate is separate: it runs its own full list with no
 * checks and records nothing.
 */
package Kita.Kitadb.global;

import Kita.Kitadb.dbacces.sqlControl;

import java.util.ArrayList;

public class tableUpdateKl {

    /**
     * Table holding one row per applied step; updateDone writes to it through this constant while
     * update() names the same table literally, so both must change together.
     */
    private static final String DB = "global_update";

    /**
     * Runs the whole statement list in the order written, without checking what already exists and
     * without writing to global_update; the email columns repeat those of u01EmailConfig.
     */
    public static void doUpdate(sqlControl dbcon) {
        // MySQL INSERT ... SET form; the row always gets the fixed id 1, so a second run targets
        // the same key.
        dbcon.setQuery("INSERT a_rechnungrepeatset SET id=1, bezeichnung='monatlich', prefix='Wiederholt sich am',suffix='. jedes Monats'");
        dbcon.execSQL();
        
        performSQLquery(dbcon,  "ALTER TABLE global_config ADD COLUMN email_smtpserver VARCHAR(200) NOT NULL");
        performSQLquery(dbcon,  "ALTER TABLE global_config ADD COLUMN email_smtpport INTEGER NOT NULL;");
        performSQLquery(dbcon,  "ALTER TABLE global_config ADD COLUMN email_smtplogin VARCHAR(100) NOT NULL;");
        performSQLquery(dbcon,  "ALTER TABLE global_config ADD COLUMN email_smtppwd VARCHAR(100);");
        performSQLquery(dbcon,  "ALTER TABLE global_config ADD COLUMN email_smtpauth INTEGER NOT NULL;");
        
        
        // DECIMAL(9,2) holds seven digits before the point and two after, e.g. up to 9999999.99;
        // the money columns below get the same width except k_buchungen.brutto, which gets
        // DECIMAL(8,2), max 999999.99.
        performSQLquery(dbcon,  "ALTER TABLE k_buchungen modify netto decimal(9,2);");
        performSQLquery(dbcon,  "ALTER TABLE k_buchungen modify mwst decimal(9,2);");
        
        performSQLquery(dbcon,  "ALTER TABLE k_buchungskonten modify tmpeinnahmen decimal(9,2);");
        performSQLquery(dbcon,  "ALTER TABLE k_buchungskonten modify tmpausgaben decimal(9,2);");
        performSQLquery(dbcon,  "ALTER TABLE k_buchungskonten modify tmpeinmwst decimal(9,2);");
        performSQLquery(dbcon,  "ALTER TABLE k_buchungskonten modify tmpausmwst decimal(9,2);");
        
        performSQLquery(dbcon,  "ALTER TABLE k_temp_kontoauszug modify betrag decimal(9,2);");
        performSQLquery(dbcon,  "ALTER TABLE k_umbuchung modify betrag decimal(9,2);");
        
        performSQLquery(dbcon,  "ALTER TABLE k_bestandskonten modify startstand decimal(9,2);");
        performSQLquery(dbcon,  "ALTER TABLE k_bestandskonten modify tmpstand decimal(9,2);");
        
        performSQLquery(dbcon,  "ALTER TABLE k_verbindlichkeiten modify betrag decimal(9,2);");
        performSQLquery(dbcon,  "ALTER TABLE k_verbindlichkeiten modify mwst decimal(9,2);");
        
        
        
        // Existing rows receive the DEFAULT values: '' for the four text fields and 0 for
        // kategorie.
        dbcon.setQuery("ALTER TABLE v_kontakte ADD zusatz1 VARCHAR(50) DEFAULT ''");
        dbcon.execSQL();
        dbcon.setQuery("ALTER TABLE v_kontakte ADD zusatz2 VARCHAR(50) DEFAULT ''");
        dbcon.execSQL();
        dbcon.setQuery("ALTER TABLE v_kontakte ADD zusatz3 VARCHAR(50) DEFAULT ''");
        dbcon.execSQL();
        dbcon.setQuery("ALTER TABLE v_kontakte ADD zusatz4 VARCHAR(50) DEFAULT ''");
        dbcon.execSQL();
        dbcon.setQuery("ALTER TABLE v_kontakte ADD kategorie INT DEFAULT 0");
        dbcon.execSQL();
        
        // Order matters: rows with a null id must go before id can become NOT NULL, and the
        // primary key must exist before AUTO_INCREMENT is set, as MySQL only allows an
        // auto-increment column that is a key; the same pattern follows for v_mtgl_kategorie and
        // k_verbindlichkeiten.
        performSQLquery(dbcon, "DELETE FROM v_mtgl_zusatzfeld  WHERE id is null");
        performSQLquery(dbcon, "ALTER TABLE v_mtgl_zusatzfeld modify id INT not null");
        performSQLquery(dbcon, "ALTER TABLE v_mtgl_zusatzfeld  ADD PRIMARY KEY (id)");
        performSQLquery(dbcon, "ALTER TABLE v_mtgl_zusatzfeld modify id INT AUTO_INCREMENT");
        
        performSQLquery(dbcon, "DELETE FROM v_mtgl_kategorie  WHERE id is null");
        performSQLquery(dbcon, "ALTER TABLE v_mtgl_kategorie modify id INT not null");
        performSQLquery(dbcon, "ALTER TABLE v_mtgl_kategorie  ADD PRIMARY KEY (id)");
        performSQLquery(dbcon, "ALTER TABLE v_mtgl_kategorie modify id INT AUTO_INCREMENT");
        
        // Rows with id 0 are removed first, since more than one of them would break the uniqueness
        // the primary key then demands.
        performSQLquery(dbcon, "DELETE FROM k_verbindlichkeiten WHERE id=0");
        performSQLquery(dbcon, "ALTER TABLE k_verbindlichkeiten modify id INT UNSIGNED NOT NULL");
        performSQLquery(dbcon, "ALTER TABLE k_verbindlichkeiten  ADD PRIMARY KEY (id)");
        performSQLquery(dbcon, "ALTER TABLE k_verbindlichkeiten modify id INT AUTO_INCREMENT");
        performSQLquery(dbcon, "ALTER TABLE k_verbindlichkeiten modify datum DATE");
        performSQLquery(dbcon, "ALTER TABLE k_verbindlichkeiten modify statusdatum DATE");
        performSQLquery(dbcon, "ALTER TABLE k_buchungen modify brutto decimal(8,2)");

        // Created without a key; the primary key and then AUTO_INCREMENT on ID are added
        // afterwards in that order. BETRAG as DECIMAL(7,2) holds at most 99999.99.
        String zuwendungsbescheidTabelle = "CREATE TABLE V_ZUWENDUNGSBESCHEID ("
                + "ID INTEGER NOT NULL,"
                + "AUSSTELLER VARCHAR(150),"
                + "ZUWENDER VARCHAR(150),"
                + "BETRAG DECIMAL(7, 2),"
                + "BETRAG_IN_BUCHSTABEN VARCHAR(200),"
                + "TAG_DER_ZUWENDUNG DATE,"
                + "ART_DER_ZUWENDUNG VARCHAR(255),"
                + "NICHT_CHECKBOX SMALLINT,"
                + "FINANZAMT VARCHAR(100),"
                + "STNR VARCHAR(50),"
                + "STNR2 VARCHAR(50),"
                + "VOM DATE,"
                + "VOM2 DATE,"
                + "AB DATE,"
                + "JAHRE VARCHAR(50),"
                + "DATUM DATE,"
                + "ORT VARCHAR(50),"
                + "ABSCHNITT_NR VARCHAR(30)"
                + " );";
        performSQLquery(dbcon, zuwendungsbescheidTabelle);
        performSQLquery(dbcon, "ALTER TABLE V_ZUWENDUNGSBESCHEID  ADD PRIMARY KEY (ID)");
        performSQLquery(dbcon, "ALTER TABLE V_ZUWENDUNGSBESCHEID modify ID INT AUTO_INCREMENT");
        performSQLquery(dbcon,  "ALTER TABLE V_ZUWENDUNGSBESCHEID ADD COLUMN comboauswahl TINYINT;");
        performSQLquery(dbcon,  "ALTER TABLE V_ZUWENDUNGSBESCHEID ADD COLUMN vorlaeufig TINYINT;");
        
        
    }
    
    
    
    
    
    
    /**
     * Sets the statement on dbcon and executes it, nothing more; callers that need a result, such
     * as the column checks, read it from dbcon afterwards.
     */
    private static void performSQLquery(sqlControl dbcon, String query) {
        dbcon.setQuery(query);
        dbcon.execSQL();
    }
    
    
    
    /**
     * True when SHOW COLUMNS returns at least one row, i.e. the mandatReferenz column that u02Sepa
     * adds is present.
     */
    private static boolean checkIfSepaFelderExistieren(sqlControl dbcon) {
        dbcon.setQuery("SHOW COLUMNS FROM v_kontakte LIKE 'mandatReferenz'");
        dbcon.execSQL();
        return dbcon.cursorNext();
    }
    /**
     * Same probe for zweck, the column u03zuwendung adds.
     */
    private static boolean checkIfZuwendungIstAktuell(sqlControl dbcon) {
        dbcon.setQuery("SHOW COLUMNS FROM V_ZUWENDUNGSBESCHEID LIKE 'zweck'");
        dbcon.execSQL();
        return dbcon.cursorNext();
    }
    

    
    /**
     * forceAll is set to true when the SEPA column is missing, or, only when that column exists,
     * when the zweck column is missing; in the first case the second probe never runs.
     */
    public static void update(sqlControl dbcon, boolean forceAll) {
        if(!checkIfSepaFelderExistieren(dbcon))forceAll=true;
        else if(!checkIfZuwendungIstAktuell(dbcon)) {
        	forceAll=true;
        }
        
        
        ArrayList<Integer> done = new ArrayList<Integer>();
                String query = "SELECT id FROM global_update";
                dbcon.setQuery(query);
                dbcon.execSQL();
                // The first id is read here under the label "ID" and the rest in the loop below
                // under "id"; both read the same cursor, so the first row is not counted twice.
                if (dbcon.cursorNext())
                    done.add(dbcon.getResultInt("ID"));
                else {
                    // No row came back: the table is created and the SELECT is run again, so the
                    // loop below reads the new, empty result.
                    dbcon.setQuery("CREATE TABLE global_update (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY);");
                    dbcon.execSQL();
                    dbcon.setQuery(query);
                    dbcon.execSQL();
                }
            // A missing result set is treated like a forced run, so every step executes.
            boolean updateAll = dbcon.getResultSet() == null || forceAll;
            while (dbcon.cursorNext())
                done.add(dbcon.getResultInt("id"));

            // Example: stored ids 1 and 2 with updateAll false run only u03zuwendung; with
            // updateAll true all three run in order 1, 2, 3.
            if (!done.contains(1) || updateAll)
                u01EmailConfig(dbcon);
            
            if (!done.contains(2) || updateAll)
                u02Sepa(dbcon);
            
            if (!done.contains(3) || updateAll)
            	u03zuwendung(dbcon);

        }


    /**
     * Records step id as applied and logs it to stderr; id is an int, so the concatenated SQL
     * holds only digits.
     */
    private static void updateDone(sqlControl dbcon, int id){
        dbcon.setQuery("INSERT INTO "+DB+" (ID) VALUES ("+id+")");
        dbcon.execSQL();
        System.err.println("Update done: "+id);
    }

    /**
     * Step 1: adds the SMTP setting columns to global_config, then records id 1.
     */
    public static void u01EmailConfig(sqlControl dbcon) {
        performSQLquery(dbcon,  "ALTER TABLE global_config ADD COLUMN email_smtpserver VARCHAR(200) NOT NULL");
        performSQLquery(dbcon,  "ALTER TABLE global_config ADD COLUMN email_smtpport INTEGER NOT NULL;");
        performSQLquery(dbcon,  "ALTER TABLE global_config ADD COLUMN email_smtplogin VARCHAR(100) NOT NULL;");
        performSQLquery(dbcon,  "ALTER TABLE global_config ADD COLUMN email_smtppwd VARCHAR(100);");
        performSQLquery(dbcon,  "ALTER TABLE global_config ADD COLUMN email_smtpauth INTEGER NOT NULL;");
        updateDone(dbcon, 1);
    }


    /**
     * Step 2: adds mandate fields and a leaving date to v_kontakte and SEPA settings to v_config;
     * mandatReferenz is the column update() probes to force a rerun.
     */
    public static void u02Sepa(sqlControl dbcon) {

    	performSQLquery(dbcon,  "ALTER TABLE v_kontakte ADD COLUMN mandatReferenz VARCHAR(200) NOT NULL");
    	performSQLquery(dbcon,  "ALTER TABLE v_kontakte ADD COLUMN mandatDatum DATE");
    	performSQLquery(dbcon,  "ALTER TABLE v_kontakte ADD COLUMN datum_austritt DATE");
    	
    	performSQLquery(dbcon,  "ALTER TABLE v_config ADD COLUMN sepa_iban VARCHAR(50) NOT NULL");
    	performSQLquery(dbcon,  "ALTER TABLE v_config ADD COLUMN sepa_bic VARCHAR(50) NOT NULL");
    	performSQLquery(dbcon,  "ALTER TABLE v_config ADD COLUMN sepa_ident VARCHAR(50) NOT NULL");
    	performSQLquery(dbcon,  "ALTER TABLE v_config ADD COLUMN sepa_ref VARCHAR(50) NOT NULL");
    	performSQLquery(dbcon,  "ALTER TABLE v_config ADD COLUMN sepa_default TINYINT NOT NULL");
    	
    	updateDone(dbcon, 2);
    }
    
    /**
     * Step 3 alters V_ZUWENDUNGSBESCHEID, so the table must already exist, as doUpdate creates it;
     * zweck is the column update() probes.
     */
    public static void u03zuwendung(sqlControl dbcon) {
    	performSQLquery(dbcon,  "ALTER TABLE V_ZUWENDUNGSBESCHEID ADD COLUMN zweck VARCHAR(255) NOT NULL");
    	performSQLquery(dbcon,  "ALTER TABLE V_ZUWENDUNGSBESCHEID ADD COLUMN finanzamt2 VARCHAR(100) NOT NULL");
    	performSQLquery(dbcon,  "ALTER TABLE V_ZUWENDUNGSBESCHEID ADD COLUMN verlaengerungszeitraum VARCHAR(100) NOT NULL");
    	performSQLquery(dbcon,  "ALTER TABLE V_ZUWENDUNGSBESCHEID ADD COLUMN bestaetigung TINYINT");
    	
    	updateDone(dbcon, 3);
    }
    

}
