// Stand-in for the host platform's MessageUtils: business messages as Struts errors, and the fields in error kept on the
// request.
package com.talbero.framework.web.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.MetafieldUserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.util.message.UserMessage;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessages;

public class MessageUtils {

	/** The request attribute listing the ids of the fields in error. */
	public static final String ERROR_FIELDS_KEY = "errorFields";

	private MessageUtils() {
	}

	/** The error of a message: its key (its own text where it has none) with its parameters. */
	public static ActionError userMessage2ActionError(UserMessage inMessage, HttpServletRequest inRequest) {
		return toActionError(inMessage.getMessageKey() == null ? inMessage.getDefaultMessage() : inMessage.getMessageKey().getKey(), inMessage.getParms());
	}

	public static ActionError userMessage2ActionError(RequestContext inContext, BizViolation inViolation) {
		return toActionError(inViolation.getMessageKey() == null ? inViolation.getDefaultMessage() : inViolation.getMessageKey().getKey(), inViolation.getParms());
	}

	public static void stickErrInfoInRequest(HttpServletRequest inRequest, UserMessage inMessage) {
		if (inMessage instanceof MetafieldUserMessage) {
			stick(inRequest, ((MetafieldUserMessage) inMessage).getMetafieldId());
		}
	}

	public static void stickErrInfoInRequest(WebRequestContext inContext, BizViolation inViolation) {
		stick(inContext.getRequest(), inViolation.getMetafieldId());
	}

	/** Every message of the collector as an error (under its field, or global). */
	public static ActionErrors buildActionErrors(WebRequestContext inContext, MessageCollector inCollector) {
		ActionErrors errors = new ActionErrors();
		if (inCollector != null) {
			for (UserMessage m : inCollector.getMessages()) {
				add(errors, inContext, m);
			}
		}
		return errors;
	}

	/** The warnings and errors of the response as errors; none for a response without them (or no response). */
	public static ActionErrors retrieveValidationErrorsFromResponse(WebRequestContext inContext, BizResponse inResponse) {
		ActionErrors errors = new ActionErrors();
		if (inResponse != null) {
			for (UserMessage m : inResponse.getMessages()) {
				if (m.getSeverity() == MessageLevel.SEVERE || m.getSeverity() == MessageLevel.WARNING) {
					add(errors, inContext, m);
				}
			}
		}
		return errors;
	}

	private static void add(ActionErrors inOutErrors, WebRequestContext inContext, UserMessage inMessage) {
		MetafieldId fieldId = inMessage instanceof MetafieldUserMessage ? ((MetafieldUserMessage) inMessage).getMetafieldId() : null;
		inOutErrors.add(fieldId == null ? ActionMessages.GLOBAL_MESSAGE : fieldId.getFieldId(), userMessage2ActionError(inMessage, inContext.getRequest()));
		stickErrInfoInRequest(inContext.getRequest(), inMessage);
	}

	private static ActionError toActionError(String inKey, Object[] inParms) {
		return inParms == null ? new ActionError(inKey) : new ActionError(inKey, inParms);
	}

	private static void stick(HttpServletRequest inRequest, MetafieldId inFieldId) {
		if (inFieldId == null) {
			return;
		}
		List<String> fields = (List<String>) inRequest.getAttribute(ERROR_FIELDS_KEY);
		if (fields == null) {
			fields = new ArrayList<String>();
			inRequest.setAttribute(ERROR_FIELDS_KEY, fields);
		}
		fields.add(inFieldId.getQualifiedId());
	}
}
