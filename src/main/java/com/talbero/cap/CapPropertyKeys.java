package com.talbero.cap;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

/**
 * CapPropertyKeys
 * This is a container for localized command property keys used for internationalizing messagses and labels.
 */
public interface CapPropertyKeys {

  //Object tab labels.
  PropertyKey welcome_TODAY_message = PropertyKeyFactory.valueOf("welcome_TODAY_message");  // Today
  /**
   * These tab-label keys use their field names verbatim as key strings. The trailing comment gives
   * the label each one shows.
   */
  PropertyKey welcome_NOTIFICATION_message	= PropertyKeyFactory.valueOf("welcome_NOTIFICATION_message");	// Notifications
  PropertyKey welcome_ADMIN_message	= PropertyKeyFactory.valueOf("welcome_ADMIN_message");	// Admin
  PropertyKey welcome_SHIPS_message = PropertyKeyFactory.valueOf("welcome_SHIPS_message");  // Ships
  PropertyKey welcome_CAP_message = PropertyKeyFactory.valueOf("welcome_CAP_message");  // CAP Home
  PropertyKey welcome_GATE_message = PropertyKeyFactory.valueOf("welcome_GATE_message");  // Gate
  PropertyKey welcome_CONTAINER_message = PropertyKeyFactory.valueOf("welcome_CONTAINER_message");  // Container
  PropertyKey welcome_EDI_message = PropertyKeyFactory.valueOf("welcome_EDI_message");  // EDI
  
  
  //Security, Authorization & Authentication
  PropertyKey NOT___AUTHORIZED = PropertyKeyFactory.valueOf("Not.Authorized");
  /**
   * The double underscore in the field name stands for the dot in the key, as it does in the cap.*
   * keys below.
   */
  PropertyKey GET__PERMISSION = PropertyKeyFactory.valueOf("get.permission");

  // Unexpected scope violation
  PropertyKey CAP__SCOPE_VIOLATION = PropertyKeyFactory.valueOf("cap.scope_violation"); 

  /**CAP Application Query edit field validation messages */

  // Query parameter missing
  PropertyKey CAP__QUERY_MISSING = PropertyKeyFactory.valueOf("cap.query_missing"); 
  
  // Criteria parameter value missing
  PropertyKey CAP__CRITERIA_MISSING = PropertyKeyFactory.valueOf("cap.criteria_missing"); 
 
  // An equipment unit is not found, available, or checkEquipmentAvailability.
  PropertyKey CAP__EQ_NOT_AVAILABLE = PropertyKeyFactory.valueOf("cap.eq_not_available"); 
  
  // An equipment unit IS found, available, unitChargesPaid and not checked in yard.
  PropertyKey CAP__EQ_AVAILABLE = PropertyKeyFactory.valueOf("cap.eq_available"); 
  
  // An equipment unit is not found,
  PropertyKey CAP__CTR_NOT_FOUND = PropertyKeyFactory.valueOf("cap.ctr_not_found"); 
  
  //Return back to the main query menu.
  PropertyKey clickBack = PropertyKeyFactory.valueOf("clickBack"); 

  //Function Query panel button label
  PropertyKey runQuery = PropertyKeyFactory.valueOf("runQuery"); 

  //Function Query panel button label
  PropertyKey saveRunQuery = PropertyKeyFactory.valueOf("saveRunQuery"); 

	/**
	 * From here on each key string is the field name itself, not a dotted key. The bundle entry
	 * must use exactly this text.
	 */
	PropertyKey ERRKEY__CAP_PREADVISE_NO_AD_HOC_BOOKING_CREATION_ALLOWED = PropertyKeyFactory.valueOf("ERRKEY__CAP_PREADVISE_NO_AD_HOC_BOOKING_CREATION_ALLOWED");

	/**
	 * This is the item-level counterpart of the key above. Keeping them separate lets the message
	 * tell a booking apart from a booking item.
	 */
	PropertyKey ERRKEY__CAP_PREADVISE_NO_AD_HOC_BOOKING_ITEM_CREATION_ALLOWED = PropertyKeyFactory.valueOf("ERRKEY__CAP_PREADVISE_NO_AD_HOC_BOOKING_ITEM_CREATION_ALLOWED");

  /**
   * The key text equals the field name, so renaming the field alone leaves the bundle entry
   * unchanged.
   */
  PropertyKey UNIT_CHARGES_PAID_RESPONSE = PropertyKeyFactory.valueOf("UNIT_CHARGES_PAID_RESPONSE");

  PropertyKey CHECK_AVAILABILITY = PropertyKeyFactory.valueOf("CHECK_AVAILABILITY");

}
