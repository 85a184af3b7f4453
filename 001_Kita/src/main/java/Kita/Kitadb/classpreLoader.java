/*
 * Instantiates the classes listed by each module definition through the system class loader and
 * keeps the instances grouped per module, in the order modules are added. Other code addresses
 * them by module index and position, or by module name and class name. Lookups with a bad index
 * log the exception and return null, "" or 0 instead of throwing.
 */
package Kita.Kitadb;

import java.util.Vector;

public class classpreLoader {
    
    /**
     * Holds modul entries; a module's index is the order of its addModul call.
     */
    private final Vector modules=new Vector();
    
    /** Creates a new instance of classpreLoader */
    public classpreLoader() {
    }

    /**
     * Each class needs an accessible no-argument constructor, which runs here. Failing classes are
     * logged and skipped, so a module can hold fewer instances than definitions and the later
     * positions shift down. The module is added even if none of its classes load.
     */
    public void addModul(modulDefinitionloader mdf) {
        modul mo= new modul();
        mo.name=mdf.getModulname();
        for (int i=0;i<mdf.getClasses().size();i++) {
            try {
                modulDefinitionloader.classdef cldef=(modulDefinitionloader.classdef) mdf.getClasses().elementAt(i);
                Class cl=ClassLoader.getSystemClassLoader().loadClass(cldef.classname);                            
                mo.classes.addElement(cl.newInstance());
            }
            catch (ClassNotFoundException e) {
                System.err.println(e);
            }
            catch (InstantiationException e) {
                System.err.println(e);
            }
            catch (IllegalAccessException e) {
                System.err.println(e);
            }
            catch (ExceptionInInitializerError e) {
                e.printStackTrace();
            }
        }
        modules.addElement(mo);
    }
    
    /**
     * Returns the buttonpanel of the module at that index, or null for an index out of range.
     */
    public Object getLabelAt(int index) {
        try {
            modul mo=(modul) modules.elementAt(index);
            return mo.buttonpanel;
        }
        catch (IndexOutOfBoundsException e) {
            System.err.println(e);
            return null;
        }
    }
    
    public String getModulNameAt(int index) {
        try {
            modul mo=(modul) modules.elementAt(index);
            return mo.name;
        }
        catch (IndexOutOfBoundsException e) {
            System.err.println(e);
            return "";
        }
    }
    
    public int getModulcount() {
        return modules.size();
    }
    
    /**
     * Matches case-insensitively and returns the first match; -1 when no module has the name.
     */
    public int getModulIndex(String name) {
        for (int i=0;i<getModulcount();i++) {
            if (getModulNameAt(i).equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }
    
    /** 
     * Returns the Object from a specified Modul
     */
    public Object getObject(String modul_name, String classname) {
        // An unknown name gives -1, and elementAt(-1) throws an ArrayIndexOutOfBoundsException
        // that the catch below turns into null.
        int mindex=getModulIndex(modul_name);
        try {
            modul mo=(modul) modules.elementAt(mindex);
            for (int i=0;i<mo.classes.size();i++) {
                // Needs the exact fully qualified class name; the first matching instance in the
                // module is returned.
                if (mo.classes.elementAt(i).getClass().getName().compareTo(classname)==0) {
                    return mo.classes.elementAt(i);
                }
            }
            return null;
        }
        catch (IndexOutOfBoundsException e) {
            System.err.println(e);
            return null;
        }
        
    }
    
    /** 
     * Returns the Object from a specified Modul
     * can return a null, when the modul was not found
     */
    public Object getObject(int mind,int clind) {
        try {
            modul mo=(modul) modules.elementAt(mind);
            return mo.classes.elementAt(clind);
        }
        catch (IndexOutOfBoundsException e) {
            System.err.println(e);
            return null;
        }    
    }
    
    /** 
     * Returns the nr of Objects in a specified Modul
     * returns 0, when the modul was not found
     */
    public int getObjectcount(int mind) {
        try {
            modul mo=(modul) modules.elementAt(mind);
            return mo.classes.size();
        }
        catch (IndexOutOfBoundsException e) {
            System.err.println(e);
            return 0;
        }    
    }
    
    /**
     * One entry per added module: its name, a button panel slot and the loaded instances.
     */
    private class modul {
        public String name;
        public Object buttonpanel;
        public Vector classes=new Vector();
        public modul() {    
        }
    }    
    
}
