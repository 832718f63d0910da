/*
 * Stand-in for the component description library: the direction of a port.
 */
package com.sap.discovery.component.description;

public enum PortDirection {
	INPUT, OUTPUT, INPUT_OUTPUT
}
