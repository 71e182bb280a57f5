package com.obbenor.hadrian.api;

/**
 * The server's answer to a SystemRequest: its message tells the outcome.
 */
public class SystemResponse extends AbstractResponse {
}
