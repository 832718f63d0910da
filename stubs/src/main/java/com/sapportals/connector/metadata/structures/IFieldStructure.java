/*
 * Stand-in for the connector framework: a field of a primitive type.
 */
package com.sapportals.connector.metadata.structures;

import com.sapportals.connector.ConnectorException;
import com.sapportals.connector.metadata.primitives.IPrimitive;

public interface IFieldStructure extends IStructure {

	IPrimitive getType() throws ConnectorException;
}
