package com.obbenor.hadrian.api;

/**
 * Configuration request for the Haas definitions.
 */
public class HaasConfigRequest extends AbstractConfigRequest
{
    public HaasConfigRequest()
    {
    }
}
