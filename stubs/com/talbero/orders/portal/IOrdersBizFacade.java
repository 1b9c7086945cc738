// Stand-in for the host platform's orders facade (bean ordersBizFacade): the category of a booking from its ports.
package com.talbero.orders.portal;

import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;

import java.io.Serializable;

public interface IOrdersBizFacade {

	UnitCategoryEnum getBookingCategory(UserContext inUserContext, MessageCollector inOutMessageCollector, Serializable inPodGkey, Serializable inPolGkey);
}
