/*
 * Lists units sorted by full equipment id, with every column sortable and a page size of zero. The
 * list base builds the query and calls decorateQueryBeforeExecute before running it. That hook
 * narrows domain queries to units whose active facility visit is in one of the live states, whose
 * current visit state is ACTIVE, and whose active visit position is on a truck, railcar or train.
 * The two compound field ids at the end reach from the unit through its active visit to the visit
 * state and the position location type.
 */
package com.talbero.cap.web.action;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.util.ListActionBase;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.Unit;

public class PreadviseContainerListAction extends ListActionBase
{

	protected String getBizResponseClassName()
	{
		return "Unit";
	}

	/**
	 * get the fields for display on the portal
	 */
	public String[] getQueryFields()
	{
		return new String[]{
			UnitField.UNIT_PRIMARY_EQ_ID_FULL.getQualifiedId(),
			UnitField.UNIT_LINE_OPERATOR_ID.getQualifiedId(),
			UnitField.UNIT_DEPARTURE_ORDER_NBR.getQualifiedId(),
			UnitField.UNIT_POD_ID.getQualifiedId(),
			UnitField.UNIT_RTG_DECLARED_CV_ID.getQualifiedId(),
			UnitField.UNIT_RTG_CARRIER_SERVICE_ID.getQualifiedId(),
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
	 * Filter Unit/Ufv/UnitRouting and narrow results
	 * @param inOutQuery
	 */
	@Override
	protected void decorateQueryBeforeExecute(DataQuery inOutQuery)
	{
		// Other query types run without these three predicates; a unit must satisfy all three to
		// appear.
		if (inOutQuery instanceof DomainQuery ) {
			((DomainQuery) inOutQuery).addDqPredicate(PredicateFactory.in(UNIT_CURRENT_UFV_VISIT_STATE, Unit.LIVE_STATES)).
					addDqPredicate(PredicateFactory.eq(UnitField.UNIT_CURRENT_UFV_VISIT_STATE, UnitVisitStateEnum.ACTIVE)).
					addDqPredicate(PredicateFactory.in(UNIT_CURRENT_UFV_POS_LOC_TYPE, new LocTypeEnum[]{LocTypeEnum.TRUCK, LocTypeEnum.RAILCAR, LocTypeEnum.TRAIN}));
		}
	}

	/**
	 * These are static, so they are set when the class loads, before any query uses them, even
	 * though they are declared last.
	 */
	static final MetafieldId UNIT_CURRENT_UFV_VISIT_STATE = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_ACTIVE_UFV, UnitField.UFV_VISIT_STATE);
	static final MetafieldId UNIT_CURRENT_UFV_POS_LOC_TYPE = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_ACTIVE_UFV, UnitField.UFV_POS_LOC_TYPE);
}
