package com.sap.sdi.search;

/**
 * Checked exception a SearchResultFormatter throws when it does not support the requested format.
 */
public class SearchResultFormattingException extends Exception {

	private static final long	serialVersionUID	= 1L;

	/**
	 * constructor to build exception from string message and an optional cause
	 * 
	 * @param message
	 * @param cause
	 */
	public SearchResultFormattingException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * constructor to build exception from string message without any cause
	 * 
	 * @param message
	 */
	public SearchResultFormattingException(String message) {
		super(message);
	}

}
