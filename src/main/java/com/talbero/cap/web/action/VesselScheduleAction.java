/*
 * Prefills the vessel schedule query's start and end dates before the finder shows its query
 * screen. Each date is the current time shifted by the configured period's minimum and maximum day
 * offsets. Both are formatted with the start-date field's widget format and the request locale.
 */
package com.talbero.cap.web.action;

import com.talbero.cap.CapConfig;
import com.talbero.cap.web.CapGuiMetafield;
import com.talbero.framework.metafields.GuiWidgetEntry;
import com.talbero.framework.metafields.GuiWidgetType;
import com.talbero.framework.metafields.IMetafieldDictionary;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.presentation.metafields.MetafieldPresentationUtils;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.context.WebRequestContextFactory;
import com.talbero.framework.web.util.CrudForm;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SuppressWarnings("serial")
public class VesselScheduleAction extends FinderAction {

	/**
	 * @param inMapping     Action Mapping
	 * @param inOutCrudForm Crud Form
	 * @param inRequest     HttpServletRequest
	 * @param inOutResponse HttpServletResponse
	 */
	@Override
	protected ActionForward enterQuery(ActionMapping inMapping, CrudForm inOutCrudForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		WebRequestContext wrc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest);
		Calendar rightNow = Calendar.getInstance();
		// The minimum is cast to whole days and added to today. For example, min -2 and max 7 give
		// a window from two days back to seven days ahead.
		rightNow.add(Calendar.DAY_OF_MONTH, (int) CapConfig.DEFAULT_VESSEL_SCHEDULE_PERIOD.getMinValue());
		Date startDate = rightNow.getTime();
		// A fresh Calendar makes the end offset count from now, not from the start date.
		rightNow = Calendar.getInstance();
		rightNow.add(Calendar.DAY_OF_MONTH, (int) CapConfig.DEFAULT_VESSEL_SCHEDULE_PERIOD.getMaxValue());
		Date endDate = rightNow.getTime();

		IMetafieldDictionary mfdi = wrc.getIMetafieldDictionary();

		// Dates are set only when the start-date metafield exists and its widget is DATE or
		// DATE_TIME. Otherwise the form keeps its values and the end date is not set either.
		if (mfdi.findMetafield(CapGuiMetafield.WHERE_VESSEL_SCHEDULE_START_DATE) != null) {
			Metafield field = mfdi.findMetafield(CapGuiMetafield.WHERE_VESSEL_SCHEDULE_START_DATE);
			GuiWidgetEntry guiWidget = field.getGuiWidget();
			if (guiWidget != null && (GuiWidgetType.DATE_TIME.equals(guiWidget.getType()) || GuiWidgetType.DATE.equals(guiWidget.getType()))) {
				DateFormat format = MetafieldPresentationUtils.getDateFormat(guiWidget.getSubType(), wrc.getLocale());
				inOutCrudForm.setMasterValue(CapGuiMetafield.WHERE_VESSEL_SCHEDULE_START_DATE.getQualifiedId(), format.format(startDate));
				// The end date uses the start field's format.
				inOutCrudForm.setMasterValue(CapGuiMetafield.WHERE_VESSEL_SCHEDULE_END_DATE.getQualifiedId(), format.format(endDate));
			}
		}

		// The superclass then shows the query screen with these values in place.
		return super.enterQuery(inMapping, inOutCrudForm, inRequest, inOutResponse);
	}

	private static Logger LOGGER = Logger.getLogger(FinderAction.class);
}
