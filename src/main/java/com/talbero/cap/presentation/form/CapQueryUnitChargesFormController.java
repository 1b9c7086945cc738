/*
 * Prefills the unit charges query form after the superclass loads its values. The paid-through day
 * is set to the current time. The invoice payee is set to the company business unit of the
 * logged-in user, found by querying ArgoUser by user id. If that query fails, its messages are
 * thrown as a MessageCollectorWrapperException. If no user row or company is found, the payee
 * keeps whatever value was loaded.
 */
package com.talbero.cap.presentation.form;

import com.talbero.argo.UserArgoField;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.MessageCollectorWrapperException;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.security.SecurityField;

import java.io.Serializable;
import java.util.GregorianCalendar;

import org.jetbrains.annotations.Nullable;

public class CapQueryUnitChargesFormController extends FormController
{
  @Nullable
  @Override
  public ValueHolder fetchCurrentValues(final Serializable inEntityGkey)
      throws BizViolation
  {
    // When the superclass returns null, null is returned and nothing is filled in.
    ValueObject vo = (ValueObject)super.fetchCurrentValues(inEntityGkey);
    if (vo != null)
    {
      UserContext userContext = FrameworkPresentationUtils.getUserContext();
      // A new calendar holds the current instant in the user's time zone, and getTime yields that
      // instant as a Date.
      GregorianCalendar calendar = new GregorianCalendar(userContext.getTimeZone());
      vo.setFieldValue(InventoryField.UFV_PAID_THRU_DAY, calendar.getTime());

      Serializable userCompany = getUserCompany(userContext);
      if (userCompany != null)
      {
        vo.setFieldValue(InventoryBizMetafield.INVOICE_PAYEE, userCompany);
      }
    }

    return vo;
  }

  @Nullable
  private static Serializable getUserCompany(final UserContext inUserContext)
  {
    String userId = inUserContext.getUserId();

    DomainQuery dq = QueryUtils.createDomainQuery("ArgoUser")
                               .addDqField(UserArgoField.ARGOUSER_COMPANY_BIZ_UNIT)
                               .addDqPredicate(PredicateFactory.eq(SecurityField.BUSER_UID, userId));
    // Scoping is disabled for this query, so the lookup of the user's row is not limited by the
    // framework's scoping.
    dq.setScopingEnabled(false);

    BizResponse bizResponse = CrudDelegate.doDomainQuery(inUserContext, dq);
    // A failed request aborts fetchCurrentValues with an exception that carries the response's
    // messages.
    if (bizResponse.hasRequestFailed())
    {
      MessageCollector messageCollector = bizResponse.getMessageCollector();
      throw new MessageCollectorWrapperException(messageCollector);
    }

    // No matching user row, or a user without a company, makes the method return null, and the
    // payee is then left unset.
    ValueObject argoUserVo = bizResponse.getValueObject("ArgoUser");

    if (argoUserVo != null)
    {
      Serializable scopedBizUnitGkey = (Serializable)argoUserVo.getFieldValue(
          UserArgoField.ARGOUSER_COMPANY_BIZ_UNIT);
      if (scopedBizUnitGkey != null)
      {
        return scopedBizUnitGkey;
      }
    }

    return null;
  }
}
