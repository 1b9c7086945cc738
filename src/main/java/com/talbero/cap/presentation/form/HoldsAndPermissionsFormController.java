package com.talbero.cap.presentation.form;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.business.atoms.FlagActionEnum;
import com.talbero.argo.business.atoms.FlagStatusEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.cap.web.CapGuiMetafield;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;

public class HoldsAndPermissionsFormController extends FormController
{
	/**
	 * Built lazily on the first includeField call and reused for the controller's lifetime.
	 */
	MetafieldIdList _metafieldsToDisplay;

	protected boolean includeField(FieldUsage inFieldUsage)
	{
		if (_metafieldsToDisplay == null)
			_metafieldsToDisplay = getMetafieldsToDisplay();

		// Only fields in the display list are shown, even if the variform configures more.
		if (!_metafieldsToDisplay.contains(inFieldUsage.getMetafieldId()))
			return false;

		return super.includeField(inFieldUsage);
	}
	@Override
	  public void configure()
	  {
	    super.configure();

	    // Pass the table row's value object itself on to the request context.
		ValueObject vao = (ValueObject)getAttribute("vaoFromTableModel");
	    // Without a table row, nothing is placed on the request context.
	    if(vao != null)
	      {
	        PresentationContextUtils.getRequestContext().setAttribute("parentFormValueObject",
	                                                                  vao);
	      }
	   
	    
	  }
	/**
	 * Without an impediment date, the date, applied-by, reference id and note fields are dropped;
	 * without a guardian class, both guardian fields are dropped. With no table row, the full
	 * variform list is used.
	 */
	private MetafieldIdList getMetafieldsToDisplay() {
		MetafieldIdList metafieldList = getVariform().getMetafieldIdList(getFormAction());

		ValueObject vao = (ValueObject)getAttribute("vaoFromTableModel");
		if (vao != null)
			{
			Object impedimentDate = vao.getFieldValue(ArgoBizMetafield.IMPEDIMENT_DATE);
			if (impedimentDate == null)
				{
				metafieldList.remove(ArgoBizMetafield.IMPEDIMENT_DATE);
				metafieldList.remove(ArgoBizMetafield.IMPEDIMENT_APPLIED_BY);
				metafieldList.remove(ArgoBizMetafield.IMPEDIMENT_REFERENCE_ID);
				metafieldList.remove(ArgoBizMetafield.FLAG_NOTE);
				}

			Object guardianClass =  vao.getFieldValue(ArgoBizMetafield.IMPEDIMENT_GUARDIAN_CLASS);
			if (guardianClass == null)
				{
				metafieldList.remove(ArgoBizMetafield.IMPEDIMENT_GUARDIAN_ID);
				metafieldList.remove(ArgoBizMetafield.IMPEDIMENT_GUARDIAN_CLASS);
				}
			}

		return metafieldList;
	}

	/**
	 * Provide a ValueHolder for the form given the item's primary key.
	 * @param inEntityGkey the item's primary key
	 * @return the carina ValueHolder (usually a ValueObject) for this form.
	 * @throws BizViolation for an error during processing
	 */
	public ValueHolder fetchCurrentValues(Serializable inEntityGkey) throws BizViolation
	{
	    // Requires the "vaoFromTableModel" attribute. No fetch is made: the row's value object is
	    // changed in place and returned.
	    ValueObject vao = (ValueObject) getAttribute("vaoFromTableModel");
	    LogicalEntityEnum vetoEntity = (LogicalEntityEnum)vao.getFieldValue(ArgoBizMetafield.VETO_CANCEL_ENTITY_CLASS);
		// The veto action is defaulted only when a veto cancel entity class is present.
		boolean showUpdateInfoPane = (vetoEntity != null);

		 // Default the veto action from the flag status: RELEASE_HOLD for released,
		 // CANCEL_PERMISSION for canceled.
		 if(showUpdateInfoPane){
			FlagStatusEnum impedimentStatus = (FlagStatusEnum)vao.getFieldValue(ArgoBizMetafield.IMPEDIMENT_STATUS);
			FlagActionEnum actionEnum = null;
			    if(impedimentStatus != null) {
			        if(impedimentStatus.equals(FlagStatusEnum.RELEASED)) {
			          actionEnum = FlagActionEnum.RELEASE_HOLD;
			        }
			        else if(impedimentStatus.equals(FlagStatusEnum.CANCELED)) {
			          actionEnum =  FlagActionEnum.CANCEL_PERMISSION;
			        }
			     }        
			      // Any status other than released or canceled, including null, sets the veto
			      // action to null, overwriting an existing value.
			      vao.setFieldValue(ArgoBizMetafield.VETO_ACTION, actionEnum);    
		 }

		// The entity key is stored under the affected event types field.
		vao.setFieldValue(CapGuiMetafield.CAP_AFFECTED_EVENT_TYPES, inEntityGkey);
		  return vao;  
	}
}
