/*
 * Defines the column lists used when importing contact data. The outer list spaltenList holds
 * display labels and is filled only by the constructor that receives exactly "Kontakte". Every
 * instance also builds ziel, a zielKl whose spalten pair display labels with database column names
 * for the view "v_kontakte".
 */
package Kita.Kitadb.im_export.klassen;

import java.util.LinkedList;

public class importZiel {

/**
 * Pairs an import column label (spalte) with its database column name (dbspalte); the no-argument
 * constructor leaves both as empty strings.
 */
public class spaltenKl{	
	public String spalte=new String();
	public String dbspalte=new String();  
	public spaltenKl(){
			
	}	
	public spaltenKl(String name,String dbname){
		spalte=name;
		dbspalte=dbname;		
	}
	
}
/**
 * Raw list of label strings that stays empty unless setSpaltenKontakt runs.
 */
public LinkedList spaltenList=new LinkedList();

public class zielKl{
	public LinkedList spalten=new LinkedList();	
	public String db=new String();
	public zielKl(String typ){
		// The comparison ignores case; any other typ leaves spalten empty and db as an empty
		// string.
		if(typ.equalsIgnoreCase("kontakte")) setSpaltenKontakt();
	}	
	public void setSpaltenKontakt(){
		db="v_kontakte";
		spalten.add(new spaltenKl("Name","name"));
		spalten.add(new spaltenKl("Vorname","vorname"));
		spalten.add(new spaltenKl("Firma","firma"));
		spalten.add(new spaltenKl("Straße","strasse"));
		spalten.add(new spaltenKl("PLZ","plz"));
		spalten.add(new spaltenKl("Ort","ort"));
		spalten.add(new spaltenKl("Telefon","tel"));
		spalten.add(new spaltenKl("Fax","fax"));
		spalten.add(new spaltenKl("Handy","handy"));
		spalten.add(new spaltenKl("e-mail","mail"));
		spalten.add(new spaltenKl("Homepage","homepage"));
		spalten.add(new spaltenKl("Firma","firma"));
		}	
}

/**
 * Built for every importZiel, whichever constructor is used, so ziel always carries the contact
 * mapping.
 */
public zielKl ziel=new zielKl("kontakte");

public importZiel(){
	
}
public importZiel(String typ){
	// This check is case-sensitive, unlike zielKl, so "kontakte" leaves spaltenList empty.
	if (typ.equals("Kontakte"))	setSpaltenKontakt();
}	

/**
 * Appends on each call, so calling it twice duplicates every label.
 */
public void setSpaltenKontakt(){
	spaltenList.add("-");
	spaltenList.add("Nr.");
	spaltenList.add("Anrede");
	spaltenList.add("Name");
	spaltenList.add("Vorname");
	spaltenList.add("Firma");
	spaltenList.add("Straße");
	spaltenList.add("PLZ");
	spaltenList.add("Ort");
	spaltenList.add("Telefon");
	spaltenList.add("Fax");
	spaltenList.add("Mobil");
	spaltenList.add("e-mail");
	spaltenList.add("Homepage");
	spaltenList.add("Geburtstag");
	spaltenList.add("Eintrittsdatum");
	spaltenList.add("Konto-Inhaber");
	spaltenList.add("Kontonr.");
	spaltenList.add("BLZ");
	spaltenList.add("Bank");
	spaltenList.add("IBAN");
	spaltenList.add("BIC");
	spaltenList.add("Mandats-Referenz");
	spaltenList.add("Mandats-Datum");
	spaltenList.add("Bemerkungen");
	spaltenList.add("Kategorie");
	spaltenList.add("Zusatz 1");
	spaltenList.add("Zusatz 2");
	spaltenList.add("Zusatz 3");
	spaltenList.add("Zusatz 4");
}


}
