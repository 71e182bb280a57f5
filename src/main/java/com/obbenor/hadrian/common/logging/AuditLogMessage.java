package com.obbenor.hadrian.common.logging;

/**
 * Marks the objects AuditLogLayout formats as audit events.
 */
public interface AuditLogMessage {
}
