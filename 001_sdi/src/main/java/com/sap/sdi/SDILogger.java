package com.sap.sdi;

import com.sap.tc.logging.Location;

/**
 *  Provides access to
 *  logging properties as well as error, info and debug logging
 *  utilities.
 */

public class SDILogger {
	/**
	 * Static and shared by every SDILogger, including SDI.
	 */
	static Location sdiLogLocation = Location.getLocation("com.sap.sdi");

	
	/**
	 * Replaces the shared static location, so every SDILogger and subclass logs to it from then
	 * on.
	 */
	public SDILogger(Location location) {
        sdiLogLocation = location;
    }
	
	public SDILogger() {
        
    }
	
	public Location logLocation() {
        return sdiLogLocation;
    }

	public boolean isDBG() {
		return logLocation().beDebug();
	}

	public boolean isERR() {
        return logLocation().beError();
	}

	public void dbg(String msg) {
		logLocation().debugT(msg);
	}
        
	public void dbg(boolean addMethodInformation, String msg) {
		// The stack walk is done only when debug output is enabled.
		if (isDBG()) {
			dbg(getReflectionInformation() + msg);
		}
	}
	


	/**
	 * Takes the stack element of the method that called dbg, warn or err, below getStackTrace,
	 * this method and that logging method. For a call from Main.main this gives "Main.main-->".
	 */
	private String getReflectionInformation() {
		try {
			StackTraceElement[] elements = Thread.currentThread()
					.getStackTrace();
			String str = elements[3].getClassName() + "."
					+ elements[3].getMethodName() + "-->";

			return str;
		} catch (RuntimeException e) {
			// On failure the prefix is an empty string, so the message is still logged.
			exn(e, "Failed to get the class name and method)");
		}
		return "";
	}

	public void entering(String where) {
		logLocation().entering(where);
	}

	public boolean isInfo() {
        return logLocation().beInfo();
	}

	public void info(String msg) {
        logLocation().infoT(msg);
	}

	public boolean isWarn() {
        return logLocation().beWarning();
    }

	public void warn(String msg) {
        logLocation().warningT(msg);
	}

	public void warn(boolean addMethodInformation, String msg) {
		if (isWarn()) {
			warn(getReflectionInformation() + msg);
		}
	}

	public void err(String msg) {
        logLocation().errorT(msg);
	}

	public void err(boolean addMethodInformation, String msg) {
		if (isERR()) {
			err(getReflectionInformation() + msg);
		}
	}

	public void exn(Exception exn, String msg) {
        logLocation().traceThrowableT(500, msg, exn);
	}

}
