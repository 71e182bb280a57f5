package com.obbenor.hadrian.common.net;

/**
 * A client could not connect to, or exchange with, the server.
 */
public class ClientConnectionException extends Exception {

    public ClientConnectionException(Exception cause) {
        super(cause);
    }

}
