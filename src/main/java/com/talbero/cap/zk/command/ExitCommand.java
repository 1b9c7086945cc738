/*
 * Logs the user out through ZLoginUtils with "cap.zul", builds no components and returns null.
 */
package com.talbero.cap.zk.command;

import com.talbero.argo.zk.util.ZLoginUtils;
import com.talbero.framework.presentation.command.AbstractNoUiCommand;

import java.util.Map;

public class ExitCommand extends AbstractNoUiCommand {

    public Object createComponents(Map<String, Object> inAttributes) {
    ZLoginUtils.logout("cap.zul");
    return null;
  }
}
