/*
 * Stand-in for the connector framework: a structure that may be optional.
 */
package com.sapportals.connector.metadata.structures;

public interface IExtendedStructure extends IStructure {

	/**
	 * 1 for an optional structure, else 0.
	 */
	int isOptional();
}
