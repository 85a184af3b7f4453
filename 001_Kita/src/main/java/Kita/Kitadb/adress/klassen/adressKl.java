/*
 * Holds one contact row of the a_adress table. Text fields start as empty strings and the lookup
 * ids start at -1. The date setters parse user text with staticFkt.parseDate and report whether
 * that gave a date. setLeer prepares a new contact with today's admission date and a number
 * derived from the highest stored number of a category. saveToDb updates the row when its id
 * exists and inserts it otherwise, building the SQL by concatenation with esc for text and datum
 * for dates.
 */
package Kita.Kitadb.adress.klassen;

import Kita.Kitadb.dbacces.sqlControl;

import java.sql.Date;

public class adressKl {
	public int id;
	/**
	 * Category flags. setLeer treats the value 1 in a column as membership, and the importers set
	 * allgemein to 1.
	 */
	public int kunde;
	public int lieferant;
	public int service;
	public int allgemein;
	public String anredeText = new String();
	public String kontaktnr = new String();
	public String firma = new String();
	/**
	 * These selection ids are -1 until something is chosen, and saveToDb writes them as they are.
	 */
	public int gesform = -1;
	public int branche = -1;
	public int anrede = -1;
	public int titel = -1;
	public String abteilung = new String();
	public String position = new String();
	public String bic = new String();
	public String iban = new String();

	public int sprache;
	public int zahlungsverhalten;
	public String steuernr= new String(); 
	public String vorname= new String(); 
	public String name= new String(); 
	public String strasse= new String(); 
	public String nr= new String(); 
	public String land= new String(); 
	public String plz= new String(); 
	public String ort= new String(); 
	public String tel= new String(); 
	public String fax= new String(); 
	public String handy= new String(); 
	public String mail= new String(); 
	public String homepage= new String(); 
	public String bank= new String(); 
	public String konto= new String(); 
	public String blz= new String(); 
	public Date geburtstag;
	public Date aufnahmedatum;
	public Date letzterkontakt;
	public Date naechsterkontakt;
	public Date firmengruendung;
	public String bemerkung= new String(); 
	/**
	 * This field is not part of either statement in saveToDb.
	 */
	public int suchMarker;
	public String liefer_name= new String(); 
	public String liefer_strasse= new String(); 
	public String liefer_nr= new String(); 
	public String liefer_plz= new String(); 
	public String liefer_land= new String(); 
	public String liefer_ort= new String(); 
	public String rechnung_name= new String(); 
	public String rechnung_strasse= new String(); 
	public String rechnung_nr= new String(); 
	public String rechnung_plz= new String();
	public String rechnung_land= new String();
	public String rechnung_ort = new String();
	public String logo = new String();

	/**
	 * The parsed value is stored even when it is null, so unreadable text clears the previous
	 * date; the return value tells whether a date was set.
	 */
	public boolean setNaechsterkontakt (String s){
		Date d = staticFkt.parseDate(s);
		this.naechsterkontakt = d;
		if (d==null) {return false;}
		else return true;
	}

	/**
	 * Names of the category flag columns; they are passed as typ to setLeer.
	 */
	static public String ALLGEMEIN = "allgemein";
	static public String KUNDE = "kunde";
	static public String LIEFERANT = "lieferant";
	static public String SERVICE = "service";

	/**
	 * typ is placed directly into the WHERE clause as a column name, so it is meant to be one of
	 * the constants above. Sorting descending puts the highest orderkontaktnr first, and
	 * staticFkt.getLeerNr turns it into the new kontaktnr. If no row matches, kontaktnr stays
	 * empty.
	 */
	public void setLeer (sqlControl dbcon, String typ) {
		aufnahmedatum = staticFkt.getAktuellesSqlDatum();
		dbcon.setQuery("SELECT orderkontaktnr FROM a_adress WHERE "+typ+"='1' ORDER BY orderkontaktnr DESC");
		dbcon.execSQL();
		if (dbcon.cursorNext()) {
			kontaktnr = staticFkt.getLeerNr(dbcon.getResult("orderkontaktnr"));
		}
	}

