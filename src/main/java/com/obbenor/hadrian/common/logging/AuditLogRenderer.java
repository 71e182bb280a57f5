package com.obbenor.hadrian.common.logging;

/**
 * Writes an object's audit data into a buffer as XML elements.
 */
public interface AuditLogRenderer extends AuditLogMessage {

	public void render(StringBuffer sb);
}
