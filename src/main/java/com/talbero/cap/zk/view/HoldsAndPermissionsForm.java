/*
 * Builds the Holds and Permissions panel through the base class, then adjusts it from two form
 * values. The update info panel is removed when no veto/cancel entity class is set. When an
 * impediment status is present, a row holding a 50px stop or check image is inserted directly
 * above the status field's row, spanning as many columns as the grid's first row has cells.
 */
package com.talbero.cap.zk.view;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.business.atoms.FlagStatusEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.ulc.server.application.view.ArgoIcons;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.zk.util.ZFrameworkUtils;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Center;
import org.zkoss.zul.Image;
import org.zkoss.zul.Row;
import org.zkoss.zul.Rows;

/*
 * This class builds the data entry panel for Holds and Permissions,
 * using dafault processing in the base class,
 * and then modifies it according to impediment status to display a stop or check sign.
 */
public class HoldsAndPermissionsForm extends ZCapForm {
  /**
   * Component name of the update info panel that is searched for under this form's parent.
   */
  private static final String UPDATE_INFO_PANEL = "UpdateInfoPanel";
  private static final String OUTER_BORDER_LAYOUT = "OuterBorderLayout";
  private static final String EAST_PANEL_BORDER_LAYOUT = "EastPanelBorderLayout";
  private static final String TITLE = "Affected Event Types";

  /**
   * Added Hold or Permission Info panel is removed if hold or permisison information is nt updateable.
   *
   * @throws BizViolation Bizviolation
   */
  protected void doPostCompose() throws BizViolation {
    // Base composition runs first so that the named info panel and the status field component
    // already exist when they are looked up below.
    super.doPostCompose();
    ValueHolder formValues = getFormController().getValues();
    FlagStatusEnum impedimentStatus = (FlagStatusEnum) formValues.getFieldValue(ArgoBizMetafield.IMPEDIMENT_STATUS);
    LogicalEntityEnum vetoEntity = (LogicalEntityEnum) formValues.getFieldValue(ArgoBizMetafield.VETO_CANCEL_ENTITY_CLASS);
    // The info panel is kept only when a veto/cancel entity class is present.
    boolean showUpdateInfoPane = vetoEntity != null;

    Center infoPanel = (Center) ZFrameworkUtils.getFirstChildByName((HtmlBasedComponent) getParent(), UPDATE_INFO_PANEL);

    if (!showUpdateInfoPane) {
      // Detaching the panel from its parent removes it from the page.
      infoPanel.setParent(null);
    }

    if (impedimentStatus != null) {
      String statusImage;
      // Required, canceled, active and prerequisite statuses show a stop sign; any other non-null
      // status shows a check sign.
      if (impedimentStatus.equals(FlagStatusEnum.REQUIRED) || impedimentStatus.equals(FlagStatusEnum.CANCELED) || impedimentStatus.equals(FlagStatusEnum.ACTIVE) || impedimentStatus.equals(FlagStatusEnum.PREREQUISITE))
        statusImage = ArgoIcons.STOP_48x48_NORMAL.getName();
      else
        statusImage = ArgoIcons.CHECK_48x48_NORMAL.getName();

      Component status = getFellow(ArgoBizMetafield.IMPEDIMENT_STATUS.getFieldId());
      // The status field sits two levels below its grid row, so two getParent calls reach the Row.
      Row statusRow = (Row) status.getParent().getParent();
      Rows eastRows = (Rows) statusRow.getParent();
      // A column span of 1 is used unless the first row's cell count is found below.
      int span = 1;

      if (eastRows.getChildren() != null) {
        Row firstRow = (Row) eastRows.getChildren().get(0);
        if (firstRow != null && firstRow.getChildren() != null) {
          // For example, a first row with a label cell and a value cell gives a span of 2, so the
          // image cell stretches across both columns.
          span = firstRow.getChildren().size();
        }
      }

      Cell cell = new Cell();
      cell.setColspan(span);
      cell.setAlign("center");
      Row imageRow = new Row();
      imageRow.appendChild(cell);

      Image image = new Image(statusImage);
      image.setHeight("50px");
      image.setWidth("50px");
      image.setParent(cell);
      eastRows.insertBefore(imageRow, statusRow);

    }
  }
}
