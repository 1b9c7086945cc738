// Stand-in for the host platform's road facade (bean roadFacade): the images of a truck visit ("TruckVisitImage" rows
// whose tvimgTruckVisit refers to the visit).
package com.talbero.host;

import com.talbero.argo.ArgoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.ValueObject;

import java.util.ArrayList;
import java.util.List;

public class RoadFacadeHandler {

	public static final MetafieldId TVIMG_TRUCK_VISIT = MetafieldIdFactory.valueOf("tvimgTruckVisit");

	/** getImagesForTruckVisit: the visit's image rows (parameter cvdGkey); none when no visit is named. */
	public void getImagesForTruckVisit(BizRequest inRequest, BizResponse inOutResponse) {
		Object tvGkey = inRequest.getParameterValue(ArgoField.CVD_GKEY.getFieldId());
		List<ValueObject> rows = new ArrayList<ValueObject>();
		if (tvGkey != null) {
			for (ValueObject row : HostStore.get().findBy("TruckVisitImage", TVIMG_TRUCK_VISIT, tvGkey)) {
				ValueObject vao = new ValueObject(row.getEntityName(), row.getEntityPrimaryKey());
				for (java.util.Iterator it = row.getFieldIterator(); it.hasNext(); ) {
					MetafieldId id = (MetafieldId) it.next();
					Object v = row.getFieldValue(id);
					vao.setFieldValue(id, v instanceof ValueObject ? ((ValueObject) v).getEntityPrimaryKey() : v);
				}
				rows.add(vao);
			}
		}
		inOutResponse.setQueryResult(new QueryResultImpl(rows));
	}
}
