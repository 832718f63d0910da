/*
 * Stand-in for the connector framework: a connection over JDBC, whose functions are the stored
 * procedures that DatabaseMetaData lists.
 */
package com.sapportals.connector.connection;

import com.sapportals.connector.ConnectorException;
import com.sapportals.connector.metadata.functions.FunctionNotFoundException;
import com.sapportals.connector.metadata.functions.IFunction;
import com.sapportals.connector.metadata.functions.IFunctionsMetaData;
import com.sapportals.connector.metadata.functions.JDBCFunction;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.resource.ResourceException;

public class JDBCConnection implements IConnection, IFunctionsMetaData {

	private final Connection connection;

	public JDBCConnection(Connection connection) {
		this.connection = connection;
	}

	public IFunctionsMetaData getFunctionsMetaData() {
		return this;
	}

	public Set<IFunction> getFunctions(String namePattern, String schemaPattern) throws ConnectorException {
		return procedures(schemaPattern.replace('*', '%'), namePattern.replace('*', '%'), null);
	}

	/**
	 * The unique name is SCHEMA.NAME; a name without a schema is looked for in every schema.
	 */
	public IFunction getFunction(String uniqueName) throws ConnectorException {
		int dot = uniqueName.indexOf('.');
		String name = uniqueName.substring(dot + 1);
		Set<IFunction> found = procedures(dot < 0 ? null : uniqueName.substring(0, dot), name, name);
		if (found.isEmpty()) {
			throw new FunctionNotFoundException("No stored procedure named " + uniqueName);
		}
		return found.iterator().next();
	}

	/**
	 * The procedures that match the patterns and, where exactName is given, have that name.
	 */
	private Set<IFunction> procedures(String schemaPattern, String namePattern, String exactName) throws ConnectorException {
		Set<IFunction> ret = new LinkedHashSet<IFunction>();
		try {
			ResultSet rs = connection.getMetaData().getProcedures(null, schemaPattern, namePattern);
			try {
				while (rs.next()) {
					if (exactName == null || exactName.equals(rs.getString("PROCEDURE_NAME"))) {
						ret.add(new JDBCFunction(connection, rs.getString("PROCEDURE_SCHEM"), rs.getString("PROCEDURE_NAME")));
					}
				}
			} finally {
				rs.close();
			}
		} catch (SQLException exn) {
			throw new ConnectorException("While reading stored procedures: " + exn.getMessage(), exn);
		}
		return ret;
	}

	public void close() throws ResourceException {
		try {
			connection.close();
		} catch (SQLException exn) {
			throw new ResourceException(exn);
		}
	}
}
