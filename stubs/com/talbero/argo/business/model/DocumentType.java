// Stand-in for the host platform's DocumentType: a view over a "DocumentType" row.
package com.talbero.argo.business.model;

import com.talbero.argo.ArgoField;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.RowView;

public class DocumentType extends RowView {

	public DocumentType(ValueObject inRow) {
		super(inRow);
	}

	public String getDoctypeId() {
		return text(ArgoField.DOCTYPE_ID);
	}

	public String getDoctypeDescription() {
		return text(ArgoField.DOCTYPE_DESCRIPTION);
	}
}
