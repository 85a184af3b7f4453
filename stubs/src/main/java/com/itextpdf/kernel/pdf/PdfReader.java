// Facade standing in for iText 7 (AGPL, not usable here): hands the work to Apache PDFBox. The PDF to read.
package com.itextpdf.kernel.pdf;

public class PdfReader {

	final String pfad;

	public PdfReader(String pfad) {
		this.pfad = pfad;
	}
}
