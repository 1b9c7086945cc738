// Stand-in for the host platform's AbstractNoticeRequestSubmitFormCommand: the submit command base of notice request forms.
package com.talbero.inventory.presentation.command;

import com.talbero.framework.presentation.ui.command.SubmitFormCommand;

public abstract class AbstractNoticeRequestSubmitFormCommand extends SubmitFormCommand {
}
