// Stand-in for the host platform's orders facade: a booking loading at the user's facility (its POL is the facility's
// routing point, or no POL is given) is EXPORT, one loading elsewhere is TRANSSHIP; with no port at all there is none.
package com.talbero.orders.portal;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.host.HostStore;

import java.io.Serializable;

public class OrdersBizFacade implements IOrdersBizFacade {

	public UnitCategoryEnum getBookingCategory(UserContext inUserContext, MessageCollector inOutMessageCollector, Serializable inPodGkey,
			Serializable inPolGkey) {
		if (inPodGkey == null && inPolGkey == null) {
			return null;
		}
		ValueObject facility = inUserContext == null ? null : HostStore.get().find("Facility", inUserContext.getFacilityKey());
		Object here = facility == null ? null : facility.getFieldValue(ArgoField.FCY_ROUTING_POINT);
		if (inPolGkey == null || HostStore.same(inPolGkey, here)) {
			return UnitCategoryEnum.EXPORT;
		}
		return UnitCategoryEnum.TRANSSHIP;
	}
}
