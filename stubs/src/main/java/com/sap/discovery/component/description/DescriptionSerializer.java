/*
 * Stand-in for the component description library: turns a component interface into another form.
 */
package com.sap.discovery.component.description;

public interface DescriptionSerializer<T> {

	T serialize(ComponentInterface componentInterface);
}
