/*
 * Pre-advises an export container and a storage empty through the Gate tab. The form values come
 * from FieldChanges built by a BaseOrdersTestCase helper, and the two private helpers turn each
 * FieldChange into a form element. setUp purges and then rebuilds the helper's test data before
 * each test. Each flow ends by opening the Pre-advised list and checking that it shows the primary
 * equipment id.
 */
package com.talbero.cap.web.action;

import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.orders.OrdersBizMetafield;
import com.talbero.orders.business.eqorders.BaseOrdersTestCase;

import java.io.IOException;
import java.util.Iterator;

import org.xml.sax.SAXException;

public class CapPreadviseCrudWebTestSuite extends CapWebTestBase {

    /**
     * Constructor.
     *
     * @param inJUnitName - A JUnit suite name.
     */
    public CapPreadviseCrudWebTestSuite(String inJUnitName) {
        super(inJUnitName);
        readConfigFile();
    }

    @Override
    public void setUp() {
        super.setUp();
        // Purging first means setupTestData runs on an empty data set and not on rows left by an
        // earlier test.
        _botc.purgeTestData();
        _botc.setupTestData();
    }

    public void donotTestPreadviseExportContainer(){
        loginAndGotoEntityScreen(GATE_TAB);
        assertLinkPresentWithText(PREADVISE_EXPORT_CONTAINER);
        clickLinkWithText(PREADVISE_EXPORT_CONTAINER);

        // fill up the form elements
        // FIXME - refactor the pre-advise field changes method to take in field changes as parameters
        FieldChanges fcs = _botc.setupPreadviseFieldChanges();
        // iteration 1
        FieldChange fc = fcs.getFieldChange(UnitField.UNIT_PRIMARY_EQ_ID_FULL);
        // The export dialog spans two pages: the id, type and line operator go on the first, and
        // the submit below moves to the second.
        setFormFieldFromFieldChange(fc);
        fc = fcs.getFieldChange(UnitField.UNIT_PRIMARY_EQTYPE);
        setFormFieldFromFieldChange(fc);
        fc = fcs.getFieldChange(UnitField.UNIT_LINE_OPERATOR);
        setFormFieldFromFieldChange(fc);
        submit();

        // iteration 2
        fc = fcs.getFieldChange(UnitField.UNIT_GDS_ORIGIN);
        setFormFieldFromFieldChange(fc);
        fc = fcs.getFieldChange(UnitField.UNIT_GDS_DESTINATION);
        setFormFieldFromFieldChange(fc);
        fc = fcs.getFieldChange(UnitField.UNIT_CMDTY);
        setFormFieldFromFieldChange(fc);
        fc = fcs.getFieldChange(UnitField.UNIT_GOODS_AND_CTR_WT_KG);
        setFormFieldFromFieldChange(fc);
        fc = fcs.getFieldChange(OrdersBizMetafield.UNIT_EQO_VESSEL_VISIT);
        setFormFieldFromFieldChange(fc);
        fc = fcs.getFieldChange(UnitField.UNIT_RTG_POD1);
        setFormFieldFromFieldChange(fc);
        fc = fcs.getFieldChange(UnitField.UNIT_RTG_POL);
        setFormFieldFromFieldChange(fc);

        // Button index 1 is the form's second button; its IOException or SAXException is turned
        // into a test failure that names the exception type.
        try {
            // click the second button of the form
            getDialog().getForm().getButtons()[1].click();
        } catch(IOException ioe) {
            fail("Add Pre-advise: IOException");
        } catch (SAXException se) {
            fail("Add Pre-advise: SAXException");
        }
        submit();

        assertLinkPresentWithText(PREADVISED);
        clickLinkWithText(PREADVISED);
        // The equipment id that was entered on the first page must appear on the Pre-advised page.
        assertTextPresent((String) fcs.getFieldChange(UnitField.UNIT_PRIMARY_EQ_ID_FULL).getNewValue());
    }

    public void donotTestPreadviseStorageEmpty(){
        loginAndGotoEntityScreen(GATE_TAB);
        assertLinkPresentWithText(PREADVISE_STORAGE_EMPTY);
        clickLinkWithText(PREADVISE_STORAGE_EMPTY);

        // fill up the form elements
        FieldChanges fcs = _botc.setupPreadviseStorageEmptyFieldChanges();

        // The storage empty dialog takes every field in one pass, so all changes are written
        // before a single submit.
        setFormFieldFromFieldChanges(fcs);
        submit();

        assertLinkPresentWithText(PREADVISED);
        clickLinkWithText(PREADVISED);
        assertTextPresent((String) fcs.getFieldChange(UnitField.UNIT_PRIMARY_EQ_ID_FULL).getNewValue());
    }

    /**
     * Iterates over every change, skips null entries, and writes each new value's toString into
     * the element whose name is derived from the change's qualified metafield id. A change whose
     * new value is null throws NullPointerException.
     */
    private void setFormFieldFromFieldChanges(FieldChanges inFieldChanges) {
        for(Iterator iterator = inFieldChanges.getIterator(); iterator.hasNext();) {
            FieldChange fc = (FieldChange) iterator.next();
            if(fc != null) {
                String field = fc.getMetafieldId().getQualifiedId();
                setFormElement(convertFieldIdIntoFieldElementName(field), fc.getNewValue().toString());
            }
        }
    }

    /**
     * A null change is ignored and leaves the form unchanged; otherwise it works like
     * setFormFieldFromFieldChanges for a single change.
     */
    private void setFormFieldFromFieldChange(FieldChange inFieldChange) {
        if(inFieldChange != null) {
            String field = inFieldChange.getMetafieldId().getQualifiedId();
            setFormElement(convertFieldIdIntoFieldElementName(field), inFieldChange.getNewValue().toString());
        }
    }

    public void testDummy(){}

    /**
     * Set in the instance initializer below, which runs after the superclass constructor and
     * before this class's constructor body, so it exists before setUp uses it.
     */
    private BaseOrdersTestCase _botc;

    {
        _botc = new BaseOrdersTestCase("CapPreadviseCrudWebTestSuite");
    }
}
