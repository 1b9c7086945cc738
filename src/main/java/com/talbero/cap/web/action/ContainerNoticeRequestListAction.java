package com.talbero.cap.web.action;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.context.WebRequestContextFactory;
import com.talbero.framework.web.util.ListActionBase;
import com.talbero.framework.web.util.QueryActionUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * This class defines the Data Query Finder Api that will get executed when List Action's execute method (DataQuery based)
 * is invoked
 */
public class ContainerNoticeRequestListAction extends ListActionBase {

    /**
     * Returns the Response Class Name
     *
     * @return String
     */
    protected String getBizResponseClassName() {
        // This name is used both as the response class name and as the finder query's entity name.
        return "NoticeRequest";
    }

    /**
     * Default QueryFields
     *
     * @return String[]
     */
    public String[] getQueryFields() {
        // Default list columns: applied-to id, event type, created time and sent count.
        return new String[]{
                ArgoBizMetafield.NOTC_APPLIED_TO_NATURAL_ID.getQualifiedId(),
                ArgoBizMetafield.NOTC_EVENT_TYPE_ID.getQualifiedId(),
                ArgoBizMetafield.NOTC_CREATED.getQualifiedId(),
                ArgoBizMetafield.NOTC_SENT_COUNT.getQualifiedId()
        };
    }

    protected Ordering[] getListOrdering() {
        // Newest notices first.
        return new Ordering[]{Ordering.desc(ArgoBizMetafield.NOTC_CREATED)};
    }

    /**
     * Runs the Crud Delegate's method to process the data query. This method can be overridden but is not necessary for
     * this pattern of searching
     *
     * @param inRequest Request Object
     * @return BizResponse
     */
    @Override
    protected BizResponse computeDomainQuery(HttpServletRequest inRequest) {
        WebRequestContext wrc = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest);
        // Reuses the query stored for this request, or creates one. When none is available, null
        // is returned and nothing is queried.
        FinderQuery q = (FinderQuery) retrieveOrCreateDataQuery(wrc);//retrieve
        if (q != null) {
            int pageSize = getPageSize();
            String[] fields = getQueryFields(q);
            Ordering[] lo = getListOrdering();
            // Page size, fields and ordering are applied on every call, before subclass
            // decoration, so the decoration can override them.
            QueryActionUtils.setUpQuery(inRequest, q, pageSize, fields, lo);
            decorateQueryBeforeExecute(q);
            LOGGER.info("Query after set"+q);
            return CrudDelegate.doFinderQuery(getUserContext(inRequest), q);
        }
        return null;
    }


    /**
     * Returns a FinderQuery instead of a DomainQuery for data query purposes
     *
     * @return instance of FinderQuery
     */
    protected DataQuery createDomainQuery(HttpServletRequest inRequest) {
        // A finder query is used, so the rows come from the "capGetContainerNoticeRequestsForUser"
        // finder API rather than a direct entity query.
        FinderQuery query = new FinderQuery();
        query.setMetafieldIds(new MetafieldIdList(getQueryFields()));
        query.setQueryEntityName(getBizResponseClassName());
        query.setFinderApiName("capGetContainerNoticeRequestsForUser");
        return query;
    }


    private static final transient Logger LOGGER = Logger.getLogger(ContainerNoticeRequestListAction.class);

}