	/**
	 * The same parse-and-store rule as setNaechsterkontakt, for the date of last contact.
	 */
	public boolean setLetzterkontakt (String s){
		Date d = staticFkt.parseDate(s);
		this.letzterkontakt = d;
		if (d==null) {return false;}
		else return true;
	}

	/**
	 * The same parse-and-store rule, for the birthday.
	 */
	public boolean setGeburtstag (String s){
		Date d = staticFkt.parseDate(s);
		this.geburtstag = d;
		if (d==null) {return false;}
		else return true;
	}

	/**
	 * The same parse-and-store rule; this overwrites the admission date that setLeer put there.
	 */
	public boolean setAufnahmedatum (String s){
		Date d = staticFkt.parseDate(s);
		this.aufnahmedatum = d;
		if (d==null) {return false;}
		else return true;
	}

	/**
	 * The same parse-and-store rule, for the founding date.
	 */
	public boolean setFirmengruendung (String s){
		Date d = staticFkt.parseDate(s);
		this.firmengruendung = d;
		if (d==null) {return false;}
		else return true;
	}

	// Doubles single quotes so the value can be embedded in an SQL string literal
	private static String esc (String s) {
		// For example, the text O'Neil becomes O''Neil; null stays null.
		return s == null ? null : s.replace("'", "''");
	}

	// A date as an SQL value; an unset date is written as NULL
	private static String datum (Date d) {
		// Date.toString gives the yyyy-mm-dd form, which is then quoted.
		return d == null ? "NULL" : "'" + d + "'";
	}

