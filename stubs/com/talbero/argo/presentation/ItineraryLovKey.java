// Stand-in for the host platform's ItineraryLovKey: the routing points of a carrier visit's itinerary ("PointCall"
// rows: callCv, callPoint, callDirection IB/OB); OB_POD and OB_POD/DEST give the outbound calls.
package com.talbero.argo.presentation;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.key.IDomainQueryLovKey;

import java.io.Serializable;

public class ItineraryLovKey implements IDomainQueryLovKey {

	public static final MetafieldId CALL_CV = MetafieldIdFactory.valueOf("callCv");
	public static final MetafieldId CALL_POINT = MetafieldIdFactory.valueOf("callPoint");
	public static final MetafieldId CALL_DIRECTION = MetafieldIdFactory.valueOf("callDirection");
	public static final MetafieldId POINT_GKEY = MetafieldIdFactory.valueOf("pointGkey");
	public static final MetafieldId POINT_ID = MetafieldIdFactory.valueOf("pointId");

	private final Serializable _cvGkey;
	private final String _kind;
	private Style _style = Style.LABEL_ONLY;

	public ItineraryLovKey(Serializable inCvGkey, String inKind) {
		_cvGkey = inCvGkey;
		_kind = inKind;
	}

	public String getKey() {
		return "itinerary:" + _cvGkey + ":" + _kind;
	}

	public DomainQuery getDomainQuery() {
		DomainQuery calls = QueryUtils.createDomainQuery("PointCall").addDqField(CALL_POINT).addDqPredicate(PredicateFactory.eq(CALL_CV, _cvGkey));
		if (_kind.startsWith("OB_")) {
			calls.addDqPredicate(PredicateFactory.eq(CALL_DIRECTION, "OB"));
		}
		return QueryUtils.createDomainQuery("RoutingPoint").addDqField(POINT_ID).addDqPredicate(PredicateFactory.subQueryIn(calls, POINT_GKEY));
	}

	public Style getStyle() {
		return _style;
	}

	public void setStyle(Style inStyle) {
		_style = inStyle;
	}

	public String toString() {
		return getKey();
	}
}
