/*
 * Logs the user out through ZLoginUtils with cap.zul as the redirect target, and returns null
 * because it builds no components.
 */
package com.talbero.cap.zk.command;

import com.talbero.argo.zk.util.ZLoginUtils;
import com.talbero.framework.presentation.command.AbstractNoUiCommand;

import java.util.Map;

/**
 * This defines Cap Specific Logout
 */
public class CapExitCommand extends AbstractNoUiCommand {
  private static final String REDIRECT = "cap.zul";

  public Object createComponents(Map<String, Object> inAttributes) {
    ZLoginUtils.logout(REDIRECT);
    return null;
  }
}
