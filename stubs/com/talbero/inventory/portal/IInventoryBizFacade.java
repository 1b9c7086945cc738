// Stand-in for the host platform's inventory facade (bean inventoryBizFacade): unit notice requests.
package com.talbero.inventory.portal;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;

public interface IInventoryBizFacade {

	void createUnitNoticeRequest(UserContext inUserContext, BizResponse inOutResponse, FieldChanges inFieldChanges) throws BizViolation;
}
