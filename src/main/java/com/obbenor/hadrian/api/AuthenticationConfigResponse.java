/*
 * Response that carries an untyped configuration object, stored and returned unchanged through the
 * overridden AbstractResponse accessors.
 */
package com.obbenor.hadrian.api;

public class AuthenticationConfigResponse extends AbstractResponse {
	Object configData;
	
	public AuthenticationConfigResponse() {
        super();
    }

	@Override
	public Object getConfigData() {
		return configData;
	}

	@Override
	public void setConfigData(Object opData) {
		configData = opData;
	}


}
