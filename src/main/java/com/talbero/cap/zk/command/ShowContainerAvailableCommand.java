/*
 * Variform command that builds its form through the superclass and makes the result closable when
 * it is a ZK Window. Any other component is returned unchanged.
 */
package com.talbero.cap.zk.command;

import com.talbero.framework.presentation.command.VariformUiCommand;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.zkoss.zul.Window;

public class ShowContainerAvailableCommand extends VariformUiCommand  {

  public ShowContainerAvailableCommand(@NotNull String inVariformId) {
    super(inVariformId);
  }

  @Override
  public Object createComponents(Map<String, Object> inArguments) {
    Object component= super.createComponents(inArguments);
    if (component instanceof Window) {
      Window window = (Window)component;
      window.setClosable(true);
    }
    return component;
  }
}
