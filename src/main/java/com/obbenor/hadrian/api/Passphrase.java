/*
 * Holds the passphrase text, and equality and the hash use only that text. toString returns a
 * fixed masked string, so the value never appears in that text.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * The passphrase that unlocks the server (element passphrase).
 */
public class Passphrase {

	private String value;

	public Passphrase() {
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean equals(Object obj) {
		return (obj instanceof Passphrase) && StringUtil.areEqual(value, ((Passphrase) obj).value);
	}

	public int hashCode() {
		return value == null ? 0 : value.hashCode();
	}

	public String toString() {
		return "Passphrase - ********";
	}
}
