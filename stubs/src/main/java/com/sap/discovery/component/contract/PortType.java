/*
 * Stand-in for the component description library: the kinds of ports.
 */
package com.sap.discovery.component.contract;

public enum PortType {
	SIGNAL_IN, SIGNAL_OUT, DATA_IN, DATA_OUT, DATA_SHARE
}
