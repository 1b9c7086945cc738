// Stand-in for the host platform's delivery-check extension handler: no extension is installed here.
package com.talbero.inventory.extension.handlers;

import com.talbero.argo.extension.handlers.ArgoExtensionContext;
import com.talbero.argo.extension.handlers.ArgoExtensionResponse;
import com.talbero.extension.handler.ExtensionResponseStatus;

public class UnitDeliveryAvailabilityCheckHandler implements IUnitDeliveryAvailabilityCheckHandler {

	public Object invoke(ArgoExtensionContext inContext) {
		return new ArgoExtensionResponse(ExtensionResponseStatus.NO_EXTENSION);
	}
}
