/*
 * A CrudDelegate subclass that adds no behaviour of its own, only a class-level log4j logger.
 */
package com.talbero.cap.portal;

import com.talbero.framework.portal.CrudDelegate;

import org.apache.log4j.Logger;

public class CapDelegate extends CrudDelegate {


    /**
     * The logger.
     */
    private static final Logger LOGGER = Logger.getLogger(CapDelegate.class);

}
