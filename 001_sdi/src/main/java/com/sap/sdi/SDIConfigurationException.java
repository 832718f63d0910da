package com.sap.sdi;

/**
 * A SDIConfigurationException is thrown when there are problems while configuring the internals of the SDI.
 */
public class SDIConfigurationException extends SearchDiscoveryException {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new SDIConfigurationException
	 * @param configKey the key of the configuration entry that caused the problem
	 * @param message the description of the problem
	 */
	public SDIConfigurationException(String configKey, String message) {
		// Leaves the service null, so getMessage adds no service prefix.
		super("Exception while configuring SDI ('" + configKey + "') " + message);
	}

	/**
	 * Creates a new SDIConfigurationException
	 * @param message the description of the problem
	 */
	public SDIConfigurationException(String message) {
		super("Exception while configuring SDI: " + message);
	}

	/**
	 * Creates a new SDIConfigurationException
	 * @param message the description of the problem
	 * @param cause the cause of the exception
	 */
	public SDIConfigurationException(String message, Exception cause) {
		// Sets UNDEFINED, so getMessage gives "UNDEFINED: Exception while configuring SDI: "
		// followed by the message, ": " and the cause's message.
		super(SBIService.UNDEFINED, "Exception while configuring SDI: " + message, cause);
	}

	/**
	 * Creates a new SDIConfigurationException
	 * @param configKey the key of the configuration entry that caused the problem
	 * @param message the description of the problem
	 * @param exn the cause of the exception
	 */
	public SDIConfigurationException(String configKey, String message, Exception exn) {
		super(SBIService.UNDEFINED, "Exception while configuring SDI ('" + configKey + "') " + message, exn);
	}

}
