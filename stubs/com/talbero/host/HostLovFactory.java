// Stand-in for the host platform's lookup-list factory: the host's own keys worked out on the store, and the keys of the
// factories registered by LovFactoryMapping beans (the module's CapLovFactory); an unknown key has no list.
package com.talbero.host;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.LovFactoryMapping;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.factory.ParentDependentLovKey;
import com.talbero.framework.presentation.lovs.key.DynamicLovKey;
import com.talbero.framework.presentation.lovs.key.IDomainQueryLovKey;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.lovs.list.DomainQueryLov;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.ValueObject;
import com.talbero.road.RoadApptsField;
import com.talbero.road.business.atoms.AppointmentStateEnum;
import com.talbero.road.business.atoms.TruckerFriendlyTranSubTypeEnum;
import com.talbero.road.portal.appointment.AppointmentDelegate;
import com.talbero.road.presentation.appointment.AppointmentLovFactory;
import com.talbero.road.presentation.appointment.DependentEqOrderLovKey;
import com.talbero.road.presentation.preadvise.GateAppointmentLovKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HostLovFactory implements LovFactory {

	/** Gate row: the transaction types it takes appointments for (comma list of keys). */
	public static final MetafieldId GATE_APPT_TRAN_TYPES = MetafieldIdFactory.valueOf("gateApptTranTypes");
	public static final MetafieldId EQO_NBR = MetafieldIdFactory.valueOf("eqoNbr");
	public static final MetafieldId EQO_LINE = MetafieldIdFactory.valueOf("eqoLine");

	/** The host's plain lists by name: entity and label field. */
	private static final Map<String, String[]> NAMED = new java.util.LinkedHashMap<String, String[]>();

	static {
		NAMED.put("argoLov.equipType", new String[]{"EquipType", "eqtypId"});
		NAMED.put("argoLov.lineOperator", new String[]{"LineOperator", "lineopId"});
		NAMED.put("argoLov.carrierVisit", new String[]{"CarrierVisit", "cvId"});
		NAMED.put("argoLov.routingPoint", new String[]{"RoutingPoint", "pointId"});
		NAMED.put("argoLov.commodity", new String[]{"Commodity", "cmdyId"});
		NAMED.put("roadLov.truckingCompany", new String[]{"TruckingCompany", "bzuId"});
	}

	public Lov fetchLov(LovKey inLovKey, RequestContext inRequestContext) {
		if (inLovKey == null) {
			return null;
		}
		List<LovValue> values = new ArrayList<LovValue>();
		if (inLovKey instanceof DynamicLovKey) {
			for (Object o : ((DynamicLovKey) inLovKey).getEntries().entrySet()) {
				Map.Entry e = (Map.Entry) o;
				values.add(new LovValue(e.getValue(), String.valueOf(e.getKey())));
			}
		} else if (inLovKey instanceof IDomainQueryLovKey) {
			return new DomainQueryLov(((IDomainQueryLovKey) inLovKey).getDomainQuery(), ((IDomainQueryLovKey) inLovKey).getStyle());
		} else if (inLovKey instanceof ParentDependentLovKey && "appointmentsLov.gateApptTransactionTypes".equals(inLovKey.getKey())) {
			ValueObject gate = HostStore.get().find("Gate", ((ParentDependentLovKey) inLovKey).getParentKey());
			Object types = gate == null ? null : gate.getFieldValue(GATE_APPT_TRAN_TYPES);
			for (String type : types == null ? new String[0] : types.toString().split("\\s*,\\s*")) {
				TruckerFriendlyTranSubTypeEnum e = AtomizedEnum.getEnum(TruckerFriendlyTranSubTypeEnum.class, type);
				if (e != null) {
					values.add(new LovValue(e, e.getKey() + " " + e.getDescription()));
				}
			}
		} else if (inLovKey instanceof DependentEqOrderLovKey) {
			Object line = ((DependentEqOrderLovKey) inLovKey).getLineOpGkey();
			for (ValueObject order : HostStore.get().all("Booking")) {
				if (line == null || HostStore.same(line, order.getFieldValue(EQO_LINE))) {
					values.add(new LovValue(order.getEntityPrimaryKey(), String.valueOf(order.getFieldValue(EQO_NBR))));
				}
			}
		} else if (inLovKey instanceof GateAppointmentLovKey) {
			for (ValueObject appt : HostStore.get().findBy("GateAppointment", RoadApptsField.GAPPT_GATE, ((GateAppointmentLovKey) inLovKey).getGateGkey())) {
				if (HostStore.same(appt.getFieldValue(AppointmentDelegate.GAPPT_STATE), AppointmentStateEnum.CREATED)
						&& appt.getFieldValue(RoadApptHandlers.GAPPT_TV_APPT) == null) {
					values.add(new LovValue(appt.getEntityPrimaryKey(), String.valueOf(appt.getFieldValue(RoadApptsField.GAPPT_NBR))));
				}
			}
		} else if (NAMED.containsKey(inLovKey.getKey())) {
			String[] list = NAMED.get(inLovKey.getKey());
			return new DomainQueryLov(QueryUtils.createDomainQuery(list[0]).addDqField(MetafieldIdFactory.valueOf(list[1])), Style.LABEL_ONLY);
		} else if (AppointmentLovFactory.APPOINTMENT_TV_FIELD_IDS.equals(inLovKey)) {
			for (MetafieldId id : AppointmentDelegate.CONFIGURABLE_TV_FIELDS) {
				values.add(new LovValue(id.getFieldId(), id.getFieldId()));
			}
		} else {
			for (LovFactoryMapping mapping : PortalApplicationContext.getBeansOfType(LovFactoryMapping.class)) {
				if (mapping.getKeys().contains(inLovKey.getKey())) {
					return mapping.getFactory().fetchLov(inLovKey, inRequestContext);
				}
			}
			return null;
		}
		return ValuesLov.of(values);
	}
}
