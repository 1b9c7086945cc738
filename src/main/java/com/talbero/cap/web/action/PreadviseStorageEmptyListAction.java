/*
 * Lists storage category empty units that have an arrival order item, sorted by full equipment id,
 * with every column sortable and a page size of zero. createDomainQuery builds the base query with
 * these three filters and the three display fields. computeDomainQuery replaces the base flow: it
 * retrieves or creates the data query for the request and applies page size, fields and ordering
 * through the query utility. It then lets decorateQueryBeforeExecute add to the query, logs it,
 * and runs it through the crud delegate with the user's context.
 */
package com.talbero.cap.web.action;

import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.context.WebRequestContextFactory;
import com.talbero.framework.web.util.ListActionBase;
import com.talbero.framework.web.util.QueryActionUtils;
import com.talbero.inventory.business.api.UnitField;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class PreadviseStorageEmptyListAction extends ListActionBase
{

	protected String getBizResponseClassName()
	{
		return "Unit";
	}

	/**
	 * We show only the following 3 fields.
	 */
	public String[] getQueryFields()
	{
		return new String[]{
			UnitField.UNIT_PRIMARY_EQ_ID_FULL.getQualifiedId(),
			UnitField.UNIT_PRIMARY_EQTYPE_ID.getQualifiedId(),
			UnitField.UNIT_LINE_OPERATOR_ID.getQualifiedId(),
		};
	}

	/**
	 * sort by UNIT_PRIMARY_EQ_ID_FULL
	 */
	protected Ordering[] getListOrdering()
	{
		return new Ordering[]{Ordering.asc(UnitField.UNIT_PRIMARY_EQ_ID_FULL)};
	}
	/**
	 * No pagination
	 */
	@Override
	protected int getPageSize()
	{
		return 0;
	}

	/**
	 * All fields are sortable
	 */
	protected boolean isFieldSortable(String inField, WebRequestContext inRequestContext)
	{
		return true;
	}


	/**
	 * Sets up the domain query with the page size, fields and ordering of this action and runs it.
	 *
	 */
	@Override
	protected BizResponse computeDomainQuery(HttpServletRequest inRequest)
	{
		WebRequestContext wrc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest);
		// The cast requires the retrieved or created query to be a DomainQuery, which
		// createDomainQuery returns.
		DomainQuery q = (DomainQuery) retrieveOrCreateDataQuery(wrc);
		if (q != null)
		{
			int pageSize = getPageSize();
			// The fields come from the base class overload that takes the query itself.
			String[] fields = getQueryFields(q);
			Ordering[] lo = getListOrdering();
			QueryActionUtils.setUpQuery(inRequest, q, pageSize, fields, lo);
			// The hook is called after the standard setup, so subclasses can still add predicates
			// to the finished query.
			decorateQueryBeforeExecute(q);

			LOGGER.info("Query after set" + q);
			return CrudDelegate.doDomainQuery(getUserContext(inRequest), q);

		}
		// Without a query no call is made, and the caller receives null instead of a response.
		return null;
	}

	/**
	 * Create domain query for empty storage units with an arrival order item
	 */
	protected DataQuery createDomainQuery(HttpServletRequest inRequest)
	{
		DomainQuery query = QueryUtils.createDomainQuery("Unit");
		query.setMetafieldIds(new MetafieldIdList(getQueryFields()));
		// The three predicates are combined on one query, so a unit appears only if it is in the
		// storage category, has empty freight kind and has an arrival order item.
		query.addDqPredicate(PredicateFactory.eq(UnitField.UNIT_CATEGORY, UnitCategoryEnum.STORAGE));
		query.addDqPredicate(PredicateFactory.eq(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.MTY));
		query.addDqPredicate(PredicateFactory.isNotNull(UnitField.UNIT_ARRIVAL_ORDER_ITEM));
		return query;
	}

	/**
	 * Logger for the query trace written before each run.
	 */
	private static final transient Logger LOGGER = Logger.getLogger(PreadviseStorageEmptyListAction.class);

}
