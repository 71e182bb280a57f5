/*
 * An AuthenticationDef that carries a primary connection, a list of alternates, an auth method,
 * login credentials, a returnPassword value and an opaque authData object, each stored as given by
 * plain setters. equals compares these six fields only, and hashCode uses the primary connection
 * alone.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.List;

public class GisAuthenDef extends AuthenticationDef {
	
	private Object authData;
	private String primaryConnection ;
	/**
	 * The setter stores the caller's list rather than a copy, so later changes to that list show
	 * here.
	 */
	private List alternateConnections;
	private String authMethod;
	private String loginCredentials;
	private String returnPassword;
	
	public String getPrimaryConnection() {
		return this.primaryConnection;
	}
	
	public void setPrimaryConnection(String primaryConnection) {
		this.primaryConnection = primaryConnection;
	}

	public Object getAuthData() {
		return authData;
	}

	public void setAuthData(Object authData) {
		this.authData = authData;
	}

	public List getAlternateConnections() {
		return alternateConnections;
	}

	public void setAlternateConnections(List alternateConnections) {
		this.alternateConnections = alternateConnections;
	}

	public String getAuthMethod() {
		return authMethod;
	}

	public void setAuthMethod(String authMethod) {
		this.authMethod = authMethod;
	}

	public String getReturnPassword() {
		return returnPassword;
	}

	public void setReturnPassword(String returnPassword) {
		this.returnPassword = returnPassword;
	}

	public String getLoginCredentials() {
		return loginCredentials;
	}

	public void setLoginCredentials(String loginCredentials) {
		this.loginCredentials = loginCredentials;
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

		if (!(obj instanceof GisAuthenDef)) {
			return false;
		}

		GisAuthenDef other = (GisAuthenDef) obj;
		// Inherited fields are not compared, so two objects that differ only in AuthenticationDef
		// state are equal. The list and authData are also compared through StringUtil.areEqual.
		return 
		  StringUtil.areEqual(this.primaryConnection,     other.primaryConnection) &&
		  StringUtil.areEqual(this.alternateConnections,  other.alternateConnections) &&
		  StringUtil.areEqual(this.loginCredentials, 	 other.loginCredentials) &&
		  StringUtil.areEqual(this.returnPassword, 	 	 other.returnPassword) &&
		  StringUtil.areEqual(this.authMethod, 	 		 other.authMethod) &&
		  StringUtil.areEqual(this.authData,             other.authData);
	}

	public int hashCode() {
		// Built from primaryConnection, which equals compares; a null one gives 0.
		return this.primaryConnection == null ? 0 : this.primaryConnection.hashCode();
	}
	
	/**
	 * Shows the inherited jreLocation field after a fixed label; none of this class's own fields
	 * appear.
	 */
	public String toString() {
		return "TamAuthenDef - " + this.jreLocation;
	}
}
