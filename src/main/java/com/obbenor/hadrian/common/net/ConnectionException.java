package com.obbenor.hadrian.common.net;

/**
 * Setting up a connection or creating its socket failed; the cause tells why.
 */
public class ConnectionException extends Exception {

    public ConnectionException(Throwable cause) {
        super(cause);
    }

}
