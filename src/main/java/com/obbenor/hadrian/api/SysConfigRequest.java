package com.obbenor.hadrian.api;

/**
 * Configuration request for the Sys definitions.
 */
public class SysConfigRequest extends AbstractConfigRequest
{
    public SysConfigRequest()
    {
    }
}
