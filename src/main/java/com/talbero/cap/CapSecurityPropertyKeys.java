package com.talbero.cap;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

/**
 * CapSecurityPropertyKeys
 * This is a container for localized security property keys used for internationalizing messages and labels.
 */
public interface CapSecurityPropertyKeys {

  /**
   * The key text is the field name itself, so the bundle entry must match this exact spelling.
   */
  public static final PropertyKey CAP_SECCURITY__WEAK_PASSWORD = PropertyKeyFactory.valueOf("CAP_SECCURITY__WEAK_PASSWORD");

}
