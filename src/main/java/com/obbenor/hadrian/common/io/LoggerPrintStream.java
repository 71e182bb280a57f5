package com.obbenor.hadrian.common.io;

import com.obbenor.component.common.logging.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Enables using a print stream to log lines to a logger. 
 * <br>
 * Initialize an instance with a list to write the lines to and a Logger for
 * writing the lines to the log. Optionally set the log level by name. 
 * Valid log levels are: "ALL", "TRACE", "DEBUG", "INFO", "WARN", "ERROR", "OFF".
 */

public class LoggerPrintStream extends StringListPrintStream {
	/**
	 * The logger used to write lines to the log file.
	 */  
	protected Logger logger;
	
	/**
	 * The name of the log level this instance is set to log at.
	 */
	protected String logLevel;
	
	/** The log writer thread logs lines from the queue using this method. */
	private Method logMethod;
	
	/**
	 * Queues up the lines to write to the log and pulls them off to write them with
	 * a separate thread writer.
	 */	
	private LinkedBlockingQueue<String> queue;
	
	/**
	 * Thread that pulls lines off the queue and writes them to the log by
	 * calling the logging method.
	 */
	private Thread loggingThread;
	
	/**
	 * Indicates that the stream is closed and will not accept any more lines to log.
	 */
	private boolean closed;
	
	// Counters - don't need to be exact
	/** Counter number of lines trying to be logged */
	private int linesAttempted;
	
	/** Counter of lines successfully added to queue */
	private int linesQueued;
	
	/** Counter of lines logged - for debugging problems in log writer thread. */
	private int linesWritten;	
	
	static final Class[] objectArg = new Class[] {Object.class};	
	
	/**
	 * Initialize instance with an empty list; setLogger must be called
	 * before any lines are logged.
	 */
	public LoggerPrintStream() {
		this(new ArrayList<String>());
	}
	
	/**
	 * Initialize instance with a List to write lines to.
	 * @param list list of lines to write for this stream.
	 */
	public LoggerPrintStream(List<String> list) {
		super(list);
	}
	
	/**
	 * Initialize instance with a logger to write the lines to.
	 * @param logger the logger to write the lines to.
	 */
	public LoggerPrintStream(Logger logger) {
		this();
		setLogger(logger);
	}
	
	/**
	 * Initialize instance with a logger to write the lines to.
	 * @param loggerClass the class to create a logger out of for writing the lines.
	 */
	public LoggerPrintStream(Class loggerClass) {
		this();
		setLogger(loggerClass);
	}

	/**
	 * Terminate the current line by writing the line separator string. The line is written to the list of lines.
	 * This method is overridden from the super class to queue the line for the LogWriter.
	 */
	public synchronized void println() {
		if (closed) {
			return;
		}

		linesAttempted++;
		super.println();
		String line = super.getLastLine();
		try {
			while (!queue.offer(line, 3, TimeUnit.SECONDS)) {
				;
			}
			linesQueued++;
		} catch (InterruptedException e) {
			logger.error("Error writing line to log queue: " + line);
			logger.debug(e);
		}
	}
		
	
	/**
	 *  Log a line at the set log level; with no level or OFF, skip it.
	 *  @param line the line to log.
	 */
	protected void writeLog(String line) {
		if (logMethod == null) {
			return;		// no level set, or OFF: the line is not logged
		}
		try {
			logMethod.invoke(logger, line);
		} catch (Exception ex) {
			logger.error("Error logging line at level=" + logLevel + ". Line: " + line);
			logger.debug(ex); 
		}
	}
	
	
	/**
	 * Separate thread for writing lines from the queue
	 * to the log.
	 */
	class LogWriter extends Thread {
		public void run() {
			String line = null;
			
			// Keep logging till the print stream is closed and queue is empty.
			while (!closed || !queue.isEmpty()) {
				try {
					line = queue.take();
					writeLog(line);
					linesWritten++;		// for debugging
				} catch (InterruptedException e) {
					// nothing we can do
				} catch (Exception ex) {
					logger.error("Error logging line at level=" + logLevel + ". Line: " + line);
					logger.debug(ex); 
				}
			}
		}
	}
	
	/**
	 * @param logger the logger to write the lines to.
	 */
	public void setLogger(Logger logger) {
		this.logger = logger;
		synchronized(this) {
			if (closed) {
				return;			// can't turn back time
			}
			if (queue == null) {
				queue = new LinkedBlockingQueue<String>();
				loggingThread = new LogWriter();
				loggingThread.start();
			}
		}
	}
	
	/**
	 * @param loggerClass the class to create the logger for writing the lines from.
	 * @return the logger created.
	 */
	public Logger setLogger(Class loggerClass) {
		setLogger(Logger.Factory.getLogger(loggerClass));
		return this.logger;
	}	
	
