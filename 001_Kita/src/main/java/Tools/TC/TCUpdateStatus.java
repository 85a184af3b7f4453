/*
 * Fetches a program's registration, invoice and version status from a web service, keeps the
 * parsed values in fields, and drives update and invoice actions from them. checkUpdateStatus runs
 * the request on a separate thread. The reply is made of "key=>value" lines separated by "<br>",
 * and werteZuweisen maps each line to a field. The finished object then becomes the shared static
 * instance, and the main window and update dialog are refreshed on the Swing event thread. The
 * text getters and isUpdateVerfuegbar read those fields, so before a reply arrives they report the
 * no-connection defaults. updateVorgang chooses a full or incremental package, asks the user with
 * the changelog, and passes control to TCUpdateFkt, while initPfade prepares the installer and
 * temp folders.
 */
package Tools.TC;

import Kita.Kitadb.dialoge.mainFrame;

import Tools.Dialoge.Dialog;
import Tools.Dialoge.PnTextViewer;

import Update.GUI.UpdateDialog;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;

import system.tools.TC;
import system.tools.TCal;
import system.tools.TRegex;
import system.tools.TString;

public class TCUpdateStatus {
   /**
    * Stays null until the first status query completes in checkUpdateStatus; until then refresh
    * does nothing and getInstance returns null.
    */
   private static TCUpdateStatus instance;

   private static final String BASE_URL = "https://system.update-service.example/";
   private static final String URL_DOWNLOAD_RECHNUNG = "dlDoc.php";
   private static final String URL_STATUS = "updateStatus.php";
   private static final String BASE_URL_DOWNLOAD = "https://download.update-service.example/";

   //Eingabe
   private String serial; //Seriennummer
   /**
    * Sent as the "program" parameter of every request and used as the prefix of the download
    * package names and the temp folder name.
    */
   private final String program; //Ident: KitaDB_Kosten
   private String verwendeteVersion; //zB: "35.26"

   //Status
   public static final int STATUS_KEINE_VERBINDUNG = -1;
   /**
    * Values the server sends under "status"; STATUS_KEINE_VERBINDUNG is never sent, it is only the
    * starting value of the status field.
    */
   public static final int STATUS_NICHT_ANGEMELDET = 0;
   public static final int STATUS_AKTIV = 1;
   public static final int STATUS_ABGELAUFEN = 2;
   /**
    * Matched against statusRechnung in getRechnungsStatus; because statusRechnung starts at 0, a
    * reply without "rechnung_status" counts as RSTATUS_OK.
    */
   public static int RSTATUS_OK = 0;
   public static int RSTATUS_WARTE_AUF_GELDEINGANG = 1;
   public static int RSTATUS_LASTSCHRIFT_IN_BEARBEITUNG = 2;
   public static int RSTATUS_LASTSCHRIFT_FAIL = 3;
   /**
    * Stays at STATUS_KEINE_VERBINDUNG when the reply is empty or has no "status" line, so
    * isAngemeldet then returns false.
    */
   public int status=STATUS_KEINE_VERBINDUNG;
   public Calendar dAblauf;
   public Calendar dRechnung;
   public String rechnungsNr;
   public int statusRechnung;
   private BigDecimal jahresbeitrag;
   public String alternativUrl;
   /**
    * Filled from "size_update" and "size_full"; if the reply lacks the chosen one it stays 0 and
    * updateVorgang stops before showing the dialog.
    */
   private int sizeUpdate;
   private int sizeFull;
   
   //zzgl. einige Infos wie zB Erreichbarkeit aus den Vereinsdaten
   
   //Versionsnummern
   protected String downloadUrl; //Enthält komplette URL inkl. https://
   protected long downloadSize;
   protected boolean neueRechnung=false;
   private String erreichbarkeit;
   
   /**
    * Set from the server flags "serial_missing" and "serial_invalid" and acted on only in
    * checkSerial.
    */
   private boolean serialMissing=false;
   private boolean serialInvalid=false;
   
