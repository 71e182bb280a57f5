package com.obbenor.hadrian.common.xml;

/**
 * Thrown when a request or response document does not pass XSL validation.
 */

public class XslValidationException extends XmlParsingException {

	/**
	 * Extends XmlParsingException, so handlers for parse failures also catch validation failures.
	 */
	public XslValidationException() {
		super();
	}

	public XslValidationException(String message, Throwable cause) {
		super(message, cause);
	}

	public XslValidationException(String message) {
		super(message);
	}

	public XslValidationException(Throwable cause) {
		super(cause);
	}

}
