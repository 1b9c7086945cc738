// Stand-in for the host platform's gate Document: a view over a "Document" row (docData, docDocType -> DocumentType);
// transformData(PDF) lays the document's data out as a real PDF (iText).
package com.talbero.road.business.model;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.talbero.argo.business.model.DocumentType;
import com.talbero.framework.business.atoms.PrinterDriverEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.HostStore;
import com.talbero.host.RowView;
import com.talbero.road.RoadField;
import com.talbero.road.RoadPropertyKeys;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

public class Document extends RowView {

	public static final MetafieldId DOC_DOC_TYPE = MetafieldIdFactory.valueOf("docDocType");

	public Document(ValueObject inRow) {
		super(inRow);
	}

	public static Document loadDocByPrimaryKey(Serializable inGkey) throws BizViolation {
		ValueObject row = HostStore.get().find("Document", inGkey);
		if (row == null) {
			throw BizViolation.create(RoadPropertyKeys.DOCUMENT_NOT_FOUND, null, inGkey);
		}
		return new Document(row);
	}

	public Serializable getDocPk() {
		return getPrimaryKey();
	}

	public String getDocData() {
		return text(RoadField.DOC_DATA);
	}

	public DocumentType getDocDocType() {
		ValueObject type = ref(DOC_DOC_TYPE);
		return type == null ? null : new DocumentType(type);
	}

	/** The document's data for the printer driver: PDF bytes, one paragraph a line, or the plain text. */
	public byte[] transformData(PrinterDriverEnum inDriver) {
		String data = getDocData() == null ? "" : getDocData();
		if (inDriver != PrinterDriverEnum.PDF) {
			return data.getBytes(StandardCharsets.UTF_8);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		com.lowagie.text.Document pdf = new com.lowagie.text.Document();
		try {
			PdfWriter.getInstance(pdf, out);
			pdf.open();
			DocumentType type = getDocDocType();
			if (type != null && type.getDoctypeDescription() != null) {
				pdf.addTitle(type.getDoctypeDescription());
				pdf.add(new Paragraph(type.getDoctypeDescription()));
			}
			for (String line : data.split("\\\\n|\n")) {
				pdf.add(new Paragraph(line));
			}
		} catch (DocumentException e) {
			throw BizFailure.wrap(e);
		} finally {
			pdf.close();
		}
		return out.toByteArray();
	}
}
