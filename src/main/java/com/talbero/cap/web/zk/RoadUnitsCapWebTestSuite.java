/*
 * Web test for preadvising an export unit through the CAP screens. It purges any unit with the
 * generated container id, creates a vessel visit, opens the preadvise export form and submits it
 * twice. The first submission omits freight kind and must fail with a required-field message
 * naming that field. The second adds FCL and must report the unit preadvised to facility FCY111.
 * setUp is overridden with an empty body.
 */
package com.talbero.cap.web.zk;

import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.orders.OrdersBizMetafield;
import com.talbero.orders.OrdersPropertyKeys;

public class RoadUnitsCapWebTestSuite  extends CapInventoryZkTestBase {


	public RoadUnitsCapWebTestSuite() throws Exception {

	}

	/**
	 * There is no call to super.setUp(), so setup from CapInventoryZkTestBase and its parents is
	 * skipped.
	 */
	@Override
	public void setUp() throws Exception {
	}

	public void donottestPreadviseExport() {
		String CTR_ID = ArgoTestUtil.getUniqueId("CPEU");
		String CV_ID = ArgoTestUtil.getUniqueId("CAP", 5);
		// Cleanup
		purgeUnit(CTR_ID);
		createCv(CV_ID);
		// Preadvise Exports
		final String CURRENT_PORT_ID = getPortId("FCY111");
		openPreadviseExport();
		// create ValueObject Without Freight Kind
		ValueObject vao = new ValueObject("CAP013");
		vao.setFieldValue(UnitField.UNIT_PRIMARY_EQ_ID_FULL, CTR_ID);
		vao.setFieldValue(UnitField.UNIT_GOODS_AND_CTR_WT_KG, 54666);
		vao.setFieldValue(InventoryBizMetafield.PREADV_CARRIER_MODE, LocTypeEnum.TRUCK);
		vao.setFieldValue(UnitField.UNIT_LINE_OPERATOR, "POPEYE");
		vao.setFieldValue(OrdersBizMetafield.UNIT_EQO_VESSEL_VISIT, CV_ID);
		vao.setFieldValue(UnitField.UNIT_RTG_POL, CURRENT_PORT_ID);
		vao.setFieldValue(UnitField.UNIT_RTG_POD1, "ADL");
		vao.setFieldValue(UnitField.UNIT_PRIMARY_EQTYPE, "4200");
		// Create The Unit
		enterAndSaveForm(vao);
		// Freight kind is required
		assertEquals(convertToHtmlMsg(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD, new Object[] {InventoryField.UNIT_FREIGHT_KIND}), getHtmlMsg());
		// create ValueObject With Freight Kind
		vao.setFieldValue(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.FCL);
		// The same value object is submitted again, so every earlier field is resent with only
		// freight kind added.
		enterAndSaveForm(vao);
		// The expected success message takes the container id, the facility FCY111 and GEN_TRUCK
		// as its arguments.
		assertEquals(convertToHtmlMsg(OrdersPropertyKeys.UNIT_PREADVISED_TO_FACILITY, new Object[] {CTR_ID, "FCY111","GEN_TRUCK"}), getHtmlMsg());
		closeDialog(false);
	}



	public void testDummy(){}

}
