package Kita.Kitadb.dialoge;

/**
 * Dialoge, deren Schaltflächen den Rechten des Benutzers in ihrer Gruppe folgen.
 */
public interface accesControl {

    void setAcces(boolean read, boolean write, boolean delete);

    String getGroup();
}
