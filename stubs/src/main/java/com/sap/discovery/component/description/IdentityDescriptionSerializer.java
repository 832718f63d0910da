/*
 * Stand-in for the component description library: gives back the interface itself.
 */
package com.sap.discovery.component.description;

public class IdentityDescriptionSerializer implements DescriptionSerializer<ComponentInterface> {

	public ComponentInterface serialize(ComponentInterface componentInterface) {
		return componentInterface;
	}
}
