/*
 * Sends a unit id to the business layer for validation under the "argContainerIdValidation"
 * request and returns the raw response; callers read the verdict from its query result.
 */
package com.talbero.cap.presentation.command;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.UserContext;
import com.talbero.services.ServicesBizMetafield;

public class CapPresentationUtils {
  
    /**
     * Private so the class holds only static helpers.
     */
    private CapPresentationUtils() {
    }

    public static BizResponse checkDigitHelper(UserContext inContext, String inUnitId) {
        BizRequest request = new BizRequest(inContext);
        request.setParameter(ServicesBizMetafield.CNTR_NOTICE_UNIT_ID.getFieldId(), inUnitId);
        return CrudDelegate.executeBizRequest(request, "argContainerIdValidation");
    }
    

}
