// Stand-in for the maker's shared library system.*: IBAN check (offline, no online service exists here).
package system.sepa;

import java.math.BigInteger;
import java.util.Map;

import system.status.Status;

public class TIban {

	/** IBAN lengths of the SEPA countries. */
	private static final Map<String, Integer> LAENGEN = Map.ofEntries(Map.entry("AD", 24), Map.entry("AT", 20),
			Map.entry("BE", 16), Map.entry("BG", 22), Map.entry("CH", 21), Map.entry("CY", 28), Map.entry("CZ", 24),
			Map.entry("DE", 22), Map.entry("DK", 18), Map.entry("EE", 20), Map.entry("ES", 24), Map.entry("FI", 18),
			Map.entry("FR", 27), Map.entry("GB", 22), Map.entry("GI", 23), Map.entry("GR", 27), Map.entry("HR", 21),
			Map.entry("HU", 28), Map.entry("IE", 22), Map.entry("IS", 26), Map.entry("IT", 27), Map.entry("LI", 21),
			Map.entry("LT", 20), Map.entry("LU", 20), Map.entry("LV", 21), Map.entry("MC", 27), Map.entry("MT", 31),
			Map.entry("NL", 18), Map.entry("NO", 15), Map.entry("PL", 28), Map.entry("PT", 25), Map.entry("RO", 24),
			Map.entry("SE", 24), Map.entry("SI", 19), Map.entry("SK", 24), Map.entry("SM", 27), Map.entry("VA", 22));

	private final String iban;

	public TIban(String iban) {
		this.iban = iban == null ? "" : iban.replaceAll("\\s", "").toUpperCase();
	}

	String getIban() {
		return iban;
	}

	/**
	 * Checks country, length and the mod-97 check digits. The reason goes to st in any case
	 * (mitMeldung: there is no online service whose answer could be shown).
	 */
	public boolean checkOnline(boolean mitMeldung, Status st) {
		String fehler = null;
		if (iban.isEmpty())
			fehler = "IBAN fehlt";
		else if (!iban.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]+"))
			fehler = "IBAN ist ungültig (unzulässige Zeichen): " + iban;
		else if (!LAENGEN.containsKey(iban.substring(0, 2)))
			fehler = "IBAN ist ungültig (Land " + iban.substring(0, 2) + " unbekannt): " + iban;
		else if (LAENGEN.get(iban.substring(0, 2)) != iban.length())
			fehler = "IBAN ist ungültig (falsche Länge): " + iban;
		else {
			StringBuilder zahl = new StringBuilder();
			for (char c : (iban.substring(4) + iban.substring(0, 4)).toCharArray())
				zahl.append(Character.digit(c, 36));
			if (new BigInteger(zahl.toString()).mod(BigInteger.valueOf(97)).intValue() != 1)
				fehler = "IBAN ist ungültig (Prüfziffer falsch): " + iban;
		}
		if (fehler != null)
			st.addError(fehler);
		return fehler == null;
	}
}
