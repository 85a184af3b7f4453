package Kita.Kitadb;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Vector;

import system.status.Status;
import system.tools.TFiles;
import system.tools.TString;

/**
 * Diese Klasse list die Definitionen aus der mdF-Datei in den String-Array parse, die durch den ; separiert sind
 * Diese Ordnet die Inhalte in Objekte ein, dis später vom ClassPreloader ausgelesen werfen. So entsteht eine Verbindung
 * zwischen vorhandenen Modulen und den Buttons
 */
public class modulDefinitionloader {
    
    private final Vector classes=new Vector();
    
    public String modulname;
    
    /** Creates a new instance of modulDefinitionloader */
    public modulDefinitionloader() {
    }
    
    public void loadDefinition(String name) {
        // Definition files are read as ISO-8859-1.
        String mdfInhalt = TFiles.readTextFile(Paths.get(name), StandardCharsets.ISO_8859_1,
                new Status());
        parseit(mdfInhalt);
    }
    /**
     * The expected format is "Name;pkg.FooDLG#Foo#foo.png#Text;...". The module name is the first
     * field and is not trimmed. Blank entries such as one after a trailing ";" are skipped.
     */
    private void parseit(String buffer) {
         String[] zeilen=buffer.split(";");
         modulname=zeilen[0];
         ArrayList<String> classZeilen=new ArrayList<>();

         for (int i=1;i<zeilen.length;i++) {
             String zeile=zeilen[i].trim();
             if (TString.isSet(zeile)) {
                 classZeilen.add(zeile);
             }
         }
         for (String classZeile : classZeilen) {
             // Each class entry needs at least four "#" parts; fewer throw
             // ArrayIndexOutOfBoundsException.
             String[] parts = classZeile.split("#");
             classdef cldef = new classdef();
             cldef.classname = parts[0].trim();
             cldef.buttonname = parts[1].trim();
             cldef.picturename = parts[2].trim();
             cldef.tooltip = parts[3].trim();
             classes.addElement(cldef);
         }
    }
    
    public Vector getClasses() {
        return classes;
    }
    
    public String getModulname() {
        return modulname;
    }

    public class classdef {
        public String tooltip="";
        public String buttonname="";
        public String picturename="";
        public String classname="";
    };
}
