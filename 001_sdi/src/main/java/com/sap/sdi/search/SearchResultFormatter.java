package com.sap.sdi.search;

import com.sap.sdi.destinations.Destination;

/**
 * Interface used to format search result into a custom format
 *
 * @param <ReturnType>
 */
public interface SearchResultFormatter<ReturnType> {

	/**
	 * format searchResultNode for the provided format and the destination location 
	 * A SearchResultNode coming from a Provider X can have a location type coming from Provider Y.
	 * In this case the destination will be used to specify that the formatted object need to output data taken from the Provider Y.
	 * 
	 * @param searchResultNode the result to format, cannot be <code>null</code>
	 * @param format the format of the returned data. Cannot be <code>null</code>
	 * @param destination the destination of the called provider. Can be <code>null</code> for self call
	 * @return the formatted object, can be <code>null</code> if not found
	 * @throws SearchResultFormattingException if the format is not supported by the formatter
	 */
	ReturnType format(SearchResultNode searchResultNode, String format, Destination destination) throws SearchResultFormattingException;
}
