package com.obbenor.hadrian.api;

/**
 * Configuration request for the Authentication definitions.
 */
public class AuthenticationConfigRequest extends AbstractConfigRequest
{
    public AuthenticationConfigRequest()
    {
    }
}
