/*
 * Stand-in for the connector framework: a primitive type, by its code.
 */
package com.sapportals.connector.metadata.primitives;

public interface IPrimitive {

	int retrievePrimitiveTypeCode();
}
