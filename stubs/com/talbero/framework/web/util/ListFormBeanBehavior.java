// Stand-in for the host platform's ListFormBeanBehavior: a form bean that carries a results table.
package com.talbero.framework.web.util;

public interface ListFormBeanBehavior {

	void setTableHtml(String inTableHtml);

	String getTableHtml();
}
