/*
 * Shows and saves the current user's scope preference record, which holds the last operator,
 * complex, facility and yard, keyed by the session user id. enterUpdate reads the user's scope
 * path and loads any stored record, then creates or updates it, or shows the form with the scope
 * values filled in. requestCreate and requestUpdate both call scopeUserContext before saving. That
 * call validates the scope through ArgoDelegate, copies the resolved gkeys into the request's user
 * info and rebuilds the session site map from a menu filtered by the user's privileges. An empty
 * scope level is stored as NONE and shown again as null.
 */
package com.talbero.cap.web.action;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.presentation.ArgoDelegate;
import com.talbero.argo.web.util.ArgoUserInfo;
import com.talbero.cap.CapPropertyKeys;
import com.talbero.cap.web.menu.MenuManager;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.util.BeanFactoryUtil;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.util.xml.XmlFactory;
import com.talbero.framework.web.actions.GenericActionPurpose;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.context.WebRequestContextFactory;
import com.talbero.framework.web.context.WebRequestContextMutator;
import com.talbero.framework.web.sitemap.AggregatingSiteMap;
import com.talbero.framework.web.sitemap.PageIdStasher;
import com.talbero.framework.web.sitemap.XmlFileBasedSiteMap;
import com.talbero.framework.web.util.CrudForm;
import com.talbero.framework.web.util.MessageUtils;
import com.talbero.framework.web.util.WebUserInfoBase;
import com.talbero.framework.web.variforms.VariformCrudAction;
import com.talbero.security.authorization.ISuperUserManager;
import com.talbero.security.presentation.UserCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Collection;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.springframework.core.io.Resource;

@SuppressWarnings("serial")
public class UserScopeAction extends VariformCrudAction {

    private static final String SITEMAP_FILE = "SiteMap.dtd";
    private static final String CAP_SITE_MAP_XML = "CapSiteMap.xml";
    private static final String ROOT_DIR = "/";
	private static final String WEB_INF = "WEB-INF";
    /**
     * Marker stored for an empty scope level. getFieldChanges writes it, while requestUpdate and
     * setEmptyIfNone treat it as no value.
     */
    public static final String NONE = "-";

    /**
     * @param inActionForm CRUD action form
     * @param inContext    web request context
     * @return primary key metafield of the form primary table
     */
    private MetafieldId getPrimaryKeyFieldId(CrudForm inActionForm,
                                             WebRequestContext inContext) {
        // Resolves the request's variform and wraps its primary key id, so that enterUpdate can
        // put the username into the key field.
        Form f = getForm(inActionForm, inContext);
        return MetafieldIdFactory.valueOf(f.getPrimaryKeyFieldId());
    }

    private Form getForm(CrudForm inActionForm, WebRequestContext inContext) {

        FormProvider formProvider = inContext.getFormProvider();
        String formId = getVariformId(inActionForm, inContext);
        // The provider is passed both as the receiver and as the last argument of findForm.
        return formProvider.findForm(inContext, formId, formProvider);
    }

    @Override
    protected ActionForward enterUpdate(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) {
        WebRequestContext context = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inOutForm, inOutForm);
        UserCache user = getSessionUserInfo(inRequest);
        String entityName = getBusinessEntityName(inRequest, inOutForm);
        String username = user.getUserId();
        String[] nonPrimaryKeyFieldIds = getNonPrimaryKeyFieldIds(inRequest, inOutForm);
        // Indexes 0 to 3 are read as operator, complex, facility and yard, so the returned array
        // must have at least four entries.
        String[] scopePaths = ArgoDelegate.getScopePathByUserId(context.getUserContext(), username);
        String oprid = scopePaths[0];
        String cpxid = scopePaths[1];
        String fcyid = scopePaths[2];
        String yrdid = scopePaths[3];
        // Loads the record whose key is the username; null means the user has no stored preference
        // yet.
        ValueObject vao = retrieveEntityAsVo(inRequest, entityName, username, nonPrimaryKeyFieldIds);

