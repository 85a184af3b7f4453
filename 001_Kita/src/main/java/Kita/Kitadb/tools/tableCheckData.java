/*
 * Drives a JTable whose column 0 holds Boolean ticks and column 1 a name, one row per database
 * row, and stores the ticked rows in a relation table. getValuesfromDB loads the names and keeps
 * each row's key in keyC in row order; setChoisfromDB ticks the rows listed in the relation;
 * writeValuestoDB replaces the relation rows for one keyvalue. setKey must be called before
 * getValuesfromDB, and the table model must be a DefaultTableModel.
 */
package Kita.Kitadb.tools;

import Kita.Kitadb.dbacces.sqlConstructor;
import Kita.Kitadb.dbacces.sqlControl;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class tableCheckData 
{

  private sqlControl connection;
  private String key; 
  private String query; 
  private sqlConstructor sql;
  private JTable tabelle;
  /**
   * Parallel to the table rows: index i holds the key of row i.
   */
  private Vector keyC;
  
  public tableCheckData(JTable table,sqlControl conn){
    tabelle=table;    
    connection=conn;
    sql=new sqlConstructor();
    keyC=new Vector();
    }
	   
    /**
     * An index outside keyC makes Vector.get throw ArrayIndexOutOfBoundsException, and "0" is
     * returned instead.
     */
    public String getKey(int pos){
    try
    	{
    	return (String)keyC.get(pos);
    	}
    catch(ArrayIndexOutOfBoundsException e)
        {
    	System.out.println("geht nicht1 " + e);
    	return "0";
        }
    }
    
    public String getQuer(){
    	return sql.getQuery();    
    }  
    
    /**
     * Name of the result column whose value getValuesfromDB stores per row.
     */
    public void setKey(String colname){
      key=colname;     
    };
   
    
    public void setTable(JTable tab){
      tabelle=tab;     
    }; 

    /**
     * liest von der DB Werte ein entsprechend der "key" Angabe
     * funktioniert nur mit einer Spalte.
     */
    public void getValuesfromDB(String rel)
    {
    DefaultTableModel model = (DefaultTableModel) tabelle. getModel();
    keyC.removeAllElements();
    int max_row = model.getRowCount();
	// Removing row 0 max_row times empties the model, because the remaining rows shift up each
	// time.
	for (int i=0; i<max_row; i++)
		model.removeRow(0);     
	sqlConstructor sql = new sqlConstructor();
	// Reads every row of rel, which must have a "name" column and the column named by key.
	sql.newQuery("SELECT * FROM "+rel,true);
	
    connection.execSQL(sql);
    // One array is reused for every row; DefaultTableModel.addRow copies its values into a new
    // row.
    Object[] obj = new Object[2]; 
    while (connection.cursorNext())
       {
    	obj[0]= new Boolean(false);
        obj[1]= new String(connection.getResult("name"));
    	model.addRow(obj);
    	keyC.add(connection.getResult(key));       	
       }
    }
     
	   /**
     * Speichert die Werte mit dem "key" als Primärschlüssel in der DB  
     */
    
    public void writeValuestoDB(String rel, String key, String key2, String keyvalue)
    {
      // Deletes all relation rows for keyvalue, then inserts one row per ticked table row; e.g.
      // keyvalue 5 with rows 0 and 2 ticked and keys "3" and "7" gives rows (5,3) and (5,7).
      // keyvalue is placed into the WHERE clause unquoted.
      DefaultTableModel model = (DefaultTableModel) tabelle. getModel();
	  int max_row = model.getRowCount();
	  sqlConstructor sql = new sqlConstructor();
	    Boolean bool=new Boolean(false);	    		          
	  	sql.newQuery("DELETE FROM "+rel +" WHERE "+key+"="+keyvalue,false);
	  	connection.execSQL(sql);
        for (int i=0; i<max_row; i++)       
	    {
        // Column 0 must hold a Boolean; a null cell throws NullPointerException on the next line.
        bool= (Boolean)model.getValueAt(i,0);        
         System.out.print(bool.booleanValue());
         if (bool.booleanValue()==true)
            {
        	 sql.prepInsert(rel);         
        	 sql.addValues(key,keyvalue);
               sql.addValues(key2,getKey(i));               
               sql.endInsert();
               System.out.println(sql.getQuery());
               connection.execSQL(sql);               
            }
                     
	    }
    }
    
	   /**
     * Setzt die Auswahl in der Tabelle entsprechend der Einträge mit dem "key" in der DB  
     */
    
    public void setChoisfromDB(String rel, String key, String key2, String keyvalue)
    {
  	  // Clears every tick, then for each relation row of keyvalue ticks the table rows whose key
  	  // equals key2; both sides go through Integer.parseInt, so non-numeric keys throw
  	  // NumberFormatException.
  	  DefaultTableModel model = (DefaultTableModel) tabelle. getModel();
	  int max_row = model.getRowCount();
	  sqlConstructor sql = new sqlConstructor();
	  
	  sql.newQuery("SELECT * FROM "+rel +" WHERE "+key+"="+keyvalue,true);
	  connection.execSQL(sql);
      for (int i=0; i<max_row; i++)
	  	model.setValueAt(false,i,0);
      
	  while (connection.cursorNext())
	  {
	  	int k=Integer.parseInt(connection.getResult(key2));	  
	    for (int i=0; i<max_row; i++)       
			 if (k==Integer.parseInt(getKey(i))) model.setValueAt(true,i,0);           
	   }
    }
   
	   /**
     * Clear hebt die Auswahl aller Zeilen auf 
     */
    
    public void Clear()
    {
      // Unticks every row without touching the database or keyC.
      DefaultTableModel model = (DefaultTableModel) tabelle. getModel();
	  int max_row = model.getRowCount();
      for (int i=0; i<max_row; i++)
	  	model.setValueAt(false,i,0);
    }
}