   //Update-Vorgang vorbereiten
   protected File downloadFolder; //Download-Ordner im TEMP-Pfad. Von hier wird das Programm-Update gestartet.
   protected File downloadZipFile; //Die heruntergeladene zip-Datei
   protected File unzipFolder; //Ordner, in den die zip-Datei zum Update enpackt wird
   protected File installFolder; //Ordner, in dem sich das Hauptprogramm befindet, das erneuert werden soll
   protected File startExe; //ausführbare Datei des Hauptprogramms, das neu gestartet werden soll
   protected File updateInstaller; //ausführbare Datei, die das Update durchführt
   
   public String versionFull;
   public String aktuelleVersion;
   private String changeLog;
   
   //###########################
   //Konstruktor
   //###########################
   public TCUpdateStatus(String ident, String version, String serial) {
      this.program = ident;
      this.serial = serial;
      this.verwendeteVersion = version;      
   }
   
   //fragt den Status mit den Daten der aktuellen Instanz neu beim Server ab
   public static void refresh(){
      if(instance==null){
         return;
      }
      // A new object is queried instead of the old one; it replaces instance only once its reply
      // is parsed, so anyone holding the old object keeps the old values.
      TCUpdateStatus us = new TCUpdateStatus(instance.program, instance.verwendeteVersion, instance.serial);
      us.checkUpdateStatus();
   }
   
   
   //###########################
   //Kommunikation mit dem Server
   //###########################
   private void getStatusFromServer(){
      // The serial parameter is left out for an empty serial, and an empty reply returns early so
      // every field keeps its previous value.
      TCUrl url = new TCUrl(BASE_URL + URL_STATUS);
      url.addParameter("program", program);
      if(!TString.isEmpty(serial)){
         url.addParameter("serial", serial);  
      }
      String ret = url.connect();
      if(TString.isEmpty(ret)){
         return;
      }
      
      //response parsen
      String[] zeilen = ret.split("<br>");
      // For example "status=>1<br>aktuelle_version=>35.27" sets status to 1 and aktuelleVersion to
      // "35.27"; a line without "=>", or with a second "=>" in its value, splits into a count
      // other than two and is skipped.
      for (String zeile : zeilen) {
         String[] parts = zeile.split("=>");
         if(parts.length!=2){
            continue;
         }
         String key = parts[0];
         String val = parts[1];
         werteZuweisen(key,val);
      }
   }

   /**
    * Unknown keys are ignored; the numeric keys are converted with TCC.toInt, and the flags count
    * as set only when the value is 1.
    */
   private void werteZuweisen(String key, String value) {
      if(TString.equals(key,true,"status")){
         status = TCC.toInt(value);
      } else if(TString.equals(key, true, "aktuelle_version")){
         aktuelleVersion=value;
      } else if(TString.equals(key, true, "vollversion")){
         versionFull=value;
      } else if(TString.equals(key, true, "datum_ablauf")){
         dAblauf = TCCal.toCalFromSQLDate(value);
      } else if(TString.equals(key, true, "rechnung_status")){
         statusRechnung = TCC.toInt(value);
      } else if(TString.equals(key, true, "datum_rechnung")){
         dRechnung = TCCal.toCalFromSQLDate(value);
      } else if(TString.equals(key, true, "rechnungsnr")){
         rechnungsNr = value;
      } else if(TString.equals(key, true, "erreichbarkeit")){
         erreichbarkeit = value;
      } else if(TString.equals(key, true, "alternativ_url")){
         alternativUrl = value;
      } else if(TString.equals(key, true, "neue_rechnung")){
         neueRechnung = TCC.toInt(value)==1;
      } else if(TString.equals(key, true, "serial_missing")){
         serialMissing = TCC.toInt(value)==1;
      } else if(TString.equals(key, true, "serial_invalid")){
         serialInvalid = TCC.toInt(value)==1;
      } else if(TString.equals(key, true, "size_full")){
         sizeFull = TCC.toInt(value);
      } else if(TString.equals(key, true, "size_update")){
         sizeUpdate = TCC.toInt(value);
      } else if(TString.equals(key, true, "jahresbeitrag")){
         // A value that BigDecimal cannot parse leaves jahresbeitrag unchanged, which is null
         // unless an earlier line set it; getJahresbeitragString then shows "??".
         try {
            jahresbeitrag = new BigDecimal(value);
         } catch (Exception e){
            
         }
      }
   }
   
