package com.talbero.cap.presentation;

import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.view.AbstractSharedUiTableManager;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryField;
import com.talbero.services.ServicesField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * This class displays all the Unit Notice records that exists for the given unit in grid for view purpose
 * <p/>
 */
public class CapUnitNoticesSharedUiTableManager extends AbstractSharedUiTableManager {
    private static final Logger LOGGER = Logger.getLogger(CapUnitNoticesSharedUiTableManager.class);
    /**
     * Set only by createCustomModel. createQuery filters on whatever value this holds when it
     * runs.
     */
    private Serializable _ufvGkey=null;
    
    /**
     * Creates query set by parent class
     * returns a data query with a logical entity UNIT filter and a subquery on the unit id.
     *
     * @return DataQuery
     */
    @Override
    public DataQuery createQuery() {
        // The chain is UFV gkey to unit gkey to unit id, and the unit id is matched against the
        // notice's applied-to natural id. Any unit notice whose natural id equals this unit's id
        // is therefore listed, not only those for this visit.
        DomainQuery dq = (DomainQuery)super.createQuery();
        // adding only unit notice records for view (based on logical entity 'UNIT')
        dq.addDqPredicate(PredicateFactory.eq(ServicesField.NOTICE_APPLIED_TO_CLASS, LogicalEntityEnum.UNIT));
        // get the unit gkey using ufv gkey
        DomainQuery unitGKeyQuery = QueryUtils.createDomainQuery("UnitFacilityVisit").addDqField(InventoryField.UFV_UNIT).
                addDqPredicate(PredicateFactory.eq(InventoryField.UFV_GKEY, _ufvGkey));
        // get unit ids for above unit gkey
        DomainQuery innerQuery = QueryUtils.createDomainQuery("Unit").addDqField(InventoryField.UNIT_ID)
                .addDqPredicate(PredicateFactory.subQueryIn(unitGKeyQuery, InventoryField.UNIT_GKEY));
        // using above unit ids we will get the notices applied to them
        dq = dq.addDqPredicate(PredicateFactory.subQueryIn(innerQuery, ServicesField.NOTICE_APPLIED_TO_NATURAL_ID));
        return dq;
    }

    /**
     * This method initializes the class properties using the input map.
     * Now ufv gkey of unit can be filtered by using this gkey
     *
     * @param inArgs input arguments holding the master reference field value
     * @return null
     */
    public List<ValueObject> createCustomModel(@Nullable Map inArgs) throws BizViolation {
        LOGGER.debug("ufvGkey is set to null before initializing");
        // With no input map the gkey from the previous call is kept, not cleared.
        if (inArgs != null) {
            _ufvGkey = (Serializable)inArgs.get("masterRefFieldValue");
        }
        LOGGER.debug("ufvGkey is initialised to:" + _ufvGkey);
        return null;
    }
}
