/*
 * Reads and writes the placard list of one hazard item held in the session rather than in storage.
 * The session attribute "hazards" holds an array of hazard value holders, each carrying its
 * placards as a list under the placard table field. retrieveVaoArray copies the matching hazard's
 * list into an array for the editing base. updateVaoArray replaces that list with the edited array
 * and stores the hazards array back in the session. A hazard matches when its primary key's string
 * form equals the hazard item gkey, read from a request parameter when retrieving and from the
 * crud form's master value when updating.
 */
package com.talbero.cap.web.action;

import com.talbero.cap.web.util.ManageVaoArrayActionBase;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.web.util.CrudForm;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Action for placards to be displayed in the UI
 */
public class PlacardAction extends ManageVaoArrayActionBase
{
	private static Logger LOGGER = Logger.getLogger(PlacardAction.class);

	private static final String SESSION_HAZARDS_KEY = "hazards";


	@Override
	protected String getBusinessEntityName()
	{
		return "Placard";
	}

	/**
	 * Retrieves the placards of the hazard item given in the request, for display in the UI
	 * @param inRequest
	 * @return valueHolders
	 */
	@Override
	protected ValueHolder[] retrieveVaoArray(HttpServletRequest inRequest)
	{
		// Stays empty when the session has no hazards, no hazard matches, or the match has no
		// placard list.
		ValueHolder[] vaoArray = new ValueHolder[0];
		ValueHolder[] hazards;

		if (inRequest.getSession().getAttribute(SESSION_HAZARDS_KEY) != null)
		{
			hazards = (ValueHolder[]) inRequest.getSession().getAttribute(SESSION_HAZARDS_KEY);

			String hzrdGkey = inRequest.getParameter("value(" + InventoryField.HZRDIP_HAZARD_ITEM.getQualifiedId() + ")");
			int index;

			for (index = 0; index < hazards.length; index++)
			{
				// The loop does not stop at a match, so if several hazards matched, the last one's
				// placards would be returned; a null gkey parameter matches none.
				if ((hazards[index].getEntityPrimaryKey().toString().equals(hzrdGkey)) &&
					(hazards[index].getFieldValue(InventoryBizMetafield.UNIT_HAZARD_ITEM_PLACARD_TABLE_KEY) != null))
				{
					List list = (ArrayList) hazards[index].getFieldValue(InventoryBizMetafield.UNIT_HAZARD_ITEM_PLACARD_TABLE_KEY);
					vaoArray = new ValueHolder[list.size()];

					int hzrdipIndex;

					for (hzrdipIndex = 0; hzrdipIndex < list.size(); hzrdipIndex++)
					{
						// Each list element must be a ValueObject, or the cast throws.
						vaoArray[hzrdipIndex] = (ValueObject) list.get(hzrdipIndex);
					}
				}
			}
		}

		return vaoArray;
	}

	@Override
	protected void updateVaoArray(HttpServletRequest inRequest, ValueHolder[] inVaoArray)
	{
		// Expects the crud form on the request under "crudForm"; without it the next line throws
		// NullPointerException.
		CrudForm crudForm = (CrudForm) inRequest.getAttribute("crudForm");
		String hzrdGkey = crudForm.getMasterValueAsString(InventoryField.HZRDIP_HAZARD_ITEM.getQualifiedId());
		ValueHolder[] hazards = new ValueHolder[0];

		if (inRequest.getSession().getAttribute(SESSION_HAZARDS_KEY) != null)
		{
			hazards = (ValueHolder[]) inRequest.getSession().getAttribute(SESSION_HAZARDS_KEY);
			int index;

			for (index = 0; index < hazards.length; index++)
			{
				if (hazards[index].getEntityPrimaryKey().toString().equals(hzrdGkey))
				{
					// A new list is built, so the edited array fully replaces the hazard's
					// placards, including when it is empty.
					List list = new ArrayList(inVaoArray.length);
					int hzrdipIndex;

					for (hzrdipIndex = 0; hzrdipIndex < inVaoArray.length; hzrdipIndex++)
					{
						list.add(inVaoArray[hzrdipIndex]);
					}

					ValueObject hzrdItem = (ValueObject) hazards[index];
					hzrdItem.setFieldValue(InventoryBizMetafield.UNIT_HAZARD_ITEM_PLACARD_TABLE_KEY, list);
				}
			}
		}

		// When the session had no hazards, this stores an empty array under the key.
		inRequest.getSession().setAttribute(SESSION_HAZARDS_KEY, hazards);
	}
}
