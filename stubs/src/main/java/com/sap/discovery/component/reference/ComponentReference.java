/*
 * Stand-in for the component description library: a reference from one component to another.
 */
package com.sap.discovery.component.reference;

public interface ComponentReference {
}
