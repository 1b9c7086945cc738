/*
 * Drives a booking entry form by seeding the order sub-type before initialization and then wiring
 * value listeners that chain field updates during configure. Choosing a line narrows the
 * vessel-visit list to that line's active visits. Choosing a vessel visit copies its facility's
 * routing point into POL and rebuilds the POD1 and optional-POD lists. When the unit-category
 * system-derived setting is on, later POL or POD1 changes recompute the booking category through
 * the orders facade. After values are loaded, the hazard items are pushed into their own widget.
 */
package com.talbero.cap.presentation.form;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.EquipmentOrderSubTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.presentation.ItineraryLovKey;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudBizDelegate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.key.IDomainQueryLovKey;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.web.InventoryGuiMetafield;
import com.talbero.orders.OrdersBizMetafield;
import com.talbero.orders.OrdersField;
import com.talbero.orders.OrdersQueryUtils;
import com.talbero.orders.portal.IOrdersBizFacade;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class CapBookingsFormController extends FormController {
	@Override
	public boolean initForm() {
		//to set the EQO_SUB_TYPE to be initially set to be 'BOOK'
		if (PresentationContextUtils.getRequestContext() != null) {
			// Stored before delegating to the base initialization so the attribute is already in
			// the request context when it runs; skipped entirely when there is no request context.
			PresentationContextUtils.getRequestContext().setAttribute(ATTR_EQO_SUB_TYPE,
																	  EquipmentOrderSubTypeEnum.BOOK.getKey());
		}
		return super.initForm();
	}


	@Override
	protected void configure() {
		super.configure();

		// The complex field is preset from the request context's complex key, and only when the
		// form actually has that field.
		ICarinaWidget complexWidget = getFormWidget(OrdersField.EQO_COMPLEX);
		if (complexWidget != null) {
			complexWidget.setValue(ContextHelper.getComplexKey(PresentationContextUtils.getRequestContext()));
		}

		createLineListenerForVesVisit();
		createVesselVisitListenerForPol();
		createVesselVisitListenerForPod1AndPodOpt();
		// Category listeners are registered only when this setting is on for the user; otherwise
		// POL and POD1 changes never touch EQO_CATEGORY.
		if (InventoryConfig.UNIT_CATEGORY_SYSTEM_DERIVED.isOn(PresentationContextUtils.getRequestContext().getUserContext())) {
			createListenerForPod();
			createListenerForPol();
		}
	}

	/*
	 * When line selection changes,
	 * restrict the vessel visit lov to the active vessel visits of the selected line.
	 */
	private void createLineListenerForVesVisit() {
		// Held as a final local so the anonymous listener can read the widget's current value each
		// time the event fires.
		final ICarinaWidget lineFormWidget = getFormWidget(OrdersField.EQO_LINE);

		if (lineFormWidget != null) {
			lineFormWidget.addFormValueListener(
					new AbstractCarinaFormValueListener() {

						public void safeValueChanged(CarinaFormValueEvent inEvent) {
							acceptLineValue(lineFormWidget);
						}
					}
			);
		}
	}

	/**
	 * Replaces the vessel-visit widget's list with a domain query limited to active visits of the
	 * selected line, shown through the combined carrier id, vehicle name and facility field. The
	 * line value is passed through as-is, including null.
	 */
	private void acceptLineValue(ICarinaWidget inLineWidget) {
		ICarinaLovWidget vesselvisitFormWidget = (ICarinaLovWidget) getFormWidget(OrdersField.EQO_VESSEL_VISIT);
		if (vesselvisitFormWidget != null) {
			Serializable lineGkey = (Serializable) inLineWidget.getValue();

			//It will give only the active vessel visits for the selected line.
			DomainQuery dq =
					OrdersQueryUtils.getDomainQueryOnActiveVesVisitForSelectedLine(
							lineGkey,
							new MetafieldId[]{ArgoBizMetafield.CV_CARRIER_ID_VEHICLE_NAME_AND_FACILITY},
							PresentationContextUtils.getRequestContext(),
							false

					);
			IDomainQueryLovKey lovKey = LovKeyFactory.valueOf(dq);
			// Wrapped as a label-only key before being installed, so the list shows that combined
			// label.
			lovKey.setStyle(Style.LABEL_ONLY);
			vesselvisitFormWidget.setLovKey(lovKey);
		}
	}

	/**
	 * Resolves POL in two lookups: the vessel visit gkey gives CV_FACILITY, and that facility gkey
	 * gives FCY_ROUTING_POINT. A null at any step leaves POL unchanged. Both widget and facility
	 * values are cast to Long, so they must hold numeric gkeys.
	 */
	private void createVesselVisitListenerForPol() {
		final ICarinaWidget vesVisitWidget = getFormWidget(OrdersField.EQO_VESSEL_VISIT);
		if (vesVisitWidget != null) {
			vesVisitWidget.addFormValueListener(
					new AbstractCarinaFormValueListener() {

						public void safeValueChanged(CarinaFormValueEvent inEvent) {
							if (vesVisitWidget.getValue() != null) {
								// the selected vessel visit carrier visit gkey .
								Object facility = FrameworkPresentationUtils.getEntityFieldValue(
										"CarrierVisit",
										((Long) vesVisitWidget.getValue()),
										ArgoField.CV_FACILITY
								);
								if (facility != null) {
									Object vesVisitPol = FrameworkPresentationUtils.getEntityFieldValue(
											"Facility",
											((Long) facility),
											ArgoField.FCY_ROUTING_POINT
									);
									if (vesVisitPol != null) {
										ICarinaWidget polWidget = getFormWidget(OrdersField.EQO_POL);
										if (polWidget != null) {
											polWidget.setValue(vesVisitPol);
										}
									}
								}
							}
						}
					}
			);
		}
	}

	/**
	 * This is a second listener on the same vessel-visit widget, registered after the POL one in
	 * configure.
	 */
	private void createVesselVisitListenerForPod1AndPodOpt() {
		final ICarinaWidget vesVisitWidget = getFormWidget(OrdersField.EQO_VESSEL_VISIT);
		if (vesVisitWidget != null) {
			vesVisitWidget.addFormValueListener(
					new AbstractCarinaFormValueListener() {

						public void safeValueChanged(CarinaFormValueEvent inEvent) {
							Object facility = null;
							if (vesVisitWidget.getValue() != null) {
								// the selected vessel visit carrier visit gkey .
								facility = FrameworkPresentationUtils.getEntityFieldValue(
										"CarrierVisit",
										((Long) vesVisitWidget.getValue()),
										ArgoField.CV_FACILITY
								);

							}
							//if facility is NON_OPERATIONAL then POD bound query with routing points will be set.
							if (facility != null) {
								// Only the non-operational flag is fetched, and without scoping,
								// since the last argument is false.
								MetafieldIdList lst = new MetafieldIdList();
								lst.add(ArgoField.FCY_IS_NON_OPERATIONAL);
								ValueObject vao = retrieveValueObjectForEntity(
										"Facility",
										(Serializable) facility,
										lst,
										false
								);
								Object nonOpFcy = vao.getFieldValue(ArgoField.FCY_IS_NON_OPERATIONAL);
								// Boolean.TRUE.equals treats a null flag like false. For example,
								// an unknown facility yields an empty ValueObject, so POD1 gets
								// the itinerary list rather than all routing points.
								if (Boolean.TRUE.equals(nonOpFcy)) {
									setPOD1Lov(LovKeyFactory.valueOf("argoLov.routingPoint"));
								} else {
									setPOD1Lov(new ItineraryLovKey((Serializable) vesVisitWidget.getValue(),
																   "OB_POD"));
								}
							}
							// Runs whatever the facility lookup gave, even when the visit was
							// cleared, so the optional-POD list is then keyed on a null gkey; POD1
							// keeps its previous list when no facility was found.
							setPodOPTLov((Serializable) vesVisitWidget.getValue());
						}
					}
			);
		}
	}

	private void setPOD1Lov(LovKey inKey) {
		ICarinaLovWidget pod1Widget = (ICarinaLovWidget) getFormWidget(OrdersField.EQO_POD1);
		if (pod1Widget != null) {
			pod1Widget.setLovKey(inKey);
		}
	}

	private void setPodOPTLov(Serializable inCvGkey) {
		ICarinaLovWidget podOptWidget = (ICarinaLovWidget) getFormWidget(OrdersField.EQO_POD_OPTIONAL);
		if (podOptWidget != null) {
			podOptWidget.setLovKey(new ItineraryLovKey(inCvGkey,
													 "OB_POD/DEST"));
		}

	}

	/**
	 * Retrieves all the metafield values for an entity corresponding to it's primary key.
	 *
	 * @param inEntityName      entity name
	 * @param inPrimaryKey      PK value to retrieve from
	 * @param inFieldIdLst      field to be retrieved
	 * @param inIsScopingEnable true if scoping is required.
	 * @return ValueObject
	 */
	private ValueObject retrieveValueObjectForEntity(String inEntityName,
													 Serializable inPrimaryKey,
													 MetafieldIdList inFieldIdLst,
													 boolean inIsScopingEnable) {
		// Builds a single-row query on the primary key that selects only the requested fields with
		// a full left outer join and unformatted results, then runs it through the crud delegate
		// bean from the request context.
		RequestContext rc = PresentationContextUtils.getRequestContext();

		DomainQuery dq = QueryUtils.createDomainQuery(inEntityName).
				addDqPredicate(PredicateFactory.pkEq(inPrimaryKey)).
				addDqFields(inFieldIdLst).
				setFullLeftOuterJoin(true).
				setFormatResultsForUI(false);

		dq.setScopingEnabled(inIsScopingEnable);

		CrudBizDelegate crudDelegate = (CrudBizDelegate) rc.getBean("crudBizDelegate");
		BizResponse bizResponse = crudDelegate.processQuery(rc, dq);
		ValueObject vh = bizResponse.getValueObject(inEntityName);

		// Never returns null: a missing entity is logged and replaced by an empty ValueObject of
		// that entity, so callers can read fields without a null check.
		if (vh == null) {
			LOGGER.warn("retrieveValueObjectForEntity: found no object of class <" + inEntityName + "> with key <" +
					inPrimaryKey + ">");
			return new ValueObject(inEntityName);
		}
		return vh;
	}

	/**
	 * add listener to the pod1 field, so that when pod1 changes the booking category is set again
	 */
	private void createListenerForPod() {
		// The widget is looked up once here, and the listener itself rereads both POL and POD1
		// through setCategory.
		ICarinaWidget pod1Widget = getFormWidget(OrdersField.EQO_POD1);
		if (pod1Widget != null) {
			pod1Widget.addFormValueListener(new AbstractCarinaFormValueListener() {
				public void safeValueChanged(CarinaFormValueEvent inEvent) {
					setCategory();
				}
			});
		}
	}

	private void createListenerForPol() {
		ICarinaWidget polWidget = getFormWidget(OrdersField.EQO_POL);
		if (polWidget != null) {
			polWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				public void safeValueChanged(CarinaFormValueEvent inEvent) {
					setCategory();
				}
			});
		}
	}

	/**
	 * Reads the current POD1 and POL values together, so a change to either recomputes from both;
	 * a missing widget contributes null.
	 */
	private void setCategory() {
		ICarinaWidget pod1Widget = getFormWidget(OrdersField.EQO_POD1);
		ICarinaWidget polWidget = getFormWidget(OrdersField.EQO_POL);

		Serializable podGkey = null;
		Serializable polGkey = null;

		if (pod1Widget != null) {
			podGkey = (Serializable) pod1Widget.getValue();
		}
		if (polWidget != null) {
			polGkey = (Serializable) polWidget.getValue();
		}
		setBookingCategory(podGkey, polGkey);
	}

	private void setBookingCategory(Serializable inPodGkey, Serializable inPolGkey) {
		ICarinaWidget categoryWidget = getFormWidget(OrdersField.EQO_CATEGORY);

		// The message collector is created locally, and its messages are not examined after the
		// call.
		MessageCollector mc = MessageCollectorFactory.createMessageCollector();
		IOrdersBizFacade ordersBizFacade = (IOrdersBizFacade) PortalApplicationContext.getBean("ordersBizFacade");
		UnitCategoryEnum category = ordersBizFacade.getBookingCategory(
				PresentationContextUtils.getRequestContext().getUserContext(),
				mc,
				inPodGkey,
				inPolGkey);

		// The category is computed even when the form has no category widget and is then only
		// dropped.
		if (categoryWidget != null) {
			categoryWidget.setValue(category);
		}


	}

	@Override
	protected void afterValuesAssigned() {
		// The widget is found by the inventory GUI metafield while the value comes from the orders
		// metafield; a null value leaves the widget as it was.
		ICarinaWidget hazardsWidget = getFormWidget(InventoryGuiMetafield.HAZARDS_HAZ_ITEMS_VAO);
		Object hazardsVao = getValues().getFieldValue(OrdersBizMetafield.EQO_HAZARDS_HAZ_ITEMS_VAO);
		if (hazardsVao != null) {
			hazardsWidget.setValue(hazardsVao);
		}
	}

	private static final Logger LOGGER = Logger.getLogger(CapBookingsFormController.class);
	/**
	 * Request attribute name under which initForm stores the BOOK sub-type key.
	 */
	public static final String ATTR_EQO_SUB_TYPE = "eqoSubType";
}
