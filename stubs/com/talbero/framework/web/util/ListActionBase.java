// Stand-in for the host platform's ListActionBase: a list page. It runs the page's query (kept among the user's recent
// queries; the request's "queryKey" names one) and shows its rows as an HTML table with header buttons and row actions
// (forward "show").
package com.talbero.framework.web.util;

import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.query.business.SimpleSavedQuery;
import com.talbero.framework.query.common.api.Bounded;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.web.actions.CrudPlusAction;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.context.WebRequestContextFactory;
import com.talbero.framework.web.html.model.ClickElement;
import com.talbero.framework.web.html.model.ClickElementAppearance;
import com.talbero.framework.web.html.model.Heading;
import com.talbero.framework.web.html.model.StandardButton;
import com.talbero.framework.web.html.model.TableColumn;
import com.talbero.framework.web.html.view.TableRenderer;
import com.talbero.framework.presentation.util.DisplayMode;
import com.talbero.framework.metafields.MetafieldDictionary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class ListActionBase extends CrudPlusAction {

	public ActionForward execute(ActionMapping inMapping, ActionForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
		CrudForm crudForm = inOutForm instanceof CrudForm ? (CrudForm) inOutForm : null;
		WebRequestContext context = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutForm, crudForm);
		String html = generateTableHtml(context, inMapping, inOutForm, inRequest, inOutResponse);
		if (inOutForm instanceof ListFormBeanBehavior) {
			((ListFormBeanBehavior) inOutForm).setTableHtml(html);
		}
		return inMapping.findForward("show");
	}

	/** The entity of the rows the page lists. */
	protected abstract String getBizResponseClassName();

	/** The fields of the page's columns. */
	public abstract String[] getQueryFields();

	protected String[] getQueryFields(DataQuery inQuery) {
		return getQueryFields();
	}

	protected Ordering[] getListOrdering() {
		return new Ordering[0];
	}

	protected void decorateQueryBeforeExecute(DataQuery inOutQuery) {
	}

	protected boolean isFieldSortable(String inField, WebRequestContext inRequestContext) {
		return isFieldSortable(inField);
	}

	protected Bounded getQueryBounds(HttpServletRequest inRequest) {
		return QueryActionUtils.getQueryBounds(inRequest, getPageSize());
	}

	/** Runs the page's query: its fields, orderings and bounds set, then decorated. */
	protected BizResponse computeDomainQuery(HttpServletRequest inRequest) {
		WebRequestContext context = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest);
		DataQuery query = retrieveOrCreateDataQuery(context);
		if (query == null) {
			return null;
		}
		QueryActionUtils.setUpQuery(inRequest, query, getPageSize(), getQueryFields(query), getListOrdering());
		decorateQueryBeforeExecute(query);
		return CrudDelegate.doDomainQuery(getUserContext(inRequest), query);
	}

	/** The recent query of the request's "queryKey", else a new one (kept among the user's recent queries). */
	protected DataQuery retrieveOrCreateDataQuery(WebRequestContext inContext) {
		String queryKey = inContext.getParameter("queryKey");
		WebUserInfoBase user = getSessionUserInfo(inContext.getRequest());
		if (StringUtils.isNotEmpty(queryKey) && user != null && user.getQuery(queryKey) != null) {
			QueryKeyStasher.stashQueryKey(inContext, queryKey);
			return user.getQuery(queryKey);
		}
		DataQuery query = createDomainQuery(inContext.getRequest());
		if (query != null && user != null) {
			QueryKeyStasher.stashQueryKey(inContext, user.addToRecentQueries(query));
		}
		return query;
	}

	/** A query of the page's entity with its fields and orderings (the saved queries' own query for SimpleSavedQuery). */
	protected DataQuery createDomainQuery(HttpServletRequest inRequest) {
		DomainQuery query = "SimpleSavedQuery".equals(getBizResponseClassName()) ? new SimpleSavedQuery() : QueryUtils.createDomainQuery(getBizResponseClassName());
		query.setMetafieldIds(new MetafieldIdList(getQueryFields()));
		query.addDqOrderings(getListOrdering());
		return query;
	}

	/** The table of the page's query. */
	protected String generateTableHtml(WebRequestContext inRequestContext, ActionMapping inMapping, ActionForm inOutForm, HttpServletRequest inRequest,
			HttpServletResponse inOutResponse) {
		BizResponse response = computeDomainQuery(inRequest);
		saveBizValidationErrors(response, inMapping, inRequest);
		QueryResult qr = response == null || response.getQueryResult() == null ? new QueryResultImpl(new ArrayList()) : response.getQueryResult();
		return generateTableHtml(inMapping, inRequest, qr, null);
	}

	/** The rows as a table: the page's columns, header buttons and row actions (inQuery's fields name the columns when given). */
	protected String generateTableHtml(ActionMapping inMapping, HttpServletRequest inRequest, QueryResult inResult, DataQuery inQuery) {
		WebRequestContext context = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest);
		TableRenderer renderer = new TableRenderer();
		renderer.setWebRequestContext(context);
		renderer.setVaos(inResult.getRetrievedResults());
		String[] fields = inQuery != null ? inQuery.getMetafieldIds().asQualifiedStringArray() : getQueryFields();
		List columns = new ArrayList();
		for (String field : fields) {
			columns.add(new TableColumn(field, MetafieldDictionary.lookupMetafieldDictionary(inRequest), DisplayMode.READ_ONLY, null, isFieldSortable(field, context)));
		}
		renderer.setTableColumns(columns);
		renderer.setHeadingRow(new Heading(null, createHeaderButtons(inMapping, inRequest, new HashMap())));
		renderer.setActions(createRowActions(inMapping, inRequest, new HashMap()));
		renderer.setPagination(inResult.getFirstResult(), getPageSize(), inResult.getTotalResultCount());
		return renderer.toString();
	}

	/** A create button when creating is allowed. */
	protected List createHeaderButtons(ActionMapping inMapping, HttpServletRequest inRequest, Map inParameterMap) {
		List buttons = new ArrayList();
		String page = shouldAllowCreate() ? lookupCreatePage(inMapping, inRequest) : null;
		if (page != null) {
			ClickElement b = new ClickElement(ClickElementAppearance.DECORATED_HYPERLINK_LEFT);
			b.setDestinationPage(WebUtils.addParameterMapToRequestString(page, inParameterMap));
			StandardButton.resetFromStandardButton(b, "create");
			buttons.add(b);
		}
		return buttons;
	}

	/** Edit and delete links of a row when allowed ($pk is the row's key). */
	protected List createRowActions(ActionMapping inMapping, HttpServletRequest inRequest, Map inParameterMap) {
		List actions = new ArrayList();
		String page = shouldAllowUpdate() ? lookupUpdatePage(inMapping, inRequest, "$pk") : null;
		if (page != null) {
			ClickElement b = new ClickElement(ClickElementAppearance.ICONIC_HYPERLINK);
			b.setDestinationPage(WebUtils.addParameterMapToRequestString(page, inParameterMap));
			StandardButton.resetFromStandardButton(b, "edit");
			actions.add(b);
		}
		page = shouldAllowDelete() ? lookupDeletePage(inMapping, inRequest, "$pk") : null;
		if (page != null) {
			ClickElement b = new ClickElement(ClickElementAppearance.ICONIC_HYPERLINK);
			b.setDestinationPage(WebUtils.addParameterMapToRequestString(page, inParameterMap));
			StandardButton.resetFromStandardButton(b, "delete");
			actions.add(b);
		}
		return actions;
	}
}
