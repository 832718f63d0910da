/*
 * Creates the in-memory HSQLDB database "orders" with two sample procedures and counts its open
 * sessions. Several test classes call create, and the guard flag makes only the first call run the
 * DDL. The database outlives the closed connection, so later connections see the procedures.
 */
package com.sap.sdi.jdbc;

import com.sap.security.api.IUser;
import com.sap.security.api.UMFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The in-memory database of the ORDERS destination, with its sample procedures.
 */
public class SampleDatabase {

	/**
	 * The logged-in user that the tests pass under "IUser_ID" and in JDBC locations.
	 */
	public static final IUser USER = UMFactory.getAuthenticator().getLoggedInUser();

	private static boolean created = false;

	/**
	 * Synchronized together with the flag, so concurrent or repeated calls create the procedures
	 * once. A second CREATE PROCEDURE of the same name would fail.
	 */
	public static synchronized void create() throws SQLException {
		if (!created) {
			Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:orders", "SA", "");
			Statement statement = connection.createStatement();
			// IN INTEGER, IN VARCHAR, OUT DECIMAL and OUT DATE parameters, one for each mapped
			// type.
			statement.execute("CREATE PROCEDURE GET_ORDER_TOTAL(IN ORDER_ID INTEGER, IN CUSTOMER VARCHAR(40), "
				+ "OUT TOTAL DECIMAL(10,2), OUT SHIPPED DATE) BEGIN ATOMIC SET TOTAL = ORDER_ID * 2; SET SHIPPED = CURRENT_DATE; END");
			// An INOUT parameter and an OUT VARBINARY, for the shared-port and dynamic-compound
			// cases.
			statement.execute("CREATE PROCEDURE GET_NEXT_ID(INOUT COUNTER BIGINT, OUT TOKEN VARBINARY(16)) "
				+ "BEGIN ATOMIC SET COUNTER = COUNTER + 1; SET TOKEN = X'00'; END");
			connection.close();
			created = true;
		}
	}

	/**
	 * The number of sessions open on the database, the one that counts them included.
	 */
	public static int sessions() throws SQLException {
		Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:orders", "SA", "");
		// Closing in finally keeps this count from adding a session to the next one. Two calls
		// therefore compare like with like.
		try {
			ResultSet rs = connection.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS");
			rs.next();
			return rs.getInt(1);
		} finally {
			connection.close();
		}
	}
}
