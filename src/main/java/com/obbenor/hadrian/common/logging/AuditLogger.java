package com.obbenor.hadrian.common.logging;

import org.apache.log4j.LogManager;
import org.apache.log4j.or.RendererMap;
import org.apache.log4j.spi.RendererSupport;

/**
 * Registers the audit renderers with log4j, so that logging an audit object writes its
 * rendered form.
 */
public class AuditLogger {

	/**
	 * @param renderedClass the name of the class logged.
	 * @param rendererClass the name of the log4j ObjectRenderer that renders it.
	 */
	public static void addRenderer(String renderedClass, String rendererClass) {
		RendererMap.addRenderer((RendererSupport) LogManager.getLoggerRepository(), renderedClass, rendererClass);
	}
}
