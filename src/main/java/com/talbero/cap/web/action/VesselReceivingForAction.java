package com.talbero.cap.web.action;

import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.web.util.CrudForm;
import com.talbero.vessel.VesselField;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Finder that skips the query screen and lists visits whose receiving window is open now.
 */
@SuppressWarnings("serial")
public class VesselReceivingForAction extends FinderAction {

    /**
     * Checks the user's privilege and runs the query right away instead of showing the query screen.
     *
     * @param inMapping     Action Mapping
     * @param inOutCrudForm Crud Form
     * @param inRequest     HttpServletRequest
     * @param inOutResponse HttpServletResponse
     */
    @Override
    protected ActionForward enterQuery(ActionMapping inMapping, CrudForm inOutCrudForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
        getForm(inRequest, inOutCrudForm);
        ActionErrors errs = checkPrivilege(inRequest, inOutCrudForm);
        if (errs != null && !errs.empty()) {
            saveErrors(inRequest, errs);
            // A failed privilege check forwards to the "authorizationError" mapping instead of
            // running the query.
            return inMapping.findForward("authorizationError");
        }

        return submitQuery(inMapping, inOutCrudForm, inRequest, inOutResponse);
    }


    /**
     * sets the predicates to inOutQuery
     *
     * @param inOutQuery query to be filtered
     */
    @Override
    protected void decorateQueryBeforeExecute(DataQuery inOutQuery) {
        // Keeps visits whose cargo cutoff is strictly after now and whose receiving began at or
        // before now. The two new Date() calls may differ by a few milliseconds.
        DomainQuery dq = (DomainQuery) inOutQuery;
        dq.addDqPredicate(PredicateFactory.gt(VesselField.VVD_TIME_CARGO_CUTOFF, new Date())).
                addDqPredicate(PredicateFactory.le(VesselField.VVD_TIME_BEGIN_RECEIVE, new Date()));
    }

    private static Logger LOGGER = Logger.getLogger(FinderAction.class);
}
