package com.obbenor.hadrian.common.net;

/**
 * A client could not connect to, or exchange with, the server.
 */
public class ClientConnectionException extends Exception {

    public ClientConnectionException(Exception cause) {
        super(cause);
    }

    /**
     * @param message why, e.g. the server's text when it refused the log on
     */
    public ClientConnectionException(String message) {
        super(message);
    }

}
