package com.sap.sdi.search;

import com.sap.sdi.SDI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SearchProfile {

    /**
     * Keyed by criterion name: adding a criterion whose name is already present replaces the old
     * one.
     */
    private Map<String, SearchCriteria> searchCriterias = null;

    /**
     * constructor to create a SearchProfile from a Collection of {@link SearchCriteria}
     */
    public SearchProfile(Collection<SearchCriteria> criterias) {
        this();
        for (SearchCriteria c : criterias) {
            addCriteria(c);
        }
    }

    /**
     * constructor to create an empty SearchProfile
     */
    public SearchProfile() {
        searchCriterias = new HashMap<String, SearchCriteria>();
    }

    /**
     * method to add a search criteria to this profile
     */
    public void addCriteria(SearchCriteria c) {
        if (c != null) {
            searchCriterias.put(c.name(), c);
        }
    }

    /**
     * retrieve a {@link SearchCriteria} based on its name
     * 
     * @param name
     * @return the search criteria or null if it doesn't exist in this profile
     */
    public SearchCriteria getCriteria(String name) {
        return searchCriterias.get(name);
    }

    /**
     * test if this search profile holds a {@link SearchCriteria} with searched name
     * 
     * @param name
     * @return true if this profile has a search criteria with searched name, false otherwise
     */
    public boolean hasCriteriaWithName(String name) {
        return searchCriterias.containsKey(name);
    }

    /**
     * test if a given Query matches this profile
     * 
     * @param query
     * @return true if the query is compliant with this profile, false otherwise
     */
    public boolean matchesQuery(ISearchQuery query) {
        if (query == null) {
            if ( SDI.instance().isWarn() ) {
                SDI.instance().warn("Query is null when testing again a profile");
            }
            return false;
        }
        // Only mandatory criteria are checked. Optional criteria and extra query values do not
        // change the result, and an empty profile matches any non-null query.
        for (SearchCriteria c : searchCriterias.values()) {
            if (c.isMandatory()) {
                // A mandatory criterion set to a null value counts as missing.
                if (!query.hasCriteria(c)) {
                    if ( SDI.instance().isWarn() ) {
                        SDI.instance().warn("Query: " + query + " does not match search profile: " + this + ". It is missing criteria: "+ c.name());
                    }
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Create a fresh search query object for this profile
     * 
     * @return ISearchQuery
     */
    public ISearchQuery createQuery() {
        // The query is bound to this profile: setCriteriaValue accepts only criteria whose names
        // appear here.
        return new SearchQuery(this);
    }

}
