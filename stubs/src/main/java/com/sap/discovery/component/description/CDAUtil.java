/*
 * Stand-in for the component description library: gives the one factory.
 */
package com.sap.discovery.component.description;

public class CDAUtil {

	private static final CDAFactory FACTORY = new CDAFactory();

	public static CDAFactory getCDAFactory() {
		return FACTORY;
	}
}
