package com.obbenor.hadrian.api;

/**
 * A configuration object: a named definition with a version stamp.
 */
public interface ConfigInfo
{
    public String getName();

    public void setName(String name);

    public void setVerStamp(Long verStamp);
}
