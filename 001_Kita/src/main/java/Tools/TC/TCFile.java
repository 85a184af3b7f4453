package Tools.TC;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

/**
 * Datei-Hilfen.
 */
public class TCFile {

    /**
     * Speichern-Dialog.
     *
     * @param dir Startordner, bei null der Standardordner
     * @param name vorgeschlagener Dateiname
     * @return gewählte Datei oder null bei Abbruch
     */
    public static File fileChooserSave(String titel, File dir, String name) {
        JFileChooser fc = new JFileChooser(dir);
        fc.setDialogTitle(titel);
        fc.setSelectedFile(new File(dir, name));
        if (fc.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return fc.getSelectedFile();
    }

    /**
     * Entpackt eine zip-Datei in den Ordner.
     *
     * @param overwrite false: vorhandene Dateien bleiben unverändert
     * @return true bei Erfolg
     */
    public static boolean unzip(File zip, String folder, boolean overwrite) {
        Path ziel = Paths.get(folder).toAbsolutePath().normalize();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                Path p = ziel.resolve(e.getName());
                if (e.isDirectory()) {
                    Files.createDirectories(p);
                } else if (overwrite || !Files.exists(p)) {
                    Files.createDirectories(p.getParent());
                    Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return true;
        } catch (IOException ex) {
            System.err.println("Fehler beim Entpacken von " + zip + ": " + ex);
            return false;
        }
    }

    /**
     * Öffnet eine URL im Browser bzw. eine mailto-Adresse im Mail-Programm.
     */
    public static void openURL(String url) {
        try {
            boolean mail = url.startsWith("mailto:");
            Desktop d = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
            if (d != null && d.isSupported(mail ? Desktop.Action.MAIL : Desktop.Action.BROWSE)) {
                if (mail) {
                    d.mail(new URI(url));
                } else {
                    d.browse(new URI(url));
                }
            } else {
                new ProcessBuilder("xdg-open", url).start();
            }
        } catch (Exception e) {
            System.err.println("URL kann nicht geöffnet werden: " + url + "\n" + e);
        }
    }

    /**
     * @param resource Pfad im Klassenpfad, z.B. "/bild.png"
     * @return Icon oder null, wenn die Ressource fehlt
     */
    public static ImageIcon loadIcon(String resource) {
        URL u = TCFile.class.getResource(resource);
        return u == null ? null : new ImageIcon(u);
    }
}