	/**
	 * The existence check on id decides between the statements. An UPDATE rewrites every column of
	 * the row. An INSERT leaves id out of the column list, and this object's id is not updated
	 * afterwards. Numbers are quoted as text in both statements. orderkontaktnr is computed again
	 * from kontaktnr on every save.
	 */
	public void saveToDb(sqlControl dbcon) {
		dbcon.setQuery("SELECT id FROM a_adress WHERE id='"+id+"'");
		dbcon.execSQL();
		if (dbcon.cursorNext()) {
			dbcon.setQuery("UPDATE a_adress SET kunde='"+kunde+"' , lieferant='"+lieferant+"' , service='"+
			service+"' , allgemein='"+allgemein+"' , kontaktnr='"+esc(kontaktnr)+"' , orderkontaktnr='"+
			staticFkt.getOrderNr(kontaktnr)+"' , firma='"+ esc(firma)+"' , gesform='"+gesform+"' , branche='"+
			branche+"' , position='"+esc(position)+"' , abteilung='"+esc(abteilung)+"' , anrede='"+anrede+"' , titel='"+
			titel+"' , sprache='"+sprache+"' , vorname='"+esc(vorname)+"' , name='"+esc(name)+"' , strasse='"+esc(strasse)+"' , nr='"+
			esc(nr)+"' , land='"+esc(land)+"' , plz='"+esc(plz)+"' , ort='"+esc(ort)+"' , steuernr='"+esc(steuernr)+"' , logo='"+esc(logo)+
			"' , anredeText='"+esc(anredeText)+"' , tel='"+esc(tel)+"' , fax='"+esc(fax)+"' , handy='"+esc(handy)+"' , mail='"+
			esc(mail)+"' , homepage='"+esc(homepage)+"' , bank='"+esc(bank)+"' , konto='"+esc(konto)+"' , blz='"+esc(blz)+"' , bic='"+esc(bic)+
			"' , iban='"+esc(iban)+"' , liefer_name='"+esc(liefer_name)+"' , liefer_strasse='"+esc(liefer_strasse)+"' , liefer_nr='"+esc(liefer_nr)+
			"' , liefer_land='"+esc(liefer_land)+"' , liefer_plz='"+esc(liefer_plz)+"' , liefer_ort='"+esc(liefer_ort)+"' , rechnung_name='"+esc(rechnung_name)+
			"' , rechnung_strasse='"+esc(rechnung_strasse)+"' , rechnung_nr='"+esc(rechnung_nr)+"' , rechnung_plz='"+esc(rechnung_plz)+"' , rechnung_land='"+esc(rechnung_land)+
			"' , rechnung_ort='"+esc(rechnung_ort)+"' , geburtstag="+ datum(geburtstag) +" , aufnahmedatum="+datum(aufnahmedatum)+" , letzterkontakt="+datum(letzterkontakt)+
			" , naechsterkontakt="+datum(naechsterkontakt)+" , firmengruendung="+datum(firmengruendung)+" , bemerkung='"+esc(bemerkung)+"' , zahlungsverhalten='"+ zahlungsverhalten + "' WHERE id='"+id+"'");
		}
		else {
			// The VALUES list has to follow the same column order as this list, and that order
			// differs from the field order used in the UPDATE.
			dbcon.setQuery("INSERT INTO a_adress (kunde, lieferant, service, allgemein, kontaktnr, orderkontaktnr, "+
			"firma, gesform, branche, anrede, titel, sprache, vorname, name, strasse, nr, position, abteilung, land, "+
			"plz, ort, tel, fax, handy, mail, homepage, bank, konto, blz, bic, iban, logo, anredeText, geburtstag, aufnahmedatum, "+
			"firmengruendung, letzterkontakt, naechsterkontakt, "+
			"liefer_name, liefer_strasse, liefer_nr, liefer_land, liefer_plz, liefer_ort, "+
			"rechnung_name, rechnung_strasse, rechnung_nr, rechnung_land, rechnung_plz, rechnung_ort, "+
			"steuernr, zahlungsverhalten, bemerkung)  VALUES" +
			" ('"+kunde+"' , '"+lieferant+"' , '"+service+"' , '"+allgemein+"' , '"+esc(kontaktnr)+"' , '"+
			staticFkt.getOrderNr(kontaktnr)+"' , '"+esc(firma)+"' , '"+gesform+"' , '"+branche+"' , '"+
			anrede+"' , '"+titel+"' , '"+sprache+"' , '"+esc(vorname)+"' , '"+esc(name)+"' , '"+esc(strasse)+"' , '"+esc(nr)+"' , '"+
			esc(position)+"' , '"+esc(abteilung)+"' , '"+esc(land)+"' , '"+esc(plz)+"' , '"+esc(ort)+"' , '"+esc(tel)+"' , '"+esc(fax)+"' , '"+
			esc(handy)+"' , '"+esc(mail)+"' , '"+esc(homepage)+"' , '"+esc(bank)+"' , '"+esc(konto)+"' , '"+esc(blz)+"' , '"+esc(bic)+"' , '"+
			esc(iban)+"' , '"+esc(logo)+"' , '"+esc(anredeText)+"' , "+datum(geburtstag)+" , "+datum(aufnahmedatum)+" , "+
			datum(firmengruendung)+" , "+datum(letzterkontakt)+" , "+ datum(naechsterkontakt)+" , '"+ esc(liefer_name)+"' , '"+
			esc(liefer_strasse)+"' , '"+ esc(liefer_nr)+"' , '"+ esc(liefer_land)+"' , '"+ esc(liefer_plz)+"' , '"+ esc(liefer_ort)+"' , '"+
			esc(rechnung_name)+"' , '"+ esc(rechnung_strasse)+"' , '"+ esc(rechnung_nr)+"' , '"+ esc(rechnung_land)+"' , '"+
			esc(rechnung_plz)+"' , '"+ esc(rechnung_ort)+"' , '"+ esc(steuernr)+"' , '"+ zahlungsverhalten+"' , '"+ esc(bemerkung)+"')");
		}
		// One execution runs whichever statement was set above.
		dbcon.execSQL();
	}
	
}
