package com.obbenor.hadrian.api;

/**
 * A listener told about updates of a configuration object.
 */
public interface ConfigInfoUpdateInterface
{
}
