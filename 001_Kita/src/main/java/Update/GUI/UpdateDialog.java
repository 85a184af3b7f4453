/*
 * Shows the update and membership status as an internal frame, and offers actions for updates,
 * registration, invoices, the changelog, the contract terms and remote maintenance. The
 * constructor builds the components, records the instance in a static field and hides the buttons
 * that depend on status. A caller then passes a TCUpdateStatus to updateStatus(us). That call
 * fills the labels and turns buttons and the remote-maintenance panel back on according to the
 * status flags. Most button handlers forward to the stored status object, open a Dialog, or call
 * the static TCUpdateStatus.refresh().
 */
package Update.GUI;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.dialoge.accesControl;
import Kita.Kitadb.dialoge.comInterf;
import Kita.Kitadb.dialoge.dialogDispet;
import Kita.Kitadb.global.versionControl;
import Kita.Kitadb.kitamain;
import Kita.Kitadb.workSpaceControler;

import Layouts.VerticalLayout;

import Tools.Dialoge.Dialog;
import Tools.Dialoge.PnTextViewer;
import Tools.TC.TCComponent;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.TC.TCRun;
import Tools.TC.TCString;
import Tools.TC.TCUpdateFkt;
import Tools.TC.TCUpdateStatus;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXHyperlink;

import system.tools.TString;

/**
 * Besides the Swing frame, the class implements three dialog interfaces from the main application;
 * most of their methods here only store the value passed in or do nothing.
 */
public class UpdateDialog extends javax.swing.JInternalFrame implements comInterf, dialogDispet, accesControl {

	private JButton bAktualisieren;
	private JButton bAlternativDownload;
	private JButton bAnmelden;
	private JButton bBedingungen;
	private JButton bChangelog;
	private JButton bDebug;
	private JButton bRechnung;
	private JButton bTeamviewer;
	private JButton bUpdateStarten;
	private ButtonGroup buttonGroupZahlungsart;
	private JTextPane eFernwartung;
	private JSeparator jSeparator1;
	private JLabel lAlternativDownloadHinweis;
	private JLabel lAnmeldeStatus;
	private JLabel lEmail;
	private JLabel lTelefon;
	private JLabel lFernwartung;
	private JLabel lFernwartungTitel;
	private JLabel lImage;
	private JLabel lRechnungsDaten;
	private JLabel lSerial;
	private JLabel lTitel;
	private JLabel lVersionsinfo;
	private JXHyperlink linkEmail;
	private JPanel pBoxAufHauptseite;
	private JPanel pFernwartungAussen;
	private JPanel pFernwartungInnen;
	private JPanel pImage;
	private JScrollPane spFernwartung;
	private JPanel updatePanel;
	
	/**
	 * Stays null until updateStatus(us) is called with a non-null value. Handlers for buttons that
	 * start out hidden use it without a null check, because those buttons only become visible
	 * through that call.
	 */
	private TCUpdateStatus updateStatus;

	private sqlControl dbcon;
	
	private boolean transmit;
	private int index;
	private workSpaceControler manager;
	private comInterf sender;
	
	/**
	 * Holds the most recently constructed dialog; getInstance returns null until the constructor
	 * has run once.
	 */
	private static UpdateDialog instance;

	 
    /**
     * initComponents must run first, because buttonsAusblenden changes the visibility and enabled
     * state of components it creates.
     */
    public UpdateDialog() {
        initComponents();
        instance = this;
        
        this.buttonsAusblenden();
    }
    
    public static UpdateDialog getInstance(){
    	return instance;
    }
    
	@Override
	public void setDBConnection(sqlControl dbcon) {
		this.dbcon = dbcon;
	}
	   
	/**
	 * The write flag is ignored, so access rights have no effect on this dialog.
	 */
	public void setAccessRight(boolean write){
	}
    
