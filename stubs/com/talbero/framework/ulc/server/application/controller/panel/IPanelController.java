// Stand-in for the host platform's IPanelController: the controller of a panel a node shows.
package com.talbero.framework.ulc.server.application.controller.panel;

public interface IPanelController {
}
