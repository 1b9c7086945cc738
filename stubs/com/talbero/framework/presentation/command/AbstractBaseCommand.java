// Stand-in for the host platform's AbstractBaseCommand: attributes, the source keys (the selected rows) and the request
// context of a command.
package com.talbero.framework.presentation.command;

import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps ordered attributes and a never-null source array; the request context is looked up on
 * every call.
 */
public abstract class AbstractBaseCommand implements IEntityCommand {

	private final Map<String, Object> _attributes = new LinkedHashMap<String, Object>();
	private Serializable[] _source = new Serializable[0];
	private String _entityName;

	public Object getAttribute(String inName) {
		return _attributes.get(inName);
	}

	public void setAttribute(String inName, Object inValue) {
		_attributes.put(inName, inValue);
	}

	public Map<String, Object> getAttributes() {
		return _attributes;
	}

	public void setSource(Serializable[] inSource) {
		_source = inSource == null ? new Serializable[0] : inSource;
	}

	public Serializable[] getSourceAsArray() {
		return _source;
	}

	public String getEntityName() {
		return _entityName;
	}

	public void setEntityName(String inEntityName) {
		_entityName = inEntityName;
	}

	public RequestContext getRequestContext() {
		return PresentationContextUtils.getRequestContext();
	}
}
