// Stand-in for the host platform's DashboardEntityEventListener: listens for dashboards being made or removed to redraw
// the navigation (the stand-in fires no such events, so it has nothing to do).
package com.talbero.framework.presentation.dashboard;

import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.ICarinaEventListener;

public class DashboardEntityEventListener implements ICarinaEventListener {

	public void actionPerformed(CarinaUIEvent inEvent) {
	}
}
