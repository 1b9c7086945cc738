/*
 * Lists the current user's saved queries for one entity, ordered by query name, after a privilege
 * check. execute runs checkPrivilege first and hands over to the list base only when it passes;
 * otherwise it saves two errors on the request and forwards to the authorization error page.
 * During the list request, computeDomainQuery stores the entity name from the request and the user
 * id in thread-local fields. decorateQueryBeforeExecute later copies both onto the query as
 * parameters, so the first call must happen before the second on the same thread. Each row gets
 * view, edit, duplicate and delete links.
 */
package com.talbero.cap.web.action;

import com.talbero.cap.web.util.CapWebUtil;
import com.talbero.framework.SimpleSavedQueryField;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.query.business.SimpleSavedQuery;
import com.talbero.framework.web.actions.GenericActionPurpose;
import com.talbero.framework.web.html.model.ClickElement;
import com.talbero.framework.web.html.model.ClickElementAppearance;
import com.talbero.framework.web.html.model.StandardButton;
import com.talbero.framework.web.util.CrudForm;
import com.talbero.framework.web.util.ListActionBase;
import com.talbero.framework.web.util.WebUserInfoBase;
import com.talbero.framework.web.util.WebUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ManageSavedQueriesListAction extends ListActionBase
{
	/**
	 * Forward name looked up when checkPrivilege fails, so the mapping must define it.
	 */
	protected static final String FORWARD_AUTHORIZATION_ERROR = "authorizationError";
	/**
	 * Session key under which the user's permission ids are cached as a sorted key set, so later
	 * requests skip the user info lookup.
	 */
	protected static final String USER_PRIVS_SESSION_KEY = "UserPrivileges" ;
	/**
	 * Passed as the key placeholder to the update, duplicate and delete page lookups that build
	 * the row links.
	 */
	protected static final String PK_SUBS_KEY = "$pk";
	/**
	 * Property names under which the two authorization errors are added to the saved errors.
	 */
	protected static final String ERROR_A = "errorA";
	protected static final String ERROR_B = "errorB";
	/**
	 * Form name whose VIEW privilege decides whether the list may be shown.
	 */
	protected static final String SAVED_QUERY_FORM = "FORM_SAVED_QUERY_UNIT";


	@Override



	public ActionForward execute(ActionMapping inMapping, ActionForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse)
	{

		// The cast requires the form configured for this action to be a CrudForm; any other form
		// type throws ClassCastException.
		boolean authorized = checkPrivilege(inRequest, (CrudForm)inOutForm );
		if (!authorized)
			return inMapping.findForward(FORWARD_AUTHORIZATION_ERROR);
		return super.execute(inMapping, inOutForm, inRequest, inOutResponse);
	}


	protected String getBizResponseClassName()
	{
		return "SimpleSavedQuery";
	}


	protected Ordering[] getListOrdering()
	{
		return new Ordering[]{Ordering.asc(SimpleSavedQueryField.QUERY_NAME)};
	}


	public String[] getQueryFields()
	{
		return new String[]
			{
				SimpleSavedQueryField.QUERY_NAME.getQualifiedId(),
				SimpleSavedQueryField.QUERY_DESCRIPTION.getQualifiedId(),
			};
	}

	/**
	 * Returns false so the base list action treats querying as not allowed for this list.
	 */
	protected boolean shouldAllowQuery()
	{
		return false;
	}

	@Override
	protected BizResponse computeDomainQuery(HttpServletRequest inRequest)
	{
		// Saved here because decorateQueryBeforeExecute receives only the query; a missing
		// queryEntityName parameter stores null.
		_entityName.set(inRequest.getParameter("queryEntityName"));
		_queryChanger.set(this.getUserContext(inRequest).getUserId());
		return super.computeDomainQuery(inRequest);
	}


	@Override
	protected void decorateQueryBeforeExecute(DataQuery inOutQuery)
	{
		// Queries of any other type pass through unchanged, without the entity and user
		// parameters.
		if (inOutQuery instanceof SimpleSavedQuery)
		{
			SimpleSavedQuery q = ((SimpleSavedQuery)inOutQuery);
			q.setQueryParameter(SimpleSavedQueryField.QUERY_ENTITY_NAME.getQualifiedId(), _entityName.get());
			q.setQueryParameter(SimpleSavedQueryField.QUERY_CHANGER.getQualifiedId(), _queryChanger.get());
		}
	}


	@Override
	protected List createRowActions(ActionMapping inMapping, HttpServletRequest inRequest, Map inParameterMap)
	{

		ArrayList actions = new ArrayList();

		ClickElement b;
		String page;
		// The view link is optional and is added only when the mapping defines a forward named
		// after the VIEW purpose, while edit, duplicate and delete are always added.
		ActionForward af = inMapping.findForward(GenericActionPurpose.VIEW.getName());
		if (af != null)
		{
			page = af.getPath();
			// The list's parameter map is appended to each link destination so the target page
			// receives the same parameters.
			page = WebUtils.addParameterMapToRequestString(page, inParameterMap);

			b = new ClickElement(ClickElementAppearance.ICONIC_HYPERLINK);
			b.setDestinationPage(page);
			StandardButton.resetFromStandardButton(b, "view");
			actions.add(b);
		}

		b = new ClickElement(ClickElementAppearance.ICONIC_HYPERLINK);
		String updateUrl = lookupUpdatePage(inMapping, inRequest, PK_SUBS_KEY);
		b.setDestinationPage(WebUtils.addParameterMapToRequestString(updateUrl, inParameterMap));
		StandardButton.resetFromStandardButton(b, "edit");
		actions.add(b);

		b = new ClickElement(ClickElementAppearance.ICONIC_HYPERLINK);
		String duplicateUrl = lookupActionPage(inMapping, inRequest, PK_SUBS_KEY, GenericActionPurpose.DUPLICATE.getName());
		b.setDestinationPage(WebUtils.addParameterMapToRequestString(duplicateUrl, inParameterMap));
		StandardButton.resetFromStandardButton(b, "duplicate");
		actions.add(b);

		b = new ClickElement(ClickElementAppearance.ICONIC_HYPERLINK);
		String deleteUrl = lookupDeletePage(inMapping, inRequest, PK_SUBS_KEY);
		b.setDestinationPage(WebUtils.addParameterMapToRequestString(deleteUrl, inParameterMap));
		StandardButton.resetFromStandardButton(b, "delete");
		actions.add(b);

		return actions;
	}



	protected boolean checkPrivilege(HttpServletRequest inRequest, CrudForm inActionForm)
	{

		Collection privileges = null;
		// The assignment inside the condition leaves the cached set in privileges when present;
		// otherwise the set is rebuilt below.
		if ((privileges = (Collection)inRequest.getSession().getAttribute(USER_PRIVS_SESSION_KEY)) == null)
		{

			WebUserInfoBase userCache = WebUserInfoBase.lookupSessionUserInfo(inRequest.getSession());
			privileges = userCache.getAllPermissionsForUser();

			// When the user has no permissions, nothing is cached, so the lookup repeats on every
			// request and access is refused below.
			if (privileges != null)
			{

				Iterator privItr = privileges.iterator();
				// Copying the ids into a TreeMap drops duplicates and sorts them, and only the key
				// set is kept; for example [b, a, b] becomes [a, b]. Each id must be a String or
				// the cast throws.
				TreeMap map = new TreeMap();
				while (privItr.hasNext())
				{
					String privID = (String)privItr.next();
					map.put(privID, privID);
				}
				privileges = map.keySet();
				inRequest.getSession().setAttribute(USER_PRIVS_SESSION_KEY, map.keySet());
			}
		}


		// The user needs a privilege of the page of the saved queries' form.
		if (privileges != null && CapWebUtil.checkPrivilege(inRequest, SAVED_QUERY_FORM, GenericActionPurpose.VIEW.getName()).empty())
			return true;
		else
		{
			// Both message keys are saved on the request before returning false, for the
			// authorization error page to display.
			ActionError err = new ActionError("Not.Authorized");
			ActionErrors errs = new ActionErrors();
			ActionError err1 = new ActionError("get.permission");

			errs.add(ERROR_A,err);
			errs.add(ERROR_B,err1);

			saveErrors(inRequest, errs);
			return false;
		}
	}

	// One action serves every request, so each request's values are kept for its own thread.
	private final ThreadLocal<String> _entityName = new ThreadLocal<String>();
	/**
	 * Holds the requesting user's id, which becomes the changer parameter of the saved-query
	 * query.
	 */
	private final ThreadLocal<String> _queryChanger = new ThreadLocal<String>();
}
