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

	/** One row with the given fields, or null. */
	public static ValueObject retrieveValueObjectForEntity(UserContext inUserContext, String inEntityName, Serializable inPrimaryKey,
			MetafieldIdList inFieldIds) {
		DataQuery query = QueryUtils.createDomainQuery(inEntityName).addDqPredicate(com.talbero.framework.portal.query.PredicateFactory.pkEq(inPrimaryKey));
		query.setMetafieldIds(inFieldIds);
		return doDomainQuery(inUserContext, query).getValueObject(inEntityName);
	}
}
