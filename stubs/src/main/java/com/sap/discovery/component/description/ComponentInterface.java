/*
 * Stand-in for the component description library: the interface of a component: its ports.
 */
package com.sap.discovery.component.description;

import java.util.ArrayList;
import java.util.List;

public class ComponentInterface implements Descriptor {

	private final String name;
	private final QualifiedProperties properties = new QualifiedProperties();
	private final List<Port<?>> ports = new ArrayList<Port<?>>();

	ComponentInterface(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	public QualifiedProperties properties() {
		return properties;
	}

	public void addPort(Port<?> port) {
		ports.add(port);
	}

	/**
	 * The whole interface: its ports, their usages and types, nested.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("ComponentInterface ").append(name).append(' ').append(properties);
		for (Port<?> port : ports) {
			port.describe(sb);
		}
		return sb.toString();
	}
}
