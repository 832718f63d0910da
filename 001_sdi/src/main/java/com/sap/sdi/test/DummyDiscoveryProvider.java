/*
 * Supplies a test discovery provider that serves one hand-built component interface,
 * CoordConversion, from an in-memory map. The constructor sets up a location profile from the
 * nested builder and resolver. It then builds the interface, with an INPUT port holding X and Y
 * numbers and an OUTPUT port holding RADIUS and ANGLE, and stores it in the resolver's map.
 * Interface discovery turns a string location into a map key through a simple resolver and returns
 * the stored interface. Because that map is static, every resolver instance reads whatever any
 * provider constructor has added.
 */
package com.sap.sdi.test;

import com.sap.discovery.component.contract.PortType;
import com.sap.discovery.component.description.BasicType;
import com.sap.discovery.component.description.CDAFactory;
import com.sap.discovery.component.description.CDAUtil;
import com.sap.discovery.component.description.Cardinality;
import com.sap.discovery.component.description.ComponentInterface;
import com.sap.discovery.component.description.CompoundType;
import com.sap.discovery.component.description.Port;
import com.sap.discovery.component.description.PortDirection;
import com.sap.discovery.component.description.PrimitiveType;
import com.sap.discovery.component.description.TypeUsage;
import com.sap.discovery.component.location.AbstractLocationBuilder;
import com.sap.discovery.component.location.AbstractLocationResolver;
import com.sap.discovery.component.location.DefaultLocationProfile;
import com.sap.discovery.component.location.InvalidLocationException;
import com.sap.discovery.component.location.Location;
import com.sap.discovery.component.location.LocationInstantiationException;
import com.sap.discovery.component.location.LocationMismatchException;
import com.sap.discovery.component.location.LocationParameters;
import com.sap.discovery.component.location.LocationProfile;
import com.sap.discovery.component.location.ResolvableLocations;
import com.sap.discovery.component.location.SimpleLocationBuilder;
import com.sap.discovery.component.location.SimpleLocationResolver;
import com.sap.discovery.component.location.StringLocation;
import com.sap.discovery.component.reference.ComponentReference;
import com.sap.sdi.SDILogger;
import com.sap.sdi.SearchDiscoveryException;
import com.sap.sdi.discovery.AbstractDiscoveryProvider;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DummyDiscoveryProvider extends AbstractDiscoveryProvider {

	
	/**
	 * Profile used by the one-argument discoverInterface; it is assigned before the interface is
	 * built, so it is set even when building fails.
	 */
	private LocationProfile<ComponentInterface> profile = null;
	
	
	private SDILogger logger = new SDILogger();
	/**
	 * Default constructor.
	 */
	public DummyDiscoveryProvider() {
		initDummyComponents();
	}
	
	/**
	 * Dummy method to initialize test components.
	 */
	private void initDummyComponents() {
		// Kept in a local so the finished interface can be registered with this same resolver at
		// the end; the profile holds the same instance.
		DummyLocationResolver resolver= new DummyLocationResolver();
		this.profile = new DefaultLocationProfile<ComponentInterface>(
				"dummy", new DummyLocationBuilder(), resolver);	
		
		//create a dummy interface
	     CDAFactory cdaFactory = CDAUtil.getCDAFactory();
	     // Any failure while building is logged and swallowed, so construction still succeeds;
	     // lookups of the name then fail with InvalidLocationException unless the entry was
	     // already registered.
	     try {
	     ComponentInterface ci = cdaFactory.createComponentInterface("CoordConversion");
	     Port<CompoundType> inputPort = cdaFactory.createCompoundPort("INPUT", PortType.SIGNAL_IN, PortDirection.INPUT);
	     CompoundType ct = cdaFactory.createCompoundType("INPUT");
	     TypeUsage<CompoundType> tu = cdaFactory.createCompoundTypeUsage("INPUT", ct, Cardinality.SINGLE, false, "Input", "");
	     inputPort.setType(tu);
	     // X and Y share one primitive type definition; only their usages differ in name and
	     // labels.
	     PrimitiveType coordField = cdaFactory.createPrimitiveType("POS", BasicType.NUMBER);
	     TypeUsage xCoord = cdaFactory.createPrimitiveTypeUsage("X", coordField, Cardinality.SINGLE, true, "X", "X coord");
	     TypeUsage yCoord = cdaFactory.createPrimitiveTypeUsage("Y", coordField, Cardinality.SINGLE, true, "Y", "Y coord");	     
	     ct.addChildTypeUsage(xCoord);
	     ct.addChildTypeUsage(yCoord);
	     
	     Port<CompoundType> outputPort = cdaFactory.createCompoundPort("OUTPUT", PortType.SIGNAL_OUT, PortDirection.OUTPUT);
	     // ct and tu are reused for the output side after the input objects have already been
	     // handed to setType and addChildTypeUsage.
	     ct = cdaFactory.createCompoundType("OUTPUT");
	     tu = cdaFactory.createCompoundTypeUsage("OUTPUT", ct, Cardinality.SINGLE, true, "Output", "Function output");
	     outputPort.setType(tu);
	     // RADIUS and ANGLE likewise share a single NUMBER-based primitive type.
	     PrimitiveType dblField = cdaFactory.createPrimitiveType("COORD", BasicType.NUMBER);
	     TypeUsage radiusCoord = cdaFactory.createPrimitiveTypeUsage("RADIUS", dblField, Cardinality.SINGLE, true, "Radius", "Radius coordinate");
	     TypeUsage angleCoord = cdaFactory.createPrimitiveTypeUsage("ANGLE", dblField, Cardinality.SINGLE, true, "Angle", "Angle coordinate");
	     ct.addChildTypeUsage(radiusCoord);
	     ct.addChildTypeUsage(angleCoord);
	     
	     ci.addPort(inputPort);
	     ci.addPort(outputPort);	     
	     // Registration comes last, so a failure in any earlier step leaves the map untouched;
	     // registering again under the same name replaces the earlier entry.
	     resolver.addInterface(ci);
	     }
	     catch (Exception exn) {
	    	 logger.exn(exn, "While discovering dummy interface: ");
	     }
	}
	
	
	/* (non-Javadoc)
	 * @see com.sap.sdi.discovery.AbstractDiscoveryProvider#discoverInterface(com.sap.discovery.component.location.Location)
	 */
	@Override
	public ComponentInterface discoverInterface(Location location)
			throws SearchDiscoveryException {
		// Delegates to the two-argument form with the profile built in the constructor.
		return discoverInterface(location, profile);
	}

	/* (non-Javadoc)
	 * @see com.sap.sdi.discovery.AbstractDiscoveryProvider#discoverReferences(com.sap.discovery.component.location.Location)
	 */
	@Override
	public List<ComponentReference> discoverReferences(Location location)
			throws SearchDiscoveryException {
		// No references are discovered; each call returns a new empty list.
		return new LinkedList<ComponentReference>();
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.sdi.discovery.AbstractDiscoveryProvider#discoverInterface(com.sap.discovery.component.location.Location, com.sap.discovery.component.location.LocationProfile)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ComponentInterface discoverInterface(Location location,
			LocationProfile<? extends Object> profile)
			throws SearchDiscoveryException {
		 try {
	            // A missing profile is reported as a discovery error instead of surfacing as a
	            // NullPointerException on resolve.
	            if (profile == null) {
	                throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.DISCOVERY, "Profile cannot be null");
	            }

	            // The cast is unchecked; whatever the profile's resolver returns is handed back as
	            // a ComponentInterface.
	            return ((LocationProfile<ComponentInterface>)profile).resolve(location);
	        }
	        catch (InvalidLocationException exn) {
	            // Both location exceptions are rewrapped with the DISCOVERY service code, keeping
	            // the original message and cause.
	            throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.DISCOVERY, exn.getMessage(), exn);
	        }
	        catch (LocationMismatchException exn) {
	            throw new SearchDiscoveryException(SearchDiscoveryException.SBIService.DISCOVERY, exn.getMessage(), exn);
	        }
	}

	/* (non-Javadoc)
	 * @see com.sap.sdi.discovery.AbstractDiscoveryProvider#discoverReferences(com.sap.discovery.component.location.Location, com.sap.discovery.component.location.LocationProfile)
	 */
	@Override
	public List<ComponentReference> discoverReferences(Location location,
			LocationProfile<? extends Object> profile)
			throws SearchDiscoveryException {
		return null;
	}

	
	/**
	 * Sample location resolver. Locations are specified as
	 * Strings containing component names.
	 *
	 */
	@ResolvableLocations({StringLocation.class})
	public static class DummyLocationResolver extends AbstractLocationResolver<ComponentInterface> {

		// Static, so all resolver instances share one registry keyed by interface name.
		private static Map<String, ComponentInterface> dummyComponents = new HashMap<String, ComponentInterface>();
		private SimpleLocationResolver simpleResolver = null;
		
		public DummyLocationResolver() {
			this.simpleResolver = new SimpleLocationResolver();
		}
		
		/* (non-Javadoc)
		 * @see com.sap.discovery.component.location.AbstractLocationResolver#resolveImpl(com.sap.discovery.component.location.Location)
		 */
		@Override
		protected ComponentInterface resolveImpl(Location l)
				throws InvalidLocationException {
			try {
				// Assumes a StringLocation; any other Location type throws ClassCastException,
				// which this catch does not handle.
				StringLocation loc = (StringLocation) l;
				// The simple resolver maps the string location to the lookup key; a location it
				// cannot handle raises LocationMismatchException.
				String key = (String) simpleResolver.resolve(l);
				// Checked first so an unknown name becomes InvalidLocationException naming the
				// location, rather than a null result.
				if (!dummyComponents.containsKey(key)) {
					throw new InvalidLocationException("Could not find component for location: " + loc);
				}
				return dummyComponents.get(key);
			} catch (LocationMismatchException exn) {
				// Mismatch is reported as an invalid location, keeping the cause.
				throw new InvalidLocationException(exn.getMessage(), exn);
			}
		}
		
		void addInterface(ComponentInterface ci) {
			// Keyed by name(); a later interface with the same name overwrites the earlier one.
			dummyComponents.put(ci.name(), ci);
		}
		
	}
	
	/**
	 * Builds locations by delegating every request to a SimpleLocationBuilder.
	 */
	public static class DummyLocationBuilder extends AbstractLocationBuilder  {
		
		//utilize simple location builder
		private SimpleLocationBuilder slb = new SimpleLocationBuilder();
		
		public Location createLocationFromString(String s)
				throws LocationInstantiationException,
				LocationMismatchException {
			return slb.createLocationFromString(s);
		}
		
		/**
		 * Declares a single String parameter called "name", which is the key callers put in the
		 * parameter map.
		 */
		@LocationParameters(names="name",types=String.class)
		protected Location createLocationImpl(Map<String, ? extends Object> params) 
				throws 	LocationInstantiationException {
			return slb.createLocation(params);	
		}
	};
	
	
}
