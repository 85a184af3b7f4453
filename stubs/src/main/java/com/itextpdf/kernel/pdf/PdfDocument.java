// Facade standing in for iText 7 (AGPL, not usable here): hands the work to Apache PDFBox.
package com.itextpdf.kernel.pdf;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

/** The reader's PDF, saved to the writer's path on close(). */
public class PdfDocument {

	private final PDDocument pd;
	private final PdfWriter writer;

	public PdfDocument(PdfReader reader, PdfWriter writer) throws IOException {
		this.pd = Loader.loadPDF(new File(reader.pfad));
		this.writer = writer;
	}

	/** The PDFBox document (for the form facade). */
	public PDDocument getPdDocument() {
		return pd;
	}

	public void close() throws IOException {
		try {
			pd.save(writer.pfad);
		} finally {
			pd.close();
		}
	}
}
