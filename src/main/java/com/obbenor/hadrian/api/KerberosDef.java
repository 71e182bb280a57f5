/*
 * Describes a Kerberos setup by a description, a default realm and a list of realms, and compares
 * two setups by those three values alone.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.List;

public class KerberosDef extends AbstractConfigInfo implements SysDef {
	private String description;
	private String defaultRealm;
	private List<RealmInfo> realms;

	public String getDefaultRealm() {
		return defaultRealm;
	}

	public void setDefaultRealm(String defaultRealm) {
		this.defaultRealm = defaultRealm;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List getRealms() {
		return realms;
	}

	public void setRealms(List<RealmInfo> realms) {
		this.realms = realms;
	}

	public void validate() {
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof KerberosDef)) {
			return false;
		}
		KerberosDef other = (KerberosDef) obj;
		// The inherited state, including the name that toString returns, is not compared, so two
		// defs with different names but equal realms, description and default realm are equal.
		return StringUtil.areEqual(realms, other.realms) && StringUtil.areEqual(description, other.description) && StringUtil.areEqual(defaultRealm, other.defaultRealm);
	}

	public String toString() {
		return name;
	}
}
