/*
 * Tests a search profile of three criteria, the queries it creates and how the profile judges
 * them. A query matches only when every mandatory criterion holds a value. A criterion with a list
 * of values can enumerate them. A free-text criterion throws when asked to.
 */
package com.sap.sdi.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

/**
 * Search profiles, their criteria and the queries made from them.
 */
public class SearchProfileTest {

	/**
	 * An enumerable value. Its first argument is what query.getValue returns, as the first test
	 * shows.
	 */
	private final SearchCriteriaValue<String> storedProcedure = new SearchCriteriaValue<String>("StoredProcedure", "Stored Procedure");

	/**
	 * "name" and "objectType" are mandatory (second argument true) and "note" is optional.
	 * "objectType" has a one-value range, while "name" has none and so is free text.
	 */
	private final SearchProfile profile = new SearchProfile(Arrays.asList(new SearchCriteria("name", true),
		new SearchCriteria("objectType", true, storedProcedure), new SearchCriteria("note")));

	@Test
	public void queryWithEveryMandatoryCriterionMatches() throws Exception {
		ISearchQuery query = profile.createQuery();
		query.setValue("name", "GET*");
		query.setCriteriaValue(profile.getCriteria("objectType"), storedProcedure);
		assertTrue(profile.matchesQuery(query));
		assertEquals("GET*", query.getStringValue(profile.getCriteria("name")));
		assertEquals("StoredProcedure", query.getValue(profile.getCriteria("objectType")));
		Iterator<SearchCriteriaValue<?>> values = profile.getCriteria("objectType").enumerateValues();
		assertSame(storedProcedure, values.next());
		assertFalse(values.hasNext());
	}

	@Test
	public void queryMissingAMandatoryCriterionDoesNotMatch() throws Exception {
		ISearchQuery query = profile.createQuery();
		query.setValue("name", "GET*");
		assertFalse(profile.matchesQuery(query));
		// A null value does not count as set for a mandatory criterion.
		query.setCriteriaValue(profile.getCriteria("objectType"), null);
		assertFalse(profile.matchesQuery(query));
		// A null query never matches.
		assertFalse(profile.matchesQuery(null));
	}

	@Test
	public void criterionOutsideTheProfileIsRefused() {
		ISearchQuery query = profile.createQuery();
		// "owner" is not part of this profile, so the query refuses a value for it.
		assertThrows(SearchQueryException.class,
			() -> query.setCriteriaValue(new SearchCriteria("owner"), new SearchCriteriaValue<String>("SA")));
	}

	@Test
	public void freeTextCriterionIsNotEnumerable() {
		assertThrows(NotEnumerableRangeException.class, () -> profile.getCriteria("name").enumerateValues());
	}
}
