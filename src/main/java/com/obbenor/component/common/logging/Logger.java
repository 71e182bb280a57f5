/*
 * Wraps log4j 1.2 behind a small interface. The nested factory builds a Log4jLogger around the
 * log4j logger of a class, and each method passes straight through to that logger.
 */
package com.obbenor.component.common.logging;

import org.apache.log4j.Level;

/**
 * The components' logger, backed by log4j 1.2. LoggerPrintStream finds the level methods
 * (trace ... error taking an Object) and their is* checks by name.
 */
public interface Logger {

	void trace(Object message);

	void debug(Object message);

	void info(Object message);

	void warn(Object message);

	void error(Object message);

	void error(String message, Throwable t);

	boolean isTrace();

	boolean isDebug();

	boolean isInfo();

	boolean isWarn();

	boolean isError();

	/**
	 * @param level a log4j level name, e.g. "INFO" or "DEBUG".
	 */
	void setLogLevel(String level);

	/**
	 * Each call makes a new wrapper, but log4j keeps one logger per class name, so a level set
	 * through any wrapper holds for all of them.
	 */
	public static class Factory {

		public static Logger getLogger(Class clazz) {
			return new Log4jLogger(org.apache.log4j.Logger.getLogger(clazz));
		}
	}

	static class Log4jLogger implements Logger {

		private final org.apache.log4j.Logger log;

		Log4jLogger(org.apache.log4j.Logger log) {
			this.log = log;
		}

		public void trace(Object message) {
			log.trace(message);
		}

		public void debug(Object message) {
			log.debug(message);
		}

		public void info(Object message) {
			log.info(message);
		}

		public void warn(Object message) {
			log.warn(message);
		}

		public void error(Object message) {
			log.error(message);
		}

		public void error(String message, Throwable t) {
			log.error(message, t);
		}

		public boolean isTrace() {
			return log.isTraceEnabled();
		}

		public boolean isDebug() {
			return log.isDebugEnabled();
		}

		public boolean isInfo() {
			return log.isInfoEnabled();
		}

		public boolean isWarn() {
			return log.isEnabledFor(Level.WARN);
		}

		public boolean isError() {
			return log.isEnabledFor(Level.ERROR);
		}

		/**
		 * Level.toLevel ignores case and falls back to DEBUG for an unknown or null name, so
		 * "warning" sets DEBUG, not WARN.
		 */
		public void setLogLevel(String level) {
			log.setLevel(Level.toLevel(level));
		}
	}
}
