package com.talbero.cap.zk;

import com.talbero.cap.CapTestBase;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.host.CapHost;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Z1-Z5 through the module's navigation XML, menu XML and beans, and CapHost's ZK kinds. */
public class ZkShellTest extends CapTestBase {

	private static final String[] GATES = {
			"GateConfig 1 gcId=gc1", "GateConfig 2 gcId=gc2",
			"Gate 1 gateId=GATE1 gateFacility=@Facility:1 gateConfig=@GateConfig:1",
			"Gate 2 gateId=GATE2 gateFacility=@Facility:1 gateConfig=@GateConfig:2",
			"GateConfigStage 1 stageGateConfig=@GateConfig:1 stageId=outgate stageMenuId=Out stageType=OUTGATE stageSeq=2 stageVisibleInCap=true",
			"GateConfigStage 2 stageGateConfig=@GateConfig:1 stageId=ingate stageMenuId=In stageType=INGATE stageSeq=1 stageVisibleInCap=true",
			"GateConfigStage 3 stageGateConfig=@GateConfig:1 stageId=trouble stageMenuId=Trouble stageType=TROUBLE stageSeq=3 stageVisibleInCap=false",
			"GateConfigStage 4 stageGateConfig=@GateConfig:2 stageId=pregate stageMenuId=Pre stageType=PREGATE stageSeq=1 stageVisibleInCap=true",
			"NavigationPrivilege 1 navId=GateConfigStage.GC2.PREGATE privId=GATE_GC2",
			"Dashboard 1 dashboardGkey=5 dashboardName=Mine dashboardOwner=alice",
			"Dashboard 2 dashboardGkey=9 dashboardName=Shared dashboardIsShared=true",
			"Dashboard 3 dashboardGkey=7 dashboardName=Bobs dashboardOwner=bob"};

	@Before
	public void setUp() throws Exception {
		start(GATES);
	}

	/** Z1: an anonymous visit is sent to cap.zul, a signed-in one is let through. */
	@Test
	public void loginCheck() throws Exception {
		assertTrue(CapHost.run("login").contains("let through"));
		FrameworkPresentationUtils.setUserContext(null);
		String out = CapHost.run("login");
		assertTrue(out, out.contains("redirect cap.zul"));
		assertFalse(out.contains("let through"));
	}

	/** Z1: File > Exit (CapExitCommand) and the shell's exitCommand (ExitCommand) end the session and go to cap.zul. */
	@Test
	public void logout() throws Exception {
		String out = CapHost.run("logout");
		assertTrue(out, out.contains("CapExitCommand") && out.contains("session ended, user (none)") && out.contains("redirect cap.zul"));
		CapHost.signIn("alice");
		out = CapHost.run("zk exitCommand");
		assertTrue(out, out.contains("session ended") && out.contains("redirect cap.zul"));
		assertTrue(CapHost.run("login").contains("redirect cap.zul"));
	}

	/** Z2: the tree from the navigation XML, and the menu bar from the menu XML as ZK components. */
	@Test
	public void navigationTreeAndMenuBar() throws Exception {
		String nav = CapHost.run("nav");
		assertTrue(nav, nav.startsWith("  CAP_APP APPLICATION"));
		assertTrue(nav, nav.contains("\n    MID_FILE MODULE \"File\"\n      UserPreference FUNCTIONAL_SUB_MODULE \"User Preferences\"\n      FileExit FUNCTIONAL_SUB_MODULE \"Exit\"\n"));
		String menu = CapHost.run("menu");
		assertTrue(menu, menu.contains("Menu \"File\" [MID_FILE]\n      Menupopup\n        Menuitem \"User Preferences\" [UserPreference]\n        Menuitem \"Exit\" [FileExit]"));
	}

	/** Z3: each gate's visible stages in stage order after CapTruckVisitAppointments, a separator before an allowed gate only. */
	@Test
	public void gateStagesPerSession() throws Exception {
		String nav = CapHost.run("nav GateConfigStage.GC1.INGATE");
		assertTrue(nav, nav.contains("CapTruckVisitAppointments FUNCTIONAL_SUB_MODULE \"Truck Visit Appointments\"\n"
				+ "      CAP__DYNAMIC_NAV_SEPARATOR_AFTER_0 SEPARATOR \"separator\"\n"
				+ "      GateConfigStage.GC1.INGATE FUNCTIONAL_SUB_MODULE \"GATE1: In\"\n"
				+ "      GateConfigStage.GC1.OUTGATE FUNCTIONAL_SUB_MODULE \"GATE1: Out\"\n"
				+ "      GateConfigStage.GC2.PREGATE FUNCTIONAL_SUB_MODULE \"GATE2: Pre\" (refused)\n"
				+ "      CapTruckVisits"));
		assertTrue(nav, nav.contains("click GateConfigStage.GC1.INGATE -> com.talbero.cap.presentation.command.LaunchCapGateFormCommand"));
		assertTrue(nav, nav.contains("gateId=GATE1") && nav.contains("stageId=ingate"));
	}

	/** Z3: a user who may see the second gate gets a separator before it too. */
	@Test
	public void separatorBeforeAllowedGate() throws Exception {
		CapHost.signIn("alice").getPrivileges().add("GATE_GC2");
		String nav = CapHost.run("nav");
		assertTrue(nav, nav.contains("GATE1: Out\"\n      CAP__DYNAMIC_NAV_SEPARATOR_AFTER_1 SEPARATOR \"separator\"\n      GateConfigStage.GC2.PREGATE"));
	}

	/** Z3: a facility without gates gets no stage nodes and the no-menu-ids message. */
	@Test
	public void noGatesShowsMessage() throws Exception {
		start("Dashboard 1 dashboardGkey=5 dashboardName=Mine dashboardOwner=alice");
		String nav = CapHost.run("nav");
		assertTrue(nav, nav.contains("No gate menus are set up for this facility."));
		assertFalse(nav, nav.contains("GateConfigStage") || nav.contains("CAP__DYNAMIC_NAV_SEPARATOR_AFTER_0"));
	}

	/** Z4: the user's own and shared dashboards after CapDashboards and a separator; a click opens dashboardTab.zul. */
	@Test
	public void dashboardsPerSession() throws Exception {
		String nav = CapHost.run("nav DASHBOARD_5");
		assertTrue(nav, nav.contains("CapDashboards FUNCTIONAL_SUB_MODULE \"Dashboards\"\n"
				+ "      CAP__DYNAMIC_NAV_SEPARATOR_AFTER_DASHBOARDS SEPARATOR \"separator\"\n"
				+ "      DASHBOARD_5 FUNCTIONAL_SUB_MODULE \"Mine\"\n"
				+ "      DASHBOARD_9 FUNCTIONAL_SUB_MODULE \"Shared\"\n"));
		assertFalse(nav, nav.contains("DASHBOARD_7"));
		assertTrue(nav, nav.contains("ZkUriUiCommand uri=dashboardTab.zul attributes={dashboardGkey=5}"));
	}

	/** Z5: the container availability command opens a closable window. */
	@Test
	public void containerAvailabilityWindowIsClosable() throws Exception {
		String out = CapHost.run("zk capShowContainerAvailableCommand");
		assertTrue(out, out.contains("Window title=\"CAP_CONTAINER_AVAILABILITY\" closable=true"));
	}
}
