package Kita.Kitadb.global.login;

import Kita.Kitadb.dbacces.sqlControl;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Anmeldung eines Benutzers aus usr_accounts.
 */
public class loginDLG extends JDialog {

    public int userId;
    private sqlControl dbcon;

    public loginDLG(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public void setDBConnection(sqlControl dbcon) {
        this.dbcon = dbcon;
    }
}
