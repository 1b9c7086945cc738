/*
 * Lists live unit facility visits that sit on a truck, railcar or train, as a read-only list. The
 * list base calls these overrides: getQueryFields supplies the columns and createDomainQuery
 * builds the query from those same fields. createDomainQuery then adds the two filters, the
 * request's bounds and the ordering by full equipment id. Create, update and delete are turned
 * off, and every column is sortable.
 */
package com.talbero.cap.web.action;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.Bounded;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.util.ListActionBase;
import com.talbero.framework.web.util.QueryActionUtils;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.units.Unit;

import javax.servlet.http.HttpServletRequest;

public class PreadvisedContainerListAction extends ListActionBase {

    
    /* (non-Javadoc)
    * @see com.talbero.framework.web.util.ListActionBase#getBizResponseClassName()
    */
    protected String getBizResponseClassName() {
        // Same entity name that createDomainQuery queries, so the response class and the query
        // stay on one entity.
        return "UnitFacilityVisit";
    }


    /**
     * Overriden to return field ids for metafields needed for the list.
     *
     * @return fieldIds
     */
    public String[] getQueryFields() {
        // This array also becomes the query's metafield list in createDomainQuery, so a column
        // added here is fetched as well as shown.
        return new String[]{UnitField.UFV_PRIMARY_EQ_ID_FULL.getQualifiedId(),
                UnitField.UFV_PRIMARY_EQTYPE.getQualifiedId(),
                UnitField.UFV_LINE_OPERATOR.getQualifiedId(),
                UnitField.UFV_CATEGORY.getQualifiedId(),
                UnitField.UFV_VISIT_STATE.getQualifiedId(),
                UnitField.UFV_LAST_KNOWN_POSITION.getQualifiedId(),
                UnitField.UFV_ACTUAL_IB_CV.getQualifiedId(),
                UnitField.UFV_ACTUAL_OB_CV.getQualifiedId(),
                UnitField.UFV_POD.getQualifiedId(),
                UnitField.UFV_FREIGHT_KIND.getQualifiedId(),
                UnitField.UFV_REQUIRES_POWER.getQualifiedId()};
    }

    protected Ordering[] getListOrdering() {
        // One ascending key on the full primary equipment id, used by createDomainQuery as the
        // default order of each page.
        return new Ordering[]{
                Ordering.asc(UnitField.UFV_PRIMARY_EQ_ID_FULL)};
    }

    /**
     * @param inField
     * @param inRequestContext
     * @return always true
     */
    protected boolean isFieldSortable(String inField, WebRequestContext inRequestContext) {
        // Returns true for any field and context, so sorting is offered on every listed column.
        return true;
    }

    protected boolean shouldAllowCreate() {
        return false;
    }

    protected boolean shouldAllowUpdate() {
        return false;
    }

    protected boolean shouldAllowDelete() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.talbero.framework.web.util.ListActionBase#createDomainQuery(javax.servlet.http.HttpServletRequest)
     */
    protected DataQuery createDomainQuery(HttpServletRequest inRequest) {
        DomainQuery query = QueryUtils.createDomainQuery("UnitFacilityVisit");
        query.setMetafieldIds(new MetafieldIdList(getQueryFields()));
        // Keeps only visits whose visit state is in Unit.LIVE_STATES.
        query.addDqPredicate(PredicateFactory.in(UnitField.UFV_VISIT_STATE, Unit.LIVE_STATES));
        // Both predicates must hold, so a live unit whose position location type is anything other
        // than these three is left out.
        query.addDqPredicate(PredicateFactory.in(UnitField.UFV_POS_LOC_TYPE, new LocTypeEnum[]{LocTypeEnum.TRUCK, LocTypeEnum.RAILCAR, LocTypeEnum.TRAIN}));
        // Bounds are read from the request and copied onto the query, so paging follows the
        // request.
        Bounded qb = getQueryBounds(inRequest);
        QueryActionUtils.setQueryBounds(query, qb);
        Ordering[] lo = getListOrdering();
        query.setOrderings(lo);
        return query;
    }
}
