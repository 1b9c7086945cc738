// Stand-in for the host platform's argo facade: an "Announcement" row is scoped by anncmntScopeLevel (1 operator,
// 2 complex, 3 facility, 4 yard) and anncmntScopeGkey; the user sees those of the operator, complex, facility and
// yard of the scope signed in.
package com.talbero.argo.portal;

import com.talbero.framework.AnnouncementField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.Disjunction;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.message.MessageCollector;

import java.io.Serializable;

public class ArgoBizFacade implements IArgoBizFacade {

	public static final MetafieldId ANNCMNT_SCOPE_GKEY = MetafieldIdFactory.valueOf("anncmntScopeGkey");

	public DomainQuery getAnncmntDomainQueryWithAllScopes(UserContext inUserContext, MessageCollector inOutMessageCollector) {
		Serializable[] scope = {inUserContext.getOperatorKey(), inUserContext.getComplexKey(), inUserContext.getFacilityKey(), inUserContext.getYardKey()};
		Disjunction scopes = PredicateFactory.disjunction();
		for (int level = 1; level <= scope.length; level++) {
			if (scope[level - 1] != null) {
				scopes.add(PredicateFactory.conjunction()
						.add(PredicateFactory.eq(AnnouncementField.ANNCMNT_SCOPE_LEVEL, Long.valueOf(level)))
						.add(PredicateFactory.eq(ANNCMNT_SCOPE_GKEY, scope[level - 1])));
			}
		}
		return QueryUtils.createDomainQuery("Announcement").addDqPredicate(scopes);
	}
}
