package com.sap.sdi.search;

import com.sap.discovery.component.description.Descriptor;
import com.sap.discovery.component.location.Location;

/**
 * This interface represents the tree of results returned from search and browse capabilities
 */
public interface SearchResultNode extends Descriptor {

	/**
	 * returns the location of the node
	 * @return Location of the SearchResultNode
	 */
	Location location();

	/**
	 * indicates if any children can be retrieved from this node
	 * @return boolean
	 */
	boolean hasChildNodes();

}
