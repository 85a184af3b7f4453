/*
 * Keeps one donation receipt as public fields, moves it to and from the table named by DB, and
 * prints it by filling a PDF form template. getZuwendungsbescheidLeer starts a new receipt and
 * copies issuer and tax-office data from the newest stored one through getZuwendungsbescheidById.
 * saveToDb writes every field through gdb and keeps the id it returns. formular checks the text
 * and the template, writes a filled copy to the temp directory and opens it. The query methods
 * share the caller's sqlControl, so each query replaces the cursor of the one before.
 */
package Kita.Kitadb.adress.klassen;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.gdb;
import Kita.Kitadb.global.gt;
import Kita.Kitadb.kitamain;

import com.itextpdf.forms.PdfAcroForm;
import com.itextpdf.forms.fields.PdfFormField;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.PdfWriter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Date;
import java.util.Map;
import java.util.UUID;

import system.global.Global;
import system.status.Status;
import system.status.StatusItem;
import system.tools.TC;
import system.tools.TRun;
import system.tools.TString;

public class Zuwendungsbescheid {

	/**
	 * Table or view that the SELECT statements read and that gdb writes to.
	 */
	final public static String DB = "V_ZUWENDUNGSBESCHEID";

	/**
	 * Template whose AcroForm field names ("Aussteller", "Zweck1" and so on) formular fills; it is
	 * resolved under kitamain.basedir.
	 */
	final public static Path spendenFormular = Paths.get(kitamain.basedir + "/misc/Spende.pdf");

	public int id;
	public String aussteller;

	public String zuwender;
	public float betrag;
	public String betragInBuchstaben;
	public Date tagDerZuwendung;
	/**
	 * Starts true, so a fresh receipt ticks "VerzichtNein" on the form unless it is changed.
	 */
	public boolean verzichtNein=true;
	public boolean bestaetigung=false;
	public String finanzamt1;
	public String finanzamt2;
	public String stnr1;
	public String stnr2;
	public String zweck;
	public Date bescheidVom1;
	public Date bescheidVom2;
	public String verlaengerungszeitraum;
	public String abschnittNr;
	public Date datum;
	public String ort;


	/**
	 * Returns a receipt dated today, even when the table is empty. If any row exists, the newest
	 * one supplies issuer, tax offices, tax numbers, notice dates, extension period, place and
	 * both checkbox states. It is picked by latest datum, with the highest id breaking ties.
	 * Donor, amount and purpose stay empty.
	 */
	public static Zuwendungsbescheid getZuwendungsbescheidLeer(sqlControl dbcon) {
		Zuwendungsbescheid z = new Zuwendungsbescheid();
		z.datum = gt.getAktuellesSqlDatum();
		z.tagDerZuwendung = gt.getAktuellesSqlDatum();
		dbcon.setQuery("SELECT id FROM " + DB + " ORDER BY datum DESC, id DESC");
		dbcon.execSQL();
		if (dbcon.cursorNext()) {
			// The id is read before the next call because getZuwendungsbescheidById runs a new
			// query on the same dbcon and replaces this cursor.
			int id = dbcon.getResultInt("id");
			Zuwendungsbescheid zVorh = getZuwendungsbescheidById(dbcon, id);
			z.aussteller = zVorh.aussteller;
			z.finanzamt1 = zVorh.finanzamt1;
			z.finanzamt2 = zVorh.finanzamt2;
			z.stnr1 = zVorh.stnr1;
			z.stnr2 = zVorh.stnr2;
			z.bescheidVom1 = zVorh.bescheidVom1;
			z.bescheidVom2 = zVorh.bescheidVom2;
			z.verlaengerungszeitraum = zVorh.verlaengerungszeitraum;
			z.ort = zVorh.ort;
			z.bestaetigung = zVorh.bestaetigung;
			z.verzichtNein = zVorh.verzichtNein;
		}
		return z;
	}

	/**
	 * Trims the three free-text fields in place and then hands every field to gdb. Booleans are
	 * stored through TC.toInt. The id from gdb.save is kept in this.id, and a value above 0 counts
	 * as success.
	 */
	public boolean saveToDb(sqlControl dbcon){
		this.aussteller = TString.trim(aussteller);
		this.zuwender = TString.trim(zuwender);
		this.zweck = TString.trim(zweck);
		gdb db = new gdb (dbcon, DB);
		db.id = this.id;
		db.add("aussteller", aussteller);
		db.add("zuwender", zuwender);
		db.add("zweck", zweck);
		db.add("betrag", betrag);
		db.add("betrag_in_buchstaben", betragInBuchstaben);
		db.add("tag_der_zuwendung", tagDerZuwendung);
		db.add("nicht_CheckBox", TC.toInt(verzichtNein));
		db.add("finanzamt", finanzamt1);
		db.add("finanzamt2", finanzamt2);
		db.add("stnr", stnr1);
		db.add("stnr2", stnr2);
		db.add("vom", bescheidVom1);
		db.add("vom2", bescheidVom2);
		db.add("verlaengerungszeitraum", verlaengerungszeitraum);
		db.add("bestaetigung", TC.toInt(bestaetigung));
		db.add("datum", datum);
		db.add("ort", ort);
		id = db.save();
		return (id>0);
	}
	
