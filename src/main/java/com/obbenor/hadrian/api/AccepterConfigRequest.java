package com.obbenor.hadrian.api;

/**
 * Configuration request for the Accepter definitions.
 */
public class AccepterConfigRequest extends AbstractConfigRequest
{
    public AccepterConfigRequest()
    {
    }
}
