package Kita.Kitadb.dialoge;

/**
 * Anpassung einer Tabellenansicht; die Dialoge halten nur ein Feld dieses Typs.
 */
public class tableCustom {
}
