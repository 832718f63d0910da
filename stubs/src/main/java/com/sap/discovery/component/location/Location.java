/*
 * Stand-in for the component description library: where a component is.
 */
package com.sap.discovery.component.location;

import com.sap.discovery.component.contract.Contract;

public interface Location {

	String id();

	String label();

	Contract contract();
}
