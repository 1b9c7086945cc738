// Stand-in for the host platform's DynamicNavigationTemplate: a node made at run time with its text, level and the
// factories of its panel controller and command.
package com.talbero.framework.ulc.server.application.navigation;

import com.talbero.framework.ulc.server.application.controller.panel.IPanelControllerFactory;

public class DynamicNavigationTemplate extends Navigation implements IDynamicNavigationTemplate {

	private final IPanelControllerFactory _controllerFactory;

	/** inTooltip, inIcon and inPrivilegeId are not used by the stand-in. */
	public DynamicNavigationTemplate(NavigationId inId, String inPresentation, String inTooltip, String inIcon, String inPrivilegeId,
			NavigationLevel inLevel, IPanelControllerFactory inControllerFactory, ICommandFactory inCommandFactory) {
		super(inId, inPresentation, inLevel, inCommandFactory);
		_controllerFactory = inControllerFactory;
	}

	/** inFeatureId is not used by the stand-in. */
	public DynamicNavigationTemplate(NavigationId inId, String inPresentation, String inTooltip, String inIcon, String inPrivilegeId,
			NavigationLevel inLevel, IPanelControllerFactory inControllerFactory, ICommandFactory inCommandFactory, String inFeatureId) {
		this(inId, inPresentation, inTooltip, inIcon, inPrivilegeId, inLevel, inControllerFactory, inCommandFactory);
	}

	public IPanelControllerFactory getControllerFactory() {
		return _controllerFactory;
	}
}
