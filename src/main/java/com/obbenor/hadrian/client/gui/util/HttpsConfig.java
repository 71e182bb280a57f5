package com.obbenor.hadrian.client.gui.util;

/**
 * The TLS settings of an admin logon (the "ssl_tls" entry of the logon map): the key store
 * holding the client key (its first alias is used) and the trust store. Store types default to
 * JKS and passwords to "", never null.
 */
public class HttpsConfig {

	public static final String DEFAULT_STORE_TYPE = "JKS";

	private String keyStoreType = DEFAULT_STORE_TYPE;
	private String keyStore;
	private String keyStorePass = "";
	private String trustStoreType = DEFAULT_STORE_TYPE;
	private String trustStore;
	private String trustStorePass = "";

	public HttpsConfig() {
	}

	public HttpsConfig(String keyStore, String keyStorePass, String trustStore, String trustStorePass) {
		setKeyStore(keyStore);
		setKeyStorePass(keyStorePass);
		setTrustStore(trustStore);
		setTrustStorePass(trustStorePass);
	}

	public String getKeyStoreType() {
		return keyStoreType;
	}

	/** null restores JKS */
	public void setKeyStoreType(String keyStoreType) {
		this.keyStoreType = (keyStoreType == null) ? DEFAULT_STORE_TYPE : keyStoreType;
	}

	/** @return the key store's file path */
	public String getKeyStore() {
		return keyStore;
	}

	public void setKeyStore(String keyStore) {
		this.keyStore = keyStore;
	}

	public String getKeyStorePass() {
		return keyStorePass;
	}

	/** null gives "" */
	public void setKeyStorePass(String keyStorePass) {
		this.keyStorePass = (keyStorePass == null) ? "" : keyStorePass;
	}

	public String getTrustStoreType() {
		return trustStoreType;
	}

	/** null restores JKS */
	public void setTrustStoreType(String trustStoreType) {
		this.trustStoreType = (trustStoreType == null) ? DEFAULT_STORE_TYPE : trustStoreType;
	}

	/** @return the trust store's file path */
	public String getTrustStore() {
		return trustStore;
	}

	public void setTrustStore(String trustStore) {
		this.trustStore = trustStore;
	}

	public String getTrustStorePass() {
		return trustStorePass;
	}

	/** null gives "" */
	public void setTrustStorePass(String trustStorePass) {
		this.trustStorePass = (trustStorePass == null) ? "" : trustStorePass;
	}
}
