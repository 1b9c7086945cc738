// Stand-in for the host platform's table-to-form navigation: a table (a table manager bean) shows its rows in a ZK
// table; opening a row opens the form's view (a ZForm class) in the page, next to the page's named panels, with the
// table passed as "zTableToRefresh". Run inside a ZK execution (CapHost kind zk).
package com.talbero.host;

import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.command.ICommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.Variform;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.view.AbstractSharedUiTableManager;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.zk.model.ZTableModel;
import com.talbero.framework.zk.view.ZForm;
import com.talbero.framework.zk.view.ZTable;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zul.Borderlayout;
import org.zkoss.zul.Center;
import org.zkoss.zul.Div;
import org.zkoss.zul.Groupbox;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OpenFormViewCommand implements ICommand {

	/**
	 * Arguments: table (table manager bean), master (the table's masterRefFieldValue), row (the key opened), form (form
	 * id), view (ZForm class), panels (comma list of the page's panels: FieldChanges, UpdateInfoPanel). Gives the page.
	 */
	public Object execute(Map<String, Object> inArguments) {
		try {
			AbstractSharedUiTableManager table = (AbstractSharedUiTableManager) PortalApplicationContext.getBean(String.valueOf(inArguments.get("table")));
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("masterRefFieldValue", inArguments.get("master"));
			ZTableModel model = new ZTableModel();
			model.addAll(table.createModel(args));
			ZTable zTable = new ZTable();
			zTable.setModel(model);
			((Map<String, Object>) Executions.getCurrent().getArg()).put("zTableToRefresh", zTable);

			String formId = String.valueOf(inArguments.get("form"));
			Variform variform = Variform.find(formId);
			FormController controller = variform.getController() == null ? new FormController() : (FormController) Screens.instance(variform.getController());
			controller.setVariform(variform);
			controller.setFormAction(FormAction.VIEW);
			controller.setPrimaryKeys(new Serializable[]{(Serializable) inArguments.get("row")});

			Div page = new Div();
			ZForm view = (ZForm) Class.forName(String.valueOf(inArguments.get("view"))).getDeclaredConstructor().newInstance();
			view.setFormController(controller);
			view.setParent(page);
			Object panels = inArguments.get("panels");
			for (String panel : panels == null ? new String[0] : panels.toString().split(",")) {
				if ("UpdateInfoPanel".equals(panel)) {
					Borderlayout layout = new Borderlayout();
					Center center = new Center();
					center.setId(panel);
					center.setParent(layout);
					layout.setParent(page);
				} else {
					Div div = new Div();
					div.setId(panel);
					new Groupbox().setParent(div);
					div.setParent(page);
				}
			}
			view.compose();
			return page;
		} catch (ReflectiveOperationException e) {
			throw BizFailure.wrap(e);
		} catch (com.talbero.framework.util.BizViolation e) {
			throw BizFailure.wrap(e);
		}
	}
}
