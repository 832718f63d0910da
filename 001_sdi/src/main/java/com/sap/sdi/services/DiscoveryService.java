package com.sap.sdi.services;

import com.sap.discovery.component.CDAFormattingException;
import com.sap.discovery.component.description.ComponentInterface;
import com.sap.discovery.component.description.DescriptionFormatter;
import com.sap.discovery.component.location.Location;
import com.sap.discovery.component.location.LocationInstantiationException;
import com.sap.discovery.component.location.LocationProfile;
import com.sap.discovery.component.location.LocationResolver;
import com.sap.discovery.component.reference.ComponentReference;
import com.sap.discovery.component.reference.ReferenceFormatter;
import com.sap.sdi.SDI;
import com.sap.sdi.SDILogger;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.discovery.DiscoveryProvider;
import com.sap.sdi.extensions.ProviderNotFoundException;
import com.sap.sdi.location.AcceptedResolvedTypes;
import com.sap.sdi.location.UnresolvedLocationProfileException;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * DiscoveryService is the service of SDI that is offers an attachment point to
 * the discovery capabilities of the SAP Discovery library. It is used to query
 * data sources to discover components and component references
 * 
 * The service is created by an SDI instance as is the entry point to commonly
 * used functionality in the SAP Discovery library.
 * 
 */

public class DiscoveryService extends SDIService {

	/**
	 * Each service instance keeps its own logger. Every discovery failure caught below is logged
	 * here before it is rethrown, so the log entry comes before the caller sees the exception.
	 */
	private SDILogger	logger	= new SDILogger();

	/**
	 * Constructor for DiscoveryService used by SDI.
	 * 
	 * Note: An application should not use this constructor but obtain an
	 * instalce of the SAP Discovery Service from an SDI instance.
	 * 
	 * @param sdiInst
	 *            The SDI instance creating this instance.
	 */
	public DiscoveryService(SDI sdiInst) {
		super(sdiInst);
	}

	/**
	 * Create a new instance of the discovery service based on the singleton SDI
	 * instance.
	 * 
	 * @return An instance of the discovery service.
	 */
	public static DiscoveryService newInstance() {
		// This always binds to the singleton SDI instance. To attach the service to a different
		// SDI instance, use the constructor instead.
		return new DiscoveryService(SDI.instance());
	}

	/**
	 * This method retrieves the interface of a single component and formats it
	 * using a given formatter.
	 * 
	 * @param providerID
	 *            The provider ID to use to get the interface
	 * @param location
	 *            The location for the component whose interface is to be
	 *            retrieved
	 * @param formatter
	 *            The formatter that will be used to format the interface of the
	 *            component
	 * @return InterfaceReturnType The result of formatting the interface of the
	 *         component
	 * @throws ProviderNotFoundException
	 *             Thrown when an invalid provider id is given
	 * @throws SearchDiscoveryException
	 *             Thrown when a problem occurs during discovery
	 * @throws UnresolvedLocationProfileException
	 *             thrown when a location profile cannot be resolved
	 */
	public <InterfaceReturnType> InterfaceReturnType discoverInterface(String providerID, Location location,
			DescriptionFormatter<InterfaceReturnType> formatter) throws ProviderNotFoundException,
			SearchDiscoveryException, UnresolvedLocationProfileException {
		// The profile is looked up from the location itself rather than named by the caller. No
		// discovery arguments are passed, so the provider's two-argument discoverInterface is
		// used.
		LocationProfile<?> profile = SDI.instance(extensionManager()).profileRegistry().getProfile(location);
		return this.discoverInterface(providerID, location, profile, formatter, null);
	}

