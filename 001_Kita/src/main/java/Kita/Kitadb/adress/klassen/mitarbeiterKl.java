package Kita.Kitadb.adress.klassen;

/**
 * Daten eines Mitarbeiters; nur als Parametertyp verwendet.
 */
public class mitarbeiterKl {
}
