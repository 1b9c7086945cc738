// Stand-in for the host platform's OrdersQueryUtils: the active vessel visits of a line ("CarrierVisit" rows with
// cvCarrierMode VESSEL and cvVisitPhase CREATED, INBOUND, ARRIVED or WORKING; "VesselVisitLine" rows vvlineCv, vvlineBizu).
package com.talbero.orders;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.context.RequestContext;

import java.io.Serializable;

public class OrdersQueryUtils {

	public static final MetafieldId CV_CARRIER_MODE = MetafieldIdFactory.valueOf("cvCarrierMode");
	public static final MetafieldId CV_VISIT_PHASE = MetafieldIdFactory.valueOf("cvVisitPhase");
	public static final MetafieldId CV_GKEY = MetafieldIdFactory.valueOf("cvGkey");
	public static final MetafieldId VVLINE_CV = MetafieldIdFactory.valueOf("vvlineCv");
	public static final MetafieldId VVLINE_BIZU = MetafieldIdFactory.valueOf("vvlineBizu");

	private OrdersQueryUtils() {
	}

	/** The vessel visits the line calls with that are not yet departed, with the given fields; scoping as asked. */
	public static DomainQuery getDomainQueryOnActiveVesVisitForSelectedLine(Serializable inLineGkey, MetafieldId[] inFields,
			RequestContext inRequestContext, boolean inScoped) {
		DomainQuery lines = QueryUtils.createDomainQuery("VesselVisitLine").addDqField(VVLINE_CV).addDqPredicate(PredicateFactory.eq(VVLINE_BIZU, inLineGkey));
		DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit").addDqFields(inFields)
				.addDqPredicate(PredicateFactory.eq(CV_CARRIER_MODE, "VESSEL"))
				.addDqPredicate(PredicateFactory.in(CV_VISIT_PHASE, new Object[]{"CREATED", "INBOUND", "ARRIVED", "WORKING"}))
				.addDqPredicate(PredicateFactory.subQueryIn(lines, CV_GKEY));
		dq.setScopingEnabled(inScoped);
		return dq;
	}
}
