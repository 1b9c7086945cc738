/*
 * Checks that the selected transactions may be associated with a gate appointment before the truck
 * visit appointment form opens. It then loads the form's values without a key and submits through
 * a command built from the form's primary keys.
 */
package com.talbero.cap.presentation.form;

import com.talbero.cap.presentation.command.TruckVisitAppointmentSubmitFormCommand;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.road.presentation.AppointmentHelper;

import java.io.Serializable;

public class CapAssociateTruckVisitAppointmentFormController extends
    TruckVisitAppointmentFormController {

  @Override
  public boolean initForm () {
    // When the helper rejects the current primary keys, the superclass is never initialized and
    // the form does not open.
    if(AppointmentHelper.isTranAllowedToAssociate("GateAppointment",
                                             getPrimaryKeys())) {
      return super.initForm() ;
    }
    return false;
  }
  
  @Override
  public ValueHolder fetchCurrentValues(Serializable inPrimaryKey) throws BizViolation {
    // The given key is not passed on; the superclass always receives null.
    return super.fetchCurrentValues(null);
  }
  public ISubmitFormCommand getCreateUpdateDataCommand ()
    {
    // The command receives this controller and the current primary keys.
    return new TruckVisitAppointmentSubmitFormCommand(this, getPrimaryKeys());
    }
  
}
