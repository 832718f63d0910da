/*
 * Stand-in for the component description library: turns a component interface into a result through a serializer.
 */
package com.sap.discovery.component.description;

import com.sap.discovery.component.CDAFormattingException;

public interface DescriptionFormatter<T> {

	T format(ComponentInterface componentInterface) throws CDAFormattingException;
}
