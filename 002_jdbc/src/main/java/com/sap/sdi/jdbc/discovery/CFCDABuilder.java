/*
 * Translates a connector function's metadata, read through IFunction, into a CDA
 * ComponentInterface with one port per usable parameter. The static entry point makes a fresh
 * builder, which fetches a CDA factory and fills a map from connector primitive type codes to a
 * pair of type name and CDA basic type. Parameters are read for three direction codes, and each
 * parameter's structure becomes a primitive type (plain field), a compound type (record or record
 * set, recursing into its fields) or a dynamic compound type (field of unknown primitive type).
 * Each created type carries an appName property holding the connector unique name, which is moved
 * onto its type usage once that usage exists. Of the failures caught here, only failure to create
 * the interface itself is rethrown; the rest are logged and the affected parameter or field is
 * skipped.
 */
package com.sap.sdi.jdbc.discovery;

import com.sap.discovery.component.contract.PortType;
import com.sap.discovery.component.description.BasicType;
import com.sap.discovery.component.description.CDAFactory;
import com.sap.discovery.component.description.CDAFactoryException;
import com.sap.discovery.component.description.CDAUtil;
import com.sap.discovery.component.description.Cardinality;
import com.sap.discovery.component.description.ComponentInterface;
import com.sap.discovery.component.description.CompoundType;
import com.sap.discovery.component.description.NotUniqueException;
import com.sap.discovery.component.description.Port;
import com.sap.discovery.component.description.PortDirection;
import com.sap.discovery.component.description.PrimitiveType;
import com.sap.discovery.component.description.Type;
import com.sap.discovery.component.description.TypeUsage;
import com.sap.sdi.SDILogger;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.jdbc.common.UtilHelper;
import com.sapportals.connector.ConnectorException;
import com.sapportals.connector.metadata.functions.IFunction;
import com.sapportals.connector.metadata.functions.IParameter;
import com.sapportals.connector.metadata.primitives.IPrimitive;
import com.sapportals.connector.metadata.structures.FieldNotFoundException;
import com.sapportals.connector.metadata.structures.IExtendedStructure;
import com.sapportals.connector.metadata.structures.IFieldStructure;
import com.sapportals.connector.metadata.structures.IRecordStructure;
import com.sapportals.connector.metadata.structures.IStructure;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds a CDA component interface out of the connector framework metadata
 * of a function (stored procedure) and its parameters.
 */

public class CFCDABuilder {

	/**
	 * Pairs the connector-side type name with the CDA basic type for one primitive type code;
	 * createParameterType uses the name as the primitive type's name and the basic type as its
	 * kind.
	 */
	private class CDACFTypesContainer {
		String cfType = null;
		BasicType cdaType = null;

		public CDACFTypesContainer(String cfType, BasicType cdaType) {
			this.cfType = cfType;
			this.cdaType = cdaType;
		}

		public String getCFType() {
			return cfType;
		}

		public BasicType getCdaType() {
			return cdaType;
		}
	}

	/**
	 * Shared by all builder instances; every method logs its entry and most guard debug output
	 * with isDBG so message strings are only built when debugging is on.
	 */
	private static SDILogger logger = UtilHelper.getJDBCLogger();
	private CDAFactory cdaFactory = null;
	/**
	 * Filled once per instance by init and only read afterwards, keyed by the code from
	 * IPrimitive.retrievePrimitiveTypeCode.
	 */
	private Map<Integer, CDACFTypesContainer> primitiveTypeStringMap = null;
	/**
	 * Property key, in the VC_NS namespace, whose value "1" marks a type created for an unknown
	 * primitive; getCardinalityFromType reads it to force MULTIPLE cardinality.
	 */
	public static final String VC_PROPERTY_DYNAMIC = "dynamic";
	public static final String VC_PROPERTY_IS_CLUSTER = "isCluster";
	/**
	 * Used as the CDA compound type name: the array shape for record sets and dynamic types, the
	 * singleton shape for single records.
	 */
	private final static String FLAT_INFOSHAPE_ARRAY = "gml2:Array";
	private final static String FLAT_INFOSHAPE_SINGLETON = "gml2:Singleton";
	private final static String GML_BLACK_BOX_CLASS_NAME = "gml2:BlackService";

