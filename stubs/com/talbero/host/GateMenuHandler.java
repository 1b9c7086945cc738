// Stand-in for the host platform's handler of rodGetValidGateMenuIdVisibleInCapForFcy: the gates of the user's facility
// ("Gate" rows: gateId, gateFacility, gateConfig) in key order, each with the stages of its gate configuration that show in
// the portal ("GateConfigStage" rows: stageGateConfig, stageId, stageMenuId, stageType, stageSeq, stageVisibleInCap=true)
// in stage order, under the "DynaMenus" value object's "DynaGateStages" field; no "DynaMenus" when the facility has no gate.
package com.talbero.host;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.util.ValueObject;
import com.talbero.road.RoadField;
import com.talbero.road.business.atoms.GateStageTypeEnum;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GateMenuHandler {

	private static final MetafieldId GATE_CONFIG = MetafieldIdFactory.valueOf("gateConfig");
	private static final MetafieldId GC_ID = MetafieldIdFactory.valueOf("gcId");
	private static final MetafieldId STAGE_SEQ = MetafieldIdFactory.valueOf("stageSeq");
	private static final MetafieldId STAGE_VISIBLE_IN_CAP = MetafieldIdFactory.valueOf("stageVisibleInCap");

	public void getValidGateMenuIdVisibleInCapForFcy(BizRequest inRequest, BizResponse inResponse) {
		Object facility = inRequest.getUserContext() == null ? null : inRequest.getUserContext().getFacilityKey();
		List<ValueObject> gates = new ArrayList<ValueObject>();
		List<ValueObject> gateRows = facility == null ? new ArrayList<ValueObject>() : HostStore.get().findBy("Gate", RoadField.GATE_FACILITY, facility);
		for (ValueObject gate : gateRows) {
			ValueObject config = (ValueObject) gate.getFieldValue(GATE_CONFIG);
			List<ValueObject> stageRows = config == null ? new ArrayList<ValueObject>() : HostStore.get().findBy("GateConfigStage", RoadField.STAGE_GATE_CONFIG, config);
			stageRows.sort(Comparator.comparing(s -> (Long) s.getFieldValue(STAGE_SEQ), Comparator.nullsLast(Comparator.naturalOrder())));
			List<ValueObject> stages = new ArrayList<ValueObject>();
			for (ValueObject row : stageRows) {
				if (Boolean.TRUE.equals(row.getFieldValue(STAGE_VISIBLE_IN_CAP))) {
					ValueObject stage = new ValueObject("GateConfigStage", row.getEntityPrimaryKey());
					stage.setFieldValue(RoadField.STAGE_ID, row.getFieldValue(RoadField.STAGE_ID));
					stage.setFieldValue(RoadField.GATE_ID, gate.getFieldValue(RoadField.GATE_ID));
					stage.setFieldValue(RoadField.STAGE_GATE_CONFIG, config.getFieldValue(GC_ID));
					stage.setFieldValue(RoadField.STAGE_MENU_ID, row.getFieldValue(RoadField.STAGE_MENU_ID));
					stage.setFieldValue(RoadField.STAGE_TYPE, GateStageTypeEnum.getEnum((String) row.getFieldValue(RoadField.STAGE_TYPE)));
					stages.add(stage);
				}
			}
			ValueObject gateVao = new ValueObject("Gate", gate.getEntityPrimaryKey());
			gateVao.setFieldValue(RoadField.GATE_ID, gate.getFieldValue(RoadField.GATE_ID));
			gateVao.setFieldValue(RoadField.GATE_CONFIG_STAGES, stages.toArray(new ValueObject[0]));
			gates.add(gateVao);
		}
		if (!gates.isEmpty()) {
			ValueObject menus = new ValueObject("DynaMenus");
			menus.setFieldValue(MetafieldIdFactory.valueOf("DynaGateStages"), gates.toArray(new ValueObject[0]));
			inResponse.setResult(menus);
		}
	}
}
