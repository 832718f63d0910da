/*
 * Stand-in for the component description library: values under a namespace and a key.
 */
package com.sap.discovery.component.description;

import java.util.LinkedHashMap;
import java.util.Map;

public class QualifiedProperties {

	private final Map<String, Map<String, String>> namespaces = new LinkedHashMap<String, Map<String, String>>();

	public void setProperty(String namespace, String key, String value) {
		Map<String, String> values = namespaces.get(namespace);
		if (values == null) {
			values = new LinkedHashMap<String, String>();
			namespaces.put(namespace, values);
		}
		values.put(key, value);
	}

	public String getProperty(String namespace, String key) {
		Map<String, String> values = namespaces.get(namespace);
		return values == null ? null : values.get(key);
	}

	/**
	 * Removes the value and gives it back, or null if there was none.
	 */
	public String deleteProperty(String namespace, String key) {
		Map<String, String> values = namespaces.get(namespace);
		return values == null ? null : values.remove(key);
	}

	/**
	 * Lists the values as namespace:key=value.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, Map<String, String>> ns : namespaces.entrySet()) {
			for (Map.Entry<String, String> value : ns.getValue().entrySet()) {
				sb.append(sb.length() > 1 ? ", " : "").append(ns.getKey()).append(':').append(value.getKey()).append('=').append(value.getValue());
			}
		}
		return sb.append('}').toString();
	}
}
