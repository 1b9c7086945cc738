// Stand-in for the host platform's IPdfDataSource: gives the bytes of a PDF by its id.
package com.talbero.framework.presentation.printing;

public interface IPdfDataSource {

	byte[] getPdfByteArray(String inPdfId);
}
