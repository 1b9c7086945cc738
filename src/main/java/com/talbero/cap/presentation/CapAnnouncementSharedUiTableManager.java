/*
 * Builds the announcement table query for CAP. It starts from the facade's announcement query,
 * which covers every scope visible to the current user. It then narrows that query to
 * announcements whose key appears in an announcement mapping applied on CAP. createQuery calls
 * getScopedQuery first and then adds the sub-query predicate and the sort order, so the scoping
 * comes from the facade and the CAP filter is layered on top of it.
 */
package com.talbero.cap.presentation;

import com.talbero.argo.portal.IArgoBizFacade;
import com.talbero.carina.announcement.presentation.AnnouncementSharedUiTableManager;
import com.talbero.framework.AnnouncementField;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

/**
 * CAP Announcements - only those that are applicable for CAP
 *
 */
public class CapAnnouncementSharedUiTableManager extends AnnouncementSharedUiTableManager {

    @Override
    public DomainQuery createQuery() {
        // The sub-query selects only the mapped announcement keys of mappings whose applied-on
        // value is exactly CAP. It returns keys rather than rows, so it can feed the IN predicate
        // below.
        DomainQuery mappedKeysQuery = QueryUtils.createDomainQuery("AnnouncementMapping")
                .addDqField(AnnouncementField.ANNCMNT_MAPPED_GKEY)
                .addDqPredicate(PredicateFactory.eq(AnnouncementField.ANNCMNT_APPLIED_ON, "CAP"));

        // Rows sort by subject ascending, and announcements that share a subject then sort by
        // scope level descending.
        return getScopedQuery().addDqPredicate(PredicateFactory.subQueryIn(mappedKeysQuery, AnnouncementField.ANNCMNT_GKEY))
                        .addDqOrderings(new Ordering[]{Ordering.asc(AnnouncementField.ANNCMNT_SUBJECT),
                                Ordering.desc(AnnouncementField.ANNCMNT_SCOPE_LEVEL)});
    }

    private DomainQuery getScopedQuery() {
        IArgoBizFacade facade = (IArgoBizFacade) PortalApplicationContext.getBean("argoBizFacade");
        // A fresh collector is created on each call, and nothing here reads any messages the
        // facade records on it.
        MessageCollector collector = MessageCollectorFactory.createMessageCollector();
        UserContext userContext = PresentationContextUtils.getRequestContext().getUserContext();
        return facade.getAnncmntDomainQueryWithAllScopes(userContext, collector);
    }
}
