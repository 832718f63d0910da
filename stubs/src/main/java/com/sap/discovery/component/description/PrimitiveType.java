/*
 * Stand-in for the component description library: a type of one basic type.
 */
package com.sap.discovery.component.description;

public class PrimitiveType extends Type {

	private final BasicType basicType;

	PrimitiveType(String name, BasicType basicType) {
		super(name);
		this.basicType = basicType;
	}

	@Override
	void describe(StringBuilder sb, String indent) {
		sb.append(basicType).append(' ');
		super.describe(sb, indent);
	}
}
