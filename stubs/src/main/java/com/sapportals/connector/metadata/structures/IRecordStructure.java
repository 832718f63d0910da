/*
 * Stand-in for the connector framework: a record or record set of named fields.
 */
package com.sapportals.connector.metadata.structures;

import com.sapportals.connector.ConnectorException;

import java.util.List;

public interface IRecordStructure extends IStructure {

	List<IStructure> getFields() throws ConnectorException;

	/**
	 * The name of the field at a 1-based index.
	 */
	String getFieldName(int index) throws ConnectorException;
}
