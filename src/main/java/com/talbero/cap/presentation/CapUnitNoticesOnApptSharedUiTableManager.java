package com.talbero.cap.presentation;

import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.view.AbstractSharedUiTableManager;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.road.RoadApptsField;
import com.talbero.services.ServicesField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * This class displays all the Unit Notice records that exists for the selected gate appointment in grid for view purpose
 * <p/>
 */
public class CapUnitNoticesOnApptSharedUiTableManager extends AbstractSharedUiTableManager {
    private static final Logger LOGGER = Logger.getLogger(CapUnitNoticesOnApptSharedUiTableManager.class);
    /**
     * Set only by createCustomModel. createQuery uses whatever value this holds when it runs, so
     * the model must be initialised first for the grid to follow the selected appointment.
     */
    private Serializable _gApptGkey=null;
    
    /**
     * Creates query set by parent class
     * returns a data query with a logical entity UNIT filter and a subquery on the appointment's container id.
     *
     * @return DataQuery
     */
    @Override
    public DataQuery createQuery() {
        DomainQuery dq = (DomainQuery)super.createQuery();
        // adding only unit notice records for view (based on logical entity 'UNIT')
        dq.addDqPredicate(PredicateFactory.eq(ServicesField.NOTICE_APPLIED_TO_CLASS, LogicalEntityEnum.UNIT));

        // The subquery picks the container id of the appointment with this gkey. Notices are then
        // kept when their applied-to natural id equals that container id, so matching is by id,
        // not by gkey.
        DomainQuery innerQuery = QueryUtils.createDomainQuery("GateAppointment").addDqField(RoadApptsField.GAPPT_CTR_ID)
                .addDqPredicate(PredicateFactory.eq(RoadApptsField.GAPPT_GKEY, _gApptGkey));
            dq = dq.addDqPredicate(PredicateFactory.subQueryIn(innerQuery, ServicesField.NOTICE_APPLIED_TO_NATURAL_ID));
        return dq;
    }

    /**
     * This method initializes the class properties using the input map.
     * Now notices can be filtered by using the gate appointment gkey
     *
     * @param inArgs input arguments holding the master reference field value
     * @return null
     */
    public List<ValueObject> createCustomModel(@Nullable Map inArgs) throws BizViolation {
        LOGGER.debug("ufvGkey is set to null before initializing");
        // With no input map the gkey from the previous call is kept, not cleared.
        if (inArgs != null) {
            _gApptGkey = (Serializable)inArgs.get("masterRefFieldValue");
        }
        LOGGER.debug("ufvGkey is initialised to:" + _gApptGkey);
        return null;
    }
}
