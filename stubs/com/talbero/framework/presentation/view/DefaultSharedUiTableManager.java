// Stand-in for the host platform's DefaultSharedUiTableManager: a table manager whose actions are granted by the user's privileges and whose delete action asks before it deletes.
package com.talbero.framework.presentation.view;

import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.DeleteFormDataCommand;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.command.ShowDeleteFormCommand;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.host.HostStore;

import java.io.Serializable;

import java.util.HashMap;
import java.util.Map;

public class DefaultSharedUiTableManager extends AbstractSharedUiTableManager {

	private Map<String, String> _actionPrivileges = new HashMap<String, String>();

	/** Action id -> privilege id the action needs (the bean's actionPrivileges property); an action not named needs none. */
	public void setActionPrivileges(Map<String, String> inActionPrivileges) {
		_actionPrivileges = inActionPrivileges;
	}

	/** True when the signed-in user holds the privilege the action needs. */
	public boolean isGrantedBySecurity(UserAction inAction) {
		String privilege = _actionPrivileges.get(inAction.getId());
		if (privilege == null) {
			return true;
		}
		UserContext uc = FrameworkPresentationUtils.getUserContext();
		return uc != null && uc.hasPrivilege(privilege);
	}

	/** The command of a table action on form inFormId: DELETE gives the entity delete command; others have none here. */
	public IEntityCommand getCommand(UserAction inAction, String inFormId, Map inArgs) {
		if (FrameworkUserActions.DELETE.getId().equals(inAction.getId())) {
			return getEntityDeleteCommand(inFormId, inArgs == null ? new HashMap() : inArgs);
		}
		return null;
	}

	/** Asks to confirm, then deletes the selected rows of the table's entity from the store. */
	protected IEntityCommand getEntityDeleteCommand(String inFormId, Map inArgs) {
		DeleteFormDataCommand deleteCommand = new DeleteFormDataCommand();
		deleteCommand.setSubmitter(new DeleteFormDataCommand.IDeleteSubmitter() {
			public BizResponse[] submit(String inEntityName, Serializable[] inPrimaryKeys) {
				BizResponse response = new BizResponse();
				for (Serializable key : inPrimaryKeys) {
					if (HostStore.get().remove(inEntityName, key) == null) {
						response.appendMessage(MessageLevel.SEVERE, null, "no " + inEntityName + " " + key, null);
					}
				}
				return new BizResponse[]{response};
			}
		});
		ShowDeleteFormCommand showDeleteCommand = new ShowDeleteFormCommand(inFormId);
		showDeleteCommand.setDeleteCommand(deleteCommand);
		return showDeleteCommand;
	}
}
