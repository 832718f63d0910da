/*
 * Stand-in for the component description library: checks arguments against the
 * @ExpectedParameters of the method that will take them.
 */
package com.sap.discovery.util;

import java.lang.reflect.Method;
import java.util.Map;

public class ParameterValidator {

	/**
	 * Finds the method of that name taking a Map on the target's class or a superclass. Where it
	 * carries @ExpectedParameters, each name must be a key of args, and a non-null value an
	 * instance of its type.
	 */
	public static void validateArguments(Object target, String methodName, Map<String, ?> args)
		throws NoSuchMethodException, IllegalArgumentException {
		Method method = null;
		for (Class<?> c = target.getClass(); c != null && method == null; c = c.getSuperclass()) {
			try {
				method = c.getDeclaredMethod(methodName, Map.class);
			} catch (NoSuchMethodException exn) {
				// look in the superclass
			}
		}
		if (method == null) {
			throw new NoSuchMethodException(target.getClass().getName() + "." + methodName + "(Map)");
		}
		ExpectedParameters expected = method.getAnnotation(ExpectedParameters.class);
		if (expected == null) {
			return;
		}
		for (int i = 0; i < expected.names().length; i++) {
			String name = expected.names()[i];
			if (!args.containsKey(name)) {
				throw new IllegalArgumentException("Missing parameter: " + name);
			}
			Object value = args.get(name);
			if (value != null && !expected.types()[i].isInstance(value)) {
				throw new IllegalArgumentException("Parameter " + name + " is not a " + expected.types()[i].getName());
			}
		}
	}
}
