/*
 * Response whose payload is an untyped configuration object, set and read by callers.
 */
package com.obbenor.hadrian.api;

public class CvConfigResponse extends AbstractResponse {

	Object configData;
	
	public Object getConfigData() {
		return configData;
	}

	public void setConfigData(Object opData) {
		configData = opData;
	}
}
