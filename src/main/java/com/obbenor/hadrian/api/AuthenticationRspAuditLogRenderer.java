package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

import java.util.Properties;

/**
 * Renders debug/audit information for an authentication response.
 *
 */
public class AuthenticationRspAuditLogRenderer extends
        AbstractAuthRspAuditLogRenderer {
	
    private static final String TAG_AUTHENTICATED = "authenticated";
    private static final String TAG_PASSWORD_EXPIRE_DAYS = "passwordExpireDays";
    private static final String TAG_PASSWORD_POLICY = "passwordPolicy";
    private static final String TAG_POLICY = "policy";
    private static final String TAG_NAME = "name";
    private static final String TAG_VALUE = "value";
    
    public AuthenticationRspAuditLogRenderer() {
        super();
    }
    
    /**
     * Sets the response data
     * @param rsp - AuthenticationResponse
     */
    @Override
    public void setRsp(AbstractResponse rsp) {
        // Any other response type is rejected, so after a successful setRsp the getters below
        // never return null because of the type check.
        if (rsp instanceof AuthenticationResponse) {
            super.setRsp(rsp);
        }
        else {
            throw new IllegalArgumentException("rsp must be of type AuthenticationResponse");
        }
    };
    
    /**
     * Renders this object to the specified string buffer. 
     * @param sb - the StringBuffer to render this object to
     */
    @Override
    public void render(StringBuffer sb) {
    	super.render(sb);
    	// Items are written in this order: authenticated, passwordExpireDays, then the policy
    	// block.
    	AuditLogRendererUtil.renderItem(sb, TAG_AUTHENTICATED, getAuthenticated());
    	AuditLogRendererUtil.renderItem(sb, TAG_PASSWORD_EXPIRE_DAYS, getPasswordExpireDays());
    	// The policy is written under passwordPolicy, one policy entry per property with its name
    	// and value.
    	AuditLogRendererUtil.renderProperties(sb, TAG_PASSWORD_POLICY, TAG_POLICY, TAG_NAME, TAG_VALUE, getPasswordPolicy());
    }

    /**
     * gets the password policy
     */
    public Properties getPasswordPolicy() {
        if (rsp instanceof AuthenticationResponse) {
            return ((AuthenticationResponse) rsp).getPasswordPolicy();
        }
        return null;
    }

    /**
	 * get the authenticated flag
	 */
	public Boolean getAuthenticated() {
	    if (rsp instanceof AuthenticationResponse) {
	        // Autoboxed to Boolean so that the null case can be returned.
	        return ((AuthenticationResponse) rsp).isAuthenticated();
	    }
	    return null;
	}
	
	/**
	 * Gets the password expiration days count
	 * 
	 */
	public Long getPasswordExpireDays() {
	    if (rsp instanceof AuthenticationResponse) {
	        return ((AuthenticationResponse) rsp).getPasswordExpireDays();
	    }
	    return null;
	}

}
