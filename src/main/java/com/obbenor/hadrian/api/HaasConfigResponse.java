/*
 * An AbstractResponse that carries one untyped configData object, stored and returned as is.
 */
package com.obbenor.hadrian.api;

public class HaasConfigResponse extends AbstractResponse {
	
	Object configData;

	public Object getConfigData() {
		return configData;
	}

	public void setConfigData(Object opData) {
		this.configData = opData;
	}
}
