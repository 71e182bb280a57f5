/*
 * An AuthenticationDef holding a module name, config and policy file paths, three RSA server
 * settings and an opaque authData object, all set directly. equals compares these seven fields and
 * compares the policy file without regard to case. hashCode and toString use the module name.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

public class JaasAuthenDef extends AuthenticationDef {

	private String jaasModuleName;
	private Object authData;
	private String jaasConfigFile;
	private String jaasPolicyFile;
	private String rsaServerConfig;
	private String rsaServerOptions;
	private String rsaNodeSecretFile;
	
	

	public String getRsaNodeSecretFile() {
		return rsaNodeSecretFile;
	}

	public void setRsaNodeSecretFile(String rsaNodeSecretFile) {
		this.rsaNodeSecretFile = rsaNodeSecretFile;
	}

	public String getRsaServerConfig() {
		return rsaServerConfig;
	}

	public void setRsaServerConfig(String rsaServerConfig) {
		this.rsaServerConfig = rsaServerConfig;
	}

	public String getRsaServerOptions() {
		return rsaServerOptions;
	}

	public void setRsaServerOptions(String rsaServerOptions) {
		this.rsaServerOptions = rsaServerOptions;
	}

	public String getJaasModuleName() {
		return jaasModuleName;
	}

	public void setJaasModuleName(String jaasModuleName) {
		this.jaasModuleName = jaasModuleName;
	}

	public String getJaasConfigFile() {
		return jaasConfigFile;
	}

	public void setJaasConfigFile(String jaasConfigFile) {
		this.jaasConfigFile = jaasConfigFile;
	}

	public String getJaasPolicyFile() {
		return jaasPolicyFile;
	}

	public void setJaasPolicyFile(String jaasPolicyFile) {
		this.jaasPolicyFile = jaasPolicyFile;
	}
	
	public Object getAuthData() {
		return authData;
	}

	public void setAuthData(Object authData) {
		this.authData = authData;
	}

	/**
	 * Returns null instead of throwing when super.clone reports CloneNotSupportedException, so
	 * callers must check for null.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
		    return null;
		}
	}
	
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof JaasAuthenDef)) {
			return false;
		}

		JaasAuthenDef other = (JaasAuthenDef) obj;
	
		// Only the policy file is compared without regard to case, so A.policy and a.policy match
		// while config paths must match exactly. Inherited fields are not compared.
		return 
		  StringUtil.areEqualIgnoreCase(this.jaasPolicyFile,   other.jaasPolicyFile) &&
		  StringUtil.areEqual(this.jaasConfigFile, 	 other.jaasConfigFile) &&
		  StringUtil.areEqual(this.jaasModuleName, 		 other.jaasModuleName) &&
		  StringUtil.areEqual(this.rsaServerConfig, 		 other.rsaServerConfig) &&
		  StringUtil.areEqual(this.rsaServerOptions, 		 other.rsaServerOptions) &&
		  StringUtil.areEqual(this.rsaNodeSecretFile, 		 other.rsaNodeSecretFile) &&
		  StringUtil.areEqual(this.authData,             other.authData);
	}

	public int hashCode() {
		// Equal objects share the module name, so they hash alike; a null one gives 0.
		return this.jaasModuleName == null ? 0 : this.jaasModuleName.hashCode();
	}
	
	/**
	 * Shows a fixed label and the module name, for example "JAASAUTHDef - null" when the name is
	 * unset.
	 */
	public String toString() {
		return "JAASAUTHDef - " + this.jaasModuleName;
	}

}
