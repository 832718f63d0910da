/*
 * Feeds CFCDABuilder hand-made connector metadata with records, a record set and an array, since
 * no JDBC destination produces these. The expected text shows how nested structures come out. Each
 * nesting level is indented deeper and carries an appName extended by the field name. A repeated
 * field name is described only once. An array is left out entirely.
 */
package com.sap.sdi.jdbc.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sapportals.connector.metadata.functions.IFunction;
import com.sapportals.connector.metadata.functions.IParameter;
import com.sapportals.connector.metadata.primitives.IPrimitive;
import com.sapportals.connector.metadata.structures.IFieldStructure;
import com.sapportals.connector.metadata.structures.IRecordStructure;
import com.sapportals.connector.metadata.structures.IStructure;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Records, record sets and arrays, which no JDBC destination has, in hand-made metadata.
 */
public class CFCDABuilderTest {

	/**
	 * A field structure whose type reports the given primitive code. In the assertions, code 10
	 * comes out as STRING string and code 5 as NUMBER int.
	 */
	private static class Field implements IFieldStructure {
		private final int primitiveCode;

		Field(int primitiveCode) {
			this.primitiveCode = primitiveCode;
		}

		public int retrieveStructureTypeCode() {
			return 1;
		}

		public IPrimitive getType() {
			return () -> primitiveCode;
		}
	}

	/**
	 * A structure with the given type code and its fields, named from names.
	 */
	private static class Record implements IRecordStructure {
		private final int code;
		private final List<String> names;
		private final List<IStructure> fields;

		Record(int code, List<String> names, IStructure... fields) {
			this.code = code;
			this.names = names;
			this.fields = Arrays.asList(fields);
		}

		public int retrieveStructureTypeCode() {
			return code;
		}

		public List<IStructure> getFields() {
			return fields;
		}

		/**
		 * Field indexes start at 1, so index 1 reads the first name.
		 */
		public String getFieldName(int index) {
			return names.get(index - 1);
		}
	}

	/**
	 * A function whose one in parameter ADDRESS is a record of CITY, LINES (a record set of NO),
	 * a second CITY and TAGS (an array).
	 */
	private static IFunction function() {
		// The TAGS member is a lambda, because the structure interface has one method to
		// implement. The second CITY carries code 5, so its description would differ from the
		// first one's.
		IStructure address = new Record(3, Arrays.asList("CITY", "LINES", "CITY", "TAGS"), new Field(10),
			new Record(2, Arrays.asList("NO"), new Field(5)), new Field(5), () -> 4);
		IParameter parameter = new IParameter() {
			public String getName() {
				return "ADDRESS";
			}

			public String getUniqueName() {
				return "PUBLIC.F.ADDRESS";
			}

			public IStructure getStructure() {
				return address;
			}

			public int isOptional() {
				return 0;
			}

			public String getDescription() {
				return "Where to deliver";
			}
		};
		return new IFunction() {
			public String getName() {
				return "F";
			}

			public String getUniqueName() {
				return "PUBLIC.F";
			}

			// Only direction 1 yields the parameter. That is why ADDRESS comes out as a DATA_IN,
			// INPUT port.
			public List<IParameter> getParameters(int direction) {
				return direction == 1 ? Collections.singletonList(parameter) : Collections.<IParameter> emptyList();
			}
		};
	}

	@Test
	public void describesRecordsAndRecordSetsAndDropsRepeatedFieldsAndArrays() throws Exception {
		String ci = CFCDABuilder.getComponentInterface(function()).toString();
		assertTrue(ci, ci.contains("Port ADDRESS (DATA_IN, INPUT)\n    Usage ADDRESS [SINGLE, optional] label=\"ADDRESS\" "
			+ "description=\"Where to deliver\" {com.sap.vc:appName=PUBLIC.F.ADDRESS}\n      Type COMPOUND gml2:Singleton {}"));
		assertTrue(ci, ci.contains("Usage CITY [SINGLE, optional] label=\"CITY\" description=\"\" "
			+ "{com.sap.vc:appName=PUBLIC.F.ADDRESS.CITY}\n          Type STRING string {}"));
		assertTrue(ci, ci.contains("Usage LINES [MULTIPLE, optional] label=\"LINES\" description=\"\" "
			+ "{com.sap.vc:appName=PUBLIC.F.ADDRESS.LINES}\n          Type COMPOUND gml2:Array {}"));
		assertTrue(ci, ci.contains("Usage NO [SINGLE, optional] label=\"NO\" description=\"\" "
			+ "{com.sap.vc:appName=PUBLIC.F.ADDRESS.LINES.NO}\n              Type NUMBER int {}"));
		// The first and last positions are equal, so "Usage CITY" occurs exactly once and the
		// repeated CITY was dropped.
		assertEquals(ci, ci.indexOf("Usage CITY"), ci.lastIndexOf("Usage CITY"));
		// The array member leaves no trace in the interface.
		assertFalse(ci, ci.contains("TAGS"));
	}
}
