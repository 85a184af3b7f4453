/*
 * Checks parsing of module definition files. Entries are separated by semicolons: the first entry
 * is the module name, and each later non-blank entry holds four '#'-separated parts, namely class,
 * button, picture and tooltip, trimmed of surrounding spaces.
 */
package Kita.Kitadb;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class modulDefinitionloaderTest {

    @Test
    void loadDefinitionLiestModulUndKlassenAlsIso88591(@TempDir Path tmp) throws Exception {
        Path mdf = tmp.resolve("test.mdf");
        // The file is written in ISO-8859-1, so the ä in the tooltip survives only if the loader
        // reads that charset; the entry made only of line breaks is skipped, which leaves two
        // classes.
        Files.write(mdf, "Verein;\n a.b.FooDLG # Foo # foo # Jubil\u00e4en ;\n\n;c.Bar#Bar#bar#Tipp;".getBytes(StandardCharsets.ISO_8859_1));
        modulDefinitionloader loader = new modulDefinitionloader();
        loader.loadDefinition(mdf.toString());
        assertEquals("Verein", loader.getModulname());
        assertEquals(2, loader.getClasses().size());
        modulDefinitionloader.classdef foo = (modulDefinitionloader.classdef) loader.getClasses().get(0);
        assertEquals("a.b.FooDLG", foo.classname);
        assertEquals("Foo", foo.buttonname);
        assertEquals("foo", foo.picturename);
        assertEquals("Jubil\u00e4en", foo.tooltip);
    }

    @Test
    void eintragMitZuWenigTeilenWirft(@TempDir Path tmp) throws Exception {
        Path mdf = tmp.resolve("kaputt.mdf");
        Files.writeString(mdf, "Verein;c.Bar#Bar");
        // An entry with only two parts fails with an index error rather than being skipped.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new modulDefinitionloader().loadDefinition(mdf.toString()));
    }

    @Test
    void ausgelieferteDefinitionNenntDieVierDialoge() {
        // Reads the definitions in the module folder of the working directory; the first module
        // must list exactly the four dialog classes, in file order.
        modulLookup lookup = new modulLookup("module");
        lookup.readMDF();
        modulDefinitionloader mdf = (modulDefinitionloader) lookup.getModules().get(0);
        StringBuilder klassen = new StringBuilder();
        for (Object o : mdf.getClasses()) {
            klassen.append(((modulDefinitionloader.classdef) o).classname).append(' ');
        }
        assertEquals("Kita.Kitadb.adress.dialoge.bankverbindung Kita.Kitadb.verein.dialoge.jubilaeum "
                + "Kita.Kitadb.im_export.dialoge.imex Update.GUI.UpdateDialog ", klassen.toString());
    }
}
