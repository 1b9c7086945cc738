/*
 * Checks that the module's vessel schedule period is registered as a LongConfig under its
 * qualified id with a default, and that every message key in the module's two key classes resolves
 * to a text.
 */
package com.talbero.cap;

import com.talbero.framework.configuration.Config;
import com.talbero.framework.configuration.LongConfig;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.internationalization.PropertyKey;

import java.lang.reflect.Field;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

/** The module's settings as the configuration registers them, and the texts of its message keys. */
public class CapSettingsAndTextsTest extends CapTestBase {

	@Test
	public void settingsAreRegisteredAndASettingRowTakesThePlaceOfTheDefault() throws Exception {
		// Only the scope rows are loaded, so the period comes from its registered default of 14.
		start();
		LongConfig period = (LongConfig) Config.findConfig("CapApplication.DEFAULT_VESSEL_SCHEDULE_PERIOD");
		assertSame(CapConfig.DEFAULT_VESSEL_SCHEDULE_PERIOD, period);
		assertEquals(14L, period.getValue(FrameworkPresentationUtils.getUserContext()));
		// Starting again replaces the whole store, and its one Setting row now overrides the
		// default for the same config object.
		start("Setting 1 settingId=CapApplication.DEFAULT_VESSEL_SCHEDULE_PERIOD settingValue=7");
		assertEquals(7L, period.getValue(FrameworkPresentationUtils.getUserContext()));
	}

	@Test
	public void everyKeyOfTheModuleHasAText() throws Exception {
		MessageTranslator translator = new MessageTranslator();
		for (Class keys : new Class[]{CapPropertyKeys.class, CapSecurityPropertyKeys.class}) {
			for (Field f : keys.getFields()) {
				// Every public field of the key classes is static, so get(null) reads it; a
				// message equal to the bare key string counts as untranslated.
				PropertyKey key = (PropertyKey) f.get(null);
				assertNotEquals(key.getKey(), translator.getMessage(key));
			}
		}
	}
}