        if (vao == null) {
            // There is no record in the table of the user cache? Create one.
            if (yrdid != null) {
                // A non-null yard is taken to mean the scope path is known. The four ids must be
                // in the form's master values first, because both getFieldChanges and
                // requestCreate read them from there.
                inOutForm.setMasterValue(ArgoField.UPREF_LAST_OPERATOR.getFieldId(), oprid);
                inOutForm.setMasterValue(ArgoField.UPREF_LAST_COMPLEX.getFieldId(), cpxid);
                inOutForm.setMasterValue(ArgoField.UPREF_LAST_FACILITY.getFieldId(), fcyid);
                inOutForm.setMasterValue(ArgoField.UPREF_LAST_YARD.getFieldId(), yrdid);
                // Runs scopeUserContext and, only if it reports no messages, the superclass
                // create.
                ActionErrors errors = requestCreate(inRequest, entityName, inOutForm, getFieldChanges(inRequest, inOutForm, null));
                // Null or empty errors go straight to the CREATE success page without rendering
                // the form.
                if (errors == null || errors.empty()) {
                    return getForwardToSuccessPage(GenericActionPurpose.CREATE, inMapping, inOutForm);
                } else {
                    // Errors are kept on the request and control falls through to the blank create
                    // form below.
                    saveErrors(inRequest, errors);
                    LOGGER.info("Biz-validation failed, offending/input jsp: " + inMapping.getInput());
                }
            }
            // Show the form with empty field values when there is no preference for the user.
            Form form = getForm(inOutForm, context);
            // Reached when there is no record and either the yard is null or the create failed.
            // Switching the form to CREATE and stashing the page id makes the next submit a
            // create.
            String pageId = getPageID(inRequest, form, FormAction.CREATE);
            inOutForm.setAction(GenericActionPurpose.CREATE.getName());
            PageIdStasher.stashPageId(inRequest, pageId);
        } else {
            // User preference exists in the cache record?
            if (yrdid != null) {
                // Update the record.
                inOutForm.setMasterValue(ArgoField.UPREF_LAST_OPERATOR.getFieldId(), oprid);
                inOutForm.setMasterValue(ArgoField.UPREF_LAST_COMPLEX.getFieldId(), cpxid);
                inOutForm.setMasterValue(ArgoField.UPREF_LAST_FACILITY.getFieldId(), fcyid);
                inOutForm.setMasterValue(ArgoField.UPREF_LAST_YARD.getFieldId(), yrdid);
                // The username is passed as the primary key of the record to update.
                MessageCollector collector = requestUpdate(context, entityName, username, getFieldChanges(inRequest, inOutForm, null));
                // Only WARNING and SEVERE messages count as failure. For example, a collector
                // holding one INFO message gives 0 + 0 <= 0 and still leads to the success page.
                if (collector == null || collector.getMessageCount(MessageLevel.WARNING) + collector.getMessageCount(MessageLevel.SEVERE) <= 0) {
                    return getForwardToSuccessPage(GenericActionPurpose.UPDATE, inMapping, inOutForm);
                } else {
                    // Turns the collector's messages into ActionErrors so they show on the
                    // redisplayed form.
                    ActionErrors errors = MessageUtils.buildActionErrors(context, collector);
                    saveErrors(inRequest, errors);
                }
            }
            // Fills the form from the stored record. The locals are then replaced by the stored
            // ids, with NONE mapped to null, so the form shows what was saved rather than the
            // scope path.
            inOutForm.setMasterValues(vao);
            oprid = setEmptyIfNone(vao.getFieldAsString(ArgoField.UPREF_LAST_OPERATOR));
            cpxid = setEmptyIfNone(vao.getFieldAsString(ArgoField.UPREF_LAST_COMPLEX));
            fcyid = setEmptyIfNone(vao.getFieldAsString(ArgoField.UPREF_LAST_FACILITY));
            yrdid= setEmptyIfNone(vao.getFieldAsString(ArgoField.UPREF_LAST_YARD));
        }
        
