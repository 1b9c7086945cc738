/*
 * Child form for invoice payment that registers itself on the request context under
 * "childCreditCardMetafieldForm" before initializing, and adds no default buttons.
 */
package com.talbero.cap.presentation.form;

import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.ui.FormController;

public class PayInvoiceChildFormController extends FormController{
	  public PayInvoiceChildFormController(){
		  
	  }

	  public boolean initForm()
	  {
		  // Make this form available on the request context.
		  PresentationContextUtils.getRequestContext().setAttribute("childCreditCardMetafieldForm", this);
	    return super.initForm();
	  }
	 protected void addDefaultButtons()
	 {
	     // The empty override keeps the superclass from adding its default buttons to this form.
	     return;
	 }

}
