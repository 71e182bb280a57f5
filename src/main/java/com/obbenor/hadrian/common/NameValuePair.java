package com.obbenor.hadrian.common;

/**
 * A named value, e.g. a converter listed in a module's configuration.
 */
public class NameValuePair {

	private String name;
	private Object value;

	public NameValuePair() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
