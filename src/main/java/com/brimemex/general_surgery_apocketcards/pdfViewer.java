/*
 * Contract for opening or sending a PDF file given its path.
 */
package com.brimemex.general_surgery_apocketcards;

public interface pdfViewer {
	void openPdfFile(String path);
	void sendPdfFile(String path);

}
