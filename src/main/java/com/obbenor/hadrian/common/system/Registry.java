package com.obbenor.hadrian.common.system;

/**
 * Shared key-value store obtained through RegistryLocator. get returns Object, so each caller
 * casts to the type it expects for a key.
 */
public interface Registry
{
	/*--------------------------------[ Fields ]---------------------------------------*/
	
	public final static String DEF_SSL_INFO = "defSslInfo";
	/**
	 * SslInfo.getDefaultProperties casts the DEF_SSL_INFO entry to SslInfo and this entry to
	 * SysTruststoreDef.
	 */
	public final static String DEF_TRUST_STORE = "defTrustStore";
	public final static String PP_HASH = "hadrian.passphrase.hash";
	public final static String GLOBAL_INFO = "sysGlobals";
	public final static String DEF_SSO_INFO = "defSsoInfo";
	public final static String DEF_KERBEROS_INFO = "kerberosDef";
	
	
	/*-----------------------------------[ Operations ]---------------------------------*/
	/**
	 * Gets the value stored at the specified key location
	 * @param key
	 */
	public Object get(String key);
	
	/**
	 * Stores the value at the specified key
	 * @param key
	 * @param value
	 */
	public void set(String key, Object value);
	
	/**
	 * Deletes an entry from the registry
	 * @param key
	 */
	public Object delete(String key);
	
	
	/**
	 * Adds listener to list of entries to get notified on event changes
	 * @param listener
	 */
	public void addRegistryListener(RegistryListener listener);
	
	
	/**
	 * removes listener from list of those who get updated
	 * @param listener
	 */
	public void removeRegistryListener(RegistryListener listener);
	

}
