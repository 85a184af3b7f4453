/*
 * Builds a form panel for registering with the update club and sends the entries to a server
 * through UpdateKunde. The constructor adds a label and a component for each field to a
 * FormularLayout: the annual fee as text, address and bank fields, three payment-type radio
 * buttons and a remarks area. When OK is clicked, the trimmed texts, the chosen payment type and
 * the serial given to the constructor are copied into a new UpdateKunde. Its
 * updateClubRegistrieren call reports any failure through a Status, whose text is shown as an
 * error. On success a thank-you message is shown and true is returned.
 */
package Update.GUI;

import Layouts.FormularLayout;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.JavaExtensions.Message;

import Update.Model.UpdateKunde;

import java.awt.FlowLayout;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import system.status.Status;
import system.tools.TC;

/**
 * Anmeldung zum Updateclub: Rechnungsadresse, Bankverbindung und Zahlungsart werden an den
 * Server gesendet.
 */
public class PnUpdateclubAnmeldung extends AbstractDialogPanel {

    /**
     * Taken from the caller and never shown in the form; it is copied unchanged into every
     * registration sent.
     */
    private final String serial;
    private final JTextField eVorname = new JTextField();
    private final JTextField eName = new JTextField();
    private final JTextField eFirma = new JTextField();
    private final JTextField eStrasse = new JTextField();
    private final JTextField ePlz = new JTextField();
    private final JTextField eOrt = new JTextField();
    /**
     * The country field starts filled in, so a user who leaves it alone sends "Deutschland".
     */
    private final JTextField eLand = new JTextField("Deutschland");
    private final JTextField eMail = new JTextField();
    private final JTextField eKontoinhaber = new JTextField();
    private final JTextField eBank = new JTextField();
    private final JTextField eIban = new JTextField();
    private final JTextField eBic = new JTextField();
    /**
     * Direct debit starts selected, so with the fallback branch in onOkClicked a payment type is
     * always sent.
     */
    private final JRadioButton rbLastschrift = new JRadioButton("Lastschrift", true);
    private final JRadioButton rbUeberweisung = new JRadioButton("Überweisung");
    private final JRadioButton rbPaypal = new JRadioButton("PayPal");
    /**
     * Three rows and twenty columns; line wrapping is switched on below and the area sits in a
     * scroll pane.
     */
    private final JTextArea eBemerkungen = new JTextArea(3, 20);

    public PnUpdateclubAnmeldung(BigDecimal jahresbeitrag, String serial) {
        this.serial = serial;
        FormularLayout formularLayout = new FormularLayout();
        // Components are added in pairs through feld, so each caption comes directly before its
        // field in the layout.
        formularLayout.setLabelWidth(120);
        setLayout(formularLayout);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // A null fee is shown as "??" instead of being formatted as a Euro amount.
        feld("Jahresbeitrag:", new JLabel(jahresbeitrag == null ? "??" : TC.toStringCurrency(jahresbeitrag, "Euro")));
        feld("Vorname:", eVorname);
        feld("Name:", eName);
        feld("Firma:", eFirma);
        feld("Straße:", eStrasse);
        feld("PLZ:", ePlz);
        feld("Ort:", eOrt);
        feld("Land:", eLand);
        feld("E-Mail:", eMail);
        feld("Kontoinhaber:", eKontoinhaber);
        feld("Bank:", eBank);
        feld("IBAN:", eIban);
        feld("BIC:", eBic);
        // The ButtonGroup lets only one payment type be selected; the panel places the buttons in
        // one left-aligned row with 5 px gaps and no vertical gap.
        JPanel pZahlungsart = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        ButtonGroup buttonGroupZahlungsart = new ButtonGroup();
        for (JRadioButton rb : new JRadioButton[]{rbLastschrift, rbUeberweisung, rbPaypal}) {
            buttonGroupZahlungsart.add(rb);
            pZahlungsart.add(rb);
        }
        feld("Zahlungsart:", pZahlungsart);
        eBemerkungen.setLineWrap(true);
        feld("Bemerkungen:", new JScrollPane(eBemerkungen));
    }

    /**
     * Adds the caption and then the component; the call order in the constructor fixes the order
     * of rows in the form.
     */
    private void feld(String beschriftung, JComponent feld) {
        add(new JLabel(beschriftung));
        add(feld);
    }

    @Override
    protected String getTitel() {
        return "Anmeldung Updateclub";
    }

    @Override
    protected boolean onOkClicked() {
        UpdateKunde kunde = new UpdateKunde();
        kunde.serial = serial;
        // Each text is trimmed, so an entry made only of spaces is sent as an empty string.
        kunde.vorname = eVorname.getText().trim();
        kunde.name = eName.getText().trim();
        kunde.firma = eFirma.getText().trim();
        kunde.strasse = eStrasse.getText().trim();
        kunde.plz = ePlz.getText().trim();
        kunde.ort = eOrt.getText().trim();
        kunde.land = eLand.getText().trim();
        kunde.mail = eMail.getText().trim();
        kunde.kontoinhaber = eKontoinhaber.getText().trim();
        kunde.bank = eBank.getText().trim();
        kunde.iban = eIban.getText().trim();
        kunde.bic = eBic.getText().trim();
        // Transfer is checked first, then PayPal; any other state, including the initial one, maps
        // to direct debit.
        if (rbUeberweisung.isSelected()) {
            kunde.zahlungsart = UpdateKunde.ZA_UEBERWEISUNG;
        } else if (rbPaypal.isSelected()) {
            kunde.zahlungsart = UpdateKunde.ZA_PAYPAL;
        } else {
            kunde.zahlungsart = UpdateKunde.ZA_LASTSCHRIFT;
        }
        kunde.bemerkungen = eBemerkungen.getText().trim();

        // Receives the error text if registration fails; it is shown to the user unchanged.
        Status st = new Status();
        // Returning false keeps the dialog open so the entries can be corrected.
        if (!kunde.updateClubRegistrieren(st)) {
            Message.error(this, st.getString());
            return false;
        }
        Message.info(this, "Vielen Dank für Ihre Anmeldung zum Updateclub.");
        return true;
    }

    @Override
    protected int getWindowSize() {
        return 3;
    }

    @Override
    protected void onInit() {
    }
}
