package com.sap.sdi.search;

/**
 * represents a possible value of a SearchCriteria
 * @see SearchCriteria
 */
public class SearchCriteriaValue<T> {

	/**
	 * equals is not overridden, so SearchCriteria's HashSet drops only repeats of the same
	 * instance.
	 */
	private T value = null;
	private String label = null;
	
	/**
	 * constructors for possible criteria values for a search criteria
	 * @param v the value (must be not null)
	 * @param l the label of the value. Used for visual representation to end user. If null, then the string representation of given value is used as label 
	 * @throws IllegalArgumentException if the value is null
	 */
	public SearchCriteriaValue(T v, String l) throws IllegalArgumentException {
		// Null is rejected, so value() never returns null.
		if (v == null) {
			throw new IllegalArgumentException("Value cannot be null for Criteria Value");
		}
		value = v;
		// The label is fixed here: new SearchCriteriaValue<Integer>(42) gets the label "42".
		label = l == null ? valueAsString() : l;
	}
	
	/**
	 * builds a SearchCriteriaValue without any label. The string representation of the given value is used as label
	 * @param v the value
	 * @throws IllegalArgumentException if the value is null
	 * @see #SearchCriteriaValue(Object, String)
	 */
	public SearchCriteriaValue(T v) throws IllegalArgumentException {
		this(v, null);
	}
	
	/**
	 * returns the String representation of this criteria value
	 * @return String representation of the value
	 */
	public String valueAsString() {
		return String.valueOf(value());
	}
	
	/**
	 * @return the value of this criteria value as a T instance
	 */
	public T value() {
		return value;
	}
	
	/**
	 * @return the label of this criteria value
	 */
	public String label() {
		return label;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "CriteriaValue: " + label + " [" + value + "]";
	}
	
	
}
