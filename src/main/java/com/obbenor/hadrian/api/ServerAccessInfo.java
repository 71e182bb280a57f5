package com.obbenor.hadrian.api;

/**
 * Contains configuration data for server access ldap info
 */
public interface ServerAccessInfo extends ConfigInfo
{
}
