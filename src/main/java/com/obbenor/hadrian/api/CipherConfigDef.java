package com.obbenor.hadrian.api;

import java.util.List;

/**
 * One entry of a protocol group in ssl_tls_ciphers.properties: a protocol with its display
 * text, the types that support it, and its default and allowed cipher suites.
 */
public class CipherConfigDef {

	private String display;
	private String value;
	private String supportedBy;
	private String defaultProtocol;
	private List<String> defaultCiphers;
	private List<String> ciphers;

	public CipherConfigDef() {
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getSupportedBy() {
		return supportedBy;
	}

	public void setSupportedBy(String supportedBy) {
		this.supportedBy = supportedBy;
	}

	public String getDefaultProtocol() {
		return defaultProtocol;
	}

	public void setDefaultProtocol(String defaultProtocol) {
		this.defaultProtocol = defaultProtocol;
	}

	public List<String> getDefaultCiphers() {
		return defaultCiphers;
	}

	public void setDefaultCiphers(List<String> defaultCiphers) {
		this.defaultCiphers = defaultCiphers;
	}

	public List<String> getCiphers() {
		return ciphers;
	}

	public void setCiphers(List<String> ciphers) {
		this.ciphers = ciphers;
	}
}
