/*
 * Stand-in for the component description library: a named type with properties.
 */
package com.sap.discovery.component.description;

public abstract class Type implements Descriptor {

	private final String name;
	private final QualifiedProperties properties = new QualifiedProperties();

	Type(String name) {
		this.name = name;
	}

	String name() {
		return name;
	}

	public QualifiedProperties properties() {
		return properties;
	}

	/**
	 * Writes the type and whatever it holds, each line behind the indent.
	 */
	void describe(StringBuilder sb, String indent) {
		sb.append(name).append(' ').append(properties);
	}
}
