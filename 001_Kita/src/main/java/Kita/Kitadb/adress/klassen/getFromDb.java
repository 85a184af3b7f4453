package Kita.Kitadb.adress.klassen;

/**
 * Lesezugriffe der Adressverwaltung; die Dialoge halten nur eine Instanz.
 */
public class getFromDb {
}
