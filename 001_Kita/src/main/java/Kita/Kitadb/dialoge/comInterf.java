package Kita.Kitadb.dialoge;

/**
 * Dialoge, die einander Daten übergeben: der Empfänger bekommt den Sender und ruft später
 * dessen Datas mit Typ und Schlüssel auf.
 */
public interface comInterf {

    void setSender(comInterf send);

    void modtoRecive();

    void Datas(String typ, String datas);
}
