package Kita.Kitadb;

import java.io.File;
import java.io.FileFilter;
import java.util.Vector;

/**
 * Diese Klasse wird vom Starter benötigt, welches das Lookup der Module codiert
 * Es werden die installierten Module aus dem Ordner nach Modulen mit Extension MDF durchsucht und die
 * Modulelemente in modules hinzugefügt
 */
public class modulLookup {
    
    private File folder;
    private Vector modules=new Vector();
    
    
    /** Creates a new instance of modulLookup */
    public modulLookup(String folderpath) {
        folder=new File(folderpath);
    }
    
    /**
     * is to get the file at "at"
     */
    public String getFile(int at) {
        // Each call lists the folder again. Index "at" points to the same file only while the
        // folder contents and listing order stay the same.
        if (folder.isDirectory()) {
            File[] file=folder.listFiles(new filter());
            try {
                return file[at].getPath();
            }
            catch (IndexOutOfBoundsException e) {
                return "";
            }
        }
        return "";
    }
    
    public int getFileCount() {
        // The folder must exist, since listFiles returns null otherwise.
        return folder.listFiles(new filter()).length;
    }
    
    private class filter implements FileFilter {

        @Override
        public boolean accept(File pathname) {
            String endung=pathname.getName();
            try {
                // A name without a dot is compared whole, so a file named "mdf" also passes.
                endung=endung.substring(endung.lastIndexOf('.')+1);
            }
            catch (IndexOutOfBoundsException e) {
                return false;
            }
            if (endung.trim().equalsIgnoreCase("MDF")) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * Each call appends to modules and never clears earlier entries.
     */
    public void readMDF() {
        for (int i=0;i<getFileCount();i++) {
            modulDefinitionloader mdf=new modulDefinitionloader();
            mdf.loadDefinition(getFile(i));
            modules.addElement(mdf);
        }
    }
    public Vector getModules() {
        return modules;
    }
}
