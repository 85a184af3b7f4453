// Stand-in for the maker's shared library system.*: SEPA direct debit file (pain.008.001.02, CORE, RCUR).
package system.sepa;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import system.status.Status;
import system.status.StatusItem;
import system.tools.TString;

public class TSepa {

	private static final String NS = "urn:iso:std:iso:20022:tech:xsd:pain.008.001.02";

	private final String name;
	private final String iban;
	private final String bic;
	private final String glaeubigerId;
	private final List<SepaZahlung> zahlungen = new ArrayList<>();

	/** Creditor's data. */
	public TSepa(String name, String iban, String bic, String glaeubigerId) {
		this.name = name;
		this.iban = new TIban(iban).getIban();
		this.bic = bic == null ? "" : bic.replaceAll("\\s", "").toUpperCase();
		this.glaeubigerId = TString.trim(glaeubigerId);
	}

	public class SepaZahlung {
		public String iban;
		public String inhaber;
		public String name;
		public String mandatsReferenz;
		public LocalDate mandatDatumUnterschrieben;
		public String verwendungszweck;
		private BigDecimal betrag;

		public void setBetrag(BigDecimal betrag) {
			this.betrag = betrag == null ? null : betrag.setScale(2, RoundingMode.HALF_UP);
		}
	}

	public SepaZahlung getNeueZahlung() {
		return new SepaZahlung();
	}

	/** Stores the payment; false and the reason in st for a bad IBAN, amount or mandate (mitMeldung: no dialog here). */
	public boolean addZahlung(SepaZahlung z, boolean mitMeldung, Status st) {
		String wer = TString.isSet(z.inhaber) ? z.inhaber : z.name;
		Status ibanSt = new Status();
		String fehler = null;
		if (!new TIban(z.iban).checkOnline(mitMeldung, ibanSt))
			fehler = ibanSt.getString();
		else if (z.betrag == null || z.betrag.signum() <= 0)
			fehler = "Betrag fehlt oder ist nicht größer als 0";
		else if (TString.isEmpty(z.mandatsReferenz))
			fehler = "Mandatsreferenz fehlt";
		else if (z.mandatDatumUnterschrieben == null)
			fehler = "Datum der Mandatsunterschrift fehlt";
		if (fehler != null) {
			st.addError(wer + ": " + fehler);
			return false;
		}
		zahlungen.add(z);
		return true;
	}

	public int getAnzahl() {
		return zahlungen.size();
	}

	public BigDecimal getCtrlSum() {
		return zahlungen.stream().map(z -> z.betrag).reduce(BigDecimal.ZERO.setScale(2), BigDecimal::add);
	}

	/**
	 * Writes the pain.008.001.02 file to ziel after checking it against the schema xsd.
	 * faelligkeit: collection date, null for today + 2 days.
	 */
	public boolean createSepaXml(Path ziel, LocalDate faelligkeit, Path xsd, Status st) {
		if (zahlungen.isEmpty()) {
			st.addError("Keine Zahlungen für die SEPA-Datei vorhanden");
			return false;
		}
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().newDocument();
			String msgId = "MSG" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
			Element wurzel = el(doc, doc, "Document", null);
			Element init = el(doc, wurzel, "CstmrDrctDbtInitn", null);
			Element grp = el(doc, init, "GrpHdr", null);
			el(doc, grp, "MsgId", msgId);
			el(doc, grp, "CreDtTm", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
			el(doc, grp, "NbOfTxs", String.valueOf(getAnzahl()));
			el(doc, grp, "CtrlSum", getCtrlSum().toPlainString());
			el(doc, el(doc, grp, "InitgPty", null), "Nm", text(name, 70));

			Element pmt = el(doc, init, "PmtInf", null);
			el(doc, pmt, "PmtInfId", "PMT" + msgId.substring(3));
			el(doc, pmt, "PmtMtd", "DD");
			el(doc, pmt, "NbOfTxs", String.valueOf(getAnzahl()));
			el(doc, pmt, "CtrlSum", getCtrlSum().toPlainString());
			Element tp = el(doc, pmt, "PmtTpInf", null);
			el(doc, el(doc, tp, "SvcLvl", null), "Cd", "SEPA");
			el(doc, el(doc, tp, "LclInstrm", null), "Cd", "CORE");
			el(doc, tp, "SeqTp", "RCUR");
			el(doc, pmt, "ReqdColltnDt", (faelligkeit == null ? LocalDate.now().plusDays(2) : faelligkeit).toString());
			el(doc, el(doc, pmt, "Cdtr", null), "Nm", text(name, 70));
			el(doc, el(doc, el(doc, pmt, "CdtrAcct", null), "Id", null), "IBAN", iban);
			agent(doc, el(doc, pmt, "CdtrAgt", null), bic);
			el(doc, pmt, "ChrgBr", "SLEV");
			Element othr = el(doc, el(doc, el(doc, el(doc, pmt, "CdtrSchmeId", null), "Id", null), "PrvtId", null), "Othr", null);
			el(doc, othr, "Id", glaeubigerId);
			el(doc, el(doc, othr, "SchmeNm", null), "Prtry", "SEPA");

			int nr = 0;
			for (SepaZahlung z : zahlungen) {
				Element tx = el(doc, pmt, "DrctDbtTxInf", null);
				el(doc, el(doc, tx, "PmtId", null), "EndToEndId", msgId + "-" + (++nr));
				el(doc, tx, "InstdAmt", z.betrag.toPlainString()).setAttribute("Ccy", "EUR");
				Element mnd = el(doc, el(doc, tx, "DrctDbtTx", null), "MndtRltdInf", null);
				el(doc, mnd, "MndtId", text(z.mandatsReferenz, 35));
				el(doc, mnd, "DtOfSgntr", z.mandatDatumUnterschrieben.toString());
				agent(doc, el(doc, tx, "DbtrAgt", null), null);
				el(doc, el(doc, tx, "Dbtr", null), "Nm", text(TString.isSet(z.inhaber) ? z.inhaber : z.name, 70));
				el(doc, el(doc, el(doc, tx, "DbtrAcct", null), "Id", null), "IBAN", new TIban(z.iban).getIban());
				if (TString.isSet(z.verwendungszweck))
					el(doc, el(doc, tx, "RmtInf", null), "Ustrd", text(z.verwendungszweck.replaceAll("\\s+", " "), 140));
			}

			SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsd.toFile()).newValidator()
					.validate(new DOMSource(doc));
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.transform(new DOMSource(doc), new StreamResult(ziel.toFile()));
			return true;
		} catch (Exception e) {
			st.addError(new StatusItem(this, "SEPA-Datei konnte nicht erstellt oder geprüft werden", ziel, e));
			return false;
		}
	}

	/** FinInstnId with the BIC, or Othr/Id NOTPROVIDED without one. */
	private static void agent(Document doc, Element agt, String bic) {
		Element fin = el(doc, agt, "FinInstnId", null);
		if (TString.isSet(bic))
			el(doc, fin, "BIC", bic);
		else
			el(doc, el(doc, fin, "Othr", null), "Id", "NOTPROVIDED");
	}

	private static Element el(Document doc, org.w3c.dom.Node eltern, String tag, String text) {
		Element e = doc.createElementNS(NS, tag);
		if (text != null)
			e.setTextContent(text);
		eltern.appendChild(e);
		return e;
	}

	private static String text(String s, int max) {
		s = TString.trim(s);
		return s == null || s.length() <= max ? s : s.substring(0, max);
	}
}
