package com.obbenor.hadrian.common.xml;

/**
 * An object of the indicated class cannot be handled by the Converter.
 */
public class UnrecognizedClassException extends RuntimeException {

    /**
     * Unchecked. Transformer.marshall throws it when no registered converter accepts the class.
     */
    public UnrecognizedClassException() {
        super();
    }

    public UnrecognizedClassException(String message) {
        super(message);
    }

    public UnrecognizedClassException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnrecognizedClassException(Throwable cause) {
        super(cause);
    }

}
