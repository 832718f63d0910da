package com.sap.sdi.search;

/**
 * Interface for a search query
 */
public interface ISearchQuery {
	
	/**
	 * set a value for given criteria
	 * @param criteria
	 * @param value
	 * @throws SearchQueryException 
	 */
	void setCriteriaValue(SearchCriteria criteria, SearchCriteriaValue<?> value) throws SearchQueryException;
	
	<T> void setValue(String criteriaName, T criteriaValue) throws SearchQueryException;
	
	<T> T getValue(SearchCriteria criteria);

	/**
	 * Criteria compare by name, so any SearchCriteria with the same name matches.
	 */
	boolean hasCriteria(SearchCriteria c);
	
	String getStringValue(SearchCriteria criteria);

}
