package com.obbenor.hadrian.api;

/**
 * A system definition, such as a connection or Kerberos definition.
 */
public interface SysDef extends ConfigInfo
{
    public void validate();
}
