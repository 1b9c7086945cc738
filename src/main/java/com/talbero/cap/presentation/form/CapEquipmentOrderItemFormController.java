/*
 * Drives an equipment order item form in which choosing a commodity or an equipment type fills
 * dependent fields. configure first hides the commodity temperature widgets when no commodity is
 * set, then registers two value listeners. Choosing a commodity looks up its minimum and maximum
 * temperature and its description, then shows or hides each temperature widget. Choosing an
 * equipment type copies its ISO group, nominal length and nominal height into the item's fields.
 * Once the form's values are assigned, the stored hazards value object is copied into the hazards
 * widget.
 */
package com.talbero.cap.presentation.form;

import com.talbero.argo.ArgoRefField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.web.InventoryGuiMetafield;
import com.talbero.orders.OrdersBizMetafield;
import com.talbero.orders.OrdersField;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class CapEquipmentOrderItemFormController extends FormController {
    @Override
    protected void configure() {
        super.configure();
        ICarinaWidget eqoiCmdyWidget = getFormWidget(OrdersField.EQOI_COMMODITY);
        // With no commodity selected, both temperature widgets start hidden; the listeners below
        // are registered either way.
        if(eqoiCmdyWidget != null && eqoiCmdyWidget.getValue() == null){
            ICarinaWidget eqoiCmdyMinTempWidget = getFormWidget(OrdersBizMetafield.EQOI_CMDY_MIN_TEMP);
            if(eqoiCmdyMinTempWidget != null){
                eqoiCmdyMinTempWidget.setVisible(false);}
            ICarinaWidget eqoiCmdyMaxTempWidget = getFormWidget(OrdersBizMetafield.EQOI_CMDY_MAX_TEMP);
            if(eqoiCmdyMaxTempWidget != null){
                eqoiCmdyMaxTempWidget.setVisible(false);}
        }
        createCommodityListener();
        createEquipTypeListener();
    }

    /**
     * The widgets are looked up once, when the listener is created, and the anonymous listener
     * keeps those references. Missing temperature widgets are handled by displayComponents and
     * hideComponents, while the description widget is null-checked inline.
     */
    private void createCommodityListener() {
        ICarinaWidget commodityWidget = getFormWidget(OrdersField.EQOI_COMMODITY);
        final ICarinaWidget minTempWidget = getFormWidget(OrdersBizMetafield.EQOI_CMDY_MIN_TEMP);
        final ICarinaWidget maxTempWidget = getFormWidget(OrdersBizMetafield.EQOI_CMDY_MAX_TEMP);
        final ICarinaWidget commoditydescWidget = getFormWidget(OrdersField.EQOI_COMMODITY_DESC);
        if(commodityWidget != null){
            commodityWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                public void safeValueChanged(CarinaFormValueEvent inEvent) {
                    // Clearing the commodity hides both temperature widgets but leaves the
                    // description text as it was.
                    if(commodityWidget.getValue() != null) {
                        Serializable cmdyGkey = (Serializable)commodityWidget.getValue();
                        MetafieldIdList argoFields = new MetafieldIdList();
                        argoFields.add(ArgoRefField.CMDY_TEMP_MIN);
                        argoFields.add(ArgoRefField.CMDY_TEMP_MAX);
                        argoFields.add(ArgoRefField.CMDY_DESCRIPTION);
                        // All three commodity fields for the selected key are fetched in a single
                        // call.
                        ValueHolder values = FrameworkPresentationUtils.getEntityFieldValues("Commodity", cmdyGkey, argoFields, true);

                        Double mintemp = (Double)values.getFieldValue(ArgoRefField.CMDY_TEMP_MIN);
                        Double maxtemp = (Double)values.getFieldValue(ArgoRefField.CMDY_TEMP_MAX);
                        String cmdydesc = (String)values.getFieldValue(ArgoRefField.CMDY_DESCRIPTION);
                        // Each bound is handled on its own. For example, a commodity with minimum
                        // 2.0 and no maximum shows the minimum widget holding 2.0, read-only, and
                        // hides the maximum widget.
                        if(mintemp!= null) {
                            displayComponents(minTempWidget, mintemp);
                        }
                        else{
                            hideComponents(minTempWidget);
                        }
                        if(maxtemp!= null) {
                            displayComponents(maxTempWidget, maxtemp);
                        }
                        else{
                            hideComponents(maxTempWidget);
                        }
                        // A commodity without a description does not clear a description filled by
                        // an earlier choice.
                        if(cmdydesc!= null && commoditydescWidget!= null) {
                            commoditydescWidget.setValue(cmdydesc);
                          }
                    }
                    else{
                        hideComponents(minTempWidget);
                        hideComponents(maxTempWidget);
                    }
                }
            });
        }
    }

    /**
     * Shown values are read-only: the widget is disabled right after the value is set. A widget the
     * form does not include is skipped.
     */
    private void displayComponents(ICarinaWidget inFormWidget, Object inValue){
        if (inFormWidget == null) {
            return;
        }
        inFormWidget.setVisible(true);
        inFormWidget.setValue(inValue);
        inFormWidget.setEnabled(false);
    }

    /**
     * Only visibility and enabled state change; the previous value stays in the widget. A widget the
     * form does not include is skipped.
     */
    private void hideComponents(ICarinaWidget inFormWidget){
        if (inFormWidget == null) {
            return;
        }
        inFormWidget.setVisible(false);
        inFormWidget.setEnabled(false);
    }

    private void createEquipTypeListener(){
        ICarinaWidget eqTypeWidget = getFormWidget(OrdersField.EQOI_SAMPLE_EQUIP_TYPE);
        if(eqTypeWidget != null){
            eqTypeWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                public void safeValueChanged(CarinaFormValueEvent inEvent) {
                    // A cleared equipment type returns early, so ISO group, size and height keep
                    // their last values.
                    Serializable equipTypeGkey = (Serializable)eqTypeWidget.getValue();
                    if (equipTypeGkey == null)
                         return;

                    MetafieldIdList fieldList = new MetafieldIdList();
                    fieldList.add(ArgoRefField.EQTYP_ISO_GROUP);
                    fieldList.add(ArgoRefField.EQTYP_NOMINAL_LENGTH);
                    fieldList.add(ArgoRefField.EQTYP_NOMINAL_HEIGHT);

                    ValueHolder vao = FrameworkPresentationUtils.getEntityFieldValues("EquipType", equipTypeGkey, fieldList, false);

                    // The ISO group maps to ISO group, nominal length to size, and nominal height
                    // to height.
                    setFormWidgetValue(OrdersField.EQOI_EQ_ISO_GROUP, ArgoRefField.EQTYP_ISO_GROUP, vao);
                    setFormWidgetValue(OrdersField.EQOI_EQ_SIZE, ArgoRefField.EQTYP_NOMINAL_LENGTH, vao);
                    setFormWidgetValue(OrdersField.EQOI_EQ_HEIGHT, ArgoRefField.EQTYP_NOMINAL_HEIGHT, vao);

                }
            });
        }
    }
    /**
     * Copies one looked-up field into a form widget. A null value is still written and so clears
     * the widget, while a widget the form does not include is skipped.
     */
    private void setFormWidgetValue(MetafieldId inFormFieldId, MetafieldId inVaoFieldId, ValueHolder inVao) {
        Object value = inVao.getFieldValue(inVaoFieldId);
        ICarinaWidget fieldWidget = getFormWidget(inFormFieldId);
        if (fieldWidget != null)
            fieldWidget.setValue(value);
    }



    @Override
    protected void afterValuesAssigned() {
        ICarinaWidget hazardsWidget =  getFormWidget(InventoryGuiMetafield.HAZARDS_HAZ_ITEMS_VAO);
        Object hazardsVao = null;

        // The hazards value is read only when the field is present; a missing or null value leaves
        // the widget untouched.
        if(getValues().isFieldPresent(OrdersBizMetafield.EQOI_HAZARDS_HAZ_ITEMS_VAO)) {
            hazardsVao = getValues().getFieldValue(OrdersBizMetafield.EQOI_HAZARDS_HAZ_ITEMS_VAO);
        }
        if (hazardsVao != null){
            hazardsWidget.setValue(hazardsVao);
        }

    }
    private static final Logger LOGGER = Logger.getLogger(CapEquipmentOrderItemFormController.class);
}
