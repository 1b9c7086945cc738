// Stand-in for the host platform's XmlFactory: a non-validating JDOM builder that fetches no external DTD.
package com.talbero.framework.util.xml;

import java.io.StringReader;

import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class XmlFactory {

	private XmlFactory() {
	}

	public static SAXBuilder createBuilder() {
		SAXBuilder builder = new SAXBuilder(false);
		builder.setEntityResolver((inPublicId, inSystemId) -> new InputSource(new StringReader("")));
		return builder;
	}
}
