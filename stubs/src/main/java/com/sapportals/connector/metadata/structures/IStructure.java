/*
 * Stand-in for the connector framework: the structure of a parameter or field: 1 field, 2 record set, 3 record, 4 array.
 */
package com.sapportals.connector.metadata.structures;

public interface IStructure {

	int retrieveStructureTypeCode();
}
