/*
 * Answers portal business requests about containers: availability, event history, impediment
 * status, notice-request create/update/delete/details, per-visit delivery availability and
 * document retrieval. The three container queries share one pipeline. The saved query is taken
 * from the request, the equipment id is read from its criteria, the equipment is looked up, and a
 * unit is resolved through a fallback chain. Any of these steps can throw a BizViolation, which
 * the public method registers on the response. Delivery checks first invoke an extension handler
 * and fall back to the built-in UnitDeliveryAvailabilityCheck only when no enabled extension
 * exists.
 */
package com.talbero.cap.business.model;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoServicesUtils;
import com.talbero.argo.business.api.INoticeRequest;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.DocumentType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.extension.handlers.ArgoExtensionContext;
import com.talbero.argo.extension.handlers.ArgoExtensionResponse;
import com.talbero.cap.CapPropertyKeys;
import com.talbero.cap.business.CapFacade;
import com.talbero.cap.business.util.CapBizUtil;
import com.talbero.extension.handler.ExtensionResponseStatus;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.PrinterDriverEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.CrudResult;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.KeyValuePair;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.CarinaUtils;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitDeliveryAvailabilityCheck;
import com.talbero.inventory.business.units.UnitEquipment;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.extension.handlers.IUnitDeliveryAvailabilityCheckHandler;
import com.talbero.road.RoadBizMetafield;
import com.talbero.road.RoadField;
import com.talbero.road.business.model.Document;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds no instance state; collaborators are fetched from bean registries at call time, so the
 * facade needs no setup order.
 */
public class CapFacadeImpl implements CapFacade {

	/**
	 * The three getters look the bean up by name on every call rather than caching it.
	 */
	private ServicesManager getSm() {
		return (ServicesManager) Roastery.getBean("servicesManager");
	}

	private UnitFinder getUf() {
		return (UnitFinder) Roastery.getBean("unitFinder");
	}

	private UnitManager getUm() {
		return (UnitManager) Roastery.getBean("unitManager");
	}

	/**
	 * Turns a missing "SimpleSavedQuery" parameter into CAP__QUERY_MISSING, so callers never get a
	 * null query.
	 */
	private DomainQuery getQuery(BizRequest inRequest) throws BizViolation {
		if(inRequest.getParameterValue("SimpleSavedQuery") == null){
			throw BizViolation.create(CapPropertyKeys.CAP__QUERY_MISSING, null, null);
		}
		return (DomainQuery)inRequest.getParameterValue("SimpleSavedQuery");
	}

	/**
	 * Returns the value of the first criterion whose metafield's right-most node equals the full
	 * equipment id field id, cast to String. If the array has no such pair, including when it is
	 * empty, it throws CAP__CRITERIA_MISSING.
	 */
	private String getContainerId(DomainQuery inQuery) throws BizViolation {
		KeyValuePair[] kv = inQuery.getFieldValues();

		for (int index=0; index < kv.length; index++) {
			if (kv[index].getMetafieldId().getMfidRightMostNode().equals(ArgoRefField.EQ_ID_FULL.getFieldId())) {
				return (String) kv[index].getValue();
			}
		}
		throw BizViolation.create(CapPropertyKeys.CAP__CRITERIA_MISSING, null, null);
	}

	/**
	 * A null lookup becomes EQUIPMENT_NOT_FOUND carrying the id, so later steps can assume the
	 * equipment exists.
	 */
	private Equipment getEquipment(String inCtrId) throws BizViolation{
		Equipment eq = Equipment.findEquipment(inCtrId);
		if (null == eq) {
			throw BizViolation.create(ArgoPropertyKeys.EQUIPMENT_NOT_FOUND, null, inCtrId);
		}
		return eq;
	}

