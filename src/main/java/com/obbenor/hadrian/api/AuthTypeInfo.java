package com.obbenor.hadrian.api;

/**
 * Carries a payload specific to an authType. Its type is left to the implementation.
 */
public interface AuthTypeInfo {
	
	/**
	 * Sets any authType specific data
	 * @param data
	 */
	public void setAuthData(Object data);
	
	/**
	 * Returns any authType specific data
	 * @return
	 */
	public Object getAuthData();
}
