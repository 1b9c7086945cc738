// Stand-in for the host platform's orders handlers: find a booking and its items, preadvise a container (export
// against a booking item, or a storage empty against a receive order item) by making its unit and facility visit
// in the store, and cancel a preadvise by removing the unit that is still only advised.
package com.talbero.host;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.BookingUsageEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitEquipment;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.orders.OrdersBizMetafield;
import com.talbero.orders.OrdersField;
import com.talbero.orders.OrdersPropertyKeys;
import com.talbero.orders.presentation.OrdersDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class OrdersHandler {

	public static final MetafieldId LINEOP_ID = MetafieldIdFactory.valueOf("lineopId");
	/** true: a preadvise may name a booking the line does not have yet, and the booking is made. */
	public static final MetafieldId LINEOP_ALLOW_ADHOC_BKG = MetafieldIdFactory.valueOf("lineopAllowAdhocBkg");
	/** true: a preadvise may name an equipment type the booking has no item for, and the item is made. */
	public static final MetafieldId LINEOP_ALLOW_ADHOC_BKG_ITEM = MetafieldIdFactory.valueOf("lineopAllowAdhocBkgItem");
	public static final MetafieldId EQTYP_ID = MetafieldIdFactory.valueOf("eqtypId");
	public static final MetafieldId FCY_ID = MetafieldIdFactory.valueOf("fcyId");
	public static final MetafieldId FCY_COMPLEX = MetafieldIdFactory.valueOf("fcyComplex");
	public static final MetafieldId POINT_ID = MetafieldIdFactory.valueOf("pointId");
	public static final MetafieldId UNIT_ARRIVAL_ORDER = MetafieldIdFactory.valueOf("unitArrivalOrder");
	/** The fields of a unit's changes that the host keeps on the unit's departure order. */
	private static final MetafieldId[] ORDER_FIELDS = {OrdersBizMetafield.EQO_SHIPPER_AS_STRING, OrdersBizMetafield.EQO_CONSIGNEE_AS_STRING};

	public void findEquipmentOrderByNbrAndLine(BizRequest inRequest, BizResponse inOutResponse) {
		ValueObject order = findOrder("Booking", inRequest.getParameterStringValue(OrdersDelegate.EQO_NBR),
				inRequest.getParameterValue(OrdersDelegate.LINE_KEY));
		List<ValueObject> list = new ArrayList<ValueObject>();
		if (order != null) {
			list.add(copy("Booking", order));
		}
		inOutResponse.setQueryResult(new QueryResultImpl(list));
	}

	public void findEquipmentOrderItemByEquipType(BizRequest inRequest, BizResponse inOutResponse) {
		ValueObject order = findOrder("Booking", inRequest.getParameterStringValue(OrdersDelegate.EQO_NBR),
				inRequest.getParameterValue(OrdersDelegate.LINE_KEY));
		List<ValueObject> list = new ArrayList<ValueObject>();
		for (ValueObject item : items(order, inRequest.getParameterValue(OrdersDelegate.EQUIP_TYPE_KEY))) {
			list.add(copy("EquipmentOrderItem", item));
		}
		inOutResponse.setQueryResult(new QueryResultImpl(list));
	}

	/**
	 * An export unit for the booking item: without an order number only where the line's booking usage is not
	 * REQUIRED; a booking or item the line does not have is made only where the line allows it ad hoc.
	 */
	public void preadviseAgainstGateContainerForOrderItem(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		FieldChanges changes = (FieldChanges) inRequest.getParameterValue(OrdersDelegate.FIELD_CHANGES);
		ValueObject line = required(changes, UnitField.UNIT_LINE_OPERATOR, "LineOperator");
		ValueObject eqType = required(changes, UnitField.UNIT_PRIMARY_EQTYPE, "EquipType");
		String nbr = text(changes, UnitField.UNIT_DEPARTURE_ORDER_NBR);
		ValueObject order = null;
		ValueObject item = null;
		if (nbr == null) {
			if (BookingUsageEnum.REQUIRED.equals(line.getFieldValue(ArgoRefField.LINEOP_BKG_USAGE))) {
				throw BizViolation.createFieldViolation(OrdersPropertyKeys.ERRKEY__PREADVISE_ENTER_EQO_NBR, null,
						UnitField.UNIT_DEPARTURE_ORDER_NBR, null);
			}
		} else {
			order = findOrder("Booking", nbr, line.getEntityPrimaryKey());
			if (order == null) {
				if (!Boolean.TRUE.equals(line.getFieldValue(LINEOP_ALLOW_ADHOC_BKG))) {
					throw BizViolation.create(OrdersPropertyKeys.ERRKEY__PREADVISE_NO_AD_HOC_BOOKING_CREATION_ALLOWED, null, nbr);
				}
				order = new ValueObject("Booking");
				order.setFieldValue(OrdersField.EQO_NBR, nbr);
				order.setFieldValue(OrdersField.EQO_LINE, line);
				HostStore.get().put(order);
			}
			List<ValueObject> items = items(order, eqType.getEntityPrimaryKey());
			if (items.isEmpty()) {
				if (!Boolean.TRUE.equals(line.getFieldValue(LINEOP_ALLOW_ADHOC_BKG_ITEM))) {
					throw BizViolation.create(OrdersPropertyKeys.ERRKEY__PREADVISE_NO_AD_HOC_BOOKING_ITEM_CREATION_ALLOWED, null, nbr);
				}
				item = new ValueObject("EquipmentOrderItem");
				item.setFieldValue(OrdersField.EQOI_EQO, order);
				item.setFieldValue(OrdersField.EQOI_SAMPLE_EQUIP_TYPE, eqType);
				item.setFieldValue(OrdersField.EQOI_QTY, Long.valueOf(1));
				HostStore.get().put(item);
			} else {
				item = items.get(0);
			}
		}
		Object freightKind = value(changes, InventoryField.UNIT_FREIGHT_KIND);
		ValueObject unit = createUnit(changes, line, eqType, UnitCategoryEnum.EXPORT, freightKind == null ? FreightKindEnum.FCL : freightKind);
		unit.setFieldValue(UnitField.UNIT_DEPARTURE_ORDER, order);
		unit.setFieldValue(UnitField.UNIT_DEPARTURE_ORDER_ITEM, item);
		keepOnOrder(unit, changes);
		if (order != null && order.getFieldValue(OrdersField.EQO_VESSEL_VISIT) instanceof ValueObject) {
			unit.setFieldValue(UnitField.UNIT_RTG_DECLARED_CV_ID,
					((ValueObject) order.getFieldValue(OrdersField.EQO_VESSEL_VISIT)).getFieldValue(CarrierVisit.CV_ID));
		}
		respond(unit, inOutResponse);
	}

	/** A storage empty for the line's receive order item of its equipment type (order number unitArrivalOrderNbr). */
	public void preadviseStorageEmpty(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		FieldChanges changes = (FieldChanges) inRequest.getParameterValue(OrdersDelegate.FIELD_CHANGES);
		ValueObject line = required(changes, UnitField.UNIT_LINE_OPERATOR, "LineOperator");
		ValueObject eqType = required(changes, UnitField.UNIT_PRIMARY_EQTYPE, "EquipType");
		String nbr = text(changes, UnitField.UNIT_ARRIVAL_ORDER_NBR);
		List<ValueObject> items = items(findOrder("EquipmentReceiveOrder", nbr, line.getEntityPrimaryKey()), eqType.getEntityPrimaryKey());
		if (items.isEmpty()) {
			throw BizViolation.create(OrdersPropertyKeys.ERRKEY__PREADVISE_NO_RECEIVE_ORDER_ITEM, null, nbr, eqType.getFieldValue(EQTYP_ID));
		}
		ValueObject unit = createUnit(changes, line, eqType, UnitCategoryEnum.STORAGE, FreightKindEnum.MTY);
		unit.setFieldValue(UNIT_ARRIVAL_ORDER, items.get(0).getFieldValue(OrdersField.EQOI_EQO));
		unit.setFieldValue(UnitField.UNIT_ARRIVAL_ORDER_ITEM, items.get(0));
		respond(unit, inOutResponse);
	}

	/** Removes the unit and its facility visit, where the visit is still only advised. */
	public void cancelPreadvise(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		Object key = inRequest.getParameterValue(OrdersDelegate.UNIT_KEY);
		ValueObject unit = HostStore.get().find("Unit", key);
		if (unit == null) {
			throw BizViolation.create(OrdersPropertyKeys.ERRKEY__CANCEL_PREADVISE_UNIT_NOT_FOUND, null, String.valueOf(key));
		}
		if (new UnitFinder().findActiveUfv(new Unit(unit)) != null) {
			throw BizViolation.create(OrdersPropertyKeys.ERRKEY__CANCEL_PREADVISE_UNIT_NOT_ADVISED, null, unit.getFieldValue(InventoryField.UNIT_ID));
		}
		for (ValueObject visit : HostStore.get().findBy("UnitFacilityVisit", InventoryField.UFV_UNIT, unit)) {
			HostStore.get().remove("UnitFacilityVisit", visit.getEntityPrimaryKey());
		}
		Object ue = unit.getFieldValue(Unit.UNIT_PRIMARY_UE);
		if (ue instanceof ValueObject) {
			HostStore.get().remove("UnitEquipment", ((ValueObject) ue).getEntityPrimaryKey());
		}
		HostStore.get().remove("Unit", unit.getEntityPrimaryKey());
	}

	/**
	 * The unit (with its equipment and an advised facility visit on the carrier the changes name) for the container
	 * the changes name; every other change is kept on the unit as given.
	 */
	private ValueObject createUnit(FieldChanges inChanges, ValueObject inLine, ValueObject inEqType, UnitCategoryEnum inCategory,
			Object inFreightKind) throws BizViolation {
		String eqId = text(inChanges, UnitField.UNIT_PRIMARY_EQ_ID_FULL);
		if (eqId == null) {
			throw BizViolation.createFieldViolation(OrdersPropertyKeys.ERRKEY__PREADVISE_FIELD_REQUIRED, null,
					UnitField.UNIT_PRIMARY_EQ_ID_FULL, UnitField.UNIT_PRIMARY_EQ_ID_FULL.getFieldId());
		}
		eqId = eqId.toUpperCase();
		for (ValueObject live : HostStore.get().findBy("Unit", InventoryField.UNIT_ID, eqId)) {
			if (HostStore.isIn(live.getFieldValue(InventoryField.UNIT_VISIT_STATE), Arrays.asList(Unit.LIVE_STATES))) {
				throw BizViolation.create(OrdersPropertyKeys.ERRKEY__PREADVISE_UNIT_ALREADY_LIVE, null, eqId);
			}
		}
		UserContext uc = TransactionParms.getBoundParms().getUserContext();
		ValueObject facility = HostStore.get().find("Facility", uc == null ? null : uc.getFacilityKey());

		ValueObject equipment = HostStore.get().findFirstBy("Equipment", ArgoRefField.EQ_ID_FULL, eqId);
		if (equipment == null) {
			equipment = new ValueObject("Equipment");
			equipment.setFieldValue(ArgoRefField.EQ_ID_FULL, eqId);
			equipment.setFieldValue(ArgoRefField.EQ_CLASS, "CONTAINER");
			equipment.setFieldValue(ArgoRefField.EQ_EQUIP_TYPE, inEqType);
			HostStore.get().put(equipment);
		}
		ValueObject ue = new ValueObject("UnitEquipment");
		ue.setFieldValue(UnitEquipment.UE_EQUIPMENT, equipment);
		HostStore.get().put(ue);

		ValueObject unit = new ValueObject("Unit");
		for (Iterator it = inChanges.getIterator(); it.hasNext();) {
			FieldChange fc = (FieldChange) it.next();
			unit.setFieldValue(fc.getMetafieldId(), HostStore.normalize(fc.getNewValue()));
		}
		unit.setFieldValue(InventoryBizMetafield.HAZARDS_HAZ_ITEMS_VAO, copyHazards(value(inChanges, InventoryBizMetafield.HAZARDS_HAZ_ITEMS_VAO)));
		String freightKind = HostStore.normalize(inFreightKind).toString();
		Object carrierMode = value(inChanges, InventoryBizMetafield.PREADV_CARRIER_MODE);
		unit.setFieldValue(InventoryField.UNIT_ID, eqId);
		unit.setFieldValue(UnitField.UNIT_PRIMARY_EQ_ID_FULL, eqId);
		unit.setFieldValue(Unit.UNIT_PRIMARY_UE, ue);
		unit.setFieldValue(UnitField.UNIT_PRIMARY_EQTYPE, inEqType);
		unit.setFieldValue(UnitField.UNIT_PRIMARY_EQTYPE_ID, inEqType.getFieldValue(EQTYP_ID));
		unit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, inLine);
		unit.setFieldValue(UnitField.UNIT_LINE_OPERATOR_ID, inLine.getFieldValue(LINEOP_ID));
		unit.setFieldValue(UnitField.UNIT_CATEGORY, inCategory.getKey());
		unit.setFieldValue(InventoryField.UNIT_FREIGHT_KIND, freightKind);
		unit.setFieldValue(InventoryField.UNIT_VISIT_STATE, UnitVisitStateEnum.ACTIVE.getKey());
		unit.setFieldValue(UnitField.UNIT_CURRENT_UFV_VISIT_STATE, UnitVisitStateEnum.ACTIVE.getKey());
		unit.setFieldValue(UnitField.UNIT_DECLARED_IB_CV, value(inChanges, InventoryBizMetafield.PREADV_CARRIER_ID));
		unit.setFieldValue(UnitField.UNIT_POD_ID, idOf("RoutingPoint", value(inChanges, UnitField.UNIT_RTG_POD1), POINT_ID));
		unit.setFieldValue(Unit.UNIT_COMPLEX, facility == null ? null : facility.getFieldValue(FCY_COMPLEX));
		HostStore.get().put(unit);

		ValueObject ufv = new ValueObject("UnitFacilityVisit");
		ufv.setFieldValue(InventoryField.UFV_UNIT, unit);
		ufv.setFieldValue(UnitFacilityVisit.UFV_FACILITY, facility);
		ufv.setFieldValue(UnitField.UFV_FACILITY_ID, facility == null ? null : facility.getFieldValue(FCY_ID));
		ufv.setFieldValue(UnitField.UFV_VISIT_STATE, UnitVisitStateEnum.ACTIVE.getKey());
		ufv.setFieldValue(UnitFacilityVisit.UFV_TRANSIT_STATE, UnitFacilityVisit.S10_ADVISED);
		ufv.setFieldValue(UnitField.UFV_POS_LOC_TYPE, carrierMode == null ? LocTypeEnum.TRUCK.getKey() : HostStore.normalize(carrierMode));
		ufv.setFieldValue(UnitField.UFV_POS_NAME, unit.getFieldValue(UnitField.UNIT_DECLARED_IB_CV));
		ufv.setFieldValue(UnitField.UFV_PRIMARY_EQ_ID_FULL, eqId);
		ufv.setFieldValue(UnitField.UFV_PRIMARY_EQTYPE, inEqType.getFieldValue(EQTYP_ID));
		ufv.setFieldValue(UnitField.UFV_LINE_OPERATOR, inLine.getFieldValue(LINEOP_ID));
		ufv.setFieldValue(UnitField.UFV_CATEGORY, inCategory.getKey());
		ufv.setFieldValue(UnitField.UFV_FREIGHT_KIND, freightKind);
		ufv.setFieldValue(UnitField.UFV_POD, unit.getFieldValue(UnitField.UNIT_POD_ID));
		HostStore.get().put(ufv);
		unit.setFieldValue(UnitField.UNIT_ACTIVE_UFV, ufv);
		return unit;
	}

	/**
	 * The shipper and consignee that a unit's changes give are kept on the unit's departure order, as the host keeps
	 * them, and not on the unit; a blank one leaves the order's as it is.
	 */
	static void keepOnOrder(ValueObject inOutUnit, FieldChanges inChanges) {
		Object order = inOutUnit.getFieldValue(UnitField.UNIT_DEPARTURE_ORDER);
		for (MetafieldId id : ORDER_FIELDS) {
			String value = text(inChanges, id);
			inOutUnit.unsetFieldValue(id);
			if (value != null && order instanceof ValueObject) {
				((ValueObject) order).setFieldValue(id, value);
			}
		}
	}

	/** Row 0 of the result: the unit's container, facility and declared inbound carrier. */
	private static void respond(ValueObject inUnit, BizResponse inOutResponse) {
		ValueObject vao = new ValueObject("Unit", inUnit.getEntityPrimaryKey());
		vao.setFieldValue(UnitField.UNIT_PRIMARY_EQ_ID_FULL, inUnit.getFieldValue(UnitField.UNIT_PRIMARY_EQ_ID_FULL));
		vao.setFieldValue(UnitField.UFV_FACILITY_ID, ((ValueObject) inUnit.getFieldValue(UnitField.UNIT_ACTIVE_UFV)).getFieldValue(UnitField.UFV_FACILITY_ID));
		vao.setFieldValue(UnitField.UNIT_DECLARED_IB_CV, inUnit.getFieldValue(UnitField.UNIT_DECLARED_IB_CV));
		inOutResponse.setResult(vao);
		inOutResponse.setQueryResult(new QueryResultImpl(new ArrayList<ValueObject>(Arrays.asList(vao))));
	}

	/** The order of this kind with this number (ignoring case) of this line, or null. */
	private static ValueObject findOrder(String inEntityName, String inNbr, Object inLineKey) {
		if (inNbr == null) {
			return null;
		}
		for (ValueObject order : HostStore.get().findBy(inEntityName, OrdersField.EQO_LINE, inLineKey)) {
			if (inNbr.equalsIgnoreCase(String.valueOf(order.getFieldValue(OrdersField.EQO_NBR)))) {
				return order;
			}
		}
		return null;
	}

	/** The items of the order for this equipment type (none for no order). */
	private static List<ValueObject> items(ValueObject inOrder, Object inEqTypeKey) {
		List<ValueObject> list = new ArrayList<ValueObject>();
		if (inOrder != null) {
			for (ValueObject item : HostStore.get().findBy("EquipmentOrderItem", OrdersField.EQOI_EQO, inOrder)) {
				if (HostStore.same(item.getFieldValue(OrdersField.EQOI_SAMPLE_EQUIP_TYPE), inEqTypeKey)) {
					list.add(item);
				}
			}
		}
		return list;
	}

	/** The row's fields under another entity name; references become keys. */
	private static ValueObject copy(String inEntityName, ValueObject inRow) {
		ValueObject vao = new ValueObject(inEntityName, inRow.getEntityPrimaryKey());
		for (Iterator it = inRow.getFieldIterator(); it.hasNext();) {
			MetafieldId id = (MetafieldId) it.next();
			Object value = inRow.getFieldValue(id);
			vao.setFieldValue(id, value instanceof ValueHolder ? ((ValueHolder) value).getEntityPrimaryKey() : value);
		}
		return vao;
	}

	/** Copies of the hazard items (and of their placard lists), so the unit keeps its own. */
	private static ValueHolder[] copyHazards(Object inHazards) {
		if (!(inHazards instanceof ValueHolder[])) {
			return null;
		}
		ValueHolder[] hazards = (ValueHolder[]) inHazards;
		ValueHolder[] copies = new ValueHolder[hazards.length];
		for (int i = 0; i < hazards.length; i++) {
			ValueObject hazard = copy("HazardItem", (ValueObject) hazards[i]);
			Object placards = hazard.getFieldValue(InventoryBizMetafield.UNIT_HAZARD_ITEM_PLACARD_TABLE_KEY);
			if (placards instanceof List) {
				ArrayList<ValueObject> placardCopies = new ArrayList<ValueObject>();
				for (Object placard : (List) placards) {
					ValueObject placardCopy = copy("Placard", (ValueObject) placard);
					placardCopies.add(placardCopy);
				}
				hazard.setFieldValue(InventoryBizMetafield.UNIT_HAZARD_ITEM_PLACARD_TABLE_KEY, placardCopies);
			}
			copies[i] = hazard;
		}
		return copies;
	}

	/** The row the change names by its key; a field violation when it names none. */
	private static ValueObject required(FieldChanges inChanges, MetafieldId inFieldId, String inEntityName) throws BizViolation {
		ValueObject row = HostStore.get().find(inEntityName, HostStore.normalize(value(inChanges, inFieldId)));
		if (row == null) {
			throw BizViolation.createFieldViolation(OrdersPropertyKeys.ERRKEY__PREADVISE_FIELD_REQUIRED, null, inFieldId, inFieldId.getFieldId());
		}
		return row;
	}

	private static Object value(FieldChanges inChanges, MetafieldId inFieldId) {
		FieldChange fc = inChanges == null ? null : inChanges.getFieldChange(inFieldId);
		return fc == null ? null : fc.getNewValue();
	}

	/** The change's value as text; null for none or blank. */
	private static String text(FieldChanges inChanges, MetafieldId inFieldId) {
		Object value = value(inChanges, inFieldId);
		return value == null || value.toString().trim().isEmpty() ? null : value.toString().trim();
	}

	private static Object idOf(String inEntityName, Object inKey, MetafieldId inIdField) {
		ValueObject row = HostStore.get().find(inEntityName, HostStore.normalize(inKey));
		return row == null ? null : row.getFieldValue(inIdField);
	}
}
