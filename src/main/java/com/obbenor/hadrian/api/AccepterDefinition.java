/*
 * Configuration of an accepter: enabled flag, port, timeout, IP address, whether the connection is
 * secure, and SSL info. equals compares all of these, but not the secureConnectionSet marker or
 * any inherited field such as the name. validateNameAndSecureConnection rejects an accepter named
 * "Secure" or "NonSecure" whose explicitly set secureConnection contradicts its name.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

public class AccepterDefinition extends AbstractConfigInfo {

	private boolean enabled = false;
	private int port = 61366;//Default port. 
	private int timeOut = 30000;
	private String ipAddress = "";
	private boolean secureConnection = true;
	private boolean secureConnectionSet = false; // true once secureConnection has been set explicitly
	private com.obbenor.hadrian.common.net.SslInfo sslInfo;

	public void setSslInfo(com.obbenor.hadrian.common.net.SslInfo si) {
		sslInfo = si;
	}

	public com.obbenor.hadrian.common.net.SslInfo getSslInfo() {
		return sslInfo;
	}

	public boolean getEnabled() {
		return this.enabled;
	}

	public boolean equals (Object obj) {
		if (!(obj instanceof AccepterDefinition))
			return false;
		AccepterDefinition oth = (AccepterDefinition) obj;
		if ( enabled == oth.enabled
				&& port == oth.port
				&& StringUtil.areEqual(ipAddress, oth.ipAddress)
				&& timeOut == oth.timeOut 
				&& secureConnection == oth.secureConnection
				&& StringUtil.areEqual(sslInfo, oth.sslInfo) 
		)
			return true;
		return false;
	}

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
    
    public void setPort(int port) {
        this.port = port;
    }
    
    public int getPort() {
        return this.port;
    }
    
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
    
    public String getIpAddress() {
        return this.ipAddress;
    }
    
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
    
    public int getTimeOut() {
        return this.timeOut;
    }
    
    /**
     * Any call marks the value as explicit, even setting the default true. This matters to
     * validateNameAndSecureConnection.
     */
    public void setSecureConnection(boolean secureConnection) {
        this.secureConnection = secureConnection;
        this.secureConnectionSet = true;
    }
    
    public boolean getSecureConnection() {
        return this.secureConnection;
    }
    
    public boolean isSecureConnection() {
        return this.secureConnection;
    }
    
    /**
     * The name must be non-null. A name other than "Secure" or "NonSecure" passes, and so does an
     * unset secureConnection. An explicitly set value passes only when it matches the name. For
     * example, "Secure" after setSecureConnection(false) returns false.
     */
    public boolean validateNameAndSecureConnection(){
    	if(!this.name.equals("Secure") && !this.name.equals("NonSecure")){
    		return true;
    	}
    	else if(!secureConnectionSet){
    		return true;
    	}
    	else if(secureConnectionSet && secureConnection && this.name.equals("Secure")){
    		return true;
    	}
    	else if(secureConnectionSet && !secureConnection && this.name.equals("NonSecure")){
    		return true;
    	}
    	else {
    		return false;
    	}
    }
}
