package com.obbenor.component.common.logging.spi;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LoggerUtil {

	/**
	 * @return the throwable's stack trace as printed by printStackTrace.
	 */
	public static String stackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
