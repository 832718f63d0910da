package com.sap.sdi.search;

/**
 * Thrown by SearchCriteria.enumerateValues when the criterion has no possible values, that is, a
 * free-text criterion.
 */
public class NotEnumerableRangeException extends Exception {
	
	private static final long	serialVersionUID	= 1L;

	/**
	 * constructor to build exception without message and cause
	 */
	NotEnumerableRangeException() {
	}
	
	/**
	 * constructor to build exception from string message and an optional cause
	 * @param message
	 * @param cause
	 */
	public NotEnumerableRangeException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * constructor to build exception from string message without any cause
	 * @param message
	 */
	public NotEnumerableRangeException(String message) {
		super(message);
	}
	
	/**
	 * constructor to repackage an exception
	 * @param cause
	 */
	public NotEnumerableRangeException(Throwable cause) {
		super(cause);
	}


}
