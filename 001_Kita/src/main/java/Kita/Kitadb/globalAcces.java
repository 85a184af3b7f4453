package Kita.Kitadb;

/**
 * Hält den workSpaceControler für Klassen, die keinen Verweis auf ihn bekommen.
 */
public class globalAcces {

    public static workSpaceControler manager;
}
