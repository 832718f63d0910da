/*
 * Stand-in for the component description library: turns a component reference into another form.
 */
package com.sap.discovery.component.reference;

import com.sap.discovery.component.CDAFormattingException;

public interface ReferenceFormatter<T> {

	T format(ComponentReference reference) throws CDAFormattingException;
}
