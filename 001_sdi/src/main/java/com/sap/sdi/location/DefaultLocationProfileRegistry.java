/*
 * Keeps the location profiles supplied by an extension manager, keyed by profile name, together
 * with that manager's operating context. Profiles can be looked up by name, or by a location: the
 * registry then picks a profile whose resolver class carries a ResolvableLocations annotation
 * listing a class that the location is an instance of. init must run before either lookup, because
 * the name map stays null until then.
 */
package com.sap.sdi.location;

import com.sap.discovery.component.location.Location;
import com.sap.discovery.component.location.LocationProfile;
import com.sap.discovery.component.location.LocationResolver;
import com.sap.discovery.component.location.ResolvableLocations;
import com.sap.sdi.SDILogger;
import com.sap.sdi.extensions.ExtensionManager;
import com.sap.sdi.extensions.OperatingContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * @see LocationProfileRegistry
 */
public class DefaultLocationProfileRegistry implements LocationProfileRegistry {

	private OperatingContext	operatingContext	= null;

	/**
	 * Null until init builds it; each call to init replaces it with a fresh map.
	 */
	private Map<String, LocationProfile<?>> profiles = null;
	
	private SDILogger logger = new SDILogger();

	/**
	 * initializes this registry with the operating context and the location profiles of the given extension manager
	 */
	public void init(ExtensionManager em) {
		if (em == null) {
			throw new IllegalArgumentException("Extension Manager cannot be null when initializing the location profile registry");
		}
		// A null context throws here, before the map is created, so a failed init leaves the
		// earlier profiles in place.
		setOperatingContext(em.getOperatingContext());
		profiles = new HashMap<String, LocationProfile<?>>();
		Collection<LocationProfile<?>> availableProfiles = em.getAvailableLocationProfiles();
		if (logger.isDBG()) {
			logger.dbg("DefaultLocationProfileRegistry.init: found " + availableProfiles.size() + " profiles");
		}
		for (LocationProfile<?> p : availableProfiles) {
			// Null profiles are skipped, so every value stored in the map is non-null.
			if (p != null) {
				if (logger.isDBG()) {
					logger.dbg("DefaultLocationProfileRegistry.init: registering location profile " + p.name());
				}
				// Two profiles with the same name share one key, so the later one in iteration
				// order replaces the earlier one.
				profiles.put(p.name(), p);
			}
		}
	}

	/**
	 * sets the OperatingContext of this registry
	 * 
	 * @param c
	 *            the OperatingContext
	 */
	protected void setOperatingContext(OperatingContext c) {
		if (c == null) {
			throw new IllegalArgumentException("Cannot set null operating context to profile registry");
		}
		operatingContext = c;
	}

	/**
	 * @see LocationProfileRegistry#context()
	 */
	public OperatingContext context() {
		return operatingContext;
	}

	/**
	 * @see LocationProfileRegistry#getProfile(String)
	 */
	public LocationProfile<?> getProfile(String name) throws UnresolvedLocationProfileException {
		if (profiles.containsKey(name)) {
			return profiles.get(name);
		}
		throw new UnresolvedLocationProfileException("Location profile registry has no profile with name = " + name);
	}

	/**
	 * @see LocationProfileRegistry#getProfile(Location)
	 */
	public LocationProfile<?> getProfile(Location l) throws UnresolvedLocationProfileException {

		// HashMap iteration order is unspecified, so if two profiles' resolvers accept the same
		// location, which one is returned is not defined.
		for (LocationProfile<?> lp : profiles.values()) {
			LocationResolver<?> resolver = lp.resolver();
			if (resolver != null) {
				ResolvableLocations resolvableLocations = resolver.getClass().getAnnotation(ResolvableLocations.class);
				if (resolvableLocations != null) {
					Class<? extends Location> [] locationClasses = resolvableLocations.value();
					for (Class<? extends Location> lc : locationClasses) {
						// isInstance also matches subclasses, so a resolver that lists a base
						// location class accepts every subtype of it.
						if (lc.isInstance(l)) {
							return lp;
						}
					}
				}
			}
		}

		throw new UnresolvedLocationProfileException("Could not resolve location profile for location: " + l.toString());
	}

}
