/*
 * A unit availability table driven by a list of unit facility visit keys held in the attribute
 * named source. createQuery limits the parent query to those visits. createCustomModel sends the
 * same keys in a capCheckUnitAvailability request and returns the rows from its query result.
 */
package com.talbero.cap.presentation;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.business.api.UnitField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Unit availability model creation manager
 */
public class CapUnitAvailabilitySharedUiTableManager extends DefaultSharedUiTableManager {


    @Override
    public DataQuery createQuery() {
        DomainQuery query = (DomainQuery) super.createQuery();
        // The source attribute must hold a List of visit keys, and only rows whose visit key
        // appears in it are shown.
        List ufvGkeyList = (List) getAttribute("source");
        query.addDqPredicate(PredicateFactory.in(UnitField.UFV_GKEY, ufvGkeyList));
        return query;
    }


    @Nullable
    public List<? extends ValueHolder> createCustomModel(@Nullable Map inArgs) throws BizViolation {

        // The same source attribute feeds both the query and the custom model, so the two stay on
        // one set of visits.
        List<Serializable> ufvGkeys = (List<Serializable>) getAttribute("source");

        BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
        // The whole list is passed as a single parameter, so the runtime list must itself be
        // Serializable for this cast to succeed.
        request.setParameter(UnitField.UFV_GKEY.getFieldId(), (Serializable) ufvGkeys);
        BizResponse bizResponse = CrudDelegate.executeBizRequest(request, "capCheckUnitAvailability");
        // The rows are taken straight from the query result of the response.
        return bizResponse.getQueryResult().getRetrievedResults();
    }


}
