/*
 * A thin wrapper with no state but the log4j logger. getLogger upper-cases the name and makes a
 * new wrapper on each call. Every level method calls log4j's log with FQCN, so the reported
 * location is the product class that called the wrapper, not the wrapper itself.
 */
package com.selmedor.util.logging;

import org.apache.log4j.Level;

/**
 * The logger the product's classes write their diagnostics through. Each instance hands every
 * call on to a log4j logger. Its name is the module name upper-cased, as
 * com.selmedor.xl.util.logging.PropertyConfigurator writes it: Logger.Module.Xellerate.Server=INFO
 * becomes log4j.logger.XELLERATE.SERVER=INFO, and getLogger("Xellerate.Server") writes to the
 * log4j logger XELLERATE.SERVER.
 */
public class Logger {

	/** Passed to log4j as the caller boundary, so location patterns name the product's class. */
	private static final String FQCN = Logger.class.getName();

	private final org.apache.log4j.Logger mLogger;

	private Logger(org.apache.log4j.Logger pLogger) {
		mLogger = pLogger;
	}

	/**
	 * Returns the logger for a module name.
	 *
	 * @param pName module name, e.g. Xellerate.Server (LoggerModules)
	 */
	public static Logger getLogger(String pName) {
		// A new wrapper each call, but log4j returns one logger per name, so
		// getLogger("xellerate.apis") and getLogger("Xellerate.APIs") write to the same logger.
		return new Logger(org.apache.log4j.Logger.getLogger(pName.toUpperCase()));
	}

	public void debug(Object pMessage) {
		// Passing FQCN to log, rather than calling mLogger.debug, makes log4j skip this class when
		// it finds the caller's class and line for patterns such as %C or %L.
		mLogger.log(FQCN, Level.DEBUG, pMessage, null);
	}

	public void debug(Object pMessage, Throwable pThrowable) {
		mLogger.log(FQCN, Level.DEBUG, pMessage, pThrowable);
	}

	public void info(Object pMessage) {
		mLogger.log(FQCN, Level.INFO, pMessage, null);
	}

	public void info(Object pMessage, Throwable pThrowable) {
		mLogger.log(FQCN, Level.INFO, pMessage, pThrowable);
	}

	public void warn(Object pMessage) {
		mLogger.log(FQCN, Level.WARN, pMessage, null);
	}

	public void warn(Object pMessage, Throwable pThrowable) {
		mLogger.log(FQCN, Level.WARN, pMessage, pThrowable);
	}

	public void error(Object pMessage) {
		mLogger.log(FQCN, Level.ERROR, pMessage, null);
	}

	public void error(Object pMessage, Throwable pThrowable) {
		mLogger.log(FQCN, Level.ERROR, pMessage, pThrowable);
	}

	public void fatal(Object pMessage) {
		mLogger.log(FQCN, Level.FATAL, pMessage, null);
	}

	public void fatal(Object pMessage, Throwable pThrowable) {
		mLogger.log(FQCN, Level.FATAL, pMessage, pThrowable);
	}

	/**
	 * Lets callers skip building a costly message; the test is log4j's, against the logger's
	 * effective level.
	 */
	public boolean isDebugEnabled() {
		return mLogger.isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return mLogger.isInfoEnabled();
	}

	/**
	 * log4j's Logger offers no isWarnEnabled, so the warn, error and fatal checks go through
	 * isEnabledFor with the level.
	 */
	public boolean isWarnEnabled() {
		return mLogger.isEnabledFor(Level.WARN);
	}

	public boolean isErrorEnabled() {
		return mLogger.isEnabledFor(Level.ERROR);
	}

	public boolean isFatalEnabled() {
		return mLogger.isEnabledFor(Level.FATAL);
	}
}