	public final static String VC_NS = "com.sap.vc";
	/**
	 * Key under VC_NS holding a connector unique name; set on the interface and on every created
	 * type, then moved from types to their usages by moveAppName.
	 */
	private final static String VC_KEY_APP_NAME = "appName";
	private final static String CAN_NOT_CREATE_COMPONENT_INTERFACE = "Failed to create a Component Interface for stored procedure: ";
	private final static String CAN_NOT_CREATE_PRIMITIVE_TYPE = "Failed to create a PrimitiveType";
	private final static String CAN_NOT_CREATE_COMPOUND_TYPE = "Failed to create a CompoundType";
	private final static String CAN_NOT_CREATE_PRIMITIVE_TYPE_USAGE = "Failed to create a PrimitiveTypeUsage for field name: ";
	private final static String CAN_NOT_CREATE_COMPOUND_TYPE_USAGE = "Failed to create a CompoundTypeUsge for field name: ";
	private final static String CAN_NOT_IDENTIFY_TYPE = "Failed to Identify the CDA Type";
	private final static String CAN_NOT_ADD_USAGE = "Could not add non unique usage for field name: ";
	private final static String CAN_NOT_IDENTIFY_CF_PRIMITVE_TYPE = "Failed to identify CF primitive type for parameter: ";
	private final static String CAN_NOT_IDENTIFY_CF_PARAMETER_STRUCTURE = "Failed to Identify CF Parameter structure for: ";
	private final static String CAN_NOT_GET_CF_RECORD_FIELDS = "Failed to retrieve CF record fields for parameter: ";
	private final static String CAN_NOT_GET_CF_RECORD_FIELD_NAME = "Failed to retrieve CF record field name for parameter: ";
	private final static String CAN_NOT_GET_CF_PARAMETERS_DIRECTION = "Failed to retrieve CF parameters for direction: ";

	/**
	 * Create CDA ComponentInterface based on JCA IFunction.
	 * 
	 * @param function the connector function to describe
	 */
	public static ComponentInterface getComponentInterface(IFunction function) throws SearchDiscoveryException  {
		// A new builder is made on every call, so each interface is built with its own factory
		// reference and type map and nothing is shared between calls except the logger.
		logger.entering("CFCDABuilder.getComponentInterface");
		ComponentInterface cdaComponent = null;

		CFCDABuilder cdaBuilder = new CFCDABuilder();
		cdaComponent = cdaBuilder.getCDAFromCFFunction(function);

		// toString of the whole interface is only computed when debug logging is enabled.
		if (logger.isDBG()) {
			logger.dbg(true, "CDA toString:" + cdaComponent.toString());
		}

		// Set with an empty namespace, unlike the appName property, and applied after the ports
		// are added.
		cdaComponent.properties().setProperty("", "type",
				GML_BLACK_BOX_CLASS_NAME);
		return cdaComponent;
	}

	public CFCDABuilder() {
		init();
	}

	/**
	 * Must run before any build method, since createParameterType and the port methods rely on
	 * both the factory and the filled map.
	 */
	private void init() {
		cdaFactory = CDAUtil.getCDAFactory();
		fillPrimitiveTypeToStringMap();
	}

	public final Map<Integer, CDACFTypesContainer> getPrimitiveMap() {
		return primitiveTypeStringMap;
	}

