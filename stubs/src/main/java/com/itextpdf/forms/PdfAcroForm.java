// Facade standing in for iText 7 (AGPL, not usable here): hands the work to Apache PDFBox. The form of a PDF.
package com.itextpdf.forms;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

import com.itextpdf.forms.fields.PdfFormField;
import com.itextpdf.kernel.pdf.PdfDocument;

public class PdfAcroForm {

	private final PDAcroForm form;

	private PdfAcroForm(PDAcroForm form) {
		this.form = form;
	}

	/** The document's form; with create an empty one when it has none, else null. */
	public static PdfAcroForm getAcroForm(PdfDocument doc, boolean create) {
		PDDocumentCatalog katalog = doc.getPdDocument().getDocumentCatalog();
		PDAcroForm f = katalog.getAcroForm();
		if (f == null && create) {
			f = new PDAcroForm(doc.getPdDocument());
			katalog.setAcroForm(f);
		}
		return f == null ? null : new PdfAcroForm(f);
	}

	/** All fields by their full name. */
	public Map<String, PdfFormField> getFormFields() {
		Map<String, PdfFormField> felder = new LinkedHashMap<>();
		for (PDField f : form.getFieldTree())
			felder.put(f.getFullyQualifiedName(), new PdfFormField(f));
		return felder;
	}
}
