// Stand-in for the host platform's variform provider (bean "Forms"): the variforms and result tables read from an XML
// file (forms with their entity, key field, page and fields; tables with their columns).
package com.talbero.framework.presentation.variforms.providers;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.variforms.api.TableVariform;
import com.talbero.framework.util.xml.XmlFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Element;
import org.springframework.core.io.DefaultResourceLoader;

public class FormProvider {

	private String _resource = "classpath:web-variforms.xml";
	private Map<String, Form> _forms;
	private Map<String, TableVariform> _tables;

	public void setResource(String inResource) {
		_resource = inResource;
	}

	public FormAction findAction(String inActionId) {
		return FormAction.forId(inActionId);
	}

	public Form findForm(String inVariformId, FormProvider inProvider) {
		load();
		return inVariformId == null ? null : _forms.get(inVariformId);
	}

	public Form findForm(RequestContext inContext, String inVariformId, FormProvider inProvider) {
		return findForm(inVariformId, inProvider);
	}

	public TableVariform findTable(RequestContext inContext, String inTableId, FormProvider inProvider) {
		load();
		return inTableId == null ? null : _tables.get(inTableId);
	}

	private synchronized void load() {
		if (_forms != null) {
			return;
		}
		Map<String, Form> forms = new LinkedHashMap<String, Form>();
		Map<String, TableVariform> tables = new LinkedHashMap<String, TableVariform>();
		try (InputStream in = new DefaultResourceLoader().getResource(_resource).getInputStream()) {
			Element root = XmlFactory.createBuilder().build(in).getRootElement();
			for (Object o : root.getChildren("form")) {
				Element e = (Element) o;
				Form form = new Form(e.getAttributeValue("id"), e.getAttributeValue("entity"), e.getAttributeValue("pk"), e.getAttributeValue("page"));
				for (Object f : e.getChildren("field")) {
					Element fe = (Element) f;
					String actions = fe.getAttributeValue("actions");
					form.addField(new FieldUsage(fe.getAttributeValue("id"), "true".equals(fe.getAttributeValue("required")),
							actions == null ? new HashSet<String>() : new HashSet<String>(Arrays.asList(actions.split(",")))));
				}
				forms.put(form.getVariformId(), form);
			}
			for (Object o : root.getChildren("table")) {
				Element e = (Element) o;
				TableVariform table = new TableVariform(e.getAttributeValue("id"));
				for (Object c : e.getChildren("column")) {
					Element ce = (Element) c;
					table.addColumn(MetafieldIdFactory.valueOf(ce.getAttributeValue("id")), !"false".equals(ce.getAttributeValue("visible")));
				}
				tables.put(table.getId(), table);
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the variforms " + _resource, e);
		}
		_forms = forms;
		_tables = tables;
	}
}