   public String getErreichbarkeit(){
      if(erreichbarkeit!=null){
         // The server encodes line breaks as "__". Without active membership each <updateclub>
         // section is masked: the lazy .*? replaces each section on its own rather than everything
         // from the first opening tag to the last closing tag. removeXML then strips the remaining
         // tags.
         String s = erreichbarkeit.replace("__", "\n");
         if(!isAktiv()){
            s=s.replaceAll("<updateclub>.*?</updateclub>", "XXXXXXXXXX");
         }
         s=TRegex.removeXML(s);
         return s;
      }
      return null;
   }
   
   public void checkUpdateStatus(){
      // The anonymous worker needs a reference to the outer object so it can publish it as
      // instance.
      final TCUpdateStatus tmpInstance=this;
      SwingWorker worker = new SwingWorker(){

         @Override
         protected Object doInBackground() throws Exception {
            // The request runs on the new thread, not the event thread. instance is set after
            // parsing and before the GUI update, so code reached from updateGUI that calls
            // getInstance sees the new values. invokeAndWait keeps this thread waiting until both
            // windows have been refreshed.
            getStatusFromServer();
            instance = tmpInstance;
            SwingUtilities.invokeAndWait(()->updateGUI());
            return null;
         }      
      };
      // The worker is started through a plain Thread instead of execute; SwingWorker implements
      // Runnable, so run still calls doInBackground.
      Thread t = new Thread(worker);
      t.start();
      
   }
   
   
   //####################################
   //Status bzgl. Anmeldestatus des aktuellen Programms
   //####################################
   public boolean isAngemeldet(){
      // Expired members still count as registered, so invoice text is shown for them as well;
      // STATUS_NICHT_ANGEMELDET and the no-connection value both give false.
      return isAktiv() || isAbgelaufen();
   }
   
   public boolean isAktiv(){
      return status==STATUS_AKTIV;
   }
   
   public boolean isAbgelaufen(){
      return status==STATUS_ABGELAUFEN;
   }
   
   
   /**
    * Infos wie zB:
    * - "Demo-Version"
    * - "keine Anmelde-Informationen verfügbar"
    * - "nicht angemeldet"
    * - "Updateclub-Mitgliedschaft bis zum ..."
    * - "Updateclub-Mitgliedschaft abgelaufen am ..."
    * @return Anmeldestatus als Text
    */
   public String getAnmeldeStatusString(){
      // The serial check comes first, so without a serial the text is "Demo-Version" whatever the
      // server returned.
      if(TString.isEmpty(serial)){
         return "Demo-Version";
      }
      if(status==STATUS_KEINE_VERBINDUNG){
         return "keine Anmelde-Informationen verfügbar"; 
      }
      if(isAktiv()){
         return "Updateclub-Mitgliedschaft bis zum " + TCCal.toStringDatum(dAblauf);
      }
      if(isAbgelaufen()){
         return "Updateclub-Mitgliedschaft abgelaufen am " + TCCal.toStringDatum(dAblauf);
      }
      return "nicht angemeldet";
   }
   