        // Both branches end here. The key field is set to the username and the four scope fields
        // are written again; in the create branch they still hold the scope path values.
        MetafieldId pkFieldId = getPrimaryKeyFieldId(inOutForm, context);
        inOutForm.setMasterValue(pkFieldId.getQualifiedId(), username);
        inOutForm.setMasterValue(ArgoField.UPREF_LAST_OPERATOR.getFieldId(), oprid);
        inOutForm.setMasterValue(ArgoField.UPREF_LAST_COMPLEX.getFieldId(), cpxid);
        inOutForm.setMasterValue(ArgoField.UPREF_LAST_FACILITY.getFieldId(), fcyid);
        inOutForm.setMasterValue(ArgoField.UPREF_LAST_YARD.getFieldId(), yrdid);
        return show(inMapping, inOutForm, inRequest, inOutResponse);
    }

    /**
     * Maps NONE to null and returns any other value unchanged, including null.
     */
    private String setEmptyIfNone(String inId) {
        if (NONE.equals(inId)) {
            return null;
        }
        return inId;
    }

    /**
     * Make sure the (oprid/cpxid/fcyid/yrdid) is legal input for the current user.
     */
    @Override
    protected void validateVariform(CrudForm inOutForm, ActionErrors inErrors, WebRequestContext inContext) {
        super.validateVariform(inOutForm, inErrors, inContext);
        // Fetches the scope path of the context's user so the submitted values can be compared
        // with it.
        String[] scopePaths = ArgoDelegate.getScopePathByUserId(inContext.getUserContext(), inContext.getUserContext().getUserId());
        String operatorId = (String) inOutForm.getMasterValue(ArgoField.UPREF_LAST_OPERATOR.getFieldId());
        String complexId = (String) inOutForm.getMasterValue(ArgoField.UPREF_LAST_COMPLEX.getFieldId());
        String facilityId = (String) inOutForm.getMasterValue(ArgoField.UPREF_LAST_FACILITY.getFieldId());
        String yardId = (String) inOutForm.getMasterValue(ArgoField.UPREF_LAST_YARD.getFieldId());
        // A field is flagged only when both the form value and the path value are non-null and
        // differ. For example, form "A" against path "B" adds a violation carrying "B"; a null
        // form value always passes.
        if (operatorId != null && scopePaths[0] != null && !StringUtils.equals(operatorId, scopePaths[0])) {
            createScopeViolation(ArgoField.UPREF_LAST_OPERATOR, inErrors, inContext, scopePaths[0]);
        }
        if (complexId != null && scopePaths[1] != null && !StringUtils.equals(complexId, scopePaths[1])) {
            createScopeViolation(ArgoField.UPREF_LAST_COMPLEX, inErrors, inContext, scopePaths[1]);
        }
        if (facilityId != null && scopePaths[2] != null && !StringUtils.equals(facilityId, scopePaths[2])) {
            createScopeViolation(ArgoField.UPREF_LAST_FACILITY, inErrors, inContext, scopePaths[2]);
        }
        if (yardId != null && scopePaths[3] != null && !StringUtils.equals(yardId, scopePaths[3])) {
            createScopeViolation(ArgoField.UPREF_LAST_YARD, inErrors, inContext, scopePaths[3]);
        }
    }

    /**
     * Builds a field violation with key CAP__SCOPE_VIOLATION and the expected value as parameter.
     * It is added under the field's qualified id, so the message attaches to that field.
     */
    private void createScopeViolation(MetafieldId inMetafieldId, ActionErrors inOutErrors, WebRequestContext inContext, Object inParm) {
        final BizViolation bizViolation = BizViolation.createFieldViolation(CapPropertyKeys.CAP__SCOPE_VIOLATION, null, inMetafieldId, inParm);
        ActionError err = MessageUtils.userMessage2ActionError(inContext, bizViolation);
        inOutErrors.add(inMetafieldId.getQualifiedId(), err);
    }

    @Override
    protected ActionForward submitUpdate(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) throws BizViolation {
        return super.submitUpdate(inMapping, inOutForm, inRequest, inOutResponse);
    }

    @Override
    protected ActionForward submitCreate(ActionMapping inMapping, CrudForm inOutForm, HttpServletRequest inRequest, HttpServletResponse inOutResponse) throws BizViolation {
        return super.submitCreate(inMapping, inOutForm, inRequest, inOutResponse);
    }

    @Override
    protected MessageCollector requestUpdate(WebRequestContext inContext, String inEntityName, String inPk, FieldChanges inFieldChanges) {
        // Only fields present in the changes and not set to NONE are passed on; every other level
        // stays null when handed to scopeUserContext.
        String oprid = null;
        String cpxid = null;
        String fcyid = null;
        String yrdid = null;

        if (inFieldChanges.hasFieldChange(ArgoField.UPREF_LAST_OPERATOR)) {
            String newOprid = (String) inFieldChanges.getFieldChange(ArgoField.UPREF_LAST_OPERATOR).getNewValue();
            if (!NONE.equals(newOprid)) {
                oprid = newOprid;
            }
        }
        if (inFieldChanges.hasFieldChange(ArgoField.UPREF_LAST_COMPLEX)) {
            String newCpxid = (String) inFieldChanges.getFieldChange(ArgoField.UPREF_LAST_COMPLEX).getNewValue();
            if (!NONE.equals(newCpxid)) {
                cpxid = newCpxid;
            }
        }
        if (inFieldChanges.hasFieldChange(ArgoField.UPREF_LAST_FACILITY)) {
            String newFcyid = (String) inFieldChanges.getFieldChange(ArgoField.UPREF_LAST_FACILITY).getNewValue();
            if (!NONE.equals(newFcyid)) {
                fcyid = newFcyid;
            }
        }
        if (inFieldChanges.hasFieldChange(ArgoField.UPREF_LAST_YARD)) {
            String newYrdid = (String) inFieldChanges.getFieldChange(ArgoField.UPREF_LAST_YARD).getNewValue();
            if (!NONE.equals(newYrdid)) {
                yrdid = newYrdid;
            }
        }

        // The scope is validated and applied before saving. Unlike enterUpdate's check, a message
        // of any level stops the update here and the collector is returned instead of the
        // superclass result.
        MessageCollector collector = scopeUserContext(inContext, oprid, cpxid, fcyid, yrdid);
        if (collector != null && collector.getMessageCount() > 0) {
            return collector;
        }

        return super.requestUpdate(inContext, inEntityName, inPk, inFieldChanges);
    }

    @Override
    protected ActionErrors requestCreate(HttpServletRequest inRequest, String inEntityName, CrudForm inForm, FieldChanges inFieldChanges) {
        WebRequestContext context = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, inForm, inForm);
        // Values come straight from the form's master values, not from inFieldChanges, so there is
        // no NONE filtering on this path.
        String oprid = (String) inForm.getMasterValue(ArgoField.UPREF_LAST_OPERATOR.getFieldId());
        String cpxid = (String) inForm.getMasterValue(ArgoField.UPREF_LAST_COMPLEX.getFieldId());
        String fcyid = (String) inForm.getMasterValue(ArgoField.UPREF_LAST_FACILITY.getFieldId());
        String yrdid = (String) inForm.getMasterValue(ArgoField.UPREF_LAST_YARD.getFieldId());
        MessageCollector collector = scopeUserContext(context, oprid, cpxid, fcyid, yrdid);
        // A message of any level aborts creation, and the messages are returned as ActionErrors.
        if (collector != null && collector.getMessageCount() > 0) {
            return MessageUtils.buildActionErrors(context, collector);
        }
        return super.requestCreate(inRequest, inEntityName, inForm, inFieldChanges);
    }

    /**
     * inAction is ignored. The same six changes are built every time: the session user id, the
     * current time as last login, and the four scope levels.
     */
    protected FieldChanges getFieldChanges(HttpServletRequest inRequest, CrudForm inForm, FormAction inAction) {
        // Build the preference changes; empty scope levels are stored as NONE.
        String oprid = (String) inForm.getMasterValue(ArgoField.UPREF_LAST_OPERATOR.getFieldId());
        String cpxid = (String) inForm.getMasterValue(ArgoField.UPREF_LAST_COMPLEX.getFieldId());
        String fcyid = (String) inForm.getMasterValue(ArgoField.UPREF_LAST_FACILITY.getFieldId());
        String yrdid = (String) inForm.getMasterValue(ArgoField.UPREF_LAST_YARD.getFieldId());

        FieldChanges fcs = new FieldChanges();
        fcs.setFieldChange(ArgoField.UPREF_USER_ID, getSessionUserInfo(inRequest).getUserId());
        fcs.setFieldChange(ArgoField.UPREF_LAST_LOGIN_TIME, ArgoUtils.timeNow());
        fcs.setFieldChange(ArgoField.UPREF_LAST_OPERATOR, !StringUtils.isEmpty(oprid) ? oprid : NONE);
        fcs.setFieldChange(ArgoField.UPREF_LAST_COMPLEX, !StringUtils.isEmpty(cpxid) ? cpxid : NONE);
        fcs.setFieldChange(ArgoField.UPREF_LAST_FACILITY, !StringUtils.isEmpty(fcyid) ? fcyid : NONE);
        fcs.setFieldChange(ArgoField.UPREF_LAST_YARD, !StringUtils.isEmpty(yrdid) ? yrdid : NONE);
        return fcs;
    }

    @Override
    protected String getPrimaryKeyValue(CrudForm inActionForm, WebRequestContext inContext) {
        // The key is always the session user's id, whatever the form holds, so a user can only
        // reach their own record.
        UserCache user = getSessionUserInfo(inContext.getRequest());
        return user.getUserId();
    }

    private MessageCollector scopeUserContext(WebRequestContext inContext, String inOprId, String inCpxId, String inFcyId, String inYrdId) {
        String usrname = inContext.getUserContext().getUserId();
        // The login check receives the raw ids, which may be null for levels that were not given.
        BizResponse br = ArgoDelegate.validateLogin(inContext.getUserContext(), inOprId, inCpxId, inFcyId, inYrdId);
        MessageCollector collector = br.getMessageCollector();
        // Returns as soon as validation reports any message, before the user info or site map are
        // touched.
        if (collector != null && collector.getMessageCount() > 0) {
            return collector;
        }
        // On success the resolved entities are read from the "EntitySet" value object. Each gkey
        // is read as a Long from the field named after that level's name.
        ValueObject vao = br.getValueObject("EntitySet");
        // The cast requires the request's user info to be an ArgoUserInfo.
        ArgoUserInfo userInfo = (ArgoUserInfo) inContext.getUserInfoBase();
        userInfo.setOperatorGkey((Long) vao.getFieldValue(ArgoField.OPR_NAME));
        userInfo.setComplexGkey((Long) vao.getFieldValue(ArgoField.CPX_NAME));
        userInfo.setFacilityGkey((Long) vao.getFieldValue(ArgoField.FCY_NAME));
        userInfo.setYardGkey((Long) vao.getFieldValue(ArgoField.YRD_NAME));
        // Null levels appear as the text "null", for example "OP1/null/null/null".
        String scopeName = inOprId + '/' + inCpxId + '/' + inFcyId + '/' + inYrdId;
        LOGGER.info(usrname + " has logged in to [" + scopeName + "] ");
        // The site map is rebuilt only after the new gkeys are stored. The returned collector is
        // then null or empty.
        prepareSitemap(inContext);

        return collector;
    }

    /**
     * Builds the user's menu XML from the site map resource, parses it into a one-definition site
     * map and installs it as the session site map.
     */
    private void prepareSitemap(WebRequestContext inContext) {

        ServletContext servletContext = inContext.getRequest().getSession().getServletContext();
        WebUserInfoBase userCache = (WebUserInfoBase) inContext.getUserCache();

        LOGGER.info("getURI = " + servletContext.getRealPath(ROOT_DIR) + " servlet path" + inContext.getRequest().getServletPath());

          // Privileges granted to the session user; they decide which menu entries getUserMenuNew
          // keeps.
          Collection grantedPrivs = userCache.getAllPermissionsForUser();

        String menu = null;
        try{
            // The superuser check comes from the "superAdminRoleVoter" bean.
            ISuperUserManager superUser = (ISuperUserManager) PortalApplicationContext.getBean("superAdminRoleVoter");

            XmlFileBasedSiteMap fileSiteMap = (XmlFileBasedSiteMap) inContext.getListableBeanFactory().getBean("SiteMap");
            // Resolves the "SiteMap" bean's file path as a classpath resource, so it can be opened
            // as a fresh stream each time.
            Resource siteMapResource = fileSiteMap.getApplicationContext().getResource(BeanFactoryUtil.getClassPathFileName(fileSiteMap.getFilePath()));

            // The resource is opened twice: once for this constructor and again for
            // getUserMenuNew. Each stream is closed once it has been read.
            try (InputStream menuStream = siteMapResource.getInputStream()) {
                new MenuManager(menuStream);
            }
            LOGGER.info("User privileges: " + grantedPrivs.size());
            // Superusers are flagged to the menu builder separately from their listed privileges.
            boolean isSuperUser = superUser.isSuperUser(inContext.getUserContext().getUserId());
            try (InputStream siteMapStream = siteMapResource.getInputStream()) {
                menu = MenuManager.getUserMenuNew(isSuperUser,grantedPrivs
                        ,siteMapStream);
            }
            LOGGER.debug("User Menu = " + menu);
        } catch (IOException e) {
            e.printStackTrace();
            LOGGER.error(e.getMessage());
        }

        XmlFileBasedSiteMap sitemap = new XmlFileBasedSiteMap();
        Document doc = null;
        SAXBuilder builder = XmlFactory.createBuilder();
        try{
            // A null menu makes the StringReader constructor throw, and a malformed menu makes the
            // build throw; both are caught here and leave doc null.
            doc = builder.build(new StringReader(menu));
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error(e.getMessage());
        }
        // Without a parsed document the new site map stays empty.
        if (doc != null)  sitemap.addDefinition(doc.getRootElement());

        LOGGER.debug("User Menu = " + menu);
        //Insert user specific site map.
        AggregatingSiteMap msm = new AggregatingSiteMap();
        // The aggregate holds only this user-specific site map.
        msm.addSiteMap(sitemap);

        WebRequestContextMutator wrcm =  WebRequestContextFactory.getInstance().getWebRequestContextMutator(inContext);
        // Replaces the session's site map, so later page lookups in this session use the user's
        // menu.
        wrcm.setSessionSiteMap(msm);
    }

    private static final Logger LOGGER = Logger.getLogger(UserScopeAction.class);

}
