/*
 * Stand-in for the component description library: how many values a type usage holds.
 */
package com.sap.discovery.component.description;

public enum Cardinality {
	SINGLE, MULTIPLE
}
