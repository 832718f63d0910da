package com.sap.sdi.services;

import com.sap.sdi.SDI;
import com.sap.sdi.extensions.ExtensionManager;

/**
 * This is the base class for all SDI services. It offers a method for obtaining
 * the extension manager and needs to be extended by every SDI service used in
 * SDI.
 * 
 */
abstract class SDIService {

	/**
	 * This is set once in the constructor and is never null afterwards, so extensionManager()
	 * always has an SDI instance to ask.
	 */
	private SDI	creatorSDI	= null;

	/**
	 * Constructor that facilitates creation of SDI services.
	 * 
	 * @param sdiInst
	 *            The SDI instance creating this service.
	 */
	SDIService(SDI sdiInst) {
		// Rejecting null here keeps every service bound to a creating SDI instance.
		if (null == sdiInst) {
			throw new IllegalArgumentException("SDI Instance cannot be null when initalizing a service");
		}
		creatorSDI = sdiInst;
	}

	/**
	 * Obtain the Extension Manager from the SDI instance that created this
	 * service.
	 * 
	 * @return The Extension Manager from the parent SDI instance
	 */
	ExtensionManager extensionManager() {
		return creatorSDI.extensionManager();
	}
}
