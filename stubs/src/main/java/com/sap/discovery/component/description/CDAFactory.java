/*
 * Stand-in for the component description library: makes interfaces, types, usages, ports, property bags and formatters.
 */
package com.sap.discovery.component.description;

import com.sap.discovery.component.contract.PortType;

import java.util.Map;

public class CDAFactory {

	CDAFactory() {
	}

	private static String checkName(String name, String what) throws CDAFactoryException {
		if (name == null || name.length() == 0) {
			throw new CDAFactoryException("The name of a " + what + " cannot be null or empty");
		}
		return name;
	}

	public QualifiedProperties createPropertyBag() {
		return new QualifiedProperties();
	}

	public ComponentInterface createComponentInterface(String name) throws CDAFactoryException {
		return new ComponentInterface(checkName(name, "component interface"));
	}

	public CompoundType createCompoundType(String name) throws CDAFactoryException {
		return new CompoundType(checkName(name, "compound type"));
	}

	public PrimitiveType createPrimitiveType(String name, BasicType basicType) throws CDAFactoryException {
		return new PrimitiveType(checkName(name, "primitive type"), basicType);
	}

	public TypeUsage<CompoundType> createCompoundTypeUsage(String name, CompoundType type, Cardinality cardinality,
		boolean required, String label, String description) throws CDAFactoryException {
		return new TypeUsage<CompoundType>(checkName(name, "type usage"), type, cardinality, required, label, description);
	}

	public TypeUsage<PrimitiveType> createPrimitiveTypeUsage(String name, PrimitiveType type, Cardinality cardinality,
		boolean required, String label, String description) throws CDAFactoryException {
		return new TypeUsage<PrimitiveType>(checkName(name, "type usage"), type, cardinality, required, label, description);
	}

	public Port<CompoundType> createCompoundPort(String name, PortType portType, PortDirection direction)
		throws CDAFactoryException {
		return new Port<CompoundType>(checkName(name, "port"), portType, direction);
	}

	public Port<CompoundType> createCompoundPort(TypeUsage<CompoundType> usage, PortType portType, PortDirection direction)
		throws CDAFactoryException {
		Port<CompoundType> port = createCompoundPort(usage.name(), portType, direction);
		port.setType(usage);
		return port;
	}

	public Port<PrimitiveType> createPrimitivePort(TypeUsage<PrimitiveType> usage, PortType portType,
		PortDirection direction) throws CDAFactoryException {
		Port<PrimitiveType> port = new Port<PrimitiveType>(checkName(usage.name(), "port"), portType, direction);
		port.setType(usage);
		return port;
	}

	/**
	 * A formatter that hands each interface to the serializer; no options are read.
	 */
	public <T> DescriptionFormatter<T> newDescriptionFormatter(final DescriptionSerializer<T> serializer, Map<String, ?> options) {
		return new DescriptionFormatter<T>() {
			public T format(ComponentInterface componentInterface) {
				return serializer.serialize(componentInterface);
			}
		};
	}
}