	/**
	 * Tries each source in turn and stops at the first hit: the active unit in the thread's
	 * complex, then a unit preadvised at the thread's facility, then an advised unit best matched
	 * to the complex's generic vessel visit. Only when inLookForDeparted is true does it finally
	 * try a departed unit. If every step returns null it throws CAP__CTR_NOT_FOUND with the
	 * equipment's full id. An active unit therefore always wins over an advised or departed one
	 * for the same equipment.
	 */
	private Unit getUnit(Equipment inEquipment, boolean inLookForDeparted) throws BizViolation {
		UnitFinder uFinder = getUf();
        Complex complex = ContextHelper.getThreadComplex();
		Unit unit = uFinder.findActiveUnit(complex, inEquipment);
		if (unit == null) {
			UnitFacilityVisit ufv = uFinder.findPreadvisedUnit(ContextHelper.getThreadFacility(), inEquipment);
			// The preadvise lookup yields a facility visit rather than a unit, so the unit is
			// taken from the visit when one exists.
			unit = (ufv != null) ? ufv.getUfvUnit() : null;
		}
		if (unit == null) {
			unit = uFinder.findAdvisedUnitByCarrierBestMatch(complex, inEquipment, CarrierVisit.getGenericVesselVisit(complex));
		}
        if (unit == null && inLookForDeparted) {
            unit = uFinder.findDepartedUnit(complex, inEquipment);
        }
		if (unit == null) {
			throw BizViolation.create(CapPropertyKeys.CAP__CTR_NOT_FOUND, null, inEquipment.getEqIdFull());
		}
		return unit;
	}

	/**
	 * Returns the unit's primary unit equipment, or throws NOT_A_CONTAINER with the given id when
	 * the unit has none.
	 */
	UnitEquipment getUnitEquipment(Unit inUnit, String inCtrId) throws BizViolation{
		UnitEquipment ue = inUnit.getUnitPrimaryUe();
		if (ue == null) {
			throw BizViolation.create(ArgoPropertyKeys.NOT_A_CONTAINER, null, inCtrId);
		}
		return ue;
	}


	@Override
	public void checkContainerAvailability(BizRequest inRequest, BizResponse inOutResponse) {
		// Declared outside the first try so the second phase can reuse the id resolved there.
		String ctrId;
		// Check the parameters
		try {
			DomainQuery fQuery = getQuery(inRequest);
			ctrId = getContainerId(fQuery);
			Equipment eq = getEquipment(ctrId);
			Unit unit = getUnit(eq, false);

			ValueObject vao = new ValueObject("Unit");
			for (Iterator iterator = fQuery.getMetafieldIds().iterator(); iterator.hasNext();) {
				MetafieldId metafieldId = (MetafieldId) iterator.next();
				Object value = unit.getFieldValue(metafieldId);
				vao.setFieldValue(metafieldId, value);
			}
			// Set the result in the response
			inOutResponse.setResult(vao);
		} catch (BizViolation bizv) {
			inOutResponse.registerExceptions(bizv);
			return;
		}
		try {
			// Only reached when the first phase set a result, because its catch returns early.
			UnitManager uManager = getUm();
			uManager.validateDeliveryAllowed(ctrId);
            CapBizUtil.getMessageCollector().appendMessage(MessageLevel.INFO, CapPropertyKeys.CAP__EQ_AVAILABLE, null, null);
        }
        catch (BizViolation bizv) {
            CapBizUtil.appendExceptionChainAsInfo(bizv);
        }
    }

	@Override
	public void getContainerHistory(BizRequest inRequest, BizResponse inOutResponse) {
		// Check the parameters
		try {
			DomainQuery fQuery = getQuery(inRequest);
			String ctrId = getContainerId(fQuery);
			Equipment eq = getEquipment(ctrId);
			Unit unit = getUnit(eq, true);			//if the Container is not active, we also want the departed ones

            // Precondition: the request carries this array of metafield id strings, since only
            // BizViolation is caught in this method.
            String[] headerFields = (String[]) inRequest.getParameterValue("_zxh_heading");
            ValueObject headerVao = new ValueObject("Unit");
            for (int index=0; index < headerFields.length; index++) {
				MetafieldId field = MetafieldIdFactory.valueOf(headerFields[index]);
                headerVao.setFieldValue(field,unit.getFieldValue(field));
            }
			ServicesManager sm = getSm();
			List history = sm.getEventHistory(unit);
			List historyVaoList = ArgoServicesUtils.createVosForEvents(history);
            // The header goes after the event rows, not before them.
            historyVaoList.add(headerVao);

			// Set the result in the response
			inOutResponse.setQueryResult(new QueryResultImpl(historyVaoList));
		} catch (BizViolation bv) {
			inOutResponse.registerExceptions(bv);
		}
	}


