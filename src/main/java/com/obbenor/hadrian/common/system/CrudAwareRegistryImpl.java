package com.obbenor.hadrian.common.system;

/**
 * The registry used when "hadrian.client" is not set (see RegistryLocator).
 */
public class CrudAwareRegistryImpl extends RegistryImpl {

	public CrudAwareRegistryImpl() {
		super();
	}
}
