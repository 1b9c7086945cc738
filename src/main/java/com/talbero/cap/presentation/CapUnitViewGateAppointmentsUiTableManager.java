/*
 * Narrows the inherited gate appointment table query to appointments for the unit of one unit
 * facility visit. createQuery reads the "source" attribute as a list of visit gkeys, takes the
 * first one, and matches the appointment's unit against a subquery that selects that visit's unit.
 */
package com.talbero.cap.presentation;

import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.inventory.InventoryField;
import com.talbero.road.RoadApptsField;

import java.io.Serializable;
import java.util.List;

public class CapUnitViewGateAppointmentsUiTableManager extends DefaultSharedUiTableManager {

    public static String BEAN_ID = "CapUnitViewGateAppointmentsUiTableManager";

    @Override
    public DataQuery createQuery() {
        DomainQuery domainQuery = (DomainQuery) super.createQuery();
        // When the list is empty, ufvGkey stays null and the visit subquery is built with a null
        // key.
        List<Serializable> ufvGKeyList = (List<Serializable>) getAttribute("source");
        Serializable ufvGkey = null;
        // Only the first gkey counts: with three selected visits, only the first visit's unit is
        // matched.
        if (!ufvGKeyList.isEmpty()) {
            ufvGkey = ufvGKeyList.get(0);
        }
        DomainQuery unitQuery = QueryUtils.createDomainQuery("UnitFacilityVisit").addDqField(InventoryField.UFV_UNIT).
                addDqPredicate(PredicateFactory.eq(InventoryField.UFV_GKEY, ufvGkey));
        // GAPPT_UNIT must be among the units returned by unitQuery, which for one visit gkey holds
        // that visit's unit.
        domainQuery.addDqPredicate(PredicateFactory.subQueryIn(unitQuery, RoadApptsField.GAPPT_UNIT));
        return domainQuery;
    }
}
