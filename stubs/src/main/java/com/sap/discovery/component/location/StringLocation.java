/*
 * Stand-in for the component description library: a location that is a string.
 */
package com.sap.discovery.component.location;

import com.sap.discovery.component.contract.Contract;

public class StringLocation implements Location {

	private final String value;

	public StringLocation(String value) {
		this.value = value;
	}

	public String id() {
		return value;
	}

	public String label() {
		return value;
	}

	public Contract contract() {
		return null;
	}

	@Override
	public String toString() {
		return value;
	}
}
