package com.talbero.cap.web.action;

import com.talbero.cap.web.util.ManageVaoArrayActionBase;
import com.talbero.framework.util.ValueHolder;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 *
 * <p>Provides form actions for Hazard Item SubForm in Equipment Form </p>
 * <p>This Class is from  {@link com.talbero.cap.web.util.ManageVaoArrayActionBase}
 * which implemented create, edit, update and delete methods.
 */
public class HazardItemAction extends ManageVaoArrayActionBase {

	/**
	 * The hazard array lives in the session under this key, which HazardItemListAction reads too.
	 */
	private static final String SESSION_HAZARDS_KEY = "hazards";

	/**
	 * <p>Returns Business Entity Name for current Action. </p>
	 *
	 * @return String
	 */
	@Override
	protected String getBusinessEntityName() {
		return "HazardItem";
	}

	/**
	 * <p>This Method used to retrieve Existing Vao Array from  Session </p>
	 *
	 * @param inRequest
	 * @return ValueHolder[]
	 */
	@Override
	protected ValueHolder[] retrieveVaoArray(HttpServletRequest inRequest) {
		// A missing session attribute gives an empty array, never null.
		ValueHolder[] vaoArray = new ValueHolder[0];
		if (inRequest.getSession().getAttribute(SESSION_HAZARDS_KEY) != null) {
			vaoArray = (ValueHolder[]) inRequest.getSession().getAttribute(SESSION_HAZARDS_KEY);
		}
		return vaoArray;
	}

	@Override
	protected void updateVaoArray(final HttpServletRequest inRequest, final ValueHolder[] inVaoArray) {
		// The whole array replaces the session copy.
		inRequest.getSession().setAttribute(SESSION_HAZARDS_KEY, inVaoArray);
	}

	/**
	 * Logger used for this class
	 */
	private static Logger LOGGER = Logger.getLogger(HazardItemAction.class);

}
