// Stand-in for the host platform's FrameworkPresentationUtils: the signed-in user of the current screen or page.
package com.talbero.framework.presentation;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.presentation.ui.event.CarinaUIEventManager;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.util.message.UserMessage;
import com.talbero.host.Dialogs;

public class FrameworkPresentationUtils {

	private static final ThreadLocal<UserContext> USER = new ThreadLocal<UserContext>();

	private FrameworkPresentationUtils() {
	}

	public static UserContext getUserContext() {
		return USER.get();
	}

	/** Signs inUserContext in for this thread (the host's log-in does this). */
	public static void setUserContext(UserContext inUserContext) {
		USER.set(inUserContext);
	}

	private static final ThreadLocal<CarinaUIEventManager> EVENT_MANAGER = ThreadLocal.withInitial(CarinaUIEventManager::new);

	public static CarinaUIEventManager getCarinaUIEventManager() {
		return EVENT_MANAGER.get();
	}

	/**
	 * Shows the response's messages of inLevel or worse in one dialog (recorded) under inTitleKey, headed inHeaderKey, and
	 * tells whether there were any.
	 */
	public static boolean displayMessagesIfNeeded(BizResponse inResponse, MessageLevel inLevel, PropertyKey inHeaderKey, PropertyKey inTitleKey) {
		MessageTranslator translator = new MessageTranslator();
		StringBuilder text = new StringBuilder();
		for (UserMessage m : inResponse.getMessages()) {
			if (m.getSeverity().compareTo(inLevel) >= 0) {
				text.append("\n  ").append(m.getSeverity()).append(' ').append(translator.getMessage(m));
			}
		}
		if (text.length() == 0) {
			return false;
		}
		Dialogs.record("messages " + (inTitleKey == null ? "" : translator.getMessage(inTitleKey)) + " / "
				+ (inHeaderKey == null ? "" : translator.getMessage(inHeaderKey)) + ":" + text);
		return true;
	}

	/** Shows the messages of inLevel or worse in one dialog (recorded) under inTitleKey, headed inHeaderKey. */
	public static boolean displayMessagesIfNeeded(java.util.Iterator inMessages, MessageLevel inLevel, PropertyKey inHeaderKey, PropertyKey inTitleKey) {
		BizResponse response = new BizResponse();
		while (inMessages.hasNext()) {
			response.getMessageCollector().appendMessage((UserMessage) inMessages.next());
		}
		return displayMessagesIfNeeded(response, inLevel, inHeaderKey, inTitleKey);
	}

	/** One field of the row inPrimaryKey of inEntityName (a reference as its key), or null. */
	public static Object getEntityFieldValue(String inEntityName, java.io.Serializable inPrimaryKey, com.talbero.framework.metafields.MetafieldId inFieldId) {
		com.talbero.framework.metafields.MetafieldIdList ids = new com.talbero.framework.metafields.MetafieldIdList();
		ids.add(inFieldId);
		return getEntityFieldValues(inEntityName, inPrimaryKey, ids, true).getFieldValue(inFieldId);
	}

	/** The fields of the row inPrimaryKey of inEntityName (references as keys); no row gives an empty value object. */
	public static com.talbero.framework.util.ValueHolder getEntityFieldValues(String inEntityName, java.io.Serializable inPrimaryKey,
			com.talbero.framework.metafields.MetafieldIdList inFieldIds, boolean inScoped) {
		com.talbero.framework.util.ValueObject vao = com.talbero.framework.portal.CrudDelegate.retrieveValueObjectForEntity(getUserContext(), inEntityName,
				inPrimaryKey, inFieldIds);
		return vao != null ? vao : new com.talbero.framework.util.ValueObject(inEntityName, inPrimaryKey);
	}

	/** A field's value as the screens show it: nothing for null, a date as yyyy-MM-dd HH:mm, a constant by its key. */
	public static String getFieldValueAsString(com.talbero.framework.metafields.MetafieldId inFieldId, Object inValue) {
		if (inValue == null) {
			return "";
		}
		if (inValue instanceof java.util.Date) {
			return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format((java.util.Date) inValue);
		}
		if (inValue instanceof com.talbero.framework.util.AtomizedEnum) {
			return ((com.talbero.framework.util.AtomizedEnum) inValue).getKey();
		}
		return inValue.toString();
	}

	/** The text of a message key. */
	public static String getTranslation(PropertyKey inKey) {
		return new MessageTranslator().getMessage(inKey);
	}

	/** The text of a message key with its parameters. */
	public static String getTranslation(PropertyKey inKey, Object[] inParms) {
		return new MessageTranslator().getMessage(inKey, inParms);
	}
}
