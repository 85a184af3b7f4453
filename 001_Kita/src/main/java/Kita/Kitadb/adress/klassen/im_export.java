/*
 * Imports contacts from semicolon-separated text files into a_adress. Both methods read the first
 * line as the header and turn each later line into an adressKl, matching header names without
 * regard to case. Each contact is marked allgemein=1 and saved. They return the number of data
 * lines handled, or -1 when reading fails. The two methods differ only in the header names they
 * recognise.
 */
package Kita.Kitadb.adress.klassen;

import Kita.Kitadb.dbacces.sqlControl;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;

public class im_export {

	/**
	 * Returns -1 when the file cannot be opened or read, and also when it has no header line,
	 * because the split on a null header throws and is caught below. Empty lines are counted and
	 * saved as contacts too.
	 */
	public static int importCSV (sqlControl dbcon, File f)
	{
		try (FileReader fr = new FileReader(f)) {
			LineNumberReader lnr = new LineNumberReader(fr);
			int counter = 0;
			String[] s;
			String l;

			String header = lnr.readLine();
			// A plain split, so a semicolon inside a quoted value still separates columns.
			String h[] = header.split(";");
			while ((l=lnr.readLine())!=null) {
				s=l.split(";");
				adressKl a = new adressKl();
				for (int i=0;i<h.length;i++) {
					// The per-column catch covers lines with fewer parts than the header; for
					// example, String.split turns "a;b;" into two parts, so a third column leaves
					// its field at the empty default.
					try {
						if (h[i].compareToIgnoreCase("Nr.")==0) {
							a.kontaktnr = s[i];
						}
						else if (h[i].compareToIgnoreCase("Firma")==0) {
							a.firma = s[i];
						}
						else if (h[i].compareToIgnoreCase("Name")==0) {
							a.name = s[i] ;
						}
						else if (h[i].compareToIgnoreCase("Vorname")==0) {
							a.vorname = s[i];
						}
						else if (h[i].compareToIgnoreCase("Abteilung")==0) {
							a.abteilung = s[i];
						}
						else if (h[i].compareToIgnoreCase("Position")==0) {
							a.position = s[i];
						}
						else if (h[i].compareToIgnoreCase("Straße (privat)")==0) {
							// Only the street is mapped, so nr stays empty for imported contacts.
							a.strasse = s[i];
						}
						else if (h[i].compareToIgnoreCase("Land")==0) {
							a.land = s[i];
						}
						else if (h[i].compareToIgnoreCase("PLZ")==0) {
							a.plz = s[i];
						}
						else if (h[i].compareToIgnoreCase("Ort")==0) {
							a.ort = s[i];
						}
						else if (h[i].compareToIgnoreCase("Tel.")==0) {
							a.tel = s[i];
						}
						else if (h[i].compareToIgnoreCase("Fax")==0) {
							a.fax = s[i] ;
						}
						else if (h[i].compareToIgnoreCase("Handy")==0) {
							a.handy = s[i];
						}
						else if (h[i].compareToIgnoreCase("e-mail")==0) {
							a.mail = s[i];
						}
						else if (h[i].compareToIgnoreCase("Homepage")==0) {
							a.homepage = s[i];
						}
						else if (h[i].compareToIgnoreCase("Bank")==0) {
							a.bank = s[i];
						}
						else if (h[i].compareToIgnoreCase("BLZ")==0) {
							a.blz = s[i];
						}
						else if (h[i].compareToIgnoreCase("Konto")==0) {
							a.konto = s[i];
						}
						else if (h[i].compareToIgnoreCase("BIC")==0) {
							a.bic = s[i];

						}
						else if (h[i].compareToIgnoreCase("IBAN")==0) {
							a.iban = s[i];
						}
						else if (h[i].compareToIgnoreCase("Bemerkungen")==0) {
							a.bemerkung = s[i];
						}
					} catch (Exception e) {}
				}
				// The count goes up before saving, and saveToDb reports nothing back, so the count
				// does not reflect the database outcome.
				counter++;
				a.allgemein=1;
				a.saveToDb(dbcon);
				
			}
			return counter;
		} catch (Exception e) {
			System.out.println("Fehler beim Import");
		}
		return -1;
	}
	/**
	 * Uses the same flow and return values as importCSV, but with the column names of an Outlook
	 * Express export.
	 */
	public static int importOutlookExpress (sqlControl dbcon, File f)
	{
		try (FileReader fr = new FileReader(f)) {
			LineNumberReader lnr = new LineNumberReader(fr);
			int counter = 0;
			String[] s;
			String l;

			String header = lnr.readLine();
			String h[] = header.split(";");
			while ((l=lnr.readLine())!=null) {
				s=l.split(";");
				adressKl a = new adressKl();
				for (int i=0;i<h.length;i++) {
					try {
						if (h[i].compareToIgnoreCase("Vorname")==0) {
							a.vorname = s[i];
						}
						else if (h[i].compareToIgnoreCase("Nachname")==0) {
							a.name = s[i];
						}
						else if (h[i].compareToIgnoreCase("E-Mail-Adresse")==0) {
							a.mail = s[i];
						}
						else if (h[i].compareToIgnoreCase("Straße (privat)")==0) {
							a.strasse = s[i] ;
						}
						else if (h[i].compareToIgnoreCase("Ort (privat)")==0) {
							a.ort = s[i] ;
						}
						else if (h[i].compareToIgnoreCase("Postleitzahl (privat)")==0) {
							a.plz = s[i] ;
						}
						else if (h[i].compareToIgnoreCase("Land/Region (privat)")==0) {
							a.land = s[i] ;
						}
						else if (h[i].compareToIgnoreCase("Rufnummer (privat)")==0) {
							a.tel = s[i];
						}
						else if (h[i].compareToIgnoreCase("Position")==0) {
							a.position = s[i] ;
						}
						else if (h[i].compareToIgnoreCase("Mobiltelefon")==0) {
							a.handy = s[i] ;
						}
						else if (h[i].compareToIgnoreCase("Fax (privat)")==0) {
							a.fax = s[i] ;
						}
						else if (h[i].compareToIgnoreCase("Abteilung")==0) {
							a.abteilung = s[i] ;
						}
						else if (h[i].compareToIgnoreCase("Webseite (privat)")==0) {
							a.homepage = s[i] ;
						}
						else if (h[i].compareToIgnoreCase("Firma")==0) {
							a.firma = s[i] ;
						}
						else if (h[i].compareToIgnoreCase("Kommentare")==0) {
							a.bemerkung = s[i] ;
						}
						else if (h[i].compareToIgnoreCase("Name")==0 && a.name.length()<2) {
							a.name = s[i];
						}
					} catch (Exception e) {}
				}
				counter++;
				a.allgemein=1;
				a.saveToDb(dbcon);
				
			}
			return counter;
		} catch (Exception e) {
			System.out.println("Fehler beim Import");
		}
		return -1;
	}

}
