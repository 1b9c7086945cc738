// Stand-in for the host platform's IPanelControllerFactory: makes the panel controller of a navigation node.
package com.talbero.framework.ulc.server.application.controller.panel;

public interface IPanelControllerFactory {
	IPanelController createPanelController();
}
