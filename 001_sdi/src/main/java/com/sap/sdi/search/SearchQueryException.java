package com.sap.sdi.search;

import com.sap.sdi.SearchDiscoveryException;

/**
 * Constructors are package-private, so only this package raises it. It is always tagged
 * SEARCH_BROWSE.
 */
public class SearchQueryException extends SearchDiscoveryException {
	
    private static final long serialVersionUID = 1L;

	/**
	 * constructors used by the Search Query framework to build exception
	 * @param message
	 * @param cause
	 */
	SearchQueryException(String message, Exception cause) {
		super(SBIService.SEARCH_BROWSE, message, cause);
	}

	/**
	 * constructors used by the Search Query framework to build exception
	 * @param message
	 */
	SearchQueryException(String message) {
		super(SBIService.SEARCH_BROWSE, message);
	}

}