	@Override
	public void getContainerStatus(BizRequest inRequest, BizResponse inOutResponse) {
		// Check the parameters
		try {
			DomainQuery fQuery = getQuery(inRequest);
			String ctrId = getContainerId(fQuery);
			Equipment eq = getEquipment(ctrId);
			Unit unit = getUnit(eq, true);			//if the Container is not active, we also want the departed ones

            String[] headerFields = (String[]) inRequest.getParameterValue("_zxh_heading");
            ValueObject headerVao = new ValueObject("Unit");
            for (int index=0; index < headerFields.length; index++) {
				MetafieldId field = MetafieldIdFactory.valueOf(headerFields[index]);
                headerVao.setFieldValue(field,unit.getFieldValue(field));
            }
			ServicesManager servicesMgr = (ServicesManager)Roastery.getBean("servicesManager");
			Collection impedimentInfos = servicesMgr.getImpedimentsForEntity(unit);
			List flagTypesVaoList = ArgoServicesUtils.createVosForImpediments(impedimentInfos);

            flagTypesVaoList.add(headerVao);

			// Set the result in the response
			inOutResponse.setQueryResult(new QueryResultImpl(flagTypesVaoList));
		} catch (BizViolation bv) {
			inOutResponse.registerExceptions(bv);
		}
	}

	@Override
	public void getContainerNoticeRequestsForUser(BizRequest inRequest, BizResponse inOutResponse) {
		ServicesManager servicesMgr = (ServicesManager) Roastery.getBean("servicesManager");

		Collection noticeRequests = servicesMgr.findContainerNoticeRequestsForUser();
		List noticeRequestsVaoList = ArgoServicesUtils.createVosForNoticeRequests(noticeRequests);

		inOutResponse.setQueryResult(new QueryResultImpl(noticeRequestsVaoList));
	}

	@Override
	public void crudContainerNoticeRequest(BizRequest inRequest, BizResponse inOutResponse) {
		// Collects the violation chain returned by handleException across all operations of the
		// request.
		BizViolation violationChain = null;

		// process each crud operation (create, update, delete, details) requested
		for (Iterator iterator = inRequest.getCrudOperationIterator(); iterator.hasNext();) {
			CrudOperation crudOperation = (CrudOperation) iterator.next();
			int task = crudOperation.getTask();
			Object[] primaryKeys = crudOperation.getPrimaryKeys();

			FieldChanges changes = crudOperation.getFieldChanges();
			ServicesManager servicesMgr = (ServicesManager)Roastery.getBean("servicesManager");

			// get an empty result object.
			CrudResult result = new CrudResult(crudOperation.getKey());

			switch (task) {
			case 1: // create
				String eventTypeId = (String) changes.getFieldChange(ArgoBizMetafield.NOTC_EVENT_TYPE_ID).getNewValue();
				String ctrId       = (String) changes.getFieldChange(ArgoBizMetafield.NOTC_APPLIED_TO_NATURAL_ID).getNewValue();
				String email       = (String) changes.getFieldChange(ArgoBizMetafield.NOTC_EMAIL_ADDRESS).getNewValue();

				try {
					// The container id is upper-cased at the call, so requests store ids in one
					// case whatever the user typed.
					INoticeRequest noticeRequest = servicesMgr.createContainerNoticeRequest(eventTypeId, ctrId.toUpperCase(), email);
					result.setNewInstanceKey(noticeRequest.getNoticeGKey());

				} catch (Exception e) {
					violationChain = handleException(e, result, violationChain);
				}
				break;
			case 2: // update
				for (int i=0; i < primaryKeys.length; i++) {
					Serializable pk = (Serializable) primaryKeys[i];

					// The field changes belong to the operation, not the key, so every selected
					// notice request receives the same three values.
					eventTypeId = (String) changes.getFieldChange(ArgoBizMetafield.NOTC_EVENT_TYPE_ID).getNewValue();
					ctrId       = (String) changes.getFieldChange(ArgoBizMetafield.NOTC_APPLIED_TO_NATURAL_ID).getNewValue();
					email       = (String) changes.getFieldChange(ArgoBizMetafield.NOTC_EMAIL_ADDRESS).getNewValue();

					try {
						servicesMgr.updateNoticeRequest(pk, eventTypeId, ctrId.toUpperCase(), email);
					} catch (Exception e) {
						violationChain = handleException(e, result, violationChain);
					}
				}
				break;
			case 3: // delete
				for (int i=0; i < primaryKeys.length; i++) {
					Serializable pk = (Serializable) primaryKeys[i];
					try {
						servicesMgr.deleteNoticeRequest(pk);
					} catch (Exception e) {
						violationChain = handleException(e, result, violationChain);
					}
				}
				break;
			case 5: // details
				for (int i=0; i < primaryKeys.length; i++) {
					Serializable pk = (Serializable) primaryKeys[i];
                    // If loading fails, the violation is recorded and noticeRequest stays null,
                    // which is still passed to createVoForNoticeRequest.
                    INoticeRequest noticeRequest = null;
					try {
                        noticeRequest = servicesMgr.loadNoticeRequest(pk);
					} catch (Exception e) {
						violationChain = handleException(e, result, violationChain);
					}
                    ValueHolder vao =  ArgoServicesUtils.createVoForNoticeRequest(noticeRequest);
                    // Each key overwrites the response result, so with keys A and B only B's value
                    // object remains.
                    inOutResponse.setResult(vao);
				}
				break;
			default:
				// An unknown task code escapes as BizFailure with the code; results already added
				// for earlier operations remain on the response.
				throw BizFailure.create(FrameworkPropertyKeys.CRUD__INVALID_TASK_CODE, null, new Long(task));
			}
			// Added even when violations were registered on it, so the response has exactly one
			// result per operation.
			inOutResponse.addCrudResult(result);
		}
	}

