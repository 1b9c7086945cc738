// Stand-in for the host platform's ApiMapping: a request name routed to a handler bean's method.
package com.talbero.framework.portal;

public class ApiMapping {

	private String _name;
	private String _handlerClass;
	private String _handlerMethod;

	public ApiMapping() {
	}

	public ApiMapping(String inName, String inHandlerClass, String inHandlerMethod) {
		_name = inName;
		_handlerClass = inHandlerClass;
		_handlerMethod = inHandlerMethod;
	}

	public String getName() {
		return _name;
	}

	public void setName(String inName) {
		_name = inName;
	}

	/** The id of the bean that handles the request. */
	public String getHandlerClass() {
		return _handlerClass;
	}

	public void setHandlerClass(String inHandlerClass) {
		_handlerClass = inHandlerClass;
	}

	public String getHandlerMethod() {
		return _handlerMethod;
	}

	public void setHandlerMethod(String inHandlerMethod) {
		_handlerMethod = inHandlerMethod;
	}
}
