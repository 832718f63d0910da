/*
 * Stand-in for the component description library: the basic types of primitive types.
 */
package com.sap.discovery.component.description;

public enum BasicType {
	STRING, NUMBER, BOOLEAN, DATE, TIME, DATETIME
}
