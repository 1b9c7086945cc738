/*
 * Web tests for the expired-password and change-password flows. They run the flows defined in the
 * authentication base class and supply this application's base URL, login submit, navigation path
 * and page checks.
 */
package com.talbero.cap.web.action;

import com.talbero.security.SecurityTestUtils;
import com.talbero.security.web.AuthenticationWebTestBase;

public class CapSecurityWebTestSuite extends AuthenticationWebTestBase {

    protected static final String USER_PREF_BAR = "My Account Settings";

    public CapSecurityWebTestSuite(String name) {
        super(name);
    }

    public void setUp() {
        // Does not call the base setUp; it only points the tester at _baseUrl and opens the index
        // page.
        getTestContext().setBaseUrl(_baseUrl);
        beginAt("/index.jsp");
    }

    protected void tearDown() throws Exception {
        super.tearDown();
        // Restore expiry date to original
        SecurityTestUtils.initExpiryTester("admin", -100L);
    }

    protected void gotoUserPreferencesScreen() {
        clickLinkWithText("Today");
        clickLinkWithText("Your Account Settings");
        clickLinkWithText("Change Password");

    }

    protected void loginAs(String inUser, String inPass) {
        super.loginAs(inUser, inPass);

        // Submits the form after the base login step.
        submit();
    }

    public void testExpiredPassword() {
        super.doTestExpiredPassword("admin");
    }

    protected void assertSuccessAfterExpiredPasswordReset() {
        assertSuccessfulLoginScreen();
    }

   public void testUserPrefPassword() {
        super.doTestUserPrefPassword("admin");
    }

   public void testExpiredPasswordCancelButton() {
        super.doTestExpiredPasswordCancelButton("admin");
    }

    protected void assertSuccessfulLoginScreen() {
        assertTextPresent("Welcome to Todays module");

    }

    protected void assertLoginPage() {
        // Identifies the login page by its response page title.
        assertEquals("Log In", getDialog().getResponsePageTitle());
    }

    /**
     * Instance field initializers run before the constructor body, so this value is ready by the
     * time setUp reads it.
     */
    final protected String _baseUrl = "http://localhost:" + BC.getPort() + "/apex/";
}
