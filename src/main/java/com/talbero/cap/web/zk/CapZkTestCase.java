package com.talbero.cap.web.zk;

import com.talbero.framework.test.zk.BaseZkTestCase;

import org.apache.log4j.Logger;

/**
 * CAP Selenium base, components (Tabs/Listboxes/labels etc) in CAP.zul are addressed by generated ids so that they can be obtained in Selenium to
 * perform click, type, dropdown actions using Selenium APIs.
 * Application Context is APEX.
 * Base Web test case for CAP web test cases. Provides the base information like Url, context
 * etc to be used by web test cases. Also provides common methods used by web test cases as well as site selection and
 * login functionality.
 */
@SuppressWarnings("deprecation")
public class CapZkTestCase extends BaseZkTestCase {

	private static final String ITEM_TO_LOOK_FOR = "Username";
	private static final String LOGIN_BUTTON_LABEL = "Log In";
	private static final String APEX_CONTEXT = "apex";
	private static final String CAP_ZUL = "cap.zul";
	protected static final String BACK_SLASH = "/";

	/** {@inheritDoc} */
	protected String getUrl() {
		// For example "/apex/cap.zul".
		return BACK_SLASH + getContext() + BACK_SLASH + CAP_ZUL;
	}

	/** {@inheritDoc} */
	public String getContext() {
		return APEX_CONTEXT;
	}

	/**
	 * Logs in as admin, selects a fixed site, and treats the presence of "Log Out" as proof the
	 * login worked.
	 */
	public void loginAdminUser() {
		LOGGER.info("loginAdminUser: admin");
		selenium.open(getUrl());
		// Waits for the Username label so the login form is rendered before text is typed into it.
		findPageElement(ITEM_TO_LOOK_FOR, "indexZulWin", "z-label");

		typeText("zb_indexZul_loginWindow_ZTextbox_1", "admin");
		typeText("zb_indexZul_loginWindow_ZTextbox_2", "admin");
		clickOnButtonWithLabel(LOGIN_BUTTON_LABEL);
		// Gives the site selection window time to appear.
		waitForSometime(3);
		siteSelection("OPR1", "CPX11", "FCY111","YRD1111");
		clickOnButtonWithLabel("OK");
		// The timeout is in milliseconds, so this waits up to 30 seconds.
		selenium.waitForPageToLoad("30000");
		assertTextPresent("Log Out");
	}


	/**
	 * The four lists are filled in order: operator, complex, facility, yard. Each one is focused,
	 * selected, blurred and then followed by a pause; keep this order.
	 */
	protected void siteSelection(String inOperatorId, String inComplexId, String inFacilityId,String inYardId) {
		waitForSometime(3);
		selenium.select("zb_indexZul_siteSelectionWindow_Listbox_1", inOperatorId);
		selenium.fireEvent("zb_indexZul_siteSelectionWindow_Listbox_1", "blur");
		waitForSometime();
		selenium.focus("zb_indexZul_siteSelectionWindow_Listbox_2");
		selenium.select("zb_indexZul_siteSelectionWindow_Listbox_2", inComplexId);
		selenium.fireEvent("zb_indexZul_siteSelectionWindow_Listbox_2", "blur");
		waitForSometime();
		selenium.focus("zb_indexZul_siteSelectionWindow_Listbox_3");
		selenium.select("zb_indexZul_siteSelectionWindow_Listbox_3", inFacilityId);
		selenium.fireEvent("zb_indexZul_siteSelectionWindow_Listbox_3", "blur");
		waitForSometime();
		selenium.focus("zb_indexZul_siteSelectionWindow_Listbox_4");
		selenium.select("zb_indexZul_siteSelectionWindow_Listbox_4", inYardId);
		selenium.fireEvent("zb_indexZul_siteSelectionWindow_Listbox_4", "blur");
		waitForSometime();
	}

	private static final Logger LOGGER = Logger.getLogger(CapZkTestCase.class);
}
