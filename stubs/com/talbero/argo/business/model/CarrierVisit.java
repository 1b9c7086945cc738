// Stand-in for the host platform's CarrierVisit: a view over a "CarrierVisit" row (field cvId).
package com.talbero.argo.business.model;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.ValueObject;
import com.talbero.host.HostStore;
import com.talbero.host.RowView;

public class CarrierVisit extends RowView {

	public static final MetafieldId CV_ID = MetafieldIdFactory.valueOf("cvId");
	/** The id of the complex's generic vessel visit, the one that stands for "a vessel not yet known". */
	public static final String GEN_VESSEL = "GEN_VESSEL";

	public CarrierVisit(ValueObject inRow) {
		super(inRow);
	}

	public String getCvId() {
		return text(CV_ID);
	}

	/** The visit GEN_VESSEL, created in the store when it is not there yet. */
	public static CarrierVisit getGenericVesselVisit(Complex inComplex) {
		ValueObject row = HostStore.get().findFirstBy("CarrierVisit", CV_ID, GEN_VESSEL);
		if (row == null) {
			row = new ValueObject("CarrierVisit");
			row.setFieldValue(CV_ID, GEN_VESSEL);
			HostStore.get().put(row);
		}
		return new CarrierVisit(row);
	}
}
