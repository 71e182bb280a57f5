package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.Locale;

/**
 * Authentication definition naming a login module, its login context and config file, plus
 * optional data handed to the module.
 */
public class SeaAuthenDef
	extends AuthenticationDef
{
	private String loginModule;
	
	private Object authData;
	
	private String loginContext;
	
	private String configFile;

	public String getLoginModule() {
		return loginModule;
	}

	public void setLoginModule(String loginModule) {
		this.loginModule = loginModule;
	}

	public String getLoginContext() {
		return loginContext;
	}

	public void setLoginContext(String loginContext) {
		this.loginContext = loginContext;
	}

	public String getConfigFile() {
		return configFile;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	/**
	 * @return authData: if data object is used to delegate for LoginModule
	 */
	public Object getAuthData() {
		return authData;
	}

	/**
	 * @param authData if data object is used to delegate for the LoginModule
	 */
	public void setAuthData(Object authData) {
		this.authData = authData;
	}
	
	/**
	 * Returns null instead of throwing if the superclass refuses to clone.
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}
	
	/**
	 * loginModule is compared ignoring case; loginContext, configFile and authData must match
	 * exactly.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (!(obj instanceof SeaAuthenDef))
		{
			return false;
		}	
		SeaAuthenDef other = (SeaAuthenDef)obj;
		return (StringUtil.areEqualIgnoreCase(loginModule, other.loginModule) 
				&&  StringUtil.areEqual(loginContext, other.loginContext) 
				&&  StringUtil.areEqual(configFile, other.configFile) 
				&&  StringUtil.areEqual(authData, other.authData));
	}
	
	/**
	 * Only loginModule is hashed, in upper case as equals ignores its case, so definitions that
	 * differ only in their other fields land in the same bucket.
	 */
	public int hashCode()
	{
		return (loginModule == null ? 0 : loginModule.toUpperCase(Locale.ROOT).hashCode());
	}

	/**
	 * Describes this definition by its loginModule
	 */
	public String   toString() {
		return "SeaAuthenDef - " + loginModule;
	}

}
