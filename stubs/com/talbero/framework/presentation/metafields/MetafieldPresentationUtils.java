// Stand-in for the host platform's MetafieldPresentationUtils: date formats of the date widgets and field long names.
package com.talbero.framework.presentation.metafields;

import com.talbero.framework.metafields.GuiWidgetSubtype;
import com.talbero.framework.metafields.IMetafieldDictionary;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.context.RequestContext;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MetafieldPresentationUtils {

	private MetafieldPresentationUtils() {
	}

	/** yyyy-MM-dd HH:mm for a date-time subtype, yyyy-MM-dd for any other. */
	public static DateFormat getDateFormat(GuiWidgetSubtype inSubType, Locale inLocale) {
		return new SimpleDateFormat(GuiWidgetSubtype.DATE_TIME.equals(inSubType) ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd",
				inLocale == null ? Locale.getDefault() : inLocale);
	}

	public static String getFieldLongName(RequestContext inContext, MetafieldId inMetafieldId) {
		Metafield field = ((IMetafieldDictionary) PortalApplicationContext.getBean("MetafieldDictionary")).findMetafield(inMetafieldId);
		return field == null ? null : field.getLongName();
	}
}
