/*
 * Tests JDBCDiscoveryProvider against the in-memory sample database. Interfaces are built from
 * stored procedure parameters, and the test checks their ports, types and properties. The database
 * is created once per class before any test runs.
 */
package com.sap.sdi.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sap.discovery.component.description.ComponentInterface;
import com.sap.discovery.component.location.Location;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.jdbc.location.JDBCLocation;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Interfaces of stored procedures, built from their parameters.
 */
public class JDBCDiscoveryProviderTest {

	private final JDBCDiscoveryProvider provider = new JDBCDiscoveryProvider();

	/**
	 * A location in the ORDERS destination for the sample user. The procedure name is
	 * schema-qualified. The last argument comes back as the reimportRTVersion property.
	 */
	private static Location location(String procedureName) {
		return new JDBCLocation(SampleDatabase.USER, "ORDERS", procedureName, null, "sapj2ee", "7.1");
	}

	/**
	 * Each failure message names the missing part and the whole text.
	 */
	private static void assertContains(String text, String... parts) {
		for (String part : parts) {
			assertTrue(part + " in " + text, text.contains(part));
		}
	}

	@BeforeClass
	public static void createTheSampleDatabase() throws Exception {
		SampleDatabase.create();
	}

	@Test
	public void describesInAndOutParametersWithTheirTypes() throws Exception {
		// The interface name drops the "PUBLIC." schema, but appName keeps the full name. Each
		// parameter's appName is the procedure name plus the parameter name.
		ComponentInterface ci = provider.discoverInterface(location("PUBLIC.GET_ORDER_TOTAL"));
		assertEquals("GET_ORDER_TOTAL", ci.name());
		// IN parameters become DATA_IN/INPUT ports and OUT parameters DATA_OUT/OUTPUT. The SQL
		// types map as follows: INTEGER to NUMBER int, VARCHAR to STRING string, DECIMAL to NUMBER
		// bigDecimal and DATE to DATE date.
		assertContains(ci.toString(), "Port ORDER_ID (DATA_IN, INPUT)", "Port CUSTOMER (DATA_IN, INPUT)",
			"Port TOTAL (DATA_OUT, OUTPUT)", "Port SHIPPED (DATA_OUT, OUTPUT)",
			"{com.sap.vc:appName=PUBLIC.GET_ORDER_TOTAL.ORDER_ID}\n      Type NUMBER int {}",
			"{com.sap.vc:appName=PUBLIC.GET_ORDER_TOTAL.CUSTOMER}\n      Type STRING string {}",
			"{com.sap.vc:appName=PUBLIC.GET_ORDER_TOTAL.TOTAL}\n      Type NUMBER bigDecimal {}",
			"{com.sap.vc:appName=PUBLIC.GET_ORDER_TOTAL.SHIPPED}\n      Type DATE date {}");
		assertEquals("PUBLIC.GET_ORDER_TOTAL", ci.properties().getProperty("com.sap.vc", "appName"));
		assertEquals("gml2:BlackService", ci.properties().getProperty("", "type"));
		assertEquals("0", ci.properties().getProperty("com.sap.vc", "majorVersion"));
		assertEquals("0", ci.properties().getProperty("com.sap.vc", "minorVersion"));
		assertEquals(JDBCDiscoveryProvider.IMG_ICON_FUNC_32, ci.properties().getProperty("com.sap.vc", "iconName"));
		assertEquals("UTF-8", ci.properties().getProperty("com.sap.vc", "com.sap.sbi:encoding"));
		assertEquals("7.1", ci.properties().getProperty("com.sap.vc", "reimportRTVersion"));
	}

	@Test
	public void describesAnInOutParameterAndOneOfUnknownTypeAsDynamicCompound() throws Exception {
		// The INOUT BIGINT becomes a DATA_SHARE/INPUT_OUTPUT port of NUMBER long. The VARBINARY
		// token becomes a multiple usage of a dynamic COMPOUND array.
		String ci = provider.discoverInterface(location("PUBLIC.GET_NEXT_ID")).toString();
		assertContains(ci, "Port COUNTER (DATA_SHARE, INPUT_OUTPUT)", "Type NUMBER long",
			"Port TOKEN (DATA_OUT, OUTPUT)\n    Usage TOKEN [MULTIPLE",
			"{com.sap.vc:appName=PUBLIC.GET_NEXT_ID.TOKEN}\n      Type COMPOUND gml2:Array {com.sap.vc:dynamic=1}");
	}

	@Test
	public void failsForALocationNamingNoProcedure() {
		// A procedure absent from the database fails discovery with SearchDiscoveryException.
		assertThrows(SearchDiscoveryException.class, () -> provider.discoverInterface(location("PUBLIC.NO_SUCH_PROCEDURE")));
	}
}
