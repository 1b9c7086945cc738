/*
 * Supplies the CAP lists of values: gate ids, plus one shared list for both shippers and
 * consignees. fetchLov compares the requested key with the static keys and builds a domain query
 * for the match. Any other key gives null.
 */
package com.talbero.cap.presentation;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.ObsoletableFilterFactory;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.lovs.list.DomainQueryLov;
import com.talbero.framework.presentation.lovs.list.FreeTextLov;
import com.talbero.road.RoadField;

import org.apache.commons.lang.ObjectUtils;
import org.apache.log4j.Logger;

public class CapLovFactory  implements LovFactory {

    /**
     * These keys are matched by value in fetchLov. The shipper and consignee keys produce the same
     * list.
     */
    private static final LovKey GATE_ID = LovKeyFactory.valueOf("capLov.gateId");
    private static final LovKey SHIPPER = LovKeyFactory.valueOf("capLov.shipper");
    private static final LovKey CONSIGNEE = LovKeyFactory.valueOf("capLov.consignee");



    /**
     * Retrieves the LOV from the given request context through the given LOV
     * key.
     */
    @Override
    public Lov fetchLov(LovKey inLovKey, RequestContext inRequestContext) {
        // ObjectUtils.equals treats a null key as unequal to each non-null constant, so a null key
        // falls through to the null return.
        if (ObjectUtils.equals(GATE_ID, inLovKey)) {

            DomainQuery dq = QueryUtils.createDomainQuery("Gate")
                    .addDqField(RoadField.GATE_ID)
                    .addDqOrdering(Ordering.asc(RoadField.GATE_ID));

            // With no facility in the request context, gates of all facilities are listed;
            // otherwise only gates of that facility appear.
            if (ContextHelper.getFacilityKey(inRequestContext) != null) {
                dq.addDqPredicate(PredicateFactory.eq(RoadField.GATE_FACILITY, ContextHelper.getFacilityKey(inRequestContext)));
            }
            return new DomainQueryLov(dq, Style.LABEL_ONLY);

        } else if (ObjectUtils.equals(SHIPPER, inLovKey) || ObjectUtils.equals(CONSIGNEE, inLovKey)) {

            DomainQuery dq = QueryUtils.createDomainQuery("Shipper");

            MetafieldId nodeFieldId;

            // The config setting picks whether shippers are listed by name or by id. The chosen
            // field is then used for the column, the not-null filter and the free-text value
            // alike.
            if (ArgoConfig.SHIPPER_CONSIGNEE_USING_NAME.isOn(inRequestContext.getUserContext())) {
                nodeFieldId = ArgoRefField.BZU_NAME;
            } else {
                nodeFieldId = ArgoRefField.BZU_ID;
            }

            dq.addDqField(nodeFieldId);
            // Business units with no value in the chosen field are left out, so the list has no
            // blank entries.
            dq.addDqPredicate(PredicateFactory.isNotNull(nodeFieldId));
            // Only business units that are not marked obsolete are offered.
            dq.setFilter(ObsoletableFilterFactory.createShowActiveFilter());
            // The list is built as a FreeTextLov rather than a DomainQueryLov, keyed by the same
            // chosen field.
            return new FreeTextLov(dq, Style.LABEL_ONLY, nodeFieldId);

        }
        // Null means this factory does not handle the requested key.
        return null;
    }

    /**
     * The logger.
     */

    private static final Logger LOGGER = Logger.getLogger(CapLovFactory.class);
}
