/*
 * Tests JDBCLocationProfile creating locations from parameters and resolving them against the
 * sample database. A resolved location yields a FunctionWrapper that the caller must close. A
 * failing resolve must leave the database's session count unchanged. Creation refuses a missing
 * user, destination or procedure name, each with its own message.
 */
package com.sap.sdi.jdbc.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sap.discovery.component.location.InvalidLocationException;
import com.sap.discovery.component.location.Location;
import com.sap.sdi.jdbc.SampleDatabase;
import com.sap.sdi.jdbc.common.FunctionWrapper;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JDBC locations made from their parameters and resolved to their procedures.
 */
public class JDBCLocationTest {

	private final JDBCLocationProfile profile = new JDBCLocationProfile();

	/**
	 * Location parameters for the sample user, the ORDERS destination and the sapj2ee platform.
	 */
	static Map<String, Object> parameters(String procedureName) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("IUser_ID", SampleDatabase.USER);
		parameters.put("destination", "ORDERS");
		parameters.put("procedureName", procedureName);
		parameters.put("com.sap.vds.platformspecific.properties.platform", "sapj2ee");
		return parameters;
	}

	@BeforeClass
	public static void createTheSampleDatabase() throws Exception {
		SampleDatabase.create();
	}

	@Test
	public void createsTheLocationAndResolvesItToTheProcedure() throws Exception {
		// The id and the label are both the full schema-qualified procedure name.
		JDBCLocation location = (JDBCLocation) profile.createLocation(parameters("PUBLIC.GET_ORDER_TOTAL"));
		assertEquals("PUBLIC.GET_ORDER_TOTAL", location.id());
		assertEquals("PUBLIC.GET_ORDER_TOTAL", location.label());
		assertEquals("ORDERS", location.getDestinationName());
		FunctionWrapper wrapper = (FunctionWrapper) profile.resolve(location);
		try {
			assertEquals("GET_ORDER_TOTAL", wrapper.getWrappedObject().getName());
		} finally {
			// Closed in finally, so the wrapper is released even when the assertion fails.
			wrapper.close();
		}
	}

	@Test
	public void refusesAnUnknownProcedureAndClosesItsConnection() throws Exception {
		Location location = profile.createLocation(parameters("PUBLIC.NO_SUCH_PROCEDURE"));
		// The count includes the session that does the counting, and so does the second one. Equal
		// counts therefore mean that resolve opened no session it left open.
		int sessions = SampleDatabase.sessions();
		assertThrows(InvalidLocationException.class, () -> profile.resolve(location));
		assertEquals(sessions, SampleDatabase.sessions());
	}

	@Test
	public void refusesALocationWithoutUserDestinationOrProcedure() {
		Map<String, Object> noUser = parameters("PUBLIC.GET_ORDER_TOTAL");
		noUser.remove("IUser_ID");
		Map<String, Object> emptyDestination = parameters("PUBLIC.GET_ORDER_TOTAL");
		emptyDestination.put("destination", "");
		// Messages in the same order as the parameter maps in the loop below.
		String[] messages = { "A JDBC location needs a user", "A JDBC location needs a destination name",
			"A JDBC location needs a stored procedure name" };
		int i = 0;
		// The three cases are a removed user, an empty destination string and an empty procedure
		// name. An empty string is refused like a missing value. Each case must raise
		// IllegalArgumentException with the message at the same index.
		for (Map<String, Object> parameters : new Map[] { noUser, emptyDestination, parameters("") }) {
			assertEquals(messages[i++], assertThrows(IllegalArgumentException.class, () -> profile.createLocation(parameters)).getMessage());
		}
	}
}
