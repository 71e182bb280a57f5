/*
 * Wraps one encoded key string. Equality and the hash both come from that string alone, and a null
 * string hashes to 0.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * An account's SSH public key, as an OpenSSH key line.
 */
public class CeunixSSHPublicKey {

	private String encodedValue;

	public String getEncodedValue() {
		return encodedValue;
	}

	public void setEncodedValue(String encodedValue) {
		this.encodedValue = encodedValue;
	}

	public boolean equals(Object obj) {
		return (obj instanceof CeunixSSHPublicKey)
			&& StringUtil.areEqual(encodedValue, ((CeunixSSHPublicKey) obj).encodedValue);
	}

	public int hashCode() {
		return encodedValue == null ? 0 : encodedValue.hashCode();
	}
}