	/**
	 * Codes 1 to 15 map to a named type and a CDA basic type, and 0 maps to unknown as STRING; for
	 * example code 12 yields a primitive type named "bigDecimal" with basic type NUMBER. Any code
	 * not listed here has no entry, which createParameterType turns into a skipped parameter.
	 */
	private void fillPrimitiveTypeToStringMap() {
		primitiveTypeStringMap = new HashMap<Integer, CDACFTypesContainer>();
		primitiveTypeStringMap.put(new Integer(12),
				new CDACFTypesContainer("bigDecimal", BasicType.NUMBER));
		primitiveTypeStringMap.put(new Integer(1),
				new CDACFTypesContainer("boolean", BasicType.BOOLEAN));
		primitiveTypeStringMap.put(new Integer(2),
				new CDACFTypesContainer("byte", BasicType.NUMBER));
		primitiveTypeStringMap.put(new Integer(3),
				new CDACFTypesContainer("char", BasicType.STRING));
		primitiveTypeStringMap.put(new Integer(8),
				new CDACFTypesContainer("double", BasicType.NUMBER));
		primitiveTypeStringMap.put(new Integer(13),
				new CDACFTypesContainer("enumeration", BasicType.STRING));
		primitiveTypeStringMap.put(new Integer(7),
				new CDACFTypesContainer("float", BasicType.NUMBER));
		primitiveTypeStringMap.put(new Integer(5),
				new CDACFTypesContainer("int", BasicType.NUMBER));
		primitiveTypeStringMap.put(new Integer(6),
				new CDACFTypesContainer("long", BasicType.NUMBER));
		primitiveTypeStringMap.put(new Integer(9),
				new CDACFTypesContainer("number", BasicType.NUMBER));
		primitiveTypeStringMap.put(new Integer(4),
				new CDACFTypesContainer("short", BasicType.NUMBER));
		primitiveTypeStringMap.put(new Integer(10),
				new CDACFTypesContainer("string", BasicType.STRING));
		primitiveTypeStringMap.put(new Integer(14),
				new CDACFTypesContainer("time", BasicType.TIME));
		primitiveTypeStringMap.put(new Integer(11),
				new CDACFTypesContainer("date", BasicType.DATE));
		primitiveTypeStringMap.put(new Integer(15),
				new CDACFTypesContainer("datetime", BasicType.DATETIME));
		primitiveTypeStringMap.put(new Integer(0),
				new CDACFTypesContainer("unknown", BasicType.STRING));
	}

	/**
	 * The interface is named after the function's name and tagged with its unique name; a factory
	 * failure here is the one case that aborts the whole build with a SearchDiscoveryException.
	 */
	ComponentInterface getCDAFromCFFunction(IFunction function) throws SearchDiscoveryException {
		ComponentInterface ifc = null;
		String funcUniqueName = null;
		String funcName = null;

		logger.entering("CFCDABuilder.getCDAFromCFFunction");

		try {
			funcUniqueName = function.getUniqueName();
			funcName = function.getName();
			ifc = CDAUtil.getCDAFactory().createComponentInterface(funcName);
			ifc.properties().setProperty(VC_NS, VC_KEY_APP_NAME,
					funcUniqueName);

		} catch (CDAFactoryException e) {

			logger.exn(e, CAN_NOT_CREATE_COMPONENT_INTERFACE
					+ funcUniqueName);
			throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.DISCOVERY, CAN_NOT_CREATE_COMPONENT_INTERFACE
					+ funcUniqueName, e);
		}

		// Reused for the three direction codes; a ConnectorException for one direction is only
		// logged, so ports for the other directions are still added.
		List<IParameter> parameters = null;

		// Adding input ports
		try {
			// Direction code 1 is treated as input, 2 as output and 3 as input/output, matching
			// the PortDirection passed to addPorts in each block.
			parameters = function
					.getParameters(1);
			addPorts(ifc, parameters, PortDirection.INPUT);
		} catch (ConnectorException e) {
			logger.exn(e, CAN_NOT_GET_CF_PARAMETERS_DIRECTION
					+ 1 + "Stored Procedure Name: "
					+ funcUniqueName);
		}

		// Adding output ports
		try {
			parameters = function
					.getParameters(2);
			addPorts(ifc, parameters, PortDirection.OUTPUT);
		} catch (ConnectorException e) {
			logger.exn(e, CAN_NOT_GET_CF_PARAMETERS_DIRECTION
					+ 2 + "Stored Procedure Name: "
					+ funcUniqueName);
		}

		// Adding input/output ports
		try {
			parameters = function
					.getParameters(3);
			addPorts(ifc, parameters, PortDirection.INPUT_OUTPUT);
		} catch (ConnectorException e) {
			logger.exn(e, CAN_NOT_GET_CF_PARAMETERS_DIRECTION
					+ 3
					+ "Stored Procedure Name: " + funcUniqueName);
		}

