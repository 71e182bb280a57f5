/*
 * Holds one name and value pair. Two attributes are equal only when both the name and the value
 * match.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.util.ToString;

/**
 * A named attribute value, as carried in Attributes.
 */
public class Attribute {

	private String name;
	private Object value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Attribute)) {
			return false;
		}
		Attribute other = (Attribute) obj;
		return StringUtil.areEqual(name, other.name) && StringUtil.areEqual(value, other.value);
	}

	/**
	 * Equal attributes have equal names, so a hash built from the name alone stays consistent with
	 * equals. A null name hashes to 0.
	 */
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	public String toString() {
		return ToString.byGetters(this);
	}
}
