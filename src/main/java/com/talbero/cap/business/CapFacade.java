/*
 * Declares the CAP module's business operations as eight methods, each taking a business request
 * and writing its outcome (a result, a query result or user messages) into the response it is
 * given rather than returning a value. The last three also declare the checked BizViolation; the
 * first five declare no checked exception.
 */
package com.talbero.cap.business;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.util.BizViolation;

/**
 * The CAP business requests. Each is declared as "cap" + the method name and routed to the
 * capFacade bean.
 */
public interface CapFacade {

	void checkContainerAvailability(BizRequest inRequest, BizResponse inOutResponse);

	void getContainerHistory(BizRequest inRequest, BizResponse inOutResponse);

	void getContainerStatus(BizRequest inRequest, BizResponse inOutResponse);

	void getContainerNoticeRequestsForUser(BizRequest inRequest, BizResponse inOutResponse);

	void crudContainerNoticeRequest(BizRequest inRequest, BizResponse inOutResponse);

	void checkUnitDeliveryAvailability(BizRequest inRequest, BizResponse inOutBizResponse) throws BizViolation;

	void checkUnitAvailability(BizRequest inRequest, BizResponse inOutBizResponse) throws BizViolation;

	void getDocumentWithKey(BizRequest inRequest, BizResponse inOutBizResponse) throws BizViolation;
}
