/*
 * A table of pre-advised equipment. Its query narrows the parent's unit query to export, transship
 * and through units, and it leaves out units that have departed as dray returns. Deleting a row
 * instead cancels that row's preadvise. createQuery builds the exclusion as nested junctions and
 * passes it to getCategoryPredicate, which adds it together with the category filter.
 * getEntityDeleteCommand wraps a cancelling submitter in a delete form that carries
 * confirm-cancel-preadvise messages.
 */
package com.talbero.cap.presentation;

import com.talbero.argo.business.atoms.DrayStatusEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.Junction;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.DeleteFormDataCommand;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.command.ShowDeleteFormCommand;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.orders.OrdersUlcPropertyKeys;
import com.talbero.orders.presentation.OrdersDelegate;

import java.io.Serializable;
import java.util.Map;

public class CapPreadviseEquipmentUiTableManager extends DefaultSharedUiTableManager {

    @Override
    public DataQuery createQuery() {
        DomainQuery dq = (DomainQuery) super.createQuery();

        // True when the unit has no active facility visit or its current position type is truck.
        Junction truckOrNullActiveUfv = PredicateFactory.disjunction()
                .add(PredicateFactory.isNull(UnitField.UNIT_ACTIVE_UFV))
                .add(PredicateFactory.eq(UnitField.UNIT_CURRENT_POS_TYPE, LocTypeEnum.TRUCK));

        // A unit matches only if all three hold: it has departed, its dray status is return, and
        // it is on a truck or has no active visit. These are the rows to hide.
        Junction departedReturnToShipper = PredicateFactory.conjunction()
                .add(PredicateFactory.eq(InventoryField.UNIT_VISIT_STATE, UnitVisitStateEnum.DEPARTED))
                .add(PredicateFactory.eq(InventoryField.UNIT_DRAY_STATUS, DrayStatusEnum.RETURN))
                .add(truckOrNullActiveUfv);

        // A row is kept when its dray status is null or the hide rule does not match. The null
        // branch keeps units with no dray status explicitly, instead of relying on how the negated
        // comparison treats a null. Example: a departed unit with dray status return that now sits
        // on a truck is hidden, while the same unit with a null dray status is kept.
        Junction dis = PredicateFactory.disjunction()
                .add(PredicateFactory.isNull(InventoryField.UNIT_DRAY_STATUS))
                .add(PredicateFactory.not(departedReturnToShipper));

        // This call changes the query in place, adding both the category predicate and the
        // exclusion to it.
        getCategoryPredicate(dq, dis);
        // Horizon scoping is switched off for this query, so the framework's horizon restriction
        // is not applied to these rows.
        dq.setEnforceHorizonScoping(false);
        return dq;
    }

    private void getCategoryPredicate(DomainQuery inQuery, Junction inDis) {
        // Units must be export, transship or through, and the exclusion is combined with that as a
        // further predicate. Full left outer join is also switched on for the query.
        inQuery.addDqPredicate(PredicateFactory.in(UnitField.UNIT_CATEGORY, new Object[]{UnitCategoryEnum.EXPORT, UnitCategoryEnum.TRANSSHIP, UnitCategoryEnum.THROUGH})).addDqPredicate(inDis).setFullLeftOuterJoin(true);
    }

    protected IEntityCommand getEntityDeleteCommand(String inFormId, Map inArgs) {
        // The submitter cancels the preadvise of each selected key instead of deleting the entity.
        // The entity name passed in is not used.
        DeleteFormDataCommand.IDeleteSubmitter deleteSubmitter = new DeleteFormDataCommand.IDeleteSubmitter() {
            @Override
            public BizResponse[] submit(String inEntityName, Serializable[] inPrimaryKeys) {
                // There is one response per key, in the same order as the keys.
                BizResponse[] responses = new BizResponse[inPrimaryKeys.length];
                for (int itr = 0; itr < inPrimaryKeys.length; itr++) {
                    responses[itr] = OrdersDelegate.cancelPreadvise(FrameworkPresentationUtils.getUserContext(),
                            inPrimaryKeys[itr]);
                }
                return responses;
            }
        };

        DeleteFormDataCommand deleteCommand = new DeleteFormDataCommand();
        deleteCommand.setSubmitter(deleteSubmitter);

        // The form shows the confirm-cancel-preadvise title, prompt and cancel wording and holds
        // the delete command that runs the submitter.
        ShowDeleteFormCommand showDeleteCommand = new ShowDeleteFormCommand(inFormId);
        showDeleteCommand.setDeleteCommand(deleteCommand);
        showDeleteCommand.setTitleMessage(OrdersUlcPropertyKeys.LABEL_CONFIRM_CANCEL_PREADVISE);
        showDeleteCommand.setPromptMessage(OrdersUlcPropertyKeys.CONFIRM_CANCEL_PREADVISE);
        showDeleteCommand.setCancelMessage(OrdersUlcPropertyKeys.LABEL_CANCEL_CANCEL_PREADVISE);
        return showDeleteCommand;
    }
}
