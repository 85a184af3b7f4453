package Kita.Kitadb.tools;

/**
 * Wartehinweis; die Dialoge halten nur ein Feld dieses Typs.
 */
public class WaitingDlg {
}
