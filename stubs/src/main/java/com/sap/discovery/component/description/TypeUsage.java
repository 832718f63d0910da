/*
 * Stand-in for the component description library: one use of a type under a name.
 */
package com.sap.discovery.component.description;

public class TypeUsage<T extends Type> implements Descriptor {

	private final String name;
	private final T type;
	private final Cardinality cardinality;
	private final boolean required;
	private final String label;
	private final String description;
	private final QualifiedProperties properties = new QualifiedProperties();

	TypeUsage(String name, T type, Cardinality cardinality, boolean required, String label, String description) {
		this.name = name;
		this.type = type;
		this.cardinality = cardinality;
		this.required = required;
		this.label = label;
		this.description = description;
	}

	String name() {
		return name;
	}

	public T type() {
		return type;
	}

	public QualifiedProperties properties() {
		return properties;
	}

	void describe(StringBuilder sb, String indent) {
		sb.append('\n').append(indent).append("Usage ").append(name).append(" [").append(cardinality)
			.append(required ? ", required" : ", optional").append("] label=\"").append(label).append("\" description=\"")
			.append(description).append("\" ").append(properties).append('\n').append(indent).append("  Type ");
		type.describe(sb, indent + "  ");
	}
}
