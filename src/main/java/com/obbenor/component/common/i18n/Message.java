package com.obbenor.component.common.i18n;

/**
 * A message identified by its key, with its text for the reader.
 */
public interface Message {

	String getKey();

	String getMessage();
}