   //####################################
   //Status bzgl. Updates
   //####################################
   /**
    * Infos wie zB 
    * - "Keine Update-Informationen verfügbar"
    * - "Sie verwenden die neueste Programm-Version"
    * - "Eine neue Programm-Version ist verfügbar"
    * @return Versionsinfo als Text
    */
   public String getVersionsInfoString(){
      // No version from the server means no comparison is attempted.
      if(TString.isEmpty(aktuelleVersion)){
         return "Keine Update-Informationen verfügbar";
      }
      if(isUpdateVerfuegbar()){
         return "Eine neue Programm-Version ist verfügbar (" + aktuelleVersion + ")";         
      }
      return "Sie verwenden die neueste Programm-Version";
   }
   
   
   public String getRechnungsStatus(){
      // Invoice state matters only for registered users; null tells the caller there is nothing to
      // display.
      if(!isAngemeldet()){
         return null;
      }
      if(statusRechnung==RSTATUS_OK){
         return null; //nichts zu tun!
      }
      if(statusRechnung==RSTATUS_WARTE_AUF_GELDEINGANG){
         return "Warten auf Zahlungseingang";
      }
      if(statusRechnung==RSTATUS_LASTSCHRIFT_IN_BEARBEITUNG){
         return "SEPA-Lastschrift in Bearbeitung";
      }
      if(statusRechnung==RSTATUS_LASTSCHRIFT_FAIL){
         return "SEPA-Lastschrift konnte nicht ausgeführt werden";
      }
      // Catches codes outside 0 to 3.
      return "---";
   }
   
   /**
    *
    * @return String
    * - null, wenn nicht angemeldet
    * - "noch keine Rechnungsdaten vorhanden"
    * - "Letzte Rechnung: ??? vom ???"
    */
   public String getRechnungsDaten(){
      if(!isAngemeldet()){
         return null;
      }
      // The date decides whether invoice data exists; the invoice number is taken as it came from
      // the server.
      if(dRechnung!=null){
         return "Letzte Rechnung: " + rechnungsNr 
           + " vom " + TCCal.toStringDatum(dRechnung);
      }
      return "noch keine Rechnungsdaten vorhanden";
   }
   
   public boolean isUpdateVerfuegbar(){
      // Argument order matters: the server's version comes first and the installed one second, the
      // same order updateVorgang uses.
      return TCUpdateFkt.compareVersionNumbers(this.aktuelleVersion, this.verwendeteVersion);
   }
   
   public boolean isRechnungVerfuegbar(){
      return isRechnungNachStartDatum();
   }
   
   public boolean isNeueRechnungVerfuegbar(){
      // neue_rechnung alone is not enough; the invoice date must also pass the cutoff check.
      return neueRechnung && isRechnungNachStartDatum();
   }   
   

   /**
    * Only invoices dated after 1 March 2014 (Calendar.MARCH is zero-based month 2) count; without
    * an invoice date the result is false.
    */
   private boolean isRechnungNachStartDatum() {
      if(dRechnung==null){
         return false;
      }
      Calendar startDatum = TCCal.initCalendar(2014, Calendar.MARCH, 1);
      return dRechnung.after(startDatum);
   }
   
