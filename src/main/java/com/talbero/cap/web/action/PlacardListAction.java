/*
 * Shows the placards of one hazard item as a table built from the session's hazards array rather
 * than from a query. generateTableHtml finds the hazard whose primary key matches the hazard item
 * gkey request parameter, wraps its placard list in a query result and renders it with the columns
 * and ordering set here. The header buttons and row actions both copy that gkey parameter into
 * their link parameters, so pages opened from the table still know which hazard they belong to.
 * Creating from the list is switched off.
 */
package com.talbero.cap.web.action;

import com.talbero.framework.portal.Ordering;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.util.ListActionBase;
import com.talbero.framework.web.util.ReturnPathStasher;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class PlacardListAction extends ListActionBase
{

	/**
	 * Same session key that PlacardAction reads and writes, so both work on the same hazards
	 * array.
	 */
	private static final String SESSION_HAZARDS_KEY = "hazards";

	protected String getBizResponseClassName() {
		return "Placard";
	}

	public String[] getQueryFields()
	{
		return new String[]
			{
				InventoryField.HZRDIP_PLACARD.getQualifiedId(),
				InventoryField.HZRDIP_DESCRIPTION.getQualifiedId()
			};
	}

	protected Ordering[] getListOrdering() {
		return new Ordering[] {Ordering.asc(InventoryField.HZRDIP_PLACARD)};
	}

	protected boolean shouldAllowCreate()
	{
		return false;
	}

	protected String generateTableHtml(WebRequestContext inRequestContext, ActionMapping inMapping, ActionForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse)
	{
		// Stashes this mapping's path as the return path before the table is built.
		ReturnPathStasher.stash(inRequest, inMapping.getPath());
		// An empty list renders an empty table when there are no hazards, no match, or no placard
		// list.
		List arrayList = new ArrayList();

		if (inRequest.getSession().getAttribute(SESSION_HAZARDS_KEY) != null)
		{
			ValueHolder[] hazards = (ValueHolder[]) inRequest.getSession().getAttribute(SESSION_HAZARDS_KEY);
			String hzrdGkey = inRequest.getParameter("value(" + InventoryField.HZRDIP_HAZARD_ITEM.getQualifiedId() + ")");
			int index;

			for (index = 0; index < hazards.length; index++)
			{
				if ((hazards[index].getEntityPrimaryKey().toString().equals(hzrdGkey)) &&
					(hazards[index].getFieldValue(InventoryBizMetafield.UNIT_HAZARD_ITEM_PLACARD_TABLE_KEY) != null))
				{
					// The hazard's own list is shown, not a copy; if several hazards matched, the
					// last one's list wins.
					arrayList = (ArrayList) hazards[index].getFieldValue(InventoryBizMetafield.UNIT_HAZARD_ITEM_PLACARD_TABLE_KEY);
				}
			}
		}

		// Wrapping the session list in a query result lets the shared table rendering show it.
		QueryResult qr = new QueryResultImpl(arrayList);
		return generateTableHtml(inMapping, inRequest, qr, null);
	}

	@Override
	protected List createHeaderButtons(ActionMapping inMapping, HttpServletRequest inRequest, Map inParameterMap) //Passes the hazard item gkey of the request on to the buttons
	{
		String hGkey = inRequest.getParameter("value(" + InventoryField.HZRDIP_HAZARD_ITEM.getQualifiedId() + ")");
		// An empty or missing gkey is not copied, leaving the parameter map as the caller built
		// it.
		if (StringUtils.isNotEmpty(hGkey)) {
			inParameterMap.put("value(" + InventoryField.HZRDIP_HAZARD_ITEM.getQualifiedId() + ")", hGkey);
		}
		return super.createHeaderButtons(inMapping, inRequest, inParameterMap);
	}

	@Override
	protected List createRowActions(ActionMapping inMapping, HttpServletRequest inRequest, Map inParameterMap) //Passes the hazard item gkey of the request on to the row actions
	{
		String hGkey = inRequest.getParameter("value(" + InventoryField.HZRDIP_HAZARD_ITEM.getQualifiedId() + ")");
		if (StringUtils.isNotEmpty(hGkey)) {
			inParameterMap.put("value(" + InventoryField.HZRDIP_HAZARD_ITEM.getQualifiedId() + ")", hGkey);
		}
		return super.createRowActions(inMapping, inRequest, inParameterMap);
	}

}
