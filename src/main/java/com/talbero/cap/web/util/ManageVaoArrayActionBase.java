/*
 * Abstract CRUD action that keeps entities as value objects in an array supplied by the subclass,
 * without writing them anywhere else. Create, update and delete all go through manageVaoArray. It
 * reads the array with retrieveVaoArray, adds, edits or drops one entry by primary key, and writes
 * a new array back with updateVaoArray. retrieveEntityAsVo reads from the same array. Subclasses
 * decide where that array lives and which entity name new entries get, and execute records the
 * form's model instance key.
 */
package com.talbero.cap.web.util;

import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.framework.web.context.WebRequestContextFactory;
import com.talbero.framework.web.util.CrudForm;
import com.talbero.framework.web.util.WebUtils;
import com.talbero.framework.web.variforms.VariformCrudAction;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class ManageVaoArrayActionBase extends VariformCrudAction {

    private static final String PARENT_FORM_MODEL_INSTANCE_KEY = "parentFormModleInstanceKey";

    static private Logger LOGGER = Logger.getLogger(ManageVaoArrayActionBase.class);

    @Override
    public ActionForward execute(ActionMapping inActionMapping, ActionForm inOutActionForm, HttpServletRequest inRequest, HttpServletResponse inOutHttpServletResponse) {

        ActionForward af = super.execute(inActionMapping, inOutActionForm, inRequest, inOutHttpServletResponse);
        // Forms that are not CrudForm instances skip all of the key handling and just get the
        // parent's forward.
        if (inOutActionForm instanceof CrudForm) {
            CrudForm crudForm = (CrudForm) inOutActionForm;
            RequestContext context = WebRequestContextFactory.getInstance().getWebRequestContext(inRequest, crudForm, crudForm);
            // The key is stashed only when the form carries a non-empty one.
            if (!StringUtils.isEmpty(crudForm.getModelInstanceKey())) {
                CapWebUtil.stashModelInstanceKey(context, crudForm.getModelInstanceKey());
            }

            if (null != inRequest.getSession().getAttribute(PARENT_FORM_MODEL_INSTANCE_KEY)) {
                CapWebUtil.getModel(
                        inRequest,
                        (String) inRequest.getSession().getAttribute(PARENT_FORM_MODEL_INSTANCE_KEY));
            }
        }
        return af;
    }

    @Override
    protected MessageCollector requestUpdate(WebRequestContext inContext,
                                             String inEntityName,
                                             String inPk,
                                             FieldChanges inFieldChanges) {
        HttpServletRequest request = inContext.getRequest();

        manageVaoArray(request, inPk, (inFieldChanges != null) ? inFieldChanges : new FieldChanges()); //Always pass field changes so the entry is updated, never removed.

        return null;
    }

    @Override
    protected ActionErrors requestCreate(HttpServletRequest inRequest,
                                         String inEntityName,
                                         CrudForm inForm,
                                         FieldChanges inFieldChanges) {

        manageVaoArray(inRequest, null, inFieldChanges);

        return null;
    }

    protected ActionErrors requestDelete(String inEntityName,
                                         HttpServletRequest inRequest,
                                         CrudForm inOutForm) {
        // Passing null changes is what makes manageVaoArray remove the matching entry instead of
        // editing it.
        manageVaoArray(inRequest, getPrimaryKey(inRequest, inOutForm), null);

        return null;
    }

    /**
     * The arguments choose the mode: a null key means create, a key with non-null changes means
     * update, and a key with null changes means delete. Example: stored [A, B], delete with key B
     * builds [A, B], matches index 1 and writes [A]. Create builds [N, A, B] with a fresh key N
     * and applies the changes to N. A key that matches nothing writes the array back unchanged.
     */
    private void manageVaoArray(HttpServletRequest inRequest, String inGkey, FieldChanges inFieldChanges) {
        ArrayList<ValueHolder> vaos = new ArrayList<ValueHolder>();

        if (inGkey == null) {
            ValueObject newVao = new ValueObject(getBusinessEntityName());
            inGkey = WebUtils.createNewAlphanumericKey();
            newVao.setEntityPrimaryKey(inGkey);
            // The new entry sits ahead of the stored ones, so the loop below finds it at index 0.
            // If the create's changes are null, it is removed again and nothing is added.
            vaos.add(newVao);
        }

        ValueHolder[] storedVaos = retrieveVaoArray(inRequest);
        for (int index = 0; index < storedVaos.length; index++)
            vaos.add(storedVaos[index]);

        for (int index = 0; index < vaos.size(); index++) {
            // Every stored holder must be a ValueObject with a non-null primary key, or the cast
            // or the toString comparison below throws.
            ValueObject vao = (ValueObject) vaos.get(index);
            // Keys are compared as strings, and only the first match is handled because of the
            // break below.
            if (inGkey.toString().equals(vao.getEntityPrimaryKey().toString())) {
                if (inFieldChanges != null) {
                    final Iterator itr = inFieldChanges.getIterator();
                    while (itr.hasNext()) {
                        final FieldChange fc = (FieldChange) itr.next();

                        // Set empty string to null.

                        Object newValue = fc.getNewValue();
                        if (null != newValue
                                && newValue instanceof String
                                && StringUtils.isEmpty((String) newValue)) {
                            newValue = null;
                        }

                        vao.setFieldValue(fc.getMetafieldId(), newValue);
                    }
                } else
                    vaos.remove(index);

                break; //No need to continue.
            }
        }

        // The result is always a newly sized array written back whole through updateVaoArray.
        // Edited entries are the same objects that were read from the stored array.
        ValueHolder[] newVaoArray = new ValueHolder[vaos.size()];
        for (int index = 0; index < vaos.size(); index++)
            newVaoArray[index] = vaos.get(index);

        updateVaoArray(inRequest, newVaoArray);
    }

    @Override
    protected ValueObject retrieveEntityAsVo(HttpServletRequest inRequest,
                                             String inEntityName,
                                             String inPk,
                                             String[] inNonPkFields) {
        // Linear scan on the primary key string. The entity name and field list are ignored, and
        // null is returned when no entry matches.
        ValueHolder[] storedVaos = retrieveVaoArray(inRequest);

        for (int index = 0; index < storedVaos.length; index++)
            if (storedVaos[index].getEntityPrimaryKey().toString().equals(inPk))
                return (ValueObject) storedVaos[index];

        return null;
    }

    protected FieldChanges getFieldChanges(HttpServletRequest inRequest, CrudForm inForm, FormAction inAction) {
        // New entries start as blank value objects, so only fields present in these changes get
        // values. That is the reason create and duplicate add the untouched fields too.
        FieldChanges fcs = inForm.getMasterFieldChanges();

        if (inAction.equals(FormAction.CREATE) || inAction.equals(FormAction.DUPLICATE))
            inForm.appendNonChangedFields(fcs);        //Include unchanged fields on create or duplicate.

        return fcs;
    }

    protected abstract String getBusinessEntityName();

    protected abstract ValueHolder[] retrieveVaoArray(HttpServletRequest inRequest);

    protected abstract void updateVaoArray(HttpServletRequest inRequest, ValueHolder[] inVaoArray);

}
