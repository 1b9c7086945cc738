// Stand-in for the host platform's metafield dictionary (bean "MetafieldDictionary"): the fields of an XML file with
// their long name, widget and alias; a field the file does not name is a text field called by its id.
package com.talbero.framework.metafields;

import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.util.xml.XmlFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Element;
import org.springframework.core.io.DefaultResourceLoader;

public class MetafieldDictionary implements IMetafieldDictionary, IFieldValidator {

	private String _resource = "classpath:web-metafields.xml";
	private Map<MetafieldId, Metafield> _fields;

	public void setResource(String inResource) {
		_resource = inResource;
	}

	public static IMetafieldDictionary lookupMetafieldDictionary(HttpServletRequest inRequest) {
		return (IMetafieldDictionary) PortalApplicationContext.getBean("MetafieldDictionary");
	}

	public Metafield findMetafield(MetafieldId inMetafieldId) {
		if (inMetafieldId == null) {
			return null;
		}
		load();
		Metafield field = _fields.get(inMetafieldId);
		return field != null ? field
				: new Metafield(inMetafieldId, inMetafieldId.getFieldId(), new GuiWidgetEntry(GuiWidgetType.TEXT, GuiWidgetSubtype.NONE), null);
	}

	public IFieldValidator getValidator() {
		return this;
	}

	public boolean isEmpty(Metafield inField, Object inValue) {
		return inValue == null || inValue.toString().trim().isEmpty() || (inValue instanceof Object[] && ((Object[]) inValue).length == 0);
	}

	private synchronized void load() {
		if (_fields != null) {
			return;
		}
		Map<MetafieldId, Metafield> fields = new HashMap<MetafieldId, Metafield>();
		try (InputStream in = new DefaultResourceLoader().getResource(_resource).getInputStream()) {
			for (Object o : XmlFactory.createBuilder().build(in).getRootElement().getChildren("field")) {
				Element e = (Element) o;
				MetafieldId id = MetafieldIdFactory.valueOf(e.getAttributeValue("id"));
				String alias = e.getAttributeValue("alias");
				fields.put(id, new Metafield(id, e.getAttributeValue("longName"),
						new GuiWidgetEntry(GuiWidgetType.valueOf(e.getAttributeValue("widget")), GuiWidgetSubtype.valueOf(e.getAttributeValue("subtype"))),
						alias == null ? null : MetafieldIdFactory.valueOf(alias)));
				if (e.getAttributeValue("type") != null) {
					fields.get(id).setValueClass(Class.forName(e.getAttributeValue("type")));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the metafields " + _resource, e);
		}
		_fields = fields;
	}
}
