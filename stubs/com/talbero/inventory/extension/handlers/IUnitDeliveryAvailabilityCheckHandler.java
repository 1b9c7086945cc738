// Stand-in for the host platform's IUnitDeliveryAvailabilityCheckHandler: the extension point of the delivery check.
package com.talbero.inventory.extension.handlers;

import com.talbero.argo.extension.handlers.ArgoExtensionContext;

public interface IUnitDeliveryAvailabilityCheckHandler {

	Object invoke(ArgoExtensionContext inContext);
}