    /* (non-Javadoc)
     * @see com.talbero.cap.business.CapFacade#checkUnitDeliveryAvailability(com.talbero.framework.portal.BizRequest, com.talbero.framework.portal.BizResponse)
     */
    @Override
    public void checkUnitDeliveryAvailability(BizRequest inRequest, BizResponse inOutBizResponse) throws BizViolation {

        ArgoExtensionContext extensionContext = ArgoExtensionContext.createExtensionContext(inRequest.getUserContext(), "CheckUnitDeliveryAvailability", null);
        Serializable ufvGkey = (Serializable)inRequest.getParameterValue(UnitField.UFV_GKEY.getFieldId());
        extensionContext.setParameter("UFV_GKEY", ufvGkey);

        IUnitDeliveryAvailabilityCheckHandler handler = (IUnitDeliveryAvailabilityCheckHandler)PortalApplicationContext.getBean("unitDeliveryAvailabilityCheckHandler");
        ArgoExtensionResponse response = (ArgoExtensionResponse)handler.invoke(extensionContext);
        if(noExtensionAvailable(response.getStatus())){
            UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey);
            UnitDeliveryAvailabilityCheck validator = new UnitDeliveryAvailabilityCheck(ufv);
            validator.validateUnitAvailability();
        }
    }

    /* (non-Javadoc)
     * @see com.talbero.cap.business.CapFacade#checkUnitAvailability(com.talbero.framework.portal.BizRequest, com.talbero.framework.portal.BizResponse)
     */
    @Override
    public void checkUnitAvailability(BizRequest inRequest, BizResponse inOutBizResponse) throws BizViolation {

        // One context and handler serve the whole loop; only UFV_GKEY is replaced before each
        // invoke, so the extension always sees the current visit.
        ArgoExtensionContext extensionContext = ArgoExtensionContext.createExtensionContext(inRequest.getUserContext(), "CheckUnitDeliveryAvailability", null);
        IUnitDeliveryAvailabilityCheckHandler handler = (IUnitDeliveryAvailabilityCheckHandler) PortalApplicationContext.getBean("unitDeliveryAvailabilityCheckHandler");

        List<Serializable> ufvGkeys = (List<Serializable>) inRequest.getParameterValue(UnitField.UFV_GKEY.getFieldId());
        List<ValueObject> ufvVaoList = new ArrayList<ValueObject>();
        // The list is attached before it is filled, so a null or empty key list still yields an
        // empty result, and rows added later appear in it.
        inOutBizResponse.setQueryResult(new QueryResultImpl(ufvVaoList));

        if (ufvGkeys == null || ufvGkeys.isEmpty()) {
            return;
        }

        for (Serializable ufvGkey : ufvGkeys) {
            UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey);

            ValueObject ufvVao = new ValueObject("UnitFacilityVisit");
            ufvVaoList.add(ufvVao);
            ufvVao.setFieldValue(UnitField.UFV_UNIT_ID, ufv.getUfvUnit().getUnitId());
            ufvVao.setFieldValue(UnitField.UFV_UNIT_STOP_ROAD, ufv.getUfvUnit().getUnitStoppedRoad());
            ufvVao.setFieldValue(UnitField.UFV_LAST_FREE_DAY, ufv.getUfvLastFreeDay());
            ufvVao.setFieldValue(UnitField.UFV_PAID_THRU_DAY, ufv.getUfvPaidThruDay());
            ufvVao.setFieldValue(UnitField.UFV_LINE_LAST_FREE_DAY, ufv.getUfvLineLastFreeDay());
            ufvVao.setFieldValue(UnitField.UFV_LINE_PAID_THRU_DAY, ufv.getUfvLinePaidThruDay());
            ufvVao.setFieldValue(UnitField.UFV_POWER_LAST_FREE_DAY, ufv.getUfvPowerLastFreeDay());
            ufvVao.setFieldValue(UnitField.UFV_POWER_PAID_THRU_DAY, ufv.getUfvPowerPaidThruDay());
            ufvVao.setFieldValue(UnitField.UFV_POS_NAME, ufv.getUfvLastKnownPosition().getPosName());
            extensionContext.setParameter("UFV_GKEY", ufvGkey);

            ArgoExtensionResponse response = (ArgoExtensionResponse) handler.invoke(extensionContext);
            if (noExtensionAvailable(response.getStatus())) {
                ufvVao.setFieldValue(InventoryBizMetafield.UNIT_AVAILBLE, new UnitDeliveryAvailabilityCheck(ufv).validateUnitAvailability());
            } else {
                ufvVao.setFieldValue(InventoryBizMetafield.UNIT_AVAILBLE, ! response.getMessageCollector().hasError());
            }
        }
    }

    /**
     * Retrieve document with its gkey
     */
    @Override
    public void getDocumentWithKey(BizRequest inRequest, BizResponse inOutBizResponse) throws BizViolation
    {
        Serializable docGKey = inRequest.getParameterStringValue(RoadField.DOC_PK.getFieldId());
        Document document = Document.loadDocByPrimaryKey(docGKey);
        inOutBizResponse.setAttribute(DOCUMENT, getVaoObjectWithDriver(document));
    }

    /**
     * Copies the key, raw data and document type id and description, and adds the data transformed
     * with the PDF driver. The driver is fixed, so this path always renders as PDF.
     */
    private ValueObject getVaoObjectWithDriver(final Document inDocument) {
        PrinterDriverEnum printerDriverEnum = PrinterDriverEnum.PDF;
        DocumentType docType = inDocument.getDocDocType();
        ValueObject vao = new ValueObject("Document");
        vao.setFieldValue(RoadField.DOC_PK, inDocument.getDocPk());
        vao.setFieldValue(ArgoField.DOCTYPE_ID, docType.getDoctypeId());
        vao.setFieldValue(RoadField.DOC_DATA, inDocument.getDocData());
        vao.setFieldValue(ArgoField.DOCTYPE_DESCRIPTION, docType.getDoctypeDescription());
        vao.setFieldValue(RoadBizMetafield.DOC_FORMATTED_DATA, inDocument.transformData(printerDriverEnum));
        return vao;
    }


    /**
     * Any status other than NO_EXTENSION or EXTENSION_DISABLED counts as an extension having
     * answered.
     */
    boolean noExtensionAvailable(ExtensionResponseStatus inResponseStatus) {
        return ExtensionResponseStatus.NO_EXTENSION.equals(inResponseStatus) || ExtensionResponseStatus.EXTENSION_DISABLED.equals(inResponseStatus);
    }

	/**
			 * @return the violation chain with the new BizViolation appended
			 */
			private BizViolation handleException(Exception inException, CrudResult inResult, BizViolation inViolationChain) {
				// Only a BizViolation root cause is absorbed: it is registered on the crud result
				// and joined to the chain. A BizFailure root is rethrown as is. Anything else is
				// logged, then a RuntimeException is rethrown unchanged and a checked exception is
				// wrapped in BizFailure, ending the whole crud request.
				Throwable rootCause = CarinaUtils.unwrap(inException);
				if (rootCause instanceof BizViolation) {
					BizViolation bv = (BizViolation) rootCause;
					inResult.registerViolation(bv);
					return bv.appendToChain(inViolationChain);
				} else if (rootCause instanceof BizFailure) {
					throw (BizFailure) rootCause;
				} else {

					if (inException instanceof RuntimeException) {
						LOGGER.error("processCrud: got unexpected RuntimeException: " +
								inException.getMessage());
						throw (RuntimeException) inException;
					} else {
						LOGGER.error("processCrud: got unexpected Checked Exception: " +
								inException.getMessage());
						throw BizFailure.wrap(inException);
					}
				}
			}

    /**
     * Used only by handleException to log unexpected failures before rethrowing them.
     */
    private static final Logger LOGGER = Logger.getLogger(CapFacadeImpl.class);

    /**
     * Attribute name under which getDocumentWithKey places the document value object.
     */
    private static final String DOCUMENT = "DOCUMENT";
}
