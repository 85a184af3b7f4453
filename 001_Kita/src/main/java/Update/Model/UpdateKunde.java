/*
 * Holds a customer's contact and bank data, checks that the data is complete and sends it to a
 * registration server over HTTP. updateClubRegistrieren works out an expiry date one month ahead
 * and runs checkDatenRegistrierung. It then copies every field into URL parameters and reads the
 * text of the response. Errors are collected in the caller's Status object instead of being
 * thrown, so after a false result the caller reads the messages from it.
 */
package Update.Model;

import Tools.TC.TCCal;

import java.util.Calendar;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import system.sepa.TIban;
import system.status.Status;
import system.tools.TString;
import system.tools.TUrl;

public class UpdateKunde
{
	/**
	 * Payment type codes for zahlungsart, sent to the server as decimal strings; only
	 * ZA_LASTSCHRIFT triggers the IBAN check.
	 */
	public static final int ZA_LASTSCHRIFT = 0;
	public static final int ZA_UEBERWEISUNG = 1;
	public static final int ZA_PAYPAL = 2;
	private static final String URL_UPDATECLUB_REGISTER = "https://updates.example/registerUpdateClub.php";

	public String serial;
	public int id;
	public String vorname;
	public String name;
	public String firma;
	public String strasse;
	public String land;
	public String ort;
	public String mail;
	public String plz;
	public String kontoinhaber;
	public String bank;
	public String blz;
	public String kontonr;
	public String iban;
	public String bic;
	public int zahlungsart; // ZA_LASTSCHRIFT, ZA_UEBERWEISUNG oder ZA_PAYPAL
	public String bemerkungen;

	public UpdateKunde()
	{
	}

	/**
	 * Prueft, ob alle noetigen Daten fuer eine Registrierung eingegben sind
	 * @param st
	 * @return true, wenn keine Fehler vorliegen
	 */
	public boolean checkDatenRegistrierung(Status st)
	{
		// No check returns early, so each missing field adds its own message. The result comes
		// from st.hasNoErrors(), so errors already in st before the call also make it false.
		if (TString.isEmpty(serial)) {
			st.addError("Serien-Nr. fehlt");
		}
		if (TString.isEmptyMulti(true, new String[]{name, firma})) {
			st.addError("Name oder Firmenname fehlt");
		}
		if (TString.isEmptyMulti(false, new String[]{strasse, plz, ort})) {
			st.addError("Rechnungsadresse ist nicht vollständig");
		}
		if (TString.isEmpty(land)) {
			st.addError("Land fehlt");
		}
		if (TString.isEmpty(mail)) {
			st.addError("E-Mail-Adresse fehlt");
		}
		else if (!checkMailAdresse(mail)) {
			st.addError("E-Mail-Adresse ist fehlerhaft");
		}
		// For direct debit the IBAN is passed to TIban's online check together with st, so any
		// problem it finds lands in the same error list.
		if (zahlungsart == ZA_LASTSCHRIFT) {
			TIban tIban = new TIban(iban);
			tIban.checkOnline(true, st);
		}

		return st.hasNoErrors();
	}

	/**
	 * Stellt einen Update-Club-Anmeldewunsch beim Server.
	 * Gibt true zurück, wenn Anmeldung erfolgreich durchgeführt wurde
	 * @param st
	 */
	public boolean updateClubRegistrieren(Status st)
	{
		// Only null is caught here; an empty serial gets past this check and is then reported by
		// checkDatenRegistrierung.
		if (serial == null) {
			st.addError("Serien-Nr. fehlt");
			return false;
		}

		// Laufzeit der Lizenz ermitteln
		Calendar datumAblauf = Calendar.getInstance();
		// A lenient Calendar normalises overflow: MONTH 12 rolls into January of the next year,
		// and 31 January becomes 31 February, which ends up in early March.
		datumAblauf.set(Calendar.MONTH, datumAblauf.get(Calendar.MONTH) + 1); // Laufzeit ist 1 Monat


		// Prüfen von Adressdaten
		boolean ok = checkDatenRegistrierung(st);
		// Validation runs before any network call, so incomplete data is never sent.
		if (!ok) {
			return false;
		}

		// Anmeldewunsch an den Server senden
		TUrl url = new TUrl(URL_UPDATECLUB_REGISTER);
		kundenDatenZuUrlHinzufuegen(serial, url);
		url.addParameter("datum_ablauf", TCCal.toStringSQLDate(datumAblauf));
		TUrl.Response resp = url.connect();
		// A failed HTTP response or an unknown body falls through to the generic error below. The
		// match is by prefix, so any body that starts with "OK" counts as success.
		if (resp.isOk()) {
			String result = resp.getContent();
			if (result.startsWith("OK")) {
				return true;
			}
			else if (result.startsWith("ALREADY_REGISTERED")) {
				st.addError("Die Serien-Nr. wurde bereits registiert");
				return false;
			}
		}
		st.addError("Anmeldung nicht möglich");
		return false;
	}

	private void kundenDatenZuUrlHinzufuegen(String serial, TUrl url)
	{
		url.addParameter("name", name);
		url.addParameter("firma", firma);
		url.addParameter("vorname", vorname);
		url.addParameter("strasse", strasse);
		url.addParameter("plz", plz);
		url.addParameter("ort", ort);
		url.addParameter("land", land);
		url.addParameter("kontoinhaber", kontoinhaber);
		url.addParameter("kontonr", kontonr);
		url.addParameter("blz", blz);
		url.addParameter("bank", bank);
		url.addParameter("iban", iban);
		url.addParameter("bic", bic);
		url.addParameter("mail", mail);
		url.addParameter("serial", serial);
		url.addParameter("zahlungsart", String.valueOf(zahlungsart));
		url.addParameter("bemerkungen", bemerkungen);
	}

	/**
	 * Prüft, ob die E-Mail-Adresse ein gültiges Format hat
	 * @param mail
	 * @return TRUE = Adresse ist gültig
	 */
	public static boolean checkMailAdresse(String mail)
	{
		if (TString.isEmpty(mail)) {
			return false;
		}
		// Any space rejects the address before parsing, whatever InternetAddress would accept.
		if (mail.contains(" ")) {
			return false;
		}

		try {
			// Strict parsing plus validate() throws AddressException on bad syntax, and that
			// failure maps to false.
			InternetAddress ia = new InternetAddress(mail, true);
			ia.validate();
		} catch (AddressException e1) {
			return false;
		}

		// Adresse OK
		return true;
	}

}
