/*
 * Stand-in for the logging library's Location: a named log location that hands on to the
 * java.util.logging Logger of the same name.
 */
package com.sap.tc.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Location {

	private final Logger logger;

	private Location(String name) {
		logger = Logger.getLogger(name);
	}

	/**
	 * Gives the location of that name.
	 */
	public static Location getLocation(String name) {
		return new Location(name);
	}

	public boolean beDebug() {
		return logger.isLoggable(Level.FINE);
	}

	public boolean beInfo() {
		return logger.isLoggable(Level.INFO);
	}

	public boolean beWarning() {
		return logger.isLoggable(Level.WARNING);
	}

	public boolean beError() {
		return logger.isLoggable(Level.SEVERE);
	}

	public void debugT(String msg) {
		logger.fine(msg);
	}

	public void infoT(String msg) {
		logger.info(msg);
	}

	public void warningT(String msg) {
		logger.warning(msg);
	}

	public void errorT(String msg) {
		logger.severe(msg);
	}

	public void entering(String where) {
		logger.log(Level.FINER, "Entering " + where);
	}

	/**
	 * Logs msg with the throwable at the level of the severity: 500 and above is an error, less a
	 * warning.
	 */
	public void traceThrowableT(int severity, String msg, Throwable exn) {
		logger.log(severity >= 500 ? Level.SEVERE : Level.WARNING, msg, exn);
	}
}
