/*
 * Checks that Messages gives English text for any locale, null included, and returns the key
 * itself for an unknown key.
 */
package com.sap.sdi.jdbc.common;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class MessagesTest {

	@Test
	public void givesTheTextInAnyLocaleAndTheKeyForAnUnknownKey() {
		// A German locale still yields the English text.
		assertEquals("Stored Procedure", Messages.getString("XLST_STORED_PROC", Locale.GERMANY));
		assertEquals("Stored Procedure", Messages.getString("XLST_STORED_PROC", null));
		assertEquals("XMSG_UNKNOWN", Messages.getString("XMSG_UNKNOWN", Locale.ENGLISH));
	}
}