	/**
	 * Builds two columns inside updatePanel: the status labels and action buttons on the west
	 * side, and the remote-maintenance box above the membership image in the center. pack() at the
	 * end sizes the frame to these preferred sizes.
	 */
	private void initComponents() {

		buttonGroupZahlungsart = new ButtonGroup();
		updatePanel = new JPanel();
		pBoxAufHauptseite = new JPanel();
		lTitel = new JLabel();
		lSerial = new JLabel();
		lVersionsinfo = new JLabel();
		lAnmeldeStatus = new JLabel();
		lRechnungsDaten = new JLabel();
		jSeparator1 = new JSeparator();
		bUpdateStarten = new JButton();
		bChangelog = new JButton();
		bBedingungen = new JButton();
		bAnmelden = new JButton();
		bRechnung = new JButton();
		bAktualisieren = new JButton();
		lAlternativDownloadHinweis = new JLabel();
		bAlternativDownload = new JButton();
		lEmail = new JLabel();
		linkEmail = new JXHyperlink();
		lTelefon = new JLabel();
		bDebug = new JButton();
		pImage = new JPanel();
		pFernwartungAussen = new JPanel();
		pFernwartungInnen = new JPanel();
		lFernwartungTitel = new JLabel();
		spFernwartung = new JScrollPane();
		eFernwartung = new JTextPane();
		bTeamviewer = new JButton();
		lFernwartung = new JLabel();
		lImage = new JLabel();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Updates");
		getContentPane().setLayout(new FlowLayout());

		updatePanel.setLayout(new BorderLayout(10, 0));

		VerticalLayout verticalLayout1 = new VerticalLayout();
		verticalLayout1.setGap(10);
		pBoxAufHauptseite.setLayout(verticalLayout1);

		lTitel.setFont(new java.awt.Font("Tahoma", 1, 16));
		lTitel.setText("Update-Status:");
		pBoxAufHauptseite.add(lTitel);

		lSerial.setFont(new java.awt.Font("Tahoma", 0, 14)); 
		// The question marks are only a placeholder; updateStatus replaces the whole text with the
		// formatted serial or "keine".
		lSerial.setText("Serien-Nr.: ?????");
		pBoxAufHauptseite.add(lSerial);

		lVersionsinfo.setFont(new java.awt.Font("Tahoma", 0, 14));
		lVersionsinfo.setText("Versions-Information");
		pBoxAufHauptseite.add(lVersionsinfo);

		lAnmeldeStatus.setFont(new java.awt.Font("Tahoma", 0, 14));
		lAnmeldeStatus.setText("Anmelde-Status");
		pBoxAufHauptseite.add(lAnmeldeStatus);

		lRechnungsDaten.setFont(new java.awt.Font("Tahoma", 0, 14));
		lRechnungsDaten.setText("Rechnungs-Daten");
		pBoxAufHauptseite.add(lRechnungsDaten);

		pBoxAufHauptseite.add(jSeparator1);

		bUpdateStarten.setIcon(new ImageIcon(getClass().getResource(
				"/smp1/einfuegen.png")));
		bUpdateStarten.setText("Update-Vorgang starten");
		bUpdateStarten.setHorizontalAlignment(SwingConstants.LEFT);
		bUpdateStarten.setPreferredSize(new Dimension(100, 38));
		bUpdateStarten.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bUpdateStartenActionPerformed(evt);
			}
		});
		pBoxAufHauptseite.add(bUpdateStarten);

		bChangelog.setIcon(new ImageIcon(getClass()
				.getResource("/help.gif")));
		bChangelog.setText("Liste der Änderungen anzeigen");
		bChangelog.setHorizontalAlignment(SwingConstants.LEFT);
		bChangelog.setPreferredSize(new Dimension(100, 38));
		bChangelog.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bChangelogActionPerformed(evt);
			}
		});
		pBoxAufHauptseite.add(bChangelog);

		bBedingungen.setIcon(new ImageIcon(getClass().getResource(
				"/smp1/suchen.png")));
		bBedingungen
				.setText("Vertragsbedingungen einsehen");
		bBedingungen.setHorizontalAlignment(SwingConstants.LEFT);
		bBedingungen.setPreferredSize(new Dimension(100, 38));
		bBedingungen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bBedingungenActionPerformed(evt);
			}
		});
		pBoxAufHauptseite.add(bBedingungen);

		bAnmelden.setIcon(new ImageIcon(getClass().getResource(
				"/smpgreen/ok2.png")));
		bAnmelden
				.setText("Jetzt Mitglied werden und Vorteile sichern");
		bAnmelden.setHorizontalAlignment(SwingConstants.LEFT);
		bAnmelden.setPreferredSize(new Dimension(100, 38));
		bAnmelden.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bAnmeldenActionPerformed(evt);
			}
		});
		pBoxAufHauptseite.add(bAnmelden);

		bRechnung.setIcon(new ImageIcon(getClass().getResource(
				"/voll.GIF")));
		bRechnung.setText("Letzte Rechnung abrufen");
		bRechnung.setHorizontalAlignment(SwingConstants.LEFT);
		bRechnung.setPreferredSize(new Dimension(100, 38));
		bRechnung.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bRechnungActionPerformed(evt);
			}
		});
		pBoxAufHauptseite.add(bRechnung);

		bAktualisieren.setIcon(new ImageIcon(getClass().getResource(
				"/smp1/suchen.png")));
		bAktualisieren.setText("Status-Informationen aktualisieren");
		bAktualisieren.setHorizontalAlignment(SwingConstants.LEFT);
		bAktualisieren.setPreferredSize(new Dimension(100, 38));
		bAktualisieren.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bAktualisierenActionPerformed(evt);
			}
		});
		pBoxAufHauptseite.add(bAktualisieren);

		lAlternativDownloadHinweis
				.setText("Bei Problemen mit der integrierten Update-Funktion:");
		pBoxAufHauptseite.add(lAlternativDownloadHinweis);

		bAlternativDownload.setIcon(new ImageIcon(getClass().getResource(
				"/smp1/einfuegen.png")));
		bAlternativDownload
				.setText("Update über den Browser downloaden");
		bAlternativDownload.setHorizontalAlignment(SwingConstants.LEFT);
		bAlternativDownload.setPreferredSize(new Dimension(100, 38));
		bAlternativDownload.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						bAlternativDownloadActionPerformed(evt);
					}
				});
		pBoxAufHauptseite.add(bAlternativDownload);

		lEmail.setText("bei Fragen oder Problemen kontaktieren Sie uns:");
		pBoxAufHauptseite.add(lEmail);

		linkEmail.setText("support@updates.example");
		linkEmail.setFocusable(false);
		linkEmail.setFont(new java.awt.Font("Tahoma", 0, 14));
		linkEmail.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				linkEmailActionPerformed(evt);
			}
		});
		pBoxAufHauptseite.add(linkEmail);

		lTelefon.setText("oder Telefon: 000 000 / 000 000  (Mo. - Fr. 9-17 Uhr)");
		pBoxAufHauptseite.add(lTelefon);
		
		bDebug.setText("debug");
		bDebug.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bDebugActionPerformed(evt);
			}
		});
		pBoxAufHauptseite.add(bDebug);

		updatePanel.add(pBoxAufHauptseite, BorderLayout.WEST);

		VerticalLayout verticalLayout3 = new VerticalLayout();
		verticalLayout3.setGap(10);
		pImage.setLayout(verticalLayout3);

		// The 30-pixel horizontal gap of the left-aligned FlowLayout indents the
		// remote-maintenance box from the image column.
		pFernwartungAussen.setLayout(new FlowLayout(FlowLayout.LEFT, 30, 0));

		// The fixed 380x202 size stops the text pane and the button from stretching the box.
		pFernwartungInnen.setPreferredSize(new Dimension(380, 202));
		VerticalLayout verticalLayout2 = new VerticalLayout();
		verticalLayout2.setGap(5);
		pFernwartungInnen.setLayout(verticalLayout2);

		lFernwartungTitel.setFont(new java.awt.Font("Tahoma", 1, 12));
		lFernwartungTitel.setText("Fernwartung");
		pFernwartungInnen.add(lFernwartungTitel);

		eFernwartung.setEditable(false);
		eFernwartung
				.setText("Nach Aufforderung durch unseren Support-Mitarbeiter starten Sie\nbitte hier das Fernwartungs-Programm.\nTeilen Sie ihm dann die angezeigte ID-Nummer und das Kennwort mit.");
		spFernwartung.setViewportView(eFernwartung);

		pFernwartungInnen.add(spFernwartung);

		bTeamviewer.setIcon(new ImageIcon(getClass().getResource(
				"/fernwartung0.png")));
		bTeamviewer.setPreferredSize(new Dimension(33, 60));
		bTeamviewer.setRolloverIcon(new ImageIcon(getClass().getResource(
				"/fernwartung1.png")));
		bTeamviewer.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bTeamviewerActionPerformed(evt);
			}
		});
		pFernwartungInnen.add(bTeamviewer);

		lFernwartung.setText("<html><b>Wichtig:</b><br>Bedienen Sie ihr System während der Fernwartung nicht eigenständig.");
		pFernwartungInnen.add(lFernwartung);

		pFernwartungAussen.add(pFernwartungInnen);

		pImage.add(pFernwartungAussen);

		// updateclub0 is the default image; updateStatus swaps in updateclub1 when the status is
		// active. A click here is forwarded to the registration button.
		lImage.setIcon(new ImageIcon(getClass().getResource(
				"/updateclub0.png")));
		lImage.setCursor(new Cursor(Cursor.HAND_CURSOR));
		lImage.setMaximumSize(new Dimension(499, 450));
		lImage.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				lImageMouseReleased(evt);
			}
		});
		pImage.add(lImage);

		updatePanel.add(pImage, BorderLayout.CENTER);

		getContentPane().add(updatePanel);
		pack();
		}

	/**
	 * Takes the serial from the status object and falls back to the one stored in the database
	 * (read through kitamain.getDBCon(), not the dbcon field). If both are empty, registration is
	 * refused with an error and no dialog opens.
	 */
	private void bAnmeldenActionPerformed(ActionEvent evt) {
		String serial = updateStatus.getSerial();
		if(TString.isEmpty(serial)){
			serial = versionControl.loadSerial(kitamain.getDBCon());
			if (TString.isEmpty(serial)) {
				TCMsg.error(null, "Anmeldung ist nur mit der Vollversion möglich");
				return;
			}
		}
		
		// Dialog.open reports whether the registration panel ended successfully; only then is the
		// shared status refreshed, so that the new membership appears.
		boolean ok = Dialog.open(new PnUpdateclubAnmeldung(updateStatus.getJahresbeitrag(), serial));
		if (ok) {
			TCUpdateStatus.refresh();
		}
	}

	/**
	 * Acts as a shortcut only while a status is known and the user is not yet registered; doClick
	 * runs the same handler as a real button press.
	 */
	private void lImageMouseReleased(MouseEvent evt) {
		if (updateStatus != null && !updateStatus.isAngemeldet()) {
			bAnmelden.doClick();
		}
	}

	/**
	 * This button is visible only when an update is available and the status is active, so
	 * updateStatus is set here.
	 */
	private void bUpdateStartenActionPerformed(ActionEvent evt) {
		this.updateStatus.updateVorgang();
	}

	private void bRechnungActionPerformed(ActionEvent evt) {
		this.updateStatus.downloadRechnungBrowser();
	}

	private void bAktualisierenActionPerformed(ActionEvent evt) {
		TCUpdateStatus.refresh();
		TCMsg.info(null, "Status-Informationen wurden aktualisiert");
	}

	/**
	 * The button is disabled after one browser download so it cannot start a second one; nothing
	 * in this class turns it back on.
	 */
	private void bAlternativDownloadActionPerformed(ActionEvent evt) {
		this.updateStatus.downloadUpdateBrowser();
		this.bAlternativDownload.setEnabled(false);
	}

	/**
	 * A null status or an empty changelog both lead to the fixed fallback text, so the viewer
	 * always opens.
	 */
	private void bChangelogActionPerformed(ActionEvent evt) {
		String changelog = updateStatus == null ? null : updateStatus.getChangelog();
		if (TCString.isEmpty(changelog)) {
			changelog = "Keine Informationen zu den Änderungen verfügbar...";
		}
		Dialog.open(new PnTextViewer("Liste der Änderungen", changelog, null, null));
	}

	private void linkEmailActionPerformed(ActionEvent evt) {
		TCFile.openURL("mailto:support@updates.example"); 
	}

	/**
	 * Lets a debug user override the version and the serial. Cancelling either prompt returns null
	 * and aborts before anything changes. Afterwards the refresh button is clicked, which reloads
	 * the status and shows the info message.
	 */
	private void bDebugActionPerformed(ActionEvent evt) {
		String version = TCMsg.input(null, "Version?", updateStatus.getVerwendeteVersion());
		if(version == null){
			return;
		}
		String serial = TCMsg.input(null, "Serial?", updateStatus.getSerial());
		if(serial == null){
			return;
		}
		
		updateStatus.setDebug(version, serial);
		bAktualisieren.doClick();
	}

	/**
	 * Sets a wait cursor while the remote-maintenance program is fetched. The file is cached at
	 * <tmpdir>/Updates/Teamviewer.exe, so it is downloaded only when that file is missing.
	 * FileUtils.copyURLToFile also creates the missing Updates directory.
	 */
	private void bTeamviewerActionPerformed(ActionEvent evt) {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String temp = System.getProperty("java.io.tmpdir"); 
		File file = new File(temp+ "/Updates/Teamviewer.exe");
		// download the remote maintenance tool only if it is not cached yet
		if(!file.isFile()){
			try {
				URL url = new URL("http://download.updates.example/misc/TeamViewer.exe");
				FileUtils.copyURLToFile(url, file);
			} catch (Exception ex) {
				// a partly downloaded file must not be run now or later
				FileUtils.deleteQuietly(file);
			}
		}
		
		// Checked again because a failed download leaves no file. The cursor is reset on both the
		// error path and the success path.
		if(!file.isFile()){
			TCMsg.error(null, "Teamviewer kont nicht heruntergeladen werden.");
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		
		TCRun.openFile(file);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Returns without a message when no status is known, because the terms text is built from the
	 * annual fee stored in the status.
	 */
	private void bBedingungenActionPerformed(ActionEvent evt) {
		if (updateStatus == null) {
			return;
		}
		Dialog.open(new PnTextViewer("Bedingungen Updateclub", TCUpdateFkt.getBedingungen(updateStatus.getJahresbeitrag()), null, null));
	}
	
	/**
	 * Only sets the transmit flag; nothing in this class reads it.
	 */
	@Override
	public void modtoRecive() {
		this.transmit = true;
	}

	@Override
	public void setAcces(boolean read, boolean write, boolean delete) {
	}

	@Override
	public void setSender(comInterf send) {
		this.sender = send;
	}

	@Override
	public void Datas(String typ, String datas) {
	}

	@Override
	public int getIndex() {
		return this.index;
	}

	@Override
	public void updateDLG() {
	}

	@Override
	public void updateDLG(String id) {
	}

	/**
	 * Fixed group name under which the surrounding workspace files this dialog.
	 */
	@Override
	public String getGroup() {
		return "Einstellungen";
	}

	@Override
	public void setIndex(int ind) {
		this.index = ind;
	}

	@Override
	public void setManager(workSpaceControler wkspcl) {
		this.manager = wkspcl;
	}
	
	/**
	 * The debug button stays visible only when kitamain.debug is set. The update, invoice,
	 * alternative-download and registration components stay hidden, and the remote-maintenance
	 * panel stays disabled, until updateStatus turns them on.
	 */
	private void buttonsAusblenden() {
		if(!kitamain.debug){
			this.bDebug.setVisible(false);
		}
		TCComponent.setVisible(false, bUpdateStarten, bRechnung, bAlternativDownload, lAlternativDownloadHinweis, bAnmelden);
		TCComponent.setComponentsEnabled(this.pFernwartungInnen, false);
	}
	
	/**
	 * With a null argument the field is cleared and the method returns, so labels and buttons keep
	 * what an earlier call set. Apart from bAnmelden, which follows isAngemeldet on every call,
	 * this method only shows or enables components and never hides them again.
	 */
	public void updateStatus(TCUpdateStatus us ) {
		updateStatus = us;
		if(updateStatus == null){
			return;
		}
		if(updateStatus.isAktiv()){
			this.lImage.setIcon(TCFile.loadIcon("/updateclub1.png"));
		}else{
			this.lImage.setIcon(TCFile.loadIcon("/updateclub0.png"));
		}
		
		// An empty serial is shown as "keine"; otherwise TCUpdateStatus.serialTrennung formats it
		// for display.
		String serial = updateStatus.getSerial();
		if(TString.isEmpty(serial)) {
			serial = "keine";
		}else{
			serial = TCUpdateStatus.serialTrennung(serial);
		}
		this.lSerial.setText("Serien-Nr.: " + serial);
		this.lVersionsinfo.setText(updateStatus.getVersionsInfoString());
		this.lAnmeldeStatus.setText(updateStatus.getAnmeldeStatusString());
		this.lRechnungsDaten.setText(updateStatus.getRechnungsDaten());
		if(updateStatus.isAktiv()){
			TCComponent.setComponentsEnabled(this.pFernwartungInnen, true);
		}
		bAnmelden.setVisible(!updateStatus.isAngemeldet());
		// The update button needs both an available update and an active status. The alternative
		// browser download and its hint are added only when alternativUrl is not empty.
		if(updateStatus.isUpdateVerfuegbar() && updateStatus.isAktiv()){
			bUpdateStarten.setVisible(true);
			if(!TString.isEmpty(updateStatus.alternativUrl)){
				TCComponent.setVisible(true, bUpdateStarten, lAlternativDownloadHinweis, bAlternativDownload);
			}
		}
		if(updateStatus.isRechnungVerfuegbar()){
			bRechnung.setVisible(true);
		}
	}
}
