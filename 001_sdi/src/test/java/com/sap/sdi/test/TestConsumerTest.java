/*
 * Runs TestConsumer.main and checks through java.util.logging that it logs the CoordConversion
 * interface with its ports and usages.
 */
package com.sap.sdi.test;

import static org.junit.Assert.assertTrue;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

/**
 * The demo program, run as its users run it.
 */
public class TestConsumerTest {

	@Test
	public void demoLogsTheDiscoveredCoordConversionInterface() {
		final StringBuilder log = new StringBuilder();
		// Collects every published message, one per line, for the assertions below.
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				log.append(record.getMessage()).append('\n');
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger logger = Logger.getLogger("com.sap.sdi");
		Level level = logger.getLevel();
		// The demo's output only reaches the handler at FINE or lower.
		logger.setLevel(Level.FINE);
		logger.addHandler(handler);
		try {
			TestConsumer.main(new String[0]);
		} finally {
			// Restoring the handler and the level keeps the logger unchanged for other tests, even
			// if main throws.
			logger.removeHandler(handler);
			logger.setLevel(level);
		}
		assertTrue(log.toString(), log.toString().contains("ComponentInterface CoordConversion"));
		for (String part : new String[] { "Port INPUT", "Port OUTPUT", "Usage X", "Usage Y", "Usage RADIUS", "Usage ANGLE" }) {
			assertTrue(part, log.toString().contains(part));
		}
	}
}
