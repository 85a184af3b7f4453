package zaltetia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.Date;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Main window with two tabs: one zips the files of the data directory into a backup file, the
 * other extracts a backup file into that directory. A side button launches start.exe from the
 * working directory and quits.
 */
public class ZalteTiaDialog extends JFrame 
{
    private File startExe;
    private JButton bStart;
    private JButton b_do_backup;
    private JButton b_quelle_waehlen;
    private JButton b_read_backup;
    private JButton b_ziel_waehlen;
    private JTextField e_quell;
    private JTextField e_ziel;
    private JPanel exportPanel;
    private JPanel importPanel;
    private JLabel lHinweis;
    private JLabel l_db;
    private JTabbedPane mainTabbedPane;
    private JPanel quellPanel;
    private JPanel zielPanel;
    private static String dbpfad;
    private static String basedir;

    public ZalteTiaDialog() 
    {
        initComponents();
        setLocationRelativeTo(null);
        ImageIcon icon=new ImageIcon(getClass().getResource("/zaltetia/windowicon_scout.png"));
        setIconImage(icon.getImage());
        init();
    }

    private void initComponents() 
    {
        mainTabbedPane = new JTabbedPane();
        exportPanel = new JPanel();
        zielPanel = new JPanel();
        e_ziel = new JTextField();
        b_ziel_waehlen = new JButton();
        b_do_backup = new JButton();
        importPanel = new JPanel();
        quellPanel = new JPanel();
        e_quell = new JTextField();
        b_quelle_waehlen = new JButton();
        b_read_backup = new JButton();
        l_db = new JLabel();
        lHinweis = new JLabel();
        bStart = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Beispielsoft Software Backup-Tool  Version 3.0");

        mainTabbedPane.setFont(new java.awt.Font("Tahoma", 1, 14));
        mainTabbedPane.setOpaque(true);
        mainTabbedPane.setPreferredSize(new java.awt.Dimension(800, 200));

        exportPanel.setLayout(new BorderLayout());

        zielPanel.setBorder(BorderFactory.createTitledBorder("Zieldatei"));
        zielPanel.setPreferredSize(new Dimension(137, 150));
        zielPanel.setLayout(new java.awt.GridLayout(3, 1, 10, 10));
        zielPanel.add(e_ziel);

        b_ziel_waehlen.setText("Zielordner und Dateiname wählen");
        b_ziel_waehlen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) 
            {
				b_ziel_waehlenActionPerformed(evt);
			}
        });
        zielPanel.add(b_ziel_waehlen);

        b_do_backup.setText("Backup erstellen");
        b_do_backup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) 
            {
				b_do_backupActionPerformed(evt);
			}
        });
        zielPanel.add(b_do_backup);
        exportPanel.add(zielPanel, BorderLayout.CENTER);
        mainTabbedPane.addTab("Backup erstellen", exportPanel);

        importPanel.setLayout(new BorderLayout());

        quellPanel.setBorder(BorderFactory.createTitledBorder("Backup-Datei"));
        quellPanel.setPreferredSize(new Dimension(137, 150));
        quellPanel.setLayout(new java.awt.GridLayout(3, 1, 10, 10));
        quellPanel.add(e_quell);

        b_quelle_waehlen.setText("Backup-Datei auswählen");
        b_quelle_waehlen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) 
            {
				b_quelle_waehlenActionPerformed(evt);
			}
        });
        quellPanel.add(b_quelle_waehlen);

        b_read_backup.setText("Backup einlesen");
        b_read_backup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) 
            {
				b_read_backupActionPerformed(evt);
			}
        });
        quellPanel.add(b_read_backup);
        importPanel.add(quellPanel, BorderLayout.CENTER);
        mainTabbedPane.addTab("Backup-Datei einlesen", importPanel);

        getContentPane().add(mainTabbedPane, java.awt.BorderLayout.CENTER);

        l_db.setFont(new java.awt.Font("Tahoma", 2, 11));
        l_db.setText("---");
        l_db.setBorder(BorderFactory.createEtchedBorder());
        getContentPane().add(l_db, java.awt.BorderLayout.SOUTH);

        lHinweis.setFont(new java.awt.Font("Tahoma", 1, 12));
        lHinweis.setForeground(new java.awt.Color(204, 0, 51));
        lHinweis.setHorizontalAlignment(SwingConstants.CENTER);
        lHinweis.setText("<html>ACHTUNG: Stellen Sie vor dem Erstellen oder Einlesen von Backups sicher,<br>dass das zugehörige Programm beendet ist.</html>");
        lHinweis.setPreferredSize(new java.awt.Dimension(448, 50));
        getContentPane().add(lHinweis, java.awt.BorderLayout.PAGE_START);

        bStart.setText("<html>Programm<br>starten</html>");
        bStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) 
            {
                bStartActionPerformed(evt);
            }
        });
        getContentPane().add(bStart, java.awt.BorderLayout.LINE_END);
        pack();
    }
    
    private void b_read_backupActionPerformed(ActionEvent evt) 
    {
        // Backslashes become forward slashes; on Windows, File accepts both.
        String quellpfad=e_quell.getText().replace("\\", "/");
        File f=new File(quellpfad);
        if (!f.exists())
        {
            messageError(this, "Der angegebene Pfad existiert nicht.");
            return;
        }

        if (!f.isFile())
        {
            messageError(this, "Kein Dateiname angegeben.");
            return;
        }

        // Extracted entries replace existing files of the same name in the data directory, so the
        // user must confirm first.
        boolean antwort=messageYesNo(this, "Backup-Datei wirklich einlesen?\nEventuell vorhandene aktuelle Daten gehen verloren.");
        if (!antwort)
        {
            return;
        }

        try (ZipInputStream in=new ZipInputStream(new FileInputStream(f)))
        {
            ZipEntry entry=in.getNextEntry();
            boolean gueltig=false;
            // A trailing separator is added because the canonical path has none. Without it, a
            // sibling such as "kita2" would pass the prefix check against "kita".
            String zielVerzeichnis=new File(dbpfad).getCanonicalPath() + File.separator;
            while (entry != null) 
            {
                // dbpfad already ends in the platform separator, and the extra "/" is harmless. Entry names
                // containing ".." are resolved by the canonical check below.
                File outFile=new File(dbpfad + "/" + entry.getName());
                // Einträge, die außerhalb des Datenverzeichnisses landen würden, überspringen
                if (!outFile.getCanonicalPath().startsWith(zielVerzeichnis))
                {
                    entry=in.getNextEntry();
                    continue;
                }
                File parentDirectory=outFile.getParentFile();
                // Entries can sit in subfolders, so missing parent directories are created before
                // writing.
                if ((parentDirectory != null) && (!parentDirectory.isDirectory())) 
                {
                    parentDirectory.mkdirs();
                }
                try (OutputStream out=new FileOutputStream(outFile))
                {
                    byte[] buf=new byte[1024];
                    int len;
                    // read returns -1 at the end of the current entry, so only that entry's bytes
                    // are copied.
                    while ((len=in.read(buf)) > 0) 
                    {
                        out.write(buf, 0, len);
                    }
                }

                entry=in.getNextEntry();
                // This is set only after an entry has been written. An archive with no entries, or
                // with only skipped ones, is reported as invalid.
                gueltig=true;
            }
            in.close();

            if (gueltig)
            {
                messageInfo(this, "Backup-Datei eingelesen."); 
            }
            else
            {
                messageError(this, "Datei ungültig.");
            }
        }
        catch (IOException e)
        {
            messageError(this, "Fehler aufgetreten: " + e.getMessage());
        }
    }

    private void b_quelle_waehlenActionPerformed(ActionEvent evt) 
    {
        JFileChooser fc=new JFileChooser();
        fc.setPreferredSize(preferredSize);
        int x=fc.showOpenDialog(this);
        if (x == JFileChooser.APPROVE_OPTION)
        {
            if (fc.getSelectedFile() != null)
            {
                e_quell.setText("" + fc.getSelectedFile());
            }
        }
    }

    private void b_do_backupActionPerformed(ActionEvent evt) 
    {
        String zielpfad=e_ziel.getText().replace("\\", "/");
        File dir=new File(zielpfad);
        // A directory here means no file name was given.
        if (dir.isDirectory())
        {
            messageError(this, "Kein Dateiname angegeben.");
            return;
        }

        if (dir.exists())
        {
            boolean antwort=messageYesNo(this, "Datei existiert bereits. Überschreiben?");
            if (!antwort)
            {
                return;
            }
        }

        // Only the top level of the data directory is listed. Subdirectories are skipped below, so
        // the archive is flat and restores straight into dbpfad.
        File[] filenames=new File(dbpfad).listFiles();
        if ((filenames == null) || (filenames.length == 0))
        {
            messageError(this, "Keine Dateien zum sichern gefunden.");
            return;
        }

        byte[] buf=new byte[1024];
        // This creates or truncates the target file, which happens only after the overwrite
        // prompt.
        try (ZipOutputStream out=new ZipOutputStream(new FileOutputStream(zielpfad)))
        {
            for (File f : filenames) 
            {
                if ((f != null) && !f.isDirectory())
                {
                    try (FileInputStream in=new FileInputStream(f))
                    {
                        out.putNextEntry(new ZipEntry(f.getName()));
                        int len;
                        while ((len=in.read(buf)) > 0)
                        {
                            out.write(buf, 0, len);
                        }
                        out.closeEntry();
                    }
                }
            }
            out.close();
            messageInfo(this, "Backup-Datei wurde erstellt.");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            String msg=e.getMessage();
            if (msg != null)
            {
                msg=msg.toLowerCase();
                // Permission errors are recognised by their English or German system message text.
                if (msg.contains("access denied") || msg.contains("zugriff verweigert"))
                {
                    messageError(this, "In den gewählten Zielordner kann nicht geschrieben werden.\nWählen Sie einen anderen Zielordner.\n\n" + e.getMessage());
                    return;
                }
            }
            messageError(this, "Fehler aufgetreten: " + e.getMessage());
        }
    }

    private void b_ziel_waehlenActionPerformed(ActionEvent evt) 
    {
        JFileChooser fc=new JFileChooser();
        fc.setPreferredSize(preferredSize);
        fc.setSelectedFile(new File(getDefaultBackupName()));
        int x=fc.showSaveDialog(this);
        if (x == JFileChooser.APPROVE_OPTION)
        {
            if (fc.getSelectedFile() != null)
            {
                e_ziel.setText("" + fc.getSelectedFile());
            }
        }
    }

    private void bStartActionPerformed(ActionEvent evt) 
    {
        try
        {
            // The tool exits only if the launch succeeded. On failure the window stays open
            // without a message.
            Desktop.getDesktop().open(startExe);
            System.exit(0);
        }
        catch (Exception e)
        {
        }
    }

    private String getDefaultBackupName()
    {
        // java.sql.Date prints as yyyy-mm-dd, which gives a name like Backup<yyyy-mm-dd>.zip on
        // the desktop.
        Date d=new Date(System.currentTimeMillis());
        File desktop=new File(System.getProperty("user.home") + "/Desktop");
        return desktop + File.separator + "Backup" + d + ".zip";
    }

    /**
     * basedir must be set before getUserDataDir, because the ini lookup reads it.
     */
    private void init()
    {
        e_ziel.setText(getDefaultBackupName());

        basedir=System.getProperty("user.dir");

        l_db.setText("Datenbank: " + ZalteTiaDialog.getUserDataDir());

        // The start button is shown only when start.exe exists in the working directory.
        startExe=new File(basedir + "/start.exe");
        if (!startExe.isFile())
        {
            bStart.setVisible(false);
        }
    }

    // Look-and-Feel aktivieren
    private static void activateLaF()
    {
        try
        {
            // On platforms without this look-and-feel, the exception is printed and the default
            // stays active. It runs before any component is built so that it takes effect.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch (Exception e)
        {
            System.err.println("Fehler beim Aktivieren des LaF: " + e);
        }
    }

    public static void main(String[] args) 
    {
        activateLaF();
        // The window is created on the event dispatch thread.
        EventQueue.invokeLater(new Runnable() 
        {
            public void run() 
            {
                new ZalteTiaDialog().setVisible(true);
            }
        });
    }

    public static void messageError(Component parent, String msg)
    {
        JOptionPane.showMessageDialog(parent, msg, "Fehler", JOptionPane.ERROR_MESSAGE);
    }

    public static boolean messageYesNo(Component parent, String msg)
    {
        int x=JOptionPane.showConfirmDialog(parent, msg, "Bestätigung", JOptionPane.YES_NO_OPTION);
        // Both "No" and closing the dialog (CLOSED_OPTION) give false.
        if (x == JOptionPane.YES_OPTION)
        {
            return true;
        }
        return false;
    }

    public static void messageInfo(Component parent, String msg)
    {
        JOptionPane.showMessageDialog(parent, msg, "Information", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Resolved once and cached in the static field. The directory is created if missing. The
     * result always ends in the platform separator, and basedir must already be set.
     */
    public static String getUserDataDir()
    {
        if (dbpfad == null)
        {
            File f=getDBPfadFromIniFile();
            if (!f.isDirectory())
            {
                f.mkdirs();
            }
            dbpfad=f.getAbsolutePath() + File.separator;
        }
        return dbpfad;
    }

    /**
     * Shared by both file choosers. Being static, it is initialised before any instance exists.
     */
    private static Dimension preferredSize=new Dimension(800, 600);

    // Liest Pfad, unter welchem die Daten liegen, aus der ini-Datei aus
    public static File getDBPfadFromIniFile()
    {
        File ini=new File(ZalteTiaDialog.basedir + "/start.ini");
        HashMap<String, String> hm=readIniFile(ini);
        if (hm != null)
        {
            String db=hm.get("datadir");
            if (db != null)
            {
                String userHome=System.getProperty("user.home");
                db=db.replace("<user.home>", userHome);
                db+="/kita";
                return new File(db);
            }
        }
        // Kein Eintrag in ini Datei, Standart Wert wird zurückgegeben
        return new File(getInstallDatadir(ZalteTiaDialog.basedir) + "/kita");
    }

    // Liest Einstellungen aus der ini-Datei aus
    public static HashMap<String, String> readIniFile(File f)
    {
        // Returns null when the file is null, is not a regular file, or cannot be read.
        if (f == null)
        {
            return null;
        }

        if (!f.isFile())
        {
            return null;
        }

        try (FileInputStream fis=new FileInputStream(f);
             BufferedReader in=new BufferedReader(new InputStreamReader(fis)))
        {
            String line=null;
            HashMap hm=new HashMap();
            while ((line=in.readLine()) != null)
            {
                // Only lines with exactly one "=" and a non-empty value are kept. "a=b=c" and "a="
                // are dropped. A repeated key overwrites the earlier one, and keys and values are
                // trimmed.
                String[] strings=line.split("=");
                if ((strings != null) && (strings.length == 2))
                {
                    hm.put(strings[0].trim(), strings[1].trim());
                }
            }
            return hm;
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public static String getInstallDatadir(String baseDir)
    {
        // The path is relative to baseDir and returned in absolute form.
        File f = new File(baseDir + "/mysql/data");
        return f.getAbsolutePath();
    }
}