   //###########################################
   //GUI
   //###########################################
   private void updateGUI(){
      //Haupt-GUI
      mainFrame.instance.updateStatus(this);
      //Update-Dialog
      UpdateDialog.getInstance().updateStatus(this);
   }
   /**
    * UpdateVorgang starten
    */
   public void updateVorgang() {
      //update-url festlegen
      this.downloadUrl = null;
      this.downloadSize = 0;
      // The full package wins: when versionFull is ahead of the installed version, the Full.zip
      // for the program name is chosen with sizeFull, even if an incremental update also exists.
      // Otherwise Update.zip with sizeUpdate is used when aktuelleVersion is ahead.
      boolean vollesUpdate = TCUpdateFkt.compareVersionNumbers(versionFull, verwendeteVersion);
      if(vollesUpdate){
         this.downloadUrl = BASE_URL_DOWNLOAD + program + "Full.zip";
         this.downloadSize = sizeFull;
      } else {
         boolean kleinesUpdate = TCUpdateFkt.compareVersionNumbers(this.aktuelleVersion, this.verwendeteVersion);
         if(kleinesUpdate){
            this.downloadUrl = BASE_URL_DOWNLOAD + program + "Update.zip";
            this.downloadSize = sizeUpdate;
         }
      }
      // Neither package applies, so there is nothing to download.
      if(downloadUrl==null){
         System.err.println("Update-URL fehlt");
         return;
      }
      if(downloadSize<=0){
         System.err.println("Update-Größe unbekannt");
         return;
      }
      
      //GUI
      String changelog = getChangelog();
      // A changelog that could not be fetched falls back to a fixed text so the dialog is never
      // empty.
      if(TString.isEmpty(changelog)){
         changelog = "Keine Informationen zu den Änderungen verfügbar...";
      }
      // The HTML wrapper lets Swing render the button label on two lines, with the formatted
      // download size on the second.
      StringBuilder b = new StringBuilder("<html>");
      b.append("Download starten");
      b.append("<br>");
      b.append("(Größe: ");
      b.append(TCC.toStringFileSize(downloadSize));
      b.append(")</html>");
      String okBtn = b.toString();
      boolean ok = Dialog.open(new PnTextViewer("Eine neuere Programm-Version ist verfügbar (" + aktuelleVersion + ")", 
              changelog, okBtn, null));
      // Control passes to TCUpdateFkt only when Dialog.open reports that the user confirmed.
      if(ok){
         TCUpdateFkt.updateVorgang(this);         
      }
      
   }
   
   //GUI
   public String getChangelog(){      
      // The first reply is cached for later calls; a null reply leaves the field null, so the next
      // call asks the server again.
      if(changeLog==null){
         TCUrl url = new TCUrl(BASE_URL + "getChangelog.php");
         url.addParameter("program", this.program);
         changeLog = url.connect();
      }
      return changeLog;    
   }

   public BigDecimal getJahresbeitrag() {
      return jahresbeitrag;
   }
   
   public String getJahresbeitragString(){
      // A fee of zero is treated like a missing one.
      if(jahresbeitrag == null || jahresbeitrag.signum()==0){
         return "??";
      }
      return TC.toStringCurrency(jahresbeitrag, "Euro");
   }
   
   
   //###########################################
   //Update-Vorgang
   //###########################################
   protected boolean initPfade(){
      //Pfade bestimmen
      this.installFolder = new File(System.getProperty("user.dir"));
      
      this.updateInstaller = new File(installFolder.getAbsolutePath() + File.separator + "updateInstaller.exe");
      this.startExe = new File(installFolder.getAbsolutePath() + File.separator + "start.exe");
      
      //UpdateInstaller muss vorhanden sein
      if(!updateInstaller.isFile()){
         System.err.println("UpdateInstaller nicht gefunden: " + updateInstaller);
         return false;
      }
      
      String temp = System.getProperty("java.io.tmpdir");
      if(TString.isEmpty(temp)){
         System.err.println("TENP-Pfad kann nicht bestimmt werden");
         return false;
      }
      // A folder per program under the temp directory is reused across runs, so leftovers from
      // earlier updates are removed below.
      this.downloadFolder = new File(temp + File.separator + this.program);
      if(!downloadFolder.isDirectory()){
         boolean ok = downloadFolder.mkdirs();
         if(!ok){
            System.err.println("TEMP-Ordner für Update-Download kann nicht angelegt werden: " + downloadFolder);
            return false;
         }
      }
      this.downloadZipFile = new File(downloadFolder.getAbsolutePath() + File.separator + "update.zip");
      // An old update.zip has to be removed; the method gives up if deletion fails.
      if(downloadZipFile.exists()){
         boolean delOk = downloadZipFile.delete();
         if(!delOk){
            System.err.println("alter Update-Download kann nicht gelöscht werden: " + downloadZipFile);
            return false;
         }
      }
      this.unzipFolder = new File(downloadFolder + File.separator + "unzip");
      // The whole old unzip tree is deleted and then recreated, so each update unpacks into an
      // empty folder.
      if(unzipFolder.isDirectory()){
         try {
            FileUtils.deleteDirectory(unzipFolder);
         } catch (IOException e) {
            System.err.println("alter Update-Entpack-Ordner kann nicht gelöscht werden: " + unzipFolder + "\n" + e);
            return false;
         }
      }
      boolean ok = unzipFolder.mkdirs();
      if(!ok){
         System.err.println("Ordner zum Entpacken des Updates kann nicht angelegt werden: " + unzipFolder);
         return false;
      }
      return true;
   }
   
