/*
 * Stand-in for the connector framework: a parameter of a stored procedure, a field whose
 * primitive code comes from its JDBC type.
 */
package com.sapportals.connector.metadata.functions;

import com.sapportals.connector.metadata.primitives.IPrimitive;
import com.sapportals.connector.metadata.structures.IFieldStructure;
import com.sapportals.connector.metadata.structures.IStructure;

import java.sql.Types;

public class JDBCParameter implements IParameter, IFieldStructure, IPrimitive {

	private final String uniqueName;
	private final String name;
	private final int primitiveCode;
	private final boolean optional;
	private final String description;

	JDBCParameter(String uniqueName, String name, int jdbcType, boolean optional, String description) {
		this.uniqueName = uniqueName;
		this.name = name;
		this.primitiveCode = primitiveCode(jdbcType);
		this.optional = optional;
		this.description = description;
	}

	/**
	 * The primitive code of a JDBC type; 0, unknown, for a type with no code.
	 */
	private static int primitiveCode(int jdbcType) {
		switch (jdbcType) {
		case Types.BOOLEAN:
		case Types.BIT:
			return 1;
		case Types.TINYINT:
			return 2;
		case Types.CHAR:
		case Types.NCHAR:
			return 3;
		case Types.SMALLINT:
			return 4;
		case Types.INTEGER:
			return 5;
		case Types.BIGINT:
			return 6;
		case Types.REAL:
			return 7;
		case Types.FLOAT:
		case Types.DOUBLE:
			return 8;
		case Types.VARCHAR:
		case Types.NVARCHAR:
		case Types.LONGVARCHAR:
		case Types.LONGNVARCHAR:
		case Types.CLOB:
			return 10;
		case Types.DATE:
			return 11;
		case Types.DECIMAL:
		case Types.NUMERIC:
			return 12;
		case Types.TIME:
			return 14;
		case Types.TIMESTAMP:
			return 15;
		default:
			return 0;
		}
	}

	public String getName() {
		return name;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public IStructure getStructure() {
		return this;
	}

	public int isOptional() {
		return optional ? 1 : 0;
	}

	public String getDescription() {
		return description;
	}

	public int retrieveStructureTypeCode() {
		return 1;
	}

	public IPrimitive getType() {
		return this;
	}

	public int retrievePrimitiveTypeCode() {
		return primitiveCode;
	}
}
