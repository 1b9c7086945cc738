/*
 * Lists hazard items from the ValueHolder array kept in the session under "hazards", the same key
 * HazardItemAction reads and writes. It supplies three query fields, sorts by UN number ascending
 * and turns off creation. Table generation wraps the session array in a QueryResult.
 */
package com.talbero.cap.web.action;

import com.talbero.framework.portal.Ordering;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.util.ListActionBase;
import com.talbero.framework.web.util.ReturnPathStasher;
import com.talbero.inventory.InventoryField;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class HazardItemListAction extends ListActionBase {

	private static final String SESSION_HAZARDS_KEY = "hazards";

	protected String getBizResponseClassName() {
		return "HazardItem";
	}

	public String[] getQueryFields() {
		return new String[]{InventoryField.HZRDI_IMDG_CLASS.getQualifiedId(),
				InventoryField.HZRDI_U_NNUM.getQualifiedId(), InventoryField.HZRDI_PROPER_NAME.getQualifiedId()};
	}

	/**
	 * Rows are sorted by UN number, ascending.
	 */
	protected Ordering[] getListOrdering() {
		return new Ordering[]{Ordering.asc(InventoryField.HZRDI_U_NNUM)};
	}


	protected boolean shouldAllowCreate() {
		return false;
	}

	/**
	 * Builds the hazard item table from the value holders kept in the session.
	 */
	protected String generateTableHtml(final WebRequestContext inRequestContext, final ActionMapping inMapping, final ActionForm inOutForm, final HttpServletRequest inRequest, final HttpServletResponse inOutResponse) {
		ReturnPathStasher.stash(inRequest, inMapping.getPath());
		// If the session has no "hazards" attribute, the array stays empty and an empty table is
		// produced.
		ValueHolder[] vaoArray = new ValueHolder[0];
		if (inRequest.getSession().getAttribute(SESSION_HAZARDS_KEY) != null) {
			vaoArray = (ValueHolder[]) inRequest.getSession().getAttribute(SESSION_HAZARDS_KEY);
		}
		final ArrayList arrayList = new ArrayList(vaoArray.length);
		for (int index = 0; index < vaoArray.length; index++) {
			arrayList.add(vaoArray[index]);
		}
		// The items are copied in session order into a list for QueryResultImpl. The four-argument
		// generateTableHtml then renders them, with null as its last argument.
		final QueryResult qr = new QueryResultImpl(arrayList);
		return generateTableHtml(inMapping, inRequest, qr, null);
	}

}
