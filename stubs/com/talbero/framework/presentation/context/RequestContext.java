// Stand-in for the host platform's RequestContext: the user, translator, lookup lists, attributes and beans of one screen request.
package com.talbero.framework.presentation.context;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.presentation.lovs.LovFactory;

public interface RequestContext {

	UserContext getUserContext();

	MessageTranslator getMessageTranslator();

	LovFactory getLovFactory();

	Object getAttribute(String inName);

	void setAttribute(String inName, Object inValue);

	Object getBean(String inBeanId);

	/** The variforms (bean "Forms"). */
	default com.talbero.framework.presentation.variforms.providers.FormProvider getFormProvider() {
		return (com.talbero.framework.presentation.variforms.providers.FormProvider) getBean("Forms");
	}

	/** The metafield dictionary (bean "MetafieldDictionary"). */
	default com.talbero.framework.metafields.IMetafieldDictionary getIMetafieldDictionary() {
		return (com.talbero.framework.metafields.IMetafieldDictionary) getBean("MetafieldDictionary");
	}
}
