/*
 * Submits the truck visit appointment form through business request
 * "rodApptSubmitTruckVisitAppointment". It first drops changes to configurable truck visit fields,
 * as listed by the APPOINTMENT_TV_FIELD_IDS lov, that the controller's current configured pane
 * does not contain. It then chooses the operation. Gate appointment keys given at construction
 * give a create linked to them. Otherwise the form action selects an update of the given entity or
 * a create. The form controller must be a TruckVisitAppointmentFormController, since the filter
 * casts to it.
 */
package com.talbero.cap.presentation.command;

import com.talbero.cap.presentation.form.TruckVisitAppointmentFormController;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.ui.IFormController;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.road.RoadApptsBizMetafield;
import com.talbero.road.RoadApptsField;
import com.talbero.road.presentation.appointment.AppointmentLovFactory;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public class TruckVisitAppointmentSubmitFormCommand extends SubmitFormCommand {

	/**
	 * Gate appointment keys to link to; null when built with the no-argument constructor.
	 */
	private Serializable[] _gateApptGkeys;

	public TruckVisitAppointmentSubmitFormCommand() {
	}

	public TruckVisitAppointmentSubmitFormCommand(IFormController inFormController, Serializable[] inGateApptGkeys) {
		super(inFormController);
		_gateApptGkeys = inGateApptGkeys;
	}

	private boolean isAssociation() {
		// An empty array counts as no association, the same as null.
		return _gateApptGkeys != null && _gateApptGkeys.length > 0;
	}

	public BizResponse submit(String inEntityName, Serializable inEntityGkey,
	                          FieldChanges inOutFieldChanges) {

        // Every branch below submits this filtered set rather than the incoming changes.
        FieldChanges fcs = removeChangesIfFieldNotExistInForm(inOutFieldChanges);
        BizRequest req = new BizRequest(FrameworkPresentationUtils.getUserContext());
        CrudOperation crud = null;
        if (isAssociation()) {
            // The whole key array is stored as the value of the gate appointment field.
            fcs.setFieldChange(RoadApptsBizMetafield.TVAPPT_GATE_APPOINTMENT, _gateApptGkeys);
            // Association passes operation code 1 with no key, like the create branch, whatever
            // the form action is.
            crud = new CrudOperation(null, 1, "TruckVisitAppointment", fcs, null);
        } else if (FormAction.UPDATE.equals(getFormController().getFormAction())) {
            // An update passes the entity key both as the operation key and as the TVAPPT_GKEY
            // request parameter.
            crud = new CrudOperation(null, 2, "TruckVisitAppointment", fcs, new Object[]{inEntityGkey});
            req.setParameter(RoadApptsField.TVAPPT_GKEY.getFieldId(), inEntityGkey);
        } else if (FormAction.CREATE.equals(getFormController().getFormAction())) {
            crud = new CrudOperation(null, 1, "TruckVisitAppointment", fcs, null);
        }

        req.addCrudOperation(crud);

        return CrudDelegate.executeBizRequest(req, "rodApptSubmitTruckVisitAppointment");
	}
	
	/*
	 * To remove field changes if field doesnt exist in its formcontroller
	 * */
	private FieldChanges removeChangesIfFieldNotExistInForm(FieldChanges inCurrentFcs) {
		// Removals are made on fcs while the iteration runs over inCurrentFcs.
		FieldChanges fcs = new FieldChanges(inCurrentFcs);
		if (inCurrentFcs != null) {
			Iterator iterator = inCurrentFcs.getIterator();
			while (iterator.hasNext()) {
				FieldChange fc = (FieldChange) iterator.next();
				MetafieldId mfid = fc.getMetafieldId();
				// A change is dropped only when its field is configurable and absent from the
				// current pane. For example, with lov fields X and Y, pane field X, and changes to
				// X, Y and Z, the changes to X and Z are kept.
				if (getAllTVConfigurableFields().contains(mfid) && !((TruckVisitAppointmentFormController) getFormController()).getCurrentConfiguredPaneMetafieldIdList().contains(mfid)) {
					fcs.removeFieldChange(mfid);
				}
			}
		}
		return fcs;
	}
	
	/*
	 * To return configured fields from TV lov 
	 * */
	private MetafieldIdList getAllTVConfigurableFields() {
		// Without a request context, or without the lov, the list stays empty and nothing is
		// filtered out.
		RequestContext rc = PresentationContextUtils.getRequestContext();
		MetafieldIdList tvFieldIds = new MetafieldIdList();
		if(rc != null) {
	    	LovFactory lovFactory = rc.getLovFactory();
	    	Lov lov = lovFactory.fetchLov(AppointmentLovFactory.APPOINTMENT_TV_FIELD_IDS, rc);
	    	if (lov != null) {
	    		Collection lovValues = lov.getCollection(rc, null);
	    		for (Object obj : lovValues) {
	    			LovValue lovValue = (LovValue) obj;
	    			// Each lov value string is turned into a MetafieldId.
	    			tvFieldIds.add(MetafieldIdFactory.valueOf(lovValue.getValue()));
	    		}
			} 
		}		
	    	return tvFieldIds;
	}
}
