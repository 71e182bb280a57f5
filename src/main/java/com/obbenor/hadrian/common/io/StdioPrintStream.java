package com.obbenor.hadrian.common.io;

import com.obbenor.component.common.logging.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Print stream that logs each line at the log level named by its first word.
 * Lines whose first word is not a known log level are written to the
 * standard error logger.
 */

public class StdioPrintStream extends LoggerPrintStream {
	
	// whether or not to format messages
	private boolean format;
	
	// map to hold handle to Logger method for each valid log level
	protected static final Map logMethodMap;
	
	// logger for lines without a usable log level
	private Logger stdErrorLogger = null;
	
	// default map for Logger methods
	static {
		Map map = new HashMap();
		Logger L = null;
		try {
			map.put("ALL", LoggerPrintStream.getLogMethod("ALL"));
			map.put("ERROR", LoggerPrintStream.getLogMethod("ERROR"));
			map.put("WARN", LoggerPrintStream.getLogMethod("WARN"));
			map.put("INFO", LoggerPrintStream.getLogMethod("INFO"));
			map.put("DEBUG", LoggerPrintStream.getLogMethod("DEBUG"));
			map.put("TRACE", LoggerPrintStream.getLogMethod("TRACE"));
			map.put("OFF", LoggerPrintStream.getLogMethod("OFF"));
		} catch (Exception ex) {
		}
		logMethodMap = Collections.unmodifiableMap(map);
	}
	
	static final Class[] objectArg = new Class[] {Object.class};	
	
	/**
	 * Initialize instance with an empty list; setLogger must be called
	 * before any lines are logged.
	 */
	public StdioPrintStream() {
		this(new ArrayList<String>());
	}
	
	/**
	 * Initialize instance with a List to write lines to.
	 * @param list list of lines to write for this stream.
	 */
	public StdioPrintStream(List<String> list) {
		super(list);
	}
	
	/**
	 * Initialize instance with a logger to write the lines to.
	 * @param logger the logger to write the lines to.
	 */
	public StdioPrintStream(Logger logger) {
		this();
		setLogger(logger);
	}
	
	/**
	 * Initialize instance with a logger to write the lines to.
	 * @param loggerClass the class to create a logger out of for writing the lines.
	 */
	public StdioPrintStream(Class loggerClass) {
		this();
		setLogger(loggerClass);
	}

	/**
	 * Set whether or not to format messages to be written 
	 * @param format <code>boolean</code> value to set
	 */
	public void setFormat(boolean format) {
		this.format = format;
	}
	
	/**
	 * Get whether or not messages will be formatted 
	 * @return format <code>boolean</code> value 
	 */
	public boolean getFormat() {
		return this.format;
	}
	
	/**
	 * Set the standard error logger
	 * @param logger the <code>Logger</code> to set
	 */
	public void setStdErrorLogger(Logger logger) {
		this.stdErrorLogger = logger;
	}

	/**
	 * Get the standard error logger
	 * @return the standard error <code>Logger</code>
	 */
	public Logger getStdErrorLogger() {
		return this.stdErrorLogger;
	}
	
    /**
     * Get a valid log level
     * @param inLevel the <code>String</code> log level to validate
     * @return the inLevel if valid; otherwise, null
     */
	private String getLineLogLevel(String inLevel) {
    	String[] levels = {"INFO", "TRACE", "WARN", "DEBUG", "OFF", "ALL", "ERROR"};
        String outLevel = null;
        
        if (inLevel == null || inLevel.length() <= 0) {
        	return null;
        }
        inLevel = inLevel.trim();
        for (int i = 0; i < levels.length; i++) {
            if (inLevel.equals(levels[i])) {
            	outLevel = inLevel;
            	break;
            }
        }
        return outLevel;
    }
	
	/**
	 *  Log a line at the level named by its first word.
	 *  @param line the line to log.
	 */
	protected void writeLog(String line) {
		Method m = null;
		String level = null, outLevel = null, msg = null;
		int index = -1;

		if (line == null || line.length() <= 0) {
			return;
		}
		msg = line;
		try {
			// assume log level is first; a line without a space is its own first word
			index = line.indexOf(" ");
			level = (index >= 0) ? line.substring(0, index) : line;
			outLevel = getLineLogLevel(level);
			if (outLevel != null && outLevel.length() > 0) {
				if (this.format) {
					msg = " > " + msg;
				}
				m = (Method) logMethodMap.get(level);
				if (m != null) {
					m.invoke(logger, msg);
				} else if (!logMethodMap.containsKey(level)) {
					// OFF maps to no method: its lines are not logged
					stdErrorLogger.error(msg);
				}
			} else {
				if (this.format) {
					msg = " > " + msg;
				}
				stdErrorLogger.error(msg);
			}
		} catch (Exception ex) {
			logger.error("Error logging line at level=" + logLevel + ". Line: " + line);
			logger.debug(ex); 
		}
	}
	
}