	/**
	 * @return The current log level that logging events will be logged at.
	 */
	public String getLogLevel() {
		return logLevel;
	}
	
	/**
	 * Set the log level for the logger used to log at along with the level calls.
	 * @param logLevel the log level to set for logging lines.
	 * @throws Exception thrown if the log level name is invalid.
	 */
	public void setLogLevel(String logLevel) throws Exception {
		this.logLevel = logLevel;
		logMethod = getLogMethod(logLevel);
	}
	
	static final String lcAll = "ALL".toLowerCase();
	static final String lcTrace = "TRACE".toLowerCase();
	
	/**
	 * Return the Logger method for logging at the given log level.
	 * @param logLevel The log level to validate and map to Logger method for.
	 * @throws Exception if log level string is invalid and doesn't map to a 
	 *                   Logger method.
	 * @return The Logger method for the log level passed, or null for an
	 *         empty level or "OFF".
	 */
	protected static Method getLogMethod(String logLevel) 
				throws Exception {
		
		if (logLevel == null || logLevel.length() == 0 || "OFF".equalsIgnoreCase(logLevel)) {
			return null;
		}
		
		String logLevelLower = logLevel.toLowerCase();
		
		// Convert ALL to its equivalent of TRACE
		if ( logLevelLower.equals(lcAll)) {
			logLevelLower = lcTrace;
		}
		
		Class loggerClass = Logger.class;
		return loggerClass.getMethod(logLevelLower, Object.class);
	}

	/**
	 * Validates the value to convert to a log level.
	 * @param logLevel to retrieve the Logger log method for.
	 * @return true if the log level is a logging level
	 * @throws Exception if the Logger method doesn't exist for the log level.
	 */
	public static boolean validateLogLevel(String logLevel) throws Exception {
		return (getLogMethod(logLevel) != null);
	}

	/**
	 * Validates if the logger is enabled to log at the given logLevel name.
	 * @param logger The logger to pass to the "is*" method for logLevel.
	 * @param logLevel the log level name for calling the is* method on the logger.
	 * @return true if the logging level is one that is enabled for the specific logger.
	 * @throws Exception if the logLevel validation methods could not be retrieved.
	 */
	public static boolean testLogLevel(Logger logger, String logLevel) throws Exception {
		Method m = getLogMethod(logLevel);
		if (m == null) {
			return false;
		}
		
		// Derive boolean "is*" method for the logLevel
		String logLevelLower = m.getName();
		
		String mName = "is" + Character.toUpperCase(logLevelLower.charAt(0)) + logLevelLower.substring(1);
		Method boolMeth = Logger.class.getMethod(mName);
		Boolean isLogLevel = (Boolean)boolMeth.invoke(logger, (Object[])null);
		
		return isLogLevel.booleanValue();
	}		
	
	/**
	 * Blocks till any lines waiting to be written have been written.
	 */
	public void flush() {
		super.flush();
		for (;;) {
			synchronized(this) {
				if (queue == null || queue.isEmpty()) {
					return;
				}
			}
			sleep(100);
		}
	}
	

	/**
	 * Closes the stream and interrupts the writer thread, which finishes
	 * processing any lines left in the queue. 
	 */
	public void close() {
		synchronized(this) {
			if (closed) {
				return;
			}
			super.close();
			closed = true;
			if (loggingThread != null) {
				loggingThread.interrupt();
			}
		} 
	} 
	
	
	/**
	 * Waits until the stream is closed and the writer thread has finished.
	 */
	public void waitForClosed() {
		
		for (;;) {
			synchronized(this) {
				if (closed) {
					if (loggingThread == null) {
						return;
					}
					break;
				}
			}
			sleep(100);
		}
		try {
			loggingThread.join();
		} catch (InterruptedException e) {
			// nothing to do
		}
	}
	
	/**
	 * Sleep, ignoring any interruption.
	 * @param millis the number of milliseconds to sleep.
	 */
	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// ignored
		}	
	}
	
	/**
	 * @return Number of lines attempted to be written to the list.  
	 * Primarily meant for debugging/testing when synchronized on this 
	 * object we know that no more lines will be written.
	 */
	public int getLinesAttempted() {
		return linesAttempted;
	}

	/**
	 * @return Number of lines added to the queue.  
	 * Primarily meant for debugging/testing when synchronized on this 
	 * object we know that no more lines will be written.
	 */
	public int getLinesQueued() {
		return linesQueued;
	}

	/**
	 * @return Number of lines written from the queue to the log.  
	 */
	public int getLinesWritten() {
		return linesWritten;
	}
}
