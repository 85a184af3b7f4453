/*
 * Loads the result of a query into a JTable: the first result column is kept aside per row in
 * keyColum as the row's key, and the remaining columns become tableObject cells. setQuery stores
 * the SQL; update reruns it, refills the model and installs an alternating-color renderer on every
 * column. getKey maps a row index back to its key.
 */
package Kita.Kitadb.tools;

import Kita.Kitadb.dbacces.sqlConstructor;
import Kita.Kitadb.dbacces.sqlControl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;

public class tableData 
{
  protected sqlControl connection;
  private sqlConstructor sql;
  private String query;
  protected JTable tabelle;
  /**
   * Parallel to the model rows: index i holds result column 1 of row i.
   */
  protected Vector keyColum;
  protected String key;
	
  public tableData(JTable table,sqlControl conn){
    tabelle=table;    
    connection=conn;
    sql=new sqlConstructor();
    keyColum=new Vector();
    }
	   
    public void setQuery(String quer){
    	sql.newQuery(quer,true);
    }
    
    public String getQuer(){
    	return sql.getQuery();    
    }  
    
    /**
     * Empties the model and keyColum before running the query, so a failed fill leaves an empty
     * table.
     */
    public void update(){
      DefaultTableModel model = (DefaultTableModel) tabelle. getModel();
	  int max_row = model.getRowCount();
	  int max_colum = model.getColumnCount(); 
	  keyColum.removeAllElements(); 
      for (int i=0; i<max_row; i++)
		model.removeRow(0);     
     
	 connection.execSQL(sql);
	Color col=Color.white;
	     
	setRowColor(Color.decode("#99CCFF"),Color.decode("#BDDEFF"),Color.decode("#337EDA"));
	 int  akt_row = 0;
	 int  max_rescolum=connection.getColumCount();
      // The first result column is not shown, so the model needs at least resultColumns-1 columns;
      // e.g. a query returning id,a,b,c needs three model columns, otherwise no rows are added.
      if (max_colum>=max_rescolum-1)                  
	     {
	      Object[] obj = new Object[max_colum]; 
              while (connection.cursorNext())              
	         {
                // Result columns are 1-based; result column i goes to model column i-2.
                for (int i=2; i<=connection.getColumCount(); i++)
                  obj[i-2]=new tableObject(connection.getResult(i),col);
	         model.addRow(obj);
	         keyColum.add(connection.getResult(1));
	        }
	    }   
	    
     };
    
    public void setKey(String colname){
     key=colname; 
    }
    
    /**
     * Returns "0" for an index outside keyColum; the two-argument overload behaves the same way.
     */
    public String getKey(int pos){
    try
	    {
    	return (String)keyColum.get(pos);
	    }
    catch(ArrayIndexOutOfBoundsException e)
    {
    	return "0";
    }
    }
    
    public void setTable(JTable tab){
      tabelle=tab;     
    }; 
    
    public String getKey(int pos,String aufrufer)
    {
    try
	    {
    	return (String)keyColum.get(pos);
	    }
    catch(ArrayIndexOutOfBoundsException e)
    {
    	return "0";
    }
    }
      
    public class tableObject {
       public String value;
       public Color  bg_col;

      public tableObject(String text,Color col)
            {
	      value = text;
	      bg_col = col;
	    }
       
       public String toString () {
	return value;
       }
    } 
    
    /**
     * Paints even rows with gerade, odd rows with ungerade, and selected rows with selected and
     * white text, all in Dialog 12 point; it is installed only on columns that exist when this is
     * called.
     */
    public void setRowColor(final Color gerade,final Color ungerade,final Color selected)
          {
           DefaultTableCellRenderer colorRenderer = new DefaultTableCellRenderer ()
                {
                 final  Font font;
                      {
                       font=new Font("Dialog",Font.PLAIN,12);
                      }
                      public Component getTableCellRendererComponent (
                                                JTable table, Object value,
		                                boolean isSelected, boolean hasFocus,
		                                int row, int column)
                    {
                    try
                      {
		      setFont (font);
		      setText (value == null ? "" : value.toString ());
		      Color bkCol;
		      if (row%2==0)
                       bkCol=gerade;
                      else
                       bkCol=ungerade;
		      setForeground (isSelected ? Color.WHITE : Color.BLACK);
		      setBackground (isSelected ? selected : bkCol);
                      }
                      catch (NullPointerException e)
                      {
                      }
		      return this;
                     }
                  };		    
          DefaultTableModel model = (DefaultTableModel) tabelle. getModel();
	  int max_colum= model.getColumnCount(); 
          DefaultTableColumnModel tcm = ( DefaultTableColumnModel)tabelle.getColumnModel ();
          for (int c=0;c<max_colum;c++)
             tcm.getColumn (c).setCellRenderer (colorRenderer);
          }


    /**
     * Writes begin, begin+1, … into column col via JTable.setValueAt, so col is a view column
     * index; e.g. begin 1 with three rows gives "1", "2", "3".
     */
    public void laufendeNummer(int col,int begin)
   {
	   for (int i=0;i<tabelle.getRowCount();i++)
	   {
		   tabelle.setValueAt(new tableObject(""+(i+begin),Color.WHITE), i, col);
	   }
   }
}
