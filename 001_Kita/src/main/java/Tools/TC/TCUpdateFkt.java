/*
 * Downloads, unpacks and installs a program update behind a progress dialog, and also compares
 * dotted version strings and fetches an invoice PDF and membership terms from the update server.
 * updateVorgang runs downloadUpdate, extract and startUpdateInstaller in that order on a
 * SwingWorker, and each step runs only if the one before it succeeded. The shared TCUpdateStatus
 * carries the URL, expected size, zip file and folders through all three steps. done() then
 * reports which stage failed. A successful installer start ends the JVM.
 */
package Tools.TC;

import Tools.Dialoge.ProgressBarDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;

import system.status.Status;
import system.tools.TC;
import system.tools.TFiles;
import system.tools.TRun;
import system.tools.TUrl;

public class TCUpdateFkt {

	private static final String URL_UPDATE_DOWNLOAD_RECHNUNG = "https://updates.vereinsprogramm.example/dlDoc.php";
	private static final String URL_BASE = "https://updates.vereinsprogramm.example/";

	protected static void updateVorgang(final TCUpdateStatus us) {
		final ProgressBarDialog progressBar = new ProgressBarDialog();

		SwingWorker worker = new SwingWorker() {
			// Both flags are written in doInBackground and read in done(), which SwingWorker runs
			// after the background work has finished.
			private boolean downloadOk = false;
			private boolean replaceOk = false;

			@Override
			protected Object doInBackground() throws Exception {
				// Download des Updates
				downloadOk = downloadUpdate(progressBar, us);
				// A failed download ends the chain here, and done() then shows the general failure
				// message.
				if (!downloadOk) {
					return null;
				}
				// The dialog leaves byte counting behind here, since unpacking reports no sizes.
				progressBar.toggleEndlos();
				progressBar.setText("Update wird entpackt...");

				// Entpacken
				boolean entpackenOk = extract(us);
				// A failed extraction leaves downloadOk true and replaceOk false, so done() shows
				// the unpacking message.
				if (!entpackenOk) {
					return null;
				}
				System.err.println("Update erfolgreich entpackt");

				// Update Installer ausführen
				replaceOk = startUpdateInstaller(us);

				return null;
			}

			@Override
			protected void done() {
				// A cancelled worker shows no error dialog.
				if (isCancelled()) {
					return;
				}

				String append = new String();
				// The browser hint is added only when the status holds a non-empty alternative
				// URL.
				if (!TCString.isEmpty(us.alternativUrl)) {
					append = "\nBitte laden Sie das Update über den Browser herunter.\nExtras -> Updates -> Update über den Browser downloaden";
				}

				if (!downloadOk) {
					TCMsg.error(null, "Der Update-Vorgang konnte nicht ausgeführt werden." + append);
				} else if (!replaceOk) {
					TCMsg.error(null, "Das Update konnte nicht entpackt werden." + append);
				}
			}
		};
		progressBar.setSwingWorker(worker);
		progressBar.start();
	}

	/**
	 * Läd das aktuelle Update herunter
	 *
	 * @param prog Fortschrittsdialog
	 * @param us Update-Status mit Download-Angaben
	 * @return true, wenn der Download vollständig war
	 */
	private static boolean downloadUpdate(ProgressBarDialog prog, TCUpdateStatus us) {
		// Pfade initialisieren
		boolean pfadeOk = us.initPfade();
		if (!pfadeOk) {
			return false;
		}

		OutputStream out = null;
		InputStream in = null;
		// The bar's maximum is the expected size, so the byte count below fills it exactly on a
		// complete download.
		prog.setMax(us.downloadSize);
		prog.setShowNr(false);
		long byteDownloaded = 0;
		try {
			URL url = new URL(us.downloadUrl);

			System.err.println("Update-Download wird gestartet: " + us.downloadZipFile);

			out = new BufferedOutputStream(new FileOutputStream(us.downloadZipFile));
			URLConnection conn = url.openConnection();
			in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			int numRead;
			while ((numRead = in.read(buffer)) != -1) {
				// Cancellation is checked once per chunk of up to 8192 bytes. A cancelled download
				// returns false, and the partly written file stays on disk.
				if (prog.isCanceled()) {
					return false;
				}
				out.write(buffer, 0, numRead);
				byteDownloaded += numRead;
				prog.setNr((int) byteDownloaded);
				prog.setText(TCC.toStringFileSize(byteDownloaded) + " von " + TCC.toStringFileSize(us.downloadSize) + " geladen");
			}
		} catch (Exception exception) {
			// Any failure to open, read or write hides the dialog and counts as a failed download.
			prog.setVisible(false);
			return false;
		} finally {
			// A return inside finally overrides the try's result, so a failed close turns any
			// outcome into false.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				// Die Datei ist unvollständig, wenn sie nicht zu Ende geschrieben werden kann
				return false;
			}
		}

