/*
 * Loads the images of one truck visit into a table through a query request to the road facade.
 * createCustomModel finds the truck visit key from the master row named in the args, whether that
 * row is a truck visit or a truck transaction. It sends that key as the visit parameter of the
 * request. getApiMappingsConsts names the facade query, and a subclass can override it.
 */
package com.talbero.cap.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.road.RoadField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class CapTruckVisitImageUiTableManager extends DefaultSharedUiTableManager {


    public List<ValueObject> createCustomModel(@Nullable Map inArgs) throws BizViolation {

        List<ValueObject> vaos = new ArrayList<ValueObject>();
        Serializable tvGkey = null;
        Long tTranGkey = null;
        // Only two master entity names are recognised. With no args, no entity name or any other
        // name, the visit key stays null and the request is still sent with that null key.
        String entityName = inArgs != null ? (String) inArgs.get("entityname") : null;
        if (inArgs != null && entityName != null) {
            if ("TruckVisitDetails".equals(entityName)) {
                // For a truck visit master, the master reference value is used directly as the
                // visit key.
                tvGkey = (Serializable) inArgs.get("masterRefFieldValue");

            } else if ("TruckTransaction".equals(entityName)) {
                // For a transaction master, the master value must be a Long. The visit key is then
                // read from that transaction's truck visit field.
                tTranGkey = (Long) inArgs.get("masterRefFieldValue");

                tvGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("TruckTransaction", tTranGkey, RoadField.TRAN_TRUCK_VISIT);
            }
        }

        BizRequest req = new BizRequest(getRequestContext().getUserContext());
        req.setParameter(ArgoField.CVD_GKEY.getFieldId(), tvGkey);
        // The query name comes from getApiMappingsConsts, so a subclass can point the same request
        // at another facade query.
        req.setQueryTarget("roadFacade", getApiMappingsConsts());
        BizResponse bizResponse = CrudDelegate.processBizRequest(req);
        QueryResult queryResult = bizResponse.getQueryResult();
        // With no query result, the empty list created at the start is returned instead of null.
        if (queryResult != null) {
            vaos = queryResult.getRetrievedResults();
        }

        return vaos;
    }

    protected String getApiMappingsConsts() {
        return "getImagesForTruckVisit";
    }
}
