/*
 * Checks the logging wrapper against log4j. A Collector appender is attached to the log4j logger
 * under the upper-cased module name, and a level is set there. Calls on the wrapper, obtained with
 * the mixed-case name, must then be filtered by that level and reach the appender with their
 * level, message, throwable and caller intact.
 */
package com.selmedor.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class LoggerTest {

	/** Keeps what log4j hands to it, with the calling class as a layout would find it. */
	private static class Collector extends AppenderSkeleton {
		final List<LoggingEvent> events = new ArrayList<LoggingEvent>();
		final List<String> callers = new ArrayList<String>();

		protected void append(LoggingEvent event) {
			events.add(event);
			// Location information is worked out from the call stack, and the test expects it to
			// name the class that called the wrapper here, not the wrapper itself.
			callers.add(event.getLocationInformation().getClassName());
		}

		public void close() {
		}

		/**
		 * Returns false so log4j accepts the appender without a layout; it formats nothing and
		 * only keeps events.
		 */
		public boolean requiresLayout() {
			return false;
		}
	}

	/**
	 * A level set on the upper-cased module name, as PropertyConfigurator writes it, governs the
	 * module's logger, and what passes reaches the log4j appender.
	 */
	@Test
	public void moduleLoggerWritesToLog4j() {
		org.apache.log4j.Logger log4j = org.apache.log4j.Logger.getLogger("XELLERATE.AUDITOR");
		Collector collector = new Collector();
		log4j.addAppender(collector);
		// With WARN set, the debug call below is dropped and the error call passes, so exactly one
		// event is expected.
		log4j.setLevel(Level.WARN);
		try {
			Logger logger = Logger.getLogger("Xellerate.Auditor");
			Exception failure = new Exception("failure");
			logger.debug("not written");
			logger.error("written", failure);

			assertFalse(logger.isDebugEnabled());
			assertTrue(logger.isErrorEnabled());
			assertEquals(1, collector.events.size());
			LoggingEvent event = collector.events.get(0);
			assertEquals(Level.ERROR, event.getLevel());
			assertEquals("written", event.getMessage());
			assertSame(failure, event.getThrowableInformation().getThrowable());
			assertEquals(LoggerTest.class.getName(), collector.callers.get(0));
		} finally {
			// Detached in finally so that later logging to the same log4j logger does not feed
			// this collector, even after a failed assertion; the WARN level stays set.
			log4j.removeAppender(collector);
		}
	}
}