		// A stream that ends early fails this check, as does one that runs long. For example,
		// 1,040,000 bytes received against an expected 1,048,576 returns false.
		if (byteDownloaded != us.downloadSize) {
			System.err.println("Größe des Update-Downloads stimmt nicht mit erwarteter Größe überein");
			return false;
		}
		return true;
	}

	/**
	 * Entpackt den Inhalt des Updatezip
	 *
	 * @param us Update-Status mit Zip-Datei und Zielordner
	 * @return true bei Erfolg
	 */
	private static boolean extract(TCUpdateStatus us) {
		// Missing or empty zip files are rejected before unzipping is attempted.
		if (!us.downloadZipFile.isFile()) {
			System.err.println("Fehler beim Entpacken des Updates: Datei wurde nicht gefunden: " + us.downloadZipFile.getAbsolutePath());
			return false;
		}
		if (us.downloadZipFile.length() == 0) {
			System.err.print("Download-Datei ist leer");
			return false;
		}

		return TCFile.unzip(us.downloadZipFile, us.unzipFolder.getAbsolutePath(), true);
	}

	private static boolean startUpdateInstaller(TCUpdateStatus us) {
		TCRun run = new TCRun();
		// The installer receives, in this order, the install folder, the unzip folder and the
		// executable to start afterwards.
		run.addArg(us.updateInstaller);
		run.addArg(us.installFolder);
		run.addArg(us.unzipFolder);
		run.addArg(us.startExe);
		
		// A null result from run() means the installer process could not be launched, and the
		// program keeps running.
		if (run.run() == null) {
			return false;
		}
		
		System.err.println(run.print());
		// The JVM ends here, so the return below is never reached.
		System.exit(0);
		return true;
	}

	/**
	 * Liefert, ob die erste Version (Update) NEUER ist als die zweite Version
	 *
	 * @param updateVersion Version des Updates
	 * @param verwendeteVersion Aktuelle Version
	 * @return true, wenn die Update-Version neuer ist
	 */
	public static boolean compareVersionNumbers(String updateVersion, String verwendeteVersion) {
		// If either version is empty, the result is always "not newer".
		if (TCString.isEmptyMulti(false, updateVersion, verwendeteVersion)) {
			return false; // Nicht möglich
		}
		// The split uses the dot as a literal character class, not as a regex wildcard.
		String[] updateVersionParts = updateVersion.split("[.]");
		String[] recentVersionParts = verwendeteVersion.split("[.]");

		int updateVersionSize = updateVersionParts.length;
		int recentVersionSize = recentVersionParts.length;

		int minSize;
		if (updateVersionSize > recentVersionSize) {
			minSize = recentVersionSize;
		} else {
			minSize = updateVersionSize;
		}

		// Parts are compared as numbers, not as text, so "1.10" against "1.9" gives 10 > 9 and
		// returns true.
		for (int i = 0; i < minSize; i++) {
			int updatePart = TCC.toInt(updateVersionParts[i]);
			int recentPart = TCC.toInt(recentVersionParts[i]);

			if (updatePart != recentPart) {
				if (updatePart > recentPart) {
					return true;
				} else if (updatePart < recentPart) {
					return false;
				}
			}
		}

		// Alle gemeinsamen Version-Parts sind identisch: neuer ist das Update nur mit weiteren Parts.
		return updateVersionSize > recentVersionSize;
	}

	/**
	 * Läd eine Updateclub-Rechnung herunter
	 *
	 * @param serial Seriennummer
	 * @param rechnungsnr Rechnungsnummer
	 */
	protected static void downloadRechnung(String serial, String rechnungsnr) {
		// The invoice is requested by serial number with type 1 as GET parameters.
		TUrl c = new TUrl(URL_UPDATE_DOWNLOAD_RECHNUNG);
		c.addParameter("serial", serial);
		c.addParameter("typ", "1");

		// A null file means the user cancelled the save dialog, and nothing is downloaded.
		File downloadFile = TCFile.fileChooserSave("Updateclub-Rechnung speichern", null, rechnungsnr + ".pdf");
		if (downloadFile == null) {
			return;
		}

		// Rechnung herunterladen
		URL url;
		try {
			url = new URL(c.getUrlStringGET());
			FileUtils.copyURLToFile(url, downloadFile);

		} catch (Exception ex) {
			// Exceptions are only logged, and the file check below decides success.
			System.err.println("Exception beim Rechnungsdownload:\n" + ex);
		}

		// Download-Ergebnis prüfen
		if (!downloadFile.isFile() || downloadFile.length() < 500) {
			TCMsg.error(null, "Die Updateclub-Rechnung konnte nicht abgerufen werden.");
			if (downloadFile.isFile()) {
				String dlContent = TFiles.readTextFile(downloadFile.toPath(), null, new Status());
				System.err.println("Abrufen der Updateclubrechnung: " + dlContent);

				downloadFile.delete();
			}
			return;
		}

		// The invoice is opened with the system's default handler only if the user confirms.
		boolean open = TCMsg.yesNo(null, "Rechnung wurde abgerufen.\nJetzt öffnen?");
		if (open) {
			TRun.openFile(downloadFile.toPath());
		}
	}

	private static String getValue(String file) {
		// Each server request adds program=Verein and returns whatever connect() delivers.
		TCUrl url = new TCUrl(URL_BASE + file);
		url.addParameter("program", "Verein");
		return url.connect();
	}

	public static String getBedingungen(BigDecimal jahresBeitrag) {
		String bedingungen = getValue("getBedingungen.php");
		String beitrag = TC.toString(jahresBeitrag, 2);
		// A null reply passes through unchanged. Otherwise the placeholder is replaced with the
		// fee formatted to two decimals.
		if (bedingungen != null) {
			bedingungen = bedingungen.replace("<<JAHRESBEITRAG>>", beitrag);
		}
		return bedingungen;
	}

	public static String getVorteile() {
		String s = "<html><font face=Tahoma><b>Updates</b>\n\nSie erhalten alle Updates zu Ihrem Programm. Sobald ein neues Update verfügbar ist erhalten Sie eine Meldung im Programm und können dieses automatisch installieren. \nAlle erscheinende Updates sind ausschließlich allen aktiven Updateclub Mitgliedern vorbehalten.\n\n"
				+ "<b>Support per Fernwartung</b>\n\nSollten Sie einmal ein technisches Problem mit Ihrem Programm haben kann unser Support Ihnen direkt per Fernsteuerung auf Ihrem PC durch vorherige telefonische Absprache weiterhelfen.\n\n"
				+ "<b>Erweiterte Erreichbarkeit des telefonischen Supports</b>\n\nAls Updateclub Mitglied erreichen Sie unseren Support zu längeren Zeiten als Nicht-Mitglieder.\nWir können Ihnen dadurch deutlich schneller bei Fragen und Problemen weiterhelfen.\n\n"
				+ "<b>Preisvorteil bei neuen Produkten</b>\n\nAls aktives Mitglied unseres Beispielsoft Updateclubs haben Sie deutliche \nPreisvorteile bei zukünftigen Programmen und Modulen. Bei Neuerscheinungen erhalten Sie eine Meldung im Programm. (Dieser Vorteil gilt nicht während der Testphase)\n\n"
				+ "<b><i>Welche Leistungen nicht mit der Mitgliedschaft im Updateclub abgedeckt sind:</i></b>\n\n"
				+ "<i>Als aktives Mitglied genießen Sie viele Vorteile zu einem günstigen Preis-/Leistungsverhältnis. Hierzu zählen allerdings keine Auftragsarbeiten wie Schulungen, Druckvorlagen-Anpassungen, Netzwerk-Einrichtungen, Datenbanken-Prüfungen etc. \n\n"
				+ "Diese Leistungen bleiben weiterhin kostenpflichtig. \n\nWeiterhin können wir keinen Support für Fehler an Ihren Daten leisten (Datensätze sind \u0084verschwunden\u0093, Die Datenbank wurde gelöscht/verschoben/beschädigt, Passwörter vergessen, Druckvorlagen verändert etc.) \n\nFür diese Probleme empfehlen wir als Vorsorge im Programm <b>regelmäßig Backups der Datenbank und Druckvorlagen</b> zu erstellen und an einem sicheren Ort abzuspeichern. \n.Sollten Sie dem nicht nachkommen können wir Ihnen leider ncith helfen.</i></font></html>";
		// Newlines become <br> so that the text breaks lines when shown as HTML.
		return s.replaceAll("\n", "<br>");
	}
}
