// Stand-in for the host platform's CrudDelegate: routes a request to its handler bean, with the user's scope and
// a message collector bound to the thread, and gives back the handler's response.
package com.talbero.framework.portal;

import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.ValueObject;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CrudDelegate {

	public CrudDelegate() {
	}

	/** Runs the request under the name an ApiMapping declares. */
	public static BizResponse executeBizRequest(BizRequest inRequest, String inRequestName) {
		ApiMapping mapping = ApiMappings.getApiMapping(inRequestName);
		if (mapping == null) {
			throw BizFailure.create("no handler is declared for the request " + inRequestName);
		}
		inRequest.setUpdateTarget(mapping.getHandlerClass(), mapping.getHandlerMethod());
		return processBizRequest(inRequest);
	}

	/** Calls the target bean's method (BizRequest, BizResponse); what it throws becomes the response's messages. */
	public static BizResponse processBizRequest(BizRequest inRequest) {
		BizResponse response = new BizResponse();
		TransactionParms before = TransactionParms.bind(new TransactionParms(inRequest.getUserContext(), response.getMessageCollector()));
		try {
			Object bean = PortalApplicationContext.getBean(inRequest.getTargetBean());
			Method method = bean.getClass().getMethod(inRequest.getTargetMethod(), BizRequest.class, BizResponse.class);
			method.invoke(bean, inRequest, response);
		} catch (InvocationTargetException e) {
			response.registerExceptions(e.getTargetException());
		} catch (ReflectiveOperationException e) {
			throw BizFailure.wrap(e);
		} finally {
			TransactionParms.bind(before);
		}
		return response;
	}

	/** Evaluates the query over the store (request BASE_QUERY). */
	public static BizResponse doDomainQuery(UserContext inUserContext, DataQuery inQuery) {
		BizRequest request = new BizRequest(inUserContext);
		request.setDataQuery(inQuery);
		return executeBizRequest(request, "BASE_QUERY");
	}

	/** Runs the query's finder request (its finder API name) and puts the rows it gives in the query's order. */
	public static BizResponse doFinderQuery(UserContext inUserContext, com.talbero.framework.portal.query.FinderQuery inQuery) {
		BizRequest request = new BizRequest(inUserContext);
		request.setDataQuery(inQuery);
		BizResponse response = executeBizRequest(request, inQuery.getFinderApiName());
		if (response.getQueryResult() != null) {
			java.util.List rows = response.getQueryResult().getRetrievedResults();
			for (int i = inQuery.getOrderings().size() - 1; i >= 0; i--) {
				final Ordering o = inQuery.getOrderings().get(i);
				rows.sort((a, b) -> (o.isAscending() ? 1 : -1) * com.talbero.host.HostStore.compare(
						((com.talbero.framework.util.ValueHolder) a).getFieldValue(o.getFieldId()), ((com.talbero.framework.util.ValueHolder) b).getFieldValue(o.getFieldId())));
			}
		}
		return response;
	}

	/** One row with the given fields, or null. */
	public static ValueObject retrieveValueObjectForEntity(UserContext inUserContext, String inEntityName, Serializable inPrimaryKey,
			MetafieldIdList inFieldIds) {
		DataQuery query = QueryUtils.createDomainQuery(inEntityName).addDqPredicate(com.talbero.framework.portal.query.PredicateFactory.pkEq(inPrimaryKey));
		query.setMetafieldIds(inFieldIds);
		return doDomainQuery(inUserContext, query).getValueObject(inEntityName);
	}

	/** One row with the fields named by their ids, or null. */
	public static ValueObject retrieveValueObjectForEntity(UserContext inUserContext, String inEntityName, Serializable inPrimaryKey,
			String[] inFieldIds) {
		MetafieldIdList ids = new MetafieldIdList();
		for (String id : inFieldIds) {
			ids.add(com.talbero.framework.metafields.MetafieldIdFactory.valueOf(id));
		}
		return retrieveValueObjectForEntity(inUserContext, inEntityName, inPrimaryKey, ids);
	}

	/** Writes the field changes into the stored row; a missing row gives a SEVERE message. */
	public static BizResponse requestUpdate(UserContext inUserContext, String inEntityName, Serializable inPrimaryKey, FieldChanges inChanges) {
		BizResponse response = new BizResponse();
		ValueObject row = com.talbero.host.HostStore.get().find(inEntityName, inPrimaryKey);
		if (row == null) {
			response.appendMessage(com.talbero.framework.util.message.MessageLevel.SEVERE, null, "no " + inEntityName + " " + inPrimaryKey, null);
			return response;
		}
		for (java.util.Iterator it = inChanges.getIterator(); it.hasNext(); ) {
			FieldChange fc = (FieldChange) it.next();
			row.setFieldValue(fc.getMetafieldId(), fc.getNewValue());
		}
		return response;
	}

	/** The delegate, for callers that reach the static requests through an instance. */
	public static CrudDelegate getBizDelegate() {
		return new CrudDelegate();
	}

	/** Deletes the rows of inEntityName with these keys (the host's crud request BASE_CRUD, task 3). */
	public static BizResponse requestBulkDelete(String inEntityName, String[] inPrimaryKeys) {
		BizRequest request = new BizRequest(com.talbero.framework.presentation.FrameworkPresentationUtils.getUserContext());
		request.addCrudOperation(new CrudOperation(null, 3, inEntityName, null, inPrimaryKeys));
		return executeBizRequest(request, "BASE_CRUD");
	}
}
