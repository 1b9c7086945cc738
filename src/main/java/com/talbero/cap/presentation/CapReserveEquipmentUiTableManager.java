/*
 * A table of equipment reservations. Deleting a row cancels that reservation through a form with
 * cancel-reservation wording. When the request's order subtype is book or rail, the listing also
 * hides export and transship units. Both methods build on the parent table manager: one replaces
 * its delete command, and the other adds a predicate to its query.
 */
package com.talbero.cap.presentation;

import com.talbero.argo.business.atoms.EquipmentOrderSubTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.DeleteFormDataCommand;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.command.ShowDeleteFormCommand;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.orders.OrdersUlcPropertyKeys;
import com.talbero.orders.presentation.OrdersDelegate;

import java.io.Serializable;
import java.util.Map;

public class CapReserveEquipmentUiTableManager extends DefaultSharedUiTableManager {
    protected IEntityCommand getEntityDeleteCommand(String inFormId, Map inArgs) {
        // The submitter cancels each selected reservation through the orders delegate instead of
        // deleting the entity. The entity name passed in is not used.
        DeleteFormDataCommand.IDeleteSubmitter deleteSubmitter = new DeleteFormDataCommand.IDeleteSubmitter() {
            @Override
            public BizResponse[] submit(String inEntityName, Serializable[] inPrimaryKeys) {
                // There is one response per key, in the same order as the keys.
                BizResponse[] responses = new BizResponse[inPrimaryKeys.length];
                for (int itr = 0; itr < inPrimaryKeys.length; itr++) {
                    // The subtype passed here is always book, whatever value the eqoSubType
                    // attribute read in createQuery holds.
                    responses[itr] = OrdersDelegate.cancelReservation(FrameworkPresentationUtils.getUserContext(),
                            inPrimaryKeys[itr], EquipmentOrderSubTypeEnum.BOOK.getKey());
                }
                return responses;
            }
        };

        DeleteFormDataCommand deleteCommand = new DeleteFormDataCommand();
        deleteCommand.setSubmitter(deleteSubmitter);

        // The form carries the cancel-reservation title, prompt and cancel messages along with the
        // delete command that runs the submitter.
        ShowDeleteFormCommand showDeleteCommand = new ShowDeleteFormCommand(inFormId);
        showDeleteCommand.setDeleteCommand(deleteCommand);
        showDeleteCommand.setTitleMessage(OrdersUlcPropertyKeys.LABEL_CONFIRM_CANCEL_RESERVATION);
        showDeleteCommand.setPromptMessage(OrdersUlcPropertyKeys.CONFIRM_CANCEL_RESERVATION);
        showDeleteCommand.setCancelMessage(OrdersUlcPropertyKeys.LABEL_CANCEL_CANCEL_RESERVATION);
        return showDeleteCommand;
    }

    @Override
    public DataQuery createQuery() {
        DomainQuery dq = (DomainQuery) super.createQuery();
        // The subtype comes from the request attribute eqoSubType and may be null. Because equals
        // is called on the enum key, a null or any other value simply adds no filter.
        String subType = (String) PresentationContextUtils.getRequestContext().getAttribute("eqoSubType");
        // Example: a subtype equal to the book or rail key removes export and transship rows,
        // while through units and other categories remain.
        if (EquipmentOrderSubTypeEnum.BOOK.getKey().equals(subType) || EquipmentOrderSubTypeEnum.RAIL.getKey().equals(subType)) {
            dq.addDqPredicate(PredicateFactory.not(PredicateFactory.in(UnitField.UNIT_CATEGORY, new Object[]{UnitCategoryEnum.EXPORT, UnitCategoryEnum.TRANSSHIP})));
        }

        // Horizon scoping is switched off, as in the other equipment tables, so the horizon
        // restriction does not limit these rows.
        dq.setEnforceHorizonScoping(false);
        return dq;
    }
}
