/*
 * Stand-in for the connector framework: a stored procedure, whose parameters are read from
 * DatabaseMetaData while its connection is open.
 */
package com.sapportals.connector.metadata.functions;

import com.sapportals.connector.ConnectorException;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JDBCFunction implements IFunction {

	private final Connection connection;
	private final String schema;
	private final String name;

	public JDBCFunction(Connection connection, String schema, String name) {
		this.connection = connection;
		this.schema = schema;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getUniqueName() {
		return schema + "." + name;
	}

	public List<IParameter> getParameters(int direction) throws ConnectorException {
		List<IParameter> ret = new ArrayList<IParameter>();
		try {
			ResultSet rs = connection.getMetaData().getProcedureColumns(null, schema, name, "%");
			try {
				while (rs.next()) {
					if (name.equals(rs.getString("PROCEDURE_NAME")) && direction == direction(rs.getInt("COLUMN_TYPE"))) {
						ret.add(new JDBCParameter(getUniqueName() + "." + rs.getString("COLUMN_NAME"), rs.getString("COLUMN_NAME"),
							rs.getInt("DATA_TYPE"), rs.getInt("NULLABLE") == DatabaseMetaData.procedureNullable, rs.getString("REMARKS")));
					}
				}
			} finally {
				rs.close();
			}
		} catch (SQLException exn) {
			throw new ConnectorException("While reading the parameters of " + getUniqueName() + ": " + exn.getMessage(), exn);
		}
		return ret;
	}

	/**
	 * The direction of a JDBC column type: 1 in, 2 out or return value, 3 in and out, else 0.
	 */
	private static int direction(int columnType) {
		switch (columnType) {
		case DatabaseMetaData.procedureColumnIn:
			return 1;
		case DatabaseMetaData.procedureColumnOut:
		case DatabaseMetaData.procedureColumnReturn:
			return 2;
		case DatabaseMetaData.procedureColumnInOut:
			return 3;
		default:
			return 0;
		}
	}
}