	/**
	 * This method retrieves the interface of a single component and formats it
	 * using a given formatter.
	 * 
	 * @param providerID
	 *            The provider ID to use to get the interface
	 * @param location
	 *            The location for the component whose interface is to be
	 *            retrieved
	 * @param profile
	 *            The location profile that the location resolves to
	 * @param formatter
	 *            The formatter that will be used to format the interface of the
	 *            component
	 * @param discoveryArgs
	 *            a map of arguments to be passed to discovery
	 * @return InterfaceReturnType The result of formatting the interface of the
	 *         component
	 * @throws ProviderNotFoundException
	 *             Thrown when an invalid provider id is given
	 * @throws SearchDiscoveryException
	 *             Thrown when a problem occurs during discovery
	 */
	public <InterfaceReturnType> InterfaceReturnType discoverInterface(String providerID, Location location,
			LocationProfile<? extends Object> profile, DescriptionFormatter<InterfaceReturnType> formatter,
			Map<String, ?> discoveryArgs) throws ProviderNotFoundException, SearchDiscoveryException {
		// The formatter is checked outside the try block and before the provider lookup. A null
		// formatter therefore fails with IllegalArgumentException even if the provider ID is also
		// bad, and it is never wrapped into SearchDiscoveryException.
		if (null == formatter) {
			throw new IllegalArgumentException("Description Formatter cannot be null");
		}

		InterfaceReturnType ret = null;

		// The provider lookup also sits outside the try block, so ProviderNotFoundException
		// reaches the caller directly, without being logged or wrapped here.
		DiscoveryProvider provider = this.extensionManager().getDiscoveryProvider(providerID);

		// check that the provider can accept the location
		try {
			// The provider must accept a type the profile's resolver can produce before any
			// discovery runs. A null profile fails in profile.resolver() with a
			// NullPointerException, which the generic catch below turns into a
			// SearchDiscoveryException.
			if (!validateResolvedType(provider, profile.resolver())) {
				throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.DISCOVERY, "Provider " + providerID
						+ " does not accept the type resolved by the given profile");
			}
			// A null map selects the provider's two-argument overload. An empty but non-null map
			// still goes to the three-argument one.
			ComponentInterface intfc = null == discoveryArgs ? provider.discoverInterface(location, profile)
					: provider.discoverInterface(location, profile, discoveryArgs);

			// Whatever the formatter returns, including null, is handed back unchanged. Anything
			// the formatter throws is handled by the catches below.
			ret = formatter.format(intfc);
		} catch (SearchDiscoveryException exn) {
			// A SearchDiscoveryException from the type check or the provider is logged and
			// rethrown as is, so its service and message are kept.
			logger.exn(exn, "While discovering interface: ");
			throw exn;
		} catch (Exception exn) {
			logger.exn(exn, "While discovering interface of component with location: " + location);
			// Any other exception, including runtime ones, is wrapped with its message, and the
			// original is kept as the cause.
			throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.DISCOVERY, exn.getMessage(), exn);
		}

		return ret;
	}

	public <InterfaceReturnType> InterfaceReturnType discoverInterface(String providerID, Location location,
			LocationProfile<? extends Object> profile, DescriptionFormatter<InterfaceReturnType> formatter)

	throws ProviderNotFoundException, SearchDiscoveryException {
		// This delegates with null discovery arguments, so the provider's two-argument
		// discoverInterface is used. The explicit type argument ties the return type to the
		// formatter's type.
		return this.<InterfaceReturnType> discoverInterface(providerID, location, profile, formatter, null);
	}

	/**
	 * Decides from the provider's class-level AcceptedResolvedTypes annotation whether the
	 * profile's resolver can produce a type the provider takes. No annotation, or an empty list,
	 * means any resolver is accepted. Otherwise one match is enough: a provider annotated with two
	 * types passes if the resolver can resolve to either of them. The annotation is read from the
	 * runtime class, so on a subclass it is found only if declared there or if the annotation type
	 * is marked inherited.
	 */
	private boolean validateResolvedType(DiscoveryProvider provider, LocationResolver<?> resolver)
			throws SearchDiscoveryException {
		// A null provider or resolver is an error, not a pass. Inside discoverInterface this
		// exception is rethrown without wrapping.
		if (null == provider) {
			throw new SearchDiscoveryException("Provider is null while checking for accepted resolved types");
		}
		if (null == resolver) {
			throw new SearchDiscoveryException("Resolver is null while checking for accepted resolved types");
		}
		AcceptedResolvedTypes acceptedTypes = provider.getClass().getAnnotation(AcceptedResolvedTypes.class);
		if (null == acceptedTypes) {
			//the provider does not care
			return true;
		}
		Class<?>[] types = acceptedTypes.value();
		//if empty then it does not care
		if (types.length <= 0) {
			return true;
		}

		for (Class<?> type : types) {
			if (resolver.canResolveTo(type)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * This method retrieves the interface of a single component and formats it
	 * using a given formatter.
	 * 
	 * @param providerID
	 *            The provider ID to use to get the interface
	 * @param location
	 *            The location for the component whose interface is to be
	 *            retrieved
	 * @param profile
	 *            The location profile to query
	 * @param formatter
	 *            The formatter that will be used to format the interface of the
	 *            component
	 * @return InterfaceReturnType The result of formatting the interface of the
	 *         component
	 * @throws ProviderNotFoundException
	 *             Thrown when an invalid provider id is given
	 * @throws SearchDiscoveryException
	 *             Thrown when a problem occurs during discovery
	 * @throws UnresolvedLocationProfileException
	 */
	public <InterfaceReturnType> InterfaceReturnType discoverInterface(String providerID, Location location,
			String profile, DescriptionFormatter<InterfaceReturnType> formatter) throws ProviderNotFoundException,
			SearchDiscoveryException, UnresolvedLocationProfileException {
		// The profile is resolved by name before the provider is looked up. If both the name and
		// the provider ID are bad, the profile error is the one thrown.
		LocationProfile<?> locationProfile = SDI.instance(extensionManager()).profileRegistry().getProfile(profile);
		return discoverInterface(providerID, location, locationProfile, formatter, null);
	}

	/**
	 * This method retrieves the interface of a single component and formats it
	 * using a given formatter.
	 * 
	 * @param providerID
	 *            The provider ID to use to get the interface
	 * @param locationParams
	 *            parameters for creation of a location
	 * @param profile
	 *            The location profile to query
	 * @param formatter
	 *            The formatter that will be used to format the interface of the
	 *            component
	 * @return InterfaceReturnType The result of formatting the interface of the
	 *         component
	 * @throws ProviderNotFoundException
	 *             Thrown when an invalid provider id is given
	 * @throws SearchDiscoveryException
	 *             Thrown when a problem occurs during discovery
	 * @throws UnresolvedLocationProfileException
	 *             Thrown when the location profile is not known
	 * @throws LocationInstantiationException
	 *             Thrown when the locationParams does not contain enough
	 *             information to create a location
	 */
	public <InterfaceReturnType> InterfaceReturnType discoverInterface(String providerID,
			Map<String, ?> locationParams, String profile, DescriptionFormatter<InterfaceReturnType> formatter)
			throws ProviderNotFoundException, SearchDiscoveryException, UnresolvedLocationProfileException,
			LocationInstantiationException {
		LocationProfile<?> locationProfile = SDI.instance(extensionManager()).profileRegistry().getProfile(profile);
		// The location is built by the same profile that is then passed on, so location and
		// profile always match. Creation failures propagate as LocationInstantiationException and
		// are not logged here, because they occur before the delegate's try block.
		Location location = locationProfile.createLocation(locationParams);
		return discoverInterface(providerID, location, locationProfile, formatter, null);
	}

	/**
	 * This method retrieves the interface of a single component and formats it
	 * using a given formatter.
	 * 
	 * @param providerID
	 *            The provider ID to use to get the interface
	 * @param locationParams
	 *            parameters for creation of a location
	 * @param profile
	 *            The location profile to query
	 * @param formatter
	 *            The formatter that will be used to format the interface of the
	 *            component
	 * @param discoveryArguments
	 *            a map of arguments to be passed to discovery
	 * @return InterfaceReturnType The result of formatting the interface of the
	 *         component
	 * @throws ProviderNotFoundException
	 *             Thrown when an invalid provider id is given
	 * @throws SearchDiscoveryException
	 *             Thrown when a problem occurs during discovery
	 * @throws UnresolvedLocationProfileException
	 *             Thrown when the location profile is not known
	 * @throws LocationInstantiationException
	 *             Thrown when the locationParams does not contain enough
	 *             information to create a location
	 */
	public <InterfaceReturnType> InterfaceReturnType discoverInterface(String providerID,
			Map<String, ?> locationParams, String profile, DescriptionFormatter<InterfaceReturnType> formatter,
			Map<String, ?> discoveryArguments) throws ProviderNotFoundException, SearchDiscoveryException,
			UnresolvedLocationProfileException, LocationInstantiationException {
		LocationProfile<?> locationProfile = SDI.instance(extensionManager()).profileRegistry().getProfile(profile);
		Location location = locationProfile.createLocation(locationParams);
		// Unlike the overload above, the discovery arguments are forwarded. A non-null map
		// therefore reaches the provider's three-argument discoverInterface.
		return discoverInterface(providerID, location, locationProfile, formatter, discoveryArguments);
	}

	/**
	 * This method retrieves the references of a single component. This method
	 * does not format the results of the operation and should only be used in
	 * situations where an application wants to return the ComponentReference
	 * objects rather than some formatted object. Otherwise a discoverReferences
	 * overload taking a ReferenceFormatter should be used to discover component
	 * references and format them to the desired format.
	 * 
	 * @param providerID
	 *            The provider to use to get the references
	 * @param sourceComponentLocation
	 *            The location of the source component
	 * @return A list containing the result component references
	 * @throws ProviderNotFoundException
	 *             Thrown when a provider with the given ID does not exist.
	 * 
	 * @throws SearchDiscoveryException
	 */
	public List<ComponentReference> discoverReferences(String providerID, Location sourceComponentLocation)
			throws ProviderNotFoundException, SearchDiscoveryException {
		List<ComponentReference> ret = null;

		// No profile is given here, so the provider's one-argument discoverReferences is used. No
		// AcceptedResolvedTypes check is made for reference discovery.
		DiscoveryProvider provider = this.extensionManager().getDiscoveryProvider(providerID);

		try {
			ret = provider.discoverReferences(sourceComponentLocation);
		} catch (SearchDiscoveryException exn) {
			logger.exn(exn, "While discovering references of component with location: " + sourceComponentLocation);
			throw exn;
		} catch (Exception exn) {
			logger.exn(exn, "While discovering references of component with location: " + sourceComponentLocation);
			// Only the message is carried into the new exception. The original is logged just
			// above, with the location in the text.
			throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.DISCOVERY, exn.getMessage());
		}

		// A null result from the provider becomes an empty list, so callers never receive null. A
		// non-null list is returned exactly as the provider gave it.
		return (ret == null ? new LinkedList<ComponentReference>() : ret);
	}

	/**
	 * This method retrieves the references of a single component. This method
	 * does not format the results of the operation and should only be used in
	 * situations where an application wants to return the ComponentReference
	 * objects rather than some formatted object. Otherwise a discoverReferences
	 * overload taking a ReferenceFormatter should be used to discover component
	 * references and format them to the desired format.
	 * 
	 * @param providerID
	 *            The provider to use to get the references
	 * @param sourceComponentLocation
	 *            The location of the source component
	 * @param profile
	 *            The location profile to query
	 * @return A list containing the result component references
	 * @throws ProviderNotFoundException
	 *             Thrown when a provider with the given ID does not exist.
	 * @throws SearchDiscoveryException
	 */
	public List<ComponentReference> discoverReferences(String providerID, Location sourceComponentLocation,
			LocationProfile<? extends Object> profile) throws ProviderNotFoundException, SearchDiscoveryException {
		List<ComponentReference> ret = null;

		DiscoveryProvider provider = this.extensionManager().getDiscoveryProvider(providerID);

		try {
			// The profile is passed straight to the provider, without checking it against the
			// provider's accepted resolved types.
			ret = provider.discoverReferences(sourceComponentLocation, profile);
		} catch (SearchDiscoveryException exn) {
			logger.exn(exn, "While discovering references of component with location: " + sourceComponentLocation);
			throw exn;
		} catch (Exception exn) {
			logger.exn(exn, "While discovering references of component with location: " + sourceComponentLocation);
			throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.DISCOVERY, exn.getMessage());
		}

		return (ret == null ? new LinkedList<ComponentReference>() : ret);
	}

	/**
	 * This method retrieves the references of a single component. This method
	 * does not format the results of the operation and should only be used in
	 * situations where an application wants to return the ComponentReference
	 * objects rather than some formatted object. Otherwise a discoverReferences
	 * overload taking a ReferenceFormatter should be used to discover component
	 * references and format them to the desired format.
	 * 
	 * @param providerID
	 *            The provider to use to get the references
	 * @param sourceComponentLocation
	 *            The location of the source component
	 * @param locationProfileName
	 *            The location profile name to query
	 * @return A list containing the result component references
	 * @throws ProviderNotFoundException
	 *             Thrown when a provider with the given ID does not exist.
	 * @throws SearchDiscoveryException
	 * 
	 * @throws UnresolvedLocationProfileException
	 */
	public List<ComponentReference> discoverReferences(String providerID, Location sourceComponentLocation,
			String locationProfileName) throws ProviderNotFoundException, SearchDiscoveryException,
			UnresolvedLocationProfileException {
		// The profile name is resolved first, so an unknown name fails before any provider lookup
		// or discovery.
		LocationProfile<?> locationProfile = SDI.instance(extensionManager()).profileRegistry().getProfile(locationProfileName);
		return discoverReferences(providerID, sourceComponentLocation, locationProfile);
	}

	/**
	 * This method retrieves the references of a single component. This method
	 * does not format the results of the operation and should only be used in
	 * situations where an application wants to return the ComponentReference
	 * objects rather than some formatted object. Otherwise a discoverReferences
	 * overload taking a ReferenceFormatter should be used to discover component
	 * references and format them to the desired format.
	 * 
	 * @param providerID
	 *            The provider to use to get the references
	 * @param sourceComponentLocationParams
	 *            The params to build the location of the source component
	 * @param locationProfileName
	 *            The location profile name to query
	 * @return A list containing the result component references
	 * @throws ProviderNotFoundException
	 *             Thrown when a provider with the given ID does not exist.
	 * @throws SearchDiscoveryException
	 * 
	 * @throws UnresolvedLocationProfileException
	 */
	public List<ComponentReference> discoverReferences(String providerID,
			Map<String, ?> sourceComponentLocationParams, String locationProfileName)
			throws ProviderNotFoundException, SearchDiscoveryException, UnresolvedLocationProfileException,
			LocationInstantiationException {
		LocationProfile<?> locationProfile = SDI.instance(extensionManager()).profileRegistry().getProfile(locationProfileName);
		// The source location is created by the resolved profile, and that same profile is handed
		// to the provider.
		Location sourceComponentLocation = locationProfile.createLocation(sourceComponentLocationParams);
		return discoverReferences(providerID, sourceComponentLocation, locationProfile);
	}

	/**
	 * This method retrieves the references of a single component and formats
	 * them using the given ReferenceFormatter
	 * 
	 * @param <T>
	 *            The return type of each of the references in the result
	 *            collection
	 * @param providerID
	 *            The provider to use to get the references
	 * @param profile
	 *            The profile for the the location of the source component
	 * @param locationOfComponent
	 *            The location of the source component
	 * @param formatter
	 *            The formatting method used to format each reference element
	 *            into some object
	 * @return A list containing the result references
	 * @throws ProviderNotFoundException
	 *             Thrown when a provider with the given ID does not exist.
	 * @throws SearchDiscoveryException
	 * @throws CDAFormattingException
	 *             Thrown when a formatting error occurs within the
	 *             ReferenceFormatter
	 */
	public <T> List<T> discoverReferences(String providerID, LocationProfile<?> profile, Location locationOfComponent,
			ReferenceFormatter<T> formatter) throws ProviderNotFoundException, SearchDiscoveryException,
			CDAFormattingException {
		// The formatter is checked before any discovery, so a null formatter never causes provider
		// calls.
		if (null == formatter) {
			throw new IllegalArgumentException("Reference formatter cannot be null");
		}
		List<T> ret = new LinkedList<T>();

		// This overload takes the profile before the location, while the unformatted overload it
		// calls takes it after. The returned list is never null, since that overload replaces null
		// with an empty list.
		List<ComponentReference> references = discoverReferences(providerID, locationOfComponent, profile);

		for (ComponentReference ref : references) {
			// Formatting is not caught here. The first CDAFormattingException ends the loop and
			// drops the entries already formatted. Results keep the provider's order, and null
			// results from the formatter are added as they are.
			ret.add(formatter.format(ref));
		}

		return ret;
	}

	/**
	 * This method retrieves the references of a single component and formats
	 * them using the given ReferenceFormatter
	 * 
	 * @param <T>
	 *            The return type of each of the references in the result
	 *            collection
	 * @param providerID
	 *            The provider to use to get the references
	 * @param profileName
	 *            The profile name for the the location of the source component
	 * @param locationOfComponent
	 *            The location of the source component
	 * @param formatter
	 *            The formatting method used to format each reference element
	 *            into some object
	 * @return A list containing the result references
	 * @throws ProviderNotFoundException
	 *             Thrown when a provider with the given ID does not exist.
	 * @throws SearchDiscoveryException
	 * @throws CDAFormattingException
	 *             Thrown when a formatting error occurs within the
	 *             ReferenceFormatter
	 */
	public <T> List<T> discoverReferences(String providerID, String profileName, Location locationOfComponent,
			ReferenceFormatter<T> formatter) throws ProviderNotFoundException, SearchDiscoveryException,
			CDAFormattingException, UnresolvedLocationProfileException {
		// The profile is resolved by name and then used with the caller's location.
		LocationProfile<?> profile = SDI.instance(extensionManager()).profileRegistry().getProfile(profileName);
		return discoverReferences(providerID, profile, locationOfComponent, formatter);
	}

	/**
	 * This method retrieves the references of a single component and formats
	 * them using the given ReferenceFormatter
	 * 
	 * @param <T>
	 *            The return type of each of the references in the result
	 *            collection
	 * @param providerID
	 *            The provider to use to get the references
	 * @param profileName
	 *            The profile name for the the location of the source component
	 * @param locationParams
	 *            The params to build the location of the source component
	 * @param formatter
	 *            The formatting method used to format each reference element
	 *            into some object
	 * @return A list containing the result references
	 * @throws ProviderNotFoundException
	 *             Thrown when a provider with the given ID does not exist.
	 * @throws SearchDiscoveryException
	 * @throws CDAFormattingException
	 *             Thrown when a formatting error occurs within the
	 *             ReferenceFormatter
	 */
	public <T> List<T> discoverReferences(String providerID, String profileName,
			Map<String, ?> locationParams, ReferenceFormatter<T> formatter) throws ProviderNotFoundException,
			SearchDiscoveryException, CDAFormattingException, UnresolvedLocationProfileException,
			LocationInstantiationException {
		LocationProfile<?> profile = SDI.instance(extensionManager()).profileRegistry().getProfile(profileName);
		// The location is built by the resolved profile, and that same profile is used for
		// discovery.
		Location locationOfComponent = profile.createLocation(locationParams);
		return discoverReferences(providerID, profile, locationOfComponent, formatter);
	}
}
