/*
 * Fills a JFreeReport template with a table's data and named parameters, then shows it in a
 * preview window or writes it to a PDF file. Callers register values with setValue before calling
 * showReport or savePDF; setfieldsinReport copies them into the report as marked properties,
 * loading image values from file paths. The parsed report is cached in report and cleared after
 * each showReport and savePDF, so the next call parses the template again. fields is only ever
 * added to, so values registered on one instance accumulate across calls.
 */
package Kita.Kitadb.tools;

import Kita.Kitadb.global.gt;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jfree.report.JFreeReport;
import org.jfree.report.JFreeReportBoot;
import org.jfree.report.modules.gui.base.PreviewFrame;
import org.jfree.report.modules.output.pageable.base.PageableReportProcessor;
import org.jfree.report.modules.output.pageable.pdf.PDFOutputTarget;
import org.jfree.report.modules.parser.base.ReportGenerator;
import org.jfree.util.WaitingImageObserver;

public class PrintNeu 
{
 
 private  TableModel data;
 /**
  * Entries are applied in insertion order, so a later entry with the same name overwrites an
  * earlier property.
  */
 private  Vector fields;
 private  JFreeReport report;
 private  Component parent;
 /**
  * Edge length in pixels for square image scaling; 0 or less keeps the original size.
  */
 private int scalesize=0;
 

  /**
   * Static, so one preview window is shared by all PrintNeu instances and each new preview
   * replaces the previous one.
   */
  private static PreviewFrame reportframe;

  /**
  * Konstruktor fuer die Druck und Vorschau Klasse
   */  
  public PrintNeu(Component parent) 
  {
    this.parent = parent;
    fields=new Vector();
  }

  /**
   * A null table yields an empty model. The template, resolved relative to this class with
   * getResource, is parsed only when no report is cached; on a parse failure an error is shown and
   * null is returned.
   */
  public JFreeReport createReport(JTable dat, String reporturl) 
  {
   URL in;   
   if (dat==null) data=new DefaultTableModel(); else data = dat.getModel();
   if (report==null)
   {
     in=getClass().getResource(reporturl);
     report = parseReport(in);
   }

   if (report == null) 
   {
      gt.messageError(parent, "The report definition is null");
      return null;
   }
   setfieldsinReport();
   report.setData(data);
   return report;
  }

  
  /**
   * Errors are printed and swallowed, so any failure yields null; if getInstance failed, generator
   * stays null and the resulting exception is caught by the second catch.
   */
  private JFreeReport parseReport(URL templateURL) 
  {
    JFreeReport result = null;
    ReportGenerator generator = null;
    
    try
    {
     generator = ReportGenerator.getInstance();
 	} 
    catch (Exception e)
    {
      System.out.println(e);
    }

    try 
    {
      result = generator.parseReport(templateURL);
    }   
    catch (Exception e) 
    {
      System.err.println("Failed to parse the report definition: " + e);
    }
    
    return result;
  }

  
  /**
   * Text values become marked properties directly; image values are file paths loaded through
   * Toolkit, optionally scaled to scalesize by scalesize.
   */
  private void setfieldsinReport()
  {
  feld dat;
  Image image;

  Iterator dataIterator = fields.iterator();
  while (dataIterator.hasNext())
  {
    dat = (feld) dataIterator.next();
    if (dat.img==false)
	{
     report.setProperty(dat.name, dat.value);
     report.setPropertyMarked(dat.name, true);
    }
    else
    {
     System.out.println(dat.value);
     image=Toolkit.getDefaultToolkit().createImage(dat.value);
     if (scalesize>0 ) image = image.getScaledInstance(scalesize,scalesize, Image.SCALE_SMOOTH);//Bildgrösse anpassen
     final WaitingImageObserver obs = new WaitingImageObserver(image);
     // Toolkit loads images asynchronously, so this blocks until the image is complete before the
     // report receives it.
     obs.waitImageLoaded();
     report.setProperty(dat.name, image);
     report.setPropertyMarked(dat.name, true);
    }
   }
  }

  /**
   * One registered parameter: name, value, and whether value is an image file path.
   */
  private class feld
  {
   public String name;
   public String value;
   public feld (String n,String v)
   {
    name=n;
    value=v;
    img=false;    
   }
   public feld (String n,String v,boolean img)
   {
    name=n;
    value=v;
    this.img=img;
   }
   public boolean img=false;
  }
  
  public void setValue(String field,String value)
  {
   fields.add(new feld(field,value));
  }  

  public void setValue(String field,String value,boolean img)
  {
   fields.add(new feld(field,value,img));
  }  
     /**
   * Erzeuge Report und zeige ihn in der Vorschau an
   */
  
  public void showReport(JTable dat,String reporturl)
  {	
	  try {
		  JFreeReport rep=createReport(dat,reporturl);	    	
		  if (rep==null) return;
		  	    
		  if (reportframe==null)	    	    
		     reportframe = new PreviewFrame(rep);
		  else
		  {				
		     // The previous window is disposed before it is replaced.
		     reportframe.dispose();
		     // Here report is the same object createReport just returned as rep.
		     reportframe = new PreviewFrame(report);
		  }		
		  
		  reportframe.getBase().setToolbarFloatable(true);		  
		  reportframe.pack();
		  reportframe.setVisible(true);
		  reportframe.requestFocus();
	  } catch (Exception e) {
	    System.err.println(e);
	  }
	// Clearing the cache makes the next createReport parse the template again.
	report=null;
}

/**
 * Deal with JFreeReport's booting process
 */
	  
public static void bootReport()
  {
   // Starts JFreeReport's boot process, holding the booter's lock during start.
   JFreeReportBoot booter = JFreeReportBoot.getInstance();
   synchronized(booter)
   {
    booter.start();
   }
  }

/**
 * Returns true only after the whole report has been paginated into the file and the target closed;
 * failures are printed and give false. If createReport returns null, the exception is caught here,
 * and the finally block still clears the cached report and closes the stream.
 */
public boolean savePDF(JTable dat,String reporturl,String fileName)
  {
  JFreeReport rep = createReport(dat,reporturl);
  OutputStream out=null;
  try
	  {
	   PDFOutputTarget target;
	   PageableReportProcessor proc;
	   out=new  BufferedOutputStream(new FileOutputStream (new File(fileName)));
	
		  // create and initialize the ouput target that 
		  // computes the PDF ouput.
		   target = new PDFOutputTarget(out);           
		   target.configure (rep.getReportConfiguration());
		   // The target must be configured and opened before the processor writes to it.
		   target.open();
		
		  // create the reportProcessor and send it the output ...
		  proc = new PageableReportProcessor(rep);
		  proc.setOutputTarget(target);
		
		  // paginates the report ...
		  proc.processReport();
		
		  // close writes the document trailer and closes the stream ...
		  target.close();
		          
		  return true;
	  }
  catch (Exception e)
  	{
	   System.err.println("Writing PDF failed.");
	   System.err.println(e.toString());
	}
  finally 
  	{
	  report=null;
	  try {
	    // If the FileOutputStream could not be created, out is null, and the resulting exception
	    // is caught and printed below.
	    out.close();
	   } catch (Exception e) {
	     System.err.println("Saving PDF failed.");
	     System.err.println(e.toString());
	  }
  }
  return false;
  }

public int getScalesize() {
	return scalesize;
}

public void setScalesize(int scalesize) {
	this.scalesize = scalesize;
}


}
