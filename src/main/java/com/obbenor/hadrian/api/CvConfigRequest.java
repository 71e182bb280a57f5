package com.obbenor.hadrian.api;

/**
 * Configuration request for the Cv definitions.
 */
public class CvConfigRequest extends AbstractConfigRequest
{
    public CvConfigRequest()
    {
    }
}
