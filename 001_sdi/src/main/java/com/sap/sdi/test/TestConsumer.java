/*
 * Runs one end-to-end lookup through DiscoveryService. It builds a location named CoordConversion
 * with the dummy builder and resolver. It then asks the provider registered as
 * DummyDiscoveryProvider for that interface, using an identity-serializer formatter, and logs the
 * result. Any exception, including one from calling toString on a null result, is caught and
 * logged.
 */
package com.sap.sdi.test;

import com.sap.discovery.component.description.CDAUtil;
import com.sap.discovery.component.description.ComponentInterface;
import com.sap.discovery.component.description.DescriptionFormatter;
import com.sap.discovery.component.description.IdentityDescriptionSerializer;
import com.sap.discovery.component.location.DefaultLocationProfile;
import com.sap.discovery.component.location.Location;
import com.sap.discovery.component.location.LocationProfile;
import com.sap.sdi.SDILogger;
import com.sap.sdi.services.DiscoveryService;

import java.util.HashMap;
import java.util.Map;

/**
 * Test service consumer class, to demo the SDI framework via the
 * DiscoveryService object.
 */
public class TestConsumer {
	
	
	private SDILogger logger = new SDILogger();

	
	/**
	 * Constructor.
	 */
	public TestConsumer() {
		
	}
	
	
	/**
	 * Executes the test.
	 */
	public void runTest() {
		DiscoveryService service = DiscoveryService.newInstance();
		try {
			
			//create location
			Map<String, String> params = new HashMap<String, String>();
			// "name" is the one parameter the builder declares; its value must equal the key under
			// which the provider stored the interface.
			params.put("name", "CoordConversion");
			
			// Every resolver sees the sample components that the provider registers.
			DummyDiscoveryProvider.DummyLocationResolver resolver= new DummyDiscoveryProvider.DummyLocationResolver();
			DummyDiscoveryProvider.DummyLocationBuilder factory = new DummyDiscoveryProvider.DummyLocationBuilder();
			LocationProfile<ComponentInterface> profile = new DefaultLocationProfile<ComponentInterface>(
					"dummy", factory, resolver);			
			Location l = profile.createLocation(params);			
			
			DescriptionFormatter<ComponentInterface> formatter = CDAUtil.getCDAFactory().newDescriptionFormatter(
					new IdentityDescriptionSerializer(), null);

			// The provider is selected by this name string; the location and the profile built
			// above are passed along with the formatter.
			ComponentInterface intfc = service.discoverInterface("DummyDiscoveryProvider", 
					l, profile, formatter);
			logger.dbg(intfc.toString());
		}
		catch (Exception exn) {
			logger.exn(exn, "While testing SDI: ");
		}
	}
	
	/**
	 * Test driver.
	 * @param args command line args.
	 */
	public static void main(String[] args) {
		TestConsumer c = new TestConsumer();
		c.runTest();
	}

}
