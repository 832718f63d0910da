package com.sap.sdi.search;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This class represents the one criteria within a search which can either be free text or can be enumeration based with a set of values for selection.
 * If the search criterion contains an enumeration of values, then each value is also defined with a textual representation, which can be shown to the user.
 * 
 * Every criterion is identified by a name and has a boolean indicator, indicating if it is mandatory or optional.
 */
public class SearchCriteria {
	
	private String name = null;
	private boolean mandatory = false;
	/**
	 * Null for free-text criteria. Otherwise a private copy of the possible values.
	 */
	private Collection<SearchCriteriaValue<?>> criteriaValues = null;
	
	/**
	 * constructor to build a SearchCriteria.
	 * @param n is the unique technical name of the criterion
	 * @param m indicates if this criterion is mandatory or not
	 * @param possibleValues if not null marks this criterion to be an enumeration where all possible values are declared within this collection
	 */
	public SearchCriteria(String n, boolean m, Collection<SearchCriteriaValue<?>> possibleValues) {
		// The empty string is rejected as well as null.
		if (n == null || "".equals(n)) {
			throw new IllegalArgumentException("Name cannot be null for search criteria");
		}
		name = n;
		mandatory = m;
		// Copied into a HashSet, so later changes to the caller's collection have no effect and
		// value order is lost.
		if (possibleValues != null) {
			criteriaValues = new HashSet<SearchCriteriaValue<?>>();
			criteriaValues.addAll(possibleValues);
		}
	}
	
	/**
	 * constructor to build a SearchCriteria.
	 * @param n is the unique technical name of the criterion
	 * @param m indicates if this criterion is mandatory or not
	 * @param possibleValues if not null marks this criterion to be an enumeration where all possible values are declared within this collection
	 */
	public SearchCriteria(String n, boolean m, SearchCriteriaValue<?>... possibleValues) {
		if (n == null || "".equals(n)) {
			throw new IllegalArgumentException("Name cannot be null for search criteria");
		}
		name = n;
		mandatory = m;
		// Calling with no values passes an empty array, not null, so the result is an empty set
		// and isEnumeration is false.
		if (possibleValues != null) {
			criteriaValues = new HashSet<SearchCriteriaValue<?>>();
			for( SearchCriteriaValue<?> v : possibleValues ) {
				criteriaValues.add(v);
			}
		}
	}

	/**
	 * constructor to build a free-text SearchCriteria.
	 * @param n is the unique technical name of the criterion
	 * @param m indicates if this criterion is mandatory or not
	 */
	public SearchCriteria(String n, boolean m) {
		// The cast selects the Collection constructor; a bare null would be ambiguous with the
		// varargs one.
		this(n, m, (Collection<SearchCriteriaValue<?>>) null);
	}

	/**
	 * constructor to build an optional free-text SearchCriteria.
	 * @param n is the unique technical name of the criterion
	 */
	public SearchCriteria(String n) {
		this(n, false, (Collection<SearchCriteriaValue<?>>) null);
	}

	/**
	 * if this criteria is an enumeration type (e.g. defined with a collection of SearchCriteria values at construction time), then this method returns an
	 * iterator to iterate over these possibles values.
	 * @return iterator to enumereate possible values of this criterion
	 * @throws NotEnumerableRangeException if this criteria is not an enumerable type
	 */
	public Iterator<SearchCriteriaValue<?>> enumerateValues() throws NotEnumerableRangeException {
		if (!this.isEnumeration()) {
			throw new NotEnumerableRangeException("Search Criteria " + name + " is not enumerable");
		}
		// Wrapped so the iterator's remove cannot change the stored values.
		return Collections.unmodifiableCollection(criteriaValues).iterator();
	}

	/**
	 * @return boolean: a marker indicating if this criteria is defined as an enumerable type with at least one possible value
	 */
	public boolean isEnumeration() {
		// An empty value set counts as free text, just like null.
		return criteriaValues != null && !criteriaValues.isEmpty();
	}

	/**
	 * @return String: the unique (technical) name of this criteria
	 */
	public String name() {
		return name;
	}
	
	public boolean isMandatory() {
		return mandatory;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (! (obj instanceof SearchCriteria)) {
			return false;
		}
		SearchCriteria c = (SearchCriteria) obj;
		// Equality and hash use only the name, so criteria with the same name but different flags
		// or values are equal map keys.
		return name.equals(c.name);
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return name.hashCode();
	}

	
}