   public void downloadRechnungBrowser(){
      // Only invoices dated after the cutoff can be requested.
      if(!isRechnungVerfuegbar()){
         return;
      }
      
      String url;
      //URL erstellen
      TCUrl c = new TCUrl(BASE_URL + URL_DOWNLOAD_RECHNUNG);
      c.addParameter("serial", this.serial);
      c.addParameter("typ", "1"); //1 steht für Rechnung
      url = c.getUrlStringGET();
      
      //Browser starten      
      TCFile.openURL(url);
   }
   
   public void downloadRechnung(){
      // Uses the invoice number from the last status reply, which is null before any reply has set
      // it.
      TCUpdateFkt.downloadRechnung(this.serial, rechnungsNr);
   }
   
   public void downloadUpdateBrowser() {
      // Does nothing when the server sent no "alternativ_url".
      if(this.alternativUrl!=null){
          TCFile.openURL(alternativUrl);
      }
   }   
   
   /**
    * Overrides the installed version and serial on this object only. The serial takes effect in
    * the next server request made by this object, and the version in the next version comparison.
    */
   public void setDebug(String version, String serial){
      this.verwendeteVersion=version;
      this.serial = serial;
   }
   
   public String getSerial() {
      return serial;
   }

   public String getVerwendeteVersion() {
      return verwendeteVersion;
   }
   
   public static TCUpdateStatus getInstance(){
      return instance;
   }

   public void checkSerial() {
      // A missing serial ends the program after the message; an invalid one only shows the message
      // and lets it keep running.
      if(serialMissing){
         TCMsg.error(null, "Die verwendete Serien-Nr. ist ungültig");
         System.exit(0);
      } else if(serialInvalid){
         TCMsg.error(null, "Die verwendete Serien-Nr. passt nicht zu diesem Programm");
      }
   }

   @Deprecated
   public boolean accountCheck() {
      if(serial==null){
         return false;
      }
      
      String URL_UPDATE_HAT_ACCOUNT_CHECK="https://system.update-service.example/hasUpdateAccount.php";
      //URL_Bauen
      TCUrl c = new TCUrl(BASE_URL + "hasUpdateAccount.php");
      c.addParameter("serial", this.serial);
      String ret = c.connect();
      if(ret==null){
         return false;
      } else{
         return ret.startsWith("TRUE");
      }
   }

   /**
    * Counts days from today to the expiry date: positive while the date is still ahead, negative
    * once it has passed (expiry ten days ago gives -10). Without an expiry date the result is -1.
    */
   public int getTageAbgelaufen() {
        LocalDate abl = TCal.toLocalDate(dAblauf);
        if (abl == null) {
            return -1;
        }
        return (int) ChronoUnit.DAYS.between(LocalDate.now(), abl);
    }

   /**
    * Inserts a hyphen before every fourth character after the first, so "123456789012" becomes
    * "1234-5678-9012" and "12345" becomes "1234-5". Null and empty input are returned unchanged.
    */
   public static String serialTrennung(String serial){
      if(serial==null || serial.isEmpty()){
         return serial;
      }
      StringBuilder b = new StringBuilder();
      for(int i=0;i<serial.length();i++){
         if(i>0 && i%4==0){
            b.append("-");
         }
         b.append(serial.charAt(i));
      }
      return b.toString();
   }
}
