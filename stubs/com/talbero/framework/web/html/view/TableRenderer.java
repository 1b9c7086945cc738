// Stand-in for the host platform's TableRenderer: a plain HTML table of value objects with its heading buttons, column
// titles, cell links and row actions ($pk in a link becomes the row's key).
package com.talbero.framework.web.html.view;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.html.model.ClickElement;
import com.talbero.framework.web.html.model.Heading;
import com.talbero.framework.web.html.model.TableColumn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class TableRenderer {

	private static final String PK_TOKEN = "$pk";

	private List _vaos = new ArrayList();
	private List _tableColumns = new ArrayList();
	private List _actions = new ArrayList();
	private Heading _headingRow;
	private WebRequestContext _webRequestContext;
	private boolean _selectable;
	private int _firstResult;
	private int _pageSize;
	private int _totalCount = -1;

	public void setVaos(List inVaos) {
		_vaos = inVaos == null ? new ArrayList() : inVaos;
	}

	public void setTableColumns(List inColumns) {
		_tableColumns = inColumns;
	}

	public void setActions(List inActions) {
		_actions = inActions;
	}

	public void setHeadingRow(Heading inHeading) {
		_headingRow = inHeading;
	}

	public void setWebRequestContext(WebRequestContext inContext) {
		_webRequestContext = inContext;
	}

	public void setSelectable(boolean inSelectable) {
		_selectable = inSelectable;
	}

	public void setPagination(int inFirstResult, int inPageSize, int inTotalCount) {
		_firstResult = inFirstResult;
		_pageSize = inPageSize;
		_totalCount = inTotalCount;
	}

	public String toString() {
		StringBuilder html = new StringBuilder("<table class=\"results\">\n");
		int columns = _tableColumns.size() + (_selectable ? 1 : 0) + (_actions.isEmpty() ? 0 : 1);
		if (_headingRow != null) {
			html.append("<tr class=\"heading\"><th colspan=\"").append(columns).append("\">");
			if (_headingRow.getNameResourceKey() != null) {
				html.append(esc(_headingRow.getNameResourceKey()));
			}
			for (Object b : _headingRow.getButtons()) {
				html.append(' ').append(link((ClickElement) b, null));
			}
			html.append("</th></tr>\n");
		}
		html.append("<tr>");
		if (_selectable) {
			html.append("<th></th>");
		}
		for (Object o : _tableColumns) {
			html.append("<th>").append(esc(((TableColumn) o).getTitle())).append("</th>");
		}
		if (!_actions.isEmpty()) {
			html.append("<th></th>");
		}
		html.append("</tr>\n");
		for (Object o : _vaos) {
			ValueHolder row = (ValueHolder) o;
			String pk = String.valueOf(row.getEntityPrimaryKey());
			html.append("<tr>");
			if (_selectable) {
				html.append("<td><input type=\"checkbox\" name=\"selected\" value=\"").append(esc(pk)).append("\"/></td>");
			}
			for (Object c : _tableColumns) {
				TableColumn column = (TableColumn) c;
				String text = esc(format(row.getFieldValue(MetafieldIdFactory.valueOf(column.getFieldId()))));
				html.append("<td>");
				if (column.getLink() != null) {
					html.append("<a href=\"").append(esc(column.getLink().replace(PK_TOKEN, pk))).append("\">").append(text).append("</a>");
				} else {
					html.append(text);
				}
				html.append("</td>");
			}
			if (!_actions.isEmpty()) {
				html.append("<td>");
				for (Object a : _actions) {
					html.append(link((ClickElement) a, pk)).append(' ');
				}
				html.append("</td>");
			}
			html.append("</tr>\n");
		}
		if (_totalCount >= 0) {
			int last = _firstResult + _vaos.size();
			html.append("<tr class=\"pages\"><td colspan=\"").append(columns).append("\">rows ").append(_vaos.isEmpty() ? 0 : _firstResult + 1).append('-')
					.append(last).append(" of ").append(_totalCount).append("</td></tr>\n");
		}
		return html.append("</table>").toString();
	}

	private static String link(ClickElement inElement, String inPk) {
		String page = inElement.getDestinationPage();
		if (page != null && inPk != null) {
			page = page.replace(PK_TOKEN, inPk);
		}
		String label = esc(inElement.getLabelResourceKey());
		if (inElement.isSubmit() || page == null) {
			return "<button type=\"submit\">" + label + "</button>";
		}
		return "<a href=\"" + esc(page) + "\"" + (inElement.getTarget() == null ? "" : " target=\"" + esc(inElement.getTarget()) + "\"") + ">" + label + "</a>";
	}

	private static String format(Object inValue) {
		if (inValue == null) {
			return "";
		}
		if (inValue instanceof Date) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format((Date) inValue);
		}
		if (inValue instanceof ValueHolder) {
			return String.valueOf(((ValueHolder) inValue).getEntityPrimaryKey());
		}
		return inValue.toString();
	}

	private static String esc(String inText) {
		return StringEscapeUtils.escapeHtml(inText == null ? "" : inText);
	}
}
