/*
 * Holds criterion values for one search profile, keyed by SearchCriteria, whose equality and hash
 * depend only on the name. setCriteriaValue accepts only names the profile knows. setValue skips
 * that check and creates optional free-text criteria on demand. A lookup with any criterion of the
 * same name finds the same entry.
 */
package com.sap.sdi.search;

import java.util.HashMap;
import java.util.Map;

class SearchQuery implements ISearchQuery {

	/**
	 * A value can be null when it was stored through setCriteriaValue.
	 */
	private Map<SearchCriteria, SearchCriteriaValue<?>>	queryParams		= null;
	private Map<String, SearchCriteria> storedCriterias = null;
	private SearchProfile	searchProfile		= null;

	SearchQuery(SearchProfile profile) {
		if (profile == null) {
			throw new IllegalArgumentException("Search profile cannot be null when initalizing a search query");
		}
		searchProfile = profile;
		queryParams = new HashMap<SearchCriteria, SearchCriteriaValue<?>>();
		storedCriterias = new HashMap<String, SearchCriteria>();
	}
	
	/**
	 * @see ISearchQuery#setCriteriaValue(SearchCriteria, SearchCriteriaValue)
	 */
	public void setCriteriaValue(SearchCriteria criteria, SearchCriteriaValue<?> value) throws SearchQueryException {
		if (criteria == null) {
			throw new SearchQueryException("Criteria cannot be null when adding it to the search query");
		}
		if (!searchProfile.hasCriteriaWithName(criteria.name())) {
			throw new SearchQueryException("Search Criteria not recognized: " + criteria.name());
		}
		// A null value is stored as given, and hasCriteria then reports false for that criterion.
		queryParams.put(criteria, value);
	}
	
	/**
	 * @see ISearchQuery#getStringValue(SearchCriteria)
	 */
	public String getStringValue(SearchCriteria criteria) {
		SearchCriteriaValue<?> v = getCriteriaValue(criteria);
		return v == null? null: v.valueAsString();
	}
	
	/**
	 * @see ISearchQuery#setValue(String, Object)
	 */
	public <T> void setValue(String criteriaName, T criteriaValue) throws SearchQueryException {
		// For example, setValue("q","a") then setValue("q","b") leaves one entry, q mapped to "b",
		// because both calls reuse the same cached criterion.
		SearchCriteria c = storedCriterias.get(criteriaName);
		if (c == null) {
			c = new SearchCriteria(criteriaName);
			storedCriterias.put(criteriaName, c);
		}
		// A null criteriaValue makes the SearchCriteriaValue constructor throw
		// IllegalArgumentException, not SearchQueryException.
		SearchCriteriaValue<T> value = new SearchCriteriaValue<T>(criteriaValue);
		queryParams.put(c, value);
	}

	/**
	 * @see ISearchQuery#getValue(SearchCriteria)
	 */
	@SuppressWarnings("unchecked")
	public <T> T getValue(SearchCriteria criteria) {
		// The cast is unchecked, so if the caller asks for the wrong T, the failure shows up as a
		// ClassCastException at the caller's assignment.
		SearchCriteriaValue<T> value = (SearchCriteriaValue<T>) getCriteriaValue(criteria);
		return value == null ? null : value.value();
	}

	SearchCriteriaValue<?> getCriteriaValue(SearchCriteria c) {
		if (queryParams.containsKey(c)) {
			return queryParams.get(c);
		}
		return null;
	}
	
	public boolean hasCriteria(SearchCriteria c) {
		// A criterion that is present but mapped to null does not count as set.
		return queryParams.containsKey(c) && queryParams.get(c) != null;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer b = new StringBuffer(50);
		b.append("Search Query:\n[");
		for (SearchCriteria c : queryParams.keySet()) {
			if (c != null) {
				String value = getStringValue(c);
				if (value == null) {
					value = "null";
				}
				b.append('\t');
				b.append(c.name()).append(" = ").append(value);
				b.append('\n');
			}
		}
		b.append("\n]");
		return b.toString();
	}
}