		return ifc;

	}

	/**
	 * Ports are added in the order of the parameter list; a parameter whose name, structure, type
	 * or port cannot be produced is skipped with a log entry and the loop moves on.
	 */
	private void addPorts(ComponentInterface ifc, List<IParameter> paramList,
			PortDirection direction) {
		logger.entering("CFCDABuilder.addPorts");
		// Derived once per call, since every port in this list shares the same direction.
		PortType portType = portTypeFromDirection(direction);
		Port<PrimitiveType> ppt = null;
		Port<CompoundType> cpt = null;

		for (Iterator<IParameter> iter = paramList.iterator(); iter.hasNext();) {

			IParameter param = iter.next();
			String parameterName = null;
			String parameterUniqueName = null;
			IStructure structure = null;

			try {
				parameterName = param.getName();
				parameterUniqueName = param.getUniqueName();

				logger.dbg(true, "Starting to create port for parameter name: "
						+ parameterName
						+ ", Parameter Unique name: "
						+ parameterUniqueName);

				// The structure is kept here because compound ports need it for the cardinality
				// decision made further down.
				structure = param.getStructure();
			} catch (ConnectorException e) {
				logger.exn(e, CAN_NOT_IDENTIFY_CF_PARAMETER_STRUCTURE
						+ parameterName);
				continue;
			}

			// Returns null for unsupported shapes (arrays, unknown structure codes) and for any
			// creation failure, which leads to the skip just below.
			Type type = createTypeFromParameter(param);

			if (type == null) {
				continue;
			}

			if (logger.isDBG()) {
				logger.dbg(true, "Succeeded creating type for parameter name: "
						+ parameterName);
			}

			// Primitive types always get a SINGLE-cardinality port, while compound types first get
			// their cardinality from the dynamic flag or the structure.
			if (type instanceof PrimitiveType) {
				PrimitiveType pt = (PrimitiveType) type;
				ppt = createPrimitivePort(pt, param, portType, direction);

				if (ppt == null) {
					continue;
				}

				if (logger.isDBG()) {
					logger.dbg(true, "Adding newly created port for parameter name: "
							+ parameterName);
				}
				ifc.addPort(ppt);

			} else if (type instanceof CompoundType) {
				CompoundType ct = (CompoundType) type;

				Cardinality cardinality = getCardinalityFromType(type,
						structure);

				cpt = createCompoundPort(ct, param, portType, direction,
						cardinality);

				if (cpt == null) {
					continue;
				}

				if (logger.isDBG()) {
					logger.dbg(true, "Adding newly created port for parameter name: "
							+ parameterName);
				}
				ifc.addPort(cpt);

			} else {
				if (logger.isWarn()) {
					logger.warn(true, CAN_NOT_IDENTIFY_TYPE);
				}
			}
		}
	}

	/**
	 * The dynamic flag takes precedence because a dynamic type comes from a plain field structure
	 * (code 1), which cardinalityFromStructure would report as SINGLE; for example an
	 * unknown-typed field yields MULTIPLE here, a record (code 3) yields SINGLE and a record set
	 * (code 2) yields MULTIPLE.
	 */
	private Cardinality getCardinalityFromType(Type type, IStructure structure) {

		logger.entering("CFCDABuilder.getCardinalityFromType");
		Cardinality cardinality = null;

		if ("1".equals(type.properties().getProperty(VC_NS, VC_PROPERTY_DYNAMIC))) {
			cardinality = Cardinality.MULTIPLE;
		} else {
			cardinality = cardinalityFromStructure(structure);
		}

		if (logger.isDBG()) {
			logger.dbg(true, "Returning cardinality: " + cardinality);
		}

		return cardinality;
	}

	/**
	 * Builds in two steps, usage then port, using the parameter name as both usage name and label
	 * and the connector description; either factory failure returns null and the caller drops the
	 * parameter.
	 */
	private Port<CompoundType> createCompoundPort(CompoundType ct,
			IParameter param, PortType portType, PortDirection direction,
			Cardinality cardinality) {
		TypeUsage<CompoundType> tu = null;
		String parameterName = null;
		Port<CompoundType> port = null;

		logger.entering("CFCDABuilder.createCompoundPort");

		try {
			parameterName = param.getName();
			if (logger.isDBG()) {
				logger.dbg(true, "Creating type usage for parameter name: "
						+ parameterName);
			}
			tu = cdaFactory
					.createCompoundTypeUsage(parameterName, ct, cardinality,
							getParamIsRequiredForCDA(param.isOptional()),
							parameterName, param.getDescription());

			if (logger.isDBG()) {
				logger.dbg(true, "Succeeded creating type usage for parameter name: "
						+ parameterName);
			}

			// Done before the port is created, so the port's usage already carries the appName and
			// the type no longer does.
			moveAppName(tu);
		} catch (CDAFactoryException e) {
			logger.exn(e, CAN_NOT_CREATE_COMPOUND_TYPE
					+ "for paramter: " + parameterName);
			return null;
		}

		try {
			if (logger.isDBG()) {
				logger.dbg(true, "Creating new CompoundPort for parameter name: "
						+ parameterName);
			}
			port = cdaFactory.createCompoundPort(tu, portType, direction);

			if (logger.isDBG()) {
				logger.dbg(true, "Suceeded creating CompoundPort parameter name: "
						+ parameterName);
			}
			return port;
		} catch (CDAFactoryException e) {
			logger.exn(e, CAN_NOT_CREATE_COMPOUND_TYPE
					+ "for paramter: " + parameterName);
			return null;
		}

	}

	/**
	 * Same two-step flow as createCompoundPort, but the usage cardinality is always SINGLE.
	 */
	private Port<PrimitiveType> createPrimitivePort(PrimitiveType pt,
			IParameter param, PortType portType, PortDirection direction) {
		logger.entering("CFCDABuilder.createPrimitivePort");
		TypeUsage<PrimitiveType> tu = null;
		String parameterName = null;
		Port<PrimitiveType> port = null;

		try {
			parameterName = param.getName();

			if (logger.isDBG()) {
				logger.dbg(true,
						"Creating PrimitiveTypeUsage for parameter name: "
								+ parameterName);
			}

			tu = cdaFactory.createPrimitiveTypeUsage(parameterName, pt,
					Cardinality.SINGLE,
					getParamIsRequiredForCDA(param.isOptional()),
					parameterName, param.getDescription());

			if (logger.isDBG()) {
				logger.dbg(true,
						"Suceeded creating new PrimitiveTypeUsage for parameter name: "
								+ parameterName);
			}

			moveAppName(tu);
		} catch (CDAFactoryException e) {
			logger.exn(e, CAN_NOT_CREATE_PRIMITIVE_TYPE
					+ "for paramter: " + parameterName);
			return null;
		}

		try {

			if (logger.isDBG()) {
				logger.dbg(true, "Creating new PrimitivePort for parameter name: "
						+ parameterName);
			}

			port = cdaFactory.createPrimitivePort(tu, portType, direction);

			if (logger.isDBG()) {
				logger.dbg(true, "Suceeded creating PrimitivePort for parameter name: "
						+ parameterName);
			}

			return port;
		} catch (CDAFactoryException e) {
			logger.exn(e, CAN_NOT_CREATE_PRIMITIVE_TYPE
					+ "for paramter: " + parameterName);
			return null;
		}
	}

	/**
	 * Returns true only when the flag equals 1; any other value, including 0 or negatives, gives
	 * false.
	 */
	private boolean getParamIsRequiredForCDA(int optionalFlag) {
		logger.entering("CFCDABuilder.getParamIsRequiredForCDA");
		if (optionalFlag == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Dispatches on the structure type code: 1 is a field, 2 a record set, 3 a record and 4 an
	 * array. Arrays and any other code leave result null, so callers skip the parameter or field.
	 * Called for top-level parameters and, recursively, for every record field.
	 */
	private Type createTypeFromParameterStructure(IStructure structure,
			String parameterName, String parameterUniqueName) {
		Type result = null;

		logger.entering("CFCDABuilder.createTypeFromParameterStructure");

		switch (structure.retrieveStructureTypeCode()) {
		case 1: // field
			if (logger.isDBG()) {
				logger.dbg(true,
						"Field Type identified for parameter name: "
								+ parameterName);
			}

			IFieldStructure fieldStructure = (IFieldStructure) structure;

			try {
				if (logger.isDBG()) {
					logger.dbg(true,
							"Getting the IPrimitive handler for parameter name: "
									+ parameterName);
				}
				IPrimitive primitive = fieldStructure.getType();
				// type code 0 is the unknown primitive type
				if (primitive.retrievePrimitiveTypeCode() == 0) {
					if (logger.isDBG()) {
						logger.dbg(true,
								"UNKNOWN type discovered (JDBC?) for parameter name: "
										+ parameterName);
					}
					result = createDynamicParamType(parameterName,
							parameterUniqueName);
					// Leaves the switch directly, so a field of unknown primitive type never
					// reaches createParameterType and its map lookup.
					break;
				}

			} catch (ConnectorException e) {
				logger.exn(e, CAN_NOT_IDENTIFY_CF_PRIMITVE_TYPE
						+ parameterName);
				return null;
			}

			result = createParameterType(fieldStructure, parameterName,
					parameterUniqueName);
			break;
		case 4: // array
			if (logger.isWarn()) {
				logger.warn(true, "ARRAY type which is not supported! discovered for parameter name: "
						+ parameterName);
			}
			break;
		case 2: // record set
			if (logger.isDBG()) {
				logger.dbg(true,
						"CF RecordSet type was identified for parameter name: "
								+ parameterName);
			}
			// A record set is described as an array-shaped compound type, while a record below
			// uses the singleton shape; both build their children from the record's fields.
			result = createParameterCompoundType(FLAT_INFOSHAPE_ARRAY,
					(IRecordStructure) structure, parameterName,
					parameterUniqueName);
			break;
		case 3: // record
			if (logger.isDBG()) {
				logger.dbg(true,
						"CF Record type was identified for parameter name: "
								+ parameterName);
			}
			result = createParameterCompoundType(FLAT_INFOSHAPE_SINGLETON,
					(IRecordStructure) structure, parameterName,
					parameterUniqueName);
			break;
		}
		return result;
	}

	/**
	 * Reads the name and structure again from the parameter so it can be used on its own; a
	 * ConnectorException yields null, the same signal as an unsupported type.
	 */
	private Type createTypeFromParameter(IParameter param) {
		IStructure structure = null;
		String parameterName = null;
		String parameterUniqueName = null;
		try {
			parameterName = param.getName();
			parameterUniqueName = param.getUniqueName();

			if (logger.isDBG()) {
				logger.dbg(true,
						"Trying to get the CF Structure for parameter name: "
								+ parameterName);
			}
			structure = param.getStructure();
		} catch (ConnectorException e) {
			logger.exn(e, CAN_NOT_IDENTIFY_CF_PARAMETER_STRUCTURE
					+ parameterName);
			return null;
		}

		return createTypeFromParameterStructure(structure, parameterName,
				parameterUniqueName);
	}

	/**
	 * Only array (4) and record set (2) codes give MULTIPLE; records, fields and any other code
	 * default to SINGLE.
	 */
	private Cardinality cardinalityFromStructure(IStructure s) {
		Cardinality ret = null;
		switch (s.retrieveStructureTypeCode()) {
		case 4: // array
		case 2: // record set
			ret = Cardinality.MULTIPLE;
			break;
		default:
			ret = Cardinality.SINGLE;
		}

		if (logger.isDBG()) {
			logger.dbg(true, "Cardinality returned from CF Structure: " + ret);
		}
		return ret;
	}

	/**
	 * Creates the compound type, then adds one child usage per field that yields a type. Failure
	 * to create the type or to read the field list returns null, while a failure on a single field
	 * only drops that field.
	 */
	private CompoundType createParameterCompoundType(String typeName,
			IRecordStructure recordStruct, String parameterName,
			String parameterUniqueName) {
		CompoundType ret = null;
		logger.entering("CFCDABuilder.createParameterCompoundType");
		try {

			if (logger.isDBG()) {
				logger.dbg(true, "Trying to create CompoundType for parameter name: "
						+ parameterName);
			}
			ret = CDAUtil.getCDAFactory().createCompoundType(typeName);
			ret.properties().setProperty(VC_NS, VC_KEY_APP_NAME,
					parameterUniqueName);

			if (logger.isDBG()) {
				logger.dbg(true, "Suceeded creating CompoundType for parameter name: "
						+ parameterName);
			}

		} catch (CDAFactoryException e) {
			logger.exn(e, CAN_NOT_CREATE_COMPOUND_TYPE
					+ "for paramter: " + parameterName);
			return null;
		}

		List<IStructure> fields;
		try {
			fields = recordStruct.getFields();
		} catch (ConnectorException e) {
			logger.exn(e, CAN_NOT_GET_CF_RECORD_FIELDS + parameterName);
			return null;
		}

		int i = 0;
		// The counter is incremented before use, so the n-th element of the field list is paired
		// with getFieldName(n): the first field is looked up with index 1.
		for (Iterator<IStructure> iter = fields.iterator(); iter.hasNext(); ) {
			i++;
			IStructure field = iter.next();
			String fieldName;
			try {
				fieldName = recordStruct.getFieldName(i);
			} catch (FieldNotFoundException e) {
				logger.exn(e, CAN_NOT_GET_CF_RECORD_FIELD_NAME
						+ parameterName + ", Field index" + i);
				continue;
			} catch (ConnectorException e) {
				logger.exn(e, CAN_NOT_GET_CF_RECORD_FIELD_NAME
						+ parameterName + ", Field index" + i);
				continue;
			}
			// Nested unique names are built with a dot, so field "ID" of parameter unique name
			// "P1" gets appName "P1.ID", and deeper records extend the chain further.
			Type type = createTypeFromParameterStructure(field, fieldName,
					parameterUniqueName + "." + fieldName);
			if (type == null) {
				continue;
			}
			TypeUsage<? extends Type> tu = null;
			String description = "";
			String label = fieldName;
			// Fields that are not IExtendedStructure stay not required, with the field name as
			// label and an empty description.
			boolean required = false;
			if (field instanceof IExtendedStructure) {
				IExtendedStructure extStructure = (IExtendedStructure) field;
				required = getParamIsRequiredForCDA(extStructure.isOptional());
			}

			if (type instanceof PrimitiveType) {
				try {
					// For record fields the cardinality comes from the field's structure alone, so
					// the dynamic flag is not consulted here: an unknown-typed field (code 1) gets
					// SINGLE.
					tu = cdaFactory.createPrimitiveTypeUsage(fieldName,
							(PrimitiveType) type,
							cardinalityFromStructure(field), required, label,
							description);
				} catch (CDAFactoryException e) {

					logger.exn(e, CAN_NOT_CREATE_PRIMITIVE_TYPE_USAGE
							+ fieldName);
					continue;
				}
			} else if (type instanceof CompoundType) {
				try {
					tu = cdaFactory.createCompoundTypeUsage(fieldName,
							(CompoundType) type,
							cardinalityFromStructure(field), required, label,
							description);
				} catch (CDAFactoryException e) {

					logger.exn(e, CAN_NOT_CREATE_COMPOUND_TYPE_USAGE
							+ fieldName);
					continue;
				}
			} else if (logger.isWarn()) {
				logger.warn(true, CAN_NOT_IDENTIFY_TYPE);
			}

			// tu stays null when the type is neither primitive nor compound, so such a field is
			// only warned about.
			if (tu != null) {
				moveAppName(tu);
				try {
					// A duplicate usage name raises NotUniqueException; it is logged and that
					// field is left out while the remaining fields are still processed.
					ret.addChildTypeUsage(tu);
				} catch (NotUniqueException e) {
					logger.exn(e, CAN_NOT_ADD_USAGE + fieldName);
				}
			}
		}
		return ret;
	}

	/**
	 * Produces an array-shaped compound type with no child usages, tagged with the appName and
	 * with the dynamic flag "1" that getCardinalityFromType later turns into MULTIPLE cardinality.
	 */
	private CompoundType createDynamicParamType(String parameterName,
			String parameterUniqueName) {
		CompoundType ret = null;
		logger.entering("CFCDABuilder.createDynamicParamType");
		try {

			ret = CDAUtil.getCDAFactory().createCompoundType(
					FLAT_INFOSHAPE_ARRAY);
			ret.properties().setProperty(VC_NS, VC_KEY_APP_NAME,
					parameterUniqueName);
			ret.properties().setProperty(VC_NS, VC_PROPERTY_DYNAMIC, "1");
			return ret;
		} catch (CDAFactoryException e) {
			logger.exn(e, CAN_NOT_CREATE_COMPOUND_TYPE
					+ "for paramter: " + parameterName);
			return null;
		}
	}

	/**
	 * Returns null when the primitive cannot be read or is null, when its code has no map entry,
	 * or when the factory fails; callers treat any null as a skipped parameter or field.
	 */
	private PrimitiveType createParameterType(IFieldStructure fieldStruct,
			String parameterName, String parameterUniqueName) {
		PrimitiveType ret = null;
		logger.entering("CFCDABuilder.createParameterType");
		IPrimitive primitive = null;
		try {
			if (logger.isDBG()) {
				logger.dbg(true, "Trying to get CF IPrimitive for parameter name: "
						+ parameterName);
			}

			primitive = fieldStruct.getType();

			if (logger.isDBG()) {
				logger.dbg(true,
						"Suceeded getting IPrimitive handler for parameter name: "
								+ parameterName);
			}
		} catch (ConnectorException e) {
			logger.exn(e, CAN_NOT_IDENTIFY_CF_PRIMITVE_TYPE
					+ parameterName);
			return null;
		}

		if (primitive == null) {
			return null;
		}

		String appType = null;
		BasicType cdaBasicType = null;
		try {

			Integer typeCode = new Integer(primitive.retrievePrimitiveTypeCode());

			if (logger.isDBG()) {
				logger.dbg(true,
						"Trying to get CDA baste type name from CF typeCode: "
								+ typeCode);
			}

			// A code missing from the map gives a null container, and the NullPointerException
			// from the next line is caught below as a RuntimeException, turning the unmapped code
			// into a null result.
			CDACFTypesContainer types = getPrimitiveMap().get(typeCode);

			appType = types.getCFType();

			if (logger.isDBG()) {
				logger.dbg(true, "Identified CF appType: " + appType);
			}

			cdaBasicType = types.getCdaType();

			if (logger.isDBG()) {
				logger.dbg(true, "Identified CDA base type: " + cdaBasicType);
			}

		} catch (RuntimeException e) {
			logger.exn(e, CAN_NOT_CREATE_PRIMITIVE_TYPE
					+ "for paramter: " + parameterName);
			return null;
		}

		try {

			if (logger.isDBG()) {
				logger.dbg(true, "Trying to create primitive type for parameter name: "
						+ parameterName);
			}
			// The primitive type is named after the connector type name from the map, for example
			// "int" for code 5 with basic type NUMBER.
			ret = cdaFactory.createPrimitiveType(appType, cdaBasicType);
			ret.properties().setProperty(VC_NS, VC_KEY_APP_NAME,
					parameterUniqueName);

			if (logger.isDBG()) {
				logger.dbg(true, "Succeeded creating primitive type for parameter name: "
						+ parameterName);
			}

			return ret;

		} catch (CDAFactoryException e) {
			logger.exn(e, CAN_NOT_CREATE_PRIMITIVE_TYPE
					+ "for paramter: " + parameterName);
			return null;
		}
	}

	/**
	 * INPUT maps to DATA_IN, OUTPUT to DATA_OUT and INPUT_OUTPUT to DATA_SHARE; any other
	 * direction yields null.
	 */
	private PortType portTypeFromDirection(PortDirection dir) {
		PortType ret = null;
		if (dir == PortDirection.INPUT) {
			ret = PortType.DATA_IN;
		} else if (dir == PortDirection.OUTPUT) {
			ret = PortType.DATA_OUT;
		} else if (dir == PortDirection.INPUT_OUTPUT) {
			ret = PortType.DATA_SHARE;
		} else {
			ret = null;
		}
		return ret;
	}

	/**
	 * The removed value is returned by deleteProperty and copied to the usage only when it is a
	 * non-empty string; the property is removed from the type in every case, so calling this twice
	 * on the same type leaves the second usage without an appName.
	 */
	private void moveAppName(TypeUsage<? extends Type> typeUsage) {
		// moves the appName property from the type to its usage
		String appName = (String) typeUsage.type().properties()
				.deleteProperty(VC_NS, VC_KEY_APP_NAME);
		if (appName != null && appName.length() > 0) {
			typeUsage.properties().setProperty(VC_NS, VC_KEY_APP_NAME, appName);
		}

		if (logger.isDBG()) {
			logger.dbg(true, "Succeeded to copy appName: " + appName);
		}
	}
}
