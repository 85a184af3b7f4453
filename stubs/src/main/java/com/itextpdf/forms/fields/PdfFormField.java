// Facade standing in for iText 7 (AGPL, not usable here): hands the work to Apache PDFBox. One form field.
package com.itextpdf.forms.fields;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

public class PdfFormField {

	private final PDField feld;

	public PdfFormField(PDField feld) {
		this.feld = feld;
	}

	/** A check box is ticked by "true" and cleared otherwise; other fields take the text (null as ""). */
	public void setValue(String wert) throws IOException {
		if (feld instanceof PDCheckBox box) {
			if ("true".equals(wert))
				box.check();
			else
				box.unCheck();
		} else
			feld.setValue(wert == null ? "" : wert);
	}
}
