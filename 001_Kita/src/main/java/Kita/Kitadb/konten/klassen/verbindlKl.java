/*
 * Represents one liability row of table k_verbindlichkeiten and moves it to and from the database
 * through sqlControl and sqlConstructor. saveToDb first looks up the id and then builds either an
 * UPDATE or an INSERT. The static methods read one row by id or sum betrag over rows with status
 * 0. All values are placed into the SQL text by string concatenation.
 */
package Kita.Kitadb.konten.klassen;

import Kita.Kitadb.dbacces.sqlConstructor;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.gt;
import Kita.Kitadb.verein.klassen.tools;

import java.sql.Date;

public class verbindlKl {

	public int id;
	public String name=new String();
	public String beschreibung=new String();
	public float betrag;
	public float mwst;
	public float mwstprozent;
	public int status;
	public Date datum;
	public Date statusdatum;
	public static String db="k_verbindlichkeiten";
	/**
	 * Codes stored in the status column; the sum queries filter on the literal 0, which matches
	 * OFFEN.
	 */
	public static int OFFEN=0;
	public static int BEZAHLT=1;
	public static int STORNIERT=2;
		
	/**
	 * Works as an upsert: if a row with this id exists, every field except id is updated;
	 * otherwise a row is inserted without an id column, and the resulting database id is not
	 * written back to this object. Numbers and dates become text through concatenation, so a null
	 * date is sent as the text "null".
	 */
	public void saveToDb(sqlControl dbcon){
		dbcon.setQuery("SELECT id FROM "+db+" WHERE id='"+id+"'");
		dbcon.execSQL();
		sqlConstructor sql=new sqlConstructor();
		if (dbcon.cursorNext()){
			sql.prepUpdate(db);
			sql.addValuesUpdate("name",sql.dbString(name));	
			sql.addValuesUpdate("beschreibung",sql.dbString(beschreibung));	
			sql.addValuesUpdate("betrag",sql.dbString(betrag+""));
			sql.addValuesUpdate("mwst",sql.dbString(mwst+""));
			sql.addValuesUpdate("mwstprozent",sql.dbString(mwstprozent+""));
			sql.addValuesUpdate("status",sql.dbString(status+""));
			sql.addValuesUpdate("datum", sql.dbString(datum + ""));
			sql.addValuesUpdate("statusdatum", sql.dbString(statusdatum + ""));
			sql.endUpdate("id='"+id+"'");						
		}
		else
		{
			sql.prepInsert(db);
			sql.addValues("name",sql.dbString(name));	
			sql.addValues("beschreibung",sql.dbString(beschreibung));	
			sql.addValues("betrag",sql.dbString(betrag+""));
			sql.addValues("mwst",sql.dbString(mwst+""));
			sql.addValues("mwstprozent",sql.dbString(mwstprozent+""));
			sql.addValues("status",sql.dbString(status+""));
			sql.addValues("datum", sql.dbString(datum + ""));
			sql.addValues("statusdatum", sql.dbString(statusdatum + ""));

			sql.endInsert();						
		} 
		// Executes whichever statement was built; the lookup's cursor has already been read by
		// then.
		dbcon.execSQL(sql);		
	}
	
	/**
	 * Returns null when no row has this id; otherwise fills a new object, converting the float
	 * columns with tools.stringToFloat and the dates with gt.getDate.
	 */
	public static verbindlKl getVerbindlichkeitFromDb(sqlControl dbcon,int id){
		dbcon.setQuery("SELECT * FROM "+db+" WHERE id='"+id+"'");
		dbcon.execSQL();
		if (dbcon.cursorNext()){
			verbindlKl v=new verbindlKl();
			v.betrag=tools.stringToFloat(dbcon.getResult("betrag"));
			v.mwst=tools.stringToFloat(dbcon.getResult("mwst"));
			v.mwstprozent=tools.stringToFloat(dbcon.getResult("mwstprozent"));
			v.id=id;
			v.status=dbcon.getResultInt("status");
			v.beschreibung=dbcon.getResult("beschreibung");
			v.name=dbcon.getResult("name");
			v.datum=gt.getDate(dbcon.getResult("datum"));
			v.statusdatum=gt.getDate(dbcon.getResult("statusdatum"));
			return v;
		}		
		return null;
	}
	
	/**
	 * Only sets datum to today's date; every other field keeps its default.
	 */
	public void setLeer(){
		datum=tools.getAktuellesSqlDatum();
	}

	public static float getGesamtbetragOffen(sqlControl dbcon) {
		dbcon.setQuery("SELECT SUM(betrag) summe FROM "+db+" WHERE status=0");
		dbcon.execSQL();
		float sum=0;
		// sum stays 0 when the query returns no row.
		if (dbcon.cursorNext()) sum=tools.stringToFloat(dbcon.getResult("summe"));		
		return sum;		
	}

	/**
	 * Sums open entries dated on or before datum, which is inserted through Date.toString as
	 * yyyy-mm-dd; e.g. open entries of 10.0 dated before and 5.0 dated after datum give 10.0.
	 */
	public static float getGesamtVerbindlichkeitenByDatum(sqlControl dbcon, Date datum) {
	  dbcon.setQuery("SELECT SUM(betrag) AS summe FROM "+db +
	                 " WHERE datum<='"+datum+"' AND status=0");
	  dbcon.execSQL();
	  float summe=0;
	  if (dbcon.cursorNext()) summe=tools.stringToFloat(dbcon.getResult("summe"));	   
	  return summe;     
	}

}
