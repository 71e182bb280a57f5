package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.Properties;

/**
 * An administrator of the server: the name, password and properties (e.g.
 * requiresPasswordChange, validUntil) of a user that may log on.
 */
public class HaasUserDef extends AbstractConfigInfo {

	private String password;
	private Properties properties;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	public boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		if (!(obj instanceof HaasUserDef)) {
			return false;
		}
		HaasUserDef other = (HaasUserDef) obj;
		return StringUtil.areEqual(this.password, other.password) &&
			StringUtil.areEqual(this.properties, other.properties);
	}
}
