/*
 * Stand-in for the component description library: anything that carries qualified properties.
 */
package com.sap.discovery.component.description;

public interface Descriptor {

	QualifiedProperties properties();
}
