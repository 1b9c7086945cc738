package com.talbero.cap.zk.view;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.zk.model.ZTableModel;
import com.talbero.framework.zk.view.ZForm;
import com.talbero.framework.zk.view.ZTable;

import java.util.Map;

import org.zkoss.zk.ui.Executions;

/**
 *This class exists because in more than one form we need to get into the formController and get at its attributes
 *or call a sub to get into the features of the ZForm
 */
public class ZCapForm extends ZForm {

  protected void doPreCompose() throws BizViolation {
    super.doPreCompose();
    ValueObject vao = getVaoForSelectedRow();
    // Subclasses read the selected row from "vaoFromTableModel". It is null when the form has no
    // entity gkey or when no row matches.
    getFormController().setAttribute("vaoFromTableModel",vao);
  }

  /**
   * Gets the CURRENT user context
   *
   * @return UserContext The CURRENT user context
   */
  public static UserContext getUserContext() {
    return FrameworkPresentationUtils.getUserContext();
  }

  /**
   * Scans the table model linearly and returns the first row whose primary key equals the form's
   * entity gkey. When a gkey is set, the execution args must hold a ZTable under
   * "zTableToRefresh".
   */
  protected ValueObject getVaoForSelectedRow(){
    ValueObject value = null;
    if (getFormController().getEntityGkey() != null) {
      ZTable ztable;
      ZTableModel model;
      ValueObject vao;
      Map argMap = Executions.getCurrent().getArg();
      ztable = (ZTable) argMap.get("zTableToRefresh");
      model = (ZTableModel) ztable.getModel();
      for (Object row : model) {
        vao = (ValueObject) row;
        // Rows with a null primary key are skipped and never match.
        if (vao.getEntityPrimaryKey() != null) {
          if (vao.getEntityPrimaryKey().equals(getFormController().getEntityGkey())) {
            value = vao;
            break;
          }
        }
      }
    }
    return value;
  }

}
