/*
 * Shared string keys that CAP presentation code uses for attributes and form ids.
 */
package com.talbero.cap.presentation;

public interface CapPresentationConstants {
  public static final String VAO_FROM_TABLE_MODEL = "vaoFromTableModel";
  public static final String QUERY_UNIT_CHARGES_FORM_VAO = "queryUnitChargesFormVao";
  public static final String CHILD_CREDIT_CARD_METAFIELD_FORM = "childCreditCardMetafieldForm";

}
