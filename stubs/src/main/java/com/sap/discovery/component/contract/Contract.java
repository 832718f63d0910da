/*
 * Stand-in for the component description library: an identified contract.
 */
package com.sap.discovery.component.contract;

public interface Contract {

	String id();
}
