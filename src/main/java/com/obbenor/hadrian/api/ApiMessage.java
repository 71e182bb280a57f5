package com.obbenor.hadrian.api;

/**
 * Defines the common methods used for API messages.
 */
public interface ApiMessage {

    /**
     * @return The correlator for this API message.  Can be null.
     */
    String getCorrelator();
}
