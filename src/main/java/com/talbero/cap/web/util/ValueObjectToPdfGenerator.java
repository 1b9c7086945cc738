package com.talbero.cap.web.util;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.presentation.metafields.MetafieldPresentationUtils;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.CarinaUtils;
import com.talbero.framework.util.ValueObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Builds a landscape A4 PDF table from inResults: "data" holds the row value objects and "columns"
 * the field id strings.
 */
public class ValueObjectToPdfGenerator {

	private static final Logger LOGGER = Logger.getLogger(ValueObjectToPdfGenerator.class);

	public static ByteArrayOutputStream generatePDFDocumentBytes(RequestContext inRequestContext, HashMap inResults) throws Exception {

		Document doc = new Document(PageSize.A4.rotate(), 10, 10, 10, 10);
		ByteArrayOutputStream baosPDF = new ByteArrayOutputStream();

		// Create PDF document object
		PdfWriter docWriter = null;
		try {
			docWriter = PdfWriter.getInstance(doc, baosPDF);
			doc.addAuthor("Navis PDF Generator");
			doc.addCreationDate();
			doc.addProducer();
			doc.addCreator("Navis LLC.");

			// Get the rows object
			List vaoItems = (List) inResults.get("data");
			// Get the columns object
			String[] rColumns = (String[]) inResults.get("columns");
			// Most queries create identical ValueObjects in the same class; no rows give a null first row
			ValueObject vao = vaoItems.isEmpty() ? null : (ValueObject) vaoItems.get(0);

			int colCount = rColumns.length;

			// A null first row gives the title "No Data Found" and a page that says so, with no table.
			if (vao != null) {
				doc.addTitle(vao.getEntityClassName());
			} else {
				doc.addTitle("No Data Found");
			}

			// Open for modifications
			doc.open();

			if (vao != null) {

				// Create the data table
				PdfPTable datatable = null;
				int countShowColumns = 0;

				try {

					countShowColumns = colCount;
					datatable = new PdfPTable(countShowColumns);
					datatable.getDefaultCell().setPadding(2);

					int[] headerwidths = new int[countShowColumns];
					// Just default all column widths equally
					for (int i = 0; i < countShowColumns; i++) {
						// Widths are relative, so equal values give equal columns whatever the
						// number.
						headerwidths[i] = 11;
					}
					datatable.setWidths(headerwidths);
					datatable.setWidthPercentage(100);
					datatable.getDefaultCell().setBorderWidth(1);
					datatable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
					datatable.getDefaultCell().setGrayFill(0.5f);

					vao.getFieldIterator();
					int colCnt = 0;

					ArrayList columns = new ArrayList();

					for (int i = 0; i < colCount; i++) {

						String colName = rColumns[i];
						
						final MetafieldId metafieldId = MetafieldIdFactory.valueOf(colName);
						final String label = MetafieldPresentationUtils.getFieldLongName(inRequestContext, metafieldId);

						try {
							datatable.addCell(label);
						} catch (Exception e) {
							// Not a valid column
							LOGGER.debug("In valid column identified " + colName);
							datatable.addCell("");
						}

						columns.add(colCnt, colName);
						colCnt++;

					}

					// The label row is the table's header row, so it repeats on each new page.
					datatable.setHeaderRows(1);
					datatable.getDefaultCell().setBorderWidth(1);

					boolean evenOrOdd = true;

					// Populate the data rows, shading every other row
					Iterator rowListIter = vaoItems.iterator();
					MessageTranslator translator = inRequestContext.getMessageTranslator();
					while (rowListIter.hasNext()) {
						ValueObject rowVao = (ValueObject) rowListIter.next();
						// Fill is set before odd rows and reset after them, so the 1st, 3rd and
						// 5th rows are shaded and the rows between are not.
						if (evenOrOdd)
							datatable.getDefaultCell().setGrayFill(0.9f);

						// and now iterate through
						for (int i = 0; i < colCount; i++) {

							try {

								// check if Cell values are Atomixed Enums or not.
								if (rowVao.getFieldValue((String) columns.get(i)) instanceof com.talbero.framework.util.AtomizedEnum) {
									AtomizedEnum enumValue = (AtomizedEnum) rowVao.getFieldValue((String) columns.get(i));
									String translatedValue = translator.getMessage(enumValue.getDescriptionPropertyKey());
									datatable.addCell(translatedValue);
								} else
									datatable.addCell(rowVao.getFieldValue((String) columns.get(i)).toString());
							} catch (Exception e) {
								// Missing or unprintable value: leave the cell empty
								datatable.addCell("");
							}

						}
						if (evenOrOdd)
							datatable.getDefaultCell().setGrayFill(1.0f);

						evenOrOdd = !evenOrOdd;
					}

					doc.add(datatable);

				} catch (Exception e) {
					// A failure while building the table is rethrown, so no document is returned
					// without its table.
					CarinaUtils.getStackTrace(e);
					throw e;
				}

			} else {
				doc.add(new Paragraph("No Data Found"));
			}

		} catch (DocumentException dex) {

			// Partial bytes are cleared so the caller never gets a truncated document.
			baosPDF.reset();
			throw new Exception(dex);
		} catch (Exception e) {

			baosPDF.reset();
			throw new Exception(e);
		} finally {

			if (doc != null) {
				// The document is closed before the writer so its content is flushed into baosPDF.
				doc.close();
			}

			if (docWriter != null) {
				docWriter.close();
			}
		}

		// Empty output is reported as an error rather than returned.
		if (baosPDF.size() < 1) {
			throw new DocumentException("document has " + baosPDF.size() + " bytes");
		}

		return baosPDF;

	}
}
