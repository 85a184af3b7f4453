// Facade standing in for iText 7 (AGPL, not usable here): hands the work to Apache PDFBox. Where the PDF is saved.
package com.itextpdf.kernel.pdf;

public class PdfWriter {

	final String pfad;

	public PdfWriter(String pfad) {
		this.pfad = pfad;
	}
}
