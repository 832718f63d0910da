package com.sap.sdi;

/**
 * 
 * An instance of the SearchDiscoveryException Class is thrown whenever problems related to the SDI occur.
 *
 */
public class SearchDiscoveryException extends Exception {
	private static final long serialVersionUID = 1L;
	public enum SBIService {
		SEARCH_BROWSE,DISCOVERY,UNDEFINED;
	}
	/**
	 * Null when built from a message only, and then getMessage adds no prefix.
	 */
	private SBIService serviceID = null;

	/**
	 * Creates a new SearchDiscoveryException with a description of the problem and
	 * the causing exception
	 * 
	 * @param serviceID The Service that was being used when the exception was thrown
	 * @param message The description of the problem
	 * @param cause The problem origin
	 */
	public SearchDiscoveryException(SBIService serviceID,String message,Exception cause) {
		super(message,cause);
		this.serviceID = serviceID;
	}

	/**
	 * Creates a new SearchDiscoveryException from a description of the problem
	 * @param serviceID The Service that was being used when the exception was thrown
	 * @param message The description of the problem
	 */
	public SearchDiscoveryException(SBIService serviceID,String message) {
		this(serviceID,message,null);
	}
	
	/**
	 * Creates a new SearchDiscoveryException without a service
	 * @param message The description of the problem
	 */
	public SearchDiscoveryException(String message) {
		this(null,message,null);
	}

	/**
	 * Prefixes the message with the service name, if any, and appends the cause's message.
	 */
	@Override
	public String getMessage() {
		// With DISCOVERY, message "x" and a cause whose message is "y", this gives "DISCOVERY: x:
		// y". A cause with a null message appends ": null".
		String m = (serviceID==null?"":serviceID.name()+": ") + super.getMessage() ;
		if (getCause()!=null) {
			m = m + ": " + getCause().getMessage();
		}
		return m;
	}

}
