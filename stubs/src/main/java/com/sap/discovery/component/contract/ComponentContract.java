/*
 * Stand-in for the component description library: a contract bound to a component.
 */
package com.sap.discovery.component.contract;

import com.sap.discovery.component.description.ComponentInterface;

public interface ComponentContract extends Contract {

	void setUnderlyingComponent(ComponentInterface component) throws IllegalArgumentException;
}
