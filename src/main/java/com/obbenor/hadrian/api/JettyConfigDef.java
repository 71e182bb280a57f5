/*
 * Holds the settings for a web server: listen port and host, document root, the main and library
 * context paths with the library root directory, optional HTTPS and client authentication with
 * their key and trust store defs, and an updated-host flag. The string fields start from the
 * constants below, so a new instance needs no setter to be usable. The Boolean flags and SSL defs
 * start as null. Equality checks the inherited state and then every field.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

public class JettyConfigDef extends AbstractConfigInfo {
	/**
	 * The port is kept as a String, "8080" by default, and is not parsed or range-checked here.
	 */
	private String port = DEFAULT_PORT;
	private String host = DEFAULT_HOST;
	private String docRoot = DEFAULT_DOCROOT;
	private String context = HADRIAN_CONTEXT;
	private String libContext;
	private String libRoot = HADRIAN_LIB_ROOT;
	/**
	 * httpsEnabled and clientAuthEnabled have no default and stay null until set, so unboxing the
	 * getter's result straight into a boolean throws NullPointerException.
	 */
	private Boolean httpsEnabled;
	private Boolean clientAuthEnabled;
	private SysSslInfoDef SSLKeyInfo;
	private SysTruststoreDef SSLTrustInfo;
	private Boolean updatedHost;

	public static final String HADRIAN_CONTEXT = "/hadrian/*";
	public static final String DEFAULT_DOCROOT = "./";
	public static final String DEFAULT_PORT = "8080";
	public static final String DEFAULT_HOST = "localhost";
	public static final String HADRIAN_LIB_CONTEXT = "/lib";
	public static final String HADRIAN_LIB_ROOT = "../lib";
	public static final Boolean DEFAULT_UPDATED = false;

	/**
	 * libContext and updatedHost are set here rather than at their declarations; either way a
	 * fresh instance has libContext "/lib" and updatedHost false.
	 */
	public JettyConfigDef() {
		libContext = HADRIAN_LIB_CONTEXT;
		updatedHost = DEFAULT_UPDATED;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getDocRoot() {
		return docRoot;
	}

	public void setDocRoot(String docRoot) {
		this.docRoot = docRoot;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getLibContext() {
		return libContext;
	}

	public void setLibContext(String libContext) {
		this.libContext = libContext;
	}

	public String getLibRoot() {
		return libRoot;
	}

	public void setLibRoot(String libRoot) {
		this.libRoot = libRoot;
	}

	public SysSslInfoDef getSSLKeyInfo() {
		return SSLKeyInfo;
	}

	public SysTruststoreDef getSSLTrustInfo() {
		return SSLTrustInfo;
	}

	public void setSSLKeyInfo(SysSslInfoDef sslKeyInfo) {
		SSLKeyInfo = sslKeyInfo;
	}

	public void setSSLTrustInfo(SysTruststoreDef sslTrustInfo) {
		SSLTrustInfo = sslTrustInfo;
	}

	public Boolean getHttpsEnabled() {
		return httpsEnabled;
	}

	public void setHttpsEnabled(Boolean httpsEnabled) {
		this.httpsEnabled = httpsEnabled;
	}

	public Boolean getClientAuthEnabled() {
		return clientAuthEnabled;
	}

	public void setClientAuthEnabled(Boolean clientAuthEnabled) {
		this.clientAuthEnabled = clientAuthEnabled;
	}

	public Boolean getUpdatedHost() {
		return updatedHost;
	}

	public void setUpdatedHost(Boolean updatedHost) {
		this.updatedHost = updatedHost;
	}

	@Override
	public boolean equals(Object obj) {
		// The inherited state is compared first; a mismatch there ends the check before any field
		// here is read.
		if (!super.equals(obj)) {
			return false;
		}
		if (!(obj instanceof JettyConfigDef)) {
			return false;
		}
		JettyConfigDef other = (JettyConfigDef) obj;
		// Each field, the Boolean flags and SSL defs included, goes through StringUtil.areEqual,
		// and the && chain stops at the first pair that differs.
		return StringUtil.areEqual(port, other.port)
				&& StringUtil.areEqual(host, other.host)
				&& StringUtil.areEqual(docRoot, other.docRoot)
				&& StringUtil.areEqual(context, other.context)
				&& StringUtil.areEqual(updatedHost, other.updatedHost)
				&& StringUtil.areEqual(libContext, other.libContext)
				&& StringUtil.areEqual(libRoot, other.libRoot)
				&& StringUtil.areEqual(SSLKeyInfo, other.SSLKeyInfo)
				&& StringUtil.areEqual(SSLTrustInfo, other.SSLTrustInfo)
				&& StringUtil.areEqual(httpsEnabled, other.httpsEnabled)
				&& StringUtil.areEqual(clientAuthEnabled, other.clientAuthEnabled);
	}
}