	/**
	 * Copies each column of the matching row into a new object and returns null when no row
	 * matches. Dates are read with gt.getDate and the amount with gt.stringToFloat.
	 */
	public static Zuwendungsbescheid getZuwendungsbescheidById (sqlControl dbcon, int id){
		dbcon.setQuery ("SELECT * FROM " + DB + " WHERE id=" + id);
		dbcon.execSQL();
		if (dbcon.cursorNext()==true)
		{
			Zuwendungsbescheid z = new Zuwendungsbescheid();
			z.id = id;
			z.aussteller = dbcon.getResult("aussteller");
			z.zweck = dbcon.getResult("zweck");
			z.betrag = gt.stringToFloat(dbcon.getResult("betrag"));
			z.betragInBuchstaben = dbcon.getResult("betrag_in_buchstaben");
			z.datum = gt.getDate(dbcon.getResult("datum"));
			z.finanzamt1 = dbcon.getResult("finanzamt");
			z.finanzamt2 = dbcon.getResult("finanzamt2");
			z.verlaengerungszeitraum = dbcon.getResult("verlaengerungszeitraum");
			z.verzichtNein = dbcon.getResultBoolean("nicht_CheckBox");
			z.ort = dbcon.getResult("ort");
			z.stnr1 = dbcon.getResult("stnr");
			z.stnr2 = dbcon.getResult("stnr2");
			z.tagDerZuwendung = gt.getDate(dbcon.getResult("tag_der_zuwendung"));
			z.bescheidVom1 = gt.getDate(dbcon.getResult("vom"));
			z.bescheidVom2 = gt.getDate(dbcon.getResult("vom2"));
			z.zuwender = dbcon.getResult("zuwender");
			z.bestaetigung = dbcon.getResultBoolean("bestaetigung");
			return z;
		}
		return null;
	}

	/**
	 * All checks add to st before it returns, so a missing template and too many lines are
	 * reported together. After that it fills the copy, closes it and returns whatever
	 * TRun.openFile reports. Any exception while filling is added to st and yields false.
	 */
	public boolean formular(Status st) {
		if (!Files.isRegularFile(spendenFormular))
			st.addError(new StatusItem("Spendenformular nicht gefunden", spendenFormular));
		// The form has room for three lines per block; for example, a purpose of four lines stops
		// the print here.
		if (TString.countLines(aussteller)>3 ||
			TString.countLines(zuwender)>3   ||
			TString.countLines(zweck)>3)
		st.addError("Für Aussteller, Zuwendenden und den begünstigten Zweck\n"
				  + "sind max. 3 Zeilen auf dem Formular vorgesehen.");
		// st may already hold errors from the caller, and these also stop the print.
		if (st.hasErrors()) return false;



		try {
			// A random name from the UUID's high bits keeps repeated prints from writing to the
			// same file.
			Path dest = Global.get().getSystemTempDir()
					.resolve("Spende " + UUID.randomUUID().getMostSignificantBits() + ".pdf");
			System.out.println(dest);
			PdfDocument pdfDoc = new PdfDocument(new PdfReader(spendenFormular.toString()), new PdfWriter(dest.toString()));
			PdfAcroForm form = PdfAcroForm.getAcroForm(pdfDoc, true);
			Map<String, PdfFormField> fields = form.getFormFields();

			fields.get("Aussteller").setValue(aussteller);
			fields.get("Zuwendender").setValue(zuwender);
			fields.get("Betrag").setValue(TC.toStringCurrency(betrag, "Euro"));
			fields.get("InBuchstaben").setValue(betragInBuchstaben);
			fields.get("Datum").setValue(gt.sqldateToString(tagDerZuwendung));
			// Exactly one of the two waiver boxes is ticked, depending on verzichtNein.
			if (!verzichtNein) fields.get("VerzichtJa").setValue("true");
			else if (verzichtNein) fields.get("VerzichtNein").setValue("true");

			// The date is turned into text first so that it is tested for emptiness together with
			// the other values.
			String sBescheid1 = gt.sqldateToString(bescheidVom1);
			// The first notice block and its "Foerderung" box are filled only when
			// TString.isEmptyMulti does not report these four values as empty; the purpose is
			// repeated into Zweck1.
			if (TString.isEmptyMulti(true, finanzamt1, stnr1, verlaengerungszeitraum, sBescheid1)==false) {
				fields.get("Foerderung").setValue("true");
				fields.get("Zweck1").setValue(zweck);
				fields.get("Finanzamt1").setValue(finanzamt1);
				fields.get("Stnr1").setValue(stnr1);
				fields.get("Vom1").setValue(sBescheid1);
				fields.get("Zeitraum").setValue(verlaengerungszeitraum);
			}
			String sBescheid2 = gt.sqldateToString(bescheidVom2);
			// The second notice block works the same way but does not depend on the extension
			// period.
			if (TString.isEmptyMulti(true, finanzamt2, stnr2, sBescheid2)==false) {
				fields.get("Einhaltung").setValue("true");
				fields.get("Zweck2").setValue(zweck);
				fields.get("Finanzamt2").setValue(finanzamt2);
				fields.get("Stnr2").setValue(stnr2);
				fields.get("Vom2").setValue(sBescheid2);
			}

			// The third purpose field is filled in every case, whichever notice blocks were used.
			fields.get("Zweck3").setValue(zweck);

			if (bestaetigung) fields.get("Bestaetigung").setValue("true");


			// Joins place and date with ", " for the single signature-line field.
			String ortDatum = TString.concat(ort, ", ", gt.sqldateToString(datum), null);
			fields.get("OrtDatum").setValue(ortDatum);
			
			// Closing writes the filled copy to dest, and this has to happen before the file is
			// opened.
			pdfDoc.close();

			return TRun.openFile(dest);

		} catch (Exception e) {
			st.addError(new StatusItem(null, "Formular konnte nicht ausgefüllt werden", null, e));
			System.err.println(e);
			e.printStackTrace();
		}
		return false;
	}

}
