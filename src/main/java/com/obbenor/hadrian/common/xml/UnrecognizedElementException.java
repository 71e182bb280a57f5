package com.obbenor.hadrian.common.xml;

/**
 * An element with the indicated name cannot be handled by the Converter.
 */
public class UnrecognizedElementException extends RuntimeException {

    /**
     * Unchecked. Transformer.unmarshall throws it when no registered converter accepts the root
     * element name.
     */
    public UnrecognizedElementException() {
        super();
    }

    public UnrecognizedElementException(String message) {
        super(message);
    }

    public UnrecognizedElementException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnrecognizedElementException(Throwable cause) {
        super(cause);
    }

}
