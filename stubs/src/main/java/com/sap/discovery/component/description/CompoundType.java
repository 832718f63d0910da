/*
 * Stand-in for the component description library: a type made of named child type usages.
 */
package com.sap.discovery.component.description;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundType extends Type {

	private final Map<String, TypeUsage<? extends Type>> children = new LinkedHashMap<String, TypeUsage<? extends Type>>();

	CompoundType(String name) {
		super(name);
	}

	/**
	 * Adds a usage; a second usage of one name is refused.
	 */
	public void addChildTypeUsage(TypeUsage<? extends Type> usage) throws NotUniqueException {
		if (children.containsKey(usage.name())) {
			throw new NotUniqueException("Compound type " + name() + " already has a usage named " + usage.name());
		}
		children.put(usage.name(), usage);
	}

	@Override
	void describe(StringBuilder sb, String indent) {
		sb.append("COMPOUND ");
		super.describe(sb, indent);
		for (TypeUsage<? extends Type> child : children.values()) {
			child.describe(sb, indent + "  ");
		}
	}
}
