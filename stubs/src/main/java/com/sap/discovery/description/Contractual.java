/*
 * Stand-in for the component description library: anything that has a contract.
 */
package com.sap.discovery.description;

import com.sap.discovery.component.contract.Contract;

public interface Contractual {

	Contract contract();
}
