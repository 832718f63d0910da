/*
 * Stand-in for the component description library: a port of a component interface.
 */
package com.sap.discovery.component.description;

import com.sap.discovery.component.contract.PortType;

public class Port<T extends Type> {

	private final String name;
	private final PortType portType;
	private final PortDirection direction;
	private TypeUsage<T> usage;

	Port(String name, PortType portType, PortDirection direction) {
		this.name = name;
		this.portType = portType;
		this.direction = direction;
	}

	public void setType(TypeUsage<T> usage) {
		this.usage = usage;
	}

	void describe(StringBuilder sb) {
		sb.append("\n  Port ").append(name).append(" (").append(portType).append(", ").append(direction).append(')');
		if (usage != null) {
			usage.describe(sb, "    ");
		}
	}
}
