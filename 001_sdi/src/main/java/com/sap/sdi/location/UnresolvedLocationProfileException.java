package com.sap.sdi.location;

/**
 * Checked exception raised when no registered profile matches a requested name or location.
 */
public class UnresolvedLocationProfileException extends Exception {
	
	private static final long	serialVersionUID	= 1L;

	/**
	 * constructor to build exception from string message and an optional cause
	 * 
	 * @param message
	 * @param cause
	 */
	public UnresolvedLocationProfileException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * constructor to build exception from string message without any cause
	 * 
	 * @param message
	 */
	public UnresolvedLocationProfileException(String message) {
		super(message);
	}

}
